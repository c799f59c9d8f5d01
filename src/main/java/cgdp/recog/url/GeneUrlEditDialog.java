package cgdp.recog.url;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The dialog for editing the gene URL.
 * 
 */

class GeneUrlEditDialog extends AbstractApplyDialog {

	/**
	 * The singleton dialog for editing the gene URL
	 */
	private static GeneUrlEditDialog GENE_URL_EDIT_DIALOG;

	/**
	 * The title of the dialog.
	 */
	private static final String TITLE = "Edit URL";

	/**
	 * A text field for inputting the name of URL.
	 */
	private FocusTextField nameTextField;

	/**
	 * A text field for inputting the URL template.
	 */
	private FocusTextField urlTextField;

	/**
	 * The table for editing key information.
	 */
	private JTable keyTable;

	/**
	 * The button for adding a row to the table.
	 */
	private JButton addButton;

	/**
	 * The button for deleting a row from the table.
	 */
	private JButton deleteButton;

	/**
	 * The dialog for input a key.
	 */
	private KeyListDialog keyListDialog;

	/**
	 * The edit target GeneUrl.
	 */
	private GeneUrl targetGeneUrl;

	/**
	 * The list of GeneUrl.
	 */
	private List geneUrlList;

	/**
	 * Constructs new dialog.
	 * 
	 * @param dialog
	 *            The owner of the Dialog.
	 */
	private GeneUrlEditDialog(Dialog dialog) {
		super(dialog);
		createComponents();
		keyListDialog = new KeyListDialog(this);
	}

	/**
	 * Creates the singleton instance.
	 * 
	 * @param dialog
	 *            The owner of the dialog.
	 */
	public static void createInstance(Dialog dialog) {
		// Later calls keep the first owner dialog; the owner passed here is then ignored.
		if (GENE_URL_EDIT_DIALOG != null) {
			// Already created.
			return;
		}
		GENE_URL_EDIT_DIALOG = new GeneUrlEditDialog(dialog);
	}

	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance of the GeneUrlEditDialog class.
	 */
	public static GeneUrlEditDialog getInstance() {
		return GENE_URL_EDIT_DIALOG;
	}

	/**
	 * Creates components.
	 */
	private void createComponents() {
		setTitle(TITLE);
		// Modal, so callers block until the user closes the dialog.
		setModal(true);

		JLabel nameLabel = new JLabel("Name");
		nameTextField = new FocusTextField();

		JLabel urlLabel = new JLabel("URL");
		urlTextField = new FocusTextField();

		JLabel keyLabel = new JLabel("Key");
		JPanel keyPanel = createKeyPanel();

		getContentPane().setLayout(new GridBagLayout());
		getContentPane()
				.add(
						nameLabel,
						new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(10, 10, 0,
										10), 0, 0));
		getContentPane()
				.add(
						nameTextField,
						new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(10,
										0, 0, 10), 0, 0));
		getContentPane()
				.add(
						urlLabel,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(10, 10, 0,
										10), 0, 0));
		getContentPane()
				.add(
						urlTextField,
						new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(10,
										0, 0, 10), 0, 0));
		getContentPane()
				.add(
						keyLabel,
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE, new Insets(10, 10, 0,
										10), 0, 0));
		getContentPane()
				.add(
						keyPanel,
						new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
								GridBagConstraints.WEST,
								GridBagConstraints.BOTH, new Insets(10, 0, 0,
										10), 0, 0));
		getContentPane()
				.add(
						getButtonPanel(),
						new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.NONE, new Insets(10, 10, 10,
										10), 0, 0));

		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * Creates the key panel.
	 * 
	 * @return Created panel.
	 */
	private JPanel createKeyPanel() {
		keyTable = new JTable(new KeyTableModel());
		keyTable.setRowHeight(20);
		keyTable.setTableHeader(null);

		JScrollPane keyScrollPane = new JScrollPane(keyTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		keyScrollPane.setPreferredSize(new Dimension(200, 80));

		addButton = new JButton("Add");
		addButton.addActionListener(this);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 0), 0, 0));
		buttonPanel.add(deleteButton, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));

		JPanel keyPanel = new JPanel();
		keyPanel.setLayout(new GridBagLayout());
		keyPanel.add(keyScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 10), 0, 0));
		keyPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 10), 0, 0));

		return keyPanel;
	}

	/**
	 * Updates the view.
	 * 
	 * @param targetGeneUrl
	 *            The edit target GeneUrl.
	 * @param geneUrlList
	 *            The list of GeneUrl.
	 */
	void updateValue(GeneUrl targetGeneUrl, List geneUrlList) {
		this.targetGeneUrl = targetGeneUrl;
		this.geneUrlList = geneUrlList;

		if (targetGeneUrl == null) {
			nameTextField.setText("");
			urlTextField.setText("");
			// A new URL starts with an empty key list; an existing one gives its own list to the
			// table model, so key edits may reach the target before apply.
			getKeyTableModel().setKeyList(new ArrayList());
		} else {
			nameTextField.setText(targetGeneUrl.getName());
			urlTextField.setText(targetGeneUrl.getUrlTemplate());
			getKeyTableModel().setKeyList(targetGeneUrl.getKeyList());
		}

		// The selectable keys are rebuilt each time so the key chooser reflects the current gene
		// and cluster titles; this adds the cluster titles to the list returned by the gene
		// facade.
		List keyList = GeneInfoFacade.getGeneInfoTitleList();
		keyList.addAll(ClusterInfoFacade.createSelectableClusterInfoTitleList());
		keyListDialog.updateValue(keyList);
	}

	/**
	 * Checks input value.
	 * 
	 * @return If it is false,the value is invalid.
	 */
	protected boolean check() {

		if (StringTool.isNull(getName())) {
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}

		if (StringTool.isNull(getUrlTemplate())) {
			MessageManager.showErrorMessage(this, "Input URL.");
			return false;
		}

		// The template must hold exactly "#1".."#n" for the n keys in the table.
		if (!getGeneUrl().validatePlaceHolder()) {
			MessageManager.showErrorMessage(this, "Key is not correct.");
			return false;
		}

		// Names must be unique; a match is allowed only when editing the URL that already has that
		// name.
		for (Iterator i = geneUrlList.iterator(); i.hasNext();) {
			GeneUrl geneUrl = (GeneUrl) i.next();

			if (geneUrl.getName().equals(getName())) {
				boolean targetGeneUrlNull = (targetGeneUrl == null);
				boolean sameName = (targetGeneUrl != null)
						&& targetGeneUrl.getName().equals(getName());

				// Only the edit target itself may keep its name.
				if (targetGeneUrlNull || !sameName) {
					MessageManager.showErrorMessage(this,
							"Duplication name. [" + getName() + "]");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Invoked when <code>apply</code> method is called.
	 * 
	 * @return If it is false, the execution is interrupted.
	 */
	protected boolean apply() {
		return true;
	}

	/**
	 * Gets the name of URL.
	 * 
	 * @return The name of URL.
	 */
	public String getName() {
		return nameTextField.getText();
	}

	/**
	 * Gets the URL template.
	 * 
	 * @return The URL template.
	 */
	public String getUrlTemplate() {
		return urlTextField.getText();
	}

	/**
	 * Gets the list of keys.
	 * 
	 * @return The list of keys.
	 */
	public List getKeyList() {
		return getKeyTableModel().getKeyList();
	}

	/**
	 * Returns the GeneUrl represented by this dialog.
	 * 
	 * @return The GeneUrl represented by this dialog.
	 */
	public GeneUrl getGeneUrl() {
		GeneUrl geneUrl = new GeneUrl();
		geneUrl.setName(getName());
		geneUrl.setUrlTemplate(getUrlTemplate());
		geneUrl.setKeyList(getKeyList());
		if (targetGeneUrl != null) {
			// A new URL keeps def false; an edited one keeps the default flag of its target.
			geneUrl.setDef(targetGeneUrl.isDef());
		}

		return geneUrl;
	}

	/**
	 * Gets the table model.
	 * 
	 * @return The table model.
	 */
	private KeyTableModel getKeyTableModel() {
		return (KeyTableModel) keyTable.getModel();
	}

	/**
	 * Executes the operation for adding a key to the end of the list.
	 */
	private void add() {
		// The key dialog is modal, so this returns only after the user closes it.
		keyListDialog.setVisible(true);
		if (keyListDialog.isCanceled()) {
			return;
		}

		AbstractInfoTitle key = keyListDialog.getKey();
		getKeyTableModel().add(key);
	}

	/**
	 * Execute the operation for deleting selected keys.
	 */
	private void delete() {
		int[] selectedRows = keyTable.getSelectedRows();

		if (selectedRows == null || selectedRows.length == 0) {
			return;
		}

		KeyTableModel tableModel = getKeyTableModel();

		// The rows are removed upward here.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			tableModel.remove(selectedRows[i]);
		}
	}

	/**
	 * Called when a action event occurs.
	 * 
	 * @param event
	 *            The event.
	 */
	public void actionPerformed(ActionEvent event) {
		// The parent handles its own buttons first; the add and delete buttons are handled here.
		super.actionPerformed(event);

		if (event.getSource() == addButton) {
			add();
		} else if (event.getSource() == deleteButton) {
			delete();
		}
	}

	/**
	 * The dialog for key list.
	 * 
	 */
	private class KeyListDialog extends AbstractApplyDialog {

		/**
		 * A combo box for key.
		 */
		private JComboBox keyComboBox;

		/**
		 * A list of keys.
		 */
		private List keyList;

		/**
		 * Constructs a new instance.
		 * 
		 * @param owner
		 *            The owner of this dialog.
		 */
		public KeyListDialog(Dialog owner) {
			super(owner);
			createComponents();
		}

		/**
		 * Creates components.
		 */
		private void createComponents() {

			setTitle(TITLE);
			setModal(true);
			setResizable(false);

			JLabel keyLabel = new JLabel("Key");
			keyComboBox = new JComboBox();

			getContentPane().setLayout(new GridBagLayout());
			getContentPane().add(
					keyLabel,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(10, 10, 10, 10),
							0, 0));
			getContentPane().add(
					keyComboBox,
					new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(10, 0,
									10, 10), 0, 0));

			getContentPane()
					.add(
							getButtonPanel(),
							new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(10, 10,
											10, 10), 0, 0));

			pack();
			setLocationRelativeTo(getParent());
		}

		/**
		 * Updates the view.
		 * 
		 * @param keyList
		 *            A list of keys.
		 */
		public void updateValue(List keyList) {
			this.keyList = keyList;

			// The previous selection is restored by name after the list is rebuilt; if the name is
			// gone, the first item is selected.
			String selectedKey = (String) keyComboBox.getSelectedItem();

			keyComboBox.removeAllItems();
			int index = 0;
			int selectedIndex = 0;
			for (Iterator i = keyList.iterator(); i.hasNext();) {
				AbstractInfoTitle keyTitle = (AbstractInfoTitle) i.next();

				keyComboBox.addItem(keyTitle.getName());

				if (keyTitle.getName().equals(selectedKey)) {
					selectedIndex = index;
				}
				index++;
			}

			// An empty key list leaves index 0 on an empty combo box, which throws.
			keyComboBox.setSelectedIndex(selectedIndex);
		}

		/**
		 * Invoked when <code>apply</code> method is called.
		 * 
		 * @return If it is false, the execution is interrupted.
		 */
		protected boolean apply() {
			return true;
		}

		/**
		 * Returns the selected key.
		 * 
		 * @return The selected key.
		 */
		public AbstractInfoTitle getKey() {
			int selectedIndex = keyComboBox.getSelectedIndex();
			// The combo box items are added in keyList order, so the selected index maps straight
			// into keyList.
			return (AbstractInfoTitle) keyList.get(selectedIndex);
		}
	}
}
