package cgdp.recog.table;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell by painting its background from the cell's string value; no text is set.
 */
public class AminoCodeCellRenderer extends JLabel implements TableCellRenderer {
    public AminoCodeCellRenderer() {
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null or empty value gets the table's background, because this one
        // label is reused for every cell.
        if(!StringTool.isNull((String)value)) {
            setBackground(ColorUtil.str2Color((String) value));
        } else {
            setBackground(table.getBackground());
        }
        return this;
    }
}
