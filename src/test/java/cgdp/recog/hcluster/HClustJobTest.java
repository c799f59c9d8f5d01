package cgdp.recog.hcluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.menu.ClearPhyloPatCacheItem;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.startup.ApplicationInitializer;
import cgdp.recog.tree.NodeUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job I1 as the main window joins it: Analysis > Phylogenetic pattern clustering, the tool, the
 * dendrogram rows, the cached result and Option > Clear Cache. Needs a display (xvfb-run).
 * phylopat.dclst: 7 clusters over ECO,STY,BSU,SAU; clusters 1,2,3,6,7 are in at least 3 organisms
 * (2 and 3 have the same pattern), 4 and 5 in 2.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HClustJobTest {

	private static MainWindow window;
	private static MediatorImpl mediator;
	/** text typed in the "Minimum number of organisms" field of the condition dialog, or null */
	private static String minExistAnswer;
	private static List messages = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		cgdp.recog.util.FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		// the start's own folder set-up (package-private steps of Startup)
		for (String step : new String[] { "initWorkDirectory", "initConfDirectory", "initProjectDir", "initDataDirectory" }) {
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
		mediator = window.getMediator();
		final File dclst = new File(projectDir(), "phylopat.dclst");
		InputStream in = HClustJobTest.class.getResourceAsStream("phylopat.dclst");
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
	public void i1aClusteringFromTheMenuSortsTheRowsAlongTheDendrogram() throws Exception {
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
		for (Object c : tbl.getViewClusterList().subList(5, 7)) {
			last.add(String.valueOf(((Cluster) c).getClusterId()));
		}
		assertTrue(last.toString(), last.containsAll(java.util.Arrays.asList("4", "5")));
		assertEquals(mediator.getTabIndex(MainWindow.TAB_TREE), MainWindow.TREE_TAB_CLUSTER_TREE);
	}

	@Test
	public void i1bTheToolFindsTheCachedResultAndSubClusterModeMakesAnother() throws Exception {
		File first = phpatFiles()[0];
		long modified = first.lastModified();
		final HClustTool tool = (HClustTool) find(window, HClustTool.class);
		run(new Runnable() {
			public void run() {
				tool.execute();
			}
		});
		assertEquals(1, phpatFiles().length);
		assertEquals(modified, first.lastModified());
		assertTrue(mediator.getCurrentClusterTbl().isExistHClustResult());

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
	public void i1cAMistakeInTheConditionGetsItsMessage() throws Exception {
		final HClustItem item = (HClustItem) findItem(HClustItem.class);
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
		assertEquals(2, phpatFiles().length);
	}

	@Test
	public void i1dClearCacheDeletesTheResultFiles() throws Exception {
		final ClearPhyloPatCacheItem item = (ClearPhyloPatCacheItem) findItem(ClearPhyloPatCacheItem.class);
		run(new Runnable() {
			public void run() {
				item.execute();
			}
		});
		assertEquals(0, phpatFiles().length);
		assertFalse(mediator.getCurrentClusterTbl().isExistHClustResult());
	}

	private static Component findItem(Class type) {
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
	 * button (the message is kept in messages).
	 */
	private static void run(Runnable action) throws Exception {
		final boolean[] done = {false};
		final Runnable wrapped = action;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					wrapped.run();
				} finally {
					done[0] = true;
				}
			}
		});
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
							return; // the dialog under it next time
						}
					}
					for (Window w : Window.getWindows()) {
						if (w instanceof HClustDialog && w.isShowing()) {
							if (minExistAnswer != null) {
								JTextField field = (JTextField) find((Container) w, JTextField.class);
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
		assertTrue("the action did not finish", done[0]);
	}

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
