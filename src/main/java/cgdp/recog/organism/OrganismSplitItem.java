/*
 * Menu item bound to a single organism code: the constructor stores the mediator and the code and
 * registers the listener, and execute asks the mediator to split that organism by its code.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that opens the split dialog for one organism.
 */
public class OrganismSplitItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private String organismCode;

	public OrganismSplitItem(ActionListener listener, MediatorImpl mediator, String organismCode) {
		super("Split organism...");
		this.mediator = mediator;
		this.organismCode = organismCode;
		this.addActionListener(listener);
	}

	public void execute() {
		mediator.splitOrganism(organismCode);
	}
}
