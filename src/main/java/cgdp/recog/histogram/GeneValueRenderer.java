/*
 * Draws one horizontal bar per visible cluster, from the zero axis to the cluster's value or
 * primary-minus-secondary difference, in the positive or negative colour, followed by the
 * inherited border, selection, data label, scale and organism drawing. Rows are paged by startRow
 * and rowCount with the same one-pixel minimum height as FuncFrequencyRenderer, but walk clusters
 * instead of patterns.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.data.Cluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/*
 * 各クラスタの 1 生物種の値（または差分）を横棒グラフとして描画します。
 */
class GeneValueRenderer extends AbstractValueRenderer {

    public GeneValueRenderer() {
    }

    public void draw(Graphics2D g) {
        if (!context.isExistClusterTbl()) {
            return;
        }

        g.setFont(context.getFont());
        g.setColor(Color.white);
        g.fillRect(0, 0, context.getWidth(), context.getHeight());

        OptionValues values = OptionTbl.getInstance().getOptionValues();
        Color drawColor = ColorUtil.str2Color(values.getBorderLineColorString());

        FontMetrics metrics = g.getFontMetrics();

        List viewClusterList = new ArrayList(context.getViewClusterList());
        double cellHeight = context.calcIntervalY(viewClusterList.size());
        double h = cellHeight < 1.0 ? 1.0 : cellHeight;
        double scaleX = context.calcScaleX();
        double initY = context.getOffsetTop();
        // x of value 0, where every bar starts; since the range always includes zero this lies
        // inside the plot.
        double uX = context.calcX(scaleX, 0.0);
        boolean isDrawLabel =
            ClusterMap.isDrawLabel(h, metrics.getAscent() + metrics.getDescent());

        for (int i = 0; i < viewClusterList.size(); i++) {
            if (i >= context.getRowCount()) {
                break;
            }
            int rowIndex = i + context.getStartRow();
            if (rowIndex >= viewClusterList.size()) {
                break;
            }
            Cluster cluster = (Cluster) viewClusterList.get(rowIndex);

            // Clusters without a value get no bar and no label but still get the border and
            // selection lines.
            if (context.containsValue(cluster)) {
                double value = context.getValue(cluster);
                double x = context.calcX(scaleX, value);
                // bars grow from the axis origin: left for negative values, right for positive
                if (value < 0) {
                    // Negative bars span from x up to the axis, positive ones from the axis up to
                    // x, so both widths stay positive.
                    g.setColor(context.getNegativeColor());
                    g.fill(new Rectangle2D.Double(x, initY, uX - x, adjustCellHeight(h)));
                } else if (value > 0) {
                    g.setColor(context.getPositiveColor());
                    g.fill(new Rectangle2D.Double(uX, initY, x - uX, adjustCellHeight(h)));
                }
                drawDataLabel(g, rowIndex, x, initY, h, value, isDrawLabel);
            }

            drawBorderLine(g, initY, h, drawColor);

            drawSelectBorderLine(g, rowIndex, initY, h);

            initY += cellHeight;
        }

        drawScale(g);

        drawOrganism(g);
    }
}
