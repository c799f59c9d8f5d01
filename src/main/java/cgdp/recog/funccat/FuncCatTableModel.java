/*
 * A table model that returns false for every cell, so its cells cannot be edited.
 */
package cgdp.recog.funccat;

import javax.swing.table.DefaultTableModel;

/**
 * ID と色の 2 列の表示専用テーブルモデルです（クラスタ ID の色表）。
 */
public class FuncCatTableModel extends DefaultTableModel {

	public FuncCatTableModel(Object[][] data, String[] header) {
		super(data, header);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
