/*
 * Holds a data rectangle, a domain rectangle and a shape to draw, each set and read through plain
 * accessors with no checks, so each stays null until set.
 */
package cgdp.recog.data;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class DupData {
	private Rectangle2D m_dataRect2D;
	private Rectangle2D m_domainRect2D;
	private Shape drawShape;

	public void setDataRect2D(Rectangle2D rect2D) {
		// Stores the caller's object itself, not a copy.
		m_dataRect2D = rect2D;
	}

	public void setDomainRect2D(Rectangle2D rect2D) {
		m_domainRect2D = rect2D;
	}

	public Rectangle2D getDataRect2D() {
		return m_dataRect2D;
	}

	public Rectangle2D getDomainRect2D() {
		return m_domainRect2D;
	}

	/**
	 * @return Returns the drawShape.
	 */
	public Shape getDrawShape() {
		return drawShape;
	}

	/**
	 * @param drawShape The drawShape to set.
	 */
	public void setDrawShape(Shape drawShape) {
		this.drawShape = drawShape;
	}

}
