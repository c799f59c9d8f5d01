/*
 * Gives each cluster a color chosen by its homology cluster id from a fixed palette, returned by
 * both getColor and getPPMLabelColor. It paints no cells and draws no labels itself: isEnableDraw
 * is false and the drawing methods do nothing. The PPM label is enabled only when clusterTbl
 * reports that homology clusters exist. Clusters whose id counts as no value get a null color.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.ChartColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomClustColorDrawable extends AbstractColorDrawable {

    /**
     * Built once per instance by createLabelColorList; its size sets the modulus used to pick
     * colors.
     */
    private List labelColorList = createLabelColorList();
    
    /**
     * コンストラクタ。
     */
    HomClustColorDrawable(MediatorImpl mediator) {
        // The number is passed unchanged to the shared AbstractColorDrawable constructor.
        super(mediator, 39);
    }
    
    public String getNodeLabel() {
        return "Homology Clustering Color";
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public Color drawPPMCell(Graphics2D g2, double topCellRectX, double ingroupTop, double ppmWidth, double inOutgroupWidth, Cluster cluster, Organism organism, Map selectedClusterMap) {
        return null;
    }
    
    public void drawPPMLabel(Graphics2D g2, Cluster cluster, Organism organism, double cellWidth, double cellHeight, double inOutgroupWidth, double ppmWidth, double outgroupTop, double ingroupTop, int clusterInfoIndex, Color labelColor) {
    }

    public boolean isEnablePPMLabel() {
        return clusterTbl.isExistHomCluster();
    }
    
    public Color getColor(Cluster cluster, String organismCode, String targetLocustagOfPerformace) {
        // Checked first so a cluster with no homology id gets null instead of a palette color.
        if (Cluster.isNoValue(cluster.getHomClusterId())) {
            return null;
        }
        return getHomClusterLabelColor(cluster.getHomClusterId());
    }

    /**
     * Gives the same result as getColor; the info type argument is not used.
     */
    public Color getPPMLabelColor(Cluster cluster, int clusterInfoType) {
        if (Cluster.isNoValue(cluster.getHomClusterId())) {
            return null;
        }
        return getHomClusterLabelColor(cluster.getHomClusterId());
    }

    public Color getHomClusterLabelColor(int homClusterId) {
        // The palette holds 27 colors, so ids repeat every 27; e.g. id 30 gives index 3,
        // DARK_GREEN. A negative id would give a negative remainder, which List.get rejects.
        int index = homClusterId % labelColorList.size();
        return (Color)labelColorList.get(index);
    }
    
	@Override
	public boolean isSyncEnable() {
		return false;
	}
    
    /**
     * The order fixes the id-to-color mapping: gray, then six dark hues, dark gray, six light
     * hues, light gray, six very dark hues and six very light hues; inserting or reordering
     * entries changes the color of every id.
     */
    private List createLabelColorList() {
        List list = new ArrayList();
        list.add(Color.gray);
        list.add(ChartColor.DARK_RED);
        list.add(ChartColor.DARK_BLUE);
        list.add(ChartColor.DARK_GREEN);
        list.add(ChartColor.DARK_YELLOW);
        list.add(ChartColor.DARK_MAGENTA);
        list.add(ChartColor.DARK_CYAN);
        list.add(Color.darkGray);
        list.add(ChartColor.LIGHT_RED);
        list.add(ChartColor.LIGHT_BLUE);
        list.add(ChartColor.LIGHT_GREEN);
        list.add(ChartColor.LIGHT_YELLOW);
        list.add(ChartColor.LIGHT_MAGENTA);
        list.add(ChartColor.LIGHT_CYAN);
        list.add(Color.lightGray);
        list.add(ChartColor.VERY_DARK_RED);
        list.add(ChartColor.VERY_DARK_BLUE);
        list.add(ChartColor.VERY_DARK_GREEN);
        list.add(ChartColor.VERY_DARK_YELLOW);
        list.add(ChartColor.VERY_DARK_MAGENTA);
        list.add(ChartColor.VERY_DARK_CYAN);
        list.add(ChartColor.VERY_LIGHT_RED);
        list.add(ChartColor.VERY_LIGHT_BLUE);
        list.add(ChartColor.VERY_LIGHT_GREEN);
        list.add(ChartColor.VERY_LIGHT_YELLOW);
        list.add(ChartColor.VERY_LIGHT_MAGENTA);
        list.add(ChartColor.VERY_LIGHT_CYAN);
        return list;
    }
}
