/*
 * Provides a read-only single-column table model backed by an internal list, where each row shows
 * its element's toString. Rows are replaced wholesale with setDataList or changed one at a time
 * with addData and removeData, which fire the matching table events so attached views refresh.
 */
package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractListSelectTableModel extends AbstractTableModel implements ListControlTableModel {
    
    private int columnCount = 1;
    protected final List dataList = new ArrayList();
    
    public AbstractListSelectTableModel() {
    }
    
    public AbstractListSelectTableModel(List dataList) {
        setDataList(dataList);
    }
    
    /**
     * Copies the given elements into the model's own list, so later changes to the caller's list
     * do not reach the table; a full data-changed event follows.
     */
    public void setDataList(List dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }
    
    @Override
    public int getColumnCount() {
        return columnCount;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        return null;
    }
    
    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /**
     * Out-of-range rows yield null rather than throwing; the column index is ignored because the
     * column count stays 1.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (!(rowIndex >= 0 && rowIndex < getRowCount())) return null;
        
        Object data = dataList.get(rowIndex);
        return data.toString();
    }
    
    @Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}

    @Override
    public void addData(Object data) {
        dataList.add(data);
        // For one appended element the event spans the new row only.
        fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
    }

    @Override
    public Object removeData(int rowIndex) {
        if (!(rowIndex >= 0 && rowIndex < getRowCount()))
            throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
        
        Object data = dataList.remove(rowIndex);
        // The event names the removed index.
        fireTableRowsDeleted(rowIndex, rowIndex);
        
        return data;
    }
    
    /**
     * Unlike getValueAt, this throws for an index outside 0 to row count minus one.
     */
    @Override
    public Object getData(int rowIndex) {
        if (!(rowIndex >= 0 && rowIndex < getRowCount()))
            throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
        
        return dataList.get(rowIndex);
    }
    
    /**
     * Swaps in place without firing a table event; indices out of range throw
     * IndexOutOfBoundsException from Collections.swap.
     */
    @Override
    public void swapData(int rowIndex0, int rowIndex1) {
        Collections.swap(dataList, rowIndex0, rowIndex1);
    }

    /**
     * Returns a copy, so callers cannot change the model's rows through it.
     */
    public List getDataList() {
        return new ArrayList(dataList);
    }


    protected abstract void selectAfter();
    protected abstract void removeAfter();
    
}
