package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.cluster.ClusterSetTabPanel;
import cgdp.recog.set.gene.GeneSetTabPanel;
import cgdp.recog.util.TabDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * Tab dialog listing the gene sets and the cluster sets (as info.InfoListDialog lists the
 * properties); Apply writes both lists.
 */
public class SetListDialog extends TabDialog {

    /** tab of the gene sets */
    public static final int TAB_GENE_SET = 0;
    /** tab of the cluster sets */
    public static final int TAB_CLUSTER_SET = 1;

    private static final Dimension DIALOG_SIZE = new Dimension(600, 300);

    private static final String TITLE = "Gene/Cluster set";

    private MediatorImpl mediator;

    private GeneSetTabPanel geneSetTabPanel;

    private ClusterSetTabPanel clusterSetTabPanel;

    public SetListDialog(Frame owner, MediatorImpl mediator) {
        super(owner);
        this.mediator = mediator;
        createComponents();
    }

    protected void createComponents() {
        super.createComponents();
        setTitle(TITLE);
        setSize(DIALOG_SIZE);
        setLocationRelativeTo(getParent());
    }

    /**
     * The tab order must match TAB_GENE_SET (0) and TAB_CLUSTER_SET (1).
     */
    protected void addTabPanel() {
        geneSetTabPanel = new GeneSetTabPanel(this, mediator);
        clusterSetTabPanel = new ClusterSetTabPanel(this, mediator);
        tabbedPane.add("Gene Set", geneSetTabPanel);
        tabbedPane.add("Cluster Set", clusterSetTabPanel);
    }

    /**
     * Fills both tabs for the table (null when nothing is loaded) and selects the tab of the
     * given index; any other index selects the gene set tab.
     */
    public void updateValue(int tabIndex, ClusterTbl clusterTbl) {
        // Both panels are refreshed on every call, not only the tab being shown.
        geneSetTabPanel.updateValue(clusterTbl);
        clusterSetTabPanel.updateValue(clusterTbl);
        tabbedPane.setSelectedIndex(tabIndex == TAB_CLUSTER_SET ? TAB_CLUSTER_SET : TAB_GENE_SET);
    }
}
