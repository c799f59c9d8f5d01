/*
 * Pairs a drawn item with the shapes it was drawn in, for hit testing against the item. The item
 * is untyped. The data rectangle, name rectangle and polygon stay null until set, and effective
 * starts as true.
 */
package cgdp.recog.data;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * 描画した項目（遺伝子，生物種名，locus_tag）と，その描画位置（当たり判定用）の組です。
 */
public class ViewData {
	private Object object;
	private Rectangle2D dataRect2D;
	private Rectangle nameRect;
	private Shape polygon;
	private boolean effective = true;

	public ViewData() {
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Rectangle2D getDataRect2D() {
		return dataRect2D;
	}

	public void setDataRect2D(Rectangle2D dataRect2D) {
		this.dataRect2D = dataRect2D;
	}

	/**
	 * @return 名前の描画範囲（無い場合は null）
	 */
	public Rectangle getNameRect() {
		return nameRect;
	}

	public void setNameRect(Rectangle nameRect) {
		this.nameRect = nameRect;
	}

	public Shape getPolygon() {
		return polygon;
	}

	public void setPolygon(Shape polygon) {
		this.polygon = polygon;
	}

	public boolean isEffective() {
		return effective;
	}

	public void setEffective(boolean effective) {
		this.effective = effective;
	}
}
