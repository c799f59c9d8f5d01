/*
 * Colors cells and labels by a user-defined set, delegating the label, the active flag and the
 * sync setting to the wrapped SetCondition. A cluster set gives one color per cluster, so the cell
 * is filled whole. A gene set maps colors to lists of locus tags, and the cell is split into
 * stacked bands sized by how many of the organism's genes each color covers. A SuperCluster is
 * matched through its first sub-cluster only, and non-matching cells are painted in the organism's
 * blank color.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.organism.Organism;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SetColorDrawable extends AbstractColorDrawable {
    /**
     * The set being drawn, fixed at construction.
     */
    private SetCondition setCondition;

    SetColorDrawable(MediatorImpl mediator, int order, SetCondition setCondition) {
        super(mediator, order);
        this.setCondition = setCondition;
    }

    public SetCondition getSetCondition() {
        return setCondition;
    }

    @Override
    public String getNodeLabel() {
        return setCondition.getDisplayName();
    }

    @Override
    public void setColorActive(boolean active) {
        setCondition.setColorActive(active);
    }

    @Override
    public boolean isColorActive() {
        return setCondition.isColorActive();
    }

    @Override
    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        // Draws only for a non-null cluster, while the set's color is active, and when the cluster
        // (or its first sub-cluster) matches the color condition for this organism.
        if (cluster == null) {
            return false;
        } else if (!setCondition.isColorActive()) {
            // Color設定されていない
            return false;
        }

        Cluster cluster2 = cluster;
        // A SuperCluster stands in for its sub-clusters, and only the first one is tested.
        if (cluster instanceof SuperCluster) {
            cluster2 = (Cluster) ((SuperCluster) cluster).getSubClusterList().get(0);
        }
        return setCondition.containsByColorCondition(cluster2, organism.getOrganismCode());
    }

    @Override
    public Color drawPPMCell(Graphics2D g2, double x, double y, double width, double height, Cluster cluster,
            Organism organism, Map titleColorDrawableTbl) {
        Color cellColor = Color.black;

        String organismCode = organism.getOrganismCode();
        Cluster cluster2 = cluster;
        if (cluster instanceof SuperCluster) {
            cluster2 = (Cluster) ((SuperCluster) cluster).getSubClusterList().get(0);
        }

        // For cluster sets, unmatched clusters get the blank color and return early; matched ones
        // are filled whole with the set's color for this organism.
        if (setCondition.isClusterSet()) {
            ClusterSetCondition setCondition2 = (ClusterSetCondition) setCondition;
            if (!setCondition2.isMatch(cluster2)) {
                // クラスターの紐付けなし
                cellColor = ColorFacade.getInstance().getBlankColor(organismCode);
                g2.setColor(cellColor);
                g2.fill(new Rectangle2D.Double(x, y, width, height));

                return cellColor;
            }

            Color cl = setCondition2.getColor(cluster2, organismCode);
            cellColor = cl;
            g2.setColor(cl);
            g2.fill(new Rectangle2D.Double(x, y, width, height));
        } else if (setCondition.isGeneSet()) {
            GeneSetCondition setCondition2 = (GeneSetCondition) setCondition;

            // For gene sets, no matching gene means a blank cell, which is returned at once.
            if (!setCondition2.containsByColorCondition(cluster2, organismCode)) {
                // クラスターの紐付けなし
                cellColor = ColorFacade.getInstance().getBlankColor(organismCode);
                g2.setColor(cellColor);
                g2.fill(new Rectangle2D.Double(x, y, width, height));

                return cellColor;
            }

            // The tags come from the cluster passed in, not from the sub-cluster used for matching
            // above.
            List locusTagList = cluster.getLocusTagList(organismCode);
            Map colorLocusTagMap = setCondition2.getColorLocusTagMap(organismCode, locusTagList);
            // An empty color map paints nothing and returns black.
            if (!colorLocusTagMap.isEmpty()) {
                // A single color that covers every gene fills the whole cell.
                if (colorLocusTagMap.size() == 1
                        && ((List) colorLocusTagMap.values().iterator().next()).size() == cluster
                        .getGeneInformationList(organismCode).size()) {
                    // すべて塗りつぶす
                    cellColor = (Color) colorLocusTagMap.keySet().iterator().next();

                    g2.setColor(cellColor);
                    g2.fill(new Rectangle2D.Double(x, y, width, height));
                } else {
                    // 背景色にpropertyが一部紐づいている場合
                    List geneList = cluster.getGeneInformationList(organismCode);
                    // Otherwise each gene gets an equal slice and each color a band of its tag
                    // count. For example, height 40 with 4 genes and red on 1 tag and blue on 2
                    // paints red over 0 to 10 and blue over 10 to 30, leaving 30 to 40 as it was.
                    // The first color in key order is returned.
                    double unitHeight = height / geneList.size();

                    double subX = x;
                    double subY = y;
                    boolean first = true;

                    Iterator it = colorLocusTagMap.keySet().iterator();
                    while (it.hasNext()) {
                        Color color = (Color) it.next();

                        if (first) {
                            cellColor = color;
                            first = false;
                        }
                        double subHeight = unitHeight * ((List) colorLocusTagMap.get(color)).size();
                        g2.setColor(color);
                        g2.fill(new Rectangle2D.Double(subX, subY, width, subHeight));

                        // Bands stack downward in map key order.
                        subY += subHeight;
                    }
                }
            }
        }

        return cellColor;
    }

    @Override
    public Color getColor(Cluster cluster, String organismCode, String locusTag) {
        // Cluster sets color by the whole cluster. Gene sets look up the tag with its domain
        // number removed, so every domain of a gene shares the gene's color.
        Color col = null;
        if (setCondition.isClusterSet()) {
            ClusterSetCondition condition = (ClusterSetCondition) setCondition;
            col = condition.getColor(cluster, organismCode);
        } else {
            GeneSetCondition condition = (GeneSetCondition) setCondition;
            String locusTag2 = GeneUtil.removeDomainNo(locusTag);
            col = condition.isMatchColor(organismCode, locusTag2);
        }

        // Any unmatched case falls back to the organism's blank color, so null is never returned.
        if (col == null) {
            col = ColorFacade.getInstance().getBlankColor(organismCode);
        }

        return col;
    }

    @Override
    public void drawPPMLabel(Graphics2D g2, Cluster cluster, Organism organism, double unitTailRightMargin,
            double unitRowHeight, double outgroupRowHeight, double labelX, double y, double outgroupY,
            int fullyAscentY, Color graphicColor) {
        // 遺伝子座名
        String organismCode = organism.getOrganismCode();

        FontMetrics fontMetrics = g2.getFontMetrics();
        List locusTagList = cluster.getLocusTagList(organismCode);
        // Labels are split only for gene sets while set coloring is enabled; every other case
        // draws one centered block.
        if (clusterTbl.isEnableSetColor() && setCondition.isGeneSet()) {
            GeneSetCondition setCondition2 = (GeneSetCondition) setCondition;
            Map colorLocusTagMap = setCondition2.getColorLocusTagMap(organismCode, cluster
                    .getLocusTagList(organismCode));

            // A single color centers all tags as one block even when it covers only some genes. An
            // empty map goes to the loop and draws no labels.
            if (colorLocusTagMap.size() == 1) {
                drawLocusTag(g2, labelX, fullyAscentY - (locusTagList.size() - 1) * fontMetrics.getAscent() / 2,
                        unitTailRightMargin, locusTagList, graphicColor);
            } else {
                List geneList = cluster.getGeneInformationList(organismCode);

                // Outgroup organisms use their own row height and top.
                double currentHeight = clusterTbl.isOutgroup(organismCode) ? outgroupRowHeight : unitRowHeight;
                double unitHeight = currentHeight / geneList.size();

                double subY = clusterTbl.isOutgroup(organismCode) ? outgroupY : y;

                // Uses the same key order as drawPPMCell, so each tag block lines up with its
                // color band, centered in the band and shifted by the font descent.
                Iterator it = colorLocusTagMap.keySet().iterator();
                while (it.hasNext()) {
                    Color color = (Color) it.next();
                    List locusTagList2 = (List) colorLocusTagMap.get(color);

                    double subHeight = unitHeight * locusTagList2.size();

                    int centerY = (int) (subY + (subHeight / 2d) - (locusTagList2.size() - 1d)
                            * fontMetrics.getAscent()
                            / 2d + fontMetrics.getDescent());

                    drawLocusTag(g2, labelX, centerY, unitTailRightMargin, locusTagList2, graphicColor);

                    subY += subHeight;
                }
            }
        } else {
            drawLocusTag(g2, labelX, fullyAscentY - (locusTagList.size() - 1) * fontMetrics.getAscent() / 2,
                    unitTailRightMargin, locusTagList, graphicColor);
        }
    }

    @Override
    public boolean isSyncEnable() {
        // Unlike the search and neighbor drawables, sync follows the set condition.
        return setCondition.isSyncEnable();
    }
}
