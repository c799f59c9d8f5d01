/*
 * Menu item labelled "Show organism columns" that holds a set of organism codes. execute hands
 * that set to the mediator's addOrganismColumn.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Organism columnを表示するためのMenuItemです。
 * 
 */
public class OrganismColumnAddItem extends JMenuItem implements CommandImpl {
  /** MediatorImpl */
  private MediatorImpl mediator;
  /** Organism Code Set */
  private Set organismCodeS = new HashSet();
  
  public OrganismColumnAddItem(ActionListener listener, MediatorImpl mediator, Set organismCodeS) {
    super("Show organism columns");
    this.mediator = mediator;
    // The empty set from the field initializer is replaced by the caller's set, which is kept as
    // given.
    this.organismCodeS = organismCodeS;
    addActionListener(listener);
  }
  
  @Override
  public void execute() {
    mediator.addOrganismColumn(organismCodeS);
  }
}
