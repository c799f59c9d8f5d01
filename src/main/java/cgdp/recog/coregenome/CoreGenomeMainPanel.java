/*
 * Draws the main core genome matrix and its column header from a CoreGenomeViewModel, and turns
 * mouse clicks into selection, recentering and reference-organism changes passed on to the
 * mediator. A private CoreGenomeRenderer and its CoreGenomeContext hold the drawing state (canvas
 * size, start index, zoom), which update keeps in step with view model events and which the header
 * panel shares. setMainScrollPane must run before the first paint or size update, because it
 * creates the header panel that paintComponent and updatePreferredSize use. Selection methods
 * store the choice in the view model, move the visible start index and notify observers so other
 * panels follow.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * CoreGenomeExplorerViewパネルクラス(Main画面)です。
 */
class CoreGenomeMainPanel extends JPanel implements ApplicationObserver,
                                                    ActionListener,
                                                    MouseListener {

	/**
	 * ロガーです。
	 */
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeMainPanel.class);
    

    /**
     * MediatorImplインスタンスです。
     */
    private MediatorImpl mediator;

    /**
     * カラムヘッダパネルです。
     */
    private JPanel columnHeaderPanel;
    
    /**
     * CoreGenomeViewModelです。
     */
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * CoreGenomeRendererインスタンスです。
     */
    private CoreGenomeRenderer coreGenomeRenderer;

    /**
     * サイズ変更フラグです。
     */
    private boolean resizeFlag = true;
    
    /**
     * スクロールパインです。
     */
    private JScrollPane mainScrollPane;


    /**
     * CoreGenomeExplorerViewパネルクラス(Main画面)のインスタンスを生成します。
     *
     * @param mediator MediatorImplインスタンス
     * @param coreGenomeViewModel CoreGenomeViewModelインスタンス
     */
    CoreGenomeMainPanel(MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;

        // Each panel owns its own renderer and context; for this view the right base margin is set
        // to zero.
        coreGenomeRenderer = new CoreGenomeRenderer();
        CoreGenomeContext cctx = new CoreGenomeContext();
        cctx.setBaseMarginRight(0);
        coreGenomeRenderer.setModel(coreGenomeViewModel, cctx);

        addMouseListener(this);
    }

    /**
     * スクロールパインを設定します。
     *
     * @param mainScrollPane スクロールパイン
     */
    void setMainScrollPane(JScrollPane mainScrollPane) {
        this.mainScrollPane = mainScrollPane;
        
        // The header is created here, not in the constructor, so columnHeaderPanel stays null
        // until this call while paintComponent and updatePreferredSize dereference it.
        columnHeaderPanel = new GeneNameDirectionPanel();
        JViewport columnHeader = new JViewport();
        columnHeader.add(columnHeaderPanel);
        this.mainScrollPane.setColumnHeader(columnHeader);
    }

    /**
     * Main画面を描画します。
     *
     * @param g 描画先のグラフィックコンテキストです。
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // The matrix is painted first and the selection, search-hit and focus overlays after it,
        // so later layers appear on top; the header is repainted alongside so both stay in step.
        coreGenomeRenderer.drawMatrixAll((Graphics2D)g);
        columnHeaderPanel.repaint();

        coreGenomeRenderer.drawSelectedOrthologGroup((Graphics2D)g);
        coreGenomeRenderer.drawHitOrthologGroup((Graphics2D)g);
        coreGenomeRenderer.drawFocusOrthologGroup((Graphics2D)g);

        // 表示している数を設定する
        if (resizeFlag) {
            // resizeFlag starts true and is set again by setViewSize, so the visible group count
            // is recomputed only on the first paint after each resize and pushed to the view
            // model, where the overview highlight reads it.
            final int viewOrthologGroupCount = getViewOrthologGroupCount();
            coreGenomeViewModel.setViewOrthologGroupCountOnMain(viewOrthologGroupCount);
            resizeFlag = false;
        }
    }

    /**
     * パネルの高さを返します。
     *
     * @return Main画面の高さ
     */
    double calcHeight() {
        // Header height plus matrix height; updatePreferredSize gives these two parts to the
        // header panel and to this body separately.
        return coreGenomeRenderer.calcHeaderHeight() + coreGenomeRenderer.calcMatrixHeight();
    }

    /**
     * ビューのサイズを設定します。
     *
     * @param size ビューサイズ
     */
    void setViewSize(Dimension size) {
        CoreGenomeContext cctx = coreGenomeRenderer.getCoreGenomeContext();
        // The new canvas size is only stored here; the flag makes the next paint recompute how
        // many groups are visible.
        cctx.setCanvasWidth(size.getWidth());
        cctx.setCanvasHeight(size.getHeight());
        resizeFlag = true;
    }
    
    /**
     * 表示しているオーソロググループ数を返します。
     *
     * @return 表示しているオーソロググループ数
     */
    int getViewOrthologGroupCount() {
        return coreGenomeRenderer.getViewOrthologGroupCount();
    }

    /**
     * 状態更新通知を受け取ります。
     *
     * @param obj    監視対象です。
     * @param eventObject イベントオブジェクトです。
     */
    public void update(Observable obj, Object eventObject) {
        // Event types not matched below are ignored. A start index change only moves the
        // renderer's window and repaints; the renderer cache is left as is.
        if (eventObject instanceof CoreGenomeChangeStartIndexEvent) {
            final CoreGenomeChangeStartIndexEvent e = (CoreGenomeChangeStartIndexEvent)eventObject;
            coreGenomeRenderer.getCoreGenomeContext().setOrthologGroupStartIndex(e.getOrthologGroupStartIndex());
            repaint();

        } else if (eventObject instanceof CoreGenomeViewModelUpdateEvent) {
            // Model data changed, so the renderer cache is dropped before the visible groups are
            // counted again and the panel repainted.
            coreGenomeRenderer.clearCache();
            final int viewOrthologGroupCount = getViewOrthologGroupCount();
            coreGenomeViewModel.setViewOrthologGroupCountOnMain(viewOrthologGroupCount);
            repaint();

        } else if (eventObject instanceof CoreGenomeZoomEvent) {
            final CoreGenomeZoomEvent e = (CoreGenomeZoomEvent)eventObject;
            // Zoom rescales the context, so the visible count is refreshed and the preferred size
            // recomputed instead of a plain repaint.
            coreGenomeRenderer.getCoreGenomeContext().zoom(e.getScale());
            coreGenomeViewModel.setViewOrthologGroupCountOnMain(getViewOrthologGroupCount());
            updatePreferredSize();

        } else if (eventObject instanceof CoreGenomeOrthologLabelChangeEvent) {
            // A label type change clears the renderer cache, refreshes the visible count and
            // recomputes the size, as for zoom.
            coreGenomeRenderer.clearCache();
            final int viewOrthologGroupCount = getViewOrthologGroupCount();
            coreGenomeViewModel.setViewOrthologGroupCountOnMain(viewOrthologGroupCount);
            updatePreferredSize();

        }
    }

    /**
     * サイズを更新します。
     */
    void updatePreferredSize() {
        // 余裕を持たせてサイズを指定
        setPreferredSize(new Dimension(700, (int)coreGenomeRenderer.calcMatrixHeight()));
        // revalidate makes the enclosing scroll pane lay out again for the new preferred height;
        // the width stays fixed at 700 for both body and header.
        revalidate();  // 再描画を促す

        // カラムヘッダ部のサイズを変更
        columnHeaderPanel.setPreferredSize(new Dimension(700, (int)coreGenomeRenderer.calcHeaderHeight()));
        // The header's height comes from calcHeaderHeight, so header and body together cover
        // calcHeight.
        columnHeaderPanel.revalidate();
    }

    /**
     * ポップアップを表示させます。
     *
     * @param p ポップアップを表示させる場所
     */
    private void showPopup(Point p) {
        // Maps the x coordinate to an ortholog group index; -1 means no group lies under the
        // point, and then no menu is shown.
        final int pathWayIndex = coreGenomeRenderer.getCoreGenomeContext()
                                     .getOrhologGroupIndex(p.x, coreGenomeViewModel.getGenomeAlign(),
                                                             false);
        if (pathWayIndex == -1) {
            return;
        }

        JPopupMenu menu = new JPopupMenu();
        // The menu is rebuilt on every call and holds a single StartPointChangeItem for the
        // clicked group index.
        menu.add(new StartPointChangeItem(this, mediator, coreGenomeViewModel, pathWayIndex));
        menu.show(this, p.x, p.y);
    }

    /**
     * アクションイベントです。
     *
     * @param ae アクションイベントです。
     */
    public void actionPerformed(ActionEvent ae) {
        // Every registered source must implement CommandImpl or the cast throws
        // ClassCastException; for a CoreGenomeLeftButton, execute calls moveLeft on the view
        // model.
        CommandImpl source = (CommandImpl)ae.getSource();
        source.execute();
    }

    /**
     * マウスボタンが押されたときの処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * マウスボタンが離されたときに処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * マウスボタンがクリックされた時の処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseClicked(MouseEvent e) {
        // Only x picks the ortholog group; y is used further down to pick the organism row.
        final Point point = e.getPoint();  // クリックした座標を取得
        final int orthologGroupIndex = coreGenomeRenderer.getCoreGenomeContext()
                                           .getOrhologGroupIndex(point.x, coreGenomeViewModel.getGenomeAlign(), false);
        
        // On a group hit a single click selects it locally and tells the mediator's global
        // alignment, PPM and genome map views; a double click also recenters. Swing delivers a
        // double click as a click with count 1 and then one with count 2, so the selection work
        // runs for both.
        if (orthologGroupIndex != -1) {
            // 選択されたオーソロググループを保存
            selectOrthologGroup(orthologGroupIndex);
    
            // 選択されたオーソロググループIDを設定
            final OrthologGroup orthologGroup = coreGenomeViewModel.getGenomeAlign().getOrthologGroup(orthologGroupIndex);
            mediator.selectOrthologGroupOnGlobalAlign(orthologGroup.getOrthologGroupId());
    
            // クラスの全体表示で選択されたClusterIdを設定 (PPM)
            final int y = point.y;
            // When getOrganism returns null for this y, the PPM selection is skipped and only the
            // other notifications happen.
            final Organism organism = coreGenomeRenderer.getOrganism(y);
            if (organism != null) {
                List locusTagList = orthologGroup.getLocusTagList(organism.getOrganismCode());
                String locusTag = null;
                // Only the first locus tag of the group in that organism is passed on; when
                // CollectionUtil.isNull reports the list absent, the tag stays null.
                if (!CollectionUtil.isNull(locusTagList)) {
                    // 最初の1件をlocusTagを設定する
                    locusTag = (String)locusTagList.get(0);
                }
                mediator.selectClusterOnPPM(organism.getOrganismCode(), locusTag, orthologGroup.getCluster());
            }

            // ゲノムマップで選択するクラスタを設定する
            mediator.setSelectClusterOnGenomeMap(orthologGroup.getCluster());
    
            // Recentering goes two ways: changeCentralOrthologGroup notifies this view model's
            // observers, and the mediator moves the global alignment to the same group id.
            if (e.getClickCount() == 2) {
                // 変更された中心位置を対象種に通知
                changeCentralOrthologGroup(orthologGroupIndex);
                mediator.changeCentralPositionOnGlobalAlign(orthologGroup.getOrthologGroupId());
            }
        } else {
            // Outside any group, a double click on an organism title makes that organism the
            // reference and rebuilds the core genome map through the mediator; any other click
            // clears the ortholog selection.
            if (coreGenomeRenderer.isOrganismTitleX(e.getPoint()) && (e.getClickCount() == 2)) {
                final int y = point.y;
                final Organism organism = coreGenomeRenderer.getOrganism(y);
                if (organism != null) {
                    // The condition is built from the view model, and then only its reference
                    // organism is replaced.
                    CoreGenomeAlignmentCondition condition = coreGenomeViewModel.createCoreGenomeAlignmentCondition();
                    condition.setReferenceOrganism(organism);
                    // オーガニズムが個別に変更された場合は
                    // 後続する解析結果をクリアする
                    mediator.updateCoreGenomeMap(coreGenomeViewModel, condition, true);
                }
            } else {
                // クラスター外を押下したらオーソログ選択を解除
                coreGenomeViewModel.clearSelectedOrthologGroupList();
                repaint();
            }
        }
    }

    /**
     * 選択されたオーソロググループからの行を選択色で描画します。
     *
     * @param orthologGroupIndex オーソロググループインデックス
     */
    private void selectOrthologGroup(int orthologGroupIndex) {
        // Index-based selection used by clicks: it stores a single selected group and repaints
        // without moving the view.
        OrthologGroup orthologGroup = coreGenomeViewModel.getGenomeAlign().getOrthologGroup(orthologGroupIndex);
        coreGenomeViewModel.setSelectOrthologGroup(orthologGroup);
        repaint();
    }

    /**
     * 指定されたオーソロググループIDを選択状態として表示します。
     *
     * @param orthologGroupId オーソロググループID
     */
    void selectOrthologGroup(String orthologGroupId) {
        // Selection by id both marks the group and scrolls the view so that the group sits at the
        // centre.
        OrthologGroup orthologGroup = coreGenomeViewModel.getGenomeAlign().getOrthologGroup(orthologGroupId);
        coreGenomeViewModel.setSelectOrthologGroup(orthologGroup);
        selectOrthologGroupAfter(orthologGroup);
    }

    /**
     * 指定されたオーソロググループIDを選択状態として表示します。
     *
     * @param orthologGroupIdSet オーソロググループID
     */
    void selectOrthologGroup(Set orthologGroupIdSet) {
        // 指定されたオーソロググループIDSetの中の1つの位置に移動する
        Set orthologGroupSet = coreGenomeViewModel.getGenomeAlign().getOrthologGroupSet(orthologGroupIdSet);
        // The set must be non-empty, because its first element in the set's iteration order is the
        // one scrolled to; every member stays selected.
        coreGenomeViewModel.setSelectOrthologGroupSet(orthologGroupSet);
        selectOrthologGroupAfter((OrthologGroup)orthologGroupSet.iterator().next());
    }

    /**
     * 選択後の処理
     *
     * @param orthologGroup オーソロググループ
     */
    private void selectOrthologGroupAfter(OrthologGroup orthologGroup) {
        // 指定された中心位置にあるオーソロググループのインデックスを取得する
        final int orthologGroupIndex = coreGenomeViewModel.getGenomeAlign().indexOfOrthologGroup(orthologGroup);

        // 中心位置にあるオーソロググループの位置に移動する
        coreGenomeViewModel.moveViewOrthologGroupStartIndexForCenter(orthologGroupIndex);

        // メインパネルにViewModelの変更を適用
        coreGenomeRenderer.getCoreGenomeContext().setOrthologGroupStartIndex(coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain());
        // The view model computes the start index that centres the group, and this panel copies it
        // into its own renderer context directly before repainting.
        repaint();

        // オーバービューパネルに開始位置が変更されたことを通知
        final CoreGenomeChangeStartIndexEvent event = new CoreGenomeChangeStartIndexEvent(this, coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain());
        // Other observers, such as the overview panel, learn the new start index through this
        // event; the overview only repaints on it.
        coreGenomeViewModel.nodifyObservers(event);
    }

    /**
     * クラスリストに含まれるクラスの先頭にあるオーソロググループに中心位置を変更する
     *
     * @param clusterList クラスList
     */
    void selectOrthologGroup(List clusterList) {
        // Clusters are reduced to their ids and mapped to ortholog groups; nothing happens when no
        // group matches.
        final Set clusterIdSet = ClusterUtil.getClusterIdSet(clusterList);
        final Set orthologGroupSet = coreGenomeViewModel.getOrthologGroupSetByClusterId(clusterIdSet);
        if (CollectionUtil.isNull(orthologGroupSet)) {
            return;
        }

        // 選択するオーソロググループの設定
        coreGenomeViewModel.setSelectOrthologGroupSet(orthologGroupSet);

        // 指定されたオーソロググループの位置に移動する
        selectOrthologGroupAfter((OrthologGroup)orthologGroupSet.iterator().next());
    }

    /**
     * 指定されたオーソロググループの位置を中心に開始位置を変更します。
     *
     * @param orthologGroupIndex オーソロググループインデックス
     */
    private void changeCentralOrthologGroup(int orthologGroupIndex) {
        // 開始位置を保存
        final int startOrthologGroupIndex = coreGenomeViewModel.calcStartOrthologGroupIndexByCenterIndex(orthologGroupIndex);

        // StartPointChangeEventを使用して表示パネル側の開始位置変更
        final StartPointChangeEvent event = new StartPointChangeEvent(this, startOrthologGroupIndex);
        // This panel's update ignores StartPointChangeEvent, so only observers that handle it
        // react, such as the overview panel, which resets its start index and rebuilds its cached
        // image.
        coreGenomeViewModel.nodifyObservers(event);
    }

    /**
     * 指定されたオーソロググループIDの座標を中心位置とします。
     *
     * @param orthologGroupId オーソロググループID
     */
    void changeCentralPosition(String orthologGroupId) {
        // Looks up the group by id and then its index, then recentres through the same event path
        // as a double click, but without the mediator call.
        final OrthologGroup orthologGroup = coreGenomeViewModel.getGenomeAlign().getOrthologGroup(orthologGroupId);
        final int orthologGroupIndex = coreGenomeViewModel.getGenomeAlign().indexOfOrthologGroup(orthologGroup);
        changeCentralOrthologGroup(orthologGroupIndex);
    }

    /**
     * オーソロググループの説明ラベルの種類変更を行います。
     *
     * @param ppmLabelType オーソロググループの説明ラベルの種類
     */
    void changeOrthologGroupLabel(final int ppmLabelType) {
        // The label type is set before observers are notified, both inside one task handed to
        // ThreadManager, so observers redraw with the new type.
        final Runnable task = new Runnable() {
            public void run() {
                // 説明ラベルを変更
                coreGenomeViewModel.setOrthologGroupLabelType(ppmLabelType);
                
                // 説明ラベルの変更を通知
                final CoreGenomeOrthologLabelChangeEvent event = new CoreGenomeOrthologLabelChangeEvent(this);
                // Inside the anonymous Runnable, this refers to the Runnable, so the Runnable, not
                // the panel, is the event source.
                coreGenomeViewModel.nodifyObservers(event);
            }
        };
        ThreadManager.getInstance().execute(task);
    }

    /**
     * マウスが関するパネル領域に入ったときの処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * マウスがパネル領域から出たときの処理を行います。
     *
     * @param e マウスイベントです。
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * ゲノム名と方向タイトルのパネルです。
     */
    private class GeneNameDirectionPanel extends JPanel {
        /**
         * ヘッダ部分を描画します。
         *
         * @param g 描画先のグラフィックコンテキストです。
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());

            // The header uses the same renderer and draws the same three overlays as the body, so
            // selection, hits and focus line up across header and matrix.
            coreGenomeRenderer.drawHeader((Graphics2D)g);

            coreGenomeRenderer.drawSelectedOrthologGroup((Graphics2D)g);
            coreGenomeRenderer.drawHitOrthologGroup((Graphics2D)g);
            coreGenomeRenderer.drawFocusOrthologGroup((Graphics2D)g);
        }
    }
}
