/*
 * Paints a table cell from a FuncCat, using its colour as the background and, when enabled, its
 * name as the text. If the colour cannot be converted, the cell is black.
 */
package cgdp.recog.funccat;

import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FunctionCategoryColorCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * The table in FuncCatTable uses the no-argument constructor, so its colour column shows
     * colour only.
     */
    private boolean showLabel = false;

    public FunctionCategoryColorCellRenderer() {
        this(false);
    }

    public FunctionCategoryColorCellRenderer(boolean showLabel) {
        this.showLabel = showLabel;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A value that is not a FuncCat leaves the component exactly as the previous cell set it.
        if (value == null || !(value instanceof FuncCat)) return this;
        FuncCat funcCat = (FuncCat) value;
        if (showLabel) setText(funcCat.getName());
        try {
            setBackground(ColorUtil.str2Color(funcCat.getColor()));
        } catch (Exception e) {
            setBackground(Color.black);
        }
        return this;
    }
}
