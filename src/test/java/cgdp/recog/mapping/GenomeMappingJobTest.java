package cgdp.recog.mapping;

import static cgdp.recog.info.StartedProgramFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.info.StartedProgramFixture;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.util.FileUtil;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program as Startup joins it: the stand-in server's draft genome SDR (contigs
 * ctg1, ctg2 placed on chromosome 1 by the server, ctg3 unplaced) is ordered from the organism
 * tree's "Genome Mapping" menu: New, Edit and Select; the genes of the project's gene file follow
 * the contig order that is in use. Needs a display.
 */
public class GenomeMappingJobTest {

	static final String TITLE = "Edit the incomplete genome's mapping information";

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// the fixture's one update on a fresh home brings the contigs of SDR and the server's order
		StartedProgramFixture.start(false);
		openClustering("ingroup=ECO,BSU,SDR", "mapping.dclst");
		assertTrue(new File(DataManager.getContigFilePath("SDR")).isFile());
	}

	@AfterClass
	public static void stop() {
		StartedProgramFixture.stop();
	}

	static JMenu mappingMenu() throws Exception {
		final TaxonomyTreeEx tree = (TaxonomyTreeEx) find(window.getContentPane(), "TaxonomyTreeEx");
		int row = -1;
		for (int t = 0; row < 0 && t < 50; t++) { // the tree may still be filling after a load
			if (t > 0) Thread.sleep(100);
			for (int r = 0; r < tree.getRowCount(); r++) {
				if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith("Streptomyces sp.")) row = r;
			}
		}
		assertTrue(row >= 0);
		final int selected = row;
		edt(new Runnable() {
			public void run() {
				tree.setSelectionRow(selected);
			}
		});
		final Rectangle r = tree.getRowBounds(row);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MouseEvent e = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON3_DOWN_MASK, r.x + 5,
						r.y + 5, 1, true, MouseEvent.BUTTON3);
				MouseListener[] ls = tree.getMouseListeners();
				for (int i = 0; i < ls.length; i++) ls[i].mousePressed(e);
			}
		});
		JMenuItem menu = popupItem("Genome Mapping");
		assertNotNull(menu);
		final JPopupMenu popup = (JPopupMenu) menu.getParent();
		edt(new Runnable() {
			public void run() {
				popup.setVisible(false);
			}
		});
		return (JMenu) menu;
	}

	static JMenuItem item(JMenu menu, String text) {
		for (Object o : all(menu, new ArrayList())) {
			if (o instanceof JMenuItem && text.equals(((JMenuItem) o).getText())) return (JMenuItem) o;
		}
		return null;
	}

	static boolean selected(JMenu menu, String text) {
		JMenuItem item = item(menu, text);
		return item != null && item.isSelected();
	}

	/** Selects the rows of the table whose first column starts with the names, in that order. */
	static void select(final JTable table, final String... names) throws Exception {
		edt(new Runnable() {
			public void run() {
				table.clearSelection();
				for (String name : names) {
					for (int r = 0; r < table.getRowCount(); r++) {
						if (String.valueOf(table.getValueAt(r, 0)).indexOf(name) >= 0) table.addRowSelectionInterval(r, r);
					}
				}
			}
		});
	}

	static JTable table(JDialog d, int n) {
		int i = 0;
		for (Object o : all(d, new ArrayList())) {
			if (o instanceof JTable && i++ == n) return (JTable) o;
		}
		return null;
	}

	/** The contig names of the right table, top down. */
	static String order(JTable t) {
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < t.getRowCount(); r++) sb.append(sb.length() > 0 ? " " : "").append(t.getValueAt(r, 0));
		return sb.toString();
	}

	/** Start of each gene of SDR as the program now reads it (project gene file first). */
	static int start(String gene) throws Exception {
		GeneTbl tbl = new GeneTbl("SDR");
		tbl.read();
		Gene g = (Gene) tbl.get(gene);
		return g.getStart();
	}

	static void name(JDialog d, final String name) throws Exception {
		final JTextField field = (JTextField) find(d, "FocusTextField");
		edt(new Runnable() {
			public void run() {
				field.setText(name);
			}
		});
	}

	@Test
	public void newEditAndSelectAMapOrderTheContigs() throws Exception {
		// New...: the server's order (ctg1, ctg2 on chromosome 1), ctg3 unplaced on the left
		click(item(mappingMenu(), "New..."));
		JDialog d = dialog(TITLE);
		JTable left = table(d, 0), right = table(d, 1);
		assertEquals("contig ctg1 contig ctg2", order(right));
		// no name: the dialog's own message, and it stays open
		click(button(d, "Apply"));
		assertEquals("Input name.", answer());
		assertTrue(d.isShowing());
		// ctg3 onto chromosome 1, ctg2 up to the top: ctg2 ctg1 ctg3
		name(d, "reordered");
		select(left, "ctg3");
		click(button(d, ">>"));
		select(right, "ctg2");
		click(button(d, "Up"));
		assertEquals("contig ctg2 contig ctg1 contig ctg3", order(right));
		click(button(d, "Apply"));
		waitDialogsClosed();
		// gaps of 100: ctg2 from 101, ctg1 from 1801, ctg3 from 4301 (genes at 101 and 801 of theirs)
		assertEquals(201, start("SDR_0040"));
		assertEquals(1901, start("SDR_0010"));
		assertEquals(4401, start("SDR_0060"));
		String conf = FileUtil.readFile(new File(DataManager.getMapConfFilepath()));
		assertTrue(conf, conf.indexOf("reordered\t") >= 0 && conf.indexOf("\tSDR\ttrue\t") > 0);

		// Edit...: the saved order comes back; ctg3 to the top
		click(item(mappingMenu(), "Edit..."));
		d = dialog(TITLE);
		right = table(d, 1);
		assertEquals("contig ctg2 contig ctg1 contig ctg3", order(right));
		select(right, "ctg3");
		click(button(d, "Up"));
		click(button(d, "Up"));
		click(button(d, "Apply"));
		waitDialogsClosed();
		assertEquals(201, start("SDR_0060"));
		assertEquals(1501, start("SDR_0040"));

		// a second map in the server's order, then Select goes back to the first
		click(item(mappingMenu(), "New..."));
		d = dialog(TITLE);
		name(d, "server");
		click(button(d, "Apply"));
		waitDialogsClosed();
		assertEquals(201, start("SDR_0010"));
		// the selection state of the menu is refreshed after the mapping has run
		for (int i = 0; i < 50 && !selected(mappingMenu(), "server"); i++) Thread.sleep(100);
		JMenu menu = mappingMenu();
		JMenuItem reordered = item(menu, "reordered");
		assertTrue(item(menu, "server").isSelected() && !reordered.isSelected());
		click(reordered);
		waitDialogsClosed();
		assertEquals(201, start("SDR_0060"));
		for (int i = 0; i < 50 && !selected(mappingMenu(), "reordered"); i++) Thread.sleep(100);
		assertTrue(item(mappingMenu(), "reordered").isSelected());
		// the organism tree's Genome Map offers chromosome 1 once: the one of the selected map,
		// which holds the genes
		GeneTbl genes = new GeneTbl("SDR");
		genes.read();
		int chrId = ((Gene) genes.get("SDR_0060")).getChromId();
		JMenu genomeMap = null;
		for (Object o : all(mappingMenu().getParent(), new ArrayList())) {
			if (o instanceof JMenu && "Genome Map".equals(((JMenu) o).getText())) genomeMap = (JMenu) o;
		}
		assertEquals(1, genomeMap.getItemCount());
		assertEquals("chromosome 1", genomeMap.getItem(0).getText());
		assertEquals(chrId, ((cgdp.recog.data.Chromosome) field(genomeMap.getItem(0), "chromosome")).getId());
	}
}
