/*
 * Table model for pattern color rows that refuses in-place editing, so colors change only through
 * setValueAt.
 */
package cgdp.recog.table;

import javax.swing.table.DefaultTableModel;

/**
 * パターン色テーブルのモデル（前景色、背景色の "#rrggbb"）。
 * 色は色選択ダイアログから setValueAt で書き換えるので、セルは直接編集させない。
 */
public class PatternTableModel extends DefaultTableModel {

	public PatternTableModel(Object[][] values, String[] columnNames) {
		super(values, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
