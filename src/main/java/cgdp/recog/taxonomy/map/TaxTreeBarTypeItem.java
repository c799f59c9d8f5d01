/*
 * A radio menu item that carries one tree bar mode and passes its action events to the given
 * listener. execute stores that mode in the shared TaxMapModel and then sends a
 * TaxTreeStructureChangeEvent to the model's observers.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

class TaxTreeBarTypeItem extends JRadioButtonMenuItem implements CommandImpl {

	private TaxMapModel taxMapModel;
	
	private int treeBarType;
	
	TaxTreeBarTypeItem(ActionListener listener, TaxMapModel taxMapModel, String name, int treeBarType) {
		super(name);
		this.taxMapModel = taxMapModel;
		this.treeBarType = treeBarType;
		addActionListener(listener);
	}
	
	public void execute() {
		//
		// 1) set to model.
		//
		this.taxMapModel.setTreeBarType(this.treeBarType);
		//
		// 2) notify the change event to observers.
		//
		TaxTreeStructureChangeEvent event = new TaxTreeStructureChangeEvent(this);
		// Runs after setTreeBarType, so observers already read the new mode when they handle the
		// event.
		this.taxMapModel.nodifyObservers(event);
	}
	
}
