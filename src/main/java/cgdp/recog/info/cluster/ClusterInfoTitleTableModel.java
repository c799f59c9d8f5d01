/*
 * Table model that lists cluster property titles one per row, with name, type, multi flag and
 * location columns. setClusterInfoTitleList stores a copy of the given list, so later changes to
 * the caller's list do not show. Both it and remove fire a full data-changed event.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTableModel;
import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cluster 系属性項目の一覧を表示するテーブルモデルです（1 行 1 属性項目）。
 */
public class ClusterInfoTitleTableModel extends AbstractInfoTableModel {

	private static final String[] COLUMN_NAMES = new String[]{"Name", "Type", "Multi", "Location"};

	private List infoTitleList = new ArrayList();

	public ClusterInfoTitleTableModel() {
	}

	public void setClusterInfoTitleList(List infoTitleList) {
		this.infoTitleList = new ArrayList(infoTitleList);
		fireTableDataChanged();
	}

	public List getClusterInfoTitleList() {
		return infoTitleList;
	}

	public AbstractInfoTitle getInfoTitle(int rowIndex) {
		return (AbstractInfoTitle) infoTitleList.get(rowIndex);
	}

	/**
	 * 属性項目の行番号を返します。含まれていなければ -1 を返します。
	 */
	public int indexOf(AbstractInfoTitle infoTitle) {
		return infoTitleList.indexOf(infoTitle);
	}

	/**
	 * 指定された行を削除します。
	 */
	public void remove(int[] rows) {
		// Rows are sorted on a copy and removed from the highest index down, so each removal does
		// not shift the indices still to come. For rows {3, 1}, index 3 goes first and then index
		// 1. The caller's array is left unsorted.
		int[] sortedRows = rows.clone();
		Arrays.sort(sortedRows);
		for (int i = sortedRows.length - 1; i >= 0; i--) {
			infoTitleList.remove(sortedRows[i]);
		}
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public Class getColumnClass(int column) {
		// Column 2, Multi, reports Boolean so a JTable renders it as a check box. Every other
		// column is String.
		if (column == 2) {
			return Boolean.class;
		}
		return String.class;
	}

	public int getRowCount() {
		return infoTitleList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		AbstractInfoTitle infoTitle = getInfoTitle(rowIndex);
		switch (columnIndex) {
		case 0:
			return infoTitle.getName();
		case 1:
			return infoTitle.getDisplayTypeName();
		case 2:
			// Column 2 answers Boolean, matching getColumnClass. An index outside 0 to 3 yields
			// null.
			return new Boolean(infoTitle.isMulti());
		case 3:
			return infoTitle.getDisplayLocationName();
		default:
			return null;
		}
	}
}
