/*
 * Drives the running program through its property list dialogs and checks what they leave in the
 * local files, the info facades and the server's store. The tests run in name order because each
 * builds on the one before: a_ creates the avglen cluster property, b_ uploads it, c_ deletes the
 * local copy and brings it back from the server. The window, mediator, store and home directories
 * and the click, dialog, answer and edt helpers all come from StartedProgramFixture, so start must
 * run before any test and stop after all of them. Work that ends off the test thread is awaited by
 * polling with short sleeps.
 */
package cgdp.recog.info;

import static cgdp.recog.info.StartedProgramFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.FileUtil;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program as Startup joins it, in the stand-in server's "demo" project (a server
 * project): a gene property converted to a cluster property (Property List > Convert to Cluster
 * Property...), that property uploaded from the Cluster tab of the property list (twice: the
 * server's "already exists" answer asks before it is replaced), listed, downloaded and deleted on
 * the server (Property List > Server Cluster Property...), and the Cell tab's add and the Gene
 * tab's edit of local properties: a gene property of two organisms renamed, one of two cluster
 * properties deleted in the Cluster tab. Needs a display.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PropertyListJobsTest {

	static File stored;

	@BeforeClass
	public static void start() throws Exception {
		// Without a display the whole class is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StartedProgramFixture.start(true);
	}

	@AfterClass
	public static void stop() {
		StartedProgramFixture.stop();
	}

	static String tabId() {
		// Server paths and local info files are keyed by the id of the cluster table now shown.
		return mediator.getCurrentClusterTbl().getClusterId();
	}

	/** The stand-in server's copy of a cluster property of the open table. */
	static File storedClusterProperty(String name) {
		// The path follows the store's layout users/guest/clusterprop/<table id>/<property>, each
		// part passed through Store.fileName.
		return new File(store, "users/guest/clusterprop/" + recogstub.Store.fileName(tabId()) + "/" + recogstub.Store.fileName(name));
	}

	static JTable table(Container c) {
		return (JTable) find(c, JTable.class);
	}

	static void selectRow(final JTable table, String name) throws Exception {
		int row = -1;
		for (int r = 0; r < table.getRowCount(); r++) {
			// The row < 0 test keeps the first match, so when a local and a server row share a
			// name, the upper one is selected.
			if (name.equals(String.valueOf(table.getValueAt(r, 0))) && row < 0) row = r;
		}
		// Fails with the missing name instead of selecting row -1.
		assertTrue(name + " not listed", row >= 0);
		final int selected = row;
		// Selection changes run on the event thread through edt.
		edt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(selected, selected);
			}
		});
	}

	/**
	 * The first column as strings; indexOf versus lastIndexOf on this list tells whether a name is
	 * listed twice.
	 */
	static List names(JTable table) {
		List names = new ArrayList();
		for (int r = 0; r < table.getRowCount(); r++) names.add(String.valueOf(table.getValueAt(r, 0)));
		return names;
	}

	/**
	 * The same dialog serves every tab; the tests pass 0 for the Gene tab and 2 for the Cluster
	 * tab after opening it from the matching menu item.
	 */
	static JDialog openPropertyList(String item, final int tab) throws Exception {
		click(menuItem(window.getJMenuBar(), item));
		JDialog d = dialog("Gene/Cell/Cluster property");
		final JTabbedPane tabs = (JTabbedPane) find(d, JTabbedPane.class);
		edt(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(tab);
			}
		});
		return d;
	}

	@Test
	public void a_convertGenePropertyToClusterProperty() throws Exception {
		click(menuItem(window.getJMenuBar(), "Convert to Cluster Property..."));
		JDialog d = dialog("Convert to Cluster Property");
		click(button(d, "Apply"));
		// Apply with the name still empty only shows this message and leaves the dialog open.
		assertEquals("Input name.", answer());
		final JComboBox property = (JComboBox) find(d, "InfoTitleComboBox");
		edt(new Runnable() {
			public void run() {
				// The loop does not stop at a match, so if several items start with "AA Length"
				// the last one is chosen.
				for (int i = 0; i < property.getItemCount(); i++) {
					if (String.valueOf(property.getItemAt(i)).startsWith("AA Length")) property.setSelectedIndex(i);
				}
			}
		});
		((JTextField) find(d, JTextField.class)).setText("avglen");
		click(button(d, "Apply"));
		waitDialogsClosed();

		ClusterInfoTitle title = ClusterInfoFacade.getInfoTitle("avglen");
		assertNotNull(title);
		assertTrue(title.containsDomClustId(tabId()));
		// The new title is also written to conf/cluster_info under the program's home.
		assertTrue(FileUtil.readFile(new File(home, "conf/cluster_info")).indexOf("avglen") >= 0);
		// each cluster's value is the mean over the organisms of its genes' aalen
		Map aalen = new HashMap();
		// Columns are found by header name, so the check holds whatever the column order of
		// gene.dat.
		BufferedReader in = new BufferedReader(new FileReader("stubs/data/gene.dat"));
		List header = java.util.Arrays.asList(in.readLine().split("\t"));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\t");
			aalen.put(f[header.indexOf("name")], new Double(f[header.indexOf("aalen")]));
		}
		in.close();
		Map values = ClusterInfoFacade.getInfoMap(tabId(), title.getInfoType());
		int checked = 0;
		// Expected value per cluster: for each organism with genes in it, the mean aalen of its
		// locus tags, then the mean over those organisms; organisms with no tags are skipped.
		// Example: tags of 100 and 200 in one organism and 300 in another give (150 + 300) / 2 =
		// 225, not the plain gene mean 200.
		for (Iterator it = mediator.getCurrentClusterTbl().getViewClusterList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			double sum = 0;
			int organisms = 0;
			for (Iterator o = mediator.getCurrentClusterTbl().getOrganismCodeList().iterator(); o.hasNext();) {
				List tags = cluster.getLocusTagWithoutDomainList((String) o.next());
				if (tags == null || tags.isEmpty()) continue;
				double organismSum = 0;
				for (Iterator t = tags.iterator(); t.hasNext();) organismSum += ((Double) aalen.get(t.next())).doubleValue();
				sum += organismSum / tags.size();
				organisms++;
			}
			Object info = ((cgdp.recog.info.cluster.ClusterInfo) values.get(String.valueOf(cluster.getClusterId()))).getInfo(title);
			assertEquals(sum / organisms, ((Number) info).doubleValue(), 0.01);
			checked++;
		}
		// More than three clusters must be checked so the loop cannot pass by finding none.
		assertTrue(checked > 3);
	}

	@Test
	public void b_clusterTabUploadsAndAsksBeforeReplacing() throws Exception {
		JDialog list = openPropertyList("Cluster Property...", 2);
		Container tab = (Container) ((JTabbedPane) find(list, JTabbedPane.class)).getSelectedComponent();
		JTable table = table(tab);
		selectRow(table, "avglen");
		assertTrue(button(tab, "Upload").isEnabled());
		click(button(tab, "Upload"));
		click(button(dialog("Upload cluster property"), "Apply"));
		// Polls up to 50 × 100 ms for the uploaded file, since the upload finishes off the test
		// thread.
		for (int i = 0; i < 50 && !storedClusterProperty("avglen").isFile(); i++) Thread.sleep(100);
		String body = FileUtil.readFile(storedClusterProperty("avglen"));
		// The header holds the name followed by its type in parentheses.
		assertTrue(body, body.startsWith("ID\tavglen("));
		// the table is reloaded with the server's row beside the local one
		for (int i = 0; i < 50 && names(table).indexOf("avglen") == names(table).lastIndexOf("avglen"); i++) Thread.sleep(100);
		assertTrue(names(table).toString(), names(table).indexOf("avglen") != names(table).lastIndexOf("avglen"));

		// again: the server answers "already exists" and the program asks; No keeps the server's copy
		FileUtil.outputFile("ID\tavglen(Num)\n1\t0\n", storedClusterProperty("avglen").getPath());
		selectRow(table, "avglen");
		assertTrue(button(tab, "Upload").isEnabled());
		click(button(tab, "Upload"));
		click(button(dialog("Upload cluster property"), "Apply"));
		// Answering No to the overwrite question yields the not-uploaded message and leaves the
		// server's one-row body untouched.
		assertEquals("Overwrite [avglen] ?", answer("No"));
		assertEquals("The following cluster property was not able to be uploaded.\navglen", answer());
		assertEquals("ID\tavglen(Num)\n1\t0\n", FileUtil.readFile(storedClusterProperty("avglen")));
		selectRow(table, "avglen");
		click(button(tab, "Upload"));
		click(button(dialog("Upload cluster property"), "Apply"));
		// Answering Yes replaces the server copy with the same body as the first upload.
		assertEquals("Overwrite [avglen] ?", answer("Yes"));
		waitFor(list);
		assertEquals(body, FileUtil.readFile(storedClusterProperty("avglen")));
		click(button(list, "Close"));
		waitDialogsClosed();
	}

	/** Waits until only the given dialog is showing. */
	static void waitFor(JDialog only) throws Exception {
		// Gives up after 100 × 100 ms without failing; the asserts that follow then report the
		// problem.
		for (int i = 0; i < 100 && dialog() != only; i++) Thread.sleep(100);
	}

	@Test
	public void c_serverClusterListDownloadsAndDeletes() throws Exception {
		// the local copy goes, then comes back from the server
		ClusterInfoTitle local = ClusterInfoFacade.getInfoTitle("avglen");
		// The values file of avglen's info type; after the download below it must hold avglen
		// again.
		File values = new File(DataManager.getClusterInfoFilepath(tabId(), local.getInfoType()));
		assertTrue(values.isFile());
		JDialog list = openPropertyList("Cluster Property...", 2);
		Container tab = (Container) ((JTabbedPane) find(list, JTabbedPane.class)).getSelectedComponent();
		final JTable table = table(tab);
		selectRow(table, "avglen");
		// Deleting asks for confirmation, and the change only takes effect on the list's Apply.
		click(button(tab, "Delete..."));
		answer("Yes");
		click(button(list, "Apply"));
		waitDialogsClosed();
		assertNull(ClusterInfoFacade.getInfoTitle("avglen"));

		click(menuItem(window.getJMenuBar(), "Server Cluster Property..."));
		JDialog server = dialog("Cluster Property List");
		JTable rows = table(server);
		assertEquals("[avglen]", names(rows).toString());
		// Download stays disabled until a row is selected.
		assertFalse(button(server, "Download").isEnabled());
		selectRow(rows, "avglen");
		click(button(server, "Download"));
		assertEquals("Download the following cluster properties?\navglen", answer("Yes"));
		waitFor(server);
		ClusterInfoTitle downloaded = ClusterInfoFacade.getInfoTitle("avglen");
		assertNotNull(downloaded);
		// A property downloaded from the server records the selected project's name as its
		// location.
		assertEquals(cgdp.recog.project.ProjectAccesser.getSelectedProject().getProjectName(), downloaded.getLocationName());
		assertTrue(FileUtil.readFile(values).indexOf("avglen") >= 0);

		selectRow(rows, "avglen");
		click(button(server, "Delete"));
		assertEquals("Delete the following properties?\navglen", answer("Yes"));
		waitFor(server);
		assertFalse(storedClusterProperty("avglen").exists());
		// the row goes when the deletion's done() has run on the event thread
		for (int i = 0; i < 50 && rows.getRowCount() > 0; i++) Thread.sleep(100);
		assertEquals(0, rows.getRowCount());
		click(button(server, "Close"));
		waitDialogsClosed();
	}

	/** File > Import > item, the file chooser answered with the file. */
	static void importFile(String item, final File file) throws Exception {
		click(menuItem(window.getJMenuBar(), item));
		// The chooser is taken from whatever dialog is showing after the menu item is clicked.
		final JFileChooser chooser = (JFileChooser) find(dialog(), JFileChooser.class);
		edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		waitDialogsClosed();
	}

	@Test
	public void d_renamedGenePropertyKeepsItsValuesForEveryOrganism() throws Exception {
		File values = new File(store, "gj.txt");
		// Values for two organisms, so the rename must reach the gene info file of each.
		FileUtil.outputFile("Organism\tlocustag\tgj_expr(Num)\nECO\tb3702\t1.5\nBSU\tBSU00010\t2.5\n", values.getPath());
		importFile("Current Project", values);
		for (int i = 0; i < 50 && GeneInfoFacade.getGeneInfoTitle("gj_expr") == null; i++) Thread.sleep(100);
		assertNotNull(GeneInfoFacade.getGeneInfoTitle("gj_expr"));

		JDialog list = openPropertyList("Gene Property...", 0);
		Container tab = (Container) ((JTabbedPane) find(list, JTabbedPane.class)).getSelectedComponent();
		selectRow(table(tab), "gj_expr");
		click(button(tab, "Edit..."));
		JDialog edit = dialog("Edit gene property");
		// The name field is found by its component name.
		final JTextField name = (JTextField) find(edit, "FocusTextField");
		edt(new Runnable() {
			public void run() {
				name.setText("gj_expression");
			}
		});
		click(button(edit, "Apply"));
		// Edit's Apply alone does not finish; the list's Apply commits the rename.
		click(button(list, "Apply"));
		waitDialogsClosed();
		// every organism's file has the new name, and the values stay readable under it
		for (String organism : new String[] { "ECO", "BSU" }) {
			String text = FileUtil.readFile(new File(DataManager.getUserDefProjectGeneInfoFilepath(ProjectAccesser.getSelectedProject(), organism)));
			// "gj_expression(" does not contain "gj_expr(", so the second test really shows the
			// old name is gone.
			assertTrue(organism + ": " + text, text.indexOf("gj_expression(") > 0 && text.indexOf("gj_expr(") < 0);
		}
		GeneInfoTitle renamed = GeneInfoFacade.getGeneInfoTitle("gj_expression");
		// The value for BSU00010 is still read under the new title.
		assertEquals(2.5, ((Number) GeneInfoFacade.getGeneInfo("BSU", "BSU00010").getInfo(renamed)).doubleValue(), 1e-9);
	}

	@Test
	public void e_deletingAClusterPropertyKeepsTheOthersValues() throws Exception {
		File values = new File(store, "cp.txt");
		// Two properties sharing rows 1 and 2, so deleting one must rewrite the file without
		// losing the other's column.
		FileUtil.outputFile("ID\tcp_a(Num)\tcp_b(Num)\n1\t10\t100\n2\t20\t200\n", values.getPath());
		importFile("Cluster propety file", values);
		for (int i = 0; i < 50 && ClusterInfoFacade.getInfoTitle("cp_b") == null; i++) Thread.sleep(100);
		ClusterInfoTitle kept = ClusterInfoFacade.getInfoTitle("cp_b");
		assertNotNull(kept);

		JDialog list = openPropertyList("Cluster Property...", 2);
		Container tab = (Container) ((JTabbedPane) find(list, JTabbedPane.class)).getSelectedComponent();
		selectRow(table(tab), "cp_a");
		click(button(tab, "Delete..."));
		answer("Yes");
		click(button(list, "Apply"));
		waitDialogsClosed();
		assertNull(ClusterInfoFacade.getInfoTitle("cp_a"));
		// the rewritten file keeps each row's ID and the other property's values
		String text = FileUtil.readFile(new File(DataManager.getClusterInfoFilepath(tabId(), kept.getInfoType())));
		// No text of cp_a remains and no line starts with a tab, that is, no row lost its ID.
		assertTrue(text, text.indexOf("cp_a") < 0 && text.indexOf("\n\t") < 0);
		// The row must begin with ID 1 and hold 100.0 as a whole field anywhere after it; values
		// come back written as decimals.
		assertTrue(text, java.util.regex.Pattern.compile("(?m)^1\t(.*\t)?100\\.0(\t|$)").matcher(text).find());
		assertTrue(text, java.util.regex.Pattern.compile("(?m)^2\t(.*\t)?200\\.0(\t|$)").matcher(text).find());
	}
}
