/*
 * Base controller for trees that show element sets, with their elements as child nodes. It keeps
 * the owning frame and mediator for subclasses and maps selected tree paths back to the element
 * sets behind them.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractSetTreeController extends AbstractTreeController {

	protected Frame parent;
	protected MediatorImpl mediator;

	public AbstractSetTreeController(Frame parent, MediatorImpl mediator) {
		this.parent = parent;
		this.mediator = mediator;
	}

	protected AbstractElementSet getElementSet(TreePath[] treePaths) {
		// Only the first selected path is used; an element node stands for its parent set, and any
		// other kind of node gives null.
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)treePaths[0].getLastPathComponent();
		SetTreeNode setTreeNode;
		if (treeNode instanceof SetTreeNode) {
			setTreeNode = (SetTreeNode)treeNode;
		}
		else if (treeNode instanceof ElementTreeNode) {
			setTreeNode = (SetTreeNode)treeNode.getParent();
		}
		else {
			return null;
		}		
		return setTreeNode.getElementSet();
	}
	
	protected Set getElementSetSet(TreePath[] treePaths) {
		// Collects the sets behind every selected path. Selecting a set and also one of its
		// elements yields that set object once, and nodes of other kinds are skipped.
		Set set = new HashSet();
		for (int i = 0; i < treePaths.length; i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)treePaths[i].getLastPathComponent();
			SetTreeNode setTreeNode;
			if (treeNode instanceof SetTreeNode) {
				setTreeNode = (SetTreeNode)treeNode;
			}
			else if (treeNode instanceof ElementTreeNode) {
				setTreeNode = (SetTreeNode)treeNode.getParent();
			}
			else {
				continue;
			}		
			set.add(setTreeNode.getElementSet());
		}
		return set;
	}
}
