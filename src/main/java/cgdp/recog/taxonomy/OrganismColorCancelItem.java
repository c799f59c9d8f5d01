/*
 * Menu item labelled Cancel whose execute asks the mediator to clear the color of the organisms in
 * its set. The set is held by reference, so its contents at execute time are used.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Menu Item to clear organism color
 */
class OrganismColorCancelItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Set spSet;

    OrganismColorCancelItem(ActionListener listener, MediatorImpl mediator, Set spSet) {
        super("Cancel");
        addActionListener(listener);
        this.mediator = mediator;
        this.spSet = spSet;
    }

    public void execute() {
        mediator.clearOrganismColor(spSet);
    }
}
