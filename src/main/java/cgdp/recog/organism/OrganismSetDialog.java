/*
 * Modal dialog that collects the name of an organism set and, through the option panel, whether a
 * new set is made or an existing one is added to or overwritten. One updateValue overload prepares
 * creation: it proposes an unused name, shows the options and hides the organism table. The other
 * prepares editing of a given set: it hides the options, forces new mode, and fills the table with
 * that set's organisms. Sets loaded from the destination feed name suggestions and duplicate
 * checks, while the combo box lists the sets of the shared OrganismSetGroup. Callers read the
 * outcome through getOrganismSetName, getOrganismList and the isNew, isAdd and isOverwrite
 * queries.
 */
package cgdp.recog.organism;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.OverwriteAddOptionPanel;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class OrganismSetDialog extends AbstractApplyDialog {
	/**
	 * Used when loading the destination's sets fails; allOrganismSetList then keeps whatever it
	 * held before.
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(OrganismSetDialog.class);

	private static final String TITLE = "Organism Set";

	private FocusTextField nameTextField;
	/**
	 * Lists names from the shared OrganismSetGroup and is shown instead of the name field whenever
	 * the option panel is not in new mode.
	 */
	private JComboBox organismSetConboBox;
	private JLabel optionTitleLabel;
	private OverwriteAddOptionPanel optionPanel;
	private JPanel listPanel;
	private JTable organismTable;
	private JButton deleteButton;

	/**
	 * Set only by the edit overload of updateValue; check lets a new-mode name match an existing
	 * set only when it equals this set's own name.
	 */
	private OrganismSet targetOrganismSet;

	// all organism sets loaded from the destination
	private List allOrganismSetList = new ArrayList();

	public OrganismSetDialog(Frame owner) {
		super(owner);
		createComponents();
	}

	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		setResizable(false);

		JLabel label = new JLabel("Name");
		nameTextField = new FocusTextField(30);
		organismSetConboBox = new JComboBox();
		organismSetConboBox.setVisible(false);
		optionTitleLabel = new JLabel("Target");
		// Each mode switch re-runs setVisibleNameField, so the text field and combo box swap as
		// the user picks new, add or overwrite.
		optionPanel = new OverwriteAddOptionPanel() {
			protected void processNew() {
				OrganismSetDialog.this.setVisibleNameField();
			}

			protected void processAdd() {
				OrganismSetDialog.this.setVisibleNameField();
			}

			protected void processOverwrite() {
				OrganismSetDialog.this.setVisibleNameField();
			}
		};
		listPanel = createListPanel();

		getContentPane().setLayout(new GridBagLayout());

		// Column 0 holds labels; the name field in column 1 and the combo box in column 2 share
		// row 0, and only one of them is visible at a time.
		getContentPane().add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 15, 15, 5), 0, 0));
		getContentPane().add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 15), 0, 0));
		getContentPane().add(organismSetConboBox, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 5, 15), 0, 0));

		getContentPane().add(optionTitleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 15, 15, 5), 0, 0));
		getContentPane().add(optionPanel, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 15, 15), 0, 0));

		getContentPane().add(listPanel, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 15, 5, 15), 0, 0));

		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));

		// Sizes the dialog to its initial components before centering it on the owner.
		pack();
		setLocationRelativeTo(getParent());
	}

	private JPanel createListPanel() {
		OrganismTableModel model = new OrganismTableModel();
		organismTable = new JTable(model);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		JScrollPane scrollPane = new JScrollPane(organismTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The viewport has a fixed 300x150 preferred size, so a long organism list scrolls instead
		// of growing the dialog.
		scrollPane.getViewport().setPreferredSize(new Dimension(300, 150));
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(deleteButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}

	/**
	 * The table is always built with an OrganismTableModel in createListPanel, so this cast holds.
	 */
	private OrganismTableModel getOrganismTableModel() {
		return (OrganismTableModel) organismTable.getModel();
	}

	/**
	 * prepare dialog to create new organism set.
	 * 
	 * @param destinationFilepath
	 */
	public void updateValue(String destinationFilepath) {
		// set new organism set name.
		String snpSetName = createOrganismSetName();
		nameTextField.setText(snpSetName);
		// set view of option panel.
		optionTitleLabel.setVisible(true);
		optionPanel.setVisible(true);
		// load overwriteable organism set.
		setAllOrganismSetList(destinationFilepath);

		// set existing organism set item to combo box.
		updateOrganismSetItem();
		// set view of object to edit or new.
		setVisibleNameField();
		// set hide organism list.
		setVisibleOrganismList(false);

		// Re-packs because the option panel, list panel and name controls may have changed
		// visibility, and the dialog cannot be resized by the user.
		pack();
	}

	/**
	 * prepare dialog to edit organism set.
	 * 
	 * @param organismSet
	 * @param destinationFilepath
	 */
	public void updateValue(OrganismSet organismSet, String destinationFilepath) {
		targetOrganismSet = organismSet;
		// set organism set name.
		String organismSetName = organismSet.getName();
		nameTextField.setText(organismSetName);
		// set hide option panel.
		optionTitleLabel.setVisible(false);
		optionPanel.setVisible(false);
		// Forcing new mode shows the name text field and makes getOrganismSetName read it, so
		// editing renames through the text field.
		optionPanel.setNew();
		// load organism sets for the organism set name check.
		setAllOrganismSetList(destinationFilepath);

		// set existing organism set item to combo box.
		updateOrganismSetItem();
		// set view of object to edit or new.
		setVisibleNameField();
		// set show organism list.
		setVisibleOrganismList(true);
		// Loads the set's organisms into the table; deletions made there change what
		// getOrganismList returns.
		updateOrganismList(organismSet);

		pack();
	}

	private void setAllOrganismSetList(String destinationFilepath) {
		try {
			// A missing destination file yields an empty list rather than an exception.
			allOrganismSetList = OrganismSetGroup.importOrganismSetList(destinationFilepath);
		} catch (Exception e) {
			logger.warn("Fail to load cluster set. " + destinationFilepath, e);
		}
	}

	/**
	 * Collects the names of the sets loaded from the destination, not of the shared group;
	 * repeated names collapse into one entry.
	 */
	private Set createAllClusterSetNameSet() {
		Set set = new HashSet();
		for (Iterator it = allOrganismSetList.iterator(); it.hasNext();) {
			OrganismSet organismSet = (OrganismSet) it.next();
			set.add(organismSet.getName());
		}

		return set;
	}

	/**
	 * @return the first "Organism Set N" name not used yet
	 */
	private String createOrganismSetName() {
		// Counts up from 1 until a name is free: with "Organism Set 1" and "Organism Set 2" taken
		// it returns "Organism Set 3", and with no sets it returns "Organism Set 1". The loop ends
		// because the name set is finite.
		Set organismSet = createAllClusterSetNameSet();
		int number = 1;
		String base = "Organism Set ";

		while (true) {
			String newName = base + number;
			if (!organismSet.contains(newName)) {
				return newName;
			}
			number++;
		}
	}

	/**
	 * controll the display of combo box and text field.
	 */
	private void setVisibleNameField() {
		nameTextField.setVisible(optionPanel.isNew());
		organismSetConboBox.setVisible(!optionPanel.isNew());
	}

	/**
	 * controll the display of organism list.
	 * 
	 * @param visible
	 */
	private void setVisibleOrganismList(boolean visible) {
		listPanel.setVisible(visible);
	}

	/**
	 * update organism list dialog.
	 * 
	 * @param orgasmSet
	 */
	private void updateOrganismList(OrganismSet orgasmSet) {
		List organismList = orgasmSet.getOrganismList();
		getOrganismTableModel().setOrganismList(organismList);
	}

	private void updateOrganismSetItem() {
		organismSetConboBox.removeAllItems();
		// Names come from the in-memory shared group, not from allOrganismSetList.
		List organismSetList = OrganismSetGroup.getInstance().getOrganismSetList();

		for (Iterator it = organismSetList.iterator(); it.hasNext();) {
			OrganismSet set = (OrganismSet) it.next();
			organismSetConboBox.addItem(set.getName());
		}
	}

	/**
	 * In new mode the typed name is returned; in add or overwrite mode it is the selected combo
	 * entry, which is null when the combo box is empty.
	 */
	public String getOrganismSetName() {
		if (isNew()) {
			return getOrganismSetNameNew();
		}

		return getOrganismSetNameOther();
	}

	public List getOrganismList() {
		return getOrganismTableModel().getOrganismList();
	}

	private String getOrganismSetNameNew() {
		return nameTextField.getText();
	}

	private String getOrganismSetNameOther() {
		return (String) organismSetConboBox.getSelectedItem();
	}

	public boolean isNew() {
		return optionPanel.isNew();
	}

	public boolean isOverwrite() {
		return optionPanel.isOverwrite();
	}

	public boolean isAdd() {
		return optionPanel.isAdd();
	}

	/**
	 * Validation happens here because apply always returns true. For example, with no target set
	 * and "Organism Set 1" on the destination, entering that name fails, while editing set "A" and
	 * keeping the name "A" passes because it equals the target's name.
	 */
	protected boolean check() {
		if (StringTool.isNull(getOrganismSetName())) {
			MessageManager.showErrorMessage(this, "Input name.");

			return false;
		}

		// check whether the name is the same as an existing organism set name.
		if (isNew() && createAllClusterSetNameSet().contains(getOrganismSetNameNew())) {
			// the edited organism set may keep its own name.
			if (targetOrganismSet == null
					|| (targetOrganismSet != null && !targetOrganismSet.equalsName(getOrganismSetNameNew()))) {
				MessageManager.showErrorMessage(this, new String[] { "You have already made organism set ["
						+ getOrganismSetName() + "].", "Input the another name." });

				return false;
			}
		}

		// The base class validation runs only after the name checks pass.
		return super.check();
	}

	/**
	 * Stores nothing; callers pull the entered values from the getters.
	 */
	protected boolean apply() {
		return true;
	}

	private void delete() {
		int[] selectedRows = organismTable.getSelectedRows();
		// With no selection the table is left unchanged; otherwise all selected rows go to the
		// model in one call.
		if (selectedRows == null || selectedRows.length == 0) {
			return;
		}
		getOrganismTableModel().remove(selectedRows);
	}

	public void actionPerformed(ActionEvent event) {
		// Base handling runs first for every event; the delete button additionally removes the
		// selected rows.
		super.actionPerformed(event);

		if (event.getSource() == deleteButton) {
			delete();
		}

	}

}
