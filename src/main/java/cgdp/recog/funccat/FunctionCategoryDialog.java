/*
 * Shows one shared window listing function categories in a FuncCatTable, with a Restore button
 * beside the button panel inherited from AbstractApplyDialog. The static factory hands out a
 * cached instance until dispose clears it. Clicks go through actionPerformed: Restore re-downloads
 * the default categories for the selected type once server access is confirmed, and Apply passes
 * the selected type and its category list to the mediator. After either action the table filter is
 * refreshed.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class FunctionCategoryDialog extends AbstractApplyDialog {

	private static final String TITLE = "Function Category";
	/**
	 * Set by createFunctionCategoryDialog and reset to null in dispose.
	 */
	private static FunctionCategoryDialog singleInstance = null;
	
	private MediatorImpl mediator;
	private FuncCatTable funcCatTable;
	private JButton restoreButton;

	public FunctionCategoryDialog(Frame f,MediatorImpl mediator) {
		super(f);
		this.mediator = mediator;
		createComponents();
	}

	/**
	 * Returns the cached dialog if one exists, so the frame and mediator passed on later calls are
	 * ignored until dispose runs.
	 */
	public static FunctionCategoryDialog createFunctionCategoryDialog(Frame f,MediatorImpl mediator) {
		if (singleInstance == null)
			singleInstance = new FunctionCategoryDialog(f,mediator);
		return singleInstance;
	}
	
	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		setResizable(true);

		funcCatTable = new FuncCatTable(mediator);
		funcCatTable.setTableHeight(280);

		restoreButton = new JButton("Restore");
		restoreButton.addActionListener(this);
				
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridBagLayout());
		// Restore sits in column 0 with a 20-pixel right inset, and the inherited button panel
		// sits in column 1 of the same row.
		bottomPanel.add(restoreButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 20), 0, 0));
		bottomPanel.add(getButtonPanel(), new GridBagConstraints(1, 0, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		getContentPane().setLayout(new GridBagLayout());
		// The table takes all extra space (weights 1.0, fill BOTH), while the bottom row only
		// stretches horizontally.
		getContentPane().add(funcCatTable,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(bottomPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(15, 10, 15, 15), 0, 0));
		
		// pack sizes the window to the laid-out components before it is centered on the parent.
		pack();
		setLocationRelativeTo(getParent());
		
		setApplyClose(false);
		setModal(false);
	}
	
	/**
	 * Downloads the default categories for the currently selected type and repaints the table
	 * colors; any exception from either step is reported as a download failure.
	 */
	private void restore() {
		if(!AccessServer.getInstance().isEnableAccess()) {
			// Keeps asking the user to retry and re-checking the server until access is enabled;
			// declining the retry prompt abandons the restore.
			do {
				if(!AccessServer.showAccessErrorMessageRetry(this)) {
					return;
				}
				ServerAccessCheckTask.getInstance().checkAccessServer(AccessServer.getInstance().getServerUrl());
			} while(!AccessServer.getInstance().isEnableAccess());
		}
		try {
			FuncCatTbl.getInstance().downloadDefualtFunctionCategory(getFunctionCategoryType());
			funcCatTable.restoreFuncCatColor();
		} catch(Exception e) {
			MessageManager.showErrorMessage(this,"Fail to download function category file.");
		}
	}
	
	public String getFunctionCategoryType() {
		return funcCatTable.getSelectedFunctionCategoryType();
	}
	
	public List getFunctionCategoryList() {
		return funcCatTable.getFunctionCategoryList();
	}
	
	/**
	 * The inherited handler runs first for every event. Close returns early, so the filter refresh
	 * at the end runs only for Restore, Apply and any other source.
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if(e.getSource() == restoreButton) {
			restore();
		} else if( e.getSource() == applyButton) {
			mediator.applyFunctionCategoryColor(getFunctionCategoryType(),getFunctionCategoryList());
		} else if( e.getSource() == closeButton) {
			return;
		}
		funcCatTable.updateFuncCatFilter();
	}
	
	protected boolean apply() {
		return true;
	}

	public void dispose() {
		super.dispose();
		// Clearing the cache makes the next factory call build a new dialog with the new frame and
		// mediator.
		singleInstance = null;
		System.gc();
	}
}
