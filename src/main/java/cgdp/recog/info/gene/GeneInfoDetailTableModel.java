/*
 * Two-column Swing table model that shows one gene record, one row per property title: the title
 * name in column 0 and the record's value in column 1. setGeneInfo replaces both the title list
 * and the record and notifies listeners; clearGeneInfo empties them.
 */
package cgdp.recog.info.gene;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GeneInfoDetailTableModel extends AbstractTableModel {
	private static final String[] COLUMNS = {"Item", "Contents"};
	private List geneInfoTitleList = new ArrayList();
	private GeneInfo geneInfo;

	public void setGeneInfo(List geneInfoTitleList, GeneInfo geneInfo) {
		this.geneInfoTitleList = geneInfoTitleList;
		this.geneInfo = geneInfo;
		fireTableDataChanged();
	}

	public void clearGeneInfo() {
		// clear empties the very list passed to setGeneInfo, not a copy, so the caller's list is
		// emptied too.
		geneInfoTitleList.clear();
		geneInfo = null;
		fireTableDataChanged();
	}

	public String getColumnName(int index) {
		return COLUMNS[index];
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public int getRowCount() {
		return geneInfoTitleList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		GeneInfoTitle title = (GeneInfoTitle)geneInfoTitleList.get(rowIndex);
		if (columnIndex == 0) {
			return title.getName();
		}
		
		return getIntValue( geneInfo,  title );
	}
	
	private Object getIntValue(GeneInfo geneInfo, GeneInfoTitle title) {
		Object value = geneInfo.getInfo( title );
		if ( value == null ) {
			return value;
		}
		// Start, end and amino-acid length are stored as a Number and shown as an Integer; for
		// example, 1234.0 is shown as 1234. The null check above keeps missing values out of this
		// conversion.
		if (title.equals( GeneInfoTitle.TITLE_START ) ||
			title.equals( GeneInfoTitle.TITLE_END ) ||
			title.equals( GeneInfoTitle.TITLE_AA_LEN )) {
			value = new Integer( ((Number)geneInfo.getInfo( title )).intValue() );
		}
		return value;
	}
}
