/*
 * Swing table model over a list of element sets, one row per set; subclasses supply the column
 * headers and cell values. Every change to the list fires a full data-changed event so attached
 * tables redraw, and add keeps the rows sorted by name, then location.
 */
package cgdp.recog.set;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractElementSetTableModel extends AbstractTableModel {

	protected List elmentSetList = new ArrayList();

	protected abstract String[] getColumnNames();

	public String getColumnName(int column) {
		return getColumnNames()[column];
	}

	public int getColumnCount() {
		return getColumnNames().length;
	}

	public void setElementSetList(List elmentSetList) {
		// Stores the given list itself rather than a copy, so later add and remove calls change
		// the caller's list too.
		this.elmentSetList = elmentSetList;
		fireTableDataChanged();
	}

	public List getElementSetList() {
		return elmentSetList;
	}
	
	public int getRowCount() {
		return elmentSetList.size();
	}

	public void add(AbstractElementSet elementSet) {
		elmentSetList.add(elementSet);
		updateElementSetList();
	}

	/**
	 * 指定された行のelementSetを削除する
	 * @param selectRows
	 */
	public void remove(int[] selectRows) {
		// Goes from the last index down so each removal leaves the lower, not yet removed indices
		// in place; this relies on selectRows being ascending, as JTable.getSelectedRows returns.
		for(int i = selectRows.length - 1; i >= 0; i--) {
			elmentSetList.remove(selectRows[i]);
			
		}
		fireTableDataChanged();
	}

	public void updateElementSetList() {
		Collections.sort(elmentSetList, new ElementSetComparator());
		fireTableDataChanged();			
	}

	public AbstractElementSet getElementSet(int rowIndex) {		
		return (AbstractElementSet)elmentSetList.get(rowIndex);
	}

}
