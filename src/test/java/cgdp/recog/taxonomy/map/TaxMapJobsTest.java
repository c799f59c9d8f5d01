/*
 * Starts the whole application against a recogstub server with no minimum run time, and runs one
 * DomClust of five organisms during class setup. It then drives the taxonomy mapping window
 * through its menus, dialogs, tree and panels. The tests share static state (window, mediator, the
 * current TaxMapFrame and the recorded messages), and NAME_ASCENDING order matters: a_ opens the
 * frame the later tests use, and b_ selects the BSU node that e_ and f_ rely on. Each UI action
 * goes through run, which posts it to the event thread while the test thread answers its dialogs
 * through answerDialogs and an Answer. The class is skipped without a display.
 */
package cgdp.recog.taxonomy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.cell.CellInfo;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.startup.ApplicationInitializer;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The taxonomic mapping as the main window joins it, against the stand-in genome server: a DomClust table of
 * ECO, STY, BSU, SAU, MJA; ECO and STY are mapped (the others are the references). The run from
 * the menu, tool and taxonomy popup; the window's tree click with the PPM filter/select sync,
 * export, gene set, score filter; the score as a cell property; the gene property; the graph and
 * population exports; opening the stored result from the taxonomy tree popup. Needs a display.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaxMapJobsTest {

	private static recogstub.Server server;
	private static MainWindow window;
	private static MediatorImpl mediator;
	private static TaxMapFrame frame;
	/**
	 * Texts of the Error, Information, Message and Warning dialogs that answerDialogs closed, in
	 * order. Cleared before each test, so an assertion sees only the messages of its own test.
	 */
	private static final List messages = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		// Assume skips the class on a headless display instead of failing it.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Removes the RECOG folder under the user's home before startup, so earlier runs leave
		// nothing behind.
		FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		server = recogstub.Server.start(0, new File("stubs/data"), Files.createTempDirectory("taxmap-store").toFile());
		// No minimum run time, so the clustering finishes as soon as the server allows.
		server.setMinRunMillis(0);
		// Startup.main creates the MainWindow, which is then picked out of all frames; the last
		// match wins.
		cgdp.recog.startup.Startup.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow) {
				window = (MainWindow) f;
			}
		}
		mediator = window.getMediator();
		// The server port changes on every run, so both the global URL and the selected project's
		// URL are pointed at it.
		AccessServer.getInstance().setServerUrl(server.getUrl());
		ProjectAccesser.getSelectedProject().setServerUrl(server.getUrl());
		ApplicationInitializer.initDataDirectory(); // the base data of the new server's folder
		// Each organism code is stored as both key and value.
		final Map group = new HashMap();
		for (String code : new String[] { "ECO", "STY", "BSU", "SAU", "MJA" }) {
			group.put(code, code);
		}
		run(new Runnable() {
			public void run() {
				mediator.setGroup(group, 2);
				((Mediator) mediator).domClust();
			}
		}, new Answer() {
			// A Confirm dialog gets Yes. The run dialog gets taxmap1 in its first text component,
			// then Run. Every other dialog is left alone.
			public boolean handle(Window w, String title) {
				if ("Confirm".equals(title)) {
					return click(w, "Yes");
				}
				if (!"Execute domclust".equals(title)) {
					return false;
				}
				((JTextComponent) find(w, JTextComponent.class)).setText("taxmap1");
				return click(w, "Run");
			}
		});
		// Waits up to 200 × 300 ms = 60 s for the clustering table, closing only message dialogs
		// meanwhile (the Answer is null).
		for (int i = 0; i < 200 && mediator.getCurrentClusterTbl() == null; i++) {
			Thread.sleep(300);
			answerDialogs(null);
		}
		// All later tests depend on this table holding the five organisms.
		assertEquals(5, mediator.getCurrentClusterTbl().getOrganismCodeList().size());
	}

	@AfterClass
	public static void stop() {
		// server is still null when the headless assumption stopped setup before starting it.
		if (server != null) {
			server.stop();
		}
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	@Before
	public void clearMessages() {
		messages.clear();
	}

	@Test
	public void a_runFromTheMenuToolAndPopup() throws Exception {
		// the menu item: Run with no organism chosen gets the dialog's message, then Close
		final AbstractButton item = (AbstractButton) findMenuItem(window, TaxMapExecuteItem.class);
		assertTrue(item.isEnabled());
		run(new Runnable() {
			public void run() {
				item.doClick();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				// The first pass clicks Run. Once "Select organism." has been recorded, messages
				// is no longer empty, so the next pass clicks Close.
				return "Execute taxonomy mapping".equals(title) && click(w, messages.isEmpty() ? "Run" : "Close");
			}
		});
		assertEquals("[Select organism.]", messages.toString());
		// the tool opens the same dialog; Close runs nothing
		final TaxMapExecuteTool tool = (TaxMapExecuteTool) find(window, TaxMapExecuteTool.class);
		run(new Runnable() {
			public void run() {
				tool.doClick();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				return "Execute taxonomy mapping".equals(title) && click(w, "Close");
			}
		});
		// Nothing has been mapped yet, so the table's mapping directory has no ECO.dat.
		assertFalse(new File(taxMapDir(), "ECO.dat").exists());

		// every organism mapped leaves no reference organism: the executer's message
		messages.clear();
		runPopupMapping(Arrays.asList("ECO", "STY", "BSU", "SAU", "MJA"));
		assertEquals("[There is no mapping genes.]", messages.toString());
		// The failed run opens no mapping frame.
		assertTrue(showingFrames().isEmpty());

		// the taxonomy tree's popup item with ECO and STY preset
		runPopupMapping(Arrays.asList("ECO", "STY"));
		// One result file per mapped organism, named by its code.
		assertTrue(new File(taxMapDir(), "ECO.dat").isFile());
		assertTrue(new File(taxMapDir(), "STY.dat").isFile());
		assertEquals(1, showingFrames().size());
		// Stored in the static field for the tests that follow.
		frame = (TaxMapFrame) showingFrames().get(0);
		TaxMapModel model = model();
		assertEquals(new HashSet(Arrays.asList("ECO", "STY")), model.getMappingOrganismCodeSet());
		// the references are the taxa hit; the tree and the table show every mapped gene
		assertTrue(model.getRankTaxMapInfoMap().keySet().containsAll(Arrays.asList("BSU", "SAU")));
		// ECO is a mapped organism, not a reference, so it is not a taxon key.
		assertFalse(model.getRankTaxMapInfoMap().containsKey("ECO"));
		List shown = table().getTaxMapInfoList();
		assertEquals(model.getSelectNodeTaxMapInfoList().size(), shown.size());
		assertTrue(shown.size() > 0);
		assertNotNull(model.getTaxonomyTreeNode("BSU"));
	}

	@Test
	public void b_treeClickSyncsThePPMThenExportAndGeneSet() throws Exception {
		final TaxMapModel model = model();
		run(new Runnable() {
			public void run() {
				// One click on each item must leave both syncs on, as the next line checks.
				menuItem(frame, "Synchronize PPM Filter").doClick();
				menuItem(frame, "Synchronize Select Cluster on PPM").doClick();
			}
		}, null);
		assertTrue(model.isSyncPPMFilter() && model.isSyncPPMSelect());
		// Cluster count before the click, used to show that the filter narrowed the view.
		final int before = mediator.getCurrentClusterTbl().getViewClusterList().size();
		final JComponent tree = (JComponent) field("taxTreePanel");
		run(new Runnable() {
			public void run() {
				// Clicks the centre of the rectangle the model gives for the BSU node, so the
				// click lands on that node whatever the layout.
				Rectangle r = model.getRect(model.getTaxonomyTreeNode("BSU"));
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + r.width / 2, r.y + r.height / 2, 1, false));
			}
		}, null);
		List bsu = table().getTaxMapInfoList();
		assertEquals(model.getTaxMapInfoList("BSU").size(), bsu.size());
		// Keyed by cluster key, so several genes in one cluster count once; the filtered view must
		// hold exactly that many clusters.
		Map clusterKeys = new HashMap();
		for (Iterator it = bsu.iterator(); it.hasNext();) {
			TaxMapInfo info = (TaxMapInfo) it.next();
			assertEquals("BSU", info.getLowerName());
			clusterKeys.put(info.getKey(), info);
		}
		// the PPM shows (filter) and selects the clusters of those genes only
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		assertTrue(tbl.getViewClusterList().size() < before);
		assertEquals(clusterKeys.size(), tbl.getViewClusterList().size());
		for (Iterator it = tbl.getViewClusterList().iterator(); it.hasNext();) {
			assertTrue(clusterKeys.containsKey(String.valueOf(((Cluster) it.next()).getClusterId())));
		}
		// (selected by PPM row: the aggregate view's rows may hold more clusters)
		List selected = new ArrayList();
		for (Iterator it = tbl.getSelectedClusterList().iterator(); it.hasNext();) {
			selected.add(String.valueOf(((Cluster) it.next()).getClusterId()));
		}
		assertTrue(selected.toString(), selected.containsAll(clusterKeys.keySet()));

		// Export writes the rows shown, in the result file format
		final File out = new File(Files.createTempDirectory("taxmap-export").toFile(), "genes.txt");
		run(new Runnable() {
			public void run() {
				((AbstractButton) findButton(frame, "Export")).doClick();
			}
		}, chooser(out));
		// One #Cluster header line plus one line per row shown. Field 2 of the first row holds the
		// lower taxon, written as BSU(...).
		String[] lines = FileUtil.readFile(out.getPath()).split("\n");
		assertTrue(lines[0].startsWith("#Cluster"));
		assertEquals(bsu.size() + 1, lines.length);
		assertTrue(lines[1].split("\t")[2].startsWith("BSU("));

		// Create gene set: an empty name gets the dialog's message, then the set is registered
		run(new Runnable() {
			public void run() {
				((AbstractButton) findButton(frame, "Create gene set")).doClick();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				if (!"Register gene set".equals(title)) {
					return false;
				}
				// The first pass applies an empty name and gets "Input name."; the next pass types
				// bsu-mapped into the editable combo's editor, selects it and applies.
				if (!messages.isEmpty()) {
					JComboBox name = (JComboBox) find(w, JComboBox.class);
					name.getEditor().setItem("bsu-mapped");
					name.setSelectedItem("bsu-mapped");
				}
				return click(w, "Apply");
			}
		});
		assertEquals("[Input name.]", messages.toString());
		// Scans every gene set by name; the last match wins.
		GeneSet set = null;
		for (Iterator it = GeneSetFacade.getInstance().getElementSetList().iterator(); it.hasNext();) {
			GeneSet s = (GeneSet) it.next();
			if ("bsu-mapped".equals(s.getName())) {
				set = s;
			}
		}
		assertNotNull(set);
	}

	@Test
	public void c_scoreFilterHidesTheSmallNodes() throws Exception {
		final TaxMapModel model = model();
		// One above the nohits node's score. For example, if nohits scores 3, a threshold of 4
		// must hide nohits while SAU, scoring at least 4, stays visible.
		final double threshold = model.getScore("nohits") + 1;
		assertTrue(threshold <= model.getScore("SAU"));
		run(new Runnable() {
			public void run() {
				menuItem(frame, "Filter nodes by count...").doClick();
			}
		}, new Answer() {
			// Clicks the dialog's first check box once to turn filtering on, and sets its slider
			// to the threshold cast to int.
			public boolean handle(Window w, String title) {
				if (!"Filter nodes by score".equals(title)) {
					return false;
				}
				((JCheckBox) find(w, JCheckBox.class)).doClick();
				((JSlider) find(w, JSlider.class)).setValue((int) threshold);
				return click(w, "Apply");
			}
		});
		assertTrue(model.isEnableScoreFilter());
		assertEquals(threshold, model.getScoreFilterThreshold(), 1e-9);
		// The node below the threshold is hidden and the one at or above it stays visible.
		assertFalse(((cgdp.recog.taxonomy.DisplayTaxonomyTreeNode) model.getTaxonomyTreeNode("nohits")).isVisibled());
		assertTrue(((cgdp.recog.taxonomy.DisplayTaxonomyTreeNode) model.getTaxonomyTreeNode("SAU")).isVisibled());
	}

	@Test
	public void d_scoreAsACellProperty() throws Exception {
		// Save with no name: the dialog's message; then the system score, then a saved one
		final String[] name = { "" };
		Answer answer = new Answer() {
			public boolean handle(Window w, String title) {
				if (!"Taxnomy Mapping Score Calculation".equals(title)) {
					return false;
				}
				JCheckBox save = (JCheckBox) find(w, JCheckBox.class);
				// In the first run the name is "" and messages is empty, so Save is on and an
				// empty name gives "Input name."; the next pass sees the message, turns Save off
				// and computes the system score. With "myscore", Save stays on and the score is
				// saved under that name.
				boolean wantSave = name[0] == null || name[0].length() > 0 || messages.isEmpty();
				if (save.isSelected() != wantSave) {
					save.doClick();
				}
				((JTextComponent) find(w, JTextComponent.class)).setText(name[0] == null ? "" : name[0]);
				return click(w, "Apply");
			}
		};
		Runnable calc = new Runnable() {
			public void run() {
				menuItem(frame, "Calculate taxonomy mapping score...").doClick();
			}
		};
		run(calc, answer);
		assertEquals("[Input name.]", messages.toString());
		// The unsaved score is registered under the title tax_map_score.
		CellInfoTitle title = CellInfoFacade.getCellInfoTitle("tax_map_score");
		assertCellScores(title);

		name[0] = "myscore";
		run(calc, answer);
		// The user cell-info file must hold the line myscore, myscore, Num, 4 and the project
		// name, and it must mention the clustering table's id.
		String conf = FileUtil.readFile(cgdp.recog.bean.Const.USER_CELL_INFO_PATH);
		assertTrue(conf, conf.contains("myscore\tmyscore\tNum\t4\t" + ProjectAccesser.getSelectedProject().getProjectName()));
		assertTrue(conf.contains(mediator.getCurrentClusterTbl().getClusterId()));
		assertCellScores(CellInfoFacade.getCellInfoTitle("myscore"));
	}

	/** Each (cluster, mapped organism) cell holds the highest lower score of its mapped genes. */
	private static void assertCellScores(CellInfoTitle title) throws Exception {
		// The title must be listed under the UseSort analysis key for the current table.
		assertTrue(CellInfoFacade.getInfoTitleListByAnalysisKey("UseSort", mediator.getCurrentClusterTbl()).contains(title));
		List infos = TaxMapFacade.getTaxMapInfoList(mediator.getCurrentClusterTbl().getClusterId(),
				Arrays.asList("ECO", "STY"), true);
		int checked = 0;
		for (String code : new String[] { "ECO", "STY" }) {
			Map cellInfoMap = CellInfoFacade.createClusterCellInfoMap(code,
					mediator.getCurrentClusterTbl().getClusterList(), title);
			for (Iterator it = cellInfoMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				String key = String.valueOf(((Cluster) e.getKey()).getClusterId());
				// A cell whose cluster has no mapped gene of that organism must hold -1. For a
				// cluster whose genes have lower scores 40 and 85.5, the cell must hold 85.5.
				double max = -1;
				for (Iterator i = infos.iterator(); i.hasNext();) {
					TaxMapInfo info = (TaxMapInfo) i.next();
					if (code.equals(info.getOrganismCode()) && key.equals(info.getKey())) {
						max = Math.max(max, info.getLowerScore());
					}
				}
				// The cell holds a Float, so the comparison allows 1e-3.
				assertEquals(key + " " + code, max, ((Float) ((CellInfo) e.getValue()).getInfo(title)).doubleValue(), 1e-3);
				checked++;
			}
		}
		// At least four cells must be checked, so an empty map cannot pass.
		assertTrue(checked >= 4);
	}

	@Test
	public void e_genePropertyFromTheSelectedNode() throws Exception {
		final String[] name = { "", "taxupper" };
		final boolean[] upper = { false };
		Answer answer = new Answer() {
			// In the first run, messages is empty and upper is false, so an empty name gives
			// "Input name."; the next pass types taxlower and applies. In the second run, upper is
			// true, so taxupper is typed and Upper is clicked before Apply.
			public boolean handle(Window w, String title) {
				if (!"Register gene property".equals(title)) {
					return false;
				}
				((JTextComponent) find(w, JTextComponent.class)).setText(messages.isEmpty() && !upper[0] ? "" : name[1]);
				if (upper[0]) {
					click(w, "Upper");
				}
				return click(w, "Apply");
			}
		};
		Runnable register = new Runnable() {
			public void run() {
				menuItem(frame, "Register the mapping gene's property...").doClick();
			}
		};
		name[1] = "taxlower";
		run(register, answer);
		assertEquals("[Input name.]", messages.toString());
		upper[0] = true;
		name[1] = "taxupper";
		run(register, answer);

		// the genes of the selected node (BSU) get their lower / upper taxon, a genome by its name
		File eco = new File(DataManager.getUserDefProjectGeneInfoFilepath(ProjectAccesser.getSelectedProject(), "ECO"));
		String saved = FileUtil.readFile(eco.getPath());
		assertTrue(saved, saved.startsWith("sp(Char)\tname(Char)\ttaxlower(Char)\ttaxupper(Char)"));
		TaxMapModel model = model();
		int rows = 0;
		for (Iterator it = model.getTaxMapInfoList("BSU").iterator(); it.hasNext();) {
			TaxMapInfo info = (TaxMapInfo) it.next();
			if ("ECO".equals(info.getOrganismCode())) {
				// Each ECO gene mapped to BSU has BSU's display name as its lower value and its
				// upper taxon's display name as its upper value.
				assertTrue(saved, saved.contains("ECO\t" + info.getLocusTag() + "\t" + model.getDisplayOrganismName("BSU")
						+ "\t" + model.getDisplayOrganismName(info.getUpperName()) + "\n"));
				rows++;
			}
		}
		// One header line plus exactly the counted rows, so no other gene was written.
		assertEquals(rows + 1, saved.split("\n").length);
	}

	@Test
	public void f_graphAndPopulationExports() throws Exception {
		// The graph panel is read by reflection and sent an EXPORT action, as its own control
		// would send it.
		final Object graph = field("taxMapGraphPanel");
		final File g = new File(Files.createTempDirectory("taxmap-graph").toFile(), "graph.txt");
		run(new Runnable() {
			public void run() {
				((ActionListener) graph).actionPerformed(new ActionEvent(graph, 0, "EXPORT"));
			}
		}, chooser(g));
		String[] lines = FileUtil.readFile(g.getPath()).split("\n");
		assertTrue(lines[0].startsWith("Name\t")); // the function categories, one column each
		// The first data row is BSU, the node selected in b_.
		assertEquals(model().getDisplayOrganismName("BSU"), lines[1].split("\t")[0]);

		// a numeric property: one row of statistics per taxon
		final File n = new File(g.getParentFile(), "numeric.txt");
		run(new Runnable() {
			public void run() {
				// With a numeric gene property such as aalen, the export writes one row of
				// statistics per taxon.
				TaxMapFacade.exportGraphData(frame, model(), mediator.getCurrentClusterTbl(),
						cgdp.recog.info.gene.GeneInfoFacade.getGeneInfoTitle("aalen"));
			}
		}, chooser(n));
		lines = FileUtil.readFile(n.getPath()).split("\n");
		assertEquals("Name\tMean\tMedian\tMin\tMax\tQ1\tQ3", lines[0]);
		assertTrue(lines[1].startsWith(model().getDisplayOrganismName("BSU") + "\t"));

		final File p = new File(g.getParentFile(), "population.txt");
		run(new Runnable() {
			public void run() {
				TaxMapFacade.exportPopulationData(frame, model());
			}
		}, chooser(p));
		String population = FileUtil.readFile(p.getPath());
		// BSU's row carries its node score as the value.
		assertTrue(population, population.startsWith("Name\tValue\tRatio\n"));
		assertTrue(population, population.contains(model().getDisplayOrganismName("BSU") + "\t"
				+ model().getScore("BSU")));
	}

	@Test
	public void g_openTheStoredResultFromTheTaxonomyTreePopup() throws Exception {
		// Row count before closing, compared with the reopened result.
		final int shownRows = model().getTaxMapInfoList().size();
		run(new Runnable() {
			public void run() {
				((AbstractButton) findButton(frame, "Close")).doClick();
			}
		}, null);
		assertTrue(showingFrames().isEmpty());
		// The popup is built for ECO, STY and BSU, and only its TaxMapItem entries are clicked.
		final TaxonomyTreeEx tree = (TaxonomyTreeEx) find(window, TaxonomyTreeEx.class);
		final JPopupMenu popup = new JPopupMenu();
		run(new Runnable() {
			public void run() {
				TaxonomyTreeEx.showOrganismMenus(tree, mediator, mediator.getCurrentClusterTbl(), popup,
						new HashSet(Arrays.asList("ECO", "STY", "BSU")));
				for (Component c : popup.getComponents()) {
					if (c instanceof TaxMapItem) {
						((TaxMapItem) c).doClick();
					}
				}
			}
		}, null);
		assertEquals(1, showingFrames().size());
		frame = (TaxMapFrame) showingFrames().get(0);
		// The reopened frame must show the same mapped organisms and the same row count as before
		// closing.
		assertEquals(new HashSet(Arrays.asList("ECO", "STY")), model().getMappingOrganismCodeSet());
		assertEquals(shownRows, model().getTaxMapInfoList().size());
	}

	@Test
	public void h_savedShowHigherRankIsLoadedBack() throws Exception {
		TaxMapModel model = model();
		model.setShowHigherRank(false);
		cgdp.recog.system.property.ApplicationPropertyFacade.saveProperty(model.getDomClustId(), model);
		// A fresh model filled from the properties saved under the same DomClust id;
		// isShowHigherRank must read false from them.
		TaxMapModel loaded = new TaxMapModel();
		cgdp.recog.system.property.ApplicationPropertyFacade.updateDomClustAccessable(model.getDomClustId(), loaded);
		assertFalse(loaded.isShowHigherRank());
	}

	// ------------------------------------------------------------------ helpers

	private static File taxMapDir() {
		// The mapping results directory for the current table in the selected project.
		return new File(DataManager.getTaxMapDirpath(ProjectAccesser.getSelectedProject(),
				mediator.getCurrentClusterTbl().getClusterId()));
	}

	private static void runPopupMapping(List codes) throws Exception {
		// Built with no parent and the given codes preset as mapping organisms; execute opens the
		// run dialog, which is answered with Run.
		final TaxMapExecutePopupItem item = new TaxMapExecutePopupItem(null, mediator, new HashSet(codes));
		run(new Runnable() {
			public void run() {
				item.execute();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				return "Execute taxonomy mapping".equals(title) && click(w, "Run");
			}
		});
	}

	/**
	 * Counts only showing TaxMapFrames, so frames that are closed or hidden do not count.
	 */
	private static List showingFrames() {
		List frames = new ArrayList();
		for (Frame f : Frame.getFrames()) {
			if (f instanceof TaxMapFrame && f.isShowing()) {
				frames.add(f);
			}
		}
		return frames;
	}

	/**
	 * Reads a private field of the current frame by reflection; a renamed field throws
	 * NoSuchFieldException.
	 */
	private static Object field(String name) throws Exception {
		Field f = TaxMapFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	private static TaxMapModel model() {
		try {
			return (TaxMapModel) field("taxMapModel");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static TaxMapInfoTable table() throws Exception {
		return (TaxMapInfoTable) field("taxMapInfoTable");
	}

	/**
	 * Looks only at the direct entries of each top-level menu, so nested submenus are not
	 * searched. Returns null when nothing matches.
	 */
	private static Component findMenuItem(JFrame f, Class type) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			for (Component c : f.getJMenuBar().getMenu(i).getMenuComponents()) {
				if (type.isInstance(c)) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Matches a direct, non-JMenu entry by exact text and fails the test when none exists.
	 */
	private static JMenuItem menuItem(JFrame f, String text) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			for (Component c : f.getJMenuBar().getMenu(i).getMenuComponents()) {
				if (c instanceof JMenuItem && !(c instanceof JMenu) && text.equals(((JMenuItem) c).getText())) {
					return (JMenuItem) c;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Handles the dialog that contains a JFileChooser by selecting the file and approving it.
	 * Dialogs without one return false, so other dialogs are not touched.
	 */
	private static Answer chooser(final File file) {
		return new Answer() {
			public boolean handle(Window w, String title) {
				JFileChooser chooser = (JFileChooser) find(w, JFileChooser.class);
				if (chooser == null) {
					return false;
				}
				chooser.setSelectedFile(file);
				chooser.approveSelection();
				return true;
			}
		};
	}

	/**
	 * Implemented by the tests' anonymous handlers and called on the event thread from
	 * answerDialogs.
	 */
	interface Answer {
		/** Acts on one showing dialog; true when it did. */
		boolean handle(Window w, String title);
	}

	/**
	 * Runs the action on the event thread and answers the dialogs it opens until it returns: the
	 * handler first, then any message (its text is kept) is closed with OK.
	 */
	private static void run(final Runnable action, final Answer answer) throws Exception {
		// Set by the runnable on the event thread and polled from the test thread below.
		final boolean[] done = { false };
		final Throwable[] failure = { null };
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
		long end = System.currentTimeMillis() + 90000;
		// invokeLater returns at once. While a modal dialog holds action.run, that dialog keeps
		// dispatching events, so answerDialogs' invokeAndWait still runs and can close it.
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			answerDialogs(answer);
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		assertTrue("the action did not finish", done[0]);
		// Dialogs the action scheduled may appear after it returns. The loop ends after three
		// polls in a row (about 600 ms) with no dialog showing, or at the 90 s deadline.
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
			quiet = isDialogShowing() ? 0 : quiet + 1;
			answerDialogs(answer);
		}
	}

	private static boolean isDialogShowing() throws Exception {
		final boolean[] showing = { false };
		// Reads window state on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					showing[0] |= w instanceof Dialog && w.isShowing();
				}
			}
		});
		return showing[0];
	}

	private static void answerDialogs(final Answer answer) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				// Scans from the end of the window list. A showing dialog titled Error,
				// Information, Message or Warning has its first label's text recorded and OK
				// clicked, and nothing else is done in that pass.
				for (int i = windows.length - 1; i >= 0; i--) {
					Window w = windows[i];
					String title = w instanceof Dialog ? ((Dialog) w).getTitle() : null;
					if (w.isShowing() && ("Error".equals(title) || "Information".equals(title)
							|| "Message".equals(title) || "Warning".equals(title))) {
						JLabel label = (JLabel) find(w, JLabel.class);
						messages.add(label == null ? "" : label.getText());
						click(w, "OK");
						return;
					}
				}
				// Otherwise each showing dialog is offered to the answer, and the first it handles
				// ends the pass, so one pass acts on at most one dialog.
				for (int i = 0; i < windows.length; i++) {
					Window w = windows[i];
					if (!(w instanceof Dialog) || !w.isShowing() || answer == null) {
						continue;
					}
					String title = ((Dialog) w).getTitle();
					if (answer.handle(w, title == null ? "" : title)) {
						return;
					}
				}
			}
		});
	}

	/**
	 * Clicks later via invokeLater, not inside the caller's invokeAndWait, because a button that
	 * opens a modal dialog would block there. Returns false when no button has the text.
	 */
	private static boolean click(Container container, String text) {
		final AbstractButton button = (AbstractButton) findButton(container, text);
		if (button == null) {
			return false;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		return true;
	}

	/**
	 * Depth-first search in component order; the first AbstractButton with exactly that text wins,
	 * and the result is null if there is none.
	 */
	private static Component findButton(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return c;
			}
			if (c instanceof Container) {
				Component found = findButton((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search in component order for the first instance of type, or null.
	 */
	private static Component find(Container container, Class type) {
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
}
