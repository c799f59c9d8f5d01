package cgdp.recog.hcluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.menu.ClearPhyloPatCacheItem;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.sort.SortMenuFactory;
import cgdp.recog.startup.ApplicationInitializer;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Pattern clustering as the main window joins it: Analysis > Phylogenetic pattern clustering, the tool, the
 * dendrogram rows, the cached result and Option > Clear Cache. Needs a display (xvfb-run).
 * phylopat.dclst: 7 clusters over ECO,STY,BSU,SAU; clusters 1,2,3,6,7 are in at least 3 organisms
 * (2 and 3 have the same pattern), 4 and 5 in 2.
 * Then the pattern-coefficient sort and "Calculate distance by pattern" on the same window.
 * Over ECO,STY,BSU,SAU: 1=1111 2=3=1110 4=1100 5=0011 6=0111 7=1011.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HClustJobTest {

	/**
	 * The tests run in name order (a_ to f_), and each one relies on the window, table and result
	 * files the earlier ones left.
	 */
	private static MainWindow window;
	private static MediatorImpl mediator;
	/** text typed in the "Minimum number of organisms" field of the condition dialog, or null */
	private static String minExistAnswer;
	private static List messages = new ArrayList();
	/** answers of the pattern-coefficient dialogs: the distance chosen and the name saved under (null: not saved) */
	private static String coefDistance;
	private static String coefName;
	private static List answered = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		// Without a display, the class is skipped instead of failing.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Deletes the RECOG folder under the user's home, so the start builds its folders from
		// nothing.
		cgdp.recog.util.FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		// the start's own folder set-up (package-private steps of Startup)
		for (String step : new String[] { "initWorkDirectory", "initConfDirectory", "initProjectDir", "initDataDirectory" }) {
			java.lang.reflect.Method m = ApplicationInitializer.class.getDeclaredMethod(step);
			m.setAccessible(true);
			// Each set-up step reports success as a Boolean, and a false stops the class here.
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
		mediator = window.getMediator();
		final File dclst = new File(projectDir(), "phylopat.dclst");
		InputStream in = HClustJobTest.class.getResourceAsStream("phylopat.dclst");
		// REPLACE_EXISTING overwrites a copy left by an earlier run.
		Files.copy(in, dclst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		run(new Runnable() {
			public void run() {
				((Mediator) mediator).openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		});
		assertEquals(7, mediator.getCurrentClusterTbl().getViewClusterList().size());
	}

	private static File projectDir() {
		return new File(ProjectAccesser.getSelectedProject().getDirectoryPath());
	}

	private static File[] phpatFiles() {
		return projectDir().listFiles(FileFilterFactory.createPhpatIOFileFilter());
	}

	@Test
	public void a_clusteringFromTheMenuSortsTheRowsAlongTheDendrogram() throws Exception {
		final HClustItem item = (HClustItem) findItem(HClustItem.class);
		assertTrue(item.isEnabled());
		run(new Runnable() {
			public void run() {
				cgdp.recog.option.OptionTbl.getInstance().getOptionValues().setClusterMode(true);
				item.execute();
			}
		});
		assertEquals(1, phpatFiles().length);
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		assertTrue(tbl.isExistHClustResult());
		assertTrue(tbl.getHClustCondition().isModeCluster());
		List roots = tbl.getUpgmaRootNodeList();
		assertEquals(1, roots.size());
		// the aggregate view (the start's mode): one leaf per PPM row, 2 and 3 (same pattern) in one
		List leaves = NodeUtil.getLeafNodeList(roots);
		// Clusters 1, 2, 3, 6 and 7 are in at least 3 organisms, and 2 and 3 share 1110, so there
		// are 4 distinct rows.
		assertEquals(4, leaves.size());
		List rows = tbl.getViewOrderList();
		List ids = new ArrayList();
		for (int i = 0; i < leaves.size(); i++) {
			cgdp.recog.hcluster.tree.ClusterNode leaf = (cgdp.recog.hcluster.tree.ClusterNode) leaves.get(i);
			assertEquals(rows.get(i), leaf.getPatternMap());
			ids.add(new java.util.TreeSet(leaf.getClusterIdSet()).toString());
		}
		assertTrue(ids.toString(), ids.contains("[2, 3]"));
		// the clusters left out (in 2 organisms) come last
		List last = new ArrayList();
		// Of the 7 view clusters, the last two must be 4 and 5 (each in only 2 organisms).
		for (Object c : tbl.getViewClusterList().subList(5, 7)) {
			last.add(String.valueOf(((Cluster) c).getClusterId()));
		}
		assertTrue(last.toString(), last.containsAll(java.util.Arrays.asList("4", "5")));
		assertEquals(mediator.getTabIndex(MainWindow.TAB_TREE), MainWindow.TREE_TAB_CLUSTER_TREE);
	}

	@Test
	public void b_theToolFindsTheCachedResultAndSubClusterModeMakesAnother() throws Exception {
		File first = phpatFiles()[0];
		long modified = first.lastModified();
		final HClustTool tool = (HClustTool) find(window, HClustTool.class);
		run(new Runnable() {
			public void run() {
				tool.execute();
			}
		});
		assertEquals(1, phpatFiles().length);
		// An unchanged timestamp shows the cached file was reused, not written again.
		assertEquals(modified, first.lastModified());
		assertTrue(mediator.getCurrentClusterTbl().isExistHClustResult());

		// Subcluster mode is a different condition, so it gets its own second result file.
		final HClustItem sub = new HClustItem(window, mediator, false, ClusterMode.BASE_SUBCLUSTER);
		run(new Runnable() {
			public void run() {
				sub.execute();
			}
		});
		assertEquals(2, phpatFiles().length);
		assertTrue(mediator.getCurrentClusterTbl().getHClustCondition().isModeSubCluster());
	}

	@Test
	public void c_aMistakeInTheConditionGetsItsMessage() throws Exception {
		final HClustItem item = (HClustItem) findItem(HClustItem.class);
		// "three" is not a number, so the dialog's message appears; the finally clears the answer
		// so later runs type nothing.
		minExistAnswer = "three";
		messages.clear();
		try {
			run(new Runnable() {
				public void run() {
					item.execute();
				}
			});
		} finally {
			minExistAnswer = null;
		}
		assertEquals("[Input a number.]", messages.toString());
		// The rejected condition writes no new result file.
		assertEquals(2, phpatFiles().length);
	}

	@Test
	public void d_clearCacheDeletesTheResultFiles() throws Exception {
		final ClearPhyloPatCacheItem item = (ClearPhyloPatCacheItem) findItem(ClearPhyloPatCacheItem.class);
		run(new Runnable() {
			public void run() {
				item.execute();
			}
		});
		assertEquals(0, phpatFiles().length);
		assertFalse(mediator.getCurrentClusterTbl().isExistHClustResult());
	}

	/**
	 * The dendrogram of a result whose clusters are one pattern each keeps a tree of one shown
	 * cluster (1) and leaves out the tree of a cluster not shown (99).
	 */
	@Test
	public void d_treeOfOneShownClusterStaysInTheDendrogram() throws Exception {
		File phpat = new File(projectDir(), "single.txt");
		cgdp.recog.util.FileUtil.outputFile("#FORMAT_VER=" + HClustVersion.VERSION
			+ "\nUPGMA\nCluster 1\n1\nCluster 2\n99\nCluster 3\n(2:0.1,3:0.1)\n", phpat.getPath());
		NewHClustImporter importer = new NewHClustImporter(phpat.getPath());
		importer.execute();
		HClustCondition condition = new HClustCondition();
		condition.setModeCluster();
		HClustAdjuster adjuster = new HClustAdjuster(condition, mediator.getCurrentClusterTbl(),
			importer.getRootNodeList());
		adjuster.execute();
		List names = new ArrayList();
		for (Object leaf : adjuster.getResultLeafNodeList()) {
			names.add(((cgdp.recog.hcluster.tree.ClusterNode) leaf).getName());
		}
		assertEquals("[1, 2, 3]", names.toString());
	}

	/**
	 * The PPM popup's Sort > "Phylogenetic pattern similarity based on the cluster" > Correlation
	 * coefficient, base = the row of 2 and 3 (1110): the distance 1 - r, by hand, ascending.
	 */
	@Test
	public void e_patternSimilaritySortFromThePopup() throws Exception {
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// The base row is the aggregate of all view clusters with cluster 2's pattern, so it
		// covers 2 and 3.
		SuperCluster row = new SuperCluster(tbl.getViewClusterList(cluster("2").getPatternMap()));
		final JMenu sort = SortMenuFactory.createSortMenuForAggregate((ClusterMap) find(window, ClusterMap.class),
				mediator, row, tbl.getViewOrganismCodeList());
		run(new Runnable() {
			public void run() {
				menuItem(sort, "Correlation coefficient").doClick();
			}
		});
		List ids = viewIds(); // 2 and 3: one row (the same pattern), in either order
		assertEquals("[2, 3]", new java.util.TreeSet(ids.subList(0, 2)).toString());
		assertEquals("[4, 1, 6, 7, 5]", ids.subList(2, 7).toString());
		double r4 = 1 / Math.sqrt(3); // 1110 with 1100: 0.5 / sqrt(0.75 * 1)
		// 1011 and 0011 give r = -1/3 and -1/sqrt(3). Rows 6 and 7 tie at 4/3, and the test
		// expects 6 before 7.
		double[] expected = { 0, 0, 1 - r4, 1, 4 / 3.0, 4 / 3.0, 1 + r4 }; // 1111: no variance, r = 0; 0111: r = -1/3
		ClusterInfoTitle title = ClusterInfoFacade.getInfoTitle("CPatternCoef");
		for (int i = 0; i < expected.length; i++) {
			Cluster c = (Cluster) tbl.getViewClusterList().get(i);
			assertEquals(expected[i], ((Number) ClusterInfoFacade.getValue(c, title, tbl.getClusterId())).doubleValue(), 1e-6);
		}
		assertEquals("Pattern coefficient", tbl.getSelectedPpmLabelCondition().getName());
	}

	/**
	 * The pattern tree's "Calculate distance by pattern" for 1110, Mutual information, saved:
	 * an empty name gets the dialog's message, a name gets a column in the cluster property file
	 * and the rows sorted by it, the largest (nearest) first.
	 */
	@Test
	public void f_calculateDistanceByPatternSavesAndSorts() throws Exception {
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// ECO, STY and BSU present and SAU absent, the pattern 1110.
		Pattern pattern = new Pattern(tbl.getViewOrganismCodeList(), new HashSet(Arrays.asList("ECO", "STY", "BSU")));
		final cgdp.recog.calc.CoefCalcItem item = new cgdp.recog.calc.CoefCalcItem(window, mediator, pattern);
		coefDistance = "Mutual information";
		messages.clear();
		// The empty name must be rejected with a message; only the second pass saves.
		for (String name : new String[] { "", "mi1110" }) {
			coefName = name;
			run(new Runnable() {
				public void run() {
					item.execute();
				}
			});
		}
		coefName = null;
		assertEquals("[Input name.]", messages.toString());
		List ids = viewIds();
		assertEquals("[2, 3]", new java.util.TreeSet(ids.subList(0, 2)).toString());
		// Cluster 1 (1111) does not vary, so its mutual information with 1110 is 0 and it sorts
		// last.
		assertEquals("1", ids.get(6));
		String file = new String(Files.readAllBytes(new File(DataManager.getClusterInfoFilepath(tbl.getClusterId(), 3)).toPath()));
		// For 6 (0111), the joint cells are 11 = 0.5 and 10 = 01 = 0.25 with marginals 0.75:
		// 0.5*log2(0.5/0.5625) + 0.5*log2(0.25/0.1875) = 0.1225562 bits.
		assertTrue(file, file.startsWith("##ID(Char)\tmi1110(Num)\n") && file.contains("\n1\t0.0\n") && file.contains("\n6\t0.1225562"));
	}

	private static Cluster cluster(String id) {
		for (Object o : mediator.getCurrentClusterTbl().getClusterList()) {
			if (id.equals(String.valueOf(((Cluster) o).getClusterId()))) {
				return (Cluster) o;
			}
		}
		// Null when no cluster has that id.
		return null;
	}

	private static List viewIds() {
		List ids = new ArrayList();
		for (Object o : mediator.getCurrentClusterTbl().getViewClusterList()) {
			ids.add(String.valueOf(((Cluster) o).getClusterId()));
		}
		return ids;
	}

	private static JMenuItem menuItem(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
				return (JMenuItem) e;
			}
			JMenuItem found = menuItem(e, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Component findItem(Class type) {
		// Only direct items of the top-level menus are searched, not nested submenus.
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = window.getJMenuBar().getMenu(i);
			for (Component c : menu.getMenuComponents()) {
				if (type.isInstance(c)) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the action on the event thread and answers the modal dialogs it opens: the condition
	 * dialog gets OK (after minExistAnswer, if set, is typed in), a message or question its first
	 * button (the message is kept in messages); a pattern-coefficient dialog gets coefDistance and
	 * coefName, then Apply, and Close when it is still open after that.
	 */
	private static void run(Runnable action) throws Exception {
		// Every Apply dialog counts as unanswered again for this action.
		answered.clear();
		final boolean[] done = {false};
		final Runnable wrapped = action;
		// invokeLater, because the action opens modal dialogs and would block a waiting call; the
		// finally sets done even if it throws.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					wrapped.run();
				} finally {
					done[0] = true;
				}
			}
		});
		// The test thread polls every 200 ms for up to 60 s. invokeAndWait still runs while a
		// modal dialog is open, because that dialog pumps events.
		long end = System.currentTimeMillis() + 60000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						JOptionPane pane = w.isShowing() ? (JOptionPane) find((Container) w, JOptionPane.class) : null;
						if (pane != null) {
							messages.add(String.valueOf(pane.getMessage()));
							((AbstractButton) find(pane, JButton.class)).doClick();
							// Only one message is answered per poll.
							return; // the dialog under it next time
						}
					}
					for (Window w : Window.getWindows()) {
						if (w instanceof AbstractApplyDialog && w.isShowing()) {
							// The first visit to a dialog fills it and presses Apply; later visits
							// press Close.
							final JButton button = button((Container) w, answered.contains(w) ? "Close" : "Apply");
							if (!answered.contains(w)) {
								answered.add(w);
								for (Component c : all((Container) w)) {
									if (c instanceof cgdp.recog.calc.DistanceComboBox && coefDistance != null) {
										((cgdp.recog.calc.DistanceComboBox) c).setSelectedItem(coefDistance);
									} else if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals("Save")
											&& ((JCheckBox) c).isSelected() != (coefName != null)) {
										((JCheckBox) c).doClick();
									} else if (c instanceof JTextField && coefName != null) {
										((JTextField) c).setText(coefName);
									}
								}
							}
							// The click is deferred so any dialog it opens does not block this
							// invokeAndWait.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									button.doClick();
								}
							});
						}
						if (w instanceof HClustDialog && w.isShowing()) {
							if (minExistAnswer != null) {
								JTextField field = (JTextField) find((Container) w, JTextField.class);
								// The field already holds the answer, so the dialog reopened after
								// its message; hiding it cancels, and the action can end.
								if (field.getText().equals(minExistAnswer)) {
									((HClustDialog) w).setVisible(false); // answered once: cancel
									continue;
								}
								field.setText(minExistAnswer);
							}
							// later: a message it opens must not block this answering
							final JButton ok = ((HClustDialog) w).getRootPane().getDefaultButton();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									ok.doClick();
								}
							});
						}
					}
				}
			});
		}
		// Fails if the 60 s ran out with the action still running.
		assertTrue("the action did not finish", done[0]);
	}

	private static JButton button(Container container, String text) {
		for (Component c : all(container)) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
		}
		return null;
	}

	private static List<Component> all(Container container) {
		List<Component> list = new ArrayList<Component>();
		for (Component c : container.getComponents()) {
			list.add(c);
			if (c instanceof Container) {
				list.addAll(all((Container) c));
			}
		}
		return list;
	}

	/**
	 * Depth-first search that returns the first component of the type, or null.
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
