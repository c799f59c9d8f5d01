/*
 * Drives the set features of the main window end to end against a locally started replacement
 * server. A one-time setup prepares the work folders, the gene files and a table of three
 * clusters. Each test then clicks set tree popups, menus and dialog buttons and checks the local
 * sets, the server sets, the tree nodes and the table's filtered view. The tests run in name order
 * and build on each other: sets made by earlier tests (gs1, ga, gb, cs1, cv1, ci) are used,
 * changed or deleted by later ones, so reordering or dropping one breaks the rest. The clicks go
 * through onEdt, which runs an action on the event thread and answers each modal dialog it opens:
 * first by the test's Answer, otherwise by choosing chooserFile[0] in a file chooser, or by
 * pressing the first button of an option pane while recording its message in messages.
 */
package cgdp.recog.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.data.DataManager;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.cluster.ClusterSetTreeController;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.gene.GeneSetTreeController;
import cgdp.recog.startup.ApplicationInitializer;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import recogstub.Server;

/**
 * The program's own joining: the set tree popups of the main window on a loaded
 * table, the dialogs they open, the local set files and the replacement server. Needs a display.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SetJobsTest {

	/**
	 * Started once in start() and stopped in stop(); its URL is given to AccessServer, to the
	 * first project and to the host and port lines of the cluster file.
	 */
	private static Server server;
	/**
	 * Built on the event thread in start() and shared by every test; the mediator is taken from
	 * it.
	 */
	private static MainWindow window;
	private static MediatorImpl mediator;
	/**
	 * Found by searching the window's components; every tree path the tests build, and every popup
	 * they click, uses this tree.
	 */
	private static SetTree setTree;

	/** messages of the option panes answered so far */
	private static final List messages = new ArrayList();

	/**
	 * Runs once before the tests, which all depend on the three clusters being loaded and
	 * selected, as asserted at its end.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Without a display the whole class is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Folders left by earlier runs under the home directory are removed before anything is
		// created, so counts such as one server set after the first upload start from an empty
		// store.
		FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		File store = new File(System.getProperty("user.home"), "stub-store");
		FileUtil.delete(store);
		// The server reads its data from stubs/data and keeps what is uploaded in the store folder
		// just emptied.
		server = Server.start(0, new File("stubs/data"), store);
		AccessServer.getInstance().setServerUrl(server.getUrl());
		// the start's own folder set-up (package-private steps of Startup), with the replacement
		// server chosen in server.dat before the data folders of the server are made
		for (String step : new String[] { "initWorkDirectory", "initConfDirectory", "initProjectDir", "initDataDirectory" }) {
			// Runs once, just before the last step, after the three earlier steps have returned
			// true; the first project of the loaded list gets the server URL and is saved, then
			// the selection and server info are reloaded from it.
			if (step.equals("initDataDirectory")) {
				List projects = ProjectAccesser.loadProject();
				((cgdp.recog.project.Project) projects.get(0)).setServerUrl(server.getUrl());
				ProjectAccesser.saveProject(projects);
				ProjectAccesser.loadSelectProject();
				ProjectAccesser.adjustServerInfo();
			}
			// Each step is a private static method found by reflection and invoked with no target;
			// it must return Boolean true, and the step's name is the assertion message.
			java.lang.reflect.Method m = ApplicationInitializer.class.getDeclaredMethod(step);
			m.setAccessible(true);
			assertTrue(step, ((Boolean) m.invoke(null)).booleanValue());
		}
		// Gene files for the three organisms of the cluster file are written before the window is
		// built.
		writeGeneFile("ECO", "STY", "BSU");
		// The window is built on the event thread and waited for; a checked exception from the
		// constructor is rethrown unchecked, so start() fails.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					window = new MainWindow();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		mediator = window.getMediator();
		setTree = (SetTree) find(window, SetTree.class);
		// The cluster file is written into the selected project's folder and then opened through
		// the mediator on the event thread.
		final File dclst = writeDclst();
		onEdt(new Runnable() {
			public void run() {
				((Mediator) mediator).openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		}, null);
		// Selecting all clusters gives the selection that tests a and c turn into sets: 3 clusters
		// holding 3 + 2 + 1 = 6 genes.
		onEdt(new Runnable() {
			public void run() {
				mediator.updateSelectedAllCluster();
			}
		}, null);
		assertEquals(3, mediator.getCurrentClusterTbl().getSelectedClusterList().size());
	}

	@AfterClass
	public static void stop() throws Exception {
		// server is null when start() ended before creating it, for example when the display check
		// skips the class.
		if (server != null) {
			server.stop();
		}
	}

	/** Gene set: create from the PPM selection, delete a gene, upload, delete, list and download back, delete on the server. */
	@Test
	public void a_geneSetFromSelectionThroughServerAndBack() throws Exception {
		// an empty name gets the dialog's own message, then the name is given
		clickPopupItem(geneSetController(), titlePath(50), "Create gene set...", new Answer() {
			public boolean answer(JDialog d) {
				// Each dialog that opens during the click is offered to this answer; anything else
				// returns false and gets the default handling of answer(JDialog, Answer).
				if (!(d instanceof cgdp.recog.set.gene.GeneSetImportDialog)) {
					return false;
				}
				// Both Apply clicks act on the same open dialog; onEdt records the pane the first
				// one raises, and the second one creates gs1.
				SetComboBox name = (SetComboBox) find(d, SetComboBox.class);
				name.setSelectedItem("");
				apply(d);
				name.setSelectedItem("gs1");
				apply(d);
				return true;
			}
		});
		// messages was cleared at the start of this click, so it holds only the panes raised by
		// this dialog.
		assertTrue(messages.toString(), messages.contains("Input name."));
		AbstractElementSet gs1 = findSet(GeneSetFacade.getInstance().getElementSetList(), "gs1");
		assertNotNull(gs1);
		// The new set holds every gene of the three selected clusters, 3 + 2 + 1 = 6, and its tree
		// node has one child per gene.
		assertEquals(6, GeneSetFacade.getInstance().importElementList(gs1).size());
		TreePath setPath = setPath(50, "gs1");
		assertEquals(6, ((DefaultMutableTreeNode) setPath.getLastPathComponent()).getChildCount());

		// delete one gene of the set (element popup)
		TreePath genePath = setPath.pathByAddingChild(((DefaultMutableTreeNode) setPath.getLastPathComponent()).getChildAt(0));
		// The element popup removes the first gene node of gs1, leaving 6 - 1 = 5; gs1 is looked
		// up again after the change rather than reused.
		clickPopupItem(geneSetController(), genePath, "Delete gene", null);
		gs1 = findSet(GeneSetFacade.getInstance().getElementSetList(), "gs1");
		assertEquals(5, GeneSetFacade.getInstance().importElementList(gs1).size());

		// upload, then the server lists it with its 5 genes
		final List sets = Collections.singletonList(gs1);
		// The upload is started directly through the mediator; only the UploadDialog is applied,
		// and other dialogs get the default handling.
		onEdt(new Runnable() {
			public void run() {
				mediator.uploadGeneSet(window, sets, null);
			}
		}, applyAnswer(cgdp.recog.server.UploadDialog.class));
		// Read straight from the server, not through the UI; gs1 is the only gene set it lists.
		List serverSets = GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject());
		assertEquals(1, serverSets.size());
		assertEquals(5, ((AbstractElementSet) serverSets.get(0)).getElementSize());

		// delete locally
		clickPopupItem(geneSetController(), setPath(50, "gs1"), "Delete gene set", null);
		// Gone from the local list while the server still has its copy, which the download below
		// brings back.
		assertNull(findSet(GeneSetFacade.getInstance().getElementSetList(), "gs1"));

		// Download gene set... lists the server sets; download the selected one
		clickPopupItem(geneSetController(), titlePath(50), "Download gene set...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.gene.ServerGeneSetDialog)) {
					return false;
				}
				// The server dialog lists one row with gs1 in column 0; Apply downloads the
				// selected row, and the dialog is then closed by its Close button.
				JTable table = (JTable) find(d, JTable.class);
				assertEquals(1, table.getRowCount());
				assertEquals("gs1", table.getValueAt(0, 0));
				table.setRowSelectionInterval(0, 0);
				apply(d);
				close(d);
				return true;
			}
		});
		gs1 = findSet(GeneSetFacade.getInstance().getElementSetList(), "gs1");
		assertNotNull(gs1);
		// The downloaded copy has the 5 genes that were uploaded, not the 6 first created.
		assertEquals(5, GeneSetFacade.getInstance().importElementList(gs1).size());

		// delete it on the server from the same dialog
		clickPopupItem(geneSetController(), titlePath(50), "Download gene set...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.gene.ServerGeneSetDialog)) {
					return false;
				}
				// The dialog's Delete button removes the selected set on the server; any
				// confirmation pane is answered by its first button.
				JTable table = (JTable) find(d, JTable.class);
				table.setRowSelectionInterval(0, 0);
				clickButton(d, "Delete");
				close(d);
				return true;
			}
		});
		// The server again lists no gene sets.
		assertEquals(0, GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject()).size());
	}

	/** Cluster set: create from the PPM selection, upload, delete, list on the server and download back. */
	@Test
	public void c_clusterSetFromSelectionThroughServerAndBack() throws Exception {
		// The cluster popups use a controller given the current cluster table; the set takes the
		// three selected clusters.
		clickPopupItem(clusterSetController(), titlePath(60), "Create cluster set...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.cluster.ClusterSetImportDialog)) {
					return false;
				}
				((SetComboBox) find(d, SetComboBox.class)).setSelectedItem("cs1");
				apply(d);
				return true;
			}
		});
		AbstractElementSet cs1 = findSet(ClusterSetFacade.getInstance().getElementSetList(), "cs1");
		assertNotNull(cs1);
		assertEquals(3, ClusterSetFacade.getInstance().importElementList(cs1).size());
		assertEquals(3, ((DefaultMutableTreeNode) setPath(60, "cs1").getLastPathComponent()).getChildCount());

		// Uploaded from the set node's own popup, where test a went through the mediator.
		clickPopupItem(clusterSetController(), setPath(60, "cs1"), "Upload cluster set...",
				applyAnswer(cgdp.recog.server.UploadDialog.class));
		// The server's cluster set list is read for the current cluster table and the selected
		// project.
		List serverSets = ClusterSetFacade.downloadClusterSetList(mediator.getCurrentClusterTbl(),
				ProjectAccesser.getSelectedProject());
		assertEquals(1, serverSets.size());
		assertEquals(3, ((AbstractElementSet) serverSets.get(0)).getElementSize());

		// Deleted locally, then downloaded back through the server dialog below.
		clickPopupItem(clusterSetController(), setPath(60, "cs1"), "Delete cluster set", null);
		assertNull(findSet(ClusterSetFacade.getInstance().getElementSetList(), "cs1"));

		clickPopupItem(clusterSetController(), titlePath(60), "Download cluster set from server...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.cluster.ServerClusterSetDialog)) {
					return false;
				}
				JTable table = (JTable) find(d, JTable.class);
				assertEquals(1, table.getRowCount());
				table.setRowSelectionInterval(0, 0);
				apply(d);
				close(d);
				return true;
			}
		});
		// cs1 keeps clusters 1, 2 and 3 and is later the first set of test h.
		cs1 = findSet(ClusterSetFacade.getInstance().getElementSetList(), "cs1");
		assertNotNull(cs1);
		assertEquals(3, ClusterSetFacade.getInstance().importElementList(cs1).size());
	}

	/**
	 * Gene set: File > Import > Gene set file of list files a user made (a missing file gets the dialog's
	 * message), one gene deleted in GeneSetEditDialog, the set exported from its tree popup.
	 */
	@Test
	public void b_importEditExportGeneSet() throws Exception {
		// Each file has a header row and three organism and locus tag rows; b3701 is in both,
		// which test f uses as the single gene of the intersection.
		File ga = writeUserFile("ga.txt", "Organism\tLocusTag\nECO\tb3702\nECO\tb3701\nSTY\tSTY_0001\n");
		final File gb = writeUserFile("gb.txt", "Organism\tLocusTag\nECO\tb3701\nECO\tb3700\nSTY\tSTY_0002\n");
		// ga is imported after a first Apply with a file that does not exist; that pane's message
		// is checked before the next import clears messages.
		importGeneSetFile("ga", ga, new File(ga.getParentFile(), "missing.txt"));
		assertTrue(messages.toString(), messages.toString().contains("Can't read file."));
		importGeneSetFile("gb", gb, null);
		// Both imports give three genes, one per data row.
		assertEquals(3, GeneSetFacade.getInstance().importElementList(geneSet("ga")).size());
		assertEquals(3, ((DefaultMutableTreeNode) setPath(50, "gb").getLastPathComponent()).getChildCount());

		// the edit dialog lists the genes by organism and locus tag; the last (STY_0001) is deleted
		clickPopupItem(geneSetController(), setPath(50, "ga"), "Edit gene set [ga]...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.gene.GeneSetEditDialog)) {
					return false;
				}
				// After Delete and Apply, ga keeps b3702 and b3701, the genes later used by tests
				// d, f, g, i and l.
				JTable table = (JTable) find(d, JTable.class);
				assertEquals(3, table.getRowCount());
				assertEquals("STY_0001", table.getValueAt(2, 1));
				table.setRowSelectionInterval(2, 2);
				clickButton(d, "Delete");
				apply(d);
				return true;
			}
		});
		List genes = GeneSetFacade.getInstance().importElementList(geneSet("ga"));
		assertEquals(2, genes.size());

		// chooserFile is set before the click, so the default handling gives this file to the
		// export's file chooser.
		File out = new File(ga.getParentFile(), "ga-out.txt");
		chooserFile[0] = out;
		clickPopupItem(geneSetController(), setPath(50, "ga"), "Export gene set [ga]", null);
		// The written file may carry an extra .txt suffix, so both names are tried.
		String text = read(out.exists() ? out : new File(out.getPath() + ".txt"));
		assertTrue(text, text.contains("b3701") && text.contains("b3702") && !text.contains("STY_0001"));
	}

	/** Cluster set: a gene set converted to a cluster set (tree popup "Convert cluster set..."). */
	@Test
	public void d_convertGeneSetToClusterSet() throws Exception {
		// ga holds ECO b3701 (cluster 2) and b3702 (cluster 1)
		clickPopupItem(geneSetController(), setPath(50, "ga"), "Convert cluster set...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.cluster.ClusterSetImportDialog)) {
					return false;
				}
				((SetComboBox) find(d, SetComboBox.class)).setSelectedItem("cv1");
				apply(d);
				return true;
			}
		});
		AbstractElementSet cv1 = findSet(ClusterSetFacade.getInstance().getElementSetList(), "cv1");
		assertNotNull(cv1);
		// clusterIds sorts the ids, so the order the set returns them in does not matter; b3702
		// lies in cluster 1 and b3701 in cluster 2.
		assertEquals("[1, 2]", clusterIds(ClusterSetFacade.getInstance().importElementList(cv1)).toString());
		// cv1, with clusters 1 and 2, is later the second set of test h.
		assertEquals(2, ((DefaultMutableTreeNode) setPath(60, "cv1").getLastPathComponent()).getChildCount());
	}

	/**
	 * Cluster set: File > Import > Cluster set file of cluster ids a user wrote; one cluster deleted from
	 * its popup ("Delete cluster"); exported from the tree.
	 */
	@Test
	public void e_importExportClusterSetFile() throws Exception {
		// One cluster id per line; the dialog gets the name ci and this file before Apply.
		final File file = writeUserFile("cs.txt", "1\n2\n3\n");
		clickMenuItem(new String[] {"File", "Import", "Cluster set file..."}, new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.cluster.ClusterSetImportDialog)) {
					return false;
				}
				((SetComboBox) find(d, SetComboBox.class)).setSelectedItem("ci");
				((cgdp.recog.util.FileSelectPanel) find(d, cgdp.recog.util.FileSelectPanel.class))
						.setDefaultPath(file.getAbsolutePath());
				apply(d);
				return true;
			}
		});
		DefaultMutableTreeNode ciNode = (DefaultMutableTreeNode) setPath(60, "ci").getLastPathComponent();
		Object cluster2 = null;
		// The node of cluster 2 is found by its user object, the string "2"; if none matched,
		// cluster2 would stay null.
		for (int i = 0; i < ciNode.getChildCount(); i++) {
			if ("2".equals(((DefaultMutableTreeNode) ciNode.getChildAt(i)).getUserObject())) {
				cluster2 = ciNode.getChildAt(i);
			}
		}
		// The pane "Delete clusters?" is the only one raised by this click and is answered by its
		// first button; ci keeps clusters 1 and 3.
		clickPopupItem(clusterSetController(), setPath(60, "ci").pathByAddingChild(cluster2), "Delete cluster", null);
		assertEquals("[Delete clusters?]", messages.toString());
		AbstractElementSet ci = findSet(ClusterSetFacade.getInstance().getElementSetList(), "ci");
		assertNotNull(ci);
		assertEquals("[1, 3]", clusterIds(ClusterSetFacade.getInstance().importElementList(ci)).toString());

		File out = new File(file.getParentFile(), "ci-out.txt");
		chooserFile[0] = out;
		clickPopupItem(clusterSetController(), setPath(60, "ci"), "Export cluster set [ci]", null);
		// The export may write a name that starts with ci-out but differs, so the folder is
		// searched; findStartingWith returns the first such file in the listing.
		File written = out.exists() ? out : findStartingWith(file.getParentFile(), "ci-out");
		assertNotNull(written);
		String text = read(written);
		assertTrue(text, text.contains("1") && text.contains("3"));
	}

	/**
	 * Set combination: two gene sets chosen in the set tree, "New gene set combination...": the Venn figure
	 * counts its regions, a right click lists a region's genes, clicks choose the intersection;
	 * an empty name gets the code's message; the condition filters and colours the PPM.
	 */
	@Test
	public void f_vennCombinationFiltersAndColoursPPM() throws Exception {
		// Filled inside the dialog answer and checked after the click returns; counts has one slot
		// per region of two sets.
		final List regionGenes = new ArrayList();
		final int[] counts = new int[4];
		clickPopupItem(geneSetController(), new TreePath[] {setPath(50, "ga"), setPath(50, "gb")},
				"New gene set combination...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof SetCombinationDialog)) {
					return false;
				}
				cgdp.recog.set.venn.VennFigurePanel venn = (cgdp.recog.set.venn.VennFigurePanel) find(d,
						cgdp.recog.set.venn.VennFigurePanel.class);
				// regionCounts is a private field of the figure, read by reflection; with bit i
				// meaning inside set i, ga only {b3702} gives 1 at index 1, gb only {b3700,
				// STY_0002} gives 2 at index 2, and both {b3701} gives 1 at index 3.
				int[] regionCounts = (int[]) field(venn, "regionCounts");
				System.arraycopy(regionCounts, 0, counts, 0, 4);
				// ga = {b3701, b3702}, gb = {b3700, b3701, STY_0002}: circle 0 left, circle 1 right
				int cx = venn.getWidth() / 2;
				int cy = venn.getHeight() / 2 + 10;
				// The right click at the centre opens the gene list of the overlap region; the
				// list is read from any showing VennGeneInfoListDialog, which is then hidden.
				rightClick(venn, cx, cy);
				for (Window w : Window.getWindows()) {
					if (w instanceof cgdp.recog.set.venn.VennGeneInfoListDialog && w.isShowing()) {
						regionGenes.addAll(((cgdp.recog.set.gene.GeneListTable) find((Container) w,
								cgdp.recog.set.gene.GeneListTable.class)).getGeneInfoList());
						w.setVisible(false);
					}
				}
				// only the intersection stays chosen; it is carried to the List tab and back
				leftClick(venn, cx - 110, cy);
				leftClick(venn, cx + 110, cy);
				javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) find(d, javax.swing.JTabbedPane.class);
				tabs.setSelectedIndex(1);
				tabs.setSelectedIndex(0);
				javax.swing.text.JTextComponent name = (javax.swing.text.JTextComponent) find(d,
						cgdp.recog.util.FocusTextField.class);
				// An empty name first, to raise the "Input name." pane, then v1.
				name.setText("");
				apply(d);
				name.setText("v1");
				apply(d);
				return true;
			}
		});
		assertEquals(messages.toString(), "[Input name.]", messages.toString());
		// Region 0 holds elements in neither set and is not checked: its own value is put into the
		// expected string.
		assertEquals("regions 0 ga-only gb-only both", "[-1, 1, 2, 1]".replace("-1", String.valueOf(counts[0])),
				java.util.Arrays.toString(counts));
		assertEquals(1, regionGenes.size());
		assertEquals("b3701", ((cgdp.recog.info.gene.GeneInfo) regionGenes.get(0)).getLocusTag());

		// condition(1, ...) searches the list that holds the gene set conditions of these tests;
		// v1 adds one node under title 70.
		cgdp.recog.set.SetCondition v1 = condition(1, "v1");
		assertNotNull(v1);
		assertTrue(v1.isCombination());
		assertEquals(1, titleNode(70).getChildCount());
		// filter: only cluster 2 holds b3701; colour: its ECO cell is drawn by the condition
		List view = mediator.getCurrentClusterTbl().getViewClusterList();
		assertEquals("[2]", clusterIds(view).toString());
		assertEquals("SetColorDrawable", cgdp.recog.color.ColorFacade.getInstance().getPrimaryColorDrawable(
				(cgdp.recog.data.Cluster) view.get(0), mediator.getCurrentClusterTbl().getOrganism("ECO"))
				.getClass().getSimpleName());

		// a second combination of the same name gets the code's message
		clickPopupItem(geneSetController(), new TreePath[] {setPath(50, "ga"), setPath(50, "gb")},
				"New gene set combination...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof SetCombinationDialog)) {
					return false;
				}
				((javax.swing.text.JTextComponent) find(d, cgdp.recog.util.FocusTextField.class)).setText("v1");
				apply(d);
				close(d);
				return true;
			}
		});
		assertEquals("[Duplicate name [v1].]", messages.toString());
		assertEquals(1, titleNode(70).getChildCount());

		// the condition's own popup: delete it, the PPM shows every cluster again
		clickPopupItem(new cgdp.recog.set.gene.GeneSetCombinationTreeController(window, mediator) {
			{
				// The combination's controller is given the current cluster table in an instance
				// initializer, before its popup is built.
				setClusterTbl(mediator.getCurrentClusterTbl());
			}
		}, titlePath(70).pathByAddingChild(titleNode(70).getChildAt(0)), "Delete set combination", null);
		assertNull(condition(1, "v1"));
		// Deleting v1 lifts its filter, so all three clusters are in view again.
		assertEquals(3, mediator.getCurrentClusterTbl().getViewClusterList().size());
	}

	/**
	 * Set filter: Filter tree > Gene Set Filter... > ga opens SetFilterColorDialog with the set's name;
	 * its single-set condition filters the PPM to the clusters of the set's genes.
	 */
	@Test
	public void g_setFilterFromFilterTree() throws Exception {
		// The Filter popup is built with the root's first child selected; Gene Set Filter... > ga
		// opens the dialog with the name already filled in.
		clickFilterMenuItem(new String[] {"Gene Set Filter...", "ga"}, new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof SetFilterColorDialog)) {
					return false;
				}
				javax.swing.text.JTextComponent name = (javax.swing.text.JTextComponent) find(d,
						cgdp.recog.util.FocusTextField.class);
				assertEquals("ga", name.getText());
				name.setText("");
				apply(d);
				name.setText("f1");
				apply(d);
				return true;
			}
		});
		assertEquals("[Input name.]", messages.toString());
		// The condition is stored with "##" before the typed name; it holds a single set, so
		// isCombination is false.
		cgdp.recog.set.SetCondition f1 = condition(1, "##f1");
		assertNotNull(f1);
		assertFalse(f1.isCombination());
		// ga's genes b3702 and b3701 lie in clusters 1 and 2, so cluster 3 leaves the view.
		assertEquals("[1, 2]", clusterIds(mediator.getCurrentClusterTbl().getViewClusterList()).toString());

		// Filter > Gene Set Filter > f1 > Delete [f1]; the filter stays deleted when the table is reopened
		clickFilterMenuItem("##f1", new String[] {"Delete [f1]"}, null);
		// The delete item comes from the popup built with the f1 filter node selected.
		assertEquals(3, mediator.getCurrentClusterTbl().getViewClusterList().size());
		// The same cluster file is opened again from the project folder, and the view still has
		// all three clusters.
		onEdt(new Runnable() {
			public void run() {
				((Mediator) mediator).openDomClustFile(new File(ProjectAccesser.getSelectedProject().getDirectoryPath(),
						"sets.dclst").getAbsolutePath(), "dclst");
			}
		}, null);
		assertEquals(3, mediator.getCurrentClusterTbl().getViewClusterList().size());
		onEdt(new Runnable() {
			public void run() {
				mediator.removeSetCondition(Collections.singletonList(condition(1, "##f1")));
			}
		}, null);
	}

	/**
	 * Set combination: three cluster sets in the Venn figure (cs1 = {1,2,3}, cv1 = {1,2}, ci = {1,3}): the
	 * region counts, the cluster list of the centre region; the default regions keep every cluster.
	 */
	@Test
	public void h_vennOfThreeClusterSets() throws Exception {
		// Eight slots, one per region of three sets.
		final int[] counts = new int[8];
		final List listed = new ArrayList();
		// The three sets come from tests c, d and e.
		clickPopupItem(clusterSetController(), new TreePath[] {setPath(60, "cs1"), setPath(60, "cv1"), setPath(60, "ci")},
				"New cluster set combination...", new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof SetCombinationDialog)) {
					return false;
				}
				cgdp.recog.set.venn.VennFigurePanel venn = (cgdp.recog.set.venn.VennFigurePanel) find(d,
						cgdp.recog.set.venn.VennFigurePanel.class);
				System.arraycopy((int[]) field(venn, "regionCounts"), 0, counts, 0, 8);
				// At the same centre point as in test f, the list shows only cluster 1, the region
				// inside all three sets.
				rightClick(venn, venn.getWidth() / 2, venn.getHeight() / 2 + 10);
				for (Window w : Window.getWindows()) {
					if (w instanceof cgdp.recog.set.venn.VennClusterListDialog && w.isShowing()) {
						JTable table = (JTable) find((Container) w, JTable.class);
						for (int i = 0; i < table.getRowCount(); i++) {
							listed.add(String.valueOf(table.getValueAt(i, 0)));
						}
						w.setVisible(false);
					}
				}
				((javax.swing.text.JTextComponent) find(d, cgdp.recog.util.FocusTextField.class)).setText("c3");
				apply(d);
				return true;
			}
		});
		// bit i = inside set i: cluster 1 in all (7), 2 in cs1 and cv1 (3), 3 in cs1 and ci (5)
		assertEquals("[0, 0, 0, 1, 0, 1, 0, 1]", java.util.Arrays.toString(counts));
		assertEquals("[1]", listed.toString());
		// The cluster set condition is in list 2 and appears under title 80.
		assertNotNull(condition(2, "c3"));
		assertEquals(1, titleNode(80).getChildCount());
		assertEquals(3, mediator.getCurrentClusterTbl().getViewClusterList().size());
		onEdt(new Runnable() {
			public void run() {
				mediator.removeSetCondition(Collections.singletonList(condition(2, "c3")));
			}
		}, null);
		// Removing c3 through the mediator also removes its tree node.
		assertEquals(0, titleNode(80).getChildCount());
	}

	/** Uploading a set the server already has asks (on the event thread) before replacing it. */
	@Test
	public void i_uploadAgainAsksBeforeOverwrite() throws Exception {
		// ga from test b has two genes; after test a the server has no gene sets.
		final List sets = Collections.singletonList(geneSet("ga"));
		// Uploaded twice; each onEdt clears messages, so only the second upload's pane is left,
		// the overwrite question, which is answered by its first button.
		for (int i = 0; i < 2; i++) {
			onEdt(new Runnable() {
				public void run() {
					mediator.uploadGeneSet(window, sets, null);
				}
			}, applyAnswer(cgdp.recog.server.UploadDialog.class));
		}
		assertEquals(messages.toString(), "[Overwrite [ga] ?]", messages.toString());
		List serverSets = GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject());
		assertEquals(1, serverSets.size());
		// The server still has one set, ga, with its two genes.
		assertEquals(2, ((AbstractElementSet) serverSets.get(0)).getElementSize());
	}

	/** Analysis > Set List > Gene Set...: the set list dialog lists the sets; a deleted row is gone on Apply. */
	@Test
	public void j_setListDialog() throws Exception {
		clickMenuItem(new String[] {"Analysis", "Set List", "Gene Set..."}, new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof SetListDialog)) {
					return false;
				}
				// The first tab is expected to be selected on opening; its table lists set names
				// in column 0.
				javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) find(d, javax.swing.JTabbedPane.class);
				assertEquals(0, tabs.getSelectedIndex());
				JTable table = (JTable) find((Container) tabs.getSelectedComponent(), JTable.class);
				// row stays -1 if gb is not listed; when gb appears more than once, the last match
				// wins.
				int row = -1;
				List names = new ArrayList();
				for (int i = 0; i < table.getRowCount(); i++) {
					names.add(table.getValueAt(i, 0));
					if ("gb".equals(table.getValueAt(i, 0))) {
						row = i;
					}
				}
				// local ga, gb, gs1 and the server's gs1 and ga
				assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("ga", "gb", "gs1")));
				table.setRowSelectionInterval(row, row);
				// Delete... is searched only in the selected tab's component; Apply then performs
				// the deletion.
				clickButton((Container) tabs.getSelectedComponent(), "Delete...");
				apply(d);
				return true;
			}
		});
		// gb is gone locally while ga is kept.
		assertNull(findSet(GeneSetFacade.getInstance().getElementSetList(), "gb"));
		assertNotNull(findSet(GeneSetFacade.getInstance().getElementSetList(), "ga"));
	}

	/** Deleting the server sets ga and gs1 when gs1 is already gone there: the after-runnable gets gs1 as not deleted. */
	@Test
	public void k_serverDeleteGivesTheSetsNotDeletedToTheAfterRunnable() throws Exception {
		// This gs1 is the copy downloaded back in test a, with 5 genes.
		final List sets = Collections.singletonList(geneSet("gs1"));
		onEdt(new Runnable() {
			public void run() {
				mediator.uploadGeneSet(window, sets, null);
			}
		}, applyAnswer(cgdp.recog.server.UploadDialog.class));
		List serverSets = GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject());
		// The server now holds ga from test i and gs1.
		assertEquals(2, serverSets.size());
		// deleted on the server after the list was read, as from another window
		new SetDeleteRequester(findSet(serverSets, "gs1")).execute();
		// The executer is given both sets; execute runs its work on this thread with a dummy
		// progress component, then done() runs on the event thread, where the failure pane opens.
		final SetDeleteRequestExecuter executer = new SetDeleteRequestExecuter(window, serverSets);
		final List notDeleted = new ArrayList();
		// getUnableDeleteSetC is read inside run() of the after-runnable and copied out for the
		// assertions.
		executer.setAfterRunnable(new SetDeleteAfterRunnable() {
			public void run() {
				notDeleted.addAll(getUnableDeleteSetC());
			}
		});
		executer.execute(new cgdp.recog.process.DummyProgressComponent());
		onEdt(new Runnable() {
			public void run() {
				executer.done();
			}
		}, null);
		// The pane's message is an array, so each element is a separate entry: the heading, then
		// the name gs1.
		assertEquals("[Fail to delete the follow sets., gs1]", messages.toString());
		assertEquals(1, notDeleted.size());
		assertEquals("gs1", ((AbstractElementSet) notDeleted.get(0)).getName());
		// ga was deleted, so the server has no gene sets left.
		assertEquals(0, GeneSetFacade.downloadGeneSetList(ProjectAccesser.getSelectedProject()).size());
	}

	/** A set filter of ga loses its only set through removeElementSet: it leaves the table's conditions and the filter. */
	@Test
	public void l_conditionEmptiedByRemoveElementSetLeavesTheFilter() throws Exception {
		clickFilterMenuItem(new String[] {"Gene Set Filter...", "ga"}, new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof SetFilterColorDialog)) {
					return false;
				}
				((javax.swing.text.JTextComponent) find(d, cgdp.recog.util.FocusTextField.class)).setText("f2");
				apply(d);
				return true;
			}
		});
		// f2 is a single-set filter on ga, in list 1 of both the table and the filter facade.
		final cgdp.recog.set.SetCondition f2 = condition(1, "##f2");
		assertTrue(cgdp.recog.filter.FilterFacade.getInstance().getSetConditionList(1).contains(f2));
		onEdt(new Runnable() {
			public void run() {
				// ga is the only set of f2; removing it removes f2 from the table's conditions and
				// from the filter's list.
				AbstractElementSetFacade.removeElementSet(mediator.getCurrentClusterTbl().getSetConditionGroup(), f2,
						Collections.singletonList(geneSet("ga")));
			}
		}, null);
		assertNull(condition(1, "##f2"));
		assertFalse(cgdp.recog.filter.FilterFacade.getInstance().getSetConditionList(1).contains(f2));
	}

	// ------------------------------------------------------------------ helpers

	private static GeneSet geneSet(String name) {
		// Returns null if no local gene set has that name; the cast requires a GeneSet.
		return (GeneSet) findSet(GeneSetFacade.getInstance().getElementSetList(), name);
	}

	/**
	 * Linear search of the current table's condition list of the given type, returning the first
	 * exact name match or null; these tests use list 1 for gene set conditions and list 2 for test
	 * h's cluster combination.
	 */
	private static cgdp.recog.set.SetCondition condition(int setType, String name) {
		for (Iterator it = mediator.getCurrentClusterTbl().getSetConditionList(setType).iterator(); it.hasNext();) {
			cgdp.recog.set.SetCondition c = (cgdp.recog.set.SetCondition) it.next();
			if (name.equals(c.getName())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Returns the cluster ids as Integers in ascending order, so lists compare as strings such as
	 * [1, 2] whatever order they arrived in.
	 */
	private static List clusterIds(List clusters) {
		List ids = new ArrayList();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			ids.add(Integer.valueOf(((cgdp.recog.data.Cluster) it.next()).getClusterId()));
		}
		Collections.sort(ids);
		return ids;
	}

	/**
	 * Files go to a userfiles folder in the home directory, which start() does not clear; an
	 * existing file of that name is overwritten.
	 */
	private static File writeUserFile(String name, String text) throws Exception {
		File dir = new File(System.getProperty("user.home"), "userfiles");
		dir.mkdirs();
		File file = new File(dir, name);
		PrintWriter pw = new PrintWriter(file);
		pw.print(text);
		pw.close();
		return file;
	}

	private static String read(File file) throws Exception {
		// Reads the whole file as UTF-8.
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Returns the first entry of the listing whose name starts with prefix, or null; the order is
	 * whatever the file system listing gives.
	 */
	private static File findStartingWith(File dir, String prefix) {
		for (File f : dir.listFiles()) {
			if (f.getName().startsWith(prefix)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses; any reflection
	 * failure becomes a RuntimeException.
	 */
	private static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends only a MOUSE_CLICKED event, straight to the component, with no press or release:
	 * button 1, one click, not a popup trigger.
	 */
	private static void leftClick(Component c, int x, int y) {
		c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_MASK, x, y, 1, false,
				java.awt.event.MouseEvent.BUTTON1));
	}

	/**
	 * Same as leftClick but with button 3 and the popup-trigger flag set, for listeners that check
	 * either.
	 */
	private static void rightClick(Component c, int x, int y) {
		c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_MASK, x, y, 1, true,
				java.awt.event.MouseEvent.BUTTON3));
	}

	/** File > Import > Gene set file > Current Project; a bad file is tried first when given. */
	private void importGeneSetFile(final String name, final File file, final File badFile) throws Exception {
		// The badFile Apply comes first, so its pane is recorded before the real file is set on
		// the same dialog.
		clickMenuItem(new String[] {"File", "Import", "Gene set file", "Current Project"}, new Answer() {
			public boolean answer(JDialog d) {
				if (!(d instanceof cgdp.recog.set.gene.GeneSetImportDialog)) {
					return false;
				}
				((SetComboBox) find(d, SetComboBox.class)).setSelectedItem(name);
				cgdp.recog.util.FileSelectPanel path = (cgdp.recog.util.FileSelectPanel) find(d,
						cgdp.recog.util.FileSelectPanel.class);
				if (badFile != null) {
					path.setDefaultPath(badFile.getAbsolutePath());
					apply(d);
				}
				path.setDefaultPath(file.getAbsolutePath());
				apply(d);
				return true;
			}
		});
	}

	/** Clicks an item of the main window's menu bar, by the labels of its menus. */
	private void clickMenuItem(final String[] labels, Answer answer) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Each label is looked up among the current level's items, the last match winning;
				// a JMenu opens the next level, and the item of the last label is clicked. A label
				// with no match fails the assertion inside the action, which onEdt rethrows.
				javax.swing.MenuElement[] elements = window.getJMenuBar().getSubElements();
				JMenuItem item = null;
				for (int i = 0; i < labels.length; i++) {
					item = null;
					for (int j = 0; j < elements.length; j++) {
						if (elements[j] instanceof JMenuItem && labels[i].equals(((JMenuItem) elements[j]).getText())) {
							item = (JMenuItem) elements[j];
						}
					}
					assertNotNull(labels[i], item);
					if (item instanceof JMenu) {
						elements = ((JMenu) item).getPopupMenu().getSubElements();
					}
				}
				item.doClick();
			}
		}, answer);
	}

	private void clickFilterMenuItem(final String[] labels, Answer answer) throws Exception {
		// Clicks from the Filter title itself; a null condition name matches no filter node.
		clickFilterMenuItem(null, labels, answer);
	}

	/**
	 * Selects the Filter title of the control tree, or the set filter node of the named condition,
	 * and clicks an item of its popup.
	 */
	private void clickFilterMenuItem(final String conditionName, final String[] labels, Answer answer) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				cgdp.recog.controltree.ControlTree tree = (cgdp.recog.controltree.ControlTree) find(window,
						cgdp.recog.controltree.ControlTree.class);
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
				// The root's first child is selected first; a set filter node whose condition has
				// the given name replaces that selection, and the last such node found wins.
				tree.setSelectionPath(new TreePath(new Object[] {root, root.getChildAt(0)}));
				for (java.util.Enumeration e = ((DefaultMutableTreeNode) root.getChildAt(0)).depthFirstEnumeration(); e
						.hasMoreElements();) {
					Object node = e.nextElement();
					if (node instanceof cgdp.recog.filter.SetFilterTreeNode && ((cgdp.recog.filter.SetFilterTreeNode) node)
							.getSetCondition().getName().equals(conditionName)) {
						tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
					}
				}
				JPopupMenu popup;
				try {
					// createPopupMenu(int) is private on ControlTree, so it is called by
					// reflection with the FILTER title type after the selection is set.
					java.lang.reflect.Method m = cgdp.recog.controltree.ControlTree.class
							.getDeclaredMethod("createPopupMenu", int.class);
					m.setAccessible(true);
					popup = (JPopupMenu) m.invoke(tree, Integer.valueOf(cgdp.recog.controltree.ControlTitleType.FILTER));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				javax.swing.MenuElement[] elements = popup.getSubElements();
				JMenuItem item = null;
				for (int i = 0; i < labels.length; i++) {
					item = null;
					for (int j = 0; j < elements.length; j++) {
						if (elements[j] instanceof JMenuItem && labels[i].equals(((JMenuItem) elements[j]).getText())) {
							item = (JMenuItem) elements[j];
						}
					}
					assertNotNull(labels[i], item);
					if (item instanceof JMenu) {
						elements = ((JMenu) item).getPopupMenu().getSubElements();
					}
				}
				item.doClick();
			}
		}, answer);
	}


	private GeneSetTreeController geneSetController() {
		// A new controller on each call, with no cluster table set.
		return new GeneSetTreeController(window, mediator);
	}

	private ClusterSetTreeController clusterSetController() {
		// Unlike the gene controller, this one is given the current cluster table before its popup
		// is built.
		ClusterSetTreeController c = new ClusterSetTreeController(window, mediator);
		c.setClusterTbl(mediator.getCurrentClusterTbl());
		return c;
	}

	private static AbstractElementSet findSet(List sets, String name) {
		// Returns the first set with that exact name, or null; every set in the list must have a
		// non-null name.
		for (Iterator it = sets.iterator(); it.hasNext();) {
			AbstractElementSet set = (AbstractElementSet) it.next();
			if (set.getName().equals(name)) {
				return set;
			}
		}
		return null;
	}

	private static ControlTitleNode titleNode(int type) {
		// Every child of the root is cast to ControlTitleNode; the one of the given type is
		// returned, or the test fails.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) setTree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			ControlTitleNode node = (ControlTitleNode) root.getChildAt(i);
			if (node.getControlTitleType() == type) {
				return node;
			}
		}
		throw new AssertionError("no title " + type);
	}

	private static TreePath titlePath(int type) {
		return new TreePath(new Object[] {setTree.getModel().getRoot(), titleNode(type)});
	}

	private static TreePath setPath(int type, String name) {
		ControlTitleNode title = titleNode(type);
		// Only SetTreeNode children of the title are matched, by their set's name; the first match
		// is returned as the path root, title, node.
		for (int i = 0; i < title.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) title.getChildAt(i);
			if (node instanceof SetTreeNode && ((SetTreeNode) node).getElementSet().getName().equals(name)) {
				return titlePath(type).pathByAddingChild(node);
			}
		}
		throw new AssertionError("no set node " + name);
	}

	/** Selects the path in the set tree, builds the controller's popup and clicks the item. */
	private void clickPopupItem(final Object controller, final TreePath path, final String label,
			Answer answer) throws Exception {
		// A single path becomes a one-element selection.
		clickPopupItem(controller, new TreePath[] {path}, label, answer);
	}

	private void clickPopupItem(final Object controller, final TreePath[] paths, final String label,
			Answer answer) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// The paths are selected before the popup is built; the tree is passed both as the
				// tree and as the action listener to the controller's public
				// createPopupMenu(JTree, ActionListener).
				setTree.setSelectionPaths(paths);
				JPopupMenu popup;
				try {
					popup = (JPopupMenu) controller.getClass().getMethod("createPopupMenu", javax.swing.JTree.class,
							java.awt.event.ActionListener.class).invoke(controller, setTree, setTree);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// The label is searched through all nested menus; doClick runs the item's action
				// while onEdt watches for the dialogs it opens.
				JMenuItem item = findItem(popup.getSubElements(), label);
				assertNotNull(label, item);
				item.doClick();
			}
		}, answer);
	}

	private static JMenuItem findItem(javax.swing.MenuElement[] elements, String label) {
		// Depth-first: a submenu is searched before the later items of its level, and the first
		// item with an exact label match is returned; a JMenu itself is never returned.
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] instanceof JMenu) {
				JMenuItem found = findItem(((JMenu) elements[i]).getPopupMenu().getSubElements(), label);
				if (found != null) {
					return found;
				}
			} else if (elements[i] instanceof JMenuItem && label.equals(((JMenuItem) elements[i]).getText())) {
				return (JMenuItem) elements[i];
			}
		}
		return null;
	}

	/**
	 * An answer that returns false leaves the dialog to the default handling of answer(JDialog,
	 * Answer).
	 */
	interface Answer {
		/** @return true when this answer handled the dialog */
		boolean answer(JDialog dialog);
	}

	private static Answer applyAnswer(final Class type) {
		// Presses Apply only on dialogs of the given class; others get the default handling.
		return new Answer() {
			public boolean answer(JDialog d) {
				if (!type.isInstance(d)) {
					return false;
				}
				apply(d);
				return true;
			}
		};
	}

	private static void apply(JDialog d) {
		try {
			// applyButton is declared on AbstractApplyDialog, so it is read there and works for
			// every subclass; any failure, such as a dialog of another type, becomes a
			// RuntimeException.
			Field f = AbstractApplyDialog.class.getDeclaredField("applyButton");
			f.setAccessible(true);
			((JButton) f.get(d)).doClick();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void close(JDialog d) {
		// Fails the assertion if the dialog has no button labelled Close.
		clickButton(d, "Close");
	}

	private static void clickButton(Container c, String text) {
		AbstractButton b = findButton(c, text);
		assertNotNull(text, b);
		b.doClick();
	}

	private static AbstractButton findButton(Container container, String text) {
		// Depth-first over the child components, not the container itself; returns the first
		// button whose text matches exactly, or null.
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton b = findButton((Container) c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the action on the event thread and answers the modal dialogs it opens: the answer
	 * first, then a file chooser gets the file in chooserFile[0], an option pane its first
	 * button (its message is kept in messages).
	 */
	private static final File[] chooserFile = new File[1];

	private static void onEdt(final Runnable action, final Answer answer) throws Exception {
		// Cleared on each call, so a test sees only the panes raised by its latest onEdt call.
		messages.clear();
		final boolean[] done = {false};
		final Throwable[] failure = new Throwable[1];
		// invokeLater rather than invokeAndWait, since the action may open modal dialogs and this
		// thread must keep polling to answer them.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					action.run();
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					done[0] = true;
				}
			}
		});
		// Identity keys let a dialog be answered once while it stays showing; a hidden dialog is
		// removed, so it is answered again if it shows again.
		final Map handled = new IdentityHashMap();
		// Polls every 150 ms for at most 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(150);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						if (!(w instanceof JDialog) || !w.isShowing()) {
							handled.remove(w);
							continue;
						}
						if (handled.containsKey(w)) {
							continue;
						}
						handled.put(w, w);
						final JDialog dialog = (JDialog) w;
						// answered later, so that a dialog it opens does not block this poll
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								answer(dialog, answer);
							}
						});
					}
				}
			});
		}
		// An exception from the action itself is rethrown here, on the test thread, as an
		// AssertionError.
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		// If 60 seconds pass without the action returning, the test fails here.
		assertTrue("the action did not finish", done[0]);
		// let the progress dialogs' workers and their done() steps finish
		for (int i = 0; i < 100 && isProgressShowing(); i++) {
			// At most 100 waits of 100 ms, so 10 seconds, while a progress dialog shows.
			Thread.sleep(100);
		}
		// An empty runnable, run and waited for, so the events queued before it have run when
		// onEdt returns.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static void answer(JDialog d, Answer answer) {
		// The test's answer goes first; otherwise a file chooser gets chooserFile[0] and is
		// approved, or else an option pane has its message recorded and its first JButton clicked.
		// A dialog with neither is left open.
		if (answer != null && answer.answer(d)) {
			return;
		}
		JFileChooser chooser = (JFileChooser) find(d, JFileChooser.class);
		if (chooser != null) {
			chooser.setSelectedFile(chooserFile[0]);
			chooser.approveSelection();
			return;
		}
		JOptionPane pane = (JOptionPane) find(d, JOptionPane.class);
		if (pane != null) {
			Object m = pane.getMessage();
			// An array message adds one entry per element, as test k checks.
			if (m instanceof Object[]) {
				for (Object o : (Object[]) m) {
					messages.add(String.valueOf(o));
				}
			} else {
				messages.add(String.valueOf(m));
			}
			// find returns the first JButton in depth-first order.
			AbstractButton button = (AbstractButton) find(pane, JButton.class);
			if (button != null) {
				button.doClick();
			}
		}
	}

	private static boolean isProgressShowing() {
		for (Window w : Window.getWindows()) {
			// Any showing ProgressDialog counts.
			if (w.isShowing() && w instanceof cgdp.recog.process.ProgressDialog) {
				return true;
			}
		}
		return false;
	}

	static Component find(Container container, Class type) {
		// Depth-first; the container itself is not tested, only what it holds, and null is
		// returned when nothing matches.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The gene tables of some organisms from the replacement server's data set. */
	private static void writeGeneFile(String... organismCodes) throws Exception {
		// Reads stubs/data/gene.dat relative to the working directory; the header line is copied,
		// then each line whose third tab-separated field equals the code, so every data line needs
		// at least three fields.
		for (String organismCode : organismCodes) {
			// The target is DataManager's gene file path for the code; its folder is created if
			// needed.
			File out = new File(DataManager.getGeneFilePath(organismCode));
			out.getParentFile().mkdirs();
			BufferedReader in = new BufferedReader(new FileReader("stubs/data/gene.dat"));
			PrintWriter pw = new PrintWriter(out);
			pw.println(in.readLine());
			for (String line; (line = in.readLine()) != null;) {
				if (organismCode.equals(line.split("\t")[2])) {
					pw.println(line);
				}
			}
			pw.close();
			in.close();
		}
	}

	/** A three-cluster result run on the replacement server (its host and port). */
	private static File writeDclst() throws Exception {
		// The host and port of the server URL fill the EXEC_SERVER and EXEC_PORT lines.
		java.net.URL url = new java.net.URL(server.getUrl());
		File file = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), "sets.dclst");
		PrintWriter pw = new PrintWriter(file);
		// Cluster 1 holds ECO b3702, STY STY_0001 and BSU BSU00010; cluster 2 holds ECO b3701 and
		// STY STY_0002; cluster 3 holds ECO b3700. The tests' counts follow from these: 6 genes in
		// all, and ga's genes in clusters 1 and 2.
		pw.print("#CLUSTER_ID=settest1\n#CLUSTER_VIEW_ID=settestview1\n#EXEC_SERVER=http://" + url.getHost()
				+ "\n#EXEC_PORT=" + url.getPort() + "\n#INGROUP=ECO,STY,BSU\n#SPECIES=ECO,STY,BSU\n#NCLUSTERS=3\n#DATA_START\n"
				+ "Cluster 1\nECO:b3702\t1\t1\t180\nSTY:STY_0001\t1\t1\t180\nBSU:BSU00010\t1\t1\t180\n////\n"
				+ "Cluster 2\nECO:b3701\t1\t1\t150\nSTY:STY_0002\t1\t1\t150\n////\n"
				+ "Cluster 3\nECO:b3700\t1\t1\t160\n////\n");
		pw.close();
		return file;
	}
}
