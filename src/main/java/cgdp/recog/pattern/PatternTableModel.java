/*
 * Table model that shows one pattern in two columns, the organism name and the pattern itself,
 * with one row per organism. Rows map by index to a private copy of the organism list given to
 * updatePattern. The Value column hands the whole Pattern to the renderer, which looks up the
 * row's organism. Edits to values or ignore flags write straight into the pattern and then refresh
 * the table.
 */
package cgdp.recog.pattern;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * パターン表示用クラス
 * ある補正値詳細情報のテーブルモデル
 */
class PatternTableModel extends AbstractTableModel {
	private static final String[] COLUMN_NAMES = { "Organism", "Value" };

	// member ////////////////////////////////////////////////////////////////////////
	private Pattern pattern;
	private List organismList = new ArrayList();

	
	// public /////////////////////////////////////////////////////////////////////////
	public void updatePattern(Pattern pattern, List organismList) {
		setPattern(pattern);
		
		// Copies the organisms into its own list, so later changes to the caller's list do not
		// shift the rows.
		this.organismList.clear();
		for (Iterator ite = organismList.iterator(); ite.hasNext(); ) {
			this.organismList.add((Organism)ite.next());
		}
		fireTableDataChanged();
	}
	
	// メンバーAccesser
	private void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}
	
	public Pattern getPattern() {
		return pattern;
	}
	
	
	// override /////////////////////////////////////////////////////////////////////////
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}
	
	public int getRowCount() {
		if (pattern == null) {
			return 0;
		}
		
		// The row count comes from the pattern while getValueAt indexes organismList, so both must
		// hold the same number of organisms.
		return pattern.getOrganismSize();
	}

	public Class getColumnClass(int column) {
		if (column == 1) {
			// Declaring Pattern as the column class lets a renderer registered for Pattern draw
			// the Value column.
			return Pattern.class;
		} else {
			return String.class;
		}	
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (pattern == null) {
			return null;
		}
		
		Organism organism = (Organism)organismList.get(rowIndex);
		
		if (columnIndex == 0) {
			return organism.getNameForTaxonomy();
		} else if (columnIndex == 1) {
			return pattern;
		}
		
		return null;
	}

	
	/**
	 * 渡された値の生物種コードを返す
	 */
	public Set getOrganismCode(int[] valueArray) {
		// Maps selected row indexes to organism codes; duplicate rows collapse in the set.
		Set set = new HashSet();
		
		for (int i = 0; i < valueArray.length; i++) {
			set.add(((Organism)organismList.get(valueArray[i])).getOrganismCode());
		}
		
		return set;
	}
	
	public String getOrganismCode(int value) {
		return ((Organism)organismList.get(value)).getOrganismCode();
	}
	
	public List getOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(organismList);
	}
	
	/**
	 * 生物種コードセットに対応する値を更新する
	 */
	public void setValue(Set organismCodeSet, double value) {
		for (Iterator ite = organismCodeSet.iterator(); ite.hasNext(); ) {
			String organismCode = (String)ite.next();
			
			pattern.setValue(organismCode, value);
			// Setting a value also clears the ignore flag, so the cell shows the new value instead
			// of Ignore.
			pattern.setIgnore(organismCode, false);
		}
		
		fireTableDataChanged();
	}
	
	/**
	 * 生物種コードセットに対応する値を無視にする
	 */
	public void setIgnore(Set organismCodeSet, boolean flag) {
		for (Iterator ite = organismCodeSet.iterator(); ite.hasNext(); ) {
			String organismCode = (String)ite.next();
			
			pattern.setIgnore(organismCode, flag);
		}
		
		fireTableDataChanged();
	}

	
	public double getValue(int row) {
		String organismCode = getOrganismCode(row);
		return pattern.getValue(organismCode);
	}
	
	public boolean isIgnore(int row) {
		String organismCode = getOrganismCode(row);
		return pattern.isIgnore(organismCode);
	}

}
