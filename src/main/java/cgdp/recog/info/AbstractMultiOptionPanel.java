/*
 * Base for Swing panels that offer a choice of how multi values are reduced, through Max, Min and
 * Median radio buttons.
 */
package cgdp.recog.info;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

public abstract class AbstractMultiOptionPanel
    extends JPanel implements MultiOptionComponent {

  protected JRadioButton maxButton;
  protected JRadioButton minButton;
  protected JRadioButton medianButton;

  /**
   * The buttons stay null until a subclass calls init.
   */
  protected void init() {
    maxButton = new JRadioButton("Max");
    minButton = new JRadioButton("Min");
    medianButton = new JRadioButton("Median");
  }


}
