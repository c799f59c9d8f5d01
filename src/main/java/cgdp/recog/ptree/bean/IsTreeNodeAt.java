/*
 * A hit test for a point: isMyShape accepts only an unlocked TreeShape whose tree finds a node at
 * that point, and records the shape, tree and node index in the shared TreeAt.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.IsShapeImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.Point;

public class IsTreeNodeAt implements IsShapeImpl {
	Point m_point;
	TreeAt m_treeAt;

	public IsTreeNodeAt(Point point, TreeAt treeAt) {
		m_point = point;
		m_treeAt = treeAt;
	}

	// IsShape
	public boolean isMyShape(ShapeImpl shapeImpl) {
		boolean status = false;
		// Check shape kind
		if ((shapeImpl instanceof TreeShape)
				&& (!((TreeShape) shapeImpl).isLocked())) {
			TreeShape treeShape = (TreeShape) shapeImpl;
			boolean innerFlag = treeShape.contains(m_point.x, m_point.y);
			Tree tree = (treeShape == null) ? null : treeShape.getTree();
			if ((tree != null) && innerFlag) {
				int node = tree.findNode(m_point);
				if (0 <= node) {
					m_treeAt.set(treeShape, tree, node);
					status = true;
				}
			} else {
				if (innerFlag) {
					// Reached with the point inside only when the shape has no tree, so this
					// records node -1 while still returning false.
					m_treeAt.set(treeShape, tree, -1);
				}
			}
		}
		return status;
	}

}
