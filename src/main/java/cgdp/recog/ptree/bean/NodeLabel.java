package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.PPoint;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Node label can represent information of a specific node label.
 *
 */
public class NodeLabel extends TextShape {
	protected Node m_node;
	protected Tree m_tree;
	protected double m_angle;
	protected int m_dist;
	protected boolean m_isNeverdrawn = true; // Is Never be drawn?
	protected boolean m_isNeedRectToPolar; // is need to transit to Polar Lab?
	protected Plotter m_plotter; // Plotter
	protected Point m_origin = new Point(0, 0);
	protected dgGraphics m_dg;// dg Graphics

	/**
	 * Constructor
	 * @param text
	 * @param tree
	 * @param nd
	 * @param dist
	 * @param angle
	 */
	public NodeLabel(String text, Tree tree, Node nd, int dist, double angle) {
		// The superclass stores the full text first; the lines below replace it with the part
		// before the first '#'.
		super(text);
		if (text != null) {
			// cut the label text at the first '#'
			int index = text.indexOf('#');
			// A '#' at index 0 leaves the text unchanged, because only a positive index cuts.
			if (index > 0) {
				text = text.substring(0, index);
			}
			m_text = text;
		}
		m_tree = tree;
		m_node = nd;
		m_angle = angle;
		m_dist = dist;
		// A distance of zero is replaced by 4, so a label is never drawn right on its node.
		if (m_dist == 0) {
			m_dist = 4;
		}
	}

	/**
	 * Get text from m_text
	 */
	public String getText() {
		return m_text;
	}

	/**
	 * Get Node from m_node
	 */
	public Node getNode() {
		return m_node;
	}

	/**
	 * Set Graphics
	 */
	public void setGraphics(Graphics graphics) {
		super.setGraphics(graphics);
		if (m_plotter == null) {
			m_plotter = new Plotter(m_g, m_dg); // use real graphics
		}
		setExtent();
	}

	/**
	 * Set Graphics
	 * @param plotter
	 */
	public void setGraphics(Plotter plotter) {
		// The dg bounds are saved before set and restored afterwards, so copying the plotter's
		// settings does not change them.
		setGraphics(plotter.getGraphics());
		m_dg = plotter.getDgGraphics();
		Rectangle tmprect = m_dg.getBounds();
		m_dg.set(plotter.getDgGraphics());
		m_dg.setBounds(tmprect);
		setExtent();
	}

	/**
	 * Set Origin with parameters
	 * @param h
	 * @param v
	 */
	protected void setOrigin(int h, int v) {
		m_origin.x = m_dg.offsetX() + h;
		m_origin.y = m_dg.offsetY() + v;
	}

	/**
	 * Set Position
	 */
	protected void setPosition() {
		// After updateBounds the rectangle has moved, so distance and angle are recomputed from it
		// before positioning.
		if (m_isNeedRectToPolar) {
			rectToPolar();
		}
		// The label is placed m_dist along heading m_angle from the node's pixel position plus the
		// dg offset.
		setOrigin(m_node.getH(), m_node.getV());

		m_plotter.setPosition(m_origin.x, m_origin.y);
		if (Utils.isMissing(m_angle)) {
			m_angle = 0;
		}
		m_plotter.setHeading(m_angle);
		m_plotter.penUp();
		m_plotter.forward(m_dist);

		PPoint pp = new PPoint();
		m_plotter.getPlotter(pp);
		m_rect.x = pp.x;
		m_rect.y = pp.y;
	}

	/**
	 * Set Style
	 */
	protected void setStyle() {
		setExtent();
	}

	/**
	 * Pin Shape
	 * @param tree
	 * @param plotter
	 */
	public void pinShape(Tree tree, Plotter plotter) {
		m_tree = tree;
		setGraphics(plotter);
		// Before the first draw the rectangle starts at the node itself.
		if (m_isNeverdrawn) {
			m_rect.x = m_node.getH();
			m_rect.y = m_node.getV();
		}
		setPosition();
	}

	/**
	 * Update the bounds info of label rect.
	 * Together with setting if need to transit from rect to polar lab
	 */
	public void updateBounds() {
		super.updateBounds();
		m_isNeedRectToPolar = true;
	}

	/**
	 * Transit Rect Lab to Polar Lab
	 */
	protected void rectToPolar() {
		setOrigin(m_node.getH(), m_node.getV());
		double dx = m_rect.x - m_origin.x;
		double dy = m_rect.y - m_origin.y;
		// Converts the offset to polar form; dx=3, dy=4 gives m_dist 5.
		m_dist = (int) Math.round(Math.sqrt(dx * dx + dy * dy));
		m_angle = Plotter.headFromPt(dx, dy);
		m_isNeedRectToPolar = false;
	}

	/**
	 * Draw Shape
	 */
	public void drawShape() {
		// Labels of nodes the tree reports as not visible are not drawn and keep their never-drawn
		// state.
		if (!m_tree.isVisible(m_node)) {
			return;
		}
		// On the first draw the stored distance and angle are used, not the rectangle, so any
		// pending polar conversion is dropped.
		if (m_isNeverdrawn) {
			m_isNeedRectToPolar = false;
			m_isNeverdrawn = false;
			setStyle();
			setPosition();
		}
		super.drawShape();
	}

}
