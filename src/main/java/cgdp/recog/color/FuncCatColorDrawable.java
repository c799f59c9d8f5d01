/*
 * Supplies a cluster color taken from the cluster's function category through FunctionColorUtil,
 * and a node label naming the current category scheme held by the FuncCatTbl singleton. It enables
 * the PPM label, but its cell and label drawing methods draw nothing, and isEnableDraw always
 * reports false, so callers never treat it as a drawn cell layer.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

class FuncCatColorDrawable extends AbstractColorDrawable {

    public boolean isEnablePPMLabel() {
        return true;
    }

    FuncCatColorDrawable(MediatorImpl mediator) {
        // The number is passed unchanged to the shared AbstractColorDrawable constructor together
        // with the mediator.
        super(mediator, 38);
    }

    public void drawPPMLabel(Graphics2D g2, Cluster cluster, Organism organism, double cellWidth, double cellHeight,
            double inOutgroupWidth, double ppmWidth, double outgroupTop, double ingroupTop, int clusterInfoIndex, Color labelColor) {
    }

    public Color drawPPMCell(Graphics2D g2, double topCellRectX, double topCellRectY, double topCellRectWidth, double topCellRectHeight, Cluster cluster, Organism organism, Map selectedClusterMap) {
        return null;
    }

    public String getNodeLabel() {
        FuncCatTbl tbl = FuncCatTbl.getInstance();
        String fuctionCategoryName = tbl.getFuctionCategoryName();
        return "Function Category Color [" + fuctionCategoryName + "]";
    }

    public boolean isEnableDraw(Cluster cluster, Organism organism) {
        return false;
    }

    public Color getColor(Cluster cluster, String organismCode, String targetLocustagOfPerformace) {
        // Uses only the cluster's function category; the organism code and locus tag arguments
        // play no part in the result.
        return FunctionColorUtil.getFuncCatColor(cluster.getFunctionCategory());
    }

    /**
     * Both the cluster and sub-cluster branch and the fall-through return null, so no PPM label
     * color comes from this drawable for any info type.
     */
    public Color getPPMLabelColor(Cluster cluster, int clusterInfoType) {
        if (ClusterInfoType.isCluster(clusterInfoType) || ClusterInfoType.isSubCluster(clusterInfoType)) {
            return null;
        }
        return null;
    }

	@Override
	public boolean isSyncEnable() {
		return false;
	}

}
