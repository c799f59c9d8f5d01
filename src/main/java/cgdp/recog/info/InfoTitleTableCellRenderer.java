/*
 * Renders a cell by first asking the table's default renderer for the column's class, then
 * replacing its background: the selection colour when selected, light gray for rows whose info
 * title is located on the server, and the table's own background otherwise. The table model must
 * be an AbstractInfoTableModel, or the cast throws ClassCastException.
 */
package cgdp.recog.info;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class InfoTitleTableCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table,
	                                               Object value,
	                                               boolean isSelected,
	                                               boolean focus,
	                                               int row,
	                                               int column) {
		AbstractInfoTableModel model = (AbstractInfoTableModel) table.getModel();
		AbstractInfoTitle modelInfoTitle = model.getInfoTitle(row);
		TableCellRenderer defaultRenderer =
				table.getDefaultRenderer(model.getColumnClass(column));
		Component component = defaultRenderer.
				getTableCellRendererComponent(table,
				                              value,
				                              isSelected,
				                              focus,
				                              row,
				                              column);
		// Swing renderer components are commonly reused across cells, so the background is set in
		// every branch to keep one row's colour from carrying over to the next.
		if (isSelected) {
			component.setBackground(table.getSelectionBackground());
		} else if (LocationType.isNameServer(modelInfoTitle.getLocationName())) {
			component.setBackground(Color.lightGray);
		} else {
			component.setBackground(table.getBackground());
		}
		return component;
	}

}
