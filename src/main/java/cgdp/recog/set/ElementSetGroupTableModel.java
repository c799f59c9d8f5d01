/*
 * Shows one ElementSetGroup as a single-column Swing table with one row per element set, and
 * prefixes negated sets with "! ". Row indexes map directly to the group's set indexes. Both
 * editing operations change the group in place, then fire table events so attached views repaint.
 */
package cgdp.recog.set;

import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 *要素集合のグループのテーブルモデル
 *
 */
class ElementSetGroupTableModel extends AbstractTableModel{
    /**
     * Starts with a new group rather than null, so getRowCount works before setElementSetGroup is
     * called.
     */
    private ElementSetGroup elementSetGroup = new ElementSetGroup();
    
    /**
     * 要素集合のグループを設定します
     * @param elementSetGroup 設定したい要素集合のグループ
     */
    void setElementSetGroup(ElementSetGroup elementSetGroup){
        this.elementSetGroup = elementSetGroup;
        super.fireTableDataChanged();
    }
    
    /**
     * 要素集合のグループを取得します
     * @return 要素集合のグループ
     */
    ElementSetGroup getElementSetGroup(){
        return this.elementSetGroup;
    }
    
    /*
     * (非 Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount(){
        return 1;
    }
    
    /* (非 Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex){
        return null;
    }
    
    /* (非 Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount(){
        return elementSetGroup.getElementSetCount();
    }
    
    /* (非 Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex){
        AbstractElementSet elementSet = elementSetGroup.getElementSet(rowIndex);
        String not = "";
        // For example, a negated set named X is shown as "! X", and a plain one as "X".
        if(elementSetGroup.isNot(elementSet)) not = "! "; 
        return not + elementSet.getName();
    }
    
    public void flipNot(int[] rows){
        for(int i = 0; i < rows.length; i++){
            AbstractElementSet elementSet = elementSetGroup.getElementSet(rows[i]);
            // Each selected row toggles on its own, so selecting one negated row and one plain row
            // swaps both states rather than making them equal.
            boolean state = !elementSetGroup.isNot(elementSet);
            elementSetGroup.setNotMap(elementSet, state);
            super.fireTableCellUpdated(rows[i], 0);
        }
    }
    
    public void delete(int[] rows){
        // All sets are looked up by index before anything is removed, because removal would shift
        // later rows; a row listed twice adds the same set only once.
        Set removeSet = new HashSet();
        for(int i = 0; i < rows.length; i++){
            removeSet.add(elementSetGroup.getElementSet(rows[i]));
        }
        elementSetGroup.removeElementSet(removeSet);
        super.fireTableDataChanged();
    }
}
