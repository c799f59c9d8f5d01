/*
 * Colors the cells of a JTreeTable by the function category of each row's cluster. For an
 * unselected row it finds the row's tree node and takes the cluster either from a ClusterTreeNode
 * or from the parent of a GeneTreeNode. It then sets the background to that category's color and
 * sets the cell text. Selected rows, and tables that are not JTreeTables, keep the default
 * rendering. outgroupFlag is passed to ClusterUtil for both the description and the category
 * number.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.treetable.JTreeTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.MutableTreeNode;

public class FunctionCategoryTableCellRenderer extends DefaultTableCellRenderer{
    private boolean outgroupFlag;
    public FunctionCategoryTableCellRenderer(boolean aOutgroupFlag){
        this.outgroupFlag = aOutgroupFlag;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column){
        // The superclass sets the colors again on every call, so a category background does not
        // carry over to a later selected row.
        Component component = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        if(table instanceof JTreeTable){
            if(!isSelected){
                MutableTreeNode object = (MutableTreeNode)((JTreeTable)table).getTree().getPathForRow(row).getLastPathComponent();
                Cluster cluster = null;
                String text = "";
                // A cluster row shows the cluster description in place of the cell value.
                if(object instanceof ClusterTreeNode){
                    cluster = ((ClusterTreeNode)object).getCluster();
                    text = ClusterUtil.getDescription(cluster, outgroupFlag);
                } else if (object instanceof  GeneTreeNode){
                    // A gene node's parent is cast to ClusterTreeNode, so genes must sit directly
                    // under a cluster node; the row takes that cluster's color but keeps its own
                    // value as text.
                    cluster = ((ClusterTreeNode)object.getParent()).getCluster();
                    text = String.valueOf(value);
                }

                component.setBackground(ColorUtil.str2Color(FunctionColorUtil.getFuncCatColorString(ClusterUtil.getFunctionCategoryNo(cluster, outgroupFlag))));
                this.setText(text);
            }
        }
        return component;
    }
}
