/*
 * Root node of a Swing tree, built from a text label and allowed to hold child nodes.
 */
package cgdp.recog.spgroup;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 生物種グループの木の根のノードです。
 */
public class SpGroupRootNode extends DefaultMutableTreeNode {

	public SpGroupRootNode(String label) {
		super(label, true);
	}
}
