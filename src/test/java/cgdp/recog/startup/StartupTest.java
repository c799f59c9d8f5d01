/*
 * Runs the whole application against a local stub server. start() clears ~/RECOG, starts
 * recogstub.Server, writes its URL as the only line of server.dat, calls Startup.main and then
 * finds the MainWindow among the open frames. The tests drive the mediator on the Swing event
 * thread, and runOnEdtAnsweringDialogs answers the file choosers and questions that the actions
 * open. The window, mediator and opened tables are shared, so the name-ascending order a_, b_,
 * c_... is part of the tests: later ones see the tables opened earlier. The class is skipped
 * without a display.
 */
package cgdp.recog.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.GeneInfoList;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.sort.SortConditionFactory;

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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program through its own joining: the start, opening a .dclst and browsing it, and
 * File > Import of a .dclst and a .clusttab. Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest {

	/**
	 * The server the program talks to; stopped in stop().
	 */
	private static recogstub.Server server;
	private static MainWindow window;
	private static MediatorImpl mediator;

	@BeforeClass
	public static void start() throws Exception {
		// Without a display the whole class is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// a first start: no ~/RECOG left by other test classes; the server list names this test's server
		File home = new File(System.getProperty("user.home"), "RECOG");
		// Deleting the home folder makes this a first start, whatever earlier test classes left
		// there.
		cgdp.recog.util.FileUtil.delete(home);
		// Port 0 lets the stub take a free port; the real URL is read back through getUrl.
		server = recogstub.Server.start(0, new File("stubs/data"), new File(System.getProperty("user.home"), "stubstore"));
		new File(home, "conf").mkdirs();
		// server.dat must exist before Startup.main so the program's server list holds only this
		// stub.
		cgdp.recog.util.FileUtil.outputFile(server.getUrl() + "\n", new File(home, "conf/server.dat").getPath());
		Startup.main(new String[0]);
		// If no MainWindow is found, window stays null and the next line fails.
		for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
			if (frame instanceof MainWindow) {
				window = (MainWindow) frame;
			}
		}
		mediator = window.getMediator();
	}

	@AfterClass
	public static void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** A test file, its exec server being this test's server. */
	private static File copyResource(String name, File dir) throws Exception {
		File file = new File(dir, name);
		// The part of the name before the first dot becomes "small", so "open.dclst" and
		// "imported.dclst" are read from "small.dclst", and "imported.clusttab" from
		// "small.clusttab".
		InputStream in = StartupTest.class.getResourceAsStream(name.replaceFirst("^[^.]*", "small"));
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		// The resource names 8080 as exec port; the port is rewritten to the stub's, so the file's
		// exec server is this test's server.
		String port = "#EXEC_PORT=" + new java.net.URL(server.getUrl()).getPort();
		cgdp.recog.util.FileUtil.outputFile(cgdp.recog.util.FileUtil.readFile(file).replace("#EXEC_PORT=8080", port), file);
		return file;
	}

	private static File projectDir() {
		// The folder of the selected project, into which tables are copied before opening.
		return new File(ProjectAccesser.getSelectedProject().getDirectoryPath());
	}

	@Test
	public void b_startLaysOutFoldersAndShowsMainWindow() throws Exception {
		assertTrue(new File(Const.WORK_DIR).isDirectory());
		assertTrue(new File(Const.USER_PROJECT_PATH).isDirectory());
		assertTrue(new File(Const.USER_OPTION_DAT_PATH).isFile());
		assertTrue(new File(Const.USER_DOMCLUST_CONDITION_DEFAULT).isFile());
		assertTrue(new File(DataManager.getTaxonomyDat()).isFile());
		assertTrue(window.isShowing());
		assertEquals(4, window.getJMenuBar().getMenuCount());
		assertEquals(0, mediator.getTabIndex(MainWindow.TAB_TREE));
		assertNotNull(mediator.getCategoryMap());
		// No table is open yet after the start.
		assertEquals(null, mediator.getCurrentClusterTbl());
	}

	/**
	 * The base conf/cluster_info, cell_info and gene_info (copied at the start) define every
	 * property key the code looks up, and the gene properties of the server's gene table.
	 */
	@Test
	public void a_baseConfDefinesThePropertiesTheCodeUses() throws Exception {
		// Every system key must resolve to a title from the base conf; the key is the failure
		// message.
		for (Object key : cgdp.recog.info.cluster.ClusterInfoTitle.getSystemClusterInfoTitleKeyList()) {
			assertNotNull((String) key, cgdp.recog.info.cluster.ClusterInfoFacade.getInfoTitle((String) key));
		}
		assertNotNull(cgdp.recog.info.cluster.ClusterInfoFacade.getInfoTitle("##ID"));
		assertEquals(2, cgdp.recog.info.cluster.ClusterInfoFacade.getInfoTitle("HCScore").getInfoType());
		assertEquals(4, cgdp.recog.info.cluster.ClusterInfoFacade.getInfoTitle("SCScore").getInfoType());
		for (Object key : cgdp.recog.info.cell.CellInfoTitle.getSystemInfoTitleKeyList()) {
			assertNotNull((String) key, cgdp.recog.info.cell.CellInfoFacade.getCellInfoTitle((String) key));
		}
		for (Object key : cgdp.recog.info.gene.GeneInfoTitle.getSystemGeneInfoTitleKeyList()) {
			assertNotNull((String) key, cgdp.recog.info.gene.GeneInfoFacade.getGeneInfoTitle((String) key));
		}
		List shown = new ArrayList();
		// On failure the message prints the whole list of selectable gene titles for ECO.
		for (Object title : cgdp.recog.info.gene.GeneInfoFacade.createSelectableGeneInfoTitleList("ECO")) {
			shown.add(((cgdp.recog.info.AbstractInfoTitle) title).getKey());
		}
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("name", "gene", "descr", "from1", "to1", "funccat")));
	}

	@Test
	public void c_openDclstAndSelectClusters() throws Exception {
		final File dclst = copyResource("open.dclst", projectDir());
		// null file: no file is chosen, and only question dialogs are answered.
		runOnEdtAnsweringDialogs(new Runnable() {
			public void run() {
				((cgdp.recog.bean.Mediator) mediator).openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		}, null);
		final ClusterTbl tbl = mediator.getCurrentClusterTbl();
		assertNotNull(tbl);
		// The small table has three clusters, all shown.
		assertEquals(3, tbl.getViewClusterList().size());
		assertEquals(3, mediator.getViewCount());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List first = new ArrayList();
				first.add(tbl.getViewClusterList().get(0));
				mediator.updateSelectedCluster("ECO", first, false);
			}
		});
		assertEquals(1, mediator.getSelectClusterOnClusterList().size());
		// The gene list shows rows for the selected cluster.
		GeneInfoList geneInfoList = (GeneInfoList) find(window, GeneInfoList.class);
		assertTrue(((JTable) geneInfoList.getViewport().getView()).getRowCount() > 0);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				mediator.updateSelectedAllCluster();
			}
		});
		assertEquals(3, mediator.getSelectClusterOnClusterList().size());

		// Limit to the first row, then release.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List rows = new ArrayList();
				rows.add(new Integer(0));
				// Limits the view to row 0; limitRelease below brings back all three rows.
				mediator.setLimitNoList(rows);
			}
		});
		assertEquals(1, mediator.getViewCount());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				mediator.limitRelease();
			}
		});
		assertEquals(3, mediator.getViewCount());
	}

	/**
	 * Browsing a table with SubCluster blocks and an outgroup (subclusters.dclst): cluster 1 = 1.1 ECO
	 * + 1.2 STY,BSU; 2 = 2.1 ECO,STY + 2.2 BSU, SAU; 3 = 3.1 ECO,STY,BSU, SAU. Cluster mode shows a
	 * row per pattern of whole clusters (2 rows), sub-cluster mode one per sub-cluster pattern (5).
	 */
	@Test
	public void d_subClusterBlocksModeSortLimitSelectAll() throws Exception {
		// Copied directly, not through copyResource, so the file keeps its own name and contents.
		final File dclst = new File(projectDir(), "subclusters.dclst");
		Files.copy(StartupTest.class.getResourceAsStream("subclusters.dclst"), dclst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		runOnEdtAnsweringDialogs(new Runnable() {
			public void run() {
				((cgdp.recog.bean.Mediator) mediator).openDomClustFile(dclst.getAbsolutePath(), "dclst");
				// Sub-cluster mode first, which the javadoc counts as 5 rows.
				mediator.setClusterMode(false);
			}
		}, null);
		final ClusterTbl tbl = mediator.getCurrentClusterTbl();
		assertEquals(5, mediator.getViewCount());
		runOnEdtAnsweringDialogs(new Runnable() {
			public void run() {
				// Back to cluster mode (2 rows); cluster 1 is selected, then the list is sorted by
				// frequency.
				mediator.setClusterMode(true);
				List first = new ArrayList();
				first.add(tbl.getClusterList().get(0));
				mediator.updateSelectedCluster("ECO", first, false);
				mediator.sortClusterList(SortConditionFactory.createFrequencyClusterCondition(ClusterMode.BASE_CLUSTER));
			}
		}, null);
		assertEquals(2, mediator.getViewCount());
		assertEquals("the row of cluster 1 stays selected", 2, tbl.getSelectedClusterList().size());
		// a limit after the frequency sort keeps the rows dragged over
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Aggregate mode is off while the first two rows are copied into dragged.
				mediator.changeAggregateMode(false);
			}
		});
		List dragged = new ArrayList(tbl.getViewClusterList().subList(0, 2));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Limits to rows 0 and 1, then turns aggregate mode back on and selects all.
				mediator.setLimitNoList(new ArrayList(java.util.Arrays.asList(new Integer[] { new Integer(0), new Integer(1) })));
				mediator.changeAggregateMode(true);
				mediator.updateSelectedAllCluster();
			}
		});
		// The view holds exactly those two rows, in the same order.
		assertEquals(dragged, tbl.getViewClusterList());
		// select all in aggregate mode: the clusters of the rows shown, not the limited ones
		assertEquals(5, mediator.getSelectClusterOnClusterList().size());
	}

	@Test
	public void e_importDclstAndClusttab() throws Exception {
		// Imports start from a fresh temp folder outside the project.
		File dir = Files.createTempDirectory("import").toFile();
		checkImport(1, copyResource("imported.dclst", dir), 3);
		File cluster = new File(dir, "imported.cluster");
		// copyResource writes a new imported.dclst over the first one, which is then renamed to
		// imported.cluster and imported with the same type.
		copyResource("imported.dclst", dir).renameTo(cluster);
		checkImport(1, cluster, 3);
		checkImport(17, copyResource("imported.clusttab", dir), 2);
	}

	private void checkImport(final int type, File file, int clusters) throws Exception {
		// Kept to show that each import opens a new table.
		ClusterTbl before = mediator.getCurrentClusterTbl();
		runOnEdtAnsweringDialogs(new Runnable() {
			public void run() {
				// The importer opens a file chooser, which is answered with the given file.
				mediator.importer(type, null);
			}
		}, file);
		ClusterTbl after = mediator.getCurrentClusterTbl();
		assertNotNull(after);
		assertNotSame(before, after);
		assertEquals(clusters, after.getViewClusterList().size());
	}

	/**
	 * Runs the action on the event thread and answers the modal dialogs it opens: a file chooser
	 * gets the given file, a question gets its first button.
	 */
	private static void runOnEdtAnsweringDialogs(Runnable action, final File file) throws Exception {
		// An array, so that the event-thread task can set the flag and this thread can read it.
		final boolean[] done = {false};
		final Runnable wrapped = action;
		// invokeLater, not invokeAndWait: the action may open a modal dialog, and this thread must
		// stay free to answer it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					wrapped.run();
				} finally {
					done[0] = true;
				}
			}
		});
		// Gives up after 60 seconds, and the assertion below then fails.
		long end = System.currentTimeMillis() + 60000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			// The window scan runs on the event thread, which still takes events while a modal
			// dialog waits.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						// Only showing dialogs are examined.
						if (!(w instanceof JDialog) || !w.isShowing()) {
							continue;
						}
						JFileChooser chooser = (JFileChooser) find((Container) w, JFileChooser.class);
						if (chooser != null && file != null) {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
							continue;
						}
						JOptionPane pane = (JOptionPane) find((Container) w, JOptionPane.class);
						if (pane != null) {
							// Clicks the first JButton found in the pane, in component order.
							AbstractButton button = (AbstractButton) find(pane, javax.swing.JButton.class);
							if (button != null) {
								button.doClick();
							}
						}
					}
				}
			});
		}
		assertTrue("the action did not finish", done[0]);
		// a progress dialog's done() comes to the event queue just after the action returns
		Thread.sleep(200);
		// The empty task returns only after events queued before it, such as that done(), have
		// run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Depth-first search that returns the first component of the given type, or null.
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
