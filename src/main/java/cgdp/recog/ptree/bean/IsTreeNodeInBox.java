/*
 * A hit test for a rectangle: isMyShape accepts only an unlocked TreeShape whose bounds intersect
 * the box and whose tree finds a node in it, storing shape, tree and node index in the shared
 * TreeAt.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.IsShapeImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.Rectangle;

public class IsTreeNodeInBox implements IsShapeImpl {
	Rectangle m_box;
	TreeAt m_treeAt;

	public IsTreeNodeInBox(Rectangle rectangle, TreeAt treeAt) {
		m_box = rectangle;
		m_treeAt = treeAt;
	}

	// IsShape
	public boolean isMyShape(ShapeImpl shapeImpl) {
		boolean status = false;
		// Check shape kind
		if ((shapeImpl instanceof TreeShape)
				&& !((TreeShape) shapeImpl).isLocked()) {
			TreeShape treeShape = (TreeShape) shapeImpl;
			boolean innerFlag = treeShape.getBounds().intersects(m_box);
			Tree tree = (treeShape == null) ? null : treeShape.getTree();
			if ((tree != null) && innerFlag) {
				int node = tree.findNode(m_box);
				if (0 <= node) {
					m_treeAt.set(treeShape, tree, node);
					status = true;
				}
			} else {
				if (innerFlag) {
					// The bounds intersect here only when the shape has no tree, so node -1 is
					// recorded and false returned.
					m_treeAt.set(treeShape, tree, -1);
				}
			}
		}
		return status;
	}
}
