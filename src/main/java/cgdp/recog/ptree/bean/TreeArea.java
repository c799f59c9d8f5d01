/*
 * Swing panel that lays out a tree of taxa with CalcTree, turns it into an ordered list of
 * drawable shapes (the tree, its node shapes, a scale bar and a title), paints them into an
 * off-screen image and copies that image to the screen in paint. Tip labels are colored at draw
 * time, either by the species id before the first '_' in the tip name or by in-group/out-group
 * membership. Mouse handlers move text and scale shapes, and drag tree nodes with XOR feedback
 * drawn straight on the panel; on release they move a node and its subtree, or swap it with a
 * sibling. setTree or initDraw must run before drawing shows anything, because layout, shape
 * building and drawing all share m_tree, m_calc, m_shapes and the image buffer. The same shapes
 * are also printed as a single page or drawn into a PDF file.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;
import cgdp.recog.ptree.bean.data.OptionTbl;
import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Implements Printable so that print(PageFormat) can hand the panel to a one-page Book; it is its
 * own mouse listener and forwards ActionEvents to their CommandImpl source.
 */
public class TreeArea extends JPanel
	implements ActionListener, MouseListener, MouseMotionListener, Printable {
	/**
	 * The mediator supplies the option table, and the query object, when present, takes precedence
	 * over that table for group membership and colors.
	 */
	protected MediatorImpl				m_mediatorImpl;
	protected RecogQueryImpl			m_queryImpl;
	protected OptionTbl					m_optionTbl;

	/**
	 * Off-screen buffer that draw() fills and paint() copies; initDraw sizes it to the computed
	 * layout and changeWindowSize to the panel, and it is null until one of them runs.
	 */
	protected BufferedImage				m_image;
	/**
	 * Graphics of m_image; replaced each time the buffer is recreated, so it must never be kept
	 * from an older buffer.
	 */
	protected Graphics					m_g;
	protected Font						m_font;

	protected JFrame					m_frame;
	protected Tree						m_tree;
	protected CalcTree					m_calc;
	/**
	 * Shapes in drawing order; drawTree paints them first to last, and mouse handlers hit-test
	 * through shapeAt and firstShapeThat.
	 */
	protected ShapeVector				m_shapes;
	/**
	 * Shape chosen by the last press, or by selectAll; it is the target for text and scale-bar
	 * drags.
	 */
	protected ShapeImpl					m_selectedShape;
	protected Cursor					m_curCursor;
	protected Cursor					m_defaultCursor;

	protected Color						m_curColor;
	/**
	 * Magnification handed to every shape in drawTree; print and writePdf set each factor to at
	 * most 1.0 and turn it off again afterwards.
	 */
	protected boolean					m_isMagnify;
	protected double					m_magX;
	protected double					m_magY;

	/**
	 * Position of the previous drag step, so each mouseDragged step moves shapes by an increment
	 * and not by the distance from the press.
	 */
	protected int						m_lastX;
	protected int						m_lastY;
	protected int						m_x0;
	protected int						m_y0;
	/**
	 * Track what the XOR drawing in moveShape has left on screen, so the next call knows whether
	 * to erase an outline or a filled shape.
	 */
	protected boolean					m_isOutlineShown;
	protected boolean					m_isFillShown;
	protected Rectangle					m_anchor;
	/**
	 * Tree and node hit by the latest node press, filled by baseClick; m_treeAnchor keeps a copy
	 * taken in mousePressed for the release step.
	 */
	protected TreeAt					m_treeAt;
	protected TreeAt					m_treeAnchor;
	/**
	 * Small rubber-band rectangle that follows the pointer while a tree node is dragged; null when
	 * no node drag is active.
	 */
	protected BaseShape					m_nodeShape;
	/**
	 * Parent of the dragged node, found with findUpper; null when the root of a rooted tree is
	 * dragged.
	 */
	protected Node						m_upperNode;
	protected Node						m_dragNode;
	/**
	 * Sibling the dragged node will swap places with on release; chosen during the drag and reset
	 * to null once the pointer moves back.
	 */
	protected Node						m_changeNode;
	/**
	 * Children of m_upperNode, used to pick swap targets during a drag; cleared after each
	 * release.
	 */
	protected ArrayList					m_childList;

	/**
	 * True from a press that grabbed a tree node until the matching release; it sends mouseDragged
	 * and mouseReleased down the node-drag path.
	 */
	protected boolean					m_isBaseClicked;
	protected boolean					m_isMovedNode;
	/**
	 * When set, mouseDragged stretches the drag bounds over the whole tree box on that axis and
	 * drops the motion along it; startMoveNode resets both flags.
	 */
	protected boolean					m_isPinYmove;
	protected boolean					m_isPinXmove;

	/**
	 * Tree shape bounds grown by one pixel, set in startMoveNode; it bounds where the node
	 * rectangle may be dragged.
	 */
	protected Rectangle					m_treeBox;

	BufferedImage						m_pdfImage;
	Graphics							m_pdfG;

	/**
	 * Tip name mapped to a Boolean in-group flag, and species id mapped to a color string; both
	 * are rebuilt by setGroups for each new tree.
	 */
	protected TreeMap					m_groupNodeMap; // in or out
	protected TreeMap					m_spidColorMap;

	/**
	 * Pixel distance along the sibling axis the pointer must pass before a sibling is chosen for a
	 * swap; it is also the half-width of the band a node may otherwise move in.
	 */
	private static final int			DRAG_MOVE_SIZE = 30;

	public TreeArea(MediatorImpl mediator, RecogQueryImpl query, JFrame frame) {
		m_mediatorImpl = mediator;
		m_queryImpl = query;
		m_frame = frame;
		// The option table has to be read before clear(), which loads the font from it.
		m_optionTbl = m_mediatorImpl.getOptionTbl();

		m_mediatorImpl.register(this);
		// clear() runs before setFont because m_font stays null until clear loads it from the
		// options.
		clear();

		// Null layout: the shapes are drawn at absolute positions and the panel holds no child
		// components that need arranging.
		setLayout(null);
		setFont(m_font);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	protected void clear() {
		m_image = null;
		m_g = null;
		m_font = m_optionTbl.getFont();
		m_tree = null;
		// A CalcTree is needed even without a tree, because changeFont pushes font metrics into
		// it; doCalc replaces it when a tree is laid out.
		m_calc = new CalcTree(m_tree, this);
		m_calc.setFontMetrics(getFontMetrics(m_font));
		m_shapes = new ShapeVector();
		m_selectedShape = null;
		m_curCursor = new Cursor(Cursor.HAND_CURSOR);
		m_defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		m_curColor = Color.black;
		m_isMagnify = false;
		m_magX = 1.0;
		m_magY = 1.0;
		m_lastY = 0;
		m_lastX = 0;
		m_y0 = 0;
		m_x0 = 0;
		m_isOutlineShown = false;
		m_isFillShown = false;
		m_anchor = null;
		m_treeAt = new TreeAt();
		m_treeAnchor = null;
		m_nodeShape = null;
		m_upperNode = null;
		m_dragNode = null;
		m_changeNode = null;
		m_childList = new ArrayList();
		m_isBaseClicked = false;
		m_isMovedNode = false;
		m_isPinYmove = false;
		m_isPinXmove = false;
		m_treeBox = null;

		m_groupNodeMap = new TreeMap();
		m_spidColorMap = new TreeMap();

	}

	public void setCurCurosr(Cursor cursor) {
		m_curCursor = cursor;
	}

	public Tree getTree() {
		return m_tree;
	}

	public TreeMap getGroupNodeMap() {
		return m_groupNodeMap;
	}

	public TreeMap getSpeciesColorMap() {
		return m_spidColorMap;
	}

	/**
	 * Recreates the buffer and redraws only when the panel size differs from the buffer's, so
	 * repeated resize events at one size only repaint; a zero width or height drops the buffer and
	 * paint then draws only the background.
	 */
	public void changeWindowSize() throws Exception {
		Dimension size = getSize();

		int width = size.width;
		int height = size.height;

		if (width > 0 && height > 0) {

			if (m_image == null || (m_image.getWidth() != width)
				|| (m_image.getHeight() != height)) {

				m_image = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
				m_g = m_image.getGraphics();
				draw();
			}
			repaint();
		}
		else {
			m_image = null;
			repaint();
		}
	}

	/**
	 * Group and species maps are built first, because the drawing started by initDraw reads them
	 * to color the tip labels.
	 */
	public void setTree(Tree tree) throws Exception {
		m_tree = tree;
		setGroups(m_tree);
		initDraw(getSize());
	}

	/**
	 * First pass: every tip whose name has a '_' records the text before it as its species id,
	 * e.g. "ABC_12" gives "ABC", and each tip name maps to its in-group flag, the last duplicate
	 * name winning. The color map first collects the distinct ids with empty values; the second
	 * pass then fills in real colors.
	 */
	private void setGroups(Tree tree) throws Exception {
		if (tree == null) {
			return;
		}
		String spid = "";
		boolean inGroup = false; // out
		String name;
		m_groupNodeMap.clear();
		m_spidColorMap.clear();

		for (int index = 0; index < tree.getNodes().size(); index++) {
			Node node = tree.getNodes().nodeAt(index);
			if (node.isTip()) {
				name = node.getName();
				// species id is the part of the name before '_'
				int n = name.indexOf('_');
				if (n != -1) {
					spid = name.substring(0, n);
					if (m_queryImpl != null) {
						inGroup = m_queryImpl.isInGroup(spid);
					}
					m_spidColorMap.put(spid, new String(""));
				}
				else {
					inGroup = false;
				}
				// A tip without '_' is always stored as out-group.
				m_groupNodeMap.put(name, new Boolean(inGroup));
			} // end if
		}

		// TreeMap keys come out sorted, so without a query object the n-th id in sorted order gets
		// palette entry n; put on an existing key only replaces the value and does not disturb the
		// key iteration.
		if (!m_spidColorMap.isEmpty()) {
			Set spidSet = m_spidColorMap.keySet();
			Iterator iter = spidSet.iterator();
			int n = 0;
			while (iter.hasNext()) {
				n++;
				spid = (String) iter.next();
				if (m_queryImpl != null) {
					m_spidColorMap.put(spid, m_queryImpl.getSpeciesColor(spid));
				}
				else {
					m_spidColorMap.put(spid, getSpeciesColor(n));
				}
			}
		} // end if
	}

	/**
	 * Maps a 1-based counter onto palette slots 1 to 10 cyclically: 7 stays 7, 11 becomes 1, 20
	 * becomes 10 and 23 becomes 3; the slot then indexes Const.SpeciesColors from zero.
	 */
	private String getSpeciesColor(int index) {
		String colorStr;
		int n = index;
		if (10 < index) {
			n = index % 10;
			if (n == 0) {
				n = 10;
			}
		}

		colorStr = Const.SpeciesColors[n - 1];

		return colorStr;
	}

	/**
	 * Copies the show-length option into every node style and redraws without a new layout; m_tree
	 * must not be null here.
	 */
	public void showLengthOnOff() {
		boolean showLength = m_optionTbl.getOptionValues().isShowLength();

		NodeVector nodes = m_tree.getNodes();
		for (int index = 0; index < nodes.size(); index++) {
			Node node = nodes.nodeAt(index);
			node.getNodeStyle().setShowLength(showLength);
		}

		draw();
		repaint();
	}

	/**
	 * Clears the moved flag that mouseReleased sets on dragged labels, then lays the whole tree
	 * out again for the new size.
	 */
	public void changeTreeStyle(Dimension size) {
		NodeVector nodes = m_tree.getNodes();
		for (int index = 0; index < nodes.size(); index++) {
			Node node = nodes.nodeAt(index);
			node.setMoved(false);
		}

		initDraw(size);
	}

	public void changeFont(Font font) {
		m_font = font;
		setFont(m_font);
		// The metrics are updated before initDraw because the layout measures label text with
		// them.
		m_calc.setFontMetrics(getFontMetrics(m_font));
		Vector textStyles = m_tree.getTextStyles();
		for (int index = 0; index < textStyles.size(); index++) {
			TextStyle ts = (TextStyle) (textStyles.elementAt(index));
			if (ts != null) {
				ts.changeFont(m_font);
			}
		}

		initDraw(getSize());
	}

	/**
	 * Node symbols do not change the layout, so the shapes are rebuilt and redrawn with the
	 * existing CalcTree result.
	 */
	public void changeNodeSymbol(int symbol) {
		changeNodeVectorSymbol(symbol);
		updateShapes();
		draw();
		revalidate();
		repaint();
	}

	/**
	 * Symbol 1 draws boxes, 2 draws circles, and any other value draws neither; doCalc uses the
	 * same mapping for the option value.
	 */
	public void changeNodeVectorSymbol(int symbol) {
		NodeVector nodes = m_tree.getNodes();
		for (int index = 0; index < nodes.size(); index++) {
			Node node = nodes.nodeAt(index);
			NodeStyle nstyle = node.getNodeStyle();

			switch (symbol) {
				case 1:
					nstyle.setDoBox(true);
					nstyle.setDoCircle(false);
					break;

				case 2:
					nstyle.setDoBox(false);
					nstyle.setDoCircle(true);
					break;

				default:
					nstyle.setDoBox(false);
					nstyle.setDoCircle(false);
					break;
			}
		}
	}

	/**
	 * Label colors are reapplied inside drawTree on every draw, so redrawing is enough to pick up
	 * new colors.
	 */
	public void colorChanged() throws Exception {

		draw();
		repaint();
	}

	// species label color
	private void setSpeciesColor() {
		// Only labelled tips are colored; a name without '_', or an id missing from
		// m_spidColorMap, falls back to black ("#000000").
		if (m_tree == null) {
			return;
		}

		for (int index = 0; index < m_tree.getNodes().size(); index++) {
			Node node = m_tree.getNodes().nodeAt(index);
			if (node.isTip() && !node.getNodeStyle().isNoLabel()
				&& (node.getTextShape() instanceof TextShape)) {
				String name = node.getName();

				Color color;
				int n = name.indexOf('_');
				if (n != -1) {
					String spid = name.substring(0, n);
					String colorStr = (String) m_spidColorMap.get(spid);
					if (colorStr != null) {
						color = ColorButton.str2Color(colorStr);
					}
					else {
						color = ColorButton.str2Color("#000000");
					}
				}
				else {
					color = ColorButton.str2Color("#000000");
				}
				TextShape textShape = node.getTextShape();
				if (textShape != null) {
					textShape.setColor(color);
				}
			}
		}
	}

	private void setOutInGroupColor() {
		if (m_tree == null) {
			return;
		}
		Color inColor;
		Color outColor;
		// Colors come from the query object when present, otherwise from the option table;
		// membership itself comes from m_groupNodeMap built in setGroups.
		if (m_queryImpl != null) {
			inColor = ColorButton.str2Color(m_queryImpl.getInGroupColor());
			outColor = ColorButton.str2Color(m_queryImpl.getOutGroupColor());
		}
		else {
			inColor = ColorButton.str2Color(m_optionTbl.getOptionValues()
				.getInGroupColor());
			outColor = ColorButton.str2Color(m_optionTbl.getOptionValues()
				.getOutGroupColor());
		}
		for (int index = 0; index < m_tree.getNodes().size(); index++) {
			Node node = m_tree.getNodes().nodeAt(index);
			if (node.isTip() && !node.getNodeStyle().isNoLabel()
				&& (node.getTextShape() instanceof TextShape)) {

				String name = node.getName();
				boolean bInGroup = ((Boolean) m_groupNodeMap.get(name))
					.booleanValue();
				TextShape textShape = node.getTextShape();
				if (textShape != null) {
					if (bInGroup) {
						textShape.setColor(inColor);
					}
					else {
						textShape.setColor(outColor);
					}
				}
			} // end if
		}
	}

	/**
	 * Lays the tree out for the given size, then sizes the preferred size and the buffer to the
	 * computed rectangle instead of the panel, so a tree larger than the view gets a buffer large
	 * enough to hold all of it.
	 */
	public void initDraw(Dimension size) {
		doCalc(size);

		Rectangle actualRect = m_calc.getRect();
		Rectangle rect = getBounds();

		// revalidate below lets the parent container pick up this preferred size.
		setPreferredSize(actualRect.getSize());

		m_image = new BufferedImage(actualRect.width, actualRect.height,
			BufferedImage.TYPE_INT_RGB);
		m_g = m_image.getGraphics();

		updateShapes();
		draw();
		revalidate();
		repaint();
	}

	/**
	 * Before each layout the tree's style and every node's length and symbol settings are
	 * overwritten from the option table, so earlier per-node changes from showLengthOnOff or
	 * changeNodeSymbol do not survive a relayout.
	 */
	protected void doCalc(Dimension visibleSize) {
		if (m_tree == null) {
			return;
		}
		// Clearing the tree and dropping its drawer detaches the TreeShape from the previous
		// layout before a new CalcTree is built.
		m_tree.clear();
		m_tree.setDrawer(null);
		// tree style from optionTbl
		int treeStyle = m_optionTbl.getOptionValues().getTreeStyle();
		m_tree.getStyles().setStyle(treeStyle);
		// Style 0 is the vertical layout; every other style is laid out horizontally.
		if (treeStyle == 0) {
			m_tree.getStyles().setVertical(true);
		}
		else {
			m_tree.getStyles().setVertical(false);
		}
		// node symbol from optionTbl
		boolean showLength = m_optionTbl.getOptionValues().isShowLength();
		int nodeSymbol = m_optionTbl.getOptionValues().getNodeSymbol();

		NodeVector nodes = m_tree.getNodes();
		for (int index = 0; index < nodes.size(); index++) {
			Node node = nodes.nodeAt(index);
			NodeStyle nstyle = node.getNodeStyle();
			nstyle.setShowLength(showLength);

			switch (nodeSymbol) {
				case 1:
					nstyle.setDoBox(true);
					nstyle.setDoCircle(false);
					break;

				case 2:
					nstyle.setDoBox(false);
					nstyle.setDoCircle(true);
					break;

				default:
					nstyle.setDoBox(false);
					nstyle.setDoCircle(false);
					break;
			}
		}
		// A fresh CalcTree per layout, measuring with the current font and starting from the
		// visible size as its rectangle.
		m_calc = new CalcTree(m_tree, this);
		m_calc.setFontMetrics(getFontMetrics(m_font));
		m_calc.setRect(new Rectangle(visibleSize));

		m_calc.doCalc();
	}

	protected void doScale() {
		if (m_tree == null) {
			return;
		}
		m_calc.doScale();
	}

	/**
	 * Rebuilds the shape list in drawing order: the TreeShape, the tree's own node shapes, the
	 * scale bar, then the title text, so later shapes paint over earlier ones.
	 */
	protected void updateShapes() {
		if (m_tree == null) {
			return;
		}

		clearShapes();

		// The TreeShape is registered as the tree's drawer; baseClick reads its bounds back
		// through m_tree.getDrawer().
		TreeShape tree = new TreeShape(this, m_tree, m_calc);
		TextStyle titleStyle = new TextStyle(null, m_font);

		tree.setNcStyle(titleStyle);
		tree.setGraphics(getGraphics());
		m_tree.setDrawer(tree);

		addShape(tree);
		addTreeShapes();

		ScaleShape scale = new ScaleShape(this, m_tree, m_calc);
		tree.setNcStyle(titleStyle);

		addShape(scale);
		tree.setScalebar(scale);

		// An unnamed tree gets the title "Tree", so a title text shape is always added at (10,10).
		if (m_tree.getName() == null) {
			m_tree.setName("Tree");
		}
		if (m_tree.getName() != null) {
			TextShape text = new TextShape(m_tree.getName(), 10, 10, 100, 30);
			text.setFont(m_font);
			text.setGraphics(getGraphics());
			text.setExtent();

			addShape(text);
		}
	}

	/**
	 * Clears the whole buffer to white and redraws every shape into it; callers still need
	 * repaint() to copy the result to the screen.
	 */
	public void draw() {
		if (m_image == null) {
			return;
		}

		m_g.setColor(Color.white);
		m_g.fillRect(0, 0, m_image.getWidth(), m_image.getHeight());

		drawTree(m_g);
	}

	/**
	 * Draws into any Graphics, which lets writePdf reuse it with a PDF canvas. Label colors are
	 * set first: color type 0 colors by species, any other value by in/out group.
	 */
	public void drawTree(Graphics g) {
		if (m_tree == null) {
			return;
		}

		if (m_optionTbl.getOptionValues().getColorType() == 0) {
			setSpeciesColor(); // set color to textShape
		}
		else {
			setOutInGroupColor();
		}

		// Each shape is given the target Graphics and the current magnification just before
		// drawing, so the settings of the previous target never carry over.
		for (int index = 0; index < m_shapes.size(); index++) {

			ShapeImpl shape = m_shapes.shapeAt(index);

			shape.setGraphics(g);
			shape.setMagnify(m_isMagnify, m_magX, m_magY);

			shape.draw();

			shape.highlight(0, 1);
		}
	}

	protected void addShape(ShapeImpl shape) {
		if (shape != null) {
			m_shapes.addElement(shape);
		}
	}

	/**
	 * Grows the panel to cover the shape plus a 20-pixel margin; e.g. a 400x300 panel and a shape
	 * at (390,10) of 50x20 give a grown shape ending at x 460, so the panel becomes 460x310.
	 */
	protected void registerShape(ShapeImpl shape) {
		if (shape != null) {
			Rectangle rect = getBounds();
			Rectangle shapeRect = shape.getBounds();
			shapeRect.grow(20, 20);
			rect.add(shapeRect);
			setSize(rect.width, rect.height);
		}
	}

	protected void clearShapes() {
		m_shapes.removeAllElements();
		m_selectedShape = null;
	}

	/**
	 * Node shapes are stored in tree-local coordinates; each is moved by the tree's bounds origin,
	 * drawn into the buffer's Graphics and added hidden.
	 */
	protected void addTreeShapes() {

		if (m_tree != null) {
			Vector shapes = m_tree.getShapes();
			Rectangle treeBounds = m_tree.getBounds();
			int offsetX = treeBounds.x;
			int offsetY = treeBounds.y;
			for (int index = 0; index < shapes.size(); index++) {
				BaseShape shape = (BaseShape) (shapes.elementAt(index));
				shape.setGraphics(m_g);
				shape.setVisible(false);
				shape.translate(offsetX, offsetY);
				addShape(shape);
			}
		}
	}

	public void selectAll() {
		selectAll(1);
	}

	/**
	 * Mode 0 deselects all, 1 selects all and makes the front shape current, -1 inverts each shape
	 * and keeps the last selected one as current; any other mode acts like 0 because sel stays
	 * false.
	 */
	public void selectAll(int mode) {
		boolean sel = false;

		switch (mode) {

			case 0: // de-select all
				sel = false;
				break;

			case 1: // select all
				sel = true;
				break;

			case -1: // reverse selection
				m_selectedShape = null;
				for (int index = 0; index < m_shapes.size(); index++) {

					ShapeImpl shape = m_shapes.shapeAt(index);
					shape.setSelected(!shape.isSelected());

					if (shape.isSelected()) {
						m_selectedShape = shape;
					}
				}
				return;
		}

		for (int index = 0; index < m_shapes.size(); index++) {
			m_shapes.shapeAt(index).setSelected(sel);
		}
		if (sel == true) {
			m_selectedShape = m_shapes.front();
		}
		else {
			m_selectedShape = null; // reset
		}
	}

	public void removeShape() {
		if (m_selectedShape != null) {
			m_shapes.removeElement(m_selectedShape);
			m_selectedShape = null;
		}
	}

	protected void removeShape(ShapeImpl shape) {
		if (shape != null) {
			m_shapes.removeElement(shape);
		}
	}

	public final ShapeImpl selectedShape() {
		return m_selectedShape;
	}

	// overide
	public void paint(Graphics g) {
		// super.paint paints the background first; the buffer is then copied unscaled at the
		// origin, so a buffer larger than the panel is clipped.
		super.paint(g);
		if (m_image != null) {
			g.drawImage(m_image, 0, 0, null);
		}
	}

	private void showPopup(Point at) {
	}

	/**
	 * Called from both press and release because AWT platforms differ in which of the two events
	 * reports the popup trigger.
	 */
	private void checkPopupTrigger(MouseEvent evt) {

		if (evt.isPopupTrigger() && evt.getClickCount() == 1) {

			Point point = evt.getPoint();
			showPopup(point);
		}
	}

	// for actionListener
	public void actionPerformed(ActionEvent e) {

		// The event source must implement CommandImpl, otherwise the cast throws
		// ClassCastException.
		CommandImpl cmd = (CommandImpl) (e.getSource());
		cmd.execute();
	}

	// MouseListener implementations
	public void mouseClicked(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * The cursor is set on the frame, not on the panel, so it must be put back when the pointer
	 * leaves.
	 */
	public void mouseExited(MouseEvent e) {

		if (m_frame != null) {
			m_frame.setCursor(m_defaultCursor);
		}
	}

	/**
	 * Records the press point as the drag start, deselects the previous shape if another one was
	 * hit, and makes the hit shape current unless it is locked. A press on a tree node starts a
	 * node drag through baseClick and startMoveNode.
	 */
	public void mousePressed(MouseEvent evt) {

		int x = evt.getPoint().x;
		int y = evt.getPoint().y;

		m_lastX = x;
		m_lastY = y;

		ShapeImpl shape = m_shapes.shapeAt(x, y);

		if (m_selectedShape != null) {
			if (m_selectedShape != shape) {
				m_selectedShape.setSelected(false);
				repaint();
			}
		}

		if (shape != null) {
			if (shape.isLocked()) {
				shape = null;
			}
			else {
				m_anchor = shape.getBounds();
				m_selectedShape = shape;
			}
		}

		// Node labels can never be current; for the tree shape, baseClick decides whether a node
		// was actually hit.
		if (m_selectedShape != null) {
			if (m_selectedShape instanceof NodeLabel) {
				m_selectedShape = null;
			}
			else if (m_selectedShape instanceof TreeShape) {

				// m_treeAnchor keeps a copy of the hit position, because m_treeAt may be replaced
				// before the release needs the TreeShape.
				m_isBaseClicked = baseClick(evt, m_selectedShape);

				m_isMovedNode = false;
				if (m_isBaseClicked) {
					m_treeAnchor = new TreeAt();
					m_treeAnchor.set(m_treeAt);
					startMoveNode(evt.isShiftDown());
				}
			}
		}

		checkPopupTrigger(evt);
	}

	/**
	 * Ends a node drag or a shape drag. A node drag erases the rubber band, moves the tree nodes
	 * to match, redraws the buffer and clears all drag state; a shape drag marks moved text and
	 * brings the shape to the front.
	 */
	public void mouseReleased(MouseEvent evt) {

		if (m_isBaseClicked) {

			if (m_nodeShape != null) {

				// Passing m_isOutlineShown as first erases the last XOR outline without drawing a
				// new one.
				moveShape(m_nodeShape, 0, 0, false, m_isOutlineShown, false);

				// Unrooted: the node goes exactly where the band ended, measured from the tree
				// shape's origin. E.g. band x 150, origin 20 and node h 100 give shiftH 130 and dh
				// 30, so every descendant also moves 30 pixels right.
				if (m_treeAt.getTree().isUnrooted()) {
					Node drgNode = m_treeAt.getTree().nodeAt(m_treeAt.at());
					TreeShape treeShape = m_treeAnchor.getTreeShape();

					int shiftH = m_nodeShape.getX() - treeShape.getBounds().x;
					int shiftV = m_nodeShape.getY() - treeShape.getBounds().y;

					int dh = shiftH - drgNode.getH();
					int dv = shiftV - drgNode.getV();

					// Screen positions are mapped back to world coordinates so that the node's H/V
					// and X/Y stay consistent.
					DPoint dp = treeShape.getDgGraphics().map2world(shiftH,
						shiftV);

					drgNode.setHV(shiftH, shiftV);
					drgNode.setXY(dp.x, dp.y);

					moveChildren(drgNode, dh, dv, treeShape.getDgGraphics());

				}
				else {
					// Swap: in a vertical tree the two siblings exchange their H values and keep
					// their own V; in a horizontal tree they exchange V and keep H. Each subtree
					// moves along with its root.
					if (m_upperNode != null && m_changeNode != null) {

						if (m_changeNode != null) {
							// change orders

							TreeShape treeShape = m_treeAnchor.getTreeShape();
							int shiftH1, shiftV1, shiftH2, shiftV2;

							if (m_treeAt.getTree().isVertical()) {
								shiftH1 = m_changeNode.getH(); // change
								shiftV1 = m_dragNode.getV();
								shiftH2 = m_dragNode.getH();
								shiftV2 = m_changeNode.getV(); // change
							}
							else {
								shiftH1 = m_dragNode.getH();
								shiftV1 = m_changeNode.getV(); // change
								shiftH2 = m_changeNode.getH(); // change
								shiftV2 = m_dragNode.getV();
							}

							Node drgNode = m_dragNode;
							int dh = shiftH1 - drgNode.getH();
							int dv = shiftV1 - drgNode.getV();

							DPoint dp = treeShape.getDgGraphics().map2world(
								shiftH1, shiftV1);

							drgNode.setHV(shiftH1, shiftV1);
							drgNode.setXY(dp.x, dp.y);

							moveChildren(drgNode, dh, dv, treeShape
								.getDgGraphics());

							Node drwLine = m_changeNode;
							dh = shiftH2 - drwLine.getH();
							dv = shiftV2 - drwLine.getV();

							dp = treeShape.getDgGraphics().map2world(shiftH2,
								shiftV2);

							drwLine.setHV(shiftH2, shiftV2);
							drwLine.setXY(dp.x, dp.y);

							moveChildren(drwLine, dh, dv, treeShape
								.getDgGraphics());

						}
					}
					else {
						// A rooted drag without a swap target moves the node only along the free
						// axis: x in a vertical tree, y in a horizontal one; the other coordinate
						// keeps m_dragNode's value.
						Node drgNode = m_treeAt.getTree().nodeAt(m_treeAt.at());

						TreeShape treeShape = m_treeAnchor.getTreeShape();
													
						int shiftH, shiftV;
						if (m_treeAt.getTree().isVertical()) {
							shiftH = m_nodeShape.getX() - treeShape.getBounds().x;
							shiftV = m_dragNode.getV();
						}
						else {
							shiftH = m_dragNode.getH();
							shiftV = m_nodeShape.getY() - treeShape.getBounds().y;
						}

						int dh = shiftH - drgNode.getH();
						int dv = shiftV - drgNode.getV();

						DPoint dp = treeShape.getDgGraphics().map2world(shiftH,
							shiftV);

						drgNode.setHV(shiftH, shiftV);
						drgNode.setXY(dp.x, dp.y);

						moveChildren(drgNode, dh, dv, treeShape
							.getDgGraphics());
					}

				}

				// The buffer is redrawn from the updated nodes; this also covers any XOR marks
				// drawn straight on the panel during the drag.
				draw();
				repaint();

				// clear		
				m_nodeShape = null;
				m_upperNode = null;
				m_dragNode = null;
				m_changeNode = null;
				m_childList.clear();

			}
			// Reset even when no band existed, so a later drag cannot fall into the node path by
			// mistake.
			m_isBaseClicked = false;

		}
		else { //text
			// Tree and label shapes are not moved here; a dragged TextShape flags its node as
			// moved so the position it was given can be told apart from a laid-out one.
			if (m_selectedShape != null
				&& !(m_selectedShape instanceof TreeShape)) {
				Node node;
				if (m_selectedShape instanceof TextShape) {
					node = ((TextShape) m_selectedShape).getNode();

					if (node != null) {
						node.setMoved(true);
					}
				}
				// bringToFront
				m_shapes.bringToFront(m_selectedShape);
				m_selectedShape.setSelected(m_selectedShape.isSelected());
				draw();
				repaint();
			}

			// clear		
			m_nodeShape = null;
			m_upperNode = null;
			m_dragNode = null;
			m_changeNode = null;
			m_childList.clear();

			// Unlike the node path, the raw release point is stored here.
			m_lastX = evt.getX();
			m_lastY = evt.getY();
		}

		checkPopupTrigger(evt); // will be display popup
	}

	/**
	 * Applies the same screen shift to every descendant of node, depth first, and recomputes each
	 * one's world position from the new H/V; recursion depth equals the depth of the subtree.
	 */
	private void moveChildren(Node node, int dh, int dv, dgGraphics dgGraphics) {

		if (node == null) {
			return;
		}

		int childNum = node.getChildren().size();
		for (int idx = 0; idx < childNum; idx++) {
			// get child node
			Node child = (Node) (node.child(idx));
			if (child != null) {
				int h = child.getH() + dh;
				int v = child.getV() + dv;

				DPoint dp = dgGraphics.map2world(h, v);

				child.setHV(h, v);
				child.setXY(dp.x, dp.y);

				moveChildren(child, dh, dv, dgGraphics);
			}
		}
	}

	/**
	 * Moves the rubber band for a node drag, or the current text or scale shape otherwise. The
	 * point used for the node band is snapped or clamped by tree shape and orientation, and every
	 * offset is taken relative to m_lastX/m_lastY so moveShape can translate by increments.
	 */
	public void mouseDragged(MouseEvent evt) {

		int eventX = evt.getPoint().x;
		int eventY = evt.getPoint().y;

		// dx/dy are taken from the raw pointer and only gate the shape-drag branch against
		// one-pixel jitter.
		int dx = eventX - m_lastX;
		int dy = eventY - m_lastY;

		if (m_isBaseClicked) {

			TreeAt inode = new TreeAt();

			Point at = null;

			FontMetrics fm = getFontMetrics(m_font);

			int tiney;
			int tinex;

			// The box origin is shifted by half the larger of the font's max advance and height,
			// plus one; e.g. advance 12 and height 16 give 8, so the origin moves 9 pixels right
			// and down while the size stays the same.
			tiney = Math.max(fm.getMaxAdvance(), fm.getHeight()) / 2;
			tinex = tiney;

			Rectangle treeBox = new Rectangle(m_treeBox);
			treeBox.x += tinex + 1;
			treeBox.y += tiney + 1;

			// The pointer is passed through dgGraphics.pinRect with that box, and the result
			// replaces the event point for the rest of the node path.
			at = dgGraphics.pinRect(treeBox, evt.getPoint());

			eventX = at.x;
			eventY = at.y;

			// move it!
			Rectangle bounds = m_nodeShape.getBounds();
			bounds.x = eventX;
			bounds.y = eventY;
			
			int offsetX;
			int offsetY;
			
			// When a pin flag is set, the offset on that axis is zero, so the band never moves
			// along it.
			if (m_isPinXmove) {
				offsetX = 0;
				bounds.x = m_treeBox.x;
				bounds.width = m_treeBox.width;
			}
			else {
				offsetX = at.x - m_lastX;
			}
			if (m_isPinYmove) {
				offsetY = 0;
				bounds.y = m_treeBox.y;
				bounds.height = m_treeBox.height;
			}
			else {
				offsetY = at.y - m_lastY;
			}

			// Root of a rooted tree: the band stays on the node's own line and follows the pointer
			// only across it, x in a vertical tree and y in a horizontal one.
			if (m_upperNode == null) {
				// userd rooted tree

				m_changeNode = null; // reset
				if (!m_treeAt.getTree().isUnrooted()) {
					TreeShape tshape = m_treeAnchor.getTreeShape();
					Node node = m_treeAt.getTree().nodeAt(m_treeAt.at());
					int h = node.getH() + tshape.getBounds().x;
					int v = node.getV() + tshape.getBounds().y;

					if (m_treeAt.getTree().isVertical()) {
						h = at.x;
					}
					else {
						v = at.y;
					}

					offsetX = h - m_lastX;
					offsetY = v - m_lastY;

					eventX = h;
					eventY = v;
				}
			}
			else {
				TreeShape tshape = m_treeAnchor.getTreeShape();
				int h1 = m_upperNode.getH() + tshape.getBounds().x;
				int v1 = m_upperNode.getV() + tshape.getBounds().y;

				Node node = m_treeAt.getTree().nodeAt(m_treeAt.at());
				int h2 = node.getH() + tshape.getBounds().x;
				int v2 = node.getV() + tshape.getBounds().y;

				// Unrooted: the node swings around its parent with the branch length kept. E.g.
				// parent (100,100) and node (130,140) give r 50; a pointer at (100,200) gives an
				// angle of 90 degrees and a new end at (100,150).
				if (m_treeAt.getTree().isUnrooted()) {
					// draw line from the upper node, keeping the branch length
					double r = Math.sqrt((h2 - h1) * (h2 - h1) + (v2 - v1)
						* (v2 - v1));
					double t = Math.atan2(eventY - v1, eventX - h1);
					double a = Math.round(Math.toDegrees(t));

					double h = r * Math.cos(t);
					double v = r * Math.sin(t);

					h2 = h1 + (int) h;
					v2 = v1 + (int) v;

					// Gray XOR line from the parent to the proposed position, drawn straight on
					// the panel.
					Graphics g = getGraphics();
					g.setXORMode(getBackground());
					g.setColor(Color.gray);
					g.drawLine(h1, v1, h2, v2);
					g.setPaintMode();

					offsetX = h2 - m_lastX;
					offsetY = v2 - m_lastY;

					eventX = h2;
					eventY = v2;
				}
				else {
					// Rooted with a parent: the dragged node's own screen position is the
					// reference for both swap detection and clamping.
					h2 = m_dragNode.getH() + tshape.getBounds().x;
					v2 = m_dragNode.getV() + tshape.getBounds().y;

					// draw vertical or horizontal line
					if (m_treeAt.getTree().isVertical()) {
						int dcx;
						int dcy;
						int dcdx;

						dcx = eventX; // eventX = at.x
						dcy = v2;

						// With exactly two siblings, any move of more than DRAG_MOVE_SIZE picks
						// the other one; e.g. node x 200 and pointer x 160 differ by 40, so a swap
						// is proposed.
						if (m_childList.size() == 2) {
							dcdx = h2 - dcx;

							if (Math.abs(dcdx) > DRAG_MOVE_SIZE) {
								Node chNode1 = (Node) m_childList.get(0);
								if (chNode1 == m_dragNode) {
									m_changeNode = (Node) m_childList.get(1);
								}
								else {
									m_changeNode = chNode1;
								}
							}
							else {
								m_changeNode = null; // reset;
							}

							// A red elbow from the parent to the target's column shows the
							// proposed swap, and the band snaps to the target's x.
							if (m_changeNode != null) {
								int x2 = m_changeNode.getH() + tshape.getBounds().x;
								int y2 = m_changeNode.getV() + tshape.getBounds().y;

								Graphics g = getGraphics();

								g.setColor(Color.red);
								g.drawLine(h1, v1, x2, v1);
								g.drawLine(x2, v1, x2, v2);

								g.setPaintMode();

								dcx = x2;

							}
							else {
								Graphics g = getGraphics();
								g.setColor(Color.red);
								g.drawLine(h2, v2, dcx, dcy);

								g.setPaintMode();
							}
						}
						else {

							// With more siblings, the target is the one found under the pointer by
							// findChildNode once the pointer has left the ±DRAG_MOVE_SIZE band.
							int vertArea = DRAG_MOVE_SIZE;

							dcdx = h2 - dcx;

							if (Math.abs(dcdx) > vertArea) {
								m_changeNode = findChildNode(dcx, dcy);
							}
							else {
								m_changeNode = null; // reset;
							}

							if (m_changeNode != null) {
								int x2 = m_changeNode.getH() + tshape.getBounds().x;
								int y2 = m_changeNode.getV() + tshape.getBounds().y;

								Graphics g = getGraphics();

								g.setColor(Color.red);
								g.drawLine(h1, v1, x2, v1);
								g.drawLine(x2, v1, x2, v2);

								g.setPaintMode();

								dcx = x2;

							}
							else {
								Graphics g = getGraphics();
								g.setXORMode(getBackground());
								g.setColor(Color.red);
								g.drawLine((h2 - vertArea), v2, (h2 + vertArea),
									v2);

								g.setPaintMode();

								// Without a target the band is clamped to the node's own band;
								// e.g. node x 200 and pointer x 250 give 230.
								if (dcx < (h2 - vertArea)) {
									dcx = h2 - vertArea;
								}
								else if ((h2 + vertArea) < dcx) {
									dcx = h2 + vertArea;
								}
							}
						}

						// Offsets are measured from the last stored position, which was also
						// snapped, so the band moves exactly to dcx/dcy.
						offsetX = dcx - m_lastX;
						offsetY = dcy - m_lastY;

						eventX = dcx;
						eventY = dcy;
					}
					else {

						// Horizontal tree: the same rules with the axes exchanged, so siblings are
						// compared along y and the band stays in the node's x column.
						int dcx = h2;
						int dcy = eventY;

						if (m_childList.size() == 2) {
							int dchy = v2 - dcy;
							if (Math.abs(dchy) > DRAG_MOVE_SIZE) {
								Node chNode1 = (Node) m_childList.get(0);
								if (chNode1 == m_dragNode) {
									m_changeNode = (Node) m_childList.get(1);
								}
								else {
									m_changeNode = chNode1;
								}
							}
							else {
								m_changeNode = null; // reset;
							}

							if (m_changeNode != null) {
								int x2 = m_changeNode.getH() + tshape.getBounds().x;
								int y2 = m_changeNode.getV() + tshape.getBounds().y;

								Graphics g = getGraphics();

								g.setColor(Color.red);
								g.drawLine(h1, v1, h1, y2);
								g.drawLine(h1, y2, dcx, y2);

								g.setPaintMode();

								dcy = y2;

							}
							else {
								Graphics g = getGraphics();
								g.setColor(Color.red);
								g.drawLine(h2, v2, dcx, dcy);

								g.setPaintMode();
							}
						}
						else {

							int vertArea = DRAG_MOVE_SIZE;

							int dchy = v2 - dcy;
							if (Math.abs(dchy) > vertArea) {
								m_changeNode = findChildNode(dcx, dcy);
							}
							else {
								m_changeNode = null; // reset;
							}

							if (m_changeNode != null) {
								int x2 = m_changeNode.getH() + tshape.getBounds().x;
								int y2 = m_changeNode.getV() + tshape.getBounds().y;

								Graphics g = getGraphics();

								g.setColor(Color.red);
								g.drawLine(h1, v1, h1, y2);
								g.drawLine(h1, y2, dcx, y2);

								g.setPaintMode();

								dcy = y2;

							}
							else {
								Graphics g = getGraphics();
								g.setXORMode(getBackground());
								g.setColor(Color.red);
								g.drawLine(h2, (v2 - vertArea), dcx, (v2
									+ vertArea));

								g.setPaintMode();

								if (dcy < (v2 - vertArea)) {
									dcy = v2 - vertArea;
								}
								else if ((v2 + vertArea) < dcy) {
									dcy = v2 + vertArea;
								}
							}
						}

						offsetX = dcx - m_lastX;
						offsetY = dcy - m_lastY;

						eventX = dcx;
						eventY = dcy;

					}
				}

			}

			// first is m_isOutlineShown, so the previous outline is erased before the band is
			// drawn at its new place.
			moveShape(m_nodeShape, offsetX, offsetY, true, m_isOutlineShown, false);

		}
		else if (m_selectedShape != null) {
			// other Shapes (selectedShape)
			if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {

				// The scale bar is kept at least one bar width away from the left and top edges
				// and within the panel on the right and bottom; text may move anywhere inside the
				// panel.
				Rectangle bounds = m_selectedShape.getBounds();

				if (m_selectedShape instanceof ScaleShape) {
					Point at = null;
					Rectangle box = new Rectangle(bounds.width, bounds.width,
						getSize().width - bounds.width * 2, getSize().height
							- bounds.height * 2);
					at = dgGraphics.pinRect(box, evt.getPoint());

					eventX = at.x;
					eventY = at.y;

					int offsetX = eventX - m_lastX;
					int offsetY = eventY - m_lastY;
					moveShape(m_selectedShape, offsetX, offsetY, true, m_isOutlineShown, false);

				}
				else if (m_selectedShape instanceof TextShape) {

					Point at = null;
					Rectangle box = new Rectangle(0, 0, getSize().width,
						getSize().height);
					at = dgGraphics.pinRect(box, evt.getPoint());

					eventX = at.x;
					eventY = at.y;

					int offsetX = eventX - m_lastX;
					int offsetY = eventY - m_lastY;
					
					moveShape(m_selectedShape, offsetX, offsetY, true, m_isOutlineShown, false);

				}
				else if (m_selectedShape instanceof TreeShape
					|| m_selectedShape instanceof NodeLabel) {

					//	nothing for TreeShape, NodeLabel
				}
			}
		}

		// The snapped or clamped point is stored instead of the raw pointer, so the next increment
		// starts where the band really is; in the shape path a move of one pixel or less is
		// dropped and not added up.
		m_lastX = eventX;
		m_lastY = eventY;
	}

	/**
	 * Returns the first sibling of the dragged node under the pointer, or null if none matches.
	 */
	private Node findChildNode(int eventX, int eventY) {

		boolean isFound = false;
		Node foundNode = null;
		TreeShape treeShape = m_treeAnchor.getTreeShape();

		Iterator iter = m_childList.iterator();

		// Only the x range of the 10x10 box matters in a vertical tree, because the box is placed
		// at the pointer's own y (and the reverse in a horizontal one). E.g. sibling h 200 and
		// tree origin 20 match pointer x values 215 to 224.
		Rectangle rect = new Rectangle(0, 0, 10, 10);

		if (m_treeAt.getTree().isVertical()) {

			while (iter.hasNext()) {

				foundNode = (Node) iter.next();
				if (foundNode == m_dragNode) {
					continue;
				}

				int cx = foundNode.getH() - 5 + treeShape.getBounds().x;
				rect.x = cx;
				rect.y = eventY;

				isFound = rect.contains(eventX, eventY);

				if (isFound) {
					break;
				}
			}

		}
		else {

			while (iter.hasNext()) {

				foundNode = (Node) iter.next();
				if (foundNode == m_dragNode) {
					continue;
				}

				int cy = foundNode.getV() - 5 + treeShape.getBounds().y;
				rect.x = eventX;
				rect.y = cy;

				isFound = rect.contains(eventX, eventY);

				if (isFound) {
					break;
				}
			}
		}
		// foundNode still holds the last sibling tried when nothing matched, so isFound decides
		// the result.
		if (isFound) {
			return foundNode;
		}
		else {
			return null;
		}
	}

	/**
	 * Shows the hand cursor over any shape except the root node of an unrooted tree, matching what
	 * a press can grab.
	 */
	public void mouseMoved(MouseEvent evt) {

		if (m_frame != null) {
			ShapeImpl shape = m_shapes.shapeAt(evt.getX(), evt.getY());

			if (isOnShape(evt, shape)) {
				m_frame.setCursor(m_curCursor);
			}
			else {
				m_frame.setCursor(m_defaultCursor);
			}
		}
	}

	/**
	 * Finds the tree node under the press and prepares the drag state: the root of a rooted tree
	 * is dragged with no parent, the root of an unrooted tree is ignored, and any other node gets
	 * its parent and sibling list. Returns whether a node was grabbed.
	 */
	protected boolean baseClick(MouseEvent evt, ShapeImpl shape) {

		if (shape != null) {
			Point at = new Point();
			if (shape instanceof TreeShape) {
				at.x = evt.getPoint().x;
				at.y = evt.getPoint().y;
			}
			else if (shape instanceof NodeLabel) {
				NodeLabel nodeLabel = (NodeLabel) shape;

				Node node = nodeLabel.getNode();

				Rectangle bounds = m_tree.getDrawer().getBounds();
				int dx = evt.getPoint().x - bounds.x;
				int dy = evt.getPoint().y - bounds.y;
				at.x = (int) node.getX();
				at.y = m_image.getHeight() - (int) node.getY();
			}

			// IsTreeNodeAt fills tAt with the tree and node index of the first shape that passes
			// the test.
			TreeAt tAt = new TreeAt();
			IsTreeNodeAt test = new IsTreeNodeAt(at, tAt);
			// find first Shape at event point
			shape = m_shapes.firstShapeThat(test);

			if (shape != null) { // in baseShape area

				Node node = tAt.getTree().nodeAt(tAt.at());
				// A node with no back link is taken as the root.
				if (node.getBack() == null) { // i.e. root node => baseShape

					if (tAt.getTree().isUnrooted()) {
						shape = null; // ignore baseshape for unrotted tree
					}
					else {
						// rooted tree = baseshape 
						m_treeAt = tAt;
						m_treeAt.getTreeShape().setGraphics(getGraphics());
						m_treeAt.getTreeShape().selectNode(m_treeAt.at(), true);

						m_upperNode = null;
						m_dragNode = m_treeAt.getTree().nodeAt(m_treeAt.at());
					}
				}
				else {

					// m_upperNode must be set before getChildList, whose recursive walk compares
					// against that field.
					m_upperNode = tAt.getTree().findUpper(node);
					m_treeAt = tAt;
					m_treeAt.getTreeShape().setGraphics(getGraphics());
					m_treeAt.getTreeShape().selectNode(m_treeAt.at(), true);

					//get child list
					m_childList = getChildList(m_upperNode, node);

					m_dragNode = m_treeAt.getTree().nodeAt(m_treeAt.at());
				}
			}
		}
		// True only when a node was actually grabbed; a press on the root of an unrooted tree
		// returns false.
		return shape != null;
	}

	/**
	 * Collects the children of upperNode, leaving out the subtree below the selected node; returns
	 * null instead of an empty list.
	 */
	private ArrayList getChildList(Node upperNode, Node node) {
		ArrayList list = new ArrayList();

		getChildList(upperNode, upperNode, node, list);
		if (list.isEmpty()) {
			list = null;
		}
		else {
			Node up_node = null;
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				up_node = (Node) iter.next();
				up_node = m_treeAt.getTree().findUpper(up_node);
			}
		}
		return list;
	}

	/**
	 * Recursive walk over the ring of child slots: for an internal node, getNext steps around the
	 * ring until it returns to the node or hits null, and each slot's getBack is a child. Nodes
	 * whose parent is m_upperNode and whose getOrder differs from it are added.
	 */
	private void getChildList(Node node, Node upper, Node selectedNode,
		ArrayList childList) {
		// Stops on null and below the selected node, so its own descendants are never collected.
		if (node == null || upper == selectedNode) {
			return;
		}

		if (m_upperNode != null) {
			if (node.getOrder() != m_upperNode.getOrder()) {
				Node upNode = m_treeAt.getTree().findUpper(node);
				if (m_upperNode == upNode) {
					childList.add(node);
				}
			}
		}

		if (!node.isTip()) {
			Node next = node.getNext();
			while (next != null && next != node) {
				getChildList(next.getBack(), node, selectedNode, childList);
				next = next.getNext();
			}
		}
	}
	
	
	/**
	 * Hit test used by mouseMoved for the cursor: every non-tree shape counts, and a tree shape
	 * counts only where a node other than an unrooted root lies under the pointer.
	 */
	protected boolean isOnShape(MouseEvent evt, ShapeImpl shape) {

		if (shape != null && (shape instanceof TreeShape)) {
			TreeAt at = new TreeAt();
			IsTreeNodeAt test = new IsTreeNodeAt(evt.getPoint(), at);
			// find first Shape at event point
			shape = m_shapes.firstShapeThat(test);

			if (shape != null) { // in baseShape area
				// base or middle node
				Node node = at.getTree().nodeAt(at.at());
				// unrooted base node
				if (node.getBack() == null && at.getTree().isUnrooted()) {
					shape = null; // node on base ignored
				}
			}
		}

		return shape != null;
	}

	/**
	 * Stores the grown tree bounds as drag limits and draws the initial rubber band around the
	 * node's screen position. E.g. tree origin (20,30) and node (100,50) give a 1x1 rectangle at
	 * (120,80) that grows to (116,72) with size 9x17.
	 */
	protected void startMoveNode(boolean temp) {

		m_isPinYmove = false;
		m_isPinXmove = false;

		Node node = m_treeAt.getTree().nodeAt(m_treeAt.at());

		// The grow below also enlarges m_treeBox itself, by one pixel on each side.
		m_treeBox = m_treeAt.getTreeShape().getBounds();
		Rectangle treeBox = new Rectangle(m_treeBox.x, m_treeBox.y, 1, 1);

		m_treeBox.grow(1, 1);

		// draw base rectangle
		if (m_treeAt.getTree().isUnrooted()) {
			// create baseshape
			treeBox.translate(node.getH(), node.getV());
			treeBox.grow(4, 8);
			m_nodeShape = new BaseShape(treeBox);
			moveShape(m_nodeShape, 0, 0, true, m_isOutlineShown, false);

		}
		else {
			if (!m_treeAt.getTree().isUnrooted()) {
				treeBox.translate(node.getH(), node.getV());
				treeBox.grow(4, 8);
				m_nodeShape = new BaseShape(treeBox);
				moveShape(m_nodeShape, 0, 0, true, m_isOutlineShown, false);
			}
		}

	}

	protected final void moveShape(ShapeImpl shape, Point at, boolean single,
		boolean first, boolean isColor) {
		moveShape(shape, at.x, at.y, single, first, isColor);
	}

	/**
	 * Draws in XOR mode straight on the panel, so drawing a shape twice in the same place erases
	 * it. With first the previous image is erased (filled or outline, as m_isFillShown says); with
	 * single the shape is moved by the offsets and drawn again, and the flags record what is now
	 * visible.
	 */
	protected void moveShape(ShapeImpl shape, int eventX, int eventY,
		boolean single, boolean first, boolean isColor) {
		if (shape == null || shape.isLocked()) {
			return;
		}

		Graphics g = getGraphics();
		g.setXORMode(getBackground());
		shape.setGraphics(g);

		// erase
		if (first) {
			if (m_isFillShown) {
				shape.draw();
			}
			else {
				shape.drawOutline();
			}
			m_isOutlineShown = false;
			m_isFillShown = false;
		}

		// redraw
		if (single) {
			m_isFillShown = isColor;
			if (eventX != 0 || eventY != 0) {
				shape.translate(eventX, eventY);
			}
			if (m_isFillShown) {
				shape.draw();
			}
			else {
				shape.drawOutline();
			}
			m_isOutlineShown = true;
		}

		g.setPaintMode();
	}

	/**
	 * Stretches the whole buffer over the imageable area, placed by splitting the unused page
	 * width and height evenly; e.g. a 612-wide page with a 468-wide imageable area starts at x 72.
	 * Book asks for the single page appended in print(PageFormat), so PAGE_EXISTS is returned for
	 * it.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		BufferedImage pImage = null;
		pImage = m_image;
		double magX = pf.getImageableWidth() / pImage.getWidth();
		double magY = pf.getImageableHeight() / pImage.getHeight();

		double imagX = (pf.getWidth() - pf.getImageableWidth()) / 2.0;
		double imagY = (pf.getHeight() - pf.getImageableHeight()) / 2.0;
		if (magX < 1.0 || magY < 1.0) {
			m_isMagnify = true;
		}

		m_magX = (magX < 1.0) ? magX : 1.0;
		m_magY = (magY < 1.0) ? magY : 1.0;
		g.drawImage(pImage, (int) imagX, (int) imagY, (int) pf
			.getImageableWidth(), (int) pf.getImageableHeight(), null);

		m_isMagnify = false;

		return PAGE_EXISTS;
	}

	public void print(PageFormat pf) throws Exception {
		// only one page
		Book book = new java.awt.print.Book();
		// One page, rendered by this panel's print method with the given format.
		book.append(this, pf, 1);
		PrinterJob myPrJob = PrinterJob.getPrinterJob();
		myPrJob.setPageable(book);
		myPrJob.print();
	}

	/**
	 * Writes the shapes as vector drawing into a PDF whose page is the PageFormat size with no
	 * margins. The magnification is the page-to-buffer ratio capped at 1.0; e.g. a 1000-pixel-wide
	 * buffer on a 612-point page gives 0.612. On failure the temporary image fields are cleared
	 * and the exception is rethrown.
	 */
	public void writePdf(String pdfFilePath, PageFormat pf) throws Exception {

		m_pdfImage = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		m_pdfG = m_pdfImage.getGraphics();

		try {
			// m_image must exist here, meaning initDraw or changeWindowSize has run, or the
			// division throws.
			double magX = pf.getWidth() / m_image.getWidth();
			double magY = pf.getHeight() / m_image.getHeight();
			if (magX < 1.0 || magY < 1.0) {
				m_isMagnify = true;
			}
			m_magX = (magX < 1.0) ? magX : 1.0;
			m_magY = (magY < 1.0) ? magY : 1.0;

			com.lowagie.text.Rectangle rect = new com.lowagie.text.Rectangle(
				0.0f, 0.0f, (float) pf.getWidth(), (float) pf.getHeight());

			Document pdfDOc = new Document(rect, 0.0f, 0.0f, 0.0f, 0.0f);

			pdfDOc.addTitle("");
			pdfDOc.addAuthor("Phylogenetic Window " + CommonProcess.getVersion());

			PdfWriter writer = PdfWriter
				.getInstance(pdfDOc, new FileOutputStream(pdfFilePath));

			pdfDOc.open();

			PdfContentByte cb = writer.getDirectContent();

			// drawTree draws through this Graphics2D from the PDF library straight into the page
			// content; disposing it before close completes the drawing.
			Graphics2D c2 = cb.createGraphics((float) pf.getWidth(),
				(float) pf.getHeight());

			c2.setFont(m_font);

			m_pdfG.setColor(Color.white);
			m_pdfG.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());

			drawTree(c2);
			c2.dispose();

			pdfDOc.close();

			m_pdfImage = null;
			m_pdfG = null;

			m_isMagnify = false;
		}
		catch (Exception ioe) {
			// Magnification is left as it was set before the failure; only the temporary image
			// fields are cleared.
			m_pdfImage = null;
			m_pdfG = null;
			throw ioe;
		}
	}

}
