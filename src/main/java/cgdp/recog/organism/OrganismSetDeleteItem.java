/*
 * Package-private menu item whose execute passes the organism-set collection held since
 * construction to the mediator's removeOrganismSet. The constructor also registers the given
 * listener on the item.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

class OrganismSetDeleteItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private Collection organismSetC;

	OrganismSetDeleteItem(ActionListener al, MediatorImpl mediator, Collection organismSetC) {
		super("Delete organism set");
		this.mediator = mediator;
		this.organismSetC = organismSetC;
		addActionListener(al);
	}

	public void execute() {
		mediator.removeOrganismSet(organismSetC);
	}
}
