/*
 * Two-column Swing table model over a private organism list. Column 0 shows IN, OUT or blank from
 * the organism's group flags, and column 1 shows its display name. setOrganismList copies its
 * input and remove deletes rows in place, and both fire a full data-changed event so views redraw.
 */
package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the organisms of an organism set (IN/OUT group and name).
 */
public class OrganismTableModel extends AbstractTableModel {

	private static final String[] COLUMN_NAMES = new String[]{"", "Organism"};

	private List organismList = new ArrayList();

	public OrganismTableModel() {
	}

	public void setOrganismList(List organismList) {
		// Copying means later edits to the caller's list do not reach the table, and remove never
		// changes the caller's list.
		this.organismList = new ArrayList(organismList);
		fireTableDataChanged();
	}

	public List getOrganismList() {
		return organismList;
	}

	/**
	 * Removes the given rows; rows are removed from the bottom so the indexes stay valid.
	 */
	public void remove(int[] rows) {
		// Sorting a clone leaves the caller's array as it was. For rows {1, 3}, index 3 is removed
		// before 1, because removing 1 first would shift the old row 3 to index 2.
		int[] sorted = rows.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			// Indexes outside the current list are skipped instead of throwing.
			if (sorted[i] >= 0 && sorted[i] < organismList.size()) {
				organismList.remove(sorted[i]);
			}
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return organismList.size();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	public Object getValueAt(int row, int col) {
		Organism organism = (Organism) organismList.get(row);
		switch (col) {
		case 0:
			// An organism flagged both ways shows IN, because the ingroup check comes first.
			if (organism.isIngroup()) {
				return "IN";
			} else if (organism.isOutgroup()) {
				return "OUT";
			}
			return "";
		case 1:
			return organism.getDisplayOrganismName();
		default:
			return "";
		}
	}
}
