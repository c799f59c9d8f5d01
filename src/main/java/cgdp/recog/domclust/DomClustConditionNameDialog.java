/*
 * Modal dialog that asks the user to name a DomClust condition being saved. The name field is
 * filled with a suggested default. check refuses an empty name or one already in conditionNameSet
 * and shows an error message. apply always accepts. The caller reads the entered text through
 * getConditionName.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.JLabel;

/**
 * Get name of domclust condition.
 */
class DomClustConditionNameDialog extends AbstractApplyDialog {

	/** Name. */
	private FocusTextField nameTextField;

	/** Name set. */
	private Set conditionNameSet;

	/**
	 * Constructor.
	 * 
	 * @param defaultName
	 */
	DomClustConditionNameDialog(Dialog parent, String defaultName,
			Set conditionNameSet) {
		super(parent);
		this.conditionNameSet = conditionNameSet;

		// Builds the whole interface at construction, with the default name already in the text
		// field.
		createComponents(defaultName);
	}

	/**
	 * Create components.
	 */
	private void createComponents(String defaultName) {
		setTitle("Save domclust condition");

		// Being modal, showing the dialog blocks its caller until the dialog is closed.
		setModal(true);

		setResizable(false);

		JLabel nameLabel = new JLabel("DomClust condition name");

		this.nameTextField = new FocusTextField(defaultName);
		this.nameTextField.setColumns(30);

		getContentPane().setLayout(new GridBagLayout());

		// The label sits in column 0. The text field in column 1 has weightx 1.0 and HORIZONTAL
		// fill, so it takes any extra width. The button panel on the next row spans both columns.
		getContentPane().add(nameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 10, 10), 1, 0));
		getContentPane().add(this.nameTextField,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 10, 10), 1, 0));

		getContentPane().add(getButtonPanel(),
				new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 10, 10, 10), 0, 0));

		// pack runs before setLocationRelativeTo so the final size is known when the dialog is
		// centred on its parent.
		pack();

		// Locate center
		setLocationRelativeTo(getParent());
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean apply() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean check() {
		String name = this.nameTextField.getText();

		// Whether a name counts as empty is decided by StringTool.isNull.
		if (StringTool.isNull(name)) {
			MessageManager
					.showErrorMessage(this, "Input domclust condition name.");
			return false;
		}

		// The untrimmed text is looked up in conditionNameSet, so only a name equal to an existing
		// entry is refused as a duplicate.
		if (this.conditionNameSet.contains(name)) {
			MessageManager.showErrorMessage(this,
					"Condition name is duplicated.");
			return false;
		}

		return true;
	}

	/**
	 * Get condition name.
	 * 
	 * @return condition name
	 */
	String getConditionName() {
		// Returns the raw field text, the same untrimmed value check validated.
		return this.nameTextField.getText();
	}
}
