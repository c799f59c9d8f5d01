/*
 * Table model that keeps its own sorted copy of the FuncCat list and exposes it as two columns,
 * category and color.
 */
package cgdp.recog.funccat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FunctionCategoryTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = new String[] { "Function Category",
			"Color" };

	private List funcCatList = new ArrayList();

	public FunctionCategoryTableModel(List funcCatList) {
		setFuncCatList(funcCatList);
	}

	public void setFuncCatList(List funcCatList) {
		// Copies the caller's list before sorting so the caller's order is left as it was, then
		// tells listeners that all rows changed.
		this.funcCatList = new ArrayList(funcCatList);
		Collections.sort(this.funcCatList,new FunctionCategoryComparator());
		fireTableDataChanged();
	}
	
	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	/**
	 * Both columns report FuncCat, so the table looks up the renderer registered for FuncCat in
	 * every cell.
	 */
	public Class getColumnClass(int column) {
		return FuncCat.class;
	}

	public int getRowCount() {
		return funcCatList.size();
	}

	/**
	 * Both columns return the whole FuncCat, and the renderer of each column picks what to show.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		FuncCat funcCat = (FuncCat) funcCatList.get(rowIndex);
		if (columnIndex == 0) {
			return funcCat;
		} else if (columnIndex == 1) {
			return funcCat;
		}
		return null;
	}
	
	/**
	 * Returns the model's own sorted list, so changes made through it bypass fireTableDataChanged.
	 */
	public List getFuncCatList() {
		return funcCatList;
	}

}
