/*
 * Computes drawing coordinates for every node of a tree and fits them into a rectangle sized from
 * the component. doCalc runs init and then one layout. For rooted trees, calcTraverse gives tips
 * evenly spaced x values and internal nodes x and y from their children, with optional y
 * rescaling. For unrooted trees, getWidth, fixWidth and polartrans assign polar positions, and
 * coordXY turns them into x/y while tracking the bounds. rescale then maps the results into the
 * rectangle with margins and writes the root offset, bounds and scale back to the tree. The m_
 * fields carry bounds, heights and font metrics between these steps, and m_fm must be set (by the
 * constructor or setFontMetrics) before doCalc or doScale.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Vector;

public class CalcTree {
  public static int PIXEL_PER_STEM_UNIT = 8;

  /**
   * Lower bounds applied to the component size when init derives the drawing rectangle.
   */
  public static int MIN_WIDTH = 300;
  public static int MIN_HEIGHT = 300;

  protected FontMetrics m_fm;

  protected Tree m_tree;
  protected Vector m_nodes;
  protected Node m_root;
  protected TreeStyles m_styles;

  /**
   * m_tipx is the x given to the next tip during calcTraverse; m_firstlet and m_textlength hold
   * the measurements of the last named tip, and m_maxtextlength the widest label.
   */
  protected double m_tipx, m_firstlet, m_textlength, m_maxtextlength;
  protected double m_expand, m_expandY, m_expandX;

  protected double m_labelHeight;
  protected double m_angle, m_maxheight, m_maxyabs, m_tipspacing, m_rooty;

  protected Rectangle m_rect; //"fill" the window
  protected Component m_comp;
  protected boolean m_isUseLengths;
  protected boolean m_isUnrooted;

  /**
   * Value set by calcScalebar and returned by scalebar(), with m_scalebarPoint holding (1,
   * exponent).
   */
  protected double m_scalebar;

  protected DPoint m_scalebarPoint = new DPoint();

  protected boolean m_rotate = false;
  protected double m_labelheightUR, m_fontheight, m_labangle;
  protected double m_xx, m_yy, m_maxx, m_maxy, m_minx, m_miny, m_extrax, m_extray, m_xsize, m_ysize,
      m_xmargin, m_ymargin;

  /**
   * Font metrics are only available here if the component already has a Graphics; otherwise m_fm
   * stays null until setFontMetrics is called.
   */
  public CalcTree(Tree tree, Component comp) {
    m_comp = comp;

    m_tree = tree;

    //initialize the font metrics here.
    if (m_comp.getGraphics() != null) {
	m_fm = m_comp.getGraphics().getFontMetrics();
    }
  }

  /**
   * Reloads root, nodes, styles and flags from the tree on every call, so tree changes between
   * calculations are picked up; also resets m_maxheight to 0.
   */
  protected void init() {
    m_root = m_tree.getRoot();
    m_nodes = m_tree.getNodes();
    m_styles = m_tree.getStyles();

    m_labelHeight = 1.0;
    m_expand = 1.0;
    m_maxheight = 0.0;

    m_isUseLengths = m_tree.isUseLengths();
    m_isUnrooted = m_tree.isUnrooted();

    // The rectangle is derived only once, so a rectangle from setRect or an earlier call is kept;
    // e.g. a 200x500 component yields a 300x500 rectangle.
    if (m_rect == null) {
      m_rect = new Rectangle(0, 0, MIN_WIDTH, MIN_HEIGHT);
      Dimension d = m_comp.getSize();
      if (d != null) {
        if (d.width < MIN_WIDTH) {
            d.width = MIN_WIDTH;
        }
        if (d.height < MIN_HEIGHT) {
            d.height = MIN_HEIGHT;
        }
        m_rect = new Rectangle(d);
      }
    }
  }

  public void setFontMetrics(FontMetrics fm) {
    m_fm = fm;
  }

  public void setRect(Rectangle rect) {
    m_rect = rect;
  }

  public Rectangle getRect() {
    return m_rect;
  }

  public double getExpand() {
    return m_expand;
  }

  /**
   * Any exception is printed and swallowed, so nodes may be left partly laid out.
   */
  public void doCalc() {
        try {
            init();
            if (m_isUnrooted) {
                calculateUnrooted();
            } else {
                calculateRooted();
            }
            rescale();
        } catch (Exception e) {
            e.printStackTrace();
        }
  }

  /**
   * Rescales the node coordinates as they stand, without a new layout; because init zeroes
   * m_maxheight, rooted trees take their height from findTreeMax here.
   */
  public void doScale() {
    init();
    rescale();
  }

  public double getHeight() {
    return m_maxheight;
  }

  public double getAbsHeight() {
    return m_maxyabs;
  }

  public final double scalebar() {
    return scalebar(null);
  }

  /**
   * When pscale is non-null, the stored scalebar point is copied into it.
   */
  public double scalebar(DPoint pscale) {
    if (pscale != null) {
      pscale.x = m_scalebarPoint.x;
      pscale.y = m_scalebarPoint.y;
    }

    return m_scalebar;
  }

  /**
   * Post-order recursion: each child subtree is laid out before its parent, because the parent's x
   * and y are derived from the children's. Children are reached by following getNext from p until
   * null or back at p, taking getBack of each link.
   */
  protected void calcTraverse(Node p, double p_height) {
    Node plast, pright, pleft, pn;
    double tipcount, wtipcount, min1, min2;

    pn = null;

    if (p == null) {
        return;
    }

    double n_height;
    // The root sits at height 0; with lengths, heights accumulate branch lengths, and without them
    // every non-root node gets height 1.
    if (p.equals(m_root)) {
        n_height = 0.;
    } else {
      if (m_isUseLengths) {
	n_height = p_height + p.getUserLength(); //height is updated. (branch length)
      } else {
        n_height = 1.;
      }
    }

    if (m_maxheight < n_height) {
        m_maxheight = n_height;
    }

    if (p.isTip()) {
      // Tips take consecutive x positions; with 5 tips and spacing 0.25 they get x = 0, 0.25, 0.5,
      // 0.75, 1.
      p.setX(m_tipx);
      if (m_isUseLengths) {
        p.setY(n_height);
      } else {
        p.setY(1.0);
      }

      m_tipx += m_tipspacing;
    } else {
      tipcount = 0.;
      wtipcount = 0.;

      min1 = 0.;

      pleft = (pright = p);

      plast = p.getNext();

      if (plast != null) {
        do {
            calcTraverse(plast.getBack(), n_height);
            tipcount += (double) plast.getBack().getTipsAbove();
            wtipcount += plast.getBack().getTipsAbove() * plast.getBack().getX();
            // min1 keeps the child x closest to the centre 0.5, which node position 3 uses.
            if (Math.abs(plast.getBack().getX() - 0.5) < Math.abs(min1 - 0.5)) {
                min1 = plast.getBack().getX();
            }

            pn = plast;
            plast = plast.getNext();
        } while (plast != null && plast != p);

        // pleft is the first child and pright the last; with no child ring both remain p itself.
        pleft = p.getNext().getBack();
        pright = pn.getBack();
      }

      // Chooses how the parent's x is derived from its children; any other node position value
      // leaves x unchanged.
      switch (m_styles.getNodePosition()) {
      case 0:
        min1 = pleft.getY() - n_height;
        min2 = pright.getY() - n_height;

        if (min1 + min2 <= 0) {
          p.setX((pleft.getX() + pright.getX()) / 2.0);
        } else {
          // Each side is weighted by the other side's vertical distance, pulling x toward the
          // nearer child: left dy 1 at x 0 and right dy 3 at x 1 give (3*0 + 1*1)/4 = 0.25.
          p.setX((min2 * pleft.getX() + min1 * pright.getX()) / (min1 + min2));
        }

        break;
      case 1:
        p.setX((pleft.getX() + pright.getX()) / 2.0);

        break;
      case 2:
        // Tip-weighted mean of the children's x values.
        p.setX(wtipcount / tipcount);

        break;
      case 3:
        
	p.setX(min1);

        break;
      case 4:
	// Midpoint shifted by the children's y difference, taken relative to the tallest height seen
	// so far.
	p.setX((pleft.getX()+pright.getX()+(pleft.getY()-pright.getY())/ (double)m_maxheight)/2.0);

        break;
      }

      if (m_isUseLengths) {
        p.setY(n_height);
      } else {
        // Without branch lengths, y is derived from the children's x spread and mean y rather than
        // from the height.
        p.setY((pleft.getX() - pright.getX() + pleft.getY() +
                  pright.getY()) / 2.0);

        // For position 3, y follows the child farther from the centre, and min1 is reused as the
        // vertical gap to the other child.
        if (m_styles.getNodePosition() == 3) {

            if (Math.abs(pleft.getX() - 0.5) > Math.abs(pright.getX() - 0.5)) {
                p.setY(pleft.getY() + pleft.getX() - pright.getX());
                min1 = pright.getY() - p.getY();
            } else {
                p.setY(pright.getY() + pleft.getX() - pright.getX());
                min1 = pleft.getY() - p.getY();
            }


            // If that gap is under 1e-5, the node is lowered by the children's x spread so it
            // stays below both children.
            if (min1 < 0.00001) {
                p.setY(p.getY() - Math.abs(pleft.getX() - pright.getX()));
            }
        }
      }
    }
  }

  /**
   * Measures every named tip in pixels with m_fm, so it needs font metrics; the "()" suffix is
   * included in each label width.
   */
  protected void getTextLength() {
    int i;

    int n = m_nodes.size();

    for(i=0; i < n; i++) {
      Node node_i = (Node) m_nodes.elementAt(i);

      if (node_i.isTip() && node_i.getName() != null && node_i.getName().length() > 0) {
        m_firstlet =
            (double) m_fm.charWidth(node_i.getName().charAt(0));
        m_textlength =
            (double) m_fm.stringWidth(node_i.getName() + "()");
        if (m_textlength > m_maxtextlength) {
          m_maxtextlength = m_textlength;
        }
      }
    }
  }

  /**
   * Maps y linearly from [m_rooty, m_maxheight] to [stemLength, 1] for nodes with tips above; with
   * stem 0.2, rooty 0 and maxheight 4, y = 2 becomes 0.2 + 0.2*2 = 0.6. The unscaled y is kept as
   * YAbs and its maximum in m_maxyabs.
   */
  protected void scaleYcoord() {
    int i;

    double multiplier = 1.;
    double yot = multiplier * (double) m_styles.getStemLength();
    double yscale = multiplier * (1. - (double) m_styles.getStemLength()) / (m_maxheight - m_rooty);

    m_maxyabs = 0.0;

    int n = m_nodes.size();

    for(i=0; i < n; i++) {
      Node node_i = (Node) m_nodes.elementAt(i);

      if (node_i.getTipsAbove() != 0) {
        node_i.setYAbs(node_i.getY());

        if (m_maxyabs < node_i.getY()) {
            m_maxyabs = node_i.getY();
        }

        node_i.setY(yot + yscale * (node_i.getY() - m_rooty));
      }
    }

    m_maxheight = yot + yscale * (m_maxheight - m_rooty);
  }

  /*----------------------------------------------------*/
  protected void calculateRooted() {
    Node root = m_root;

    m_maxheight = 0.;
    m_maxtextlength = 0.;

    double height = 0.;

    m_tipx = 0.;

    // Tips are divided by n-1 gaps (at least 1) so the first tip lands at x 0 and the last at x 1;
    // e.g. 5 tips give spacing 0.25.
    int numtips = m_tree.getNumTips() > 1 ? m_tree.getNumTips() - 1 : 1;

    double labelSpacing = (double) m_styles.getNodeSpace();

    m_fontheight = (double) m_fm.getHeight();

    m_labelHeight = 1.0 / (labelSpacing * numtips);
    m_tipspacing = 1.0 / (double) numtips;

    getTextLength();

    m_maxtextlength /= m_fontheight;
    m_textlength /= m_fontheight;
    m_firstlet /= m_fontheight;

    m_angle = Math.PI * (double) m_styles.getLabelRotation() / 180.0;

    calcTraverse(root, height);

    // The root's y is used as the lower end of scaleYcoord's range and then reset to 0 before
    // being stored on the tree.
    m_rooty = root.getY();

    if (m_styles.isNodeScaley()) {
        scaleYcoord();
    }

    m_rooty = 0.;
    m_tree.setRooty(m_rooty);
  }

  /**
   * Post-order: width is the tip count below p (each tip counts 1), and depth is the deepest
   * child's depth plus p's own branch length, or plus 1 without lengths. Internal nodes must have
   * a child ring that closes back at p.
   */
  protected void getWidth(Node p) {
    Node pfirst, plast;
    double depth = 0., width = 0.;

    if (p.isTip()) {
        width = 1.;
    } else {
      pfirst = p;
      plast = p.getNext();

      do {
        if (plast != null) {
            getWidth(plast.getBack());
        }

        width += plast.getBack().getWidth();

        if (plast.getBack().getDepth() > depth) {
            depth = plast.getBack().getDepth();
        }

        plast = plast.getNext();
      } while (plast != pfirst);
    }

    if (m_isUseLengths) {
      p.setDepth(depth + p.getUserLength());
    } else {
      p.setDepth(depth + 1.);
    }

    p.setWidth(width);
  }

  /**
   * Splits the angle range [rfrom, rto] among p's children in proportion to their widths, starting
   * at rto and working down. Each child is placed a branch length away from p's polar position in
   * the direction of its sector's middle, and is then recursed into with its own sector.
   */
  protected void polartrans(Node p, double lastangle, double rfrom, double rto) {
    double tsfrom, tsto, tsstart, a, b, tsfactor;
    Node pfirst, plast;
    double tsmid, tstemp;

    tsfrom = rfrom;
    tsto = rto;

    // children are laid out from the upper end of the arc downwards
    tsstart = tsto;
    // Angle per unit of width, so a child's sector size is tsfactor times its width.
    tsfactor = (tsto - tsfrom) / p.getWidth();

    pfirst = p;
    plast = p.getNext();

    if (!p.isTip()) {
        do {
            tsmid = tsstart - tsfactor * plast.getBack().getWidth() / 2.;
            tstemp = tsmid;

            if (m_styles.isRegular()) {
                int power = 1;

                // power becomes the smallest power of two with tsfactor*power >= 2π, and angles
                // snap to multiples of 2π/power; tsfactor 0.5 gives power 16 and a step of π/8.
                while (tsfactor * power < 2. * Math.PI) {
                    power *= 2;
                }

                if (tsmid >= 0.) {
                        tstemp = 2. * Math.PI / power *
                                Math.floor((power * tsmid) / (2. * Math.PI) +
                                           .5);
                } else {
                        tstemp = 2. * Math.PI / power *
                                Math.floor((power * tsmid) / (2. * Math.PI) -
                                           .5);
                }
            }

            a = p.getR();
            b = p.getTheta();

            double userb;
            if (m_isUseLengths) {
                userb = plast.getBack().getUserLength();
            } else {
                userb = 1.;
            }

            // The child's radius is the length of the sum of the parent's position vector (a, b)
            // and a step of length userb at angle tstemp, from the law of cosines.
            plast.getBack().setR(Math.sqrt(Utils.sqr(userb) + Utils.sqr(a) +
                                 2. * userb * a * Math.cos(tstemp - b)));

            // When the x component is near zero, the angle is set to π/2 or 3π/2 directly rather
            // than dividing by it.
            if (Math.abs(a * Math.cos(b) + userb * Math.cos(tstemp)) >
                1.0e-5) {
                plast.getBack().setTheta(Math.atan((a * Math.sin(b) +
                        userb * Math.sin(tstemp)) /
                                                       (a * Math.cos(b) +
                                                        userb * Math.cos(
                          tstemp))));
            } else {
                if ((a * Math.sin(b) + userb * Math.sin(tstemp)) >= 0.) {
                    plast.getBack().setTheta(Math.PI / 2.);
                } else {
                    plast.getBack().setTheta(3 * Math.PI / 2.);
                }
            }

            // atan only returns angles between -π/2 and π/2, so a negative x component needs π
            // added to reach the correct quadrant.
            if ((a * Math.cos(b) + userb * Math.cos(tstemp)) < -1.0e-5) {
                plast.getBack().setTheta(plast.getBack().getTheta() + Math.PI);
            }

            if (!plast.getBack().isTip()) {
                    polartrans(plast.getBack(), plast.getBack().getTheta(),
                               tsmid -
                               tsfactor * plast.getBack().getWidth() / 2.,
                               tsmid +
                               tsfactor * plast.getBack().getWidth() / 2.);
            }

            // The next child's sector begins where this child's sector ends.
            tsstart =
                    tsmid -
                    tsfactor * plast.getBack().getWidth() / 2.;
            plast = plast.getNext();
        } while (plast != pfirst);
    }
  }

  /**
   * Post-order conversion of polar to Cartesian coordinates. The bounds grow from the values the
   * caller set before the walk (zeros in calculateUnrooted), and m_maxyabs records the largest y.
   */
  protected void coordXY(Node p) {
    if (!p.isTip()) {
      Node plast = p.getNext();

      while (plast != null && plast != p) {
        coordXY(plast.getBack());
        plast = plast.getNext();
      }
    }

    if (p.isTip()) {
        // Tip text length is stored in pixels here.
        p.setTextLength((double) m_fm.stringWidth(p.getName()));
    }

    m_xx = p.getR() * Math.cos(p.getTheta());
    if (m_xx > m_maxx) {
        m_maxx = m_xx;
    }
    if (m_xx < m_minx) {
        m_minx = m_xx;
    }
    m_yy = p.getR() * Math.sin(p.getTheta());
    if (m_yy > m_maxy) {
        m_maxy = m_yy;
    }
    if (m_yy < m_miny) {
        m_miny = m_yy;
    }

    p.setX(m_xx);
    p.setY(m_yy);
    p.setYAbs(p.getY());

    if (m_maxyabs < p.getY()) {
        m_maxyabs = p.getY();
    }
  }

  /**
   * Resets every node's width to 1 before getWidth recomputes widths.
   */
  protected void setWidthLength() {
    int i;

    int n = m_nodes.size();

    for(i=0; i < n; i++) {
        ((Node)m_nodes.elementAt(i)).setWidth(1.0);
    }
  }

  /**
   * Scales all widths so the root's width equals tips minus one; with 5 tips and root width 5, si
   * = 0.8 and the root becomes 4.
   */
  protected void fixWidth() {
    int i;
    double si;

    int numtips = m_tree.getNumTips() > 1 ? m_tree.getNumTips() - 1 : 1;

    si = (double) numtips / (double) m_root.getWidth();

    int n = m_nodes.size();

    for(i=0; i < n; i++) {
      Node node_i = (Node)m_nodes.elementAt(i);
      node_i.setWidth(node_i.getWidth() * si);
    }
  }

  /**
   * Converts each tip's text length from pixels to font-height units, so m_fontheight must already
   * be set.
   */
  protected void fixTextLength() {
    int i;

    int n = m_nodes.size();

    for(i=0; i < n; i++) {
      Node node_i = (Node)m_nodes.elementAt(i);

      if (node_i.isTip()) {
          node_i.setTextLength(node_i.getTextLength() / m_fontheight);
      }
    }
  }

  /**
   * Unrooted layout: widths reset, computed and normalized, then assigned on an arc centred on the
   * style angle, then converted to x/y.
   */
  protected void calculateUnrooted() {

    m_maxheight = 0.;

    Node root = m_root;

    setWidthLength();
    getWidth(root);
    fixWidth();
    polartrans(root, m_styles.getAngle(),
               (m_styles.getAngle() - m_styles.getArc() / 2.),
               (m_styles.getAngle() + m_styles.getArc() / 2.));

    // Bounds start at 0 so that coordXY's min/max always include the origin.
    m_maxx = 0.;
    m_minx = 0.;
    m_maxy = 0.;
    m_miny = 0.;
    m_maxyabs = 0.;

    coordXY(root);

    m_fontheight = (double) m_fm.getHeight();

    // The label angle is only updated when the label direction is 1.
    if (m_styles.getLabelDirec() == 1) {
      m_labangle = Math.PI * m_styles.getLabelRotation() / 180.0;
    }

    m_maxheight = root.getDepth();
  }

  /**
   * Returns a box at the given origin, sized by the name's pixel width and the font height; the
   * rotation argument does not affect it.
   */
  protected Rectangle locateStr(int llabelx, int llabely, long labelrotate,
                                String lname) {
    int height = m_fm.getHeight();
    int width = m_fm.stringWidth(lname);

    return new Rectangle(llabelx, llabely, width, height);
  }


  /**
   * Does two things: it finds the x/y bounds of nodes with tips above and a non-missing x and
   * stores them on the tree as Tmin and Tmax, and it stacks tip label boxes 2 pixels apart
   * (sideways when vertical, downward otherwise), returning their union.
   */
  public Rectangle getPicRect() {
    Rectangle dSysRect = new Rectangle();
    Rectangle rectStr;

    int first = 1;
    int firstRectStr = 1;
    DPoint dpMax = new DPoint();
    DPoint dpMin = new DPoint();

    int labelrotate = (int) Math.round(m_styles.getLabelRotation());
    Node localNode;
    int lllabelx = 1;
    int lllabely = 1;

    int n = m_nodes.size();

    for(int i=0; i< n ; i++) {
      localNode = (Node) m_nodes.elementAt(i);

      if (localNode.getTipsAbove() != 0 && !Utils.isMissing(localNode.getX())) {
	// The first counted node sets both min and max, so the later else-if checks can compare a
	// value against one bound only.
	if (first != 0) {
	  dpMin.x = dpMax.x = localNode.getX();
	  dpMin.y = dpMax.y = localNode.getY();

	  first = 0;
	} else {
	  if (localNode.getX() > dpMax.x) {
	    dpMax.x = localNode.getX();
	  } else if (localNode.getX() < dpMin.x) {
	    dpMin.x = localNode.getX();
	  }

	  if (localNode.getY() > dpMax.y) {
	    dpMax.y = localNode.getY();
	  } else{
	    if (localNode.getY() < dpMin.y) {
	      dpMin.y = localNode.getY();
	    }
	  }
	}

	if (localNode.isTip()) {
	  rectStr = locateStr(lllabelx, lllabely, labelrotate, localNode.getName());

	  if (firstRectStr != 0) {
	    dSysRect = rectStr;
	    firstRectStr = 0;

	  } else {
	    dSysRect = dSysRect.union(rectStr);
	  }

	  if (m_styles.isVertical()) {
	    lllabelx = dSysRect.x + dSysRect.width + 2;
	  } else {
	    lllabely = dSysRect.y + dSysRect.height + 2;
	  }
        }
      }
    }//the loop end

    m_tree.setTmin(dpMin);
    m_tree.setTmax(dpMax);

    return dSysRect;
  }

  /**
   * Runs getPicRect for its side effect of storing the node bounds on the tree, then resets the
   * tree scale to 1 on both axes.
   */
  protected void getTreeScale() {
    getPicRect();

    m_tree.getScale().x = 1.0;
    m_tree.getScale().y = 1.0;
  }

  /**
   * Shifts each node with tips above by the minimum bounds and multiplies by the shared factor
   * m_expand; rooted y also adds m_rooty.
   */
  protected void scaleXY(double xsize) {
    double xsc;
    int i;

    xsc = (double) m_expandX * xsize;

    int n = m_nodes.size();

    for(i=0; i<n; i++) {
      Node nodei = (Node) m_nodes.elementAt(i);

      if (nodei.getTipsAbove() != 0) {
	if (m_isUnrooted) {
	  nodei.setX(m_expand * (nodei.getX() - (double)m_minx));
	  nodei.setY(m_expand * (nodei.getY() - (double)m_miny));
	}

	else {
	  nodei.setX(m_expand * (nodei.getX() - (double)m_minx));
	  nodei.setY(m_expand * (nodei.getY() - (double)m_miny + m_rooty));
        }

	// In horizontal mode the axes are swapped and the new y is mirrored against xsc.
	if (!m_styles.isVertical()) {
	  double yy = nodei.getY();
	  nodei.setY(xsc - nodei.getX());
	  nodei.setX(yy);
	}

	nodei.setX(nodei.getX() + m_xmargin + m_extrax);
	nodei.setY(nodei.getY() + m_ymargin + m_extray);

	// The rectangle grows to contain every placed node.
	if (m_rect.width < (int) nodei.getX()) {
	  m_rect.width = (int) nodei.getX();
	}
	if (m_rect.height < (int) nodei.getY()) {
	  m_rect.height = (int) nodei.getY();
        }
      }
    }
  }

  /**
   * Largest y among nodes with tips above, never below 0.
   */
  protected double findTreeMax() {
    double maxy = 0.0;
    int i;

    int n = m_nodes.size();

    for(i=0; i<n; i++) {
      Node nodei = (Node) m_nodes.elementAt(i);

      if (nodei.getTipsAbove() != 0) {
	if (nodei.getY() > maxy) {
	  maxy = nodei.getY();
        }
      }
    }

    return maxy;
  }

  /**
   * Scales the input by the absolute height into [10, 100), keeps the integer part and restores
   * the power of ten: 3.7 with height 1 becomes 37 with k = -1 and returns 3.7, while 456 gives 45
   * with k = 1 and returns 450. A zero input returns 0.
   */
  public double roundHeight(double heightin) {
    double scalet, heightout;
    int k, sign;

    k = 0;

    if (heightin != 0.) {
      scalet = heightin / getAbsHeight();

      if (scalet < 0) {
        sign = 1;
        scalet = Math.abs(scalet);
      } else {
        sign = 0;
      }

      while (scalet >= 100) {
        scalet *= .1;
        k += 1;
      }

      while (scalet < 10) {
        scalet *= 10;
        k -= 1;
      }
      scalet = Math.floor(scalet);

      heightout = (double) scalet;
    }

    else {
      heightout = 0.;
    }
    heightout = heightout * Math.pow(10.0, (double) k);

    return heightout;
  }

  /**
   * Sets a fixed scalebar of 10^-1 = 0.1 and records the exponent -1 as the scalebar point's y.
   */
  protected void calcScalebar(double maxheight) {
    int k;
    double scb;

    scb = 1.;
    k = -1;

    scb *= Math.pow(10.0, (double) k);
    m_scalebar = scb;
    m_scalebarPoint.x = 1.0;
    m_scalebarPoint.y = (double) k;
  }

  /**
   * Margins are 10% of the rectangle but at least 40 pixels, so a 300x300 rectangle gets 40-pixel
   * margins. One factor, the smaller of the per-axis factors, scales both axes so the aspect ratio
   * is kept; the rectangle may grow to fit the content.
   */
  protected void rescale() {
    m_xsize = (double)m_rect.width;
    m_ysize = (double)m_rect.height;

    m_xmargin = (double) 0.1 * (double) m_xsize;
    m_ymargin = (double) 0.1 * (double) m_ysize;

    if (m_xmargin < 40) {
        m_xmargin = 40;
    }
    if (m_ymargin < 40) {
        m_ymargin = 40;
    }

    m_expandY = 1.0;
    m_expandX = 1.0;
    m_expand = 1.0;
    m_extrax = 10.0;
    m_extray = 10.0;

    double xscale = 0.0;
    double yscale = 0.0;

    int numtips = m_tree.getNumTips() > 1 ? m_tree.getNumTips() - 1 : 1;

    double xsize = m_rect.width;
    double ysize = m_rect.height;

    if (m_isUnrooted) {
      if (m_styles.isVertical()) {
	m_maxheight = m_maxy - m_miny;
      } else {
        m_maxheight = m_maxx - m_minx;
      }

      yscale = m_maxy - m_miny;
      xscale = m_maxx - m_minx;
    } else {
      // doScale arrives here with m_maxheight zeroed by init.
      if (m_maxheight == 0.) {
        m_maxheight = findTreeMax();
      }

      yscale = (double) m_maxheight;
      xscale = (double) numtips * m_tipspacing;

      ysize = m_rect.height;
      // For rooted trees the tip axis needs one font height in pixels per tip gap.
      xsize = numtips * m_fm.getHeight();
    }

    if (m_isUnrooted) {
        m_rect.setSize((int)Math.max(m_rect.width, xsize),
                 (int)Math.max(m_rect.height, ysize));
        m_expandX = (Math.max(xsize, m_xsize) - 2. * m_xmargin) / xscale;
        m_expandY = (Math.max(ysize, m_ysize) - 2. * m_ymargin) / yscale;
    } else if (m_styles.isVertical()) {
        m_rect.setSize((int)Math.max(m_rect.width, xsize), (int)m_rect.height);
        m_expandX = (Math.max(xsize, m_xsize) - 2. * m_xmargin) / xscale;
        m_expandY = (m_ysize - 2. * m_ymargin) / yscale;
    } else {
        // In horizontal mode the tip axis runs along the rectangle's height, so the x factor uses
        // the height and y margin, and the y factor uses the width.
        m_rect.setSize(m_rect.width, (int)Math.max(m_rect.height, xsize));
        m_expandX = (Math.max(xsize, m_ysize) - 2. * m_ymargin) / xscale;
        m_expandY = (m_xsize - 2. * m_xmargin) / yscale;
    }

    m_expand = Math.min(m_expandY, m_expandX);
    scaleXY(xscale);

    if (m_styles.isVertical()) {
        m_rooty = m_ymargin + m_extray;
    } else {
      m_rooty = m_xmargin + m_extrax;
    }

    m_tree.setRooty(m_rooty);

    calcScalebar(getAbsHeight());
    getTreeScale();
  }
}
