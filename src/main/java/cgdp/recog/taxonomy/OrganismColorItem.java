/*
 * Menu item labelled Choose... whose execute passes its organism set to the mediator's
 * setOrganismColor. Clicks go to the supplied listener, and the item itself never calls execute.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Menu Item to set organism color
 */
class OrganismColorItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Set spSet;

    OrganismColorItem(ActionListener listener, MediatorImpl mediator, Set spSet) {
        super("Choose...");
        addActionListener(listener);
        this.mediator = mediator;
        this.spSet = spSet;
    }

    public void execute() {
        mediator.setOrganismColor(spSet);
    }
}
