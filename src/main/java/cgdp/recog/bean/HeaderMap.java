package cgdp.recog.bean;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.ppm.PPMContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Column header of the PPM: one vertical organism-code label per visible organism column, over
 * the same columns as ClusterMap (it shares ClusterMap's PPMContext).
 */
public class HeaderMap extends JPanel {

    /** Height used while no cluster table is shown. */
    public static final int DEFAULT_HEIGHT = 40;

    /** Space kept above and below the rotated labels. */
    private static final int MARGIN = 4;

    private MediatorImpl mediator;
    private PPMContext ppmContext;

    public HeaderMap(MediatorImpl mediator, PPMContext ppmContext) {
        this.mediator = mediator;
        this.ppmContext = ppmContext;
        // Registering with the mediator is what lets resizeHeaderMap and the selection repaints
        // reach this header.
        this.mediator.register(this);
        setBackground(Color.white);
        setLayout(null);
        // An empty tip text switches tooltips on; the text itself comes from
        // getToolTipText(MouseEvent) below.
        setToolTipText("");
        setPreferredSize(new Dimension(500, DEFAULT_HEIGHT));
    }

    private static Font createFont() {
        return new Font(Const.FONT_NAME, Font.PLAIN, Const.FONT_SIZE);
    }

    /**
     * Height the labels of the shown organisms need (the longest code plus margins), at least
     * DEFAULT_HEIGHT.
     */
    public int calcHeaderHeight() {
        ClusterTbl tbl = ppmContext.getClusterTbl();
        if (tbl == null) {
            return DEFAULT_HEIGHT;
        }
        FontMetrics fm = getFontMetrics(createFont());
        int max = 0;
        for (Iterator it = tbl.getViewOrganismList().iterator(); it.hasNext();) {
            Organism org = (Organism) it.next();
            // Labels are drawn turned on their side, so the widest code sets the height: 50 px of
            // text gives 58, and 20 px gives the default 40.
            max = Math.max(max, fm.stringWidth(org.getOrganismCode()));
        }
        return Math.max(DEFAULT_HEIGHT, max + MARGIN * 2);
    }

    /**
     * Re-reads the height the labels need and sizes the header to the given width.
     */
    public void resizeHeaderMap(int width) {
        Dimension d = new Dimension(width, calcHeaderHeight());
        setPreferredSize(d);
        // The size is set as well as the preferred size, so the new height holds before the scroll
        // pane lays out again.
        setSize(d);
        revalidate();
        repaint();
    }

    /**
     * Left offset of the first organism column: the gene-name column of the disaggregate view.
     */
    private double getOffsetLeft() {
        return OptionTbl.getInstance().getOptionValues().isIntensive() ? 0d : ClusterMap.GENE_NAME_CELL_WIDTH;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        ClusterTbl tbl = ppmContext.getClusterTbl();
        // Nothing is drawn before the PPM has an image width, since the column geometry is not
        // known yet.
        if (tbl == null || ppmContext.getImageWidth() <= 0) {
            return;
        }
        drawHeader((Graphics2D) g, tbl.getViewOrganismList(), ppmContext.getColumn(),
                ppmContext.getColumns(), ppmContext.getCellWidth(), getHeight(), getOffsetLeft(),
                ppmContext.getSelectedOrganismSet());
    }

    /**
     * Draws the organism labels of drawColumn columns from startColumn, each rotated to read
     * bottom-up and placed at the bottom of the header.
     *
     * @param g graphics to draw on
     * @param organismList the shown organisms (ClusterTbl.getViewOrganismList())
     * @param startColumn first column drawn
     * @param drawColumn number of columns drawn
     * @param cellWidth width of one column
     * @param height header height
     * @param x left offset of the first column
     * @param selectedOrganismSet codes drawn highlighted, or null
     */
    public static void drawHeader(Graphics2D g, List organismList, int startColumn, int drawColumn,
            double cellWidth, double height, double x, Set selectedOrganismSet) {
        Font font = createFont();
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics(font);
        for (int column = 0; column < drawColumn; column++) {
            // When the list runs out, the columns after the last organism are left empty.
            if (column + startColumn >= organismList.size()) {
                break;
            }
            Organism org = (Organism) organismList.get(column + startColumn);
            String code = org.getOrganismCode();
            double cx = x + column * cellWidth;
            if (selectedOrganismSet != null && selectedOrganismSet.contains(code)) {
                g.setColor(PPMContext.HIGHLIGHT_SUB_COLOR);
                g.fill(new Rectangle2D.Double(cx, 0d, cellWidth, height));
            }
            g.setColor(Color.black);
            // Each label starts from the saved transform, so one column's translate and rotate do
            // not add up with the next.
            AffineTransform saved = g.getTransform();
            // Text baseline runs upwards along the column centre.
            g.translate(cx + (cellWidth + fm.getAscent() - fm.getDescent()) / 2d, height - MARGIN);
            // After the −90° turn, the glyph's ascent lies left of the baseline. With cell 12,
            // ascent 10 and descent 3, the baseline is 9.5 from the cell edge and the glyphs span
            // −0.5 to 12.5, centred on 6.
            g.rotate(-Math.PI / 2d);
            g.drawString(code, 0f, 0f);
            g.setTransform(saved);
        }
    }

    public String getToolTipText(MouseEvent e) {
        ClusterTbl tbl = ppmContext.getClusterTbl();
        if (tbl == null) {
            return null;
        }
        double px = e.getX() - getOffsetLeft();
        // A point over the gene-name column lies on no organism.
        if (px < 0) {
            return null;
        }
        // For example, offset 80, cell 12, x 110 and first shown column 5 give (110 − 80) / 12 =
        // 2, so column 7.
        int column = (int) (px / ppmContext.getCellWidth()) + ppmContext.getColumn();
        List organismList = tbl.getViewOrganismList();
        if (column < 0 || column >= organismList.size()) {
            return null;
        }
        return ((Organism) organismList.get(column)).getToolTipString();
    }
}
