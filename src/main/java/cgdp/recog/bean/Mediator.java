/*
 * Coordinates the main window around one loaded ClusterTbl. Components hand themselves to
 * register(Object), which stores each in a typed field or list by its runtime class; the other
 * methods read those fields behind null checks, so a pane that never registered is skipped. A
 * table arrives through openFile or openDomClustFile, which run a FileLoader under a
 * ProgressDialog, and then through updateForLoadDomClust, which binds it to the facades, views and
 * menu items; newAnalysis reverses that. Most edits follow one order: change the table or a
 * facade, save it, refresh the matching control tree branch, then call updateViews when rows
 * change or repaintPPM when only colours change. Long work runs as ProcessImpl objects under
 * ProgressDialog.executeProgress; methods that take a ProgressImpl, such as sortClusterList2,
 * multipleAlignment2 and drawFeatureMap2, do their work under a caller's progress and post view
 * updates back to the event thread where needed.
 */
package cgdp.recog.bean;

import cgdp.recog.access.FileAccessFacade;
import cgdp.recog.access.ImportMenu;
import cgdp.recog.access.ImportTool;
import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.align.CoreGenePropertyDialog;
import cgdp.recog.align.CoreGeneSetCreater;
import cgdp.recog.align.CoreGenePropertyCreater;
import cgdp.recog.align.CoreGeneSetAddDialog;
import cgdp.recog.align.GlobalAlignFrame;
import cgdp.recog.align.GlobalAlignOptionDialog;
import cgdp.recog.align.GlobalAlignPrintable;
import cgdp.recog.align.GlobalAlignViewModel;
import cgdp.recog.align.GlobalAlignmentCommand;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.calc.CoefDialog;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorDialog;
import cgdp.recog.color.geneinfo.GeneColorExecuter;
import cgdp.recog.color.geneinfo.GeneColorItem;
import cgdp.recog.color.geneinfo.GeneColorTool;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.coregenome.ConnectionUpdater;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.coregenome.CoreGenomeAlignment;
import cgdp.recog.coregenome.CoreGenomeAlignmentCondition;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeExecuteDialog;
import cgdp.recog.coregenome.CoreGenomeExporter;
import cgdp.recog.coregenome.CoreGenomeImporter;
import cgdp.recog.coregenome.FileCoreGenomeAlignment;
import cgdp.recog.coregenome.CoreGenomeFileFilter;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.coregenome.CoreGenomeItem;
import cgdp.recog.coregenome.CoreGenomePreviewDialog;
import cgdp.recog.coregenome.CoreGenomePrintable;
import cgdp.recog.coregenome.CoreGenomeTool;
import cgdp.recog.coregenome.CoreGenomeUpdateDialog;
import cgdp.recog.coregenome.CoreGenomeUploadExecuter;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.coregenome.FullCoreGenomeAlignment;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataClearExecuter;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustDialog;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustAnalysisListDownloadExecuter;
import cgdp.recog.domclust.DomClustExecuteProcess;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.project.ServerAnalysisRunnable;
import cgdp.recog.domclust.DomClustUploadExecuter;
import cgdp.recog.domclust.DomClustExecuteValidator;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.domclust.FileLoader;
import cgdp.recog.domclust.FileSaveItem;
import cgdp.recog.domclust.FileSaveTool;
import cgdp.recog.filefilter.FileExtension;
import cgdp.recog.filter.CountFilterDialog;
import cgdp.recog.filter.CountFilterItem;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.filter.FilterNameDialog;
import cgdp.recog.filter.FilterThresholdDialog;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.funccat.FuncCatTool;
import cgdp.recog.funccat.FunctionCategoryDialog;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.gmap.GenomeScrollPane;
import cgdp.recog.hcluster.HClustItem;
import cgdp.recog.hcluster.HClustTool;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.hcluster.tree.ClusterTreeScrollPane;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.HistogramCondition;
import cgdp.recog.histogram.HistogramTool;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.gene.GeneFrame;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoListCreater;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.ServerGeneListDialog;
import cgdp.recog.mapping.MapConf;
import cgdp.recog.mapping.MapEditDialog;
import cgdp.recog.menu.AggregateModeItem;
import cgdp.recog.menu.AggregateModeTool;
import cgdp.recog.menu.AllClusterSelectItem;
import cgdp.recog.menu.ClusterModeItem;
import cgdp.recog.menu.ClusterModeTool;
import cgdp.recog.menu.ColorDialog2;
import cgdp.recog.menu.FunctionItem;
import cgdp.recog.menu.HZoomSlider;
import cgdp.recog.menu.TaxonomyItem;
import cgdp.recog.menu.VZoomSlider;
import cgdp.recog.mgmap.AlignmentFrame;
import cgdp.recog.mgmap.DrawFeatureMap;
import cgdp.recog.mgmap.RGMCondition;
import cgdp.recog.multiplealign.MultipleAlignment;
import cgdp.recog.multiplealign.MultipleAlignmentExecuter;
import cgdp.recog.multiplealign.MultipleAlignmentFrame;
import cgdp.recog.multiplealign.TreeCreater;
import cgdp.recog.neighbor.NeighborClustDialog;
import cgdp.recog.neighbor.NeighborClustGeneSortExecuter;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.neighbor.NeighborClustTool;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.option.OptionDialog;
import cgdp.recog.error.ErrorInfoUploader;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.OrganismSet;
import cgdp.recog.organism.OrganismSetDialog;
import cgdp.recog.organism.OrganismSplitDialog;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternEditDialog;
import cgdp.recog.ppm.OrganismColumnDialog;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelMenu;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.DeleteDialog;
import cgdp.recog.project.OpenDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectEditDialog;
import cgdp.recog.project.ProjectListDialog;
import cgdp.recog.project.ProjectListDownloader;
import cgdp.recog.property.PropertyDialog;
import cgdp.recog.property.PropertyItem;
import cgdp.recog.search.ClusterSearchResultDialog;
import cgdp.recog.search.GeneSearchCondition;
import cgdp.recog.search.GeneSearchExecuter;
import cgdp.recog.search.GeneSearchPanel;
import cgdp.recog.search.KeywordSearch;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.Server;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.server.ServerListDialog;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.server.UploadType;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractSetUploader;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetFilterColorDialog;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.cluster.ServerClusterSetDialog;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.sort.ClusterListSorter;
import cgdp.recog.sort.GeneInfoSortDialog;
import cgdp.recog.sort.PatternCoefClusteringExecuter;
import cgdp.recog.sort.PatternCoefDialog;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyVirtualFile;
import cgdp.recog.system.property.ApplicationPropertyDialog;
import cgdp.recog.system.property.ApplicationPropertySaveItem;
import cgdp.recog.system.property.ApplicationPropertySaveProcess;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.taxonomy.TaxSearchCondition;
import cgdp.recog.taxonomy.TaxTreeSearchExecuter;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.taxonomy.map.TaxMapExecuteDialog;
import cgdp.recog.taxonomy.map.TaxMapExecuteItem;
import cgdp.recog.taxonomy.map.TaxMapExecuteTool;
import cgdp.recog.taxonomy.map.TaxMapFrame;
import cgdp.recog.taxonomy.map.TaxMapModel;
import cgdp.recog.taxonomy.map.TaxMapPropertyDialog;
import cgdp.recog.taxonomy.map.TaxMapScoreCalcDialog;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.update.DataUpdateDialog;
import cgdp.recog.update.UpdateCheckExecuter;
import cgdp.recog.update.UpdateCheckTask;
import cgdp.recog.url.GeneUrlListDialog;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.Launcher;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.NameEditDialog;
import cgdp.recog.util.StringTool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import javax.swing.BoundedRangeModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The controller of the main program (implementation of MediatorImpl). Every view, menu item and
 * tool registers itself through register(Object) and is kept in a typed field; the methods open
 * the dialogs and frames, run long work under a ProgressDialog and bring the views up to date
 * after each change.
 */
public class Mediator implements MediatorImpl {

	/**
	 * Static, so the nested static SetUploadProcess can log through it too; showError and most
	 * failure paths write here before, or instead of, showing a message box.
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);

	/** update.DataUpdateType.TAXONOMY_ONLY (package-private there). */
	private static final int UPDATE_TYPE_TAXONOMY_ONLY = 1;

	/** Interval of the version check, in milliseconds. */
	private static final long VERSION_CHECK_INTERVAL = 24L * 60L * 60L * 1000L;

	// ---- the main window and its panes
	private MainWindow mainWindow;
	/**
	 * Takes keyboard focus in grabFocusOnClusterArea; its setSpace flag is recomputed from both
	 * PPM scroll bars each time either bar is set.
	 */
	private ClusterArea clusterArea;
	/**
	 * Several PPM methods (getClusterMapDrawInfo, setClusterRow, the page scrolls, the HomClust
	 * label toggles) use it without a null check, so they need the map registered before they are
	 * called.
	 */
	private ClusterMap clusterMap;
	private ClusterScrollPane clusterScrollPane;
	/**
	 * Drives row scrolling: scrollRows moves this bar's model, and setClusterVScrollBarValue falls
	 * back to setClusterRow only while the bar is hidden.
	 */
	private ClusterVScrollBar clusterVScrollBar;
	private ClusterHScrollBar clusterHScrollBar;
	private HeaderMap headerMap;
	private HeaderScrollPane headerScrollPane;
	/**
	 * Rebuilt with the selected clusters in updateForSelection; it is cleared when the aggregate
	 * mode changes, when a table change runs, and when a new table is bound.
	 */
	private ClusterList clusterList;
	private GeneInfoList geneInfoList;
	private CategoryMap categoryMap;
	/**
	 * register stores a RowScrollBar here only when getKind() reports CATEGORY; a bar of any other
	 * kind goes to clusterTreeScrollBar.
	 */
	private MainWindow.RowScrollBar categoryScrollBar;
	private ClusterTreeMap clusterTreeMap;
	private ClusterTreeScrollPane clusterTreeScrollPane;
	private MainWindow.RowScrollBar clusterTreeScrollBar;
	private ControlTree controlTree;
	/**
	 * Holds the set and set combination branches; the updateXxxSetTree methods do nothing until it
	 * registers.
	 */
	private SetTree setTree;
	private SpGroupTree spGroupTree;
	private TaxonomyTree taxonomyTree;
	/**
	 * The organism tree of the loaded table: updateForLoadDomClust reads it for the new table id
	 * and newAnalysis resets it, whereas taxonomyTree reads its taxonomy data without a table id.
	 */
	private TaxonomyTreeEx taxonomyTreeEx;
	private RankSelectPanel rankSelectPanel;
	private StatusBar statusBar;
	/**
	 * setMinClusterW writes to the slider only when the value differs and returns early when the
	 * width is unchanged, so a value that comes back from the slider finds nothing left to do.
	 */
	private HZoomSlider hZoomSlider;
	private VZoomSlider vZoomSlider;

	// ---- menu items and tools
	private List importMenus = new ArrayList();
	/**
	 * Each PPMLabelMenu also goes into tableItems, so it is bound to every new table and is
	 * switched on and off with it.
	 */
	private List ppmLabelMenus = new ArrayList();
	/**
	 * Holds both AggregateModeItem and AggregateModeTool objects; changeModeOfItems casts anything
	 * that is not an item to the tool type, so register must be the only code that adds to this
	 * list.
	 */
	private List modeItems = new ArrayList();
	private List clusterModeItems = new ArrayList();
	/**
	 * The components that work only with a loaded table; setTableItemsEnabled casts each entry to
	 * JComponent.
	 */
	private List tableItems = new ArrayList();
	/**
	 * Kept apart from tableItems because these need a second test: they are enabled only while
	 * isExecuteUpgma() also holds.
	 */
	private List hclustItems = new ArrayList();
	private TaxonomyItem taxonomyItem;
	private FunctionItem functionItem;

	// ---- sub windows
	private ColorDialog2 colorDialog2;
	private GeneFrame geneFrame;
	private GenomeMapFrame genomeMapFrame;
	private GenomeScrollPane genomeScrollPane;
	private AlignmentFrame alignmentFrame;
	private MultipleAlignmentFrame multipleAlignmentFrame;
	/**
	 * Lives on between multipleAlignment2, multipleAlignment3, clustalTree and clustalTree2;
	 * clustalTree returns early while it is still null.
	 */
	private MultipleAlignmentExecuter multipleAlignmentExecuter;
	/** sequences the last multiple alignment got from the server; -1 when it failed */
	private int multipleAlignmentCount = -1;
	/**
	 * Lets updateCoreGenomeMap and the ortholog selection methods reach the open view;
	 * closeCoreGenomeFrame closes the global alignment frame along with it.
	 */
	private CoreGenomeFrame coreGenomeFrame;
	private GlobalAlignFrame globalAlignFrame;
	/**
	 * Set and cleared together with globalAlignFrame, in showGlobalAlignFrame and
	 * closeGlobalAlignFrame.
	 */
	private GlobalAlignViewModel globalAlignViewModel;
	/**
	 * showTaxMapDialog adds each frame it shows and removeTaxMapFrame takes it out again.
	 */
	private List taxMapFrames = new ArrayList();

	// ---- state
	private ClusterTbl clusterTbl;
	/**
	 * Null until getPageFormat fetches the printer job's default page; pageSetup then replaces it
	 * with what the page dialog returns.
	 */
	private PageFormat pageFormat;
	/**
	 * At most one timer runs: checkVersionUp cancels the old one before it schedules a new one,
	 * and exit cancels it.
	 */
	private Timer versionCheckTimer;
	/**
	 * Each setSelectedOrganism call replaces it with a fresh copy, so later changes to the
	 * caller's set do not reach the PPM.
	 */
	private Set selectedOrganismSet = new HashSet();
	/** The last condition of the keyword search dialog, offered again the next time. */
	private GeneSearchCondition keywordSearchCondition;

	/**
	 * The page format stays null here and is fetched lazily by getPageFormat.
	 */
	public Mediator() {
		this.pageFormat = null;
	}

	// =====================================================================
	// helpers
	// =====================================================================

	private Frame getFrame() {
		// Null until the MainWindow registers itself; every dialog owner and progress owner in
		// this class that is not taken from a caller's component comes from here.
		return mainWindow;
	}

	private boolean isLoaded() {
		// The one test for a loaded table; most public methods return at once when it fails.
		return clusterTbl != null;
	}

	/**
	 * The throwable may be null, as openCoreGenomeFile passes none; the message is both logged and
	 * shown in an error box over the main frame.
	 */
	private void showError(String message, Throwable e) {
		logger.warn(message, e);
		MessageManager.showErrorMessage(getFrame(), message);
	}

	/**
	 * Sends the error report (stack trace, properties of the current table, client and server log)
	 * to the server's error upload (error.ErrorInfoUploader) on a thread of its own. MainWindow
	 * calls it for every exception that nothing caught.
	 */
	public void uploadErrorInfo(Throwable e) {
		// Logged locally before the upload is tried, so the trace is kept even when the upload
		// fails.
		logger.warn("Uncaught exception: the error report is sent to the server.", e);
		// The uploader takes an Exception, so an Error or other Throwable that is not an Exception
		// is wrapped as the cause of a new Exception.
		final ErrorInfoUploader uploader = new ErrorInfoUploader(clusterTbl,
				e instanceof Exception ? (Exception) e : new Exception(e));
		// The upload runs on a thread of its own so the handler returns at once; a failure inside
		// it is only logged and never shown.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					uploader.execute();
				} catch (Exception ex) {
					logger.warn("Fail to upload the error report.", ex);
				}
			}
		}, "error-upload");
		// A daemon thread does not keep the JVM alive, so an upload still in progress cannot hold
		// up exit.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The Frame or Dialog that holds the component (the main window when it lies in none), as
	 * ProgressDialog and the dialogs need one for their owner.
	 */
	private Component getWindowOwner(Component c) {
		// A Frame or Dialog owns itself.
		if (c instanceof Frame || c instanceof Dialog) {
			return c;
		}
		if (c != null) {
			// Any other component is traced to its window; a window that is neither Frame nor
			// Dialog, or a null component, falls back to the main frame.
			Window window = SwingUtilities.getWindowAncestor(c);
			if (window instanceof Frame || window instanceof Dialog) {
				return window;
			}
		}
		return getFrame();
	}

	private ProgressDialog runProgress(String message, boolean cancel, ProcessImpl process) {
		// One step with the given message, owned by the main frame and given this mediator; no
		// caller in this class uses the returned dialog.
		return ProgressDialog.executeProgress(getFrame(), this, 1, message, cancel, process);
	}

	private OptionValues getOptionValues() {
		// All option reads and writes go through the OptionTbl singleton; a change stays in memory
		// until saveOption writes it.
		return OptionTbl.getInstance().getOptionValues();
	}

	private void saveOption() {
		try {
			// A write failure is logged and swallowed, so exit and applyFunctionCategoryColor
			// continue regardless.
			OptionTbl.getInstance().writeOption();
		} catch (Exception e) {
			logger.warn("Fail to save option.", e);
		}
	}

	private void setWaitCursor(boolean wait) {
		if (mainWindow != null) {
			// Does nothing before the main window registers.
			mainWindow.setCursor(new Cursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Redraws every view that shows rows of the current table (after filter, sort, mode change).
	 */
	private void updateViews() {
		// The header is sized first because resizeHeaderMap passes its height on to
		// setPPMHeaderHeight, which sets the top margin the category map uses.
		resizeHeaderMap();
		if (clusterMap != null) {
			// The renderer is changed before the resize and rebuild, which then draw with it;
			// createClusterMap(0) runs only with a table loaded.
			clusterMap.changePPMRenderer();
			resizeClusterMap();
			if (isLoaded()) {
				clusterMap.createClusterMap(0);
			}
		}
		if (categoryMap != null) {
			resizeCategoryMap();
		}
		resizeClusterTreeMap();
		// With no table, clearInfo empties the status bar instead of showing counts.
		if (statusBar != null) {
			if (isLoaded()) {
				statusBar.showPatternCount();
				statusBar.showTaxonomyCount();
			} else {
				statusBar.clearInfo();
			}
		}
	}

	/**
	 * Refreshes the views that depend on the selected clusters.
	 */
	private void updateForSelection() {
		// With no table there is no selection to mirror.
		if (!isLoaded()) {
			return;
		}
		if (clusterMap != null) {
			clusterMap.updateSelection();
		}
		// A category map of width 0 is not shown on screen, so it is skipped.
		if (categoryMap != null && categoryMap.getWidth() > 0) {
			categoryMap.updateSelection();
		}
		if (clusterTreeMap != null) {
			clusterTreeMap.repaint();
		}
		if (headerMap != null) {
			headerMap.repaint();
		}
		// Read once and passed to both the cluster list and the gene info list, so both show the
		// same selection.
		List selected = clusterTbl.getSelectedClusterList();
		if (clusterList != null) {
			clusterList.createClusterList(null, selected);
		}
		updateGeneInfoList(clusterTbl.getSelectedOrganismCode(), selected);
	}

	/**
	 * Shows in the gene info list the first gene of the first cluster, of the given organism
	 * when the cluster holds one, else of the first shown organism it holds.
	 */
	private void updateGeneInfoList(String organismCode, Collection clusters) {
		if (geneInfoList == null) {
			return;
		}
		if (CollectionUtil.isNull(clusters)) {
			geneInfoList.clearGeneInfoList();
			return;
		}
		// Only the first cluster of the collection, in its iteration order, is shown.
		Cluster cluster = (Cluster) clusters.iterator().next();
		String code = organismCode;
		// Example: organismCode "A", a cluster holding only "B" and "C", and shown organisms in
		// the order C, B, A: the loop picks "C", the first shown organism the cluster holds.
		if (StringTool.isNull(code) || !cluster.isExistOrganism(code)) {
			code = null;
			for (Iterator it = clusterTbl.getViewOrganismCodeList().iterator(); it.hasNext();) {
				String c = (String) it.next();
				if (cluster.isExistOrganism(c)) {
					code = c;
					break;
				}
			}
		}
		// None of the shown organisms is in the cluster, so there is no gene to show.
		if (code == null) {
			geneInfoList.clearGeneInfoList();
			return;
		}
		// The first entry of getLocusTagWithoutDomainList is shown; a null or empty list clears
		// the pane.
		List locusTags = cluster.getLocusTagWithoutDomainList(code);
		if (CollectionUtil.isNull(locusTags)) {
			geneInfoList.clearGeneInfoList();
			return;
		}
		createGeneInfoList(code, (String) locusTags.get(0));
	}

	private void setTableItemsEnabled(boolean enabled) {
		// Every table item is switched with the flag; the casts rely on register adding only
		// JComponent subclasses here.
		for (Iterator it = tableItems.iterator(); it.hasNext();) {
			((JComponent) it.next()).setEnabled(enabled);
		}
		// isExecuteUpgma equals isLoaded here, so with false these go off too, and with true they
		// follow the table.
		for (Iterator it = hclustItems.iterator(); it.hasNext();) {
			((JComponent) it.next()).setEnabled(enabled && isExecuteUpgma());
		}
	}

	private void changeModeOfItems() {
		// Each list holds one item type and one tool type; the else branch casts to the tool type,
		// which holds only as long as register is the only code that adds to these lists.
		for (Iterator it = modeItems.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof AggregateModeItem) {
				((AggregateModeItem) o).changeMode();
			} else {
				((AggregateModeTool) o).changeMode();
			}
		}
		for (Iterator it = clusterModeItems.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof ClusterModeItem) {
				((ClusterModeItem) o).changeMode();
			} else {
				((ClusterModeTool) o).changeMode();
			}
		}
	}

	/**
	 * Re-applies the filters to the table after a change of conditions or modes.
	 */
	private void refilter() {
		// Skips when no table is loaded; a failure in updateForFilter is shown, and the callers
		// still go on to refresh their views.
		if (!isLoaded()) {
			return;
		}
		try {
			clusterTbl.updateForFilter();
		} catch (Exception e) {
			showError("Fail to update the phylogenetic pattern map.", e);
		}
	}

	private void repaintTaxonomyTrees() {
		if (taxonomyTree != null) {
			taxonomyTree.repaint();
		}
		if (taxonomyTreeEx != null) {
			taxonomyTreeEx.repaint();
		}
	}

	// =====================================================================
	// registration, window, page setup, exit
	// =====================================================================

	public void register(Object o) {
		// Subclasses are tested before their superclasses.
		if (o instanceof MainWindow) {
			// The first matching branch wins, so each object lands in one field or list, except
			// that PPMLabelMenu and the mode items also join tableItems.
			mainWindow = (MainWindow) o;
		} else if (o instanceof ClusterArea) {
			clusterArea = (ClusterArea) o;
		} else if (o instanceof ClusterMap) {
			clusterMap = (ClusterMap) o;
		} else if (o instanceof ClusterScrollPane) {
			clusterScrollPane = (ClusterScrollPane) o;
		} else if (o instanceof ClusterVScrollBar) {
			clusterVScrollBar = (ClusterVScrollBar) o;
		} else if (o instanceof ClusterHScrollBar) {
			clusterHScrollBar = (ClusterHScrollBar) o;
		} else if (o instanceof HeaderMap) {
			headerMap = (HeaderMap) o;
		} else if (o instanceof HeaderScrollPane) {
			headerScrollPane = (HeaderScrollPane) o;
		} else if (o instanceof ClusterList) {
			clusterList = (ClusterList) o;
		} else if (o instanceof GeneInfoList) {
			geneInfoList = (GeneInfoList) o;
		} else if (o instanceof CategoryMap) {
			categoryMap = (CategoryMap) o;
		} else if (o instanceof MainWindow.RowScrollBar) {
			// A RowScrollBar is told apart by getKind(): CATEGORY goes to categoryScrollBar and
			// any other value to clusterTreeScrollBar.
			MainWindow.RowScrollBar bar = (MainWindow.RowScrollBar) o;
			if (bar.getKind() == MainWindow.RowScrollBar.CATEGORY) {
				categoryScrollBar = bar;
			} else {
				clusterTreeScrollBar = bar;
			}
		} else if (o instanceof ClusterTreeMap) {
			clusterTreeMap = (ClusterTreeMap) o;
		} else if (o instanceof ClusterTreeScrollPane) {
			clusterTreeScrollPane = (ClusterTreeScrollPane) o;
		} else if (o instanceof ControlTree) {
			controlTree = (ControlTree) o;
		} else if (o instanceof SetTree) {
			setTree = (SetTree) o;
		} else if (o instanceof SpGroupTree) {
			spGroupTree = (SpGroupTree) o;
		} else if (o instanceof TaxonomyTreeEx) {
			taxonomyTreeEx = (TaxonomyTreeEx) o;
		} else if (o instanceof TaxonomyTree) {
			taxonomyTree = (TaxonomyTree) o;
		} else if (o instanceof RankSelectPanel) {
			rankSelectPanel = (RankSelectPanel) o;
		} else if (o instanceof StatusBar) {
			statusBar = (StatusBar) o;
		} else if (o instanceof HZoomSlider) {
			hZoomSlider = (HZoomSlider) o;
		} else if (o instanceof VZoomSlider) {
			vZoomSlider = (VZoomSlider) o;
		} else if (o instanceof ImportMenu || o instanceof ImportTool) {
			// ImportMenu and ImportTool share one list; setClusterTblToViews tells them apart with
			// instanceof.
			importMenus.add(o);
		} else if (o instanceof PPMLabelMenu) {
			ppmLabelMenus.add(o);
			tableItems.add(o);
		} else if (o instanceof AggregateModeItem || o instanceof AggregateModeTool) {
			modeItems.add(o);
			tableItems.add(o);
		} else if (o instanceof ClusterModeItem || o instanceof ClusterModeTool) {
			clusterModeItems.add(o);
			tableItems.add(o);
		} else if (o instanceof HClustItem || o instanceof HClustTool) {
			// Kept out of tableItems, because setTableItemsEnabled enables these only when
			// isExecuteUpgma also holds.
			hclustItems.add(o);
		} else if (o instanceof FileSaveItem || o instanceof FileSaveTool
				|| o instanceof ApplicationPropertySaveItem || o instanceof PropertyItem
				|| o instanceof CountFilterItem || o instanceof GeneColorItem
				|| o instanceof GeneColorTool || o instanceof NeighborClustItem
				|| o instanceof NeighborClustTool || o instanceof TaxMapExecuteItem
				|| o instanceof TaxMapExecuteTool || o instanceof CoreGenomeItem
				|| o instanceof CoreGenomeTool || o instanceof HistogramTool
				|| o instanceof AllClusterSelectItem || o instanceof cgdp.recog.access.ExportMenu
				|| o instanceof cgdp.recog.access.ExportTool) {
			// These only need to be switched on and off with the table, so they get no field of
			// their own.
			tableItems.add(o);
		} else if (o instanceof FuncCatTool) {
			// Works with or without a table; nothing to switch.
		} else if (o instanceof TaxonomyItem) {
			taxonomyItem = (TaxonomyItem) o;
		} else if (o instanceof FunctionItem) {
			functionItem = (FunctionItem) o;
		} else if (o instanceof ColorDialog2) {
			colorDialog2 = (ColorDialog2) o;
		} else if (o instanceof GeneFrame) {
			geneFrame = (GeneFrame) o;
		} else if (o instanceof GenomeMapFrame) {
			genomeMapFrame = (GenomeMapFrame) o;
		} else if (o instanceof GenomeScrollPane) {
			genomeScrollPane = (GenomeScrollPane) o;
		} else if (o instanceof AlignmentFrame) {
			alignmentFrame = (AlignmentFrame) o;
		} else if (o instanceof MultipleAlignmentFrame) {
			multipleAlignmentFrame = (MultipleAlignmentFrame) o;
		} else if (o instanceof CoreGenomeFrame) {
			coreGenomeFrame = (CoreGenomeFrame) o;
		} else {
			// Anything unknown is logged at info level and not stored, so later calls find the
			// matching field still null.
			logger.info("Can't register: " + o.getClass());
		}
	}

	public void pageSetup() {
		// pageDialog is given the current format and returns that same format when the user
		// cancels, so cancelling keeps the current setup.
		pageFormat = PrinterJob.getPrinterJob().pageDialog(getPageFormat());
	}

	public PageFormat getPageFormat() {
		if (pageFormat == null) {
			// Fetched once from the printer job and then reused by every print and preview path.
			pageFormat = PrinterJob.getPrinterJob().defaultPage();
		}
		return pageFormat;
	}

	public void exit() {
		// Options are written first; each open sub frame is then closed, the table's organism
		// columns are saved, and System.exit ends the JVM whatever other threads are still
		// running.
		saveOption();
		if (versionCheckTimer != null) {
			versionCheckTimer.cancel();
		}
		if (genomeMapFrame != null) {
			closeGenomeMapFrame();
		}
		if (alignmentFrame != null) {
			closeAlignmentFrame();
		}
		if (multipleAlignmentFrame != null) {
			closeMultipleAlignmentFrame();
		}
		if (geneFrame != null) {
			closeGeneFrame();
		}
		if (clusterTbl != null) {
			clusterTbl.saveOrganismColumn();
		}
		System.exit(0);
	}

	public void setApplicationTitle() {
		if (mainWindow == null) {
			return;
		}
		// Example: with project "P" and display name "N" the title becomes Const.TITLE + " - [P]
		// N"; either part is left out when it is missing.
		StringBuffer title = new StringBuffer(Const.TITLE);
		Project project = ProjectAccesser.getSelectedProject();
		if (project != null) {
			title.append(" - [").append(project.getProjectName()).append("]");
		}
		if (isLoaded() && !StringTool.isNull(clusterTbl.getDisplayDomClustName())) {
			title.append(" ").append(clusterTbl.getDisplayDomClustName());
		}
		mainWindow.setTitle(title.toString());
	}

	public int getTabIndex(String catName) {
		if (mainWindow == null) {
			return -1;
		}
		// Returns -1 while the main window is not registered.
		return mainWindow.getTabIndex(catName);
	}

	public void taxonomyView() {
		// Toggles the pane, records the new state in the options and ticks the menu item to match;
		// it needs the main window registered.
		boolean visible = !mainWindow.isTaxonomyPaneVisible();
		mainWindow.setTaxonomyPaneVisible(visible);
		getOptionValues().setTaxonomyView(visible);
		if (taxonomyItem != null) {
			taxonomyItem.setSelected(visible);
		}
	}

	public void functionView() {
		// The same toggle as taxonomyView, for the information pane and its menu item.
		boolean visible = !mainWindow.isInformationPaneVisible();
		mainWindow.setInformationPaneVisible(visible);
		getOptionValues().setFunctionView(visible);
		if (functionItem != null) {
			functionItem.setSelected(visible);
		}
	}

	public void setVisibleForSubTree() {
		if (mainWindow != null) {
			mainWindow.selectTreeTab(MainWindow.TREE_TAB_CLUSTER_TREE);
		}
	}

	public void updateMemory() {
		if (statusBar != null) {
			statusBar.updateMemory();
		}
	}

	public void showBackgroundProgressBar(boolean isShow) {
		if (statusBar != null) {
			statusBar.setVisibledProgressLabel(isShow);
		}
	}

	public void registerNewSystemInfo(final Runnable r) {
		if (statusBar != null) {
			// called from the version-check timer thread: the status bar is changed on the EDT
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					statusBar.addInfoRunTask(r);
				}
			});
		}
	}

	public void checkVersionUp() {
		if (versionCheckTimer != null) {
			// Only one check schedule exists: an earlier timer is cancelled before a new daemon
			// Timer replaces it.
			versionCheckTimer.cancel();
		}
		versionCheckTimer = new Timer(true);
		// A delay of 0 runs the first check at once, and the period repeats it every
		// VERSION_CHECK_INTERVAL, 24 × 60 × 60 × 1000 = 86,400,000 ms.
		versionCheckTimer.schedule(new UpdateCheckTask(new UpdateCheckExecuter(getFrame(), this)),
				0L, VERSION_CHECK_INTERVAL);
	}

	/**
	 * Opens the page in the web browser the option "browser" names, or else in the system web browser.
	 */
	public void viewUrl(String url) {
		// A null or empty URL does nothing.
		if (StringTool.isNull(url)) {
			return;
		}
		String browser = OptionTbl.getInstance().getOptionValues().getBrowser();
		// A browser named in the options takes precedence over the system browser.
		if (!StringTool.isNull(browser)) {
			// the browser is a host program: the launcher runs the command the option names, with the URL
			final Launcher launcher = new Launcher(new String[] {browser, url});
			// The launcher runs on a daemon thread, so the event thread does not wait for it and
			// it cannot hold up exit.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					launcher.execute();
				}
			}, "browser");
			thread.setDaemon(true);
			thread.start();
			return;
		}
		try {
			// The Desktop API is used only when both Desktop and its BROWSE action are supported;
			// otherwise the xdg-open command is run with the URL.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				Runtime.getRuntime().exec(new String[] {"xdg-open", url});
			}
		} catch (Exception e) {
			// A malformed URI and a failed launch both end in the same error message.
			showError("Fail to open the web page: " + url, e);
		}
	}

	// =====================================================================
	// opening, closing and saving a cluster table
	// =====================================================================

	public ClusterTbl getCurrentClusterTbl() {
		return clusterTbl;
	}

	public boolean isExistDomClustResult() {
		return isLoaded();
	}

	public boolean isExecuteUpgma() {
		return isLoaded();
	}

	public boolean isOpenedDomClust(Project project, File domClustFile) throws IOException {
		// A null file, no loaded table, or a table without a file path never counts as open.
		if (!isLoaded() || domClustFile == null || StringTool.isNull(clusterTbl.getFilepath())) {
			return false;
		}
		// Canonical files compare equal for different spellings of the same path, such as a
		// relative path or one through a symbolic link; getCanonicalFile can throw the declared
		// IOException.
		return new File(clusterTbl.getFilepath()).getCanonicalFile().equals(domClustFile.getCanonicalFile());
	}

	public void openFile() {
		// The dialog is a lazily created singleton; updateValue refreshes its contents each time
		// before it is shown.
		OpenDialog dialog = OpenDialog.getInstance();
		if (dialog == null) {
			OpenDialog.createOpenDialog(getFrame(), this);
			dialog = OpenDialog.getInstance();
		}
		dialog.updateValue();
		dialog.setLocationRelativeTo(getFrame());
		dialog.setVisible(true);
		// The result is read right after setVisible, so the dialog must be modal; cancelling or
		// choosing no file ends here.
		if (dialog.isCanceled()) {
			return;
		}
		File file = dialog.getSelectedFile();
		if (file == null) {
			return;
		}
		ApplicationPropertyConf conf = null;
		// A saved display setting comes as a virtual file: its conf is kept, and the real DomClust
		// file behind it is what gets loaded.
		if (file instanceof ApplicationPropertyVirtualFile) { // saved display settings of a result
			conf = ((ApplicationPropertyVirtualFile) file).getConf();
			file = ((ApplicationPropertyVirtualFile) file).getRealFile();
		}
		Project project = dialog.getSelectedProject();
		// Picking a file of another project makes that project the selected one before loading.
		if (project != null) {
			ProjectAccesser.updateSelectProject(project);
		}
		// Core genome extensions go to openCoreGenomeFile; any other file loads as a DomClust
		// result, "table" for the tab extensions and "dclst" for the rest.
		if (FileExtension.getCoreGenomeFileExtensionList().contains(getExtension(file))) {
			openCoreGenomeFile(file.getAbsolutePath());
			return;
		}
		openDomClustFile(file.getAbsolutePath(),
				FileExtension.getDomClustTabFileExtensionList().contains(getExtension(file)) ? "table" : "dclst", conf);
	}

	/**
	 * Shows a saved core genome alignment (.coaln). It is read against the DomClust result it was
	 * made from: when another one (or none) is loaded, that result is first opened from the
	 * project, and the alignment is shown once it is loaded.
	 */
	public void openCoreGenomeFile(final String filepath) {
		String domClustId;
		try {
			// Only the parameters are read, which is enough to learn which DomClust result the
			// alignment belongs to.
			CoreGenomeImporter importer = new CoreGenomeImporter(filepath);
			importer.setParameterOnly(true);
			importer.execute();
			domClustId = importer.getGenomeAlign().getDomClustId();
		} catch (IOException e) {
			showError("Fail to read core genome file.", e);
			return;
		}
		// When the loaded table has the same id, the alignment is read against it under a 100-step
		// progress with the alignment's own messages.
		if (isLoaded() && clusterTbl.getClusterId() != null && clusterTbl.getClusterId().equals(domClustId)) {
			FileCoreGenomeAlignment alignment = CoreGenomeAlignment.createFileCoreGenomeAlignment(this, getFrame(),
					clusterTbl, filepath, clusterTbl.getOrganismList());
			ProgressDialog.executeProgress(getFrame(), this, 100, alignment.getProgressMessages(), false, alignment);
			return;
		}
		// An empty id cannot be looked up, so it is treated as not found.
		final File domClustFile = StringTool.isNull(domClustId) ? null
				: DomClustFileUtil.findDomClustFile(domClustId, ProjectAccesser.getSelectedProject());
		if (domClustFile == null) {
			showError("The DomClust result of this core genome alignment is not in the project.", null);
			return;
		}
		// Copied into a final variable for the anonymous done() below.
		final String id = domClustId;
		final FileLoader loader = FileLoader.createDomClustImporter(getFrame(), this, domClustFile.getAbsolutePath(),
				FileExtension.getDomClustTabFileExtensionList().contains(getExtension(domClustFile)) ? "table" : "dclst");
		// The table is loaded under a progress dialog; the alignment waits for done().
		ProgressDialog.executeProgress(getFrame(), this, 1, "Reading Cluster File...", false, new ProcessImpl() {
			public void execute(ProgressImpl progress) {
				loader.execute(progress);
			}

			public void done() {
				loader.done();
				// Retried only when the load left a table with the wanted id; the retry then takes
				// the direct branch above, so the recursion goes at most one level deeper.
				if (isLoaded() && id.equals(clusterTbl.getClusterId())) {
					openCoreGenomeFile(filepath);
				}
			}
		});
	}

	private static String getExtension(File file) {
		String name = file.getName();
		// Example: "run.v2.coaln" gives ".coaln", since the last dot wins and is included; a name
		// without a dot gives "".
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(index);
	}

	/**
	 * Loads a DomClust file ("dclst" list or "table" tab format) under a progress dialog; the
	 * loader hands the table to updateForLoadDomClust.
	 */
	public void openDomClustFile(String filepath, String fileType) {
		openDomClustFile(filepath, fileType, null);
	}

	private void openDomClustFile(String filepath, String fileType, ApplicationPropertyConf conf) {
		// The wait cursor is reset in finally, also when the loader cannot even be created.
		setWaitCursor(true);
		try {
			FileLoader loader = FileLoader.createDomClustImporter(getFrame(), this, filepath, fileType);
			// A null conf loads the table without saved display settings.
			loader.setApplicationPropertyConf(conf);
			ProgressDialog.executeProgress(getFrame(), this, 1, "Reading Cluster File...", false, loader);
		} catch (Exception e) {
			showError("Fail to read cluster file.", e);
		} finally {
			setWaitCursor(false);
		}
	}

	public void deleteFile() {
		// A lazily created singleton, refreshed each time like the open dialog.
		DeleteDialog dialog = DeleteDialog.getInstance();
		if (dialog == null) {
			DeleteDialog.createDeleteDialog(getFrame(), this);
			dialog = DeleteDialog.getInstance();
		}
		dialog.updateValue(); // the projects and files of now, as the open dialog does
		dialog.setLocationRelativeTo(getFrame());
		dialog.setVisible(true);
	}

	public void updateForLoadDomClust(ClusterTbl tbl) {
		// A loader that produced no table changes nothing.
		if (tbl == null) {
			return;
		}
		// The field points at the new table before the old one is freed, and the old one is freed
		// only when it is a different object, so reloading the same instance keeps its data.
		ClusterTbl old = clusterTbl;
		clusterTbl = tbl;
		if (old != null && old != tbl) {
			old.free();
		}
		// The facades get the table before the pattern map and filters are rebuilt, and the views
		// are bound only after refilter, so they start from the filtered rows.
		ColorFacade.setClusterTbl(tbl);
		FilterFacade.setClusterTbl(tbl);
		tbl.updatePatternClusterMap(); // rows grouped as the cluster mode asks, filtered against this table
		refilter();
		setClusterTblToViews(tbl);
		setTableItemsEnabled(true);
		changeModeOfItems();
		// The organism tree is rebuilt for the new table id; a failure is only logged and the load
		// carries on.
		if (taxonomyTreeEx != null) {
			try {
				taxonomyTreeEx.readTaxonomyDat(tbl.getClusterId());
				taxonomyTreeEx.createTaxonomyTree();
			} catch (Exception e) {
				logger.warn("Fail to create the organism tree.", e);
			}
		}
		if (mainWindow != null) {
			mainWindow.selectTreeTab(MainWindow.TREE_TAB_ORGANISM);
		}
		// The redraw and the title come last, after every view and item knows the table.
		updateViews();
		setApplicationTitle();
	}

	private void setClusterTblToViews(ClusterTbl tbl) {
		// newAnalysis calls this with null, so every setter here has to take null.
		if (clusterMap != null) {
			clusterMap.setClusterTbl(tbl);
		}
		if (clusterList != null) {
			// With null, the list is emptied before it loses its table.
			if (tbl == null) {
				clusterList.clearClusterList();
			}
			clusterList.setClusterTbl(tbl);
		}
		if (geneInfoList != null) {
			geneInfoList.clearGeneInfoList();
		}
		if (categoryMap != null) {
			categoryMap.setClusterTbl(tbl);
		}
		if (clusterTreeMap != null) {
			clusterTreeMap.setClusterTbl(tbl);
		}
		if (controlTree != null) {
			controlTree.setClusterTbl(tbl);
		}
		if (setTree != null) {
			setTree.setClusterTbl(tbl);
		}
		if (taxonomyTree != null) {
			taxonomyTree.setClusterTbl(tbl);
		}
		if (taxonomyTreeEx != null) {
			taxonomyTreeEx.setClusterTbl(tbl);
		}
		// The two import types share a list and differ only in class.
		for (Iterator it = importMenus.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof ImportMenu) {
				((ImportMenu) o).setClusterTbl(tbl);
			} else {
				((ImportTool) o).setClusterTbl(tbl);
			}
		}
		for (Iterator it = ppmLabelMenus.iterator(); it.hasNext();) {
			((PPMLabelMenu) it.next()).setClusterTbl(tbl);
		}
	}

	public void newAnalysis() {
		// The organism column settings are saved before the table is freed, the same step exit
		// takes.
		if (clusterTbl != null) {
			clusterTbl.saveOrganismColumn();
			clusterTbl.free();
		}
		clusterTbl = null;
		setClusterTblToViews(null);
		setTableItemsEnabled(false);
		if (taxonomyTreeEx != null) {
			taxonomyTreeEx.initTaxonomyTree();
		}
		// Both PPM bars are reset behind the vertical bar's null test, so the two are expected to
		// register together.
		if (clusterVScrollBar != null) {
			setClusterVScrollBar(false, 0, 0, 0);
			setClusterHScrollBar(false, 0, 0, 0);
		}
		if (categoryScrollBar != null) {
			setCategoryScrollBar(false, 0, 0, 0);
		}
		updateViews();
		setApplicationTitle();
	}

	public void resetMainWindowNotClearView() {
		// Brings item enablement, the mode items and the two pane check items in line with the
		// current state without touching the views.
		setTableItemsEnabled(isLoaded());
		changeModeOfItems();
		if (taxonomyItem != null) {
			taxonomyItem.setSelected(mainWindow.isTaxonomyPaneVisible());
		}
		if (functionItem != null) {
			functionItem.setSelected(mainWindow.isInformationPaneVisible());
		}
	}

	public void importer(int importerType, String filePath) {
		try {
			FileAccessFacade.getInstance().executeImport(importerType, filePath, clusterTbl);
		} catch (Exception e) {
			showError("Fail to import.", e);
		}
	}

	public void saveFile() {
		// Only a table read from a file can be saved; the source file is copied, not rewritten
		// from the table.
		if (!isLoaded() || StringTool.isNull(clusterTbl.getFilepath())) {
			return;
		}
		File source = new File(clusterTbl.getFilepath());
		JFileChooser chooser = new JFileChooser(getOptionValues().getUserExportDir());
		chooser.setDialogTitle("DomClust file");
		// The chooser opens in the last export folder with the source file's name proposed.
		chooser.setSelectedFile(new File(source.getName()));
		if (chooser.showSaveDialog(getFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File target = chooser.getSelectedFile();
		// Only an existing regular file asks for confirmation before it is overwritten.
		if (target.isFile() && !MessageManager.showConfirmMessage(getFrame(), "Overwrite " + target.getName() + "?")) {
			return;
		}
		try {
			cgdp.recog.util.FileUtil.copy(source, target, true);
			// The folder is remembered only after a successful copy.
			getOptionValues().setUserExportDir(target.getParent());
		} catch (Exception e) {
			showError("Fail to save DomClust file.", e);
		}
	}

	public void save(boolean isSaveAs) {
		if (!isLoaded()) {
			return;
		}
		ApplicationPropertyConf conf = clusterTbl.getApplicationPropertyConf();
		// Save As, or a table with no saved settings yet, asks for a name and comment first; a
		// plain Save reuses the conf already attached to the table.
		if (isSaveAs || conf == null) {
			ApplicationPropertyDialog dialog = ApplicationPropertyDialog.getInstance();
			if (dialog == null) {
				ApplicationPropertyDialog.createInstance(getFrame());
				dialog = ApplicationPropertyDialog.getInstance();
			}
			dialog.updateValue(null, conf == null ? "" : conf.getComment());
			dialog.setVisible(true);
			if (dialog.isCanceled()) {
				return;
			}
			// A new local conf ties the name and comment to the table id and its view id.
			conf = ApplicationPropertyConf.createLocalConf(dialog.getName(), clusterTbl.getClusterId(),
					clusterTbl.getClusterViewId(), dialog.getComment());
		}
		runProgress("Save display settings...", false,
				new ApplicationPropertySaveProcess(getFrame(), clusterTbl, conf));
		SwingUtilities.invokeLater(new Runnable() { // after the process has set the new settings
			public void run() {
				setApplicationTitle();
			}
		});
	}

	// =====================================================================
	// PPM: selection, rows, scrolling, zoom, sizes
	// =====================================================================

	public void updateSelectedCluster(String locusTag, Collection newClusters, boolean checkShift) {
		if (!isLoaded() || newClusters == null) {
			return;
		}
		// With shift, the clusters are toggled in the selection; without it, they replace the
		// selection.
		if (checkShift) {
			clusterTbl.flipSelectedCluster(locusTag, newClusters);
		} else {
			clusterTbl.setSelectedCluster(locusTag, newClusters);
		}
		updateForSelection();
	}

	public void updateSelectedCluster(String locusTag1, String locusTag2, Collection newClusters,
			boolean checkShift) {
		// Two organism codes: the selection is made on the first, the second only names the
		// organism whose gene is shown.
		updateSelectedCluster(locusTag1, newClusters, checkShift);
		if (isLoaded() && !StringTool.isNull(locusTag2)) {
			updateGeneInfoList(locusTag2, clusterTbl.getSelectedClusterList());
		}
	}

	public void updateSelectedAllCluster() {
		if (!isLoaded()) {
			return;
		}
		// In the per-cluster mode every visible cluster is selected; in aggregate mode
		// (isIntensive) the clusters are collected from each visible pattern row map.
		List clusters = clusterTbl.getViewClusterList();
		if (getOptionValues().isIntensive()) { // the clusters of the pattern rows shown
			clusters = new ArrayList();
			for (Iterator it = clusterTbl.getViewOrderList().iterator(); it.hasNext();) {
				clusters.addAll(clusterTbl.getViewClusterList((Map) it.next()));
			}
		}
		clusterTbl.setSelectedCluster(null, clusters);
		updateForSelection();
	}

	public void updateSelectedClusterByLocusTag(Collection locusTags, boolean isUnSelect) {
		if (!isLoaded() || locusTags == null) {
			return;
		}
		List clusters = clusterTbl.getViewClusterList(locusTags);
		// Unselecting keeps the current selection minus the given genes' clusters; example:
		// selection {c1, c2, c3} and tags that match c2 leave {c1, c3}.
		if (isUnSelect) {
			List current = new ArrayList(clusterTbl.getSelectedClusterList());
			current.removeAll(clusters);
			clusterTbl.setSelectedCluster(null, current);
		} else {
			clusterTbl.setSelectedCluster(null, clusters);
		}
		updateForSelection();
	}

	public void selectClusterOnPPM(String clusterTag, String locusTag) {
		if (!isLoaded()) {
			return;
		}
		// Looked up among the visible clusters; nothing happens when it is not on the PPM.
		Cluster cluster = clusterTbl.getViewCluster(clusterTag, locusTag);
		if (cluster == null) {
			return;
		}
		selectClusterOnPPM(clusterTag, locusTag, cluster);
	}

	public void selectClusterOnPPM(String clusterTag, String locusTag, Cluster cluster) {
		if (!isLoaded() || cluster == null) {
			return;
		}
		List clusters = new ArrayList();
		clusters.add(cluster);
		clusterTbl.setSelectedCluster(clusterTag, clusters);
		updateForSelection();
		if (mainWindow != null) {
			mainWindow.toFront();
		}
	}

	public void setLimitNoList(List clusterNos) {
		if (!isLoaded() || CollectionUtil.isNull(clusterNos)) {
			return;
		}
		try {
			// The limit is stored per mode, and isLimitNoListForAggregate and
			// isLimitNoListForDisaggregate report each one apart.
			if (getOptionValues().isIntensive()) {
				clusterTbl.setLimitNoListForAggregate(clusterNos);
			} else {
				clusterTbl.setLimitNoListForDisaggregate(clusterNos);
			}
		} catch (Exception e) {
			showError("Fail to limit the display range.", e);
		}
		// The selection is cleared and the views redrawn even when limiting failed.
		clusterTbl.clearSelection();
		updateViews();
	}

	public boolean isLimitNoListForAggregate() {
		return isLoaded() && clusterTbl.isLimitNoListForAggregate();
	}

	public boolean isLimitNoListForDisaggregate() {
		return isLoaded() && clusterTbl.isLimitNoListForDisaggregate();
	}

	public void limitRelease() {
		if (!isLoaded()) {
			return;
		}
		try {
			if (getOptionValues().isIntensive()) {
				clusterTbl.limitReleaseForAggregate();
			} else {
				clusterTbl.limitReleaseForDisaggregate();
			}
		} catch (Exception e) {
			showError("Fail to release the display range.", e);
		}
		updateViews();
	}

	public int getViewCount() {
		if (!isLoaded()) {
			return 0;
		}
		// Aggregate mode counts pattern rows, the other mode counts clusters; example: 120
		// clusters in 45 patterns give 45 or 120.
		return getOptionValues().isIntensive() ? clusterTbl.getViewOrderList().size()
				: clusterTbl.getViewClusterList().size();
	}

	public int getTaxonomyCount() {
		// Ingroup plus outgroup organisms, as set from the taxonomy tree.
		return InnerTbl.getInstance().size() + OuterTbl.getInstance().size();
	}

	public void changeAggregateMode(boolean isChecked) {
		// The option changes first, since getViewCount and the limit methods here read the mode
		// from it.
		getOptionValues().setIntensive(isChecked);
		changeModeOfItems();
		if (isLoaded()) {
			if (clusterTbl.isExistHClustResult()) {
				refilter(); // the dendrogram's leaves follow the rows of the new mode
			}
			// The rows take a new shape with the mode, so the selection and both lists are cleared
			// instead of carried over.
			clusterTbl.clearSelection();
			if (clusterList != null) {
				clusterList.clearClusterList();
			}
			if (geneInfoList != null) {
				geneInfoList.clearGeneInfoList();
			}
		}
		updateViews();
	}

	public void setClusterMode(boolean isClusterMode) {
		getOptionValues().setClusterMode(isClusterMode);
		changeModeOfItems();
		if (isLoaded()) {
			List selected = clusterTbl.getSelectedClusterList(); // selected again in their new rows
			// Regrouping has to come before refilter, which filters the new grouping.
			clusterTbl.updatePatternClusterMap();
			refilter();
			clusterTbl.setSelectedCluster(clusterTbl.getSelectedOrganismCode(), selected);
		}
		updateViews();
	}

	public Object getClusterMapDrawInfo() {
		// Needs the cluster map registered.
		return clusterMap.getClusterMapDrawInfo();
	}

	public boolean isViewUpper() {
		return getOptionValues().isBorderLineView();
	}

	public void grabFocusOnClusterArea() {
		if (clusterArea != null) {
			clusterArea.requestFocusInWindow();
		}
	}

	public void setClusterVScrollBar(boolean isVisible, int min, int extent, int max) {
		// setSpace gets true only while both bars are visible.
		clusterVScrollBar.setVisible(isVisible);
		clusterVScrollBar.setValues(min, extent, max);
		clusterArea.setSpace(isVisible && clusterHScrollBar.isVisible());
	}

	public void setClusterVScrollBarValue(int value) {
		// A hidden bar cannot scroll, so the row is set directly instead.
		if (clusterVScrollBar.isVisible()) {
			clusterVScrollBar.setValue(value);
		} else {
			setClusterRow(value);
		}
	}

	public void setClusterHScrollBar(boolean isVisible, int min, int extent, int max) {
		clusterHScrollBar.setVisible(isVisible);
		clusterHScrollBar.setValues(min, extent, max);
		clusterArea.setSpace(isVisible && clusterVScrollBar.isVisible());
	}

	public boolean isClusterVScrollBarVisible() {
		return clusterVScrollBar != null && clusterVScrollBar.isVisible();
	}

	public boolean isClusterHScrollBarVisible() {
		return clusterHScrollBar != null && clusterHScrollBar.isVisible();
	}

	public Object getClusterVScrollBarModel() {
		return clusterVScrollBar.getModel();
	}

	public Object getClusterHScrollBarModel() {
		return clusterHScrollBar.getModel();
	}

	public void setClusterRow(int row) {
		if (!isLoaded()) {
			return;
		}
		// The PPM moves first; the category and tree maps then follow to the same row, and their
		// bars are set with setValueSilently so they only mirror it.
		clusterMap.setStartRow(row);
		if (categoryMap != null && categoryMap.getWidth() > 0) {
			categoryMap.setRow(row);
			if (categoryScrollBar != null) {
				categoryScrollBar.setValueSilently(row);
			}
		}
		if (clusterTreeMap != null) {
			clusterTreeMap.setRow(row);
			if (clusterTreeScrollBar != null) {
				clusterTreeScrollBar.setValueSilently(row);
			}
		}
	}

	public void setClusterColumn(int col) {
		if (!isLoaded()) {
			return;
		}
		clusterMap.setColumn(col);
		if (headerMap != null) {
			headerMap.repaint();
		}
	}

	/**
	 * Moves the PPM rows by the given number (through the vertical bar, which moves the panes
	 * that follow it).
	 */
	private void scrollRows(int rows) {
		if (!isLoaded() || !clusterVScrollBar.isVisible()) {
			return;
		}
		// Example: minimum 0, maximum 500, extent 40 and value 470: +40 gives 510, clipped to 500
		// - 40 = 460, the last full page; -600 is clipped to 0.
		BoundedRangeModel model = clusterVScrollBar.getModel();
		int value = model.getValue() + rows;
		value = Math.max(model.getMinimum(), Math.min(value, model.getMaximum() - model.getExtent()));
		clusterVScrollBar.setValue(value);
	}

	private void scrollColumns(int columns) {
		if (!isLoaded() || !clusterHScrollBar.isVisible()) {
			return;
		}
		BoundedRangeModel model = clusterHScrollBar.getModel();
		int value = model.getValue() + columns;
		value = Math.max(model.getMinimum(), Math.min(value, model.getMaximum() - model.getExtent()));
		clusterHScrollBar.setValue(value);
	}

	public void scrollClusterMap(int newX) {
		// The argument is a number of rows added to the current bar value.
		scrollRows(newX);
	}

	public void scrollHClusterMap(int size) {
		scrollColumns(size);
	}

	public void scrollClusterTreeMap(int row) {
		// The tree pane scrolls through the PPM bar, so the two stay on the same row.
		scrollRows(row);
	}

	public void pageUpClusterMap() {
		// A page is the number of rows the map shows now.
		scrollRows(-clusterMap.getRows());
	}

	public void pageDownClusterMap() {
		scrollRows(clusterMap.getRows());
	}

	public void halfPageUpClusterMap() {
		// Half a page, but at least one row: a single shown row gives 1 / 2 = 0, raised to 1.
		scrollRows(-Math.max(1, clusterMap.getRows() / 2));
	}

	public void halfPageDownClusterMap() {
		scrollRows(Math.max(1, clusterMap.getRows() / 2));
	}

	public void scrollUpClusterMap() {
		scrollRows(-1);
	}

	public void scrollDownClusterMap() {
		scrollRows(1);
	}

	public void scrollLeftClusterMap() {
		scrollColumns(-1);
	}

	public void scrollRightClusterMap() {
		scrollColumns(1);
	}

	public void moveToHomeClusterMap() {
		// Moving by the whole view count always reaches the first row, since scrollRows clamps the
		// result; the end works the same way.
		scrollRows(-getViewCount());
	}

	public void moveToEndClusterMap() {
		scrollRows(getViewCount());
	}

	private static int limitZoom(int value) {
		// Keeps sizes within 2 to 100: 5 - 10 = -5 becomes 2, and 95 + 10 = 105 becomes 100.
		return Math.max(2, Math.min(100, value));
	}

	public void verticalZoomClusterMap(int zoomValue) {
		// The step is subtracted from the current minimum row height, so a positive step makes
		// rows smaller; example: height 10 with step 3 gives 7.
		setMinClusterH(limitZoom(getOptionValues().getMinClusterH() - zoomValue));
	}

	public void setVerticalZoomClusterMap(int zoomValue) {
		setMinClusterH(limitZoom(zoomValue));
	}

	public void horizontalZoomClusterMap(int zoomValue) {
		setMinClusterW(limitZoom(getOptionValues().getMinClusterW() - zoomValue));
	}

	public void setMinClusterH(int height) {
		OptionValues ov = getOptionValues();
		// Returns at once when the height is unchanged, so a value coming back from the slider
		// stops here.
		if (ov.getMinClusterH() == height) {
			return;
		}
		ov.setMinClusterH(height);
		// The slider is set only when it shows another value.
		if (vZoomSlider != null && vZoomSlider.getValue() != height) {
			vZoomSlider.setValue(height);
		}
		// Row height concerns the PPM and the two panes whose rows line up with it.
		resizeClusterMap();
		resizeCategoryMap();
		resizeClusterTreeMap();
	}

	public void setMinClusterW(int width) {
		OptionValues ov = getOptionValues();
		if (ov.getMinClusterW() == width) {
			return;
		}
		ov.setMinClusterW(width);
		if (hZoomSlider != null && hZoomSlider.getValue() != width) {
			hZoomSlider.setValue(width);
		}
		// Column width concerns only the PPM and its header.
		resizeClusterMap();
		resizeHeaderMap();
	}

	public void resizeClusterMap() {
		if (clusterMap == null || clusterScrollPane == null) {
			return;
		}
		Dimension d = clusterScrollPane.getViewport().getExtentSize();
		// A viewport not yet laid out reports a zero size, and the resize is skipped until a later
		// call brings a real one.
		if (d.width <= 0 || d.height <= 0) {
			return;
		}
		// The map takes exactly the visible size, so the scroll pane has nothing to scroll itself;
		// rows and columns move through the separate bars.
		clusterMap.setPreferredSize(d);
		clusterMap.resizeClusterMap(d);
		if (headerMap != null) {
			headerMap.repaint();
		}
		if (statusBar != null && isLoaded()) {
			statusBar.showPatternCount();
		}
	}

	public void resizeHeaderMap() {
		if (headerMap == null || headerScrollPane == null) {
			return;
		}
		int width = headerScrollPane.getViewport().getExtentSize().width;
		// At least 1 wide, so a viewport not yet laid out still yields a usable width.
		headerMap.resizeHeaderMap(Math.max(width, 1));
		int height = headerMap.getPreferredSize().height;
		headerScrollPane.setPreferredSize(new Dimension(width, height));
		headerScrollPane.revalidate();
		// The header height becomes the category map's top margin; the tree map gets 0.
		setPPMHeaderHeight(height, 0);
	}

	public Dimension getHeaderMapSize() {
		if (headerMap == null) {
			// Without a header map, width 0 and the default height are reported.
			return new Dimension(0, HeaderMap.DEFAULT_HEIGHT);
		}
		return new Dimension(headerMap.getWidth(), headerMap.calcHeaderHeight());
	}

	public void setPPMHeaderHeight(int h1, int h2) {
		if (categoryMap != null) {
			categoryMap.setMarginTop(h1);
		}
		if (clusterTreeMap != null) {
			clusterTreeMap.setMarginTop(h2);
		}
	}

	/**
	 * Height of the PPM rows area, the height the panes beside it use for their rows.
	 */
	private int getPPMHeight() {
		// 0 while the scroll pane is not registered, which makes the resize methods below do
		// nothing.
		if (clusterScrollPane == null) {
			return 0;
		}
		return clusterScrollPane.getViewport().getExtentSize().height;
	}

	public void resizeCategoryMap() {
		if (categoryMap == null) {
			return;
		}
		int width = categoryMap.getWidth();
		int height = getPPMHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		if (headerMap != null) {
			// Uses the header's actual height, so the category rows start where the PPM rows
			// start.
			categoryMap.setMarginTop(headerMap.getHeight());
		}
		categoryMap.resizeCategoryMap(new Dimension(width, height));
	}

	public void scrollCategoryMap(int idx) {
		// The bar is set quietly and the map moved directly, instead of through the bar's
		// listener.
		setCategoryScrollBarValue(idx);
		setCategoryRow(idx);
	}

	public void setCategoryScrollBar(boolean isVisible, int min, int extent, int max) {
		if (categoryScrollBar == null) {
			return;
		}
		categoryScrollBar.setVisible(isVisible);
		categoryScrollBar.setValues(min, extent, max);
	}

	public void setCategoryScrollBarValue(int value) {
		if (categoryScrollBar != null) {
			categoryScrollBar.setValueSilently(value);
		}
	}

	public void setCategoryRow(int row) {
		// Both guards matter: without the map there is nothing to move, without a table no rows to
		// show.
		if (categoryMap != null && isLoaded()) {
			categoryMap.setRow(row);
		}
	}

	public boolean isCategoryScrollBarVisible() {
		return categoryScrollBar != null && categoryScrollBar.isVisible();
	}

	public Object getCategoryScrollBarModel() {
		return categoryScrollBar.getModel();
	}

	public CategoryMap getCategoryMap() {
		return categoryMap;
	}

	public ClusterTreeMap getClusterTreeMap() {
		return clusterTreeMap;
	}

	public void resizeClusterTreeMap() {
		if (clusterTreeMap == null || clusterTreeScrollPane == null) {
			return;
		}
		Dimension d = clusterTreeScrollPane.getViewport().getExtentSize();
		if (d.width <= 0 || d.height <= 0) {
			return;
		}
		// The width comes from the tree's own viewport and the height from the PPM viewport, so
		// the tree rows match the PPM rows.
		clusterTreeMap.resizeClusterTreeMap(new Dimension(d.width, getPPMHeight()));
	}

	public void setClusterTreeScrollBar(boolean isVisible, int min, int extent, int max) {
		if (clusterTreeScrollBar == null) {
			return;
		}
		clusterTreeScrollBar.setVisible(isVisible);
		clusterTreeScrollBar.setValues(min, extent, max);
	}

	public void setClusterTreeScrollBarValue(int value) {
		if (clusterTreeScrollBar != null) {
			clusterTreeScrollBar.setValueSilently(value);
		}
	}

	public void setClusterTreeRow(int row) {
		// The tree rows follow the PPM rows, so the PPM bar moves both.
		setClusterVScrollBarValue(row);
	}

	public boolean isClusterTreeScrollBarVisible() {
		return clusterTreeScrollBar != null && clusterTreeScrollBar.isVisible();
	}

	public Object getClusterTreeScrollBarModel() {
		return clusterTreeScrollBar.getModel();
	}

	public void setShowHomClustLabel(boolean isVisible) {
		clusterMap.setShowHomClustLabel(isVisible);
		updateViews();
	}

	public boolean isShowHomClustLabel() {
		return clusterMap.isShowHomClustLabel();
	}

	// =====================================================================
	// cluster list and gene info list
	// =====================================================================

	public void createGeneNameList(String methodName, Set identityLocusTags, boolean isCluster) {
		if (!isLoaded()) {
			return;
		}
		// methodName is used as an organism code; null or empty falls back to the selected
		// organism column.
		String organismCode = StringTool.isNull(methodName) ? clusterTbl.getSelectedOrganismCode() : methodName;
		List clusters = new ArrayList();
		// Only a cluster request with a set builds a list; otherwise the list stays empty and
		// updateGeneInfoList clears the gene pane.
		if (isCluster && identityLocusTags != null) {
			// Keep the order of the cluster list.
			for (Iterator it = clusterTbl.getSelectedClusterList().iterator(); it.hasNext();) {
				Object c = it.next();
				if (identityLocusTags.contains(c)) {
					clusters.add(c);
				}
			}
			// Elements not in the current selection follow in the set's own iteration order;
			// example: selection [c1, c2, c3] and set {c3, c9, c1} give c1, c3, then c9.
			for (Iterator it = identityLocusTags.iterator(); it.hasNext();) {
				Object c = it.next();
				if (!clusters.contains(c)) {
					clusters.add(c);
				}
			}
		}
		updateGeneInfoList(organismCode, clusters);
	}

	public void createGeneNameList(String methodName, String identityTag, Set identityLocusTags,
			boolean isGene) {
		// A gene is shown directly only with both an organism code and a tag; otherwise the
		// request falls back to the cluster form, with isGene inverted as its cluster flag.
		if (isGene && !StringTool.isNull(methodName) && !StringTool.isNull(identityTag)) {
			createGeneInfoList(methodName, identityTag);
		} else {
			createGeneNameList(methodName, identityLocusTags, !isGene);
		}
	}

	public List getSelectGeneInfoOnGeneNameList() {
		List result = new ArrayList();
		if (!isLoaded() || clusterList == null) {
			return result;
		}
		String organismCode = clusterTbl.getSelectedOrganismCode();
		for (Iterator it = clusterList.getSelectedClusterList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			// Without a selected organism column, the genes of every organism in each cluster are
			// taken; with one, only that organism's genes.
			Collection codes = StringTool.isNull(organismCode) ? cluster.getSpSet()
					: java.util.Collections.singleton(organismCode);
			for (Iterator codeIt = codes.iterator(); codeIt.hasNext();) {
				String code = (String) codeIt.next();
				List infos = cluster.getGeneInformationList(code);
				if (infos != null) {
					result.addAll(infos);
				}
			}
		}
		return result;
	}

	public List getSelectClusterOnClusterList() {
		// An empty list while the cluster list is not registered, so callers can iterate without a
		// null check.
		if (clusterList == null) {
			return new ArrayList();
		}
		return clusterList.getSelectedClusterList();
	}

	/**
	 * Shows one gene (organism code, locus tag) in the gene info list.
	 */
	public void createGeneInfoList(String methodName, String clusterTag) {
		if (geneInfoList == null) {
			return;
		}
		try {
			// The selectable titles depend on the organism, and every call builds the pane afresh
			// for one gene.
			List titles = GeneInfoFacade.createSelectableGeneInfoTitleList(methodName);
			GeneInfo geneInfo = GeneInfoFacade.getGeneInfo(methodName, clusterTag);
			// Puts the organism code into the info when the source did not provide one.
			if (geneInfo != null && geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE) == null) {
				geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, methodName);
			}
			// The table model clears the list it is given, so it gets its own copy.
			geneInfoList.createGeneInfoList(new ArrayList(titles), geneInfo);
		} catch (Exception e) {
			logger.warn("Fail to load gene information.", e);
			// A failed load empties the pane instead of leaving the previous gene's data in it.
			geneInfoList.clearGeneInfoList();
		}
	}

	// =====================================================================
	// taxonomy trees, organisms, groups
	// =====================================================================

	public void updateTaxonomyTreeAfterInitMainWindow() {
		// On a first start without local taxonomy data only the taxonomy is downloaded; the status
		// count and version check are then left out of this call.
		if (!DataManager.isExistTaxonomyDat()) {
			updateDatas(UPDATE_TYPE_TAXONOMY_ONLY);
			return;
		}
		if (statusBar != null) {
			statusBar.showTaxonomyCount();
		}
		// The periodic check runs only when the options allow it.
		if (getOptionValues().isShowVersionUp()) {
			checkVersionUp();
		}
	}

	public void updateTaxonomyTree() {
		try {
			if (taxonomyTree != null) {
				taxonomyTree.readTaxonomyDat();
				taxonomyTree.createTaxonomyTree();
			}
			// The organism tree depends on the table id, so it is rebuilt only with a table
			// loaded.
			if (taxonomyTreeEx != null && isLoaded()) {
				taxonomyTreeEx.readTaxonomyDat(clusterTbl.getClusterId());
				taxonomyTreeEx.createTaxonomyTree();
			}
		} catch (Exception e) {
			showError("Fail to read taxonomy data.", e);
		}
		// The rank panel and the status count are updated even after a read failure.
		updateRankSelectPanel();
		if (statusBar != null) {
			statusBar.showTaxonomyCount();
		}
	}

	public void readTaxonomyData(String groupname) {
		try {
			if (taxonomyTree != null) {
				// An empty group name reads without a group; a name reads that group's data.
				if (StringTool.isNull(groupname)) {
					taxonomyTree.readTaxonomyDat();
				} else {
					taxonomyTree.readTaxonomyDat(groupname);
				}
				taxonomyTree.createTaxonomyTree();
			}
		} catch (Exception e) {
			showError("Fail to read taxonomy data.", e);
		}
	}

	public void updateForTaxonomySetting(boolean restoreTax) {
		// true reloads the trees from their data; false only repaints them.
		if (restoreTax) {
			updateTaxonomyTree();
		} else {
			repaintTaxonomyTrees();
		}
	}

	public void updateRankSelectPanel() {
		if (rankSelectPanel != null) {
			rankSelectPanel.updateRankItem();
		}
	}

	public void expandTaxonomyTree() {
		if (taxonomyTree != null) {
			taxonomyTree.expandByOneStep();
		}
		if (taxonomyTreeEx != null) {
			taxonomyTreeEx.expandByOneStep();
		}
	}

	public void collapseTaxonomyTree() {
		if (taxonomyTree != null) {
			taxonomyTree.collapseByOneStep();
		}
		if (taxonomyTreeEx != null) {
			taxonomyTreeEx.collapseByOneStep();
		}
	}

	public String getOrganismName(String locusTag) {
		if (taxonomyTree == null) {
			return locusTag;
		}
		return taxonomyTree.getOrganismName(locusTag);
	}

	public void selectTaxonomyTreePathBoth(Collection paths) {
		if (paths == null) {
			return;
		}
		if (taxonomyTree != null) {
			taxonomyTree.setSelectNode(paths);
		}
		// The full tree selects the given nodes; the organism tree has no such paths, so the
		// leaves under each node are collected and selected by their abbreviations.
		Set codes = new HashSet();
		for (Iterator it = paths.iterator(); it.hasNext();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
			List leaves = new ArrayList();
			cgdp.recog.taxonomy.TaxFacade.getLeafNodeList(node, leaves);
			for (Iterator leafIt = leaves.iterator(); leafIt.hasNext();) {
				codes.add(((TaxonomyTreeNode) leafIt.next()).getAbbreviation());
			}
		}
		if (taxonomyTreeEx != null) {
			taxonomyTreeEx.setSelectGenomeNode(codes);
		}
	}

	public void selectOrganismOnTaxonomyTreeBoth(Collection organisms) {
		selectOrganismOnTaxonomyTree(organisms);
		selectOrganismOnTaxonomyTreeEx(organisms);
		// null as the source means setSelectedOrganism does not update taxonomyTreeEx a second
		// time.
		setSelectedOrganism(new HashSet(organisms), null);
	}

	public void selectOrganismOnTaxonomyTree(Collection organisms) {
		if (taxonomyTree != null) {
			taxonomyTree.setSelectGenomeNode(organisms);
		}
	}

	public void selectOrganismOnTaxonomyTreeEx(Collection organisms) {
		if (taxonomyTreeEx != null) {
			taxonomyTreeEx.setSelectGenomeNode(organisms);
		}
	}

	public void setSelectedOrganism(Set selectedIds, Object selectedObj) {
		// A null set is stored as empty; anything else is copied.
		selectedOrganismSet = selectedIds == null ? new HashSet() : new HashSet(selectedIds);
		if (isLoaded() && clusterMap != null) {
			clusterMap.setSelectedOrganism(selectedOrganismSet);
			if (headerMap != null) {
				headerMap.repaint();
			}
			// selectedObj names the component that started the change: the control tree is not
			// told of its own change, and is told of others only while the table syncs organism
			// selection.
			if (controlTree != null && selectedObj != controlTree && clusterTbl.isSyncOrganismSelect()) {
				controlTree.setSelectOrganismColumn(selectedOrganismSet);
			}
		}
		// The organism tree is updated only when another, named component started the change.
		if (selectedObj != taxonomyTreeEx && selectedObj != null && taxonomyTreeEx != null) {
			taxonomyTreeEx.setSelectGenomeNode(selectedOrganismSet);
		}
	}

	public void setGroup(Map newGrouping, int zeroId) {
		InnerTbl inner = InnerTbl.getInstance();
		OuterTbl outer = OuterTbl.getInstance();
		for (Iterator it = newGrouping.keySet().iterator(); it.hasNext();) {
			Object code = it.next();
			Object node = newGrouping.get(code);
			// zeroId 2 puts each organism into the ingroup and out of the outgroup, 1 does the
			// reverse, and any other value removes it from both; example: code "A" with zeroId 1
			// ends in OuterTbl only.
			if (zeroId == 2) {
				inner.put(code, node);
				outer.remove(code);
			} else if (zeroId == 1) {
				outer.put(code, node);
				inner.remove(code);
			} else {
				inner.remove(code);
				outer.remove(code);
			}
		}
		repaintTaxonomyTrees();
		if (statusBar != null) {
			statusBar.showTaxonomyCount();
		}
	}

	public void setAutoGroup(Map newGrouping, int em) {
		// Needs both the taxonomy tree and the rank panel.
		if (taxonomyTree == null || rankSelectPanel == null) {
			return;
		}
		// One node per given organism is looked up at the chosen rank; null results are skipped
		// and each node is keyed by its abbreviation, so organisms under the same node collapse
		// into one entry.
		List nodes = taxonomyTree.getTaxonomyTreeNodeListByMaxSpecweight(
				rankSelectPanel.getSelectedRank(), newGrouping.keySet());
		Map grouping = new HashMap();
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
			if (node != null) {
				grouping.put(node.getAbbreviation(), node);
			}
		}
		// em is passed on as setGroup's zeroId.
		setGroup(grouping, em);
	}

	public void searchTaxonomyTreePath(TaxSearchCondition condition) {
		// Needs a tree with a model; the search starts at its root under a cancellable progress.
		if (taxonomyTree == null || taxonomyTree.getModel() == null) {
			return;
		}
		TaxonomyTreeNode root = (TaxonomyTreeNode) taxonomyTree.getModel().getRoot();
		runProgress("Searching taxonomy tree...", true,
				new TaxTreeSearchExecuter(this, getFrame(), condition, root));
	}

	public void setOrganismColor(Set selectedIds) {
		setOrganismColor(selectedIds, true);
	}

	public void clearOrganismColor(Set selectedIds) {
		setOrganismColor(selectedIds, false);
	}

	private void setOrganismColor(Set selectedIds, boolean isSet) {
		cgdp.recog.data.ColorTbl colorTbl = cgdp.recog.data.ColorTbl.getInstance();
		String colorStr = null;
		// Setting asks for a colour and stops on cancel before anything changes; clearing needs no
		// colour.
		if (isSet) {
			java.awt.Color color = javax.swing.JColorChooser.showDialog(getFrame(),
					"Organism color", cgdp.recog.data.ColorTbl.DEFAULT_COLOR);
			if (color == null) {
				return;
			}
			// One colour string is stored for every selected organism.
			colorStr = cgdp.recog.util.ColorUtil.color2Str(color);
		}
		for (Iterator it = selectedIds.iterator(); it.hasNext();) {
			Object code = it.next();
			if (isSet) {
				colorTbl.put(code, colorStr);
			} else {
				colorTbl.remove(code);
			}
		}
		try {
			// The colour table is written after each change; a write failure is only logged and
			// the trees still repaint.
			colorTbl.writeColor();
		} catch (IOException e) {
			logger.warn("Fail to save color.dat", e);
		}
		repaintTaxonomyTrees();
		if (clusterMap != null) {
			clusterMap.repaint();
		}
	}

	// =====================================================================
	// control tree: filters, colours, organism columns, sort, patterns
	// =====================================================================

	public void updateForFilter(boolean isOmitChecked) {
		// Filters run first, then the selection is dropped because the rows it pointed at may be
		// gone, then the filter branch and the views are refreshed.
		refilter();
		if (isLoaded()) {
			clusterTbl.clearSelection();
		}
		if (controlTree != null) {
			controlTree.updateFilterTree();
		}
		updateViews();
	}

	public void setFilterCondition(Map selectOrganisms, int filterMode, String functionCategory, long filterValue) {
		// The views are refreshed only when the facade reports a change.
		if (FilterFacade.getInstance().setFilterCondition(getFrame(), selectOrganisms, filterMode,
				functionCategory, filterValue)) {
			updateForFilter(true);
		}
	}

	public void setAnyFilterCondition(Map selectOrganisms, String option, double filterValue,
			boolean isValueOne, boolean isInclude) {
		if (FilterFacade.getInstance().setAnyFilterCondition(selectOrganisms, option, filterValue,
				isValueOne, isInclude)) {
			updateForFilter(true);
		}
	}

	public void setAnyThreshold(boolean countFlag, boolean moreFlag, double threshold) {
		FilterFacade.getInstance().getFilterConditionManager().setAnyThreshold(countFlag, moreFlag, threshold);
		updateForFilter(true);
	}

	public void showAnyTresholdDialog(List bindProperties) {
		FilterThresholdDialog dialog = new FilterThresholdDialog(getFrame(), this);
		dialog.setFilterConditionList(bindProperties);
		dialog.setVisible(true);
	}

	public void showFilterConditionNameEditDialog(TaxFilterCondition newCondition) {
		FilterNameDialog dialog = new FilterNameDialog(getFrame(), this);
		dialog.setFilterCondition(newCondition);
		dialog.setVisible(true);
	}

	public void removeFilterConditions(Collection conditions) {
		if (FilterFacade.getInstance().removeFilterConditions(conditions)) {
			updateForFilter(true);
		}
	}

	public void removeSpFromCondition(Map removeSp) {
		FilterFacade facade = FilterFacade.getInstance();
		// Keys are Long condition ids, each mapped to the organisms to drop from that condition.
		for (Iterator it = removeSp.keySet().iterator(); it.hasNext();) {
			Long id = (Long) it.next();
			facade.removeSpFromCondition(id.longValue(), (Collection) removeSp.get(id));
		}
		updateForFilter(true);
	}

	public void activeFilter(FilterActivation filterActivation) {
		// The flip is saved before refiltering, so the stored conditions match what is shown.
		filterActivation.flipFilterActive();
		FilterFacade.getInstance().saveFilterCondition();
		updateForFilter(true);
	}

	public void activeFilter(List filterActivations, boolean isActive) {
		for (Iterator it = filterActivations.iterator(); it.hasNext();) {
			((FilterActivation) it.next()).setFilterActive(isActive);
		}
		FilterFacade.getInstance().saveFilterCondition();
		updateForFilter(true);
	}

	public void showCountFilterDialog() {
		if (!isLoaded()) {
			return;
		}
		// creasteInstance makes the singleton the first time it is needed.
		CountFilterDialog dialog = CountFilterDialog.getInstance();
		if (dialog == null) {
			CountFilterDialog.creasteInstance(getFrame());
			dialog = CountFilterDialog.getInstance();
		}
		FilterFacade facade = FilterFacade.getInstance();
		// The dialog is bounded by the table's largest gene count and its organism count, and
		// starts from the current conditions.
		dialog.updateValue(clusterTbl.getMaxGeneCount(), clusterTbl.getOrganismCount(),
				facade.getGeneCountFilterCondition(), facade.getOrganismCountFilterCondition());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// Both conditions are replaced together and saved before the filters run again.
		facade.setGeneCountFilterCondition(dialog.createGeneCondition());
		facade.setOrganismCountFilterCondition(dialog.createOrganismCondition());
		facade.saveOrganismGeneFilterCondition();
		updateForFilter(true);
	}

	public ClusterSetCondition setFuncCatFilterCondition(String confName, List items) {
		if (!isLoaded()) {
			return null;
		}
		// The clusters are united over all categories; example: confName "X" and two categories
		// whose text forms are "a" and "b" give the set name "X:a,b".
		Set clusters = new HashSet();
		StringBuffer name = new StringBuffer();
		for (Iterator it = items.iterator(); it.hasNext();) {
			cgdp.recog.funccat.FuncCat funcCat = (cgdp.recog.funccat.FuncCat) it.next();
			Set matched = clusterTbl.getClusterSetByFuncCat(funcCat);
			if (matched != null) {
				clusters.addAll(matched);
			}
			// The comma goes before each name after the first.
			name.append(name.length() == 0 ? "" : ",").append(funcCat);
		}
		// A one-set cluster condition is built and made active at once as the function category
		// filter; the caller also gets it back.
		cgdp.recog.set.cluster.ClusterSet clusterSet = new cgdp.recog.set.cluster.ClusterSet();
		clusterSet.setName(confName + ":" + name);
		clusterSet.setDomClustId(clusterTbl.getClusterId());
		clusterSet.addElementList(clusters);
		ClusterSetCondition condition = new ClusterSetCondition();
		condition.setName(clusterSet.getName());
		condition.addElementSetGroup(new cgdp.recog.set.ElementSetGroup(clusterSet));
		condition.setFilterActive(true);
		FilterFacade.getInstance().setFuncCatSetCondition(condition);
		updateForFilter(true);
		return condition;
	}

	public ClusterSetCondition setFuncCatFilter(List sets) {
		// The current function category type names the set.
		return setFuncCatFilterCondition(getOptionValues().getFunctionCategoryType(), sets);
	}

	public void removeFuncCatFilter(SetCondition condition) {
		FilterFacade.getInstance().removeFuncCatSetCondition(condition);
		updateForFilter(true);
	}

	public void setTaxMapFilter(List sets) {
		if (!isLoaded()) {
			return;
		}
		// The list becomes the elements of a gene set named "Taxonomy Mapping", registered as an
		// active filter.
		cgdp.recog.set.gene.GeneSet geneSet = new cgdp.recog.set.gene.GeneSet();
		geneSet.setName("Taxonomy Mapping");
		geneSet.addElementList(sets);
		cgdp.recog.set.gene.GeneSetCondition condition = new cgdp.recog.set.gene.GeneSetCondition();
		condition.setName(geneSet.getName());
		condition.addElementSetGroup(new cgdp.recog.set.ElementSetGroup(geneSet));
		condition.setFilterActive(true);
		FilterFacade.getInstance().setTaxMapSetCondition(condition);
		updateForFilter(true);
	}

	public void removeTaxMapFilter(SetCondition condition) {
		FilterFacade.getInstance().removeTaxMapSetCondition(condition);
		updateForFilter(true);
	}

	public void activeColor(ColorActivation colorActivation) {
		colorActivation.flipColorActive();
		afterColorChange();
	}

	public void activeColor(List colorActivations, boolean isActive) {
		for (Iterator it = colorActivations.iterator(); it.hasNext();) {
			((ColorActivation) it.next()).setColorActive(isActive);
		}
		afterColorChange();
	}

	private void afterColorChange() {
		ColorFacade facade = ColorFacade.getInstance();
		// The colour order is recomputed before saving, so the saved order is what the tree then
		// shows.
		facade.updateOrder();
		try {
			facade.saveColor();
		} catch (Exception e) {
			logger.warn("Fail to save color condition.", e);
		}
		// Colours do not change rows, so a repaint is enough instead of updateViews.
		updateColorTree();
		repaintPPM();
	}

	/**
	 * Redraws the PPM and the panes beside it without changing rows.
	 */
	private void repaintPPM() {
		// Rebuilds the images of the PPM and of a visible category map and recolours an open
		// genome map; rows and selection stay as they are.
		if (!isLoaded()) {
			return;
		}
		if (clusterMap != null) {
			clusterMap.createClusterMap();
		}
		if (categoryMap != null && categoryMap.getWidth() > 0) {
			categoryMap.createCategoryMap();
		}
		if (genomeMapFrame != null) {
			genomeMapFrame.repaintFromColorTree();
		}
	}

	public void repaintControlTree() {
		if (controlTree != null) {
			controlTree.repaint();
		}
		if (setTree != null) {
			setTree.repaint();
		}
	}

	public void updateOrganismColumnTree() {
		if (controlTree != null) {
			controlTree.updateOrganismColumnTree();
		}
	}

	public void updateSortTree() {
		if (controlTree != null) {
			controlTree.updateSortTree();
		}
	}

	public void updateColorTree() {
		if (controlTree != null) {
			controlTree.updateColorTree();
		}
	}

	public void updatePatternTree() {
		if (controlTree != null) {
			controlTree.updatePatternTree();
		}
	}

	public void updateGeneSetCombinationTree() {
		if (setTree != null) {
			setTree.updateGeneSetCombinationTree();
		}
	}

	public void updateClusterSetCombinationTree() {
		if (setTree != null) {
			setTree.updateClusterSetCombinationTree();
		}
	}

	public void updateGeneSetTree() {
		if (setTree != null) {
			setTree.updateGeneSetTree();
		}
	}

	public void updateClusterSetTree() {
		if (setTree != null) {
			setTree.updateClusterSetTree();
		}
	}

	public void updateOrganismSetTree() {
		if (setTree != null) {
			setTree.updateOrganismSetTree();
		}
	}

	public void updateFromPPMSetting() {
		updateViews();
	}

	public void activeOrganismColumn(OrganismColumnActivation colActivation) {
		colActivation.setOrganismColumnActive(!colActivation.isOrganismColumnActive());
		updateForOrganismColumn();
	}

	public void activeOrganismColumn(List colActivations, boolean isActive) {
		for (Iterator it = colActivations.iterator(); it.hasNext();) {
			((OrganismColumnActivation) it.next()).setOrganismColumnActive(isActive);
		}
		updateForOrganismColumn();
	}

	public void chnageOrderOrganismColumn(List nodes) {
		if (!isLoaded()) {
			return;
		}
		// the tree lists only the shown columns: the deleted ones keep their place after them
		List order = new ArrayList(nodes);
		// Example: tree order [B, A] with table codes [A, B, C] gives [B, A, C].
		for (Iterator it = clusterTbl.getOrganismCodeList().iterator(); it.hasNext();) {
			Object code = it.next();
			if (!order.contains(code)) {
				order.add(code);
			}
		}
		clusterTbl.changeOrderOrganismList(order);
		updateForOrganismColumn();
	}

	public void addOrganismColumn(Set selectedIds) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.addOrganismColumn(selectedIds);
		updateForOrganismColumn();
	}

	public void removeOrganismColumn(Set selectedIds) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.removeOrganismColumn(selectedIds);
		updateForOrganismColumn();
	}

	public void showOrganismColumnDialog() {
		if (!isLoaded()) {
			return;
		}
		OrganismColumnDialog dialog = OrganismColumnDialog.getInstance();
		if (dialog == null) {
			OrganismColumnDialog.createInstance(getFrame());
			dialog = OrganismColumnDialog.getInstance();
		}
		// hidden is every organism minus the shown ones; the dialog gets both lists.
		List shown = new ArrayList(clusterTbl.getViewOrganismList());
		List hidden = new ArrayList(clusterTbl.getOrganismList());
		hidden.removeAll(shown);
		dialog.updateValue(hidden, shown);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// The new order puts the selected codes first and the removed codes after them; the two
		// groups are then shown and hidden.
		List order = new ArrayList(dialog.getSelectedOrganismCodeList());
		order.addAll(dialog.getRemoveOrganismCodeList());
		clusterTbl.changeOrderOrganismList(order);
		clusterTbl.addOrganismColumn(dialog.getSelectedOrganismCodeList());
		clusterTbl.removeOrganismColumn(dialog.getRemoveOrganismCodeList());
		updateForOrganismColumn();
	}

	public void restoreOrganismColumn() {
		if (!isLoaded()) {
			return;
		}
		// Restoring shows every organism again, ingroup before outgroup.
		List order = new ArrayList(clusterTbl.getIngroupSpList());
		order.addAll(clusterTbl.getOutgroupSpList());
		clusterTbl.changeOrderOrganismList(order);
		clusterTbl.addOrganismColumn(order);
		updateForOrganismColumn();
	}

	public void setSyncOrganismSelect(boolean isSelect) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.setSyncOrganismSelect(isSelect);
		// Saved at once, like the other column settings.
		clusterTbl.saveOrganismColumn();
	}

	public void updateForOrganismColumn() {
		if (!isLoaded()) {
			return;
		}
		// The view organism list is rebuilt and saved first; refilter, the column tree and the
		// views then follow from it.
		clusterTbl.updateViewOrganismList();
		clusterTbl.saveOrganismColumn();
		refilter();
		updateOrganismColumnTree();
		updateViews();
	}

	public void sortClusterList(BasicSortCondition condition) {
		if (!isLoaded()) {
			return;
		}
		// One-step progress; the sorter is given this mediator and the condition.
		runProgress("Sorting...", false, new ClusterListSorter(this, condition));
	}

	public void sortClusterList2(BasicSortCondition condition, ProgressImpl progress) {
		if (!isLoaded()) {
			return;
		}
		try {
			List selected = clusterTbl.getSelectedClusterList(); // selected again in their new rows
			// sortClusterList leaves both the pattern and the cluster view in the new order
			clusterTbl.sortClusterList(condition, progress);
			clusterTbl.setSelectedCluster(clusterTbl.getSelectedOrganismCode(), selected);
		} catch (Exception e) {
			// A failed sort is only logged, and the views are left as they were.
			logger.warn("Fail to sort.", e);
			return;
		}
		// The refresh is posted to the event thread, so it runs there after the sort whichever
		// thread did the sorting.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateSortTree();
				updateViews();
			}
		});
	}

	public void showGeneInfoSortDialog(String sortName, int colorMode) {
		if (!isLoaded()) {
			return;
		}
		GeneInfoSortDialog dialog = GeneInfoSortDialog.getInstance();
		if (dialog == null) {
			GeneInfoSortDialog.createInstance(getFrame(), this);
			dialog = GeneInfoSortDialog.getInstance();
		}
		// The dialog lists the shown organisms and reads its values from the table.
		dialog.updateValue(sortName, clusterTbl.getViewOrganismCodeList(), clusterTbl);
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			sortClusterList(dialog.createGeneInfoSortConditionGroup());
		}
	}

	public void showPatternRegisterDialog(Pattern pattern) {
		showPatternDialog(pattern, true);
	}

	public void showPatternEditDialog(Pattern pattern) {
		showPatternDialog(pattern, false);
	}

	private void showPatternDialog(Pattern pattern, boolean isNew) {
		if (!isLoaded()) {
			return;
		}
		PatternEditDialog dialog = PatternEditDialog.getInstance();
		if (dialog == null) {
			PatternEditDialog.createInstance(getFrame());
			dialog = PatternEditDialog.getInstance();
		}
		dialog.updateValue(pattern, clusterTbl.getOrganismList(), clusterTbl.getClusterId());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// A new pattern is added; an edited one replaces the object the dialog was opened with.
		Pattern result = dialog.getPattern();
		if (isNew) {
			clusterTbl.addPatern(result);
		} else {
			// ClusterTbl hands its two arguments to PatternGroup.replacePattern(old, new) as given
			clusterTbl.replacePattern(pattern, result);
		}
		// The pattern file is saved, the pattern tree rebuilt and the PPM repainted; the rows do
		// not change.
		clusterTbl.savePattern();
		updatePatternTree();
		repaintPPM();
	}

	public void removePattern(Set selectedPatterns) {
		if (!isLoaded()) {
			return;
		}
		// All given patterns are removed in one call and saved once.
		clusterTbl.removePattern(selectedPatterns);
		clusterTbl.savePattern();
		updatePatternTree();
		repaintPPM();
	}

	public void showCoefCalcDialog(Pattern pattern) {
		CoefDialog dialog = CoefDialog.getInstance();
		if (dialog == null) {
			CoefDialog.createInstance(getFrame(), this);
			dialog = CoefDialog.getInstance();
		}
		if (!isLoaded()) {
			return;
		}
		// the organisms whose gene properties the Property profile offers
		dialog.updateValue(pattern == null ? "" : pattern.getName(),
				new HashSet(clusterTbl.getViewOrganismCodeList()));
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// The condition gets the table and pattern before the calculation, which runs over all
		// visible clusters under a cancellable progress.
		CoefCondition condition = dialog.createCoefCondition();
		condition.addInfo(clusterTbl, pattern, null);
		cgdp.recog.calc.CoefCalcExecuter executer = new cgdp.recog.calc.CoefCalcExecuter(
				getFrame(), this, clusterTbl.getViewClusterList(), condition);
		runProgress("Calculating pattern coefficient...", true, executer);
		// A cancelled or failed run leaves the labels and the order unchanged.
		if (executer.isCancel() || executer.isError()) {
			return;
		}
		cgdp.recog.info.cluster.ClusterInfoTitle title = condition.createClusterInfoTitle();
		// With saving, the label shows the saved property title; without it, the transient pattern
		// coefficient label.
		if (condition.isShowPPMLabel()) {
			clusterTbl.setPPMLabelCondition(condition.isSave()
					? cgdp.recog.ppm.PPMLabelConditionFactory.createInfoLabelCondition(title, clusterTbl.isOutgroup())
					: cgdp.recog.ppm.PPMLabelConditionFactory.createPatternCoefLabelCondition(clusterTbl.isOutgroup()));
			updatePPMLabel();
		}
		if (condition.isSort()) {
			// mutual information: the larger, the nearer (as SortConditionFactory orders it)
			sortClusterList(cgdp.recog.sort.SortConditionFactory.createInfoConditionGroup(null, title,
					condition.getDistType() == cgdp.recog.calc.CoefCalcExecuter.DIST_MUTUAL_INFORMATION
							? cgdp.recog.sort.SortOrder.ORDER_DESC : cgdp.recog.sort.SortOrder.ORDER_ASC));
		}
	}

	public void showPatternCoefDialog(int mode, Cluster cluster) {
		PatternCoefDialog dialog = PatternCoefDialog.getInstance();
		if (dialog == null) {
			PatternCoefDialog.createInstance(getFrame(), this);
			dialog = PatternCoefDialog.getInstance();
		}
		if (!isLoaded()) {
			return;
		}
		dialog.updateValue(new HashSet(clusterTbl.getViewOrganismCodeList()));
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			executePatternCoefClustering(mode, cluster, dialog.createCoefCondition());
		}
	}

	public void executePatternCoefClustering(int distanceNo, Cluster cluster, CoefCondition condition) {
		if (!isLoaded()) {
			return;
		}
		// the callers (sort.PatternCoefItem, showPatternCoefDialog) pass the in/out type first
		condition.setInoutType(distanceNo);
		// The condition carries the table and the clicked cluster; the sort condition is built for
		// the shown organisms and the table's outgroup flag.
		condition.addInfo(clusterTbl, null, cluster);
		BasicSortCondition sortCondition = cgdp.recog.sort.SortConditionFactory.createPatternCoefClusteringCondition(
				distanceNo, cluster, clusterTbl.getViewOrganismCodeList(), condition, clusterTbl.isOutgroup());
		runProgress("Calculating pattern coefficient...", true, new PatternCoefClusteringExecuter(
				getFrame(), this, condition, sortCondition, clusterTbl.getViewClusterList()));
	}

	// =====================================================================
	// species groups
	// =====================================================================

	private cgdp.recog.spgroup.SpGroups getSpGroups() {
		return cgdp.recog.data.SpGroupTbl.getInstance().getSpGroups();
	}

	private void updateSpGroupTree() {
		// Every species group change ends here: the group tree is rebuilt and both taxonomy trees
		// repaint.
		if (spGroupTree != null) {
			spGroupTree.updateTree();
		}
		repaintTaxonomyTrees();
	}

	public void addNewSpGroup(String defaultName, Map spNos) {
		NameEditDialog dialog = new NameEditDialog(getFrame());
		dialog.setTitle("New Species Group");
		dialog.setEditName(defaultName);
		dialog.setVisible(true);
		// Cancel leaves the groups as they were; the name typed is used as it stands.
		if (dialog.isCanceled()) {
			return;
		}
		getSpGroups().createNewSpGroup(dialog.getEditName(), spNos);
		updateSpGroupTree();
	}

	public void showSpGroupNameEditDialog(SpGroup group) {
		NameEditDialog dialog = new NameEditDialog(getFrame());
		dialog.setTitle("Species Group Name");
		dialog.setEditName(group.getName());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		group.setName(dialog.getEditName());
		updateSpGroupTree();
	}

	public void removeSpGroups(Set spGroupIds) {
		getSpGroups().removeSpGroup(spGroupIds);
		updateSpGroupTree();
	}

	public void removeSpFromSpGroup(Map spGroupIdKey) {
		getSpGroups().removeSpFromSpGroup(spGroupIdKey);
		updateSpGroupTree();
	}

	public void addSpToSpGroup(Map spGroupIdKey, SpGroup newGroup) {
		// The organisms are added straight to the group object before the tree is rebuilt.
		newGroup.addSpMap(spGroupIdKey);
		updateSpGroupTree();
	}

	// =====================================================================
	// sets and set conditions
	// =====================================================================

	public void registerSetByClusterList(int elementType, String name) {
		if (!isLoaded()) {
			return;
		}
		try {
			// The genes of the selected clusters are limited to the selected organism column when
			// there is one.
			FileAccessFacade.getInstance().executeByCluster(elementType, name,
					getSelectedOrganismCodeSet(), clusterTbl);
		} catch (Exception e) {
			showError("Fail to register the set.", e);
		}
	}

	public void registerSetByClusterList(Component comp, int elementType, String name, List localusTags) {
		if (!isLoaded()) {
			return;
		}
		try {
			FileAccessFacade.getInstance().executeByCluster(comp, elementType, name, localusTags,
					getSelectedOrganismCodeSet(), clusterTbl);
		} catch (Exception e) {
			showError("Fail to register the set.", e);
		}
	}

	public void addElementByClusterList(int elementType, AbstractElementSet set) {
		if (!isLoaded()) {
			return;
		}
		try {
			FileAccessFacade.getInstance().executeByCluster(elementType,
					getSelectedOrganismCodeSet(), clusterTbl, set);
		} catch (Exception e) {
			showError("Fail to add the elements.", e);
		}
	}

	/**
	 * The organism codes whose genes a set registered from the PPM selection takes (the executers
	 * filter the genes of the selected clusters by them): the selected organism column, or null
	 * for every organism, as the gene list shows them.
	 */
	private Set getSelectedOrganismCodeSet() {
		String organismCode = clusterTbl.getSelectedOrganismCode();
		// Example: selected column "A" gives {"A"}; no selected column gives null.
		return StringTool.isNull(organismCode) ? null : java.util.Collections.singleton(organismCode);
	}

	public void registerSetByGeneInfo(Component c, int elementType, String setName, List models) {
		try {
			FileAccessFacade.getInstance().executeByGeneInfo(c, elementType, setName, models);
		} catch (Exception e) {
			showError("Fail to register the gene set.", e);
		}
	}

	public void export(int mode) {
		try {
			FileAccessFacade.getInstance().executeExport(mode, clusterTbl, clusterMap);
		} catch (Exception e) {
			showError("Fail to export.", e);
		}
	}

	public void export(AbstractElementSet set) {
		try {
			FileAccessFacade.getInstance().executeExport(clusterTbl, set);
		} catch (Exception e) {
			showError("Fail to export.", e);
		}
	}

	public void export(AbstractElementSet set, Map items, Map searchProperties) {
		try {
			FileAccessFacade.getInstance().executeExport(clusterTbl, set, items, searchProperties);
		} catch (Exception e) {
			showError("Fail to export.", e);
		}
	}

	public void export(int mode, List exportItems) {
		export(mode);
	}

	public void removeGeneSet(Collection geneSets) {
		try {
			cgdp.recog.set.gene.GeneSetFacade.getInstance().deleteElementSet(geneSets);
		} catch (Exception e) {
			showError("Fail to delete the gene set.", e);
		}
		// The trees and filters are refreshed even when the delete failed, so they show what was
		// actually left.
		updateGeneSetTree();
		updateGeneSetCombinationTree();
		updateForFilter(true);
	}

	public void removeClusterSet(Collection clusterSets) {
		try {
			cgdp.recog.set.cluster.ClusterSetFacade.getInstance().deleteElementSet(clusterSets);
		} catch (Exception e) {
			showError("Fail to delete the cluster set.", e);
		}
		updateClusterSetTree();
		updateClusterSetCombinationTree();
		updateForFilter(true);
	}

	public void showSetFilterColorDialog(int elementType, List orgColConditions) {
		// The list holds the sets chosen in the set tree; the set combination (Venn) dialog makes
		// the new condition from them.
		if (!isLoaded() || CollectionUtil.isNull(orgColConditions)) {
			return;
		}
		// The dialog is fetched for this frame and mediator and given the table's condition group
		// to build on.
		cgdp.recog.set.SetCombinationDialog dialog = cgdp.recog.set.SetCombinationDialog.getInstance(getFrame(), this);
		dialog.updateValue(orgColConditions, clusterTbl.getSetConditionGroup(), clusterTbl);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// The dialog's flags decide whether the new condition also colours, filters, or both.
		updateNewSetCondition(dialog.createSetCondition(), dialog.isAddColor(), dialog.isAddFilter());
	}

	public void showSetFilterColorDialog(SetCondition baseCondition) {
		if (!isLoaded()) {
			return;
		}
		cgdp.recog.set.SetCombinationDialog dialog = cgdp.recog.set.SetCombinationDialog.getInstance(getFrame(), this);
		dialog.updateValue(baseCondition, clusterTbl.getSetConditionGroup(), clusterTbl);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		updateEditSetCondition(baseCondition, dialog.createSetCondition(), dialog.isAddColor(), dialog.isAddFilter());
	}

	public void showSetFilterColorDialog(AbstractElementSet set, int anyNo) {
		if (!isLoaded()) {
			return;
		}
		SetFilterColorDialog dialog = SetFilterColorDialog.getInstance();
		if (dialog == null) {
			SetFilterColorDialog.createInstance(getFrame());
			dialog = SetFilterColorDialog.getInstance();
		}
		dialog.updateValue(set, clusterTbl.getSetConditionGroup(), anyNo);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		updateNewSetCondition(dialog.createSetCondition(), dialog.isAddColor(), dialog.isAddFilter());
	}

	public void updateNewSetCondition(SetCondition setCondition, boolean isColor, boolean isFilter) {
		if (!isLoaded() || setCondition == null) {
			return;
		}
		// The condition joins the table's group first; colour and filter registration follow only
		// as asked.
		cgdp.recog.set.AbstractElementSetFacade.addSetCondition(clusterTbl.getSetConditionGroup(), setCondition);
		if (isColor) {
			ColorFacade.getInstance().addSetColorDrawable(setCondition);
		}
		if (isFilter) {
			FilterFacade.getInstance().addSetCondition(setCondition);
		}
		// Saved before the trees and the filters are refreshed.
		clusterTbl.saveSetCondition();
		updateGeneSetCombinationTree();
		updateClusterSetCombinationTree();
		updateColorTree();
		updateForFilter(true);
	}

	public void updateEditSetCondition(SetCondition setCondition, SetCondition newCondition,
			boolean isColor, boolean isFilter) {
		if (!isLoaded() || newCondition == null) {
			return;
		}
		// The old condition's colour and filter registrations are dropped before the edit;
		// afterwards setCondition is registered again only as the flags ask.
		ColorFacade.getInstance().removeSetColorDrawable(setCondition);
		FilterFacade.getInstance().removeSetCondition(setCondition);
		cgdp.recog.set.AbstractElementSetFacade.editSetCondition(clusterTbl.getSetConditionGroup(),
				setCondition, newCondition, true, false);
		if (isColor) {
			ColorFacade.getInstance().addSetColorDrawable(setCondition);
		}
		if (isFilter) {
			FilterFacade.getInstance().addSetCondition(setCondition);
		}
		clusterTbl.saveSetCondition();
		updateGeneSetCombinationTree();
		updateClusterSetCombinationTree();
		updateColorTree();
		updateForFilter(true);
	}

	public void addColorSetCondition(Collection setConditions) {
		ColorFacade.getInstance().addSetColorDrawable(setConditions);
		// Needs a loaded table, since the conditions are saved with it.
		clusterTbl.saveSetCondition();
		updateColorTree();
		repaintPPM();
	}

	public void removeColorSetCondition(SetCondition setCondition) {
		ColorFacade.getInstance().removeSetColorDrawable(setCondition);
		clusterTbl.saveSetCondition();
		updateColorTree();
		repaintPPM();
	}

	public void addFilterSetCondition(Collection setConditions) {
		FilterFacade.getInstance().addSetCondition(setConditions);
		clusterTbl.saveSetCondition();
		updateForFilter(true);
	}

	public void removeFilterSetCondition(SetCondition setCondition) {
		FilterFacade.getInstance().removeSetCondition(setCondition);
		clusterTbl.saveSetCondition();
		updateForFilter(true);
	}

	public void removeSetCondition(Collection deletes) {
		if (!isLoaded()) {
			return;
		}
		// Colours are removed for all conditions in one call and filters one by one; then the
		// conditions leave the group and the group is saved.
		ColorFacade.getInstance().removeSetColorDrawable(deletes);
		for (Iterator it = deletes.iterator(); it.hasNext();) {
			FilterFacade.getInstance().removeSetCondition((SetCondition) it.next());
		}
		cgdp.recog.set.AbstractElementSetFacade.removeSetCondition(clusterTbl.getSetConditionGroup(), deletes);
		clusterTbl.saveSetCondition();
		updateGeneSetCombinationTree();
		updateClusterSetCombinationTree();
		updateColorTree();
		updateForFilter(true);
	}

	public void removeElementGroupFromSetCondition(SetCondition setCondition, List selectModels) {
		if (!isLoaded()) {
			return;
		}
		cgdp.recog.set.AbstractElementSetFacade.removeElementSetGroup(clusterTbl.getSetConditionGroup(),
				setCondition, selectModels);
		clusterTbl.saveSetCondition();
		updateGeneSetCombinationTree();
		updateClusterSetCombinationTree();
		updateForFilter(true);
	}

	public void showClusterSetConvertDialog(Collection tags) {
		// The collection holds the gene sets to convert; the import dialog without its file field
		// asks the cluster set name and the match condition.
		if (!isLoaded() || CollectionUtil.isNull(tags)) {
			return;
		}
		cgdp.recog.set.cluster.ClusterSetImportDialog dialog = cgdp.recog.set.cluster.ClusterSetImportDialog
				.getInstanse(getFrame());
		// The dialog is set up for the selected project's name and the current table.
		dialog.updateValue(ProjectAccesser.getSelectedProject().getProjectName(), clusterTbl, false, true);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// The converter gets the gene sets, every cluster of the table, the chosen cluster set and
		// the match option.
		cgdp.recog.set.cluster.ClusterSetConverter converter = new cgdp.recog.set.cluster.ClusterSetConverter(
				getFrame(), this, clusterTbl, tags, clusterTbl.getClusterList(), dialog.createClusterSet(),
				dialog.getMatchOption());
		// A 100-step, cancellable progress with one message per stage: converting, then
		// registering.
		ProgressDialog.executeProgress(getFrame(), this, 100, new String[] { "Convert cluster set...",
				"Register cluster set..." }, true, converter);
	}

	// =====================================================================
	// organism sets, merge and split
	// =====================================================================

	public void showOrganismSetDialog(Set orgSetConditions) {
		if (!isLoaded()) {
			return;
		}
		OrganismSetDialog dialog = new OrganismSetDialog(getFrame());
		dialog.updateValue(getOrganismSetFilepath());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		cgdp.recog.organism.OrganismSetGroup group = cgdp.recog.organism.OrganismSetGroup.getInstance();
		// A new set is made from the organisms, and the rest of this method is skipped.
		if (dialog.isNew()) {
			createOrganismSet(orgSetConditions, dialog.getOrganismSetName(), 0);
			return;
		}
		OrganismSet target = group.getOrganismSet(dialog.getOrganismSetName());
		// Overwrite empties the chosen set first, so the organisms replace its list instead of
		// joining it.
		if (dialog.isOverwrite()) {
			target.setOrganismList(new ArrayList());
		}
		addOrganismToOrganismSet(target, orgSetConditions);
	}

	public void showOrganismSetDialog(OrganismSet set) {
		if (!isLoaded()) {
			return;
		}
		OrganismSetDialog dialog = new OrganismSetDialog(getFrame());
		dialog.updateValue(set, getOrganismSetFilepath());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		set.setName(dialog.getOrganismSetName());
		set.setOrganismList(dialog.getOrganismList());
		// A set left without organisms is removed from the group before saving.
		if (!set.isExistOrganism()) {
			cgdp.recog.organism.OrganismSetGroup.getInstance().removeOrganism(set);
		}
		cgdp.recog.organism.OrganismSetGroup.getInstance().save(getOrganismSetFilepath());
		updateOrganismSetTree();
	}

	/** The destination the organism set file calls take: the table's id (organism_set in its folder). */
	private String getOrganismSetFilepath() {
		return clusterTbl.getClusterId();
	}

	/** selectedOrganisms: organism codes. */
	public void createOrganismSet(Set selectedOrganisms, String name, int loop) {
		cgdp.recog.organism.OrganismSetGroup group = cgdp.recog.organism.OrganismSetGroup.getInstance();
		// The codes become the table's Organism objects; the group is saved only with a table
		// loaded, while the tree is refreshed either way.
		group.addOrganismSet(cgdp.recog.organism.OrganismSetGroup.createOrgansmSet(name,
				clusterTbl.getOrganismList(selectedOrganisms)));
		if (isLoaded()) {
			group.save(getOrganismSetFilepath());
		}
		updateOrganismSetTree();
	}

	public void removeOrganismFromOrganismSet(OrganismSet set, Collection deletes) {
		cgdp.recog.organism.OrganismSetGroup group = cgdp.recog.organism.OrganismSetGroup.getInstance();
		group.removeOrganismFromOrganismSet(set, deletes);
		if (isLoaded()) {
			group.save(getOrganismSetFilepath());
		}
		updateOrganismSetTree();
	}

	public void removeOrganismSet(Collection deletes) {
		cgdp.recog.organism.OrganismSetGroup group = cgdp.recog.organism.OrganismSetGroup.getInstance();
		group.removeOrganism(deletes);
		if (isLoaded()) {
			group.save(getOrganismSetFilepath());
		}
		updateOrganismSetTree();
	}

	/** selectedOrganisms: organism codes (OrganismAddItem). */
	public void addOrganismToOrganismSet(OrganismSet set, Collection selectedOrganisms) {
		// Example: a set holding A and B with selection A and C adds only C, giving A, B, C; null
		// organisms from the table are skipped.
		List organisms = new ArrayList(set.getOrganismList());
		List codes = set.getOrganismCodeList();
		for (Iterator it = clusterTbl.getOrganismList(selectedOrganisms).iterator(); it.hasNext();) {
			cgdp.recog.organism.Organism organism = (cgdp.recog.organism.Organism) it.next();
			if (organism != null && !codes.contains(organism.getOrganismCode())) {
				organisms.add(organism);
			}
		}
		set.setOrganismList(organisms);
		if (isLoaded()) {
			cgdp.recog.organism.OrganismSetGroup.getInstance().save(getOrganismSetFilepath());
		}
		updateOrganismSetTree();
	}

	/**
	 * Runs a change of the table's merges/splits and brings the views up to date.
	 */
	private abstract class TableChange {
		/**
		 * Each subclass supplies the change; execute wraps it in the guard, the error handling and
		 * the refresh.
		 */
		abstract void run() throws Exception;

		void execute(String errorMessage) {
			// With no table there is nothing to change.
			if (!isLoaded()) {
				return;
			}
			try {
				run();
				// Selection and filters are redone only after a successful change; the list is
				// cleared and the views redrawn in either case.
				clusterTbl.clearSelection();
				clusterTbl.updateForFilter();
			} catch (Exception e) {
				showError(errorMessage, e);
			}
			if (clusterList != null) {
				clusterList.clearClusterList();
			}
			updateOrganismColumnTree();
			updateViews();
		}
	}

	public void mergeCluster(final Collection selectedClusters) {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.mergeCluster(selectedClusters);
			}
		}.execute("Fail to merge clusters.");
	}

	public void releaseMergeCluster(final Collection toRelease) {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseMergeCluster(toRelease);
			}
		}.execute("Fail to release merged clusters.");
	}

	public void releaseAllMergeCluster() {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseAllMergeCluster();
			}
		}.execute("Fail to release merged clusters.");
	}

	public void showMergeDialog() {
		if (!isLoaded()) {
			return;
		}
		if (MessageManager.showConfirmMessage(getFrame(), "Merge the selected clusters?")) {
			// The whole current selection is merged as one request.
			mergeCluster(clusterTbl.getSelectedClusterList());
		}
	}

	public void releasePPCMergeCluster() {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseMergeCluster4All();
			}
		}.execute("Fail to release merged clusters.");
	}

	public void splitCluster(final Cluster mouseOverCluster, final Collection selectedClusters) {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.splitCluster(mouseOverCluster, selectedClusters);
			}
		}.execute("Fail to split the cluster.");
	}

	public void releaseSplitCluster(final Collection selectedParents) {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseSplitCluster(selectedParents);
			}
		}.execute("Fail to release split clusters.");
	}

	public void releaseAllSplitCluster() {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseAllSplitCluster();
			}
		}.execute("Fail to release split clusters.");
	}

	public void mergeOrganism(final Collection selectedNos) {
		new TableChange() {
			void run() throws Exception {
				// A merged organism is built from the selected numbers, applied to the table, and
				// the modified organism state is saved under the table id.
				cgdp.recog.organism.MergeOrganism merge = cgdp.recog.organism.OrganismFactory
						.createMergeOrganism(selectedNos);
				clusterTbl.mergeOrganism(merge);
				cgdp.recog.system.property.ApplicationPropertyFacade.saveProperty(clusterTbl.getClusterId(),
						cgdp.recog.organism.ModifiedOrganismManager.getInstance());
			}
		}.execute("Fail to merge organisms.");
		// The taxonomy trees are reloaded after the change, also when it failed.
		updateTaxonomyTree();
	}

	public void releaseMergeOrganism(final Collection toRelease) {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseMergeOrganism(toRelease);
			}
		}.execute("Fail to release merged organisms.");
		updateTaxonomyTree();
	}

	public void releaseAllMergeOrganism() {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseMergeOrganism(new ArrayList(cgdp.recog.organism.ModifiedOrganismManager
						.getInstance().getMergeOrganismList()));
			}
		}.execute("Fail to release merged organisms.");
		updateTaxonomyTree();
	}

	public void splitOrganism(String coord) {
		OrganismSplitDialog dialog = OrganismSplitDialog.getInstance();
		if (dialog == null) {
			OrganismSplitDialog.createInstance(getFrame());
			dialog = OrganismSplitDialog.getInstance();
		}
		dialog.updateValue(coord);
		dialog.setVisible(true);
		// Cancel, or no table, ends before any search runs or file is written.
		if (dialog.isCanceled() || !isLoaded()) {
			return;
		}
		// coord is passed to getOrganism as the organism's key; the split condition is built here,
		// before the change runs.
		final cgdp.recog.organism.OrganismSplitCondition condition = createOrganismSplitCondition(
				clusterTbl.getOrganism(coord), dialog.getSearchConditionList());
		new TableChange() {
			void run() throws Exception {
				// The gene and chromosome files are written before the table is split.
				writeSplitOrganismFiles(condition);
				clusterTbl.splitOrganism(condition);
				cgdp.recog.system.property.ApplicationPropertyFacade.saveProperty(clusterTbl.getClusterId(),
						cgdp.recog.organism.ModifiedOrganismManager.getInstance());
			}
		}.execute("Fail to split the organism.");
		updateTaxonomyTree();
	}

	/**
	 * One split organism per condition row (numbered as the dialog labels them) holding the genes
	 * the row's condition finds in the organism; the genes no row finds go to the last, "Other".
	 */
	private cgdp.recog.organism.OrganismSplitCondition createOrganismSplitCondition(
			cgdp.recog.organism.Organism organism, List searchConditions) {
		cgdp.recog.organism.OrganismSplitCondition condition = new cgdp.recog.organism.OrganismSplitCondition();
		condition.setOrganism(organism);
		Set organismCodes = new HashSet();
		organismCodes.add(organism.getOrganismCode());
		List splitOrganisms = new ArrayList();
		Map locusTagSetMap = new HashMap();
		// Split numbers come from the row position i + 1, skipped rows included; example: three
		// rows with row 2 empty give splits 1 and 3, and "Other" gets 4.
		for (int i = 0; i < searchConditions.size(); i++) {
			cgdp.recog.search.GeneSearchCondition searchCondition = (cgdp.recog.search.GeneSearchCondition) searchConditions
					.get(i);
			// A missing or empty row makes no split organism.
			if (searchCondition == null || !searchCondition.isExistCondition()) {
				continue;
			}
			cgdp.recog.search.SearchConditionAnalyzer analyzer = new cgdp.recog.search.SearchConditionAnalyzer(
					searchCondition.getConditionItemList(), false);
			analyzer.execute();
			// Only the analyzer's local-only conditions are searched, among the genes of this one
			// organism.
			cgdp.recog.search.GeneLocalSearchExecuter search = new cgdp.recog.search.GeneLocalSearchExecuter(getFrame(),
					this, clusterTbl, clusterTbl.getClusterList(), organismCodes, analyzer.getLocalOnlyConditionList());
			// Runs synchronously with a dummy progress, so no dialog appears for each row.
			search.execute(new cgdp.recog.process.DummyProgressComponent());
			cgdp.recog.organism.SplitOrganism splitOrganism = new cgdp.recog.organism.SplitOrganism(organism, i + 1);
			Set keys = new HashSet();
			for (Iterator it = search.getSearchResultList().iterator(); it.hasNext();) {
				cgdp.recog.search.KeywordSearchResult result = (cgdp.recog.search.KeywordSearchResult) it.next();
				// Each hit becomes an organism and locus tag key; the split's keys are stored in
				// locusTagSetMap under that split.
				keys.add(cgdp.recog.util.GeneUtil.createOrganismLocusTagKey(result.getOrganismCode(), result.getLocusTag()));
			}
			splitOrganisms.add(splitOrganism);
			locusTagSetMap.put(splitOrganism, keys);
		}
		// "Other" takes the number after the last row, counting every row including skipped ones.
		cgdp.recog.organism.SplitOrganism other = new cgdp.recog.organism.SplitOrganism(organism,
				searchConditions.size() + 1);
		other.setOther(true);
		condition.setSearchConditionList(searchConditions);
		condition.setOrganismLocusTagSetMap(locusTagSetMap);
		condition.setSplitOrganismList(splitOrganisms);
		condition.setOtherOrganism(other);
		return condition;
	}

	/**
	 * The gene and chromosome tables of the split organisms in the table's folder, from the
	 * parent's (what the table reads when it is opened again).
	 */
	private void writeSplitOrganismFiles(cgdp.recog.organism.OrganismSplitCondition condition) throws Exception {
		String tableId = clusterTbl.getClusterId();
		String parentCode = condition.getOrganismCode();
		List lines = java.util.Arrays.asList(cgdp.recog.util.FileUtil.readFile(
				DataManager.getGeneFilePath(tableId, parentCode)).split("\r?\n"));
		for (Iterator it = condition.getAllSplitOrganismList().iterator(); it.hasNext();) {
			cgdp.recog.organism.SplitOrganism split = (cgdp.recog.organism.SplitOrganism) it.next();
			List header = StringTool.splitString((String) lines.get(0), "\t");
			// The locus tag comes from the header's "name" column; each data line is split on
			// tabs.
			int nameColumn = header.indexOf("name");
			StringBuffer sb = new StringBuffer((String) lines.get(0)).append("\n");
			for (int i = 1; i < lines.size(); i++) {
				String locusTag = (String) StringTool.splitString((String) lines.get(i), "\t").get(nameColumn);
				// A line goes to this split only when the condition maps its locus tag to this
				// very split object; every output starts with the parent's header.
				if (condition.findSplitOrganism(parentCode, locusTag) == split) {
					sb.append(lines.get(i)).append("\n");
				}
			}
			File geneFile = new File(DataManager.getDomClustGeneFilePath(tableId, split.getOrganismCode()));
			// Parent folders are made before writing; the chromosome file is copied whole from the
			// parent organism.
			geneFile.getParentFile().mkdirs();
			cgdp.recog.util.FileUtil.outputFile(sb.toString(), geneFile);
			File chromosomeFile = new File(DataManager.getDomClustChromosomeFilePath(tableId, split.getOrganismCode()));
			chromosomeFile.getParentFile().mkdirs();
			cgdp.recog.util.FileUtil.copy(new File(DataManager.getChromosomeFilePath(tableId, parentCode)), chromosomeFile, true);
		}
	}

	public void releaseSplitOrganism(final Collection toRelease) {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseSplitOrganism(toRelease);
			}
		}.execute("Fail to release split organisms.");
		updateTaxonomyTree();
	}

	public void releaseAllSplitOrganisms() {
		new TableChange() {
			void run() throws Exception {
				clusterTbl.releaseSplitOrganism(new ArrayList(cgdp.recog.organism.ModifiedOrganismManager
						.getInstance().getSplitOrganismList()));
			}
		}.execute("Fail to release split organisms.");
		updateTaxonomyTree();
	}

	// =====================================================================
	// dialogs and frames of the analyses
	// =====================================================================

	/**
	 * Lists the base clusterings of the project on the server; the chosen one's parameters and
	 * table are the base of a DomClust run for the organisms of the taxonomy tree.
	 */
	public void setBaseCluster(final Project project) {
		// Without a project there is nothing to list.
		if (project == null) {
			return;
		}
		// The run needs ingroup organisms, so an empty ingroup stops here with a message.
		if (InnerTbl.getInstance().isEmpty()) {
			MessageManager.showErrorMessage(getFrame(), "Set ingroup organisms from Taxonomy Tree.");
			return;
		}
		DomClustAnalysisListDownloadExecuter executer = new DomClustAnalysisListDownloadExecuter(getFrame(), project, true);
		// The rest runs after the list has been downloaded, in the runnable handed to the
		// executer.
		executer.setAfterRunnable(new ServerAnalysisRunnable() {
			public void run() {
				List analyses = getServerAnalysisList();
				if (CollectionUtil.isNull(analyses)) {
					MessageManager.showMessage(getFrame(), "No base clustering is found on the server.");
					return;
				}
				String[] names = new String[analyses.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = ((DomClustAnalysis) analyses.get(i)).getName();
				}
				// The choices are analysis names with the first preselected; null means the user
				// cancelled.
				Object chosen = JOptionPane.showInputDialog(getFrame(), "Base clustering", "Choose base clustering",
						JOptionPane.PLAIN_MESSAGE, null, names, names[0]);
				if (chosen == null) {
					return;
				}
				// The chosen name is mapped back by position; with duplicate names the first match
				// is taken.
				DomClustAnalysis analysis = (DomClustAnalysis) analyses.get(java.util.Arrays.asList(names).indexOf(chosen));
				// An analysis without a command starts from a default condition; otherwise its
				// command is parsed back into one.
				DomClustCondition condition = StringTool.isNull(analysis.getCommand()) ? new DomClustCondition()
						: DomClustQuery.createDomClustCondition(analysis.getCommand());
				condition.setBaseDomClustId(analysis.getDomClustId());
				// The base analysis gives the parameters and the current taxonomy tables give the
				// organisms; domClust(condition) then shows the dialog preset with them.
				condition.setIngroupOrganismCodeSet(new HashSet(InnerTbl.getInstance().keySet()));
				condition.setOutgroupOrganismCodeSet(new HashSet(OuterTbl.getInstance().keySet()));
				domClust(condition);
			}
		});
		ProgressDialog.executeProgress(getFrame(), this, 1, "Download base clustering list...", false, executer);
	}

	public void showOptionDialog() {
		showOptionDialog(null);
	}

	public void showOptionDialog(String groupName) {
		// A new dialog each time; a group name selects its tab.
		OptionDialog dialog = new OptionDialog(getFrame(), this);
		if (!StringTool.isNull(groupName)) {
			dialog.setSelectedTab(groupName);
		}
		dialog.setLocationRelativeTo(getFrame());
		dialog.setVisible(true);
	}

	public void showGeneUrlListDialog() {
		GeneUrlListDialog dialog = GeneUrlListDialog.getInstance();
		if (dialog == null) {
			GeneUrlListDialog.createInstance(getFrame());
			dialog = GeneUrlListDialog.getInstance();
		}
		try {
			// The list is saved only on OK; a read or save failure shows one error.
			dialog.updateValue(cgdp.recog.url.GeneUrlFacade.getGeneUrlList());
			dialog.setVisible(true);
			if (!dialog.isCanceled()) {
				cgdp.recog.url.GeneUrlFacade.saveGeneUrlList(dialog.getGeneUrlList());
			}
		} catch (Exception e) {
			showError("Fail to save the URL list.", e);
		}
	}

	public void showPropertyDialog() {
		PropertyDialog dialog = PropertyDialog.getInstance();
		if (dialog == null) {
			PropertyDialog.createInstance(getFrame(), this);
			dialog = PropertyDialog.getInstance();
		}
		// The property map is built from the current table.
		dialog.updateValue(new cgdp.recog.property.PropertyMapCreater(clusterTbl).createPropertyMap());
		dialog.setVisible(true);
	}

	public void showPropertyListDialog(int tabIndex) {
		InfoListDialog dialog = new InfoListDialog(getFrame(), this);
		dialog.updateValue(tabIndex, clusterTbl);
		dialog.setVisible(true);
	}

	public void updateInfoTitle(Collection getClusters) {
		if (!isLoaded()) {
			return;
		}
		// Each title is updated in the table, then labels and PPM are refreshed once for all.
		for (Iterator it = getClusters.iterator(); it.hasNext();) {
			clusterTbl.updateInfoTitle((cgdp.recog.info.AbstractInfoTitle) it.next());
		}
		updatePPMLabel();
		repaintPPM();
	}

	public void registerPPMLabel(PPMLabelCondition ppmLabelCondition) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.setPPMLabelCondition(ppmLabelCondition);
		updatePPMLabel();
	}

	public void updatePPMLabel(PPMLabelCondition ppmLabelCondition, boolean isClusterOrder) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.setSelectedPpmLabelCondition(ppmLabelCondition);
		updatePPMLabel();
	}

	public void updatePPMLabel() {
		if (!isLoaded()) {
			return;
		}
		for (Iterator it = ppmLabelMenus.iterator(); it.hasNext();) {
			((PPMLabelMenu) it.next()).setClusterTbl(clusterTbl);
		}
		if (clusterMap != null) {
			clusterMap.drawLabelArea();
		}
	}

	public void showFunctionCategoryDialog() {
		FunctionCategoryDialog dialog = FunctionCategoryDialog.createFunctionCategoryDialog(getFrame(), this);
		dialog.setVisible(true);
	}

	public void applyFunctionCategoryColor(String catName, List conditions) {
		// the edited colours go into the category table of that type and its file
		cgdp.recog.funccat.FuncCatTbl funcCatTbl = cgdp.recog.funccat.FuncCatTbl.getInstance();
		// The category file of that type is read first, so only categories it holds take the
		// edited colours; edited ones without a match are ignored.
		try {
			funcCatTbl.readFuncCat(catName);
			for (Iterator it = conditions.iterator(); it.hasNext();) {
				cgdp.recog.funccat.FuncCat edited = (cgdp.recog.funccat.FuncCat) it.next();
				cgdp.recog.funccat.FuncCat funcCat = (cgdp.recog.funccat.FuncCat) funcCatTbl.get(edited.getFunctionCategoryNo());
				if (funcCat != null) {
					funcCat.setColor(edited.getColor());
				}
			}
			funcCatTbl.writeFuncCat(catName);
			// After writing, the default categories are refreshed.
			funcCatTbl.updateDefaultFuncCat();
		} catch (IOException e) {
			showError("Fail to save function category file.", e);
		}
		// The type becomes current and is saved even when writing the category file failed.
		getOptionValues().setFunctionCategoryType(catName);
		saveOption();
		repaintPPM();
		if (clusterList != null) {
			clusterList.repaint();
		}
	}

	public void restoreFunctionCategoryColor(String catName) {
		getOptionValues().setFunctionCategoryType(catName);
		repaintPPM();
	}

	public void showGeneInfoColorDialog(Set conditionHistory) {
		showGeneInfoColorDialog(getFrame(), conditionHistory, null);
	}

	public void showGeneInfoColorDialog(Component caller, Set conditionHistory, GeneColorCondition condition) {
		if (!isLoaded()) {
			return;
		}
		GeneColorDialog dialog = GeneColorDialog.getInstance(caller, this);
		// the dialog's organism list is of Organism objects
		// the value summary is taken over the clusters that get coloured (executeGeneInfoColor)
		dialog.updateValue(clusterTbl, conditionHistory, clusterTbl.getViewOrganismList(),
				clusterTbl.getViewClusterList(), condition);
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			executeGeneInfoColor(dialog.createGeneColorCondition(), dialog.getCalcMethodType());
		}
	}

	public void executeGeneInfoColor(GeneColorCondition condition, int colorMode) {
		if (!isLoaded()) {
			return;
		}
		// Colours are computed over the visible clusters against the background colour, under a
		// cancellable progress.
		runProgress("Coloring genes...", true, new GeneColorExecuter(getFrame(), this, clusterTbl,
				clusterTbl.getViewClusterList(), condition, ColorFacade.getInstance().getBackgroundColor(), colorMode));
	}

	public void cancelGeneInfoColor(Set conditionHistory) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.removeGeneColorCondition(conditionHistory);
		clusterTbl.saveGeneColorConditionGroup();
		// The colour drawable is removed only when no gene colour condition is left.
		if (!clusterTbl.isExistGeneColor()) {
			ColorFacade.getInstance().removeGeneInfoColorDrawable();
		}
		updateColorTree();
		repaintPPM();
	}

	public void updateForGeneColor(GeneColorCondition condition, int colorMode) {
		if (!isLoaded()) {
			return;
		}
		// The condition is added, the mode recorded, everything saved, gene colour switched on and
		// its drawable added, all before the redraw.
		clusterTbl.addGeneColorCondition(condition);
		clusterTbl.setGeneColorConditionInfo(colorMode);
		clusterTbl.saveGeneColorConditionGroup();
		clusterTbl.setShowGeneColor(true);
		ColorFacade.getInstance().addGeneInfoColorDrawable();
		updateColorTree();
		repaintPPM();
	}

	public void updateForGeneColor(boolean filterAnnotation) {
		if (!isLoaded()) {
			return;
		}
		// Only switches the gene colour on or off; the conditions stay.
		clusterTbl.setShowGeneColor(filterAnnotation);
		repaintPPM();
	}

	public void removeGeneColor() {
		if (!isLoaded()) {
			return;
		}
		// Drops every condition, whereas cancelGeneInfoColor drops only the given ones.
		clusterTbl.clearGeneColorCondition();
		clusterTbl.saveGeneColorConditionGroup();
		ColorFacade.getInstance().removeGeneInfoColorDrawable();
		updateColorTree();
		repaintPPM();
	}

	public void showNeighboringClusterDialog() {
		if (!isLoaded()) {
			return;
		}
		NeighborClustDialog dialog = new NeighborClustDialog(getFrame(), clusterTbl);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		executeNeighboringCluster(dialog.createNeighboringClustCondition(), false);
	}

	public void executeNeighboringCluster(NeighboringClustCondition condition, boolean isShiftPressed) {
		if (!isLoaded()) {
			return;
		}
		NeighborClustGeneSortExecuter executer = new NeighborClustGeneSortExecuter(getFrame(), this, clusterTbl, condition);
		// Shift asks for a recalculation.
		executer.setRecalc(isShiftPressed);
		runProgress("Searching neighboring clusters...", true, executer);
	}

	public void clearNeighboringCluster() {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.clearNeighboringCluster();
		updateColorTree();
		repaintPPM();
	}

	public void updateForNeighboringCluster(NeighboringClustCondition condition, Map clusters, boolean isShiftPressed) {
		if (!isLoaded()) {
			return;
		}
		// The result is stored with its condition and shown at once, with its colour drawable
		// added.
		clusterTbl.setNeighboringClustCondition(condition);
		clusterTbl.setNeighboringClusterMap(clusters);
		clusterTbl.setShowNeighboringCluster(true);
		ColorFacade.getInstance().addNeighboringColorDrawable();
		updateColorTree();
		repaintPPM();
	}

	public void setVisibleNeighboringCluster(boolean isVisible) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.setShowNeighboringCluster(isVisible);
		repaintPPM();
	}

	public void setHilightNeighboringGene(boolean isSelected) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.setHilightNeighboringGene(isSelected);
		repaintPPM();
		// The genome map shows the highlight as well, so it is redrawn.
		if (genomeMapFrame != null) {
			genomeMapFrame.repaintFromColorTree();
		}
	}

	public void showHistgramDialog() {
		// Without a table null is passed, and the private method returns anyway.
		showHistgramDialog(isLoaded() ? clusterTbl.getHistogramCondition() : null, null);
	}

	public void showHistgramDialog(HistogramCondition condition) {
		showHistgramDialog(condition, null);
	}

	public void showHistgramDialog(String grootName) {
		showHistgramDialog(isLoaded() ? clusterTbl.getHistogramCondition() : null, grootName);
	}

	/** The histogram dialog on the condition; organismCode (may be null) is preselected. */
	private void showHistgramDialog(HistogramCondition condition, String organismCode) {
		// The second parameter is an organism code preselected in the dialog; the String overload
		// passes its grootName here.
		if (!isLoaded()) {
			return;
		}
		cgdp.recog.histogram.HistogramDialog dialog = new cgdp.recog.histogram.HistogramDialog(getFrame(), this);
		dialog.updateValue(clusterTbl, condition, organismCode);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		updateForHistogram(dialog.createHistogramCondition(), dialog.getOrganismCount());
	}

	public void updateForHistogram() {
		// Only a registered map is resized, and only with a table loaded.
		if (categoryMap != null && isLoaded()) {
			resizeCategoryMap();
		}
	}

	public void updateForHistogram(HistogramCondition condition, int listSize) {
		if (!isLoaded()) {
			return;
		}
		clusterTbl.setHistogramCondition(condition);
		if (mainWindow != null) {
			// The category tab is brought forward so the new histogram can be seen.
			mainWindow.selectInfoTab(MainWindow.INFO_TAB_CATEGORY);
		}
		updateForHistogram();
	}

	public void showKeywordSearchDialog() {
		if (!isLoaded()) {
			return;
		}
		// The last condition is offered again; a new one is kept for next time only once a search
		// is started.
		KeywordSearchDialog dialog = new KeywordSearchDialog(getFrame(), this, keywordSearchCondition);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		keywordSearchCondition = dialog.getCondition();
		executeKeywordSearch(new GeneSearchExecuter(keywordSearchCondition));
	}

	public void executeKeywordSearch(KeywordSearch search) {
		if (!isLoaded()) {
			return;
		}
		// A search without a parent gets the main frame.
		if (search.getParent() == null) {
			search.setParent(getFrame());
		}
		search.setMediator(this);
		search.setClusterTbl(clusterTbl);
		// the last result no longer filters the rows a new search looks through
		if (clusterTbl.isExistSearchResult()) {
			clearHighlightFilterSearchResult();
		}
		// The progress dialog is owned by the window holding the search's parent component, which
		// need not be the main frame.
		ProgressDialog.executeProgress(getWindowOwner(search.getParent()), this, 1, "Keyword search...", true, search);
	}

	public void setSearchResult(SearchCondition condition, List result) {
		if (!isLoaded()) {
			return;
		}
		// The result is stored, its colour drawable added and the colour and filter branches
		// refreshed; this method does not redraw the rows.
		clusterTbl.setSearchResultList(condition, result);
		ColorFacade.getInstance().addSearchColorDrawable();
		updateColorTree();
		// the filter branch gets its "Keyword Search" node for the result
		if (controlTree != null) {
			controlTree.updateFilterTree();
		}
	}

	public void showSearchResult() {
		if (!isLoaded() || !clusterTbl.isExistSearchResult()) {
			return;
		}
		ClusterSearchResultDialog dialog = ClusterSearchResultDialog.getInstance();
		dialog.updateValue(false, clusterTbl.getSearchResultGroup());
		dialog.setVisible(true);
	}

	public void showHighlightFilterSearchResult() {
		if (!isLoaded()) {
			return;
		}
		try {
			clusterTbl.filterHighlightBySearchResult();
			clusterTbl.clearSelection(); // the rows change, as with the other filters
		} catch (Exception e) {
			showError("Fail to show the search result.", e);
		}
		updateViews();
	}

	public void clearHighlightFilterSearchResult() {
		if (!isLoaded()) {
			return;
		}
		try {
			clusterTbl.clearFilterHighlightBySearchResult();
			clusterTbl.clearSelection(); // the rows change, as with the other filters
		} catch (Exception e) {
			showError("Fail to clear the search result.", e);
		}
		updateViews();
	}

	public void highlightBySearchResult() {
		if (!isLoaded()) {
			return;
		}
		try {
			// Highlighting only changes colours, so a repaint is enough; the row filters around it
			// need updateViews.
			clusterTbl.highlightBySearchResult();
		} catch (Exception e) {
			showError("Fail to show the search result.", e);
		}
		repaintPPM();
	}

	public void clearHighlightBySearchResult() {
		if (!isLoaded()) {
			return;
		}
		try {
			clusterTbl.clearHighlightBySearchResult();
		} catch (Exception e) {
			showError("Fail to clear the search result.", e);
		}
		repaintPPM();
	}

	public void filterBySearchResult() {
		if (!isLoaded()) {
			return;
		}
		try {
			clusterTbl.filterBySearchResult();
			clusterTbl.clearSelection(); // the rows change, as with the other filters
		} catch (Exception e) {
			showError("Fail to filter by the search result.", e);
		}
		updateViews();
	}

	public void clearFilterBySearchResult() {
		if (!isLoaded()) {
			return;
		}
		try {
			clusterTbl.clearFilterBySearchResult();
			clusterTbl.clearSelection(); // the rows change, as with the other filters
		} catch (Exception e) {
			showError("Fail to clear the search result.", e);
		}
		updateViews();
	}

	public void clearDataCache() {
		// Asks first; nothing is cleared on No.
		if (!MessageManager.showConfirmMessage(getFrame(), "Clear the downloaded data?")) {
			return;
		}
		runProgress("Clearing data...", false, new DataClearExecuter(this));
	}

	public void clearPhyloPatternData() {
		if (!MessageManager.showConfirmMessage(getFrame(), "Clear the phylogenetic pattern clustering cache?")) {
			return;
		}
		if (isLoaded()) {
			// The cached results are the .phpat files of the project made for this table.
			cgdp.recog.hcluster.HClustUtil.deleteFilesByViewId(ProjectAccesser.getSelectedProject(),
					clusterTbl.getClusterId(), clusterTbl.getClusterViewId());
			// The table's clustering result is dropped and the panes redrawn without it.
			clusterTbl.clearHClustResult();
			updateViews();
		}
	}

	public void upgma(int minCluster) {
		if (!isLoaded()) {
			return;
		}
		// The items pass the cluster mode (ClusterMode.BASE_CLUSTER or BASE_SUBCLUSTER).
		cgdp.recog.hcluster.HClustCondition condition = cgdp.recog.hcluster.HClustDialog.showDialog(getFrame(),
				clusterTbl, minCluster);
		// null means the dialog was cancelled.
		if (condition == null) {
			return;
		}
		runProgress("Phylogenetic pattern clustering...", true, new cgdp.recog.hcluster.HClustExecuter(getFrame(),
				this, clusterTbl, condition));
	}

	public void updateForPhylopat() {
		if (!isLoaded()) {
			return;
		}
		try {
			List selected = clusterTbl.getSelectedClusterList(); // selected again in their new rows
			clusterTbl.updateForHClust();
			clusterTbl.setSelectedCluster(clusterTbl.getSelectedOrganismCode(), selected);
		} catch (Exception e) {
			showError("Fail to update the phylogenetic pattern clustering.", e);
		}
		// The cluster tree tab is brought forward so the new dendrogram can be seen.
		if (mainWindow != null) {
			mainWindow.selectTreeTab(MainWindow.TREE_TAB_CLUSTER_TREE);
		}
		// The sort branch is refreshed along with the rows.
		updateSortTree();
		updateViews();
	}

	public void updateDatasWithConfirm() {
		DataUpdateDialog dialog = DataUpdateDialog.getInstance();
		if (dialog == null) {
			DataUpdateDialog.createInstance(getFrame());
			dialog = DataUpdateDialog.getInstance();
		}
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// The dialog's update type goes to updateDatas.
		updateDatas(dialog.getUpdateType());
	}

	public void updateDatas(int projectId) {
		// The argument picks the kind of updater; callers here pass an update type such as
		// UPDATE_TYPE_TAXONOMY_ONLY, and a null updater ends the call.
		AbstractDataUpdater updater = AbstractDataUpdater.createDataUpdater(projectId, getFrame(), this);
		if (updater == null) {
			return;
		}
		ProgressDialog.executeProgress(getFrame(), this, 1, updater.getProgressMessages(), true, updater);
	}

	public void updateDataForDomClustOpen(Set clusterNames) throws Exception {
		// Cancellable progress with the updater's own messages; an exception from creating it goes
		// to the caller.
		AbstractDataUpdater updater = AbstractDataUpdater.createDomClustGeneInfoDataUpdater(getFrame(), this, clusterNames);
		ProgressDialog.executeProgress(getFrame(), this, 1, updater.getProgressMessages(), true, updater);
	}

	public void domClust() {
		DomClustExecuteValidator validator = new DomClustExecuteValidator(getFrame());
		// The run needs the validator's approval for the current ingroup and outgroup sizes.
		if (!validator.isEnableDomClust(InnerTbl.getInstance().size(), OuterTbl.getInstance().size())) {
			return;
		}
		DomClustDialog dialog = new DomClustDialog(getFrame());
		dialog.setEnableBestHitCriterion(validator.getEnableBestHitCriterion());
		executeDomClust(dialog, null);
	}

	/**
	 * The dialog preset with the condition (a base clustering, or the query of a file whose table
	 * the server lost); the run takes the condition's organisms and base table.
	 */
	public void domClust(DomClustCondition condition) {
		String name = condition.getDomClustName(); // the file's name; the dialog presets its default
		DomClustDialog dialog = new DomClustDialog(getFrame(), condition);
		// The name is set on the dialog again after construction.
		dialog.setDomClustName(name);
		executeDomClust(dialog, condition);
	}

	/**
	 * Shows the DomClust dialog and runs the clustering on the server with its parameters for the
	 * ingroup/outgroup organisms of the taxonomy tree (or of the preset condition).
	 */
	private void executeDomClust(DomClustDialog dialog, DomClustCondition preset) {
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		DomClustCondition condition = dialog.getDomClustCondition();
		// A preset that carries ingroup organisms keeps them, its outgroup and its base table;
		// otherwise the current taxonomy tables decide.
		if (preset != null && !CollectionUtil.isNull(preset.getIngroupOrganismCodeSet())) {
			condition.setIngroupOrganismCodeSet(preset.getIngroupOrganismCodeSet());
			condition.setOutgroupOrganismCodeSet(preset.getOutgroupOrganismCodeSet());
			condition.setBaseDomClustId(preset.getBaseDomClustId());
		} else {
			condition.setIngroupOrganismCodeSet(new HashSet(InnerTbl.getInstance().keySet()));
			condition.setOutgroupOrganismCodeSet(new HashSet(OuterTbl.getInstance().keySet()));
		}
		condition.setTaxMapOrganismCodeSet(dialog.getTaxMapOrganismCodeSet());
		// 100-step, cancellable progress with the process's fixed messages, for the selected
		// project.
		ProgressDialog.executeProgress(getFrame(), this, 100, DomClustExecuteProcess.PROGRESS_MESSAGES, true,
				new DomClustExecuteProcess(getFrame(), this, condition, ProjectAccesser.getSelectedProject()));
	}

	/**
	 * Uploads the loaded DomClust result to the selected project on the server, under the name of
	 * its saved display settings (or of its file), with the files of those settings.
	 */
	public void uploadDomClust() {
		if (!isLoaded()) {
			return;
		}
		Project project = ProjectAccesser.getSelectedProject();
		ApplicationPropertyConf conf = clusterTbl.getApplicationPropertyConf();
		// Example: a conf named "run1" uploads as "run1"; no conf, or a conf named "default", uses
		// the table's file name with removeExtension applied.
		String name = conf != null && !StringTool.isNull(conf.getConfName()) && !"default".equals(conf.getConfName())
				? conf.getConfName() : cgdp.recog.util.FileUtil.removeExtension(new java.io.File(clusterTbl.getFilepath()).getName());
		List names = new ArrayList();
		names.add(name);
		UploadDialog dialog = UploadDialog.createInstance(getFrame());
		dialog.updateValue("domclust result", names);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// A named conf folder comes from that conf; the "default" folder, or no conf, uses the
		// table's property directory.
		java.io.File propertyDir = new java.io.File(conf != null && !"default".equals(conf.getConfDirname())
				? cgdp.recog.system.property.ApplicationPropertyFacade.getApplicationPropertyDirpath(project, conf)
				: cgdp.recog.system.property.ApplicationPropertyFacade.getPropertyDirectory(project, clusterTbl.getClusterId()));
		ProgressDialog.executeProgress(getFrame(), this, 1, "Upload domclust result...", false,
				new DomClustUploadExecuter(getFrame(), project, clusterTbl.getClusterId(), name,
						conf == null ? null : conf.getComment(), clusterTbl.getDomClustOption(), propertyDir));
	}

	public void showServerProjectList() {
		ProjectListDownloader downloader = new ProjectListDownloader();
		try {
			// The download runs here on the calling thread; thrown exceptions and errors the
			// downloader reports are shown separately.
			downloader.execute();
		} catch (Exception e) {
			showError("Fail to download the project list.", e);
			return;
		}
		if (downloader.isError()) {
			MessageManager.showErrorMessage(getFrame(), downloader.getMessage());
			return;
		}
		List projects = downloader.getProjectList();
		if (CollectionUtil.isNull(projects)) {
			MessageManager.showMessage(getFrame(), "No project is found on the server.");
			return;
		}
		// The first project is preselected; the chosen one is added to the local project list.
		Object chosen = JOptionPane.showInputDialog(getFrame(), "Project to download", "Server Project List",
				JOptionPane.PLAIN_MESSAGE, null, projects.toArray(), projects.get(0));
		if (chosen == null) {
			return;
		}
		try {
			ProjectAccesser.registerProject((Project) chosen);
		} catch (IOException e) {
			showError("Fail to register the project.", e);
		}
	}

	/**
	 * A new project is saved to the project list and opened.
	 */
	public void showNewProjectDialog() {
		ProjectEditDialog dialog = new ProjectEditDialog(getFrame(), this);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		Project project = dialog.getModifiedProject();
		try {
			// Registered first; only a saved project is then opened.
			ProjectAccesser.registerProject(project);
		} catch (IOException e) {
			showError("Fail to save the project list.", e);
			return;
		}
		changeSelectProject(project);
		setApplicationTitle();
	}

	public void showEditProjectDialog() {
		Project project = ProjectAccesser.getSelectedProject();
		if (project == null) {
			return;
		}
		ProjectEditDialog dialog = new ProjectEditDialog(getFrame(), this, project);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// The old folder path is read before the dialog's result takes its place.
		String oldDirpath = project.getDirectoryPath();
		Project modified = dialog.getModifiedProject(); // its folder is named after its new name
		// The folder is moved before the project is registered, so the list points at the new
		// location.
		moveProjectFolder(oldDirpath, modified);
		try {
			ProjectAccesser.registerProject(modified);
		} catch (IOException e) {
			showError("Fail to save the project list.", e);
			return;
		}
		// When the project's server URL differs from the current server, the project is opened
		// again so the server switches.
		if (!StringTool.isNull(project.getServerUrl()) && !AccessServer.getInstance().equalsServerUrl(project.getServerUrl())) {
			changeSelectProject(project);
		}
		setApplicationTitle();
	}

	/**
	 * A renamed project's folder moves with it, unless its new path is already taken; the open
	 * table then reads its file from the new folder.
	 */
	private void moveProjectFolder(String oldDirpath, Project project) {
		// Nothing moves when the new path exists; example: old "/w/A", new "/w/B", and table file
		// "/w/A/x.dclst" becomes "/w/B/x.dclst".
		if (!new File(project.getDirectoryPath()).exists()) {
			cgdp.recog.util.FileUtil.renameTo(oldDirpath, project.getDirectoryPath());
			String filepath = isLoaded() ? clusterTbl.getFilepath() : null;
			// Testing with the separator keeps a file in "/w/AB" from matching "/w/A".
			if (!StringTool.isNull(filepath) && filepath.startsWith(oldDirpath + File.separator)) {
				clusterTbl.setFilepath(project.getDirectoryPath() + filepath.substring(oldDirpath.length()));
			}
		}
	}

	public void showProjectListDialog() {
		Project before = ProjectAccesser.getSelectedProject();
		ProjectListDialog dialog = new ProjectListDialog(getFrame(), this, ProjectAccesser.loadProject());
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			// Picking a project other than the current one closes the open table first.
			for (Iterator it = dialog.getProjectList().iterator(); it.hasNext();) {
				Project project = (Project) it.next();
				if (project.isSelect() && !project.equalsProject(before)) {
					newAnalysis(); // the open table's state is saved into its own project
				}
			}
			// Every stored project that matches an edited one has its folder moved to the edited
			// path.
			for (Iterator it = ProjectAccesser.loadProject().iterator(); it.hasNext();) {
				Project old = (Project) it.next();
				for (Iterator edited = dialog.getProjectList().iterator(); edited.hasNext();) {
					Project project = (Project) edited.next();
					if (project.equalsProject(old)) {
						moveProjectFolder(old.getDirectoryPath(), project);
					}
				}
			}
			try {
				// The edited list is saved, then a changed selection is opened.
				ProjectAccesser.saveProject(dialog.getProjectList());
			} catch (IOException e) {
				showError("Fail to save the project list.", e);
			}
			Project selected = ProjectAccesser.getSelectedProject();
			if (selected != null && (before == null || !selected.equalsProject(before))) {
				changeSelectProject(selected);
			}
		}
		setApplicationTitle();
	}

	public void changeSelectProject(Project project) {
		newAnalysis(); // the open table's state is saved into its own project
		ProjectAccesser.updateSelectProject(project);
		// A project with a server URL switches the server before the taxonomy is reloaded for it.
		if (!StringTool.isNull(project.getServerUrl())) {
			AccessServer.getInstance().setServerUrl(project.getServerUrl());
		}
		setApplicationTitle();
		updateTaxonomyTreeOfServer();
	}

	/** As at the start: the taxonomy of a server with no local data is downloaded first. */
	private void updateTaxonomyTreeOfServer() {
		if (DataManager.isExistTaxonomyDat()) {
			updateTaxonomyTree();
		} else {
			updateDatas(UPDATE_TYPE_TAXONOMY_ONLY);
		}
	}

	public Server showNewServerDialog() {
		// null on cancel or when saving the server list fails.
		ServerListDialog dialog = ServerListDialog.createInstance(getFrame(), this);
		dialog.setTitle("New Server");
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return null;
		}
		try {
			return dialog.saveServerTbl();
		} catch (IOException e) {
			showError("Fail to save the server list.", e);
			return null;
		}
	}

	public void showServerListDialog() {
		// The list shows the current server as selected.
		ServerTbl.getInstance().updateSelectState(AccessServer.getInstance().getServerUrl());
		ServerListDialog dialog = ServerListDialog.createInstance(getFrame(), this);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		Server server;
		try {
			server = dialog.saveServerTbl();
		} catch (IOException e) {
			showError("Fail to save the server list.", e);
			return;
		}
		// A server other than the current one becomes current and its taxonomy is loaded.
		if (server != null && !AccessServer.getInstance().equalsServerUrl(server.getUrl())) {
			changeSelectServer(server);
			updateTaxonomyTreeOfServer();
		}
	}

	public void changeSelectServer(Server server) {
		// The server is set, marked selected, saved and then checked for access; a save failure is
		// only logged.
		AccessServer.getInstance().setServerUrl(server.getUrl());
		ServerTbl.getInstance().updateSelectState(server.getUrl());
		try {
			ServerTbl.getInstance().writeServer();
		} catch (IOException e) {
			logger.warn("Fail to save server.dat", e);
		}
		ServerAccessCheckTask.getInstance().checkAccessServer(server.getUrl());
	}

	public void registerServerUrl(String string) throws Exception {
		ServerTbl serverTbl = ServerTbl.getInstance();
		// A known server is not added twice; the write may throw to the caller.
		if (!serverTbl.containsServer(string)) {
			serverTbl.addServer(string);
		}
		serverTbl.updateSelectState(string);
		serverTbl.writeServer();
	}

	public void showServerGeneInfoListDialog(Component c) {
		if (!isLoaded()) {
			return;
		}
		// The dialog lists the table's organism codes.
		ServerGeneListDialog.createInstance(c, this, clusterTbl.getOrganismCodeList()).setVisible(true);
	}

	public void showServerClusterInfoListDialog(Component c) {
		if (!isLoaded()) {
			return;
		}
		// Error messages and the dialog are owned by the caller's window.
		Component owner = getWindowOwner(c);
		List infoTitleList;
		try {
			infoTitleList = cgdp.recog.info.cluster.ClusterInfoFacade.downloadClusterInfoTitleList(
					clusterTbl.getClusterId(), ProjectAccesser.getSelectedProject());
		} catch (Exception e) {
			logger.warn("Fail to load cluster information from server.", e);
			MessageManager.showErrorMessage(owner, "Fail to load cluster information from server.");
			return;
		}
		cgdp.recog.info.cluster.ServerClusterListDialog dialog = cgdp.recog.info.cluster.ServerClusterListDialog
				.createInstance(owner, this, clusterTbl);
		dialog.updateValue(infoTitleList);
		dialog.setVisible(true);
	}

	public void showServerGeneSetListDialog(Component c) {
		Component owner = getWindowOwner(c);
		List setList;
		try {
			setList = cgdp.recog.set.gene.GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject());
		} catch (Exception e) {
			logger.warn("Fail to load gene set from server.", e);
			MessageManager.showErrorMessage(owner, "Fail to load gene set from server.");
			return;
		}
		cgdp.recog.set.gene.ServerGeneSetDialog dialog = cgdp.recog.set.gene.ServerGeneSetDialog.createInstance(owner, this);
		dialog.updateValue(setList);
		dialog.setVisible(true);
	}

	public void showServerClusterSetListDialog(Component c) {
		if (!isLoaded()) {
			return;
		}
		Component owner = getWindowOwner(c);
		List setList;
		try {
			setList = cgdp.recog.set.cluster.ClusterSetFacade.downloadClusterSetList(clusterTbl,
					ProjectAccesser.getSelectedProject());
		} catch (Exception e) {
			logger.warn("Fail to load cluster set from server.", e);
			MessageManager.showErrorMessage(owner, "Fail to load cluster set from server.");
			return;
		}
		ServerClusterSetDialog dialog = ServerClusterSetDialog.createInstance(owner, this);
		dialog.updateValue(setList, clusterTbl);
		dialog.setVisible(true);
	}

	public void uploadGeneSet(Component c, Collection locusTags, Runnable runnable) {
		// The collection holds the gene sets to upload.
		uploadSets(c, "gene set", locusTags, runnable);
	}

	public void uploadClusterSet(Component c, Collection clusterTags, Runnable runnable) {
		// The collection holds the cluster sets to upload.
		uploadSets(c, "cluster set", clusterTags, runnable);
	}

	/**
	 * Confirms the upload with the names of the sets, then sends each set (asking before a set of
	 * the same name on the server is replaced) and runs the runnable when done.
	 */
	private void uploadSets(Component c, String title, Collection sets, Runnable runnable) {
		// Nothing to upload means nothing is asked.
		if (CollectionUtil.isNull(sets)) {
			return;
		}
		Component owner = getWindowOwner(c);
		List names = new ArrayList();
		for (Iterator it = sets.iterator(); it.hasNext();) {
			names.add(((AbstractElementSet) it.next()).getName());
		}
		UploadDialog dialog = UploadDialog.createInstance(owner);
		dialog.updateValue(title, names);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// The sets are copied into a list for the process; the progress counts one step per set.
		SetUploadProcess process = new SetUploadProcess(owner, new ArrayList(sets),
				ProjectAccesser.getSelectedProject());
		process.setAfterRunnable(runnable);
		ProgressDialog.executeProgress(owner, this, sets.size(), "Upload " + title + "...", false, process);
	}

	public void showSetListDialog(int tabIndex) {
		cgdp.recog.set.SetListDialog dialog = new cgdp.recog.set.SetListDialog(getFrame(), this);
		dialog.updateValue(tabIndex, clusterTbl);
		dialog.setVisible(true);
	}

	public void showClusterInfoConvertDialog() {
		if (!isLoaded()) {
			return;
		}
		cgdp.recog.info.cluster.ClusterInfoConvertDialog dialog = new cgdp.recog.info.cluster.ClusterInfoConvertDialog(getFrame());
		dialog.updateValue(clusterTbl);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		runProgress("Convert to cluster property...", false, new cgdp.recog.info.cluster.ClusterInfoConverter(
				getFrame(), this, dialog.createCondition(), clusterTbl.getViewClusterList()));
	}

	public void showSeqDownloadDialog(Collection clusters) {
		List clusterTags = new ArrayList();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			// Clusters give their ids as strings, with no gene list.
			clusterTags.add(String.valueOf(((Cluster) it.next()).getClusterId()));
		}
		showSeqDownloadDialog(new ArrayList(), clusterTags);
	}

	/**
	 * Asks for the sequence type, then opens the server's sequence download
	 * (DefaultOptionValues.SEQ_DOWNLOAD_URL, FASTA) of the genes (ORG:locus) or clusters in the browser.
	 */
	public void showSeqDownloadDialog(Collection locusTags, Collection clusterTags) {
		if (!isLoaded()) {
			return;
		}
		String[] types = { "Amino acid", "Nucleotide" };
		Object type = JOptionPane.showInputDialog(getFrame(), "Sequence type:", "Sequence Download",
				JOptionPane.QUESTION_MESSAGE, null, types, types[0]);
		if (type == null) {
			return;
		}
		// Example: server S, table T, clusters 1 and 2, amino acid: S + SEQ_DOWNLOAD_URL +
		// "?prog=seqdown&tabid=T&clustid=1,2&seqtype=aa"; a gene list adds "&genes=" before
		// seqtype.
		StringBuffer url = new StringBuffer(AccessServer.getInstance().getServerUrl());
		url.append(cgdp.recog.option.DefaultOptionValues.SEQ_DOWNLOAD_URL);
		url.append("?prog=seqdown&tabid=").append(clusterTbl.getClusterId());
		url.append("&clustid=").append(joinComma(clusterTags));
		if (!locusTags.isEmpty()) {
			url.append("&genes=").append(joinComma(locusTags));
		}
		// "aa" for the first choice and "nt" for the other.
		url.append("&seqtype=").append(types[0].equals(type) ? "aa" : "nt");
		viewUrl(url.toString());
	}

	private static String joinComma(Collection values) {
		StringBuffer sb = new StringBuffer();
		// Example: [1, 2, 3] gives "1,2,3"; an empty collection gives "".
		for (Iterator it = values.iterator(); it.hasNext();) {
			sb.append(sb.length() == 0 ? "" : ",").append(it.next());
		}
		return sb.toString();
	}

	public void showMappingEditDialog(String groupName) {
		MapEditDialog dialog = MapEditDialog.getInstance();
		if (dialog == null) {
			MapEditDialog.createInstance(getFrame());
			dialog = MapEditDialog.getInstance();
		}
		// The dialog is shown only when updateValue accepts the group; the second argument is
		// false here and true in editMappingEditDialog.
		if (dialog.updateValue(groupName, false)) {
			dialog.setVisible(true);
			executeMapping(dialog);
		}
	}

	public void editMappingEditDialog(String groupName) {
		MapEditDialog dialog = MapEditDialog.getInstance();
		if (dialog == null) {
			MapEditDialog.createInstance(getFrame());
			dialog = MapEditDialog.getInstance();
		}
		if (dialog.updateValue(groupName, true)) {
			dialog.setVisible(true);
			executeMapping(dialog);
		}
	}

	/**
	 * The dialog only collects the contig order (its apply writes nothing): the MapCondition it
	 * gives is saved by MapExecuter (mapping file, map_conf, and the project's chromosome and gene
	 * files with the genes moved onto the mapped chromosomes).
	 */
	private void executeMapping(MapEditDialog dialog) {
		if (!dialog.isCanceled()) {
			executeMapping(dialog.createMapCondition());
		}
	}

	private void executeMapping(cgdp.recog.mapping.MapCondition condition) {
		cgdp.recog.mapping.MapExecuter executer = new cgdp.recog.mapping.MapExecuter(condition);
		runProgress("Mapping contigs...", true, executer);
		// Errors are shown, but the selection state and the genome map are refreshed either way.
		if (executer.isError()) {
			MessageManager.showErrorMessage(getFrame(), executer.getErrorMessages());
		}
		cgdp.recog.mapping.MapFacade.upateMappingSelectState();
		if (genomeMapFrame != null) {
			genomeMapFrame.updateRange();
		}
	}

	/** The chosen mapping's saved contig order is put into use, as a new or edited one is. */
	public void selectMaping(MapConf con) {
		cgdp.recog.mapping.MapCondition condition = new cgdp.recog.mapping.MapCondition();
		try {
			// The mapping is selected first, then its stored records give the contig gaps for the
			// condition; any failure stops before mapping.
			cgdp.recog.mapping.MapFacade.selectMapping(con);
			condition.setMapConf(con);
			condition.setContigGapGroupMap(cgdp.recog.mapping.MapFacade.createContigGapGroupMap(
					cgdp.recog.mapping.MapFacade.geMapRecodeList(con.getOrganismCode(), con.getFilename()),
					con.getOrganismCode()));
		} catch (Exception e) {
			showError("Fail to select the mapping.", e);
			return;
		}
		executeMapping(condition);
	}

	public void removeTaxMapFrame(TaxMapFrame frame) {
		taxMapFrames.remove(frame);
	}

	public void showTaxMapDialog(Set selectOrganisms) {
		if (!isLoaded()) {
			return;
		}
		TaxMapFrame frame = TaxMapFrame.getInstance(getFrame(), this);
		// Every frame shown is added; removeTaxMapFrame takes it out again.
		taxMapFrames.add(frame);
		try {
			frame.updateValue(selectOrganisms, clusterTbl.getOrganismCodeList(), clusterTbl);
			frame.setVisible(true);
		} catch (Exception e) {
			showError("Fail to show the taxonomy mapping.", e);
		}
	}

	public void showTaxMapExecuteDialog(Set selectOrganisms) {
		if (!isLoaded()) {
			return;
		}
		TaxMapExecuteDialog dialog = TaxMapExecuteDialog.getInstance();
		if (dialog == null) {
			TaxMapExecuteDialog.createInstance(getFrame(), this);
			dialog = TaxMapExecuteDialog.getInstance();
		}
		dialog.updateValue(clusterTbl.getOrganismCodeList(), new ArrayList(selectOrganisms));
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// A cancellable run for the table id and the organisms chosen in the dialog.
		runProgress("Taxonomy mapping...", true, new cgdp.recog.taxonomy.map.TaxMapExecuter(getFrame(), this,
				clusterTbl.getClusterId(), dialog.getSelectedOrganismCodeSet()));
	}

	public void executeTaxMapScoreCalculation(Set taxMapForms) {
		if (!isLoaded()) {
			return;
		}
		TaxMapScoreCalcDialog dialog = TaxMapScoreCalcDialog.getInstance();
		if (dialog == null) {
			TaxMapScoreCalcDialog.createInstance(getFrame(), this);
			dialog = TaxMapScoreCalcDialog.getInstance();
		}
		// The cluster mode follows the table: subclusters with an outgroup, clusters without.
		dialog.updateValue(clusterTbl.getOrganismCodeList(), new ArrayList(taxMapForms),
				clusterTbl.isOutgroup() ? cgdp.recog.option.ClusterMode.BASE_SUBCLUSTER : cgdp.recog.option.ClusterMode.BASE_CLUSTER);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		runProgress("Calculating taxonomy mapping score...", false, new cgdp.recog.taxonomy.map.TaxMapScoreCalcExecuter(
				getFrame(), clusterTbl, dialog.createCellInfoTitle(), dialog.getSelectedOrganismCodeSet()));
	}

	public void showTaxMapGenePropertyDialog(Component comp, List locusTags, TaxMapModel model) {
		TaxMapPropertyDialog dialog = TaxMapPropertyDialog.getInstance(getWindowOwner(comp));
		dialog.updateValue(cgdp.recog.taxonomy.map.TaxMapGenePropertyCreater.createGeneInfoTitle(
				ProjectAccesser.getSelectedProject().getProjectName()),
				ProjectAccesser.getSelectedProject().getProjectName(), model.isLower());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		// Owned by the caller's window; the creater gets the model, the genes and the condition.
		ProgressDialog.executeProgress(getWindowOwner(comp), this, 1, "Registering gene property...", false,
				new cgdp.recog.taxonomy.map.TaxMapGenePropertyCreater(comp, model, locusTags, dialog.createCondition()));
	}

	public void openGeneFrame(String coreTag) {
		if (!isLoaded()) {
			return;
		}
		// The gene list is built over the visible clusters under a one-step progress.
		runProgress("Loading gene information...", false,
				new GeneInfoListCreater(this, coreTag, clusterTbl.getViewClusterList()));
	}

	public void showGeneListFrame(String coreTag, List localusTags, List coreTags) {
		if (geneFrame == null) {
			// The frame is not assigned here: geneFrame is set only by register(Object), so the
			// new frame has to reach it before the next line runs.
			new GeneFrame(mainWindow, this);
		}
		try {
			geneFrame.createGeneList(coreTag, localusTags, coreTags);
		} catch (Exception e) {
			showError("Fail to show the gene list.", e);
			return;
		}
		geneFrame.setVisible(true);
	}

	public void closeGeneFrame() {
		if (geneFrame == null) {
			return;
		}
		// The bounds are kept in the options before the frame is disposed and forgotten.
		java.awt.Rectangle r = geneFrame.getBounds();
		OptionValues ov = getOptionValues();
		ov.setGeneFrameX(r.x);
		ov.setGeneFrameY(r.y);
		ov.setGeneFrameW(r.width);
		ov.setGeneFrameH(r.height);
		geneFrame.dispose();
		geneFrame = null;
	}

	public void saveGeneList() {
		if (geneFrame == null) {
			return;
		}
		JFileChooser chooser = new JFileChooser(getOptionValues().getUserExportDir());
		// The chooser is owned by the gene frame.
		if (chooser.showSaveDialog(geneFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			geneFrame.saveGeneList(chooser.getSelectedFile());
		} catch (Exception e) {
			showError("Fail to save the gene list.", e);
		}
	}

	public void showGenomeMap(int row, String name1, boolean isRight, int direction) {
		if (!isLoaded()) {
			return;
		}
		if (genomeMapFrame == null) {
			// As with the gene frame, the field is filled through register.
			new GenomeMapFrame(getFrame(), this);
		}
		try {
			// the maps draw into images of their shown size and the whole map colours its genes by
			// the condition: show and size the frame, set the condition, then the chromosome
			genomeMapFrame.setVisible(true);
			resizeGenomeMap();
			genomeMapFrame.resizePartialMap();
			genomeMapFrame.updateValue(clusterTbl.getClusterId());
			genomeMapFrame.setChromosomeData(row, name1, isRight, direction, clusterTbl);
		} catch (Exception e) {
			showError("Fail to show the genome map.", e);
		}
	}

	public boolean isVisibleGenomeMap() {
		return genomeMapFrame != null && genomeMapFrame.isVisible();
	}

	/**
	 * Redraws only a map that is already visible.
	 */
	public void updateGenomeMap(int row, String name1, boolean isRight, int direction) {
		if (isVisibleGenomeMap()) {
			showGenomeMap(row, name1, isRight, direction);
		}
	}

	public void closeGenomeMapFrame() {
		if (genomeMapFrame == null) {
			return;
		}
		java.awt.Rectangle r = genomeMapFrame.getBounds();
		OptionValues ov = getOptionValues();
		ov.setGenomeMapX(r.x);
		ov.setGenomeMapY(r.y);
		ov.setGenomeMapW(r.width);
		ov.setGenomeMapH(r.height);
		genomeMapFrame.dispose();
		genomeMapFrame = null;
		// The scroll pane belongs to the frame and is forgotten with it.
		genomeScrollPane = null;
	}

	public void resizeGenomeMap() {
		// Needs both the frame and its scroll pane; the map is fitted to the visible area.
		if (genomeMapFrame != null && genomeScrollPane != null) {
			genomeMapFrame.resizeGenomeMap(genomeScrollPane.getViewport().getExtentSize());
		}
	}

	public void setSelectClusterOnGenomeMap(Cluster cluster) {
		if (genomeMapFrame == null || cluster == null) {
			return;
		}
		List clusters = new ArrayList();
		clusters.add(cluster);
		// Highlights a single cluster.
		genomeMapFrame.setHighlightCluster(clusters);
	}

	public void setHighlightLocusTagOnGenomeMap(String locusTag, String locusTagSpName) {
		if (genomeMapFrame == null) {
			return;
		}
		Set tags = new HashSet();
		tags.add(locusTag);
		genomeMapFrame.setHighlightLocusTag(locusTagSpName, tags);
	}

	public void setHighlightClusterOnGenomeMap(Collection clusters) {
		if (genomeMapFrame != null) {
			genomeMapFrame.setHighlightCluster(clusters);
		}
	}

	public void drawFeatureMap(Collection localusTags) {
		if (!isLoaded()) {
			return;
		}
		runProgress("Drawing regional genome map...", true, new DrawFeatureMap(this, localusTags));
	}

	public void drawFeatureMap2(Collection clusters, ProgressImpl progress) {
		try {
			if (alignmentFrame == null) {
				// Filled through register, like the other frames.
				new AlignmentFrame(mainWindow, this);
			}
			// one step per cluster for the gene classes, one per organism for the rows
			progress.setTotal(clusterTbl.getClusterList().size() + clusterTbl.getViewOrganismList().size());
			alignmentFrame.setClusterTbl(clusterTbl);
			alignmentFrame.setProgressImpl(progress);
			alignmentFrame.setGeneInfoList(clusters);
			alignmentFrame.createGeneClassMap();
			// A cancel during the gene class map skips the alignment rows.
			if (!progress.isCanceled()) {
				alignmentFrame.createAlignmentMap();
			}
		} catch (final Exception e) {
			// nothing to show: the frame goes before the progress dialog's done() would show it
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					closeAlignmentFrame();
					showError("Fail to draw the regional genome map.", e);
				}
			});
		}
	}

	public void drawFeatureMap2() {
		if (alignmentFrame != null) {
			alignmentFrame.createAlignmentMap();
			alignmentFrame.repaint();
		}
	}

	public void drawFeatureMap3() {
		if (alignmentFrame != null) {
			// the project's saved range, colours and labels, then the rows drawn with them
			alignmentFrame.updateValue(clusterTbl.getClusterId());
			alignmentFrame.setVisible(true);
			drawFeatureMap2();
		}
	}

	public void changeViewRange(int size, RGMCondition genomeMapCondition, List clusters) {
		if (alignmentFrame == null) {
			return;
		}
		// The range is stored in the condition and saved under its table id before the redraw; a
		// save failure is only logged.
		genomeMapCondition.setZoomRange(size);
		try {
			cgdp.recog.system.property.ApplicationPropertyFacade.saveProperty(genomeMapCondition.getDomClustId(), genomeMapCondition);
		} catch (IOException e) {
			logger.warn("Fail to save regional genome map information.", e);
		}
		// null keeps the current gene list.
		if (clusters != null) {
			alignmentFrame.setGeneInfoList(clusters);
		}
		drawFeatureMap2();
	}

	public void applyAlignmentListColor(RGMCondition color, String engColorTag, List colors,
			List exoColors, List engColors) {
		// the function category colours as the category dialog applies them
		applyFunctionCategoryColor(engColorTag, colors);
		try {
			cgdp.recog.data.ClusterIdTbl clusterIdTbl = cgdp.recog.data.ClusterIdTbl.getInstance();
			// Cluster id colours and pattern colours go to their own files; the pattern table is
			// cleared and refilled, not merged.
			clusterIdTbl.setClusterIdColor(exoColors);
			clusterIdTbl.writeClusterId();
			cgdp.recog.data.PatternTbl patternTbl = cgdp.recog.data.PatternTbl.getInstance();
			patternTbl.clear();
			patternTbl.addAll(engColors);
			patternTbl.writePattern();
		} catch (IOException e) {
			showError("Fail to save the color settings.", e);
		}
		try {
			cgdp.recog.system.property.ApplicationPropertyFacade.saveProperty(color.getDomClustId(), color);
		} catch (IOException e) {
			logger.warn("Fail to save regional genome map information.", e);
		}
		drawFeatureMap2();
	}

	public Object getClusterIdColor(int value) {
		// Keys are Integer ids; an id with no entry gives null instead of a colour.
		cgdp.recog.data.ClusterId clusterId = (cgdp.recog.data.ClusterId) cgdp.recog.data.ClusterIdTbl.getInstance()
				.getClusterIdMap().get(new Integer(value));
		if (clusterId == null) {
			return null;
		}
		return cgdp.recog.util.ColorUtil.str2Color(clusterId.getColor());
	}

	public void closeAlignmentFrame() {
		if (alignmentFrame == null) {
			return;
		}
		java.awt.Rectangle r = alignmentFrame.getBounds();
		OptionValues ov = getOptionValues();
		ov.setAlignmentFrameX(r.x);
		ov.setAlignmentFrameY(r.y);
		ov.setAlignmentFrameW(r.width);
		ov.setAlignmentFrameH(r.height);
		alignmentFrame.dispose();
		alignmentFrame = null;
	}

	public void multipleAlignment(Collection clusters) {
		if (!isLoaded()) {
			return;
		}
		runProgress("Multiple alignment...", true, new MultipleAlignment(this, clusters));
	}

	public void multipleAlignment2(Collection clusters, ProgressImpl progress) {
		// Each run gets a new executer with the current table and main window.
		multipleAlignmentExecuter = new MultipleAlignmentExecuter(this, clusterTbl, mainWindow);
		multipleAlignmentExecuter.setGeneInfoC(clusters);
		// Reset before the run, so a failure leaves -1, which multipleAlignment3 treats as nothing
		// to show.
		multipleAlignmentCount = -1;
		try {
			multipleAlignmentCount = multipleAlignmentExecuter.executeMultipleAlignment(progress);
		} catch (Exception e) {
			showError("Fail to execute the multiple alignment.", e);
		}
	}

	public void multipleAlignment3() {
		if (multipleAlignmentExecuter == null || multipleAlignmentCount == -1) {
			return;
		}
		// Example: a count of 0 or 1 warns; 2 or more go on.
		if (multipleAlignmentCount < 2) {
			MessageManager.showWarningMessage(getFrame(),
					"Two amino acid sequences or more are necessary to execute this processing.");
			return;
		}
		// A missing alignment file after the run is reported as a ClustalW failure, with the
		// configured ClustalW setting.
		if (!multipleAlignmentExecuter.isExistAlnFile()) {
			MessageManager.showErrorMessage(getFrame(), "Fail to execute ClustalW ("
					+ getOptionValues().getClustalW() + ").");
			return;
		}
		if (multipleAlignmentFrame == null) {
			// Filled through register.
			new MultipleAlignmentFrame(mainWindow, this);
		}
		try {
			multipleAlignmentFrame.setFiles(multipleAlignmentExecuter.getAlnFilepath());
		} catch (Exception e) {
			showError("Fail to show the multiple alignment.", e);
			return;
		}
		multipleAlignmentFrame.setVisible(true);
	}

	public void closeMultipleAlignmentFrame() {
		if (multipleAlignmentFrame == null) {
			return;
		}
		java.awt.Rectangle r = multipleAlignmentFrame.getBounds();
		OptionValues ov = getOptionValues();
		ov.setMultiFrameX(r.x);
		ov.setMultiFrameY(r.y);
		ov.setMultiFrameW(r.width);
		ov.setMultiFrameH(r.height);
		multipleAlignmentFrame.dispose();
		multipleAlignmentFrame = null;
	}

	public void clustalTree() {
		if (multipleAlignmentExecuter == null) {
			return;
		}
		runProgress("Creating tree...", true, new TreeCreater(this));
	}

	public void clustalTree2(ProgressImpl progress) {
		// An open alignment frame's file is used first, else the executer's.
		String alnFile = multipleAlignmentFrame != null ? multipleAlignmentFrame.getAlnFile()
				: multipleAlignmentExecuter.getAlnFilepath();
		try {
			multipleAlignmentExecuter.createTreeFile(progress, alnFile);
		} catch (IOException e) {
			showError("Fail to create the tree.", e);
			return;
		}
		final String treeFile = multipleAlignmentExecuter.getTreeFilepath();
		// The tree file has to exist after the run; otherwise ClustalW is reported as failed.
		if (!new File(treeFile).isFile()) {
			MessageManager.showErrorMessage(getFrame(), "Fail to execute ClustalW ("
					+ getOptionValues().getClustalW() + ").");
			return;
		}
		// The tree window is built on the event thread; exit action 1 is set before the file is
		// read.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					cgdp.recog.ptree.bean.PtreeMainWindow window = new cgdp.recog.ptree.bean.PtreeMainWindow(new RecogQuery(clusterTbl));
					window.setExitAction(1);
					window.readDnd(treeFile);
				} catch (Exception e) {
					showError("Fail to show the tree.", e);
				}
			}
		});
	}

	public void colorDialog2() {
		// The dialog belongs to the alignment frame when one is open, else to the main window.
		new ColorDialog2(multipleAlignmentFrame != null ? (javax.swing.JFrame) multipleAlignmentFrame : mainWindow, this);
	}

	public void applyColor2() {
		if (colorDialog2 == null) {
			return;
		}
		// The dialog's colours go into the amino code table, which is saved, and an open alignment
		// frame takes them over.
		colorDialog2.setAminoCodeColor();
		try {
			cgdp.recog.data.AminoCodeTbl.getInstance().writeAminoCode();
		} catch (IOException e) {
			showError("Fail to save the amino acid colors.", e);
		}
		if (multipleAlignmentFrame != null) {
			multipleAlignmentFrame.setAminoCodeColor();
		}
	}

	public void restoreColor2() {
		if (colorDialog2 != null) {
			colorDialog2.restoreAminoCodeColor();
		}
	}

	public void showCoreGenomeExecuteDialog() {
		if (!isLoaded()) {
			return;
		}
		new CoreGenomeExecuteDialog(getFrame(), this, clusterTbl).setVisible(true);
	}

	public void alignCoreGenome(CoreGenomeAlignmentCondition condition) {
		if (!isLoaded()) {
			return;
		}
		// The alignment gets the condition's organisms and runs under a 100-step, cancellable
		// progress with its own messages.
		FullCoreGenomeAlignment alignment = CoreGenomeAlignment.createFullCoreGenomeAlignment(this, getFrame(),
				clusterTbl, condition.getOrganismList(), condition);
		ProgressDialog.executeProgress(getFrame(), this, 100, alignment.getProgressMessages(), true, alignment);
	}

	public void showCoreGenomeViewUpdateDialog(Frame frame, MediatorImpl mediator, CoreGenomeViewModel viewModel) {
		new CoreGenomeUpdateDialog(frame, this, viewModel).setVisible(true);
	}

	public void updateCoreGenomeMap(CoreGenomeViewModel viewModel, CoreGenomeAlignmentCondition condition, boolean isAdd) {
		if (coreGenomeFrame == null) {
			return;
		}
		// The updater works on the core genome frame, and its progress dialog is owned by that
		// frame too.
		ConnectionUpdater updater = CoreGenomeAlignment.createConnectionUpdater(this, coreGenomeFrame, clusterTbl,
				coreGenomeFrame, viewModel, condition);
		ProgressDialog.executeProgress(coreGenomeFrame, this, 100, updater.getProgressMessages(), false, updater);
		// As updateGlobalAlignMap(isAdd): a change made in this view is passed on to the global
		// alignment view; one that came from there (isAdd false) is not sent back.
		if (isAdd) {
			setCoreParamToGlobalAlign(condition.createCoreCommonParamDTO());
		}
	}

	public void showCoreGenomeFrame(CoreGenomeViewModel viewModel) {
		// Only one core genome frame at a time: an old one is disposed first, and the new one is
		// stored through register.
		if (coreGenomeFrame != null) {
			coreGenomeFrame.dispose();
		}
		new CoreGenomeFrame(getFrame(), this, viewModel).setVisible(true);
	}

	public void closeCoreGenomeFrame() {
		if (coreGenomeFrame != null) {
			coreGenomeFrame.dispose();
			coreGenomeFrame = null;
		}
		// The global alignment view is closed with it.
		closeGlobalAlignFrame();
	}

	public void saveCoreGenomeFile(CoreGenomeViewModel viewModel) {
		Component parent = coreGenomeFrame != null ? (Component) coreGenomeFrame : getFrame();
		JFileChooser chooser = new JFileChooser(getOptionValues().getUserExportDir());
		chooser.setFileFilter(new CoreGenomeFileFilter());
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// Example: "result" is saved as "result.coaln"; "result.coaln" stays as it is.
		if (!file.getName().endsWith(".coaln")) {
			file = new File(file.getPath() + ".coaln");
		}
		if (file.exists() && !MessageManager.showConfirmMessage(parent, "Overwrite " + file.getName() + " ?")) {
			return;
		}
		File baseFile = new File(viewModel.getGenomeAlign().getFilepath());
		try {
			// The exporter reads the base file while it writes, so saving over the base file goes
			// through a temporary file.
			boolean sameFile = baseFile.getCanonicalFile().equals(file.getCanonicalFile());
			// The temporary file goes in the target's own folder, so the final rename stays within
			// that folder.
			File out = sameFile ? File.createTempFile("coaln", ".tmp", file.getAbsoluteFile().getParentFile()) : file;
			CoreGenomeExporter exporter = new CoreGenomeExporter();
			exporter.setBaseFile(baseFile);
			exporter.setFile(out);
			exporter.setCoreGenomeViewModel(viewModel);
			exporter.write();
			// The old file is deleted and the temporary one renamed in its place; failing either
			// step raises an IOException.
			if (sameFile && !(file.delete() && out.renameTo(file))) {
				throw new IOException("Fail to replace " + file.getPath());
			}
			// Only a successful export remembers the folder.
			getOptionValues().setUserExportDir(file.getAbsoluteFile().getParent());
		} catch (IOException e) {
			logger.warn("Fail to export the core genome file.", e);
			MessageManager.showErrorMessage(parent, "Fail to export the core genome file.");
		}
	}

	public void zoomCoreGenomeView(double magnification) {
		if (coreGenomeFrame != null) {
			coreGenomeFrame.zoom(magnification);
		}
	}

	public void printCoreGenomeAlignment(CoreGenomeViewModel viewModel) {
		PrinterJob job = createPrinterJob(new CoreGenomePrintable(getPageFormat(), viewModel));
		// false means the print dialog was cancelled.
		if (!job.printDialog()) {
			return;
		}
		try {
			job.print();
		} catch (Exception e) {
			showError("Fail to print.", e);
		}
	}

	/**
	 * A job of the printable's own pages (as ptree's TreeArea.print does with a Book):
	 * GlobalAlignPrintable draws any page index asked for, so the job must not ask past the last page.
	 */
	public static PrinterJob createPrinterJob(cgdp.recog.util.AbstractPrintable printable) {
		// The book holds exactly getPageCount() pages in the printable's own format.
		java.awt.print.Book book = new java.awt.print.Book();
		book.append(printable, printable.getPageFormat(), printable.getPageCount());
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(book);
		return job;
	}

	public void showCoreGenomePreviewDialog(CoreGenomeViewModel viewModel) {
		new CoreGenomePreviewDialog(getFrame(), this, getPageFormat(), viewModel).setVisible(true);
	}

	public void selectOrthologGroupOnCoreGenome(String coreTag) {
		if (coreGenomeFrame != null) {
			coreGenomeFrame.selectOrthologGroup(coreTag);
		}
	}

	public void selectOrthologGroupOnCoreGenome(Cluster cluster) {
		if (coreGenomeFrame != null && cluster != null) {
			coreGenomeFrame.selectOrthologGroup(cluster.getConbinedClusterId());
		}
	}

	public void selectOrthologGroupOnCoreGenome(List clusters) {
		if (coreGenomeFrame != null && clusters != null) {
			coreGenomeFrame.selectOrthologGroup(clusters);
		}
	}

	public void changeCentralPositionOnCoreGenome(String anchor) {
		if (coreGenomeFrame != null) {
			coreGenomeFrame.changeCentralPosition(anchor);
		}
	}

	public void setCoreParamToGlobalAlign(CoreCommonParamDTO model) {
		if (globalAlignFrame != null) {
			globalAlignFrame.setCoreParam(model);
		}
	}

	public void setCoreParamToCoreGenome(CoreCommonParamDTO model) {
		if (coreGenomeFrame != null) {
			coreGenomeFrame.setCoreParam(model);
		}
	}

	public void uploadCoreGenome(Component c, GenomeAlign genomeAlign) {
		// Without a core genome analysis there is nothing to upload; an analysis without a project
		// takes the selected one.
		CoreGenomeAnalysis analysis = genomeAlign.getCoreGenomeAnalysis();
		if (analysis == null) {
			return;
		}
		if (analysis.getProject() == null) {
			analysis.setProject(ProjectAccesser.getSelectedProject());
		}
		Component owner = getWindowOwner(c);
		List names = new ArrayList();
		names.add(analysis.getName());
		UploadDialog dialog = UploadDialog.createInstance(owner);
		dialog.updateValue("core genome alignment", names);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		ProgressDialog.executeProgress(owner, this, 1, "Upload core genome alignment...", false,
				new CoreGenomeUploadExecuter(owner, analysis, false));
	}

	/** The steps of CoreGenePropertyCreater / CoreGeneSetCreater (genome alignment, tagging, saving). */
	private static final String[] CORE_GENE_MESSAGES = { "Create global align...", "Mark core genes...",
			"Register..." };

	/**
	 * From the core genome view (the groups are made from its GenomeAlign) and from the genome
	 * comparison viewer (its GlobalAlignGroup list): asks the name and the target, then marks each
	 * gene of the organisms 1 (core) or 0 and saves the marks as an enumerated gene property.
	 */
	public void showCoreGenePropertyDialog(Component comp, List organismList, GenomeAlign genomeAlign) {
		CoreGenePropertyDialog dialog = openCoreGenePropertyDialog(comp);
		if (dialog != null) {
			// 100-step, cancellable progress with the three stage messages, owned by the caller's
			// window.
			ProgressDialog.executeProgress(getWindowOwner(comp), this, 100, CORE_GENE_MESSAGES, true,
					new CoreGenePropertyCreater(comp, this, clusterTbl, dialog.getGeneInfoTitle(),
							dialog.createCondition(), organismList, genomeAlign));
		}
	}

	public void showCoreGenePropertyDialog(Component comp, List organismList, List globalAlignGroups) {
		CoreGenePropertyDialog dialog = openCoreGenePropertyDialog(comp);
		if (dialog != null) {
			ProgressDialog.executeProgress(getWindowOwner(comp), this, 100, CORE_GENE_MESSAGES, true,
					new CoreGenePropertyCreater(comp, this, clusterTbl, dialog.getGeneInfoTitle(),
							dialog.createCondition(), organismList, globalAlignGroups));
		}
	}

	/** The property dialog, or null when it was closed without Apply. */
	private CoreGenePropertyDialog openCoreGenePropertyDialog(Component comp) {
		CoreGenePropertyDialog dialog = CoreGenePropertyDialog.getInstance(getWindowOwner(comp));
		// The dialog starts from a core gene title with an empty name, for the selected project.
		dialog.updateValue(CoreGenePropertyCreater.createCoreGeneGeneInfoTitle(""),
				ProjectAccesser.getSelectedProject().getProjectName());
		dialog.setVisible(true);
		// The dialog is returned only after Apply.
		return dialog.isCanceled() ? null : dialog;
	}

	public void showCoreGeneSetDialog(Component comp, List organismList, GenomeAlign genomeAlign) {
		CoreGeneSetAddDialog dialog = openCoreGeneSetDialog(comp);
		if (dialog != null) {
			ProgressDialog.executeProgress(getWindowOwner(comp), this, 100, CORE_GENE_MESSAGES, true,
					new CoreGeneSetCreater(comp, this, clusterTbl, dialog.createGeneSet(), dialog.createCondition(),
							organismList, genomeAlign));
		}
	}

	public void showCoreGeneSetDialog(Component comp, List organismList, List globalAlignGroups) {
		CoreGeneSetAddDialog dialog = openCoreGeneSetDialog(comp);
		if (dialog != null) {
			ProgressDialog.executeProgress(getWindowOwner(comp), this, 100, CORE_GENE_MESSAGES, true,
					new CoreGeneSetCreater(comp, this, clusterTbl, dialog.createGeneSet(), dialog.createCondition(),
							organismList, globalAlignGroups));
		}
	}

	/** The gene set dialog, or null when it was closed without Apply. */
	private CoreGeneSetAddDialog openCoreGeneSetDialog(Component comp) {
		CoreGeneSetAddDialog dialog = CoreGeneSetAddDialog.getInstanse(getWindowOwner(comp));
		dialog.updateValue(ProjectAccesser.getSelectedProject().getProjectName());
		dialog.setVisible(true);
		return dialog.isCanceled() ? null : dialog;
	}

	public void initGlobalAlign(CoreGenomeViewModel viewModel) {
		if (!isLoaded()) {
			return;
		}
		GlobalAlignmentCommand command = new GlobalAlignmentCommand(this, mainWindow, clusterTbl, viewModel);
		// The command builds the global alignment under a cancellable progress with its own
		// message.
		runProgress(command.getProgressMessages(), true, command);
	}

	public void showGlobalAlignFrame(GlobalAlignViewModel viewModel) {
		// Only one global alignment frame at a time: the old one and its model are dropped first.
		closeGlobalAlignFrame();
		globalAlignViewModel = viewModel;
		globalAlignFrame = new GlobalAlignFrame(getFrame(), this, clusterTbl, viewModel);
		globalAlignFrame.setVisible(true);
	}

	public void showGlobalAlignViewUpdateDialog(Frame frame, MediatorImpl mediator, GlobalAlignViewModel viewModel) {
		new GlobalAlignOptionDialog(frame, this, viewModel).setVisible(true);
	}

	public void printGlobalAlign(GlobalAlignViewModel viewModel) {
		PrinterJob job = createPrinterJob(new GlobalAlignPrintable(getPageFormat(), viewModel));
		if (!job.printDialog()) {
			return;
		}
		try {
			job.print();
		} catch (Exception e) {
			showError("Fail to print.", e);
		}
	}

	public void updateGlobalAlignMap(boolean isAdd) {
		if (globalAlignFrame != null) {
			globalAlignFrame.updateGlobalAlign(isAdd);
		}
	}

	public void zoomGlobalAlignView(double magnification) {
		if (globalAlignFrame != null) {
			globalAlignFrame.zoom(magnification);
		}
	}

	public void selectOrthologGroupOnGlobalAlign(String clusterTag) {
		if (globalAlignFrame != null) {
			globalAlignFrame.selectOrthologGroup(clusterTag);
		}
	}

	public void selectOrthologGroupOnGlobalAlign(Cluster cluster) {
		if (globalAlignFrame != null && cluster != null) {
			globalAlignFrame.selectOrthologGroup(cluster.getConbinedClusterId());
		}
	}

	public void selectOrthologGroupOnGlobalAlign(List clusters) {
		if (globalAlignFrame == null || clusters == null) {
			return;
		}
		// Clusters are turned into combined cluster ids before they are selected.
		List ids = new ArrayList();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			ids.add(((Cluster) it.next()).getConbinedClusterId());
		}
		globalAlignFrame.selectOrthologGroup(ids);
	}

	public void changeCentralPositionOnGlobalAlign(String strain) {
		if (globalAlignFrame != null) {
			globalAlignFrame.changeCentralPosition(strain);
		}
	}

	public void closeGlobalAlignFrame() {
		if (globalAlignFrame != null) {
			globalAlignFrame.dispose();
			globalAlignFrame = null;
			globalAlignViewModel = null;
		}
	}

	/**
	 * Sends sets to the server one by one. A set whose name already exists there is replaced only
	 * when the user agrees; the sets that were not sent are listed when all is done.
	 */
	private static class SetUploadProcess extends AbstractThreadProcess {
		/**
		 * Owner of the questions and the warning shown during and after the upload.
		 */
		private Component parent;
		private List sets;
		private Project project;
		/**
		 * Names of the sets not sent, listed by done().
		 */
		private List failedNames = new ArrayList();

		SetUploadProcess(Component parent, List sets, Project project) {
			this.parent = parent;
			this.sets = sets;
			this.project = project;
		}

		public void execute(ProgressImpl progress) {
			for (Iterator it = sets.iterator(); it.hasNext();) {
				// A cancel stops before the next set; the remaining sets are neither sent nor
				// listed as failed.
				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}
				AbstractElementSet set = (AbstractElementSet) it.next();
				try {
					// Elements are loaded on demand (as for the export) so that the whole list is sent.
					if (!set.isExistElement()) {
						set.setElementList(cgdp.recog.set.AbstractElementSetFacade.getElementList(set));
					}
					// The first try uses NO_MODE; a name already on the server is reported through
					// isErrorAlreadyExist.
					AbstractSetUploader uploader = AbstractSetUploader.createInstance(set, UploadType.NO_MODE, project);
					uploader.execute();
					if (uploader.isErrorAlreadyExist()) {
						if (confirmOverwrite(set.getName())) {
							// Replacement runs only with the user's consent; a refusal counts the
							// set as not sent.
							uploader = AbstractSetUploader.createInstance(set, UploadType.REPLACE, project);
							uploader.execute();
							if (uploader.isError()) {
								logger.warn("Fail to upload set. " + set.getName() + " " + uploader.getMessage());
								failedNames.add(set.getName());
							}
						} else {
							failedNames.add(set.getName());
						}
					} else if (uploader.isError()) {
						logger.warn("Fail to upload set. " + set.getName() + " " + uploader.getMessage());
						failedNames.add(set.getName());
					}
				} catch (Exception e) {
					logger.warn("Fail to upload set. " + set.getName(), e);
					failedNames.add(set.getName());
				}
				// Each set advances the progress by one whatever its outcome, matching the step
				// count uploadSets gave.
				progress.increment();
			}
		}

		/**
		 * Asks on the event thread (this runs in the worker; the progress dialog keeps the event
		 * thread pumping) whether the set of the same name on the server is replaced.
		 */
		private boolean confirmOverwrite(final String name) {
			// A one-element array carries the event thread's answer back to this thread.
			final boolean[] answer = new boolean[1];
			Runnable ask = new Runnable() {
				public void run() {
					answer[0] = MessageManager.showConfirmMessage(parent, "Overwrite [" + name + "] ?");
				}
			};
			// On the event thread the question runs directly, since invokeAndWait called from the
			// event thread throws an Error.
			if (SwingUtilities.isEventDispatchThread()) {
				ask.run();
			} else {
				try {
					SwingUtilities.invokeAndWait(ask);
				} catch (Exception e) {
					// If asking fails, the answer stays false and the set is not replaced.
					logger.warn("Fail to ask for overwriting " + name, e);
				}
			}
			return answer[0];
		}

		public void done() {
			// A cancelled upload shows no summary and runs no follow-up.
			if (isCancel()) {
				return;
			}
			if (!failedNames.isEmpty()) {
				// Example: sets "x" and "y" that were not sent give a warning listing "x,y".
				MessageManager.showWarningMessage(parent, new String[] {
						"The following sets were not able to be uploaded.",
						StringTool.conbineStrList(failedNames, ",") });
			}
			// The follow-up runs after the summary has been shown.
			if (getAfterRunnable() != null) {
				getAfterRunnable().run();
			}
		}
	}

	/**
	 * The keyword search dialog: the search panel of the search part with Search and Close.
	 */
	private static class KeywordSearchDialog extends AbstractApplyDialog {
		/**
		 * Holds the condition being edited; getCondition reads it after the dialog closes.
		 */
		private GeneSearchPanel searchPanel;

		KeywordSearchDialog(Frame owner, MediatorImpl mediator, GeneSearchCondition condition) {
			super(owner);
			setTitle("Keyword Search");
			// Modal, so showKeywordSearchDialog can read the result right after setVisible
			// returns.
			setModal(true);
			searchPanel = new GeneSearchPanel(this, mediator);
			if (condition != null) {
				// A previous condition is shown again, with null as the first argument.
				searchPanel.updateValue(null, condition);
			}
			setApplyButtonName("Search");
			JPanel buttons = new JPanel();
			buttons.add(getButtonPanel());
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(searchPanel, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(owner);
		}

		protected boolean check() {
			// A condition without any item is refused with a message.
			if (CollectionUtil.isNull(searchPanel.getCondition().getConditionItemList())) {
				MessageManager.showErrorMessage(this, "Input a keyword.");
				return false;
			}
			return true;
		}

		protected boolean apply() {
			// Search does nothing itself; the caller reads the condition once the dialog has
			// closed.
			return true;
		}

		GeneSearchCondition getCondition() {
			return searchPanel.getCondition();
		}
	}
}
