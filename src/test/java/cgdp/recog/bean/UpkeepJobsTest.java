package cgdp.recog.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.DataManager;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.startup.Startup;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.update.SysInfoDownloader;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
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
 * The program as Startup builds it, against the stand-in genome server: the Options dialog and
 * the server credentials, Update Data, Data Clear, the new-data notice in the status bar and the
 * error report, the URL list and the pages opened in the browser the option names, and two main()
 * entry points. Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpkeepJobsTest {

	/**
	 * Every test shares this window, server and home folder. The methods run in name order, and
	 * each one starts from what the previous left: b downloads the genes that c clears, and d
	 * rewrites the dataVersion that b wrote.
	 */
	static recogstub.Server server;
	static File store, pages;
	static File home = new File(System.getProperty("user.home"), "RECOG");
	static MainWindow window;
	static Mediator mediator;

	@BeforeClass
	public static void start() throws Exception {
		// On a headless JVM the whole class is skipped rather than failed, because Startup opens
		// frames.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The home folder is removed so that Startup meets a first start with only the conf files
		// written below.
		FileUtil.delete(home);
		store = Files.createTempDirectory("upkeep").toFile();
		// The conf files below are written only after the start, because they need the URL the
		// server reports.
		server = recogstub.Server.start(0, new File("stubs/data"), store);
		server.setMinRunMillis(0);
		// the user's conf before the first start: this server, no update check at the start, and a
		// browser that appends the title of each page it is given to a file
		File conf = new File(home, "conf");
		// The conf folder has to exist before FileUtil.outputFile writes into it.
		conf.mkdirs();
		FileUtil.outputFile(server.getUrl() + "\n", new File(conf, "server.dat").getPath());
		FileUtil.outputFile(new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "\n", new File(conf, "patch_info").getPath());
		pages = new File(store, "pages.txt");
		File browser = new File(store, "browser.sh");
		// The wrapper passes the page as $1 and appends both output streams to pages.txt, which
		// waitFor polls. An error of the browser script therefore shows up in the content a
		// failing assertion prints.
		FileUtil.outputFile("#!/bin/sh\nsh stubs/browser.sh \"$1\" >> " + pages + " 2>&1\n", browser.getPath());
		browser.setExecutable(true);
		// With (?m), ^ and $ match at each line, so only the browser= line is replaced. The
		// appended entry stands on its own line only if the template ends with a newline.
		FileUtil.outputFile(FileUtil.readFile(new File("conf/option.dat")).replace("http://127.0.0.1:8080", server.getUrl())
				.replaceAll("(?m)^browser=.*$", "browser=" + browser) + "showVersionUp=false\n",
				new File(conf, "option.dat").getPath());
		// If no MainWindow frame exists after main, window stays null and the lookup of the
		// mediator fails with a NullPointerException.
		Startup.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow) window = (MainWindow) f;
		}
		mediator = (Mediator) window.getMediator();
	}

	@AfterClass
	public static void stop() {
		// JUnit runs @AfterClass even when the assumption in start skipped the class, so server or
		// store may still be null here. The RECOG home is left in place.
		if (server != null) server.stop();
		if (store != null) FileUtil.delete(store);
	}

	// ------------------------------------------------------------------ helpers

	static List all(Container c, List out) {
		// This is depth first: a container comes before its children. The list is filled in place
		// and returned, so a call can be used inline.
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			out.add(cs[i]);
			if (cs[i] instanceof Container) all((Container) cs[i], out);
		}
		return out;
	}

	static Component find(Container c, Class type, int nth) {
		for (Object o : all(c, new ArrayList())) {
			// nth counts matches in that depth-first order, with 0 meaning the first. The result
			// is null when there are fewer matches than that.
			if (type.isInstance(o) && nth-- == 0) return (Component) o;
		}
		return null;
	}

	static AbstractButton button(Container c, String text) {
		for (Object o : all(c, new ArrayList())) {
			if (o instanceof AbstractButton && text.equals(((AbstractButton) o).getText())) return (AbstractButton) o;
		}
		return null;
	}

	static JMenuItem menuItem(String text) {
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			JMenu m = window.getJMenuBar().getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				// JMenu.getItem gives null for separators. Only the top-level items of each menu
				// are searched, not the items of sub menus.
				if (m.getItem(j) != null && text.equals(m.getItem(j).getText())) return m.getItem(j);
			}
		}
		return null;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks on the EDT without waiting (the click may open a modal dialog). */
	static void click(final AbstractButton b) throws Exception {
		assertNotNull(b);
		// invokeAndWait would block this thread until a modal dialog opened by the click closed,
		// and nothing would be left to answer it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		// Nothing waits for the click to finish. The 300 ms only give it time to run before the
		// next step looks for its dialog.
		Thread.sleep(300);
	}

	static void setText(final JTextField f, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				f.setText(text);
			}
		});
	}

	/** The newest showing dialog owned by the given window (any window when null). */
	static JDialog dialog(Window owner) throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] ws = Window.getWindows();
			for (int j = ws.length - 1; j >= 0; j--) {
				if (ws[j] instanceof JDialog && ws[j].isShowing() && (owner == null || ws[j].getOwner() == owner)) {
					return (JDialog) ws[j];
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** The message of the JOptionPane that the window shows; the pane is answered with its first button. */
	static String answer(Window owner) throws Exception {
		JDialog d = dialog(owner);
		JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, 0);
		// If the dialog has no option pane, the failure names the dialog by its title.
		assertNotNull(d.getTitle(), pane);
		// The pane keeps its message after its dialog closes, so the message can still be read
		// after the click.
		click((AbstractButton) find(pane, JButton.class, 0));
		return String.valueOf(pane.getMessage());
	}

	/** Waits until no dialog is showing (a progress dialog has ended). */
	static void waitDialogsClosed() throws Exception {
		// This waits at most 300 × 100 ms, about 30 s. A showing JDialog of any owner counts as
		// open.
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

	static String waitFor(File f, String text) throws Exception {
		String content = "";
		// The loop sleeps before the first read and polls for at most 100 × 100 ms. It returns the
		// last content even when the text never appeared, so callers assert on it and a failure
		// shows what was written.
		for (int i = 0; i < 100 && content.indexOf(text) < 0; i++) {
			Thread.sleep(100);
			content = f.isFile() ? FileUtil.readFile(f) : "";
		}
		return content;
	}

	static File data(String path) {
		return new File(AccessServer.getDataDir(), path);
	}

	// ------------------------------------------------------------------ options, credentials

	@Test
	public void a_optionsAreCheckedAppliedAndSavedAndTheCredentialsAuthenticate() throws Exception {
		click(menuItem("Option..."));
		JDialog d = dialog(window);
		final JTabbedPane tabs = (JTabbedPane) find(d, JTabbedPane.class, 0);
		edt(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(tabs.indexOfTab("PPM"));
			}
		});
		Container ppm = (Container) tabs.getSelectedComponent();
		// The count field gets a value of 1 first, so that Apply brings up the dialog's own
		// message about the minimum.
		click((AbstractButton) find(ppm, JCheckBox.class, 0)); // inparalog colouring on
		JTextField count = (JTextField) find(ppm, JTextField.class, 0);
		setText(count, "1");
		click(button(d, "Apply"));
		assertEquals("[Background color for cells containing inparalogs] is too small.", answer(d));
		setText(count, "3");
		// This check box toggles the gene-name view off; the saved file below must hold
		// geneNameView=false.
		click(button(ppm, "Display gene names or the number of genes:"));
		Container auth = (Container) tabs.getComponentAt(tabs.indexOfTab("Project"));
		setText((JTextField) find(auth, JTextField.class, 0), "alice");
		setText((JPasswordField) find(auth, JPasswordField.class, 0), "secret");
		click(button(d, "Apply"));
		waitDialogsClosed();

		String saved = FileUtil.readFile(new File(home, "conf/option.dat"));
		// The leading and trailing \n match a whole line. That way a key that ends another key's
		// name does not count, and "> 0" also rules out the first line.
		assertTrue(saved, saved.indexOf("\ngeneCountColorFlag=true\n") > 0);
		assertTrue(saved.indexOf("\ngeneCountColorMinCount=3\n") > 0);
		assertTrue(saved.indexOf("\ngeneNameView=false\n") > 0);
		// The credentials are saved as the user, a tab, then the password.
		assertEquals("alice\tsecret", FileUtil.readFile(new File(home, "conf/auth")).trim());

		// the saved credentials answer the server's HTTP Basic challenge
		server.setRequiredAuth("alice:secret");
		// setRequiredAuth takes user:password for the server's HTTP Basic check. A wrong password
		// must make the download give null.
		try {
			assertNotNull(SysInfoDownloader.downloadSysInfo());
			server.setRequiredAuth("alice:other");
			assertNull(SysInfoDownloader.downloadSysInfo());
		} finally {
			// The requirement is reset even on failure, so that later tests are not challenged.
			server.setRequiredAuth(null);
		}
	}

	// ------------------------------------------------------------------ data, notices, error report

	@Test
	public void b_updateDataAllDataFillsTheDataFolder() throws Exception {
		// This relies on the empty home that start left: nothing has been downloaded yet.
		assertFalse(data("genes/ECO.dat").exists());
		click(menuItem("Update Data..."));
		JDialog d = dialog(window);
		click(button(d, "All data"));
		click(button(d, "Apply"));
		waitDialogsClosed();
		assertTrue(FileUtil.readFile(data("genes/ECO.dat")).indexOf("\tb3702\t") > 0);
		assertTrue(data("chromosome/MJA.dat").isFile());
		// The version file is polled rather than read once after the dialog closes.
		assertEquals("2024.01", waitFor(data("dataVersion"), "2024.01").trim());
	}

	@Test
	public void c_dataClearDeletesTheDownloadedGenes() throws Exception {
		click(menuItem("Data Clear"));
		assertEquals("Clear the downloaded data?", answer(window));
		waitDialogsClosed();
		Thread.sleep(500);
		assertFalse(data("genes/ECO.dat").exists());
		// Data Clear removes the per-organism gene files only; taxonomy.dat and genome.dat stay.
		assertTrue(data("taxonomy.dat").isFile());
		assertTrue(data("genome.dat").isFile());
	}

	@Test
	public void d_newDataNoticeInTheStatusBarUpdatesTheTaxonomy() throws Exception {
		// An older version than the server's 2024.01 makes the regular check report new data.
		FileUtil.outputFile("2023.12", data("dataVersion").getPath());
		// switching the regular check on in the options runs it
		click(menuItem("Option..."));
		JDialog d = dialog(window);
		click(button(d, "Updated information is regularly checked."));
		click(button(d, "Apply"));
		waitDialogsClosed();

		StatusBar bar = (StatusBar) find(window.getContentPane(), StatusBar.class, 0);
		final JButton info = (JButton) find(bar, JButton.class, 0);
		// The notice button shows only after the check has run, so this waits up to about 10 s for
		// it.
		for (int i = 0; i < 100 && !info.isShowing(); i++) Thread.sleep(100);
		assertTrue(info.isShowing());
		click(info);
		JDialog notice = dialog(window);
		JEditorPane text = (JEditorPane) find(notice, JEditorPane.class, 0);
		assertTrue(text.getText(), text.getText().indexOf("New gene data (2024.01) is released!") > 0);
		click(button(notice, "Update taxonomy only"));
		waitDialogsClosed();
		assertEquals("2024.01", waitFor(data("dataVersion"), "2024.01").trim());
		// Once the data is current, the notice button is hidden again.
		assertFalse(info.isShowing());
	}

	@Test
	public void e_anUncaughtExceptionIsReportedToTheServer() throws Exception {
		// An exception thrown inside an EDT task reaches the program's uncaught-exception
		// handling, which is expected to post a report that the server stores under store/errors.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				throw new IllegalStateException("uncaught in the upkeep test");
			}
		});
		File errors = new File(store, "errors");
		// errors.list() is null while the folder does not exist yet. If no report ever comes,
		// listFiles()[0] on the next line fails.
		for (int i = 0; i < 100 && (errors.list() == null || errors.list().length == 0); i++) Thread.sleep(100);
		String report = FileUtil.readFile(errors.listFiles()[0]);
		assertTrue(report, report.indexOf("java.lang.IllegalStateException: uncaught in the upkeep test") > 0);
		assertTrue(report.indexOf("Server LOG") > 0);
	}

	// ------------------------------------------------------------------ URLs and pages

	@Test
	public void f_urlListAddsAUrlAndSavesIt() throws Exception {
		click(menuItem("URL..."));
		JDialog list = dialog(window);
		JTable table = (JTable) find(list, JTable.class, 0);
		// The two rows are the URLs the program starts with.
		assertEquals(2, table.getRowCount());
		click(button(list, "Add..."));
		JDialog edit = dialog(list);
		click(button(edit, "Apply"));
		// Apply with an empty name gets the dialog's own message.
		assertEquals("Input name.", answer(edit));
		setText((JTextField) find(edit, JTextField.class, 0), "Stub gene page");
		// #exec_dclst_url and #1 are kept literally; the saved line below must hold them
		// unchanged.
		setText((JTextField) find(edit, JTextField.class, 1), "http://#exec_dclst_url/htbin/RECOG/RECOG_gene_info_frame.pl?spec=ECO&name=#1");
		click(button(edit, "Add"));
		JDialog key = dialog(edit);
		final JComboBox keys = (JComboBox) find(key, JComboBox.class, 0);
		edt(new Runnable() {
			public void run() {
				for (int i = 0; i < keys.getItemCount(); i++) {
					// The chosen key LocusTag is saved as "name" in the line checked below.
					if ("LocusTag".equals(String.valueOf(keys.getItemAt(i)))) keys.setSelectedIndex(i);
				}
			}
		});
		click(button(key, "Apply"));
		click(button(edit, "Apply"));
		assertEquals(3, table.getRowCount());
		click(button(list, "Apply"));
		waitDialogsClosed();
		String saved = FileUtil.readFile(new File(DataManager.getProjectGeneUrlFilepath()));
		// The saved file lists name, URL and key separated by tabs.
		assertTrue(saved, saved.indexOf("Stub gene page\thttp://#exec_dclst_url/htbin/RECOG/RECOG_gene_info_frame.pl?spec=ECO&name=#1\tname\t") > 0);
	}

	@Test
	public void g_clusterGeneAndCategoryPagesOpenInTheBrowser() throws Exception {
		// a clustering the server knows, opened as the program opens a .dclst
		String reply = "";
		// The POST is repeated until the reply carries #STATUS=finish, up to 20 times with 200 ms
		// between them. If the job never finishes, reply holds the last answer.
		for (int i = 0; i < 20 && reply.indexOf("#STATUS=finish") < 0; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/htbin/RECOG/domclust.cgi").openConnection();
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write("ingroup=ECO,STY,BSU".getBytes("UTF-8"));
			out.close();
			// With the \A delimiter the Scanner reads the whole response as one token.
			reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			Thread.sleep(200);
		}
		final File dclst = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), "pages.dclst");
		// The status and progress header lines are removed, each with its line end, so that the
		// file reads as a plain .dclst.
		FileUtil.outputFile(reply.replaceAll("(?m)^#(STATUS|STATUS2|PROGRESS)=.*\n", ""), dclst.getPath());
		File genes = new File(DataManager.getGeneFilePath("ECO"));
		genes.getParentFile().mkdirs();
		// ECO's gene file is copied so that the cluster table and the gene page can find b3702
		// locally.
		FileUtil.copy("stubs/data/gene.dat", genes.getPath(), true);
		edt(new Runnable() {
			public void run() {
				mediator.openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		});
		// The file opens in the background; this waits up to about 10 s for the table.
		for (int i = 0; i < 100 && mediator.getCurrentClusterTbl() == null; i++) Thread.sleep(100);
		final String tabId = mediator.getCurrentClusterTbl().getClusterId();

		// cluster page: a double click in the cluster list
		edt(new Runnable() {
			public void run() {
				mediator.updateSelectedAllCluster();
				ClusterList list = (ClusterList) find(window.getContentPane(), ClusterList.class, 0);
				JTable rows = (JTable) find(list, JTable.class, 0);
				rows.setRowSelectionInterval(0, 0);
				// The click count of 2 makes this a double click on row 0, which was selected just
				// before.
				list.mouseClicked(new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, 0L, 0, 5, 5, 2, false));
			}
		});
		// The browser script writes each page's title. The cluster page's title names the table's
		// id after " of ".
		assertTrue(waitFor(pages, " of " + tabId).indexOf("Clusters ") >= 0);

		// gene page: the default URL of a gene (the genome and alignment views open it)
		edt(new Runnable() {
			public void run() {
				mediator.viewUrl(cgdp.recog.url.GeneUrlFacade.getDefaultUrl(mediator.getCurrentClusterTbl(), "ECO", "b3702"));
			}
		});
		assertTrue(waitFor(pages, "ECO:b3702 dnaA").indexOf("ECO:b3702 dnaA") >= 0);

		// category page: the popup of the function category table
		click(menuItem("Funcation Category..."));
		final JDialog categoryDialog = dialog(window);
		final JTable categories = (JTable) find((Container) find(categoryDialog, cgdp.recog.funccat.FuncCatTable.class, 0), JTable.class, 0);
		edt(new Runnable() {
			public void run() {
				// Row 1, column 0: the press lands 2 px inside that cell, so the table's own
				// listeners find the row.
				Rectangle r = categories.getCellRect(1, 0, true);
				MouseEvent e = new MouseEvent(categories, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON3_DOWN_MASK, r.x + 2,
						r.y + 2, 1, true, MouseEvent.BUTTON3);
				// The listeners are called directly, with popupTrigger set, as a right press would
				// call them.
				for (int i = 0; i < categories.getMouseListeners().length; i++) categories.getMouseListeners()[i].mousePressed(e);
			}
		});
		Thread.sleep(300);
		JMenuItem open = null;
		// The popup may live in a window of its own, so every window is searched. The last showing
		// item with that text wins.
		for (Window w : Window.getWindows()) {
			for (Object o : all(w, new ArrayList())) {
				if (o instanceof JMenuItem && "Function Category".equals(((JMenuItem) o).getText()) && ((JMenuItem) o).isShowing()) open = (JMenuItem) o;
			}
		}
		click(open);
		assertTrue(waitFor(pages, "Function category 1.1").indexOf("Function category 1.1 Cell division") >= 0);
		click(button(categoryDialog, "Close"));
	}

	// ------------------------------------------------------------------ entry points

	@Test
	public void h_mainsOfClientVersionAndFunctionCategoriesAnswerFromTheServer() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream autoflushes, so all of main's output is in the buffer when main returns.
		System.setOut(new PrintStream(out, true));
		try {
			cgdp.recog.update.ClientVersionDownloader.main(new String[0]);
		} finally {
			// System.out is restored even if main throws.
			System.setOut(old);
		}
		assertEquals("1.0.0", out.toString().trim());

		File dir = new File(store, "funccat");
		dir.mkdirs();
		cgdp.recog.funccat.FunctionCategoryDownloader.main(new String[] { dir.getPath() + File.separator });
		// The empty suffix names the plain function_category.dat.
		String[] types = { "", "_cog", "_kegg", "_tigr" };
		for (int i = 0; i < types.length; i++) {
			String name = "function_category" + types[i] + ".dat";
			// Each downloaded file must equal the copy in the project's data folder.
			assertEquals(name, FileUtil.readFile(new File("data", name)), FileUtil.readFile(new File(dir, name)));
		}
	}
}
