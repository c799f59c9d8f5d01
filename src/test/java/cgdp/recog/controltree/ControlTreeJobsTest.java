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
import cgdp.recog.server.AccessServer;
import cgdp.recog.startup.ApplicationInitializer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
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
 * The main window as the program joins it: the control tree's popups (sort,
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
		// a table clustered by the server, so that the server keyword search knows its id, taken in
		// with File > Import on a home without gene files
		final File dclst = new File(System.getProperty("user.home"), "controltree.dclst");
		String list = post("/htbin/RECOG/domclust.cgi", "ingroup=ECO,STY,BSU,SAU,MJA&output_format=list");
		PrintWriter pw = new PrintWriter(dclst, "UTF-8");
		pw.print(list.substring(list.indexOf("#CLUSTER_ID=")));
		pw.close();
		click(item(item(window.getJMenuBar(), "Import"), "DomClust file..."), new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) find(dialog, javax.swing.JFileChooser.class);
				if (chooser == null) {
					return false;
				}
				chooser.setSelectedFile(dclst);
				chooser.approveSelection();
				return true;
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

	// ------------------------------------------------------------------ sort

	@Test
	public void a_sortMenuOfTheControlTree() throws Exception {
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

		// by a gene property: AA length, ascending
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Gene/Cluster/Cell properties..."),
				new DialogAnswer() {
					public boolean answer(JDialog dialog) {
						if (!(dialog instanceof cgdp.recog.sort.GeneInfoSortDialog)) {
							return false;
						}
						List combos = findAll(dialog, javax.swing.JComboBox.class);
						((javax.swing.JComboBox) combos.get(1)).setSelectedItem("Asc");
						selectTitle((javax.swing.JComboBox) combos.get(2), "aalen");
						button(dialog, "Apply").doClick();
						return true;
					}
				});
		// ECO's lengths: ompA 140, dnaN 150, recF 160, recA 170, dnaA 180, ...
		assertEquals(java.util.Arrays.asList("ompA", "dnaN", "recF", "recA", "dnaA"), geneNames().subList(0, 5));
		// a later sort keeps all rows
		click(item(popup(controlTree, titlePath(ControlTitleType.SORT)), "Homology Cluster ID"));
		assertEquals(java.util.Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), clusterIds());
	}

	// ------------------------------------------------------------------ filters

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
	public void b_taxonomyAndCountFilters() throws Exception {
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

	// ------------------------------------------------------------------ colours

	@Test
	public void d_colours() throws Exception {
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

	// ------------------------------------------------------------------ patterns, organism sets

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
	public void f_patternsAndOrganismSets() throws Exception {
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

	// ------------------------------------------------------------------ keyword search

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
	public void o_keywordSearchOnServerAndLocally() throws Exception {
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

	// ------------------------------------------------------------------ filters: taxonomy tree popup, rename, threshold dialog

	/** Selects the organisms in the "Organism" tab's taxonomy tree and opens its popup there. */
	private static JPopupMenu taxPopup(final String... codes) throws Exception {
		final cgdp.recog.taxonomy.TaxonomyTreeEx tree = (cgdp.recog.taxonomy.TaxonomyTreeEx) find(window,
				cgdp.recog.taxonomy.TaxonomyTreeEx.class);
		List paths = new ArrayList();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof cgdp.recog.taxonomy.TaxonomyTreeNode && ((TreeNode) node).isLeaf()
					&& java.util.Arrays.asList(codes).contains(
							((cgdp.recog.taxonomy.TaxonomyTreeNode) node).getAbbreviation())) {
				paths.add(new TreePath(((DefaultMutableTreeNode) node).getPath()));
			}
		}
		return rightPress(tree, (TreePath[]) paths.toArray(new TreePath[paths.size()]));
	}

	private static cgdp.recog.filter.TaxFilterCondition anyCondition() {
		List list = cgdp.recog.filter.FilterFacade.getInstance().getAnyConditionList();
		assertEquals(1, list.size());
		return (cgdp.recog.filter.TaxFilterCondition) list.get(0);
	}

	/** The organism names under the control tree's first condition node. */
	private static List conditionCodes() {
		List codes = new ArrayList();
		TreeNode node = (TreeNode) nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class).getLastPathComponent();
		for (int i = 0; i < node.getChildCount(); i++) {
			codes.add(String.valueOf(((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject()));
		}
		return codes;
	}

	@Test
	public void c_renameThresholdEditAndExclude() throws Exception {
		// Any New from the organism tree's popup: one or more of ECO, BSU, SAU
		click(item(item(item(taxPopup("ECO", "BSU", "SAU"), "Taxonomy Filter"), "Any New"), "One or more"));
		assertEquals(10, tbl().getViewClusterList().size());
		// Rename: an empty name gets the code's own message, then the new name
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)), "Rename"),
				named(cgdp.recog.filter.FilterNameDialog.class, "firmicutes+", "Input name."));
		assertEquals("firmicutes+", anyCondition().getName());
		// Any Threshold > Edit: count, 2 or more of the three
		click(item(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)),
				"Any Threshold"), "Edit"), new DialogAnswer() {
					public boolean answer(JDialog dialog) {
						if (!(dialog instanceof cgdp.recog.filter.FilterThresholdDialog)) {
							return false;
						}
						AbstractButton count = button(dialog, "Count: ");
						count.doClick();
						button(dialog, "# or more").setSelected(true);
						button(dialog, "# or less").setSelected(false);
						((cgdp.recog.util.SliderTextPanel) findAll(dialog, cgdp.recog.util.SliderTextPanel.class).get(1))
								.setValue(2);
						later(button(dialog, "Apply"));
						return true;
					}
				});
		// two or more of the three: ompA (ECO, STY) and lacZ (ECO) go, divIVA (BSU, SAU) stays
		assertEquals(8, tbl().getViewClusterList().size());
		assertTrue(geneNames().contains("divIVA"));
		// Exclude ("Cancel") of SAU from the organism tree's popup: the condition keeps ECO, BSU
		click(item(item(taxPopup("SAU"), "Taxonomy Filter"), "Cancel"));
		assertEquals(2, conditionCodes().size());
		// both of ECO and BSU: divIVA goes
		assertEquals(7, tbl().getViewClusterList().size());
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.TaxFilterConditionTreeNode.class)), "Delete"));
		assertEquals(11, tbl().getViewClusterList().size());
	}

	// ------------------------------------------------------------------ neighbouring-cluster colour

	/** The colour branch's child whose label starts with the text. */
	private static TreePath colorPath(String label) {
		TreePath title = titlePath(ControlTitleType.COLOR);
		TreeNode node = (TreeNode) title.getLastPathComponent();
		for (int i = 0; i < node.getChildCount(); i++) {
			if (node.getChildAt(i).toString().startsWith(label)) {
				return childPath(title, i);
			}
		}
		return null;
	}

	@Test
	public void e_neighbouringClusterColour() throws Exception {
		assertEquals(null, colorPath("Neighboring cluster"));
		click(item(window.getJMenuBar(), "Neighboring Clusters..."), new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				if (!(dialog instanceof cgdp.recog.neighbor.NeighborClustDialog)) {
					return false;
				}
				later(button(dialog, "Run"));
				return true;
			}
		});
		TreePath neighbour = colorPath("Neighboring cluster");
		assertNotNull(neighbour);
		// ECO's genes lie within 5000 bp of each other: one neighbour group
		assertEquals("NeighboringClusterColorDrawable", primaryColor("dnaA", "ECO"));
		assertEquals(1, tbl().getNeighborGroupLocusTagMap(cluster("tuf"), "ECO").size());
		click(item(popup(controlTree, neighbour), "Disable"));
		assertEquals("DefaultColorDrawable", primaryColor("dnaA", "ECO"));
		click(item(popup(controlTree, colorPath("Neighboring cluster")), "Enable"));
		assertEquals("NeighboringClusterColorDrawable", primaryColor("dnaA", "ECO"));
		// its Edit item opens the run dialog again; a range of 0 gets the dialog's own message
		lastMessage = null;
		click(item(popup(controlTree, colorPath("Neighboring cluster")), "Neighboring Cluster"), new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				if (!(dialog instanceof cgdp.recog.neighbor.NeighborClustDialog)) {
					return false;
				}
				if (lastMessage == null) {
					((javax.swing.JTextField) findAll(dialog, cgdp.recog.util.RestrictTextField.class).get(0)).setText("0");
					later(button(dialog, "Run"));
				} else {
					later(button(dialog, "Cancel"));
				}
				return true;
			}
		});
		assertTrue(lastMessage, lastMessage.startsWith("Input positive number"));
		assertNotNull(colorPath("Neighboring cluster"));
	}

	// ------------------------------------------------------------------ organism sets

	/** The set tree's organism set node with that name, or null. */
	private static TreePath organismSetPath(SetTree setTree, String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) setTree.getModel().getRoot();
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			ControlTitleNode title = (ControlTitleNode) e.nextElement();
			if (title.getControlTitleType() != ControlTitleType.ORGANISM_SET) {
				continue;
			}
			for (int i = 0; i < title.getChildCount(); i++) {
				if (name.equals(title.getChildAt(i).toString())) {
					return new TreePath(new Object[] { root, title, title.getChildAt(i) });
				}
			}
		}
		return null;
	}

	private static List organismSetCodes(String name) {
		cgdp.recog.organism.OrganismSet set = cgdp.recog.organism.OrganismSetGroup.getInstance().getOrganismSet(name);
		List codes = new ArrayList(set.getOrganismCodeList());
		java.util.Collections.sort(codes);
		return codes;
	}

	/** The organism sets saved in the table's folder. */
	private static List savedOrganismSets() throws Exception {
		List names = new ArrayList();
		for (Object o : cgdp.recog.organism.OrganismSetGroup.importOrganismSetList(tbl().getClusterId())) {
			cgdp.recog.organism.OrganismSet set = (cgdp.recog.organism.OrganismSet) o;
			names.add(set.getName() + "=" + set.getOrganismCodeList());
		}
		return names;
	}

	@Test
	public void g_organismSets() throws Exception {
		SetTree setTree = (SetTree) find(window, SetTree.class);
		// new: from the organism tree's popup on ECO and STY; an empty name gets the code's message
		click(item(item(taxPopup("ECO", "STY"), "Organism set"), "New organism set..."),
				named(cgdp.recog.organism.OrganismSetDialog.class, "enterics", "Input name."));
		assertEquals(java.util.Arrays.asList("ECO", "STY"), organismSetCodes("enterics"));
		assertNotNull(organismSetPath(setTree, "enterics"));
		// add SAU to it
		click(item(item(item(taxPopup("SAU"), "Organism set"), "Add organisms"), "enterics"));
		assertEquals(java.util.Arrays.asList("ECO", "SAU", "STY"), organismSetCodes("enterics"));
		// a second new set may not take the same name
		lastMessage = null;
		click(item(item(taxPopup("BSU"), "Organism set"), "New organism set..."), new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				javax.swing.JTextField field = (javax.swing.JTextField) findAll(dialog, javax.swing.JTextField.class).get(0);
				field.setText(lastMessage == null ? "enterics" : "bacilli");
				later(button(dialog, "Apply"));
				return true;
			}
		});
		assertTrue(lastMessage, lastMessage.contains("You have already made organism set [enterics]"));
		assertEquals(java.util.Arrays.asList("BSU"), organismSetCodes("bacilli"));

		// edit from the set tree: rename, and take SAU out of the list
		click(item(popup(setTree, organismSetPath(setTree, "enterics")), "Edit [enterics]"), new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				javax.swing.JTable table = (javax.swing.JTable) findAll(dialog, javax.swing.JTable.class).get(0);
				for (int row = 0; row < table.getRowCount(); row++) {
					if ("S.aureus N315".equals(table.getValueAt(row, 1))) {
						table.setRowSelectionInterval(row, row);
					}
				}
				button(dialog, "Delete").doClick();
				((javax.swing.JTextField) findAll(dialog, javax.swing.JTextField.class).get(0)).setText("gamma");
				later(button(dialog, "Apply"));
				return true;
			}
		});
		assertEquals(java.util.Arrays.asList("ECO", "STY"), organismSetCodes("gamma"));
		assertEquals(null, organismSetPath(setTree, "enterics"));
		assertEquals(java.util.Arrays.asList("bacilli=[BSU]", "gamma=[ECO, STY]"), sorted(savedOrganismSets()));

		// delete both
		click(item(popup(setTree, organismSetPath(setTree, "gamma"), organismSetPath(setTree, "bacilli")),
				"Delete organism set"));
		assertEquals(0, cgdp.recog.organism.OrganismSetGroup.getInstance().getOrganismSetList().size());
		assertEquals(0, savedOrganismSets().size());
	}

	// ------------------------------------------------------------------ organism columns, merge and split

	/** The "Organism Column" branch's node of that organism, or null. */
	private static TreePath columnPath(String code) {
		TreePath title = titlePath(ControlTitleType.ORGANISM_COLUMN);
		TreeNode node = (TreeNode) title.getLastPathComponent();
		for (int i = 0; i < node.getChildCount(); i++) {
			if (code.equals(((cgdp.recog.ppm.OrganismTreeNode) node.getChildAt(i)).getOrganismCode())) {
				return childPath(title, i);
			}
		}
		return null;
	}

	private static List viewOrganisms() {
		return new ArrayList(tbl().getViewOrganismCodeList());
	}

	@Test
	public void h_organismColumns() throws Exception {
		List all = java.util.Arrays.asList("ECO", "STY", "BSU", "SAU", "MJA");
		assertEquals(all, viewOrganisms());
		click(item(popup(controlTree, columnPath("MJA")), "Hide"));
		assertEquals(all.subList(0, 4), viewOrganisms());
		assertNotNull(columnPath("MJA"));
		click(item(popup(controlTree, columnPath("MJA")), "Show"));
		assertEquals(all, viewOrganisms());
		// delete the column, then show it again from the organism tree's popup
		click(item(popup(controlTree, columnPath("MJA")), "Delete organism columns"));
		assertEquals(null, columnPath("MJA"));
		assertEquals(all.subList(0, 4), viewOrganisms());
		// drag ECO onto BSU (while MJA's column is deleted: MJA stays in the table)
		final javax.swing.TransferHandler handler = controlTree.getTransferHandler();
		final java.awt.datatransfer.Clipboard clip = new java.awt.datatransfer.Clipboard("drag");
		runOnEdt(new Runnable() {
			public void run() {
				controlTree.setSelectionPath(columnPath("ECO"));
				handler.exportToClipboard(controlTree, clip, javax.swing.TransferHandler.MOVE);
				controlTree.setSelectionPath(columnPath("BSU"));
				assertTrue(handler.importData(controlTree, clip.getContents(null)));
			}
		});
		assertEquals(java.util.Arrays.asList("STY", "BSU", "ECO", "SAU"), viewOrganisms());
		click(item(taxPopup("MJA"), "Show organism columns"));
		assertEquals(java.util.Arrays.asList("STY", "BSU", "ECO", "SAU", "MJA"), viewOrganisms());
		// Edit Organism Column...: STY down one row, MJA out
		click(item(popup(controlTree, titlePath(ControlTitleType.ORGANISM_COLUMN)), "Edit Organism Column..."),
				new DialogAnswer() {
					public boolean answer(JDialog dialog) {
						if (!(dialog instanceof cgdp.recog.ppm.OrganismColumnDialog)) {
							return false;
						}
						javax.swing.JTable targets = (javax.swing.JTable) findAll(dialog, javax.swing.JTable.class).get(1);
						targets.setRowSelectionInterval(0, 0);
						button(dialog, "Down").doClick();
						targets.setRowSelectionInterval(4, 4);
						button(dialog, "<<").doClick();
						later(button(dialog, "Apply"));
						return true;
					}
				});
		assertEquals(java.util.Arrays.asList("BSU", "STY", "ECO", "SAU"), viewOrganisms());
		click(item(popup(controlTree, titlePath(ControlTitleType.ORGANISM_COLUMN)), "Restore default organism order"));
		assertEquals(all, viewOrganisms());
	}

	@Test
	public void i_mergeAndSplitOrganisms() throws Exception {
		// merge ECO and STY from the organism tree's popup
		click(item(taxPopup("ECO", "STY"), "Merge organisms"));
		List merged = viewOrganisms();
		assertEquals(4, merged.size());
		String mergedCode = (String) merged.get(0);
		assertTrue(mergedCode, tbl().getOrganism(mergedCode) != null);
		assertEquals(java.util.Arrays.asList("BSU", "SAU", "MJA"), merged.subList(1, 4));
		// the merged column holds ECO's tufA, tufB and STY's tuf
		assertEquals(3, cluster("tuf").getGeneInformationList(mergedCode).size());
		click(item(taxPopup(mergedCode), "Release merge organisms"));
		assertEquals(java.util.Arrays.asList("ECO", "STY", "BSU", "SAU", "MJA"), viewOrganisms());
		assertFalse(cluster("tuf").getSpSet().contains(mergedCode));

		// split ECO: part 1 the genes whose name has "tuf", part 2 the others
		click(item(taxPopup("ECO"), "Split organism..."), new DialogAnswer() {
			int step;

			public boolean answer(JDialog dialog) {
				if (find(dialog, cgdp.recog.search.GeneSearchPanel.class) != null) {
					if (step == 1) {
						selectKey((javax.swing.JComboBox) findAll(dialog, javax.swing.JComboBox.class).get(1), "gene");
						((javax.swing.JTextField) findAll(dialog, javax.swing.JTextField.class).get(1)).setText("tuf");
						later(button(dialog, "Apply"));
						step = 2;
					}
				} else if (step == 0) {
					later(button(dialog, "Condition..."));
					step = 1;
				} else if (step == 2) {
					later(button(dialog, "Apply"));
					step = 3;
				}
				return true;
			}
		});
		assertEquals(java.util.Arrays.asList("ECO-1", "ECO-2", "STY", "BSU", "SAU", "MJA"), viewOrganisms());
		assertEquals(2, cluster("tuf").getGeneInformationList("ECO-1").size());
		assertEquals(null, cluster("tuf").getGeneInformationList("ECO-2"));
		assertEquals(1, cluster("dnaA").getGeneInformationList("ECO-2").size());
		// the split organisms' genes are kept in the table's folder
		assertTrue(new File(DataManager.getDomClustGeneFilePath(tbl().getClusterId(), "ECO-1")).isFile());
		click(item(taxPopup("ECO-2"), "Release split organism"));
		assertEquals(java.util.Arrays.asList("ECO", "STY", "BSU", "SAU", "MJA"), viewOrganisms());
	}

	@Test
	public void j_mergeAndSplitClusters() throws Exception {
		// the PPM popup's items on the selected clusters dnaA and dnaN
		List selected = java.util.Arrays.asList(cluster("dnaA"), cluster("dnaN"));
		click(new cgdp.recog.ppm.ClusterMergeItem(window, mediator,
				cgdp.recog.data.ClusterUtil.getEnableMergeClusterList(selected)));
		assertEquals(10, tbl().getViewClusterList().size());
		List merged = cgdp.recog.data.ClusterUtil.extractMergeCluster(tbl().getViewClusterList());
		assertEquals(1, merged.size());
		click(new cgdp.recog.ppm.MergeClusterReleaseItem(window, mediator, merged));
		assertEquals(11, tbl().getViewClusterList().size());
		assertEquals(0, cgdp.recog.data.ClusterUtil.extractMergeCluster(tbl().getViewClusterList()).size());
	}

	// ------------------------------------------------------------------ species groups, taxonomy search, grouping

	/** Each species group as name=[codes], in list order. */
	private static List spGroups() {
		List groups = new ArrayList();
		for (Object o : cgdp.recog.data.SpGroupTbl.getInstance().getSpGroups().getSpGroupList()) {
			cgdp.recog.spgroup.SpGroup g = (cgdp.recog.spgroup.SpGroup) o;
			groups.add(g.getName() + "=" + g.getSpList());
		}
		return groups;
	}

	/** The labels of the tree's visible nodes, depth first. */
	private static List labels(javax.swing.JTree tree) {
		List labels = new ArrayList();
		for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e
				.hasMoreElements();) {
			labels.add(e.nextElement().toString());
		}
		return labels;
	}

	/** The path of the tree's node whose label starts with the text. */
	private static TreePath labelPath(javax.swing.JTree tree, String label) {
		for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e
				.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.toString().startsWith(label)) {
				return new TreePath(node.getPath());
			}
		}
		throw new AssertionError("no node " + label + " in " + labels(tree));
	}

	/** Selects the paths and presses the right button on the first, as the user opens a tree's popup. */
	private static JPopupMenu rightPress(final javax.swing.JTree tree, final TreePath... paths) throws Exception {
		final JPopupMenu[] shown = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the tab that holds the tree comes to the front, as the user picks it
				Component c = tree;
				while (c.getParent() != null && !(c.getParent() instanceof javax.swing.JTabbedPane)) {
					c = c.getParent();
				}
				if (c.getParent() != null) {
					((javax.swing.JTabbedPane) c.getParent()).setSelectedComponent(c);
				}
				tree.setSelectionPaths(paths);
				java.awt.Rectangle r = tree.getPathBounds(paths[0]);
				java.awt.event.MouseEvent press = new java.awt.event.MouseEvent(tree,
						java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true,
						java.awt.event.MouseEvent.BUTTON3);
				((java.awt.event.MouseListener) tree).mousePressed(press);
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

	/** Drags the tree's selected nodes onto the main window's "Drop here to remove" label. */
	private static boolean dropToRemove(final javax.swing.JTree tree, final TreePath... paths) throws Exception {
		final boolean[] done = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				javax.swing.JLabel label = null;
				for (Object o : findAll(window.getContentPane(), javax.swing.JLabel.class)) {
					if ("Drop here to remove".equals(((javax.swing.JLabel) o).getText())) {
						label = (javax.swing.JLabel) o;
					}
				}
				assertNotNull("no drop label", label);
				java.awt.datatransfer.Clipboard clip = new java.awt.datatransfer.Clipboard("drag");
				tree.setSelectionPaths(paths);
				tree.getTransferHandler().exportToClipboard(tree, clip, javax.swing.TransferHandler.MOVE);
				done[0] = label.getTransferHandler().importData(label, clip.getContents(null));
			}
		});
		return done[0];
	}

	@Test
	public void k_speciesGroups() throws Exception {
		final cgdp.recog.spgroup.SpGroupTree spTree = (cgdp.recog.spgroup.SpGroupTree) find(window,
				cgdp.recog.spgroup.SpGroupTree.class);
		assertEquals(java.util.Arrays.asList("No species group"), labels(spTree));
		// New Group from the organism tree's popup on ECO and STY; an empty name gets the dialog's message
		click(item(item(taxPopup("ECO", "STY"), "Sp Group"), "New Group"),
				named(cgdp.recog.util.NameEditDialog.class, "enterics", "Input name."));
		assertEquals(java.util.Arrays.asList("enterics=[ECO, STY]"), spGroups());
		assertEquals(java.util.Arrays.asList("Species Group", "enterics(2)", "Escherichia coli K-12 MG1655",
				"Salmonella enterica serovar Typhimurium LT2"), labels(spTree));
		// a second group, then BSU added to the first from "Add Sp Group"
		click(item(item(taxPopup("SAU"), "Sp Group"), "New Group"),
				named(cgdp.recog.util.NameEditDialog.class, "staph", null));
		click(item(item(item(taxPopup("BSU"), "Sp Group"), "Add Sp Group"), "enterics"));
		assertEquals(java.util.Arrays.asList("enterics=[BSU, ECO, STY]", "staph=[SAU]"), spGroups());
		// Rename from the species group tree
		click(item(rightPress(spTree, labelPath(spTree, "enterics(3)")), "Rename"),
				named(cgdp.recog.util.NameEditDialog.class, "bacteria", null));
		assertEquals(java.util.Arrays.asList("bacteria=[BSU, ECO, STY]", "staph=[SAU]"), spGroups());
		// Delete of one organism of a group
		click(item(rightPress(spTree, labelPath(spTree, "Bacillus subtilis")), "Delete"));
		assertEquals(java.util.Arrays.asList("bacteria=[ECO, STY]", "staph=[SAU]"), spGroups());
		// drag STY, then the whole group "staph" onto the drop label: both go
		assertTrue(dropToRemove(spTree, labelPath(spTree, "Salmonella enterica")));
		assertEquals(java.util.Arrays.asList("bacteria=[ECO]", "staph=[SAU]"), spGroups());
		assertTrue(dropToRemove(spTree, labelPath(spTree, "staph(1)")));
		assertEquals(java.util.Arrays.asList("bacteria=[ECO]"), spGroups());
		// the group's last organism deleted: the group goes, the tree says so
		click(item(rightPress(spTree, labelPath(spTree, "bacteria(1)")), "Delete"));
		assertEquals(0, spGroups().size());
		assertEquals(java.util.Arrays.asList("No species group"), labels(spTree));
	}

	/** Species group names: Close cancels a new group; an empty rename gets the message, keeps the old name. */
	@Test
	public void m_speciesGroupNamingErrors() throws Exception {
		final DialogAnswer close = new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				later(button(dialog, "Close"));
				return true;
			}
		};
		click(item(item(taxPopup("MJA"), "Sp Group"), "New Group"), close);
		assertEquals(0, spGroups().size());
		click(item(item(taxPopup("MJA"), "Sp Group"), "New Group"),
				named(cgdp.recog.util.NameEditDialog.class, "archaea", null));
		assertEquals(java.util.Arrays.asList("archaea=[MJA]"), spGroups());
		final cgdp.recog.spgroup.SpGroupTree spTree = (cgdp.recog.spgroup.SpGroupTree) find(window,
				cgdp.recog.spgroup.SpGroupTree.class);
		lastMessage = null;
		final List shown = new ArrayList();
		click(item(rightPress(spTree, labelPath(spTree, "archaea(1)")), "Rename"), new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				javax.swing.JTextField field = (javax.swing.JTextField) findAll(dialog, javax.swing.JTextField.class).get(0);
				if (lastMessage == null) {
					field.setText("");
					later(button(dialog, "Apply"));
				} else {
					// after the message the field holds the old name again
					shown.add(field.getText());
					later(button(dialog, "Close"));
				}
				return true;
			}
		});
		assertEquals("Input name.", lastMessage);
		assertEquals(java.util.Arrays.asList("archaea"), shown);
		assertEquals(java.util.Arrays.asList("archaea=[MJA]"), spGroups());
		click(item(rightPress(spTree, labelPath(spTree, "archaea(1)")), "Delete"));
		assertEquals(0, spGroups().size());
	}

	/** The organism codes of the taxonomy tree's (left pane) leaves in the table. */
	private static TreePath[] taxonomyLeaves(cgdp.recog.taxonomy.TaxonomyTree tree, String... codes) {
		List paths = new ArrayList();
		for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e
				.hasMoreElements();) {
			Object node = e.nextElement();
			if (((TreeNode) node).isLeaf() && java.util.Arrays.asList(codes).contains(
					((cgdp.recog.taxonomy.TaxonomyTreeNode) node).getAbbreviation())) {
				paths.add(new TreePath(((DefaultMutableTreeNode) node).getPath()));
			}
		}
		assertEquals(codes.length, paths.size());
		return (TreePath[]) paths.toArray(new TreePath[paths.size()]);
	}

	/** The organism codes selected in a taxonomy tree (leaves only). */
	private static List selectedCodes(javax.swing.JTree tree) {
		List codes = new ArrayList();
		TreePath[] paths = tree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			cgdp.recog.taxonomy.TaxonomyTreeNode node = (cgdp.recog.taxonomy.TaxonomyTreeNode) paths[i]
					.getLastPathComponent();
			if (node.isLeaf()) {
				codes.add(node.getAbbreviation());
			}
		}
		java.util.Collections.sort(codes);
		return codes;
	}

	private static cgdp.recog.taxonomy.TaxonomyTree taxonomyTree() {
		for (Object o : findAll(window.getContentPane(), cgdp.recog.taxonomy.TaxonomyTree.class)) {
			if (o.getClass() == cgdp.recog.taxonomy.TaxonomyTree.class) {
				return (cgdp.recog.taxonomy.TaxonomyTree) o;
			}
		}
		throw new AssertionError("no taxonomy tree");
	}

	/** Types the keyword in the taxonomy search panel for that target and presses Enter. */
	private static void taxSearch(final String target, final String keyword) throws Exception {
		final cgdp.recog.taxonomy.TaxSearchPanel panel = (cgdp.recog.taxonomy.TaxSearchPanel) find(window,
				cgdp.recog.taxonomy.TaxSearchPanel.class);
		runOnEdt(new Runnable() {
			public void run() {
				((javax.swing.JComboBox) findAll(panel, javax.swing.JComboBox.class).get(0)).setSelectedItem(target);
				javax.swing.JTextField field = (javax.swing.JTextField) findAll(panel, javax.swing.JTextField.class).get(0);
				field.setText(keyword);
				field.postActionEvent();
			}
		});
	}

	private static List sortedKeys(java.util.Map map) {
		return sorted(new ArrayList(map.keySet()));
	}

	@Test
	public void a_rankForAutoSelectionStartsAtGenus() throws Exception {
		// runs first (method order), before l_ picks other ranks
		assertEquals("genus", ((cgdp.recog.taxonomy.RankSelectPanel) find(window,
				cgdp.recog.taxonomy.RankSelectPanel.class)).getSelectedRank());
	}

	@Test
	public void l_taxonomySearchGroupAndAutoGroup() throws Exception {
		cgdp.recog.taxonomy.TaxonomyTree tree = taxonomyTree();
		cgdp.recog.taxonomy.TaxonomyTreeEx treeEx = (cgdp.recog.taxonomy.TaxonomyTreeEx) find(window,
				cgdp.recog.taxonomy.TaxonomyTreeEx.class);
		// the search panel: organism codes (space or comma), a name's beginning, a regular expression
		taxSearch("Sp Code", "eco, mja");
		assertEquals(java.util.Arrays.asList("ECO", "MJA"), selectedCodes(tree));
		assertEquals(java.util.Arrays.asList("ECO", "MJA"), selectedCodes(treeEx));
		taxSearch("Name", "bacill");
		// Bacilli (class) and below: B. subtilis and S. aureus in the organism tree
		assertEquals(java.util.Arrays.asList("BSU", "SAU"), selectedCodes(treeEx));
		taxSearch("Name(Regexp)", "^(escherichia|salmonella)$");
		assertEquals(java.util.Arrays.asList("ECO", "STY"), selectedCodes(treeEx));

		java.util.Map inner = cgdp.recog.data.InnerTbl.getInstance();
		java.util.Map outer = cgdp.recog.data.OuterTbl.getInstance();
		inner.clear();
		outer.clear();
		// Group > Ingroup / Outgroup / Cancel
		click(item(item(rightPress(tree, taxonomyLeaves(tree, "ECO", "STY", "BSU")), "Group"), "Ingroup"));
		assertEquals(java.util.Arrays.asList("BSU", "ECO", "STY"), sortedKeys(inner));
		click(item(item(rightPress(tree, taxonomyLeaves(tree, "MJA", "BSU")), "Group"), "Outgroup"));
		assertEquals(java.util.Arrays.asList("ECO", "STY"), sortedKeys(inner));
		assertEquals(java.util.Arrays.asList("BSU", "MJA"), sortedKeys(outer));
		click(item(item(rightPress(tree, taxonomyLeaves(tree, "ECO", "MJA")), "Group"), "Cancel"));
		assertEquals(java.util.Arrays.asList("STY"), sortedKeys(inner));
		assertEquals(java.util.Arrays.asList("BSU"), sortedKeys(outer));
		inner.clear();
		outer.clear();

		// Auto Ingroup: one organism per taxon of the "Rank for auto-selection"
		final javax.swing.JComboBox rank = (javax.swing.JComboBox) findAll(
				(Container) find(window, cgdp.recog.taxonomy.RankSelectPanel.class), javax.swing.JComboBox.class).get(0);
		runOnEdt(new Runnable() {
			public void run() {
				rank.setSelectedItem("class");
			}
		});
		TreePath[] bacteria = taxonomyLeaves(tree, "ECO", "STY", "BSU", "SAU");
		click(item(item(rightPress(tree, bacteria), "Group"), "Auto Ingroup"));
		// one of Gammaproteobacteria (ECO, STY), one of Bacilli (BSU, SAU)
		assertEquals(inner.toString(), 2, inner.size());
		assertTrue(inner.containsKey("ECO") != inner.containsKey("STY"));
		assertTrue(inner.containsKey("BSU") != inner.containsKey("SAU"));
		runOnEdt(new Runnable() {
			public void run() {
				rank.setSelectedItem("genus");
			}
		});
		click(item(item(rightPress(tree, taxonomyLeaves(tree, "ECO", "STY", "BSU", "SAU", "MJA")), "Group"),
				"Auto Outgroup"));
		assertEquals(0, inner.size());
		assertEquals(java.util.Arrays.asList("BSU", "ECO", "MJA", "SAU", "STY"), sortedKeys(outer));
		outer.clear();
	}

	// ------------------------------------------------------------------ PPM labels

	/** The items of the View menu's "PPM Label" menu as it builds them when opened. */
	private static JMenu viewPPMLabelMenu() throws Exception {
		final JMenu[] menu = new JMenu[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
					JMenu m = window.getJMenuBar().getMenu(i);
					for (int j = 0; m != null && j < m.getItemCount(); j++) {
						if (m.getItem(j) instanceof cgdp.recog.ppm.PPMLabelMenu) {
							menu[0] = (JMenu) m.getItem(j);
						}
					}
				}
				assertNotNull("no PPM Label menu", menu[0]);
				assertTrue(menu[0].isEnabled());
				menu[0].setSelected(true);
				menu[0].setSelected(false);
			}
		});
		return menu[0];
	}

	/** The text the PPM shows left of the cluster's row. */
	private static String rowLabel(String geneName) {
		return tbl().getSelectedPpmLabelCondition().getSubClusterLabel(cluster(geneName), tbl().getClusterId());
	}

	@Test
	public void n_ppmLabels() throws Exception {
		runOnEdt(new Runnable() {
			public void run() {
				mediator.changeAggregateMode(false);
			}
		});
		assertEquals("dnaA", rowLabel("dnaA"));
		JMenu menu = viewPPMLabelMenu();
		List names = new ArrayList();
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null) {
				names.add(menu.getItem(i).getText());
			}
		}
		assertEquals(java.util.Arrays.asList("Cluster ID", "Gene name", "Score", "Dist", "Function category"),
				names.subList(0, 5));
		assertEquals("Display Label", names.get(names.size() - 1));
		assertTrue(item(menu, "Gene name").isSelected());
		click(item(menu, "Cluster ID"));
		assertEquals(String.valueOf(cluster("dnaA").getClusterId()), rowLabel("dnaA"));
		// the menu opened again marks the chosen label
		assertTrue(item(viewPPMLabelMenu(), "Cluster ID").isSelected());

		// "Display Label" off and on: the option the PPM draws its labels by
		click(item(viewPPMLabelMenu(), "Display Label"));
		assertFalse(cgdp.recog.option.OptionTbl.getInstance().getOptionValues().isGeneNameView());
		click(item(viewPPMLabelMenu(), "Display Label"));
		assertTrue(cgdp.recog.option.OptionTbl.getInstance().getOptionValues().isGeneNameView());

		// the PPM's popup on the label strip of a row: PPM Label > Function category
		final ClusterMapHolder map = new ClusterMapHolder();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				map.map = (cgdp.recog.bean.ClusterMap) find(window, cgdp.recog.bean.ClusterMap.class);
				map.map.mousePressed(new java.awt.event.MouseEvent(map.map, java.awt.event.MouseEvent.MOUSE_PRESSED,
						0, 0, 5, 3, 1, true, java.awt.event.MouseEvent.BUTTON3));
				MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
				map.popup = path.length > 0 && path[0] instanceof JPopupMenu ? (JPopupMenu) path[0] : null;
			}
		});
		assertNotNull("no popup", map.popup);
		map.popup.setVisible(false);
		JMenuItem funcCat = item(item(map.popup, "PPM Label"), "Function category");
		assertFalse(funcCat.isSelected());
		click(funcCat);
		assertNotNull(cluster("divIVA").getFunctionCategory());
		assertEquals(cluster("divIVA").getFunctionCategory(), rowLabel("divIVA"));
		assertEquals("Function category", tbl().getSelectedPpmLabelCondition().getName());
		click(item(viewPPMLabelMenu(), "Gene name"));
		assertEquals("dnaA", rowLabel("dnaA"));
	}

	private static class ClusterMapHolder {
		cgdp.recog.bean.ClusterMap map;

		JPopupMenu popup;
	}

	// ------------------------------------------------------------------ sets from the search result

	/** Answers the gene/cluster set dialog with the set's name. */
	private static DialogAnswer setName(final Class type, final String name) {
		return new DialogAnswer() {
			public boolean answer(JDialog dialog) {
				if (!type.isInstance(dialog)) {
					return false;
				}
				((javax.swing.JComboBox) find(dialog, cgdp.recog.set.SetComboBox.class)).setSelectedItem(name);
				later(button(dialog, "Apply"));
				return true;
			}
		};
	}

	/** The elements of the gene or cluster set of that name: its genes' keys or its cluster ids. */
	private static List setElements(cgdp.recog.set.AbstractElementSetFacade facade, String name) {
		for (Object o : facade.getElementSetList()) {
			cgdp.recog.set.AbstractElementSet set = (cgdp.recog.set.AbstractElementSet) o;
			if (name.equals(set.getName())) {
				List elements = new ArrayList();
				for (Object e : facade.importElementList(set)) {
					elements.add(e instanceof Cluster ? "" + ((Cluster) e).getClusterId()
							: ((cgdp.recog.info.gene.GeneInfo) e).getKey());
				}
				return sorted(elements);
			}
		}
		return null;
	}

	@Test
	public void p_setsFromTheSearchResult() throws Exception {
		TreePath filterTitle = titlePath(ControlTitleType.FILTER);
		click(item(popup(controlTree, filterTitle), "Keyword Search Filter..."), keywordSearch(false));
		final cgdp.recog.search.GeneSearchResultDialog genes = cgdp.recog.search.GeneSearchResultDialog.getInstance();
		// nothing checked: the panel's own message
		lastMessage = null;
		click(button(genes.getContentPane(), "Create gene set..."));
		assertEquals("Select search results.", lastMessage);
		// check the tuf cluster's row (its genes), then "Create gene set..."
		final cgdp.recog.util.treetable.JTreeTable treeTable = (cgdp.recog.util.treetable.JTreeTable) find(
				genes.getContentPane(), cgdp.recog.util.treetable.JTreeTable.class);
		runOnEdt(new Runnable() {
			public void run() {
				for (int row = 0; row < treeTable.getRowCount(); row++) {
					Object node = treeTable.getTree().getPathForRow(row).getLastPathComponent();
					if (node instanceof cgdp.recog.search.ClusterTreeNode
							&& "tuf".equals(((cgdp.recog.search.ClusterTreeNode) node).getCluster().getGeneName())) {
						treeTable.setValueAt(Boolean.TRUE, row, 1);
					}
				}
			}
		});
		click(button(genes.getContentPane(), "Create gene set..."),
				setName(cgdp.recog.set.gene.GeneSetImportDialog.class, "tufs"));
		assertEquals(java.util.Arrays.asList("BSU:BSU01130", "ECO:b3339", "ECO:b3980", "MJA:MJ0324", "SAU:SA0505",
				"STY:STY_0010"), setElements(cgdp.recog.set.gene.GeneSetFacade.getInstance(), "tufs"));
		runOnEdt(new Runnable() {
			public void run() {
				genes.setVisible(false);
			}
		});

		// the search result node's "Keyword Search Result...": one row a gene; dnaN's and rpoB's rows checked
		click(item(popup(controlTree, nodePath(cgdp.recog.filter.SearchFilterTreeNode.class)),
				"Keyword Search Result..."));
		final cgdp.recog.search.ClusterSearchResultDialog clusters = cgdp.recog.search.ClusterSearchResultDialog
				.getInstance();
		assertTrue(clusters.isShowing());
		final javax.swing.JTable table = (javax.swing.JTable) find(clusters.getContentPane(), javax.swing.JTable.class);
		assertEquals(15, table.getRowCount());
		runOnEdt(new Runnable() {
			public void run() {
				for (int row = 0; row < table.getRowCount(); row++) {
					String gene = tbl().getSearchResultGroup()
							.getSearchResult(row).getCluster().getGeneName();
					if ("dnaN".equals(gene) || ("rpoB".equals(gene) && row % 2 == 0)) {
						table.setValueAt(Boolean.TRUE, row, 0);
					}
				}
			}
		});
		click(button(clusters.getContentPane(), "Create cluster set..."),
				setName(cgdp.recog.set.cluster.ClusterSetImportDialog.class, "polymerases"));
		assertEquals(sorted(java.util.Arrays.asList("" + cluster("dnaN").getClusterId(), "" + cluster("rpoB").getClusterId())),
				setElements(cgdp.recog.set.cluster.ClusterSetFacade.getInstance(), "polymerases"));
		click(button(clusters.getContentPane(), "Close"));
		assertFalse(clusters.isShowing());
	}

	// ------------------------------------------------------------------ rules of the local keyword search

	/**
	 * Runs the keyword search dialog's condition "descr contains VALUE" on the table's genes
	 * locally; returns the gene names hit (none when the search says nothing was found).
	 */
	private static List localDescriptionSearch(String value) throws Exception {
		final cgdp.recog.search.GeneSearchCondition condition = new cgdp.recog.search.GeneSearchCondition();
		condition.setOrganismCodeSet(new java.util.HashSet(java.util.Arrays.asList("ECO", "BSU", "MJA")));
		condition.setConditionItemList(java.util.Arrays.asList(new cgdp.recog.search.SearchConditionItem(
				cgdp.recog.info.gene.GeneInfoFacade.getGeneInfoTitle("descr"), value)));
		condition.setExecServer(false);
		lastMessage = null;
		runOnEdt(new Runnable() {
			public void run() {
				mediator.executeKeywordSearch(new cgdp.recog.search.GeneSearchExecuter(condition));
			}
		});
		runOnEdt(new Runnable() {
			public void run() {
				cgdp.recog.search.GeneSearchResultDialog.getInstance().setVisible(false);
			}
		});
		if (lastMessage != null) {
			assertEquals(value, "Cluster data is not found.", lastMessage);
			return new ArrayList();
		}
		java.util.Set names = new java.util.TreeSet();
		for (Object o : tbl().getSearchResultGroup().getSearchResultList()) {
			names.add(((cgdp.recog.search.KeywordSearchResult) o).getCluster().getGeneName());
		}
		return new ArrayList(names);
	}

	@Test
	public void rulesKeywordSyntaxOfTheLocalSearch() throws Exception {
		// a plain word is found inside words ("DNA-directed", "DnaA")
		assertEquals(java.util.Arrays.asList("dnaA", "dnaN", "gyrB", "recF", "rpoB"), localDescriptionSearch("dna"));
		// a trailing * matches the first word only; a leading * the last word only
		assertEquals(java.util.Arrays.asList("dnaN", "gyrB", "recF", "rpoB"), localDescriptionSearch("DNA*"));
		assertEquals(new ArrayList(), localDescriptionSearch("polymer*"));
		assertEquals(java.util.Arrays.asList("lacZ"), localDescriptionSearch("*sidase"));
		// "a phrase" keeps its words in order
		assertEquals(java.util.Arrays.asList("dnaN", "rpoB"), localDescriptionSearch("\"subunit beta\""));
		assertEquals(new ArrayList(), localDescriptionSearch("\"beta subunit\""));
		// +word (a whole word) must, -word must not hold, and one of the plain words must match
		assertEquals(java.util.Arrays.asList("gyrB", "mcrA"), localDescriptionSearch("subunit -beta"));
		assertEquals(java.util.Arrays.asList("recF"), localDescriptionSearch("protein +dna"));
		assertEquals(java.util.Arrays.asList("divIVA", "dnaA", "ompA"), localDescriptionSearch("protein -\"repair protein\""));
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
	private static void click(final AbstractButton item, DialogAnswer answer) throws Exception {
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
