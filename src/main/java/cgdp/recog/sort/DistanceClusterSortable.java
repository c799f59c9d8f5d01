/*
 * Orders clusters by how far their organism presence differs from a base cluster, with organisms
 * ranked by their position in organismCodeList. In base-cluster mode the base becomes a
 * SuperCluster of every cluster sharing its id, and the comparison list is regrouped into super
 * clusters; otherwise single clusters are compared. Each other cluster gets a score from getPoint,
 * and the scores are sorted in ascending order. The result list holds the base first and then the
 * rest, flattened back to sub-clusters in base-cluster mode.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class DistanceClusterSortable extends AbstractSortable {
    private List organismCodeList;
    private Cluster baseCluster;
    private List clusterList;

    DistanceClusterSortable(int inoutType,
                            List organismCodeList,
                            Cluster baseCluster,
                            List clusterList) {
        this.setInoutType(inoutType);
        this.organismCodeList = organismCodeList;
        this.baseCluster = baseCluster;
        this.clusterList = clusterList;
    }

    public void sort() throws SortException {
        Cluster targetCluster = this.baseCluster;
        if (this.isBaseCluster()) {
            targetCluster = new SuperCluster();
            Iterator baseClusterItr = this.clusterList.iterator();
            while (baseClusterItr.hasNext()) {
                Cluster cluster = (Cluster) baseClusterItr.next();
                // Gathers every cluster in the list whose id matches the base, so the base is
                // compared as one group.
                if (this.baseCluster.equalsCluster(cluster.getClusterId())) {
                    ((SuperCluster) targetCluster).addSubCluster(cluster);
                }
            }
        }

        List comparisonClusterList = this.clusterList;
        if (this.isBaseCluster()) {
            comparisonClusterList = ClusterTbl.createSuperClusterListByCluster(this.clusterList);
        }

        List distanceClusterList = new ArrayList();
        Iterator itr = comparisonClusterList.iterator();
        while (itr.hasNext()) {
            Cluster c = (Cluster) itr.next();
            // The base itself is left out here and is put at the head of the result later.
            if (targetCluster.equalsCluster(c)) {
                continue;
            }
            distanceClusterList.add(c);
        }

        // On cancel, sort returns before setResultClusterList, so the result list keeps whatever
        // it held before.
        if (this.isCanceled()) {
            return;
        }

        List pointList = new ArrayList();
        itr = distanceClusterList.iterator();
        while (itr.hasNext()) {
            if (this.isCanceled()) {
                return;
            }
            Cluster cluster = (Cluster) itr.next();
            int distancePoint = 0;

            for (int i = 0; i < this.organismCodeList.size(); i++) {
                String organismCode = (String) this.organismCodeList.get(i);
                // An organism counts only where exactly one side has it. The score is measured on
                // the side that lacks it, as the gap to that side's nearest present organism in
                // list order. Organisms that both sides have, or that neither side has, add
                // nothing.
                if ((targetCluster.isExistOrganism(organismCode) == true) &&
                    (cluster.isExistOrganism(organismCode) == false)) {
                    distancePoint += this.getPoint(cluster, i);
                } else if ((targetCluster.isExistOrganism(organismCode) == false) &&
                           (cluster.isExistOrganism(organismCode) == true)) {
                    distancePoint += this.getPoint(targetCluster, i);
                }
            }

            ClusterPoint point = new ClusterPoint();
            point.setObject(cluster);
            point.setPoint(distancePoint);
            pointList.add(point);

            this.incrementProgress();
        }

        // Sorts by ascending score, so the clusters closest to the base come first;
        // Collections.sort is stable, so equal scores keep the comparison list's order.
        Collections.sort(pointList, new Comparator()
                         {
                             public int compare(Object o1, Object o2)
                             {
                                 ClusterPoint p1 = (ClusterPoint) o1;
                                 ClusterPoint p2 = (ClusterPoint) o2;
                                 return p1.getPoint() - p2.getPoint();
                             }
                         });

        List resultClusterList = new ArrayList();
        // Base-cluster mode flattens every super cluster back to its sub-clusters, so the result
        // holds plain clusters.
        if (this.isBaseCluster()) {
            resultClusterList.addAll(((SuperCluster) targetCluster).getSubClusterList());
            itr = pointList.iterator();
            while (itr.hasNext()) {
                ClusterPoint point = (ClusterPoint) itr.next();
                resultClusterList.addAll(((SuperCluster) point.getObject()).getSubClusterList());
            }
        } else {
            resultClusterList.add(targetCluster);
            itr = pointList.iterator();
            while (itr.hasNext()) {
                ClusterPoint point = (ClusterPoint) itr.next();
                resultClusterList.add(point.getObject());
            }
        }

        this.setResultClusterList(resultClusterList);
    }

    /**
     * Takes the squared index distance from index to the nearest position on each side where the
     * cluster has an organism, and keeps the smaller of the two; -1 and the list size mark a side
     * with none. With five organisms, index 2 and organisms only at 0 and 4, both sides give 2*2 =
     * 4, so the score is 4. With only position 1 present the score is 1, and with none it is 0.
     */
    private int getPoint(Cluster cluster, int index) {
        int leftSide = -1;
        for (int j = index - 1; j >= 0; j--) {
            if (cluster.isExistOrganism((String) this.organismCodeList.get(j)) == true) {
                leftSide = j;
                break;
            }
        }

        int rightSide = this.organismCodeList.size();
        for (int j = index + 1; j < this.organismCodeList.size(); j++) {
            if (cluster.isExistOrganism((String) this.organismCodeList.get(j)) == true) {
                rightSide = j;
                break;
            }
        }

        int distancePoint = 0;
        if ((leftSide != -1) && (rightSide != this.organismCodeList.size())) {
            int distance;
            distance = Math.abs(index - leftSide);
            int leftDistancePoint = distance * distance;

            distance = Math.abs(index - rightSide);
            int rightDistancePoint = distance * distance;

            distancePoint = (leftDistancePoint < rightDistancePoint ? leftDistancePoint : rightDistancePoint);
        } else if (leftSide != -1) {
            int distance = Math.abs(index - leftSide);
            distancePoint = distance * distance;
        } else if (rightSide != this.organismCodeList.size()) {
            int distance = Math.abs(index - rightSide);
            distancePoint = distance * distance;
        }
        return distancePoint;
    }
}
