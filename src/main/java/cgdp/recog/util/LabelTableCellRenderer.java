/*
 * Renders a cell as an opaque, left-aligned label holding the value's text. A selected row gets
 * the table's selection colors, an enabled table its own colors, and a disabled table light gray
 * text on its background.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LabelTableCellRenderer extends JLabel implements TableCellRenderer {
    /** Constructor */
    public LabelTableCellRenderer() {
        // The label must be opaque for the background colors set in getTableCellRendererComponent
        // to be painted, since a JLabel is transparent by default.
        setOpaque( true );
        setHorizontalAlignment( SwingConstants.LEFT );
    }

    /**
     * get RendererComponent
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return JLabel
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, 
            boolean hasFocus, int row, int column ) {
        
        // The value must be a String or null for the cast; null clears the text.
        setText( ( String )value  );

        if ( isSelected ) {
            setForeground( table.getSelectionForeground() );
            setBackground( table.getSelectionBackground() );
        }
        else {
            if ( table.isEnabled() ) {
                setForeground( table.getForeground() );
                setBackground( table.getBackground() );
            }
            else {
                setForeground( Color.LIGHT_GRAY );
                setBackground( table.getBackground() );
            }
        }
        
        return this;
    }
}
