/*
 * Modal dialog where the user picks a property, a subset of the shown organisms, a calculation, a
 * level and a name. It then turns those choices into a ClusterInfoConvertCondition. updateValue
 * must run before the dialog is used. It stores the ClusterTbl that createCondition reads for the
 * DomClust ID, rebuilds the organism check boxes and reloads the property list. check validates
 * the inputs and asks ClusterInfoFacade whether the resulting title clashes with existing ones.
 * apply only returns true, so the condition itself is obtained by calling createCondition.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.calc.CalculaterFactory;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.organism.Organism;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 遺伝子系・セル系の数値属性をクラスタ系属性に変換する条件を編集するダイアログです。
 * 変換元の属性、対象生物種、集計方法、レベル（Cluster / SubCluster）と新しい属性名を選び、
 * Apply で {@link ClusterInfoConvertCondition} を作ります（実行は {@link ClusterInfoConverter}）。
 */
public class ClusterInfoConvertDialog extends AbstractApplyDialog {

	/**
	 * CALC_NAMES and CALC_TYPES are parallel arrays. The combo box index picks the entry in
	 * CALC_TYPES, so both must keep the same length and order; index 2, "Min", maps to TYPE_MIN.
	 */
	private static final String[] CALC_NAMES = {"Average", "Max", "Min", "Median", "Sum"};

	private static final int[] CALC_TYPES = {CalculaterFactory.TYPE_AVE, CalculaterFactory.TYPE_MAX,
			CalculaterFactory.TYPE_MIN, CalculaterFactory.TYPE_MEDIAN, CalculaterFactory.TYPE_SUM};

	private ClusterTbl clusterTbl;

	private InfoTitleComboBox infoTitleComboBox = new InfoTitleComboBox();

	private JPanel organismPanel = new JPanel(new GridLayout(0, 1));

	/** 生物種ごとのチェックボックス（生物種コードを名前に持ちます） */
	private List organismCheckBoxList = new ArrayList();

	private JComboBox calcComboBox = new JComboBox(CALC_NAMES);

	/**
	 * Cluster starts selected, which matches the CLUSTER default of the condition. The ButtonGroup
	 * keeps exactly one of the two selected.
	 */
	private JRadioButton clusterRadio = new JRadioButton("Cluster", true);

	private JRadioButton subClusterRadio = new JRadioButton("SubCluster");

	private JTextField nameField = new JTextField(20);

	public ClusterInfoConvertDialog(Frame parent) {
		super(parent);
		setTitle("Convert to Cluster Property");
		setModal(true);
		createComponents();
	}

	private void createComponents() {
		ButtonGroup group = new ButtonGroup();
		group.add(clusterRadio);
		group.add(subClusterRadio);
		JPanel levelPanel = new JPanel();
		levelPanel.add(clusterRadio);
		levelPanel.add(subClusterRadio);
		JScrollPane organismScrollPane = new JScrollPane(organismPanel);
		organismScrollPane.setPreferredSize(new java.awt.Dimension(250, 100));

		JPanel panel = new JPanel(new GridBagLayout());
		// y is used and then incremented by each addRow call, so the five labelled rows take rows
		// 0 to 4. The button panel then lands on row 5, spanning both columns.
		int y = 0;
		addRow(panel, y++, "Property:", infoTitleComboBox);
		addRow(panel, y++, "Organisms:", organismScrollPane);
		addRow(panel, y++, "Calculation:", calcComboBox);
		addRow(panel, y++, "Level:", levelPanel);
		addRow(panel, y++, "Name:", nameField);
		panel.add(getButtonPanel(), new GridBagConstraints(0, y, 2, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(panel);
	}

	/**
	 * Column 0 holds the label with no horizontal weight. Column 1 gets all extra width (weight
	 * 1.0) and stretches horizontally.
	 */
	private void addRow(JPanel panel, int y, String label, Component component) {
		panel.add(new JLabel(label), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		panel.add(component, new GridBagConstraints(1, y, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
	}

	/**
	 * クラスタ表の表示生物種と、その生物種の数値の遺伝子系・セル系属性を表示します。
	 */
	public void updateValue(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		List organismCodeList = clusterTbl.getViewOrganismCodeList();
		// The panel and the list are cleared together so they stay in step.
		// getCheckedOrganismCodeList reads only the list, so boxes from an earlier table would
		// otherwise still count.
		organismPanel.removeAll();
		organismCheckBoxList.clear();
		for (Iterator it = clusterTbl.getOrganismList(organismCodeList).iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			JCheckBox checkBox = new JCheckBox(organism.getDisplayOrganismName(), true);
			// The organism code is kept as the component name, so getCheckedOrganismCodeList can
			// read it back without a separate map. Every box starts checked.
			checkBox.setName(organism.getOrganismCode());
			organismCheckBoxList.add(checkBox);
			organismPanel.add(checkBox);
		}
		List infoTitleList = new ArrayList();
		// Gene titles are limited to the shown organisms, but cell titles are not. Both lists are
		// narrowed by InfoUtil.filterByType with 1, and gene titles come first.
		infoTitleList.addAll(InfoUtil.filterByType(
				GeneInfoFacade.getGeneInfoTitleList(new HashSet(organismCodeList)), 1));
		infoTitleList.addAll(InfoUtil.filterByType(CellInfoFacade.getInfoTitleList(), 1));
		// An empty result clears the combo box directly instead of handing an empty list to
		// updateInfoTitleItems.
		if (infoTitleList.isEmpty()) {
			infoTitleComboBox.removeAllItems();
		} else {
			infoTitleComboBox.updateInfoTitleItems(infoTitleList);
		}
		// The name is reset on every update. pack then resizes for the new number of organism
		// boxes before the dialog is centred on its parent.
		nameField.setText("");
		pack();
		setLocationRelativeTo(getParent());
	}

	private List getCheckedOrganismCodeList() {
		List list = new ArrayList();
		for (Iterator it = organismCheckBoxList.iterator(); it.hasNext();) {
			JCheckBox checkBox = (JCheckBox) it.next();
			if (checkBox.isSelected()) {
				list.add(checkBox.getName());
			}
		}
		return list;
	}

	/**
	 * Checks run in order and stop at the first failure with a message: a property, at least one
	 * organism, a non-blank name, then the clash test. The last test builds a full condition, so
	 * it also needs the stored ClusterTbl and a selected project.
	 */
	protected boolean check() {
		if (infoTitleComboBox.getSelectedInfoTitle() == null) {
			MessageManager.showErrorMessage(this, "Select a numeric property.");
			return false;
		}
		if (getCheckedOrganismCodeList().isEmpty()) {
			MessageManager.showErrorMessage(this, "Select one or more organisms.");
			return false;
		}
		if (StringTool.isNull(nameField.getText().trim())) {
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}
		// 既存の属性・予約されたキーと重複していないか判定
		return ClusterInfoFacade.validateInfoTitle(this, createCondition().createClusterInfoTitle());
	}

	/**
	 * Returns true without doing any work.
	 */
	protected boolean apply() {
		return true;
	}

	/**
	 * 画面の内容から変換条件を作ります。新しい属性は選択中のプロジェクトに保存します。
	 */
	public ClusterInfoConvertCondition createCondition() {
		ClusterInfoConvertCondition condition = new ClusterInfoConvertCondition();
		condition.setInfoTitle(infoTitleComboBox.getSelectedInfoTitle());
		condition.setOrganismCodeC(getCheckedOrganismCodeList());
		// getSelectedIndex indexes CALC_TYPES directly. A JComboBox built from an array starts
		// with index 0, "Average", selected.
		condition.setCalcType(CALC_TYPES[calcComboBox.getSelectedIndex()]);
		condition.setClusterInfoType(clusterRadio.isSelected() ? ClusterInfoType.CLUSTER : ClusterInfoType.SUB_CLUSTER);
		// clusterTbl is set only by updateValue, so that call must come first or this line fails.
		condition.setDomClustId(clusterTbl.getClusterId());
		// Trimmed the same way as in check, so the name checked for blanks is the name stored.
		condition.setName(nameField.getText().trim());
		condition.setLocationName(ProjectAccesser.getSelectedProject().getProjectName());
		return condition;
	}
}
