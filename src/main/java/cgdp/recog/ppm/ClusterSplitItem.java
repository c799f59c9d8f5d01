/*
 * Menu item labelled "Split Cluster" that keeps a mediator, a cluster and a collection of gene
 * info. execute passes the cluster and gene collection to the mediator's splitCluster. The
 * listener is attached in the constructor.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class ClusterSplitItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Cluster cluster;
    private Collection geneInfoC;

    public ClusterSplitItem(ActionListener listener, MediatorImpl mediator, Cluster cluster, Collection geneInfoC) {
        super("Split Cluster");
        this.mediator = mediator;
        this.cluster = cluster;
        this.geneInfoC = geneInfoC;
        addActionListener(listener);
    }

    @Override
    public void execute() {
        mediator.splitCluster(cluster, geneInfoC);
    }
}
