/*
 * Paints one row per shown cluster: a colour mark for the cluster's function category, then a text
 * label. drawRows is static and takes the text source as a parameter, so a subclass can override
 * getText and reuse the same layout. Rows start at the context's start row and stop at the row
 * count or the end of the list. Selection, border lines and label visibility follow the context
 * and the global options.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.data.Cluster;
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
import java.util.List;

/**
 * 各クラスタ行に、機能カテゴリの色の印と説明（Description）を描画します。
 */
public class DescriptionFuncRenderer extends AbstractHistogramRenderer {

    /** 機能カテゴリの色の印の幅 */
    static final double MARK_WIDTH = 10.0;

    private HistogramContext context = new HistogramContext();

    public void setContext(HistogramContext context) {
        this.context = context;
    }

    public HistogramContext getContext() {
        return context;
    }

    public void draw(Graphics2D g) {
        // Without a cluster table nothing is painted, not even the background.
        if (!context.isExistClusterTbl()) {
            return;
        }
        drawRows(g, context, this);
    }

    /**
     * 行のテキストを返します。
     */
    protected String getText(Cluster cluster) {
        return ClusterUtil.getDescription(cluster, context.isOutgroup());
    }

    /**
     * 行ごとに色の印とテキストを描画します（説明・機能カテゴリ名の描画で共通）。
     */
    static void drawRows(Graphics2D g, HistogramContext context, DescriptionFuncRenderer textSource) {
        g.setFont(context.getFont());
        g.setColor(Color.white);
        g.fillRect(0, 0, context.getWidth(), context.getHeight());

        OptionValues values = OptionTbl.getInstance().getOptionValues();
        Color drawColor = ColorUtil.str2Color(values.getBorderLineColorString());
        FontMetrics metrics = g.getFontMetrics();

        List viewClusterList = context.getViewClusterList();
        double cellHeight = context.calcIntervalY(viewClusterList.size());
        // h is at least 1 so each row stays visible, but initY still moves by the unclamped
        // cellHeight. At 0.5, rows 1 pixel high are drawn every half pixel.
        double h = cellHeight < 1.0 ? 1.0 : cellHeight;
        double initY = context.getOffsetTop();
        // Labels are drawn only if this row height is large enough for the font's ascent plus
        // descent.
        boolean isDrawLabel =
            ClusterMap.isDrawLabel(h, metrics.getAscent() + metrics.getDescent());
        double markX = context.getOffsetX();

        for (int i = 0; i < viewClusterList.size(); i++) {
            if (i >= context.getRowCount()) {
                break;
            }
            // With 50 clusters, startRow 45 and rowCount 10, rows 45 to 49 are drawn, and the loop
            // stops at i = 5.
            int rowIndex = i + context.getStartRow();
            if (rowIndex >= viewClusterList.size()) {
                break;
            }
            Cluster cluster = (Cluster) viewClusterList.get(rowIndex);

            g.setColor(FunctionColorUtil.getFuncCatColor(
                    ClusterUtil.getFunctionCategoryNo(cluster, context.isOutgroup())));
            // The mark is one pixel shorter than the row, leaving room for the border line; rows
            // of height 1 or less use the full height.
            g.fill(new Rectangle2D.Double(markX, initY, MARK_WIDTH, h > 1.0 ? h - 1.0 : h));

            if (isDrawLabel) {
                String text = textSource.getText(cluster);
                if (text != null && text.length() > 0) {
                    // The baseline is set at the mark's middle plus half the ascent. With initY
                    // 20, h 13 and ascent 10, that gives 20 + 6 + 5 = 31.
                    int y = (int) (initY + ((h > 1.0) ? (h - 1.0) : h) / 2.0)
                        + metrics.getAscent() / 2;
                    g.setColor(context.isSelectedRow(rowIndex) ? Color.red : Color.black);
                    g.drawString(text, (int) (markX + MARK_WIDTH + 4), y);
                }
            }

            if (values.isBorderLineView()) {
                g.setColor(drawColor);
                // The border line runs along the last pixel row of the cell.
                g.draw(new Line2D.Double(0.0, initY + h - 1.0,
                        context.getWidth() - 1, initY + h - 1.0));
            }

            if (context.isSelectedRow(rowIndex)) {
                g.setColor(Color.black);
                // A selected row is outlined across the full width, on top of the mark and the
                // text.
                g.draw(new Rectangle2D.Double(0, initY,
                        context.getWidth() - 1, h > 1.0 ? h - 1.0 : h));
            }

            // The step is cellHeight, not h, so rows keep their computed spacing.
            initY += cellHeight;
        }
    }
}
