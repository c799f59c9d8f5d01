/*
 * Groups clusters for display and reports identity and annotation from the first member. Each
 * getter asks getFirstCluster and uses the superclass value only when there are no members. The
 * order of the member list therefore decides which cluster speaks for the whole group.
 */
package cgdp.recog.data;

import cgdp.recog.info.cluster.ClusterInfo;

import java.util.List;

/**
 * 同じクラスタID（またはホモログクラスタID）を持つクラスタをまとめた表示用のクラスタです。
 * 自身はIDやアノテーションを持たず，先頭のクラスタの値を返します。
 */
public class SuperCluster extends AbstractMultiCluster {

	public SuperCluster() {
		super();
	}

	public SuperCluster(List subClusterList) {
		super(subClusterList);
	}

	/**
	 * 代表（先頭）のクラスタを返します。
	 */
	private Cluster getFirstCluster() {
		// Returns null when there are no members, which every getter takes as the signal to use
		// its own inherited value.
		if (!isExistSubCluster()) {
			return null;
		}
		return (Cluster) getSubClusterList().get(0);
	}

	public int getClusterId() {
		Cluster first = getFirstCluster();
		// For example, members with IDs 12 and 15 in that order make the group report 12.
		return first == null ? super.getClusterId() : first.getClusterId();
	}

	public int getSubClusterId() {
		Cluster first = getFirstCluster();
		return first == null ? super.getSubClusterId() : first.getSubClusterId();
	}

	public int getHomClusterId() {
		Cluster first = getFirstCluster();
		return first == null ? super.getHomClusterId() : first.getHomClusterId();
	}

	public String getGeneName() {
		Cluster first = getFirstCluster();
		return first == null ? super.getGeneName() : first.getGeneName();
	}

	public String getSubGeneName() {
		Cluster first = getFirstCluster();
		return first == null ? super.getSubGeneName() : first.getSubGeneName();
	}

	public String getDescription() {
		Cluster first = getFirstCluster();
		return first == null ? super.getDescription() : first.getDescription();
	}

	public String getSubDescription() {
		Cluster first = getFirstCluster();
		return first == null ? super.getSubDescription() : first.getSubDescription();
	}

	public String getFunctionCategory() {
		Cluster first = getFirstCluster();
		return first == null ? super.getFunctionCategory() : first.getFunctionCategory();
	}

	public String getSubFunctionCategory() {
		Cluster first = getFirstCluster();
		return first == null ? super.getSubFunctionCategory() : first.getSubFunctionCategory();
	}

	public ClusterInfo getClusterInfo() {
		Cluster first = getFirstCluster();
		return first == null ? super.getClusterInfo() : first.getClusterInfo();
	}

	public ClusterInfo getHomClusterInfo() {
		Cluster first = getFirstCluster();
		return first == null ? super.getHomClusterInfo() : first.getHomClusterInfo();
	}

	/**
	 * クラスタIDで表示します（サブクラスタを束ねているため）。
	 */
	public String getDisplayClusterId() {
		// Uses getClusterId, so with members this is the first member's cluster ID, never a sub
		// cluster ID.
		return String.valueOf(getClusterId());
	}
}
