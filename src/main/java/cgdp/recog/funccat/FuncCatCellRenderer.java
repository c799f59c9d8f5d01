/*
 * Paints a table cell from a string holding a label and a colour joined by a hyphen, such as
 * "a-b-c", which splits at the last hyphen into label "a-b" and colour string "c". The colour
 * always becomes the cell background, while the label is shown only when the renderer was built
 * with display turned on.
 */
package cgdp.recog.funccat;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FuncCatCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * When false, the cell shows only the background colour, with no text.
     */
    boolean m_displayLabel = false;

    public FuncCatCellRenderer() {
        this(false);
    }

    public FuncCatCellRenderer(boolean displayLabel) {
        m_displayLabel = displayLabel;
        // Needs to be opaque, or the JLabel would not paint its background and the colour would
        // not show.
        this.setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // cell value is "<label>-<color>"
        if (!StringTool.isNull((String) value)) {
            // Uses the last hyphen, so hyphens inside the label stay part of the label.
            int pos = ((String) value).lastIndexOf("-");
            if (m_displayLabel) this.setText(((String) value).substring(0, pos));
            this.setBackground(ColorUtil.str2Color(((String) value).substring(pos + 1)));
        }
        return this;
    }
}
