/*
 * Menu item that enables or disables a whole list of activations at once. The int type picks the
 * label and the flag sent to the mediator's activeColor. Only ENABLE counts as enabling: any other
 * value, including 3, shows "Disable" and passes false, though isDisableMenu is true only for
 * DISABLE. The listener handles clicks.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class ColorMultiEnableDisableItem
    extends JMenuItem implements CommandImpl {

  public static final int ENABLE = 1;
  public static final int DISABLE = 2;

  private MediatorImpl mediator;
  private List activationList;
  /**
   * Set from the constructor argument; the ENABLE initializer is overwritten there.
   */
  private int type = ENABLE;

  public ColorMultiEnableDisableItem(ActionListener listener, MediatorImpl mediator, List activationList, int type) {
    this.mediator = mediator;
    this.activationList = activationList;
    this.type = type;

    setText(getLabelText());
    addActionListener(listener);
  }

  private String getLabelText() {
    if (isEnableMenu()) {
      return "Enable";
    }
    else {
      return "Disable";
    }
  }

  public boolean isEnableMenu() {
    return type == ENABLE;
  }

  public boolean isDisableMenu() {
    return type == DISABLE;
  }

  public void execute() {
    // Passes true only when type is ENABLE.
    this.mediator.activeColor(this.activationList, isEnableMenu());
  }
}
