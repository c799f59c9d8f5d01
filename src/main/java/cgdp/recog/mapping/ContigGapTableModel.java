/*
 * Shows a list of ContigGap entries as a three-column Swing table of contig name, display
 * direction and gap length, and writes edits straight into the entries. The add, remove and swap
 * operations from ListControlTableModel act on the same list and tell listeners about inserted or
 * deleted rows.
 */
package cgdp.recog.mapping;

import cgdp.recog.util.ListControlTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ContigGapTableModel extends AbstractTableModel implements
		ListControlTableModel {

	private static final String[] COLUMN_NAMES = { "Contig", "Direction",
			"Gap" };
	private List contigGaplist = new ArrayList();

	public void setContigGapList(List contigGaplist) {
		this.contigGaplist = contigGaplist;
		this.fireTableDataChanged();
	}

	public List getContigGaplist() {
		return contigGaplist;
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	public int getRowCount() {
		return contigGaplist.size();
	}

	public Class getColumnClass(int column) {
		// Declaring Integer lets JTable render and edit the gap column as a number.
		if (column == 2) {
			return Integer.class;
		}
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		ContigGap contigGap = (ContigGap) contigGaplist.get(row);
		if (column == 0) { // contig name
			return contigGap.getContigName();
		} else if (column == 1) { // direction
			return contigGap.getDisplayDirection();
		} else if (column == 2) { // gap length
			return new Integer(contigGap.getGapLength());
		}
		return null;
	}

	public boolean isCellEditable(int row, int column) {
		// Only the contig name is read-only; direction and gap length can be edited.
		if (column == 0) {
			return false;
		}
		return true;
	}

	public void setValueAt(Object aValue, int row, int column) {
		ContigGap contigGap = (ContigGap) contigGaplist.get(row);
		if (column == 1) { // direction
			contigGap.setDisplayDirection((String) aValue);
		} else if (column == 2) { // gap length; non-numeric input is ignored
			try {
				// String.valueOf accepts either an Integer or the editor's text, so both reach
				// parseInt.
				contigGap.setGapLength(Integer.parseInt(String.valueOf(aValue)));
			} catch (NumberFormatException nex) {
			}
		}
	}

	// **********
	// ListControlTableModel implementation
	// *********
	public void addData(Object data) {
		contigGaplist.add(data);
		// The new item sits at the end, so only that last row is announced.
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}

	public Object getData(int index) {
		if (index < 0 || index >= getRowCount()) {
			throw new IllegalArgumentException(
					"[ERROR:ListSelectTableModel]:Index is invalid.");
		}
		return contigGaplist.get(index);
	}

	public int indexOf(Object o) {
		ContigGap contigGap = (ContigGap) o;
		int index = 0;
		for (Iterator it = contigGaplist.iterator(); it.hasNext();) {
			ContigGap contigGap2 = (ContigGap) it.next();
			// ContigGap does not override equals, so this finds the same instance, not an entry
			// that merely looks equal.
			if (contigGap2.equals(contigGap)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	public Object removeData(int index) {
		if (index < 0 || index >= getRowCount()) {
			throw new IllegalArgumentException(
					"[ERROR:ListSelectTableModel]:Index is invalid.");
		}
		Object data = contigGaplist.remove(index);
		fireTableRowsDeleted(index, index);
		return data;
	}

	public void swapData(int a, int b) {
		// Indexes out of range throw IndexOutOfBoundsException from Collections.swap.
		Collections.swap(contigGaplist, a, b);
	}
}
