/*
 * Package-private menu item that enables or disables a list of activations together. The label and
 * the flag passed to the mediator's activeColor both depend on whether type equals ENABLE. Any
 * other value behaves as disable, while isDisableMenu is true only for DISABLE itself.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

class ColorMultiEnableItem
    extends JMenuItem implements CommandImpl {

  public static final int ENABLE = 1;
  public static final int DISABLE = 2;

  private MediatorImpl mediator;
  private List activationList;
  private int type = ENABLE;

  ColorMultiEnableItem(ActionListener listener, MediatorImpl mediator, List activationList, int type) {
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
    // Sends the whole list plus true only when type is ENABLE.
    this.mediator.activeColor(this.activationList, isEnableMenu());
  }
}
