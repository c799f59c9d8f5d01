/*
 * Modal dialog that collects the neighboring-cluster search settings: how many following clusters
 * to compare, the maximum distance at which genes count as neighbors, whether to recalculate on
 * re-sort, and whether to highlight. The distance and count fields are prefilled from the
 * condition held in the shared option table. check rejects a distance that is not a positive
 * integer. apply writes the distance and count back into that shared condition and sends the
 * highlight choice to the cluster table. createNeighboringClustCondition builds a separate
 * condition from the same fields and includes the recalc flag, which apply does not store.
 */
package cgdp.recog.neighbor;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.SliderTextPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * neighborhood cluster search execute{@link JDialog}.
 * 
 */
public class NeighborClustDialog extends AbstractApplyDialog {

	private static final String TITLE = "Neighboring Clusters";

	private SliderTextPanel searchClusterCountPanel;
	private RestrictTextField maxDistSameGroupTextField;
	private JCheckBox recalcCheckBox;
	private JCheckBox hilightCheckBox;

	/**
	 * Used only to receive the highlight choice in apply.
	 */
	private ClusterTbl clusterTbl;

	/**
	 * create.
	 * 
	 * @param owner
	 *            parent.
	 */
	public NeighborClustDialog(Frame owner, ClusterTbl clusterTbl) {
		super(owner);
		this.clusterTbl = clusterTbl;
		createComponents();
	}

	/**
	 * create component.
	 */
	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		setResizable(false);

		// The base dialog's apply and close buttons appear as Run and Cancel.
		setApplyButtonName("Run");
		setCloseButtonName("Cancel");

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(
				createConditionPanel(),
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 10, 0, 10), 0, 0));

		getContentPane().add(
				getButtonPanel(),
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));

		// Runs after createConditionPanel has built the fields it fills, and before pack, so the
		// layout is sized with the filled-in text.
		initValue();

		pack();
		setLocationRelativeTo(getParent());
	}

	private JPanel createConditionPanel() {
		JLabel clusterLabel = new JLabel("Search range of clusters");
		searchClusterCountPanel = new SliderTextPanel();
		// The count is bounded to 1..20 on the panel itself, so check validates only the distance
		// field.
		searchClusterCountPanel.setMinimum(1);
		searchClusterCountPanel.setMaximum(20);
		searchClusterCountPanel.setTextColumns(3);
		searchClusterCountPanel.setPaintTicks(true);
		searchClusterCountPanel.setPaintLabels(true);
		searchClusterCountPanel.setLabelTable(2);

		JLabel maxLabel = new JLabel("Range consider to be neighborhood gene");
		// Free text. getMaxDistSameGroup turns it into an integer, or -1 when it cannot be parsed.
		maxDistSameGroupTextField = new RestrictTextField();

		JPanel recalcPanel = createRecalcPanel();
		JPanel conditionPanel = new JPanel();
		conditionPanel.setLayout(new GridBagLayout());
		conditionPanel.add(clusterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		conditionPanel
				.add(
						searchClusterCountPanel,
						new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(5, 0, 0, 0), 0, 0));
		conditionPanel.add(maxLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		conditionPanel
				.add(
						maxDistSameGroupTextField,
						new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(5, 0, 0, 0), 0, 0));

		// The recalc and highlight rows span both grid columns (gridwidth 2), below the
		// label/field pairs.
		conditionPanel.add(recalcPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		
		conditionPanel.add(createHilighPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		return conditionPanel;
	}

	private JPanel createRecalcPanel() {
		this.recalcCheckBox = new JCheckBox("Recalculate when the table is re-sorted");
		// Starts checked in every new dialog. initValue restores only the distance and count, so
		// an earlier unchecked choice is not remembered here.
		recalcCheckBox.setSelected(true);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(recalcCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		return panel;
	}
	
	private JPanel createHilighPanel() {
		this.hilightCheckBox = new JCheckBox("Hilight Neighboring Gene");
		// Also starts checked each time, for the same reason as the recalc box.
		hilightCheckBox.setSelected(true);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(hilightCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		return panel;
	}

	private void initValue() {
		NeighboringClustCondition condition = OptionTbl.getInstance().getOptionValues()
				.getNeighboringClustCondition();

		// The stored condition starts with NeighboringClustCondition's defaults, 5000 for distance
		// and 5 for count, unless it has been changed since.
		maxDistSameGroupTextField.setText(String.valueOf(condition.getMaxDistSameGroup()));
		searchClusterCountPanel.setValue(condition.getSearchClusterCount());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cgdp.recog.util.AbstractApplyDialog#check()
	 */
	protected boolean check() {
		// One test covers every bad case because non-numeric text, empty text and values beyond
		// int range all come back as -1. For example, "abc" gives -1 and shows the error, "0" is
		// rejected, and "300" passes.
		if (getMaxDistSameGroup() <= 0) {
			MessageManager.showErrorMessage(this.getParent(),
					"Input positive number on \"Range consider to be neighborhood gene\"");
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cgdp.recog.util.AbstractApplyDialog#apply()
	 */
	protected boolean apply() {
		// The shared condition is changed in place, so the next dialog's initValue shows these
		// values. Recalc is not written here.
		NeighboringClustCondition condition = OptionTbl.getInstance().getOptionValues()
				.getNeighboringClustCondition();
		condition.setMaxDistSameGroup(getMaxDistSameGroup());
		condition.setSearchClusterCount(getSearchClusterCount());
		
		// The highlight choice bypasses the condition and goes straight to the cluster table.
		clusterTbl.setHilightNeighboringGene(hilightCheckBox.isSelected());

		return true;
	}

	/**
	 * get search range cluster value.
	 * 
	 * @return search range cluster value.
	 */
	private int getSearchClusterCount() {
		return (int) this.searchClusterCountPanel.getValue();
	}

	/**
	 * Range consider to be neighborhood gene value.
	 * 
	 * @return range value, -1 if it is not a number.
	 */
	private int getMaxDistSameGroup() {
		// -1 is the sentinel that check treats as invalid, since any parse failure leaves it
		// unchanged.
		int max = -1;
		try {
			max = Integer.parseInt(maxDistSameGroupTextField.getText());
		} catch (NumberFormatException ne) {
			// ignore
		}
		return max;
	}

	/**
	 * whether recalculate.
	 * 
	 * @return true if do recalulate.
	 */
	private boolean isRecalc() {
		return this.recalcCheckBox.isSelected();
	}

	/**
	 * create conditions.
	 * 
	 * @return conditions.
	 */
	public NeighboringClustCondition createNeighboringClustCondition() {
		// This is a fresh object, not the shared option-table instance. All three settings come
		// from the dialog, and neededRecalc keeps its default false.
		NeighboringClustCondition condition = new NeighboringClustCondition();
		condition.setSearchClusterCount(getSearchClusterCount());
		condition.setMaxDistSameGroup(getMaxDistSameGroup());
		condition.setRecalc(isRecalc());

		return condition;
	}
}
