/*
 * Colors PPM cells and places locus tag labels according to the gene color condition held in the
 * inherited clusterTbl. For each organism, clusterTbl gives a gene color info title whose kind
 * (gene, cell or cluster) selects the strategy. isEnableDraw, drawPPMCell and drawPPMLabel each
 * switch on that kind in the same order, with a null title falling back to the background color or
 * no label. The gene and cluster strategies split one cell into stacked colored bands when several
 * colors apply, and drawPPMCell returns the first band's color as the cell color.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GeneInfoColorDrawable extends AbstractColorDrawable {
    
	/**
	 * コンストラクタ。
	 */
	GeneInfoColorDrawable(MediatorImpl mediator) {
		// The number is passed unchanged to the shared AbstractColorDrawable constructor.
		super(mediator, 32);
	}

    /**
     * Gene property用のラベルを返します。
     */
    public String getNodeLabel() {
        String label = clusterTbl.getGeneColorConditionGroup().getLabel();
        return "Gene property [" + label + "]";
    }
    
    /**
     * The filter state is not kept here; it reads and writes the show-gene-color flag in
     * clusterTbl.
     */
    public boolean isFilterActive() {
        return clusterTbl.isShowGeneColor();
    }
    
    public void setFilterActive(boolean active) {
        clusterTbl.setShowGeneColor(active);
    }

    /**
     * Each kind needs some color to exist for this cluster and organism and also needs clusterTbl
     * to report gene coloring as enabled; any other title kind, or no title, disables drawing.
     */
    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        if (clusterTbl == null) {
            return false;
        }
        if (cluster == null) {
            return false;
        }
        String organismCode = organism.getOrganismCode();
        AbstractInfoTitle geneColorInfoTitle = clusterTbl.getGeneColorInfoTitle(organismCode);
        if (geneColorInfoTitle == null) {
            return false;
        }
        if (geneColorInfoTitle.isGene()) {
            return !clusterTbl.getColorLocusTagMap(organismCode, cluster.getLocusTagList(organismCode)).isEmpty() && clusterTbl.isEnableGeneColor();
        }
        if (geneColorInfoTitle.isCell()) {
            return clusterTbl.getColorByCell(organismCode, cluster) != null && clusterTbl.isEnableGeneColor();
        }
        if (geneColorInfoTitle.isCluster()) {
            return !clusterTbl.getClusterColorMap(organismCode, cluster).isEmpty() && clusterTbl.isEnableGeneColor();
        }
        return false;
    }

    /**
     * The kind checks run in the order gene, cell, cluster; a title that matches none of them is
     * painted with the background color, just like a missing title.
     */
    public Color drawPPMCell(Graphics2D g2, double topCellRectX, double ingroupTop, double ppmWidth, double inOutgroupWidth, Cluster cluster, Organism organism, Map selectedClusterMap) {
        String organismCode = organism.getOrganismCode();
        AbstractInfoTitle geneColorInfoTitle = clusterTbl.getGeneColorInfoTitle(organismCode);
        if (geneColorInfoTitle == null) {
            return drawCellByDefaultColor(g2, organismCode, topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth);
        }
        if (geneColorInfoTitle.isGene()) {
            return drawCellByGenePropertyColor(g2, cluster, organismCode, topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth);
        }
        if (geneColorInfoTitle.isCell()) {
            return drawCellByCellPropertyColor(g2, cluster, organismCode, topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth);
        }
        if (geneColorInfoTitle.isCluster()) {
            return drawCellByClusterPropertyColor(g2, cluster, organismCode, topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth);
        }
        return drawCellByDefaultColor(g2, organismCode, topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth);
    }

    private Color drawCellByGenePropertyColor(Graphics2D g2, Cluster cluster, String organismCode, double topCellRectX, double ingroupTop, double ppmWidth, double inOutgroupWidth) {
        Color color = null;
        // The map goes from each color to the locus tags that have it; it is built only from this
        // cluster's tags for the organism.
        Map colorLocusTagMap = clusterTbl.getColorLocusTagMap(organismCode, cluster.getLocusTagList(organismCode));
        if (colorLocusTagMap.isEmpty()) {
            color = drawCellByDefaultColor(g2, organismCode, topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth);
        } else if (colorLocusTagMap.size() == 1 && ((List)colorLocusTagMap.values().iterator().next()).size() == cluster.getGeneInformationList(organismCode).size()) {
            color = (Color)colorLocusTagMap.keySet().iterator().next();
            g2.setColor(color);
            g2.fill(new Rectangle2D.Double(topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth));
        } else {
            int geneCount = 0;
            for (Iterator it = colorLocusTagMap.values().iterator(); it.hasNext(); ) {
                List locusTagList = (List)it.next();
                geneCount += locusTagList.size();
            }
            // Band heights are shares of the total tag count in the map, so the bands always fill
            // the full cell; e.g. color A with 2 tags and B with 1 in a 30-high cell give a band
            // of 20 and then a band of 10.
            double height = inOutgroupWidth / geneCount;
            double y = ingroupTop;
            boolean first = true;
            for (Iterator it = colorLocusTagMap.keySet().iterator(); it.hasNext(); ) {
                Color c = (Color)it.next();
                if (first) {
                    // The color returned for a split cell is the first key met in the map's
                    // iteration order.
                    color = c;
                    first = false;
                }
                List locusTagList = (List)colorLocusTagMap.get(c);
                double h = height * locusTagList.size();
                g2.setColor(c);
                g2.fill(new Rectangle2D.Double(topCellRectX, y, ppmWidth, h));
                y += h;
            }
        }
        return color;
    }

    private Color drawCellByClusterPropertyColor(Graphics2D g2, Cluster cluster, String organismCode, double topCellRectX, double ingroupTop, double ppmWidth, double inOutgroupWidth) {
        Color color = null;
        // Here the map goes from a cluster to its color, and every entry gets a band of the same
        // height.
        Map colorLocusTagMap = clusterTbl.getClusterColorMap(organismCode, cluster);
        if (colorLocusTagMap.isEmpty()) {
            color = drawCellByDefaultColor(g2, organismCode, topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth);
        } else if (colorLocusTagMap.size() == 1) {
            color = (Color)colorLocusTagMap.values().iterator().next();
            g2.setColor(color);
            g2.fill(new Rectangle2D.Double(topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth));
        } else {
            // Example: three entries in a 30-high cell give three bands of 10, drawn downward from
            // ingroupTop in map order.
            double height = inOutgroupWidth / colorLocusTagMap.size();
            double y = ingroupTop;
            boolean first = true;
            for (Iterator it = colorLocusTagMap.keySet().iterator(); it.hasNext(); ) {
                Cluster keyCluster = (Cluster)it.next();
                Color c = (Color)colorLocusTagMap.get(keyCluster);
                if (first) {
                    color = c;
                    first = false;
                }
                g2.setColor(c);
                g2.fill(new Rectangle2D.Double(topCellRectX, y, ppmWidth, height));
                y += height;
            }
        }
        return color;
    }

    private Color drawCellByCellPropertyColor(Graphics2D g2, Cluster cluster, String organismCode, double topCellRectX, double ingroupTop, double ppmWidth, double inOutgroupWidth) {
        // A missing cell color falls back to the organism's blank color from ColorFacade, so this
        // path always paints something.
        Color color = clusterTbl.getColorByCell(organismCode, cluster);
        if (color == null) {
            color = ColorFacade.getInstance().getBlankColor(organismCode);
        }
        g2.setColor(color);
        g2.fill(new Rectangle2D.Double(topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth));
        return color;
    }

    /**
     * Used both when no gene color title is set and when a color map is empty, so such cells match
     * the organism's ordinary background.
     */
    private Color drawCellByDefaultColor(Graphics2D g2, String organismCode, double topCellRectX, double ingroupTop, double ppmWidth, double inOutgroupWidth) {
        Color color = getBackgroundCellColor(organismCode);
        g2.setColor(color);
        g2.fill(new Rectangle2D.Double(topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth));
        return color;
    }

    public Color getColor(Cluster cluster, String organismCode, String targetLocustagOfPerformace) {
        // The per-locus-tag color comes entirely from clusterTbl; this class adds no rule of its
        // own.
        return clusterTbl.getGeneColor(cluster, organismCode, targetLocustagOfPerformace);
    }

    public void drawPPMLabel(Graphics2D g2, Cluster cluster, Organism organism, double cellWidth, double cellHeight, double inOutgroupWidth, double ppmWidth, double outgroupTop, double ingroupTop, int clusterInfoIndex, Color labelColor) {
        String organismCode = organism.getOrganismCode();
        AbstractInfoTitle geneColorInfoTitle = clusterTbl.getGeneColorInfoTitle(organismCode);
        // With no title, no label is drawn, even though drawPPMCell still paints the background.
        if (geneColorInfoTitle == null) {
            return;
        }
        if (geneColorInfoTitle.isGene()) {
            drawPPMLabelByGeneProperty(g2, cluster, organism, cellWidth, cellHeight, inOutgroupWidth, ppmWidth, outgroupTop, ingroupTop, clusterInfoIndex, labelColor);
        } else if (geneColorInfoTitle.isCluster() || geneColorInfoTitle.isCell()) {
            // Cell and cluster kinds share one centred label, because both paint colors that do
            // not depend on single genes.
            drawPPMLabelByClusterProperty(g2, cluster, organism, cellWidth, cellHeight, inOutgroupWidth, ppmWidth, outgroupTop, ingroupTop, clusterInfoIndex, labelColor);
        }
    }

    private void drawPPMLabelByGeneProperty(Graphics2D g2, Cluster cluster, Organism organism, double cellWidth, double cellHeight, double inOutgroupWidth, double ppmWidth, double outgroupTop, double ingroupTop, int clusterInfoIndex, Color labelColor) {
        String organismCode = organism.getOrganismCode();
        FontMetrics fm = g2.getFontMetrics();
        List locusTagList = cluster.getLocusTagList(organismCode);
        Map colorLocusTagMap = clusterTbl.getColorLocusTagMap(organismCode, cluster.getLocusTagList(organismCode));
        // The empty-map and single-covering-color cases match drawPPMCell's single-fill cases, so
        // the label is then centred on clusterInfoIndex as one stack of all tags.
        if (colorLocusTagMap.isEmpty()) {
            drawLocusTag(g2, ppmWidth, clusterInfoIndex - ((locusTagList.size() - 1) * fm.getAscent()) / 2, cellWidth, locusTagList, labelColor);
        } else if (colorLocusTagMap.size() == 1 && ((List)colorLocusTagMap.values().iterator().next()).size() == cluster.getGeneInformationList(organismCode).size()) {
            drawLocusTag(g2, ppmWidth, clusterInfoIndex - ((locusTagList.size() - 1) * fm.getAscent()) / 2, cellWidth, locusTagList, labelColor);
        } else {
            List geneInformationList = cluster.getGeneInformationList(organismCode);
            // Each gene's share is the outgroup or cell height divided by the number of gene
            // information entries, and the start is ingroupTop for an outgroup organism or
            // outgroupTop otherwise.
            double height = (clusterTbl.isOutgroup(organismCode) ? inOutgroupWidth : cellHeight) / geneInformationList.size();
            double y = (clusterTbl.isOutgroup(organismCode) ? ingroupTop : outgroupTop);
            for (Iterator it = colorLocusTagMap.keySet().iterator(); it.hasNext(); ) {
                Color c = (Color)it.next();
                List locusTagList2 = (List)colorLocusTagMap.get(c);
                double h = height * locusTagList2.size();
                // Each color's tags are centred on their own band and shifted down by the font
                // descent; e.g. y = 0, h = 20, two tags, ascent 12 and descent 3 give 10 - 6 + 3 =
                // 7.
                drawLocusTag(g2, ppmWidth, (int)(y + h / 2 - (((locusTagList2.size() - 1) * fm.getAscent()) / 2.0) + fm.getDescent()), cellWidth, locusTagList2, labelColor);
                y += h;
            }
        }
    }

    private void drawPPMLabelByClusterProperty(Graphics2D g2, Cluster cluster, Organism organism, double cellWidth, double cellHeight, double inOutgroupWidth, double ppmWidth, double outgroupTop, double ingroupTop, int clusterInfoIndex, Color labelColor) {
        String organismCode = organism.getOrganismCode();
        FontMetrics fm = g2.getFontMetrics();
        List locusTagList = cluster.getLocusTagList(organismCode);
        drawLocusTag(g2, ppmWidth, clusterInfoIndex - ((locusTagList.size() - 1) * fm.getAscent()) / 2, cellWidth, locusTagList, labelColor);
    }

	@Override
	public boolean isSyncEnable() {
		return false;
	}

}
