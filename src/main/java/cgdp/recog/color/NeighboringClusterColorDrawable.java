/*
 * Paints each organism's cell and its locus-tag labels in neighboring-cluster group colors, with
 * one color per group id taken from NeighborClustPPMColor. The group map from clusterTbl drives
 * both drawPPMCell and drawPPMLabel. A single group fills the whole cell and centers all labels;
 * several groups split the cell into stacked bands, each as tall as its share of the organism's
 * genes. When highlighting is on, a band whose domain tags appear in titleColorDrawableTbl also
 * gets a red dashed outline. Switching the color on may re-run neighbor clustering when the
 * condition asks for it.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.neighbor.NeighborClustPPMColor;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.neighbor.NeighboringClustExecuter;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.GeneUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class NeighboringClusterColorDrawable extends AbstractColorDrawable {
    private final static String TITLE = "Neighboring cluster";
    final static AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.5F);

    /**
     * Stroke width; fill3DRect also uses it to inset the outline so the whole stroke stays inside
     * the cell.
     */
    final static float line_width = 3F;
    /**
     * Dash pattern of 10 units drawn and 3 skipped, with butt caps so the dash ends are square.
     */
    final static Stroke stroke = new BasicStroke(line_width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F,
            new float[] { 10F, 3F }, 0.0F);


    NeighboringClusterColorDrawable(MediatorImpl mediator) {
        super(mediator, 35);
    }

    @Override
    public String getNodeLabel() {
        // Appends the current condition's label in brackets after the title; with no condition the
        // bare title is returned.
        NeighboringClustCondition condition = clusterTbl.getNeighboringClustCondition();
        String suffix = "";
        if (condition != null) {
            suffix = "[" + condition.getLabel() + "]";
        }
        return TITLE + suffix;
    }

    @Override
    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        // Draws only when there is a cluster table and a cluster, and neighboring clustering is
        // enabled on the table.
        if (clusterTbl == null) {
            return false;
        } else if (cluster == null) {
            return false;
        }
        return clusterTbl.isEnableNeighboringCluster();
    }

    @Override
    public Color drawPPMCell(Graphics2D g2, double x, double y, double width, double height, Cluster cluster,
            Organism organism, Map titleColorDrawableTbl) {
        // This is the cell's returned color. It stays black when the group map is empty, because
        // the band loop then paints nothing.
        Color cellColor = Color.black;

        String organismCode = organism.getOrganismCode();
        Map neighborGroupLocusTagMap = clusterTbl.getNeighborGroupLocusTagMap(cluster, organismCode);

        // One group covers every gene of this organism, so the whole cell takes that group's
        // color.
        if (neighborGroupLocusTagMap.size() == 1) {
            int groupId = (Integer) neighborGroupLocusTagMap.keySet().iterator().next();
            Color calicoColor = NeighborClustPPMColor.getColor(groupId, organismCode);
            cellColor = calicoColor;

            g2.setColor(cellColor);
            // The outline is added only when highlighting is on and one of the organism's domain
            // tags is a key of titleColorDrawableTbl.
            if (clusterTbl.isHilightNeighboringGene()
                    && includeLocusTag(cluster.getLocusTagList(organismCode), titleColorDrawableTbl)) {
                fill3DRect(g2, (int) x, (int) y, (int) width, (int) height);
            } else {
                g2.fill(new Rectangle2D.Double(x, y, width, height));
            }
        } else {
            List geneList = cluster.getGeneInformationList(organismCode);
            // Each gene gets an equal slice of the cell, and a group's band is its tag count times
            // this slice. For example, height 30 with 3 genes gives 10 per gene, so a two-tag
            // group is 20 tall.
            double unitHeight = height / geneList.size();

            double subX = x;
            double subY = y;
            boolean first = true;
            Iterator it = neighborGroupLocusTagMap.keySet().iterator();
            while (it.hasNext()) {
                int groupId = (Integer) it.next();
                List locusTagList = (List) neighborGroupLocusTagMap.get(new Integer(groupId));
                double subHeight = unitHeight * locusTagList.size();

                Color calicoColor = NeighborClustPPMColor.getColor(groupId, organismCode);
                // The first group in key order becomes the returned color.
                if (first) {
                    cellColor = calicoColor;
                    first = false;
                }

                g2.setColor(calicoColor);
                if (clusterTbl.isHilightNeighboringGene() && includeLocusTag(locusTagList, titleColorDrawableTbl)) {
                    // The integer height is the difference of the floored band edges, so stacked
                    // bands tile with no gap or overlap. With height 10 and three one-gene bands,
                    // edges at 0, 3.33, 6.67 and 10 give heights 3, 3 and 4.
                    fill3DRect(g2, (int) subX, (int) subY, (int) width,
                            (int) (Math.floor(subY + subHeight) - Math.floor(subY)));
                } else {
                    g2.fill(new Rectangle2D.Double(subX, subY, width, subHeight));
                }

                // The next band starts where this one ends, so bands fill downward in map
                // iteration order.
                subY += subHeight;
            }
        }

        return cellColor;
    }

    /**
     * Returns true at the first tag for which GeneUtil.isDomain holds and whose tag, with its
     * domain number removed, is a key of the table. Null and non-domain tags are skipped, and an
     * empty list gives false.
     */
    private boolean includeLocusTag(List locusTagList, Map titleColorDrawableTbl) {
        for (int i = 0; i < locusTagList.size(); i++) {
            String locusTag = (String) locusTagList.get(i);
            if (locusTag != null && GeneUtil.isDomain(locusTag)) {
                if (titleColorDrawableTbl.containsKey(GeneUtil.removeDomainNo(locusTag))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Color getColor(Cluster cluster, String organismCode, String locusTag) {
        // Looks up the gene's group id and maps it to the same per-organism color that the cell
        // bands use.
        GeneInformation gene = cluster.getGeneInformation(organismCode, locusTag);
        int groupId = clusterTbl.getNeighborGroupId(gene);
        return NeighborClustPPMColor.getColor(groupId, organismCode);
    }

    @Override
    public void drawPPMLabel(Graphics2D g2, Cluster cluster, Organism organism, double unitTailRightMargin,
            double unitRowHeight, double outgroupRowHeight, double labelX, double y, double outgroupY,
            int fullyAscentY, Color graphicColor) {
        // 遺伝子座名
        String organismCode = organism.getOrganismCode();
        FontMetrics fontMetrics = g2.getFontMetrics();
        List locusTagList = cluster.getLocusTagList(organismCode);
        Map neighborGroupLocusTagMap = clusterTbl.getNeighborGroupLocusTagMap(cluster, organismCode);
        // With one group, the label block is centered on fullyAscentY by lifting it half of (n -
        // 1) ascents. For example, 3 tags with ascent 12 start 12 pixels above it; integer
        // division drops the half pixel when the product is odd.
        if (neighborGroupLocusTagMap.size() == 1) {
            drawLocusTag(g2, labelX, fullyAscentY - (locusTagList.size() - 1) * fontMetrics.getAscent() / 2,
                    unitTailRightMargin, locusTagList, graphicColor);
        } else {
            List geneList = cluster.getGeneInformationList(organismCode);

            // Outgroup organisms use their own row height and top, so the bands line up with the
            // outgroup row.
            double currentHeight = clusterTbl.isOutgroup(organismCode) ? outgroupRowHeight : unitRowHeight;
            double unitHeight = currentHeight / geneList.size();

            double subY = clusterTbl.isOutgroup(organismCode) ? outgroupY : y;

            // Walks the group map in the same key order as drawPPMCell, so each label block sits
            // beside its color band.
            Iterator it = neighborGroupLocusTagMap.keySet().iterator();
            while (it.hasNext()) {
                int groupId = (Integer) it.next();
                List locusTagList2 = (List) neighborGroupLocusTagMap.get(new Integer(groupId));

                double subHeight = unitHeight * locusTagList2.size();

                // Centers this group's tag block vertically within its band, then adds the font
                // descent to adjust the baseline.
                drawLocusTag(g2, labelX,
                        (int) (subY + subHeight / 2d - (locusTagList2.size() - 1d) * fontMetrics.getAscent() / 2d
                                + fontMetrics.getDescent()), unitTailRightMargin, locusTagList2,
                        graphicColor);

                subY += subHeight;
            }
        }
    }

    @Override
    public boolean isSyncEnable() {
        // Always false, whereas SetColorDrawable defers this to its condition.
        return false;
    }

    @Override
    public void setColorActive(boolean b) {
        // The old state must be read before super.setColorActive changes it, so that only an
        // off-to-on switch is detected.
        boolean oldValue = isColorActive();
        super.setColorActive(b);

        NeighboringClustCondition condition = clusterTbl.getNeighboringClustCondition();
        // Re-clusters only on that switch and only when the condition is marked as needing it. The
        // flag is cleared first, so later activations skip the rerun until it is set again.
        if (b && !oldValue && condition != null && condition.isNeededRecalc()) {
            condition.setNeededRecalc(false);

            NeighboringClustExecuter.reexecuteNeighborClustering(null, clusterTbl.isExistNeighboringCluster(),
                    clusterTbl.getNeighboringClustCondition(), mediator);
        }
    }

    private static void fill3DRect(Graphics2D g, int x, int y, int width, int height) {
        // Saves the caller's color and stroke and restores them at the end, so later drawing on g
        // is unaffected.
        Color tmpColor = g.getColor();
        Stroke tmpStroke = g.getStroke();

        // 内部を塗る
        g.fillRect(x, y, width, height);
        // 破線の矩形を引く
        g.setStroke(stroke);
        g.setColor(Color.red);
        // A Java2D stroke straddles its path, so insetting by half the 3-pixel width keeps the
        // outline inside the filled area. For example, x = 10 and width 20 become x = 11 and width
        // 17 after truncation.
        int newX = (int) (x + NeighboringClusterColorDrawable.line_width / 2);
        int newY = (int) (y + NeighboringClusterColorDrawable.line_width / 2);
        int newWidth = (int) (width - NeighboringClusterColorDrawable.line_width);
        int newHeight = (int) (height - NeighboringClusterColorDrawable.line_width);
        g.drawRect(newX, newY, newWidth, newHeight);

        g.setColor(tmpColor);
        g.setStroke(tmpStroke);
    }

    /**
     * Packs the three shifted channels into a 0xRRGGBB int with no alpha bits. For example, (200,
     * 50, 128) becomes (100, 153, 64).
     */
    protected static int getNewRGB(Color originalColor) {
        int r = getComplement(originalColor.getRed()) << 16;
        int g = getComplement(originalColor.getGreen()) << 8;
        int b = getComplement(originalColor.getBlue());

        return r + g + b;
    }

    /** 補色側へ半分寄せた値を返す。 */
    private static int getComplement(int value) {
        // Moves the channel halfway toward whichever end, 0 or 255, lies farther away. For
        // example, 200 becomes 200 + round(-100) = 100, and 50 becomes 50 + round(102.5) = 153.
        int complement = 0;
        if (value >= 128) {
            complement = -value;
        } else {
            complement = 255 - value;
        }

        return value + (int) Math.round((double) complement / 2d);
    }
}
