/*
 * Binds a menu entry to one merge action: the constructor stores the mediator and organism
 * collection and registers the given listener, and execute passes that same collection reference
 * to the mediator's mergeOrganism.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

/**
 * Menu item that merges the given organisms into one merge organism.
 */
public class OrganismMergeItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private Collection organismC;

	public OrganismMergeItem(ActionListener listener, MediatorImpl mediator, Collection organismC) {
		super("Merge organisms");
		this.mediator = mediator;
		this.organismC = organismC;
		this.addActionListener(listener);
	}

	public void execute() {
		mediator.mergeOrganism(organismC);
	}
}
