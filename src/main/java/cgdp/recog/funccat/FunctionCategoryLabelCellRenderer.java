/*
 * Renders a FuncCat cell as its number and name, indented two spaces per level so the list reads
 * like a tree. For 10.2.1 the text is four spaces, then "10.2.1 " and the name. It uses the
 * table's font and selection colors, and shows empty text for null or non-FuncCat values.
 */
package cgdp.recog.funccat;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class FunctionCategoryLabelCellRenderer extends JLabel implements TableCellRenderer {

	private static final String FUNCTION_CATEGORY_NO_DELIMITER = ".";
	private static final String UNIT_INDENT = "  ";
	
	FunctionCategoryLabelCellRenderer() {
		// JLabel is transparent by default, and the selection background only paints when the
		// label is opaque.
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {

		setFont(table.getFont());

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		if (value == null || !(value instanceof FuncCat)) {
			setText("");
			return this;
		}

		FuncCat funcCat = (FuncCat) value;
		String funcCode = funcCat.getFunctionCategoryNo();
		String name = funcCat.getName();
		String indent = getIndent(funcCode);
		setText(indent + funcCode + " " + name);
		return this;
	}
	
	/**
	 * Counts the dots by cutting the string after each one and adding one indent unit per dot; a
	 * code with no dot gets no indent.
	 */
	private String getIndent(String funcCode) {
		StringBuffer sb = new StringBuffer();
		String remain = funcCode;
		int index = funcCode.indexOf(FUNCTION_CATEGORY_NO_DELIMITER);
		while( index != -1) {
			remain = remain.substring(index + 1,remain.length());
			index = remain.indexOf(FUNCTION_CATEGORY_NO_DELIMITER);
			sb.append(UNIT_INDENT);
		}
		return sb.toString();
	}
}
