/*
 * Modal dialog for changing how the core genome alignment is shown: the shown organisms and the
 * reference, window size, organism name style and ortholog group labels. The controls start from
 * the view model's current settings. check refuses an empty set of shown organisms. apply builds a
 * condition from the view model, fills it from the controls and passes it to the mediator to
 * update the map.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismNamePanel;
import cgdp.recog.organism.OrganismSelectPanel;
import cgdp.recog.ppm.PPMLabelType;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.SliderTextPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class CoreGenomeUpdateDialog extends AbstractApplyDialog {
	private static final String TITLE = "Core Genome Alignment";

	private MediatorImpl mediator;
	private CoreGenomeViewModel coreGenomeViewModel;

	private OrganismSelectPanel organismSelectPanel;
	private OrganismNamePanel organismNamePanel;
	private SliderTextPanel windowSizePanel;
	private JRadioButton clusterIdButton;
	private JRadioButton representativeGeneNameButton;
	private JRadioButton refGeneNameButton;

	public CoreGenomeUpdateDialog(Frame parent, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
		super(parent);

		this.mediator = mediator;
		this.coreGenomeViewModel = coreGenomeViewModel;

		createComponent(coreGenomeViewModel);
	}

	private void createComponent(CoreGenomeViewModel coreGenomeViewModel) {
		setTitle(TITLE);
		setModal(true);

		// Copies the full organism list and removes those already shown, so the two sides of the
		// select panel do not overlap; the view model's own list is not changed.
		List allOrganismList = new ArrayList(coreGenomeViewModel.getOrganismList());
		allOrganismList.removeAll(coreGenomeViewModel.getViewOrganismList());
		organismSelectPanel =
			new OrganismSelectPanel(
				allOrganismList,
				coreGenomeViewModel.getViewOrganismList(),
				null,
				true);
		organismNamePanel = new OrganismNamePanel();

		JPanel settingPanel = new JPanel();
		settingPanel.setLayout(new GridBagLayout());

		// Rows from top to bottom: organism selection (the only row that grows vertically), window
		// size, name options and label choice.
		settingPanel.add(
			organismSelectPanel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		settingPanel.add(
			createWindowSizePanel(),
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0),
				0,
				0));
		settingPanel.add(
			organismNamePanel,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0),
				0,
				0));
		settingPanel.add(
			createOrthologGroupLabelPanel(),
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0),
				0,
				0));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(
			settingPanel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10),
				0,
				0));
		getContentPane().add(
			getButtonPanel(),
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(10, 0, 5, 0),
				0,
				0));

		// Runs only after every panel exists, because it writes into the name panel, the select
		// panel and the label buttons.
		updateValue();

		// The dialog is packed after the values are filled in, so its size fits the final
		// contents; it is then centred on its parent.
		pack();
		setLocationRelativeTo(getParent());
	}
	private JPanel createWindowSizePanel() {
		windowSizePanel = new SliderTextPanel();
		// Window size is limited to the range 10 to 30, starting from the view model's current
		// value.
		windowSizePanel.setMinimum(10);
		windowSizePanel.setMaximum(30);
		windowSizePanel.setValue(coreGenomeViewModel.getWindowSize());
		windowSizePanel.setTextColumns(3);
		windowSizePanel.setPaintTicks(true);
		windowSizePanel.setPaintLabels(true);
		windowSizePanel.setLabelTable(10);

		JPanel panel = new JPanel();
		Border border = BorderFactory.createTitledBorder("Window size");
		panel.setBorder(border);
		panel.setLayout(new GridBagLayout());
		panel.add(
			windowSizePanel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10),
				0,
				0));

		return panel;
	}
	private JPanel createOrthologGroupLabelPanel() {
		clusterIdButton = new JRadioButton("Cluster ID");
		representativeGeneNameButton = new JRadioButton("Representative gene name of the cluster");
		refGeneNameButton = new JRadioButton("Gene name of the reference genome");

		ButtonGroup group = new ButtonGroup();
		group.add(clusterIdButton);
		group.add(representativeGeneNameButton);
		group.add(refGeneNameButton);

		// Reference gene name is preselected; updateValue later moves the selection if the view
		// model's type matches another choice.
		refGeneNameButton.setSelected(true);

		JPanel panel = new JPanel();
		Border border = BorderFactory.createTitledBorder("Label");
		panel.setBorder(border);
		panel.setLayout(new GridBagLayout());
		panel.add(
			clusterIdButton,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10),
				0,
				0));
		panel.add(
			representativeGeneNameButton,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10),
				0,
				0));
		panel.add(
			refGeneNameButton,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10),
				0,
				0));

		return panel;
	}
	private void updateValue() {
		organismNamePanel.setOrganismNameType(coreGenomeViewModel.getOrganismNameType());
		organismNamePanel.setAddStrainToName(coreGenomeViewModel.isAddStrainToName());

		organismSelectPanel.setReferenceOrganism(coreGenomeViewModel.getReferenceOrganism());

		setOrthologGroupLabelType(coreGenomeViewModel.getOrthologGroupLabelType());
	}
	/**
	 * A type that matches none of the three checks leaves the current selection unchanged.
	 */
	private void setOrthologGroupLabelType(int type) {
		if (PPMLabelType.isClusterId(type)) {
			clusterIdButton.setSelected(true);
		} else if (PPMLabelType.isClusterGeneName(type)) {
			representativeGeneNameButton.setSelected(true);
		} else if (PPMLabelType.isRefGeneName(type)) {
			refGeneNameButton.setSelected(true);
		}
	}
	private int getOrthologGroupLabelType() {
		// Cluster id maps to 1, representative gene name to 2 and reference gene name to 3. The
		// value 3 also serves as the fallback.
		int labelType = 3;
		if (clusterIdButton.isSelected()) {
			labelType = 1;
		} else if (representativeGeneNameButton.isSelected()) {
			labelType = 2;
		} else if (refGeneNameButton.isSelected()) {
			labelType = 3;
		}
		return labelType;
	}
	/**
	 * Shows an error and refuses when no organism is chosen for display.
	 */
	protected boolean check() {
		if (!organismSelectPanel.isExistViewOrganism()) {
			MessageManager.showErrorMessage(this, "Select organism.");
			return false;
		}
		return true;
	}
	private int getOrganisnNameType() {
		return organismNamePanel.getOrganismNameType();
	}
	protected boolean apply() {
		// The dialog is hidden before the values are read and the update is handed to the
		// mediator.
		setVisible(false);

		Organism refOrganism = organismSelectPanel.getReferenceOrganism();
		List viewOrganismList = organismSelectPanel.getTargetOrganismList();
		int windowSize = (int)windowSizePanel.getValue();
		int organismNameType = getOrganisnNameType();
		boolean addStrainToName = organismNamePanel.isAddStrainToName();

		// The condition comes from the view model; only the fields set below are filled from the
		// dialog, and anything else stays as the view model created it.
		CoreGenomeAlignmentCondition condition = coreGenomeViewModel.createCoreGenomeAlignmentCondition();
		condition.setReferenceOrganism(refOrganism);
		condition.setViewOrganismList(viewOrganismList);
		condition.setWindowSize(windowSize);
		condition.setOrganismNameType(organismNameType);
		condition.setAddStrainToName(addStrainToName);
		condition.setOrthologGroupLabelType(getOrthologGroupLabelType());
		mediator.updateCoreGenomeMap(coreGenomeViewModel, condition, true);

		// Always returns true; rejecting bad input is left to check.
		return true;
	}
}
