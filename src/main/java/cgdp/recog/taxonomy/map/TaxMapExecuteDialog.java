/*
 * A modal dialog where the user picks organisms before taxonomy mapping runs. One shared instance
 * is created by createInstance and fetched with getInstance. updateValue fills the organism panel
 * with the available and recently used codes. check refuses Run while nothing is selected.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.organism.OrganismSelectPanel;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is taxonomy mapping execute dialog.
 */
public class TaxMapExecuteDialog extends AbstractApplyDialog {
	/**
	 * Stays null until createInstance runs; each createInstance call replaces the previous dialog.
	 */
	private static TaxMapExecuteDialog TAXMAP_EXECUTE_DIALOG;
	private static final String TITLE = "Execute taxonomy mapping";
	private MediatorImpl mediator;
	private OrganismSelectPanel organismSelectPanel;

	private TaxMapExecuteDialog(Frame ownerWindow, MediatorImpl mediator) {
		super(ownerWindow);
		this.mediator = mediator;
		createComponents();
	}

	public static void createInstance(Frame ownerWindow, MediatorImpl mediator) {
		TAXMAP_EXECUTE_DIALOG = new TaxMapExecuteDialog(ownerWindow, mediator);
	}

	public static TaxMapExecuteDialog getInstance() {
		return TAXMAP_EXECUTE_DIALOG;
	}

	private void createComponents() {
		this.setTitle(TITLE);
		this.setResizable(true);
		this.setModal(true);
		//organismSelectPanel
		this.organismSelectPanel = new OrganismSelectPanel(false, false);
		//button
		this.setApplyButtonName("Run");
		this.setCloseButtonName("Close");
		//layout
		this.getContentPane().setLayout(new GridBagLayout());
		// The organism panel has the only non-zero vertical weight, so extra height on resizing
		// goes to it and the buttons keep their size.
		this.getContentPane().add(this.organismSelectPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 15, 0, 15), 0, 0));
		this.getContentPane().add(this.getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 10, 10, 10), 0, 0));
		// The dialog is packed first so it has its final size before being placed relative to its
		// owner.
		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}

	public void updateValue(List allOrganismCodeList, List organismSelectHistoryList) {
		this.organismSelectPanel.updateValue(allOrganismCodeList, organismSelectHistoryList);
	}

	public Set getSelectedOrganismCodeSet() {
		// Builds a new HashSet on each call, so duplicate codes collapse and callers cannot change
		// the panel's list through it.
		return new HashSet(this.organismSelectPanel.getTargetOrganismCodeList());
	}

	protected boolean check() {
		// An empty selection shows an error and returns false, which keeps the dialog from
		// applying.
		if (CollectionUtil.isNull(this.getSelectedOrganismCodeSet())) {
			MessageManager.showErrorMessage(this, "Select organism.");
			return false;
		} else {
			return true;
		}
	}

	protected boolean apply() {
		// Does no further work and reports success; the chosen codes stay readable through
		// getSelectedOrganismCodeSet.
		return true;
	}
}
