/*
 * Menu item for a single ColorActivation whose label is "Disable" when the activation is active
 * and "Enable" otherwise. The label is set only at construction, so it can go stale. Clicks go to
 * the supplied listener, and execute asks the mediator's activeColor to act on this activation.
 */
package cgdp.recog.color;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ColorEnableItem
    extends JMenuItem implements CommandImpl {

  private MediatorImpl mediator;
  private ColorActivation colorActivation;

  public ColorEnableItem(ActionListener listener, MediatorImpl mediator, ColorActivation colorActivation) {
    this.mediator = mediator;
    this.colorActivation = colorActivation;

    setText(getLabelText());
    addActionListener(listener);
  }

  private String getLabelText() {
    return this.colorActivation.isColorActive()
        ? "Disable"
        : "Enable";
  }

  public void execute() {
    this.mediator.activeColor(this.colorActivation);
  }
}
