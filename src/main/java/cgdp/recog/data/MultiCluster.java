/*
 * Builds one cluster from a set of merged source clusters under a new cluster ID. The sources are
 * kept in a list sorted by index, then by combined cluster ID. The gene name, homolog cluster ID,
 * description and function category come from the first source in that order. Each falls back to
 * the superclass value when the list is empty. getSubClusterIdList maps the sources to their
 * combined IDs in the same sorted order.
 */
package cgdp.recog.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * ユーザがマージしたクラスタです。新しいクラスタIDを持ち，マージ元のクラスタを保持します。
 */
public class MultiCluster extends AbstractMultiCluster {

	/**
	 * @param clusterId 新しいクラスタID
	 * @param subClusters マージ元のクラスタの集合
	 */
	public MultiCluster(int clusterId, Set subClusters) {
		super(createOrderedList(subClusters));
		setClusterId(clusterId);
	}

	/**
	 * マージ元のクラスタをファイル上の位置（index）の順に並べます。
	 * 復元時にマージ後のクラスタは先頭のクラスタの位置に置かれます。
	 */
	private static List createOrderedList(Set subClusters) {
		List list = new ArrayList(subClusters);
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				Cluster c1 = (Cluster) o1;
				Cluster c2 = (Cluster) o2;
				// Different indices sort ascending, so indices 7 and 3 put the index-3 cluster
				// first. Equal indices are broken by combined cluster ID rather than by the set's
				// iteration order.
				if (c1.getIndex() != c2.getIndex()) {
					return c1.getIndex() < c2.getIndex() ? -1 : 1;
				}
				return c1.getConbinedClusterId().compareTo(c2.getConbinedClusterId());
			}
		});
		return list;
	}

	/**
	 * 代表（先頭）のマージ元クラスタの遺伝子名を返します。
	 */
	public String getGeneName() {
		List list = getSubClusterList();
		if (list.isEmpty()) {
			return super.getGeneName();
		}
		return ((Cluster) list.get(0)).getGeneName();
	}

	/**
	 * 代表（先頭）のマージ元クラスタのホモログクラスタIDを返します（SplitCluster が元のクラスタのものを返すのと同じ）。
	 */
	public int getHomClusterId() {
		List list = getSubClusterList();
		if (list.isEmpty()) {
			return super.getHomClusterId();
		}
		return ((Cluster) list.get(0)).getHomClusterId();
	}

	public String getDescription() {
		List list = getSubClusterList();
		if (list.isEmpty()) {
			return super.getDescription();
		}
		return ((Cluster) list.get(0)).getDescription();
	}

	public String getFunctionCategory() {
		List list = getSubClusterList();
		if (list.isEmpty()) {
			return super.getFunctionCategory();
		}
		return ((Cluster) list.get(0)).getFunctionCategory();
	}

	/**
	 * マージ元のクラスタの結合IDのリストを返します。
	 */
	List getSubClusterIdList() {
		List idList = new ArrayList();
		for (Iterator it = getSubClusterList().iterator(); it.hasNext();) {
			idList.add(((Cluster) it.next()).getConbinedClusterId());
		}
		return idList;
	}

	public boolean isTypeMergeCluster() {
		return true;
	}
}
