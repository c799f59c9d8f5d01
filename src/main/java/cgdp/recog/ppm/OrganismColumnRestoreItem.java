/*
 * Package-private menu item labelled "Restore default organism order" whose execute calls the
 * mediator's restoreOrganismColumn.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class OrganismColumnRestoreItem extends JMenuItem implements CommandImpl {
  /** MediatorImpl */
  private MediatorImpl mediator;
  
  OrganismColumnRestoreItem(ActionListener listener, MediatorImpl mediator) {
    super("Restore default organism order");
    this.mediator = mediator;
    addActionListener(listener);
  }
  
  @Override
  public void execute() {
    mediator.restoreOrganismColumn();
  }
}
