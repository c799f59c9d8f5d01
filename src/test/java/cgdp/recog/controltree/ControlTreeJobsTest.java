package cgdp.recog.controltree;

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
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.startup.ApplicationInitializer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Part F through the main window as the program joins it: the control tree's popups (sort,
 * filter, colour, pattern, organism columns), the set tree's organism sets, species groups,
 * PPM labels and the keyword search, on a table clustered by the replacement server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ControlTreeJobsTest {

	private static recogstub.Server server;
	private static MainWindow window;
	private static Mediator mediator;
	private static ControlTree controlTree;

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		cgdp.recog.util.FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		File store = new File(System.getProperty("user.home"), "stubstore");
		server = recogstub.Server.start(0, new File("stubs/data"), store);
		server.setMinRunMillis(0);
		AccessServer.getInstance().setServerUrl(server.getUrl());
		// the start's own folder set-up (package-private steps of Startup)
		for (String step : new String[] { "initWorkDirectory", "initConfDirectory", "initProjectDir", "initDataDirectory" }) {
			if (step.equals("initDataDirectory")) {
				// the server list and the project name this test's replacement server
				for (String conf : new String[] { "server.dat", "project_info" }) {
					java.nio.file.Path path = new File(cgdp.recog.bean.Const.USER_CONF_DIR, conf).toPath();
					String text = new String(java.nio.file.Files.readAllBytes(path), "UTF-8");
					java.nio.file.Files.write(path, text.replace("http://127.0.0.1:8080", server.getUrl()).getBytes("UTF-8"));
				}
				AccessServer.getInstance().setServerUrl(server.getUrl());
			}
			java.lang.reflect.Method m = ApplicationInitializer.class.getDeclaredMethod(step);
			m.setAccessible(true);
			assertTrue(step, ((Boolean) m.invoke(null)).booleanValue());
		}
		for (String org : new String[] { "ECO", "STY", "BSU", "SAU", "MJA" }) {
			writeGeneFile(org);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					window = new MainWindow();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		mediator = (Mediator) window.getMediator();
		controlTree = (ControlTree) find(window, ControlTree.class);
		// a table clustered by the server, so that the server keyword search knows its id
		final File dclst = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), "partf.dclst");
		String list = post("/htbin/RECOG/domclust.cgi", "ingroup=ECO,STY,BSU,SAU,MJA&output_format=list");
		PrintWriter pw = new PrintWriter(dclst, "UTF-8");
		pw.print(list.substring(list.indexOf("#CLUSTER_ID=")));
		pw.close();
		runOnEdt(new Runnable() {
			public void run() {
				mediator.openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		});
		assertEquals(11, tbl().getViewClusterList().size());
	}

	@AfterClass
	public static void stop() throws Exception {
		if (window != null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					window.dispose();
				}
			});
		}
		if (server != null) {
			server.stop();
		}
	}

	private static ClusterTbl tbl() {
		return mediator.getCurrentClusterTbl();
	}

	private static String post(String path, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
		con.setDoOutput(true);
		OutputStream out = con.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = con.getInputStream();
		StringBuilder sb = new StringBuilder();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			sb.append(new String(buf, 0, n, "UTF-8"));
		}
		in.close();
		return sb.toString();
	}

	/** The gene table of one organism from the replacement server's data set. */
	private static void writeGeneFile(String organismCode) throws Exception {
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

	// ------------------------------------------------------------------ F1 sort

	@Test
	public void f1SortMenuOfTheControlTree() throws Exception {
		// aggregate mode: one row per phylogenetic pattern
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Phylogenetic pattern (lexical order)"));
		assertEquals(5, ((java.util.Map) tbl().getViewOrderList().get(0)).size());
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Phylogenetic pattern frequency"));
		// ECO,STY,BSU,SAU holds 4 clusters, the all-organism pattern 3
		assertEquals(4, ((java.util.Map) tbl().getViewOrderList().get(0)).size());
		assertEquals("dnaA", geneNames().get(0));

		runOnEdt(new Runnable() {
			public void run() {
				mediator.changeAggregateMode(false);
				List first = new ArrayList();
				first.add(tbl().getViewClusterList().get(0));
				mediator.updateSelectedCluster("ECO", first, false);
			}
		});
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Category/gene name"));
		// function category first (divIVA 1.1 ... ompA 4), then gene name
		assertEquals(java.util.Arrays.asList("divIVA", "dnaA", "dnaN", "gyrB", "recA", "recF", "rpoB", "tuf",
				"lacZ", "mcrA", "ompA"), geneNames());
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Homology Cluster ID"));
		assertEquals(java.util.Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), clusterIds());
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Gene order on ECO"));
		// ECO's genes by position (dnaA 1, dnaN 1001, ... lacZ 9001), then clusters without ECO
		assertEquals(java.util.Arrays.asList("dnaA", "dnaN", "recF", "gyrB"), geneNames().subList(0, 4));

		// by a gene property: description, descending
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Gene/Cluster/Cell properties..."),
				new DialogAnswer() {
					public boolean answer(JDialog dialog) {
						if (!(dialog instanceof cgdp.recog.sort.GeneInfoSortDialog)) {
							return false;
						}
						List combos = findAll(dialog, javax.swing.JComboBox.class);
						((javax.swing.JComboBox) combos.get(1)).setSelectedItem("Desc");
						selectTitle((javax.swing.JComboBox) combos.get(2), "descr");
						button(dialog, "Apply").doClick();
						return true;
					}
				});
		// ECO's descriptions from "recombinase A" (recA), "outer membrane protein A" (ompA) down
		assertEquals(java.util.Arrays.asList("recA", "ompA"), geneNames().subList(0, 2));
	}

	// ------------------------------------------------------------------ F2 filters

	/** Selects the organisms as a click on their PPM columns does. */
	private static void selectOrganisms(final String... codes) throws Exception {
		runOnEdt(new Runnable() {
			public void run() {
				mediator.updateSelectedCluster(codes[0], new ArrayList(), false);
				mediator.setSelectedOrganism(new java.util.HashSet(java.util.Arrays.asList(codes)), null);
			}
		});
	}

	@Test
	public void f2TaxonomyAndCountFilters() throws Exception {
		TreePath filterTitle = titlePath(ControlTitleType.FILTER);
		selectOrganisms("ECO", "STY");
		click(item(item(popup(controlTree, filterTitle), "Taxonomy Filter"), "All"));
		// clusters with both ECO and STY
		assertEquals(8, tbl().getViewClusterList().size());
		TreePath condition = nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class);
		click(item(popup(controlTree, condition), "Disable"));
		assertEquals(11, tbl().getViewClusterList().size());
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)), "Enable"));
		assertEquals(8, tbl().getViewClusterList().size());
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)), "Delete"));
		assertEquals(11, tbl().getViewClusterList().size());

		selectOrganisms("MJA");
		click(item(item(popup(controlTree, filterTitle), "Taxonomy Filter"), "None"));
		assertEquals(7, tbl().getViewClusterList().size());
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)), "Delete"));

		// Any: at least one of ECO, BSU, SAU; then the threshold of all Any conditions to "80% or more"
		selectOrganisms("ECO", "BSU", "SAU");
		click(item(item(item(popup(controlTree, filterTitle), "Taxonomy Filter"), "Any New"), "One or more"));
		assertEquals(10, tbl().getViewClusterList().size());
		click(item(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)),
				"Any Threshold"), "80% or more"));
		assertEquals(7, tbl().getViewClusterList().size());
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)), "Delete"));
		assertEquals(11, tbl().getViewClusterList().size());

		// count filter: clusters of 5 organisms or more, then of 6 genes or more
		click(item(popup(controlTree, filterTitle), "Gene/Cluster Count Filter"), countFilter(1, 5));
		assertEquals(3, tbl().getViewClusterList().size());
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.CountFilterTreeNode.class)), "Disable"));
		assertEquals(11, tbl().getViewClusterList().size());
		click(item(popup(controlTree, filterTitle), "Gene/Cluster Count Filter"), countFilter(3, 6));
		// tuf: ECO has tufA and tufB
		assertEquals(java.util.Arrays.asList("tuf"), geneNames());
		click(item(popup(controlTree, filterTitle), "Gene/Cluster Count Filter"), countFilter(-1, 0));
		assertEquals(11, tbl().getViewClusterList().size());
	}

	/** Answers the count filter dialog: only the check box at index (0..3) on, its slider at value. */
	private static DialogAnswer countFilter(final int index, final int value) {
		return new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				if (!(dialog instanceof cgdp.recog.filter.CountFilterDialog)) {
					return false;
				}
				List boxes = findAll(dialog, javax.swing.JCheckBox.class);
				List sliders = findAll(dialog, javax.swing.JSlider.class);
				for (int i = 0; i < boxes.size(); i++) {
					((javax.swing.JCheckBox) boxes.get(i)).setSelected(i == index);
				}
				if (index >= 0) {
					((javax.swing.JSlider) sliders.get(index)).setValue(value);
				}
				button(dialog, "Apply").doClick();
				return true;
			}
		};
	}

	static String dump(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Object o : findAll(c, javax.swing.JComponent.class)) {
			if (o instanceof AbstractButton) {
				sb.append("[B:").append(((AbstractButton) o).getText()).append(((AbstractButton) o).isSelected() ? "*" : "").append("] ");
			} else if (o instanceof javax.swing.JLabel) {
				sb.append("[L:").append(((javax.swing.JLabel) o).getText()).append("] ");
			} else if (o instanceof javax.swing.text.JTextComponent) {
				sb.append("[T:").append(((javax.swing.text.JTextComponent) o).getText()).append("] ");
			} else if (o instanceof javax.swing.JComboBox) {
				sb.append("[C:").append(((javax.swing.JComboBox) o).getSelectedItem()).append("] ");
			} else if (o instanceof javax.swing.JSpinner) {
				sb.append("[S:").append(((javax.swing.JSpinner) o).getValue()).append("] ");
			}
		}
		return sb.toString();
	}

	/** The first node of the control tree of that class. */
	private static TreePath nodePath(Class type) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) controlTree.getModel().getRoot();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (type.isInstance(node)) {
				return new TreePath(node.getPath());
			}
		}
		throw new AssertionError("no node " + type.getName());
	}

	// ------------------------------------------------------------------ F3 colours

	@Test
	public void f3Colours() throws Exception {
		TreePath colorTitle = titlePath(ControlTitleType.COLOR);
		assertEquals("DefaultColorDrawable", primaryColor("tuf", "ECO"));
		TreePath geneCount = childPath(colorTitle, 0);
		assertTrue(geneCount.getLastPathComponent().toString().startsWith("Gene count"));
		click(item(popup(controlTree, geneCount), "Enable"));
		// ECO has two genes in the tuf cluster, one in dnaA
		assertEquals("GeneCountColorDrawable", primaryColor("tuf", "ECO"));
		assertEquals("DefaultColorDrawable", primaryColor("dnaA", "ECO"));
		click(item(popup(controlTree, childPath(titlePath(ControlTitleType.COLOR), 0)), "Disable"));
		assertEquals("DefaultColorDrawable", primaryColor("tuf", "ECO"));
		// "Edit" of the default colour opens the options on the PPM colours; closing it changes nothing
		click(item(popup(controlTree, childPath(titlePath(ControlTitleType.COLOR), 1)), "Edit"), closeDialog());
		assertEquals("DefaultColorDrawable", primaryColor("tuf", "ECO"));
	}

	private static DialogAnswer closeDialog() {
		return new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
				return true;
			}
		};
	}

	private static String primaryColor(String geneName, String org) {
		for (Object c : tbl().getViewClusterList()) {
			Cluster cluster = (Cluster) c;
			if (geneName.equals(cluster.getGeneName())) {
				Object d = cgdp.recog.color.ColorFacade.getInstance().getPrimaryColorDrawable(cluster, tbl().getOrganism(org));
				return d == null ? null : d.getClass().getSimpleName();
			}
		}
		throw new AssertionError("no cluster " + geneName);
	}

	// ------------------------------------------------------------------ F4 patterns, organism sets

	private static Cluster cluster(String geneName) {
		for (Object c : tbl().getViewClusterList()) {
			if (geneName.equals(((Cluster) c).getGeneName())) {
				return (Cluster) c;
			}
		}
		throw new AssertionError("no cluster " + geneName);
	}

	/** Clicks a button after the answer returns, so that a message it opens is answered too. */
	static void later(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Answers a dialog of that class: first with an empty name (the code's own message), then with the name. */
	private static DialogAnswer named(final Class type, final String name, final String expectedMessage) {
		return new DialogAnswer() {
			int attempt;

			public boolean answer(JDialog dialog) {
				if (!type.isInstance(dialog)) {
					return false;
				}
				javax.swing.text.JTextComponent field = (javax.swing.text.JTextComponent) findAll(dialog,
						javax.swing.JTextField.class).get(0);
				if (attempt++ == 0 && expectedMessage != null) {
					field.setText("");
				} else {
					if (expectedMessage != null) {
						assertTrue(lastMessage, lastMessage.contains(expectedMessage));
					}
					field.setText(name);
				}
				later(button(dialog, dialog instanceof cgdp.recog.util.AbstractApplyDialog ? "Apply" : "OK"));
				return true;
			}
		};
	}

	@Test
	public void f4PatternsAndOrganismSets() throws Exception {
		final String tableId = tbl().getClusterId();
		// PPM popup "Create phylogenetic pattern..." on the dnaA cluster (ECO, STY, BSU, SAU)
		final cgdp.recog.pattern.PatternRegisterItem register = new cgdp.recog.pattern.PatternRegisterItem(window,
				mediator, cgdp.recog.pattern.PatternUtil.createPattern(cluster("dnaA").getSpSet(), tbl()));
		click(register, named(cgdp.recog.pattern.PatternEditDialog.class, "four", "Input name."));
		List saved = cgdp.recog.pattern.PatternFacade.getPatternList(tableId);
		assertEquals(1, saved.size());
		assertEquals("four", ((cgdp.recog.pattern.Pattern) saved.get(0)).getName());
		TreePath patternNode = childPath(titlePath(ControlTitleType.PATTERN), 0);
		click(item(popup(controlTree, patternNode), "Edit pattern..."),
				named(cgdp.recog.pattern.PatternEditDialog.class, "four2", null));
		saved = cgdp.recog.pattern.PatternFacade.getPatternList(tableId);
		assertEquals("four2", ((cgdp.recog.pattern.Pattern) saved.get(0)).getName());
		click(item(popup(controlTree, childPath(titlePath(ControlTitleType.PATTERN), 0)), "Delete pattern"));
		assertEquals(0, cgdp.recog.pattern.PatternFacade.getPatternList(tableId).size());
	}

	// ------------------------------------------------------------------ F8 keyword search

	/** Answers the keyword search dialog: descr has "polymerase" OR gene has "tuf". */
	private static DialogAnswer keywordSearch(final boolean onServer) {
		return new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				List texts = findAll(dialog, javax.swing.JTextField.class);
				List combos = findAll(dialog, javax.swing.JComboBox.class);
				if (!"Keyword Search".equals(dialog.getTitle())) {
					return false;
				}
				selectKey((javax.swing.JComboBox) combos.get(1), "descr");
				((javax.swing.JTextField) texts.get(1)).setText("polymerase");
				((javax.swing.JComboBox) combos.get(3)).setSelectedItem("OR");
				selectKey((javax.swing.JComboBox) combos.get(4), "gene");
				((javax.swing.JTextField) texts.get(2)).setText("tuf");
				((javax.swing.JCheckBox) findAll(dialog, javax.swing.JCheckBox.class).get(0)).setSelected(onServer);
				later(button(dialog, "Search"));
				return true;
			}
		};
	}

	private static void selectKey(javax.swing.JComboBox combo, String key) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (key.equals(((cgdp.recog.info.AbstractInfoTitle) combo.getItemAt(i)).getKey())) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError("no title " + key);
	}

	private static List searchHits() {
		List hits = new ArrayList();
		for (Object o : tbl().getSearchResultGroup().getSearchResultList()) {
			cgdp.recog.search.KeywordSearchResult r = (cgdp.recog.search.KeywordSearchResult) o;
			hits.add(r.getOrganismCode() + ":" + r.getLocusTag());
		}
		java.util.Collections.sort(hits);
		return hits;
	}

	@Test
	public void f8KeywordSearchOnServerAndLocally() throws Exception {
		TreePath filterTitle = titlePath(ControlTitleType.FILTER);
		click(item(popup(controlTree, filterTitle), "Keyword Search Filter..."), keywordSearch(true));
		List server = searchHits();
		// dnaN x4 and rpoB x5 (polymerase), tufA, tufB and tuf x4
		assertEquals(server.toString(), 15, server.size());
		assertTrue(server.contains("ECO:b3980"));
		cgdp.recog.search.GeneSearchResultDialog result = cgdp.recog.search.GeneSearchResultDialog.getInstance();
		assertTrue(result.isShowing());

		click(item(popup(controlTree, filterTitle), "Keyword Search Filter..."), keywordSearch(false));
		assertEquals(server, searchHits());

		// filter the PPM by the result, then release
		final javax.swing.JCheckBox filter = (javax.swing.JCheckBox) findAll(result.getContentPane(), javax.swing.JCheckBox.class).get(0);
		if (filter.isSelected()) {
			click(filter);
		}
		assertEquals(11, tbl().getViewClusterList().size());
		click(filter);
		assertEquals(java.util.Arrays.asList("dnaN", "rpoB", "tuf"), sorted(geneNames()));
		click(filter);
		assertEquals(11, tbl().getViewClusterList().size());
		runOnEdt(new Runnable() {
			public void run() {
				cgdp.recog.search.GeneSearchResultDialog.getInstance().setVisible(false);
			}
		});
	}

	private static List sorted(List list) {
		List copy = new ArrayList(list);
		java.util.Collections.sort(copy);
		return copy;
	}

	private static void click(final AbstractButton button) throws Exception {
		runOnEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private static List rows() {
		List rows = new ArrayList();
		for (Object c : tbl().getViewClusterList()) {
			Cluster cl = (Cluster) c;
			rows.add(cl.getClusterId() + ":" + cl.getGeneName() + ":" + cl.getPatternMap());
		}
		return rows;
	}

	// ------------------------------------------------------------------ helpers

	private static List clusterIds() {
		List ids = new ArrayList();
		for (Object c : tbl().getViewClusterList()) {
			ids.add(((Cluster) c).getClusterId());
		}
		return ids;
	}

	private static List geneNames() {
		List names = new ArrayList();
		for (Object c : tbl().getViewClusterList()) {
			names.add(String.valueOf(((Cluster) c).getGeneName()));
		}
		return names;
	}

	private static TreePath titlePath(int type) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) controlTree.getModel().getRoot();
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof ControlTitleNode && ((ControlTitleNode) node).getControlTitleType() == type) {
				return new TreePath(new Object[] { root, node });
			}
		}
		throw new AssertionError("no title node " + type);
	}

	private static TreePath childPath(TreePath parent, int index) {
		TreeNode node = ((TreeNode) parent.getLastPathComponent()).getChildAt(index);
		return parent.pathByAddingChild(node);
	}

	/** Selects the paths and opens the tree's own popup there; returns the popup shown. */
	private static JPopupMenu popup(final javax.swing.JTree tree, final TreePath... paths) throws Exception {
		final JPopupMenu[] shown = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.selectTreeTab(MainWindow.TREE_TAB_CONTROL);
				tree.setSelectionPaths(paths);
				if (tree instanceof ControlTree) {
					((ControlTree) tree).showPopup(new Point(5, 5));
				} else {
					((AbstractControlTree) tree).showPopup(new Point(5, 5));
				}
				MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
				if (path.length > 0 && path[0] instanceof JPopupMenu) {
					shown[0] = (JPopupMenu) path[0];
				}
			}
		});
		assertNotNull("no popup", shown[0]);
		shown[0].setVisible(false);
		return shown[0];
	}

	/** The menu item whose text starts with the label, searched through sub menus. */
	static JMenuItem item(MenuElement menu, String label) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && ((JMenuItem) e).getText() != null
					&& ((JMenuItem) e).getText().startsWith(label)) {
				return (JMenuItem) e;
			}
			JMenuItem found = item(e, label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void click(final JMenuItem item) throws Exception {
		click(item, (DialogAnswer) null);
	}

	/** Presses the item as the user does and answers the dialogs it opens. */
	private static void click(final JMenuItem item, DialogAnswer answer) throws Exception {
		assertNotNull("no such item", item);
		assertTrue(item.getText() + " is disabled", item.isEnabled());
		runOnEdt(new Runnable() {
			public void run() {
				item.doClick();
			}
		}, answer);
	}

	static List findAll(Container container, Class type) {
		List found = new ArrayList();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	static AbstractButton button(Container container, String text) {
		for (Object b : findAll(container, AbstractButton.class)) {
			if (text.equals(((AbstractButton) b).getText())) {
				return (AbstractButton) b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Selects the property title with that key in a title combo box (its items are the names). */
	static void selectTitle(javax.swing.JComboBox combo, String key) {
		String name = cgdp.recog.info.gene.GeneInfoFacade.getGeneInfoTitle(key).getName();
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (name.equals(combo.getItemAt(i))) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError("no title " + key);
	}

	private static void runOnEdt(Runnable action) throws Exception {
		runOnEdt(action, null);
	}

	/**
	 * Runs the action on the event thread; while it runs, each modal dialog is handed to the
	 * answerer (or, without one, an option pane gets its first button).
	 */
	static void runOnEdt(final Runnable action, final DialogAnswer answer) throws Exception {
		final boolean[] done = { false };
		final Throwable[] failure = new Throwable[1];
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
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(150);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// messages first: a dialog under a message waits for it
					boolean message = false;
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && find((Container) w, JOptionPane.class) != null) {
							message = true;
						}
					}
					for (Window w : Window.getWindows()) {
						if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal()) {
							continue;
						}
						JOptionPane pane = (JOptionPane) find((Container) w, JOptionPane.class);
						if (pane == null && !message && answer != null && answer.answer((JDialog) w)) {
							continue;
						}
						if (pane != null) {
							lastMessage = String.valueOf(pane.getMessage() instanceof Object[]
									? java.util.Arrays.asList((Object[]) pane.getMessage()) : pane.getMessage());
							AbstractButton button = (AbstractButton) find(pane, javax.swing.JButton.class);
							if (button != null) {
								button.doClick();
							}
						}
					}
				}
			});
			if (done[0] && !anyModalShowing()) {
				break;
			}
		}
		// let invokeLater work of the action (redraws, tree updates) finish
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		assertTrue("the action did not finish", done[0]);
	}

	static String lastMessage;

	private static boolean anyModalShowing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
				return true;
			}
		}
		return false;
	}

	interface DialogAnswer {
		/** Answers the dialog (returns true), or leaves it to the default answer. */
		boolean answer(JDialog dialog);
	}

	static Component find(Container container, Class type) {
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
