/*
 * Contract for a cell colouring strategy: a type code and node label, a cluster table to work
 * from, colour lookups, and drawing of a cell and its text.
 */
package cgdp.recog.color;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

public interface ColorDrawable extends ColorActivation {
    public int getType();

    public String getNodeLabel();

    /**
     * AbstractColorDrawable needs this before background colours are looked up, since it holds no
     * table until then.
     */
    public void setClusterTbl(ClusterTbl clusterTbl);

    public boolean isEnableDraw(Cluster cluster, Organism organism);

    /**
     * Colorと文字情報の両方を描画する場合に使う。<br>
     */
    public Color drawPPMCell(Graphics2D g, double dx, double dy, double w,
            double cellHeight, Cluster cluster, Organism organism, Map paletteMap);

    /**
     * Colorを描画しない場合に、文字情報のみを描画する場合に使う。
     */
    public void drawPPMLabel(Graphics2D g, Cluster cluster, Organism organism,
            double w, double cellHeight, double ppmHeight, double dx,
            double width, double height, int paletteAreaHeight, Color backgroundColor);

    /**
     * May return null; BlankColorDrawable does so for every cell.
     */
    public Color getColor(Cluster cluster, String organismCode, String geneID);

    public boolean isEnablePPMLabel();

    public Color getPPMLabelColor(Cluster cluster, int yIndex);

    public Color getBackgroundCellColor(Organism organism);

    public Color getSelectLine1Color();

    public Color getSelectLine2Color();
}
