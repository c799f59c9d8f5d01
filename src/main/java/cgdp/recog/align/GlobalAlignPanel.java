/*
 * Shows a gene alignment across organisms as a Swing panel, drawn from an off-screen image that a
 * background task rebuilds. Navigation and selection calls first change the shared renderer or
 * view model and then call updateGlobalAlign. That call cancels any pending image task, runs the
 * renderer's beforeDraw on the calling thread, starts a fresh task and repaints. The task swaps
 * the image field while holding a lock on the old image, and paintComponent holds that same lock
 * while drawing. Mouse handlers turn a point into an organism row and then into an alignment
 * element, and pass selections on to the mediator so other views follow.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.DefaultThreadCancelListener;
import cgdp.recog.process.ThreadCancelListener;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The panel listens to its own mouse events, which the constructor registers. It also acts as an
 * action listener whose actionPerformed runs the CommandImpl that fired the event.
 */
class GlobalAlignPanel extends JPanel implements MouseListener,
        MouseMotionListener, ActionListener {

    private final static ApplicationLogger logger = new ApplicationLogger(
            GlobalAlignPanel.class);

    /**
     * Used to pass selections to the core genome, PPM and genome map views, to open URLs and to
     * redraw the alignment map.
     */
    private MediatorImpl mediator;

    /**
     * Passed to GeneUrlFacade to build gene URLs and popup menu items.
     */
    private ClusterTbl clusterTbl;

    private GlobalAlignViewModel globalAlignViewModel;

    private GlobalAlignRenderer globalAlignRenderer;

    /**
     * The latest fully drawn alignment, or null until the first task publishes one. Only
     * GlobalAlignImageUpdateTask replaces it, and it does so while holding the old image's
     * monitor, which is also the lock paintComponent takes.
     */
    private BufferedImage image;

    /**
     * Holds the image tasks started by createGlobalAlignImage; after that method returns it holds
     * exactly one task, because the earlier ones are cancelled and cleared first.
     */
    private Set taskSet = new HashSet();

    GlobalAlignPanel(MediatorImpl mediator, ClusterTbl clusterTbl,
            GlobalAlignViewModel globalAlignViewModel) {
        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        this.globalAlignViewModel = globalAlignViewModel;

        // The renderer is built from the view model and then handed back to it, so the panel and
        // the model work through the same renderer instance.
        this.globalAlignRenderer = new GlobalAlignRenderer(
                globalAlignViewModel);
        this.globalAlignViewModel
                .setGlobalAlignRenderer(this.globalAlignRenderer);

        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Clears to white and, once an image exists, copies it in at the renderer's alignment start x,
     * then draws the frame and the selected ortholog lines on top.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        g2.setColor(Color.white);
        g2.fillRect(0, 0, getWidth(), getHeight());

        if (image == null) {
            return;
        }
        // Locking the image keeps a task from flushing and replacing it while it is being drawn
        // here.
        synchronized (image) {
            g2.drawImage(image, (int) globalAlignRenderer.getAlignStartX(), 0,
                    null);
            globalAlignRenderer.drawFrame(g2);
            if (globalAlignViewModel.isExistSelectedGlobalAlignGroup()) {
                globalAlignRenderer.drawSelectedOrthologLines(g2);
            }
        }
    }

    /**
     * beforeDraw needs only a Graphics2D to measure with, so a throwaway 1x1 image supplies one
     * and its graphics are disposed at once.
     */
    private void initRenderer() {
        // 描画サイズをモデルに設定
        BufferedImage image = new BufferedImage(1, 1,
                BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2 = (Graphics2D) image.getGraphics();
        globalAlignRenderer.beforeDraw(g2);
        g2.dispose();
    }

    /**
     * Synchronized so that two callers cannot interleave cancelling old tasks and registering a
     * new one. Cancelling only sets a task's flag, which the renderer's draw and the publish step
     * both check.
     */
    private synchronized void createGlobalAlignImage() {

        for (Iterator it = taskSet.iterator(); it.hasNext();) {
            GlobalAlignImageUpdateTask t = (GlobalAlignImageUpdateTask) it
                    .next();
            t.cancel();
        }
        taskSet.clear();

        long t1 = System.currentTimeMillis();

        // beforeDraw runs here on the calling thread, before the task starts, so the task draws
        // with sizes the renderer has already computed.
        initRenderer();

        long t2 = System.currentTimeMillis();
        logger.info("Time(initRenderer):" + (t2 - t1));

        GlobalAlignImageUpdateTask task = new GlobalAlignImageUpdateTask();
        ThreadManager.getInstance().execute(task);
        taskSet.add(task);
    }

    /**
     * Recentres the renderer on the given element of the group and then redraws.
     */
    private void changeCentralPosition(GlobalAlignGroup globalAlignGroup,
            GlobalAlignElement globalAlignElement) {
        globalAlignRenderer.changeCentralPosition(globalAlignGroup,
                globalAlignElement);
        updateGlobalAlign();
    }

    /**
     * Uses the first group, in set iteration order, that has elements for the reference organism,
     * and takes that group's first element. If groups exist but none has such elements, both
     * values stay null and are passed on as null.
     */
    void changeCentralPosition(String orthologGroupId) {
        Set globalAlignGroupSet = globalAlignViewModel.getGlobalAlign()
                .getGlobalAlignGroupSet(orthologGroupId);
        if (globalAlignGroupSet.isEmpty()) {
            return;
        }

        GlobalAlignGroup globalAlignGroup = null;
        GlobalAlignElement globalAlignElement = null;
        for (Iterator it = globalAlignGroupSet.iterator(); it.hasNext();) {
            GlobalAlignGroup group = (GlobalAlignGroup) it.next();
            List list = group.getAlignElementList(globalAlignViewModel
                    .getReferenceOrganismCode());
            if (!CollectionUtil.isNull(list)) {
                globalAlignGroup = group;
                globalAlignElement = (GlobalAlignElement) list.get(0);
                break;
            }
        }
        changeCentralPosition(globalAlignGroup, globalAlignElement);
    }

    /**
     * This and the methods that follow change renderer or model state first and then call
     * updateGlobalAlign, because the cached image shows the change only once it is redrawn.
     */
    void zoom(double zoom) {
        globalAlignRenderer.zoom(zoom);

        updateGlobalAlign();
    }

    void moveLeft() {
        globalAlignRenderer.moveLeft();
        updateGlobalAlign();
    }

    void moveRight() {
        globalAlignRenderer.moveRight();
        updateGlobalAlign();
    }

    void moveCenter(Set selectedOrthologGroupSet) {
        globalAlignRenderer.moveCenter(selectedOrthologGroupSet);
        updateGlobalAlign();
    }

    /**
     * Unlike the other moves, this restores the position through the view model rather than the
     * renderer.
     */
    void recoverCentralPosition() {
        globalAlignViewModel.recoverCentralPosition();
        updateGlobalAlign();
    }

    void selectOrthologGroup(String orthologGroupId) {
        // ユニークなので、Setで返される
        Set orthologGroupSet = globalAlignViewModel.getGlobalAlign()
                .getGlobalAlignGroupSet(orthologGroupId);
        selectOrthologGroupAfter(orthologGroupSet);
    }

    /**
     * Reduces the clusters to their ids and asks the model for the groups that contain them.
     */
    void selectOrthologGroup(List clusterList) {
        Set clusterIdSet = ClusterUtil.getClusterIdSet(clusterList);
        // ユニークなので、Setで返される
        Set orthologGroupSet = globalAlignViewModel
                .getGlobalAlignGroupSetByCluster(clusterIdSet);
        selectOrthologGroupAfter(orthologGroupSet);
    }

    /**
     * Copies the groups into a new set, stores that set as the model's selection, and recentres on
     * it. Returns without touching the selection when CollectionUtil.isNull reports the input or
     * the copy.
     */
    private void selectOrthologGroupAfter(Set orthologGroupSet) {
        if (CollectionUtil.isNull(orthologGroupSet)) {
            return;
        }

        Set selectGroupSet = new HashSet();
        for (Iterator it = orthologGroupSet.iterator(); it.hasNext();) {
            GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) it.next();
            selectGroupSet.add((globalAlignGroup));
        }
        if (CollectionUtil.isNull(selectGroupSet)) {
            return;
        }

        globalAlignViewModel.setSelectGlobalAlignGroupSet(selectGroupSet);
        moveCenter(selectGroupSet);
        // moveCenter already started a redraw; this repaint shows the new selection lines over the
        // current image straight away.
        repaint();
    }

    /**
     * Records the visible width as the renderer's draw width; isNeedUpdateByResize compares
     * against this value.
     */
    void updateDrawWidth() {
        globalAlignRenderer.setDrawWidth(getVisibleRect().width);
    }

    void updateGlobalAlign() {
        createGlobalAlignImage();
        repaint();
    }

    /**
     * True before any image exists, or when the visible width differs from the recorded draw
     * width. For example, a visible width of 800 against a recorded 640 returns true.
     */
    boolean isNeedUpdateByResize() {

        return image == null
                || getVisibleWidth() != globalAlignRenderer.getDrawWidth();
    }

    private double getVisibleWidth() {
        return getVisibleRect().width;
    }

    /**
     * Keeps the current width, takes the height from the renderer's calcHeight, and revalidates so
     * the container lays the panel out again.
     */
    private void updatePreferredSize() {
        setPreferredSize(new Dimension(getWidth(), (int) globalAlignRenderer
                .calcHeight()));
        revalidate();
    }

    /**
     * Turns y into a row index through the renderer, then turns that index into the organism code
     * shown in the row. mouseClicked treats a null result as a click outside every row.
     */
    private String searchOrganism(int y) {
        int index = globalAlignRenderer.indexOfOrganism(y);
        return globalAlignViewModel.getOrganismViewModel().getViewOrganismCode(
                index);
    }

    /**
     * A click on an element selects its group and notifies the other views; a double click on an
     * organism title makes that organism the reference; any other click inside a row clears the
     * selection.
     */
    public void mouseClicked(MouseEvent e) {

        String organismCode = searchOrganism(e.getPoint().y);

        if (organismCode == null) {
            setCursor(Cursor.getDefaultCursor());
            return;
        }

        GlobalAlignElement globalAlignElement = getGlobalAlignElement(e
                .getPoint(), organismCode);
        if (globalAlignElement != null) {
            GlobalAlignGroup globalAlignGroup = globalAlignElement
                    .getGlobalAlignGroup();
            // Selects the whole set returned by the clicked group's getGlobalAlignGroupSet, not
            // only the clicked group.
            globalAlignViewModel.setSelectGlobalAlignGroupSet(globalAlignGroup
                    .getGlobalAlignGroupSet());

            // 選択しているコアのオーソロググループの表示
            if (globalAlignGroup.isCore()) {
                mediator.selectOrthologGroupOnCoreGenome(globalAlignGroup
                        .getOrthologGroupId());
            }
            // PPMのクラスタのフォーカス
            mediator.selectClusterOnPPM(globalAlignElement.getOrganism()
                    .getOrganismCode(), globalAlignElement.getLocusTag());
            // GenomeMap上の選択したクラスタを表示
            mediator.setSelectClusterOnGenomeMap(globalAlignGroup.getCluster());

            // ダブルクリック
            if (e.getClickCount() == 2) {
                // A double click opens the gene's default URL when the model is set to show gene
                // info in a browser. Otherwise it recentres here and, for core groups, on the core
                // genome view as well.
                if (globalAlignViewModel.isShowGeneInfoOnBrowser()) {
                    String url = GeneUrlFacade.getDefaultUrl(clusterTbl,
                            globalAlignElement.getOrganism().getOrganismCode(),
                            globalAlignElement.getLocusTagWithoutDomain());
                    mediator.viewUrl(url);
                } else {
                    changeCentralPosition(globalAlignGroup, globalAlignElement);

                    // 選択しているコアのオーソロググループの表示
                    if (globalAlignGroup.isCore()) {
                        mediator.changeCentralPositionOnCoreGenome(globalAlignGroup
                                .getOrthologGroupId());
                    }
                }
            } else {
                repaint();
            }
        } else if (isOrganismTitleX(e.getPoint(), organismCode)
                && e.getClickCount() == 2) {
            // The steps run in this order: set the code, let the model process the new organism,
            // recompute the group status, and only then ask the mediator to redraw the map.
            globalAlignViewModel.setReferenceOrganismCode(organismCode);
            // 参考ゲノムの変更
            globalAlignViewModel.processAfterUpdateOrganism();

            // update globalAlignViewModel
            globalAlignViewModel.updateAlignGroupStatus();
            // update mediator(see ref genome)
            mediator.updateGlobalAlignMap(true);
        } else {
            // Clearing the selection needs only a repaint, because the selection lines are drawn
            // over the cached image and not into it.
            globalAlignViewModel.clearSelectGlobalAlignGroup();
            repaint();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Non-Windows platforms flag the popup trigger on mouse press and Windows flags it on release,
     * so each handler checks only its own platform.
     */
    public void mousePressed(MouseEvent e) {
        if (!OS.isWindows() && e.isPopupTrigger()) {
            showPopup(e.getPoint());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (OS.isWindows() && e.isPopupTrigger()) {
            showPopup(e.getPoint());
        }
    }

    /**
     * Builds a popup of URL menu items for the element under the point. Nothing is shown when no
     * element is there or when GeneUrlFacade returns no items.
     */
    private void showPopup(Point point) {
        GlobalAlignElement globalAlignElement = getGlobalAlignElement(point);
        if (globalAlignElement == null) {
            return;
        }
        String organismCode = globalAlignElement.getOrganism()
                .getOrganismCode();
        String locusTag = globalAlignElement.getLocusTagWithoutDomain();

        List urlMenuItemList = GeneUrlFacade.createUrlMenuList(this, mediator,
                clusterTbl, organismCode, locusTag);
        if (CollectionUtil.isNull(urlMenuItemList)) {
            return;
        }

        JPopupMenu popup = new JPopupMenu();
        for (Iterator it = urlMenuItemList.iterator(); it.hasNext();) {
            popup.add((JMenuItem) it.next());
        }

        popup.show(this, point.x, point.y);
    }

    /**
     * Over an element, shows a hand cursor and a tooltip. The tooltip is the locus tag alone, or
     * HTML with the locus tag and the gene description when GeneTbl finds the gene; the lookup
     * runs on every mouse move over an element.
     */
    public void mouseMoved(MouseEvent e) {

        GlobalAlignElement globalAlignElement = getGlobalAlignElement(e
                .getPoint());
        if (globalAlignElement != null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            try {
                Gene gene = GeneTbl.readOneGene(globalAlignElement
                        .getOrganismCode(), globalAlignElement.getLocusTag());
                String description = globalAlignElement.getLocusTag();
                if (gene != null) {
                    description = "<HTML>" + globalAlignElement.getLocusTag()
                            + "<BR>" + gene.getDescription() + "</HTML>";
                }
                setToolTipText(description);
            } catch (Exception ex) {
                logger
                        .warn("Fail to load gene information. "
                                + globalAlignElement.getOrganismCode(), ex);
            }

        } else {
            setCursor(Cursor.getDefaultCursor());
            setToolTipText(null);
        }
    }

    public void mouseDragged(MouseEvent e) {
    }

    private GlobalAlignGroup getGlobalAlignGroup(Point point) {
        GlobalAlignElement globalAlignElement = getGlobalAlignElement(point);
        if (globalAlignElement == null) {
            return null;
        }
        return globalAlignElement.getGlobalAlignGroup();
    }

    /**
     * Finds the organism row from y, then asks the renderer for the element at the point within
     * that row.
     */
    private GlobalAlignElement getGlobalAlignElement(Point point) {
        String organismCode = searchOrganism(point.y);
        return getGlobalAlignElement(point, organismCode);
    }

    private GlobalAlignElement getGlobalAlignElement(Point point,
            String organismCode) {
        GlobalAlignElement globalAlignElement = globalAlignRenderer
                .getGlobalAlignElement(organismCode, point.x, point.y);
        if (globalAlignElement == null) {
            return null;
        }
        return globalAlignElement;
    }

    /**
     * Returns false when there is no organism code; otherwise the renderer decides from the point
     * alone.
     */
    private boolean isOrganismTitleX(Point point, String organismCode) {
        if (StringTool.isNull(organismCode)) {
            return false;
        }

        return globalAlignRenderer.isOrganismTitleX(point);
    }

    /**
     * Every action source that reaches this listener must implement CommandImpl, or the cast
     * throws.
     */
    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }

    /**
     * Draws the whole alignment into a new image the size of the visible width by the renderer's
     * draw height. Unless cancelled, it then publishes the image, rebuilds the selectable areas
     * and schedules a relayout and repaint.
     */
    private class GlobalAlignImageUpdateTask implements Runnable,
            ThreadCancelListener {

        /**
         * This flag is handed to the renderer's draw, so a superseded task can stop drawing early.
         */
        private ThreadCancelListener threadCancelListener = new DefaultThreadCancelListener();

        public void run() {

            double width = getVisibleWidth();
            double height = globalAlignRenderer.getDrawHeight();
            BufferedImage image = new BufferedImage((int) width, (int) height,
                    BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g2 = (Graphics2D) image.getGraphics();

            // INFO:ゲノムマップ用のバックグラウンド
            g2.setColor(Color.white);
            g2.fillRect(0, 0, (int) width, (int) height);

            long t1 = System.currentTimeMillis();

            globalAlignRenderer.draw(g2, threadCancelListener);

            long t2 = System.currentTimeMillis();
            logger.info("Global Alignment Drawing Time:" + (t2 - t1));

            g2.dispose();

            // A cancelled task throws its image away and leaves the panel unchanged.
            if (threadCancelListener.isCancel()) {
                return;
            }

            // Locking the old image lets a paint already in progress finish with it before it is
            // flushed; the first image has nothing to lock.
            if (GlobalAlignPanel.this.image != null) {
                synchronized (GlobalAlignPanel.this.image) {
                    GlobalAlignPanel.this.image.flush();
                    GlobalAlignPanel.this.image = image;
                }
            } else {
                GlobalAlignPanel.this.image = image;
            }

            // The selectable areas are rebuilt after publishing, so hit-testing matches the image
            // now shown.
            globalAlignRenderer.updateSelectableAreaMap();

            // The size change and repaint touch Swing components, so they are queued on the event
            // dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // もう一度リサイズ
                    updatePreferredSize();
                    repaint();
                }
            });
        }

        public void cancel() {
            threadCancelListener.cancel();
        }

        public boolean isCancel() {
            return threadCancelListener.isCancel();
        }
    }
}
