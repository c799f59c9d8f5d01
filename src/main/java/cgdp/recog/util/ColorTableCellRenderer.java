/*
 * One opaque label is reused for every cell and repainted on each call with that cell's color.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Color の値を色で塗りつぶして表示するセルレンダラ。
 */
public class ColorTableCellRenderer extends JLabel implements TableCellRenderer {

	public ColorTableCellRenderer() {
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// A null or non-Color value shows the table background.
		Color color = (value instanceof Color) ? (Color) value : table.getBackground();
		setBackground(color);
		// The 2-pixel border marks selection while the fill keeps the cell's own color.
		if (isSelected) {
			setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, table.getSelectionBackground()));
		} else {
			setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, table.getBackground()));
		}
		return this;
	}
}
