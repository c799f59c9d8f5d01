/*
 * A rectangle-backed shape answers java.awt.Shape-style hit and bounds queries against its single
 * Rectangle m_rect and paints that rectangle through an AWT Graphics. Each instance takes an id
 * from a static counter when it is constructed and again when it is cloned. Moves and resizes go
 * through setBounds, which keeps the prior rectangle in m_oldRect and pushes the new one to any
 * attached dgGraphics. A Graphics must be set before draw or highlighting, since those use m_g
 * directly. Only m_rect is serialized.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class BaseShape implements ShapeImpl , Cloneable, Serializable
{
	/**
	 * Shared by all instances; init and clone pre-increment it, so the first id handed out is 1.
	 */
	protected static int stLastID =0;
	transient protected Graphics	m_g;
	transient protected dgGraphics	m_dg;

	transient protected Rectangle	m_oldRect; //  old notification rect
	transient protected boolean		m_isVisible;
	transient protected boolean		m_isSelected;	// 'selected' needs to be reconstructed if
	// needed.
	protected Rectangle m_rect;

	/**
	 * Deserialization does not run init, so these transient fields come back as false, 0 or null;
	 * a restored shape has m_isVisible false and draw paints nothing until setVisible(true).
	 */
	transient protected int			m_id;
	transient protected boolean		m_isLocked;
	transient protected Color		m_color;
	transient protected boolean     m_isMagnify;
	transient protected double      m_magX;
	transient protected double      m_magY;

	public BaseShape(int x, int y, int w, int h)
	{
		init(new Rectangle(x, y, w, h));
	}

	public BaseShape(Rectangle rect)
	{
		// Copies the argument, so later moves never alter the caller's rectangle.
		init(new Rectangle(rect));
	}

	public BaseShape()
	{
		init(new Rectangle());
	}

	protected void init(Rectangle rect)
	{
		// give each Shape a unique ID.
		++ stLastID;
		m_id = stLastID;
		m_isLocked = false;
		m_rect = rect;
		m_isVisible = true;
		m_color = Color.black;
		// Starts as a copy of the initial bounds, so it is non-null before the first move.
		m_oldRect = getBounds();
		m_isMagnify = false;
		m_magX = 1.0;
		m_magY = 1.0;
	}

	public Color getColor()
	{
		return m_color;
	}

	public void setColor(Color c)  
	{
		m_color = c;
	}

	public boolean isVisible()
	{
		return m_isVisible;
	}

	public void setVisible(boolean flag)
	{
		m_isVisible = flag;
	}

	public boolean isSelected()
	{
		return m_isSelected;
	}

	public void setSelected(boolean flag)
	{
		if (m_isSelected != flag)
		{
			m_isSelected = flag;
		}
	}

	public void setGraphics(dgGraphics dg)
	{
		m_dg = dg;
		// Rebinds the new wrapper to whatever Graphics is already held, which is null if none was
		// set yet.
		m_dg.setGraphics(m_g);	// update
	}

	public void setGraphics(Graphics g,dgGraphics dg)
	{
		m_g = g;
		m_dg = dg;
		m_dg.setGraphics(m_g);		// update
	}

	public void setID(int id)
	{
		m_id = id;
	}

	public void setBound(Rectangle rect)
	{
		m_rect = rect;
	}

	public void setGraphics(Graphics g)
	{
		m_g = g;

		// The first call creates a wrapper around g; later calls only rebind the existing one.
		if (m_dg == null)
			m_dg = new dgGraphics(m_g);
		else
			m_dg.setGraphics(m_g);
	}

	public void draw()
	{
		if (m_isVisible)
		{
			setPen();

			// A null color draws just the outline; any other color fills the rectangle. The pen is
			// reset to black afterwards.
			if (m_color == null)
				drawOutline();
			else
				drawShape();

			unsetPen();
		}
	}

	public void drawShape()
	{
		m_g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
	}

	private void unsetPen()
	{
		m_g.setColor( Color.black );
	}

	public void drawOutline()
	{
		m_g.drawRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
	}

	public void setPen()
	{
		if (m_color != null)
			m_g.setColor( m_color );
	}

	public void highlight(int oldstate, int newstate)
	{
		// Draws only on a change to a positive state while selected: 0 to 2 draws, 2 to 2 and 2 to
		// 0 do not.
		if ((oldstate != newstate) && (0 < newstate) && (m_isSelected))
			drawOutline();
	}
	protected void highlightOnOff(Rectangle rect, boolean horizontal, boolean offscreen)
	{
		// XOR against white means painting the same area twice restores it, so a second call
		// removes the highlight.
		m_g.setXORMode(Color.white);
		m_g.fillRect (rect.x + m_dg.offsetX(), rect.y + m_dg.offsetY(),
				rect.width,	rect.height);
		m_g.setPaintMode();
	}

	public void setMagnify(boolean flag, double x, double y)
	{
		m_isMagnify = false;
		m_magX = x;
		m_magY = y;
		// The factors are stored either way but only reach the drawing wrapper when one is
		// attached.
		if (m_dg != null)
		{
			m_dg.setMagnified(flag, m_magX, m_magY);
		}
	}

	public int ID()
	{
		return m_id;
	}

	public int getX()
	{
		return m_rect.x;
	}

	public int getY()
	{
		return m_rect.y;
	}

	public boolean contains(int x, int y)
	{
		return m_rect.contains(x, y);
	}

	public void move(int newX, int newY)
	{
		setBounds(newX, newY, m_rect.width, m_rect.height);
	}

	public void grow(int dw, int dh)
	{
		// Grows symmetrically about the centre: (10,10,20,20) with grow(5,3) becomes (5,7,30,26).
		setBounds(m_rect.x - dw, m_rect.y - dh,
				m_rect.width + 2 * dw, m_rect.height + 2 * dh);
	}

	public void translate(int transX, int transY)
	{
		setBounds(m_rect.x + transX, m_rect.y + transY,
				m_rect.width, m_rect.height);
	}

	public void setBounds(int x, int y, int w, int h)
	{
		m_oldRect = getBounds();
		m_rect.setBounds(x, y, w, h);
		updateBounds();
	}

	public void updateBounds()
	{
		if (m_dg != null)
			m_dg.setBounds(m_rect);
	}

	public boolean isLocked()
	{
		return m_isLocked;
	}

	public void setLocked(boolean lock)
	{
		m_isLocked = lock;
	}

	public Object clone()
	{
		try
		{
			// The shallow copy would share m_rect with this shape, so it is given its own copy
			// before setBounds, then a fresh id.
			BaseShape base = (BaseShape) super.clone();
			Rectangle rect = getBounds();
			base.setBound(rect);
			base.setBounds(rect.x, rect.y, rect.width, rect.height);
			++ stLastID;
			base.setID( stLastID );
			return base;
		}
		catch (CloneNotSupportedException e)
		{
			// should never happen
			throw new InternalError(e.toString());
		}
	}

	// from Shape:

	public boolean contains(double x, double y)
	{
		return m_rect.contains(x, y);
	}

	public boolean contains(double x, double y, double w, double h)
	{
		return m_rect.contains(x, y, w, h);
	}

	public boolean contains(Point2D p)
	{
		// Coordinates are truncated, so (2.9, 3.7) is tested as (2, 3).
		return contains((int) p.getX(), (int) p.getY());
	}

	public boolean contains(Rectangle2D r)
	{
		return m_rect.contains(r);
	}

	public Rectangle getBounds()
	{
		return new Rectangle(m_rect);
	}

	public Rectangle2D getBounds2D()
	{
		return new Rectangle(m_rect);
	}

	public PathIterator getPathIterator(AffineTransform at)
	{
		return null;
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness)
	{
		return null;
	}

	public boolean intersects(double x, double y, double w, double h)
	{
		return m_rect.intersects(x, y, w, h);
	}

	public boolean intersects(Rectangle2D r)
	{
		return m_rect.intersects(r);
	}

	public String toString()
	{
		// A null color prints as "null" rather than failing.
		String str = getClass().getName() + "[";
		str += "rect=" + m_rect.toString() + ",";
		str += "isLocked=" + m_isLocked + ",";
		str += "color=";
		str += (m_color == null) ? "null" : m_color.toString();
		str += "]";
		return str;
	}
}
