/*
 * Scroll pane that shows a sortable, single-selection table of gene information and can write its
 * rows to a file in the order currently shown. createGeneList must run before saveGeneList,
 * because saveGeneList reads the model back through the TableSorter installed there.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.TableSorter;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * 遺伝子リストテーブルを表すクラスです。
 * 
 */
class GeneList extends JScrollPane {

	private MediatorImpl mediator;
	
	private JTable geneListTable;

	GeneList(MediatorImpl aMediator) {
		mediator = aMediator;		
		setPreferredSize(new Dimension(750, 500));
	}

	/**
	 * テーブルを作成します。。
	 * 
	 */
	void createGeneList(String aTaxonomyID, List aGeneInfoList, List aGeneInfoTitleList) {
		// Each call builds a new model, sorter and table and replaces the viewport content, so the
		// previous table and its sort order are dropped.
		GeneInfoTableModel model = new GeneInfoTableModel(aGeneInfoList, aGeneInfoTitleList);
		TableSorter sorter = new TableSorter(model);
		geneListTable = new JTable(sorter);
		sorter.setTableHeader(geneListTable.getTableHeader());
		geneListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		geneListTable.setRowHeight(20);
		setViewportView(geneListTable);
	}

	/**
	 * A table is removed from the viewport only when it has rows, and the geneListTable field
	 * keeps the old table.
	 */
	void clearTable() {
		if(isShowTable()) {
			setViewportView(null);	
		}
	}
	
	boolean isShowTable() {
		return geneListTable != null && geneListTable.getRowCount() > 0;
	}
	
	private GeneInfoTableModel getGeneInfoTableModel() {
		return (GeneInfoTableModel)((TableSorter)geneListTable.getModel()).getTableModel();
	}
	
	private TableSorter getTableSorter() {
		return (TableSorter)geneListTable.getModel();
	}
	
	void saveGeneList(File file) throws Exception {
		TableSorter tableSorter = getTableSorter();
		GeneInfoTableModel model = getGeneInfoTableModel();
		List geneInfoList= model.getGeneInfoList();
		// 順番を並び替えます。
		Map geneInfoMap = new HashMap();
		// viewIndex maps each model row to its displayed position, so the map goes from view
		// position to gene. For example, with rows a, b, c sorted to show c first, viewIndex(2) is
		// 0.
		for(int i = 0; i < geneInfoList.size(); i ++) {
			GeneInfo geneInfo = (GeneInfo)geneInfoList.get(i);
			int id = tableSorter.viewIndex(i);
			geneInfoMap.put(new Integer(id), geneInfo);
		}
		List sortedGeneInfoList = new ArrayList();
		// Reading positions from 0 upward rebuilds the list in display order, so the exported file
		// matches the table as sorted.
		for(int i = 0; i < geneInfoList.size(); i ++) {
			GeneInfo geneInfo = (GeneInfo)geneInfoMap.get(new Integer(i));
			sortedGeneInfoList.add(geneInfo);
		}
		// ファイルに出力
		GeneInfoFacade.exportGeneInfoList(file.getAbsolutePath(), sortedGeneInfoList, model.getGeneInfoTitleList());
	}
}
