/*
 * Draws the whole core genome alignment into one off-screen image sized to the screen, then
 * shrinks it into the panel and overlays the range shown in the main view and any search hits.
 * Clicking or dragging maps the panel x back to canvas units, picks a start index that centres the
 * main view on that point, stores it in the view model and broadcasts it as a
 * CoreGenomeChangeStartIndexEvent. The panel's CoreGenomeContext is also handed to the view model.
 * update drops the cached image on data, start point or label changes, so the next paint rebuilds
 * it.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.ApplicationObserver;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.JPanel;

/**
 * CoreGenomeExplorerViewOverviewパネルクラスです。
 */
public class CoreGenomeOverviewPanel extends JPanel implements MouseListener, MouseMotionListener, ApplicationObserver {

    /**
     * デフォルトサイズです。
     */
    private static final Dimension DEFAULT_PANEL_SIZE = new Dimension(500, 2);
    
    /**
     * CoreGenomeViewModelクラスです。
     */
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * CoreGenomeRendererインスタンスです。
     */
    private CoreGenomeRenderer coreGenomeRenderer;

    /**
     * バッファイメージです。
     */
    private BufferedImage image;

    /**
     * パネルサイズです。
     */
    private Dimension panelSize = DEFAULT_PANEL_SIZE;



    /**
     * CoreGenomeExplorerViewOverviewパネルクラスのインスタンスを生成します。
     *
     * @param coreGenomeViewModel CoreGenomeViewModelインスタンス
     */
    public CoreGenomeOverviewPanel(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;

        // The renderer draws at full canvas size; panelSize, 500 by 2 until setViewSize is called,
        // only sets the scale at paint time.
        coreGenomeRenderer = new CoreGenomeRenderer();
        coreGenomeRenderer.setModel(coreGenomeViewModel, createCoreGenomeContext());

        setPreferredSize(panelSize);  // パネルサイズの指定

        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * CoreGenomeRendererコンテキストを作成します。
     *
     * @return CoreGenomeRendererコンテキストです。
     */
    private CoreGenomeContext createCoreGenomeContext() {
        CoreGenomeContext cctx = new CoreGenomeContext();
        cctx.setResizeFlag(true);
        cctx.setDrawDerectionBorderFlag(false);

        cctx.setMarginBottom(50);
        // The canvas takes the full screen size, so the cached image is screen-sized and scaled
        // down at paint; e.g. a 1920-wide screen drawn into a 500-wide panel gives an x scale of
        // about 0.26.
        final Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        final double screenWidth = screenDimension.getWidth();
        cctx.setCanvasWidth(screenWidth);
        final double screenHeight = screenDimension.getHeight();
        cctx.setCanvasHeight(screenHeight);

        // The same context object goes to the view model as well as being returned for the
        // renderer.
        coreGenomeViewModel.setOverviewCoreGenomeContext(cctx);
        return cctx;
    }

    /**
     * 実際に描画をします。
     *
     * @param g 描画先のグラフィックコンテキストです。
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        final CoreGenomeContext coreGenomeContext = coreGenomeRenderer.getCoreGenomeContext();
        // The image is built at canvas size only when absent; update events set it to null so the
        // next paint rebuilds it.
        final int imageWidth  = (int)coreGenomeContext.getCanvasWidth();
        final int imageHeight = (int)coreGenomeContext.getCanvasHeight();

        // 1回はキャッシュイメージを作成する
        if (image == null) {
            createCacheImage(imageWidth, imageHeight);
        }

        // 必要に応じて拡大、縮小して表示する
        double xScale = calcScaleX();
        double yScale = calcScaleY();

        ((Graphics2D)g).scale(xScale, yScale);
        // The scale applies only to the image and is undone right after, so the highlight and hit
        // overlays draw in panel pixels and apply xScale and yScale themselves.
        g.drawImage(image, 0, 0, this);
        ((Graphics2D)g).scale(1./xScale, 1./yScale);

        // 表示範囲をハイライト表示
        drawHighlight((Graphics2D)g);

        // 検索ヒットしたオーソロググループを表示
        drawHitOrthologGroup((Graphics2D)g);
    }

    /**
     * 拡大、縮小比率Xを返します。
     *
     * @return 拡大、縮小比率X
     */
    private double calcScaleX() {
        final int imageWidth = (int)coreGenomeRenderer.getCoreGenomeContext().getCanvasWidth();
        // Panel width over canvas width, e.g. 500 / 1920 ≈ 0.26; the canvas width is truncated to
        // int first.
        return (panelSize.getWidth() / imageWidth);
    }

    /**
     * 拡大、縮小比率Yを返します。
     *
     * @return 拡大、縮小比率Y
     */
    private double calcScaleY() {
        final int imageHeight = (int)coreGenomeRenderer.getCoreGenomeContext().getCanvasHeight();
        // Same for height; with the default panel height 2 and a 1080-high canvas the y scale is
        // about 0.0019, so the whole image is squeezed into two pixel rows.
        return (panelSize.getHeight() / imageHeight);
    }

    /**
     * キャッシュイメージを作成します。
     *
     * @param width 幅
     * @param height 高さ
     */
    private synchronized void createCacheImage(int width, int height) {
        // synchronized like clearCacheImage, so building and clearing the image do not interleave;
        // the old image is flushed before it is replaced.
        if (image != null) {
            image.flush();
        }

        // バッファ用のイメージを作成
        image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);

        // バッファ側
        Graphics2D offG = (Graphics2D)image.getGraphics();
        // TYPE_3BYTE_BGR has no alpha, so the image is cleared to white before the renderer draws
        // on it.
        offG.setBackground(Color.white);
        offG.clearRect(0, 0, width, height);

        // レンダラで描画内容を描く
        coreGenomeRenderer.draw(offG);
    }

    /**
     * 表示範囲をハイライト表示させます。
     *
     * @param g2 描画先のグラフィックコンテキストです。
     */
    private void drawHighlight(Graphics2D g2) {
        final int leftIndex;  // 左側のインデックス
        final int rightIndex;  // 右側のインデックス

        // When all groups plus the cluster count fit into the main view's visible count, the whole
        // range from 0 to the group count is highlighted; otherwise the main view's start and end
        // are rebased on this renderer's start index.
        if ((coreGenomeViewModel.getGenomeAlign().getOrthologGroupSize() + coreGenomeViewModel.getGenomeAlign().getClusterCount())
                <= coreGenomeViewModel.getViewOrthologGroupCountOnMain()) {
            leftIndex = 0;
            rightIndex = coreGenomeViewModel.getGenomeAlign().getOrthologGroupSize();
        } else {
            // Example: with 100 groups, renderer start 90, main start 95 and main end 10, this
            // gives 5 and 20 (10 - 90 = -80, plus 100).
            leftIndex = convertOrthologGroupIndex(coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain());
            rightIndex = convertOrthologGroupIndex(coreGenomeViewModel.getViewOrthologGroupEndIndexOnMain());
        }

        final double xScale = calcScaleX();
        // Indexes become canvas x through the view model, then panel x through xScale.
        double startX = coreGenomeViewModel.calcXForOverview(leftIndex)  * xScale;
        double endX   = coreGenomeViewModel.calcXForOverview(rightIndex) * xScale;

        Composite backup = g2.getComposite();  // 元のコンポジットを退避
        // Half-transparent fill; the previous composite is restored at the end so later drawing is
        // unaffected.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
        g2.setColor(Color.blue.brighter());

        if (startX <= endX) {
            g2.fill(new Rectangle2D.Double(startX, 0, endX - startX, getSize().height));
        } else {
            // 表示範囲が末尾から先頭へ折り返している場合は2つに分けて描画
            final CoreGenomeContext cctx = coreGenomeRenderer.getCoreGenomeContext();
            // A wrapped range is split in two: from the start of the direction area to endX, and
            // from startX to the canvas width less its right margin, both in panel pixels; the
            // first part is skipped when rightIndex is 0.
            double directionStartX = cctx.getDirectionStartX() * cctx.getScaleX() * xScale;
            double lastX = (cctx.getCanvasWidth() - cctx.getMarginRight()) * xScale;

            if (rightIndex != 0) {
                g2.fill(new Rectangle2D.Double(directionStartX, 0, endX - directionStartX, getSize().height));
            }
            g2.fill(new Rectangle2D.Double(startX, 0, lastX - startX, getSize().height));
        }
        g2.setComposite(backup);
    }

    /**
     * 一致したオーソロググループを表示させます。
     *
     * @param g2 描画先のグラフィックコンテキストです。
     */
    public void drawHitOrthologGroup(Graphics2D g2) {
        final CoreGenomeSearch search = coreGenomeViewModel.getCoreGenomeSearch();
        // Nothing is drawn when the search has no results.
        if (!search.isExistSearchResult()) return;

        // 色を設定
        Composite backup = g2.getComposite();  // 元のコンポジットを退避
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
        g2.setColor(Color.red);

        final double xScale = calcScaleX();
        final double yScale = calcScaleY();
        final CoreGenomeContext cctx = coreGenomeRenderer.getCoreGenomeContext();

        List searchResultList = search.getCoreGenomeSearchResultList();

        for (Iterator ite = searchResultList.iterator();
                ite.hasNext();) {
            final CoreGenomeSearchResult result = (CoreGenomeSearchResult)ite.next();
            // Each hit's canvas rectangle is scaled on both axes; widths under one pixel are
            // raised to 1 so a narrow hit still shows, e.g. a 2-unit-wide group at scale 0.26
            // becomes 0.52 and then 1.
            final Rectangle2D baseRect = cctx.getOrthologGroupRect(result.getOrthologGroupIndex()
                                             , coreGenomeRenderer.getGenomeAlign());
            double width = baseRect.getWidth() * xScale;
            if (width < 1) width = 1;
            final Rectangle2D rect = new Rectangle2D.Double(baseRect.getX() * xScale
                    , baseRect.getY() * yScale
                    , width, baseRect.getHeight() * yScale);

            g2.fill(rect);
        }  // end of for

        g2.setComposite(backup);
    }

    /**
     * オーソロググループのインデックスをMain画面用に変更します。
     *
     * @param orthologGroupIndex オーソロググループインデックス
     *
     * @return Main画面用オーソロググループインデックス
     */
    private int convertOrthologGroupIndex(int orthologGroupIndex) {
        // Rebases an index on the renderer context's start index and wraps negative results by
        // adding the group count; e.g. index 5 with start 90 and 100 groups gives 15.
        int result = orthologGroupIndex - coreGenomeRenderer.getCoreGenomeContext().getOrthologGroupStartIndex();
        while (result < 0) result += coreGenomeViewModel.getGenomeAlign().getOrthologGroupSize();
        return result;
    }

    /**
     * ビューのサイズを設定します。
     *
     * @param size ビューサイズ
     */
    public void setViewSize(Dimension size) {
        // Stores a copy, so later changes to the caller's Dimension do not affect scaling; the new
        // size takes effect on the next paint.
        this.panelSize = new Dimension(size);
    }


    /**
     * 表示範囲更新します
     *
     * @param x overview画面で押下したx座標
     */
    private void updateViewOrthologGroupStartIndex(int x) {
        // Clicked group index minus half the main view's visible count, plus one, so the clicked
        // group lands near the middle; e.g. index 50 with 20 visible gives 41, and index 3 gives
        // -6, wrapped once to 94 with 100 groups.
        int index = coreGenomeRenderer.getCoreGenomeContext().getOrhologGroupIndex(x, coreGenomeViewModel.getGenomeAlign())
                        - (coreGenomeViewModel.getViewOrthologGroupCountOnMain() / 2) + 1;
        
        if (index < 0) {
            index += coreGenomeViewModel.getGenomeAlign().getOrthologGroupSize();
        }
        coreGenomeViewModel.setViewOrthologGroupStartIndexOnMain(index);            
    }

    /**
     * キャッシュイメージをクリアします。
     */
    private synchronized void clearCacheImage() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }

    /**
     * オーソロググループが押された時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseClicked(MouseEvent e) {
        // オーソロググループの表示範囲インデックスの更新
        int x = convertX(e.getPoint().x);
        // x is first converted from panel pixels to canvas units, because the image and its group
        // positions were laid out at canvas size.
        updateViewOrthologGroupStartIndex(x);

        // クリックした座標で中心を変更するイベントを発信
        final CoreGenomeChangeStartIndexEvent event = new CoreGenomeChangeStartIndexEvent(this, coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain());
        // Broadcasting the new start lets the main panel move its own window; this panel then
        // repaints its highlight.
        coreGenomeViewModel.nodifyObservers(event);
        
        // パネル再描画
        repaint();
    }

    /**
     * xの座標を補正して返します。
     *
     * @param x 座標
     *
     * @return 補正後のx座標
     */
    private int convertX(int x) {
        // Divides by the x scale, e.g. x 250 at scale 500 / 1920 gives 960.
        return (int)(x / calcScaleX());
    }

    /**
     * ボタンが押された時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * ボタンが離された時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * マウスポインタがパネルに入った時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * マウスポインタがパネルから出た時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * マウスボタンが押されてかつマウスポインタを動かした時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseDragged(MouseEvent e) {
        // Dragging follows the same path as a click, so the main view follows the pointer while it
        // moves.
        final int x = convertX(e.getPoint().x);
        updateViewOrthologGroupStartIndex(x);

        // ドラッグした座標で中心を変更するイベントを発信
        final CoreGenomeChangeStartIndexEvent event = new CoreGenomeChangeStartIndexEvent(this, coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain());
        coreGenomeViewModel.nodifyObservers(event);

        repaint();
    }

    /**
     * マウスポインタを動かした時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseMoved(MouseEvent e) {
    }

    /**
     * 状態更新通知を受け取ります。
     *
     * @param obj    監視対象です。
     * @param eventObject イベントオブジェクトです。
     */
    public void update(Observable obj, Object eventObject) {
        // Start index and view changes only repaint and reuse the cached image, because only the
        // overlays move.
        if (eventObject instanceof CoreGenomeChangeStartIndexEvent) {
            // 開始位置が変更された
            repaint();

        } else if (eventObject instanceof CoreGenomeViewModelUpdateEvent) {
            // オーソロググループ数などが変更された
            clearCacheImage();
            // Data changes need both the cached image and the renderer cache rebuilt.
            coreGenomeRenderer.clearCache();
            repaint();

        } else if (eventObject instanceof CoreGenomeViewChangeEvent) {
            // 表示状態が変更された
            repaint();

        } else if (eventObject instanceof StartPointChangeEvent) {
            // 開始位置が変更されたイベント
            final StartPointChangeEvent event = (StartPointChangeEvent)eventObject;

            // レンダラに開始位置を設定する
            coreGenomeRenderer.getCoreGenomeContext().setOrthologGroupStartIndex(event.getStartOrthologGroupIndex());
            // The start point change moves this overview's own start index, which shifts both the
            // drawn image and convertOrthologGroupIndex, so it is set before the image is dropped
            // and redrawn.
            clearCacheImage();
            coreGenomeRenderer.clearCache();
            repaint();

        } else if (eventObject instanceof CoreGenomeOrthologLabelChangeEvent) {
            // A label type change invalidates the cached drawing in the same way.
            clearCacheImage();
            coreGenomeRenderer.clearCache();
            repaint();

        }
    }
}
