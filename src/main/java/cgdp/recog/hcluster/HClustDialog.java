package cgdp.recog.hcluster;

import cgdp.recog.calc.CoefType;
import cgdp.recog.calc.DistanceComboBox;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Condition of the phylogenetic pattern clustering (PhyloPatClust) of the current cluster table:
 * the thresholds of ExecClustering (minimum number of organisms, cutoff, miss distance ratio,
 * probability cutoff, type of distance), the clusters to use and whether a cached result may be
 * used. The target (cluster or sub cluster) is the cluster mode the item was started in.
 */
public class HClustDialog extends JDialog implements ActionListener {

	private JTextField minExistField = new JTextField(8);

	private JTextField cutoffField = new JTextField(8);

	private JTextField missDistRatioField = new JTextField(8);

	private JTextField probCutoffField = new JTextField(8);

	private DistanceComboBox distanceComboBox = new DistanceComboBox();

	private JCheckBox filteredCheckBox = new JCheckBox("Only the clusters shown (after filtering)");

	private JCheckBox useCacheCheckBox = new JCheckBox("Use the saved result of the same condition");

	private JButton okButton = new JButton("OK");

	private JButton cancelButton = new JButton("Cancel");

	private HClustCondition condition;

	/**
	 * Starts true, so closing the window counts as cancel; only OK with valid values clears it.
	 */
	private boolean canceled = true;

	HClustDialog(Frame owner, HClustCondition condition) {
		// Modal, so setVisible in showDialog blocks until the dialog is hidden.
		super(owner, condition.getLabel(), true);
		this.condition = condition;

		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.add(new JLabel("Target"));
		// The target is shown only, not edited; it comes from the cluster mode the condition was
		// made for.
		fields.add(new JLabel(condition.isModeCluster() ? ClusterMode.NAME_CLUSTER : ClusterMode.NAME_SUBClUSTER));
		addField(fields, "Minimum number of organisms", minExistField, String.valueOf(condition.getMinExist()));
		addField(fields, "Cut off", cutoffField, String.valueOf(condition.getCutoff()));
		addField(fields, "Miss distance ratio", missDistRatioField, String.valueOf(condition.getMissDistRatio()));
		addField(fields, "Probability cutoff", probCutoffField, String.valueOf(condition.getProbabilityCutoff()));
		fields.add(new JLabel("Type of distance"));
		distanceComboBox.setSelectedItem(CoefType.getTypeDistanceKey2NameForHClust(condition.getDistType()));
		fields.add(distanceComboBox);
		filteredCheckBox.setSelected(condition.isTargetFilteredClusterList());
		useCacheCheckBox.setSelected(condition.isUseCache());

		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		center.add(fields, BorderLayout.NORTH);
		JPanel checks = new JPanel(new GridLayout(0, 1));
		checks.add(filteredCheckBox);
		checks.add(useCacheCheckBox);
		center.add(checks, BorderLayout.SOUTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	private static void addField(JPanel panel, String label, JTextField field, String value) {
		panel.add(new JLabel(label));
		field.setText(value);
		panel.add(field);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// Invalid input keeps the dialog open.
			if (!updateCondition()) {
				return;
			}
			canceled = false;
		}
		setVisible(false);
	}

	/**
	 * Sets the values of the fields to the condition.
	 * @return false (after a message) if a value is not a number or out of its range
	 */
	private boolean updateCondition() {
		int minExist;
		double cutoff;
		double missDistRatio;
		double probCutoff;
		try {
			// Spaces around a value are allowed; an empty field fails parsing and shows "Input a
			// number."
			minExist = Integer.parseInt(minExistField.getText().trim());
			cutoff = Double.parseDouble(cutoffField.getText().trim());
			missDistRatio = Double.parseDouble(missDistRatioField.getText().trim());
			probCutoff = Double.parseDouble(probCutoffField.getText().trim());
		} catch (NumberFormatException ex) {
			MessageManager.showErrorMessage(this, "Input a number.");
			return false;
		}
		// The minimum number of organisms must be at least 1, and the other three above 0.
		if (minExist < 1 || cutoff <= 0 || missDistRatio <= 0 || probCutoff <= 0) {
			MessageManager.showErrorMessage(this, "Input a positive number.");
			return false;
		}
		// The condition changes only after every value has passed, so a rejected input leaves it
		// as it was.
		condition.setMinExist(minExist);
		condition.setCutoff(cutoff);
		condition.setMissDistRatio(missDistRatio);
		condition.setProbabilityCutoff(probCutoff);
		condition.setDistType(distanceComboBox.getDistTypeForHClust());
		condition.setTargetFilteredClusterList(filteredCheckBox.isSelected());
		condition.setUseCache(useCacheCheckBox.isSelected());
		return true;
	}

	/**
	 * Shows the condition of a clustering of the table in the cluster mode.
	 * @return the condition, null if canceled
	 */
	public static HClustCondition showDialog(Component owner, ClusterTbl clusterTbl, int clusterMode) {
		// A new condition is made on each call; the table's last condition supplies only its
		// starting values.
		HClustCondition condition = HClustExecuter.createCondition(clusterTbl, clusterMode);
		// An owner that is not a Frame leaves the dialog without an owner.
		HClustDialog dialog = new HClustDialog(owner instanceof Frame ? (Frame) owner : null, condition);
		dialog.setVisible(true);
		// The result flag is still read after dispose.
		dialog.dispose();
		return dialog.canceled ? null : condition;
	}
}
