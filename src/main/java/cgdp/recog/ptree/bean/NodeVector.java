/*
 * Copies a vector of nodes so that each element is a fresh clone. Next and back links that point
 * to members of the same vector are redirected to the matching clones.
 */
package cgdp.recog.ptree.bean;

import java.util.Vector;

/**
 * node vector
 *
 */
public class NodeVector extends Vector {
	/**
	 * Create node  from element (index)
	 * @param index
	 * @return Node
	 */
	public final Node nodeAt(int index) {
		return (Node) elementAt(index);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		NodeVector vNew = (NodeVector) super.clone();
		for (int i = 0; i < size(); ++i) {
			vNew.setElementAt((Node) nodeAt(i).clone(), i);
		}
		for (int i = 0; i < size(); ++i) {
			Node newNode = vNew.nodeAt(i);
			if (newNode.getNext() != null) {
				// The index is found in the original vector, since a clone's links still point at
				// original nodes; links to nodes outside the vector are left unchanged.
				int index = indexOf(newNode.getNext());
				if (index >= 0) {
					newNode.setNext(vNew.nodeAt(index));
				}
			}
			if (newNode.getBack() != null) {
				int index = indexOf(newNode.getBack());
				if (index >= 0) {
					newNode.setBack(vNew.nodeAt(index));
				}
			}
		}
		return vNew;
	}

}
