/*
 * Shows a two-column table of labels and colors, backed by a LabelColorTableModel that init
 * creates, with no header and a color renderer on the second column. A left-button double click on
 * a Color cell opens a color chooser and writes the picked color into that row's LabelColor. A
 * double click on any other cell goes to processMouseClicked, which is empty here and which
 * subclasses can override.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Color設定可能なLabel-Color設定テーブルクラス
 */
public class LabelColorTable extends JTable implements MouseListener {

    /** Constructor */
    public LabelColorTable(){
        init();
    }

    private void init(){
        // The model is set before setCellRenderer because that call reads column index 1, which
        // exists only after the two-column model is installed.
        setModel( new LabelColorTableModel() );

        addMouseListener( this );
        setRowHeight( 20 );
        setTableHeader( null );

        setCellRenderer();
    }

    /**
     * set LabelColorList
     * @param labelColorList List<LabelColor>
     */
    public void setLabelColorList( List labelColorList ){
        getLabelColorTableModel().setLabelColorList( labelColorList );
    }

    /**
     * get LabelColorList
     * @return List<LabelColor>
     */
    public List getLabelColorList(){
        return getLabelColorTableModel().getLabelColorList();
    }

    /**
     * get LabelColorTableModel
     * @return
     */
    private LabelColorTableModel getLabelColorTableModel(){
        return ( LabelColorTableModel ) getModel();
    }

    /**
     * set cell renderer
     */
    public void setCellRenderer(){
        TableColumn colorColumn = getColumnModel().getColumn( 1 );
        colorColumn.setCellRenderer( new ColorTableCellRenderer() );
    }

    /**
     * [Double Click]
     * mouseClicked event＞color select dialog
     */
    public void mouseClicked( MouseEvent e ){
        // Three checks pass only a double click that lands on a cell and uses the left button;
        // single clicks, clicks outside any row or column, and other buttons return early.
        if ( e.getClickCount() != 2 ){
            return;
        }

        int row = rowAtPoint( e.getPoint() );
        int col = columnAtPoint( e.getPoint() );
        if ( row < 0 || col < 0 ){
            return;
        }
        if ( e.getButton() != MouseEvent.BUTTON1 ){
            return;
        }
        // The model returns the row's Color for column 1 and its label text for column 0, so the
        // instanceof test picks out the color cell.
        Object value = getValueAt( row, col );

        // color設定
        if ( value instanceof Color ){
            Color color = JColorChooser.showDialog( this, "Color palette", ( Color ) value );

            // null when the dialog is cancelled
            if ( color != null ){
                ( ( LabelColorTableModel ) getModel() ).setColor( row, color );
            }
        }
        else {
            processMouseClicked( value, row, col );
        }
    }

    /**
     * protected method
     * process mouseClicked
     * @param value
     * @param row
     * @param column
     */
    protected void processMouseClicked( Object value, int row, int column ){

    }

    public void mouseEntered( MouseEvent e ){

    }

    public void mouseExited( MouseEvent e ){

    }

    public void mousePressed( MouseEvent e ){

    }

    public void mouseReleased( MouseEvent e){
        
    }
}
