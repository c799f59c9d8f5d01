/*
 * Pairs a node with a square hit area; contains tests a point against that area, so the area must
 * be set first.
 */
package cgdp.recog.tree;

import java.awt.Point;
import java.awt.Rectangle;

public class NodeConnection {

	private static final int TARGET_AREA_SIZE = 13;
	
	private Rectangle targetArea;
	
	private Node node;

	public Rectangle getTargetArea() {
		return targetArea;
	}

	public void setTargetArea(Rectangle targetArea) {
		this.targetArea = targetArea;
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}
	
	public void setTargetArea(int x, int y) {
		// Integer division gives 6, so for the point (100, 50) the 13-pixel square starts at (94,
		// 44).
		this.targetArea = new Rectangle(x - (TARGET_AREA_SIZE / 2), y - (TARGET_AREA_SIZE / 2), TARGET_AREA_SIZE, TARGET_AREA_SIZE);		
	}
	
	public boolean contains(Point point) {
		return targetArea.contains(point);
	}
}
