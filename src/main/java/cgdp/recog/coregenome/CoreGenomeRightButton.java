/*
 * Long-click button with a "Move Right" tooltip that moves the view model to the right when
 * executed as a command.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.LongClickButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

class CoreGenomeRightButton extends LongClickButton implements CommandImpl
{
  private CoreGenomeViewModel coreGenomeViewModel;

  CoreGenomeRightButton(ActionListener actionListener, CoreGenomeViewModel coreGenomeViewModel)
  {
    setToolTipText("Move Right");

    setMargin(new Insets(0, 0, 0, 0));
    try
    {
      setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/next2.png")));
    }
    catch (Exception ex)
    {
      // If the icon cannot be loaded, the text "0" is shown instead so the button still has a
      // label.
      setText("0");
    }
    addActionListener(actionListener);
    this.coreGenomeViewModel = coreGenomeViewModel;
  }

  public void execute()
  {
    coreGenomeViewModel.moveRight();
  }
}
