/*
 * Table model for the target organisms, with one row per organism. The columns show the in/out
 * group label, the abbreviation with the strain, and a checkbox marking the reference organism. At
 * most one row is checked, because a check replaces the held reference. The model picks the first
 * row as reference when none is set or when the reference is no longer listed.
 */
package cgdp.recog.organism;

import cgdp.recog.util.AbstractListSelectTableModel;

import java.util.Iterator;
import java.util.List;

/**
 * 観察対象の生物種を表示する際のTableModel
 *
 */
public class TargetOrganismTableModel extends AbstractListSelectTableModel {

	private Organism referenceOrganism;
	/**
	 * Three columns show the reference checkbox; two hide it, since only column 2 holds it.
	 */
	private int columnCount;
	
	public TargetOrganismTableModel(List organismList, Organism referenceOrganism) {
		super(organismList);
		this.referenceOrganism = referenceOrganism;
		columnCount = 3;
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	public Class getColumnClass(int col) {
		if (col == 2) {
			return Boolean.class;
		} else {
			return String.class;
		}
	}
	
	public boolean isCellEditable(int row, int col) {
		if (col == 2) {
			return true;
		} else {
			return false;
		}
	}
	
	public Object getValueAt(int row, int col) {
		Organism organism = (Organism) dataList.get(row);
		int column = col;
		switch (column) {
		case 0: {
			String label = "";
			if (organism.isIngroup()) {
				label = "IN";
			} else if (organism.isOutgroup()) {
				label = "OUT";
			}
			return label;
		}
		case 1: {
			String label = organism.getAbbrev() + " " + organism.getStrain();
			return label;
		}
		case 2: {
			// A row is checked when its organism equals the reference, so at most one checked row
			// appears unless organisms in the list compare as equal.
			return new Boolean(organism.equalsOrganism(referenceOrganism));
		}
		default: {
			return "";
		}
		}
	}
	
	public void setValueAt(Object value, int row, int col) {
		if (col != 2) {
			return;
		}

		Organism organism = (Organism) dataList.get(row);
		// Only checking a box changes the reference; unchecking the current reference leaves it in
		// place.
		if (((Boolean) value).booleanValue()) {
			referenceOrganism = organism;
		}
		// All rows are refreshed because checking one row unchecks the previous reference row.
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	public int indexOf(Object obj) {
		Organism orga = (Organism) obj;

		int index = 0;
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			Organism orgatmp = (Organism) it.next();
			if (orgatmp.equalsOrganism(orga)) {
				// 一致したらそのindexを返す。
				return index;
			}
			index++;
		}
		// With no match the loop ends and the row count is returned.
		return index;
	}
	
	protected void selectAfter() {
		if (referenceOrganism == null) {
			// リファレンスゲノムが未設定の場合、先頭の生物種を設定する
			if (getRowCount() != 0) {
				referenceOrganism = (Organism) dataList.get(0);
				fireTableRowsUpdated(0, getRowCount() - 1);
			}
		}
	}
	
	protected void removeAfter() {
		// リファレンスゲノムが一覧から外れた場合
		if (!containsOrganism(referenceOrganism)) {
			if (getRowCount() == 0) {
				referenceOrganism = null;
			} else {
				// The first remaining row becomes the reference.
				referenceOrganism = (Organism) dataList.get(0);
				fireTableRowsUpdated(0, getRowCount() - 1);
			}
		}
	}
	
	private boolean containsOrganism(Organism organism) {
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			Organism orga = (Organism) it.next();
			if (orga.equalsOrganism(organism)) {
				return true;
			}
		}
		return false;
	}
	
	public Organism getReferenceOrganism() {
		return referenceOrganism;
	}
	
	public void setReferenceOrganism(Organism organism) {
		this.referenceOrganism = organism;
		fireTableRowsUpdated(0, getRowCount() - 1);
	}
	
	public void setShowReferenceGenome(boolean show) {
		if (show) {
			columnCount = 3;
		} else {
			columnCount = 2;
		}
	}
}
