/*
 * Swing table model that shows MapRecode rows in two columns, the contig display name and the
 * chromosome name. A list control can add, fetch, find, remove and swap rows through it. Add and
 * remove change the list in place and fire row events, so an attached JTable redraws.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.util.ListControlTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class MapRecodeContigTableModel extends AbstractTableModel implements ListControlTableModel {
	private static final String[] COLUMN_NAMES = {"Contig", "Chr."};
	private List mapRecodeList = new ArrayList();
	
	public void setMapRecodeList(List mapRecodes) {
		// The given list is kept, not copied, so later addData and removeData calls also change
		// the caller's list.
		mapRecodeList = mapRecodes;
		fireTableDataChanged();
	}
	
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	public int getRowCount() {
		return mapRecodeList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		MapRecode mapRecode = (MapRecode)mapRecodeList.get(rowIndex);
		
		if(columnIndex == 0) {
			// Column 0 requires every row to have a contig; a missing chromosome shows as an empty
			// string in column 1.
			return mapRecode.getContig().getDisplayName();
		} else if(columnIndex == 1) {
			Chromosome chromosome = mapRecode.getChromosome();
			if(chromosome == null) return "";
			return chromosome.getName();
		} else {
			return null;
		}
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.util.ListControlTableModel#addData(java.lang.Object)
	 */
	public void addData(Object obj) {
		mapRecodeList.add(obj);
		// After the add, the new row is last, so both bounds are getRowCount() - 1; with one row
		// already in the list, that is index 1.
		fireTableRowsInserted(getRowCount() -1, getRowCount() -1);
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.util.ListControlTableModel#getData(int)
	 */
	public Object getData(int rowIndex) {
		if((rowIndex < 0) || (rowIndex >= getRowCount())) {
			throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
		}
		return mapRecodeList.get(rowIndex);
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.util.ListControlTableModel#indexOf(java.lang.Object)
	 */
	public int indexOf(Object obj) {
		MapRecode target = (MapRecode)obj;
		
		int index = 0;
		for(Iterator i = mapRecodeList.iterator(); i.hasNext(); index++) {
			MapRecode mapRecode = (MapRecode)i.next();
			// Matches by contig through equalsContig, not by object identity, so a different
			// record for the same contig is found. It returns -1 when nothing matches, which
			// includes rows without a contig.
			if(mapRecode.equalsContig(target)) {
				return index;
			}
		}
		return -1;
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.util.ListControlTableModel#removeData(int)
	 */
	public Object removeData(int rowIndex) {
		if((rowIndex < 0) || (rowIndex >= getRowCount())) {
			throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
		}
		
		Object data = mapRecodeList.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);

		return data;
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.util.ListControlTableModel#swapData(int, int)
	 */
	public void swapData(int from, int to) {
		// Collections.swap throws IndexOutOfBoundsException when either index is outside the list.
		Collections.swap(mapRecodeList, from, to);
	}

}
