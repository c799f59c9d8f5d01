/*
 * Draws the scale above the global alignment: a horizontal line with ticks and value labels, plus
 * the unit label ending at the alignment start X. draw picks one of two layouts from the model:
 * distances from a centre point, or base positions on the reference organism's main chromosome.
 * Both take the tick step from the displayed genome length divided by a split count, rounded by
 * TickUnitUtil, and turn it into a display unit with ScaleBpUnit. Pixel widths come from
 * GlobalAlignContext and visible ranges from GlobalAlignPositionManager.
 */
package cgdp.recog.align;

import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.Range;
import cgdp.recog.util.axis.TickUnitUtil;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 *
 * グローバルアラインメントのスケールラインを描画するためのクラス。
 *
 */
class GlobalAlignScaleRenderer {
    private static final Color SCALE_COLOR = Color.black;

    // 描画領域に表示できる最大のスケール分割数
    // スケール幅をどの程度にするかの基準となる値
    private static final int SPLIT_SCALE_COUNT_FOR_CENTER = 5;
    /**
     * Split count for the reference layout. A larger count gives a smaller raw step before
     * rounding.
     */
    private static final int SPLIT_SCALE_COUNT_FOR_REF = 8;

    private GlobalAlignViewModel globalAlignViewModel;

    private GlobalAlignContext globalAlignContext;

    private GlobalAlignPositionManager globalAlignPositionManager;

    /**
     * コンストラクタ。
     * 
     * @param globalAlignViewModel 描画モデル
     * @param globalAlignContext 描画コンテキスト
     * @param globalAlignPositionManager 位置の管理
     */
    GlobalAlignScaleRenderer(GlobalAlignViewModel globalAlignViewModel,
            GlobalAlignContext globalAlignContext,
            GlobalAlignPositionManager globalAlignPositionManager) {
        this.globalAlignViewModel = globalAlignViewModel;
        this.globalAlignContext = globalAlignContext;
        this.globalAlignPositionManager = globalAlignPositionManager;
    }

    /**
     * The layout is chosen anew on each call, so a scale-type change in the model shows on the
     * next draw.
     */
    void draw(Graphics2D g2) {
        if (globalAlignViewModel.isScaleCenter()) {
            drawScaleRelativeCenter(g2);
        } else {
            drawScaleReferenceGenome(g2);
        }
    }

    private void drawScaleRelativeCenter(Graphics2D g2) {
        g2.setColor(SCALE_COLOR);

        double interestDrawWidth = globalAlignPositionManager
                .getScaleLength();
        // Tick step in bases. For example, a displayed length of 50000 with 5 splits gives a raw
        // step of 10000 before TickUnitUtil rounds it.
        double unit = TickUnitUtil
                .getScaleUnit(globalAlignPositionManager
                        .getDrawGenomeLength()
                        / GlobalAlignScaleRenderer.SPLIT_SCALE_COUNT_FOR_CENTER);

        // Number of steps in the scale length, rounded up. Half of it is drawn on each side of the
        // centre, e.g. 7 steps give 3 ticks per side.
        int scaleCount = (int) Math.ceil(interestDrawWidth / unit);

        ScaleBpUnit scaleBpUnit = new ScaleBpUnit(unit);
        // Labels are divided by this factor so they read in the unit named by the title.
        double unitConversion = scaleBpUnit.getUnitConversion();
        String title = scaleBpUnit.getUnitLabel();

        // Scale全体の描画幅
        double leftScaleWidth = globalAlignContext
                .calcGenomeLineWidth(interestDrawWidth);
        // 単位の描画幅
        double drawWidth = globalAlignContext.calcGenomeLineWidth(unit);

        // Scaleの両端と中心点
        double offsetLeft = globalAlignContext.getAlignDrawWidth()
                - leftScaleWidth;
        // Left end: after the margin, the organism name column and the gap, shifted by half the
        // free width so the scale sits centred in the alignment area.
        double x1 = globalAlignContext.getMarginLeft()
                + globalAlignContext.getOrganismNameWidth()
                + globalAlignContext.getOrganismIntervalX() + offsetLeft / 2;
        double x2 = x1 + leftScaleWidth;
        double center = x1 + leftScaleWidth / 2;

        // draw alignPanelの空き領域も考慮して(x軸全体をscaleが満たしている場合)算出した(x1, x2)の内、
        // 描画範囲内であるかの補正をかける
        double drawAreaStartX = globalAlignContext.getAlignStartX();
        double drawAreaWidth = globalAlignContext.getDrawWidth();
        x1 = GlobalAlignPositionManager.adjustPointForIncludeDrawArea(x1,
                drawAreaStartX, drawAreaWidth);
        x2 = GlobalAlignPositionManager.adjustPointForIncludeDrawArea(x2,
                drawAreaStartX, drawAreaWidth);

        // Scaleの枠組み
        double scaleStartY = globalAlignContext.getScaleStartY();
        g2.drawLine((int) x1, (int) scaleStartY, (int) x2,
                (int) scaleStartY);

        // 中心基点(0)の描画
        // 補正後の中心線の右側に、描写値を書き込む
        double stringY = scaleStartY
                - globalAlignContext.getScaleHeight() - 1;
        // The zero tick and its label appear only when the centre itself is visible.
        if (GlobalAlignPositionManager.containsRange(center, drawAreaStartX,
                drawAreaWidth)) {
            g2
                    .drawString("0", (int) center, (int) stringY);
            g2
                    .drawLine((int) center, (int) scaleStartY,
                            (int) center, (int) (scaleStartY
                                    - globalAlignContext.getScaleHeight()));
        }

        // 中心からの距離値の描画
        int rightClipState = 0; // 右側のclip状態(0:未反映、1:反映中、2:反映済み)
        // Each side goes from 0 (no tick drawn yet) to 1 (ticks being drawn) to 2 (a tick fell
        // outside after drawing had begun on either side). A side that never reaches the area
        // turns 2 once the other side has drawn. The loop therefore stops as soon as both are 2
        // instead of running every step.
        int leftClipState = 0; // 左側のclip状態
        for (int count = 1; count <= scaleCount / 2; count++) {
            // 右側の座標を計算
            double rightX = center + drawWidth * count;
            // The right label is the distance in display units, e.g. unit 10000 with conversion
            // 1000 gives 10.0 at the first tick.
            if (GlobalAlignPositionManager.containsRange(rightX, drawAreaStartX,
                    drawAreaWidth)) {
                // 右側線とscaleを描画
                g2.drawString(String.valueOf((unit * count)
                        / unitConversion), (int) rightX, (int) stringY);
                g2.drawLine((int) rightX, (int) scaleStartY, (int) rightX,
                        (int) (scaleStartY - globalAlignContext
                                .getScaleHeight()));
                rightClipState = 1;
            } else if (rightClipState == 1 || leftClipState == 1) {
                rightClipState = 2;
            }

            // 左側の座標を計算
            double leftX = center - drawWidth * count;
            // Left ticks mirror the right ones, with negative labels.
            if (GlobalAlignPositionManager.containsRange(leftX, drawAreaStartX,
                    drawAreaWidth)) {
                // 左側線とscaleを描画
                g2.drawString(String.valueOf((unit * count * -1)
                        / unitConversion), (int) leftX, (int) stringY);
                g2.drawLine((int) leftX, (int) scaleStartY, (int) leftX,
                        (int) (scaleStartY - globalAlignContext
                                .getScaleHeight()));
                leftClipState = 1;
            } else if (leftClipState == 1 || rightClipState == 1) {
                leftClipState = 2;
            }

            if (rightClipState == 2 && leftClipState == 2) {
                // 両側でclipが完了したので、scaleのループ処理を終了
                break;
            }
        }

        // 使用している単位の表示
        int titleWidth = g2.getFontMetrics().stringWidth(title);
        // The unit label is right-aligned so that it ends at the alignment start X, on the scale
        // line's baseline.
        g2.drawString(title, (int) (globalAlignContext.getAlignStartX() - titleWidth),
                (int) scaleStartY);
    }

    private void drawScaleReferenceGenome(Graphics2D g2) {
        g2.setColor(SCALE_COLOR);

        // Same step calculation as the centre layout, but with 8 splits.
        double unit = TickUnitUtil.getScaleUnit(globalAlignPositionManager
                .getDrawGenomeLength()
                / GlobalAlignScaleRenderer.SPLIT_SCALE_COUNT_FOR_REF);

        ScaleBpUnit scaleBpUnit = new ScaleBpUnit(unit);
        double unitConversion = scaleBpUnit.getUnitConversion();
        String title = scaleBpUnit.getUnitLabel();

        // 単位の描画幅
        double drawWidth = globalAlignContext.calcGenomeLineWidth(unit);

        Organism selectedOrganism = globalAlignViewModel
                .getReferenceOrganism();
        // This scale follows the reference organism's main chromosome and that organism's
        // currently viewed range.
        Chromosome mainChromosome = globalAlignViewModel.getGlobalAlign()
                .getMainChromosome(selectedOrganism.getOrganismCode());
        Range organismRange = globalAlignPositionManager
                .getViewRange(selectedOrganism.getOrganismCode());
        // x1 is the left edge of the alignment area, and x2 and x3 are the ends of the scale line.
        // x4 is the first tick, placed left of x1 by the distance from the rounded start base to
        // the range start.
        double x1 = globalAlignContext.getMarginLeft()
                + globalAlignContext.getOrganismNameWidth()
                + globalAlignContext.getOrganismIntervalX();
        double drawAreaWidth = globalAlignContext.getAlignDrawWidth();
        double chromosomeDrawWidth = globalAlignContext
                .calcX(mainChromosome.getLength());
        double x2 = x1;
        double x3 = globalAlignContext.getDrawWidth();
        double scaleStartBase = getScaleStartPosition(organismRange, unit,
                mainChromosome.getId());
        double x4 = x1
                + globalAlignContext.calcX(-1
                        * Math.abs(scaleStartBase - organismRange.getX1()));
        // 空き領域が存在する場合には、補正をかける
        if (drawAreaWidth > chromosomeDrawWidth) {
            // When the whole chromosome is narrower than the area, it is centred and the line is
            // shortened at both ends. For example, area 800 and chromosome 600 give offset 100: x2
            // moves right by 100 and x3 moves left by 100 plus the right margin.
            double offsetLeft = (drawAreaWidth - chromosomeDrawWidth) / 2;
            x2 = x1 + offsetLeft;
            x3 -= (offsetLeft + globalAlignContext.getMarginRight());
        }

        // Scaleの枠組み
        double scaleStartY = globalAlignContext.getScaleStartY();
        g2.drawLine((int) x2, (int) scaleStartY, (int) x3,
                (int) scaleStartY);

        double stringY = scaleStartY
                - globalAlignContext.getScaleHeight() - 1;
        double indicatePosition = scaleStartBase;
        double indicateX = x4;
        double indicateInterval = getScaleLabelIntervalLength(unit,
                mainChromosome.getId());
        // Each step advances one tick width and one interval of bases, which is negative for a
        // reversed genome. Ticks left of x2 are skipped but still advance the position, so labels
        // stay in step with x.
        for (int count = 0; indicateX <= x3; count++, indicatePosition += indicateInterval, indicateX += drawWidth) {
            if (indicateX < x2 || indicateX > x3) {
                continue;
            }
            // 染色体長を超えた場合は先頭位置に戻って描画を続ける
            if (indicatePosition >= mainChromosome.getLength()) {
                // Past the chromosome end the position wraps. The tick for base 1 goes where the
                // length was crossed, and counting restarts at one interval. For example, with
                // length 5200, interval 1000 and position 6000, the wrap tick sits calcX(800) to
                // the left, and 1000 is drawn one tick width after it.
                double buffer2 = globalAlignContext.calcX(indicatePosition
                        - mainChromosome.getLength());

                double indicateX2 = indicateX - buffer2;
                if (unitConversion == 1.0f) {
                    // Base Pair単位の際のみ1を表示
                    g2.drawString(String
                            .valueOf(1 / unitConversion), (int) indicateX2,
                            (int) stringY);
                }
                g2.drawLine((int) indicateX2, (int) scaleStartY, (int) indicateX2,
                        (int) (scaleStartY - globalAlignContext
                                .getScaleHeight()));
                indicatePosition = indicateInterval;
                indicateX = indicateX2 + drawWidth;
            } else if (indicateInterval < 0 && indicatePosition <= 0) {
                // 逆向きで先頭位置を下回った場合は染色体の末尾に戻って描画を続ける
                indicatePosition += mainChromosome.getLength();
            }
            // For a reversed genome, a position at or below 0 was just raised by the chromosome
            // length before this label is drawn, e.g. 0 becomes 5000 for length 5000.
            g2.drawString(String
                    .valueOf(indicatePosition / unitConversion), (int) indicateX,
                    (int) stringY);
            g2.drawLine((int) indicateX, (int) scaleStartY, (int) indicateX,
                    (int) (scaleStartY - globalAlignContext
                            .getScaleHeight()));
        }

        // 使用している単位の表示
        int titleWidth = g2.getFontMetrics().stringWidth(title);
        g2.drawString(title, (int) (globalAlignContext.getAlignStartX() - titleWidth),
                (int) scaleStartY);
    }

    /**
     * Rounds the range start to a multiple of the unit: down for a forward genome (12345 with unit
     * 1000 gives 12000) and up for a reversed one (13000). When reversed, a start already on a
     * multiple still moves up a full unit, e.g. 12000 gives 13000.
     */
    private double getScaleStartPosition(Range range, double unit, int id) {
        if (globalAlignViewModel.isReverseGenome(id)) {
            // 逆向きの場合は描画対象位置よりも高い数字のBasePairから描画を始める
            return range.getX1() + (unit - range.getX1() % unit);
        } else {
            return range.getX1() - range.getX1() % unit;
        }
    }

    /**
     * A negative step makes a reversed genome's labels count down as the ticks move right.
     */
    private double getScaleLabelIntervalLength(double unit, int id) {
        if (globalAlignViewModel.isReverseGenome(id)) {
            return unit * -1;
        } else {
            return unit;
        }
    }
}
