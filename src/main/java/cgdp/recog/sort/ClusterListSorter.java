/*
 * Wraps a cluster-list sort as a process: execute hands the stored sort condition and the caller's
 * progress to the mediator's sortClusterList2, and done does nothing.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;

public class ClusterListSorter implements ProcessImpl {
    private MediatorImpl mediator;
    private BasicSortCondition sortCondition;

    public ClusterListSorter(MediatorImpl mediator, BasicSortCondition sortCondition) {
        this.mediator = mediator;
        this.sortCondition = sortCondition;
    }

    public void execute(ProgressImpl progressImpl) {
        this.mediator.sortClusterList2(this.sortCondition, progressImpl);
    }

    public void done() {
    }
}
