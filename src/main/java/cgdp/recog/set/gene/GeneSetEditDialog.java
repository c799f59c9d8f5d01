/*
 * Modal dialog for editing one gene set: its name, its location and its genes, shown in a
 * three-column table of organism code, locus tag and description. A single shared instance is
 * built by createInstance and fetched with getInstance; updateValue loads a set into the fields,
 * and createGeneSet builds a new GeneSet from a copy of the loaded set and the fields, flagging
 * which of name, location and gene list changed. check validates the name and asks before
 * overwriting another set with the same genes; Export passes the current state to the mediator and
 * Delete removes the selected table rows.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.info.LocationComboBox;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTableModel;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;

/** Gene set の編集を行うダイアログ. <br> */
public class GeneSetEditDialog extends AbstractApplyDialog{
	
	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetEditDialog.class);
	
	/* 定数定義 */
	private static final String  TITLE = "Edit gene set";
	/**
	 * Shared instance, null until createInstance first runs, so getInstance returns null before
	 * that.
	 */
	private static GeneSetEditDialog GENE_SET_EDIT_DIALLG;

	/* filefilder */
	private static final FileFilter FILE_FITER_GENE_SET = FileFilterFactory.createGeneSetFileWithDirFilter();
	
	/* テーブルのサイズ */
	private static final Dimension TABLE_SIZE = new Dimension(400, 100);
	
	private MediatorImpl mediator;
	
	/* ファイル選択ダイアログ */
	private JFileChooser chooser;
	
	/* GUI */
	private FocusTextField nameTextField;
	private LocationComboBox locationComboBox;
	private JTable geneTable;
	private JButton exportButton;
	private JButton deleteButton;

	/** 変更前のクラスタ */
	private GeneSet baseGeneSet;
	
	/* Constructor. */
	private GeneSetEditDialog(Frame owner, MediatorImpl mediator){
		super(owner);
		this.mediator = mediator;
		
		createComponents();
	}
	
	/** クラスのインスタンスを要求するメソッド  */
	public static void createInstance(Frame owner, MediatorImpl mediator) {
		// Later calls are ignored even when they pass a different owner or mediator.
		if (GENE_SET_EDIT_DIALLG != null) {
			return;
		}

		GENE_SET_EDIT_DIALLG = new GeneSetEditDialog(owner, mediator);
	}

	/** クラスのインスタンスを取得するメソッド */
	static GeneSetEditDialog getInstance(){ return GENE_SET_EDIT_DIALLG; }
	
	/* コンポーネントの生成 */
	private void createComponents(){
		this.setTitle(TITLE);
		// Modal, so showing the dialog blocks the caller until it closes.
		this.setModal(true);
		this.setResizable(true);

		// ファイル選択
		createFileChooser();
		
		// name
		JLabel nameLabel = new JLabel("Name");
		nameTextField = new FocusTextField();
		
		// location
		JLabel locationLabel = new JLabel("Location");
		locationComboBox = new LocationComboBox();
		
		// genes
		JLabel geneLabel = new JLabel("Genes");
		
		// The model's columns come from getGeneInfoTitleList, so the three width settings below
		// assume its order: organism code, locus tag, description.
		geneTable = new JTable(new GeneInfoTableModel(getGeneInfoTitleList()));
		TableColumnModel table_col = geneTable.getColumnModel();
		table_col.getColumn(0).setPreferredWidth(80);	// organism_code
		table_col.getColumn(1).setPreferredWidth(100);	// locus_tag
		table_col.getColumn(2).setPreferredWidth(220);	// description
		
		JScrollPane geneTableScrollPane = new JScrollPane(
			geneTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
		);
		// Sizing the viewport rather than the table lets the table scroll inside a 400 by 100
		// pixel area.
		geneTableScrollPane.getViewport().setPreferredSize(TABLE_SIZE);
		
		// 部品の生成
		exportButton = new JButton("Export...");
		exportButton.addActionListener(this);
		
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		
		// パネルの構成
		JPanel   exportDeletePanel = new JPanel();
		exportDeletePanel.setLayout(new GridBagLayout());
		exportDeletePanel.add(
			exportButton,
			new GridBagConstraints(
				0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0
			)
		);
		exportDeletePanel.add(
			deleteButton,
			new GridBagConstraints(
				0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0
			)
		);

		// Export sits above Delete in a column right of the table; only the table cell has weight,
		// so extra space goes to the table.
		JPanel   geneTablePanel = new JPanel();
		geneTablePanel.setLayout(new GridBagLayout());
		geneTablePanel.add(
			geneTableScrollPane,
			new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0
			)
		);
		geneTablePanel.add(
			exportDeletePanel,
			new GridBagConstraints(
				1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0
			)
		);

		// 以下、大きなパネルへの追加
		this.getContentPane().setLayout(new GridBagLayout());
		
		// Row 0 holds the name, row 2 the location, row 3 the gene table and row 4 the button
		// panel spanning both columns; GridBagLayout gives the empty row 1 no height.
		this.getContentPane().add(
			nameLabel,
			new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 10), 0, 0
			)
		);
		this.getContentPane().add(
			nameTextField,
			new GridBagConstraints(
				1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 10), 0, 0
			)
		);
		
		this.getContentPane().add(
			locationLabel,
			new GridBagConstraints(
				0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 10), 0, 0
			)
		);
		this.getContentPane().add(
			locationComboBox,
			new GridBagConstraints(
				1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 10), 0, 0
			)
		);
		
		this.getContentPane().add(
			geneLabel,
			new GridBagConstraints(
				0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 10), 0, 0
			)
		);
		// Only this row has vertical weight, so enlarging the dialog grows the gene table.
		this.getContentPane().add(
			geneTablePanel,
			new GridBagConstraints(
				1, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 10), 0, 0
			)
		);

		this.getContentPane().add(
			this.getButtonPanel(),
			new GridBagConstraints(
				0, 4, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0
			)
		);

		// pack runs before setLocationRelativeTo so centring uses the final size.
		this.pack();
		
		// 中央に表示
		this.setLocationRelativeTo(getParent());
	}
	
	
	/** GeneInfoTableModel に渡す table header を取得します  */
	private List getGeneInfoTitleList() {
		// A new list is built on each call, and its order fixes the table's column order.
		List info_title_l = new ArrayList();
		
		info_title_l.add(GeneInfoTitle.TITLE_ORGANISM_CODE   );
		info_title_l.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER );
		info_title_l.add(GeneInfoTitle.TITLE_DESCRIPTION     );
		
		return info_title_l;
	}

	
	private void createFileChooser() {
		chooser = new JFileChooser();
		
		chooser.setDialogTitle("Select file");

		//すべてのファイルfilter の解除.
		chooser.setAcceptAllFileFilterUsed(false);
		
		chooser.setFileFilter(FILE_FITER_GENE_SET);
	}

	
	void updateValue(GeneSet gs){
		this.baseGeneSet = gs;
		this.nameTextField.setText(gs.getName());
		
		// The combo box is refreshed before selecting, so locations added since the dialog was
		// last filled are available.
		locationComboBox.updateLocationConboBox();
		locationComboBox.setSelectedItem(gs.getLocation());
		
		List gene_l = gs.getElementList();
		// A set with no element list shows an empty table; otherwise the stored genes are expanded
		// to the displayed columns and sorted with GeneInfoOrganismLocusTagComparator.
		if (gene_l == null) {
			gene_l = new ArrayList();
		}else {
			// 表示用遺伝子情報の取得
			try {
				gene_l = GeneInfoFacade.getGeneInfoList(gene_l, getGeneInfoTitleList());
				Collections.sort(gene_l, new GeneInfoOrganismLocusTagComparator());
			} catch (Exception e) {
				// ログの出力
				logger.warn("Fail to load gene information.", e);
			}
		}
		getGeneInfoTableModel().setGeneInfoList(gene_l);
	}
	
	/** GeneInfoTableModel の取得  */
	private GeneInfoTableModel getGeneInfoTableModel(){
		// The cast holds because the table is created with a GeneInfoTableModel and its model is
		// not replaced here.
		return (GeneInfoTableModel) geneTable.getModel();
	}
	
	private List getGeneInfoList(){
		return getGeneInfoTableModel().getGeneInfoList();
	}
	
	/** 現在の名前を取得します */
	private String getSetName(){
		return this.nameTextField.getText();
	}
	
	private String getLocationString(){
		// getSelectedItem returns null when nothing is selected.
		return (String) locationComboBox.getSelectedItem();
	}
	
	/** Dailogに表示されているクラスタを表すGeneSetを返します */
	GeneSet createGeneSet(){
		// Copies the loaded set, then overwrites name, location and element list with what the
		// dialog shows.
		GeneSet gs = new GeneSet();
		if (baseGeneSet != null) {
			gs.copy(this.baseGeneSet);
		}
		gs.setName(getSetName());
		gs.setLocation(getLocationString());
		gs.setElementList(getGeneInfoList());
		
		gs.setStatus(this.baseGeneSet.getStatus());
		
		// Each edit flag is added only for a field that differs from the loaded set; renaming "A"
		// to "B" with the same location and genes adds only the name flag.
		if (! gs.equalsName(this.baseGeneSet.getName())) gs.addEditName();
		if (! gs.equalsLocation(this.baseGeneSet.getLocation())) gs.addEditLocation();
		if (! gs.equalsGeneInfoList(this.baseGeneSet)) gs.addEditList();
		
		return gs;
	}
	
	protected boolean check(){
		// A name that StringTool.isNull accepts blocks applying with an error message.
		if (StringTool.isNull(getSetName())) {
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}

		// Another set holding the same genes needs confirmation; declining returns false.
		if (getDuplicateGeneSet() != null) {
			if (!MessageManager.showConfirmMessage(
				this,
				new String[]{"Overwrite gene set [" + getSetName() + "]?"}
			)) {
				return false;
			}
		}

		return true;
	}
	
	/** 同じ遺伝子を含む別のセットを表すGeneSetを返します */
	private GeneSet getDuplicateGeneSet(){
		// Builds the edited set and asks GeneSetFacade for a registered set with the same
		// elements.
		GeneSet gs = createGeneSet();
		GeneSet same = (GeneSet) GeneSetFacade.getInstance().getSameElementSet(gs);
		if (same == null) {
			return null;
		} 
		
		// 同じ遺伝子が存在し、でも同じセットを編集をしている場合はNullを返すようにする
		if (same.equalsElement(baseGeneSet)) {
			return null;
		}
		return same;
	}
	
	protected boolean apply(){
		return true;
	}
	
	private void export() {
		// Exports the dialog's current, possibly unapplied, state rather than the loaded set.
		GeneSet gs = createGeneSet();
		this.mediator.export(gs);
	}
	
	private void delete() {
		if (!MessageManager.showConfirmMessage(this,"Delete clusters?")) return;
		
		int[] selected_row = this.geneTable.getSelectedRows();
		if (selected_row == null || selected_row.length == 0) return;
		
		// Rows leave the table model only; the set itself reflects this when createGeneSet next
		// reads the table.
		getGeneInfoTableModel().remove(selected_row);
	}

	public void actionPerformed(ActionEvent e) {
		// The base class gets every event first; then this dialog's Export and Delete buttons are
		// told apart by event source.
		super.actionPerformed(e);
		if (e.getSource() == exportButton) {
			export();
		}
		else if (e.getSource() == deleteButton) {
			delete();
		}
	}
}
