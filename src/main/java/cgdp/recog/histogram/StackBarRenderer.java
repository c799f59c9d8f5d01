/*
 * Draws one stacked horizontal bar per visible row. Each shown organism's value becomes a segment
 * whose width is the distance between the value's x and the x of zero. Positive segments stack
 * rightward from zero and negative ones stack leftward. Organisms are grouped by display color, so
 * same-colored segments sit next to each other. Border lines, selection lines and then the scale
 * are drawn after the bars.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class StackBarRenderer extends GeneValueRenderer {

    public void draw(Graphics2D g) {
        if (!context.isExistClusterTbl()) {
            return;
        }

        g.setFont(context.getFont());
        g.setColor(Color.white);
        g.fillRect(0, 0, context.getWidth(), context.getHeight());

        OptionValues values = OptionTbl.getInstance().getOptionValues();
        Color drawColor = ColorUtil.str2Color(values.getBorderLineColorString());

        List viewClusterList = new ArrayList(context.getViewClusterList());
        double cellHeight = context.calcIntervalY(viewClusterList.size());
        double h = cellHeight < 1.0 ? 1.0 : cellHeight;
        double scaleX = context.calcScaleX();
        double initY = context.getOffsetTop();
        // uX is the x of value 0, the baseline both stacks grow from.
        double uX = context.calcX(scaleX, 0.0);

        for(int i = 0; i < viewClusterList.size(); i++) {
            if (i >= context.getRowCount()) {
                break;
            }
            int rowIndex = i + context.getStartRow();

            Cluster cluster = (Cluster) viewClusterList.get(rowIndex);

            drawBar(g, cluster, scaleX, uX, initY, h);

            drawBorderLine(g, initY, h, drawColor);

            drawSelectBorderLine(g, rowIndex, initY, h);

            initY += cellHeight;
        }

        drawScale(g);
    }

    private void drawBar(Graphics2D g,
                         Cluster    cluster,
                         double     scaleX,
                         double     uX,
                         double     initY,
                         double     h) {
        // The grouping is rebuilt for every row. It is a HashMap, so the order of the color groups
        // along the bar is not defined.
        Map colorValueMap = createColorValueMap();

        // The two cursors move apart independently. For example, with uX 100 and positive widths
        // 30 then 20, the segments span 100-130 and 130-150, and the plus cursor ends at 150.
        double initPlusX  = uX;
        double initMinusX = uX;

        for(Iterator ii = colorValueMap.keySet().iterator(); ii.hasNext();) {
            Color color = (Color) ii.next();

            g.setColor(color);

            for(Iterator jj = ((List) colorValueMap.get(color)).iterator(); jj.hasNext();) {
                String organismCode = (String) jj.next();

                g.setColor(color);

                double value = context.getValue(cluster, organismCode);
                // Widths are absolute, so the sign of value alone picks the side of the stack.
                double w = Math.abs(context.calcX(scaleX, value) - uX);

                if (value < 0) {
                    // The rectangle ends at initMinusX and extends to the left, while
                    // initMinusX itself moves left by w.
                    Rectangle2D.Double rect =
                        new Rectangle2D.Double(
                            initMinusX - w, initY, w, adjustCellHeight(h));
                    g.fill(rect);
                    initMinusX -= w;

                } else if (value > 0) {
                    // A value of exactly 0 matches neither branch, so it adds no segment and moves
                    // neither cursor.
                    Rectangle2D.Double rect =
                        new Rectangle2D.Double(
                            initPlusX, initY, w, adjustCellHeight(h));
                    g.fill(rect);
                    initPlusX += w;
                }
            }
        }
    }

    /**
     * Maps each display color to the shown organism codes that use it; organisms with no table
     * color share DEFAULT_COLOR. Within a color, codes keep the order of getValueOrganismCodeList.
     */
    private Map createColorValueMap() {
        Map map = new HashMap();

        for(Iterator jj = context.getValueOrganismCodeList().iterator(); jj.hasNext();) {
            String organismCode = (String) jj.next();

            if (!context.isShowOrganism(organismCode)) {
                continue;
            }

            Color color = ColorTbl.getInstance().getColor(organismCode);
            if (color == null) {
                 color = ColorTbl.DEFAULT_COLOR;
            }

            List list = (List) map.get(color);
            if (list == null) {
                list = new ArrayList();
                map.put(color, list);
            }
            list.add(organismCode);
         }

         return map;
    }
}
