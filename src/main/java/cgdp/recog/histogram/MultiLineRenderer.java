/*
 * Draws a line chart per shown organism. Each visible row that has a value for an organism gets a
 * 5x5 marker at the value's x, joined by a line to that organism's previous point. Each organism
 * is drawn in its color-table color, or the default color if it has none. After all organisms, a
 * separate pass draws border and selection lines for every visible row, and the scale is drawn
 * last.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

class MultiLineRenderer extends AbstractValueRenderer {

    public void draw(Graphics2D g) {
        if (!context.isExistClusterTbl()) {
            return;
        }

        g.setFont(context.getFont());
        g.setColor(Color.white);
        g.fillRect(0, 0, context.getWidth(), context.getHeight());

        // Rows are read from a copy of the context's view list.
        List viewClusterList = new ArrayList(context.getViewClusterList());
        double cellHeight = context.calcIntervalY(viewClusterList.size());
        double h = cellHeight < 1.0 ? 1.0 : cellHeight;

        // Hidden organisms are skipped. Organisms later in the list paint over earlier ones where
        // their lines cross.
        for(String organismCode : (List<String>) context.getValueOrganismCodeList()) {
            if (!context.isShowOrganism(organismCode)) {
                continue;
            }

            drawLine(g, viewClusterList, organismCode, h, cellHeight);
        }

        drawBaseLine(g, viewClusterList, h, cellHeight);

        drawScale(g);
    }

    /**
     * Walks the visible rows with the same startRow and rowCount indexing as draw. first records
     * that there is no previous point, so the first valued row, and the first after a gap, draws
     * only a marker.
     */
    public void drawLine(Graphics2D g,
                         List      viewClusterList,
                         String    organismCode,
                         double    h,
                         double    cellHeight) {
        double scaleX = context.calcScaleX();
        double initY = context.getOffsetTop();
        boolean first = true;
        double oldX = -1.0;

        Color color = ColorTbl.getInstance().getColor(organismCode);
        if (color == null) {
            color = ColorTbl.DEFAULT_COLOR;
        }
        g.setColor(color);

        for(int i = 0; i < viewClusterList.size(); i++) {
            if (i >= context.getRowCount()) {
                break;
            }

            Cluster cluster = (Cluster) viewClusterList.get(
                                i + context.getStartRow());

            if (context.containsValue(cluster, organismCode)) {
                double value = context.getValue(cluster, organismCode);
                double x = context.calcX(scaleX, value);

                // The marker spans x - 2 to x + 3, centered on the middle of the adjusted cell
                // height.
                Rectangle2D.Double rect =
                    new Rectangle2D.Double(
                        x - 2.0, initY + adjustCellHeight(h) / 2.0 - 2.0, 5.0, 5.0);
                g.fill(rect);

                if (!first) {
                    // The segment runs from this row's middle back to oldX, at half an adjusted
                    // cell above this row's top.
                    Line2D.Double line =
                        new Line2D.Double(
                            x, initY + adjustCellHeight(h) / 2.0,
                            oldX, initY - adjustCellHeight(h) / 2.0);
                    g.draw(line);
                } else {
                    first = false;
                }

                oldX = x;
            } else {
                // A row with no value for this organism breaks the line, so no segment bridges the
                // gap.
                first = true;
            }

            // initY advances even for rows without values, keeping every organism's points aligned
            // to the same rows.
            initY += cellHeight;
        }
    }

    /**
     * Runs after all organism lines, so border and selection lines are painted on top of them.
     */
    private void drawBaseLine(Graphics2D g,
                              List      viewClusterList,
                              double    h,
                              double    cellHeight) {

        OptionValues values = OptionTbl.getInstance().getOptionValues();
        Color drawColor = ColorUtil.str2Color(values.getBorderLineColorString());

        double initY = context.getOffsetTop();

        for(int i = 0; i < viewClusterList.size(); i++) {
            if (i >= context.getRowCount()) {
                break;
            }
            int rowIndex = i + context.getStartRow();

            drawBorderLine(g, initY, h, drawColor);

            drawSelectBorderLine(g, rowIndex, initY, h);

            initY += cellHeight;
        }
    }
}
