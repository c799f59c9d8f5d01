/*
 * Colors cells and labels by keyword-search results. The active state is held by the search result
 * group and switched through the mediator's highlight calls, not by this object. A cluster search
 * paints the whole cell in the search color. A gene search paints the matched genes' share as a
 * top band, leaves the rest in the organism's blank color, and splits the labels the same way.
 * Drawing happens only when highlighting is enabled and the cluster is among the results (for gene
 * searches, the cluster within this organism).
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.organism.Organism;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.util.CollectionUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class SearchColorDrawable extends AbstractColorDrawable {
    private final static String TITLE = "Keyword search";

    SearchColorDrawable(MediatorImpl mediator) {
        super(mediator, 34);
    }

    @Override
    public String getNodeLabel() {
        SearchCondition condition = clusterTbl.getSearchCondition();
        String suffix = "";
        if (condition != null) {
            suffix = "[" + condition.getLabel() + "]";
        }

        return TITLE + suffix;
    }

    @Override
    public void setColorActive(boolean b) {
        // Does not call the superclass; the on/off state lives in the search result group that
        // isColorActive reads.
        if (b) {
            mediator.highlightBySearchResult();
        } else {
            mediator.clearHighlightBySearchResult();
        }
    }

    @Override
    public boolean isColorActive() {
        return clusterTbl.getSearchResultGroup().isColorActive();
    }

    @Override
    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        return isSearchResultCluster(cluster, organism.getOrganismCode());
    }

    private boolean isSearchResultCluster(Cluster cluster, String organismCode) {
        // Gene searches match per organism, so a cluster may be drawn for one organism and not for
        // another.
        if (!clusterTbl.isEnableHighlightSearchResult()) {
            return false;
        } else if (clusterTbl.isSearchTypeCluster()) {
            return clusterTbl.containsSearchResult(cluster);
        } else { // 遺伝子検索の場合
            return clusterTbl.containsSearchResultOrganism(cluster, organismCode);
        }
    }

    @Override
    public Color drawPPMCell(Graphics2D g2, double x, double y, double width, double height, Cluster cluster,
            Organism organism, Map titleColorDrawableTbl) {
        Color cellColor = Color.black;

        String organismCode = organism.getOrganismCode();
        List locusTagList = clusterTbl.getSearchResultLocusTagList(cluster, organismCode);

        // With no matched tags, the whole cell takes the blank color, and that color is returned.
        if (CollectionUtil.isNull(locusTagList)) {
            // マッチした項目なし
            cellColor = ColorFacade.getInstance().getBlankColor(organismCode);
            g2.setColor(cellColor);
            g2.fill(new Rectangle2D.Double(x, y, width, height));
        } else if (clusterTbl.isSearchTypeCluster()) {
            // 単純にGroup色で塗るだけ
            cellColor = getSearchResultColor();
            // In a cluster search, a matched cluster is painted uniformly no matter how many of
            // its genes hit.
            g2.setColor(cellColor);
            g2.fill(new Rectangle2D.Double(x, y, width, height));
        } else {
            // 部分的にSearchResultGroupの色がつくのか
            List geneList = cluster.getGeneInformationList(organismCode);
            // Every gene matched, so the cell is filled whole just as for a cluster hit.
            if (geneList.size() == locusTagList.size()) {
                // 全領域use
                cellColor = getSearchResultColor();
                g2.setColor(cellColor);
                g2.fill(new Rectangle2D.Double(x, y, width, height));
            } else {
                // 分割領域
                double searchResultHeight = height / geneList.size() * locusTagList.size();
                // Matched genes take the top band and the rest stay blank. For example, height 30
                // with 3 genes and 1 match gives a 10-high search band over a 20-high blank band.
                // The search color is returned.
                double blankHeight = height - searchResultHeight;

                cellColor = getSearchResultColor();
                g2.setColor(cellColor);
                g2.fill(new Rectangle2D.Double(x, y, width, searchResultHeight));

                g2.setColor(ColorFacade.getInstance().getBlankColor(organismCode));
                g2.fill(new Rectangle2D.Double(x, y + searchResultHeight, width, blankHeight));
            }
        }

        return cellColor;
    }

    @Override
    public void drawPPMLabel(Graphics2D g2, Cluster cluster, Organism organism, double unitTailRightMargin,
            double unitRowHeight, double outgroupRowHeight, double labelX, double y, double outgroupY,
            int fullyAscentY, Color graphicColor) {

        // 遺伝子座名
        String organismCode = organism.getOrganismCode();
        FontMetrics fontMetrics = g2.getFontMetrics();
        List locusTagList = cluster.getLocusTagList(organismCode);

        // The split layout applies only to gene searches with highlighting on; otherwise all tags
        // are centered as one block.
        if (clusterTbl.isSearchTypeGene() && clusterTbl.isEnableHighlightSearchResult()) {
            // 普通に遺伝子をそのまま追加するのと違う処理っす
            List searchResultLocusTagList = clusterTbl.getSearchResultLocusTagList(cluster, organismCode);
            // Equal counts are taken to mean every tag matched, so one centered block is drawn.
            if (locusTagList.size() == searchResultLocusTagList.size()) {
                // 全領域use
                drawLocusTag(g2, labelX, fullyAscentY - (locusTagList.size() - 1) * fontMetrics.getAscent() / 2,
                        unitTailRightMargin, locusTagList, graphicColor);
            } else {
                // 分割領域
                List blankLocusTagList = new ArrayList(locusTagList);
                // The blank list is a copy, so removing the matched tags leaves the cluster's own
                // list untouched; removeAll drops every occurrence.
                blankLocusTagList.removeAll(searchResultLocusTagList);

                // Outgroup organisms use their own row height for the band split.
                double unitRowHeight2 = getCellHeight(unitRowHeight, outgroupRowHeight, organismCode);

                double searchResultHeight = unitRowHeight2 / locusTagList.size() * searchResultLocusTagList.size();
                double blankHeight = unitRowHeight2 - searchResultHeight;

                // Each block is centered in its band as in drawPPMCell, with the matches on top.
                // Both offsets start from outgroupY, and the blank block is pushed down by the
                // search band's height.
                int searchResultCentery = (int) (outgroupY + searchResultHeight / 2d
                        - (searchResultLocusTagList.size() - 1d) * fontMetrics.getAscent() / 2d + fontMetrics
                        .getDescent());
                int blankCenterY = (int) (outgroupY + blankHeight / 2d - (blankLocusTagList.size() - 1d)
                        * fontMetrics.getAscent() / 2d + fontMetrics.getDescent() + searchResultHeight);

                drawLocusTag(g2, labelX, searchResultCentery, unitTailRightMargin, searchResultLocusTagList,
                        graphicColor);

                drawLocusTag(g2, labelX, blankCenterY, unitTailRightMargin, blankLocusTagList, graphicColor);
            }
        } else {
            drawLocusTag(g2, labelX, fullyAscentY - (locusTagList.size() - 1) * fontMetrics.getAscent() / 2,
                    unitTailRightMargin, locusTagList, graphicColor);
        }
    }

    /**
     * Picks the outgroup row height for outgroup organisms and the normal row height otherwise.
     */
    private double getCellHeight(double unitRowHeight, double outgroupRowHeight, String organismCode) {
        if (clusterTbl.isOutgroup(organismCode)) {
            return outgroupRowHeight;
        } else {
            return unitRowHeight;
        }
    }

    @Override
    public Color getColor(Cluster cluster, String organismCode, String locusTag) {
        List resultList = clusterTbl.getSearchResultLocusTagList(cluster, organismCode);
        // A HashSet membership test decides for each tag: matched tags get the search color and
        // all others the organism's blank color.
        Color resultColor = new HashSet(resultList).contains(locusTag) ? getSearchResultColor()
                : ColorFacade.getInstance().getBlankColor(organismCode);
        return resultColor;
    }

    @Override
    public boolean isSyncEnable() {
        return false;
    }
}
