/*
 * Table model for the ordered key list of one URL entry, shown as a single column of title names.
 * setKeyList copies the given list, so adding, removing or moving rows never changes the caller's
 * list; getKeyList returns the edited copy. up and down swap a row with its neighbour and do
 * nothing at either end; for example, with keys a, b, c, up(2) gives a, c, b.
 */
package cgdp.recog.url;

import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class KeyTableModel extends AbstractTableModel {

    private List keyList = new ArrayList();

    void setKeyList(List infoTitleList) {
        // Copied so edits here stay separate until the caller reads them back.
        this.keyList = new ArrayList(infoTitleList);
        fireTableDataChanged();
    }

    List getKeyList() {
        return this.keyList;
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return this.keyList.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return ((AbstractInfoTitle)this.getKeyList().get(rowIndex)).getName();
    }

    public void add(AbstractInfoTitle infoTitle) {
        this.keyList.add(infoTitle);
        // Reports the whole range as inserted, so the table refreshes all rows after each add.
        fireTableRowsInserted(0, getRowCount() - 1);
    }

    public void remove(int rowIndex) {
        this.keyList.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    public void up(int rowIndex) {
        if (rowIndex == 0) return;
        Collections.swap(this.keyList, rowIndex - 1, rowIndex);
        fireTableRowsUpdated(rowIndex - 1, rowIndex);
    }

    public void down(int rowIndex) {
        // The last row cannot move down, so the call is ignored there.
        if (rowIndex >= getRowCount() - 1) return;
        Collections.swap(this.keyList, rowIndex, rowIndex + 1);
        fireTableRowsUpdated(rowIndex, rowIndex + 1);
    }

}
