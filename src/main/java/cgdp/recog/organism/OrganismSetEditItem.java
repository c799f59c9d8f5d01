/*
 * Menu item that opens the organism set dialog for one existing set, whose name appears in its
 * label. Clicks go to the supplied listener, and execute asks the mediator to show the dialog for
 * that set.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class OrganismSetEditItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private OrganismSet organismSet;

	OrganismSetEditItem(ActionListener actionListener, MediatorImpl mediator, OrganismSet organismSet) {
		super("Edit [" + organismSet.getName() + "]");
		this.mediator = mediator;
		this.organismSet = organismSet;
		addActionListener(actionListener);
	}

	public void execute() {
		mediator.showOrganismSetDialog(organismSet);
	}
}
