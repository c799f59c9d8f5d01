/*
 * Starts the program against an in-process server and supplies the static helpers the tests use to
 * drive the windows. start deletes the RECOG folder in the user's home, writes the configuration
 * so the program talks to the server and opens pages with a script that appends each URL to
 * pages.txt, runs Startup, loads all data through Update Data, optionally switches to the "demo"
 * project and opens a clustering. The public fields hold what start produced and are shared by
 * every test, and stop shuts the server down and deletes its store. The helpers search component
 * trees recursively, run actions on the event thread with or without waiting, poll the windows for
 * a fixed number of tries and answer option panes.
 */
package cgdp.recog.info;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.startup.Startup;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program as Startup builds it for the property job tests: the stand-in server in-process, the
 * gene tables from Update Data, a clustering of the five genomes that the server knows (its table
 * id), opened from a file; on request in the server's "demo" project. Helpers drive the windows
 * on the event thread and answer the modal dialogs.
 */
public class StartedProgramFixture {

	public static recogstub.Server server;
	public static File store, pages;
	/**
	 * The program reads its configuration from here. start deletes the whole folder first, so any
	 * settings already there are lost.
	 */
	public static File home = new File(System.getProperty("user.home"), "RECOG");
	public static MainWindow window;
	public static Mediator mediator;

	public static void start(boolean serverProject) throws Exception {
		FileUtil.delete(home);
		store = Files.createTempDirectory("fixture-store").toFile();
		// The server reads the files under stubs/data and writes into the temporary store, and its
		// URL goes into the configuration below.
		server = recogstub.Server.start(0, new File("stubs/data"), store);
		server.setMinRunMillis(0);
		File conf = new File(home, "conf");
		conf.mkdirs();
		FileUtil.outputFile(server.getUrl() + "\n", new File(conf, "server.dat").getPath());
		FileUtil.outputFile(new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "\n", new File(conf, "patch_info").getPath());
		pages = new File(store, "pages.txt");
		File browser = new File(store, "browser.sh");
		// The script appends its first argument, the page address, to pages.txt, which page()
		// reads later.
		FileUtil.outputFile("#!/bin/sh\necho \"$1\" >> " + pages + "\n", browser.getPath());
		browser.setExecutable(true);
		// Copies the program's option.dat, replacing the local address with the server's URL and
		// the whole browser= line with the script (the (?m) flag makes ^ and $ match each line),
		// and appends two settings.
		FileUtil.outputFile(FileUtil.readFile(new File("conf/option.dat")).replace("http://127.0.0.1:8080", server.getUrl())
				.replaceAll("(?m)^browser=.*$", "browser=" + browser) + "showVersionUp=false\nshowHiddenMenu=true\n",
				new File(conf, "option.dat").getPath());
		Startup.main(new String[0]);
		// The frames are scanned after Startup returns, and the last MainWindow found is kept.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow) window = (MainWindow) f;
		}
		mediator = (Mediator) window.getMediator();

		click(menuItem(window.getJMenuBar(), "Update Data..."));
		JDialog d = dialog();
		click(button(d, "All data"));
		click(button(d, "Apply"));
		waitDialogsClosed();

		if (serverProject) {
			// The project list dialog is modal, so it is opened through click, which does not wait
			// for the action to finish.
			click(new Runnable() {
				public void run() {
					mediator.showServerProjectList();
				}
			});
			click(button(dialog("Server Project List"), "OK"));
			waitDialogsClosed();
			final Project demo = ProjectAccesser.getProject("demo");
			assertTrue(demo.isServer());
			edt(new Runnable() {
				public void run() {
					mediator.changeSelectProject(demo);
				}
			});
		}
		// Asks for a clustering of the five organisms listed after ingroup and opens it under the
		// name fixture.dclst.
		openClustering("ingroup=ECO,STY,BSU,SAU,MJA", "fixture.dclst");
	}

	/** Runs a clustering on the server and opens the result as the program opens a file. */
	public static void openClustering(String query, String name) throws Exception {
		String reply = "#STATUS=running";
		// Sends the query again, with no pause, for as long as the reply still reports a running
		// status. The "\\A" delimiter makes the scanner read the whole reply as one token.
		while (reply.indexOf("#STATUS=running") >= 0) {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/htbin/RECOG/domclust.cgi").openConnection();
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
			reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		}
		final File dclst = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), name);
		// The status and progress lines are removed, so only the clustering itself is written to
		// the project directory.
		FileUtil.outputFile(reply.replaceAll("(?m)^#(STATUS|STATUS2|PROGRESS)=.*\n", ""), dclst.getPath());
		final Object before = mediator.getCurrentClusterTbl();
		click(new Runnable() {
			public void run() {
				mediator.openDomClustFile(dclst.getAbsolutePath(), "dclst");
			}
		});
		// Opening replaces the mediator's table, so this polls for up to ten seconds until the
		// table is a different object.
		for (int i = 0; i < 100 && mediator.getCurrentClusterTbl() == before; i++) Thread.sleep(100);
		waitDialogsClosed();
		assertNotNull(mediator.getCurrentClusterTbl());
	}

	public static void stop() {
		if (server != null) server.stop();
		if (store != null) FileUtil.delete(store);
	}

	// ------------------------------------------------------------------ finding components

	public static List all(Container c, List out) {
		// Depth-first, adding each component before its children, so a search returns the
		// outermost match first. A JMenu's items come from getMenuComponents because they are not
		// its own children.
		Component[] cs = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			out.add(cs[i]);
			if (cs[i] instanceof Container) all((Container) cs[i], out);
		}
		return out;
	}

	public static Component find(Container c, Class type) {
		for (Object o : all(c, new ArrayList())) {
			// Subclasses match too; null is returned when nothing matches.
			if (type.isInstance(o)) return (Component) o;
		}
		return null;
	}

	public static Component find(Container c, String simpleName) {
		for (Object o : all(c, new ArrayList())) {
			// Matches the exact simple class name only, so tests can reach components whose
			// classes they do not import.
			if (o.getClass().getSimpleName().equals(simpleName)) return (Component) o;
		}
		return null;
	}

	public static AbstractButton button(Container c, String text) {
		for (Object o : all(c, new ArrayList())) {
			// A button matches by its text or by its tooltip, which lets icon-only buttons be
			// found.
			if (o instanceof AbstractButton && (text.equals(((AbstractButton) o).getText())
					|| text.equals(((AbstractButton) o).getToolTipText()))) return (AbstractButton) o;
		}
		return null;
	}

	/** An item of the menu bar, in a menu or a submenu. */
	public static JMenuItem menuItem(JMenuBar bar, String text) {
		// The menus are searched in bar order, and the first item with that exact text wins.
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Object o : all(bar.getMenu(i), new ArrayList())) {
				if (o instanceof JMenuItem && text.equals(((JMenuItem) o).getText())) return (JMenuItem) o;
			}
		}
		return null;
	}

	/** The showing item of a popup menu. */
	public static JMenuItem popupItem(String text) throws Exception {
		// Tries 20 times at 100 ms over every window, since a popup may show in its own window,
		// and returns null when no showing item matches.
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

	// ------------------------------------------------------------------ driving

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs on the EDT without waiting (the action may open a modal dialog). */
	public static void click(Runnable r) throws Exception {
		// The sleep lets the action start, and the empty invokeAndWait returns once the event
		// thread has reached it, which also happens while an open modal dialog's own loop is
		// handling events.
		SwingUtilities.invokeLater(r);
		Thread.sleep(300);
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	public static void click(final AbstractButton b) throws Exception {
		// Fails here with a clear message when the lookup found no button.
		assertNotNull(b);
		click(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** The top showing dialog. */
	public static JDialog dialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] ws = Window.getWindows();
			// Windows are scanned from the end of the list, and the search gives up after 100
			// tries at 100 ms.
			for (int j = ws.length - 1; j >= 0; j--) {
				if (ws[j] instanceof JDialog && ws[j].isShowing()) return (JDialog) ws[j];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** The showing dialog of that title. */
	public static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] ws = Window.getWindows();
			for (int j = ws.length - 1; j >= 0; j--) {
				if (ws[j] instanceof JDialog && ws[j].isShowing() && title.equals(((JDialog) ws[j]).getTitle())) return (JDialog) ws[j];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** The message of the showing JOptionPane, answered with the button of that text (or the first). */
	public static String answer(String buttonText) throws Exception {
		JOptionPane pane = null;
		for (int i = 0; i < 100 && pane == null; i++) {
			Window[] ws = Window.getWindows();
			for (int j = ws.length - 1; j >= 0 && pane == null; j--) {
				// The first showing dialog found from the end that holds an option pane is used.
				if (ws[j] instanceof JDialog && ws[j].isShowing()) pane = (JOptionPane) find((Container) ws[j], JOptionPane.class);
			}
			if (pane == null) Thread.sleep(100);
		}
		assertNotNull("no message", pane);
		JButton first = null, chosen = null;
		for (Object o : all(pane, new ArrayList())) {
			if (o instanceof JButton) {
				if (first == null) first = (JButton) o;
				// With a null button text this never matches, so the first button is pressed.
				if (((JButton) o).getText().equals(buttonText)) chosen = (JButton) o;
			}
		}
		click(chosen != null ? chosen : first);
		Object message = pane.getMessage();
		if (message instanceof Object[]) {
			StringBuffer sb = new StringBuffer();
			// An array message is joined with newlines, so a message built from several parts
			// comes back as one string.
			for (Object m : (Object[]) message) sb.append(sb.length() > 0 ? "\n" : "").append(m);
			return sb.toString();
		}
		return String.valueOf(message);
	}

	public static String answer() throws Exception {
		return answer(null);
	}

	public static void waitDialogsClosed() throws Exception {
		// Waits up to 30 seconds for every dialog to close, then fails naming the top dialog and
		// any message it shows.
		for (int i = 0; i < 300; i++) {
			boolean open = false;
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++) {
				open |= ws[j] instanceof JDialog && ws[j].isShowing();
			}
			if (!open) return;
			Thread.sleep(100);
		}
		JDialog d = dialog();
		JOptionPane pane = (JOptionPane) find(d, JOptionPane.class);
		throw new AssertionError("a dialog stays open: " + d.getTitle() + (pane == null ? "" : " " + java.util.Arrays.deepToString(new Object[] {pane.getMessage()})));
	}

	public static Object field(Object o, String name) throws Exception {
		// Climbs the class chain, so a private field declared in a superclass is found as well.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the superclass may hold it
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static String page() throws Exception {
		// Waits up to five seconds for the script's file and returns its trimmed text, or null
		// when no page was opened.
		for (int i = 0; i < 50 && !pages.isFile(); i++) Thread.sleep(100);
		return pages.isFile() ? FileUtil.readFile(pages).trim() : null;
	}
}
