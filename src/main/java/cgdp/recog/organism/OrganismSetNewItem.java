/*
 * Menu item that opens the organism set dialog to create a set from the organism codes given at
 * construction. Clicks go to the supplied listener, and execute passes those codes to the
 * mediator.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

class OrganismSetNewItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;

	private Set organismCodeSet = new HashSet();

	OrganismSetNewItem(ActionListener actionListener, MediatorImpl mediator, Set organismCodeSet) {
		super("New organism set...");
		this.mediator = mediator;
		this.organismCodeSet = organismCodeSet;
		addActionListener(actionListener);
	}

	public void execute() {
		mediator.showOrganismSetDialog(organismCodeSet);
	}
}
