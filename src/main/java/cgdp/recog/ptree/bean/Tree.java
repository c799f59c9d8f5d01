package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;
import cgdp.recog.ptree.bean.interfaces.NodeStyleImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * It is the data model of a tree. The default styles for all trees are defined
 * by gTreeStyles.
 */
public class Tree implements ShapeImpl, NodeStyleImpl, Cloneable {
	/**
	 * Shared defaults; each new tree copies them in init(), so later edits here affect only trees
	 * created afterwards.
	 */
	static public TreeStyles gTreeStyles;

	/**
	 * Text style index passed to nodes when no text style is supplied.
	 */
	private final static int kInvalidAt = -1;

	static {
		gTreeStyles = new TreeStyles();
	}

	public Tree() {
		init();
	}

	/**
	 * Resets every field to its empty state. Called by the constructor; subclasses that override
	 * it must call it or set these fields themselves.
	 */
	protected void init() {
		m_root = null;
		m_nTips = (0);

		m_maxDepth = Integer.MAX_VALUE;
		m_minDepth = Integer.MIN_VALUE;
		m_name = null;

		m_hasLengths = false;

		// Copied, so per-tree style changes never reach gTreeStyles.
		m_styles = new TreeStyles(gTreeStyles);
		m_shapes = new ShapeVector();
		m_textStyles = new Vector(); // empty vector
		m_nodes = new NodeVector(); // empty list

		// Double.MIN_VALUE marks the root y-pos as missing
		m_rooty = (Double.MIN_VALUE);

		m_fdy = (0);
		m_fdx = (0);

		m_scale = new DPoint(1.0, 1.0);
		m_tmin = new DPoint();
		m_tmax = new DPoint();

		// Half the side of a node's hit box in findNode(); replaced by setFontMetrics().
		m_boxWidth = 5;
	}

	/** Get/set the root node. */
	final public void setRoot(Node root) {
		m_root = root;
	}

	final public Node getRoot() {
		return m_root;
	}

	/**
	 * getNumTips() returns the number of tips (terminals). By definition, a node
	 * is a tip if and only if it has no descendants.
	 */
	final public int getNumTips() {
		return m_nTips;
	}

	final public void setNumTips(int n) {
		m_nTips = n;
	}

	/**
	 * 
	 * getMaxDepth() and getMinDepth() return the maximum and minimum depth of the
	 * tree.
	 */
	final public int getMinDepth() {
		return m_minDepth;
	}

	final public void setMinDepth(int depth) {
		m_minDepth = depth;
	}

	final public int getMaxDepth() {
		return m_maxDepth;
	}

	final public void setMaxDepth(int depth) {
		m_maxDepth = depth;
	}

	/**
	 * getScale() returns the scale factor for the tree.
	 */
	final public DPoint getScale() {
		return m_scale;
	}

	final public void setScale(DPoint scale) {
		m_scale = scale;
	}

	/** Get/set of the tree extents. */
	final public DPoint getTmin() {
		return m_tmin;
	}

	final public void setTmin(DPoint tmin) {
		m_tmin = tmin;
	}

	final public DPoint getTmax() {
		return m_tmax;
	}

	final public void setTmax(DPoint tmax) {
		m_tmax = tmax;
	}

	/** Get/set the y-pos of the root node. */
	final public void setRooty(double y) {
		m_rooty = y;
	}

	/**
	 * Falls back to the root node's own y while no explicit y has been set. Needs a root in that
	 * case.
	 */
	final public double getRooty() {
		if (Utils.isMissing(m_rooty))
			return m_root.getY();
		else
			return m_rooty;
	}

	/** Get/set the tree styles. */
	final public TreeStyles getStyles() {
		return m_styles;
	}

	final public void setStyles(TreeStyles styles) {
		m_styles = styles;
	}

	final public boolean hasLengths() {
		return m_hasLengths;
	}

	final public void setHasLengths(boolean toLengths) {
		m_hasLengths = toLengths;
	}

	final public boolean isShapesArePinned() {
		return m_isShapesArePinned;
	}

	final public void setShapesArePinned(boolean yes) {
		m_isShapesArePinned = yes;
	}

	/**
	 * isUseLengths() returns true if the tree has lengths and its styles use
	 * lengths.
	 */
	final public boolean isUseLengths() {
		return m_hasLengths && m_styles.isUseLengths();
	}

	/** Checks if the tree is unrooted. */
	final public boolean isUnrooted() {
		return (m_styles.getStyle() == 2);
	}

	/** Check if the tree is vertical or horizontal. */
	final public boolean isVertical() {
		return m_styles.isVertical();
	}

	/** Sets layout and algorithm-specific parameters for the tree. */
	final public void setParams() {
		setNodePosition();
	};

	public final void setDrawer(BaseShape shape) {
		m_drawer = shape;
	}

	public BaseShape getDrawer() {
		return m_drawer;
	};

	/**
	 * Half the larger of the widest glyph and the line height, e.g. maxAdvance 12 and height 16
	 * give 8, so an 8-pixel radius box.
	 */
	public void setFontMetrics(FontMetrics fm) {
		m_boxWidth = (int) Math.max(fm.getMaxAdvance(), fm.getHeight()) / 2;
	}

	/** Gets and sets the name of the tree. */
	final public void setName(String name) {
		m_name = name;
	}

	final public String getName() {
		return m_name;
	}

	/** Get/set shapes of all nodes in the tree. */
	final public ShapeVector getShapes() {
		return m_shapes;
	}

	final public void setShapes(ShapeVector shapes) {
		m_shapes = shapes;
	}

	/** Get/set the text styles of the tree. */
	final public Vector getTextStyles() {
		return m_textStyles;
	}

	final public void setTextStyles(Vector textStyle) {
		m_textStyles = textStyle;
	}

	/** Basic operations */
	final public int size() {
		return (m_nodes.size());
	}

	final public Node nodeAt(int i) {
		return (Node) (m_nodes.elementAt(i));
	}

	final public NodeVector getNodes() {
		return m_nodes;
	}

	final private void setNodes(NodeVector t) {
		m_nodes = t;
	}

	public Node newNode() {
		Node node = new Node();
		m_nodes.addElement(node);
		return node;
	}

	/** Clear all object cache */
	public void clear() {
		m_scale.set(1.0, 1.0);
		m_tmin.set();
		m_tmax.set();
		m_rooty = (Double.MIN_VALUE);
		m_fdx = (0);
		m_fdy = (0);
		for (int i = 0, n = size(); i < n; i++) {
			nodeAt(i).clear();
		}
	}

	/** Shape methods */
	final public boolean isSelected() {
		return m_drawer.isSelected();
	}

	final public void setSelected(boolean selected) {
		m_drawer.setSelected(selected);
	}

	/**
	 * A hidden parent hides every child, but a node's own hidden flag hides it only if it is a
	 * tip.
	 */
	public boolean isVisible(Node node) {
		if (node == null)
			return false;
		if (node.getParent() != null && node.getParent().getNodeStyle().isHidden()) {
			return false;
		} else if (node.isTip() && node.getNodeStyle().isHidden()) {
			return false;
		}
		return true;
	};

	/**
	 * setNodePosition() sets the node positioning mode of the styles, depending
	 * on whether lengths are used.
	 */
	protected void setNodePosition() {
		if (isUseLengths()) {
			m_styles.setNodePosition(1);
		} else {
			m_styles.setNodePosition(4);
		}
	};

	/** listNodes() lists all nodes in the tree. */
	public void listNodes() {
		System.out.println("Tree.nodes:");
		for (int i = 0, n = size(); i < n; i++) {
			System.out.println(nodeAt(i));
		}
	}

	/**
	 * findNode() finds the node at an x-y coordination. It returns the index of the
	 * Node in the vector containing the node or -1 if none was found.
	 */
	public int findNode(Point x) {
		int iNode = 0;
		int h, ht = m_boxWidth;
		Rectangle r = m_drawer.getBounds();
		int px = x.x - r.x;
		int py = x.y - r.y;
		for (int i = 0, n = size(); i < n; i++) {
			iNode = i;
			Node node = nodeAt(i);
			h = node.getH();
			Rectangle rn = new Rectangle(h - ht, node.getV() - ht, ht * 2, ht * 2);
			if (rn.contains(px, py))
				return iNode;
		}
		iNode = -1;
		return iNode;
	};

	/**
	 * Shifts the caller's rectangle in place into drawer-relative coordinates, so the caller's
	 * copy is changed after the call.
	 */
	public int findNode(Rectangle r) {
		int iNode = 0;
		int h, ht = m_boxWidth;
		Rectangle rt = m_drawer.getBounds();
		r.x -= rt.x;
		r.y -= rt.y;
		for (int i = 0, n = size(); i < n; i++) {
			iNode = i;
			Node node = nodeAt(i);
			h = node.getH();
			Rectangle rn = new Rectangle(h - ht, node.getV() - ht, ht * 2, ht * 2);
			if (rn.intersects(r))
				return iNode;
		}
		iNode = -1;
		return iNode;
	};

	public int findNodeById(int ID) {
		for (int i = 0, n = size(); i < n; i++) {
			if (nodeAt(i).getOrder() == ID)
				return i;
		}
		return -1;
	}

	/** firstSelectedNode() returns the first selected node. */
	public Node firstSelectedNode() {
		for (int i = 0, n = size(); i < n; i++) {
			Node node = nodeAt(i);
			if (node.isSelect())
				return node;
		}
		return null;
	}

	/** getNodeStyle() returns the node style of the first selected node. */
	public NodeStyle getNodeStyle() {
		Node node = firstSelectedNode();
		return (node == null ? null : node.getNodeStyle());
	}

	/** firstSelectedINode() returns the index of the first selected node. */
	public int firstSelectedINode() {
		for (int i = 0, n = size(); i < n; i++) {
			if (nodeAt(i).isSelect())
				return i;
		}
		return -1;
	}

	/**
	 * setNodeStyleNodes() sets the style of the selected nodes, or of all nodes if
	 * none is selected.
	 */
	public final void setNodeStyleNodes(NodeStyle oldStyle, NodeStyle newStyle) {
		setNodeStyleNodes(oldStyle, newStyle, null);
	}

	public void setNodeStyleNodes(NodeStyle oldNS, NodeStyle newNS, TextStyle ts) {
		if (setNodeStyleSomeNodes(oldNS, newNS, ts, false)) {
			setNodeStyleSomeNodes(oldNS, newNS, ts, true);
		}
	}

	/**
	 * Returns true only when the tree has nodes and toSet is false and none is selected. Each
	 * affected node appends its own copy of ts, so m_textStyles grows by one per node and each
	 * node gets a distinct index.
	 */
	protected boolean setNodeStyleSomeNodes(NodeStyle oldNS, NodeStyle newNS, TextStyle ts, boolean toSet) {
		boolean bNoneSelected = (size() > 0);
		Node node;
		int tsi;
		for (int i = 0, n = size(); i < n; i++) {
			node = nodeAt(i);
			if (toSet || node.isSelect()) {
				bNoneSelected = false;
				// Add the text style, if any.
				if (ts == null) {
					tsi = kInvalidAt;
				} else {
					m_textStyles.add(ts);
					tsi = m_textStyles.size() - 1;
				}
				// Set specified or selected node style.
				node.setNodeStyle(oldNS, newNS, tsi);
			}
		}
		return bNoneSelected;
	}

	/** Moves all shapes by the amount of change in this bounds. */
	public void moveShapes(Rectangle rb, Rectangle r) {
		int dx = r.x - rb.x;
		int dy = r.y - rb.y;
		if (dx != 0 || dy != 0) {
			m_isShapesArePinned = false;
			for (int i = 0; i < m_shapes.size(); i++) {
				BaseShape shape = (BaseShape) m_shapes.elementAt(i);
				shape.translate(dx, dy);
			}
		}
	}

	/** Pins shape pos and returns in all the shape rectangles union. */
	protected void pinShape(Rectangle rb, Plotter g, BaseShape anyShape) {
		if (anyShape instanceof NodeLabel) {
			((NodeLabel) anyShape).pinShape(this, g);
		}

		rb.union(anyShape.getBounds());
	}

	/** Sets bounding rectangles for each shape. Update bounds of the tree. */
	public void setShapeRects(Plotter g) {
		if (m_drawer != null) {
			m_isShapesArePinned = true;

			Rectangle rb = m_drawer.getBounds();
			for (int i = 0; i < m_shapes.size(); i++) {
				BaseShape anyShape = (BaseShape) m_shapes.elementAt(i);
				pinShape(rb, g, anyShape);
			}

			m_drawer.setBounds(rb.x, rb.y, rb.width, rb.height);
		}
	}

	/** Shape Utilities */
	final public NodeLabel storeLabel(int labelType, String label, Node node) {
		return storeLabel(labelType, label, node, 0, 0.0);
	}

	/**
	 * vert and hort are kept only for type 3. Type 2 replaces the label with the node's index in
	 * m_nodes, which is "-1" if the node is not in the tree.
	 */
	public NodeLabel storeLabel(int labelType, String label, Node node, int vert, double hort) {
		if (labelType != 3) {
			if (labelType == 2) {
				// label with the node's index in the tree
				label = Integer.toString(m_nodes.indexOf(node));
			}
			// Use hort=vert=0 as default file value for selectable defaults.
			vert = 0;
			hort = 0.;
		}

		NodeLabel nl = new NodeLabel(label, this, node, vert, hort);
		m_shapes.addElement(nl);
		// A new label needs pinning by the next setShapeRects().
		m_isShapesArePinned = false;

		return nl;
	}

	final public TextShape storeText(Node node) {
		TextShape nl = new TextShape(node.getName(), 0, 0, 0, 0);
		nl.setNode(node);
		m_shapes.addElement(nl);
		return nl;
	}

	/** BaseShape Drawer Methods */
	final public void setGraphics(Graphics g) {
		m_drawer.setGraphics(g);
	}

	final public void draw() {
		m_drawer.draw();
	}

	final public void drawOutline() {
		m_drawer.drawOutline();
	}

	final public void setPen() {
		m_drawer.setPen();
	}

	final public void highlight(int x, int y) {
		m_drawer.highlight(x, y);
	}

	final public void setMagnify(boolean magnify, double sx, double sy) {
		m_drawer.setMagnify(magnify, sx, sy);
	}

	/** Shape interfaces */
	final public int ID() {
		return m_drawer.ID();
	}

	public int getX() {
		return m_drawer.getX();
	}

	public int getY() {
		return m_drawer.getY();
	}

	/* interface construct */
	final public boolean contains(int x, int y) {
		return m_drawer.contains(x, y);
	}

	final public void move(int x, int y) {
		m_drawer.move(x, y);
	}

	final public void grow(int x, int y) {
		m_drawer.grow(x, y);
	}

	final public void translate(int x, int y) {
		m_drawer.translate(x, y);
	}

	final public void setBounds(int boundsX, int boundsY, int wid, int hgt) {
		m_drawer.setBounds(boundsX, boundsY, wid, hgt);
	}

	final public boolean isLocked() {
		return m_drawer.isLocked();
	}

	final public void setLocked(boolean locked) {
		m_drawer.setLocked(locked);
	}

	/**
	 * The node vector is copied but the nodes in it are shared with this tree. The root is
	 * re-found by index; if it is not in the list the clone keeps this tree's root reference.
	 */
	public Object clone() {
		try {
			Tree t = (Tree) super.clone();
			t.setName(m_name == null ? null : new String(m_name));
			t.setStyles(new TreeStyles(m_styles));
			t.setShapes((ShapeVector) m_shapes.clone());
			t.setTextStyles((Vector) m_textStyles.clone());
			t.setNodes((NodeVector) m_nodes.clone());
			int iRoot = m_nodes.indexOf(m_root);
			if (0 <= iRoot)
				t.setRoot(t.getNodes().nodeAt(iRoot));
			t.setScale(new DPoint(m_scale));
			t.setTmin(new DPoint(m_tmin));
			t.setTmax(new DPoint(m_tmax));
			return t;
		} catch (CloneNotSupportedException e) {
			// This should never happen
			throw new InternalError(e.toString());
		}
	}

	final public boolean contains(double arg0, double arg1) {
		return m_drawer.contains(arg0, arg1);
	}

	final public boolean contains(double arg0, double arg1, double arg2, double arg3) {
		return m_drawer.contains(arg0, arg1, arg2, arg3);
	}

	final public boolean contains(Point2D arg0) {
		return m_drawer.contains(arg0);
	}

	final public boolean contains(Rectangle2D arg0) {
		return m_drawer.contains(arg0);
	}

	final public Rectangle getBounds() {
		return m_drawer == null ? null : m_drawer.getBounds();
	}

	final public Rectangle2D getBounds2D() {
		return m_drawer == null ? null : m_drawer.getBounds2D();
	}

	@Override
	public PathIterator getPathIterator(AffineTransform arg0) {
		return m_drawer.getPathIterator(arg0);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform arg0, double arg1) {
		return m_drawer.getPathIterator(arg0, arg1);
	}

	@Override
	public boolean intersects(double x, double y, double w, double h) {
		return m_drawer.intersects(x, y, w, h);
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		return m_drawer.intersects(r);
	}

	// -----------------------------------------------------------
	// Find
	// -----------------------------------------------------------
	public Node findParent(Node root) {
		return findParent(m_root, root);
	}

	/**
	 * Depth-first search from parent; returns null for the root itself or a node not below parent.
	 */
	private Node findParent(Node parent, Node root) {
		if (parent == null || parent.isTip())
			return null;
		for (int i = 0, n = parent.getChildren().size(); i < n; i++) {
			if (parent.child(i) == root) {
				return parent;
			} else {
				Node p = findParent(parent.child(i), root);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	// -----------------------------------------------------------
	// Find
	// -----------------------------------------------------------
	public Node findUpper(Node root) {
		return findUpper(m_root, m_root, root);
	}

	/**
	 * Nodes are matched by order, not identity. Each node's siblings are walked through getNext()
	 * until the ring returns to parent, descending through getBack().
	 */
	private Node findUpper(Node parent, Node upper, Node root) {
		if (parent == null)
			return null;
		if (parent.getOrder() == root.getOrder()) {
			return upper;
		}
		Node p, b, sn = parent.getNext();
		p = sn;
		while (p != null && p != parent) {
			b = p.getBack();
			if ((b = findUpper(b, parent, root)) != null)
				return b;
			p = p.getNext();
		}
		return null;
	}

	/* Instance variable */
	protected Node m_root;
	protected NodeVector m_nodes;

	protected String m_name;
	protected TreeStyles m_styles;

	protected ShapeVector m_shapes;
	protected Vector m_textStyles;

	protected BaseShape m_drawer;

	protected boolean m_hasLengths;
	protected boolean m_isShapesArePinned;
	protected double m_rooty;

	protected DPoint m_scale;
	protected DPoint m_tmin;
	protected DPoint m_tmax;

	protected int m_nTips;
	protected int m_minDepth;
	protected int m_maxDepth;

	protected int m_fdx;
	protected int m_fdy;

	protected int m_boxWidth;

}
