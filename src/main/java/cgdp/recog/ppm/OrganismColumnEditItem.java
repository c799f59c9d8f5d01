/*
 * Package-private menu item labelled "Edit Organism Column..." whose execute asks the mediator to
 * show the organism column dialog.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Organism columnの編集のためのMenuItemです。
 * 
 */
class OrganismColumnEditItem extends JMenuItem implements CommandImpl {
  /** MediatorImpl */
  private MediatorImpl mediator;
  
  OrganismColumnEditItem(ActionListener listener, MediatorImpl mediator) {
    super("Edit Organism Column...");
    this.mediator = mediator;
    addActionListener(listener);
  }
  
  @Override
  public void execute() {
    mediator.showOrganismColumnDialog();
  }
}
