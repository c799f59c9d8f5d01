/*
 * Drives the tree window through its menus and toolbar as a user would. start deletes the RECOG
 * home, seeds ptree.dat from the base conf copy, makes a scratch directory and builds one
 * PtreeMainWindow on the event thread. The tests share that window and run in name order, a to e,
 * because each builds on what the one before left, such as the tree loaded in a and the font saved
 * in d. run clicks a button, then answers the file choosers and option panes it opens from files
 * and records their messages. item, tool and find locate components by class rather than by label.
 */
package cgdp.recog.ptree.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The tree window as the program opens it for Clustal Tree (new PtreeMainWindow(), exit
 * action CLOSE): File > Open of a tree file, the tree styles and branch lengths, redraw, PDF,
 * the option and colour dialog saved to ptree.dat, and Exit. Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PtreeWindowTest {

	/**
	 * The scratch directory for tree files and PDF output, emptied and recreated by start.
	 */
	static File dir;
	/**
	 * The user's ptree.dat, which the window reads its bounds and options from and which the
	 * dialogs and Exit write to.
	 */
	static File ptreeDat = new File(cgdp.recog.bean.Const.USER_PTREE_DAT_PATH);
	/**
	 * Built once in start and shared by every test; test e closes it.
	 */
	static PtreeMainWindow window;
	/** answers for the next file choosers (a path, or null to cancel) */
	static LinkedList files = new LinkedList();
	/**
	 * Texts of the option panes answered during the latest run call. run clears it at its start.
	 */
	static List messages = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		// Skips the class instead of failing when there is no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		ptreeDat.getParentFile().mkdirs();
		// Overwrites the user's ptree.dat so the window starts from known values, such as the
		// width of 600 that the first test checks.
		FileUtil.copy(new File("conf/ptree.dat"), ptreeDat, true);
		dir = new File(System.getProperty("user.home"), "ptree-window");
		FileUtil.delete(dir);
		dir.mkdirs();
		// invokeAndWait builds the window on the event thread and returns only when it exists, so
		// the first test never sees a null window.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window = new PtreeMainWindow();
				window.setExitAction(Const.CLOSE);
			}
		});
	}

	@Test
	public void a_fileOpenReadsATreeAndRefusesAnotherFile() throws Exception {
		// the bounds come from the base ptree.dat
		assertEquals(600, window.getWidth());
		// No tree is loaded yet, so PDF output starts disabled.
		assertFalse(item(PdfItem.class).isEnabled());
		File tree = new File(dir, "five.dnd");
		FileUtil.outputFile("((ECO_b1:0.1,STY_s1:0.12):0.3,(BSU_x1:0.2,SAU_y1:0.25):0.1,MJA_z1:0.8);\n", tree);
		File bad = new File(dir, "bad.txt");
		FileUtil.outputFile("not a tree\n", bad);

		files.add(tree.getPath());
		// The chooser that File > Open shows is answered with the tree path queued just above.
		run(item(FileOpenItem.class));
		assertEquals("five.dnd", area().getTree().getName());
		// tips returns a sorted set, so the five tip names compare equal whatever order the tree
		// stores its nodes in.
		assertEquals(new TreeSet(java.util.Arrays.asList("BSU_x1", "ECO_b1", "MJA_z1", "SAU_y1", "STY_s1")), tips());
		assertTrue(item(PdfItem.class).isEnabled());
		assertTrue(item(RedrawItem.class).isEnabled());

		files.add(bad.getPath());
		run(item(FileOpenItem.class));
		// A file that does not parse shows one message and keeps the tree loaded earlier.
		assertEquals("[Can't reading 'bad.txt']", messages.toString());
		assertEquals("five.dnd", area().getTree().getName());
	}

	@Test
	public void b_stylesAndBranchLengthsKeepItemsAndToolsInStep() throws Exception {
		run(tool(UnrootedTool.class));
		// After the unrooted tool, the stored style is 2, and the matching menu item and the other
		// toolbar button must follow it.
		assertEquals(2, options().getTreeStyle());
		assertTrue(((UnrootedItem) item(UnrootedItem.class)).getState());
		assertFalse(((RootedHItem) item(RootedHItem.class)).getState());
		assertFalse(tool(RootedHTool.class).isSelected());

		run(item(RootedHItem.class));
		assertEquals(1, options().getTreeStyle());
		assertTrue(tool(RootedHTool.class).isSelected());
		assertFalse(tool(UnrootedTool.class).isSelected());

		// The test toggles from whatever the base file held, so it checks against the negation
		// rather than a fixed value.
		boolean shown = options().isShowLength();
		run(tool(ShowLengthOnOffTool.class));
		assertEquals(!shown, options().isShowLength());
		assertEquals(!shown, ((ShowLengthOnOffItem) item(ShowLengthOnOffItem.class)).getState());
		run(item(RedrawItem.class));
		// A redraw keeps all five tips and shows no message.
		assertEquals(5, tips().size());
		assertTrue(messages.toString(), messages.isEmpty());
	}

	@Test
	public void c_pdfIsWrittenUnderTheNameTheUserGives() throws Exception {
		File pdf = new File(dir, "five-tree");
		// The path given has no extension, and the test expects .pdf to be appended to the written
		// file.
		files.add(pdf.getPath());
		run(item(PdfItem.class));
		assertTrue(messages.toString(), messages.isEmpty());
		File written = new File(dir, "five-tree.pdf");
		com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(written.getPath());
		assertEquals(1, reader.getNumberOfPages());
		reader.close();
		// The directory the PDF was saved in is remembered in the options.
		assertEquals(dir.getPath(), options().getPdfSaveDir());
		// again: the overwrite question
		files.add(pdf.getPath());
		run(item(PdfItem.class));
		// A second save under the same name asks before overwriting, and run answers with the
		// pane's first button.
		assertEquals("[Overwrite five-tree.pdf?]", messages.toString());
	}

	@Test
	public void d_optionAndColourDialogsApplyAndSaveToPtreeDat() throws Exception {
		// The setup dialog is modal, so its click is queued with invokeLater. invokeAndWait would
		// block until the dialog closed, so waitFor polls for it instead.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item(SetupItem.class).doClick(); // modal
			}
		});
		final OptionDialog dialog = (OptionDialog) waitFor(OptionDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JComboBox) find(dialog, JComboBox.class)).setSelectedIndex(2); // Large
			}
		});
		// Saving closes the dialog, applies font type 2 with a 16-point font to the tree area and
		// writes fontType=2 to ptree.dat.
		run((AbstractButton) find(dialog, OptionSaveButton.class));
		assertFalse(dialog.isShowing());
		assertEquals(2, options().getFontType());
		assertEquals(16, area().m_optionTbl.getFont().getSize());
		assertTrue(FileUtil.readFile(ptreeDat).indexOf("fontType=2") > 0);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item(ColorItem.class).doClick();
			}
		});
		// The setup dialog has already closed, so the first showing OptionDialog is the colour
		// one.
		final OptionDialog colours = (OptionDialog) waitFor(OptionDialog.class);
		JTabbedPane tabs = (JTabbedPane) find(colours, JTabbedPane.class);
		assertEquals("Color", tabs.getTitleAt(tabs.getSelectedIndex()));
		// one colour button per species of the tree
		Set species = new TreeSet();
		for (Object o : all(colours, new ArrayList())) {
			if (o instanceof SpeciesColorButton) species.add(((SpeciesColorButton) o).m_spid);
		}
		assertEquals("[BSU, ECO, MJA, SAU, STY]", species.toString());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selecting the group radio button is expected to save colour type
				// COLOR_TYPE_OUTIN.
				colours.m_groupColorRadio.setSelected(true);
			}
		});
		run((AbstractButton) find(colours, OptionSaveButton.class));
		assertEquals(Const.COLOR_TYPE_OUTIN, options().getColorType());
		assertTrue(FileUtil.readFile(ptreeDat).indexOf("colorType=" + Const.COLOR_TYPE_OUTIN) > 0);
	}

	@Test
	public void e_exitClosesOnlyTheTreeWindowAndSavesItsBounds() throws Exception {
		final AbstractButton exit = item(ExitItem.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The bounds are set just before Exit so the saved values can be checked exactly.
				window.setBounds(10, 20, 500, 450);
				exit.doClick();
			}
		});
		assertFalse(window.isDisplayable());
		String saved = FileUtil.readFile(ptreeDat);
		// The four bounds are expected as consecutive lines in this order.
		assertTrue(saved, saved.indexOf("mainWindowX=10\nmainWindowY=20\nmainWindowW=500\nmainWindowH=450") > 0);
		// the next window starts where this one was, with the saved font
		final PtreeMainWindow[] next = new PtreeMainWindow[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				next[0] = new PtreeMainWindow();
				next[0].setExitAction(Const.CLOSE);
			}
		});
		// the bounds it starts from (a window on a small Xvfb screen may be resized after it opens)
		assertEquals(500, ((TreeArea) next[0].getScrollPane().getViewport().getView()).m_optionTbl.getOptionValues().getMainWindowW());
		assertEquals(16, ((TreeArea) next[0].getScrollPane().getViewport().getView()).m_optionTbl.getFont().getSize());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				next[0].done();
			}
		});
	}

	// ------------------------------------------------------------------ helpers

	static cgdp.recog.ptree.bean.data.OptionValues options() {
		// Options are read from the tree area's option table, so they reflect what the dialogs
		// applied.
		return area().m_optionTbl.getOptionValues();
	}

	static TreeArea area() {
		// The tree area is the view of the window's scroll pane.
		return (TreeArea) window.getScrollPane().getViewport().getView();
	}

	/**
	 * Collects only the tip node names, sorted, so comparisons do not depend on node order.
	 */
	static Set tips() {
		Set tips = new TreeSet();
		NodeVector nodes = area().getTree().getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.nodeAt(i).isTip()) tips.add(nodes.nodeAt(i).getName());
		}
		return tips;
	}

	/**
	 * Looks through each menu of the menu bar, including submenus through find. Returns the first
	 * item of the given class, or null if there is none.
	 */
	static AbstractButton item(Class type) {
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			Component c = find(window.getJMenuBar().getMenu(i), type);
			if (c != null) return (AbstractButton) c;
		}
		return null;
	}

	static AbstractButton tool(Class type) {
		// The toolbar buttons are searched for in the content pane, and the first component of the
		// class is returned.
		return (AbstractButton) find(window.getContentPane(), type);
	}

	/**
	 * Polls up to 50 times, 200 ms apart, for a showing window of the class, and fails after about
	 * ten seconds if none appears.
	 */
	static Window waitFor(Class type) throws Exception {
		for (int i = 0; i < 50; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w)) return w;
			}
			Thread.sleep(200);
		}
		throw new AssertionError(type.getName() + " did not open");
	}

	/**
	 * Clicks the button on the event thread and answers what it opens: a file chooser gets the
	 * next of files, a message its first button (the message is kept in messages).
	 */
	static void run(final AbstractButton button) throws Exception {
		assertNotNull(button);
		// Cleared here so that messages holds only what this action showed.
		messages.clear();
		// An array so the event-thread task can set it. It is set in finally, so an action that
		// throws still ends the wait loop.
		final boolean[] done = { false };
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					button.doClick();
				} finally {
					done[0] = true;
				}
			}
		});
		// Waits at most 30 seconds. Each round scans the showing windows on the event thread and
		// answers at most one dialog.
		long end = System.currentTimeMillis() + 30000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						if (!w.isShowing()) continue;
						final JFileChooser chooser = (JFileChooser) find((Container) w, JFileChooser.class);
						if (chooser != null) {
							// A queued null cancels the chooser. removeFirst throws
							// NoSuchElementException if the test queued too few answers.
							final String f = (String) files.removeFirst();
							// The answer is queued as a later event, so this scan returns before
							// the chooser closes.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (f == null) {
										chooser.cancelSelection();
									} else {
										chooser.setSelectedFile(new File(f));
										chooser.approveSelection();
									}
								}
							});
							return;
						}
						JOptionPane pane = (JOptionPane) find((Container) w, JOptionPane.class);
						if (pane != null) {
							messages.add(String.valueOf(pane.getMessage()));
							// The first JButton found in the pane is clicked.
							final AbstractButton b = (AbstractButton) find(pane, JButton.class);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									b.doClick();
								}
							});
							return;
						}
					}
				}
			});
		}
		// Fails when the click has not returned in time, for example when a dialog was left
		// unanswered.
		assertTrue("the action did not finish", done[0]);
	}

	/**
	 * Adds every component under c to out, depth first with parents before their children, and
	 * returns out.
	 */
	static List all(Container c, List out) {
		for (Component x : c.getComponents()) {
			out.add(x);
			if (x instanceof Container) all((Container) x, out);
		}
		return out;
	}

	static Component find(Container container, Class type) {
		// A JMenu keeps its items in its popup rather than as children, so it is searched through
		// getMenuComponents, recursing into submenus. Any other container is searched through all.
		if (container instanceof JMenu) {
			for (Component c : ((JMenu) container).getMenuComponents()) {
				if (type.isInstance(c)) return c;
				if (c instanceof JMenu) {
					Component found = find((Container) c, type);
					if (found != null) return found;
				}
			}
			return null;
		}
		for (Object o : all(container, new ArrayList())) {
			if (type.isInstance(o)) return (Component) o;
		}
		return null;
	}
}
