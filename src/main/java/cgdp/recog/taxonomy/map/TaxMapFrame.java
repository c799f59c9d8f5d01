/*
 * A Swing window that shows how the genes of one cluster table map onto a taxonomy tree, through
 * tree, population, graph and table views that all share one TaxMapModel. The three-argument
 * updateValue stores the cluster table, loads the mapping info list and hands a TaxMapModelUpdater
 * to a ProgressDialog. The updater's execute fills the model through updateTaxModel, and its done
 * calls updateGUI to refresh the panels, table and menu selections. The frame also observes the
 * model: rank changes refresh only the table, and tree changes rebuild everything from the sets
 * already stored in the model. Closing disposes the views, unregisters from the mediator and saves
 * the model.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Displays the taxonomy mapping information
 * on the frame.
 */

public class TaxMapFrame extends ApplicationFrame
implements ActionListener, ApplicationObserver, MenuListener {
    
    private static final ApplicationLogger logger =
        new ApplicationLogger(TaxMapFrame.class);

    // title
    private static final String TITLE = "Taxonomy Mapping";
    
    private Frame parent;
    private MediatorImpl mediator;
    /**
     * Created with the frame so that init can register the frame and each panel as observers
     * before any data is loaded.
     */
    private TaxMapModel taxMapModel = new TaxMapModel();
    
    /**
     * Set only by the three-argument updateValue and read later by updateTaxModel and updateGUI.
     * The no-argument refresh therefore assumes the three-argument version has already run.
     */
    private ClusterTbl clusterTbl;
    
    // tree panel
    private TaxTreePanel taxTreePanel;
    
    // population panel
    private TaxMapPopulationPanel taxMapPopulationPanel;
    
    // graph panel
    private TaxMapGraphPanel taxMapGraphPanel;
    
    // file chooser
    private JFileChooser chooser;
    
    private JLabel tableTitleLabel;
    private TaxMapInfoTable taxMapInfoTable;    
        
    private JButton geneSetButton;
    private JButton exportButton;
    private JButton closeButton;
    
    private JMenu viewMenu;
    private GeneScoreModeItem geneCountLowerModeItem;
    private GeneScoreModeItem geneCountUpperModeItem;
    private GeneScoreModeItem geneScoreLowerModeItem;
    private GeneScoreModeItem geneScoreUpperModeItem;
    private TaxMapAggregateItem noAggregateItem;
    private TaxMapAggregateItem maxScoreItem;
    private TaxMapAggregateItem scoringItem;
    private SyncPPMSelectItem syncPPMSelectItem;
    private SyncPPMFilterItem syncPPMFilterItem;
    private TaxMapDisplayModeItem actionModeItem;
    private TaxMapDisplayModeItem viewModeItem;
    private TaxMapDisplayRankModeMenu taxMapDisplayRankModeMenu;
    
    /**
     * Raw set of TaxMapViewHandler objects whose disposeView is called on close. It holds the
     * tree, population and graph panels but not the info table.
     */
    private Set taxMapViewHandlerSet = new HashSet();
    
    /**
     * Private, so frames are only built through getInstance. The option dialog is created after
     * init, once the menus and panels exist.
     */
    private TaxMapFrame(Frame parent,
    					MediatorImpl mediator) {
        super(TITLE);
        this.parent = parent;
        this.mediator = mediator;
        init();
        TaxMapOptionDialog.createInstance(this);
    }
    
    /**
     * Returns the instance of TaxMapFrame.
     */
    public static final TaxMapFrame getInstance(Frame parent, MediatorImpl mediator) {
        // Builds a new frame on every call. No instance is cached or reused.
        return new TaxMapFrame(parent, mediator);
    }
    
    private void init() {
            
        // The frame listens to its own model for RankChangeEvent and TaxTreeChangeEvent, which
        // update handles.
        taxMapModel.addObserver(this);
        
        // Routes the window's close box through exit, so it gets the same cleanup as the Close
        // button.
        addWindowListener(new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		exit();
        	}
        });
        
        // initialize File Chooser
        chooser = new JFileChooser();
        // Only the text-file filter is offered. export casts the active filter to
        // SingleFileFilter, so this filter must remain the chooser's only choice.
        chooser.setAcceptAllFileFilterUsed(false); 
        chooser.setFileFilter(FileFilterFactory.createTextFileWithDirFilter());
        
        // The menu bar is built before the panels. updateValue relies on syncPPMSelectItem and
        // syncPPMFilterItem, which are created here.
        setJMenuBar(createMenuBar());
        
        // set tree panel
        taxTreePanel = new TaxTreePanel(this, mediator, taxMapModel);
        // Each view panel is added both to the handler set, for disposal, and to the model's
        // observers, for updates.
        taxMapViewHandlerSet.add(taxTreePanel);
        taxMapModel.addObserver(taxTreePanel);
        JScrollPane scrollPane =
            new JScrollPane(taxTreePanel,
                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // A 10-pixel unit increment makes arrow-key and wheel scrolling of the tree move in
        // visible steps.
        scrollPane.getViewport().setPreferredSize(new Dimension(600, 200));
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        scrollPane.setBorder(
            BorderFactory.createTitledBorder("Taxonomy Tree"));
        
        // set population panel
        JPanel populationPanel = createPopulationPanel();
        populationPanel.setBorder(
            BorderFactory.createTitledBorder("Gene Population"));
        
        // set graph panel
        JPanel graphPanel = createGraphPanel();
        graphPanel.setBorder(
            BorderFactory.createTitledBorder("Property Graph"));
        
        // set information panel
        JPanel tablePanel = createTablePanel();
        tablePanel.setBorder(
            BorderFactory.createTitledBorder("Mapping Information"));
        
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        
        getContentPane().setLayout(new GridBagLayout());
        
        // Population and graph sit side by side, the tree sits above them, and the mapping table
        // sits below both. The dividers start at 220 and 450 pixels.
        JSplitPane centerPane =
            new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, populationPanel, graphPanel);
        centerPane.setOneTouchExpandable(true);
        
        JSplitPane topPane =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, centerPane);
        topPane.setOneTouchExpandable(true);
        topPane.setDividerLocation(220);
        
        JSplitPane leftPane =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPane, tablePanel);
        leftPane.setOneTouchExpandable(true);
        leftPane.setDividerLocation(450);
        
        // The split pane fills row 0 with full weight. The Close button sits in row 3 with zero
        // vertical weight, so it keeps its natural size at the bottom.
        getContentPane().add(leftPane, new GridBagConstraints(
            0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 10, 5, 10), 0, 0));
        
        getContentPane().add(closeButton, new GridBagConstraints(
            0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 15, 15, 15), 0, 0));
        
        // pack sizes the window from the preferred sizes set above before it is positioned.
        pack();
        setLocationRelativeTo(getParent());
        
    }
    
    private JPanel createGraphPanel() {
		// The graph panel is registered as a view handler and model observer, in the same way as
		// the tree panel.
		taxMapGraphPanel = new TaxMapGraphPanel(this, mediator, taxMapModel);
        taxMapGraphPanel.setTaxMapModel(taxMapModel);
        taxMapViewHandlerSet.add(taxMapGraphPanel);
        taxMapModel.addObserver(taxMapGraphPanel);
        taxMapGraphPanel.setPreferredSize(new Dimension(400, 150));
		JPanel graphPanel = new JPanel();
		graphPanel.setLayout(new GridBagLayout());
		graphPanel.add(taxMapGraphPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return graphPanel;
    }
    
    private JPanel createPopulationPanel() {
        // Unlike the graph panel, this panel receives the model only through its setter.
        taxMapPopulationPanel = new TaxMapPopulationPanel(this, mediator);
        taxMapPopulationPanel.setTaxMapModel(taxMapModel);
        taxMapViewHandlerSet.add(taxMapPopulationPanel);
        taxMapModel.addObserver(taxMapPopulationPanel);
		JPanel populationPanel = new JPanel();
		populationPanel.setLayout(new GridBagLayout());
		populationPanel.add(taxMapPopulationPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return populationPanel;
    }
    
    private JPanel createTablePanel() {
    
        // The text is replaced with the selected node's name by updateGUI and on every rank
        // change.
        tableTitleLabel = new JLabel();
        tableTitleLabel.setFont(TaxMapModel.TITLE_FONT);
        
        exportButton = new JButton("Export");
        exportButton.addActionListener(this);
        
        geneSetButton = new JButton("Create gene set");
        geneSetButton.addActionListener(this);
        
        // The table object supplies its own viewport, so it is added directly without an extra
        // scroll pane.
        taxMapInfoTable = new TaxMapInfoTable(mediator, taxMapModel);
        taxMapInfoTable.getViewport().setPreferredSize(new Dimension(400, 100));
        
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());
        
        // Row 0 holds the title, the gene-set button and the export button from left to right. Row
        // 1 holds the table across all three columns.
        tablePanel.add(tableTitleLabel, new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 0), 0, 0));
        
        tablePanel.add(geneSetButton, new GridBagConstraints(
            1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
        
        tablePanel.add(exportButton, new GridBagConstraints(
            2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        
        tablePanel.add(taxMapInfoTable, new GridBagConstraints(
            0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        
        return tablePanel;
    
    }
    
    /**
     * Entry point for loading a cluster. clusterTbl must be non-null, because its id is read at
     * once. The mapping info is loaded before the dialog starts, and the dialog's updater then
     * builds the tree and scores.
     */
    public void updateValue(Collection mappingOrganismCodeC,
                            List organismCodeList,
    						ClusterTbl clusterTbl) throws Exception {
        
        this.clusterTbl = clusterTbl;
        taxMapModel.setDomClustId(this.clusterTbl.getClusterId());
        taxMapGraphPanel.setClusterTbl(this.clusterTbl);
        
        String domCId = clusterTbl.getClusterId();
        
        ApplicationPropertyFacade.updateDomClustAccessable(domCId, taxMapModel);
        
        // A default configuration is filled in only when none exists, so one set earlier survives
        // later reloads.
        if (taxMapModel.getTaxMapConf() == null) {
            taxMapModel.setTaxMapConf(
                TaxMapFacade.getDefaultTaxMapConf(domCId));
        }
        
        // Start from the incoming organism codes, minus the base mapping
        // organisms. The result becomes the tree's organism set, which survives later refreshes
        // through the model.
        Set treeOrganismCodeSet = new HashSet(organismCodeList);
        // Example: an organism list of A, B and C with base mapping organisms {B} gives a tree set
        // of {A, C}. The list is copied into a new set, so the caller's list is left unchanged.
        treeOrganismCodeSet.removeAll(taxMapModel.getBaseMappingOrganismCodeSet());
        List newTaxMapInfoList = TaxMapFacade.getTaxMapInfoList(domCId, mappingOrganismCodeC, true);
        // Stored in the model before the updater runs, so the no-argument refresh can reuse this
        // list later.
        taxMapModel.setTaxMapInfoList(newTaxMapInfoList);

        // The sync check items are set from the model's flags before the update starts.
        syncPPMSelectItem.setSelected(taxMapModel.isSyncPPMSelect());
        syncPPMFilterItem.setSelected(taxMapModel.isSyncPPMFilter());

        TaxMapModelUpdater taxMapModelUpdater =
            new TaxMapModelUpdater(mappingOrganismCodeC, 
                                   newTaxMapInfoList,
                                   treeOrganismCodeSet);
        
        // Building the dialog with the updater is the whole trigger. Nothing else is called on it
        // afterwards.
        new ProgressDialog(this,
                           mediator,
						   1,
                           "Update Taxonomy Mapping View...",
						   false, 
                           taxMapModelUpdater);
        
    }

    /**
     * A refresh that rebuilds from the mapping set, info list and tree set already held in the
     * model. The update method calls it after a tree change, and it assumes the three-argument
     * load has happened.
     */
    void updateValue() throws Exception {        
        TaxMapModelUpdater taxMapModelUpdater =
            new TaxMapModelUpdater(taxMapModel.getMappingOrganismCodeSet(), 
                                   taxMapModel.getTaxMapInfoList(),
                                   taxMapModel.getTreeOrganismCodeSet());
        
        new ProgressDialog(this,
                           mediator,
						   1,
                           "Update Taxonomy Mapping View...",
						   false, 
                           taxMapModelUpdater);
        
    }

    /**
     * Carries the three inputs into the progress process. execute catches any exception, logs it
     * and records the error flag and message instead of rethrowing. done refreshes the GUI through
     * updateGUI.
     */
    private class TaxMapModelUpdater extends AbstractThreadProcess {
        
        private Collection mappingOrganismCodeC;
        private List taxMapInfoList;
        private Set treeOrganismCodeSet;
        
        private TaxMapModelUpdater(Collection mappingOrganismCodeC,
                                   List taxMapInfoList,
                                   Set treeOrganismCodeSet) {
        
            this.mappingOrganismCodeC = mappingOrganismCodeC;
            this.taxMapInfoList = taxMapInfoList;
            this.treeOrganismCodeSet = treeOrganismCodeSet;
        }
        
        public void execute(ProgressImpl progressImpl) {
            try {
                updateTaxModel(mappingOrganismCodeC,
                               taxMapInfoList,
                               treeOrganismCodeSet,
                               progressImpl); 
            } catch (Exception e) {
                String message = "Fail to update Taxonomy Mapping Model.";
                logger.warn(message, e);
                setError(true);
                setErrorMessage(message);
            }
        }

        public void done() {
            updateGUI();
        }
        
    }
    
    /**
     * Builds all derived data in local variables and calls the model's setters together at the
     * end. Its steps are: the taxonomy nodes, the rank scores, the no-hit genes for each organism,
     * cluster ids for those genes, and finally the pruned tree and its key map.
     */
    private void updateTaxModel(Collection mappingOrganismCodeC,
                                List taxMapInfoList,
                                Set treeOrganismCodeSet,
                                ProgressImpl progressImpl)
    throws Exception {
        
        // The total of 7 matches the seven increment calls below. Adding or removing a step means
        // changing both.
        progressImpl.setTotal(7);
 
        // get whole taxonomy node list
        List displayTaxonomyTreeNodeList = TaxFacade.getDisplayTaxonomyTreeNodeList();
        
        // get node set by the rank
        Map rankNodeSetMap = TaxFacade.createRankNodeSetMap(displayTaxonomyTreeNodeList);
                
        progressImpl.increment();   
         
        AbstractRankScoreCalculater scoreCalculater =
            AbstractRankScoreCalculater.createInstance(taxMapInfoList, taxMapModel);
        
        scoreCalculater.execute(progressImpl);
        
        progressImpl.increment();        
        
        // rankTaxMapInfoMap and rankScoreMap come from the calculator and get a "nohits" entry
        // added to them further down.
        Map rankTaxMapInfoMap = scoreCalculater.getRankTaxMapInfoMap();
        List unassignedTaxMapInfoList = scoreCalculater.getUnassignedTaxMapInfoList();
        Map rankScoreMap = scoreCalculater.getRankScoreMap();
        Map parentRankScoreMap = scoreCalculater.getParentRankScoreMap();
        Map childRankScoreMap = scoreCalculater.getChildRankScoreMap();
        
        progressImpl.increment();
        
        // get NoHit TaxMapInfo List
        List noHitTaxMapInfoList = new ArrayList();
        // Maps each organism code to the number of rows in its GeneTbl, stored as an Integer.
        Map geneCountMap = new HashMap();
        Iterator iter = mappingOrganismCodeC.iterator();
        while (iter.hasNext()) {
            String organismCode = (String) iter.next();
            // Each organism is loaded on its own. If one fails, the error is logged and that
            // organism adds no no-hit genes and no gene count, while the loop continues with the
            // rest.
            try {
                GeneTbl geneTbl = new GeneTbl(organismCode);
                geneTbl.read();
                List noHitTaxMapInfo1List =
                    TaxMapFacade.getNoHitTaxMapInfoList(organismCode, geneTbl, taxMapInfoList);
                noHitTaxMapInfoList.addAll(noHitTaxMapInfo1List);
                geneCountMap.put(organismCode, new Integer(geneTbl.size()));
            } catch (Exception e) {
            	logger.warn("Fail to load the gene information. " + organismCode, e);
            }
        }
    
        // add out-cluster information for NoHit gene
        iter = noHitTaxMapInfoList.iterator();
        while (iter.hasNext()) {
        
            TaxMapInfo taxMapInfo = (TaxMapInfo) iter.next();
            String organismCode = taxMapInfo.getOrganismCode();
            String locusTag = taxMapInfo.getLocusTag();
            // When a cluster is found, its id is copied to the gene, and its sub-cluster id is
            // copied only for outgroup tables. When none is found, the id is set to -1.
            Cluster cluster = clusterTbl.getCluster(organismCode, locusTag);
            
            if (cluster != null) {
                taxMapInfo.setClusterId(cluster.getClusterId());
                if (clusterTbl.isOutgroup()) {
                    taxMapInfo.setSubClusterId(cluster.getSubClusterId());
                }
            } else {
                taxMapInfo.setClusterId(-1);
            }    
        }
        
        // update the association between cluster id and tax map info
        TaxMapFacade.setClusterId(noHitTaxMapInfoList, clusterTbl);

        // The no-hit genes are stored under the "nohits" key, and their score is just their count:
        // 12 no-hit genes give 12.0. The key is added before the key set is passed to
        // hideNoMappingNode.
        rankTaxMapInfoMap.put("nohits", noHitTaxMapInfoList);
        rankScoreMap.put("nohits",
            new Double(noHitTaxMapInfoList.size()));
        
        progressImpl.increment();
        
        // create taxonomy tree
        TaxonomyTreeNode rootNode =
			TaxMapFacade.createTargetTaxonomyTree(
                displayTaxonomyTreeNodeList, treeOrganismCodeSet, taxMapModel);
        
        // add no hit node
        rootNode.add(TaxMapModel.createNoHitNode());
        
        // hide no mapping node
        TaxMapFacade.hideNoMappingNode(
            (DisplayTaxonomyTreeNode) rootNode, rankTaxMapInfoMap.keySet());
        
        // This increment follows tree creation, the added no-hit node and the hiding of unmapped
        // nodes.
        progressImpl.increment();

        // create <key, node> map
        Map keyNodeMap = TaxMapFacade.createTaxonomyTreeNodeMap(rootNode);
        
        progressImpl.increment();
        
        // All model state is replaced in one block. An exception earlier in this method leaves the
        // model's previous data untouched by these setters.
        taxMapModel.setRootNode(rootNode);
        taxMapModel.setTreeOrganismCodeSet(treeOrganismCodeSet);
        taxMapModel.setKeyNodeMap(keyNodeMap);
        taxMapModel.setRankNodeSetMap(rankNodeSetMap);
        taxMapModel.setRankTaxMapInfoMap(rankTaxMapInfoMap);
        taxMapModel.setRankScoreMap(rankScoreMap);
        taxMapModel.setParentRankScoreMap(parentRankScoreMap);
        taxMapModel.setChildRankScoreMap(childRankScoreMap);
        taxMapModel.setGeneCountMap(geneCountMap);
        // The mapping codes are copied into a new HashSet, which removes duplicates. This set is
        // what the no-argument refresh reads back later.
        taxMapModel.setMappingOrganismCodeSet(new HashSet(mappingOrganismCodeC));
        taxMapModel.setUnassignedTaxMapInfoList(unassignedTaxMapInfoList);

        // Scores are registered only after every model field above has been set.
        GeneInfoFacade.registerScore(taxMapModel);
        
        progressImpl.increment();

    }
    
    /**
     * Refreshes every view from the model. The table shows the full mapping list under the
     * selected node's name, and the radio items are then matched to the model's modes.
     */
    public void updateGUI() {
    
        taxMapPopulationPanel.updateValue();
        taxMapGraphPanel.updateValue();
        
        taxMapInfoTable.updateValue(clusterTbl);
        tableTitleLabel.setText(taxMapModel.getSelectNodeName());
        taxMapInfoTable.setTaxMapInfoList(taxMapModel.getTaxMapInfoList());
        
        updateModeItem();
        updateAggregateItem();
        updateDisplayModeItem();
        
        repaint();
        
    }
    
    /**
     * The checks run in a fixed order: score lower, score upper, gene count upper. When none of
     * these is set, the gene count lower item is selected.
     */
    private void updateModeItem() {
        if (taxMapModel.isModeScoreLower()) {
            geneScoreLowerModeItem.setSelected(true);
        } else if (taxMapModel.isModeScoreUpper()) {
            geneScoreUpperModeItem.setSelected(true);
        } else if (taxMapModel.isModeGeneCountUpper()) {
            geneCountUpperModeItem.setSelected(true);
        } else {
            geneCountLowerModeItem.setSelected(true);
        }
    }
    
    /**
     * Max score is checked before scoring. When neither is set, the no-aggregate item is selected.
     */
    private void updateAggregateItem() {
        if (taxMapModel.isAggregateMaxScoreInfo()) {
            maxScoreItem.setSelected(true);
        } else if (taxMapModel.isAggregateScoring()) {
            scoringItem.setSelected(true);
        } else {
            noAggregateItem.setSelected(true);
        }
    }
    
    /**
     * Any state other than action mode shows as view mode.
     */
    private void updateDisplayModeItem() {
        if (taxMapModel.isActionMode()) {
            actionModeItem.setSelected(true);
        } else {
            viewModeItem.setSelected(true);
        }
    }
    
    // create menu
    private JMenuBar createMenuBar() {
        
        JMenuBar menuBar = new JMenuBar();
      
        // View
        viewMenu = new JMenu("View");
        viewMenu.addMenuListener(this);
        menuBar.add(viewMenu);
        
        // Gene count / score mode
        geneCountLowerModeItem =
            new GeneScoreModeItem(this, this, taxMapModel,
                                  "Gene Count(Lower)", 3);
        geneCountUpperModeItem =
            new GeneScoreModeItem(this, this, taxMapModel,
                                  "Gene Count(Upper)", 4);
        geneScoreLowerModeItem =
            new GeneScoreModeItem(this, this, taxMapModel,
                                  "Score(Lower)", 1);
        geneScoreUpperModeItem =
            new GeneScoreModeItem(this, this, taxMapModel,
                                  "Score(Upper)", 2);
        
        // The ButtonGroup keeps the four mode items mutually exclusive, and updateModeItem selects
        // whichever one matches the model.
        ButtonGroup viewScoreButtonGroup = new ButtonGroup();
        viewScoreButtonGroup.add(geneCountLowerModeItem);
        viewScoreButtonGroup.add(geneCountUpperModeItem);
        viewScoreButtonGroup.add(geneScoreLowerModeItem);
        viewScoreButtonGroup.add(geneScoreUpperModeItem);
        viewMenu.add(geneCountLowerModeItem);
        viewMenu.add(geneCountUpperModeItem);
        viewMenu.add(geneScoreLowerModeItem);
        viewMenu.add(geneScoreUpperModeItem);
        
        viewMenu.addSeparator();

        // Aggregate Type Menu
        noAggregateItem = new TaxMapAggregateItem(this,
            this, taxMapModel, 1, "No Aggregate");
        maxScoreItem = new TaxMapAggregateItem(this,
            this, taxMapModel, 2, "Max Score");
        scoringItem = new TaxMapAggregateItem(this,
            this, taxMapModel, 3, "Scoring");
        
        // The three aggregate items share their own group, kept in step with the model by
        // updateAggregateItem.
        ButtonGroup aggregationButtonGroup = new ButtonGroup();
        aggregationButtonGroup.add(noAggregateItem);
        aggregationButtonGroup.add(maxScoreItem);
        aggregationButtonGroup.add(scoringItem);
        
        JMenu aggregateMenu = new JMenu("Aggregate Type");
        aggregateMenu.add(noAggregateItem);
        aggregateMenu.add(maxScoreItem);
        aggregateMenu.add(scoringItem);
        viewMenu.add(aggregateMenu);

        viewMenu.addSeparator();
        
        // display rank mode menu
        taxMapDisplayRankModeMenu = new TaxMapDisplayRankModeMenu(taxMapModel);
        viewMenu.add(taxMapDisplayRankModeMenu);
        
        viewMenu.addSeparator();
        
        // Show All Node
        viewMenu.add(new TaxMapShowAllNodeItem(this, taxMapModel));
        
        // Show Mapping Node
        viewMenu.add(new TaxMapShowMappingNodeItem(this, taxMapModel));

        viewMenu.addSeparator();
        
        // Display Mode
        actionModeItem = new TaxMapDisplayModeItem(
            this, taxMapModel, "Action Mode", 1);
        viewModeItem = new TaxMapDisplayModeItem(
            this, taxMapModel, "View Mode", 2);
        
        // Action and view mode form their own group, which updateDisplayModeItem and menuSelected
        // keep in step with the model.
        ButtonGroup modeButtonGroup = new ButtonGroup();
        modeButtonGroup.add(actionModeItem);
        modeButtonGroup.add(viewModeItem);
        
        viewMenu.add(actionModeItem);
        viewMenu.add(viewModeItem);
        
        viewMenu.addSeparator();

        // Synchronize gene from select node
        syncPPMSelectItem = new SyncPPMSelectItem(this, taxMapModel);
        
        // Synchronize gene From filter node
        syncPPMFilterItem = new SyncPPMFilterItem(this, taxMapModel);
        
        viewMenu.add(syncPPMSelectItem);
        viewMenu.add(syncPPMFilterItem);
        
        // Property
        JMenu propertyMenu = new JMenu("Property");
        menuBar.add(propertyMenu);
        
        // property view menu
        propertyMenu.add(new TaxMapAddPropertyItem(this, mediator, this,
        	"Register the mapping gene's property...", null, taxMapModel));
        
        // score-calculation menu
        propertyMenu.add(new TaxMapScoreCalcItem(this, mediator, taxMapModel));
        
        // Tool
        JMenu toolMenu = new JMenu("Tool");
        menuBar.add(toolMenu);

        // score-filter menu
        toolMenu.add(new TaxMapFilterScoreItem(this, this, taxMapModel));
        
        // Add Option Menu
        JMenu optionMenu = new JMenu("Option");
        menuBar.add(optionMenu);
        optionMenu.add(new TaxMapOptionItem(this, this, taxMapModel));

        return menuBar;
    }
    
    // create gene set from the table's mapping information
    private void createGeneSet() {
        // Uses whatever list the table currently shows, either the full mapping or the selected
        // node's genes. A project must be selected, because its name is read without a null check.
        List geneInfo = TaxMapUtil.createGeneInfoList(taxMapInfoTable.getTaxMapInfoList());
    	Project project = ProjectAccesser.getSelectedProject();
    	mediator.registerSetByGeneInfo(this, 14, project.getProjectName(), geneInfo);
    }
    
    // export the table's mapping information
    private void export() {
        try {
        	// The chooser opens in the saved user export directory. After a successful write, that
        	// directory is replaced by the folder of the written file.
        	OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        	String userExportDir = optionValues.getUserExportDir();
        	chooser.setCurrentDirectory(new File(userExportDir));
            // Cancelling or closing the dialog returns without writing anything.
            int ret = chooser.showSaveDialog(this);
            if (ret != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File selectFile = chooser.getSelectedFile();
            
            SingleFileFilter fileFilter = (SingleFileFilter) chooser.getFileFilter();
            // The filter adjusts the chosen file's extension. The overwrite check and the export
            // both use this adjusted name, so the check matches the file actually written.
            String fileName = fileFilter.modifiedExtension(selectFile);

            if (new File(fileName).isFile()) {
                if (!MessageManager.showConfirmOverwriteMessage(this,
                        new File(fileName).getName())) {
                    return;
                }
            }
            
            TaxMapFacade.exportTaxMapInfoList(fileName,
            								  taxMapInfoTable.getTaxMapInfoList());
        	optionValues.setUserExportDir(new File(fileName).getParent());
        } catch (IOException e) {
	        logger.warn("Fail to export the taxonomy mapping information.", e);
        }            
    }
    
    /**
     * Calls disposeView on each registered panel, which are the tree, population and graph panels.
     */
    private void closeView() {
        Iterator iter = taxMapViewHandlerSet.iterator();
        while (iter.hasNext()) {
        	TaxMapViewHandler taxMapViewHandler = (TaxMapViewHandler) iter.next();
        	taxMapViewHandler.disposeView();
        }
    }
    
    // exit
    public void exit() {
        // The steps run in order: views are disposed, the frame is removed from the mediator, the
        // model is saved, and the window is disposed. Both the Close button and the window's close
        // box end up here.
        closeView();
        mediator.removeTaxMapFrame(this); 
        TaxMapFacade.saveTaxMapModel(taxMapModel);
        dispose();
    }
    
    public void actionPerformed(ActionEvent e) {
        
        // An event whose source is a CommandImpl runs that command. Otherwise the three buttons
        // are matched by identity, and any other source is ignored.
        if (e.getSource() instanceof CommandImpl) {
            CommandImpl command = (CommandImpl) e.getSource();
            command.execute();
        } else if (e.getSource() == geneSetButton) {
            // create gene set
            createGeneSet();
        } else if (e.getSource() == exportButton) {
            // export
            export();
        } else if (e.getSource() == closeButton) {
            // close
            exit();
        }
    }
    
    /**
     * arg must be an ApplicationObserverEvent, or the cast throws. Events whose source is this
     * frame are skipped, so the frame does not react to its own notifications.
     */
    public void update(Observable o, Object arg) {
        ApplicationObserverEvent event = (ApplicationObserverEvent) arg;
        if (event.getSource() == this) {
            return;
        }
        
        if (event instanceof RankChangeEvent) {
            // update table information
            List selectNodeTaxMapInfoList = taxMapModel.getSelectNodeTaxMapInfoList();
            tableTitleLabel.setText(taxMapModel.getSelectNodeName());
            taxMapInfoTable.setTaxMapInfoList(selectNodeTaxMapInfoList);
        } else if (event instanceof TaxTreeChangeEvent) {
            // update taxonomy mapping view model
            try {
                // The selection is cleared because the old node belongs to the tree that the
                // refresh replaces. Rebuild failures are logged and not rethrown.
                taxMapModel.setSelectNode(null);
                updateValue();
            } catch (Exception ex) {
                logger.warn("Fail to update Taxonomy Tree Information.", ex);
            }
        }
    }

    /**
     * Re-syncs the display-mode radio items each time the View menu opens, so mode changes made
     * elsewhere are shown.
     */
    public void menuSelected(MenuEvent e) {
        if (e.getSource() == viewMenu) {
            updateDisplayModeItem();
        }
    }
    
    /**
     * Empty, but required by MenuListener along with menuCanceled.
     */
    public void menuDeselected(MenuEvent e) {}
    
    public void menuCanceled(MenuEvent e) {}

}
