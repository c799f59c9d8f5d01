/*
 * Check box menu item bound to the sync PPM filter option in the OptionTbl singleton. It starts
 * with the stored value, and execute copies the check state into that option and then refreshes
 * the filter of the function category table.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.funccat.FuncCatTable;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class SyncPPMSelectItem extends JCheckBoxMenuItem implements
		CommandImpl {

	private MediatorImpl m_mediatorImpl;
	private OptionTbl optionTbl = OptionTbl.getInstance();
	private FuncCatTable funcCatTable;

	public SyncPPMSelectItem(ActionListener actionlistener,
			MediatorImpl mediatorImpl, String title, FuncCatTable funcCatTable) {
		super(title);
		m_mediatorImpl = mediatorImpl;
		this.funcCatTable = funcCatTable;
		this.addActionListener(actionlistener);

		this.setSelected(optionTbl.getOptionValues().getSyncPPMFilter());
	}

	public void execute() {
		// Swing toggles the check state before firing the action, so isSelected already holds the
		// new value here. The option is written first so that the refresh sees it.
		optionTbl.getOptionValues().setSyncPPMFilter(this.isSelected());
		funcCatTable.updateFuncCatFilter();
	}
}
