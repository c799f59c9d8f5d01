/*
 * Holds the shapes of a view in stacking order, index 0 at the back and the last element in front.
 * draw paints from index 0 upward, so later shapes cover earlier ones, and bringToFront and
 * sendToBack reorder by moving a shape to the end or the start. Hit testing and the criteria
 * searches walk the same order.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.IsShapeImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class ShapeVector extends Vector
{

	public final ShapeImpl shapeAt(int i)
	{
		return (ShapeImpl)elementAt(i);
	}


	public void bringToFront(ShapeImpl shape)
	{
		// removeElement removes only the first occurrence; a shape not yet in the vector is simply
		// appended.
		if (size() <= 1) return;
		removeElement(shape);
		addElement(shape);
	}


	public Object clone()
	{
		// Vector.clone copies the element array but shares the elements, so each BaseShape is
		// cloned in turn; other shape types stay shared between both vectors.
		ShapeVector ret     = (ShapeVector) super.clone();
		ShapeImpl     shape;

		for (int i = 0 ; i < size() ; i++) {
			shape = shapeAt(i);

			if (shape instanceof BaseShape) {
				shape = (ShapeImpl) ((BaseShape) shape).clone();
			}

			ret.setElementAt(shape, i);
		}

		return ret;
	}


	public ShapeImpl front()
	{
		// Throws NoSuchElementException when the vector is empty.
		return (ShapeImpl)lastElement();
	}


	public final void bringToFront(int i)
	{

		bringToFront(shapeAt(i));
	}


	public void sendToBack(ShapeImpl shape)
	{
		if (size() <= 1) return;
		removeElement(shape);
		insertElementAt(shape, 0);
	}


	public final void sendToBack(int i)
	{
		sendToBack(shapeAt(i));
	}


	/**
	 * Matches on the fully qualified class name and returns the back-most such shape, or null.
	 */
	public ShapeImpl getShape(String cname)
	{
		Enumeration e = elements();

		while (e.hasMoreElements()) {
			ShapeImpl shape = (ShapeImpl)e.nextElement();

			if (shape.getClass().getName().equals(cname))
			{
			return shape;
			}
		}

		return null;
	}


	public ShapeImpl shapeAt(int x, int y)
	{
		int i;
		ShapeImpl shape;

		// First pass ignores NodeLabel shapes so any other shape under the point wins over a
		// label; the second pass lets labels be hit too.
		for (i = size()-1 ; i >= 0 ; i--) {
			shape = shapeAt(i);

			if ((shape instanceof NodeLabel) == false) {
				if (shape.contains(x, y)) {
					return shape;
				}
			}
		}

		for (i = size()-1 ; i >= 0 ; i--) {
			shape = (ShapeImpl)shapeAt(i);

			if (shape.contains(x, y))
			{
				return shape;
			}
		}

		return null;
	}


	public ShapeImpl shapeAt(Point p)
	{
		return shapeAt((int)p.getX(), (int)p.getY());
	}


	public ShapeImpl lastShapeThat(IsShapeImpl criteria)
	{
		// Scans from index 0, so this returns the back-most shape that meets the criteria.
		for (int i = 0 ; i < size() ; i++) {
			ShapeImpl shape = (ShapeImpl)shapeAt(i);
			if (criteria.isMyShape(shape)) {
				return shape;
			}
		}

		return null;
	}


	public ShapeImpl firstShapeThat(IsShapeImpl criteria)
	{
		// Scans from the end, so this returns the front-most shape that meets the criteria.
		for (int i = size()-1 ; i >= 0 ; i--) {
			ShapeImpl shape = (ShapeImpl)shapeAt(i);
			if (criteria.isMyShape(shape)) return shape;
		}

		return null;
	}


	public void draw(Graphics g)
	{
		for (int i = 0 ; i < size() ; i++) {
			ShapeImpl shape;

			shape = (ShapeImpl)shapeAt(i);
			shape.setGraphics(g);
			shape.draw();
		}
	}

}
