/*
 * Draws one row per visible cluster. Each row is a horizontal bar whose length is its member count
 * times the x scale. The bar is split into colored segments, one for each run of consecutive
 * members with the same function category. Members are the sub-clusters of a merge cluster, or the
 * cluster itself, sorted before the runs are formed. When rows are tall enough, the member count
 * appears as a label to the left of the bar. Selected rows get a red label and a black outline,
 * and a border line may be drawn under each row.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.MultiCluster;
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

public class MergedFuncFrequencyRenderer extends AbstractHistogramRenderer {

    /**
     * A default context exists before setContext is called; setContext replaces it, and later
     * draws read the new one.
     */
    private HistogramContext context = new HistogramContext();

    public void setContext(HistogramContext context) {
        this.context = context;
    }

    public HistogramContext getContext() {
        return context;
    }

    public void draw(Graphics2D g) {
        // Without a cluster table nothing is painted at all, not even the white background.
        if (!context.isExistClusterTbl()) {
            return;
        }

        g.setFont(context.getFont());
        g.setColor(Color.white);
        g.fillRect(0, 0, context.getWidth(), context.getHeight());

        OptionValues values = OptionTbl.getInstance().getOptionValues();
        Color drawColor = ColorUtil.str2Color(values.getBorderLineColorString());

        FontMetrics metrics = g.getFontMetrics();

        List viewClusterList = context.getViewClusterList();
        // With many rows cellHeight can fall below one pixel; h clamps the drawn height to 1,
        // while initY still advances by the raw cellHeight.
        double cellHeight = context.calcIntervalY(viewClusterList.size());
        double scaleX     = context.calcScaleX();

        double h = cellHeight < 1.0 ? 1.0 : cellHeight;
        double initY            = context.getOffsetTop();
        boolean isDrawLabel     =
         ClusterMap.isDrawLabel(h, metrics.getAscent() + metrics.getDescent());

        for(int i = 0; i < viewClusterList.size(); i++) {
            // i counts visible rows and stops at the context's row count. rowIndex offsets it by
            // the scroll start: with startRow 10, i = 0 draws cluster 10.
            if (i >= context.getRowCount()) {
                break;
            }

            int rowIndex = i + context.getStartRow();
            Cluster cluster = (Cluster) viewClusterList.get(rowIndex);

            List list = new ArrayList();

            // The list is always a fresh copy, so sorting it never reorders the merge cluster's
            // own sub-cluster list.
            if (cluster.isTypeMergeCluster()) {
                list = new ArrayList(
                    ((MultiCluster) cluster).getSubClusterList());
            } else {
                list.add(cluster);
            }

            // The runs below merge only adjacent equal categories, so this sort order decides how
            // many segments appear and where they fall.
            int compType = ClusterUtil.getClusterComparatorType(
                    context.isOutgroup());
            Collections.sort(list, new ClusterComparator(compType));

            if (isDrawLabel) {
                String label = String.valueOf(list.size());
                int w = metrics.stringWidth(label);
                // Right-aligns the label so that it ends 5 pixels left of the bar's start at
                // offsetX.
                int x = context.getOffsetX() - 5 - w;
                // Centers the text in the row, keeping one pixel for the border. For example,
                // initY 20 and h 11 give 20 + 10/2 = 25; adding half an ascent of 10 puts the
                // baseline at 30.
                int y =
                    (int) (initY + ((h > 1.0)? (h - 1.0) : h) / 2.0) +
                         metrics.getAscent() / 2;

                if (context.isSelectedRow(rowIndex)) {
                    g.setColor(Color.red);
                } else {
                    g.setColor(Color.black);
                }

                g.drawString(label, x, y);
            }

            // Tracks the current run: prevFuncNo is its category, startIndex its first member and
            // count its length. A count of 0 means no run is open.
            String prevFuncNo = "-1";
            int startIndex = 0;
            int count = 0;

            // 同じ機能分類が連続する区間ごとにまとめて塗りつぶす
            for(int ii = 0; ii < list.size(); ii++) {
                // Worked example with categories A, A, B. At ii 0 a run A opens and at ii 1 its
                // count becomes 2. At ii 2 the B differs, so A is filled from index 0 with width 2
                // * scaleX, count is reset, and ii-- makes the loop revisit index 2. On that visit
                // count is 0, so a B run opens there.
                String currFuncNo =
                    ClusterUtil.getFunctionCategoryNo((Cluster) list.get(ii),
                    context.isOutgroup());

                if (!prevFuncNo.equals(currFuncNo)) {
                    if (count == 0) {
                        prevFuncNo = currFuncNo;
                        startIndex = ii;
                        count++;
                    } else {
                        double initX = startIndex * scaleX + context.getOffsetX();
                        double w = count * scaleX;
                        // A run narrower than a pixel is widened to 1 so it stays visible.
                        w = w < 1.0? 1.0: w;
                        g.setColor(FunctionColorUtil.getFuncCatColor(prevFuncNo));

                        Rectangle2D.Double rect =
                            new Rectangle2D.Double(
                                initX, initY,
                                w, h > 1.0 ? h - 1.0 : h);
                        g.fill(rect);

                        count = 0;
                        // Stepping back is needed: without it the member that ended the run would
                        // be skipped and would never start its own run.
                        ii--;
                    }
                } else {
                    count++;
                }
            }

            // Flushes the run still open when the loop ends. If a merge cluster has no
            // sub-clusters, count stays 0 and no segment is drawn.
            if (count != 0) {
                double initX = startIndex * scaleX + context.getOffsetX();
                double w = count * scaleX;
                w = w < 1.0? 1.0: w;
                g.setColor(FunctionColorUtil.getFuncCatColor(prevFuncNo));

                Rectangle2D.Double rect =
                    new Rectangle2D.Double(initX, initY, w, h);
                g.fill(rect);
            }

            // The border runs across the whole width, at the row's last pixel line, y = initY + h
            // - 1.
            if (values.isBorderLineView()) {
                g.setColor(drawColor);
                Line2D.Double line =
                    new Line2D.Double(
                        0.0, initY + h - 1.0,
                        context.getWidth() - 1, initY + h - 1.0);
                g.draw(line);
            }

            if (context.isSelectedRow(rowIndex)) {
                // The outline spans every member, from offsetX to list.size() * scaleX.
                double w = list.size() * scaleX;
                g.setColor(Color.black);
                Rectangle2D.Double rect =
                    new Rectangle2D.Double(
                        context.getOffsetX(), initY, w, h > 1.0 ? h - 1.0 : h);
                g.draw(rect);
            }

            // The step uses the unclamped cellHeight, so rows stay aligned with the y spacing from
            // calcIntervalY.
            initY += cellHeight;
        }
    }
}
