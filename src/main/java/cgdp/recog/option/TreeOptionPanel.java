/*
 * Builds an options tab for ClustalW tree building. It holds combo boxes for KIMURA, TOSSGAPS and
 * OUTPUTTREE, an ON/OFF bootstrap choice, and COUNT and SEED fields. The constructor lays out two
 * rows and loads every widget from the OptionTbl singleton. check validates the two numbers, and
 * updateParameters copies all six values back. The bootstrap buttons drive setEnabledBootstrap,
 * which makes COUNT and SEED editable only while ON is selected.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.multiplealign.ClustalWOption;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 分子系統樹の構築に関する設定パネルです．
 */
class TreeOptionPanel extends TabPanel
	implements ActionListener {

	/**
	 * Used as the top inset of the first row and as the right gap after each label and control.
	 */
	private static final int MARGIN_HORIZ_GUI = 15;

	private MediatorImpl mediator;
	private JComboBox kimuraComboBox;
	private JComboBox tossGapsComboBox;
	private JComboBox outputTreeComboBox;
	private JRadioButton bootstrapOnButton;
	private JRadioButton bootstrapOffButton;
	/**
	 * Ten-column fields whose text is parsed with Integer.parseInt when saving, so their content
	 * must have passed check first.
	 */
	private RestrictTextField countTextField;
	private RestrictTextField seedTextField;

	TreeOptionPanel(Component parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;
		init();
	}

	//-------------------------------------------------------------
	// レイアウト作成
	//-------------------------------------------------------------
	private void init() {
		setLayout(new GridBagLayout());

		// line1
		add(createLine1Panel(),
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(MARGIN_HORIZ_GUI, 10, 5, 10), 0, 0));

		// line2
		add(createBootstrapPanel(),
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(10, 10, 5, 10), 0, 0));

		// Runs after both builders because it fills the combo boxes, buttons and fields they
		// create.
		initValue();
	}

	private JPanel createLine1Panel() {
		// kimura
		JLabel kimuraLabel = new JLabel("KIMURA");
		// KIMURA and TOSSGAPS list the ClustalWOption.ONOFF entries, and OUTPUTTREE lists
		// ClustalWOption.OUTPUTTREES; stored values are later selected by equality against these
		// entries.
		kimuraComboBox = new JComboBox(ClustalWOption.ONOFF);

		// toss_gaps
		JLabel tossGapsLabel = new JLabel("TOSSGAPS");
		tossGapsComboBox = new JComboBox(ClustalWOption.ONOFF);

		// output_tree
		JLabel outputTreeLabel = new JLabel("OUTPUTTREE");
		outputTreeComboBox = new JComboBox(ClustalWOption.OUTPUTTREES);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());		
		panel.add(kimuraLabel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(kimuraComboBox,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(tossGapsLabel,
			new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(tossGapsComboBox,
			new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(outputTreeLabel,
			new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(outputTreeComboBox,
			new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
		return panel;
	}


	private JPanel createBootstrapPanel() {

		// bootstrap
		JLabel bootstrapLabel = new JLabel("BOOTSTRAP");
		bootstrapOnButton = new JRadioButton("ON");
		bootstrapOffButton = new JRadioButton("OFF");
		bootstrapOnButton.addActionListener(this);
		bootstrapOffButton.addActionListener(this);
		// The shared group keeps at most one bootstrap button selected, and initValue always
		// selects exactly one.
		ButtonGroup bg = new ButtonGroup();
		bg.add(bootstrapOnButton);
		bg.add(bootstrapOffButton);

		// count
		JLabel countLabel = new JLabel("COUNT");   
		countTextField = new RestrictTextField(10);

		// seed
		JLabel seedLabel = new JLabel("SEED");   
		seedTextField = new RestrictTextField(10);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(bootstrapLabel,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(bootstrapOnButton,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(bootstrapOffButton,
			new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(countLabel,
			new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(countTextField,
			new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(seedLabel,
			new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		panel.add(seedTextField,
			new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, MARGIN_HORIZ_GUI), 0, 0));
		return panel;
	}

	private void initValue() {
		OptionValues optVal = OptionTbl.getInstance().getOptionValues();

		// setSelectedItem on a non-editable combo ignores a value that is not in its list, so an
		// unknown stored value leaves the first entry selected.
		kimuraComboBox.setSelectedItem(optVal.getClustalWOpt_KIMURA());
		tossGapsComboBox.setSelectedItem(optVal.getClustalWOpt_TOSS());
		outputTreeComboBox.setSelectedItem(optVal.getClustalWOpt_OTREE());
		// Any stored bootstrap value that ClustalWOption.isOn rejects selects OFF.
		if (ClustalWOption.isOn(optVal.getClustalWOpt_BS())) {
			bootstrapOnButton.setSelected(true);
		} else {
			bootstrapOffButton.setSelected(true);
		}
		countTextField.setText(
			String.valueOf(optVal.getClustalWOpt_COUNT()));
		seedTextField.setText(
			String.valueOf(optVal.getClustalWOpt_SEED()));

		// Must follow the button selection so the fields' editable state matches it.
		setEnabledBootstrap();
	}

	private String getKimura() {
		return (String) kimuraComboBox.getSelectedItem();
	}

	private String getTossGaps() {
		return (String) tossGapsComboBox.getSelectedItem();
	}

	private String getOutputTree() {
		return (String) outputTreeComboBox.getSelectedItem();
	}
	
	private String getBootstrap() {
		// Plain ON/OFF strings are what updateParameters stores as the bootstrap option.
		return bootstrapOnButton.isSelected()?
			"ON" :
			"OFF";
	}

	private int getCount() {
		// Throws NumberFormatException on empty or non-numeric text; check is the guard that runs
		// before this.
		return Integer.parseInt(countTextField.getText());
	}

	private int getSeed() {
		return Integer.parseInt(seedTextField.getText());
	}

	/**
	 * Uses setEditable rather than setEnabled, so locked fields keep their text and are still
	 * validated and saved.
	 */
	private void setEnabledBootstrap() {
		if (bootstrapOnButton.isSelected()) {
			countTextField.setEditable(true);
			seedTextField.setEditable(true);
		} else {
			countTextField.setEditable(false);
			seedTextField.setEditable(false);
		}
	}

	/** 数値チェックを行う */
	private boolean validateIntValue(
		JTextField textField, String name, int min, int max) {

		// Delegates to OptionValidator with this panel as parent; the boolean result is what check
		// acts on.
		return OptionValidator.validateIntValue(
			this, textField, name, min, max);
	}

	//-------------------------------------------------------------
	// TabPanelのメソッド
	//-------------------------------------------------------------
	protected void changeDefault() {
		// Defaults are applied to the widgets only; OptionTbl changes when updateParameters runs.
		kimuraComboBox.setSelectedItem("ON");
		tossGapsComboBox.setSelectedItem("ON");
		if (ClustalWOption.isOn("ON")) {
			bootstrapOnButton.setSelected(true);
		} else {
			bootstrapOffButton.setSelected(true);
		}
		// The default count 1000 and seed 111 both lie inside the ranges check accepts.
		countTextField.setText(
			String.valueOf(1000));
		seedTextField.setText(
			String.valueOf(111));

		setEnabledBootstrap();
	}

	/** 各種チェックをする */
	public boolean check() {
		// BOOTSTRAP: count
		if (! validateIntValue(countTextField, "COUNT",
			1, 10000)) {

			// Stops at the first failing field, so one call reports at most one error. The check
			// runs whether bootstrap is ON or OFF, so bad text in a locked field still blocks
			// saving.
			return false;
		}
		
		// BOOTSTRAP: seed
		if (! validateIntValue(seedTextField, "SEED",
			1, 1000)) {

			// SEED accepts 1 to 1000, so 1500 fails here while the default 111 passes.
			return false;
		}

		return true;
	}

	// 値を反映。各tabのupdateParameters()のドキュメント参照
	protected void updateParameters() {
		// Writes every value unconditionally, even COUNT and SEED while bootstrap is OFF, and
		// getCount and getSeed throw on text that check has not accepted.
		OptionTbl optTbl = OptionTbl.getInstance();
		OptionValues optVal = optTbl.getOptionValues();

		// kimura
		optVal.setClustalWOpt_KIMURA(getKimura());

		// tossgaps
		optVal.setClustalWOpt_TOSS(getTossGaps());

		// output_tree
		optVal.setClustalWOpt_OTREE(getOutputTree());
		
		// bootstrap
		optVal.setClustalWOpt_BS(getBootstrap());

		// count
		optVal.setClustalWOpt_COUNT(getCount());
		
		// seed
		optVal.setClustalWOpt_SEED(getSeed());
	}


	//--------------------------------------------------------------
	// ActionListener interface
	//--------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Both buttons only resync the fields; setEnabledBootstrap reads the current selection
		// rather than the event source.
		if (e.getSource() == bootstrapOnButton) {
			setEnabledBootstrap();
		} else if (e.getSource() == bootstrapOffButton) {
			setEnabledBootstrap();
		}
	}
}
