/*
 * Colouring strategy with no colour: it fills each cell white, draws the cell's locus tags as
 * text, and returns null from getColor. Its type code is 931, it draws for every cluster and
 * organism, and it reports no sync.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

/**
 * Draws cells with a plain white background and only the locus tags as labels.
 */
class BlankColorDrawable extends AbstractColorDrawable {
    private final static Color BACKGROUND_COLOR = Color.white;

    BlankColorDrawable(MediatorImpl mediator) {
        super(mediator, 931);
    }

    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        return true;
    }

    public boolean isSyncEnable() {
        return false;
    }

    public Color drawPPMCell(Graphics2D g, double dx, double dy, double w,
            double cellHeight, Cluster cluster, Organism organism, Map paletteMap) {
        // Fills the cell white and returns the same white it painted.
        g.setColor(BACKGROUND_COLOR);
        g.fill(new Rectangle2D.Double(dx, dy, w, cellHeight));

        return BACKGROUND_COLOR;
    }

    public void drawPPMLabel(Graphics2D g, Cluster cluster, Organism organism,
            double w, double cellHeight, double ppmHeight, double dx, double width,
            double height, int paletteAreaHeight, Color backgroundColor) {
        final String organismCode = organism.getOrganismCode();
        FontMetrics fm = g.getFontMetrics();
        List locustTagList = cluster.getLocusTagList(organismCode);
        // Centres the block of tags on paletteAreaHeight: three tags with ascent 10 start at
        // paletteAreaHeight - 10 and step 10 each, so the middle tag sits on it. The halving is
        // integer arithmetic, so two tags with ascent 11 shift up by 5.
        double dy = paletteAreaHeight - (locustTagList.size() - 1) * fm.getAscent() / 2;
        drawLocusTag(g, dx, dy, w, locustTagList, backgroundColor);
    }

    public String getNodeLabel() {
        return "Blank";
    }

    public Color getColor(Cluster cluster, String organismCode, String geneID) {
        return getColor();
    }

    public Color getColor() {
        return null;
    }

    public static Color getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

}
