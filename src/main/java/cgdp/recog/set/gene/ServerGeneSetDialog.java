/*
 * Modal dialog that lists element sets passed in through updateValue, sorted by
 * ElementSetComparator, and lets the user delete or download the selected ones. The table model's
 * list is shared state: selected row indices are read straight into it, and a delete removes
 * entries from it. Delete asks for confirmation, runs SetDeleteRequestExecuter under a
 * ProgressDialog, and then drops only the sets that were deleted. Download, which reuses the apply
 * button, converts the selected sets to local sets and validates them. It then runs
 * GeneSetDownloadExecuter for the selected project and refreshes the gene set tree through the
 * mediator.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.ElementSetComparator;
import cgdp.recog.set.SetDeleteAfterRunnable;
import cgdp.recog.set.SetDeleteRequestExecuter;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ServerGeneSetDialog extends AbstractApplyDialog {

	private static final String TITLE = "Gene Set List";

	/**
	 * メディエータ。
	 */
	private MediatorImpl mediator;

	private JTable setTable;

	private JButton deleteButton;

	/**
	 * constructor.
	 * @param aOwner 親ダイアログ。
	 * @param aMediator メディエータ。
	 */
	private ServerGeneSetDialog(final Dialog aOwner,
			final MediatorImpl aMediator) {
		
		super(aOwner);
		this.mediator = aMediator;
		this.createComponents();
	}

	/**
	 * constructor.
	 * @param aOwner 親フレーム。
	 * @param aMediator メディエータ。
	 */
	private ServerGeneSetDialog(final Frame aOwner,
			final MediatorImpl aMediator) {
		super(aOwner);
		this.mediator = aMediator;
		this.createComponents();
	}

	/**
	 * インスタンスを生成する。
	 * @param aOwner 親Dialogまたはフレーム。
	 * @param aMediator メディエータ。
	 * @return このクラスのインスタンスを返す。
	 */
	public static ServerGeneSetDialog createInstance(final Component aOwner,
			final MediatorImpl aMediator) {
		// Returns null when the owner is neither a Dialog nor a Frame, for example when it is
		// null.
		ServerGeneSetDialog instance = null;
		if (aOwner instanceof Dialog) {
			instance = new ServerGeneSetDialog((Dialog) aOwner, aMediator);
		} else if (aOwner instanceof Frame) {
			instance = new ServerGeneSetDialog((Frame) aOwner, aMediator);
		}
		return instance;
	}

	private void createComponents() {
		
		this.setTitle(TITLE);
		// Being modal, the dialog blocks other input to its owner while it is shown.
		this.setModal(true);
		
		this.setTable = new JTable(new SetListTableModel());
		this.setTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(final ListSelectionEvent aEvent) {
						// Events fired while a selection is still being dragged are skipped, so
						// the buttons are updated once the selection settles.
						if (aEvent.getValueIsAdjusting()) {
							return;
						}
						setEnabledButton();
					}
				});
		
		final JScrollPane scrollPane = new JScrollPane(this.setTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		this.deleteButton = new JButton("Delete");
		// This dialog is the listener; actionPerformed passes the event to the superclass and then
		// checks for the delete button.
		this.deleteButton.addActionListener(this);

		final JPanel pane = new JPanel();
		
		pane.setLayout(new GridBagLayout());
		pane.add(this.deleteButton, new GridBagConstraints(0, 0, 1, 1, 1d, 0d,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		pane.add(this.getButtonPanel(), new GridBagConstraints(1, 0, 1, 1, 1d,
				0d, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// The apply button becomes Download, so apply() is the download action.
		this.setApplyButtonName("Download");
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(
				scrollPane,
				new GridBagConstraints(0, 0, 1, 1, 1d, 1d,
						GridBagConstraints.WEST,
						GridBagConstraints.BOTH,
						new Insets(10, 15, 10, 15), 0, 0));
		
		this.getContentPane().add(pane,
				new GridBagConstraints(0, 1, 1, 1, 1d, 0d,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 15, 15, 15), 0, 0));

		this.pack();
		this.setLocationRelativeTo(this.getParent());
		// Called after layout with an empty table, so both buttons start disabled.
		this.setEnabledButton();
	}

	/**
	 * ボタンの活性／非活性をセットする。
	 */
	private void setEnabledButton() {
		// One or more selected rows enable both actions; the default JTable selection allows
		// several rows.
		final boolean selectedFlag = this.setTable.getSelectedRowCount() != 0;
		this.deleteButton.setEnabled(selectedFlag);
		this.applyButton.setEnabled(selectedFlag);
	}

	/**
	 * セットリストをモデルに設定する。
	 * @param anElementSetList セットリスト。
	 */
	public void updateValue(final List anElementSetList) {
		// The list is copied so that sorting does not reorder the caller's list, and later
		// removals do not touch it.
		final List newElementSetList = new ArrayList(anElementSetList);
		Collections.sort(newElementSetList, new ElementSetComparator());
		this.getSetListTableModel().setSetList(newElementSetList);
	}

	private SetListTableModel getSetListTableModel() {
		return (SetListTableModel) this.setTable.getModel();
	}

	public List getSelectedSetList() {
		final List set = this.getSetListTableModel().getSetList();
		// Selected indices are used directly on the model list, which holds only while the table
		// has no row sorter, as here.
		final int[] selectedRows = this.setTable.getSelectedRows();
		final List selectedSetList = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++) {
			selectedSetList.add(set.get(selectedRows[i]));
		}
		return selectedSetList;
	}

	/**
	 * 選択されたセットを削除する。
	 */
	private void delete() {
		
		// Reached only with a selection, because the delete button is disabled otherwise.
		final List setList = this.getSelectedSetList();

		final String[] confirmMsg = new String[] {
				"Delete the following sets?",
				AbstractElementSetFacade.createElementSetNameString(setList) };

		// If the user declines, no request is made and the table is left as it is.
		if (!MessageManager.showConfirmMessage(this, confirmMsg)) {
			return;
		}
		final SetDeleteRequestExecuter executer = new SetDeleteRequestExecuter(
				this, setList);
		executer.setAfterRunnable(new SetDeleteAfterRunnable() {
			public void run() {
				// 削除できなかったセットはリストに残す
				final Set deletedSet = new HashSet(setList);
				// Sets the executer reports as not deleted stay in the table. For example, if A, B
				// and C are selected and B fails, only A and C are removed.
				deletedSet.removeAll(getUnableDeleteSetC());
				getSetListTableModel().removeAll(deletedSet);
			}
		});
		
		// The ProgressDialog is created and not stored; the executer handed to it carries the
		// after-runnable set above.
		new ProgressDialog(this, this.mediator, 1,
				"Delete gene set...", false, executer);
	}

	/**
	 * セットリスト中の選択されているクラスターセットをダウンロードする。
	 */
	protected boolean apply() {
		
		final List selectedSetList = this.getSelectedSetList();

		final String[] confirmMsg = new String[] {
				"Download the following gene sets?",
				AbstractElementSetFacade
						.getElementSetNameString(selectedSetList) };

		if (!MessageManager.showConfirmMessage(this, confirmMsg)) {
			return false;
		}

		// Server sets are converted to local sets first, and a failed validation stops the
		// download before any request is made.
		final List localSetList = GeneSetFacade
				.convertServerToLocalSet(selectedSetList);
		if (!AbstractElementSetFacade.validateSet(this, localSetList)) {
			return false;
		}
		
		// Downloaded sets go to whichever project ProjectAccesser reports as selected.
		final Project selectedProject
			= ProjectAccesser.getSelectedProject();
		
		final GeneSetDownloadExecuter executer 
			= new GeneSetDownloadExecuter(
					this, localSetList, selectedProject);
		
		// The gene set tree is refreshed only after the download finishes.
		executer.setAfterRunnable(new Runnable() {
			public void run() {
				mediator.updateGeneSetTree();
			}
		});
		
		new ProgressDialog(this, this.mediator, 1,
				"Download gene set...", false, executer);

		// Returns false on every path, including after the download has been started.
		return false;
	}

	public void actionPerformed(final ActionEvent aEvent) {
		// The superclass handles its own buttons first; only the delete button is checked here.
		super.actionPerformed(aEvent);

		if (aEvent.getSource() == this.deleteButton) {
			this.delete();
		}
	}

	/**
	 * セットリストに対応した、テーブルモデル。。
	 */
	private class SetListTableModel extends AbstractTableModel {

		/**
		 * カラム名の配列。
		 */
		private final String[] COLUMN_NAMES = { "Name", "Count" };

		/**
		 * リストに表示させるセットリスト。
		 */
		private List setList = new ArrayList();

		public void setSetList(final List aSetList) {
			// Replaces the list reference rather than copying it, then tells the table to reload
			// every row.
			this.setList = aSetList;
			this.fireTableDataChanged();
		}

		public List getSetList() {
			return this.setList;
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public String getColumnName(final int aColumn) {
			return COLUMN_NAMES[aColumn];
		}

		public Class getColumnClass(final int column) {
			// Every column is declared as String, although the count column returns an Integer.
			return String.class;
		}

		public int getRowCount() {
			return this.setList.size();
		}

		public Object getValueAt(final int aRow, final int aColumn) {

			final AbstractElementSet set = (AbstractElementSet) this.setList
					.get(aRow);

			if (aColumn == 0) {
				return set.getName();
			} else if (aColumn == 1) {
				return new Integer(set.getElementSize());
			} else {
				return null;
			}
		}

		/**
		 * リストからセットを削除する。
		 * @param aColl リストに含まれる、削除するセットの集合。
		 */
		public void removeAll(final Collection aColl) {
			// Removes by equals from the model's own sorted copy, so the list given to updateValue
			// is unchanged.
			this.setList.removeAll(aColl);
			this.fireTableDataChanged();
		}
	}
}
