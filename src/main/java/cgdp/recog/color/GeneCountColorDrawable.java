/*
 * Colors PPM cells with one fixed gene-count color when a cluster has at least a threshold number
 * of genes for an organism, and draws that cluster's locus tags as the label. The on/off flag
 * lives in the OptionTbl singleton and is written to the option store on every change.
 * isEnableDraw decides per cluster and organism by passing the locus tag count to
 * isDrawByGeneCount, which combines the inherited show flag and threshold; drawPPMCell and
 * getColor both use the same inherited cell color.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;
import java.util.Map;

class GeneCountColorDrawable extends AbstractColorDrawable {

    /** ロガー */
    private static final ApplicationLogger logger = new ApplicationLogger(GeneCountColorDrawable.class);
    
    /**
     * コンストラクタ。
     */
    GeneCountColorDrawable(MediatorImpl mediator) {
        // The number is passed unchanged to the shared AbstractColorDrawable constructor.
        super(mediator, 31);
    }

    /**
     * Gene count用のラベルを返します。
     */
    public String getNodeLabel() {
        return "Gene count [>=" + getThresholdGeneCount() + "]";
    }
    
    public void setColorActive(boolean active) {
        // The flag is set in memory first, so it stays in effect for this session even when
        // writing the options fails.
        OptionTbl tbl = OptionTbl.getInstance();
        tbl.getOptionValues().setGeneCountColorFlag(active);
        try {
            tbl.writeOption();
        } catch (IOException e) {
            // A failed save is only logged as a warning and is not passed on to the caller.
            logger.warn("Fail to save options.", e);
        }
    }
    
    public boolean isColorActive() {
        return OptionTbl.getInstance().getOptionValues().isGeneCountColorFlag();
    }
    
    /**
     * 呼び出し元にて、gene countのラベルを表示するかを判定するのに用います。
     */
    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        // A missing cluster or a missing locus tag list for this organism means there is nothing
        // to count, so no gene-count drawing happens.
        if (cluster == null) {
            return false;
        }
        String organismCode = organism.getOrganismCode();
        if (cluster.getLocusTagList(organismCode) == null) {
            return false;
        }
        return isDrawByGeneCount(cluster.getLocusTagList(organismCode).size());
    }

    /**
     * Fills the whole cell rectangle with one color, whatever the gene count, and returns that
     * color to the caller.
     */
    public Color drawPPMCell(Graphics2D g2, double topCellRectX, double ingroupTop, double ppmWidth, double inOutgroupWidth, Cluster cluster, Organism organism, Map selectedClusterMap) {
        Color color = getGeneCountCellColor();
        g2.setColor(color);
        g2.fill(new Rectangle2D.Double(topCellRectX, ingroupTop, ppmWidth, inOutgroupWidth));
        return color;
    }
    
    /**
     * 引数のgene countを描画の対象とするかどうかを判定します。<br>
     * 描画するための前提条件は以下のようになります。
     * <ul>
     * <li>用途毎クラスタ色分け機能が有効であること</li>
     * <li>gene countが、用途毎クラスタ色分け機能のしきい値以上であること</li>
     * </ul>
     * @param geneCount チェックする遺伝子数
     * @return 描画の対象とする場合は<code>true</code>
     */
    public boolean isDrawByGeneCount(int geneCount) {
        // Example: with the feature shown and a threshold of 3, a cluster with 3 genes is drawn
        // and one with 2 is not.
        return isShowGeneCountColor() && geneCount >= getThresholdGeneCount();
    }

    public Color getColor(Cluster cluster, String organismCode, String targetLocustagOfPerformace) {
        return getGeneCountCellColor();
    }

    public void drawPPMLabel(Graphics2D g2, Cluster cluster, Organism organism, double cellWidth, double cellHeight, double inOutgroupWidth, double ppmWidth, double outgroupTop, double ingroupTop, int clusterInfoIndex, Color labelColor) {
        String organismCode = organism.getOrganismCode();
        FontMetrics fm = g2.getFontMetrics();
        List locusTagList = cluster.getLocusTagList(organismCode);
        // Moves the start up by half the height of the extra lines, so n tags spaced one ascent
        // apart are centred on clusterInfoIndex; with 3 tags and an ascent of 10 it moves up
        // (2*10)/2 = 10. The division is on ints, so odd products round down.
        int geneCountLabelIndex = clusterInfoIndex - ((locusTagList.size() - 1) * fm.getAscent()) / 2;
        drawLocusTag(g2, ppmWidth, geneCountLabelIndex, cellWidth, locusTagList, labelColor);
    }

	@Override
	public boolean isSyncEnable() {
		return false;
	}

}
