/*
 * Menu item labelled "Merge cluster" that keeps a mediator and a cluster collection. When the
 * registered listener calls execute, it asks the mediator to merge that collection.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class ClusterMergeItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Collection clusterC;

    public ClusterMergeItem(ActionListener listener, MediatorImpl mediator, Collection clusterC) {
        super("Merge cluster");
        this.mediator = mediator;
        this.clusterC = clusterC;
        addActionListener(listener);
    }

    @Override
    public void execute() {
        mediator.mergeCluster(clusterC);
    }
}
