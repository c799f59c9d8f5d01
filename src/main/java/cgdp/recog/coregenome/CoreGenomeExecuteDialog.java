/*
 * Builds a modal dialog whose fields start from a new CoreGenomeAlignmentCondition's defaults: an
 * organism chooser, three sliders, four text fields and a species-group check box. check()
 * validates exactly the text that createCondition() later parses, so createCondition() can only be
 * relied on after check() has passed. apply() builds the condition, hides the dialog and passes
 * the condition to mediator.alignCoreGenome().
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.OrganismNamePanel;
import cgdp.recog.organism.OrganismSelectPanel;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that sets up a core genome alignment (CoreAligner) of the loaded clustering: the
 * organisms to view and the reference, the conservation ratios, the window size and the other
 * aligner parameters. Run hands the condition to the mediator, which runs it on the server.
 */
public class CoreGenomeExecuteDialog extends AbstractApplyDialog {
	private static final String TITLE = "Core Genome Alignment(CoreAligner)";

	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	/** Defaults of the fields. */
	private CoreGenomeAlignmentCondition defaults = new CoreGenomeAlignmentCondition();

	private OrganismSelectPanel organismSelectPanel;
	private OrganismNamePanel organismNamePanel;
	private SliderTextPanel orthologRatePanel;
	private SliderTextPanel connectionRatePanel;
	private SliderTextPanel windowSizePanel;
	private JTextField minSpCovField;
	private JTextField spCovRegCutField;
	private JTextField spCovSpRatioField;
	private JTextField minClustSizField;
	private JTextField otherOptionsField;
	private JCheckBox useSpGroupCheckBox;

	/**
	 * clusterTbl supplies both the organisms listed in the chooser and the ids and name copied
	 * into the condition.
	 */
	public CoreGenomeExecuteDialog(Frame parent, MediatorImpl mediator, ClusterTbl clusterTbl) {
		super(parent);
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		createComponent();
	}

	private void createComponent() {
		setTitle(TITLE);
		setModal(true);
		// The base dialog's apply button is shown as Run.
		setApplyButtonName("Run");

		// Every organism of the clustering is shown at first; the first one is the reference.
		organismSelectPanel = new OrganismSelectPanel(new ArrayList(), clusterTbl.getOrganismList(), null, true);
		// The naming panel starts from the defaults' name type and strain flag, and
		// createCondition() reads both back.
		organismNamePanel = new OrganismNamePanel(defaults.getOrganismNameType());
		organismNamePanel.setAddStrainToName(defaults.isAddStrainToName());

		JPanel settingPanel = new JPanel(new GridBagLayout());
		// Row 0 holds the organism chooser at full width, row 1 holds the rate panel and the
		// other-parameters panel side by side, and row 2 holds the naming panel.
		settingPanel.add(organismSelectPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		settingPanel.add(createRatePanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 5), 0, 0));
		settingPanel.add(createOtherPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
		settingPanel.add(organismNamePanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(settingPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));

		// The dialog is packed before it is positioned, so that it is placed relative to its
		// parent at its final size.
		pack();
		setLocationRelativeTo(getParent());
	}

	private JPanel createRatePanel() {
		// The ratios are shown in percent and sent as fractions.
		orthologRatePanel = SliderTextPanel.createRatioSliderTextPanel();
		// A default fraction such as 0.8 appears as 80 on the slider.
		orthologRatePanel.setValue(defaults.getOrthologRate() * 100);
		connectionRatePanel = SliderTextPanel.createRatioSliderTextPanel();
		connectionRatePanel.setValue(defaults.getConnectionRate() * 100);
		// Same range as the View Change dialog.
		windowSizePanel = new SliderTextPanel();
		// The window size slider is limited to the range 10 to 30.
		windowSizePanel.setMinimum(10);
		windowSizePanel.setMaximum(30);
		windowSizePanel.setValue(defaults.getWindowSize());
		windowSizePanel.setTextColumns(3);
		windowSizePanel.setPaintTicks(true);
		windowSizePanel.setPaintLabels(true);
		windowSizePanel.setLabelTable(10);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Conservation"));
		addRow(panel, 0, "Ratio of conserved genes (%)", orthologRatePanel);
		addRow(panel, 1, "Ratio of conserved connections (%)", connectionRatePanel);
		addRow(panel, 2, "Window size", windowSizePanel);
		return panel;
	}

	private JPanel createOtherPanel() {
		// Each field starts with String.valueOf of its default, which check() can parse back.
		minSpCovField = new JTextField(String.valueOf(defaults.getMinSpCov()), 6);
		spCovRegCutField = new JTextField(String.valueOf(defaults.getSpCovRegCut()), 6);
		spCovSpRatioField = new JTextField(String.valueOf(defaults.getSpCovSpRatio()), 6);
		minClustSizField = new JTextField(String.valueOf(defaults.getMinClustSiz()), 6);
		otherOptionsField = new JTextField(defaults.getOtherOptions(), 12);
		useSpGroupCheckBox = new JCheckBox("Use species groups");
		useSpGroupCheckBox.setSelected(defaults.isUseSpGroup());
		// When the defaults report no species group, the box is disabled, but its selected state
		// is still read by createCondition().
		useSpGroupCheckBox.setEnabled(defaults.isExistSpGroup());

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Other parameters"));
		addRow(panel, 0, "Min. species coverage", minSpCovField);
		addRow(panel, 1, "Species coverage region cutoff", spCovRegCutField);
		addRow(panel, 2, "Species coverage species ratio", spCovSpRatioField);
		addRow(panel, 3, "Min. cluster count", minClustSizField);
		addRow(panel, 4, "Other options", otherOptionsField);
		panel.add(useSpGroupCheckBox, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		return panel;
	}

	/**
	 * The label takes column 0 at its natural width, and the field takes column 1 and receives the
	 * extra width.
	 */
	private static void addRow(JPanel panel, int row, String label, java.awt.Component field) {
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
	}

	/**
	 * Stops the run when no organism is chosen or a number field does not hold a number.
	 */
	protected boolean check() {
		// At least one organism must be selected before any field is checked.
		if (!organismSelectPanel.isExistViewOrganism()) {
			MessageManager.showErrorMessage(this, "Select organism.");
			return false;
		}
		JTextField[] fields = { minSpCovField, spCovRegCutField, spCovSpRatioField };
		for (int i = 0; i < fields.length; i++) {
			try {
				// Text is trimmed here just as in createCondition(), so surrounding spaces pass;
				// the first field that fails gets the focus, and later fields are not checked.
				Double.parseDouble(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				MessageManager.showErrorMessage(this, "Input a number.");
				fields[i].requestFocus();
				return false;
			}
		}
		try {
			// This field must be an integer, so text such as "5.0", which would pass the decimal
			// check above, is rejected here.
			Integer.parseInt(minClustSizField.getText().trim());
		} catch (NumberFormatException e) {
			MessageManager.showErrorMessage(this, "Input an integer.");
			minClustSizField.requestFocus();
			return false;
		}
		if (otherOptionsField.getText().indexOf('&') >= 0 || otherOptionsField.getText().indexOf('=') >= 0) {
			// The options are sent unencoded in the query string (CoreGenomeAlignmentExecuter).
			MessageManager.showErrorMessage(this, "Other options must not contain '&' or '='.");
			otherOptionsField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * The condition of the run: the clustering's id, view id, name and organisms, and the
	 * dialog's values.
	 */
	CoreGenomeAlignmentCondition createCondition() {
		CoreGenomeAlignmentCondition condition = new CoreGenomeAlignmentCondition();
		// The ids and the name are read from clusterTbl when Run is pressed.
		condition.setDomClustId(clusterTbl.getClusterId());
		condition.setClusterViewId(clusterTbl.getClusterViewId());
		condition.setDomClustName(clusterTbl.getDomClustName());
		List viewOrganismList = organismSelectPanel.getTargetOrganismList();
		// setOrganismList receives its own new ArrayList, while setViewOrganismList receives the
		// list the panel returned.
		condition.setOrganismList(new ArrayList(viewOrganismList));
		condition.setViewOrganismList(viewOrganismList);
		condition.setReferenceOrganism(organismSelectPanel.getReferenceOrganism());
		condition.setOrthologRate(orthologRatePanel.getValue() / 100);
		condition.setConnectionRate(connectionRatePanel.getValue() / 100);
		// The cast drops any fractional part of the slider value.
		condition.setWindowSize((int) windowSizePanel.getValue());
		// These parses succeed only because check() has already accepted the same trimmed text.
		condition.setMinSpCov(Double.parseDouble(minSpCovField.getText().trim()));
		condition.setSpCovRegCut(Double.parseDouble(spCovRegCutField.getText().trim()));
		condition.setSpCovSpRatio(Double.parseDouble(spCovSpRatioField.getText().trim()));
		condition.setMinClustSiz(Integer.parseInt(minClustSizField.getText().trim()));
		condition.setOtherOptions(otherOptionsField.getText().trim());
		condition.setUseSpGroup(useSpGroupCheckBox.isSelected());
		condition.setOrganismNameType(organismNamePanel.getOrganismNameType());
		condition.setAddStrainToName(organismNamePanel.isAddStrainToName());
		return condition;
	}

	protected boolean apply() {
		CoreGenomeAlignmentCondition condition = createCondition();
		// The dialog is hidden before the run starts, as in the View Change dialog.
		setVisible(false);
		mediator.alignCoreGenome(condition);
		return true;
	}
}
