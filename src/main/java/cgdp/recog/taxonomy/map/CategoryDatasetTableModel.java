/*
 * Shows a CategoryDataset transposed as a Swing table. Each dataset column becomes a table row,
 * table column 0 holds its key, and each further table column holds one dataset row's values.
 * setDataset must be called before the table reads the model.
 */
package cgdp.recog.taxonomy.map;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.category.CategoryDataset;

/**
 * CategoryDatasetを表示するためのTableModel。
 */
class CategoryDatasetTableModel extends AbstractTableModel {
	
	private CategoryDataset dataset;
	
	public void setDataset(CategoryDataset dataset) {
		this.dataset = dataset;
		fireTableDataChanged();
	}
	
	public int getColumnCount() {
		// Example: a dataset with 2 rows and 5 columns gives 3 table columns and 5 table rows.
		return dataset.getRowCount() + 1;
	}

	public int getRowCount() {
		return dataset.getColumnCount();
	}
	
	public String getColumnName(int column) {
		
		if (column == 0) {
			return "Name";
		} else {
			return (String) dataset.getRowKey(column - 1);
		}
	}
	
    public Class getColumnClass(int c) {
    	
        if (c == 0) {
        	return String.class;
        } else {
        	return Number.class;
        }
    }
    
	public Object getValueAt(int r, int c) {
		
		if (c == 0) {
			return dataset.getColumnKey(r);
		} else {
			// Subtracting 1 skips the Name column, so table column c reads dataset row c-1.
			return dataset.getValue(c - 1, r);
		}
	}
}
