/*
 * Builds an options tab for the taxonomy tree. It holds an All/Simple choice with one check box
 * per rank, a second set of rank check boxes for rank items, and ingroup and outgroup font color
 * swatches. Both check box maps are keyed by the names in RankDif.RANKS and keep that order, which
 * fixes both the grid layout and the order in which rank items are saved. The constructor builds
 * the widgets and loads them from the OptionTbl singleton. updateParameters writes them back and
 * notifies the mediator, while changeDefault resets only the widgets and check rejects a state
 * with no rank item ticked.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.RankDif;
import cgdp.recog.taxonomy.TaxTreeShowType;
import cgdp.recog.util.ColorLegendPanel;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 分類階級ツリーの表示に関する設定パネルです．
 */
class TaxonomyTreeSettingPanel extends TabPanel
	implements ActionListener {

	/**
	 * Receives the two refresh calls at the end of updateParameters, after every option value has
	 * been written.
	 */
	private MediatorImpl mediator;
	/**
	 * All maps to tree type 0 and Simple to 1 in getTreeType; both share one ButtonGroup, so at
	 * most one is selected at a time.
	 */
	private JRadioButton allButton;
	private JRadioButton simpleButton;

	/**
	 * <H5>Display Rank.</H5>
	 * <ul type=disc>
	 *  <li>階級分類項目名とチェックボックスを関連つけるMap
	 * </ul>
	 */
	private Map taxRankCheckBoxMap = new LinkedHashMap();
	
	/**
	 * <H5>Rank Items.</H5>
	 * <ul type=disc>
	 *  <li>RankItemを扱う以外はtaxRankCheckBoxMapを参照のこと
	 * </ul>
	 */
	private Map rankItemCheckBoxMap = new LinkedHashMap();
	/**
	 * The swatches start with the stored colors, and their background is what getIngroupColor and
	 * getOutgroupColor read back when saving.
	 */
	private ColorLegendPanel ingroupColorPanel; 
	private ColorLegendPanel outgroupColorPanel; 

	TaxonomyTreeSettingPanel(
		Component parent, MediatorImpl mediator) {

		super(parent);
		this.mediator = mediator;
		// init creates every widget and fills it from OptionTbl, so the panel is complete and
		// consistent with stored options when the constructor returns.
		init();
	}

	//-------------------------------------------------------------
	// レイアウト作成
	//-------------------------------------------------------------
	private void init() {
		// createDisplayRankPanel must run before createRankItemPanel because it fills both check
		// box maps, and the second builder only lays out the boxes already in rankItemCheckBoxMap.
		// Only the color row has vertical weight, so it takes any extra height and keeps the rank
		// panels at the top.
		setLayout(new GridBagLayout());

		// line1
		add(createDisplayRankPanel(),
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(3, 3, 3, 3), 0, 0));

		// line2
		add(createRankItemPanel(),
			new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(3, 3, 3, 3), 0, 0));

		// line3
		add(createInOutColorPanel(),
			new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(3, 10, 10, 3), 0, 0));

		// Runs last because it writes into widgets that the three builders have just created.
		initValue();
	}

	/**
	 * ingroup, outgroupのフォントカラーを設定するためのパネルです．
	 */
	private JPanel createInOutColorPanel() {
		OptionTbl optTbl = OptionTbl.getInstance();
		
		JLabel titleLabel = new JLabel("Font Color");
		JLabel ingroupLabel = new JLabel("INGROUP:");
		ingroupColorPanel = 
			new ColorLegendPanel(optTbl.getOptionValues().getIngroupFontColor());
		JLabel outgroupLabel = new JLabel("OUTGROUP:");
		outgroupColorPanel = 
			new ColorLegendPanel(optTbl.getOptionValues().getOutgroupFontColor());
		
			
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		panel.add(titleLabel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 10), 0, 0));
		panel.add(ingroupLabel,
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 3), 0, 0));
		panel.add(ingroupColorPanel,
			new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 3), 0, 0));
		panel.add(outgroupLabel,
			new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 3), 0, 0));
		panel.add(outgroupColorPanel,
			new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 3), 0, 0));
		return panel;
	}
		
	/**
	 * 表示する階級分類項目を決定するためのチェックのパネルを作成します．
	 */
	private JPanel createDisplayRankPanel() {

		// radio button
		allButton = new JRadioButton("All");
		allButton.addActionListener(this);
		simpleButton = new JRadioButton("Simple");
		simpleButton.addActionListener(this);
		ButtonGroup bg = new ButtonGroup();
		bg.add(allButton);
		bg.add(simpleButton);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(allButton,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 3), 0, 0));
		buttonPanel.add(simpleButton,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 3), 0, 0));

		// check box
		JCheckBox cb;
		// Each map gets its own JCheckBox per rank name, so the two panels never share a box; a
		// repeated name would replace the earlier box but keep its first position in the
		// LinkedHashMap.
		String[] ranks = RankDif.RANKS;
		for (int i = 0; i < ranks.length; i++) {
			cb = new JCheckBox(ranks[i]);
			taxRankCheckBoxMap.put(ranks[i], cb);
		}
		for (int i = 0; i < ranks.length; i++) {
			cb = new JCheckBox(ranks[i]);
			rankItemCheckBoxMap.put(ranks[i], cb);
		}

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("Display Rank"));
		panel.setLayout(new GridBagLayout());
		panel.add(buttonPanel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 3, 3, 3), 0, 0));

		// 5列ごとに折り返して配置
		int row = 1, col = 0;
		// col is incremented after each box is placed, and a new row starts when it reaches a
		// multiple of 5. With seven ranks the boxes go to row 1 columns 0 to 4, then row 2 columns
		// 0 and 1; row 0 holds the radio buttons.
		for (Iterator iter = taxRankCheckBoxMap.values().iterator();
			iter.hasNext(); ) {

			panel.add((Component) iter.next(),
				new GridBagConstraints(col++, row, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 3, 3, 3), 0, 0));
			if (col % 5 == 0) {
				row++;
				col = 0;
			}
		}

		return panel;
	}

	private JPanel createRankItemPanel() {

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("Rank Item"));
		panel.setLayout(new GridBagLayout());

		// Same five-per-row wrapping; rows start at 1 here as well, though nothing is placed in
		// row 0 of this panel.
		int row = 1, col = 0;
		for (Iterator iter = rankItemCheckBoxMap.values().iterator();
			iter.hasNext(); ) {

			panel.add((Component) iter.next(),
				new GridBagConstraints(col++, row, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 3, 3, 3), 0, 0));
			if (col % 5 == 0) {
				row++;
				col = 0;
			}
		}

		return panel;
	}

	private void initValue() {
		// setTreeType also enables or disables the display-rank boxes, so their initial enabled
		// state matches the stored tree type.
		OptionTbl optTbl = OptionTbl.getInstance();
		
		// tree type
		setTreeType(optTbl.getOptionValues().getTreeType());

		// display rank
		String rank;
		for (Iterator iter = taxRankCheckBoxMap.keySet().iterator();
			iter.hasNext(); ) {

			rank = (String) iter.next();
			((JCheckBox) taxRankCheckBoxMap.get(rank)).setSelected(
				isSelectedRankFromOptionTbl(rank));
		}
		
		// rank item
		String item;
		// Only boxes named in the stored list are ticked; the others keep the unticked state a new
		// JCheckBox starts with. Every listed name must be a key of rankItemCheckBoxMap, or get
		// returns null and setSelected throws NullPointerException.
		List itemList = optTbl.getOptionValues().getRankItemList();
		for (Iterator iter = itemList.iterator(); iter.hasNext(); ) {
			item = (String) iter.next();
			((JCheckBox) rankItemCheckBoxMap.get(item)).setSelected(true);
		}

		// color
		setIngroupColor(optTbl.getOptionValues().getIngroupFontColor());
		setOutgroupColor(optTbl.getOptionValues().getOutgroupFontColor());
	}

	/**
	 * Resets the widgets only; nothing reaches OptionTbl until updateParameters runs. Tree type 1
	 * is the value getTreeType reports for Simple, and setTreeType decides which button and
	 * enabled state follow from it.
	 */
	protected void changeDefault() {

		// tree type
		setTreeType(1);

		// display rank
		String rank;
		// Each rank's default comes from DefaultOptionValues, independent of what is stored now.
		for (Iterator iter = taxRankCheckBoxMap.keySet().iterator();
			iter.hasNext(); ) {
			rank = (String) iter.next();
			((JCheckBox) taxRankCheckBoxMap.get(rank)).setSelected(
				DefaultOptionValues.isDefaultTaxTreeRankSelected(rank));
		}

		// rank item
		clearSelectionRankItem();
		// Rank items are cleared first because the loop below only ticks boxes. Each name
		// StringTool.splitString yields from this string must be a rank key, or the lookup returns
		// null.
		String str = "class, order, family, genus, species";
		String item;
		List itemList = StringTool.splitString(str);
		for (Iterator iter = itemList.iterator(); iter.hasNext(); ) {
			item = (String) iter.next();
			((JCheckBox) rankItemCheckBoxMap.get(item)).setSelected(true);
		}

		// color
		setIngroupColor("#0000ff");
		setOutgroupColor("#ff0000");
	}

	private void clearSelectionRankItem() {
		for (Iterator iter = rankItemCheckBoxMap.values().iterator();
			iter.hasNext(); ) {

			((JCheckBox) iter.next()).setSelected(false);
		}
	}

	/**
	 * A type that neither TaxTreeShowType test accepts changes neither the buttons nor the enabled
	 * state of the rank boxes.
	 */
	private void setTreeType(int type) {
		if (TaxTreeShowType.isAllRank(type)) {
			allButton.setSelected(true);
			setRankCheckBoxEnabled(false);
		} else if (TaxTreeShowType.isSpecRank(type)) {
			simpleButton.setSelected(true);
			setRankCheckBoxEnabled(true);
		}
	}

	private void setIngroupColor(String cstr) {
		ingroupColorPanel.setColor(cstr);
	}

	private void setOutgroupColor(String cstr) {
		outgroupColorPanel.setColor(cstr);
	}

	//-------------------------------------------------------------
	// インタフェースメソッド
	//-------------------------------------------------------------
	public boolean check() {
		// RankItemが1つも選択されていなければエラー
		if (! isExistSelectRankItem()) {
			// Only rank items are validated, and nothing is written to the options, so returning
			// false leaves the stored values as they were.
			MessageManager.showErrorMessage(this, 
				"Select at least one or more rank item."); 
			return false;
		}
		return true;
	}

	/**
	 * RankItemの選択チェックを行います.
	 * 少なくとも1つの項目が選択されていればtrueを返します．
	 */
	private boolean isExistSelectRankItem() {

		// Stops at the first ticked box; an empty map yields false.
		boolean rc = false;
		for (Iterator iter = rankItemCheckBoxMap.values().iterator();
			iter.hasNext(); ) {

			if (((JCheckBox) iter.next()).isSelected()) {
				rc = true;
				break;
			}
		}
		return rc;
	}

	// 値を反映。各tabのupdateParameters()のドキュメント参照
	protected void updateParameters() {
		// isUpdate must be computed before any value is written, because isUpdateOption compares
		// the GUI against OptionTbl and would find no difference afterwards.
		boolean isUpdate = isUpdateOption();
		OptionTbl optTbl = OptionTbl.getInstance();
		OptionValues optVal = optTbl.getOptionValues();

		// tree type		
		optVal.setTreeType(getTreeType());

		// display rank
		String rank;
		for (Iterator iter = taxRankCheckBoxMap.keySet().iterator();
			iter.hasNext(); ) {

			rank = (String) iter.next();
			setSelectedRankToOptionTbl(rank);
		}

		// rank item
		String item;
		// Rank items are saved in map order, which is the order of RankDif.RANKS and not the order
		// the user ticked them.
		List itemList = new ArrayList();
		for (Iterator iter = rankItemCheckBoxMap.keySet().iterator();
			iter.hasNext(); ) {

			item = (String) iter.next();
			if (((JCheckBox) rankItemCheckBoxMap.get(item)).isSelected()) {
				itemList.add(item);
			}
		}
		optVal.setRankItemList(itemList);

		// color
		optVal.setIngroupFontColor(getIngroupColor());
		optVal.setOutgroupFontColor(getOutgroupColor());

		// update
		mediator.updateForTaxonomySetting(isUpdate);
		// The flag passed above is true only when the tree type or, in spec-rank mode, the rank
		// selection changed; rank items and colors never set it.
		mediator.updateRankSelectPanel();
	}
	
	/**
	 * Optionを更新するか調べます．
	 */
	private boolean isUpdateOption() {
	
		// A different tree type is enough. With the same type, per-rank differences count only in
		// spec-rank mode; for example, stored Simple with genus ticked against GUI Simple with
		// genus unticked returns true, while any rank difference under All returns false.
		if (OptionTbl.getInstance().getOptionValues().getTreeType() !=
			getTreeType()) {
			return true;
		}
		
		if (TaxTreeShowType.isSpecRank(getTreeType())) {
			// 個々の選択のみ調べればよい
			for (Iterator iter = taxRankCheckBoxMap.keySet().iterator();
				iter.hasNext(); ) {
				String rank = (String) iter.next();
				if (isSelectedRankFromOptionTbl(rank) !=
					isSelectedRankFromGui(rank)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Any state other than All selected, including neither button selected, reports 1.
	 */
	private int getTreeType() {
		return allButton.isSelected()?
			0 :
			1;
	}

	private String getIngroupColor() {
		return ColorUtil.color2Str(ingroupColorPanel.getBackground());
	}

	private String getOutgroupColor() {
		return ColorUtil.color2Str(outgroupColorPanel.getBackground());
	}

	/**
	 * 指定された分類階級を表示するかどうか?
	 */
	private boolean isSelectedRankFromGui(String rank) {
		return
			((JCheckBox) taxRankCheckBoxMap.get(rank)).isSelected();
	}

	/**
	 * OptionTblに保存された，指定された分類階級の選択状態を返します．
	 */
	private boolean isSelectedRankFromOptionTbl(String rank) {
		return
			OptionTbl.getInstance().getOptionValues()
				.isSelectedRankForTaxTree(rank);
	}

	/** 現在GUI上に表示されている分類階級の値をOptionTblに設定する */
	private void setSelectedRankToOptionTbl(String rank) {
		// Copies one rank's current GUI tick into the stored options, overwriting the previous
		// value.
		OptionTbl.getInstance().getOptionValues()
			.setSelectedRankForTaxTree(rank, isSelectedRankFromGui(rank));
	}
	
	/**
	 * Only the display-rank boxes are toggled; the rank-item boxes stay enabled in both modes.
	 */
	private void setRankCheckBoxEnabled(boolean isEnabled) {
		for (Iterator iter = taxRankCheckBoxMap.values().iterator();
			iter.hasNext(); ) {

			((JCheckBox) iter.next()).setEnabled(isEnabled);
		}
	}

	//--------------------------------------------------------------
	// ActionListener interface
	//--------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Changes only the enabled state of the boxes; stored values change later in
		// updateParameters.
		if (e.getSource() == allButton) {
			setRankCheckBoxEnabled(false);
		} else if (e.getSource() == simpleButton) {
			setRankCheckBoxEnabled(true);
		}
	}
}
