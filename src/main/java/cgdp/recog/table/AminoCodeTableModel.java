/*
 * Table model for amino acid color rows that refuses in-place editing, so cell values change only
 * through setValueAt.
 */
package cgdp.recog.table;

import javax.swing.table.DefaultTableModel;

/**
 * アミノ酸の色テーブルのモデル（コード、3 文字コード、名前、色 "#rrggbb"）。
 * 色はクリックで開く色選択ダイアログから setValueAt で書き換えるので、セルは直接編集させない。
 */
public class AminoCodeTableModel extends DefaultTableModel {

	public AminoCodeTableModel(Object[][] rows, String[] columnNames) {
		super(rows, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
