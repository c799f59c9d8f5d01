/*
 * Builds the application's main frame and routes commands from its menu items and tool buttons to
 * a single Mediator. The constructor works in a fixed order. It creates the mediator and installs
 * the uncaught-exception and close handlers. It then creates the singleton facades and dialogs,
 * and after that builds the menu bar, tool bar and panes, which take the mediator as they are
 * constructed. Only after pack and sizing does it ask the mediator to update the taxonomy tree and
 * show the frame. Components built with this frame as their ActionListener end up in
 * actionPerformed, which runs the source's CommandImpl.execute(). The frame keeps its tabbed panes
 * and split panes in fields so that the mediator can toggle pane visibility and query or select
 * tabs.
 */
package cgdp.recog.bean;

import cgdp.recog.access.ExportMenu;
import cgdp.recog.access.ExportTool;
import cgdp.recog.access.FileAccessFacade;
import cgdp.recog.access.ImportMenu;
import cgdp.recog.access.ImportTool;
import cgdp.recog.calc.CoefDialog;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorItem;
import cgdp.recog.color.geneinfo.GeneColorTool;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.coregenome.CoreGenomeItem;
import cgdp.recog.coregenome.CoreGenomeTool;
import cgdp.recog.domclust.DomClustItem;
import cgdp.recog.domclust.FileOpenTool;
import cgdp.recog.domclust.FileSaveTool;
import cgdp.recog.domclust.NewMenu;
import cgdp.recog.filter.CountFilterDialog;
import cgdp.recog.filter.CountFilterItem;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.funccat.FuncCatItem;
import cgdp.recog.funccat.FuncCatTool;
import cgdp.recog.funccat.FunctionCategoryDialog;
import cgdp.recog.hcluster.HClustItem;
import cgdp.recog.hcluster.HClustTool;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.hcluster.tree.ClusterTreeScrollPane;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.HistogramTool;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.InfoListItem;
import cgdp.recog.mapping.MapEditDialog;
import cgdp.recog.menu.AggregateModeItem;
import cgdp.recog.menu.AggregateModeTool;
import cgdp.recog.menu.AllClusterSelectItem;
import cgdp.recog.menu.CacheClearItem;
import cgdp.recog.menu.ClearPhyloPatCacheItem;
import cgdp.recog.menu.ClusterModeItem;
import cgdp.recog.menu.ClusterModeTool;
import cgdp.recog.menu.ExitItem;
import cgdp.recog.menu.FunctionItem;
import cgdp.recog.menu.HZoomSlider;
import cgdp.recog.menu.PageSetupItem;
import cgdp.recog.menu.TaxonomyItem;
import cgdp.recog.menu.TreeCollapseItem;
import cgdp.recog.menu.TreeCollapseTool;
import cgdp.recog.menu.TreeExpandItem;
import cgdp.recog.menu.TreeExpandTool;
import cgdp.recog.menu.VZoomSlider;
import cgdp.recog.neighbor.HilightNeighboringGeneItem;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.neighbor.NeighborClustTool;
import cgdp.recog.option.OptionItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionTool;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.OrganismSplitDialog;
import cgdp.recog.pattern.PatternEditDialog;
import cgdp.recog.ppm.OrganismColumnDialog;
import cgdp.recog.ppm.PPMLabelMenu;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.DeleteDialog;
import cgdp.recog.project.OpenDialog;
import cgdp.recog.project.ProjectEditItem;
import cgdp.recog.project.ProjectOpenMenu;
import cgdp.recog.property.PropertyDialog;
import cgdp.recog.property.PropertyItem;
import cgdp.recog.search.ClusterSearchResultDialog;
import cgdp.recog.search.GeneSearchResultDialog;
import cgdp.recog.set.SetFilterColorDialog;
import cgdp.recog.set.cluster.ClusterSetEditDialog;
import cgdp.recog.set.gene.GeneSetEditDialog;
import cgdp.recog.sort.GeneInfoSortDialog;
import cgdp.recog.sort.PatternCoefDialog;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.property.ApplicationPropertyDialog;
import cgdp.recog.system.property.ApplicationPropertySaveAsItem;
import cgdp.recog.system.property.ApplicationPropertySaveItem;
import cgdp.recog.taxonomy.BaseClusterSearchPanel;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.taxonomy.TaxSearchPanel;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.taxonomy.map.TaxMapExecuteDialog;
import cgdp.recog.taxonomy.map.TaxMapExecuteItem;
import cgdp.recog.taxonomy.map.TaxMapExecuteTool;
import cgdp.recog.taxonomy.map.TaxMapScoreCalcDialog;
import cgdp.recog.update.DataUpdateDialog;
import cgdp.recog.update.UpdateDatasItem;
import cgdp.recog.url.GeneUrlListDialog;
import cgdp.recog.url.GeneUrlSetItem;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

/**
 * The main frame: creates the mediator, the menu bar, the tool bar, all main panes and the status
 * bar, and sends every menu/tool event to the item's CommandImpl.execute().
 * <p>
 * Layout: taxonomy pane (taxonomy tree, set and species-group trees) | "Tree" tabs (organisms of
 * the table, control tree, cluster tree beside the PPM) | PPM (ClusterArea) | "Info" tabs (cluster
 * list with gene information, category map beside the PPM).
 */
public class MainWindow extends ApplicationFrame implements ActionListener {

    /** Name of the tabbed pane left of the PPM; tab 2 is the cluster tree. */
    public static final String TAB_TREE = "Tree";
    /** Name of the tabbed pane right of the PPM; tab 1 is the category map. */
    public static final String TAB_INFO = "Info";

    /**
     * These values equal the order of the addTab calls in createComponent (Organism, Control,
     * Cluster Tree); reordering those calls changes what each index selects.
     */
    public static final int TREE_TAB_ORGANISM = 0;
    public static final int TREE_TAB_CONTROL = 1;
    public static final int TREE_TAB_CLUSTER_TREE = 2;
    /**
     * Info tab indices follow the addTab order Cluster then Category; getTabIndex reports them
     * only while the Info pane is visible.
     */
    public static final int INFO_TAB_CLUSTER = 0;
    public static final int INFO_TAB_CATEGORY = 1;

    /**
     * Applied after pack(), so this fixed size overrides the packed preferred size; the panes'
     * preferred sizes then only decide how the split panes divide it.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(1100, 750);

    /**
     * Created first in the constructor; every menu item, tool, pane and facade built afterwards
     * receives this same instance.
     */
    private Mediator mediator;

    private JTabbedPane treeTabbedPane;
    private JTabbedPane infoTabbedPane;
    private JPanel taxonomyPane;
    private JSplitPane outerSplitPane;
    private JSplitPane ppmSplitPane;

    public MainWindow() throws Exception {
        mediator = new Mediator();
        mediator.register(this);
        // An exception that nothing caught is reported to the server's error upload.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // The trace is printed before the upload, so it reaches the console whatever the
            // upload call does.
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                mediator.uploadErrorInfo(e);
            }
        });
        // Closing the window only calls mediator.exit(); with DO_NOTHING_ON_CLOSE set below, the
        // frame itself does nothing on close, so whether and how the program ends is decided by
        // the mediator.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                mediator.exit();
            }
        });
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // The ToolTipManager is shared, so these delays apply to every tooltip in the program:
        // each tip is dismissed after 20 s, and a zero reshow delay shows the next component's tip
        // at once when the pointer moves on.
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        ttm.setInitialDelay(Const.INITIAL_DELAY);
        ttm.setDismissDelay(20000);
        ttm.setReshowDelay(0);

        // This must run before createComponent, which calls FilterFacade.getInstance() and would
        // find no facade otherwise.
        createInstances();

        // Menus and tools register with the mediator as they are built.
        createMenu();
        // The tool bar takes BorderLayout.NORTH of the content pane, and createComponent fills
        // CENTER and SOUTH, so these two calls do not compete for a slot.
        createToolBar();
        createComponent();

        // pack() lays out all components at their preferred sizes before setSize fixes the frame
        // at DEFAULT_SIZE; setLocationRelativeTo(null) then centres the frame on the screen.
        mediator.setApplicationTitle();
        pack();
        setSize(DEFAULT_SIZE);
        setLocationRelativeTo(null);
        // Runs on the fully built and sized frame but before setVisible, so the taxonomy tree's
        // update is already in place when the window first appears.
        mediator.updateTaxonomyTreeAfterInitMainWindow();
        setVisible(true);
    }

    /**
     * The static facades and singleton dialogs that nothing else creates.
     */
    private void createInstances() {
        // The three facades come first; every dialog gets this frame as its owner, and those that
        // act on data also get the mediator.
        FileAccessFacade.createInstance(this, mediator);
        ColorFacade.createInstance(mediator);
        FilterFacade.createInstance(mediator);
        CoefDialog.createInstance(this, mediator);
        FunctionCategoryDialog.createFunctionCategoryDialog(this, mediator);
        MapEditDialog.createInstance(this);
        OrganismSplitDialog.createInstance(this);
        PatternEditDialog.createInstance(this);
        OrganismColumnDialog.createInstance(this);
        DeleteDialog.createDeleteDialog(this, mediator);
        OpenDialog.createOpenDialog(this, mediator);
        PropertyDialog.createInstance(this, mediator);
        ClusterSearchResultDialog.createInstance(this, mediator);
        GeneSearchResultDialog.createInstance(this, mediator);
        SetFilterColorDialog.createInstance(this);
        ClusterSetEditDialog.createInstance(this, mediator);
        GeneSetEditDialog.createInstance(this, mediator);
        GeneInfoSortDialog.createInstance(this, mediator);
        PatternCoefDialog.createInstance(this, mediator);
        ApplicationPropertyDialog.createInstance(this);
        TaxMapExecuteDialog.createInstance(this, mediator);
        TaxMapScoreCalcDialog.createInstance(this, mediator);
        DataUpdateDialog.createInstance(this);
        GeneUrlListDialog.createInstance(this);
        CountFilterDialog.creasteInstance(this);
    }

    private void createMenu() {
        // Items that take this frame as their first argument use it as their ActionListener, so
        // choosing them ends in actionPerformed; items constructed with only the mediator do not
        // take this frame as a listener.
        JMenuBar mb = new JMenuBar();
        setJMenuBar(mb);

        JMenu file = new JMenu("File");
        mb.add(file);
        file.add(new NewMenu(this, mediator));
        file.add(new FileOpenMenuItem(this, mediator));
        file.add(new cgdp.recog.project.DataDeleteItem(this, mediator));
        file.add(new ProjectOpenMenu(mediator));
        file.add(new ProjectEditItem(this, mediator));
        file.addSeparator();
        file.add(new ImportMenu(mediator));
        file.add(new ExportMenu(this, mediator));
        file.addSeparator();
        file.add(new ApplicationPropertySaveItem(this, mediator));
        file.add(new ApplicationPropertySaveAsItem(this, mediator));
        file.add(new cgdp.recog.domclust.DomClustUploadItem(this, mediator));
        file.addSeparator();
        file.add(new PropertyItem(this, mediator));
        file.addSeparator();
        file.add(new UpdateDatasItem(this, mediator));
        file.add(new CacheClearItem(this, mediator));
        file.addSeparator();
        file.add(new PageSetupItem(this, mediator));
        file.addSeparator();
        file.add(new ExitItem(this, mediator));

        JMenu view = new JMenu("View");
        mb.add(view);
        view.add(new TaxonomyItem(this, mediator));
        view.add(new FunctionItem(this, mediator));
        view.addSeparator();
        view.add(new AggregateModeItem(this, mediator));
        view.add(new ClusterModeItem(this, mediator));
        view.add(new AllClusterSelectItem(this, mediator));
        view.addSeparator();
        view.add(new TreeExpandItem(this, mediator));
        view.add(new TreeCollapseItem(this, mediator));
        view.addSeparator();
        view.add(new PPMLabelMenu(this, mediator));
        view.add(new HilightNeighboringGeneItem(this, mediator, false));

        JMenu analysis = new JMenu("Analysis");
        mb.add(analysis);
        analysis.add(new DomClustItem(this, mediator));
        analysis.add(new HClustItem(this, mediator, true));
        analysis.add(new CoreGenomeItem(this, mediator));
        analysis.add(new TaxMapExecuteItem(this, mediator));
        analysis.addSeparator();
        analysis.add(new GeneColorItem(this, mediator));
        analysis.add(new NeighborClustItem(this, mediator));
        analysis.add(new FuncCatItem(this, mediator));
        analysis.add(new CountFilterItem(this, mediator));
        analysis.addSeparator();
        JMenu propertyList = new JMenu("Property List");
        // One InfoListItem class serves the gene, cell and cluster property lists; the InfoClass
        // argument selects the list and the string is the menu text.
        propertyList.add(new InfoListItem(this, mediator, "Gene Property...", InfoClass.GENE));
        propertyList.add(new InfoListItem(this, mediator, "Cell Property...", InfoClass.CELL));
        propertyList.add(new InfoListItem(this, mediator, "Cluster Property...", InfoClass.CLUSTER));
        propertyList.addSeparator();
        propertyList.add(new cgdp.recog.info.cluster.ServerClusterInfoListItem(this, this, mediator));
        propertyList.add(new cgdp.recog.info.cluster.ClusterInfoConvertItem(this, mediator));
        analysis.add(propertyList);
        JMenu setList = new JMenu("Set List");
        // The same SetListItem class opens a set list dialog; the tab constant chooses whether the
        // gene-set tab or the cluster-set tab is shown.
        setList.add(new cgdp.recog.set.SetListItem(this, mediator, "Gene Set...", cgdp.recog.set.SetListDialog.TAB_GENE_SET));
        setList.add(new cgdp.recog.set.SetListItem(this, mediator, "Cluster Set...", cgdp.recog.set.SetListDialog.TAB_CLUSTER_SET));
        analysis.add(setList);

        JMenu option = new JMenu("Option");
        mb.add(option);
        option.add(new OptionItem(this, mediator));
        option.add(new GeneUrlSetItem(this, mediator));
        option.add(new cgdp.recog.server.ServerListItem(this, mediator));
        option.addSeparator();
        option.add(new ClearPhyloPatCacheItem(this, mediator));
    }

    private void createToolBar() {
        JToolBar tb = new JToolBar();
        // Not floatable, so the bar cannot be dragged out of the NORTH slot where it is added on
        // the next line.
        tb.setFloatable(false);
        getContentPane().add(tb, BorderLayout.NORTH);
        tb.add(new FileOpenTool(this, mediator));
        tb.add(new FileSaveTool(this, mediator));
        tb.add(new ImportTool(this, mediator));
        tb.add(new ExportTool(this, mediator));
        tb.addSeparator();
        tb.add(new AggregateModeTool(this, mediator));
        tb.add(new ClusterModeTool(this, mediator));
        tb.add(new TreeExpandTool(this, mediator));
        tb.add(new TreeCollapseTool(this, mediator));
        tb.addSeparator();
        tb.add(new HClustTool(this, mediator));
        tb.add(new CoreGenomeTool(this, mediator));
        tb.add(new TaxMapExecuteTool(this, mediator));
        tb.add(new GeneColorTool(this, mediator));
        tb.add(new FuncCatTool(this, mediator));
        tb.add(new NeighborClustTool(this, mediator));
        tb.add(new HistogramTool(this, mediator));
        tb.addSeparator();
        tb.add(new OptionTool(this, mediator));
        tb.addSeparator();

        // The sliders are not CommandImpls; the mediator keeps them to follow wheel zooming.
        HZoomSlider hZoom = new HZoomSlider(mediator);
        // Unlike the tool buttons, the sliders get no ActionListener and are registered with the
        // mediator explicitly.
        hZoom.setToolTipText("Horizontal zoom");
        // JToolBar lays out with a BoxLayout, which respects maximum sizes, so 120×30 stops each
        // slider from stretching over the remaining bar width.
        hZoom.setMaximumSize(new Dimension(120, 30));
        mediator.register(hZoom);
        VZoomSlider vZoom = new VZoomSlider(mediator);
        vZoom.setToolTipText("Vertical zoom");
        vZoom.setMaximumSize(new Dimension(120, 30));
        mediator.register(vZoom);
        tb.add(new JLabel(" W "));
        tb.add(hZoom);
        tb.add(new JLabel(" H "));
        tb.add(vZoom);
    }

    private void createComponent() throws Exception {
        // Read once here: the starting visibility of the taxonomy pane and the information pane
        // comes from the saved options, and later changes go through setTaxonomyPaneVisible and
        // setInformationPaneVisible.
        OptionValues ov = OptionTbl.getInstance().getOptionValues();

        // Taxonomy pane: the whole taxonomy (ingroup/outgroup selection), sets, species groups.
        TaxonomyTree taxonomyTree = new TaxonomyTree(mediator);
        // This hands the new tree to the filter facade, which is why createInstances has to run
        // before this method.
        FilterFacade.getInstance().setTaxTree(taxonomyTree);
        JPanel taxonomyTreePanel = new JPanel(new BorderLayout());
        taxonomyTreePanel.add(new TaxSearchPanel(mediator), BorderLayout.NORTH);
        taxonomyTreePanel.add(new JScrollPane(taxonomyTree), BorderLayout.CENTER);
        JPanel rankPanel = new JPanel(new BorderLayout());
        rankPanel.add(new RankSelectPanel(mediator), BorderLayout.CENTER);
        BaseClusterSearchPanel baseClusterSearchPanel = new BaseClusterSearchPanel(mediator);
        baseClusterSearchPanel.setEnabled(true); // the panel ignores presses until enabled
        rankPanel.add(baseClusterSearchPanel, BorderLayout.SOUTH);
        taxonomyTreePanel.add(rankPanel, BorderLayout.SOUTH);

        JTabbedPane setTabbedPane = new JTabbedPane();
        setTabbedPane.addTab("Set", new JScrollPane(new SetTree(this, mediator)));
        setTabbedPane.addTab("Species Group", new JScrollPane(new SpGroupTree(mediator)));

        // A weight of 0.7 gives the taxonomy tree 70 % of any extra height and the set tabs 30 %;
        // the one-touch arrows let the user collapse either side.
        JSplitPane taxonomySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, taxonomyTreePanel, setTabbedPane);
        taxonomySplit.setResizeWeight(0.7);
        taxonomySplit.setOneTouchExpandable(true);
        taxonomyPane = new JPanel(new BorderLayout());
        taxonomyPane.add(taxonomySplit, BorderLayout.CENTER);
        // drop target: species groups (and their organisms) dragged here are removed
        JLabel removeLabel = new JLabel("Drop here to remove", JLabel.CENTER);
        removeLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Drops onto this label are handled by LabelTransferHandler with the mediator.
        removeLabel.setTransferHandler(new LabelTransferHandler(mediator));
        taxonomyPane.add(removeLabel, BorderLayout.SOUTH);
        // A preferred width of 260 is what outerSplitPane.resetToPreferredSizes() uses to place
        // its divider when the pane is shown again.
        taxonomyPane.setPreferredSize(new Dimension(260, 600));
        taxonomyPane.setVisible(ov.isTaxonomyView());

        // "Tree" tabs beside the PPM.
        treeTabbedPane = new JTabbedPane();
        // The component name is the same string that getTabIndex accepts as a key.
        treeTabbedPane.setName(TAB_TREE);
        treeTabbedPane.addTab("Organism", new JScrollPane(new TaxonomyTreeEx(mediator)));
        treeTabbedPane.addTab("Control", new JScrollPane(new ControlTree(this, mediator)));
        JPanel clusterTreePanel = new JPanel(new BorderLayout());
        clusterTreePanel.add(new ClusterTreeScrollPane(mediator, new ClusterTreeMap(mediator)), BorderLayout.CENTER);
        // The cluster tree tab pairs the tree's scroll pane with a RowScrollBar of kind
        // CLUSTER_TREE, so a user scroll on this bar reaches mediator.setClusterTreeRow.
        clusterTreePanel.add(new RowScrollBar(mediator, RowScrollBar.CLUSTER_TREE), BorderLayout.EAST);
        treeTabbedPane.addTab("Cluster Tree", clusterTreePanel);
        treeTabbedPane.setPreferredSize(new Dimension(220, 600));
        // The cluster tree is resized only when its tab becomes the selected one; switching to the
        // Organism or Control tab does nothing here.
        treeTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                if (treeTabbedPane.getSelectedIndex() == TREE_TAB_CLUSTER_TREE) {
                    mediator.resizeClusterTreeMap();
                }
            }
        });

        // PPM.
        ClusterArea clusterArea = new ClusterArea(mediator);

        // "Info" tabs beside the PPM.
        // tabs below, so that the category panel's rows line up with the PPM rows beside it
        infoTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        infoTabbedPane.setName(TAB_INFO);
        // Cluster list above gene information; a resize weight of 0.6 gives the list 60 % of any
        // height change.
        JSplitPane listSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                new ClusterList(mediator), new GeneInfoList(mediator));
        listSplit.setResizeWeight(0.6);
        infoTabbedPane.addTab("Cluster", listSplit);
        final JPanel categoryPanel = new JPanel(new BorderLayout());
        CategoryMap categoryMap = new CategoryMap(mediator);
        categoryPanel.add(categoryMap, BorderLayout.CENTER);
        categoryPanel.add(new RowScrollBar(mediator, RowScrollBar.CATEGORY), BorderLayout.EAST);
        // The listener is on the map itself rather than its panel, so each size change that the
        // mediator reacts to excludes the width of the row scroll bar at EAST.
        categoryMap.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                mediator.resizeCategoryMap();
            }
        });
        infoTabbedPane.addTab("Category", categoryPanel);
        infoTabbedPane.setPreferredSize(new Dimension(300, 600));
        // Hidden when the saved options turn the function view off, and in that case getTabIndex
        // returns -1 for the Info name.
        infoTabbedPane.setVisible(ov.isFunctionView());

        // A weight of 1.0 gives all extra width to the PPM, so the info tabs keep their width when
        // the frame grows.
        ppmSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, clusterArea, infoTabbedPane);
        ppmSplitPane.setResizeWeight(1.0);
        // Weight 0 on this split and on the outer split keeps the tree tabs and the taxonomy pane
        // at their widths. For example, widening the frame by 200 px adds all 200 px to
        // ClusterArea through ppmSplitPane.
        JSplitPane treeSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeTabbedPane, ppmSplitPane);
        treeSplit.setResizeWeight(0.0);
        outerSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, taxonomyPane, treeSplit);
        outerSplitPane.setResizeWeight(0.0);

        getContentPane().add(outerSplitPane, BorderLayout.CENTER);
        // The status bar takes SOUTH, below the whole split-pane structure.
        getContentPane().add(new StatusBar(mediator), BorderLayout.SOUTH);
    }

    /**
     * Selected index of the tabbed pane with that name ("Tree" or "Info"), -1 for another name.
     */
    public int getTabIndex(String name) {
        // The Tree pane is never hidden by this class, so its selected index is returned directly.
        if (TAB_TREE.equals(name)) {
            return treeTabbedPane.getSelectedIndex();
        } else if (TAB_INFO.equals(name)) {
            // A hidden Info pane answers -1, the same as an unknown name. For example, with the
            // Category tab selected but the pane hidden, the result is -1, not INFO_TAB_CATEGORY.
            return infoTabbedPane.isVisible() ? infoTabbedPane.getSelectedIndex() : -1;
        }
        return -1;
    }

    public void setTaxonomyPaneVisible(boolean visible) {
        // After the visibility change, resetToPreferredSizes places the divider again from the
        // panes' preferred sizes, and revalidate has the split laid out with the new arrangement.
        taxonomyPane.setVisible(visible);
        outerSplitPane.resetToPreferredSizes();
        outerSplitPane.revalidate();
    }

    public boolean isTaxonomyPaneVisible() {
        return taxonomyPane.isVisible();
    }

    public void setInformationPaneVisible(boolean visible) {
        // Same sequence as for the taxonomy pane, applied to the inner split that holds the PPM
        // and the info tabs.
        infoTabbedPane.setVisible(visible);
        ppmSplitPane.resetToPreferredSizes();
        ppmSplitPane.revalidate();
    }

    public boolean isInformationPaneVisible() {
        return infoTabbedPane.isVisible();
    }

    public void selectTreeTab(int index) {
        // Expects one of the TREE_TAB_ constants; JTabbedPane.setSelectedIndex throws
        // IndexOutOfBoundsException for an index outside -1 to tab count minus one.
        treeTabbedPane.setSelectedIndex(index);
    }

    public void selectInfoTab(int index) {
        infoTabbedPane.setSelectedIndex(index);
    }

    public MediatorImpl getMediator() {
        // Hands out the mediator created in the constructor, typed as MediatorImpl.
        return mediator;
    }

    /**
     * Every component that registers this frame as its ActionListener must implement CommandImpl;
     * any other event source makes this cast throw ClassCastException.
     */
    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }

    /**
     * File > "Open Data..." (the tool bar has domclust.FileOpenTool for the same command).
     */
    static class FileOpenMenuItem extends javax.swing.JMenuItem implements CommandImpl {
        private MediatorImpl mediator;

        /**
         * The listener passed in is normally this frame, so a click reaches
         * MainWindow.actionPerformed, which then calls execute() below.
         */
        FileOpenMenuItem(ActionListener listener, MediatorImpl mediator) {
            super("Open Data...");
            this.mediator = mediator;
            addActionListener(listener);
        }

        public void execute() {
            // Only delegates to the mediator; the item holds no state of its own.
            mediator.openFile();
        }
    }

    /**
     * Vertical bar of a pane whose rows follow the PPM (category map, cluster tree). Values set by
     * the mediator are not sent back; a user scroll moves that pane's start row.
     */
    public static class RowScrollBar extends JScrollBar implements AdjustmentListener {
        /**
         * Kind codes; adjustmentValueChanged checks only for CATEGORY, so any other value,
         * including CLUSTER_TREE, scrolls the cluster tree.
         */
        public static final int CATEGORY = 1;
        public static final int CLUSTER_TREE = 2;

        private MediatorImpl mediator;
        private int kind;
        /**
         * Set to false only while setValues or setValueSilently runs, so the AdjustmentEvent that
         * those programmatic changes fire is ignored; while it is true, every change is treated as
         * a user scroll.
         */
        private boolean updateFlag = true;

        public RowScrollBar(MediatorImpl mediator, int kind) {
            super(JScrollBar.VERTICAL);
            this.mediator = mediator;
            this.kind = kind;
            this.mediator.register(this);
            // Starts hidden; the bar appears only after something calls setVisible(true).
            setVisible(false);
            addAdjustmentListener(this);
        }

        public int getKind() {
            return kind;
        }

        /**
         * The minimum is always 0. For example, setValues(10, 25, 200) shows rows 10 to 34 out of
         * 200 without sending row 10 back to the mediator.
         */
        public void setValues(int value, int extent, int max) {
            updateFlag = false;
            setValues(value, extent, 0, max);
            updateFlag = true;
        }

        public void setValueSilently(int value) {
            updateFlag = false;
            setValue(value);
            updateFlag = true;
        }

        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (!updateFlag) {
                return;
            }
            // The new value is the first row to show, passed to the mediator for the pane this bar
            // belongs to.
            if (kind == CATEGORY) {
                mediator.setCategoryRow(e.getValue());
            } else {
                mediator.setClusterTreeRow(e.getValue());
            }
        }
    }
}
