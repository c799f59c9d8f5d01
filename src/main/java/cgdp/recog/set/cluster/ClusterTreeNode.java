/*
 * Tree node that wraps one cluster. Its user object, and so its displayed text, is the cluster's
 * display ID, captured when the node is built.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.set.ElementTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * クラスタツリーのノードクラス。
 * 
 */
class ClusterTreeNode extends DefaultMutableTreeNode implements ElementTreeNode {
	
	/**
	 * クラスタ。
	 */
	private Cluster cluster;
	
	/**
	 * constructor.
	 * 
	 * @param aCluster クラスタ。
	 */
	ClusterTreeNode(final Cluster aCluster) {
		this.cluster = aCluster;
		// The label string is stored once, so a later change to the cluster's display ID does not
		// change the node text.
		this.setUserObject(this.getLabel());
	}
	
	/**
	 * クラスタを返す。
	 * 
	 * @return クラスタ。
	 */
	public Cluster getCluster() {
		return this.cluster;
	}
	
	/**
	 * クラスタラベルを返す。
	 * 
	 * @return クラスタラベルを返す。
	 */
	private String getLabel() {
		return this.cluster.getDisplayClusterId();
	}
}
