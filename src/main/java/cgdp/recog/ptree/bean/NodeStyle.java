/*
 * Holds the display options of one node: an integer text style, an integer symbol, and flags for
 * outline, box, circle, hidden, no label and show length. A style can be copied whole with
 * set(NodeStyle), merged field by field under a mask with set(src, mask, tstyl), or written and
 * read back as text through toString and fromString, which use the same "key=value" names. The
 * private helpers parse that text, falling back to a supplied default when a key is absent or
 * malformed.
 */
package cgdp.recog.ptree.bean;

/**
 * NodeStyle (Textstyle, Symbolstyle, doOutline?, doBox?, doCircle?, isHidden?, isNoLabel?, isShowLength?)
 *
 */
public class NodeStyle {
	/** Text Style & Type */
	private int m_tstyl;

	/** Symbol Style & Type */
	private int m_symbol;

	/** doOutline */
	private boolean m_doOutline;

	/** doBox */
	private boolean m_doBox;

	/** doCircle */
	private boolean m_doCircle;

	/** is hidden? */
	private boolean m_isHidden;

	/** is no label? */
	private boolean m_isNoLabel;

	/** show length? */
	private boolean m_isShowLength;

	/**
	 * Constructor 1
	 */
	public NodeStyle() {
		init();
	}

	/**
	 * Constructor 2
	 */
	public NodeStyle(boolean v) {
		// With true, every flag is set and the symbol is 1 while the text style stays 0, which
		// makes this a mask that selects every field except text style in set(src, mask, tstyl).
		init();
		if (v) {
			setTrue();
		}
	}

	/**
	 * Constructor 3
	 */
	public NodeStyle(NodeStyle nds) {
		// Copies all eight fields of nds, so the new style changes independently of it.
		init();
		set(nds);
	}

	private void init() {
		m_tstyl = 0;
		m_symbol = 0;
		m_doOutline = false;
		m_doCircle = false;
		m_doBox = false;
		m_isHidden = false;
		m_isNoLabel = false;
		m_isShowLength = false;
	}

	/**
	 * Get Text Style 
	 */
	public int getTextStyle() {
		return m_tstyl;
	}

	/**
	 * Get Symbol Style
	 */
	public int getSymbol() {
		return m_symbol;
	}

	/**
	 * Get doOutline?
	 */
	public boolean isDoOutline() {
		return m_doOutline;
	}

	/**
	 * Get doBox?
	 */
	public boolean isDoBox() {
		return m_doBox;
	}

	/**
	 * Get doCircle?
	 */
	public boolean isDoCircle() {
		return m_doCircle;
	}

	/**
	 * Get isNoLabel?
	 */
	public boolean isNoLabel() {
		return m_isNoLabel;
	}

	/**
	 * Get isHidden?
	 */
	public boolean isHidden() {
		return m_isHidden;
	}

	/**
	 * Get isShowLength?
	 */
	public boolean isShowLength() {
		return m_isShowLength;
	}

	/**
	 * Set Text Style 
	 */
	public void setTextStyle(int tstyl) {
		m_tstyl = tstyl;
	}

	/**
	 * Set Symbol Style
	 */
	public void setSymbol(int symbol) {
		m_symbol = symbol;
	}

	/**
	 * Set doOutline?
	 */
	public void setDoOutline(boolean flag) {
		m_doOutline = flag;
	}

	/**
	 * Set doBox?
	 */
	public void setDoBox(boolean flag) {
		m_doBox = flag;
	}

	/**
	 * Set doCircle?
	 */
	public void setDoCircle(boolean flag) {
		m_doCircle = flag;
	}

	/**
	 * Set isNoLabel?
	 */
	public void setNoLabel(boolean flag) {
		m_isNoLabel = flag;
	}

	/**
	 * Set isHidden?
	 */
	public void setHidden(boolean flag) {
		m_isHidden = flag;
	}

	/**
	 * Set isShowLength?
	 */
	public void setShowLength(boolean v) {
		m_isShowLength = v;
	}

	/**
	 * Set style from another NodeStyle
	 * @param src
	 */
	public final void set(NodeStyle src) {
		setTextStyle(src.getTextStyle());
		setSymbol(src.getSymbol());
		setDoOutline(src.isDoOutline());
		setDoBox(src.isDoBox());
		setDoCircle(src.isDoCircle());
		setNoLabel(src.isNoLabel());
		setHidden(src.isHidden());
		setShowLength(src.isShowLength());
	}

	/**
	 * Set style from another NodeStyle with masked arguments
	 * @param src
	 * @param mask
	 * @param tstyl
	 */
	public void set(NodeStyle src, NodeStyle mask, int tstyl) {
		// Each flag set in mask copies that field from src, and the symbol is copied when the
		// mask's symbol is positive. The text style comes from the tstyl argument rather than src,
		// and only when it is positive. A mask with only hidden set and tstyl 0 copies the hidden
		// flag alone.
		if (mask.isDoOutline()) {
			setDoOutline(src.isDoOutline());
		}
		if (mask.isHidden()) {
			setHidden(src.isHidden());
		}
		if (mask.isDoCircle()) {
			setDoCircle(src.isDoCircle());
		}
		if (mask.isDoBox()) {
			setDoBox(src.isDoBox());
		}
		if (mask.isNoLabel()) {
			setNoLabel(src.isNoLabel());
		}
		if (mask.isShowLength()) {
			setShowLength(src.isShowLength());
		}
		if (0 < mask.getSymbol()) {
			setSymbol(src.getSymbol());
		}
		if (0 < tstyl) {
			setTextStyle(tstyl);
		}
	}

	/**
	 * set true
	 */
	public final void setTrue() {
		// Text style is not touched here.
		m_symbol = 1;
		m_doOutline = true;
		m_doBox = true;
		m_doCircle = true;
		m_isHidden = true;
		m_isNoLabel = true;
		m_isShowLength = true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String s = getClass().getName() + "[" + "doOutline=" + m_doOutline + ",isNoLabel=" + m_isNoLabel
				+ ",isShowLength=" + m_isShowLength + ",isHidden=" + m_isHidden + ",doCircle=" + m_doCircle
				+ ",doBox=" + m_doBox + ",symbol=" + m_symbol + ",tstyl=" + m_tstyl + "]";
		return s;
	}

	final String val(String key, String buf) {
		// Takes the last match of key, then the first '=' at or after it, and returns the
		// characters up to the next comma, space, tab, newline or bracket. In
		// "…,symbol=3,tstyl=0]" the key "symbol=" gives "3".
		int index = buf.lastIndexOf(key);
		if (index < 0) {
			// An absent key gives the empty string, which the parsers below turn into their
			// default.
			return "";
		}
		index = buf.indexOf('=', index);
		if (index < 0) {
			// A key found with no '=' after it reads as "1", which isTrue treats as true.
			return "1";
		}
		++index;
		int sz = buf.length(), index1 = index;
		for (; index1 < sz && ", \t\n[]".indexOf(buf.charAt(index1)) < 0; ++index1) {
			;
		}
		String rs = buf.substring(index, index1);
		return rs;
	}

	final boolean isTrue(String s, boolean deflt) {
		if (Utils.isNull(s)) {
			return deflt;
		}
		// Only "1" or "true" in any case count as true; any other non-null text, such as "yes",
		// gives false.
		return ("1".equals(s) || "true".equalsIgnoreCase(s)) ? true : false;
	}

	final int getInt(String s, int deflt) {
		if (Utils.isNull(s)) {
			return deflt;
		}
		try {
			return Integer.parseInt(s);
		} catch (Exception ex) {
			// Unparseable text such as "x" keeps the default, so a bad entry leaves that field
			// unchanged.
			return deflt;
		}
	}

	final double getDouble(String s, double deflt) {
		if (Utils.isNull(s)) {
			return deflt;
		}
		try {
			return new Double(s).doubleValue();
		} catch (Exception ex) {
			return deflt;
		}
	}

	/**
	 * Set style from fromString method
	 * @param s
	 */
	public void fromString(String s) {
		if (Utils.isNull(s)) {
			return;
		}
		// Each field defaults to its current value, so a partial string such as "isHidden=true"
		// changes only that field, and output from toString reads back in full.
		setTextStyle(getInt(val("tstyl=", s), m_tstyl));
		setSymbol(getInt(val("symbol=", s), m_symbol));
		setDoOutline(isTrue(val("doOutline=", s), m_doOutline));
		setDoCircle(isTrue(val("doCircle=", s), m_doCircle));
		setDoBox(isTrue(val("doBox=", s), m_doBox));
		setHidden(isTrue(val("isHidden=", s), m_isHidden));
		setNoLabel(isTrue(val("isNoLabel=", s), m_isNoLabel));
		setShowLength(isTrue(val("isShowLength=", s), m_isShowLength));
	}
}
