/*
 * Draws a scale bar for a tree: a line as long as the tree's width or height times the factor from
 * CalcTree.scalebar(), with 5-pixel end ticks and the factor as its label. init builds the drawing
 * helpers and styles, then calls setShapeRect, which places the bar's ends from the tree's minimum
 * corner and sizes the bounds; recalcTree and rescaleTree repeat that step. drawShape moves the
 * shape by a fixed offset on its first call, then maps the ends to screen points through m_dg and
 * draws the line, ticks and label.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;
import cgdp.recog.ptree.bean.interfaces.NodeStyleImpl;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class ScaleShape extends BaseShape implements NodeStyleImpl
{
	protected Tree m_tree;
	protected CalcTree m_calc;
	protected Component m_comp;
	protected TextStyle m_ncStyle;
	protected Vector m_textStyles;
	protected Plotter m_plotter;
	protected int m_cWide;
	protected int m_cHigh;
	protected int m_cDescent;
	protected int m_halfLbWidth;
	protected int m_shapeHeight;

	/**
	 * Cleared by relocate, so the fixed offset is applied only on the first drawShape.
	 */
	protected boolean m_isNeedToLocate;
	/**
	 * Use-lengths setting seen at the last setShapeRect; recalcTree compares it with the tree's to
	 * decide whether the hidden flag must change.
	 */
	protected boolean m_isUseLengths;
	protected boolean m_isVertical;
	protected String m_label;
	
	protected NodeStyle m_ndStyle;
	protected DPoint m_dstart;
	protected DPoint m_dend;
	protected Point m_pstart;
	protected Point m_pend;

	public ScaleShape (Component c, Tree tree, CalcTree calc)
	{
		// Starts with the component's bounds; setShapeRect keeps this x and y but replaces the
		// width and height.
		super (c.getBounds());
		m_comp = c;
		m_calc = calc;
		m_tree = tree;
		init();
	}


	protected void init ()
	{
		// getGraphics can return null for a component that is not yet displayable, so getTextSize
		// has a fallback path that does not use m_g.
		m_g = m_comp.getGraphics();
		m_dg = new dgGraphics(m_g);
		m_plotter = new Plotter(m_g, m_dg);

		m_ncStyle = new TextStyle();
		m_textStyles = (Vector)m_tree.getTextStyles();
		// Initial label; setShapeRect measures text before it replaces the label with the scale
		// factor's string.
		m_label = new String("0.0");

		m_ndStyle = new NodeStyle();
		m_ndStyle.setDoOutline(true);
		m_ndStyle.setHidden(!m_tree.isUseLengths());
		m_pstart = new Point(0, 0);
		m_pend = new Point(0, 0);
		m_dstart = new DPoint();
		m_dend = new DPoint();
		m_isNeedToLocate = true;
		setShapeRect();
	}


	public void setTextStyle (TextStyle ncStyle)
	{
		m_ncStyle = ncStyle;
	}


	public void setNodeStyle (NodeStyle ndStyle)
	{
		m_ndStyle = ndStyle;
	}


	public void setStartP (Point pstart)
	{
		m_pstart = pstart;
	}


	public void setEndP (Point pend)
	{
		m_pend = pend;
	}


	public void setStartDP (DPoint dstart)
	{
		m_dstart = dstart;
	}


	public void setEndDP (DPoint dend)
	{
		m_dend = dend;
	}


	public Object clone ()
	{
		// Styles and the four points are replaced by new objects, so changing the copy's styles or
		// ends does not touch this shape.
		ScaleShape copy = (ScaleShape)super.clone();
		copy.setTextStyle((TextStyle)m_ncStyle.clone());
		copy.setNodeStyle(new NodeStyle(m_ndStyle));
		copy.setStartP(new Point(m_pstart.x, m_pstart.y));
		copy.setEndP(new Point(m_pend.x, m_pend.y));
		copy.setStartDP(new DPoint(m_dstart));
		copy.setEndDP(new DPoint(m_dend));
		return copy;
	}


	protected void getTextSize ()
	{
		if (m_g != null) {
			FontMetrics metrics = m_g.getFontMetrics();
			// The width of 'G' serves as the character width for label offsets and padding, and
			// the shape height is the line height plus 5 pixels.
			m_cWide = metrics.charWidth('G');
			m_cHigh = metrics.getAscent();
			m_cDescent = metrics.getDescent();
			m_halfLbWidth = (int)(metrics.stringWidth(m_label)/2);
			m_shapeHeight = metrics.getHeight()+5;
		} else {
			Font f = m_comp.getFont();
			if (f == null) {
				if (f == null) {
					f = new Font("Dialog", Font.PLAIN, 10);
				}
			}
			// Without a Graphics the font's line metrics come from an off-screen image, and width
			// is estimated at 16 pixels a character, e.g. label "0.25" gives 4*16/2 = 32 as half
			// width.
			LineMetrics metrics = f.getLineMetrics("G", new BufferedImage(16,16,BufferedImage.TYPE_INT_RGB).createGraphics().getFontRenderContext());
			m_cHigh = (int)metrics.getAscent();
			m_cDescent = (int)metrics.getDescent();
			m_shapeHeight = (int)metrics.getHeight()+5;
			m_cWide = 16;	// Approximate
			m_halfLbWidth = (int)((m_label.length()*m_cWide)/2);
		}
	}


	public void recalcTree ()
	{
		// The node style is only touched when the use-lengths setting changed, so a style set
		// through setNodeStyle keeps its hidden flag otherwise.
		if (m_isUseLengths != m_tree.isUseLengths()) m_ndStyle.setHidden(!m_tree.isUseLengths());
		setShapeRect();
	}


	public void rescaleTree ()
	{
		if (m_isUseLengths != m_tree.isUseLengths()) m_ndStyle.setHidden(!m_tree.isUseLengths());
		setShapeRect();
	}


	public final NodeStyle getNodeStyle ()
	{
		return m_ndStyle;
	}


	protected void plot (boolean draw, DPoint pd, Point pp)
	{
		// Converts the tree-space point to port pixels and either draws to it or moves to it; the
		// pen is then read into pp, which is how m_pstart and m_pend get the screen ends used for
		// ticks and label.
		Point map = m_dg.map2port(pd.x, pd.y);
		if (draw) {
			m_dg.lineto(map);
		} else {
			m_dg.moveto(map);
		}
		m_dg.getPen(pp);
	}


	public void drawShape ()
	{
		if (m_ndStyle.isHidden()) return;

		if (m_isNeedToLocate) {
			relocate();
		}

		// The font is set before measuring so the label offsets match the font actually drawn.
		m_g.setFont(m_ncStyle.getFont());
		getTextSize();

		// The text style's colour is used only while drawing; the shape's own colour is restored
		// at the end.
		if (!m_color.equals(m_ncStyle.getColor())) m_g.setColor(m_ncStyle.getColor());

		plot(false, m_dstart, m_pstart);
		plot(true, m_dend, m_pend);

		if (m_ndStyle.isDoOutline()) {
			m_dg.moveto(m_pstart);
			if (m_isVertical)	m_dg.line(0, 5);
			else	m_dg.line(5, 0);

			m_dg.moveto(m_pend);
			if (m_isVertical)	m_dg.line(0, 5);
			else	m_dg.line(5, 0);

			if (m_ndStyle.isDoBox()) {
				drawOutline();
			}

			if (!m_ndStyle.isNoLabel()) {
				// The label starts at the bar's midpoint, one ascent down; horizontally it shifts
				// left by half its width to centre under the bar, vertically it shifts right by
				// one character width.
				m_dg.moveto((m_pstart.x + m_pend.x)/2, (m_pstart.y + m_pend.y)/2);
				if (m_isVertical) {
					m_dg.move(m_cWide, m_cHigh);
				} else {
					m_dg.move(-m_halfLbWidth, m_cHigh);
				}
				m_dg.drawString(m_label);
			}
		}

		if (!m_color.equals(m_ncStyle.getColor())) m_g.setColor(m_color);
	}


	private void relocate ()
	{
		m_tree.getBounds();
		int xo, yo;

		if (m_isVertical) {
			xo = 40;
			yo = 40;
		} else {
			xo = 10;
			yo = 40;
		}
		move(xo, yo);
		m_isNeedToLocate = false;
	}


	protected void	setShapeRect ()
	{
		// Position and size of the scalebar is tied to tree.
		getTextSize();
		m_isVertical = m_tree.isVertical();
		m_isUseLengths = m_tree.isUseLengths();
		// The bar's length is a fraction of the tree's extent: a tree 2.0 wide with scale 0.25
		// gives a horizontal bar from Tmin.x to Tmin.x + 0.5.
		double treew = m_tree.getTmax().x - m_tree.getTmin().x;
		double treeh = m_tree.getTmax().y - m_tree.getTmin().y;
		double scale = m_calc.scalebar();
		
		m_label = Double.toString(scale);
		if (m_isVertical) {
			m_dstart = new DPoint(m_tree.getTmin().x, m_tree.getTmin().y);
			m_dend = new DPoint(m_dstart);
			m_dend.y += treeh*scale;
		} else {
			m_dstart = new DPoint(m_tree.getTmin().x, m_tree.getTmin().y);
			m_dend = new DPoint(m_dstart);
			m_dend.x += treew*scale;
		}
		m_dg.setGrXmin(m_dstart.x);
		m_dg.setGrYmax(m_dend.y);
		m_dg.setDrawScale(m_tree.getScale());

		double w = m_dend.x - m_dstart.x;
		double h = m_dend.y - m_dstart.y;
		DPoint ds = m_dg.getDrawScale();
		// The bounds cover the longer of the label and the drawn bar, e.g. a 0.5 bar at draw scale
		// 200 is 100 pixels, which beats an 18-pixel label; horizontally one character width is
		// then added.
		int shapew = (int)Math.max(m_halfLbWidth*2, Math.round(w*ds.x));
		int shapeh = (int)Math.max(m_shapeHeight, Math.round(h*ds.y));

		if (m_isVertical) {
			shapew += m_cWide*2;
			shapeh += m_cHigh;
		} else {
			shapew += m_cWide;
		}
		setBounds(m_rect.x, m_rect.y, shapew, shapeh);
	}


	public String toString()
	{
		return (this.getClass().getName() + "[" + m_tree.toString() + "]");
	}

}
