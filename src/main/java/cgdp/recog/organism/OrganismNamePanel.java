/*
 * Swing panel that edits two organism-name display options. Two radio buttons in one ButtonGroup
 * choose the name type, and a check box says whether the strain is added. Both constructors build
 * the components first and then select a starting type, so one button is selected from the start.
 * Callers read and write the state through the getter and setter pairs, and no other copy of it is
 * kept.
 */
package cgdp.recog.organism;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Options of the organism name display: full name or abbreviation, and whether the strain is
 * added.
 */
public class OrganismNamePanel extends JPanel {

	private JRadioButton normalButton;
	private JRadioButton abbrevButton;
	private JCheckBox strainCheckBox;

	public OrganismNamePanel() {
		// Delegates so that the default type from OrganismViewModel decides which button starts
		// selected.
		this(OrganismViewModel.DEFAULT_ORGANISM_NAME_TYPE);
	}

	/**
	 * @param organismNameType the name type selected first
	 */
	public OrganismNamePanel(int organismNameType) {
		// Order matters: setOrganismNameType touches the buttons, which stay null until
		// createComponents has made them.
		createComponents();
		setOrganismNameType(organismNameType);
	}

	private void createComponents() {
		normalButton = new JRadioButton("Organism name");
		abbrevButton = new JRadioButton("Abbreviation");
		ButtonGroup group = new ButtonGroup();
		group.add(normalButton);
		group.add(abbrevButton);
		strainCheckBox = new JCheckBox("Add strain");

		setBorder(BorderFactory.createTitledBorder("Organism name"));
		setLayout(new GridBagLayout());
		add(normalButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		add(abbrevButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		// Only this last row has a vertical weight of 1.0, so spare height collects below the
		// check box and the three rows stay packed at the top.
		add(strainCheckBox, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
	}

	/**
	 * Reads the buttons instead of a stored field, so anything other than the normal button being
	 * selected maps to ABBREV.
	 */
	public int getOrganismNameType() {
		if (normalButton.isSelected()) {
			return OrganismNameType.NORMAL;
		}
		return OrganismNameType.ABBREV;
	}

	/**
	 * A type other than normal selects the abbreviation.
	 */
	public void setOrganismNameType(int organismNameType) {
		// For example, passing 2, or an unknown value such as 0, selects the abbreviation button.
		if (OrganismNameType.isOrganismNameTypeNormal(organismNameType)) {
			normalButton.setSelected(true);
		} else {
			abbrevButton.setSelected(true);
		}
	}

	public boolean isAddStrainToName() {
		return strainCheckBox.isSelected();
	}

	public void setAddStrainToName(boolean addStrainToName) {
		strainCheckBox.setSelected(addStrainToName);
	}
}
