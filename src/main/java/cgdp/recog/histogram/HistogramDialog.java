/*
 * Modal editor for a HistogramCondition. updateValue fills the organism combos, the
 * stacked-organism check boxes and the numeric property list from a cluster table, then restores
 * an existing condition. Radio buttons only enable the controls their mode uses, and the colour
 * buttons open a chooser and keep the picked colour in a field. check validates the mode's
 * required choices and the tick text, and the caller reads the result with
 * createHistogramCondition, which builds a new condition from the controls; getOrganismCount
 * reports how many organisms the selected mode shows.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismComboBox;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * カテゴリパネル（ヒストグラム）の表示設定ダイアログです。
 * 表示タイプ、属性項目、生物種、棒か折れ線か、目盛単位、色を編集し、
 * Apply で HistogramCondition を作ります（作った設定は createHistogramCondition で取得します）。
 */
public class HistogramDialog extends AbstractApplyDialog implements ActionListener {

	private MediatorImpl mediator;

	/**
	 * Set by updateValue and read by createInfoTitleList; null before the first updateValue.
	 */
	private ClusterTbl clusterTbl;

	private JRadioButton descriptionRadio = new JRadioButton("Description (function category color)");

	private JRadioButton funcNameRadio = new JRadioButton("Function category name");

	private JRadioButton valueRadio = new JRadioButton("Property value of an organism");

	private JRadioButton diffRadio = new JRadioButton("Difference of property values of two organisms");

	private JRadioButton stackRadio = new JRadioButton("Property values of several organisms");

	private InfoTitleComboBox infoTitleComboBox = new InfoTitleComboBox();

	private OrganismComboBox valueOrganismComboBox = new OrganismComboBox();

	private OrganismComboBox primaryOrganismComboBox = new OrganismComboBox();

	private OrganismComboBox secondaryOrganismComboBox = new OrganismComboBox();

	private JPanel multiOrganismPanel = new JPanel(new GridLayout(0, 1));

	/** 複数生物種表示の生物種ごとのチェックボックス（生物種コードを名前に持ちます） */
	private List organismCheckBoxList = new ArrayList();

	private JRadioButton barRadio = new JRadioButton("Bar");

	private JRadioButton lineRadio = new JRadioButton("Line");

	private JTextField tickField = new JTextField(8);

	private JButton positiveColorButton = new JButton("Positive color...");

	private JButton negativeColorButton = new JButton("Negative color...");

	/**
	 * Current colour choices, shown as the buttons' text colour; they keep their last values when
	 * updateValue gets no condition.
	 */
	private Color positiveColor = Color.red;

	private Color negativeColor = Color.blue;

	/**
	 * Carried from the given condition into the created one.
	 */
	private boolean showDataLabel = false;

	public HistogramDialog(Frame parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;
		setTitle("Histogram");
		// A modal dialog makes the call that shows it block until it closes.
		setModal(true);
		createComponents();
	}

	private void createComponents() {
		ButtonGroup typeGroup = new ButtonGroup();
		JRadioButton[] types = {descriptionRadio, funcNameRadio, valueRadio, diffRadio, stackRadio};
		JPanel typePanel = new JPanel(new GridLayout(0, 1));
		typePanel.setBorder(BorderFactory.createTitledBorder("Display"));
		for (int i = 0; i < types.length; i++) {
			typeGroup.add(types[i]);
			typePanel.add(types[i]);
			// Radio buttons report to actionPerformed so the enabled controls follow the chosen
			// mode.
			types[i].addActionListener(this);
		}
		descriptionRadio.setSelected(true);

		JPanel valuePanel = new JPanel(new GridBagLayout());
		valuePanel.setBorder(BorderFactory.createTitledBorder("Property"));
		int y = 0;
		addRow(valuePanel, y++, "Property:", infoTitleComboBox);
		addRow(valuePanel, y++, "Organism:", valueOrganismComboBox);
		addRow(valuePanel, y++, "Organism 1:", primaryOrganismComboBox);
		addRow(valuePanel, y++, "Organism 2 (1 - 2):", secondaryOrganismComboBox);
		JScrollPane organismScrollPane = new JScrollPane(multiOrganismPanel);
		// The organism list scrolls inside a fixed 250 by 100 view instead of stretching the
		// dialog.
		organismScrollPane.setPreferredSize(new java.awt.Dimension(250, 100));
		addRow(valuePanel, y++, "Organisms:", organismScrollPane);

		ButtonGroup styleGroup = new ButtonGroup();
		styleGroup.add(barRadio);
		styleGroup.add(lineRadio);
		barRadio.setSelected(true);
		JPanel stylePanel = new JPanel();
		stylePanel.add(barRadio);
		stylePanel.add(lineRadio);
		addRow(valuePanel, y++, "Style:", stylePanel);
		addRow(valuePanel, y++, "Tick unit (empty: auto):", tickField);
		JPanel colorPanel = new JPanel();
		colorPanel.add(positiveColorButton);
		colorPanel.add(negativeColorButton);
		positiveColorButton.addActionListener(this);
		negativeColorButton.addActionListener(this);
		addRow(valuePanel, y++, "Color:", colorPanel);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(typePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(valuePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(panel);
	}

	/**
	 * Two-column grid row: a fixed-width label in column 0 and the control, stretched
	 * horizontally, in column 1.
	 */
	private void addRow(JPanel panel, int y, String label, java.awt.Component component) {
		panel.add(new JLabel(label), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		panel.add(component, new GridBagConstraints(1, y, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
	}

	/**
	 * クラスタ表と現在の設定（null なら既定値）を表示します。
	 * organismCode を指定すると、その生物種を値の生物種に選びます。
	 */
	public void updateValue(ClusterTbl clusterTbl, HistogramCondition condition, String organismCode) {
		this.clusterTbl = clusterTbl;
		List organismCodeList = clusterTbl.getViewOrganismCodeList();
		// All three combos list the table's visible organisms.
		valueOrganismComboBox.updateValueByOrganismCode(organismCodeList);
		primaryOrganismComboBox.updateValueByOrganismCode(organismCodeList);
		secondaryOrganismComboBox.updateValueByOrganismCode(organismCodeList);
		// The second organism defaults to the second listed one so a new diff setting starts with
		// two different organisms.
		if (organismCodeList.size() > 1) {
			secondaryOrganismComboBox.setSelectedIndex(1);
		}
		// Rebuilt on every call; each check box starts checked and carries its organism code as
		// its name, which getCheckedOrganismCodeList reads back.
		multiOrganismPanel.removeAll();
		organismCheckBoxList.clear();
		List organismList = clusterTbl.getOrganismList(organismCodeList);
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			JCheckBox checkBox = new JCheckBox(organism.getDisplayOrganismName(), true);
			checkBox.setName(organism.getOrganismCode());
			organismCheckBoxList.add(checkBox);
			multiOrganismPanel.add(checkBox);
		}

		List infoTitleList = createInfoTitleList(organismCodeList);
		if (infoTitleList.isEmpty()) {
			infoTitleComboBox.removeAllItems();
		} else {
			infoTitleComboBox.updateInfoTitleItems(infoTitleList);
		}

		if (condition != null) {
			// typeValues[i] is the HistogramType code of types[i]; selecting the matching button
			// makes the button group deselect the others.
			JRadioButton[] types = {descriptionRadio, funcNameRadio, valueRadio, diffRadio, stackRadio};
			int[] typeValues = {HistogramType.DESCRIPTION_FUNC, HistogramType.FUNC_NAME, HistogramType.VALUE,
					HistogramType.DIFF, HistogramType.STACK_VALUE};
			for (int i = 0; i < types.length; i++) {
				if (typeValues[i] == condition.getType()) {
					types[i].setSelected(true);
				}
			}
			if (condition.getInfoTitle() != null) {
				infoTitleComboBox.setSelectedInfoTitle(condition.getInfoTitle());
			}
			if (condition.getValueOrganismCode() != null) {
				valueOrganismComboBox.setSelectedOrganismCode(condition.getValueOrganismCode());
			}
			if (condition.getPrimaryOrganismCode() != null) {
				primaryOrganismComboBox.setSelectedOrganismCode(condition.getPrimaryOrganismCode());
			}
			if (condition.getSecondaryOrganismCode() != null) {
				secondaryOrganismComboBox.setSelectedOrganismCode(condition.getSecondaryOrganismCode());
			}
			// Check boxes are restored only from a stacked condition; otherwise all stay checked.
			if (condition.isMultiOrganism()) {
				for (Iterator it = organismCheckBoxList.iterator(); it.hasNext();) {
					JCheckBox checkBox = (JCheckBox) it.next();
					checkBox.setSelected(condition.getValueOrganismCodeList().contains(checkBox.getName()));
				}
			}
			lineRadio.setSelected(condition.isLine());
			barRadio.setSelected(!condition.isLine());
			// A tick of zero or less means automatic and shows as an empty field.
			tickField.setText(condition.getTickX() > 0 ? String.valueOf(condition.getTickX()) : "");
			positiveColor = condition.getPositiveColor();
			negativeColor = condition.getNegativeColor();
			showDataLabel = condition.isShowDataLabel();
		}
		// Applied after the condition, so a given organism overrides the stored value and first
		// organisms.
		if (!StringTool.isNull(organismCode)) {
			valueOrganismComboBox.setSelectedOrganismCode(organismCode);
			primaryOrganismComboBox.setSelectedOrganismCode(organismCode);
		}
		positiveColorButton.setForeground(positiveColor);
		negativeColorButton.setForeground(negativeColor);
		// Enabled states, size and position are updated last, once every control holds its new
		// contents.
		setEnabledComponents();
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * ヒストグラムに使える数値の属性（遺伝子、セル、クラスタ）の一覧を作ります。
	 */
	private List createInfoTitleList(List organismCodeList) {
		List infoTitleList = new ArrayList();
		// gene titles carry no analysis flags (conf/gene_info): every numeric one is offered
		infoTitleList.addAll(InfoUtil.filterByType(
				GeneInfoFacade.getGeneInfoTitleList(new HashSet(organismCodeList)), 1));
		// Cluster properties come from the table's histogram list; cell properties are those under
		// the analysis key UseHist for this table.
		infoTitleList.addAll(ClusterInfoFacade.createSelectableTitleListForHistogram(clusterTbl));
		infoTitleList.addAll(InfoUtil.filterByType(CellInfoFacade.getInfoTitleListByAnalysisKey("UseHist", clusterTbl), 1));
		return infoTitleList;
	}

	/**
	 * Property, style, tick and colour controls are enabled for the value, diff and stacked modes,
	 * each organism control only for its own mode; description and name modes disable all of them.
	 */
	private void setEnabledComponents() {
		boolean property = valueRadio.isSelected() || diffRadio.isSelected() || stackRadio.isSelected();
		infoTitleComboBox.setEnabled(property);
		valueOrganismComboBox.setEnabled(valueRadio.isSelected());
		primaryOrganismComboBox.setEnabled(diffRadio.isSelected());
		secondaryOrganismComboBox.setEnabled(diffRadio.isSelected());
		for (Iterator it = organismCheckBoxList.iterator(); it.hasNext();) {
			((JCheckBox) it.next()).setEnabled(stackRadio.isSelected());
		}
		barRadio.setEnabled(property);
		lineRadio.setEnabled(property);
		tickField.setEnabled(property);
		positiveColorButton.setEnabled(property);
		negativeColorButton.setEnabled(property);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == positiveColorButton || e.getSource() == negativeColorButton) {
			boolean positive = e.getSource() == positiveColorButton;
			// The chooser opens on the current colour of the pressed button.
			Color color = JColorChooser.showDialog(this, "Color palette", positive ? positiveColor : negativeColor);
			// A cancelled chooser returns null and leaves the colour as it was.
			if (color != null) {
				if (positive) {
					positiveColor = color;
				} else {
					negativeColor = color;
				}
				((JButton) e.getSource()).setForeground(color);
			}
			return;
		}
		// Radio clicks only update enabled states; every other event goes to the base dialog's
		// handling.
		if (e.getSource() instanceof JRadioButton) {
			setEnabledComponents();
			return;
		}
		super.actionPerformed(e);
	}

	private List getCheckedOrganismCodeList() {
		// Codes come from the check box names, in panel order.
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
	 * Description and name modes need nothing more. Other modes need a property, then their
	 * organisms: one for value, two different ones for diff, at least one checked for stacked. A
	 * non-empty tick must parse to a number above zero, so "0" and "abc" are both refused.
	 */
	protected boolean check() {
		if (descriptionRadio.isSelected() || funcNameRadio.isSelected()) {
			return true;
		}
		if (infoTitleComboBox.getSelectedInfoTitle() == null) {
			MessageManager.showErrorMessage(this, "Select a numeric property.");
			return false;
		}
		if (valueRadio.isSelected() && valueOrganismComboBox.getSelectedOrganismCode() == null) {
			MessageManager.showErrorMessage(this, "Select an organism.");
			return false;
		}
		if (diffRadio.isSelected()) {
			String primary = primaryOrganismComboBox.getSelectedOrganismCode();
			String secondary = secondaryOrganismComboBox.getSelectedOrganismCode();
			if (primary == null || secondary == null || primary.equals(secondary)) {
				MessageManager.showErrorMessage(this, "Select two different organisms.");
				return false;
			}
		}
		if (stackRadio.isSelected() && getCheckedOrganismCodeList().isEmpty()) {
			MessageManager.showErrorMessage(this, "Select one or more organisms.");
			return false;
		}
		String tick = tickField.getText().trim();
		if (tick.length() > 0) {
			try {
				if (Double.parseDouble(tick) <= 0) {
					MessageManager.showErrorMessage(this, "Input a positive number as the tick unit.");
					return false;
				}
			} catch (NumberFormatException e) {
				MessageManager.showErrorMessage(this, "Input a positive number as the tick unit.");
				return false;
			}
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	/**
	 * 画面の内容から表示設定を作ります。
	 */
	public HistogramCondition createHistogramCondition() {
		// Builds a new condition on each call; the type follows the selected radio, with the
		// description type as fallback.
		HistogramCondition condition = new HistogramCondition();
		if (funcNameRadio.isSelected()) {
			condition.setType(HistogramType.FUNC_NAME);
		} else if (valueRadio.isSelected()) {
			condition.setType(HistogramType.VALUE);
		} else if (diffRadio.isSelected()) {
			condition.setType(HistogramType.DIFF);
		} else if (stackRadio.isSelected()) {
			condition.setType(HistogramType.STACK_VALUE);
		} else {
			condition.setType(HistogramType.DESCRIPTION_FUNC);
		}
		// The property is stored only for value, stacked and diff modes, while the organism codes
		// and the checked list are stored for every mode.
		if (condition.isValue() || condition.isDiff()) {
			condition.setInfoTitle(infoTitleComboBox.getSelectedInfoTitle());
		}
		condition.setValueOrganismCode(valueOrganismComboBox.getSelectedOrganismCode());
		condition.setPrimaryOrganismCode(primaryOrganismComboBox.getSelectedOrganismCode());
		condition.setSecondaryOrganismCode(secondaryOrganismComboBox.getSelectedOrganismCode());
		condition.setValueOrganismCodeList(getCheckedOrganismCodeList());
		condition.setLine(lineRadio.isSelected());
		String tick = tickField.getText().trim();
		// parseDouble throws on non-numeric text, so the tick text must already have passed check.
		condition.setTickX(tick.length() == 0 ? 0 : Double.parseDouble(tick));
		condition.setPositiveColor(positiveColor);
		condition.setNegativeColor(negativeColor);
		condition.setShowDataLabel(showDataLabel);
		return condition;
	}

	/**
	 * 表示する生物種の数（値 1、差分 2、複数生物種ではチェックした数、機能カテゴリでは 0）を返します。
	 */
	public int getOrganismCount() {
		if (valueRadio.isSelected()) {
			return 1;
		}
		if (diffRadio.isSelected()) {
			return 2;
		}
		if (stackRadio.isSelected()) {
			return getCheckedOrganismCodeList().size();
		}
		return 0;
	}
}
