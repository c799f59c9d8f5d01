/*
 * Prints the global alignment on a single page. print works on a clone of the model's renderer and
 * picks a scale from the model's print settings. The scale is either the fixed factor or a
 * shrink-only fit to the imageable area. It then draws the alignment and its frame. The renderer
 * gets a cancel listener that never cancels, so drawing always runs to the end.
 */
package cgdp.recog.align;

import cgdp.recog.process.ThreadCancelListener;
import cgdp.recog.util.AbstractPrintable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

/**
 * グローバルアラインメントの印刷を行うためのクラス。 AbstractPrintableを継承する。
 *
 */
public class GlobalAlignPrintable extends AbstractPrintable {

    // グローバルアラインメントの描画モデル
    private GlobalAlignViewModel globalAlignViewModel;

    /**
     * コンストラクタ。
     * 
     * @param pageFormat PageFormat
     * @param modelの印刷データモデル
     */
    public GlobalAlignPrintable(PageFormat pageFormat,
            GlobalAlignViewModel globalAlignViewModel) {
        setPageFormat(pageFormat);
        // The printable always reports one page.
        setPageCount(1);

        this.globalAlignViewModel = globalAlignViewModel;
    }

    /**
     * 実際の印刷処理を行う。 描画モデルが保持するGlobalAlignRendererを複製し、その複製を用いて描画する。
     * 
     * @param graphics Graphics
     * @param pageFormatPageFormat
     * @param pageIndex ページインデックス
     * @return PAGE_EXISTS
     * @throws PrinterException 印刷時に問題があった場合
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        GlobalAlignRenderer globalAlignRenderer = (GlobalAlignRenderer) globalAlignViewModel
                .getGlobalAlignRenderer().clone();
        // The clone's drawing width and height are the basis for the page-fit scale.
        double scale = getZoomScale(globalAlignViewModel, globalAlignRenderer
                .getDrawWidth(), globalAlignRenderer.getDrawHeight());
        Graphics2D g2 = (Graphics2D) graphics;

        globalAlignRenderer.beforeDraw(g2, 1.0);

        g2.scale(scale, scale);
        // The translation comes after scaling, so the imageable origin is divided by the scale to
        // land on it. For example, scale 0.5 and imageable X 72 translate by 144 scaled units,
        // which is 72 on the page.
        g2.translate(getPageFormat().getImageableX() / scale, getPageFormat()
                .getImageableY()
                / scale);
        // The clip is saved before the shift to the alignment start, so the frame is later drawn
        // with it.
        Shape sourceClip = g2.getClip();

        // The alignment is drawn with its origin moved to the align start X. The shift is undone
        // before the frame is drawn.
        g2.translate(globalAlignRenderer.getAlignStartX(), 0);
        globalAlignRenderer.draw(g2, new NoActionThreadCancelListener());
        g2.translate(-globalAlignRenderer.getAlignStartX(), 0);

        g2.setClip(sourceClip);
        globalAlignRenderer.drawFrame(g2);

        // Undoes the origin shift, leaving only the scale on the Graphics.
        g2.translate(-getPageFormat().getImageableX() / scale, -getPageFormat()
                .getImageableY()
                / scale);

        return PAGE_EXISTS;
    }

    /**
     * ズームスケールを取得する。
     * 
     * @param model
     *            印刷データモデル
     * @param paramDrawWidth
     *            描画領域の幅
     * @param paramDrawHeight
     *            描画領域の高さ
     * @return ズームスケール
     */
    private double getZoomScale(GlobalAlignViewModel model,
            double paramDrawWidth, double paramDrawHeight) {
        // ページ幅に合わせる
        if (globalAlignViewModel.isPrintZoomAuto()) {
            return calcZoomScaleForPageFit(paramDrawWidth, paramDrawHeight);
        } else {
            return globalAlignViewModel.getPrintZoomSpecValue();
        }
    }

    /**
     * ページ幅に合わせるを行うための、拡大率を計算する。
     * 
     * @param paramDrawWidth
     *            描画領域の幅
     * @param paramDrawHeight
     *            描画領域の高さ
     * @return ズームスケール
     */
    private double calcZoomScaleForPageFit(double paramDrawWidth,
            double paramDrawHeight) {
        // Only shrinks. Each ratio is imageable size over drawing size, and a ratio below 1 means
        // that axis overflows. With a 500x700 imageable area: a 1000x1400 drawing gives min(0.5,
        // 0.5) = 0.5, and 1000x300 gives 0.5. A 400x300 drawing has both ratios above 1, so the
        // scale stays 1. A zero drawing size gives an infinite ratio and counts as fitting.
        double scale = 1;

        double paramWidthScale = getImageableWidth() / paramDrawWidth;
        double paramHeightScale = getImageableHeight() / paramDrawHeight;

        if (paramWidthScale < 1 && paramHeightScale < 1) {
            scale = Math.min(paramWidthScale, paramHeightScale);
        } else if (paramWidthScale < 1) {
            scale = paramWidthScale;
        } else if (paramHeightScale < 1) {
            scale = paramHeightScale;
        }

        return scale;
    }

    /**
     * キャンセルされることのないThreadCancelListener。 印刷時の描画に用いる。
     * 
     */
    private class NoActionThreadCancelListener implements ThreadCancelListener {

        public void cancel() {
        }

        public boolean isCancel() {
            // Never reports cancellation, so the printed drawing is always complete.
            return false;
        }
    }
}
