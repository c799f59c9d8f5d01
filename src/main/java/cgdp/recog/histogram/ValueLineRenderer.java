/*
 * Draws each visible cluster's single value as a point on a line chart. The marker is colored
 * negative or positive depending on whether its x lies left or right of the zero x, and
 * consecutive valued rows are joined by lines. A data label follows each point, then the border
 * and selection lines for that row. After all rows, the scale and drawOrganism are drawn.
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
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/*
 * 各クラスタの値を折れ線グラフとして描画します。
 */
class ValueLineRenderer extends AbstractValueRenderer {

    public ValueLineRenderer() {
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
        // A point exactly at uX matches neither color branch, so it gets no marker; it still joins
        // the line and gets its label.
        double uX = context.calcX(scaleX, 0.0);
        // Whether labels are drawn is decided once, from the clamped row height and the font's
        // ascent plus descent.
        boolean isDrawLabel =
         ClusterMap.isDrawLabel(h, metrics.getAscent() + metrics.getDescent());
        boolean first = true;
        double oldX = -1.0;

        for(int i = 0; i < viewClusterList.size(); i++) {
            if (i >= context.getRowCount()) {
                break;
            }
            int rowIndex = i + context.getStartRow();

            Cluster cluster = (Cluster) viewClusterList.get(rowIndex);

            // A row without a value resets first, so the line breaks instead of joining across the
            // gap.
            if (context.containsValue(cluster)) {
                double value = context.getValue(cluster);
                double x = context.calcX(scaleX, value);

                if (x < uX) {
                    g.setColor(context.getNegativeColor());

                    Rectangle2D.Double rect =
                        new Rectangle2D.Double(
                            x - 2.0, initY + adjustCellHeight(h) / 2.0 - 2.0, 5.0, 5.0);
                    g.fill(rect);

                } else if (x > uX) {
                    g.setColor(context.getPositiveColor());

                    Rectangle2D.Double rect =
                        new Rectangle2D.Double(
                            x - 2.0, initY + adjustCellHeight(h) / 2.0 - 2.0, 5.0, 5.0);
                    g.fill(rect);
                }

                if (!first) {
                    // Uses the same geometry as the multi-organism chart: from this row's middle
                    // back to oldX, at half an adjusted cell above this row's top.
                    Line2D.Double line =
                        new Line2D.Double(
                            x, initY + adjustCellHeight(h) / 2.0,
                            oldX, initY - adjustCellHeight(h) / 2.0);
                    g.draw(line);
                } else {
                    first = false;
                }

                // The label flag is passed through instead of tested here, so drawDataLabel is
                // called for every valued row.
                drawDataLabel(g, rowIndex, uX, initY, h, value, isDrawLabel);

                oldX = x;
            } else {
                first = true;
            }

            // Border and selection lines are drawn inside the loop, after each row's data, so a
            // later row's connecting line can cross the previous row's border.
            drawBorderLine(g, initY, h, drawColor);

            drawSelectBorderLine(g, rowIndex, initY, h);

            initY += cellHeight;
        }

        drawScale(g);

        drawOrganism(g);
    }
}
