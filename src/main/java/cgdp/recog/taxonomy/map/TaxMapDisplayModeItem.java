/*
 * A radio menu item that switches the taxonomy map between display modes. When run, it stores its
 * mode in the shared TaxMapModel and then notifies observers with a structure change event.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

class TaxMapDisplayModeItem extends JRadioButtonMenuItem implements CommandImpl {
	private TaxMapModel taxMapModel;
	private int displayMode;

	TaxMapDisplayModeItem(ActionListener listener, TaxMapModel taxMapModel, String name, int displayMode) {
		super(name);
		this.taxMapModel = taxMapModel;
		this.displayMode = displayMode;
		addActionListener(listener);
	}

	public void execute() {
		//処理内容
		//1.該当モード設定
		taxMapModel.setDisplayMode(displayMode);
		//2.Observer通知
		TaxTreeStructureChangeEvent evt = new TaxTreeStructureChangeEvent(this);
		// Observers are notified only after the mode is stored, so they read the new value.
		taxMapModel.nodifyObservers(evt);
	}
}
