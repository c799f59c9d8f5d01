/*
 * Drives the whole program through its Swing windows. start() makes a new RECOG home whose conf
 * points at a recogstub.Server, runs Startup.main, runs Update Data, gets a clustering from
 * domclust.cgi and opens it. The tests run in name order, a_ through g_, and share static state:
 * the main window, the mediator, the genome map frame and the regional frame, each left open by an
 * earlier test. The helpers find components by class simple name, button text or tooltip. They
 * click on the event thread and wait by polling with short sleeps. A shell script set as the
 * browser appends every URL it gets to pages.txt, and page() reads that file to check which gene
 * page was opened.
 */
package cgdp.recog.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.bean.ClusterList;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.Gene;
import cgdp.recog.data.ViewData;
import cgdp.recog.menu.AggregateModeItem;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.startup.Startup;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program as Startup builds it, on the genes and chromosomes that Update Data takes from the
 * stand-in server: the genome map of a chromosome from the taxonomy tree popup and the regional
 * genome map comparison from the cluster list popup. The stub's ECO
 * genes lie at 1, 1001, ..., 9001 of a circular chromosome of 4,641,652 bp; b3339 (4001-4573) and
 * b3980 (5001-5573) are on the + strand, b3702 (1-543) on the - strand. Needs a display.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GenomeViewerJobsTest {

	/**
	 * These static fields are shared by the ordered tests. store holds what the server writes,
	 * along with the browser script and pages.txt.
	 */
	static recogstub.Server server;
	static File store, pages;
	static File home = new File(System.getProperty("user.home"), "RECOG");
	static MainWindow window;
	static Mediator mediator;

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Deleting home means the run starts without any conf left by an earlier run.
		FileUtil.delete(home);
		store = Files.createTempDirectory("viewers").toFile();
		server = recogstub.Server.start(0, new File("stubs/data"), store);
		server.setMinRunMillis(0);
		File conf = new File(home, "conf");
		conf.mkdirs();
		// server.dat holds the local server's URL, so the program starts against it.
		FileUtil.outputFile(server.getUrl() + "\n", new File(conf, "server.dat").getPath());
		FileUtil.outputFile(new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "\n", new File(conf, "patch_info").getPath());
		// the browser records the pages it is given
		pages = new File(store, "pages.txt");
		File browser = new File(store, "browser.sh");
		// The script appends its first argument, one line per call, to pages.txt.
		FileUtil.outputFile("#!/bin/sh\necho \"$1\" >> " + pages + "\n", browser.getPath());
		browser.setExecutable(true);
		// The repository's option.dat is copied with its server address replaced by the local one
		// and its browser= line rewritten (multiline regex) to the script. Two option lines are
		// added at the end.
		FileUtil.outputFile(FileUtil.readFile(new File("conf/option.dat")).replace("http://127.0.0.1:8080", server.getUrl())
				.replaceAll("(?m)^browser=.*$", "browser=" + browser) + "showVersionUp=false\nshowHiddenMenu=true\n",
				new File(conf, "option.dat").getPath());
		Startup.main(new String[0]);
		// Startup.main has returned by now, and the MainWindow is found among the open frames.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow) window = (MainWindow) f;
		}
		mediator = (Mediator) window.getMediator();

		// Update Data > All data: the local gene and chromosome tables
		click(menuItem(window.getJMenuBar(), "Update Data..."));
		JDialog d = dialog();
		click(button(d, "All data"));
		click(button(d, "Apply"));
		waitDialogsClosed();

		// a clustering of the five genomes, opened as a file
		String reply = "#STATUS=running";
		// reply starts as "#STATUS=running" so the loop posts at least once. It posts again, with
		// no pause, until the answer no longer says running. The Scanner with delimiter "\A" reads
		// the whole body as one token.
		while (reply.indexOf("#STATUS=running") >= 0) {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/htbin/RECOG/domclust.cgi").openConnection();
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write("ingroup=ECO,STY,BSU,SAU,MJA".getBytes("UTF-8"));
			out.close();
			reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		}
		final File dclst = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), "viewers.dclst");
		// Only the header and data are saved; the multiline regex removes the STATUS, STATUS2 and
		// PROGRESS lines.
		FileUtil.outputFile(reply.replaceAll("(?m)^#(STATUS|STATUS2|PROGRESS)=.*\n", ""), dclst.getPath());
		// invokeAndWait runs the open on the event thread. The table may still be built after it
		// returns, hence the wait below.
		edt(new Runnable() {
			public void run() {
				mediator.openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		});
		// The wait is up to 100 × 100 ms, 10 seconds, for the cluster table to appear.
		for (int i = 0; i < 100 && mediator.getCurrentClusterTbl() == null; i++) Thread.sleep(100);
		assertNotNull(mediator.getCurrentClusterTbl());
	}

	@AfterClass
	public static void stop() {
		if (server != null) server.stop();
		if (store != null) FileUtil.delete(store);
	}

	// ------------------------------------------------------------------ helpers

	static List all(Container c, List out) {
		// This is a depth-first walk in which each parent comes before its children. Every Swing
		// component is a Container, so the whole tree is listed.
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			out.add(cs[i]);
			if (cs[i] instanceof Container) all((Container) cs[i], out);
		}
		return out;
	}

	static Component find(Container c, String simpleName) {
		for (Object o : all(c, new ArrayList())) {
			// It returns the first match in that depth-first order, or null.
			if (o.getClass().getSimpleName().equals(simpleName)) return (Component) o;
		}
		return null;
	}

	static AbstractButton button(Container c, String text) {
		for (Object o : all(c, new ArrayList())) {
			// Matching on the tooltip as well lets icon-only toolbar buttons such as "Zoom In" be
			// found.
			if (o instanceof AbstractButton && (text.equals(((AbstractButton) o).getText())
					|| text.equals(((AbstractButton) o).getToolTipText()))) return (AbstractButton) o;
		}
		return null;
	}

	static JMenuItem menuItem(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				// Only the direct items of each menu are searched. getItem gives null for
				// separators, hence the null check.
				if (m.getItem(j) != null && text.equals(m.getItem(j).getText())) return m.getItem(j);
			}
		}
		return null;
	}

	/** The showing item of a popup menu. */
	static JMenuItem popupItem(String text) throws Exception {
		// It tries up to 20 times at 100 ms each. Only showing items count, so a hidden item with
		// the same text is passed over.
		for (int i = 0; i < 20; i++) {
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++) {
				for (Object o : all(ws[j], new ArrayList())) {
					if (o instanceof JMenuItem && ((JMenuItem) o).isShowing() && text.equals(((JMenuItem) o).getText())) {
						return (JMenuItem) o;
					}
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks on the EDT without waiting (the click may open a modal dialog). */
	static void click(final AbstractButton b) throws Exception {
		assertNotNull(b);
		// invokeLater keeps the test thread free when doClick opens a modal dialog. After the
		// sleep, an empty invokeAndWait lets earlier queued events run first.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		Thread.sleep(300);
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	static void setText(final JTextField f, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				f.setText(text);
			}
		});
	}

	/** Presses the right button on a component, as the user opens its popup. */
	static void rightPress(final Component c, final int x, final int y) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The popup-trigger flag is true and the event goes straight to the listeners, not
				// through the event queue.
				MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
						MouseEvent.BUTTON3);
				MouseListener[] ls = c.getMouseListeners();
				for (int i = 0; i < ls.length; i++) ls[i].mousePressed(e);
			}
		});
		Thread.sleep(300);
	}

	static void doubleClick(final Component c, final Rectangle r) throws Exception {
		edt(new Runnable() {
			public void run() {
				// The click count is 2, at the centre of the rectangle.
				MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0L, 0, r.x + r.width / 2, r.y + r.height / 2, 2, false,
						MouseEvent.BUTTON1);
				MouseListener[] ls = c.getMouseListeners();
				for (int i = 0; i < ls.length; i++) ls[i].mouseClicked(e);
			}
		});
	}

	static JDialog dialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] ws = Window.getWindows();
			// The window array is scanned from its end, and the first showing JDialog is returned.
			// It gives up after 100 × 100 ms.
			for (int j = ws.length - 1; j >= 0; j--) {
				if (ws[j] instanceof JDialog && ws[j].isShowing()) return (JDialog) ws[j];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** The message of the showing JOptionPane, answered with its first button. */
	static String answer() throws Exception {
		JDialog d = dialog();
		JOptionPane pane = null;
		for (Object o : all(d, new ArrayList())) {
			// The last JOptionPane inside the dialog is kept. If there is none, the assertion
			// message is the dialog's title.
			if (o instanceof JOptionPane) pane = (JOptionPane) o;
		}
		assertNotNull(d.getTitle(), pane);
		for (Object o : all(pane, new ArrayList())) {
			if (o instanceof JButton) {
				// Only the first JButton is clicked.
				click((JButton) o);
				break;
			}
		}
		return String.valueOf(pane.getMessage());
	}

	static void waitDialogsClosed() throws Exception {
		// It waits up to 300 × 100 ms, 30 seconds, for no JDialog to be showing.
		for (int i = 0; i < 300; i++) {
			boolean open = false;
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++) {
				open |= ws[j] instanceof JDialog && ws[j].isShowing();
			}
			if (!open) return;
			Thread.sleep(100);
		}
		throw new AssertionError("a dialog stays open");
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so the field must be declared there
		// and not in a superclass.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The clickable boxes a map drew, by locus tag. */
	static Map boxes(Component map) throws Exception {
		Map boxes = new HashMap();
		// A Gene entry is keyed by its locus tag with its data rectangle's bounds. Any other
		// object is keyed by itself with its polygon's bounds.
		for (Iterator it = ((List) field(map, "m_viewDataList")).iterator(); it.hasNext();) {
			ViewData v = (ViewData) it.next();
			Object o = v.getObject();
			boxes.put(o instanceof Gene ? ((Gene) o).getLocusTag() : o,
					o instanceof Gene ? v.getDataRect2D().getBounds() : v.getPolygon().getBounds());
		}
		return boxes;
	}

	static String page() throws Exception {
		// It waits up to 5 seconds for pages.txt to exist. The text returned holds every URL
		// appended since the file was last deleted.
		for (int i = 0; i < 50 && !pages.isFile(); i++) Thread.sleep(100);
		return pages.isFile() ? FileUtil.readFile(pages).trim() : null;
	}

	static String properties() throws Exception {
		// The settings of the open table are saved under the cluster id's folder in the project.
		return FileUtil.readFile(new File(ProjectAccesser.getSelectedProject().getDirectoryPath(),
				mediator.getCurrentClusterTbl().getClusterId() + "/app_property"));
	}

	static GenomeMapFrame genomeMap;

	/** Genome Map > chromosome of the organism on the given row of the taxonomy tree. */
	static void openGenomeMap(String organismName) throws Exception {
		final TaxonomyTreeEx tree = (TaxonomyTreeEx) find(window.getContentPane(), "TaxonomyTreeEx");
		int row = -1;
		// the tree is rebuilt on the event thread after the table loads: wait for the organism's row
		for (int i = 0; i < 100 && row < 0; i++) {
			edt(new Runnable() {
				public void run() {
				}
			});
			for (int r = 0; r < tree.getRowCount(); r++) {
				if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith(organismName)) row = r;
			}
			if (row < 0) Thread.sleep(100);
		}
		final int selected = row;
		edt(new Runnable() {
			public void run() {
				tree.setSelectionRow(selected);
			}
		});
		Rectangle r = tree.getRowBounds(row);
		rightPress(tree, r.x + 5, r.y + 5);
		// The first entry of the "Genome Map" submenu is the chromosome item.
		final JMenuItem item = (JMenuItem) ((JMenu) popupItem("Genome Map")).getMenuComponent(0);
		assertEquals("chromosome chromosome", item.getText());
		edt(new Runnable() {
			public void run() {
				((JPopupMenu) item.getParent()).setVisible(false);
			}
		});
		click(item);
		// The showing GenomeMapFrame is kept in genomeMap for the later tests.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof GenomeMapFrame && f.isShowing()) genomeMap = (GenomeMapFrame) f;
		}
		assertNotNull(genomeMap);
	}

	static JTextField from() {
		// In the depth-first order, the first JTextField is From and the second is To.
		return (JTextField) all(genomeMap.getContentPane(), new ArrayList()).stream().filter(c -> c instanceof JTextField).findFirst().get();
	}

	static JTextField to() {
		return (JTextField) all(genomeMap.getContentPane(), new ArrayList()).stream().filter(c -> c instanceof JTextField).skip(1).findFirst().get();
	}

	static String show(String from, String to) throws Exception {
		setText(from(), from);
		setText(to(), to);
		click(button(genomeMap.getContentPane(), "Show"));
		// The fields are read after Show, because the map may rewrite them.
		return from().getText() + ".." + to().getText();
	}

	static String tool(String tip) throws Exception {
		click(button(genomeMap.getContentPane(), tip));
		return from().getText() + ".." + to().getText();
	}

	// ------------------------------------------------------------------ genome map

	@Test
	public void a_genomeMapDrawsTheChromosomeAndItsGenesAtTheirPositions() throws Exception {
		openGenomeMap("Escherichia coli K-12");
		GenomeMap whole = (GenomeMap) find(genomeMap.getContentPane(), "GenomeMap");
		assertEquals(4641652, whole.getLength());
		assertTrue(whole.isCircular());
		assertEquals(10, whole.getGeneTbl().size());

		assertEquals("1..12000", show("1", "12000"));
		Component partial = find(genomeMap.getContentPane(), "PartialMap");
		for (int i = 0; i < 50 && boxes(partial).size() != 10; i++) Thread.sleep(100);
		Map boxes = boxes(partial);
		assertEquals(10, boxes.size());
		Rectangle dnaA = (Rectangle) boxes.get("b3702"), tufA = (Rectangle) boxes.get("b3339"), tufB = (Rectangle) boxes.get("b3980");
		// 4000 bases from dnaA to tufA, 1000 from tufA to tufB; + strand above the - strand
		assertEquals(4.0 * (tufB.x - tufA.x), tufA.x - dnaA.x, 4);
		assertTrue(tufA.y < dnaA.y);
		assertEquals(tufA.y, tufB.y);
	}

	@Test
	public void b_rangeNavigationAndTheRangeChecks() throws Exception {
		// Starting from 1..12000, Zoom In keeps the centre and halves the width: 3001..9000, then
		// 4501..7500. Zoom Out returns to 3001..9000. Next moves by the 6000 width. Previous moves
		// back twice, to 1..6000.
		assertEquals("3001..9000", tool("Zoom In"));
		assertEquals("4501..7500", tool("Zoom In"));
		assertEquals("3001..9000", tool("Zoom Out"));
		assertEquals("6001..12000", tool("Next"));
		assertEquals("3001..9000", tool("Previous"));
		assertEquals("1..6000", tool("Previous"));
		// circular: Previous wraps through the origin; a range given across it is shown
		assertEquals("4638653..3000", tool("Previous"));
		// This range crosses the origin, and b3702 at 1-543 must be drawn inside it.
		show("4636653", "8000");
		// the partial map lays out its genes when it paints
		for (int i = 0; i < 50 && !boxes(find(genomeMap.getContentPane(), "PartialMap")).containsKey("b3702"); i++) Thread.sleep(100);
		assertTrue(boxes(find(genomeMap.getContentPane(), "PartialMap")).containsKey("b3702"));

		// a range outside the chromosome, a number missing: the code's own check refuses them
		setText(from(), "0");
		click(button(genomeMap.getContentPane(), "Show"));
		// answer() closes the message with its first button and returns the text.
		assertEquals("Fail to show range on the genome map.", answer());
		// the refused Show may put the shown range back into the fields: ask the check directly
		setText(from(), "0");
		try {
			// getPosition(length, circular) checks the fields. A From of 0 is below 1.
			genomeMap.getPosition(4641652, true);
			fail();
		} catch (Exception e) {
			assertEquals("Please input a position value from 1 to 4641652.", e.getMessage());
		}
		setText(from(), "");
		try {
			genomeMap.getPosition(4641652, true);
			fail();
		} catch (Exception e) {
			assertEquals("Please input [From].", e.getMessage());
		}
		// linear: no wrap, From after To refused, To past the end refused
		setText(from(), "4800");
		setText(to(), "200");
		// On a 5000 bp circular sequence, From 4800 and To 200 give an end of 5000 + 200 = 5200.
		assertEquals(5200, genomeMap.getPosition(5000, true).getEnd());
		try {
			// The same fields on a linear sequence are refused, because From lies after To.
			genomeMap.getPosition(5000, false);
			fail();
		} catch (Exception e) {
			assertEquals("Please input a position value correctly.", e.getMessage());
		}
		setText(from(), "100");
		setText(to(), "5001");
		try {
			genomeMap.getPosition(5000, false);
			fail();
		} catch (Exception e) {
			assertEquals("Please input a position value from 1 to 5000.", e.getMessage());
		}
		// The range is put back to 1..12000 so the later tests see all ten genes.
		show("1", "12000");
	}

	@Test
	public void c_optionColoursPrintAndPageSetup() throws Exception {
		click(menuItem(genomeMap.getJMenuBar(), "Option"));
		JDialog d = dialog();
		assertEquals("Genome Map Options", d.getTitle());
		// The app_property line checked below shows that Positive/Negative is saved as
		// GenomeMapColorType 2.
		click(button(d, "Positive/Negative"));
		click(button(d, "Apply"));
		waitDialogsClosed();
		assertTrue(properties().indexOf("GenomeMap\tGenomeMapColorType\t2") >= 0);
		// the partial map's + genes take the positive colour
		java.awt.image.BufferedImage image = (java.awt.image.BufferedImage) field(find(genomeMap.getContentPane(), "PartialMap"), "m_image");
		Rectangle tufA = (Rectangle) boxes(find(genomeMap.getContentPane(), "PartialMap")).get("b3339");
		assertEquals(0xc0c0ff, image.getRGB(tufA.x + 2, tufA.y + tufA.height / 2) & 0xffffff);

		// Page Setup and Print end without a hang: with no print service the JDK says so, else the
		// print dialogs are cancelled
		for (String item : new String[] {"Page Setup", "Print"}) {
			// Either the print dialog shows with a Cancel button, or a message dialog reports that
			// there is no print service.
			click(menuItem(genomeMap.getJMenuBar(), item));
			JDialog pd = dialog();
			AbstractButton cancel = button(pd, "Cancel");
			if (cancel != null) {
				click(cancel);
			} else {
				assertEquals("No print service found.", answer());
			}
			waitDialogsClosed();
		}
	}

	@Test
	public void d_geneClickSelectsItsClusterAndOpensItsPage() throws Exception {
		Component partial = find(genomeMap.getContentPane(), "PartialMap");
		// A double click on b3980 must open its gene page (spec, name and the table's cluster id)
		// and select a cluster that holds b3980.
		doubleClick(partial, (Rectangle) boxes(partial).get("b3980"));
		assertEquals(server.getUrl() + "/htbin/RECOG/RECOG_gene_info_frame.pl?spec=ECO&name=b3980&tabid="
				+ mediator.getCurrentClusterTbl().getClusterId(), page());
		List selected = mediator.getCurrentClusterTbl().getSelectedClusterList();
		boolean tuf = false;
		for (Iterator it = selected.iterator(); it.hasNext();) {
			tuf |= ((cgdp.recog.data.Cluster) it.next()).getLocusTagWithoutDomainList("ECO").contains("b3980");
		}
		assertTrue(String.valueOf(selected), tuf);
		edt(new Runnable() {
			public void run() {
				// WINDOW_CLOSING is sent on the event thread. pages.txt is deleted afterwards so
				// f_'s page() reads only its own URL.
				genomeMap.dispatchEvent(new java.awt.event.WindowEvent(genomeMap, java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		assertTrue(!genomeMap.isDisplayable());
		assertTrue(pages.delete());
	}

	// ------------------------------------------------------------------ regional genome map comparison

	static Frame regional;

	static Component alignmentMap() {
		return find(((javax.swing.JFrame) regional).getContentPane(), "AlignmentMap");
	}

	@Test
	public void e_regionalMapShowsTheNeighbourhoodOfTheChosenGenes() throws Exception {
		// the cluster list's popup is offered in the one-row-per-cluster mode
		JMenuBar bar = window.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
				// Every AggregateModeItem in any menu of the main window is clicked.
				if (bar.getMenu(i).getItem(j) instanceof AggregateModeItem) click(bar.getMenu(i).getItem(j));
			}
		}
		edt(new Runnable() {
			public void run() {
				mediator.updateSelectedAllCluster();
			}
		});
		ClusterList list = (ClusterList) find(window.getContentPane(), "ClusterList");
		final JTable rows = (JTable) all(list, new ArrayList()).stream().filter(c -> c instanceof JTable).findFirst().get();
		int tufRow = -1;
		for (int r = 0; r < rows.getRowCount(); r++) {
			// Column 1 holds the cluster name. tufRow ends as the last row named "tuf".
			if ("tuf".equals(String.valueOf(rows.getValueAt(r, 1)))) tufRow = r;
		}
		final int row = tufRow;
		edt(new Runnable() {
			public void run() {
				rows.setRowSelectionInterval(row, row);
			}
		});
		Rectangle cell = rows.getCellRect(row, 0, true);
		rightPressList(list, rows, cell);
		click(popupItem("Regional Genome Map Comparison..."));
		// It waits up to 10 seconds for an AlignmentFrame to show.
		for (int i = 0; i < 100 && regional == null; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof cgdp.recog.mgmap.AlignmentFrame && f.isShowing()) regional = f;
			}
			Thread.sleep(100);
		}
		assertNotNull(regional);
		waitDialogsClosed();
		Thread.sleep(500);
		Map boxes = boxes(alignmentMap());
		// a row per tuf gene (ECO b3339 and b3980, STY, BSU, SAU, MJA), +-10000 bases around it
		for (String tag : new String[] {"b3339", "b3980", "STY_0010", "BSU01130", "SA0505", "MJ0324", "b3702", "b0344"}) {
			assertTrue(tag + " " + boxes.keySet(), boxes.containsKey(tag));
		}
		assertTrue(boxes.containsKey("MJ0084"));
		// the first row is b3339 (4001-4573) with 10000 bases on either side: b3980 is 1000 bases on
		List views = (List) field(alignmentMap(), "m_viewDataList");
		ViewData central = (ViewData) views.get(0);
		assertEquals("b3339", ((Gene) central.getObject()).getLocusTag());
		// b3339 spans 4001..4573, 573 bases, so its width gives pixels per base. Its x must then
		// be 10000 bases times that scale plus 5 pixels; for a scale of 0.01 that is 105.
		double scale = (central.getDataRect2D().getWidth()) / 573;
		assertEquals(10000 * scale + 5, central.getDataRect2D().getX(), 1);
	}

	static void rightPressList(final ClusterList list, final JTable rows, final Rectangle cell) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// ClusterList.mousePressed is called directly, with the JTable as the event's
				// source.
				list.mousePressed(new MouseEvent(rows, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON3_DOWN_MASK, cell.x + 2,
						cell.y + 2, 1, true, MouseEvent.BUTTON3));
			}
		});
		Thread.sleep(300);
	}

	@Test
	public void f_rangeZoomLabelsAndColours() throws Exception {
		Container pane = ((javax.swing.JFrame) regional).getContentPane();
		click(button(pane, "Zoom In"));
		assertTrue(properties().indexOf("RegionalGenomeMapZoomRange\t5000") >= 0);
		click(button(pane, "Zoom Out"));
		click(button(pane, "Zoom Out"));
		assertTrue(properties().indexOf("RegionalGenomeMapZoomRange\t25000") >= 0);
		// +-N from the popup of the map's empty part: +-100 leaves only the chosen genes
		rightPress(alignmentMap(), alignmentMap().getWidth() - 3, 3);
		click(popupItem("+-100"));
		assertTrue(properties().indexOf("RegionalGenomeMapZoomRange\t100") >= 0);
		// At ±100, b3702, which lies thousands of bases away, is no longer drawn, while b3339 is.
		assertNull(boxes(alignmentMap()).get("b3702"));
		assertTrue(boxes(alignmentMap()).containsKey("b3339"));

		click(button(pane, "Lable ON/OFF"));
		assertTrue(properties().indexOf("RegionalGenomeMapShowLabel\tfalse") >= 0);
		// With labels off, no name rectangle is laid out for the gene.
		assertNull(((ViewData) ((List) field(alignmentMap(), "m_viewDataList")).get(0)).getNameRect());

		click(button(pane, "Color Setting"));
		JDialog d = dialog();
		assertEquals("Color Setting", d.getTitle());
		click(button(d, "Function Category"));
		click(button(d, "Apply"));
		waitDialogsClosed();
		assertTrue(properties().indexOf("RegionalGenomeMapColorType\t0") >= 0);
		// Applying Function Category rewrites the colour pattern file in the user's conf.
		assertTrue(FileUtil.readFile(new File(home, "conf/pattern.dat")).startsWith("#ff0000<>"));

		// a double click on a gene opens its page
		ViewData central = (ViewData) ((List) field(alignmentMap(), "m_viewDataList")).get(0);
		doubleClick(alignmentMap(), central.getDataRect2D().getBounds());
		// pages.txt was deleted in d_, so it holds only this double click's URL.
		assertTrue(page(), page().indexOf("spec=ECO&name=b3339&") > 0);
	}

	/** A joined gene on the - strand is outlined over every exon of its location. */
	@Test
	public void g_joinedGeneOfComplementsKeepsEveryExon() throws Exception {
		// The exons stay in the order written: the first starts at 9001, and the second ends at
		// 8100.
		List exons = Gene.getExonRegionList("join(complement(9001..9200),complement(8001..8100))");
		assertEquals(2, exons.size());
		assertEquals(9001, ((cgdp.recog.util.Range) exons.get(0)).getX1());
		assertEquals(8100, ((cgdp.recog.util.Range) exons.get(1)).getX2());
	}
}
