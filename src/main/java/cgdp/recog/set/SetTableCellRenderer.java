package cgdp.recog.set;

import cgdp.recog.info.LocationType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the rows of an element set table: sets kept on the server are shown in gray,
 * new (not yet saved) sets in blue; numbers are right aligned.
 */
public class SetTableCellRenderer extends DefaultTableCellRenderer {

	private static final Color COLOR_SERVER = Color.gray;
	private static final Color COLOR_NEW = Color.blue;

	public SetTableCellRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Alignment follows the cell value, so any numeric column is right aligned in every table
		// using this renderer.
		setHorizontalAlignment((value instanceof Number) ? RIGHT : LEFT);

		// Selected rows keep the selection colours set by the superclass; only unselected rows get
		// the location or state colour.
		if (!isSelected) {
			Color foreground = table.getForeground();
			if (table.getModel() instanceof AbstractElementSetTableModel) {
				// The view row is converted because sorting or filtering can make it differ from
				// the model row.
				int modelRow = table.convertRowIndexToModel(row);
				AbstractElementSet elementSet = ((AbstractElementSetTableModel) table.getModel()).getElementSet(modelRow);
				if (elementSet != null) {
					// The server check comes first, so a server set is gray even when it is also
					// new.
					if (LocationType.isNameServer(elementSet.getLocation())) {
						foreground = COLOR_SERVER;
					} else if (elementSet.isNew()) {
						foreground = COLOR_NEW;
					}
				}
			}
			setForeground(foreground);
		}
		return this;
	}
}
