/*
 * Single-column, headerless table of colours backed by a ColorTableModel. It can add colours,
 * delete the selected rows, and move the selected rows up or down by one. A move is refused when
 * the selection would leave the table; otherwise the selection is restored on the shifted rows. A
 * double left-click on a cell opens a colour chooser seeded with that cell's colour and stores the
 * choice.
 */
package cgdp.recog.option;

import cgdp.recog.util.ColorTableCellRenderer;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ColorTable extends JTable implements MouseListener {

	public ColorTable() {
		init();

	}

	private void init() {
		setModel(new ColorTableModel());
		addMouseListener(this);
		setRowHeight(20);
		setTableHeader(null);
		TableColumn column = getColumnModel().getColumn(0);
		column.setCellRenderer(new ColorTableCellRenderer());
	}

	public void setColorList(List list) {
		getColorTableModel().setColorList(list);
	}

	public List getColorList() {
		return getColorTableModel().getColorList();
	}

	public void addColor(Color color) {
		getColorTableModel().addColor(color);
	}

	public void deleteSelectedColors() {
		int[] selected = getSelectedRows();
		getColorTableModel().deleteColor(selected);
	}

	public void upSelectedColors() {
		int[] selected = getSelectedRows();
		if (isEmptyArray(selected)) {
			return;
		}
		// getSelectedRows lists rows in ascending order, so selected[0] is the topmost row. If it
		// is row 0, the whole move is refused rather than moving only part of the selection.
		if (selected[0] == 0) {
			return;
		}
		getColorTableModel().upColors(selected);
		clearSelection();
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] != 0) {
				int index = selected[i] - 1;
				addRowSelectionInterval(index, index);
			}
		}
	}

	public void downSelectedColors() {
		int[] selected = getSelectedRows();
		if (isEmptyArray(selected)) {
			return;
		}
		// Sorting makes the last entry the bottom row, and if that is the table's final row the
		// move is refused. For example, rows {1,2} in a 4-row table become {2,3} in the model and
		// are reselected below.
		Arrays.sort(selected);
		if (selected[selected.length - 1] == getRowCount() - 1) {
			return;
		}
		getColorTableModel().downColors(selected);
		clearSelection();
		for (int i = selected.length - 1; i >= 0; i--) {
			if (selected[i] != getRowCount() - 1) {
				int index = selected[i] + 1;
				addRowSelectionInterval(index, index);
			}
		}
	}

	private boolean isEmptyArray(int[] array) {
		return array == null || array.length == 0;
	}

	private ColorTableModel getColorTableModel() {
		return (ColorTableModel) getModel();
	}

    public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() != 2){
            return;
        }

        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());

        if ((row >= 0) && (col >= 0) && (e.getButton() == MouseEvent.BUTTON1)) {
            Color color = JColorChooser.showDialog(this, "Color palette", (Color) getValueAt(row, col));
            // null when the dialog was cancelled
            if (color != null) {
                getColorTableModel().setColor(row, color);
            }
        }
    }

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
