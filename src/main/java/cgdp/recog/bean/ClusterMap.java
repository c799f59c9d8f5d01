/*
 * Renders a grid of pattern or cluster rows against organism columns into an off-screen image,
 * paints that image with translucent selection and drag overlays, and turns mouse input into row
 * selections, display-range limits and context menus. The intensive option picks the layout:
 * aggregate mode draws one row per pattern map from the view order list, and disaggregate mode
 * draws one row per cluster with label strips on the left and, optionally, on the right. Scroll
 * position, cell size, image size and selected organisms live in the shared PPMContext, while row
 * selection lives in the cluster table's PPMSelectionManager. Most public setters update the
 * context, rebuild the image through draw(), then call repaint() and updateScaleCenter(). The same
 * private draw routine also renders PDF tiles, where isPdf turns off hit-area bookkeeping and
 * changes the left offsets.
 */
package cgdp.recog.bean;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorPopupItem;
import cgdp.recog.color.geneinfo.GeneColorShowItem;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.data.ViewData;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.HistogramPopupItem;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.menu.AggregateModePopupItem;
import cgdp.recog.menu.AllClusterSelectPopupItem;
import cgdp.recog.menu.LimitReleaseItem;
import cgdp.recog.menu.TaxonomySelectOrganismItem;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.neighbor.NeighborClustShowItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;
import cgdp.recog.pattern.PatternRegisterItem;
import cgdp.recog.pattern.PatternUtil;
import cgdp.recog.ppm.ClusterMergeItem;
import cgdp.recog.ppm.MergeClusterReleaseItem;
import cgdp.recog.ppm.PPMAggregateRenderer;
import cgdp.recog.ppm.PPMContext;
import cgdp.recog.ppm.PPMDisaggregateRenderer;
import cgdp.recog.ppm.PPMLabelPopupMenu;
import cgdp.recog.ppm.PPMRenderer;
import cgdp.recog.ppm.PPMSelectionManager;
import cgdp.recog.ppm.SplitClusterReleaseItem;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.search.SearchResultShowItem;
import cgdp.recog.set.cluster.ClusterSetRegisterItem;
import cgdp.recog.set.gene.GeneSetRegisterItem;
import cgdp.recog.sort.SortMenuFactory;
import cgdp.recog.system.KeyBindUtil;
import cgdp.recog.system.OS;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Serves as its own mouse, mouse-motion and action listener, so every pointer event and menu
 * command on the map is handled by the methods below.
 */
public class ClusterMap extends JPanel implements MouseListener, MouseMotionListener, ActionListener {

    private static final ApplicationLogger logger = new ApplicationLogger(ClusterMap.class);
    
    /**
     * Pixel width of each label strip in disaggregate mode; cell x positions, hit areas, tooltips
     * and divider bounds all add this value or compare against it.
     */
    public static final int GENE_NAME_CELL_WIDTH = 45;
    private MediatorImpl mediator;
    private OptionTbl optionTbl;
    private ClusterTbl clusterTbl;
    /**
     * Off-screen buffer that draw() renders into and paintComponent copies to the screen; it stays
     * null until the first resizeClusterMap, and every drawing entry point returns early while it
     * is null.
     */
    private BufferedImage ppmImage;
    /**
     * Y coordinates of the mouse press and of the current drag point; equal values mean no drag
     * band is painted.
     */
    private int m_y1;
    private int m_y2;
    /**
     * Set to 2 between a press and its release and to 1 otherwise; mouseDragged tracks the pointer
     * only while it is 2.
     */
    private int selMode;
    /**
     * Becomes true once a drag has moved at least 5 pixels; mouseReleased uses it to choose
     * between click selection and the range-limit prompt.
     */
    private boolean dragFlag;
    /**
     * ViewData entries that pair each visible organism with its full-height column rectangle;
     * every on-screen draw rebuilds the list and hit testing reads it.
     */
    private List organismAreaList;
    /**
     * Records that a press on a non-Windows system already opened the popup, so that the matching
     * release is swallowed instead of being treated as a click.
     */
    private boolean popupFlagForMac = false;
    /**
     * Replaced on every draw so that color option changes take effect on the next redraw.
     */
    private ColorStore colorStore;
    private PPMContext ppmContext;
    private PPMAggregateRenderer ppmAggregateRenderer;
    private PPMDisaggregateRenderer ppmDisaggregateRenderer;
    private PPMRenderer ppmRenderer;

    /**
     * Ends of the extend-selection row range; -1 means no anchor has been set yet.
     */
    private int anchorRow = -1;
    private int leadRow = -1;

    /**
     * Registers with the mediator first, hands the mediator to the context, then builds both
     * renderers before changePPMRenderer picks one of them, because that method reads both fields.
     */
    public ClusterMap(MediatorImpl mediator, PPMContext ppmContext) {
        this.mediator = mediator;
        this.mediator.register(this);
        this.colorStore = new ColorStore();
        this.ppmContext = ppmContext;
        this.ppmContext.setMediator(mediator);
        this.ppmAggregateRenderer = new PPMAggregateRenderer(this.ppmContext);
        this.ppmDisaggregateRenderer = new PPMDisaggregateRenderer(this.ppmContext);
        changePPMRenderer();

        clear();
        setLayout(null);
        // An empty tooltip text registers the panel with Swing's tooltip manager, so
        // getToolTipText(MouseEvent) is consulted for each pointer position.
        setToolTipText("");
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Must be called again whenever the intensive option changes, or scroll and start-row
     * calculations keep following the other mode's layout.
     */
    public void changePPMRenderer() {
        if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
            this.ppmRenderer = this.ppmAggregateRenderer;
        } else {
            this.ppmRenderer = this.ppmDisaggregateRenderer;
        }
    }

    /**
     * Resets drag state to "not pressing" (selMode 1, both drag coordinates 0) and gives the
     * hit-area list a fresh instance.
     */
    private void clear() {
        optionTbl = OptionTbl.getInstance();
        m_y1 = 0;
        m_y2 = 0;
        selMode = 1;
        dragFlag = false;
        organismAreaList = new ArrayList();
    }

//*******************************************************************
// getter/setter メソッド
//*******************************************************************
    /**
     * Graphicsのフォントを生成して返す。 
     * @return Graphicsのフォント
     */
    private Font createFont() {
        // A new 12-point monospaced font on each call; label truncation measures only the width of
        // "A" and counts characters, which works because every glyph in a monospaced font has that
        // width.
        return new Font("Monospaced", Font.PLAIN, 12);
    }

    /**
     * Recomputes how many minimum-size cells fit, recreates the buffer only when its size changes,
     * and then either re-lays out the loaded table or blanks the image; the viewport is updated
     * last, after the start row and column have settled.
     */
    public void resizeClusterMap(Dimension d) {
        setRows(d.height);
        setColumns(d.width);
        ppmContext.updateScale();
        // A same-size resize keeps the existing buffer and its contents; only a real size change
        // allocates a new white image.
        if (this.ppmImage == null || d.width != this.ppmImage.getWidth() || d.height != this.ppmImage.getHeight()) {
            if (this.ppmImage != null) {
                // Releases the old image's resources before the reference is dropped.
                this.ppmImage.flush();
                this.ppmImage = null;
            }
            this.ppmImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
            // The context keeps the image size, and later drawing code reads the size from the
            // context rather than from the buffer.
            ppmContext.setImageWidth(d.getWidth());
            ppmContext.setImageHeight(d.getHeight());
            Graphics2D g = (Graphics2D) this.ppmImage.getGraphics();
            g.setFont(new Font("Monospaced", Font.PLAIN, 12));
            g.setColor(Color.white);
            g.fillRect(0, 0, (int) ppmContext.getImageWidth(), (int) ppmContext.getImageHeight());
            g.dispose();
        }
        // With a table loaded, the renderer first recomputes start row, start column and scroll
        // bar state for the new row and column counts.
        if (clusterTbl != null) {
            ppmRenderer.updateStartRow();
            ppmRenderer.updateStartColumn();
            ppmRenderer.updateScrollBar();
            boolean vb = mediator.isClusterVScrollBarVisible();
            boolean hb = mediator.isClusterHScrollBarVisible();
            boolean vv = ppmRenderer.isShowVirticalScrollBar();
            boolean hv = ppmRenderer.isShowHorisontalScrollBar();
            // The redraw happens only when the mediator's scroll bar visibility already matches
            // what the renderer now wants; otherwise the image is left as is for this call.
            if (vb == vv && hb == hv) {
                draw();
                repaint();
            }
        } else {
            // Without a table there is nothing to render, so the buffer is just cleared to white.
            Graphics2D g = (Graphics2D) this.ppmImage.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, (int) ppmContext.getImageWidth(), (int) ppmContext.getImageHeight());
            g.dispose();
            repaint();
        }
        ppmContext.updateViewport();
    }

    /**
     * Integer division drops a partial row, e.g. a height of 605 with a minimum cluster height of
     * 12 gives 50 rows; a height smaller than the minimum gives 0, and a minimum of 0 throws
     * ArithmeticException.
     */
    public void setRows(int h) {
        int rows = h / optionTbl.getOptionValues().getMinClusterH();
        ppmContext.setRows(rows);
    }

    public int getRows() {
        return ppmContext.getRows();
    }

    /**
     * Same calculation as setRows for columns, e.g. a width of 803 with a minimum cluster width of
     * 8 gives 100 columns.
     */
    public void setColumns(int w) {
        int columns = w / optionTbl.getOptionValues().getMinClusterW();
        ppmContext.setColumns(columns);
    }

    public int getColumns() {
        return ppmContext.getColumns();
    }

    /**
     * The selected organism areas and set are cleared because they refer to the previous table's
     * columns; this method does not redraw, so createClusterMap or a resize has to draw the new
     * table.
     */
    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
        this.ppmContext.setClusterTbl(clusterTbl);

        this.ppmContext.clearSelectedOrganismAreaList();
        this.ppmContext.clearSelectedOrganismSet();
    }

    /**
     * Returns a positional list that consumers read by index: [first visible column (Integer),
     * column count (Integer), cell width (Double), cell height (Double)].
     */
    public List getClusterMapDrawInfo() {
        List result = new ArrayList();
        result.add(new Integer(ppmContext.getColumn()));
        result.add(new Integer(ppmContext.getColumns()));
        double cellWidth = ppmContext.getCellWidth();
        double cellHeight = ppmContext.getCellHeight();
        result.add(new Double(cellWidth));
        result.add(new Double(cellHeight));
        return result;
    }

    /**
     * Redraws at the current start row and column.
     */
    public void createClusterMap() {
        createClusterMap(ppmContext.getStartRow(), ppmContext.getColumn());
    }

    /**
     * Scrolls to the given row and resets the horizontal position to the first column.
     */
    public void createClusterMap(int startRow) {
        createClusterMap(startRow, 0);
    }

    /**
     * Order matters: the position goes into the context before the scroll bar update and draw()
     * read it, and the viewport and scale centre are updated only after the new image exists.
     */
    private void createClusterMap(int startRow, int column) {
        ppmContext.setStartRow(startRow);
        ppmContext.setColumn(column);
        ppmRenderer.updateScrollBar();
        draw();
        repaint();
        ppmContext.updateViewport();
        updateScaleCenter();
    }

    /**
     * Needs a loaded table, since it dereferences clusterTbl and its selection manager directly.
     */
    public void updateSelection() {
        // 選択された範囲が現在表示されている範囲に含まれていない場合、
        // 選択範囲の先頭に移動する。
        if (this.clusterTbl.isExistSelectedCluster() &&
                !getPpmSelectionManager().containsSelctedRange(ppmContext.getStartRow(), ppmContext.getEndRow())) {
            int baseLow = getPpmSelectionManager().getBaseRowIndex();
            // A negative base row index is clamped to 0 before it goes to the scroll bar.
            mediator.setClusterVScrollBarValue((baseLow < 0 ? 0 : baseLow));
        }
        draw();
        repaint();
        updateScaleCenter();
    }


    /**
     * Replaces the selected organism set and recomputes its column highlight rectangles; no draw()
     * is needed because those highlights are painted by paintComponent on top of the buffer.
     */
    public void setSelectedOrganism(Set s) {
        ppmContext.clearSelectedOrganismAreaList();
        ppmContext.clearSelectedOrganismSet();
        ppmContext.setSelectedOrganismSet(s);

        updateSelectedOrganismAreaList();

        repaint();
        updateScaleCenter();
    }

    public Set getSelectedOrganismSet() {
        return ppmContext.getSelectedOrganismSet();
    }

    public int getStartRow() {
        return ppmContext.getStartRow();
    }

    /**
     * The viewport and scale centre are updated before draw() so the image and the scale agree on
     * the new first row.
     */
    public void setStartRow(int startRow) {
        ppmContext.setStartRow(startRow);
        ppmContext.updateViewport();
        updateScaleCenter();
        draw();
        repaint();
    }

    /**
     * Horizontal counterpart of setStartRow, with the same order of updates.
     */
    public void setColumn(int column) {
        ppmContext.setColumn(column);
        ppmContext.updateViewport();
        updateScaleCenter();
        draw();
        repaint();
    }

    /**
     * Dereferences the selection manager without a null check, so it needs a loaded table.
     */
    public int getSelectedRow() {
        return getPpmSelectionManager().getSelectedRow();
    }

    public List getSelectedClusterList() {
        return getPpmSelectionManager().getSelectedClusterList(clusterTbl);
    }

    /**
     * Returns null while no table is loaded; drawSelectRawArea checks for this, the other callers
     * here do not.
     */
    private PPMSelectionManager getPpmSelectionManager() {
        if (clusterTbl == null) {
            return null;
        }
        return clusterTbl.getPpmSelectionManager();
    }

    /**
     * 与えられたクラスターが含むパターンが検索結果のパターンかを判定する。
     * @param pattern 判定対象のクラスターが含むパターン
     * @param speciesCode クラスターの生物種コード。
     * @return 生物種コードに対応するセルが検索結果ならtrue。
     */
    private boolean isSearchResultCluster(Map pattern, String speciesCode) {
        // Short-circuits to false when highlighting is off; otherwise the pattern counts as a hit
        // if any visible cluster that shares it is a search hit for the organism.
        if (!isEnableHighlightSearchResult()) {
            return false;
        }
        List clusterList = clusterTbl.getViewClusterList(pattern);
        for (Iterator i = clusterList.iterator(); i.hasNext(); ) {
            Cluster c = (Cluster) i.next();
            if (isSearchResultCluster(c, speciesCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 与えられたクラスターが検索結果のクラスターかを判定する。
     * @param cluster 判定対象のクラスター。
     * @param speciesCode クラスターの生物種コード。
     * @return 生物種コードに対応するセルが検索結果ならtrue。
     */
    private boolean isSearchResultCluster(Cluster cluster, String speciesCode) {
        return clusterTbl.isSearchResultCluster(cluster, speciesCode);
    }

    /**
     * Reads the highlight switch from the table each time, so toggling it in the table takes
     * effect on the next draw.
     */
    private boolean isEnableHighlightSearchResult() {
        return clusterTbl.isEnableHighlightSearchResult();
    }

//*******************************************************************
// インナークラス
//*******************************************************************
    private class ColorStore {

        /**
         * Colors parsed from the option strings when the store is built; the draw routine reads
         * these fields directly.
         */
        protected Color borderLineColor;
        protected Color ingroupColor;
        protected Color outgroupColor;
        protected Color outergroupColor;
        protected Color searchResultColor;

        public ColorStore() {
            init();
        }

        private void init() {
            OptionValues ov = OptionTbl.getInstance().getOptionValues();
            this.borderLineColor   = ColorUtil.str2Color(ov.getBorderLineColorString());
            this.ingroupColor      = ColorUtil.str2Color(ov.getIngroupColorString());
            this.outgroupColor     = ColorUtil.str2Color(ov.getOutgroupColorString());
            this.searchResultColor = ColorUtil.str2Color(ov.getSearchResultColorString());
        }

        /**
         * Chooses the cell background by the organism's group: the outgroup color for outgroup
         * organisms, the ingroup color otherwise.
         */
        public Color getBackgroundCellColor(Organism organism) {
            return (ClusterMap.this.clusterTbl.isOutgroup(organism.getOrganismCode())) 
                ? this.outgroupColor : this.ingroupColor;
        }

    }

    /**
     * クラスタマップを描画する。
     */
    protected void draw() {
        // Nothing can be drawn before the first resize creates the buffer.
        if (ppmImage == null) {
            return;
        }
        Graphics2D g = (Graphics2D) this.ppmImage.getGraphics();
        g.setFont(createFont());
        g.setColor(Color.white);
        g.fillRect(0, 0, (int) ppmContext.getImageWidth(), (int) ppmContext.getImageHeight());
        // Both area lists are emptied here because the private draw rebuilds them during an
        // on-screen pass.
        ppmContext.clearSelectedOrganismAreaList();
        organismAreaList.clear();

        draw(g, ppmContext.getImageWidth(), ppmContext.getImageHeight(),
                ppmContext.getRows(), ppmContext.getColumns(),
                ppmContext.getStartRow(), ppmContext.getColumn(),
                false);

        g.dispose();
    }

    /**
     * クラスタマップを描画する。
     */
    private void draw(Graphics2D g, double width, double height,
                      int drawRow, int drawColumn, int startRow, int startColumn,
                      boolean isPdf) {
        OptionValues ov = optionTbl.getOptionValues();
        ColorFacade facade = ColorFacade.getInstance();
        // Rebuilt on each call so that color option changes made since the last draw are picked
        // up.
        colorStore = new ColorStore();
        List organismList = clusterTbl.getViewOrganismList();

        double cellWidth = ppmContext.getCellWidth();
        double cellHeight = ppmContext.getCellHeight();

        // Aggregate mode: one row per pattern map, each organism cell filled when the pattern
        // contains that organism.
        if (ov.isIntensive()) {
            List viewOrder = clusterTbl.getViewOrderList();
            double x = 0.0;
            double px = 0.0;
            double y = 0.0;
            double py = 0.0;
            // A row is drawn only while it is under drawRow and its absolute index is inside the
            // list, e.g. with 100 patterns, startRow 95 and drawRow 50, only rows 0 to 4 are
            // drawn.
            for (int row = 0; row < viewOrder.size() && row < drawRow; row++) {
                if (row + startRow >= viewOrder.size()) {
                    break;
                }
                Map pattern = (Map) viewOrder.get(row + startRow);
                x = px = 0.0;
                for (int column = 0; column < organismList.size() && column < drawColumn; column++) {
                    if (column + startColumn >= organismList.size()) {
                        break;
                    }
                    Organism org = (Organism) organismList.get(column + startColumn);
                    String organismCode = org.getOrganismCode();
                    // The pattern map is keyed by organism code; a missing key means the organism
                    // has no member in this pattern, and the cell stays white.
                    Object locus = pattern.get(organismCode);
                    if (locus == null) {
                        px += cellWidth;
                        continue;
                    }
                    // Aggregate mode has no label strip, so the cell x is just the column times
                    // the cell width.
                    x = column * cellWidth;
                    // SearchResultなら背景色を変更する
                    if (isSearchResultCluster(pattern, organismCode)) {
                        g.setColor(colorStore.searchResultColor);
                    } else {
                        g.setColor(colorStore.getBackgroundCellColor(org));
                    }
                    g.fill(new Rectangle2D.Double(x, y, cellWidth, cellHeight));
                    px += cellWidth;
                }
                y += cellHeight;
                py += cellHeight;
            }
            // White vertical separators between visible columns, running down only as far as the
            // drawn rows (py).
            g.setColor(Color.white);
            for (int column = 1; column < drawColumn; column++) {
                double lx = column * cellWidth;
                g.draw(new Line2D.Double(lx, 0d, lx, py));
            }
            // The border color is set even when row lines are off, because the group divider below
            // also uses it.
            g.setColor(colorStore.borderLineColor);
            if (ov.isBorderLineView()) {
                y = 0.0;
                for (int row = 0; row < viewOrder.size() && row < drawRow; row++) {
                    if (row + startRow >= viewOrder.size()) {
                        break;
                    }
                    // Each row line sits on the row's bottom pixel, y + cellHeight - 1; px is the
                    // width covered by the last drawn row.
                    g.draw(new Line2D.Double(0d, y + cellHeight - 1, px, y + cellHeight - 1));
                    y += cellHeight;
                }
            }
            // draw cluster border line.
            if (mediator.isViewUpper()) {
                if (clusterTbl.isOutgroup()) {
                    for (int column = 0; column < organismList.size(); column++) {
                        if (clusterTbl.isOutgroup((Organism) organismList.get(column))) {
                            double bx = (column - startColumn) * cellWidth;
                            if (bx >= 0 && bx <= width) {
                                bx = (bx == 0 ? bx : bx - 1);
                                g.draw(new Line2D.Double(bx, 0d, bx, py));
                            }
                            // The loop stops at the first outgroup column whether or not its
                            // divider falls inside the visible width.
                            break;
                        }
                    }
                } else {
                    double bx = (organismList.size() - startColumn) * cellWidth;
                    if (bx >= 0 && bx <= width) {
                        bx = (bx == 0 ? bx : bx - 1);
                        g.draw(new Line2D.Double(bx, 0d, bx, py));
                    }
                }
            }
            // Hit areas and highlight rectangles are rebuilt only for on-screen drawing; each area
            // covers the full image height of one visible column.
            if (!isPdf) {
                updateSelectedOrganismAreaList();
                for (int column = 0; column < organismList.size() && column < drawColumn; column++) {
                    if (column + startColumn >= organismList.size()) {
                        break;
                    }
                    double x1 = column * cellWidth;
                    Organism org = (Organism) organismList.get(column + startColumn);
                    ViewData vd = new ViewData();
                    vd.setObject(org);
                    vd.setDataRect2D(new Rectangle2D.Double(x1, 0d, cellWidth, height));
                    organismAreaList.add(vd);
                }
            }
        } else {
            /* Subcluster Mark */
            drawSubClusterLabel(g, isPdf, startRow, drawRow, startColumn);


            /* Label */
            drawClusterLabel(g, isPdf, startRow, drawRow, startColumn, drawColumn, width);

            drawHomClusterLabel(g, isPdf, startRow, drawRow, startColumn, drawColumn, width);

            FontMetrics fm = g.getFontMetrics();
            List viewCluster = clusterTbl.getViewClusterList();
            List superCluster = clusterTbl.getViewSuperClusterList();
            // Gene labels are drawn only when the font's height fits in the cell height and the
            // gene-name option is on.
            boolean isDrawLabel = isDrawLabel(cellHeight, fm.getAscent() + fm.getDescent())
                    && ov.isGeneNameView();
            double x = 0.0;
            double px = 0.0;
            double y = 0.0;
            double py = 0.0;
            // The last outgroup cell painted, as cluster id and organism code; the starting values
            // act as sentinels that match no cell, so the first outgroup cell always paints. With
            // one outgroup organism and rows 3 to 5 sharing cluster id 7, row 3 paints one block
            // three rows tall and rows 4 and 5 are skipped.
            int clusterId = Integer.MAX_VALUE;
            String lastOrganismCode = "";
            for (int row = 0; row < viewCluster.size() && row < drawRow; row++) {
                if (row + startRow >= viewCluster.size()) {
                    break;
                }
                Cluster cluster = (Cluster) viewCluster.get(row + startRow);
                int h = (int) (y + cellHeight - 1) - (int) y;
                h = (h <= 0) ? 1 : h;
                // ty and th cover the run of adjacent rows that share this row's cluster id, e.g.
                // for the middle row of a three-row run, ty = y - cellHeight and th = 3 *
                // cellHeight; ty is negative when the run starts above the viewport.
                double ty = getTotalCellStartY(row + startRow, cluster, viewCluster, cellHeight, y);
                double th = getTotalCellHeight(row + startRow, cluster, viewCluster, cellHeight);
                // The super cluster for this row and its index in the table's super cluster list,
                // used both for painting outgroup blocks and for neighbor lookups.
                Cluster superC = ClusterTbl.createSuperCluster(cluster, viewCluster, row, startRow);
                int index2 = clusterTbl.indexOfClusterListByCluster(superCluster, superC);
                List sLtList = null;
                List ltList = null;
                // Neighbor lists are built only when neighboring clusters are shown; otherwise the
                // locus map passed to the drawer stays null.
                if (clusterTbl.isShowNeighboringCluster()) {
                    sLtList = ClusterTbl.createNbrClusterList(superCluster, index2, 0, -1, 1);
                    ltList = ClusterTbl.createNbrClusterList(viewCluster, row, startRow, -1, 1);
                }
                for (int column = 0; column < organismList.size() && column < drawColumn; column++) {
                    if (column + startColumn >= organismList.size()) {
                        break;
                    }
                    // On screen and on the first PDF tile, cell x includes the left label strip.
                    x = column * cellWidth + getOffsetLeft(isPdf, startColumn);
                    Organism org = (Organism) organismList.get(column + startColumn);
                    String organismCode = org.getOrganismCode();
                    if (!cluster.isExistOrganism(organismCode)) {
                        continue;
                    }
                    Color color = null;
                    // Width comes from rounded cell edges minus 1 so adjacent cells keep a 1 px
                    // gap, e.g. cellWidth 10.5, offset 45 and column 1: (int) 66.0 - (int) 55.5 -
                    // 1 = 10.
                    int w = (int) ((column + 1) * cellWidth + getOffsetLeft(isPdf, startColumn)) - (int) x - 1;
                    // Outgroup cells are painted once per run as one tall block at (ty, th) from
                    // the super cluster; ingroup cells are painted per row from the row's own
                    // cluster.
                    if (clusterTbl.isOutgroup(organismCode)
                            && (!cluster.equalsClusterId(clusterId) || !lastOrganismCode.equals(organismCode))
                       ) {
                        Map locusMap = null;
                        if (clusterTbl.isShowNeighboringCluster()) {
                            locusMap = ClusterTbl.createLocusTagMap(sLtList, organismCode);
                        }
                        color = facade.getPrimaryColorDrawable(superC, org)
                                .drawPPMCell(g, x + 1, ty, w, th, superC, org, locusMap);
                        clusterId = cluster.getClusterId();
                        lastOrganismCode = organismCode;
                    } else if (!clusterTbl.isOutgroup(organismCode)) {
                        Map locusMap = null;
                        if (clusterTbl.isShowNeighboringCluster()) {
                            locusMap = ClusterTbl.createLocusTagMap(ltList, organismCode);
                        }
                        color = facade.getPrimaryColorDrawable(cluster, org)
                                .drawPPMCell(g, x + 1, row * cellHeight, w, cellHeight, cluster, org, locusMap);
                    }
                    // The drawer returns the fill color, which becomes the label background; a
                    // null return falls back to the graphics context's current color.
                    if (color == null) {
                        color = g.getColor();
                    }
                    if (isDrawLabel) {
                        drawLabel(g, cluster, org, w - 1, cellHeight, th, x + 1, y, ty, row, startRow, color);
                    }
                    px += cellWidth;
                }
                y += cellHeight;
                py += cellHeight;
            }
            // draw border line
            g.setColor(Color.white);
            // Separators start at column 1 because the left edge of column 0 borders the label
            // strip.
            for (int column = 1; column < organismList.size() && column < drawColumn; column++) {
                px = column * cellWidth + getOffsetLeft(isPdf, startColumn);
                g.draw(new Line2D.Double(px, 0d, px, py));
            }
            g.setColor(colorStore.borderLineColor);
            // Bottom lines are drawn under empty cells and under the last row of the list; under a
            // filled cell the line is left out only when the next row has the same cluster id and
            // the column is an outgroup, so merged outgroup blocks show no inner lines.
            if (ov.isBorderLineView()) {
                double ny = 0.0;
                for (int row = 0; row < viewCluster.size() && row < drawRow; row++) {
                    if (row + startRow >= viewCluster.size()) {
                        break;
                    }
                    Cluster cluster = (Cluster) viewCluster.get(row + startRow);
                    for (int column = 0; column < organismList.size() && column < drawColumn; column++) {
                        if (column + startColumn >= organismList.size()) {
                            break;
                        }
                        x = column * cellWidth + getOffsetLeft(isPdf, startColumn);
                        Organism org = (Organism) organismList.get(column + startColumn);
                        List locusTags = cluster.getLocusTagList(org.getOrganismCode());
                        if (locusTags == null) {
                            g.draw(new Line2D.Double(x, ny + cellHeight - 1, x + cellWidth, ny + cellHeight - 1));
                        } else if (row + startRow != viewCluster.size() - 1) {
                            Cluster next = (Cluster) viewCluster.get(row + startRow + 1);
                            if (!cluster.equalsClusterId(next) || !clusterTbl.isOutgroup(org.getOrganismCode())) {
                                g.draw(new Line2D.Double(x, ny + cellHeight - 1, x + cellWidth, ny + cellHeight - 1));
                            }
                        } else {
                            g.draw(new Line2D.Double(x, ny + cellHeight - 1, x + cellWidth, ny + cellHeight - 1));
                        }
                    }
                    ny += cellHeight;
                }
            }
            // draw cluster border line.
            if (mediator.isViewUpper()) {
                if (clusterTbl.isOutgroup()) {
                    for (int column = 0; column < organismList.size(); column++) {
                        if (clusterTbl.isOutgroup((Organism) organismList.get(column))) {
                            double bx = (column - startColumn) * cellWidth;
                            if (!isPdf) {
                                bx += GENE_NAME_CELL_WIDTH;
                            } else {
                                bx += (startColumn == 0) ? GENE_NAME_CELL_WIDTH : 0;
                            }
                            if (bx < GENE_NAME_CELL_WIDTH || bx > width - GENE_NAME_CELL_WIDTH) {
                                break;
                            }
                            bx = (bx == GENE_NAME_CELL_WIDTH ? bx : bx - 1);
                            g.draw(new Line2D.Double(bx, 0d, bx, py));
                            break;
                        }
                    }
                } else {
                    // Without outgroups the divider goes after the last organism column, as long
                    // as it lies between the left strip and the right edge.
                    double bx = (organismList.size() - startColumn) * cellWidth;
                    if (!isPdf) {
                        bx += GENE_NAME_CELL_WIDTH;
                    } else {
                        bx += (startColumn == 0) ? GENE_NAME_CELL_WIDTH : 0;
                    }
                    if (bx < GENE_NAME_CELL_WIDTH || bx > width) {
                        // ない
                    } else {
                        bx = (bx == GENE_NAME_CELL_WIDTH ? bx : bx - 1);
                        g.draw(new Line2D.Double(bx, 0d, bx, py));
                    }
                }
            }
            // Hit areas start at a fixed GENE_NAME_CELL_WIDTH because this block runs only on
            // screen, where the left strip is always present.
            if (!isPdf) {
                updateSelectedOrganismAreaList();
                for (int column = 0; column < organismList.size() && column < drawColumn; column++) {
                    if (column + startColumn >= organismList.size()) {
                        break;
                    }
                    double x1 = column * cellWidth + GENE_NAME_CELL_WIDTH;
                    Organism org = (Organism) organismList.get(column + startColumn);
                    ViewData vd = new ViewData();
                    vd.setObject(org);
                    vd.setDataRect2D(new Rectangle2D.Double(x1, 0d, cellWidth, height));
                    organismAreaList.add(vd);
                }
            }
        }
    }//draw

    /**
     * Collects the contiguous run of rows whose cluster id equals this row's into a new
     * SuperCluster, scanning up from the row itself and then down; row + startRow is the absolute
     * index, e.g. with rows 4 to 6 at id 9 and the call for row 5, rows 5, 4 and 6 are added in
     * that order.
     */
    private Cluster createCompleteSuperCluster(Cluster cluster, List clusterList, int row, int startRow) {
        int i = 0;
        int baseClusterId = cluster.getClusterId();
        SuperCluster superCluster = new SuperCluster();
        for (Cluster c = cluster; c.getClusterId() == baseClusterId; c = (Cluster) clusterList.get(row + startRow + i)) {
            superCluster.addSubCluster(c);
            i--;
            // Stops before the index passes 0, so the list is never read at -1.
            if (row + startRow + i < 0) {
                break;
            }
        }
        i = 1;
        // The downward scan starts only when a next row exists, and stops again at the end of the
        // list.
        if (row + startRow + i < clusterList.size()) {
            for (Cluster c = (Cluster) clusterList.get(row + startRow + i); c.getClusterId() == baseClusterId;
                    c = (Cluster) clusterList.get(row + startRow + i)
                    ) {
                superCluster.addSubCluster(c);
                i++;
                if (row + startRow + i >= clusterList.size()) {
                    break;
                }
            }
        }
        return superCluster;
    }

    /**
     * Same fit test as the gene labels: the font height must fit in one cell and the gene-name
     * option must be on.
     */
    private boolean isDrawClusterLabel(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        double cellHeight = ppmContext.getCellHeight();
        OptionValues ov = OptionTbl.getInstance().getOptionValues();
        return isDrawLabel(cellHeight, fm.getAscent() + fm.getDescent())
                && ov.isGeneNameView();
    }

    /**
     * Subcluster のラベルを描画する。
     */
    private void drawSubClusterLabel(Graphics2D g, boolean isPdf, int startRow, int drawRow, int startColumn) {
        if (isPdf && startColumn != 0) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        // Maximum label length in characters, e.g. a 7-pixel glyph allows 45 / 7 = 6 characters.
        int w = GENE_NAME_CELL_WIDTH / fm.stringWidth("A");

        double cellHeight = ppmContext.getCellHeight();
        List viewCluster = clusterTbl.getViewClusterList();
        double y = 0.0;
        for (int row = 0; row < viewCluster.size() && row < drawRow; row++) {
            // Also stops on a negative absolute row, which the other strip loops do not check.
            if (row + startRow < 0 || row + startRow >= viewCluster.size()) {
                break;
            }
            Cluster cluster = (Cluster) viewCluster.get(row + startRow);
            g.setColor(FunctionColorUtil.getFuncCatColor(ClusterUtil.getFunctionCategoryNo(cluster, clusterTbl.isOutgroup())));
            g.fill(new Rectangle2D.Double(0, y, 40, cellHeight));
            // Merged and split clusters get an extra mark whose shape and color come from the
            // context.
            if (cluster.isTypeMergeCluster() || cluster.isTypeSplitCluster()) {
                Shape mod = ppmContext.createModifiedClusterMark((float) y);
                g.setColor(ppmContext.getModifiedClusterMarkColor(cluster));
                g.fill(mod);
            }
            String label = clusterTbl.getSelectedPpmLabelCondition()
                    .getSubClusterLabel(cluster, clusterTbl.getClusterId());
            if (!StringTool.isNull(label) && isDrawClusterLabel(g)) {
                if (label.length() > w) {
                    label = label.substring(0, w);
                }
                // Baseline that centres the text vertically in the row: half the cell height plus
                // half the ascent.
                int ty = (int) (y + cellHeight / 2) + fm.getAscent() / 2;
                // The label color is chosen to contrast with the last fill color, which is the
                // mark's color when a mark was drawn.
                g.setColor(getLabelColor(g.getColor()));
                g.drawString(label,
                        (int) getClusterLabelStartX(g, label, 0d, ppmContext.getClusterLabelWidth(),
                        clusterTbl.getSelectedPpmLabelCondition().getSubClusterInfoTitle()),
                        ty);
            }
            g.setColor(colorStore.borderLineColor);
            // Row border spans the full 45-pixel strip, wider than the 40-pixel color fill.
            g.draw(new Line2D.Double(0, y + cellHeight - 1, 45, y + cellHeight - 1));
            y += cellHeight;
        }
    }

    /**
     * ClusterLabel のラベルを描画する。
     */
    private void drawClusterLabel(Graphics2D g, boolean isPdf, int startRow, int drawRow, int startColumn, int drawColumn, double width) {
        // The right cluster strip exists only when the table has outgroups; a PDF tile draws it
        // only when the tile reaches the last organism column.
        if (!clusterTbl.isOutgroup()) {
            return;
        }

        List viewOrganism = clusterTbl.getViewOrganismList();
        if (isPdf && startColumn + drawColumn < viewOrganism.size()) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        int w = GENE_NAME_CELL_WIDTH / fm.stringWidth("A");

        double cellWidth = ppmContext.getCellWidth();
        double cellHeight = ppmContext.getCellHeight();
        List viewCluster = clusterTbl.getViewClusterList();
        double y = 0.0;
        // The strip's x is fixed for all rows and depends on whether this is a PDF tile and
        // whether the homologous strip is also shown.
        double px = getStartClusterLabelAreaX(isPdf, width, startColumn, cellWidth, viewOrganism.size());
        for (int row = 0; row < viewCluster.size() && row < drawRow; row++) {
            if (row + startRow >= viewCluster.size()) {
                break;
            }
            Cluster cluster = (Cluster) viewCluster.get(row + startRow);
            // 複数ラインに渡る場合、中央にラベルを描画するためSuperclustorを作る
            Cluster superC = createCompleteSuperCluster(cluster, viewCluster, row, startRow);
            double ty = getTotalCellStartY(row + startRow, cluster, viewCluster, cellHeight, y);
            // Functional Mark
            g.setColor(FunctionColorUtil.getFuncCatColor(cluster.getFunctionCategory()));
            g.fill(new Rectangle2D.Double(px, y, 40, cellHeight));
            String label = clusterTbl.getSelectedPpmLabelCondition()
                    .getClusterLabel(superC, clusterTbl.getClusterId());
            if (!StringTool.isNull(label) && isDrawClusterLabel(g)) {
                if (label.length() > w) {
                    label = label.substring(0, w);
                }
                // ラベルは縦方向のセンタを起点とする
                double h = getTotalCellHeight(row + startRow, cluster, viewCluster, cellHeight);
                int labelY = (int) (ty + h / 2) + fm.getAscent() / 2;
                g.setColor(getLabelColor(g.getColor()));
                // The label is drawn only if the whole run's height leaves room for the ascent;
                // every row of a run draws the same label at the same baseline, centred over the
                // whole run.
                if (h - 1 >= fm.getAscent()) {
                    g.drawString(label,
                            (int) getClusterLabelStartX(g, label,
                            px, ppmContext.getClusterLabelWidth(),
                            clusterTbl.getSelectedPpmLabelCondition().getClusterInfoTitle()),
                            labelY);
                }
            }
            g.setColor(colorStore.borderLineColor);
            // Top border of the run, drawn at ty - 1 and starting 5 pixels left of the strip; rows
            // inside one run draw this same line again.
            g.draw(new Line2D.Double(px - 5, ty - 1, px + 45, ty - 1));
            y += cellHeight;
        }
        // Closes the bottom of the last drawn row.
        g.setColor(colorStore.borderLineColor);
        g.draw(new Line2D.Double(px - 5, y - 1, px + 45, y - 1));
    }

    /**
     * In a PDF the strip follows the tile's columns, plus the left strip on the first tile and a
     * 5-pixel margin, e.g. startColumn 0, 20 organisms and cellWidth 10 give 45 + 200 + 5 = 250;
     * the drawColumn parameter receives the total organism count from its caller. On screen the
     * strip sits in the rightmost slot, or one slot further left when the homologous strip is
     * shown.
     */
    private double getStartClusterLabelAreaX(boolean isPdf, double width, int startColumn, double cellWidth, int drawColumn) {
        double px;
        if (isPdf) {
            px = (startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0)
                    + (drawColumn - startColumn) * cellWidth
                    + 5;
        } else {
            px = width - GENE_NAME_CELL_WIDTH + 5;
            if (clusterTbl.isExistHomCluster() && ppmContext.isShowHomClustLabel()) {
                px -= GENE_NAME_CELL_WIDTH;
            }
        }
        return px;
    }

    /**
     * Right-aligns numeric labels within labelWidth, e.g. a width of 40 and a text width of 21
     * give px + 19; text wider than the label width is clamped to start at px.
     */
    private double getClusterLabelStartX(Graphics g, String label, double px, double labelWidth, AbstractInfoTitle infoTitle) {
        double right = 0d;
        if (infoTitle != null && infoTitle.isNumeric()) {
            right = labelWidth - g.getFontMetrics().stringWidth(label);
            if (right < 0) {
                right = 0d;
            }
        }
        return right + px;
    }

    /**
     * Like drawClusterLabel, but rows are grouped by homologous cluster id and filled with the
     * context's color for that id; it needs both homologous clusters in the table and the show
     * option.
     */
    private void drawHomClusterLabel(Graphics2D g, boolean isPdf, int startRow, int drawRow, int startColumn, int drawColumn, double width) {
        if (!clusterTbl.isExistHomCluster()) {
            return;
        }
        if (!ppmContext.isShowHomClustLabel()) {
            return;
        }

        List viewOrganism = clusterTbl.getViewOrganismList();
        if (isPdf && startColumn + drawColumn < viewOrganism.size()) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        int w = GENE_NAME_CELL_WIDTH / fm.stringWidth("A");

        double cellWidth = ppmContext.getCellWidth();
        double cellHeight = ppmContext.getCellHeight();
        List viewCluster = clusterTbl.getViewClusterList();
        double y = 0.0;
        double px = getStartHomClusterLabelAreaX(isPdf, width, startColumn, cellWidth, viewOrganism.size());
        for (int row = 0; row < viewCluster.size() && row < drawRow; row++) {
            if (row + startRow >= viewCluster.size()) {
                break;
            }
            Cluster cluster = (Cluster) viewCluster.get(row + startRow);
            double ty = getTotalHomClusterCellStartY(row + startRow, cluster, viewCluster, cellHeight, y);
            g.setColor(ppmContext.getHomClusterLabelColor(cluster.getHomClusterId()));
            g.fill(new Rectangle2D.Double(px, y, 40, cellHeight));
            String label = clusterTbl.getSelectedPpmLabelCondition()
                    .getHomClusterLabel(cluster, clusterTbl.getClusterId());
            if (!StringTool.isNull(label) && isDrawClusterLabel(g)) {
                if (label.length() > w) {
                    label = label.substring(0, w);
                }
                // ラベルは縦方向のセンタを起点とする
                double h = getTotalHomClusterCellHeight(row + startRow, cluster, viewCluster, cellHeight);
                int labelY = (int) (ty + h / 2) + fm.getAscent() / 2;
                g.setColor(getLabelColor(g.getColor()));
                if (h - 1 >= fm.getAscent()) {
                    g.drawString(label,
                            (int) getClusterLabelStartX(g, label,
                            px, ppmContext.getClusterLabelWidth(),
                            clusterTbl.getSelectedPpmLabelCondition().getHomClusterInfoTitle()),
                            labelY);
                }
            }
            g.setColor(colorStore.borderLineColor);
            g.draw(new Line2D.Double(px - 5, ty - 1, px + 45, ty - 1));
            y += cellHeight;
        }
        g.setColor(colorStore.borderLineColor);
        g.draw(new Line2D.Double(px - 5, y - 1, px + 45, y - 1));
    }
    /**
     * In a PDF the homologous strip comes 50 pixels after the cluster strip when outgroups exist;
     * on screen it always takes the rightmost slot.
     */
    private double getStartHomClusterLabelAreaX(boolean isPdf, double width, int startColumn, double cellWidth, int drawColumn) {
        double px;
        if (isPdf) {
            px = (startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0)
                    + (drawColumn - startColumn) * cellWidth
                    + 5;
            if (clusterTbl.isOutgroup()) {
                px += 50;
            }
        } else {
            px = width - GENE_NAME_CELL_WIDTH + 5;
        }
        return px;
    }

    /**
     * Returns 0 in aggregate mode and on PDF tiles that do not start at column 0, and the strip
     * width otherwise.
     */
    private double getOffsetLeft(boolean isPdf, int startColumn) {
        if (isPdf && startColumn != 0) {
            return 0;
        } else {
            return (optionTbl.getOptionValues().isIntensive()) ? 0 : GENE_NAME_CELL_WIDTH;
        }
    }

    /**
     * 選択生物種情報から、マップの横幅上の生物種選択領域一覧
     * を更新する。
     */
    private void updateSelectedOrganismAreaList() {
        int imageHeight = (int) ppmContext.getImageHeight();
        ppmContext.clearSelectedOrganismAreaList();
        if (!ppmContext.isExistSelectedOrganism()) {
            return;
        }
        List organismList = clusterTbl.getViewOrganismList();
        double cellWidth = ppmContext.getCellWidth();
        List selectedOrganismAreaList = new ArrayList();
        for (int column = 0; column < organismList.size() && column < ppmContext.getColumns(); column++) {
            if (column + ppmContext.getColumn() >= organismList.size()) {
                break;
            }
            Organism organism = (Organism) organismList.get(column + ppmContext.getColumn());
            if (ppmContext.containsSelectedOrganism(organism.getOrganismCode())) {
                double x = column * cellWidth + getOffsetLeft(false, 0);
                selectedOrganismAreaList.add(new Rectangle2D.Double(x, 0, cellWidth, imageHeight));
            }
        }
        ppmContext.setSelectedOrganismAreaList(selectedOrganismAreaList);
    }

    /**
     * ラベルを書く。
     *
     */
    private void drawLabel(Graphics2D g, Cluster cluster, Organism organism, double w, double cellHeight, double th,
                           double x, double y, double ty, int row, int startRow, Color bgColor) {
        String organismCode = organism.getOrganismCode();
        FontMetrics fm = g.getFontMetrics();
        List locusTags = cluster.getLocusTagList(organismCode);
        // The text color is picked against the graphics context's current color, the one left by
        // the cell drawer.
        g.setColor(getLabelColor(g.getColor()));
        int locusTagCount = cluster.getLocusTagList(organismCode).size();
        boolean isWidthCount = w - 1 > fm.stringWidth(String.valueOf(locusTagCount));
        boolean isWidthText = w > fm.stringWidth("A") * 7;
        int ty2;
        boolean isHeightText;
        boolean isHeightCount;
        if (clusterTbl.isOutgroup(organismCode)) {
            ty2 = (int) (ty + th / 2) + fm.getAscent() / 2;
            isHeightText = isDrawLabel(th, (fm.getAscent() + fm.getDescent()) * locusTags.size());
            isHeightCount = isDrawLabel(th, fm.getAscent() + fm.getDescent());
        } else {
            ty2 = (int) (y + cellHeight / 2) + fm.getAscent() / 2;
            isHeightText = isDrawLabel(cellHeight, (fm.getAscent() + fm.getDescent()) * locusTags.size());
            isHeightCount = isDrawLabel(cellHeight, fm.getAscent() + fm.getDescent());
        }
        if (isWidthText && isHeightText) {
            ColorFacade facade = ColorFacade.getInstance();
            facade.getPrimaryColorDrawable(cluster, organism)
                    .drawPPMLabel(g, cluster, organism, w, cellHeight, th, x, y, ty, ty2, bgColor);
        } else if (isWidthCount && isHeightCount) {
            String count = String.valueOf(locusTagCount);
            int startX = (int) getDrawLabelStartX(fm, x, w, count);
            g.drawString(count, startX, ty2);
        }
    }

    /**
     * Black text when brightness is at least saturation, white otherwise; e.g. pure red (s 1, b 1)
     * and white (s 0, b 1) get black, while navy 0,0,128 (s 1, b about 0.5) gets white.
     */
    private Color getLabelColor(Color bgColor) {
        float[] hsv = new float[3];
        Color.RGBtoHSB(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), hsv);
        return (hsv[2] >= hsv[1]) ? Color.black : Color.white;
    }

    /**
     * Centres the text in the cell; stringWidth / 2 uses integer division, so an odd width shifts
     * the text half a pixel right.
     */
    private double getDrawLabelStartX(FontMetrics fm, double left, double width, String s) {
        return left + width / 2 - fm.stringWidth(s) / 2;
    }

    /**
     * Moves startY up one cell for each consecutive earlier row with the same cluster id; row is
     * an absolute list index.
     */
    private double getTotalCellStartY(int row, Cluster cluster, List clusterList, double cellHeight, double startY) {
        double y = startY;
        for (int i = row - 1; i >= 0 && cluster.equalsClusterId((Cluster) clusterList.get(i)); i--) {
            y -= cellHeight;
        }
        return y;
    }

    /**
     * One cell for the row itself plus one for each adjacent row with the same cluster id above
     * and below, e.g. a run of 4 with cellHeight 12 gives 48.
     */
    private double getTotalCellHeight(int row, Cluster cluster, List clusterList, double cellHeight) {
        double result = cellHeight;
        for (int i = row - 1; i >= 0 && cluster.equalsClusterId((Cluster) clusterList.get(i)); i--) {
            result += cellHeight;
        }
        for (int i = row + 1; i < clusterList.size() && cluster.equalsClusterId((Cluster) clusterList.get(i)); i++) {
            result += cellHeight;
        }
        return result;
    }

    /**
     * Same as getTotalCellStartY, comparing homologous cluster ids.
     */
    private double getTotalHomClusterCellStartY(int row, Cluster cluster, List clusterList, double cellHeight, double startY) {
        double y = startY;
        for (int i = row - 1; i >= 0 && cluster.equalsHomClusterId((Cluster) clusterList.get(i)); i--) {
            y -= cellHeight;
        }
        return y;
    }

    /**
     * Same as getTotalCellHeight, comparing homologous cluster ids.
     */
    private double getTotalHomClusterCellHeight(int row, Cluster cluster, List clusterList, double cellHeight) {
        double result = cellHeight;
        for (int i = row - 1; i >= 0 && cluster.equalsHomClusterId((Cluster) clusterList.get(i)); i--) {
            result += cellHeight;
        }
        for (int i = row + 1; i < clusterList.size() && cluster.equalsHomClusterId((Cluster) clusterList.get(i)); i++) {
            result += cellHeight;
        }
        return result;
    }


    /**
     * ラベルを描画する領域を
     * 考慮した結果、ラベルを描画するべきかを返す。
     * 
     */
    public static boolean isDrawLabel(double cellHeight, double labelHeight) {
        if (cellHeight - 1 < labelHeight) {
            return false;
        }
        return true;
    }

    /**
     * ヘッダーを描画する。
     */
    private void drawHeader(Graphics g, double width, int drawColumn, int startColumn, double h) {
        List organismCodeList = clusterTbl.getViewOrganismList();
        double cellWidth = ppmContext.getCellWidth();
        double x = 0.0;
        if (!optionTbl.getOptionValues().isIntensive()) {
            x = (startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0);
        }
        HeaderMap.drawHeader((Graphics2D) g, organismCodeList, startColumn, drawColumn, cellWidth, h, x, null);
    }//drawHeader

    /**
     * ラベル描画領域のみ描画する。
     */
    public void drawLabelArea() {
        if (ppmImage == null) {
            return;
        }
        Graphics2D g = (Graphics2D) this.ppmImage.getGraphics();
        try {
        g.setFont(createFont());
        drawSubClusterLabel(g, false, ppmContext.getStartRow(), ppmContext.getRows(), ppmContext.getColumn());
        drawClusterLabel(g, false, ppmContext.getStartRow(), ppmContext.getRows(), ppmContext.getColumn(), ppmContext.getColumns(), ppmContext.getImageWidth());
        drawHomClusterLabel(g, false, ppmContext.getStartRow(), ppmContext.getRows(), ppmContext.getColumn(), ppmContext.getColumns(), ppmContext.getImageWidth());
        repaint();
        } finally {
            g.dispose();
        }
    }

    /**
     * Builds a fresh menu per call: in aggregate mode from the pattern under the pointer, in
     * disaggregate mode from the cluster under it; nothing is shown when the pointer is outside
     * every row.
     */
    private void showPopup(Point point) {
        JPopupMenu menu = new JPopupMenu();
        if (optionTbl.getOptionValues().isIntensive()) {
            Map pattern = getPatternOnCursor(point);
            if (pattern == null) {
                return;
            }
            List list1 = clusterTbl.getViewClusterList(pattern);
            // All visible clusters sharing the pattern are grouped so that the sort menu works on
            // the pattern as a whole.
            SuperCluster superC = new SuperCluster(list1);
            menu.add(SortMenuFactory.createSortMenuForAggregate(this, mediator, superC, clusterTbl.getViewOrganismCodeList()));
            menu.addSeparator();
            if (!MapUtil.isNull(pattern)) {
                menu.add(new TaxonomySelectOrganismItem(this, mediator, pattern.keySet()));
            }
            menu.add(new AllClusterSelectPopupItem(this, mediator));
            menu.addSeparator();
            menu.add(new GeneSetRegisterItem(this, mediator));
            menu.add(new ClusterSetRegisterItem(this, mediator));
            // A pattern is always under the cursor here, since the method returns early otherwise.
            menu.add(new PatternRegisterItem(this, mediator, PatternUtil.createPattern(pattern.keySet(), clusterTbl)));
            if (mediator.isLimitNoListForAggregate()) {
                menu.addSeparator();
                menu.add(new LimitReleaseItem(this, mediator));
            }
            menu.addSeparator();
            menu.add(new AggregateModePopupItem(this, mediator, "Disaggregate Mode"));
            if (clusterTbl.isEnableHighlightSearchResult()) {
                menu.addSeparator();
                menu.add(new SearchResultShowItem(this, mediator, clusterTbl.isShowSearchResult()));
            }
            menu.show(this, point.x, point.y);
        } else {
            Cluster cluster = getClusterOnCursor(point);
            if (cluster == null) {
                return;
            }
            Organism organism = getOrganismOnCursor(point);
            List selectedClusters = getSelectedClusterList();
            // A null organism means the pointer is over a label strip rather than an organism
            // column, so only the label menu and, with the hidden-menu option, the cluster menu
            // are offered.
            if (organism != null) {
                menu.add(SortMenuFactory.createSortMenuForDisaggregate(this, mediator, clusterTbl,
                        cluster, organism.getOrganismCode()));
                menu.addSeparator();
                if (cluster != null) {
                    menu.add(new TaxonomySelectOrganismItem(this, mediator, cluster.getSpSet()));
                }
                menu.add(new AllClusterSelectPopupItem(this, mediator));
                menu.addSeparator();
                menu.add(new NeighborClustItem(this, mediator, true));
                menu.add(new GeneColorPopupItem(this, mediator));
                menu.addSeparator();
                menu.add(new HistogramPopupItem(this, mediator, organism.getOrganismCode(), clusterTbl.getHistogramCondition()));
                menu.addSeparator();
                menu.add(new GeneSetRegisterItem(this, mediator));
                menu.add(new ClusterSetRegisterItem(this, mediator));
                menu.add(new PatternRegisterItem(this, mediator, PatternUtil.createPattern(cluster.getSpSet(), clusterTbl)));
            } else {
                if (optionTbl.getOptionValues().isShowHiddenMenu()) {
                    ClusterList.showClusterMenu(this, mediator, menu, selectedClusters);
                }
                menu.add(new PPMLabelPopupMenu(this, mediator, clusterTbl));
            }
            menu.addSeparator();
            // Tracks whether a separator is owed before the mode item; merge needs at least two
            // mergeable clusters, while each release item appears for any non-empty list.
            boolean isSep = false;
            List enableMergeClusters = ClusterUtil.getEnableMergeClusterList(selectedClusters);
            if (enableMergeClusters.size() >= 2) {
                isSep = true;
                menu.add(new ClusterMergeItem(this, mediator, enableMergeClusters));
            }
            List mergeClusters = ClusterUtil.extractMergeCluster(selectedClusters);
            if (!CollectionUtil.isNull(mergeClusters)) {
                isSep = true;
                menu.add(new MergeClusterReleaseItem(this, mediator, mergeClusters));
            }
            List splitClusters = ClusterUtil.extractSplitCluster(selectedClusters);
            if (!CollectionUtil.isNull(splitClusters)) {
                isSep = true;
                menu.add(new SplitClusterReleaseItem(this, mediator, splitClusters));
            }
            if (isSep) {
                menu.addSeparator();
            }
            menu.add(new AggregateModePopupItem(this, mediator, "Aggregate Mode"));
            // Reset so the toggle group after the mode item starts with at most one separator,
            // added by whichever toggle appears first.
            isSep = false;
            if (mediator.isLimitNoListForDisaggregate()) {
                if (!isSep) {
                    menu.addSeparator();
                    isSep = true;
                }
                menu.add(new LimitReleaseItem(this, mediator));
            }
            if (clusterTbl.isExistNeighboringCluster()) {
                if (!isSep) {
                    menu.addSeparator();
                    isSep = true;
                }
                boolean enabled = clusterTbl.isShowNeighboringCluster();
                menu.add(new NeighborClustShowItem(this, mediator, enabled));
            }
            if (clusterTbl.isExistGeneColor()) {
                if (!isSep) {
                    menu.addSeparator();
                    isSep = true;
                }
                boolean enabled = clusterTbl.isShowGeneColor();
                menu.add(new GeneColorShowItem(this, mediator, enabled));
            }
            if (clusterTbl.isExistSearchResult()) {
                if (!isSep) {
                    menu.addSeparator();
                    isSep = true;
                }
                boolean enabled = clusterTbl.isShowSearchResult();
                menu.add(new SearchResultShowItem(this, mediator, enabled));
            }
            menu.show(this, point.x, point.y);
        }
    }

    /**
     * Returns the organism whose column area contains the point, or null over the strips or when
     * no on-screen draw has filled the list.
     */
    private Organism getOrganismOnCursor(Point point) {
        for (int i = 0; i < organismAreaList.size(); i++) {
            ViewData data = (ViewData) organismAreaList.get(i);
            if (data.getDataRect2D().contains(point.x, point.y)) {
                return (Organism) data.getObject();
            }
        }
        return null;
    }

    /**
     * The context maps the pointer y to an absolute row index, -1 outside the drawn rows.
     */
    private Cluster getClusterOnCursor(Point point) {
        List viewClusterList = clusterTbl.getViewClusterList();
        int row = ppmContext.getRowIndex((int) point.getY());
        if (row == -1) {
            return null;
        }
        return (Cluster) viewClusterList.get(row);
    }

    private Map getPatternOnCursor(Point point) {
        List viewSortList = clusterTbl.getViewOrderList();
        int row = ppmContext.getRowIndex((int) point.getY());
        if (row == -1) {
            return null;
        }
        return (Map) viewSortList.get(row);
    }

    /**
     * A 25% translucent blue band across the full image width between press and drag y; the
     * original composite is restored so later painting is opaque.
     */
    private void drawDragArea(Graphics2D g) {
        if (m_y1 == m_y2) {
            return;
        }
        Composite c = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
        g.setColor(Color.blue);
        g.fillRect(0, m_y1 < m_y2 ? m_y1 : m_y2, (int) ppmContext.getImageWidth(), Math.abs(m_y1 - m_y2));
        g.setComposite(c);
    }

    private void drawSelectedArea(Graphics2D g) {
        Composite c = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
        drawSelectColumnArea(g);
        drawSelectRawArea(g);
        g.setComposite(c);
    }

    /**
     * Fills the rectangles that updateSelectedOrganismAreaList stored in the context.
     */
    private void drawSelectColumnArea(Graphics2D g) {
        if (!ppmContext.isExistSelectedOrganismArea()) {
            return;
        }
        g.setColor(PPMContext.HIGHLIGHT_COLOR);
        for (Iterator it = ppmContext.getSelectedOrganismAreaList().iterator(); it.hasNext(); ) {
            Rectangle2D.Double rect = (Rectangle2D.Double) it.next();
            g.fill(rect);
        }
    }

    /**
     * Paints the union of selected and sub-selected rows that are visible; each cell's y is
     * measured from the first visible row and x starts at the on-screen left offset. Ingroup cells
     * use the full highlight only when the row's subcluster is selected, otherwise the sub color;
     * outgroup cells always use the full highlight.
     */
    private void drawSelectRawArea(Graphics2D g) {
        PPMSelectionManager ppmSelectionManager = getPpmSelectionManager();
        if (ppmSelectionManager == null) {
            return;
        }
        Set rows = ppmSelectionManager.getSelectedRowIndexSet();
        if (CollectionUtil.isNull(rows)) {
            return;
        }
        // Copied into a new set so adding the sub-selected rows leaves the manager's own set
        // unchanged.
        Set<Integer> rowSet = new HashSet<Integer>(rows);
        rowSet.addAll(ppmSelectionManager.getSubSelectedRowIndexSet());
        for (Iterator it = rowSet.iterator(); it.hasNext(); ) {
            int row = ((Integer) it.next()).intValue();
            if (!ppmContext.containsVisibledRow(row)) {
                continue;
            }
            double y = ppmContext.getCellHeight() * (row - ppmContext.getStartRow());
            double x = getOffsetLeft(false, ppmContext.getColumn());
            List column = clusterTbl.getViewOrganismCodeList();
            // Iterates every organism code in the view list and advances x per code, starting from
            // the left offset.
            for (Iterator i = column.iterator(); i.hasNext(); ) {
                String organismCode = (String) i.next();
                if (!clusterTbl.isOutgroup(organismCode)) {
                    if (getPpmSelectionManager().isSelectedSubCluster(row)) {
                        g.setColor(PPMContext.HIGHLIGHT_COLOR);
                    } else {
                        g.setColor(PPMContext.HIGHLIGHT_SUB_COLOR);
                    }
                } else {
                    g.setColor(PPMContext.HIGHLIGHT_COLOR);
                }
                g.fill(new Rectangle2D.Double(x, y, ppmContext.getCellWidth(), ppmContext.getCellHeight()));
                x += ppmContext.getCellWidth();
            }
        }
    }


//*******************************************************************
// PDF 出力
//*******************************************************************
    public void writePdf(String outFile, PageFormat pageFormat) throws Exception {
        boolean exportToc = false;
        boolean exportIR = false;

        // The tree is included when the mediator reports index 2 for "Tree", and the category map
        // when it reports index 1 for "Info".
        if (mediator.getTabIndex("Tree") == 2) {
            exportToc = true;
        }
        if (mediator.getTabIndex("Info") == 1) {
            exportIR = true;
        }

        ClusterTreeMap clusterTreeMap = mediator.getClusterTreeMap();
        CategoryMap categoryMap = mediator.getCategoryMap();

        double tocWidth = 0d;
        double clusterMapWidth = 0d;
        double irWidth = 0d;
        if (exportToc) {
            tocWidth = clusterTreeMap.getWidth();
        }
        if (exportIR) {
            irWidth = categoryMap.getWidth();
        }

        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();
        double pageWidth = pageFormat.getWidth();
        double pageHeight = pageFormat.getHeight();
        double x = pageFormat.getImageableX();
        double y = pageFormat.getImageableY();
        double headerHeight = mediator.getHeaderMapSize().height;

        // Aggregate Mode = true, Disaggregate Mode = false
        List clusterDataList;
        if (optionTbl.getOptionValues().isIntensive()) {
            clusterDataList = clusterTbl.getViewOrderList();
        } else {
            clusterDataList = clusterTbl.getViewClusterList();
        }
        List organismList = clusterTbl.getViewOrganismCodeList();

        // Page-fitting row and column counts; whole mode below replaces them.
        int drawRow = (int) (height / optionTbl.getOptionValues().getMinClusterH());
        int drawColumn = (int) (width / optionTbl.getOptionValues().getMinClusterW());

        // Whole
        boolean isWhole = true;
        if (isWhole) {
            int geneNameCount = 1;
            // One extra row because the first tile draws drawRow - 1 rows, leaving a row's worth
            // of space for the header, so all rows still fit on it.
            drawRow = clusterDataList.size() + 1;
            drawColumn = organismList.size();
            if (clusterTbl.isOutgroup()) {
                // One strip for the left labels plus one for outgroup cluster labels and one for
                // homologous labels when shown, each with 2 pixels of padding.
                geneNameCount++;
            }
            if (isShowHomClustLabel()) {
                geneNameCount++;
            }
            // E.g. 200 rows at cellHeight 12 with a 30-pixel header give a content height of 2430.
            height = clusterDataList.size() * ppmContext.getCellHeight() + headerHeight;
            clusterMapWidth = organismList.size() * ppmContext.getCellWidth()
                    + geneNameCount * (GENE_NAME_CELL_WIDTH + 2);
            width = tocWidth + clusterMapWidth + irWidth;
        }

        // The page is the content plus the imageable margin on both sides.
        pageWidth = width + x * 2;
        pageHeight = height + y * 2;

        Rectangle rect = new com.lowagie.text.Rectangle((float) 0d, (float) 0d, (float) pageWidth, (float) pageHeight);

        // Zero document margins, because the margin is applied by translating the graphics
        // instead.
        Document document = new Document(rect, 0f, 0f, 0f, 0f);
        document.addTitle("Phylogenetic Pattern Map");
        document.addAuthor("RECOG version 1.1.29");
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outFile));
        document.open();

        PdfContentByte cb = writer.getDirectContent();
        // The first tile takes drawRow - 1 rows and later ones drawRow, so rows continue without
        // gaps below the header.
        for (int i = 0; i < clusterDataList.size(); i += (i == 0 ? drawRow - 1 : drawRow)) {
            for (int j = 0; j < organismList.size(); j += drawColumn) {
                Graphics2D graphics2D = cb.createGraphics((float) pageWidth, (float) pageHeight);
                cb.saveState();
                graphics2D.setFont(createFont());
                // Moves the origin to the imageable area so that all parts share the margin.
                graphics2D.translate(x, y);
                // The tree sits beside the first column tile only: the origin moves down past the
                // header to draw it, then right by the tree width and back up.
                if (j == 0) {
                    if (exportToc) {
                        graphics2D.translate(0d, headerHeight);
                        clusterTreeMap.drawPdf(graphics2D);
                        graphics2D.translate(tocWidth, -headerHeight);
                    }
                }
                // Only the first row tile draws the header, and then the origin moves below it for
                // the map.
                if (i == 0) {
                    drawHeader(graphics2D, width, drawColumn, j, headerHeight);
                    graphics2D.translate(0d, headerHeight);
                }
                // isPdf true skips hit-area and highlight bookkeeping, so the on-screen lists stay
                // as they were.
                draw(graphics2D, width, height, (i == 0 ? drawRow - 1 : drawRow), drawColumn, i, j, true);
                if (exportIR) {
                    // The category map is drawn to the right of the map by moving the origin by
                    // the map width.
                    graphics2D.translate(clusterMapWidth, 0);
                    categoryMap.drawPdf(graphics2D);
                }
                cb.restoreState();
                graphics2D.dispose();
                // Each tile ends its page, so a tiled layout would produce one page per tile.
                document.newPage();
                if (i == 0) {
                    graphics2D.translate(0, -headerHeight);
                }
            }
        }
        document.close();
    }//writePdf

    /**
     * Only updates the context; the strip appears or disappears on the next redraw.
     */
    public void setShowHomClustLabel(boolean showHomClustLabel) {
        this.ppmContext.setShowHomClustLabel(showHomClustLabel);
    }

    public boolean isShowHomClustLabel() {
        return ppmContext.isShowHomClustLabel();
    }

//*******************************************************************
// イベント処理
//*******************************************************************
    protected void paintComponent(Graphics g) {
        if (ppmImage != null) {
            g.drawImage(ppmImage, 0, 0, null);
        }
        drawDragArea((Graphics2D) g);
        drawSelectedArea((Graphics2D) g);
    }


    /**
     * Returns the locus tags of the cell under the pointer as HTML, in disaggregate mode only; the
     * left strip, and the right strip when outgroups exist, give no tooltip.
     */
    public String getToolTipText(MouseEvent e) {
        if (optionTbl.getOptionValues().isIntensive() || clusterTbl == null) {
            return null;
        } else {
            double mx = e.getX();
            double my = e.getY();
            if (mx < GENE_NAME_CELL_WIDTH
                    || (clusterTbl.isOutgroup()
                    && mx > ppmContext.getImageWidth() - GENE_NAME_CELL_WIDTH)) {
                return null;
            }
            int row = ppmContext.getRowIndex((int) my);
            if (row == -1) {
                return null;
            }
            List organismCodeList = clusterTbl.getViewOrganismCodeList();
            Cluster cluster = (Cluster) clusterTbl.getViewClusterList().get(row);

            double cellWidth = ppmContext.getCellWidth();
            // Finds the visible column whose x range contains the pointer; the organism index adds
            // the first visible column.
            for (int i = 0; i < organismCodeList.size() && i < ppmContext.getColumns(); i++) {
                double x = i * cellWidth + GENE_NAME_CELL_WIDTH;
                if (mx >= x && mx < x + cellWidth) {
                    List locusTagList = cluster.getLocusTagList((String) organismCodeList.get(i + ppmContext.getColumn()));
                    if (locusTagList == null) {
                        return null;
                    }
                    StringBuffer buf = new StringBuffer();
                    buf.append("<HTML>");
                    // Tags are separated by ", " with a line break before every fifth one, e.g.
                    // seven tags give "a, b, c, d, e<BR>f, g".
                    for (int j = 0; j < locusTagList.size(); j++) {
                        if (j > 0) {
                            if (j % 5 == 0) {
                                buf.append("<BR>");
                            } else {
                                buf.append(", ");
                            }
                        }
                        buf.append((String) locusTagList.get(j));
                    }
                    buf.append("</HTML>");
                    return buf.toString();
                }
            }
        }
        return null;
    }

    /**
     * ToolTipを表示する座標を返す。
     *
     * @param e 座標を生成するのに用いるイベント
     * @return e を元に計算したToolTipの表示座標
     */
    public Point getToolTipLocation(MouseEvent e) {
        return new Point(e.getX(), e.getY() + 20);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Focus is grabbed before the table check, so even an empty map takes focus. On non-Windows
     * systems the popup trigger arrives with the press, so the menu opens here and the flag tells
     * the release to do nothing.
     */
    public void mousePressed(MouseEvent e) {
        mediator.grabFocusOnClusterArea();
        if (clusterTbl == null) {
            return;
        }
        if (!OS.isWindows() && e.isPopupTrigger()) {
            showPopup(e.getPoint());
            popupFlagForMac = true;
            return;
        }

        // Starts a possible drag: both ends at the press y and selMode 2, so mouseDragged begins
        // tracking.
        m_y1 = e.getY();
        m_y2 = e.getY();
        selMode = 2;
        dragFlag = false;
        repaint();
    }

    /**
     * Like getOrganismOnCursor, but a point on a strip maps to an organism: the left gene-name
     * area gives the first organism, and the right gene-name or homologous area gives the last
     * one.
     */
    private Organism getOrganism(Point point) {
        Organism result = null;
        for (int i = 0; i < organismAreaList.size(); i++) {
            ViewData data = (ViewData) organismAreaList.get(i);
            if (data.getDataRect2D().contains(point.getX(), point.getY())) {
                result = (Organism) data.getObject();
                break;
            }
        }

        if (result == null) {
            List organismList = clusterTbl.getViewOrganismList();
            if (ppmContext.isLeftGeneNameArea(point.x)) {
                result = (Organism) organismList.get(0);
            } else if (ppmContext.isRightGeneNameArea(point.x) || ppmContext.isHomClusterArea(point.x)) {
                result = (Organism) organismList.get(organismList.size() - 1);
            }
        }
        return result;
    }

    /**
     * On Windows the popup trigger arrives with the release. A plain release selects by row and
     * organism; a release after a drag asks whether to limit the display to the dragged rows.
     */
    public void mouseReleased(MouseEvent e) {
        if (clusterTbl == null) {
            return;
        }
        if (OS.isWindows() && e.isPopupTrigger()) {
            showPopup(e.getPoint());
            return;
        } else if (!OS.isWindows() && popupFlagForMac) {
            popupFlagForMac = false;
            return;
        }

        // The press is over, so mouseDragged stops tracking.
        selMode = 1;

        if (!dragFlag) {
            boolean isClickForMultiSelect = KeyBindUtil.isClickForMutliSelect(e);
            boolean isClickForExtendSelect = KeyBindUtil.isClickForExtendSelect(e);

            int row = ppmContext.getRowIndex(e.getY());
            Organism organism = getOrganism(e.getPoint());

            if (row != -1 && organism != null) {
                // With both modifiers, an existing anchor first has its range selected, then the
                // lead moves to the clicked row and the anchor-to-lead range is sent again.
                if (isClickForMultiSelect && isClickForExtendSelect) {
                    if (anchorRow > 0) {
                        List selectLt = getSelectedClusters(e, organism, anchorRow, leadRow);
                        // organism is non-null here, as clicks outside every column and strip are
                        // skipped above.
                        mediator.updateSelectedCluster(organism.getOrganismCode(), selectLt, isClickForMultiSelect);
                    }
                    if (anchorRow < 0) anchorRow = row;
                    leadRow = row;
                    List selectLt = getSelectedClusters(e, organism, anchorRow, leadRow);
                    mediator.updateSelectedCluster(organism.getOrganismCode(), selectLt, isClickForMultiSelect);
                } else if (isClickForMultiSelect && !isClickForExtendSelect) {
                    // A multi-select click restarts both anchor and lead at the clicked row; the
                    // multi flag lets the mediator add to the existing selection.
                    anchorRow = row;
                    leadRow = row;
                    List selectLt = getSelectedClusters(e, organism, anchorRow, leadRow);
                    mediator.updateSelectedCluster(organism.getOrganismCode(), selectLt, isClickForMultiSelect);
                } else if (!isClickForMultiSelect && isClickForExtendSelect) {
                    // An extend click keeps an existing anchor, e.g. anchor 3 and a click on row 7
                    // select rows 3 to 7; without an anchor, the clicked row becomes it.
                    if (anchorRow < 0) anchorRow = row;
                    leadRow = row;
                    List selectLt = getSelectedClusters(e, organism, anchorRow, leadRow);
                    mediator.updateSelectedCluster(organism.getOrganismCode(), selectLt, isClickForMultiSelect);
                } else {
                    // A plain click makes the clicked row both anchor and lead.
                    anchorRow = row;
                    leadRow = row;
                    List selectLt = getSelectedClusters(e, organism, anchorRow, leadRow);
                    mediator.updateSelectedCluster(organism.getOrganismCode(), selectLt, isClickForMultiSelect);
                }

            }

            // After any click, a non-empty selection is passed on to the genome map, core genome
            // and global alignment views; the manager is non-null here because the table was
            // checked above.
            if (getPpmSelectionManager().isExistSelectedCluster()) {
                List ltList = getSelectedClusterList();
                mediator.setHighlightClusterOnGenomeMap(ltList);
                mediator.selectOrthologGroupOnCoreGenome(ltList);
                mediator.selectOrthologGroupOnGlobalAlign(ltList);
            }
        } else {
            dragFlag = false;
            if (MessageManager.showConfirmMessage(getTopLevelAncestor(), "Limit display range?")) {
                // The band ends are ordered and mapped to rows, and every row from top to bottom
                // inclusive is listed, e.g. rows 4 to 9 give six entries.
                double top = (m_y1 < m_y2 ? m_y1 : m_y2);
                double bottom = (m_y1 < m_y2 ? m_y2 : m_y1);
                int topIndex = ppmContext.getRowIndex((int) top);
                int bottomIndex = ppmContext.getRowIndex((int) bottom);
                List limitRows = new ArrayList();
                for (int i = topIndex; i <= bottomIndex; i++) {
                    limitRows.add(new Integer(i));
                }
                // The band is cleared before the limit is applied so that it is not painted again.
                m_y1 = 0;
                m_y2 = 0;
                mediator.setLimitNoList(limitRows);
            } else {
                m_y1 = 0;
                m_y2 = 0;
                repaint();
            }
        }

    }

    /**
     * Walks rows top to bottom inclusive, a negative end being replaced by the other, and gathers
     * clusters by mode and pointer x: clusters with the same pattern in aggregate mode, with the
     * same homologous id over that strip, with the same cluster id over the right strip, and
     * otherwise the row's own cluster, widened to its cluster id's run when the organism is an
     * outgroup.
     */
    public List getSelectedClusters(MouseEvent e, Organism organism, int anchor, int lead) {
        List result = new ArrayList();
        int top = Math.min(anchor, lead);
        int bottom = Math.max(anchor, lead);
        top = (top < 0) ? bottom : top;
        bottom = (bottom < 0) ? top : bottom;
        List ltList = null;
        Cluster cluster;
        for (int i = top; i <= bottom; i++) {
            if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
                ltList = clusterTbl.getClusterListForIntensiveBySamePattern(i);
            } else if (ppmContext.isHomClusterArea(e.getX())) {
                ltList = clusterTbl.getClusterListForExtensiveBySameHomClusterID(i);
            } else if (ppmContext.isRightGeneNameArea(e.getX())) {
                ltList = clusterTbl.getClusterListForExtensiveBySameClusterID(i);
            } else {
                cluster = clusterTbl.getViewCluster(i);
                ltList = new ArrayList();
                if (clusterTbl.isOutgroup(organism)) {
                    ltList.addAll(clusterTbl.getClusterListForExtensiveBySameClusterID(cluster));
                } else {
                    ltList.add(cluster);
                }
            }
            // Duplicates from overlapping runs are dropped while first-seen order is kept; the
            // contains check makes this linear per cluster.
            for (Iterator itr = ltList.iterator(); itr.hasNext(); ) {
                cluster = (Cluster) itr.next();
                if (!result.contains(cluster)) {
                    result.add(cluster);
                }
            }
        }
        return result;
    }


    /**
     * Y is clamped to the image, [0, height - 1]; movement under 5 pixels from the press is
     * ignored until a drag has started, e.g. a press at 100 and a move to 103 do nothing, while
     * 105 starts the drag.
     */
    public void mouseDragged(MouseEvent e) {
        if (selMode != 2) {
            return;
        }
        m_y2 = e.getY();
        m_y2 = (int) ((m_y2 < 0) ? 0 : m_y2 >= ppmContext.getImageHeight() ? ppmContext.getImageHeight() - 1 : m_y2);
        if (!dragFlag && Math.abs(m_y2 - m_y1) < 5) {
            return;
        }
        dragFlag = true;
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Every action source must be a CommandImpl, which runs itself; any other source throws
     * ClassCastException.
     */
    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }

    /**
     * Centres the scale row on the selection's base row when rows are selected and that index is
     * not negative, otherwise on the default row. The column goes to the default centre when no
     * organism is selected, and updateCenterColumn is then called once per selected organism in
     * view order; a loaded table is required.
     */
    private void updateScaleCenter() {
        if (getPpmSelectionManager().getSelectedRowIndexSet().size() <= 0) {
            ppmContext.updateCenterRow();
        } else {
            int row = getPpmSelectionManager().getBaseRowIndex();
            if (row >= 0) {
                ppmContext.updateCenterRow(row);
            } else {
                ppmContext.updateCenterRow();
            }
        }
        List organism = clusterTbl.getViewOrganismList();
        // 生物種が選択されていない場合、列の中心を既定の位置に更新する。
        if (!getPpmSelectionManager().isExistSelectedOrganism()) {
            ppmContext.updateCenterColumn();
        }
        // 選択状態の生物種の列だけスケールの中心を移動する。
        Set selectedOrganismSet = getPpmSelectionManager().getSelectedOrganismSet();
        for (int i = 0; i < organism.size(); i++) {
            Organism o = (Organism) organism.get(i);
            if (o == null) {
                continue;
            }
            if (selectedOrganismSet.contains(o.getOrganismCode())) {
                ppmContext.updateCenterColumn(i);
            }
        }
    }

}//class
