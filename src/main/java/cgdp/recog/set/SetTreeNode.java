package cgdp.recog.set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Control tree node of one gene or cluster set, labelled with the name and the element count.
 * Its children are the element nodes (ElementTreeNode).
 */
public class SetTreeNode extends DefaultMutableTreeNode {

	private AbstractElementSet elementSet;

	public SetTreeNode(AbstractElementSet elementSet) {
		// The label is fixed when the node is built; a later change to the set's name or size
		// shows only on a new node.
		super(elementSet.getName() + " (" + elementSet.getElementSize() + ")");
		this.elementSet = elementSet;
	}

	public AbstractElementSet getElementSet() {
		return elementSet;
	}
}
