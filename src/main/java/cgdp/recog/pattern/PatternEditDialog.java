/*
 * Modal dialog for registering or editing one phylogenetic pattern, shared as a single instance
 * made by createInstance and fetched by getInstance. A caller loads it with updateValue, which
 * puts a clone of the pattern into the table model, so table edits do not touch the caller's
 * pattern; getPattern reads the result back. Selecting rows enables the value controls and shows
 * the first selected row's value. Set value applies a number or the ignore flag to every selected
 * row, and choosing an organism set in the combo box selects its rows. check validates the name,
 * and apply does nothing.
 */
package cgdp.recog.pattern;

import cgdp.recog.organism.OrganismSet;
import cgdp.recog.organism.OrganismSetComboBox;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * パターン登録、編集ダイアログ
 *
 */
public class PatternEditDialog extends AbstractApplyDialog
	implements ItemListener{

	private static final ApplicationLogger logger = new ApplicationLogger(PatternEditDialog.class);
	//パターン登録、編集ダイアログ(singleton)
	private static PatternEditDialog PATTERN_EDIT_DIALOG;
	//ダイアログのタイトル
	private static final String TITLE = "Register Phylogenetic Pattern";
	//パターン名
	private FocusTextField nameTextField;
	//生物種組コンボボックス
	private OrganismSetComboBox organismSetComboBox;
	/** パターン編集表 */
	private JTable patternTable;
	/** パターン編集表のセルレンダラ */
	private PatternTableCellRenderer patternTableCellRenderer;
	/** 値ボタン */
	private JRadioButton valueButton;
	/** ignoreボタン */
	private JRadioButton ignoreButton;
	/** 値テキストフィールド */
	private RestrictTextField valueTextField;
	/** セットボタン */
	private JButton setButton;
	
	/** ベースとなるpattern */
	private Pattern basePattern;
	
	/**
	 * Cluster id whose pattern list check searches for duplicate names; updateValue sets it
	 * together with basePattern.
	 */
	private String domClustId;
	


	public PatternEditDialog(Frame owner) {
		super(owner);
		createComponents();
	}

	/**
	 * パターン登録、編集ダイアログを生成する(初期化に使用)。
	 * 
	 * @param owner 親ウインドウ
	 */
	public static void createInstance(Frame owner){
		// Replaces any earlier instance; getInstance returns null until this has run.
		PATTERN_EDIT_DIALOG = new PatternEditDialog(owner);
	}
	
	/**
	 * パターン登録、編集ダイアログのインスタンスを取得する。
	 * 
	 * @return パターン登録、編集ダイアログ
	 */
	public static PatternEditDialog getInstance(){
		return PATTERN_EDIT_DIALOG;
	}
	
	private void createComponents(){
		this.setTitle(TITLE);
		this.setModal(true);
		this.setResizable(false);
		
		//生物種組コンボボックス
		organismSetComboBox = new OrganismSetComboBox();
		// The combo is registered as both item and action source. Both paths end in
		// selectedOrganismByOrganismSet, which clears the selection first, so running it twice
		// gives the same selection.
		organismSetComboBox.addItemListener(this);
		organismSetComboBox.addActionListener(this);
		
		patternTableCellRenderer = new PatternTableCellRenderer();

		//パターン編集表
        patternTable = new JTable(new PatternTableModel());
        // Any selection change refreshes the enabled state of the value controls and loads the
        // first selected row into them.
        patternTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
            	setEnableParts();
            	setValue();
            }
        });
        patternTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        TableColumn col = patternTable.getColumnModel().getColumn(1);
        col.setPreferredWidth(50);
        // Only the second column uses the custom renderer; updateValue gives it the full organism
        // code list.
        col.setCellRenderer(patternTableCellRenderer);
        JScrollPane pane = new JScrollPane(patternTable,
        		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.getViewport().setPreferredSize(new Dimension(300, 200));
        JPanel controlPanel = createControlPanel();
        controlPanel.setBorder(BorderFactory.createTitledBorder("Setting Value"));

        //レイアウト
		this.getContentPane().setLayout(new GridBagLayout());
		// Grid layout: row 0 holds the name panel across both columns, and row 1 the organism set
		// combo. Row 2 has the table on the left and the value controls on the right, and row 3
		// the base dialog's buttons across both columns.
		this.getContentPane().add(createNamePanel(),
				new GridBagConstraints(0, 0, 2, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(15, 15, 5, 15), 0, 0));

		this.getContentPane().add(organismSetComboBox,
				new GridBagConstraints(0, 1, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 15, 5, 5), 0, 0));

		this.getContentPane().add(pane,
				new GridBagConstraints(0, 2, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 15, 5, 5), 0, 0));

		this.getContentPane().add(controlPanel,
				new GridBagConstraints(1, 2, 1, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(15, 5, 15, 15), 0, 0));

		this.getContentPane().add(getButtonPanel(),
				new GridBagConstraints(0, 3, 2, 1, 1, 0, 
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 15, 15, 15), 0, 0));

		this.pack();
		// Placed after pack so the computed size is used when centering on the owner.
		this.setLocationRelativeTo(this.getParent());
	}
	
	private JPanel createNamePanel(){
		//ラベル
		JLabel nameLabel = new JLabel("Name");
		//テキストフィールド
		nameTextField = new FocusTextField();

		//表示エリア
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
	
		//表示エリア作成
		panel.add(nameLabel,
				new GridBagConstraints(0, 0, 1, 1,
						0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 0, 10, 10), 0, 0));
		panel.add(nameTextField,
				new GridBagConstraints(1, 0, 1, 1,
						1, 1, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 10, 0), 0, 0));
		return panel;
	}

	private JPanel createControlPanel(){
		//ボタン作成
		setButton = new JButton("Set value");
		setButton.addActionListener(this);

		//ラジオ
		valueButton = new JRadioButton("Value");
		ignoreButton = new JRadioButton("Ignore");
		// The group makes Value and Ignore mutually exclusive, with Value selected by default.
		ButtonGroup group = new ButtonGroup();
		group.add(valueButton);
		group.add(ignoreButton);
		valueButton.setSelected(true);
	
		//値入力
		valueTextField = new RestrictTextField(5);
		valueTextField.setDecimal(true);
		valueTextField.setNegative(true);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
	
		panel.add(valueButton,
				new GridBagConstraints(0, 0, 1, 1,
						0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 0, 10, 10), 0, 0));
		panel.add(valueTextField,
				new GridBagConstraints(1, 0, 1, 1,
						1, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 10, 0), 0, 0));
		panel.add(ignoreButton,
				new GridBagConstraints(0, 1, 1, 1,
						0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 0, 10, 10), 0, 0));
		panel.add(setButton,
				new GridBagConstraints(0, 2, 2, 1,
						1, 1, GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 0, 20, 0), 0, 0));
		return panel;
	}

	/**
	 * パターンの設定を行う。
	 * 
	 * @param pattern 項目の設定をするためのパターン
	 * @param allOrganismInfoList すべての生物種情報のリスト
	 * @param domClustId このパターンを直接利用するクラスタ
	 */
	public void updateValue(final Pattern pattern,
			final List allOrganismInfoList, String domClustId){
		// basePattern lets check accept the edited pattern when it keeps its own name.
		this.basePattern = pattern;
		this.domClustId = domClustId;
		//名前
		nameTextField.setText(pattern.getName());
		//表
		Pattern workingPattern = (Pattern)pattern.clone();
		// The table edits a clone, so the caller's pattern is not changed by table edits.
		getPatternTableModel().updatePattern(workingPattern, allOrganismInfoList);
		//セルの描画
		List allOrganismCodeList = OrganismUtil.getOrganismCodeList(allOrganismInfoList);
		patternTableCellRenderer.setOrganismCodeList(allOrganismCodeList);
		//生物種組コンボボックス
		organismSetComboBox.removeItemListener(this);
		// Listeners are detached while the combo items are rebuilt, so refilling it does not
		// reselect table rows; they are reattached afterwards.
		organismSetComboBox.removeActionListener(this);
		organismSetComboBox.updateOrganismSetItem();
		organismSetComboBox.addItemListener(this);
		organismSetComboBox.addActionListener(this);
	}
	
	private PatternTableModel getPatternTableModel(){
		return (PatternTableModel)patternTable.getModel();
	}
	
	private void setEnableParts(){
		// Value, Ignore, Set and the text field are usable only while at least one row is
		// selected.
		boolean enable = patternTable.getSelectedRowCount() != 0;
		valueButton.setEnabled(enable);
		ignoreButton.setEnabled(enable);
		setButton.setEnabled(enable);
		valueTextField.setEditable(enable);
		valueTextField.setEnabled(enable);
	}
	
	private String getPatternName(){
		return nameTextField.getText();
	}
	
	private double getValue(){
		// Throws NumberFormatException on empty or non-numeric text; updateValue catches it and
		// shows an error message.
		return Double.parseDouble(valueTextField.getText());
	}
	
	private boolean isValue(){
		return valueButton.isSelected();
	}
	
	private boolean isIgnore(){
		return ignoreButton.isSelected();
	}
	
	private void setValue(){
		int selectedRow = patternTable.getSelectedRow();
		// -1 means no row is selected, and the controls are left as they are.
		if(selectedRow == -1){
			return;
		}
		// With several rows selected, getSelectedRow gives the lowest selected index, so that
		// row's value is shown.
		double value = getPatternTableModel().getValue(selectedRow);
		valueTextField.setText(String.valueOf(value));
		
		if(getPatternTableModel().isIgnore(selectedRow)){
			ignoreButton.setSelected(true);
		}else{
			valueButton.setSelected(true);
		}
	}

	/**
	 * Applies the chosen setting to every selected row: either the parsed number through the
	 * model's setValue or the ignore flag set to true.
	 */
	private void updateValue(){

		int[] selectedRows = patternTable.getSelectedRows();
		if(selectedRows == null || selectedRows.length == 0){
			return;
		}
		Set organismCodeSet = getPatternTableModel().getOrganismCode(selectedRows);

		if(isValue()){
			double value;
			try{
				value = getValue();
			}catch(NumberFormatException e){
				MessageManager.showErrorMessage(this, "Input value.");
				return;
			}
			getPatternTableModel().setValue(organismCodeSet, value);
		}else if(isIgnore()){
			getPatternTableModel().setIgnore(organismCodeSet, true);
		}
		
		//選択を復活
		for(int i = 0; i < selectedRows.length; i++){
			// Reselects the rows captured before the model update, so the same organisms stay
			// selected for further edits.
			patternTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
		}
	}
	
	/**
	 * 生物種組コンボボックスで選択された項目に基づいてパターン編集表で項目を選択する。
	 */
	private void selectedOrganismByOrganismSet(){
		OrganismSet organismSet = organismSetComboBox.getOrganismSet();

		// Clearing first makes the resulting selection depend only on the chosen set.
		patternTable.clearSelection();
		List allOrganismCodeList = getPatternTableModel().getOrganismCodeList();
		for(Iterator i = organismSet.getOrganismCodeList().iterator(); i.hasNext();){
			String organismCode = (String)i.next();
			int rowIndex = allOrganismCodeList.indexOf(organismCode);
			// Codes in the set that have no row in the table are skipped.
			if(rowIndex != -1){
				patternTable.addRowSelectionInterval(rowIndex, rowIndex);
			}
		}
	}

	/**
	 * ダイアログで変更されたパターンを取得する。
	 * 
	 * @return 変更されたパターン
	 */
	public Pattern getPattern(){
		// The name is read from the text field at call time, so check sees the name currently
		// typed.
		Pattern pattern = getPatternTableModel().getPattern();
		pattern.setName(getPatternName());
		return pattern;
	}

	/**
	 * アクションが発生した時の処理
	 * 
	 * @param e アクション
	 */
	public void actionPerformed(ActionEvent e){
		// The base dialog handles the event first; the set button and the combo box are then
		// handled here.
		super.actionPerformed(e);
		if(e.getSource() == setButton){
			updateValue();
		}else if(e.getSource() == organismSetComboBox){
			selectedOrganismByOrganismSet();
		}
	}
	
	/**
	 * 入力値のチェックを行う。
	 * 
	 * @return エラーがなければtrue
	 */
	protected boolean check(){
		//名前チェック
		if(StringTool.isNull(getPatternName())){
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}
		try{
			Pattern pattern = getPattern();
			// A duplicate is allowed only when the name is unchanged from the pattern being
			// edited. For example, editing P1 and keeping P1 passes, while renaming it to an
			// existing P2 fails.
			if(PatternUtil.containsPatternName(pattern, PatternFacade.getPatternList(domClustId))
					&& !(basePattern != null && basePattern.equalsName(pattern))){
				MessageManager.showErrorMessage(this,
						new String[]{"This name is overlapping with other pattern name.",
						"Input another name."});
				return false;
			}
		}catch(IOException e){
			// A load failure is only logged, and check then returns true.
			logger.warn("Fail to load pattern file", e);
		}
		
		return true;
	}
	
	/**
	 * 適用処理。何もしない。
	 * 
	 * @return 常にtrue
	 */
	protected boolean apply()
	{
		return true;
	}
	
	/**
	 * アイテムの選択状態が変更されたときの処理
	 * 
	 * @param e アイテム状態の変更イベント
	 */
	public void itemStateChanged(ItemEvent e){
		// Reacts to selection changes in the combo box the same way as its action events.
		if(e.getSource() == organismSetComboBox){
			selectedOrganismByOrganismSet();
		}
	}
	
}
