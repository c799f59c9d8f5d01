/*
 * One radio button is reused for every cell and restyled on each call.
 */
package cgdp.recog.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Boolean の値をラジオボタンで表示するセルレンダラ（RadioButtonCellEditor と組で使う）。
 */
public class RadioButtonCellRenderer extends JRadioButton implements TableCellRenderer {

	public RadioButtonCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Null shows as unselected, and a non-Boolean value throws ClassCastException.
		setSelected(value != null && ((Boolean) value).booleanValue());
		// Selection colors come from the table so that the cell matches the rest of its row.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		return this;
	}
}
