/*
 * Paints the aggregated view: one row per pattern map in the context's view order list. Each row
 * shows the pattern's cluster count as a label left of offsetX, then its clusters as coloured
 * bands, one band per run of equal function category after sorting. Rows start at startRow, at
 * most rowCount of them, each cellHeight tall, with an optional border line under each row and a
 * black frame on selected rows. The context's horizontal scale gives one cluster the same width in
 * every row.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 集約表示（パターンごとの行）で、パターンに含まれるクラスタの数と、
 * 機能カテゴリごとのクラスタ数の帯を描画します。
 */
public class FuncFrequencyRenderer extends AbstractHistogramRenderer {

    /**
     * Replaced through setContext before drawing; the default instance has no cluster table, so
     * draw returns at once with it.
     */
    private HistogramContext context = new HistogramContext();

    public void setContext(HistogramContext context) {
        this.context = context;
    }

    public HistogramContext getContext() {
        return context;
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

        List viewOrderList = context.getViewOrderList();
        // A null order list leaves only the white background painted.
        if (viewOrderList == null) {
            return;
        }
        double cellHeight = context.calcIntervalY(viewOrderList.size());
        double scaleX = context.calcScaleX();
        // Heights below one pixel are raised to one so each row still paints, but initY still
        // advances by cellHeight, so squeezed rows overlap.
        double h = cellHeight < 1.0 ? 1.0 : cellHeight;
        double initY = context.getOffsetTop();
        boolean isDrawLabel =
            ClusterMap.isDrawLabel(h, metrics.getAscent() + metrics.getDescent());
        int compType = ClusterUtil.getClusterComparatorType(context.isOutgroup());

        for (int i = 0; i < viewOrderList.size(); i++) {
            if (i >= context.getRowCount()) {
                break;
            }
            // Screen row i shows pattern startRow + i; the loop ends after rowCount rows or at the
            // end of the list, whichever comes first.
            int rowIndex = i + context.getStartRow();
            if (rowIndex >= viewOrderList.size()) {
                break;
            }
            List list = new ArrayList(context.getClusterList((Map) viewOrderList.get(rowIndex)));
            // clusters of the same category come together
            Collections.sort(list, new ClusterComparator(compType));

            if (isDrawLabel) {
                String label = String.valueOf(list.size());
                int x = context.getOffsetX() - 5 - metrics.stringWidth(label);
                // Baseline at the row's vertical middle plus half the ascent, e.g. initY 40, h 21
                // and ascent 10 give 40 + 20 / 2 + 5 = 55.
                int y = (int) (initY + ((h > 1.0) ? (h - 1.0) : h) / 2.0)
                    + metrics.getAscent() / 2;
                g.setColor(context.isSelectedRow(rowIndex) ? Color.red : Color.black);
                g.drawString(label, x, y);
            }

            int start = 0;
            // From start, end advances while the next cluster has the same category number, so [A,
            // A, B] at scaleX 20 gives a 40-px band at offsetX and a 20-px band at offsetX + 40.
            while (start < list.size()) {
                String funcNo = ClusterUtil.getFunctionCategoryNo(
                        (Cluster) list.get(start), context.isOutgroup());
                int end = start + 1;
                while (end < list.size() && equalsNo(funcNo, ClusterUtil.getFunctionCategoryNo(
                        (Cluster) list.get(end), context.isOutgroup()))) {
                    end++;
                }
                // A band is at least one pixel wide, and its height h - 1 keeps the row's last
                // pixel line free for the border.
                double w = (end - start) * scaleX;
                g.setColor(FunctionColorUtil.getFuncCatColor(funcNo));
                g.fill(new Rectangle2D.Double(start * scaleX + context.getOffsetX(), initY,
                        w < 1.0 ? 1.0 : w, h > 1.0 ? h - 1.0 : h));
                start = end;
            }

            if (values.isBorderLineView()) {
                g.setColor(drawColor);
                g.draw(new Line2D.Double(0.0, initY + h - 1.0,
                        context.getWidth() - 1, initY + h - 1.0));
            }

            if (context.isSelectedRow(rowIndex)) {
                g.setColor(Color.black);
                g.draw(new Rectangle2D.Double(context.getOffsetX(), initY,
                        list.size() * scaleX, h > 1.0 ? h - 1.0 : h));
            }

            initY += cellHeight;
        }
    }

    /**
     * Two null category numbers count as the same run.
     */
    private static boolean equalsNo(String no1, String no2) {
        return (no1 == null) ? no2 == null : no1.equals(no2);
    }
}
