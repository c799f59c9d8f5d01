/*
 * Shows TaxMapInfo records in a scrollable Swing table, one row per record across nine columns.
 * The inner model reads straight from the list given to setTaxMapInfoList. Replacing that list
 * refreshes the view, but changing it in place sends no event. Organism codes and taxon names are
 * turned into display names through TaxMapModel.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Taxonomy mapping ウィンドウの遺伝子一覧です（1 行 1 TaxMapInfo）。
 */
class TaxMapInfoTable extends JScrollPane {

	private static final String[] COLUMN_NAMES = new String[]{
		"Cluster", "Organism", "Locus tag",
		"Lower", "Lower score", "Lower dist",
		"Upper", "Upper score", "Upper dist"};

	private MediatorImpl mediator;

	private TaxMapModel taxMapModel;

	private ClusterTbl clusterTbl;

	private TaxMapInfoTableModel tableModel = new TaxMapInfoTableModel();

	private JTable table;

	TaxMapInfoTable(MediatorImpl mediator, TaxMapModel taxMapModel) {
		this.mediator = mediator;
		this.taxMapModel = taxMapModel;
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Columns keep their widths, and the scroll pane scrolls horizontally instead of squeezing
		// nine columns into view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setViewportView(table);
	}

	/**
	 * Fires a full data change so that every row is redrawn.
	 */
	void updateValue(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		tableModel.fireTableDataChanged();
	}

	/**
	 * 表示する TaxMapInfo のリストを設定します。
	 */
	void setTaxMapInfoList(List taxMapInfoList) {
		// A null list is replaced by an empty one, so getRowCount never dereferences null.
		tableModel.setTaxMapInfoList(taxMapInfoList == null ? new ArrayList() : taxMapInfoList);
	}

	/**
	 * 表示している TaxMapInfo のリストを返します。
	 */
	List getTaxMapInfoList() {
		return tableModel.getTaxMapInfoList();
	}

	private String getOrganismName(String organismCode) {
		if (organismCode == null) {
			return "";
		}
		return taxMapModel.getDisplayOrganismName(organismCode);
	}

	private class TaxMapInfoTableModel extends AbstractTableModel {

		private List taxMapInfoList = new ArrayList();

		void setTaxMapInfoList(List taxMapInfoList) {
			this.taxMapInfoList = taxMapInfoList;
			fireTableDataChanged();
		}

		List getTaxMapInfoList() {
			return taxMapInfoList;
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		public Class getColumnClass(int column) {
			// The score and distance columns (4, 5, 7, 8) report Double so that JTable draws them
			// with its number renderer.
			if (column == 4 || column == 5 || column == 7 || column == 8) {
				return Double.class;
			}
			return String.class;
		}

		public int getRowCount() {
			return taxMapInfoList.size();
		}

		public Object getValueAt(int row, int column) {
			TaxMapInfo info = (TaxMapInfo) taxMapInfoList.get(row);
			// A taxon counts as present only when its name is non-empty; otherwise its score and
			// distance cells are null, shown blank, instead of the stored 0.
			boolean existLower = info.getLowerName() != null && info.getLowerName().length() > 0;
			boolean existUpper = info.getUpperName() != null && info.getUpperName().length() > 0;
			switch (column) {
			case 0:
				// The no-cluster key "-1" appears as an empty cell.
				return TaxMapInfo.isNoValue(info.getKey()) ? "" : info.getKey();
			case 1:
				return getOrganismName(info.getOrganismCode());
			case 2:
				return info.getLocusTag();
			case 3:
				// Taxon names go through the same display-name lookup as the organism column.
				return existLower ? getOrganismName(info.getLowerName()) : "";
			case 4:
				return existLower ? new Double(info.getLowerScore()) : null;
			case 5:
				return existLower ? new Double(info.getLowerDist()) : null;
			case 6:
				return existUpper ? getOrganismName(info.getUpperName()) : "";
			case 7:
				return existUpper ? new Double(info.getUpperScore()) : null;
			case 8:
				return existUpper ? new Double(info.getUpperDist()) : null;
			default:
				return null;
			}
		}
	}
}
