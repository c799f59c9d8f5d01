package cgdp.recog.taxonomy.map;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.general.PieDataset;

/**
 * PieDatasetTableModel.java
 * <p/>
 * Display as a table the content of a PieDataset
 * <p/>
 * <p/>
 */
class PieDatasetTableModel extends AbstractTableModel {

    // ---------------------------------------------------------
    // Variables

    private static final String[] COLUMNS = { "Name", "Value", "Ratio" };

    private PieDataset pieDataset;

    /**
     * Total of all values in the dataset. It is recomputed whenever the dataset is replaced and is
     * the divisor of the ratio column.
     */
    private float sum;

    // ---------------------------------------------------------
    // Methods

    /**
     * Sets pie data set
     *
     * @param pieDataset is pieDataset
     */
    public void setPieDataset(PieDataset pieDataset) {
        this.pieDataset = pieDataset;
        // The sum has to be refreshed before the table is told that its data changed, because the
        // ratio column divides by it.
        sum = TaxMapUtil.calcSum(pieDataset);
        fireTableDataChanged();
    }

    /*************************************************************************************************************
     * Table model
     ************************************************************************************************************/
    /**
     * get column count
     */
    public int getColumnCount() {
        return COLUMNS.length;
    }

    /**
     * get row count
     */
    public int getRowCount() {
        // Throws if called before setPieDataset has been called.
        return pieDataset.getItemCount();
    }

    /**
     * get column name
     */
    public String getColumnName(int columnIndex) {
        return COLUMNS[columnIndex];
    }

    /**
     * get column class
     */
    public Class getColumnClass(int columnIndex) {
        Class clazz;

        switch (columnIndex) {
        case 0:
        // Any column other than 1 or 2 is reported as String.
        default:
            clazz = String.class;
            break;

        case 1:
        case 2:
            clazz = Number.class;
            break;
        }

        return clazz;
    }

    /**
     * Returns the name, the value or the ratio of the value to the sum
     */
    public Object getValueAt(int row, int column) {
        switch (column) {
        case 0: {
            return (String) pieDataset.getKey(row);
        }

        case 1: {
            return pieDataset.getValue(row);
        }

        // Ratio of the value to the sum, for example 5 out of a sum of 20 gives 0.25. A sum of 0
        // gives NaN or Infinity as a float, not an exception.
        case 2:
            float value = pieDataset.getValue(row).floatValue();
            return new Float(value / sum);

        default:
            return null;
        }
    }

} // end of PieDatasetTableModel class
