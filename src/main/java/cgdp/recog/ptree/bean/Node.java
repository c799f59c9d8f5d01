/*
 * Holds one node of a displayed tree: its order, tip and selection flags, layout coordinates in
 * tree units, polar terms and pixels, name, branch length, bootstrap value, links to parent, next,
 * back and children, and its own NodeStyle. Two static fields are shared by every node: stIndex
 * hands out creation order and stNdstyle is the template each new style copies. Layout code fills
 * the coordinates, and clear() puts them back to their placeholders. The cached name width is
 * reset whenever the style changes, so a caller checks isNeedStringWidths and then calls
 * setStringWidths with font metrics before reading getNameWidth.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.NodeStyleImpl;
import cgdp.recog.util.StringTool;

import java.awt.FontMetrics;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * Node Store data, and Do some operation for the specific node(data storage unit)
 *
 */
public class Node implements NodeStyleImpl, Cloneable {
	/**
	 * Marks a bootstrap value that was never set; isNoValue tests for it, so a real bootstrap
	 * equal to Integer.MIN_VALUE could not be told apart from "none".
	 */
	private static final int NO_VALUE = Integer.MIN_VALUE;

	/** ndstyle */
	public static NodeStyle stNdstyle = new NodeStyle();

	/** order */
	public static int stIndex = 0;

	/** Number Format */
	static NumberFormat m_decform = NumberFormat.getNumberInstance();
	static {
		// The formatter is static, so this limit of 8 fraction digits holds for every node that
		// formats through it.
		m_decform.setMaximumFractionDigits(8);
	}

	/** index */
	private int m_order;

	/** isTip */
	private boolean m_isTip;

	/** is Node Selected? */
	private boolean m_isSelect;

	/** m_isHideTree */
	private boolean m_isHideTree;

	/** number of Tips above */
	private int m_tipsAbove;

	/** nameWidth of node */
	private int m_nameWidth;

	/** x coordinate */
	private double m_x;
	/** y coordinate */
	private double m_y;
	/** absolute y value */
	private double m_yAbs;

	/** absolute position in current window for computer graphics/pixels */
	private int m_h, m_v;

	/** name of node */
	private String m_name;

	/** userLength */
	private double m_userLength;

	/** bootstrapValue */
	private int bootstrapValue = NO_VALUE;

	/** style */
	private NodeStyle m_ndStyle;
	/** parent */
	private Node m_parent;
	/** next */
	private Node m_next;
	/** back */
	private Node m_back;
	/** children */
	private Vector m_children;
	/** label */
	private NodeLabel m_label;
	/** text shape */
	private TextShape m_text;
	/** panel */
	private Object m_panel;

	/** width */
	private double m_width;
	/** depth */
	private double m_depth;
	/** radius */
	private double m_r;
	/** angle */
	private double m_theta;
	/** old Theta */
	private double m_oldTheta;
	/** Text Length */
	private double m_textLength;
	/** firstLet */
	private double m_firstLet;
	/** is node moved? */
	private boolean m_isMoved;

	/**
	 * Constructer
	 */
	public Node() {
		// Constructors reach init, so each node takes its order from the shared counter at
		// creation.
		init();
	}

	/**
	 * Each call takes the current stIndex and then increments it; with the counter at 0, the first
	 * three nodes get orders 0, 1 and 2.
	 */
	protected void init() {
		m_order = stIndex++;
		m_isTip = false;
		m_isSelect = false;
		m_isHideTree = false;
		m_tipsAbove = 0;
		// Double.MIN_VALUE serves as the "not laid out" placeholder here, the same value that
		// clear() writes back.
		m_x = Double.MIN_VALUE;
		m_y = Double.MIN_VALUE;
		m_yAbs = Double.MIN_VALUE;
		m_width = Double.MIN_VALUE;
		m_depth = Double.MIN_VALUE;
		m_theta = Double.MIN_VALUE;
		// A new node starts with a branch length of 0.1 until setUserLength replaces it.
		m_userLength = .1;
		m_name = "";
		// The style is a copy of the shared template, so later edits to stNdstyle do not reach
		// existing nodes, and restyling this node does not alter the template.
		m_ndStyle = new NodeStyle(stNdstyle);
		m_isMoved = false;
	}

	public final int getOrder() {
		return m_order;
	}

	public final boolean isTip() {
		return m_isTip;
	}

	public final boolean isSelect() {
		return m_isSelect;
	}

	public final boolean isHideTree() {
		return m_isHideTree;
	}

	public final int getTipsAbove() {
		return m_tipsAbove;
	}

	public final int getNameWidth() {
		return m_nameWidth;
	}

	public final double getX() {
		return m_x;
	}

	public final double getY() {
		return m_y;
	}

	public final double getYAbs() {
		return m_yAbs;
	}

	public final int getH() {
		return m_h;
	}

	public final int getV() {
		return m_v;
	}

	public final String getName() {
		return m_name;
	}

	public final double getUserLength() {
		return m_userLength;
	}

	public int getBootstrapValue() {
		return bootstrapValue;
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.ptree.bean.interfaces.NodeStyleImpl#getNodeStyle()
	 */
	public final NodeStyle getNodeStyle() {
		return m_ndStyle;
	}

	public final Node getParent() {
		return m_parent;
	}

	public final Node getNext() {
		return m_next;
	}

	public final Node getBack() {
		return m_back;
	}

	public final Vector getChildren() {
		// The list is created on first request, so callers of getChildren never see null, whereas
		// childSize and child leave it uncreated.
		if (m_children == null) {
			m_children = new Vector();
		}
		return m_children;
	}

	public final NodeLabel getLabel() {
		return m_label;
	}

	public final TextShape getTextShape() {
		return m_text;
	}

	public final Object getPanel() {
		return m_panel;
	}

	public final double getWidth() {
		return m_width;
	}

	public final double getDepth() {
		return m_depth;
	}

	public final double getR() {
		return m_r;
	}

	public final double getTheta() {
		return m_theta;
	}

	public final double getOldTheta() {
		return m_oldTheta;
	}

	public final double getTextLength() {
		return m_textLength;
	}

	public final double getFirstLet() {
		return m_firstLet;
	}

	public final boolean isMoved() {
		return m_isMoved;
	}

	public final void setOrder(int i) {
		m_order = i;
	}

	public final void setTip(boolean f) {
		m_isTip = f;
	}

	public final void setSelect(boolean f) {
		m_isSelect = f;
	}

	public final void setHideTree(boolean f) {
		m_isHideTree = f;
	}

	public final void setTipsAbove(int i) {
		m_tipsAbove = i;
	}

	public final void setNameWidth(int i) {
		m_nameWidth = i;
	}

	public final void setX(double x) {
		m_x = x;
	}

	public final void setY(double y) {
		m_y = y;
	}

	public final void setYAbs(double y) {
		m_yAbs = y;
	}

	public final void setH(int i) {
		m_h = i;
	}

	public final void setV(int i) {
		m_v = i;
	}

	public final void setName(String str) {
		m_name = str;
	}

	/**
	 * When the node has no name yet (empty or null as StringTool judges it), str becomes the name;
	 * otherwise str is appended, and an empty or null str keeps the name as it is.
	 */
	public void appendName(String str) {
		if (StringTool.isNull(m_name)) {
			m_name = str;
		} else {
			m_name += StringTool.nvl(str);
		}
	}

	public final void setUserLength(double d) {
		// Negative lengths are clamped, so -0.5 is stored as 0.
		if (d < 0) {
			m_userLength = 0;
		} else {
			m_userLength = d;
		}
	}

	public void setBootstrapValue(int i) {
		this.bootstrapValue = i;
	}

	public final void setNodeStyle(NodeStyle style) {
		m_ndStyle = style;
	}

	public final void setParent(Node nd) {
		m_parent = nd;
	}

	public final void setNext(Node nd) {
		m_next = nd;
	}

	public final void setBack(Node nd) {
		m_back = nd;
	}

	/**
	 * Passing null is allowed; the next getChildren call then creates a new empty list.
	 */
	public final void setChildren(Vector v) {
		m_children = v;
	}

	public final void setLabel(NodeLabel label) {
		m_label = label;
	}

	public final void setTextShape(TextShape text) {
		m_text = text;
	}

	public final void setPanel(Object panel) {
		m_panel = panel;
	}

	public final void setWidth(double width) {
		m_width = width;
	}

	public final void setDepth(double depth) {
		m_depth = depth;
	}

	public final void setR(double r) {
		m_r = r;
	}

	public final void setTheta(double theta) {
		m_theta = theta;
	}

	public final void setOldTheta(double oldTheta) {
		m_oldTheta = oldTheta;
	}

	public final void setTextLength(double d) {
		m_textLength = d;
	}

	public final void setFirstLet(double d) {
		m_firstLet = d;
	}

	public final void setMoved(boolean f) {
		m_isMoved = f;
	}

	public final void setHV(int x, int y) {
		m_h = x;
		m_v = y;
	}

	public final void setHV(Point p) {
		m_h = p.x;
		m_v = p.y;
	}

	public final void setXY(double x, double y) {
		m_x = x;
		m_y = y;
	}

	public final void setXY(float x, float y) {
		// Float arguments are widened to double.
		m_x = x;
		m_y = y;
	}

	public int childSize() {
		return m_children == null ? 0 : m_children.size();
	}

	public Node child(int i) {
		// Gives null only when no list exists; with a list, an out-of-range index throws from
		// elementAt.
		return m_children == null ? null : (Node) m_children.elementAt(i);
	}

	/**
	 * Writes into this node's own style object and returns the flag as it was before the call.
	 */
	public boolean setHidden(boolean flag) {
		boolean old_flag = m_ndStyle.isHidden();
		m_ndStyle.setHidden(flag);
		return old_flag;
	}

	public boolean isHidden() {
		int i = 0;
		return m_ndStyle.isHidden();
	}

	public final boolean toggleHidden() {
		// Returns the state before the toggle; a visible node becomes hidden and the call returns
		// false.
		return setHidden(!isHidden());
	}

	/**
	 * Only selection, layout, pixel and name-width fields are reset; the name, links, order, tip
	 * flag, length, bootstrap value and style are kept.
	 */
	public final void clear() {
		m_isSelect = false;
		m_x = Double.MIN_VALUE;
		m_y = Double.MIN_VALUE;
		m_yAbs = Double.MIN_VALUE;
		m_h = 0;
		m_v = 0;
		m_width = Double.MIN_VALUE;
		m_depth = Double.MIN_VALUE;
		m_theta = Double.MIN_VALUE;
		m_nameWidth = 0;
	}

	public Object clone() {
		try {
			// super.clone copies fields without running init, so the copy keeps the original's
			// order and shares its parent, next, back, children, label, text shape and panel
			// references.
			Node nd = (Node) super.clone();
			nd.clear();
			// A separate style copy means hiding or restyling the clone leaves the original as it
			// is.
			nd.setNodeStyle(new NodeStyle(m_ndStyle));
			if (m_name != null && 0 < m_name.length()) {
				nd.setName(new String(m_name));
			}
			return nd;
		} catch (java.lang.CloneNotSupportedException ex) {
			// Node implements Cloneable, so this branch stands only for an impossible state and is
			// turned into an error.
			throw new java.lang.InternalError(ex.toString());
		}
	}

	public final void setNodeStyle(NodeStyle ndstyleSet, NodeStyle ndstyle, int tstyl) {
		m_ndStyle.set(ndstyleSet, ndstyle, tstyl);
		// Zeroing the cached width makes isNeedStringWidths true, so the name is measured again
		// under the new text style.
		m_nameWidth = 0;
	}

	public final boolean isNeedStringWidths() {
		// Gives true for a named node whose width is still 0, including after clear or a style
		// change.
		return (m_name != null && m_nameWidth == 0);
	}

	public final void setStringWidths(FontMetrics fontmetrics) {
		// The width includes two extra characters; a name "A" is measured as "A()". A null name
		// gives 0, while an empty name still measures "()".
		m_nameWidth = (m_name == null ? 0 : fontmetrics.stringWidth(m_name + "()"));
	}

	public String toString() {
		String buf = getClass().getName() + "[" + m_order;
		buf += ",tip=" + m_isTip;
		buf += ",tipsabove=" + m_tipsAbove;
		buf += ",hidetree=" + m_isHideTree;
		buf += ",h=" + m_h;
		buf += ",v=" + m_v;
		buf = buf + (m_name == null ? "" : ",name=" + m_name);
		// Linked nodes are shown by their order number instead of their own toString, so cycles
		// through next and back do not recurse.
		buf = buf + (m_next == null ? "" : ",next=" + m_next.getOrder());
		buf = buf + (m_back == null ? "" : ",back=" + m_back.getOrder());
		// Each coordinate is left out when Utils.isMissing flags its value.
		buf = buf + (Utils.isMissing(m_x) ? "" : ",x=" + m_x);
		buf = buf + (Utils.isMissing(m_y) ? "" : ",y=" + m_y);
		buf = buf + (Utils.isMissing(m_userLength) ? "" : ",userlen=" + m_userLength);
		buf = buf + (Utils.isMissing(m_width) ? "" : ",width=" + m_width);
		buf = buf + (Utils.isMissing(m_depth) ? "" : ",depth=" + m_depth);
		buf = buf + (Utils.isMissing(m_r) ? "" : ",r=" + m_r);
		buf = buf + (Utils.isMissing(m_theta) ? "" : ",theta=" + m_theta);
		return buf + "]";
	}

	public static boolean isNoValue(int v) {
		return (v == NO_VALUE);
	}

}
