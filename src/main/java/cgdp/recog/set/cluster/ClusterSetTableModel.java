/*
 * Supplies the four columns of the cluster set table (name, project, DomClust file and cluster
 * count) from the inherited element set list. Each row's project column shows the set's location.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.set.AbstractElementSetTableModel;

class ClusterSetTableModel extends AbstractElementSetTableModel {

    private static final String[] COLUMNS = {
            "Name", "Project", "DomClust File", "Cluster Count"};

    protected String[] getColumnNames() {
        return COLUMNS;
    }

    /**
     * Only the count column, index 3, reports Integer, so the table renders it as a number.
     * Indexes follow the order of COLUMNS.
     */
    public Class getColumnClass(int col) {
        if (col == 3) {
            return Integer.class;
        }
        return String.class;
    }

    public Object getValueAt(int row, int col) {
        ClusterSet clusterSet = getClusterSet(row);

        if (col == 0) {
            return clusterSet.getName();
        } else if (col == 1) {
            return clusterSet.getLocation();
        } else if (col == 2) {
            return clusterSet.getDomClustFilename();
        } else if (col == 3) {
            return new Integer(clusterSet.getElementSize());
        }
        // Any column index outside 0 to 3 yields null.
        return null;
    }

    ClusterSet getClusterSet(int row) {
        return (ClusterSet) getElementSet(row);
    }
}
