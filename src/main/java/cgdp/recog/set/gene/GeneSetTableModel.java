/*
 * Supplies the three columns of the gene set table, reading each cell from the GeneSet at that
 * row.
 */
package cgdp.recog.set.gene;

import cgdp.recog.set.AbstractElementSetTableModel;

/**
 * Table model of GeneSet rows: name, location (global or project) and gene count.
 */
class GeneSetTableModel extends AbstractElementSetTableModel {

    private static final String[] COLUMNS = {
            "Name", "Location", "Gene Count"};

    protected String[] getColumnNames() {
        return COLUMNS;
    }

    public Class getColumnClass(int col) {
        // The gene count column is typed Integer to match the value getValueAt returns for it.
        if (col == 2) {
            return Integer.class;
        }
        return String.class;
    }

    public Object getValueAt(int row, int col) {
        GeneSet geneSet = getGeneSet(row);

        if (col == 0) {
            return geneSet.getName();
        } else if (col == 1) {
            return geneSet.getLocation();
        } else if (col == 2) {
            return new Integer(geneSet.getElementSize());
        }
        // Any other column index gives null.
        return null;
    }

    GeneSet getGeneSet(int row) {
        // The cast assumes every row holds a GeneSet.
        return (GeneSet) getElementSet(row);
    }
}
