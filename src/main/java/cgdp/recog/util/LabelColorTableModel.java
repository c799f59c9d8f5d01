/*
 * Table model over a list of LabelColor rows, with each row's label in column 0 and its color in
 * column 1; it implements the ListControlTableModel operations (get, swap, remove, add, index
 * lookup) on that same list. setLabelColorList copies the caller's list, but getLabelColorList
 * returns the internal list itself, so removeData works on it through that getter.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LabelColorTableModel extends AbstractTableModel implements ListControlTableModel {

    /** Column Names */
    private static final String[] COLUMN_NAMES = { "Value", "Color" };

    /** labelColor List<LabelColor> */
    private List labelColorList = new ArrayList();

    /** Constructor */
    public LabelColorTableModel() {

    }

    /**
     * set LabelColorList
     * @param labelColorList
     */
    public void setLabelColorList( List labelColorList ) {
        // The list is copied, so adding or removing items in the caller's list does not change the
        // rows; the LabelColor objects are shared, so setColor also changes the caller's objects.
        this.labelColorList = new ArrayList( labelColorList );

        fireTableDataChanged();
    }

    /**
     * get LabelColorList
     * @return
     */
    public List getLabelColorList() {
        return labelColorList;
    }

    /*
     * @see javax.swing.table.AbstractTableModel#getColumnCount()
     */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /*
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName( int column ) {
        return COLUMN_NAMES[column];
    }

    /*
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass( int columnIndex ) {
        // Column 1 reports Color.class so the JTable can treat it as a color column; any other
        // index reports String.
        if ( columnIndex == 0 ) {
            return String.class;
        }
        if ( columnIndex == 1 ) {
            return Color.class;
        }
        return String.class;
    }

    /*
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return labelColorList.size();
    }

    /*
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt( int rowIndex, int columnIndex ) {
        // Any column other than 0 returns the color; each row must be a LabelColor for the cast.
        LabelColor labelColor = ( LabelColor ) labelColorList.get( rowIndex );
        if ( columnIndex == 0 ) {
            return labelColor.getLabel();
        }
        return labelColor.getColor();
    }

    /**
     * set Color
     * @param rowIndex
     * @param color
     */
    public void setColor( int rowIndex, Color color ) {
        LabelColor labelColor = ( LabelColor ) labelColorList.get( rowIndex );
        // Changes the row's LabelColor object in place.
        labelColor.setColor( color );
    }

    public void swapData( int from, int to ){
        // Swaps the two rows in the list; Collections.swap throws IndexOutOfBoundsException when
        // either index is outside the list.
        Collections.swap( labelColorList, from, to );
    }

    public Object removeData( int index ){
        Object rtnObj = null; 
        // Valid indices run from 0 to rowCount - 1; any other index throws
        // IllegalArgumentException.
        if ( index >=0 && index < getRowCount() ) {
            rtnObj = getLabelColorList().remove( index );
            // Fired after removal, for the removed index.
            fireTableRowsDeleted( index, index );
        }
        else {
            throw new IllegalArgumentException( "[ERROR:LabelColorTableModel]:Index is invalid." );
        }
        return rtnObj;
    }

    public void addData( Object obj ) {
        // The new row's index is rowCount - 1 after the add; it must be a LabelColor for
        // getValueAt's cast to succeed.
        labelColorList.add( obj );
        fireTableRowsInserted( getRowCount() - 1, getRowCount() - 1 );
    }

    public int indexOf( Object obj ){
        return labelColorList.indexOf( obj );
    }

    public Object getData( int row ){
        return labelColorList.get( row );
    }
}
