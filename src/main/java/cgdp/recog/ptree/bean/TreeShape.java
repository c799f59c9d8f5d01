/*
 * Renders a linked tree onto an AWT component and handles selection highlighting and swapping of
 * sibling subtrees. CalcTree computes the layout; setShapeRect then loads the tree's extents into
 * the dgGraphics mapper, refreshes bounds and calls relocate to turn each node's x,y data position
 * into h,v port pixels. drawShape starts at the root and recurses through drawNodes, which draws
 * each branch, then drawNode for its label and leaf symbol. Nodes form rings: getNext() steps
 * around the ring at one node and getBack() crosses the branch to the linked node. canMoveNode and
 * findSwapNode record a MoveNode that moveNode uses to relink back pointers.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.NodeStyleImpl;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

public class TreeShape extends BaseShape implements NodeStyleImpl {
    /**
     * Pixel offset added to the component's bounds origin in the constructor, so drawing starts 50
     * pixels right of and below that corner.
     */
    public static int OFF_X = 50;
    public static int OFF_Y = 50;

    protected Tree m_tree;
    protected Node m_root;
    protected NodeVector m_nodes;
    protected TreeStyles m_treeStyles;
    protected TextStyle m_ncStyle;
    protected Vector m_textStyles;
    protected Plotter m_plotter;
    /**
     * Index of the text style that setStyle last loaded; drawShape resets it to -1 so the first
     * node always loads its font.
     */
    protected int m_lastSt;
    protected int m_nodeNum;
    /**
     * Half the width of a character cell, half the font ascent, and the descent; these position
     * labels and size highlight boxes.
     */
    protected int m_cWide, m_cHigh, m_cDescent;
    protected int m_minDepth;
    protected int m_maxDepth;
    /**
     * While true, drawShape calls relocate before drawing; relocate clears it.
     */
    protected boolean m_isNeedToLocate = true;
    protected boolean m_isNeedVisible = true;

    /**
     * Far end of the root stem, taken from the tree; drawNodes uses it as the y value in vertical
     * layouts and as the x value otherwise.
     */
    protected double m_rooty;
    protected Component m_comp;
    protected CalcTree m_calc;
    /**
     * When non-null, nodes whose box (grown by a 25-pixel panning margin) misses this rectangle
     * are skipped or marked hidden; when null, every node is shown.
     */
    protected Rectangle m_visibleRect;
    protected ScaleShape m_scalebar;
    /**
     * Side of the leaf symbol box; setStyle sets it to half of max(max advance, font height), e.g.
     * advance 14 and height 12 give 7.
     */
    protected int m_boxWidth = 5;
    protected NumberFormat m_decform;

    // line end points of the branch currently being drawn
    double x1, x2, y1, y2;

    /**
     * Swap recorded by canMoveNode or findSwapNode and applied by moveNode.
     */
    protected MoveNode m_moveNode;

    /**
     * The shape takes the component's bounds and Graphics; setShapeRect runs last because it reads
     * the tree's root and extents, so m_tree and m_calc must already be assigned.
     */
    public TreeShape(Component comp, Tree T, CalcTree calc) {
        super(comp.getBounds());

        m_comp = comp;
        setGraphics(m_comp.getGraphics());
        m_calc = calc;

        m_tree = T;
        m_textStyles = m_tree.getTextStyles();
        m_treeStyles = m_tree.getStyles();
        m_nodes = m_tree.getNodes();
        m_g = comp.getGraphics();
        m_plotter = new Plotter(m_g, m_dg);
        m_ncStyle = new TextStyle();

        m_decform = new DecimalFormat();
        m_decform.setMaximumFractionDigits(5);

        move(m_rect.x + OFF_X, m_rect.y + OFF_Y);
        setShapeRect();
    }

    /**
     * The copy gets its own cloned tree, whose drawer is pointed at the copy, and its styles,
     * nodes and root are rebound to that clone; a fresh CalcTree is run on the cloned tree. The
     * second setTreeStyles call replaces the first with a copy of this shape's styles.
     */
    public Object clone() {
        TreeShape t = (TreeShape) super.clone();

        t.setTree((Tree) m_tree.clone());
        t.getTree().setDrawer(t);
        t.setTextStyles(t.getTree().getTextStyles());

        t.setTreeStyles(t.getTree().getStyles());
        t.setNodes(t.m_tree.getNodes());
        t.setRoot(t.m_tree.getRoot());
        t.setNcStyle((TextStyle) m_ncStyle.clone());
        t.setTreeStyles(new TreeStyles(m_treeStyles));
        t.setGraphics(new dgGraphics(m_g));
        t.setPlotter(new Plotter(t.getGraphics(), t.getDgGraphics()));

        CalcTree ct = new CalcTree(t.m_tree, m_comp);
        ct.doCalc();
        t.setCalcTree(ct);

        return t;
    }

    public Graphics getGraphics() {
        return m_g;
    }

    public dgGraphics getDgGraphics() {
        return m_dg;
    }

    public final Tree getTree() {
        return m_tree;
    }

    public final void setTree(Tree T) {
        m_tree = T;
    }

    public void setTextStyles(Vector v) {
        m_textStyles = v;
    }

    public void setTreeStyles(TreeStyles ts) {
        m_treeStyles = ts;
    }

    public void setNodes(NodeVector nv) {
        m_nodes = nv;
    }

    public void setRoot(Node r) {
        m_root = r;
    }

    public void setNcStyle(TextStyle s) {
        m_ncStyle = s;
    }

    public void setPlotter(Plotter p) {
        m_plotter = p;
    }

    public void setCalcTree(CalcTree ct) {
        m_calc = ct;
    }

    public void setScalebar(ScaleShape scale) {
        m_scalebar = scale;
    }

    public final NodeStyle getNodeStyle() {
        return m_tree.getNodeStyle();
    }

    /**
     * Clears the tree and reruns the full layout; setShapeRect then reads the new extents.
     */
    public void recalcTree() {
        m_tree.clear();
        m_calc.doCalc();
        //underlying tree has new x,y coords,
        //visibility, etc.
        setShapeRect();
    }

    /**
     * Only rescales the existing layout, then refreshes the mapper and node positions.
     */
    public void rescaleTree() {
        m_calc.doScale();
        setShapeRect();
    }

    public boolean contains(int x, int y) {
        return m_rect.contains(x, y);
    }

    public void setBounds(int x, int y, int w, int h) {
        // Only a change of width or height triggers a full recalculation; a pure move just moves
        // the bounds.
        boolean resized = (m_rect.width != w || m_rect.height != h);
        super.setBounds(x, y, w, h);
        if (resized)
            recalcTree();
    }

    /**
     * After the base update, shapes held by the tree are shifted from the old bounds to the new
     * ones, provided an old rectangle was recorded.
     */
    public void updateBounds() {
        super.updateBounds();
        if (m_oldRect != null) {
            m_tree.moveShapes(m_oldRect, getBounds());
        }
    }

    /**
     * Maps a data point to port pixels and either draws a line to it or only moves the pen there.
     */
    protected void plot(Node np, boolean draw, double x, double y) {
        Point p = m_dg.map2port(x, y);
        if (draw) {
            m_dg.lineto(p);
        } else {
            m_dg.moveto(p);
        }
    }

    /**
     * Preorder walk: p is the node and q its parent; drawShape passes the root as its own parent.
     * With a visible rectangle, a node is drawn only when the box spanning it, its parent and its
     * ring successor, grown by 25, intersects that rectangle. If the box misses, the subtree below
     * p is not visited.
     */
    protected void drawNodes(Node p, Node q) {
        if (p == null || !m_tree.isVisible(p)) return;
        if (m_visibleRect != null && p.isHideTree()) return;
        boolean doit = true;
        Node s;
        if (m_visibleRect != null) {
            Rectangle nodebox = new Rectangle(p.getH(), p.getV());
            if (q != null)
                nodebox = nodebox.union(new Rectangle(q.getH(), q.getV()));

            if (!p.isTip() && p.getNext() != null) {
                s = p.getNext();
                nodebox = nodebox.union(new Rectangle(s.getH(), s.getV()));
            }

            nodebox.grow(25, 25); //add margin for panning

            doit = nodebox.intersects(m_visibleRect);
        }


        if (doit) {
            x2 = p.getX();
            y2 = p.getY();

            setStyle(p);

            if (!m_color.equals(m_ncStyle.getColor())) {
                m_g.setColor(m_ncStyle.getColor());
            }

            if (!p.equals(m_root)) {
                if (q == null) {
                    x1 = x2;
                    y1 = y2;
                } else {
                    x1 = q.getX();
                    y1 = q.getY();
                }
                plot(q, false, x1, y1);

                // Style 0 draws a corner through (x2,y1), style 1 through (x1,y2), style 2 a
                // straight line. Example: parent (0,0), child (3,2): style 0 goes to (3,0) then
                // (3,2); style 1 goes to (0,2) then (3,2).
                switch (m_treeStyles.getStyle()) {
                    case 0:
                        plot(null, true, x2, y1);
                        plot(p, true, x2, y2);
                        break;
                    case 1:
                        plot(null, true, x1, y2);
                        plot(p, true, x2, y2);
                        break;
                    case 2:
                        plot(p, true, x2, y2);
                        break;
                }
                drawNode(p);
                drawNodeLength(p, x1, y1, x2, y2);
            } else {  //root node
                // The root gets a stem from m_rooty only in rooted trees; an unrooted root draws
                // no branch, label or symbol here.
                if (!m_tree.isUnrooted()) {
                    if (m_treeStyles.isVertical()) {
                        x1 = p.getX();
                        y1 = m_rooty;
                    } else {
                        x1 = m_rooty;
                        y1 = p.getY();
                    }
                    plot(q, false, x1, y1);
                    plot(p, true, x2, y2);
                    drawNode(p);
                    drawNodeLength(p, x1, y1, x2, y2);
                }
            }

            // Restores the shape's own colour after a node drawn in its text style colour.
            if (!m_color.equals(m_ncStyle.getColor())) {
                m_g.setColor(m_color);
            }

            // Walks the ring from p.getNext() until it returns to p, recursing into the node
            // across each member's back link with p as parent.
            if (!p.isTip()) {
                s = p.getNext();
                while (s != null && s != p) {
                    drawNodes(s.getBack(), p);
                    s = s.getNext();
                }
            }
        }
    }

    /**
     * Fonts and metrics are reloaded only when the node's text style index differs from the last
     * one; otherwise the node only gets string widths if it still needs them. With no text styles,
     * the current style's font is kept.
     */
    protected void setStyle(Node np) {
        FontMetrics f;
        if (m_lastSt != np.getNodeStyle().getTextStyle()) {
            m_lastSt = np.getNodeStyle().getTextStyle();
            if (0 < m_textStyles.size())
                m_ncStyle = (TextStyle) m_textStyles.elementAt(m_lastSt);
            m_g.setFont(m_ncStyle.getFont());
            f = m_g.getFontMetrics();
            // E.g. a 'G' 8 pixels wide gives a half cell of (8+2)/2 = 5.
            m_cWide = (f.charWidth('G') + 2) / 2;
            m_cHigh = (f.getAscent()) / 2;
            m_cDescent = f.getDescent();
            m_boxWidth = Math.max(f.getMaxAdvance(), f.getHeight()) / 2;
            np.setStringWidths(f);
        } else if (np.isNeedStringWidths()) {
            np.setStringWidths(m_g.getFontMetrics());
        }
    }

    protected final void drawLabel(String s, int offset, double x, double y) {
        drawLabel(s, offset, x, y, 0, 0);
    }

    // x,y are user (data) coordinates; m_dg.map2port translates
    // them to the port coordinate system used with Graphics.
    // Labels are drawn relative to x,y, shifted by offX/offY.
    protected void drawLabel(String s, int offset, double x, double y,
                             int offX, int offY) {
        Point p = m_dg.map2port(x, y);

        // Vertical layouts centre the label on the point using length × m_cWide as its width, or
        // half the given offset when nonzero; "abcd" with m_cWide 5 shifts left by 10. Horizontal
        // layouts move one half cell right and one descent down.
        if (m_treeStyles.isVertical()) {
            if (offset == 0) {
                p.x -= (s.length() * m_cWide) / 2;
            } else {
                p.x -= offset / 2;
            }
        } else {
            p.y += m_cDescent;
            p.x += m_cWide;
        }
        p.x += offX;
        p.y += offY;

        m_dg.moveto(p);
        m_dg.drawString(s);
    }

    /**
     * Circle and box are both drawn when both flags are set, outlined or filled by the outline
     * flag. The symbol sits at hr's corner plus the port offset, half of hr's size and 2 pixels,
     * and is 4 pixels smaller than hr; a 7×8 hr gives 3×4.
     */
    protected void drawLeafSymbol(Node np, Rectangle hr) {

        final int DOFF = 4;
        final int xpos = hr.x + m_dg.offsetX() + hr.width / 2 + (DOFF / 2);
        final int ypos = hr.y + m_dg.offsetY() + hr.height / 2 + (DOFF / 2);

        if (np.getNodeStyle().isDoCircle()) {
            if (np.getNodeStyle().isDoOutline()) {
                m_g.drawOval(xpos, ypos,
                        hr.width - DOFF, hr.height - DOFF);
            } else {
                m_g.fillOval(xpos, ypos,
                        hr.width - DOFF, hr.height - DOFF);
            }
        }
        if (np.getNodeStyle().isDoBox()) {
            if (np.getNodeStyle().isDoOutline()) {
                m_g.drawRect(xpos, ypos,
                        hr.width - DOFF, hr.height - DOFF);
            } else {
                m_g.fillRect(xpos, ypos,
                        hr.width - DOFF, hr.height - DOFF);
            }
        }
    }

    /**
     * The text is the user length with at most five fraction digits (0.1234567 becomes "0.12346"),
     * plus the bootstrap value in brackets when one is set. It sits 10 data units right of the
     * branch midpoint. Its y is the midpoint for unrooted trees, otherwise the child's y plus half
     * the font height. It is then centred by its estimated width.
     */
    protected void drawNodeLength(Node np, double x1, double y1, double x2, double y2) {
        if (np.getNodeStyle().isShowLength()) {
            double cx, cy;
            double length = np.getUserLength();
            String s = m_decform.format(length);
            if (!Node.isNoValue(np.getBootstrapValue())) {
                s += "[" + np.getBootstrapValue() + "]";
            }
            cx = ((x2 + x1) / 2.0) + 10.0;

            if (m_tree.isUnrooted()) {
                cy = ((y2 + y1) / 2.0);
            } else {
                cy = y2 + (m_dg.getGraphics().getFontMetrics().getHeight()) / 2.0;
            }
            Point p = m_dg.map2port(cx, cy);
            p.x -= (s.length() * m_cWide) / 2;

            if (m_treeStyles.isVertical()) {
                p.y += m_cDescent;
            }
            m_dg.moveto(p);
            m_dg.drawString(s);
        }
    }

    /**
     * hr is an m_boxWidth by m_boxWidth+1 box whose lower-right corner is at the node's h,v
     * position. For labels, a moved node redraws its text shape as placed. A NodeLabel is drawn at
     * the node, and its text shape is fitted to the label's bounds raised by m_cHigh. Other labels
     * draw themselves. Otherwise node numbers are drawn if enabled, counting in draw order.
     */
    protected void drawNode(Node np) {
        setStyle(np);
        m_dg.moveto(np.getH(), np.getV());

        Rectangle hr = new Rectangle(np.getH() - m_boxWidth,
                np.getV() - m_boxWidth,
                m_boxWidth,
                m_boxWidth + 1);

        if (!np.getNodeStyle().isNoLabel()) {
            int xOff = 0;
            String s;
            if (np.isMoved() && np.getTextShape() instanceof TextShape) {
                TextShape ts = np.getTextShape();
                ts.setGraphics(m_g);
                ts.drawShape();
            } else if (np.getLabel() instanceof NodeLabel) {
                NodeLabel nl = np.getLabel();
                s = nl.getText();

                drawLabel(s, xOff, np.getX(), np.getY());
                nl.setGraphics(m_g);
                nl.move(m_dg.atX()+m_dg.offsetX(), m_dg.atY()+m_dg.offsetY() - m_cHigh);
                Rectangle r = nl.getBounds();
                r.y -= m_cHigh;
                TextShape ts = np.getTextShape();
                ts.setBounds(r.x, r.y, r.width, r.height);

                ts.setGraphics(m_g);
                ts.setExtent();
                ts.drawShape();
            } else if (np.getLabel() != null) {
                np.getLabel().setGraphics(m_g);
                np.getLabel().drawShape();
            } else if (m_treeStyles.isPlotNodeNum()) {
                m_nodeNum++;
                s = Integer.toString(m_nodeNum);
                drawLabel(s, 0, np.getX(), np.getY());
            }
        }

        drawLeafSymbol(np, hr);

        // Returns the pen to the node so later moves start from there.
        m_dg.moveto(np.getH(), np.getV());
    }

    /**
     * Repaints or clears the highlight of every currently selected node.
     */
    public void highlightNodes(boolean doclear, boolean dopaint) {
        final int size = m_nodes.size();
        for (int i = 0; i < size; i++) {
            if (m_nodes.nodeAt(i).isSelect()) {
                nodeOnOff(i, doclear, dopaint);
            }
        }
    }

    public final void deselect() {
        selectAll(0);
    }

    public final void selectAll() {
        selectAll(1);
    }

    // setting: -1 toggles every node, 0 deselects all, 1 selects all
    public void selectAll(int setting) {
        boolean doclear = false;
        boolean dopaint = true;
        Node np;
        switch (setting) {
            case -1:
                doclear = false;
                dopaint = true;
                break;
            case 0:
                doclear = true;
                dopaint = false;
                break;
            case 1:
                doclear = false;
                dopaint = true;
                break;
        }
        // For 0 only selected nodes change, for 1 only unselected ones, because just nodes whose
        // state equals doclear are touched. For -1 each node's own state sets doclear, so every
        // node flips. Any other value acts like 1.
        final int size = m_nodes.size();
        for (int i = 0; i < size; i++) {
            np = m_nodes.nodeAt(i);

            if (setting == -1) {
                doclear = np.isSelect();
                dopaint = !np.isSelect();
            }

            if (np.isSelect() == doclear) {
                nodeOnOff(i, doclear, dopaint);
                np.setSelect(dopaint);
            }
        }
    }

    /**
     * Adds every tip to the selection without clearing other selected nodes.
     */
    public void selectLeafs() {
        Node np;
        final int size = m_nodes.size();
        for (int i = 0; i < size; i++) {
            np = m_nodes.nodeAt(i);
            if (np.isTip()) {
                if (!np.isSelect()) {
                    nodeOnOff(i, false, true);
                    np.setSelect(true);
                }
            }
        }
    }

    /**
     * Picking an unselected node without complement clears the rest first; in every case the
     * node's own state then flips and its highlight follows.
     */
    public void selectNode(int i, boolean complement) {
        Node np = m_nodes.nodeAt(i);
        if (!np.isSelect()) {
            if (!complement) {
                deselect();
            }
        }
        np.setSelect(!np.isSelect());
        if (np.isSelect()) {
            nodeOnOff(i, false, true);
        } else {
            nodeOnOff(i, true, false);
        }
    }

    /**
     * Any nonzero argument counts as true.
     */
    public void highlight(int less, int more) {
        super.highlight(less, more);
        highlightNodes(((less != 0) ? true : false),
                (((more != 0) ? true : false)));
    }

    /**
     * The highlight box is a 1×1 rectangle at the node grown by m_cWide and m_cHigh per side; 5
     * and 6 give an 11×13 box.
     */
    protected void nodeOnOff(int i, boolean doclear, boolean dopaint) {

        Node np = m_nodes.nodeAt(i);

        Rectangle r = new Rectangle(np.getH(), np.getV(), 1, 1);
        r.grow(m_cWide, m_cHigh);
        highlightOnOff(r, doclear, dopaint);
    }

    /**
     * Walks the ring holding source's back node until it finds a member whose back is the target,
     * returns to the start, or hits null. The swap is recorded only when such a member exists and
     * source and its back point at each other. A source without a back link yields false.
     */
    public boolean canMoveNode(int source, int destination) {
        if (source == destination)
            return false;

        Node sourceNode = m_nodes.nodeAt(source);
        Node targetNode = m_nodes.nodeAt(destination);
        if (sourceNode == null || targetNode == null)
            return false;

        Node backSource = sourceNode.getBack();
        Node backTarget = backSource;
        while (backTarget != null) {
            backTarget = backTarget.getNext();
            if (backTarget == null || backTarget == backSource ||
                    targetNode == backTarget.getBack()) {
                break;
            }
        }

        if (null != backTarget && backSource.getBack() == sourceNode &&
                backTarget.getBack() == targetNode) {
            m_moveNode = new MoveNode(sourceNode, targetNode,
                    backSource, backTarget);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Chooses the node across the ring member after source's back node, i.e. the next sibling. It
     * records that swap and returns the sibling's order. It returns -1 when any link is missing or
     * source's back link is not mutual.
     */
    public int findSwapNode(int sourceIndex) {
        Node sourceNode = m_nodes.nodeAt(sourceIndex);
        Node backOfSource = null;
        Node nextNode = null;
        Node nextNodeBack = null;

        if (sourceNode == null)
            return -1;

        backOfSource = sourceNode.getBack();
        if (backOfSource == null)
            return -1;
        if (backOfSource.getBack() != sourceNode)
            return -1;

        nextNode = backOfSource.getNext();
        if (nextNode == null)
            return -1;

        nextNodeBack = nextNode.getBack();
        if (nextNodeBack == null)
            return -1;

        m_moveNode = new MoveNode(sourceNode, nextNodeBack,
                backOfSource, nextNode);


        return nextNodeBack.getOrder();
    }

    /**
     * canMoveNode rewrites m_moveNode first, so a swap found by findSwapNode is replaced here. The
     * four setBack calls cross-link both pairs, so source and target trade places in the ring.
     */
    public boolean moveNode(int source, int destination) {
        if (canMoveNode(source, destination)) {
            m_moveNode.getBackSource().setBack(m_moveNode.getTarget());
            m_moveNode.getTarget().setBack(m_moveNode.getBackSource());
            m_moveNode.getBackTarget().setBack(m_moveNode.getSource());
            m_moveNode.getSource().setBack(m_moveNode.getBackTarget());
            return true;
        }
        return false;
    }

    protected void relocate() {
        Node p;
        final int size = m_nodes.size();
        for (int i = 0; i < size; i++) {
            p = m_nodes.nodeAt(i);
            // convert the node's x,y data coordinates into h,v
            // port coordinates and show the node again
            p.setHV(m_dg.map2port(p.getX(), p.getY()));
            p.setHideTree(false);
        }
        // Positions are now current, so drawShape skips relocation until this is set again.
        m_isNeedToLocate = false;
    }

    /**
     * First marks each node hidden when its padded box misses the visible rectangle; inner nodes
     * with no tips above always stay shown. The walk then unhides ancestors of visible nodes.
     */
    protected void locateVistree() {
        Node p;
        m_isNeedVisible = false;

        final int size = m_nodes.size();
        for (int i = 0; i < size; i++) {
            p = m_nodes.nodeAt(i);
            if (m_visibleRect == null) {
                p.setHideTree(false);
            } else if (!p.isTip() && p.getTipsAbove() == 0) {
                p.setHideTree(false);
            } else {
                Rectangle nodebox = new Rectangle(p.getH(), p.getV(), 1, 1);
                nodebox.grow(25, 25); //add margin for panning
                p.setHideTree(!nodebox.intersects(m_visibleRect));
            }
        }
        locateVistreeWalk(m_root);
    }

    /**
     * Postorder: children are settled first, so a hidden node with any visible child is shown
     * again and visibility climbs up to the root.
     */
    protected void locateVistreeWalk(Node p) {
        if (p == null) return;
        Node s;
        s = p.getNext();
        while (s != null && s != p) {
            locateVistreeWalk(s.getBack());
            s = s.getNext();
        }
        if (p.isHideTree() && p.getChildren().size() > 0) {
            final int size = p.getChildren().size();
            for (int i = 0; i < size; i++) {
                if (!p.child(i).isHideTree()) {
                    p.setHideTree(false);
                    break;
                }
            }
        }
    }

    /**
     * Stays visible when there is no visible rectangle or its h,v is still (0,0). It also stays
     * visible when it is an inner node whose successor's back is not hidden. Otherwise the
     * padded-box test decides. Returns the resulting hidden flag.
     */
    protected boolean checkVisibleSubtree(Node p) {
        if (m_visibleRect == null ||
                !(p.isTip() || (p.getNext() != null
                        && p.getNext().getBack() != null
                        && p.getNext().getBack().isHideTree()))
                || (p.getH() == 0 && p.getV() == 0)) {
            p.setHideTree(false);
        } else {
            Rectangle nodebox = new Rectangle(p.getH(), p.getV(), 1, 1);
            nodebox.grow(25, 25); //add margin for panning
            boolean doit = !nodebox.intersects(m_visibleRect);
            p.setHideTree(!nodebox.intersects(m_visibleRect));
        }
        return p.isHideTree();
    }

    public void drawShape() {
        // Resets per-draw state: half cells from 'M', m_lastSt -1 so the first node loads its
        // style, and node numbers from zero.
        m_cWide = m_cHigh = m_g.getFontMetrics().charWidth('M') / 2;
        m_lastSt = -1;
        m_nodeNum = 0;

        if (m_isNeedToLocate) relocate();

        if (!m_tree.isShapesArePinned())
            m_tree.setShapeRects(m_plotter);

        // The root is passed as its own parent so drawNodes takes the root-stem branch.
        drawNodes(m_root, m_root);
    }

    /**
     * Redraws with the cached font state and current node positions, without relocating.
     */
    public void redrawShape() {
        if (!m_tree.isShapesArePinned())
            m_tree.setShapeRects(m_plotter);

        drawNodes(m_root, m_root);
    }

    /**
     * The mapper is anchored at the tree's minimum x and maximum y with the tree's scale. After
     * the scalebar is rescaled, bounds are updated and nodes relocated. Pinning is released so the
     * next draw recomputes shape rectangles.
     */
    protected void setShapeRect() {
        m_root = m_tree.getRoot();
        m_rooty = m_tree.getRooty();
        double dx = m_tree.getTmax().x - m_tree.getTmin().x;
        double dy = m_tree.getTmax().y - m_tree.getTmin().y;

        m_dg.setGrXmin(m_tree.getTmin().x);
        m_dg.setGrYmax(m_tree.getTmax().y);
        m_dg.setDrawScale(m_tree.getScale());

        m_minDepth = m_tree.getMinDepth();
        m_maxDepth = m_tree.getMaxDepth();

        if (m_scalebar != null) {
            m_scalebar.rescaleTree();
        }
        updateBounds();
        relocate();

        m_tree.setShapesArePinned(false);
    }

    public String toString() {
        return getClass().getName() + "[" + m_tree.toString() +
                ", " + super.toString() + "]";
    }

}
