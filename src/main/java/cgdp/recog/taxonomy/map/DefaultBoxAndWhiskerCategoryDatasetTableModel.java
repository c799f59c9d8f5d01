/*
 * Shows box-and-whisker statistics as a table, with one row per dataset column key. The columns
 * are mean, median, regular min and max, and the two quartiles. Values are always read from
 * dataset row 0, so only the first series is shown.
 */
package cgdp.recog.taxonomy.map;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * 箱ひげ図データを表示するためのTableModel。
 */
public class DefaultBoxAndWhiskerCategoryDatasetTableModel extends AbstractTableModel {
	
	private static final String[] COLUMNS = new String[] {
		"Name", "Mean", "Median", "Min", "Max", "Q1", "Q3"};
	
	private DefaultBoxAndWhiskerCategoryDataset dataset;
	
	public void setDataset(DefaultBoxAndWhiskerCategoryDataset dataset) {
		this.dataset = dataset;
		fireTableDataChanged();
	}
	
	public int getColumnCount() {
		return COLUMNS.length;
	}
	
	public String getColumnName(int column) {
		
		return COLUMNS[column];
	}

	public int getRowCount() {
		// Each category of the dataset becomes one table row.
		return dataset.getColumnCount();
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
		} else if (c == 1) {
			return dataset.getMeanValue(0, r);
		} else if (c == 2) {
			return dataset.getMedianValue(0, r);
		} else if (c == 3) {
			return dataset.getMinRegularValue(0, r);
		} else if (c == 4) {
			return dataset.getMaxRegularValue(0, r);
		} else if (c == 5) {
			return dataset.getQ1Value(0, r);
		} else if (c == 6) {
			return dataset.getQ3Value(0, r);
		} else {
			// Any column index past the six fixed ones gives null.
			return null;
		}
	}
}
