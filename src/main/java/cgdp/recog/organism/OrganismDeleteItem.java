/*
 * Menu item labelled Delete organisms whose execute asks the mediator to remove the given
 * organisms from the given organism set; the collection is kept as passed in and the listener is
 * registered on the item.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

class OrganismDeleteItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private OrganismSet organismSet;
    private Collection organismC;

    OrganismDeleteItem(ActionListener al, MediatorImpl mediator, OrganismSet organismSet, Collection organismC) {
        super("Delete organisms");
        this.mediator = mediator;
        this.organismC = organismC;
        this.organismSet = organismSet;
        addActionListener(al);
    }


    @Override
    public void execute() {
        mediator.removeOrganismFromOrganismSet(organismSet, organismC);

    }
}
