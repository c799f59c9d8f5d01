package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item opening the set list dialog on one tab (SetListDialog.TAB_GENE_SET or
 * TAB_CLUSTER_SET), as info.InfoListItem opens the property list.
 */
public class SetListItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private int tabIndex;

	public SetListItem(ActionListener actionListener, MediatorImpl mediator, String name, int tabIndex) {
		super(name);
		this.mediator = mediator;
		this.tabIndex = tabIndex;
		addActionListener(actionListener);
	}

	/**
	 * Opens the set list dialog on the tab fixed at construction, so this one class serves both
	 * the gene and the cluster tab.
	 */
	public void execute() {
		mediator.showSetListDialog(tabIndex);
	}
}
