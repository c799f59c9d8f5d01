package cgdp.recog.access;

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
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.SetExportItem;
import cgdp.recog.set.SetType;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.startup.Startup;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.util.FileUtil;

import com.lowagie.text.pdf.PdfReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * File > Import / Export of the main window as the program builds it: the exports of the visible
 * table, a cluster set and the PPM, the organism display setting, taxonomy tree and property
 * imports, and the messages of the mistakes these jobs check for. Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImportExportMenuTest {

	private static MainWindow window;
	private static MediatorImpl mediator;
	private static File dir;
	private static boolean exportEnabledBeforeLoad;
	private static boolean clusterPropertyEnabledBeforeLoad;

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		// the program's own start: folders, base files, main window
		Startup.main(new String[0]);
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof MainWindow) {
				window = (MainWindow) frame;
			}
		}
		assertNotNull(window);
		mediator = window.getMediator();
		dir = new File(System.getProperty("user.home"), "import-export");
		FileUtil.delete(dir);
		dir.mkdirs();
		exportEnabledBeforeLoad = menuItem("File>Export").isEnabled();
		clusterPropertyEnabledBeforeLoad = menuItem("File>Import>Cluster propety file").isEnabled();
		openTable();
	}

	private static void openTable() throws Exception {
		final File file = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), "table.dclst");
		file.getParentFile().mkdirs();
		InputStream in = ImportExportMenuTest.class.getResourceAsStream("table.dclst");
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		run(new Runnable() {
			public void run() {
				((Mediator) mediator).openDomClustFile(file.getAbsolutePath(), "dclst");
			}
		}, null, null);
		assertEquals(3, tbl().getViewClusterList().size());
	}

	private static ClusterTbl tbl() {
		return mediator.getCurrentClusterTbl();
	}

	@Test
	public void a_tableItemsFollowTheLoadedTable() {
		assertFalse(exportEnabledBeforeLoad);
		assertFalse(clusterPropertyEnabledBeforeLoad);
		assertTrue(menuItem("File>Export").isEnabled());
		assertTrue(menuItem("File>Import>Cluster propety file").isEnabled());
	}

	/** A cluster set exports its clusters only, in the tab format. */
	@Test
	public void b_clusterSetExportsItsClustersAsTab() throws Exception {
		ClusterSet set = new ClusterSet();
		set.setName("two");
		set.setSetType(SetType.CLUSTER_SET);
		set.setDomClustId(tbl().getClusterId());
		List clusters = new ArrayList(tbl().getViewClusterList());
		clusters.remove(1);
		set.setElementList(clusters);
		final SetExportItem item = new SetExportItem(null, mediator, set);
		run(new Runnable() {
			public void run() {
				item.execute();
			}
		}, new File(dir, "set"), null);
		assertEquals(Arrays.asList("1", "3"), firstColumn(new File(dir, "set.clusttab")));
	}

	/** The PPM as PDF; with the cluster tree tab shown, the page makes room for the tree. */
	@Test
	public void c_pdfOfPpmWithAndWithoutTheTree() throws Exception {
		clickAnswering("File>Export>PDF Image of PPM...", new File(dir, "ppm"), null);
		final JTabbedPane tabs = (JTabbedPane) findNamed(window, MainWindow.TAB_TREE);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(2);
			}
		});
		clickAnswering("File>Export>PDF Image of PPM...", new File(dir, "tree.pdf"), null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(0);
			}
		});
		PdfReader ppm = new PdfReader(new File(dir, "ppm.pdf").getPath());
		PdfReader tree = new PdfReader(new File(dir, "tree.pdf").getPath());
		assertEquals(1, ppm.getNumberOfPages());
		assertEquals(1, tree.getNumberOfPages());
		assertTrue(tree.getPageSize(1).getWidth() > ppm.getPageSize(1).getWidth());
	}

	/**
	 * The visible rows go to a .clusttab (the filter adds the extension), which File > Import reads
	 * back as a table of those rows.
	 */
	@Test
	public void d_visibleTableAsClusttabReadsBackThroughImport() throws Exception {
		// one row per cluster, and only the first and third shown
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				mediator.changeAggregateMode(false);
				mediator.setLimitNoList(new ArrayList(Arrays.asList(new Integer(0), new Integer(2))));
			}
		});
		clickAnswering("File>Export>DomClust Tab file...", new File(dir, "visible"), null);
		File out = new File(dir, "visible.clusttab");
		assertEquals(Arrays.asList("1", "3"), firstColumn(out));

		clickAnswering("File>Import>DomClust Tab file...", out, null);
		assertEquals(out.getName(), new File(tbl().getFilepath()).getName());
		assertEquals(2, tbl().getViewClusterList().size());
		assertEquals("accesstest1", tbl().getClusterId());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				mediator.changeAggregateMode(true);
			}
		});
		openTable();
	}

	/**
	 * After a phylogenetic pattern clustering (at least one organism per pattern) the PDF with the
	 * cluster tree tab shown carries the dendrogram beside the PPM.
	 */
	@Test
	public void e_pdfWithTheDendrogram() throws Exception {
		clickAnswering("Analysis>Phylogenetic pattern clustering (PhyloPatClust)...", null, new Handler() {
			public void handle(JDialog dialog) {
				List fields = new ArrayList();
				collect(dialog, JTextField.class, fields);
				((JTextField) fields.get(0)).setText("1");
				press(dialog, "OK");
			}
		});
		final JTabbedPane tabs = (JTabbedPane) findNamed(window, MainWindow.TAB_TREE);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(2);
			}
		});
		clickAnswering("File>Export>PDF Image of PPM...", new File(dir, "dendrogram.pdf"), null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(0);
			}
		});
		PdfReader tree = new PdfReader(new File(dir, "tree.pdf").getPath());
		PdfReader dendrogram = new PdfReader(new File(dir, "dendrogram.pdf").getPath());
		assertEquals(tree.getPageSize(1).getWidth(), dendrogram.getPageSize(1).getWidth(), 0.01);
		assertTrue(dendrogram.getPageContent(1).length > tree.getPageContent(1).length);
	}

	/** Export the organism display setting, hide STY in the file, import it: the column goes. */
	@Test
	public void g_organismDisplaySettingRoundTrip() throws Exception {
		File out = new File(dir, "organisms.txt");
		clickAnswering("File>Export>Organism display setting...", out, null);
		String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		assertTrue(text, text.contains("ECO:true:true;STY:true:true;BSU:true:true"));
		File in = new File(dir, "no-sty.txt");
		Files.write(in.toPath(), text.replace("STY:true", "STY:false").getBytes("UTF-8"));

		clickAnswering("File>Import>Organism display setting...", in, null);
		assertEquals(Arrays.asList("ECO", "BSU"), tbl().getViewIngroupOrganismCodeList());

		clickAnswering("File>Import>Organism display setting...", out, null);
		assertEquals(Arrays.asList("ECO", "STY", "BSU"), tbl().getViewIngroupOrganismCodeList());
	}

	/** An organism display setting file that cannot be read is reported; the columns stay. */
	@Test
	public void e2OrganismDisplaySettingUnreadableFileIsReported() throws Exception {
		List before = new ArrayList(tbl().getViewIngroupOrganismCodeList());
		List messages = clickAnswering("File>Import>Organism display setting...", new File(dir, "missing-organisms.txt"), null);
		assertEquals(Arrays.asList("Fail to import the organism display setting file."), messages);
		assertEquals(before, tbl().getViewIngroupOrganismCodeList());
	}

	/** A taxonomy file replaces the table's taxonomy and the organism tree is rebuilt from it. */
	@Test
	public void i_taxonomyTreeImport() throws Exception {
		File in = new File(dir, "taxonomy.dat");
		PrintWriter pw = new PrintWriter(in);
		pw.println("1\troot\tECO,STY,BSU\tno rank\t0\t1");
		pw.println("2\tGroupA\tECO,BSU\tphylum\t1\t2");
		pw.println("3\tEscherichia coli K-12 MG1655\tECO\tgenome\t2\t3");
		pw.println("3\tBacillus subtilis 168\tBSU\tgenome\t2\t4");
		pw.println("2\tGroupB\tSTY\tphylum\t1\t5");
		pw.println("3\tSalmonella enterica Typhimurium LT2\tSTY\tgenome\t5\t6");
		pw.close();
		clickAnswering("File>Import>Taxonomy tree...", in, null);
		assertTrue(Arrays.equals(Files.readAllBytes(in.toPath()),
				Files.readAllBytes(new File(DataManager.getTaxonomyDat_DomClust(tbl().getClusterId())).toPath())));
		TaxonomyTreeEx tree = (TaxonomyTreeEx) find(window, TaxonomyTreeEx.class);
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		assertTrue(root.getChildAt(0).toString(), root.getChildAt(0).toString().startsWith("GroupA"));
	}

	/**
	 * A gene and a cluster property file join the property titles; the cluster property then
	 * sorts the table (descending 30, 20, 10).
	 */
	@Test
	public void h_propertyFilesJoinThePropertiesAndSort() throws Exception {
		File genes = write("genes.txt", "Organism\tlocustag\tmyscore\nECO\tb3702\t1.5\nSTY\tSTY_0002\t2\n");
		clickAnswering("File>Import>Gene propety file>Current Project", genes, null);
		assertNotNull(GeneInfoFacade.getGeneInfoTitle("myscore"));

		File clusters = write("clusters.txt", "ID\tcscore\n1\t30\n2\t10\n3\t20\n");
		clickAnswering("File>Import>Cluster propety file", clusters, null);
		assertNotNull(ClusterInfoFacade.getInfoTitle("cscore"));

		run(new Runnable() {
			public void run() {
				mediator.showGeneInfoSortDialog("ECO", 1);
			}
		}, null, new Handler() {
			public void handle(JDialog dialog) {
				List combos = new ArrayList();
				collect(dialog, JComboBox.class, combos);
				select((JComboBox) combos.get(1), "Desc");
				select((JComboBox) combos.get(2), "cscore");
				press(dialog, "Apply");
			}
		});
		List order = new ArrayList();
		for (Object cluster : tbl().getViewClusterList()) {
			order.add(((Cluster) cluster).getKey());
		}
		assertEquals(Arrays.asList("1", "3", "2"), order);
	}

	/** The mistakes the import code checks for get its own messages. */
	@Test
	public void f_importMistakesGetTheCodesMessages() throws Exception {
		File noOrganism = write("no-organism.txt", "locustag\tfoo\nb3702\t1\n");
		List messages = clickAnswering("File>Import>Gene propety file>Current Project", noOrganism, null);
		assertEquals(Arrays.asList("This file is not include [Organism] column."), messages);

		File badRow = write("bad-row.txt", "ID\tcscore\n1\t10\textra\n");
		messages = clickAnswering("File>Import>Cluster propety file", badRow, null);
		assertEquals(Arrays.asList("The data is not correct. [1\t10\textra]"), messages);

		TaxonomyTreeEx tree = (TaxonomyTreeEx) find(window, TaxonomyTreeEx.class);
		Object root = tree.getModel().getRoot();
		messages = clickAnswering("File>Import>Taxonomy tree...", new File(dir, "missing.dat"), null);
		assertEquals(Arrays.asList("Fail to import."), messages);
		assertTrue(root == tree.getModel().getRoot());
	}

	// ------------------------------------------------------------------ helpers

	interface Handler {
		void handle(JDialog dialog);
	}

	private static File write(String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** The first column of the data rows of a tab file (the rows after the "CID" header). */
	private static List firstColumn(File file) throws Exception {
		List ids = new ArrayList();
		BufferedReader in = new BufferedReader(new FileReader(file));
		boolean data = false;
		for (String line; (line = in.readLine()) != null;) {
			if (data) {
				ids.add(line.split("\t")[0]);
			}
			data |= line.startsWith("CID\t");
		}
		in.close();
		return ids;
	}

	private static List clickAnswering(String path, File file, Handler handler) throws Exception {
		final JMenuItem item = menuItem(path);
		assertTrue(path, item.isEnabled());
		return run(new Runnable() {
			public void run() {
				item.doClick();
			}
		}, file, handler);
	}

	/** The item of the main window's menu bar at "Menu>Sub>Item". */
	private static JMenuItem menuItem(String path) {
		MenuElement current = window.getJMenuBar();
		for (String name : path.split(">")) {
			MenuElement next = null;
			for (MenuElement e : current.getSubElements()) {
				MenuElement[] candidates = e instanceof JMenuItem ? new MenuElement[] {e} : e.getSubElements();
				for (MenuElement c : candidates) {
					if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText())) {
						next = c;
					}
				}
			}
			assertNotNull(name, next);
			current = next;
		}
		return (JMenuItem) current;
	}

	/**
	 * Runs the action on the event thread and answers its modal dialogs: a file chooser gets the
	 * file, a message its first button (its text is returned), any other dialog goes to the handler.
	 */
	private static List run(final Runnable action, final File file, final Handler handler) throws Exception {
		final List messages = new ArrayList();
		final List handled = new ArrayList();
		final boolean[] done = {false};
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					action.run();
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
						if (!(w instanceof JDialog) || !w.isShowing() || handled.contains(w)) {
							continue;
						}
						final JFileChooser chooser = (JFileChooser) find(w, JFileChooser.class);
						final JOptionPane pane = (JOptionPane) find(w, JOptionPane.class);
						if (chooser != null && file != null) {
							handled.add(w);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									chooser.setSelectedFile(file);
									chooser.approveSelection();
								}
							});
						} else if (pane != null) {
							handled.add(w);
							Object message = pane.getMessage();
							messages.addAll(message instanceof Object[] ? Arrays.asList((Object[]) message)
									: Arrays.asList(message));
							press(pane, null);
						} else if (handler != null && !w.getClass().getName().endsWith("ProgressDialog")) {
							handled.add(w);
							handler.handle((JDialog) w);
						}
					}
				}
			});
		}
		assertTrue("the action did not finish", done[0]);
		// Let what the action queued on the event thread (redraws, sorts) run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return messages;
	}

	/** Presses the button with that text (the first button for null) after the current event. */
	private static void press(Container container, String text) {
		List buttons = new ArrayList();
		collect(container, JButton.class, buttons);
		for (Object b : buttons) {
			final AbstractButton button = (AbstractButton) b;
			if (text == null || text.equals(button.getText())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						button.doClick();
					}
				});
				return;
			}
		}
	}

	private static void select(JComboBox combo, String text) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (text.equals(String.valueOf(combo.getItemAt(i)))) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static void collect(Container container, Class type, List found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
			if (c instanceof Container) {
				collect((Container) c, type, found);
			}
		}
	}

	private static Component find(Container container, Class type) {
		List found = new ArrayList();
		collect(container, type, found);
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	private static Component findNamed(Container container, String name) {
		List found = new ArrayList();
		collect(container, Component.class, found);
		for (Object c : found) {
			if (name.equals(((Component) c).getName())) {
				return (Component) c;
			}
		}
		return null;
	}
}
