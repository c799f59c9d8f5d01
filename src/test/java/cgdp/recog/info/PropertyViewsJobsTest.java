/*
 * Drives the running program's windows through feature flows and checks the cluster table, the
 * saved files and the painted panels afterwards. Every test shares one program started once by the
 * class setup, so what one test leaves behind (the function category type, the aggregate mode, the
 * open cluster table) is what the next one sees, and the name-ascending method order fixes the
 * sequence from a_ to g_. Each step clicks a button or menu item through the fixture helpers,
 * finds the dialog it opens by title, and then polls the table for the result, because many
 * actions finish on other threads. The helpers here pick combo box entries, deliver right-button
 * presses to open popups, and capture a component's pixels.
 */
package cgdp.recog.info;

import static cgdp.recog.info.StartedProgramFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.color.geneinfo.GeneColorConditionGroup;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.FileUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program as Startup joins it, on the stand-in server's five genomes:
 * colouring genes by a gene property (and showing, cancelling and deleting it), the histogram
 * panel's dialog, the function category colours and table, neighbouring clusters and the gene
 * list of one organism from the taxonomy tree. Needs a display.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PropertyViewsJobsTest {

	/**
	 * Runs once before all tests, so the program is started a single time for the whole class.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// On a machine without a screen this marks every test as skipped rather than failed, and
		// start is never reached.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// With false the clustering opens in the project the program selects by itself, not in the
		// server's "demo" project.
		StartedProgramFixture.start(false);
	}

	@AfterClass
	public static void stop() {
		StartedProgramFixture.stop();
	}

	/**
	 * Looked up on each call rather than kept, because opening a clustering or changing project
	 * replaces the current table in the mediator.
	 */
	static ClusterTbl tbl() {
		return mediator.getCurrentClusterTbl();
	}

	/**
	 * Selects, on the event thread, the first entry whose text starts with the prefix. When none
	 * does, the AssertionError thrown inside the runnable comes back out of invokeAndWait wrapped
	 * in an InvocationTargetException, which fails the test.
	 */
	static void choose(final JComboBox box, final String prefix) throws Exception {
		edt(new Runnable() {
			public void run() {
				for (int i = 0; i < box.getItemCount(); i++) {
					// String.valueOf lets entries that are not strings match through their
					// toString, and turns a null entry into "null" instead of throwing.
					if (String.valueOf(box.getItemAt(i)).startsWith(prefix)) {
						box.setSelectedIndex(i);
						return;
					}
				}
				throw new AssertionError(prefix + " not offered");
			}
		});
	}

	/**
	 * The file where the gene colour conditions of the current table are saved, inside the
	 * selected project's property directory for that table's cluster id.
	 */
	static File propertyColorFile() {
		return new File(GeneColorConditionGroup.getPropertyFilepath(
				ApplicationPropertyFacade.getPropertyDirectory(ProjectAccesser.getSelectedProject(), tbl().getClusterId())));
	}

	/** The colour of the first ECO gene of the first cluster that has one. */
	static Color ecoGeneColor() {
		// Walks the shown clusters in order. Clusters with no ECO gene give a null or empty list
		// and are passed over, and null is returned when no cluster has one.
		for (Iterator it = tbl().getViewClusterList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			List tags = cluster.getLocusTagWithoutDomainList("ECO");
			if (tags != null && !tags.isEmpty()) return tbl().getGeneColor(cluster, "ECO", (String) tags.get(0));
		}
		return null;
	}

	// ------------------------------------------------------------------ colour genes by a property

	@Test
	public void a_colourGenesByAPropertyShowDelete() throws Exception {
		click(menuItem(window.getJMenuBar(), "Color genes by properties..."));
		JDialog d = dialog("Color genes by properties");
		choose((JComboBox) find(d, InfoTitleComboBox.class), "AA Length");
		click(button(d, "Apply"));
		waitDialogsClosed();
		// The colouring is applied after Apply returns, so the table is polled up to 50 times at
		// 100 ms, about five seconds.
		for (int i = 0; i < 50 && !tbl().isShowGeneColor(); i++) Thread.sleep(100);
		assertTrue(tbl().isExistGeneColor());
		assertTrue(tbl().isShowGeneColor());
		// An uncoloured ECO gene shows the blank colour, so a different colour proves that the
		// condition coloured it.
		Color blank = cgdp.recog.color.ColorFacade.getInstance().getBlankColor("ECO");
		assertFalse(blank.equals(ecoGeneColor()));
		// saved with the settings of the table
		assertTrue(FileUtil.readFile(propertyColorFile()).indexOf("aalen") >= 0);

		// show off / on (the PPM popup's check item)
		click(new cgdp.recog.color.geneinfo.GeneColorShowItem(window, mediator, tbl().isShowGeneColor()));
		assertFalse(tbl().isShowGeneColor());
		// Each item is built from the current show state and its click flips that state, so an
		// item built after the first click turns the colours back on.
		click(new cgdp.recog.color.geneinfo.GeneColorShowItem(window, mediator, tbl().isShowGeneColor()));
		assertTrue(tbl().isShowGeneColor());

		// Delete (the colour tree's popup): every condition goes, also from the saved file
		click(new cgdp.recog.color.geneinfo.GeneColorDeleteItem(window, mediator));
		// After the delete, the ECO gene falls back to the blank colour and the saved file no
		// longer holds the "aalen" key.
		assertFalse(tbl().isExistGeneColor());
		assertEquals(blank, ecoGeneColor());
		assertTrue(FileUtil.readFile(propertyColorFile()).indexOf("aalen") < 0);
	}

	/**
	 * Selects the taxonomy row of the organism, right-presses inside it, and returns the popup
	 * that opens, found through its "Gene List..." item.
	 */
	static JPopupMenu taxonomyPopup(String organismName) throws Exception {
		final cgdp.recog.taxonomy.TaxonomyTreeEx tree = (cgdp.recog.taxonomy.TaxonomyTreeEx) find(window.getContentPane(), "TaxonomyTreeEx");
		int row = -1;
		for (int r = 0; r < tree.getRowCount(); r++) {
			// Every row is scanned and later matches overwrite earlier ones, so the last row whose
			// label starts with the name is used.
			if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith(organismName)) row = r;
		}
		assertTrue(organismName, row >= 0);
		final int selected = row;
		edt(new Runnable() {
			public void run() {
				tree.setSelectionRow(selected);
			}
		});
		final Rectangle r = tree.getRowBounds(row);
		// The press lands 5 pixels inside the row's top-left corner.
		rightPress(tree, r.x + 5, r.y + 5);
		JMenuItem any = popupItem("Gene List...");
		assertNotNull(any);
		return (JPopupMenu) any.getParent();
	}

	static void hide(final JPopupMenu popup) throws Exception {
		edt(new Runnable() {
			public void run() {
				popup.setVisible(false);
			}
		});
	}

	/**
	 * Posts the press to the event thread and hands it straight to each mouse listener of the
	 * component, so no real mouse or screen position is needed. The 300 ms sleep gives the popup
	 * time to appear before the caller looks for it.
	 */
	static void rightPress(final Component c, final int x, final int y) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The true argument is the popup-trigger flag, so listeners that test
				// isPopupTrigger open their menu.
				MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
						MouseEvent.BUTTON3);
				MouseListener[] ls = c.getMouseListeners();
				for (int i = 0; i < ls.length; i++) ls[i].mousePressed(e);
			}
		});
		Thread.sleep(300);
	}

	// ------------------------------------------------------------------ histogram

	@Test
	public void b_histogramDialogSetsTheCategoryPanel() throws Exception {
		click(button(window.getContentPane(), "Histogram"));
		JDialog d = dialog("Histogram");
		// a difference needs two different organisms
		click(button(d, "Difference of property values of two organisms"));
		choose((JComboBox) find(d, "InfoTitleComboBox"), "AA Length");
		// Collects the dialog's OrganismComboBox components in the order of the component tree.
		final List boxes = new ArrayList();
		for (Object o : all(d, new ArrayList())) {
			if (o.getClass().getSimpleName().equals("OrganismComboBox")) boxes.add(o);
		}
		edt(new Runnable() {
			// Sets the third box to the second box's organism, so Apply must refuse with the
			// message checked next.
			public void run() {
				((JComboBox) boxes.get(2)).setSelectedIndex(((JComboBox) boxes.get(1)).getSelectedIndex());
			}
		});
		click(button(d, "Apply"));
		// answer() presses the message's first button and returns its text, and the Histogram
		// dialog stays open for a second Apply.
		assertEquals("Select two different organisms.", answer());
		edt(new Runnable() {
			public void run() {
				((JComboBox) boxes.get(2)).setSelectedIndex(((JComboBox) boxes.get(1)).getSelectedIndex() == 0 ? 1 : 0);
			}
		});
		click(button(d, "Apply"));
		waitDialogsClosed();
		// The applied condition is kept on the cluster table: difference mode on the "aalen"
		// property.
		assertTrue(tbl().getHistogramCondition().isDiff());
		assertEquals("aalen", tbl().getHistogramCondition().getInfoTitle().getKey());
		assertTrue(find(window.getContentPane(), "CategoryMap").isShowing());
	}

	// ------------------------------------------------------------------ function categories

	@Test
	public void c_functionCategoryColoursTablePageAndFilter() throws Exception {
		// The text must match the menu item exactly, with its spelling as it stands.
		click(menuItem(window.getJMenuBar(), "Funcation Category..."));
		JDialog d = dialog("Function Category");
		final JTable table = (JTable) find(d, JTable.class);
		final String type = (String) ((JComboBox) find(d, JComboBox.class)).getSelectedItem();
		final FuncCat first = (FuncCat) table.getValueAt(0, 0);
		final String before = first.getColor();
		// the colour chooser's answer
		edt(new Runnable() {
			public void run() {
				first.setColor("#123456");
			}
		});
		click(button(d, "Apply"));
		// Reading the categories back from storage shows that Apply saved the colour, not only
		// that the row object changed.
		FuncCatTbl funcCatTbl = FuncCatTbl.getInstance();
		String category = cgdp.recog.option.OptionTbl.getInstance().getOptionValues().getFunctionCategoryType();
		funcCatTbl.readFuncCat(category);
		assertEquals("#123456", ((FuncCat) funcCatTbl.get(first.getFunctionCategoryNo())).getColor());

		// Restore takes the server's colours again
		click(button(d, "Restore"));
		click(button(d, "Apply"));
		funcCatTbl.readFuncCat(category);
		assertEquals(before, ((FuncCat) funcCatTbl.get(first.getFunctionCategoryNo())).getColor());

		// the row's popup: its web page, and the PPM filter that follows the selection
		int row = -1;
		// Finds the first row whose category holds at least one cluster of the current table, so
		// the filter check below has a member to test.
		for (int r = 0; r < table.getRowCount() && row < 0; r++) {
			FuncCat funcCat = (FuncCat) table.getValueAt(r, 0);
			Object clusters = tbl().getClusterSetByFuncCat(funcCat);
			if (clusters != null && !((java.util.Set) clusters).isEmpty()) row = r;
		}
		assertTrue(row >= 0);
		final int selected = row;
		edt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(selected, selected);
			}
		});
		Rectangle cell = table.getCellRect(row, 0, true);
		// The press falls 2 pixels inside the cell's corner.
		rightPress(table, cell.x + 2, cell.y + 2);
		JMenuItem page = popupItem("Function Category");
		// The popup is hidden before its item is clicked, so no popup is left showing afterwards.
		hide((JPopupMenu) page.getParent());
		click(page);
		// page() reads the lines the browser script recorded, and the category number must appear
		// after the first character.
		assertTrue(page(), page().indexOf(((FuncCat) table.getValueAt(row, 0)).getFunctionCategoryNo()) > 0);

		cgdp.recog.filter.FilterFacade filter = cgdp.recog.filter.FilterFacade.getInstance();
		assertFalse(filter.isEnableFuncCatFilter());
		// Each Synchronize click toggles the filter: the first turns it on for the selected
		// category, and the second, from a new popup, turns it off.
		rightPress(table, cell.x + 2, cell.y + 2);
		JMenuItem sync = popupItem("Synchronize PPM Filter");
		hide((JPopupMenu) sync.getParent());
		click(sync);
		assertTrue(filter.isEnableFuncCatFilter());
		Cluster member = (Cluster) tbl().getClusterSetByFuncCat((FuncCat) table.getValueAt(row, 0)).iterator().next();
		assertTrue(filter.isMatchFuncCatFilter(member));
		rightPress(table, cell.x + 2, cell.y + 2);
		sync = popupItem("Synchronize PPM Filter");
		hide((JPopupMenu) sync.getParent());
		click(sync);
		assertFalse(filter.isEnableFuncCatFilter());
		click(button(d, "Close"));
		waitDialogsClosed();
	}

	/** With COG chosen, each COG category of the table holds the clusters of that COG category. */
	@Test
	public void d_cogCategoriesFollowEachClustersCogCategory() throws Exception {
		java.util.Map cog = new java.util.HashMap();
		// Each tab-separated line maps field 0, compared below with a cluster's gene name, to
		// field 3, its COG category.
		for (Object line : Files.readAllLines(new File("stubs/data/annotation.dat").toPath())) {
			String[] f = ((String) line).split("\t");
			cog.put(f[0], f[3]);
		}
		click(menuItem(window.getJMenuBar(), "Funcation Category..."));
		JDialog d = dialog("Function Category");
		choose((JComboBox) find(d, JComboBox.class), "COG");
		click(button(d, "Apply"));
		JTable table = (JTable) find(d, JTable.class);
		int checked = 0;
		// For each category row, the clusters expected from the file are compared with the table's
		// own set. The sizes are summed and must exceed 3, so the test fails when nearly every set
		// is empty.
		for (int r = 0; r < table.getRowCount(); r++) {
			FuncCat funcCat = (FuncCat) table.getValueAt(r, 0);
			java.util.Set expected = new HashSet();
			for (Iterator it = tbl().getViewClusterList().iterator(); it.hasNext();) {
				Cluster cluster = (Cluster) it.next();
				if (funcCat.getFunctionCategoryNo().equals(cog.get(cluster.getGeneName()))) expected.add(cluster);
			}
			assertEquals(funcCat.getFunctionCategoryNo(), expected, tbl().getClusterSetByFuncCat(funcCat));
			checked += expected.size();
		}
		assertTrue(checked > 3);
		// Puts the type back to MBGD for the tests that follow.
		choose((JComboBox) find(d, JComboBox.class), "MBGD");
		click(button(d, "Apply"));
		click(button(d, "Close"));
		waitDialogsClosed();
	}

	/** The function category names shown beside the PPM follow the FC tool's type switch, in both modes. */
	@Test
	public void e_categoryMapFollowsTheFunctionCategoryType() throws Exception {
		final Component map = find(window.getContentPane(), "CategoryMap");
		// The function category tool's menu items, one per category type.
		List items = ((cgdp.recog.util.PullDownMenuButton) find(window.getContentPane(), "FuncCatTool")).getMenuList();
		for (int mode = 0; mode < 2; mode++) {
			// Index (i + 1) % size steps through every type, and the last step wraps around to
			// item 0.
			for (int i = 0; i < items.size(); i++) { // MBGD, COG, KEGG, TIGR and back
				// Each round shows category names in the histogram, switches the type from the
				// tool and captures the panel. Applying the histogram again must paint the same
				// pixels, so the switch alone must already have redrawn the names.
				click(button(window.getContentPane(), "Histogram"));
				JDialog d = dialog("Histogram");
				click(button(d, "Function category name"));
				click(button(d, "Apply"));
				waitDialogsClosed();
				click((JMenuItem) items.get((i + 1) % items.size()));
				int[] switched = pixels(map);
				click(button(window.getContentPane(), "Histogram"));
				click(button(dialog("Histogram"), "Apply"));
				waitDialogsClosed();
				assertTrue("type " + ((JMenuItem) items.get((i + 1) % items.size())).getText() + ", mode " + mode,
						java.util.Arrays.equals(pixels(map), switched));
			}
			// Clicks every AggregateModeItem in the menu bar, so the second pass of the outer loop
			// runs in the other mode.
			JMenuBar bar = window.getJMenuBar();
			for (int m = 0; m < bar.getMenuCount(); m++) {
				for (int j = 0; j < bar.getMenu(m).getItemCount(); j++) {
					if (bar.getMenu(m).getItem(j) instanceof cgdp.recog.menu.AggregateModeItem) click(bar.getMenu(m).getItem(j));
				}
			}
		}
	}

	/**
	 * Paints the component onto an off-screen RGB image on the event thread and returns its pixels
	 * row by row, so two captures can be compared with Arrays.equals.
	 */
	static int[] pixels(final Component c) throws Exception {
		final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(c.getWidth(), c.getHeight(),
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		edt(new Runnable() {
			public void run() {
				c.paint(image.getGraphics());
			}
		});
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	// ------------------------------------------------------------------ neighbouring clusters

	@Test
	public void f_neighbouringClusters() throws Exception {
		click(menuItem(window.getJMenuBar(), "Neighboring Clusters..."));
		JDialog d = dialog("Neighboring Clusters");
		click(button(d, "Run"));
		waitDialogsClosed();
		// The clusters are computed after the dialog closes, so the table is polled for about five
		// seconds.
		for (int i = 0; i < 50 && !tbl().isExistNeighboringCluster(); i++) Thread.sleep(100);
		assertTrue(tbl().isExistNeighboringCluster());
		assertTrue(tbl().isShowNeighboringCluster());
	}

	// ------------------------------------------------------------------ gene list of one organism

	@Test
	public void g_geneListOfOneOrganismAndItsExport() throws Exception {
		JPopupMenu popup = taxonomyPopup("Escherichia coli K-12");
		JMenuItem item = popupItem("Gene List...");
		hide(popup);
		click(item);
		Frame frame = null;
		// Polls every frame, up to 50 times at 100 ms, for a showing gene frame.
		for (int i = 0; i < 50 && frame == null; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof cgdp.recog.info.gene.GeneFrame && f.isShowing()) frame = f;
			}
			Thread.sleep(100);
		}
		assertNotNull(frame);
		JTable genes = (JTable) find(((javax.swing.JFrame) frame).getContentPane(), JTable.class);
		// The rows are loaded after the frame shows, and this organism has 10 genes in the
		// server's data.
		for (int i = 0; i < 50 && genes.getRowCount() == 0; i++) Thread.sleep(100);
		assertEquals(10, genes.getRowCount());

		File out = new File(Files.createTempDirectory("genes").toFile(), "eco.txt");
		click(button(((javax.swing.JFrame) frame).getContentPane(), "Export..."));
		// The top showing dialog at this point is the export's file chooser.
		final JFileChooser chooser = (JFileChooser) find(dialog(), JFileChooser.class);
		final File file = out;
		edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				// Approving the selection acts as the chooser's OK button and starts the export to
				// the chosen file.
				chooser.approveSelection();
			}
		});
		// the export writes on its own thread: wait until the file is complete
		for (int i = 0; i < 50 && !(out.isFile() && FileUtil.readFile(out).indexOf("b3980") >= 0); i++) Thread.sleep(100);
		String text = FileUtil.readFile(out);
		assertTrue(text, text.indexOf("b3702") >= 0 && text.indexOf("b3980") >= 0);
		// The frame is disposed so it is not left showing for the later tests.
		frame.dispose();
	}
}
