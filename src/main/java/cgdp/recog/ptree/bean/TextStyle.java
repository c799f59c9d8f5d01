package cgdp.recog.ptree.bean;

import java.awt.Color;
import java.awt.Font;

public class TextStyle implements Cloneable
{
	private Color m_color;
	private Font m_font;

	public TextStyle ()
	{
		init();
	}

	public TextStyle (Color color, Font font)
	{
		init(color, font);
	}

	public TextStyle (TextStyle ncs)
	{
		if (ncs == null)
			init();
		else
			init(ncs.getColor(), ncs.getFont());
	}

	protected final void init ()
	{
		init(null, null);
	}

	protected final void init (Color color, Font font)
	{
		if (color == null)		color = Color.black;
		// Default font when none is given.
		if (font == null)
			font = new Font("Times", Font.PLAIN, 12);

		// A new Color and Font are built from the values, so the style never shares the caller's
		// objects.
		init(color.getRGB(), font.getName(), font.getStyle(), font.getSize());
	}

	protected final void init (int cr, String name, int style, int size)
	{
		m_color = new Color(cr);
		m_font = new Font(name, style, size);
	}

	public void changeFont (Font font)
	{
		// If passing a new Font, the TextStyle.m_font is replaced by the Font just passed.
		// Caller should do a Frame.repaint() to reflect the Font change on the screen.
		m_font = font;
	}

	public Color getColor ()
	{
		return m_color;
	}

	public Font getFont ()
	{
		return m_font;
	}

	public Object clone ()
	{
		try {
			TextStyle copy = (TextStyle)super.clone();
			// Replaces the copied references with fresh Color and Font objects, so the clone stays
			// independent.
			copy.init(m_color, m_font);
			return copy;
		} catch (CloneNotSupportedException e) {
			// this should never happen
			throw new InternalError(e.toString());
		}
	}

}
