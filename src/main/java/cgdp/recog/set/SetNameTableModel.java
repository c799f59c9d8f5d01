package cgdp.recog.set;

import cgdp.recog.util.AbstractListSelectTableModel;

/**
 * One-column table of element sets (gene or cluster sets), showing their names.
 */
public class SetNameTableModel extends AbstractListSelectTableModel {

	public SetNameTableModel() {
		super();
	}

	public String getColumnName(int column) {
		return "Name";
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row outside the list gives null instead of throwing, so a stale row index shows as an
		// empty cell.
		if (!(rowIndex >= 0 && rowIndex < getRowCount())) return null;
		return ((AbstractElementSet) dataList.get(rowIndex)).getName();
	}

	/**
	 * Index of the set equal (name, location, type) to the given one, or -1.
	 */
	public int indexOf(Object obj) {
		// Sets are matched with equalsElement rather than by identity, so a reloaded copy of the
		// same set is still found.
		AbstractElementSet elementSet = (AbstractElementSet) obj;
		for (int i = 0; i < dataList.size(); i++) {
			if (((AbstractElementSet) dataList.get(i)).equalsElement(elementSet)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * No follow-up is done after a selection or a removal.
	 */
	protected void selectAfter() {
	}

	protected void removeAfter() {
	}
}
