/*
 * Tree node for a cluster whose label is fixed at construction as the display id followed by
 * "(selected/geneCount)"; for example, 3 of 12 genes gives "ID(3/12)". Selection is not stored
 * here but in the child GeneTreeNodes, which every child is assumed to be.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ClusterTreeNode extends DefaultMutableTreeNode {

    private Cluster cluster;

    public ClusterTreeNode(Cluster aCluster, int selectedNum) {
        super(aCluster.getDisplayClusterId() + "(" + selectedNum + "/" + aCluster.getGeneCount() + ")");
        this.cluster = aCluster;
    }

    public Cluster getCluster() {
        return cluster;
    }

    /**
     * Replacing the cluster does not change the label built in the constructor.
     */
    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    /**
     * True as soon as any child gene is selected.
     */
    public boolean isSelected() {
        for(GeneTreeNode child: (Vector<GeneTreeNode>) (Vector) children) {
            if (child.isSelected()){
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same state to every child gene.
     */
    public void setSelected(boolean anIsSelected) {
        for(GeneTreeNode child: (Vector<GeneTreeNode>) (Vector) children) {
            child.setSelected(anIsSelected);
        }
    }
}
