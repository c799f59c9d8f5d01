/*
 * Provides a toggle button for click-to-arrange mode. When executed it sets the model's
 * gene-info-on-click flag to the opposite of its own selected state, so turning arrange mode on
 * turns gene info off. If the icon cannot be loaded, the button shows the text "0" instead.
 */
package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class GlobalAlignClickArrangeButton extends JToggleButton
                                    implements CommandImpl {

  private GlobalAlignViewModel globalAlignViewModel;

  GlobalAlignClickArrangeButton(ActionListener listener,
                                   GlobalAlignViewModel globalAlignViewModel) {
    super();
    setToolTipText("Arrange ortholog at clicking gene.");
    setMargin(new Insets(2, 2, 2, 2));

    try {
      setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/move_arrange_mode.png")));
    } catch (Exception e) {
      setText("0");
    }

    addActionListener(listener);

    this.globalAlignViewModel = globalAlignViewModel;
  }

  public void execute() {
    globalAlignViewModel.setShowGeneInfoOnBrowser(!isSelected());
  }
}
