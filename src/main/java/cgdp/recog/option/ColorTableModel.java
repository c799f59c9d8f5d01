/*
 * List-backed model for a one-column colour table in which each row is one Color. Its methods add,
 * replace, delete and shift rows by index, and fire table events so an attached JTable repaints.
 */
package cgdp.recog.option;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ColorTableModel extends AbstractTableModel {

	private List colorList;

	public ColorTableModel() {
		colorList = new ArrayList();
	}

	public void setColorList(List newColorList) {
		// Copies the given list, so later edits here leave the caller's list alone; getColorList,
		// by contrast, returns the internal list itself.
		colorList = new ArrayList(newColorList);
		fireTableDataChanged();
	}

	public List getColorList() {
		return colorList;
	}

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		return colorList.size();
	}

	public Object getValueAt(int row, int col) {
		return colorList.get(row);
	}

	public void addColor(Color color) {
		colorList.add(color);
        fireTableRowsInserted(colorList.size() - 1, colorList.size() - 1);
	}

	public void setColor(int row, Color color) {
		colorList.set(row, color);
	}

	public void upColors(int[] selected) {
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] == 0) {
				continue;
			}
			// Ascending order matters: for selected {2,3}, rows 1 and 2 swap, then rows 2 and 3
			// swap, so the block moves up one place together.
			Collections.swap(colorList, selected[i] - 1, selected[i]);
		}
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	public void downColors(int[] selected) {
        for (int i = selected.length - 1; i >= 0; i--) {
            if (selected[i] == getRowCount() -1 ) {
				continue;
			}
            Collections.swap(colorList, selected[i], selected[i] + 1);
		}
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	public void deleteColor(int[] selected) {
		Arrays.sort(selected);
        for (int i = selected.length - 1; i >= 0; i--) {
			// Removing from the highest index down keeps the lower indices that are still to be
			// removed valid.
			colorList.remove(selected[i]);
		}
		fireTableDataChanged();
	}

}
