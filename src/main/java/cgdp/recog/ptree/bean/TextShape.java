/*
 * Draws one line of text centred across the shape's rectangle, with its baseline one font ascent
 * below the top, on a white background unless the class-wide transparent flag is set. setText
 * measures the text with the current Graphics and resizes the rectangle to fit it; drawShape
 * measures without resizing if that has not happened yet.
 */
package cgdp.recog.ptree.bean;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

public class TextShape extends BaseShape {
	/**
	 * Static, so setTransparent changes the background for every TextShape at once.
	 */
	public static boolean m_isTransparent = false;

	protected String m_text;
	protected int m_width;
	protected int m_fontAscent;
	protected Font m_font;
	protected boolean m_isExtented;
	protected Node m_node;

	public TextShape(String text) {
		init();
		m_text = text;
	}

	public TextShape(String text, Rectangle rect) {
		super(rect);
		init();
		m_text = text;
	}

	public TextShape(String text, int ix, int iy, int iwidth, int iheight) {
		super(ix, iy, iwidth, iheight);
		init();
		m_text = text;
	}

	protected void init() {
	        m_text = null;
		m_width = 0;
		// -1 marks an unmeasured ascent; drawShape then falls back to the rectangle height minus
		// 4.
		m_fontAscent = -1;
		m_font = null;
		m_isExtented = false;
		m_node = null;
	}

	public static void setTransparent(boolean flag) {
		m_isTransparent = flag;
	}

	public void setText(String text) {
		m_text = text;
		setExtent();
	}

	public String getText() {
		return (m_text);
	}

	public void setFont(Font font) {
		m_font = font;
	}

	public Node getNode() {
		return m_node;
	}

	public void setNode(Node node) {
		m_node = node;
	}

	public Object clone() {
		TextShape copy = (TextShape) super.clone();
		copy.m_text = m_text;	// Shallow copy is enough
		return(copy);
	}

	protected void setExtent(boolean isFit) {
		// Without a Graphics nothing is measured and m_isExtented stays false, so drawShape tries
		// again later.
		if (m_g != null) {
			FontMetrics metrics;
			if (m_font != null) {
				metrics = m_g.getFontMetrics(m_font);
			}	else {
				metrics = m_g.getFontMetrics();
			}
			m_fontAscent = metrics.getAscent();
			if (m_fontAscent < 0) {
				m_fontAscent = m_rect.height - 4;
			}
			if (m_text != null) {
				m_width = metrics.stringWidth(m_text)+2;
			}

			if (isFit) {
				int h = metrics.getHeight();
				m_rect.height = h;
				m_rect.width = m_width;
				// Fitting sets the box to the text: a 50-pixel string gives m_width 52, then
				// grow(2, 1) widens it to 56 and adds 2 to the line height.
				m_rect.grow(2, 1);
			}
			m_isExtented = true;
		}
	}

	public void setExtent() {
		setExtent(true);
	}

	public void drawShape() {
		if (! m_isExtented) setExtent(false);
		if (m_fontAscent < 0)
			m_fontAscent = m_rect.height - 4;
		int xo = (m_rect.width - m_width) / 2;
		// Text wider than the rectangle gives a negative offset, so it is drawn 2 pixels in from
		// the left edge instead.
		if (xo < 0) xo = 2;
		int x = m_rect.x + xo;
		int y = m_rect.y + m_fontAscent;
		if (m_text != null) {
			Font oldFont = m_g.getFont();

			if (m_font != null) {
				m_g.setFont(m_font);
			}

			if (!m_isTransparent)  {
				Rectangle frame = new Rectangle(m_rect);
				// Magnification scales position and size of the background frame, but not the
				// font.
				if (m_isMagnify) {
					frame.x = (int) (frame.x * m_magX);
					frame.y = (int) (frame.y * m_magY);
					frame.width = (int) (frame.width * m_magX);
					frame.height = (int) (frame.height * m_magY);
				}
				frame.grow(-1, -1);
				m_g.clearRect(frame.x, frame.y, frame.width, frame.height);
				m_g.setColor(Color.white);
				m_g.fillRect(frame.x, frame.y, frame.width, frame.height);
			}

			Color color = getColor();
			m_g.setColor((color != null) ? color : Color.black);
			if (m_isMagnify) {
				x = (int) (x * m_magX);
				y = (int) (y * m_magY);
			}
			m_g.drawString(m_text, x, y);
			if (m_font != null) {
				m_g.setFont(oldFont);
			}
			// The colour is always left black after drawing, whatever it was before.
			m_g.setColor(Color.black);
		}
	}
}
