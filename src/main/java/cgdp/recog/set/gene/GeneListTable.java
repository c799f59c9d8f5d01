/*
 * Scrollable table of gene records with organism-code, locus-tag and description columns. The
 * table model is built from the same title list that getGeneInfoTitleList returns. The remaining
 * methods forward to the JTable or its GeneInfoTableModel to read the selection, remove rows, and
 * replace or read the row data.
 */
package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfoTableModel;
import cgdp.recog.info.gene.GeneInfoTitle;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 遺伝子リストテーブルを管理する。<br>
 */
public class GeneListTable extends JScrollPane {
	/** 遺伝子リストテーブルサイズ */
	private static final Dimension TABLE_SIZE = new Dimension(400, 100);
	/** 遺伝子リストテーブル */
	private JTable geneTable;

	/**
	 * コンストラクタ<br>
	 */
	public GeneListTable() {
		super();
		init();
	}
	
	/**
	 * テーブルを生成し、スクロールペインに配置する。<br>
	 */
	private void init() {
		geneTable = new JTable(new GeneInfoTableModel(getGeneInfoTitleList()));		
		// The widths 80, 100 and 220 follow the title order. Columns 0 to 2 must exist, so the
		// title list needs at least three entries or getColumn throws.
		geneTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		geneTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		geneTable.getColumnModel().getColumn(2).setPreferredWidth(220);	

		getViewport().add(geneTable);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The preferred size goes on the viewport, so the visible table area is 400 by 100 pixels,
		// and scroll bars appear when the rows or columns exceed it.
		getViewport().setPreferredSize(TABLE_SIZE);
	}
	
	/**
	 * 遺伝子情報タイトルリストを取得する。<br>
	 * <li>org_code
	 * <li>locus_tag
	 * <li>description
	 * @return 遺伝子情報タイトルリスト
	 */
	public static List getGeneInfoTitleList() {
		// A new list is built on each call, so callers can change it without affecting existing
		// tables.
		List geneInfoTitleList = new ArrayList();
		geneInfoTitleList.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
		geneInfoTitleList.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
		geneInfoTitleList.add(GeneInfoTitle.TITLE_DESCRIPTION);
		return geneInfoTitleList;
	}
	
	/**
	 * テーブルの選択行リストを取得する。<br>
	 * 
	 * @return テーブルの選択行リスト
	 */
	public int[] getSelectedRows() {
		return geneTable.getSelectedRows();
	}
	
	/**
	 * テーブルモデルを取得する。<br>
	 * @return テーブルモデル
	 */
	private GeneInfoTableModel getGeneInfoTableModel() {
		return (GeneInfoTableModel)geneTable.getModel();
	}
	
	/**
	 * Takes row indices such as those from getSelectedRows and lets the model do the removal.
	 */
	public void remove(int[] selectedRows) {
		getGeneInfoTableModel().remove(selectedRows);
	}
	
	public void setGeneInfoList(List geneInfoList) {
		getGeneInfoTableModel().setGeneInfoList(geneInfoList);
	}
	
	public List getGeneInfoList() {
		return getGeneInfoTableModel().getGeneInfoList();
	}
}
