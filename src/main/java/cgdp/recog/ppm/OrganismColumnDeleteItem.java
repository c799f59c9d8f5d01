/*
 * Package-private menu item labelled "Delete organism columns" that holds a set of organism codes.
 * execute hands that set to the mediator's removeOrganismColumn.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Organism columnを削除するためのMenuItemです。
 * 
 */
class OrganismColumnDeleteItem extends JMenuItem implements CommandImpl {
  /** MediatorImpl */
  private MediatorImpl mediator;
  /** Organism Code Set */
  private Set organismCodeS = new HashSet();
  
  OrganismColumnDeleteItem(ActionListener listener, MediatorImpl mediator, Set organismCodeS) {
    super("Delete organism columns");
    this.mediator = mediator;
    // The empty set from the field initializer is replaced by the caller's set, which is kept as
    // given.
    this.organismCodeS = organismCodeS;
    addActionListener(listener);
  }
  
  @Override
  public void execute() {
    mediator.removeOrganismColumn(organismCodeS);
  }
}
