/*
 * Submenu titled Color organism that holds a Choose... item and a Cancel item, built once in the
 * constructor. Both items get the same listener, mediator and organism set. Because the set is
 * shared, a change to it is seen by both items.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;

/**
 * Menu to set or clear organism color
 */
public class OrganismColorMenu extends JMenu {
    private MediatorImpl mediator;
    private ActionListener actionListener;
    private Set organismCodeSet = new HashSet();

    public OrganismColorMenu(ActionListener listener, MediatorImpl mediator, Set organismCodeSet) {
        super("Color organism");
        this.mediator = mediator;
        this.actionListener = listener;
        this.organismCodeSet = organismCodeSet;
        createComponents();
    }

    /**
     * Create menu components
     */
    private void createComponents() {
        // Add order fixes the menu order: Choose first, then Cancel.
        add(new OrganismColorItem(actionListener, mediator, organismCodeSet));
        add(new OrganismColorCancelItem(actionListener, mediator, organismCodeSet));
    }
}
