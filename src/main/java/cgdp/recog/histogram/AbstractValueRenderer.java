/*
 * Drawing helpers shared by value-based histogram renderers, all driven by the
 * GeneValueHistogramContext set before drawing. A subclass's draw uses drawScale for the axis and
 * tick labels, drawOrganism for the organism codes beside the scale, and the per-row helpers for
 * data labels, row borders and the selection rectangle. Sizes, offsets, scale factors and the
 * selection state all come from the context, so one renderer instance draws whatever context it
 * was last given.
 */
package cgdp.recog.histogram;

import cgdp.recog.option.OptionTbl;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

abstract class AbstractValueRenderer extends AbstractHistogramRenderer{

    /**
     * 描画する要素を持つ、{@link HistogramContext}のインスタンスです。
     */
    protected GeneValueHistogramContext context = new GeneValueHistogramContext();


    /**
     * 描画するための情報を保持する<code>HistogramContext</code>のインスタンスを設定します。
     * @param context 描画情報を保持する<code>HistogramContext</code>のインスタンス
     */
    public void setContext(GeneValueHistogramContext context){
        this.context = context;
    }

    /**
     * 描画するために必要な情報を保持する<code>HistogramContext</code>のインスタンスを
     * 取得します。
     * @return 描画するために必要な情報を保持する<code>HistogramContext</code>のインスタンス
     */
    public HistogramContext getContext(){
        return context;
    }

    /**
     * 目盛を描画します。
     * @param g Graphics2D
     */
    protected void drawScale(Graphics2D g){
        double x;
        /*
         * 軸の原点から左右に、指定目盛単位ごとに等間隔で目盛を描画する。
         */
        double magX = context.calcScaleX();
        x = context.calcX(magX,0);
        g.setColor(Color.black);
        g.drawLine((int)x, context.getOffsetTop(), (int)x, context.getHeight());
        g.drawLine
            (context.getOffsetX(), context.getOffsetTop(),
             context.getWidth(), context.getOffsetTop());

        double minI = x;
        int cnt = 0;
        g.setColor(Color.black);
        // Walks left from the origin in steps of tickX*magX. Positions beyond the width are
        // counted but not drawn, so the labels still show the right multiple; the walk stops once
        // the position reaches 0 or less. Example: origin 50, step 20 gives ticks at 50, 30 and
        // 10, labelled with 0, 1 and 2 ticks below zero.
        while(minI>0){
            if(minI>context.getWidth()){
                minI = minI - (context.getTickX()*magX);
                cnt++;
            }else{
                g.drawLine((int)minI, context.getOffsetTop(), (int)minI,
                           context.getOffsetTop()+context.getScaleHeight());
                g.drawString(String.valueOf((-1)*cnt*context.getTickX()), (int)minI+2, context.getScaleTitleStartY());
                minI = minI - (context.getTickX()*magX);
                cnt++;
            }
        }
        double plusI = x;
        cnt = 0;
        // Mirrors the left walk toward the width. Positions below 0 are counted but skipped, so
        // when the origin lies inside the panel, the tick at the origin is drawn by both loops.
        while(plusI<context.getWidth()){
            if(plusI<0){
                plusI = plusI + context.getTickX()*magX;
                cnt++;
            }else{
                g.drawLine((int)plusI, context.getOffsetTop(),
                           (int)plusI, context.getOffsetTop()+context.getScaleHeight());
                g.drawString(String.valueOf(cnt*context.getTickX()), (int)plusI+2, context.getScaleTitleStartY());
                plusI = plusI + (context.getTickX()*magX);
                cnt++;
            }
        }
    }


    /**
     * 目盛領域に各々の生物コードを描画します。
     * 値の場合は、目盛領域の右側に、値のキーとなる生物コードを表示します。
     * 差分の場合は、目盛領域の左側に第2の生物コードを、右側に第1の生物コードを表示します。
     * @param g 描画に使用するGraphics2D
     */
    protected void drawOrganism(Graphics2D g){
        //目盛領域幅から、生物コードを目盛両外側に表示する位置を計算する。
        g.setFont(context.getOrganismFont());
        FontMetrics fm = g.getFontMetrics();
        String primaryOrgCode;
        String secondaryOrgCode;

        // In value mode, only the value organism's code is drawn, ending 5 px short of width plus
        // offsetX.
        if (context.isValue()){
            //valueの場合はメインとなる生物のみ表示
            primaryOrgCode =
                    context.getValueOrganismCode();
            int barXLimit = fm.stringWidth(primaryOrgCode);
            g.drawString
                (primaryOrgCode, context.getWidth()-barXLimit+context.getOffsetX()-5,
                 context.getOrganismTitleStartY());
        }else if (context.isDiff()){
            //secondaryOrgCodeを左, primaryOrgCodeを右に配置する。
            secondaryOrgCode =
                    context.getSecondaryOrganismCode();
            primaryOrgCode =
                    context.getPrimaryOrganismCode();

            // In diff mode, the secondary code starts 2 px right of offsetX, and the primary code
            // goes near the right edge at the same baseline.
            g.drawString(secondaryOrgCode, context.getOffsetX()+2, context.getOrganismTitleStartY());
            int barXLimit = fm.stringWidth(secondaryOrgCode);
            g.drawString
                (primaryOrgCode, context.getWidth()-barXLimit+context.getOffsetX()-5,
                 context.getOrganismTitleStartY());
        }


    }

    /**
     * 与えられた高さから、さらに1画素(1ピクセル)減らした値を返します。
     * 高さが5ピクセル以下の場合は、何もしません。5ピクセルより大きい場合のみ
     * 1ピクセル分の境界線領域に対応できるよう、高さを減らします。
     * @param cellHeight 元になる高さ
     * @return 1ピクセル分の境界線領域に対応できるよう、調整された高さ
     */
    protected double adjustCellHeight(double cellHeight){
        double result;
        // A one-pixel border line is reserved only for cells taller than 5 px. Example: 10 gives
        // 9, while 5 or 3 stay unchanged, so small cells do not shrink further.
        if(cellHeight > 5){
            result = cellHeight-1;
        }else{
            result = cellHeight;
        }
        return result;
    }

    /**
     * データラベルを描画します。
     * 描画するかどうかはユーザの指定（context.isShowDataLabel()）により決定されます。
     * <p>
     * 数値がマイナスの場合は、x座標から文字列幅を引いた位置に、
     * それ以外の場合は、左端から4ピクセルの位置に描画します。
     * @param g1 Graphics2D
     * @param rowIndex 行インデックス
     * @param x x座標
     * @param y y座標
     * @param cellHeight 要素の高さ(px)
     * @param value ラベルに描画する値
     * @param isDrawValue　ラベルを描画していい場合にはtrue。
     *                     それ以外の場合は文字列の表示領域が小さい等の理由で表示をしない場合はfalse.
     */
    protected void drawDataLabel(
            Graphics2D g1,
            int rowIndex,
            double x,
            double y,
            double cellHeight,
            double value,
            boolean isDrawValue){

        // Draws nothing when the caller reports too little room or the user has turned data labels
        // off.
        if(!isDrawValue || !context.isShowDataLabel()){
            return;
        }

        FontMetrics fm = g1.getFontMetrics();
        // Printing the value as a float keeps the label shorter than the full double text.
        String text = String.valueOf((float)value);
        int width = fm.stringWidth(text);
        int beginX = 4;
        // A negative value's label ends at x; any other value's label starts 4 px from the left
        // edge.
        if(value<0) beginX = (int)(x-width);

        cellHeight = cellHeight>1 ? cellHeight-1:cellHeight;
        int rX = beginX;
        // Centres the text on the cell, less its border pixel. Example: y 100, cellHeight 21
        // becomes 20, giving 100+10=110, plus half of an ascent of 12, so the baseline is at 116.
        int rY = (int)(y+cellHeight/2) + fm.getAscent()/2;
        g1.setColor(context.isSelectedRow(rowIndex) ? Color.red.darker():Color.black);
        g1.drawString(text,rX,rY);
    }

    /**
     * 行の境界線を描画します。
     * <p>
     * この操作は、ユーザ指定(オプションのisBorderLineView())により実行・非実行が判定されます。
     * @param g1 Graphics2D
     * @param y 境界線を書くY軸の基準値
     * @param elementHeight 現在描画を更新している要素の縦の長さ
     * @param borderColor 境界線として使用する色
     */
    protected void drawBorderLine(Graphics2D g1, double y, double elementHeight, Color borderColor){
        // Border lines depend on the global option, not on the context.
        if(!OptionTbl.getInstance().getOptionValues().isBorderLineView()) return;

        g1.setColor(borderColor);
        g1.draw(
                new Line2D.Double(
                        0, y+elementHeight-1,
                        context.getWidth()-1, y+elementHeight-1)
                );
    }

    /**
     * 選択されている行の場合は、選択マークを描画します。
     * <p>
     * 選択マークは黒の矩形線です。
     * @param g1 Graphics2D
     * @param rowIndex 行インデックス
     * @param y 境界線を書くY軸の基準値
     * @param elementHeight 現在描画を更新している要素の縦の長さ
     */
    protected void drawSelectBorderLine(Graphics2D g1, int rowIndex, double y, double elementHeight){
        if(!context.isSelectedRow(rowIndex))return;
        g1.setColor(Color.black);
        g1.draw(
            new Rectangle2D.Double(
                0, y,
                context.getWidth()-1, elementHeight > 1 ? elementHeight-1:elementHeight)
        );
    }
}
