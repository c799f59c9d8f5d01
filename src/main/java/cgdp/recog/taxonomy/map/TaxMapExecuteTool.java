/*
 * A toolbar button that opens the taxonomy mapping dialog with no organisms preselected. It
 * registers with the mediator and starts disabled.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class represents taxonomy mapping tool button.
 */
public class TaxMapExecuteTool extends JButton implements CommandImpl {
	private MediatorImpl mediator;

	public TaxMapExecuteTool(ActionListener listener, MediatorImpl mediator) {
		this.setToolTipText("Run Taxonomy Mapping");
		this.setMargin(new Insets(2, 2, 2, 2));
		try {
			ImageIcon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/run_tax_map.png"));
			this.setIcon(icon);
		} catch (Exception e) {
			// With no icon the button would be blank, so it gets the text "0" instead.
			this.setText(Integer.toString(0));
		}
		this.mediator = mediator;
		this.mediator.register(this);
		this.addActionListener(listener);
		// Disabled until enabled from elsewhere, like the matching menu item.
		this.setEnabled(false);
	}

	public void execute() {
		this.mediator.showTaxMapExecuteDialog(new HashSet());
	}	
}
