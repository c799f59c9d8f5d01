/*
 * Menu item, labelled with an organism set's name, whose execute asks the mediator to add a fixed
 * set of organism codes to that set. The listener given is registered on the item, and the code
 * set is kept as passed in.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

class OrganismAddItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private OrganismSet organismSet;
    private Set organismCodeSet = new HashSet();

    OrganismAddItem(ActionListener al, MediatorImpl mediator, OrganismSet organismSet, Set organismCodeSet) {
        // organismSet must be non-null here, since its name becomes the label before any field is
        // assigned.
        super(organismSet.getName());
        this.mediator = mediator;
        this.organismCodeSet = organismCodeSet;
        this.organismSet = organismSet;
        addActionListener(al);
    }


    @Override
    public void execute() {
        mediator.addOrganismToOrganismSet(organismSet, organismCodeSet);
    }
}
