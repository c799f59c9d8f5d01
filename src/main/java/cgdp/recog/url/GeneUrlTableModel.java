/*
 * Table model over a list of URL entries with four columns: name, template, keys and a Boolean
 * default flag. Only the default column is editable, and setting it clears the flag on every other
 * entry so one default remains. The model holds the list it is given rather than a copy. Rows are
 * found by equalsGeneUrl, and added entries are sorted with GeneUrlComparator.
 */
package cgdp.recog.url;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class GeneUrlTableModel extends AbstractTableModel {

    private static final String[] COLUMN_NAMES = new String[] {
        "Name"
        , "URL"
        , "Keys"
        , "Default"
    };
    private List geneUrlList = new ArrayList();

    public void setGeneUrlList(List geneUrlList) {
        this.geneUrlList = geneUrlList;
        fireTableDataChanged();
    }

    public List getGeneUrlList() {
        return this.geneUrlList;
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    public Class getColumnClass(int columnIndex) {
        // Reporting Boolean lets the table use a Boolean renderer and editor for this column.
        if (columnIndex == 3) return Boolean.class;
        return String.class;
    }

    public int getRowCount() {
        return this.geneUrlList.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        GeneUrl geneUrl = (GeneUrl)this.geneUrlList.get(rowIndex);

        if (columnIndex == 0) return geneUrl.getName();
        if (columnIndex == 1) return geneUrl.getUrlTemplate();
        if (columnIndex == 2) return geneUrl.getKeyNameString();
        if (columnIndex == 3) return new Boolean(geneUrl.isDef());

        // ここは呼ばれないはず
        return null;

    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 3) return true;
        return false;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        GeneUrl geneUrl = (GeneUrl)this.geneUrlList.get(rowIndex);

        if (columnIndex == 3) {
            // The old default row is found before flags change, so both old and new rows can be
            // redrawn afterwards.
            int idx = indexOfDef();
            boolean def = ((Boolean)aValue).booleanValue();
            // Checking a row clears all flags first; for example, with the default on row 0 and
            // row 2 checked, row 0 turns off, row 2 turns on, and both rows are redrawn.
            // Unchecking only clears this row and can leave no default.
            if (def) createDef();
            geneUrl.setDef(def);
            fireTableRowsUpdated(idx, idx);
            fireTableRowsUpdated(rowIndex, rowIndex);
        }

    }

    private int indexOfDef() {
        // Returns the index of the first flagged entry, or the list size when none is flagged.
        int idx = 0;
        Iterator iter = this.geneUrlList.iterator();
        while (iter.hasNext()) {
            GeneUrl geneUrl = (GeneUrl)iter.next();
            if (geneUrl.isDef()) break;
            idx++;
        }
        return idx;
    }

    private void createDef() {
        Iterator iter = this.geneUrlList.iterator();
        while (iter.hasNext()) {
            GeneUrl geneUrl = (GeneUrl)iter.next();
            geneUrl.setDef(false);
        }
    }

    public GeneUrl getGeneUrl(int rowIndex) {
        return (GeneUrl)this.geneUrlList.get(rowIndex);
    }

    public void addGeneUrl(GeneUrl geneUrl) {
        this.geneUrlList.add(geneUrl);
        // Sorting after every add keeps the table in comparator order rather than insertion order.
        Collections.sort(this.geneUrlList, new GeneUrlComparator());
        fireTableDataChanged();
    }

    public void replaceGeneUrl(GeneUrl geneUrl) {
        // Finds the first entry that matches by equalsGeneUrl; when none matches, nothing changes.
        int rowIndex = indexOf(geneUrl);
        if (rowIndex != -1) {
            this.geneUrlList.set(rowIndex, geneUrl);
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    public void deleteGeneUrl(GeneUrl geneUrl) {
        int rowIndex = indexOf(geneUrl);
        if (rowIndex == -1) return;
        this.geneUrlList.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Returns -1 when no entry matches.
     */
    private int indexOf(GeneUrl geneUrl) {
        int rowIndex = 0;
        int idx = -1;
        Iterator iter = this.geneUrlList.iterator();
        while (iter.hasNext()) {
            GeneUrl tmp = (GeneUrl)iter.next();
            if (tmp.equalsGeneUrl(geneUrl)) {
                idx = rowIndex;
                break;
            }
            rowIndex++;
        }
        return idx;
    }

}
