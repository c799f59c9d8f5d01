/*
 * Orders clusters by their position in a reference list given at construction. Both clusters are
 * looked up with indexOf, which matches by equals.
 */
package cgdp.recog.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 渡されたクラスタのリスト内の順序に従ってソートを行う。
 */ 
public class ClusterPositionComparator implements Comparator {
	private List masterClusterList = new ArrayList();

	/**
	 * 
	 * @param clusterList 順序の基準となるclusterのリスト
	 */
	public ClusterPositionComparator(List clusterList) {
		masterClusterList = clusterList;
	}

	/**
	 * 比較を行います。<br>
	 * 
	 * @param o1 比較対象cluster
	 * @param o2 比較対象cluster
	 */
	public int compare(Object o1, Object o2){
		Cluster cluster1 = (Cluster)o1;
		Cluster cluster2 = (Cluster)o2;

		int position1 = masterClusterList.indexOf(cluster1);
		int position2 = masterClusterList.indexOf(cluster2);
		// A cluster absent from the reference list gets index -1 and sorts before every cluster
		// that is present.
		return position1 - position2;

	}
}
