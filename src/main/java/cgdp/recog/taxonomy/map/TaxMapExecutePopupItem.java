/*
 * A popup menu item on a result tree that opens the taxonomy mapping dialog with the organism
 * codes it was built with. Unlike the main menu item, it does not register with the mediator and
 * is enabled from the start.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * This class represents taxonomy mapping popup menu in selected executed result tree.
 */
public class TaxMapExecutePopupItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private Set organismCodeSet = new HashSet();

	public TaxMapExecutePopupItem(ActionListener listener, MediatorImpl mediator, Set organismCodeSet) {
		super("Run Taxonomy Mapping...");
		try {
			ImageIcon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/run_tax_map.png"));
			this.setIcon(icon);
		} catch (Exception e) {}
		this.mediator = mediator;
		// Keeps the caller's set as is; it is passed to the dialog whenever the item is run.
		this.organismCodeSet = organismCodeSet;
		addActionListener(listener);
	}

	public void execute() {
		this.mediator.showTaxMapExecuteDialog(this.organismCodeSet);
	}	
}
