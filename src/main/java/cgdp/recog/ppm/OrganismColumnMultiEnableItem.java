/*
 * Package-private menu item that shows or hides several organism columns at once. The type passed
 * in fixes both the label and the flag sent with the activation list to the mediator.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Multi Organism columnを表示/非表示にするためのMenuItemです。
 * 
 */
class OrganismColumnMultiEnableItem extends JMenuItem implements CommandImpl {
  /** EnableのMenuItemの場合のintの定数 */
  public static final int ENABLE = 1;
  /** DisableのMenuItemの場合のintの定数 */
  public static final int DISABLE = 2;
  
  /** MediatorImpl */
  private MediatorImpl mediator;
  /** OrganismColumnActivationのList */
  private List activationList;
  /** Enable/DisableのどちらのMenuItemであるかのフラグ */
  private int type = ENABLE;
  
  OrganismColumnMultiEnableItem(ActionListener listener, MediatorImpl mediator, List activationList, int type) {
    super();
    this.mediator = mediator;
    this.activationList = activationList;
    // Any int is accepted, and only ENABLE counts as show, so DISABLE and every other value act as
    // hide.
    this.type = type;
    setText(getLabelText());
    addActionListener(listener);
  }
  
  private String getLabelText() {
    if (isEnableMenu()) {
      return "Show";
    }
    return "Hide";
  }
  
  public boolean isEnableMenu() {
    return type == ENABLE;
  }
  
  public boolean isDisableMenu() {
    return type == DISABLE;
  }
  
  @Override
  public void execute() {
    // The whole list goes to the mediator, with true for a show item and false otherwise.
    mediator.activeOrganismColumn(activationList, isEnableMenu());
  }
}
