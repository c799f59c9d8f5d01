package cgdp.recog.set.venn;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Draws the Venn figure of the model (one circle per set, up to three) with the element count of
 * each region. A click chooses or unchooses a region; a right click lists the elements of the region.
 */
public class VennFigurePanel extends JPanel {

	private static final Dimension PANEL_SIZE = new Dimension(420, 340);
	private static final double RADIUS = 90;
	private static final Color COLOR_FRAME = Color.black;
	private static final Color COLOR_BACKGROUND = Color.white;

	private Component parent;
	private MediatorImpl mediator;
	private VennModel vennModel;
	private ClusterTbl clusterTbl;

	/** element count per region pattern; -1 = not counted */
	private int[] regionCounts = new int[0];

	public VennFigurePanel(Component parent, MediatorImpl mediator, VennModel vennModel) {
		this.parent = parent;
		this.mediator = mediator;
		this.vennModel = vennModel;
		setPreferredSize(PANEL_SIZE);
		setBackground(COLOR_BACKGROUND);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				VennFigurePanel.this.mouseClicked(e);
			}
		});
	}

	/**
	 * Recounts the regions for the given cluster table and repaints.
	 */
	public void updateValue(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		int n = getSetCount();
		// With n sets there are 1 << n region patterns, so 3 sets give 8, and pattern 0 is outside
		// every circle. With no sets the array is empty.
		regionCounts = new int[(n == 0) ? 0 : (1 << n)];
		for (int pattern = 0; pattern < regionCounts.length; pattern++) {
			// The outside region needs the shown elements of the table.
			if (pattern == 0 && clusterTbl == null) {
				regionCounts[pattern] = -1;
				continue;
			}
			regionCounts[pattern] = vennModel.getRegionElementList(pattern, clusterTbl).size();
		}
		repaint();
	}

	private int getSetCount() {
		if (!vennModel.isEnableShow()) {
			return 0;
		}
		int n = vennModel.getElementSetList().size();
		// More than MAX_SET_COUNT sets counts as none: nothing is drawn and clicks are ignored.
		return (n > VennModel.MAX_SET_COUNT) ? 0 : n;
	}

	/**
	 * Circle of set i.
	 */
	private Ellipse2D getCircle(int i, int n) {
		double cx = getWidth() / 2.0;
		// The centre sits 10 px below the middle, which leaves room for the names above the
		// circles.
		double cy = getHeight() / 2.0 + 10;
		// 0.6 × 90 = 54. With two sets the centres are 108 apart, so the circles overlap by 72.
		double offset = RADIUS * 0.6;
		double x = cx;
		double y = cy;
		if (n == 2) {
			x = cx + ((i == 0) ? -offset : offset);
		} else if (n == 3) {
			// i = 0, 1, 2 give −150°, −30° and 90°: two circles above and one below, each 59.4 px
			// (54 × 1.1) from the centre.
			double angle = Math.toRadians(-90 + 120 * i - 60);
			x = cx + offset * Math.cos(angle) * 1.1;
			y = cy + offset * Math.sin(angle) * 1.1;
		}
		return new Ellipse2D.Double(x - RADIUS, y - RADIUS, RADIUS * 2, RADIUS * 2);
	}

	/**
	 * Area of the region of the pattern (bit i = inside set i).
	 */
	private Area getRegionArea(int pattern, int n) {
		Area area;
		// Pattern 0 starts from the whole panel, and every circle is then cut out. Any other
		// pattern must have a bit below n, or area stays null.
		if (pattern == 0) {
			area = new Area(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
		} else {
			area = null;
			for (int i = 0; i < n; i++) {
				if ((pattern & (1 << i)) != 0) {
					Area circle = new Area(getCircle(i, n));
					if (area == null) {
						area = circle;
					} else {
						area.intersect(circle);
					}
				}
			}
		}
		// Cuts out the circles not in the pattern. For example, n = 3 and pattern 5 give circle 0
		// ∩ circle 2 minus circle 1.
		for (int i = 0; i < n; i++) {
			if ((pattern & (1 << i)) == 0) {
				area.subtract(new Area(getCircle(i, n)));
			}
		}
		return area;
	}

	/**
	 * Pattern of the region at the point.
	 */
	private int getPattern(Point point, int n) {
		int pattern = 0;
		for (int i = 0; i < n; i++) {
			// A point outside all circles gives pattern 0, the outside region.
			if (getCircle(i, n).contains(point)) {
				pattern |= (1 << i);
			}
		}
		return pattern;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int n = getSetCount();
		if (n == 0) {
			return;
		}
		FontMetrics fm = g2.getFontMetrics();

		// chosen regions
		for (int pattern = 0; pattern < (1 << n); pattern++) {
			if (!vennModel.isSelectedRegion(pattern)) {
				continue;
			}
			g2.setColor(vennModel.getRegion(pattern).getColor());
			g2.fill(getRegionArea(pattern, n));
		}

		// circles and set names
		g2.setColor(COLOR_FRAME);
		g2.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < n; i++) {
			Ellipse2D circle = getCircle(i, n);
			g2.draw(circle);
			String name = ((AbstractElementSet) vennModel.getElementSetList().get(i)).getName();
			float x = (float) (circle.getCenterX() - fm.stringWidth(name) / 2.0);
			// Names go above their circles, except for the lower circle of three and a single
			// circle, which are labelled below.
			float y = (i == 2 || n == 1) ? (float) (circle.getMaxY() + fm.getAscent() + 2)
					: (float) (circle.getMinY() - 4);
			g2.drawString(name, x, y);
		}

		// counts
		for (int pattern = 0; pattern < regionCounts.length && pattern < (1 << n); pattern++) {
			if (regionCounts[pattern] < 0) {
				continue;
			}
			String label = String.valueOf(regionCounts[pattern]);
			double[] center = getLabelPoint(pattern, n);
			g2.drawString(label, (float) (center[0] - fm.stringWidth(label) / 2.0),
					(float) (center[1] + fm.getAscent() / 2.0));
		}
	}

	/**
	 * Where the count of a region is written: the centre of the region's bounds, or a corner for
	 * the outside region.
	 */
	private double[] getLabelPoint(int pattern, int n) {
		if (pattern == 0) {
			// The outside region has no bounded shape, so its count goes at the fixed point (20,
			// 20).
			return new double[]{20, 20};
		}
		Rectangle2D bounds = getRegionArea(pattern, n).getBounds2D();
		return new double[]{bounds.getCenterX(), bounds.getCenterY()};
	}

	private void mouseClicked(MouseEvent e) {
		int n = getSetCount();
		if (n == 0) {
			return;
		}
		int pattern = getPattern(e.getPoint(), n);
		// A right click lists the region's elements whatever the click count, including for
		// pattern 0.
		if (SwingUtilities.isRightMouseButton(e)) {
			showElementList(pattern);
			return;
		}
		// Only a single click flips the region. The second event of a double click has count 2 and
		// is ignored, so a double click flips once.
		if (e.getClickCount() != 1) {
			return;
		}
		vennModel.flipRegion(pattern);
		repaint();
	}

	/**
	 * Lists the elements of a region in the gene or cluster list dialog.
	 */
	private void showElementList(int pattern) {
		// clusterTbl is null until updateValue has been called with a table.
		List elementList = vennModel.getRegionElementList(pattern, clusterTbl);
		AbstractElementSetFacade.showInfoListDialog(parent, mediator, clusterTbl, vennModel.getSetType(), elementList);
	}
}
