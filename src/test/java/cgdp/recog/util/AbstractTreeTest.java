/*
 * Builds a small tree with a root, three labelled branches and under each a "sub" node holding a
 * leaf. It checks that AbstractTree.updateTree, which replaces every node, brings back the
 * branches that were expanded before. The path helper finds nodes by label in whichever model is
 * current, so the same call resolves to the new node objects after a rebuild.
 */
package cgdp.recog.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * AbstractTree.updateTree rebuilds the control trees from new node objects and must keep the
 * branches the user had opened (TreeUtil saves and restores them by path).
 */
public class AbstractTreeTest {

	private static class Tree extends AbstractTree {
		Tree() {
			super(false);
			setModel(new DefaultTreeModel(createTreeStructure()));
		}

		protected MutableTreeNode createTreeStructure() {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("Control");
			String[] branches = { "Filter", "Color", "Sort" };
			for (int i = 0; i < branches.length; i++) {
				DefaultMutableTreeNode branch = new DefaultMutableTreeNode(branches[i]);
				DefaultMutableTreeNode sub = new DefaultMutableTreeNode("sub");
				sub.add(new DefaultMutableTreeNode("leaf"));
				branch.add(sub);
				root.add(branch);
			}
			return root;
		}

		protected void setVisibleRoot() {
		}

		protected void showPopup(Point p) {
		}

		/**
		 * Returns null when no branch has the given label; with sub true it returns the branch's
		 * first child.
		 */
		TreePath path(String branch, boolean sub) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode b = (DefaultMutableTreeNode) root.getChildAt(i);
				if (b.getUserObject().equals(branch)) {
					return new TreePath((sub ? (DefaultMutableTreeNode) b.getChildAt(0) : b).getPath());
				}
			}
			return null;
		}
	}

	@Test
	public void rebuildKeepsExpandedBranches() {
		Tree tree = new Tree();
		// JTree.expandPath also expands the node's ancestors, so Color itself counts as open as
		// well as its sub node.
		tree.expandPath(tree.path("Color", true));
		tree.expandPath(tree.path("Sort", false));
		Object oldRoot = tree.getModel().getRoot();

		tree.updateTree();

		// A different root shows the nodes really were replaced, so expansion has to be restored
		// by path and not by node identity.
		assertFalse(oldRoot == tree.getModel().getRoot());
		assertTrue(tree.isExpanded(tree.path("Color", false)));
		assertTrue(tree.isExpanded(tree.path("Color", true)));
		assertTrue(tree.isExpanded(tree.path("Sort", false)));
		// Only nodes that were open are restored: Sort's sub and all of Filter stay collapsed.
		assertFalse(tree.isExpanded(tree.path("Sort", true)));
		assertFalse(tree.isExpanded(tree.path("Filter", false)));
	}
}
