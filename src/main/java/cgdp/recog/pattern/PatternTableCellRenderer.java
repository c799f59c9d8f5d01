/*
 * Draws a pattern table cell as text: the row organism's value, or Ignore for an ignored organism.
 * Selected cells use the table's selection colours.
 */
package cgdp.recog.pattern;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * 系統樹，パターンテーブル用 提示値描画クラス
 */
class PatternTableCellRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Must hold organism codes in table row order, since the row index is used to look up the code
	 * directly.
	 */
	private List organismCodeList = new ArrayList();

	public PatternTableCellRenderer() {
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	public void setOrganismCodeList(List organismCodeList) {
		this.organismCodeList = organismCodeList;
	}
	
	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected,
			boolean hasFocus,
			int row, int column) {
		
		if (!(value instanceof Pattern)) {
			// Cells that are not patterns return the label with whatever text and colours it last
			// held.
			return this;
		}
		
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		
		Pattern pattern = (Pattern)value;
		
		String organismCode = (String)organismCodeList.get(row);
		if (pattern.isIgnore(organismCode)) {
			setText("Ignore");
		} else {
			setText(String.valueOf(pattern.getValue(organismCode)));
		}
		
		return this;
	}

}
