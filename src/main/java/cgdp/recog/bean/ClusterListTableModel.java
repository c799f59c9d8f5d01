/*
 * Presents a list of Cluster objects as a three-column Swing table of display ID, gene name and a
 * FuncCat value. Cells are computed afresh on each getValueAt call through ClusterUtil, with the
 * stored outgroup flag passed to every lookup, so nothing is cached per row. Both setClusterList
 * overloads replace the list and fire a full data-changed event so attached views re-query the row
 * count and cells.
 */
package cgdp.recog.bean;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FunctionColorUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ClusterListTableModel extends AbstractTableModel {

    private final static String[] COLUMNS = {
        "Cluster ID",
        "Gene Name",
        "Description",};

    /**
     * Raw list whose elements are cast to Cluster in getValueAt; it starts empty, so a model with
     * no list set reports zero rows.
     */
    private List clusterList = new ArrayList();
    /**
     * Passed to every ClusterUtil lookup; it defaults to false and only the two-argument
     * setClusterList changes it.
     */
    private boolean outgroupFlag;

    public ClusterListTableModel() {
        super();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int col) {
        return COLUMNS[col];
    }

    public Class getColumnClass(int column) {
        if (column == 0) {
            return String.class;
        } else if (column == 1) {
            return String.class;
        } else if (column == 2) {
            // Declaring FuncCat rather than String makes JTable choose this column's renderer by
            // the FuncCat class.
            return FuncCat.class;
        } else {
            return super.getColumnClass(column);
        }

    }

    public int getRowCount() {
        return this.clusterList.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Cluster cluster = (Cluster)clusterList.get(rowIndex);
        if (columnIndex == 0) {
            String clusterNo = cluster.getDisplayClusterId();
            return clusterNo;
        }
        if (columnIndex == 1) {
            return ClusterUtil.getGeneName(cluster, this.outgroupFlag);
        }
        if (columnIndex == 2) {
            String fcNo = ClusterUtil.getFunctionCategoryNo(cluster, this.outgroupFlag);
            String desc = ClusterUtil.getDescription(cluster, this.outgroupFlag);
            String fcCorlor = FunctionColorUtil.getFuncCatColorString(fcNo);
            FuncCat o = new FuncCat();
            o.setFunctionCategoryNo(fcNo);
            o.setColor(fcCorlor);
            o.setName(desc);
            return o;
        }
        // Any column index other than 0, 1 or 2 yields an empty cell.
        return null;
    }

    public void setClusterList(List clusterList) {
        this.clusterList = clusterList;
        fireTableDataChanged();
    }

    public void setClusterList(List clusterList, boolean outgroupFlag) {
        this.clusterList = clusterList;
        this.outgroupFlag = outgroupFlag;
        fireTableDataChanged();
    }
}
