/*
 * Callback contract that receives a cell's value, column index and row index.
 */
package cgdp.recog.table;

public interface CellEditorImpl {
    public void cellEdited(Object objCode, int columnIndex, int rowIndex);
}
