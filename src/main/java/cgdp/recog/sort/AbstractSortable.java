/*
 * Shared base for the sort strategies. It holds the cluster mode (inoutType), the result cluster
 * and pattern lists that a subclass fills in sort(), and a progress object used for cancel checks
 * and step counts. Helpers turn super clusters into a flat cluster list, group clusters into super
 * clusters by cluster id, and collect the distinct pattern maps of a cluster list.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractSortable implements Sortable {
    /**
     * Defaults to a dummy progress, so subclasses can call getProgressImpl() without one being
     * set. setProgressImpl may replace it, even with null, which isCanceled and incrementProgress
     * both check for.
     */
    private ProgressImpl progressImpl = new DummyProgressComponent();
    private int inoutType;
    private List resultClusterList;
    private List resultPatternList;

    protected int getInoutType() {
        return this.inoutType;
    }

    public boolean isBaseCluster() {
        return ClusterMode.isBaseCluster(this.getInoutType());
    }

    public boolean isBaseSubCluster() {
        return ClusterMode.isBaseSubCluster(this.getInoutType());
    }

    public void setInoutType(int i) {
        this.inoutType = i;
    }

    public List getResultClusterList() {
        return this.resultClusterList;
    }

    protected void setResultClusterList(List list) {
        this.resultClusterList = list;
    }

    public List getResultPatternList() {
        return this.resultPatternList;
    }

    protected void setResultPatternList(List list) {
        this.resultPatternList = list;
    }

    /**
     * In sub-cluster mode the input elements are copied as they are; otherwise each SuperCluster
     * is expanded into its sub-clusters, in input order.
     */
    protected List createResultClusterList(List superClusterList) {
        List list = new ArrayList();
        if (this.isBaseSubCluster()) {
            list.addAll(superClusterList);
        } else {
            Iterator superClusterItr = superClusterList.iterator();
            while (superClusterItr.hasNext()) {
                SuperCluster superCluster = (SuperCluster) superClusterItr.next();
                list.addAll(superCluster.getSubClusterList());
            }
        }
        return list;
    }

    /**
     * Groups clusters by cluster id into new SuperClusters, in order of each id's first
     * appearance. For ids 3, 5, 3 the result is two super clusters: id 3 holding the first and
     * third clusters, and id 5 holding the second.
     */
    protected List createPatternListForSort(List resultClusterList) {
        List list = new ArrayList();
        Map m = new HashMap();
        Iterator clusterItr = resultClusterList.iterator();
        while (clusterItr.hasNext()) {
            Cluster cluster = (Cluster) clusterItr.next();
            // Integer keys compare by value, so clusters with the same id find the same super
            // cluster.
            SuperCluster superCluster = (SuperCluster) m.get(new Integer(cluster.getClusterId()));
            if (superCluster == null) {
                superCluster = new SuperCluster();
                m.put(new Integer(cluster.getClusterId()), superCluster);
                list.add(superCluster);
            }
            superCluster.addSubCluster(cluster);
        }
        return list;
    }

    /**
     * Collects each distinct pattern map once, keeping first-seen order. List.contains compares
     * with Map.equals, so equal maps from different clusters count as one, at a cost that grows
     * with the square of the list size.
     */
    protected List createPatternList(List resultClusterList) {
        List list = new ArrayList();
        Iterator clusterItr = resultClusterList.iterator();
        while (clusterItr.hasNext()) {
            Cluster cluster = (Cluster) clusterItr.next();
            Map pattern = cluster.getPatternMap();
            if (list.contains(pattern)) {
                continue;
            }
            list.add(pattern);
        }
        return list;
    }

    public void setProgressImpl(ProgressImpl progressImpl) {
        this.progressImpl = progressImpl;
    }

    protected ProgressImpl getProgressImpl() {
        return this.progressImpl;
    }

    protected boolean isCanceled() {
        return (this.progressImpl != null && this.progressImpl.isCanceled());
    }

    protected void incrementProgress() {
        if (this.progressImpl == null) {
            return;
        }
        this.progressImpl.increment();
    }
}
