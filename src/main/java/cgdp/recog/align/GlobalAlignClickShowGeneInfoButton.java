/*
 * Provides a toggle button that, when executed, copies its selected state into the model's
 * gene-info-on-click flag. GlobalAlignClickArrangeButton writes the inverse value to the same
 * flag. If the icon cannot be loaded, the button shows the text "0" instead.
 */
package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class GlobalAlignClickShowGeneInfoButton extends JToggleButton
                                    implements CommandImpl {

  private GlobalAlignViewModel globalAlignViewModel;

  GlobalAlignClickShowGeneInfoButton(ActionListener listener,
                                     GlobalAlignViewModel globalAlignViewModel) {
    super();
    setToolTipText("Show the gene information at clicking gene.");
    setMargin(new Insets(2, 2, 2, 2));

    try {
      setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/geneinfo.png")));
    } catch (Exception e) {
      setText("0");
    }

    addActionListener(listener);

    this.globalAlignViewModel = globalAlignViewModel;
  }

  public void execute() {
    globalAlignViewModel.setShowGeneInfoOnBrowser(isSelected());
  }
}
