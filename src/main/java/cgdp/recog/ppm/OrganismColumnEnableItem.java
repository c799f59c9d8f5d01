/*
 * Package-private menu item that toggles one organism column through the mediator, using the
 * OrganismColumnActivation it holds to choose its label.
 */
package cgdp.recog.ppm;

import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Organism columnを表示/非表示にするためのMenuItemです。
 * 
 */
class OrganismColumnEnableItem extends JMenuItem implements CommandImpl {
  /** MediatorImpl */
  private MediatorImpl mediator;
  /** OrganismColumnActivation */
  private OrganismColumnActivation oca;
  
  OrganismColumnEnableItem(ActionListener listener, MediatorImpl mediator, OrganismColumnActivation oca) {
    super();
    this.mediator = mediator;
    this.oca = oca;
    // The label is fixed when the item is built: "Hide" if the column is active, otherwise "Show".
    // It is not refreshed afterwards.
    setText(getLabelText());
    addActionListener(listener);
  }
  
  private String getLabelText() {
    if (oca.isOrganismColumnActive()) {
      return "Hide";
    }
    return "Show";
  }
  
  @Override
  public void execute() {
    mediator.activeOrganismColumn(oca);
  }
}
