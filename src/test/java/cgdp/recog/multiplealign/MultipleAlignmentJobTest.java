/*
 * Starts the whole program against a recogstub server and a temporary store, then drives the
 * multiple alignment features through Swing as a user would. Setup runs once and fills static
 * state that every test shares: the server, the main window, its mediator, a cluster file with two
 * clusters, and the list of message texts that the run helper answers. Methods run in name order
 * because each one builds on the last. a_ opens the alignment frame, which b_ recolours and c_
 * turns into a tree, and d_ then checks the error messages. Helpers search component trees, poll
 * for windows and wait for the event thread to go quiet.
 */
package cgdp.recog.multiplealign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.ClusterList;
import cgdp.recog.bean.Const;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.AminoCode;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.menu.ColorApplyButton2;
import cgdp.recog.menu.ColorDialog2;
import cgdp.recog.menu.ColorTool2;
import cgdp.recog.menu.RestoreColorButton2;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.ptree.bean.ExitItem;
import cgdp.recog.ptree.bean.NodeVector;
import cgdp.recog.ptree.bean.PtreeMainWindow;
import cgdp.recog.ptree.bean.TreeArea;
import cgdp.recog.startup.Startup;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The multiple alignment as the main window joins it, against the stand-in genome server and Debian's clustalw
 * (the base option clustalW=/usr/bin/clustalw): cluster list popup "Multiple Alignment...", the
 * alignment window coloured by amino acid, its colour dialog (Apply, Restore), and "Clustal Tree"
 * into the tree window (tips in-group as the table sets them), whose exit leaves the program
 * running. Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MultipleAlignmentJobTest {

	/**
	 * Cluster 1 has one gene per genome, named organism_locus tag. The alignment rows and tree
	 * tips are expected under these names.
	 */
	static final String[] GENES = { "ECO_b3702", "STY_STY_0001", "BSU_BSU00010", "SAU_SA0001" };

	/**
	 * Started with port 0. The URL it reports is written into the program's configuration files.
	 */
	static recogstub.Server server;
	static File store;
	/**
	 * The program's home directory. It is deleted before startup, so the configuration written in
	 * setup is what the program finds.
	 */
	static File home = new File(System.getProperty("user.home"), "RECOG");
	static MainWindow window;
	static Mediator mediator;
	/**
	 * Holds the texts of the message dialogs that run answered, in order. Tests clear it before an
	 * action whose messages they check.
	 */
	static List messages = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		// The class is skipped rather than failed when there is no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		assertTrue("clustalw is not installed (apt-get install clustalw)", new File("/usr/bin/clustalw").canExecute());
		FileUtil.delete(home);
		store = Files.createTempDirectory("multialign").toFile();
		server = recogstub.Server.start(0, new File("stubs/data"), store);
		File conf = new File(home, "conf");
		conf.mkdirs();
		// server.dat points the program at the server's URL, and patch_info receives the current
		// date in yyyy/MM/dd form.
		FileUtil.outputFile(server.getUrl() + "\n", new File(conf, "server.dat").getPath());
		FileUtil.outputFile(new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "\n", new File(conf, "patch_info").getPath());
		// the alignment items are in the hidden menu
		FileUtil.outputFile(FileUtil.readFile(new File("conf/option.dat")).replace("http://127.0.0.1:8080", server.getUrl())
				+ "showVersionUp=false\nshowHiddenMenu=true\n", new File(conf, "option.dat").getPath());
		// main returns no handle, so the main window is found afterwards among all open frames.
		Startup.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow) window = (MainWindow) f;
		}
		mediator = (Mediator) window.getMediator();
		// cluster 1: one gene of four genomes; cluster 2: a gene and one the server does not have
		final File dclst = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), "multiplealign.dclst");
		// The exec port is the text after the last colon of the server URL, because the greedy .*:
		// removes everything up to it. For example, a URL ending in :40123 gives 40123.
		FileUtil.outputFile("#CLUSTER_ID=multiplealigntest\n#EXEC_SERVER=http://127.0.0.1\n#EXEC_PORT="
				+ server.getUrl().replaceAll(".*:", "") + "\n#INGROUP=ECO,STY,BSU,SAU\n#SPECIES=ECO,STY,BSU,SAU\n#NCLUSTERS=2\n"
				+ "#DATA_START\nCluster 1\nECO:b3702\t1\t1\t180\nSTY:STY_0001\t1\t1\t180\nBSU:BSU00010\t1\t1\t180\n"
				+ "SAU:SA0001\t1\t1\t180\n////\nCluster 2\nECO:b3701\t1\t1\t150\nSTY:STY_9999\t1\t1\t150\n////\n", dclst);
		// Opening the file goes through run, so the load and any progress dialog finish before the
		// cluster count is checked.
		run(new Runnable() {
			public void run() {
				mediator.openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		});
		assertEquals(2, mediator.getCurrentClusterTbl().getViewClusterList().size());
	}

	@AfterClass
	public static void stop() {
		// The null checks cover a setup that stopped before assigning these, such as when the
		// display assumption skipped the class.
		if (server != null) server.stop();
		if (store != null) FileUtil.delete(store);
	}

	@Test
	public void a_thePopupAlignsTheGenesAndColoursEachResidue() throws Exception {
		// The item comes from a freshly built popup for cluster 1, not from a menu on screen.
		final AbstractButton item = popupItem(cluster(1));
		assertNotNull("Multiple Alignment... in the popup", item);
		run(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		// run has already waited for the alignment to finish, so the frame can be looked up
		// directly among showing windows.
		MultipleAlignmentFrame frame = (MultipleAlignmentFrame) showing(MultipleAlignmentFrame.class);
		assertNotNull(frame);
		// The alignment file lies in the work directory and has the .aln extension.
		assertTrue(frame.getAlnFile(), frame.getAlnFile().startsWith(Const.WORK_DIR) && frame.getAlnFile().endsWith(".aln"));
		JTextPane pane = (JTextPane) find(frame, JTextPane.class);
		String text = pane.getText();
		assertTrue(text, text.startsWith("CLUSTAL"));
		for (int i = 0; i < GENES.length; i++) {
			// Each gene name must start a line and be followed by a space, which is how a row of a
			// CLUSTAL alignment begins.
			assertTrue(GENES[i], text.indexOf("\n" + GENES[i] + " ") >= 0);
		}
		// the first residue of the first row has its amino acid's colour
		int pos = residue(text);
		// residue points at the first non-space character after the first gene's name. Its letter
		// is looked up in the amino code table, and the pane's foreground at that offset must
		// equal that entry's colour.
		AminoCode code = (AminoCode) AminoCodeTbl.getInstance().get(String.valueOf(text.charAt(pos)));
		assertEquals(ColorUtil.str2Color(code.getColor()), colour(pane, pos));
		// No message dialog may have appeared during the alignment.
		assertTrue(messages.toString(), messages.isEmpty());
	}

	@Test
	public void b_theColourDialogAppliesSavesAndRestores() throws Exception {
		MultipleAlignmentFrame frame = (MultipleAlignmentFrame) showing(MultipleAlignmentFrame.class);
		final JTextPane pane = (JTextPane) find(frame, JTextPane.class);
		final int pos = residue(pane.getText());
		final String aa = String.valueOf(pane.getText().charAt(pos));
		final AbstractButton tool = (AbstractButton) find(frame, ColorTool2.class);
		// invokeLater is used instead of invokeAndWait because the dialog is modal and would block
		// the call until it closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tool.doClick(); // modal
			}
		});
		// The dialog is polled for because the click that opens it runs later on the event thread.
		final ColorDialog2 dialog = (ColorDialog2) waitFor(ColorDialog2.class);
		// A residue code different from aa, used to check that an edit that is not applied is
		// undone.
		final String other = aa.equals("K") ? "R" : "K";
		// The array lets the event-thread runnable hand the restored value back to the test
		// thread.
		final String[] restored = new String[1];
		// All edits and clicks run on the event thread in this order: edit aa, apply, edit the
		// other code, restore, read back, close.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable table = (JTable) find(dialog, JTable.class);
				// Column 3 holds the colour text, and row finds the row whose first column is the
				// code.
				table.setValueAt("#010203", row(table, aa), 3);
				((AbstractButton) find(dialog, ColorApplyButton2.class)).doClick();
				// an edit that is not applied goes back to the stored colour
				table.setValueAt("#040506", row(table, other), 3);
				((AbstractButton) find(dialog, RestoreColorButton2.class)).doClick();
				restored[0] = (String) table.getValueAt(row(table, other), 3);
				dialog.dispose();
			}
		});
		// Apply stores the new colour in the shared amino code table.
		assertEquals("#010203", ((AminoCode) AminoCodeTbl.getInstance().get(aa)).getColor());
		assertEquals(((AminoCode) AminoCodeTbl.getInstance().get(other)).getColor(), restored[0]);
		// Apply also writes the new colour to the user amino code file, where it follows a <>
		// separator.
		assertTrue(FileUtil.readFile(new File(Const.USER_AMINO_CODE_DAT_PATH)).indexOf("<>#010203") > 0);
		// The alignment pane that is already open is recoloured with the applied colour.
		assertEquals(ColorUtil.str2Color("#010203"), colour(pane, pos));
	}

	@Test
	public void c_clustalTreeOpensTheTreeWindowWhoseExitKeepsTheProgram() throws Exception {
		MultipleAlignmentFrame frame = (MultipleAlignmentFrame) showing(MultipleAlignmentFrame.class);
		final AbstractButton tool = (AbstractButton) find(frame, ClustalTreeTool2.class);
		// Clustal Tree runs through run, so the tree computation and its window finish before the
		// checks.
		run(new Runnable() {
			public void run() {
				tool.doClick();
			}
		});
		final PtreeMainWindow tree = (PtreeMainWindow) waitFor(PtreeMainWindow.class);
		// The tree area is the scroll pane's view, and its nodes are scanned for tips.
		TreeArea area = (TreeArea) tree.getScrollPane().getViewport().getView();
		Set tips = new TreeSet();
		NodeVector nodes = area.getTree().getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.nodeAt(i).isTip()) tips.add(nodes.nodeAt(i).getName());
		}
		assertEquals(new TreeSet(Arrays.asList(GENES)), tips);
		// The tree file name is the alignment file without its extension, plus .phb when
		// bootstrapping is on in the options and .ph otherwise.
		String treeFile = MultipleAlignmentExecuter.removeExtentionFromAlnFile(frame.getAlnFile())
				+ (OptionTbl.getInstance().getOptionValues().isTreeBootstrap() ? ".phb" : ".ph");
		assertEquals(new File(treeFile).getName(), area.getTree().getName());
		// the tips are in-group as the open table sets them
		assertEquals("{BSU_BSU00010=true, ECO_b3702=true, SAU_SA0001=true, STY_STY_0001=true}", area.getGroupNodeMap().toString());

		// The exit item is looked up by class among the tree window's menu items.
		final AbstractButton exit = (AbstractButton) menuItem(tree, ExitItem.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				exit.doClick();
			}
		});
		// Exit disposes only the tree window: the main window and the alignment frame stay
		// showing. The tree window's width is saved to the user ptree file under mainWindowW.
		assertFalse(tree.isDisplayable());
		assertTrue(window.isShowing());
		assertTrue(frame.isShowing());
		assertTrue(FileUtil.readFile(new File(Const.USER_PTREE_DAT_PATH)).indexOf("mainWindowW=" + tree.getWidth()) > 0);
	}

	@Test
	public void d_tooFewSequencesOrNoClustalWGetTheirMessages() throws Exception {
		// fewer than two genes selected: no item
		JPopupMenu menu = new JPopupMenu();
		// With no clusters selected, the popup must not offer the alignment item.
		ClusterList.showClusterMenu(null, mediator, menu, new ArrayList());
		assertNull(find(menu, MultipleAlignmentItem.class));

		// Cluster 2 yields fewer than two usable sequences, so the action ends with the
		// two-sequences message that run records.
		messages.clear();
		final AbstractButton item = popupItem(cluster(2));
		run(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		assertEquals("[Two amino acid sequences or more are necessary to execute this processing.]", messages.toString());

		messages.clear();
		String clustalW = OptionTbl.getInstance().getOptionValues().getClustalW();
		// ClustalW is pointed at a path in the store that is never created, so launching it fails.
		// The finally restores the option even if the click throws.
		OptionTbl.getInstance().getOptionValues().setClustalW(new File(store, "clustalw2").getPath());
		try {
			final AbstractButton again = popupItem(cluster(1));
			run(new Runnable() {
				public void run() {
					again.doClick();
				}
			});
		} finally {
			OptionTbl.getInstance().getOptionValues().setClustalW(clustalW);
		}
		// The failure message quotes the configured path.
		assertEquals("[Fail to execute ClustalW (" + new File(store, "clustalw2").getPath() + ").]", messages.toString());
	}

	// ------------------------------------------------------------------ helpers

	static Cluster cluster(int id) {
		// Searches the clusters currently shown and returns null when none has the id.
		for (Object o : mediator.getCurrentClusterTbl().getViewClusterList()) {
			if (((Cluster) o).getClusterId() == id) return (Cluster) o;
		}
		return null;
	}

	/** The "Multiple Alignment..." item of the cluster list popup for the cluster, as the list builds it. */
	static AbstractButton popupItem(Cluster c) {
		// The popup is built for a one-cluster list, with the cluster list component passed as the
		// action listener.
		JPopupMenu menu = new JPopupMenu();
		List list = new ArrayList();
		list.add(c);
		ClusterList clusterList = (ClusterList) find(window, ClusterList.class);
		ClusterList.showClusterMenu((ActionListener) clusterList, mediator, menu, list);
		return (AbstractButton) find(menu, MultipleAlignmentItem.class);
	}

	static int residue(String text) {
		// Starts just after the newline that precedes the first gene's row, then skips the name
		// and its padding spaces. For a row of ECO_b3702, some spaces and then residues, pos lands
		// on the first residue.
		int line = text.indexOf("\n" + GENES[0] + " ") + 1;
		int pos = line + GENES[0].length();
		while (text.charAt(pos) == ' ') pos++;
		return pos;
	}

	static java.awt.Color colour(JTextPane pane, int pos) {
		// Reads the foreground colour of the styled character run that contains the offset.
		return StyleConstants.getForeground(((StyledDocument) pane.getDocument()).getCharacterElement(pos).getAttributes());
	}

	/**
	 * Returns -1 when no row has the code in column 0.
	 */
	static int row(JTable table, String code) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (code.equals(table.getValueAt(r, 0))) return r;
		}
		return -1;
	}

	/**
	 * Searches only the direct items of each top-level menu, and the frame must be a JFrame
	 * because of the casts.
	 */
	static Component menuItem(Frame frame, Class type) {
		for (int i = 0; i < ((javax.swing.JFrame) frame).getJMenuBar().getMenuCount(); i++) {
			JMenu menu = ((javax.swing.JFrame) frame).getJMenuBar().getMenu(i);
			for (Component c : menu.getMenuComponents()) {
				if (type.isInstance(c)) return c;
			}
		}
		return null;
	}

	/**
	 * Returns the first showing window of the type, or null when there is none.
	 */
	static Window showing(Class type) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && type.isInstance(w)) return w;
		}
		return null;
	}

	/**
	 * Polls every 200 ms up to 150 times, about 30 seconds, then fails with the class name.
	 */
	static Window waitFor(Class type) throws Exception {
		for (int i = 0; i < 150; i++) {
			Window w = showing(type);
			if (w != null) return w;
			Thread.sleep(200);
		}
		throw new AssertionError(type.getName() + " did not open");
	}

	/**
	 * Runs the action on the event thread until it and the progress it starts are finished,
	 * answering each message with its first button (the message is kept in messages).
	 */
	static void run(final Runnable action) throws Exception {
		// done is set in finally, so it flips even when the action throws on the event thread.
		final boolean[] done = { false };
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					action.run();
				} finally {
					done[0] = true;
				}
			}
		});
		// Waits at most 90 seconds. The action counts as finished only after five checks in a row,
		// 200 ms apart, find it done, no progress dialog and no message.
		long end = System.currentTimeMillis() + 90000;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			// The check starts busy while the action itself has not returned.
			final boolean[] busy = { !done[0] };
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						if (!w.isShowing()) continue;
						if (w instanceof cgdp.recog.process.ProgressDialog) busy[0] = true;
						JOptionPane pane = (JOptionPane) find((Container) w, JOptionPane.class);
						if (pane != null) {
							// The message is recorded, and its first button is clicked in a later
							// event, so this check returns at once instead of waiting on the
							// dialog.
							messages.add(String.valueOf(pane.getMessage()));
							final AbstractButton b = (AbstractButton) find(pane, JButton.class);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									b.doClick();
								}
							});
							// Only one message is handled per check, and the pass counts as busy,
							// so the quiet count starts again.
							busy[0] = true;
							return;
						}
					}
				}
			});
			quiet = busy[0] ? 0 : quiet + 1;
		}
		assertTrue("the action did not finish", done[0]);
	}

	/**
	 * Depth-first search through child components. A JMenu's items are also searched through
	 * getMenuComponents, because they are not among the menu's children.
	 */
	static Component find(Container container, Class type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) return c;
			if (c instanceof Container) {
				Component found = find((Container) c, type);
				if (found != null) return found;
			}
		}
		if (container instanceof JMenu) {
			for (Component c : ((JMenu) container).getMenuComponents()) {
				if (type.isInstance(c)) return c;
			}
		}
		return null;
	}
}
