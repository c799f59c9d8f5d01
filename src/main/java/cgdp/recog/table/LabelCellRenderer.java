package cgdp.recog.table;

import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Customized TableCellRenderer that uses a JLabel component.
 */
public class LabelCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Column whose value decides the text colour, or -1 to use the table colours only.
     */
    int m_column;

    public LabelCellRenderer(int horizontalAlignment) {
        this(horizontalAlignment, -1);
    }

    /**
     * inSessionColumn names a column of String values; a non-empty value there paints this cell's
     * text red.
     */
    public LabelCellRenderer(int horizontalAlignment, int inSessionColumn) {
        m_column = inSessionColumn;
        setOpaque(true);
        setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * Sets the String object for the cell being rendered to
     * <code>table</code>.
     *
     * @param table      the <code>JTable</code>
     * @param value      the string to display
     * @param isSelected true if the cell is to be rendered with the
     *                   selection highlighted; otherwise false
     * @param hasFocus   if true, render cell appropriately.  For
     *                   example, put a special border on the cell, if the
     *                   cell can be edited, render in the color used to
     *                   indicate editing
     * @param row        the row index of the cell being drawn.  When
     *                   drawing the header, the value of
     *                   <code>row</code> is -1
     * @param column     the column index of the cell being drawn
     */
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Every property is set on each call, because this single label is reused for all cells.
        setFont(table.getFont());
        if (isSelected) {
            if (m_column == -1) {
                setForeground(table.getSelectionForeground());
            } else {
                // The name is inverted: true means that column is null or empty, and then the
                // normal selection colour is kept.
                boolean inSession = StringTool.isNull((String)table.getValueAt(row, m_column));
                setForeground(inSession ? table.getSelectionForeground() : Color.red);
            }
            setBackground(table.getSelectionBackground());
        } else {
            if (m_column == -1) {
                setForeground(table.getForeground());
            } else {
                // Same rule as the selected branch, but with the unselected table colours.
                boolean inSession = StringTool.isNull((String)table.getValueAt(row, m_column));
                setForeground(inSession ? table.getForeground() : Color.red);
            }
            setBackground(table.getBackground());
        }
        // Null is shown as empty text, and other values through their string form.
        setText((value == null) ? "" : "" + value);
        return this;
    }

}
