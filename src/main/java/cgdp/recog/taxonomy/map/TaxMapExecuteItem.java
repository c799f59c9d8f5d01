/*
 * A menu item that opens the taxonomy mapping dialog with no organisms preselected. It registers
 * with the mediator and starts disabled.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * This class represents taxonomy mapping menu.
 */
public class TaxMapExecuteItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;

	public TaxMapExecuteItem(ActionListener listener, MediatorImpl mediator) {
		super("Taxonomy Mapping...");
		try {
			ImageIcon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/run_tax_map.png"));
			this.setIcon(icon);
		} catch (Exception e) {}
		this.mediator = mediator;
		this.mediator.register(this);
		addActionListener(listener);
		// Starts disabled; the item stays unusable until something enables it.
		this.setEnabled(false);
	}

	public void execute() {
		// Passes an empty set, so the dialog opens with no organisms preselected.
		this.mediator.showTaxMapExecuteDialog(new HashSet());
	}	
}
