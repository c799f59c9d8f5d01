/*
 * Node of the clustering dendrogram for phylogenetic patterns. Each node holds four values for its
 * row: the cluster keys, the matching Cluster objects, the keys of the clusters now shown, and a
 * pattern map keyed by organism code. Two factories build copies without children. getPatternMap
 * falls back to the union of the clusters' pattern maps when no pattern of the node's own is set.
 * getChildCount lets a non-aggregate leaf with several clusters report one child per cluster, so
 * that it spans that many PPM rows.
 */
package cgdp.recog.hcluster.tree;

import cgdp.recog.data.Cluster;
import cgdp.recog.tree.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 系統パターンのクラスタリング結果（デンドログラム）のノードです。
 * 葉は1つの系統パターン（PPMの1行）をあらわし，それに属するクラスタのキー
 * （クラスタモードではクラスタID，それ以外は "clusterId_subClusterId"）とクラスタを保持します。
 */
public class ClusterNode extends Node {

	/** 結果ファイル上のクラスタのキー（String） */
	private Set clusterIdSet = new HashSet();
	/** キーに対応するクラスタ（Cluster） */
	private Set clusterSet = new HashSet();
	/** 表示中のクラスタのキー（String） */
	private Set viewClusterIdSet = new HashSet();
	/** 系統パターン（key=生物種コード） */
	private Map patternMap = new HashMap();
	/** 集約表示するか */
	private boolean aggregateMode = false;

	public ClusterNode() {
		super();
	}

	/**
	 * 子ノードを除いて，ノード自身の値を複写したノードを作ります。
	 */
	public static ClusterNode createClusterNodeByClusterNode(ClusterNode node) {
		// The sets and the map are copied into new collections, so edits to the copy's sets leave
		// the original alone; the Cluster objects inside stay shared. HashSet(Collection) throws
		// NullPointerException, so none of the source's sets may be null here.
		ClusterNode copy = new ClusterNode();
		copy.setId(node.getId());
		copy.setName(node.getName());
		copy.setDist(node.getDist());
		copy.setClusterIdSet(new HashSet(node.getClusterIdSet()));
		copy.setClusterSet(new HashSet(node.getClusterSet()));
		copy.setViewClusterIdSet(new HashSet(node.getViewClusterIdSet()));
		copy.setPatternMap(new HashMap(node.getPatternMap()));
		copy.setAggregateMode(node.isAggregateMode());
		return copy;
	}

	/**
	 * 兄弟の葉を集約する新しい葉を，指定したノードの ID，名前，距離で作ります。
	 * クラスタの集合などは呼び出し側が設定します。
	 */
	public static ClusterNode createClusterNode(ClusterNode node) {
		// The sets keep their empty initial values; once the caller fills clusterSet, the empty
		// pattern map makes getPatternMap fall back to the clusters.
		ClusterNode aggregate = new ClusterNode();
		aggregate.setId(node.getId());
		aggregate.setName(node.getName());
		aggregate.setDist(node.getDist());
		aggregate.setAggregateMode(node.isAggregateMode());
		return aggregate;
	}

	public ClusterNode getNode1() {
		return (ClusterNode) super.getNode1();
	}

	public ClusterNode getNode2() {
		return (ClusterNode) super.getNode2();
	}

	public Set getClusterIdSet() {
		return clusterIdSet;
	}

	public void setClusterIdSet(Set clusterIdSet) {
		this.clusterIdSet = clusterIdSet;
	}

	public Set getClusterSet() {
		return clusterSet;
	}

	public void setClusterSet(Set clusterSet) {
		this.clusterSet = clusterSet;
	}

	public Set getViewClusterIdSet() {
		return viewClusterIdSet;
	}

	public void setViewClusterIdSet(Set viewClusterIdSet) {
		this.viewClusterIdSet = viewClusterIdSet;
	}

	/**
	 * 表示中のクラスタを持つかを返します。
	 */
	public boolean isExistViewClusterId() {
		return viewClusterIdSet != null && !viewClusterIdSet.isEmpty();
	}

	/**
	 * 系統パターンを返します。設定されていない場合は，葉のクラスタの生物種から作ります。
	 */
	public Map getPatternMap() {
		// The merged map is rebuilt on each call, so writes to it are not kept. Clusters with keys
		// {eco, bsu} and {bsu, sau} give {eco, bsu, sau}, and a later cluster's value wins for a
		// shared key. Otherwise the stored map itself is returned, even if it is null.
		if ((patternMap == null || patternMap.isEmpty()) && clusterSet != null && !clusterSet.isEmpty()) {
			Map map = new HashMap();
			for (Iterator it = clusterSet.iterator(); it.hasNext();) {
				map.putAll(((Cluster) it.next()).getPatternMap());
			}
			return map;
		}
		return patternMap;
	}

	public void setPatternMap(Map patternMap) {
		this.patternMap = patternMap;
	}

	/**
	 * 集約表示でない葉は，表示中のクラスタごとにPPMの1行を占めます（クラスタモードでは，
	 * 1つのクラスタのサブクラスタがそれぞれ1行になります）。
	 */
	public int getChildCount() {
		// A non-aggregate leaf with 3 clusters returns 3; with 1 cluster, or in aggregate mode,
		// the count comes from Node.
		if (isLeaf() && !aggregateMode && clusterSet != null && clusterSet.size() > 1) {
			return clusterSet.size();
		}
		return super.getChildCount();
	}

	public boolean isAggregateMode() {
		return aggregateMode;
	}

	public void setAggregateMode(boolean aggregateMode) {
		this.aggregateMode = aggregateMode;
	}
}
