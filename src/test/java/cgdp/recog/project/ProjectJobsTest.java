/*
 * Drives the whole application through its Swing interface: Startup.main opens the main window,
 * and each test then calls a mediator action on the event thread while run() polls for the dialogs
 * that open and answers them. The tests share static state and run in name order, each building on
 * the last. a_ registers the server, b_ creates pd1 and opens demo, and c_ leaves a DomClust table
 * open that d_ through h_ save, upload, download, rename and delete. Message dialogs are closed in
 * passing and their texts collected in messages. Results are checked against the UI state, the
 * project folders and the files the server writes under store.
 */
package cgdp.recog.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeDeleteRequestExecuter;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustDeleteRequestExecuter;
import cgdp.recog.domclust.DomClustDownloadExecuter;
import cgdp.recog.domclust.DomClustReExecuter;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.DateUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.SliderTextPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program as the user runs it (Startup, the main window's mediator and the dialogs it opens),
 * against the stand-in genome server: the server list, projects, a DomClust run with cancel and
 * re-run, saving the settings and exporting the file, and the server analyses and the project's
 * data files. Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectJobsTest {

	/**
	 * Started on port 0, so it takes any free port; tests reach it only through getUrl().
	 */
	private static recogstub.Server server;
	/**
	 * Folder the server writes into; tests read its clusttab folder and users/guest/analyses.tsv
	 * to see server-side effects.
	 */
	private static File store;
	/**
	 * Found among the open frames once startup returns; its mediator performs every action the
	 * tests trigger.
	 */
	private static MainWindow window;
	private static MediatorImpl mediator;
	/** Texts of the messages the answering loop closed. */
	private static final List messages = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		// Makes the class skipped rather than failed when no display is available.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Removes the application's data folder in the home directory so the run starts without
		// local data; a_ relies on this when it expects the taxonomy to be downloaded.
		FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		store = Files.createTempDirectory("project-store").toFile();
		server = recogstub.Server.start(0, new File("stubs/data"), store);
		// Lets server jobs finish at once; c_ raises it to 60000 for a while to keep a job running
		// long enough to cancel.
		server.setMinRunMillis(0);
		cgdp.recog.startup.Startup.main(new String[0]);
		// Keeps the last MainWindow found; if none is open, window stays null and getMediator()
		// throws.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow) {
				window = (MainWindow) f;
			}
		}
		mediator = window.getMediator();
	}

	@AfterClass
	public static void stop() {
		// The null checks cover a start() that was skipped on a headless machine or that failed
		// partway.
		if (server != null) {
			server.stop();
		}
		if (window != null) {
			window.dispose();
		}
	}

	@Before
	public void clearMessages() {
		// messages is static, so it is cleared to make each test's assertions see only its own
		// messages.
		messages.clear();
	}

	@Test
	public void a_addAndChooseServer() throws Exception {
		run(new Runnable() {
			public void run() {
				mediator.showServerListDialog();
			}
		}, new Answer() {
			// The same Answer object is polled in every round, so this flag survives between
			// rounds: the first Add has an empty field, and the second round fills in the URL.
			boolean triedEmpty;
			public boolean handle(Window w, String title) {
				if (!"Server List".equals(title)) {
					return false;
				}
				if (!triedEmpty) {
					triedEmpty = true;
					click(w, "Add"); // nothing typed: the dialog's own message
					return true;
				}
				// Index 0 is the first text component found in depth-first order.
				text(w, 0).setText(server.getUrl());
				click(w, "Add");
				click(w, "OK");
				return true;
			}
		});
		assertTrue(messages.contains("Input server URL."));
		assertTrue(AccessServer.getInstance().equalsServerUrl(server.getUrl()));
		assertTrue(FileUtil.readFile(Const.USER_SERVER_DAT_PATH).contains(server.getUrl()));
		// a server with no local data: its taxonomy is downloaded, as at the start
		assertFalse(messages.contains("Fail to read taxonomy data."));
		assertTrue(DataManager.isExistTaxonomyDat());
	}

	@Test
	public void b_newProjectDownloadProjectsAndOpen() throws Exception {
		run(new Runnable() {
			public void run() {
				mediator.showNewProjectDialog();
			}
		}, new Answer() {
			boolean triedEmpty;
			public boolean handle(Window w, String title) {
				if (!"New Project".equals(title)) {
					return false;
				}
				// The first round applies with an empty name to trigger "Input name."; later
				// rounds fill in the name and the server before applying.
				if (triedEmpty) {
					text(w, 0).setText("pd1");
					((JComboBox) find(w, JComboBox.class)).setSelectedItem(server.getUrl());
				}
				triedEmpty = true;
				click(w, "Apply");
				return true;
			}
		});
		assertTrue(messages.contains("Input name."));
		Project created = ProjectAccesser.getSelectedProject();
		assertEquals("pd1", created.getProjectName());
		assertTrue(new File(created.getDirectoryPath()).isDirectory());

		run(new Runnable() {
			public void run() {
				mediator.showServerProjectList();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				return "Server Project List".equals(title) && click(w, "OK");
			}
		});
		// After OK the server's projects, including demo, are known locally and marked isServer.
		final Project demo = ProjectAccesser.getProject("demo");
		assertTrue(demo.isServer());
		run(new Runnable() {
			public void run() {
				// A null answer means only message dialogs are answered while the action runs.
				mediator.changeSelectProject(demo); // the Open Project menu's item
			}
		}, null);
		assertTrue(ProjectAccesser.getSelectedProject().equalsProject(demo));
	}

	@Test
	public void c_domClustRunCancelAndReRun() throws Exception {
		// no ingroup chosen in the taxonomy tree: the validator's message, no run
		run(new Runnable() {
			public void run() {
				mediator.domClust();
			}
		}, null);
		assertTrue(messages.contains("Set ingroup organisms from Taxonomy Tree."));

		// Keys ECO, STY and BSU make three organisms, which the table's organism count of 3 below
		// confirms.
		final Map group = new HashMap();
		group.put("ECO", "ECO");
		group.put("STY", "STY");
		group.put("BSU", "BSU");
		run(new Runnable() {
			public void run() {
				mediator.setGroup(group, 2);
			}
		}, null);
		ClusterTbl tbl = runDomClust(new Runnable() {
			public void run() {
				mediator.domClust();
			}
		}, "pdrun");
		String saved = FileUtil.readFile(tbl.getFilepath());
		assertTrue(saved.contains("#QUERY=ingroup="));
		assertTrue(saved.contains("#INGROUP="));
		assertEquals(3, tbl.getOrganismCodeList().size());
		assertTrue(tbl.getViewClusterList().size() > 0);

		// the server lost the table: the file's query is run again
		File[] tables = new File(store, "clusttab").listFiles();
		for (int i = 0; i < tables.length; i++) {
			if (tables[i].getName().startsWith(tbl.getClusterId() + ".")) {
				tables[i].delete();
			}
		}
		// Copied into a final local so the anonymous Runnable can use it.
		final String lostPath = tbl.getFilepath();
		ClusterTbl rerun = runDomClust(new Runnable() {
			public void run() {
				try {
					assertTrue(DomClustReExecuter.isNoClusterTable("D0103"));
					new DomClustReExecuter(window, mediator, lostPath).execute();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, "pdrerun");
		// The re-run produces a new cluster id rather than reusing the lost one.
		assertFalse(rerun.getClusterId().equals(tbl.getClusterId()));
		assertEquals(3, rerun.getOrganismCodeList().size());

		// Cancel while the server reports "running": nothing is saved
		server.setMinRunMillis(60000);
		try {
			run(new Runnable() {
				public void run() {
					mediator.domClust();
				}
			}, new Answer() {
				public boolean handle(Window w, String title) {
					// The run dialog is named "pdcancel"; once the server reports running, the
					// "Wait" dialog's Cancel is clicked.
					if ("Execute domclust".equals(title)) {
						text(w, 0).setText("pdcancel");
						return click(w, "Run");
					}
					return "Wait".equals(title) && click(w, "Cancel");
				}
			});
			// Gives a cancelled job time to write a file if it were going to; the check below
			// expects none.
			Thread.sleep(7000);
			assertFalse(new File(new File(lostPath).getParentFile(), "pdcancel.dclst").exists());
			// The table from the re-run is still the current one after the cancel.
			assertEquals(rerun, mediator.getCurrentClusterTbl());
		} finally {
			// Restored in finally so a failed assertion does not slow the later tests.
			server.setMinRunMillis(0);
		}
	}

	@Test
	public void d_saveAsAndExport() throws Exception {
		final ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// Sets the organism threshold to 3 before saving, so the saved settings hold 3; the test
		// later changes it to 2 and expects the value 3 to come back from the file.
		countFilterOrganismsAtLeast(3);
		run(new Runnable() {
			public void run() {
				mediator.save(true);
			}
		}, new Answer() {
			boolean triedEmpty;
			public boolean handle(Window w, String title) {
				if (!"Save".equals(title)) {
					return false;
				}
				// First round applies with an empty name to get "Input name."; the next round
				// names the settings "pdset".
				if (triedEmpty) {
					text(w, 0).setText("pdset");
				}
				triedEmpty = true;
				return click(w, "Apply");
			}
		});
		assertTrue(messages.contains("Input name."));
		// Gives the save time to finish before its name is read back.
		Thread.sleep(500);
		assertEquals("pdset", tbl.getApplicationPropertyConf().getConfName());
		assertTrue(FileUtil.readFile(new File(ApplicationPropertyFacadeAccess.confFile()).getPath()).contains("pdset"));

		final File exported = new File(Files.createTempDirectory("project-export").toFile(), "out.dclst");
		run(new Runnable() {
			public void run() {
				mediator.saveFile();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				// Any dialog that contains a JFileChooser is taken as the export dialog;
				// approveSelection confirms the chosen path.
				JFileChooser chooser = (JFileChooser) find(w, JFileChooser.class);
				if (chooser == null) {
					return false;
				}
				chooser.setSelectedFile(exported);
				chooser.approveSelection();
				return true;
			}
		});
		// The exported file must match the table's saved file exactly.
		assertEquals(FileUtil.readFile(tbl.getFilepath()), FileUtil.readFile(exported.getPath()));

		// the saved settings come back when opened from Open Data
		countFilterOrganismsAtLeast(2);
		openData("pdset.dclst");
		// Opening the file yields a new ClusterTbl instance, whose loaded settings restore the
		// threshold to 3.
		assertFalse(tbl == mediator.getCurrentClusterTbl());
		assertEquals(3, FilterFacade.getInstance().getOrganismCountFilterCondition().getMoreThreshold());
	}

	/** File > Open Data...: the selected project's file of that name. */
	private static void openData(final String name) throws Exception {
		run(new Runnable() {
			public void run() {
				mediator.openFile();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				if (!"Open Data".equals(title)) {
					return false;
				}
				// select fails the test if no row's first column equals name.
				select((JTable) find(w, JTable.class), name);
				return click(w, "Apply");
			}
		});
	}

	/** Count filter dialog: organisms "# or more" at the given count. */
	private static void countFilterOrganismsAtLeast(final int count) throws Exception {
		run(new Runnable() {
			public void run() {
				mediator.showCountFilterDialog();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				if (!"Gene/Organism Count Filter".equals(title)) {
					return false;
				}
				List boxes = new ArrayList();
				all(w, JCheckBox.class, boxes);
				((JCheckBox) boxes.get(1)).setSelected(true); // organisms, "# or more"
				List sliders = new ArrayList();
				all(w, SliderTextPanel.class, sliders);
				((SliderTextPanel) sliders.get(1)).setValue(count);
				return click(w, "Apply");
			}
		});
		// Confirms the dialog's Apply reached the shared filter state.
		assertEquals(count, FilterFacade.getInstance().getOrganismCountFilterCondition().getMoreThreshold());
	}

	@Test
	public void e_uploadListDeleteDownloadAndFiles() throws Exception {
		final ClusterTbl tbl = mediator.getCurrentClusterTbl();
		run(new Runnable() {
			public void run() {
				mediator.uploadDomClust();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				return "Upload domclust result".equals(title) && click(w, "Apply");
			}
		});
		assertTrue(messages.contains("The domclust result [pdset] was uploaded."));
		// The server records the upload as a tab-separated line, so the name appears between tabs.
		String analyses = FileUtil.readFile(new File(store, "users/guest/analyses.tsv").getPath());
		assertTrue(analyses.contains("\tpdset\t"));

		// delete the local file, then download it again from the open dialog's server list,
		// after deleting the uploaded entry there
		final File local = new File(tbl.getFilepath());
		run(new Runnable() {
			public void run() {
				// newAnalysis runs first, then the File Manager opens for the deletion.
				mediator.newAnalysis();
				mediator.deleteFile();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				// Any other dialog is answered only if it is a Confirm, with Yes; the handler is
				// polled again after the delete, and then it closes the manager.
				if (!"File Manager".equals(title)) {
					return title.equals("Confirm") && click(w, "Yes");
				}
				if (!local.exists()) {
					return click(w, "Close");
				}
				select((JTable) find(w, JTable.class), local.getName());
				return click(w, "Delete");
			}
		});
		assertFalse(local.exists());

		run(new Runnable() {
			public void run() {
				mediator.openFile();
			}
		}, new Answer() {
			// Steps through the download: 0 opens the server list, 1 deletes pdset, 2 waits for
			// the refreshed list without pdset and downloads domclust_<id>, and 3 closes Open Data
			// once the file is listed.
			int step;
			public boolean handle(Window w, String title) {
				if ("Open Data".equals(title) && step == 0) {
					step++;
					return click(w, "Download");
				}
				if ("Server Analysis List".equals(title)) {
					JTable table = (JTable) find(w, JTable.class);
					if (step == 1) {
						step++;
						select(table, "pdset");
						return click(w, "Delete");
					}
					// The empty-table and pdset checks hold this step back until the list has been
					// reloaded after the deletion.
					if (step == 2 && table.getRowCount() > 0 && indexOf(table, "pdset") == -1) {
						step++;
						select(table, "domclust_" + tbl.getClusterId());
						return click(w, "Download");
					}
					return false;
				}
				if ("Confirm".equals(title)) {
					return click(w, "Yes");
				}
				if ("Download Analysis".equals(title)) {
					return click(w, "Download");
				}
				if ("Open Data".equals(title) && step == 3
						&& indexOf((JTable) find(w, JTable.class), "domclust_" + tbl.getClusterId() + ".dclst") >= 0) {
					step++;
					return click(w, "Close");
				}
				return false;
			}
		});
		assertFalse(FileUtil.readFile(new File(store, "users/guest/analyses.tsv").getPath()).contains("\tpdset\t"));
		// A downloaded analysis is saved as domclust_<clusterId>.dclst in the same project folder
		// as the deleted file.
		final File downloaded = new File(local.getParentFile(), "domclust_" + tbl.getClusterId() + ".dclst");
		assertTrue(downloaded.isFile());

		// rename it in the project's file dialog
		run(new Runnable() {
			public void run() {
				mediator.deleteFile();
			}
		}, new Answer() {
			public boolean handle(Window w, String title) {
				if ("File Manager".equals(title)) {
					// After the rename the file is gone under its old name, so the next round
					// closes the manager.
					if (!downloaded.exists()) {
						return click(w, "Close");
					}
					select((JTable) find(w, JTable.class), downloaded.getName());
					return click(w, "Rename");
				}
				// The rename dialog's title is lower case, unlike the others.
				if ("rename".equals(title)) {
					text(w, 0).setText("pdrenamed");
					return click(w, "OK");
				}
				return false;
			}
		});
		assertTrue(new File(local.getParentFile(), "pdrenamed.dclst").isFile());
	}

	@Test
	public void f_switchAndRenameProjectsWithATableOpen() throws Exception {
		final Project demo = ProjectAccesser.getSelectedProject();
		final String data = "pdrenamed.dclst";
		openData(data);
		// The cluster id also names the table's state folder inside the project directory, which
		// the checks below look for.
		final String clusterId = mediator.getCurrentClusterTbl().getClusterId();
		// pd1's folder is read before the renames so it can be checked after the switch.
		final File pd1 = new File(ProjectAccesser.getProject("pd1").getDirectoryPath());

		// Project List...: demo renamed by Edit..., pd1 chosen; the open table's state stays in
		// its project, which moves with the new name
		run(new Runnable() {
			public void run() {
				mediator.showProjectListDialog();
			}
		}, new Answer() {
			int step;
			public boolean handle(Window w, String title) {
				JTable table = (JTable) find(w, JTable.class);
				if ("Project List".equals(title) && step == 0) {
					step++;
					select(table, "demo");
					return click(w, "Edit...");
				}
				if ("Edit Project".equals(title) && step == 1) {
					step++;
					text(w, 0).setText("pdmoved");
					return click(w, "Apply");
				}
				if ("Project List".equals(title) && step == 2) {
					step++;
					// Sets column 2 of pd1's row to TRUE; the assertion below shows that, with
					// Apply, this makes pd1 the selected project.
					table.setValueAt(Boolean.TRUE, indexOf(table, "pd1"), 2);
					return click(w, "Apply");
				}
				return false;
			}
		});
		assertEquals("pd1", ProjectAccesser.getSelectedProject().getProjectName());
		// The state folder went neither to pd1 nor stayed in demo's old folder, which no longer
		// exists.
		assertFalse(new File(pd1, clusterId).exists());
		assertFalse(new File(demo.getDirectoryPath()).exists());
		final Project moved = ProjectAccesser.getProject("pdmoved");
		assertTrue(new File(moved.getDirectoryPath(), clusterId).isDirectory());

		// the renamed project lists and opens its data; the Open Project menu's switch also
		// leaves the open table's state in its own project
		run(new Runnable() {
			public void run() {
				mediator.changeSelectProject(moved);
			}
		}, null);
		openData(data);
		assertEquals(new File(moved.getDirectoryPath(), data).getPath(), mediator.getCurrentClusterTbl().getFilepath());

		// File > Edit Project... renames it with the table open: the table's file, which Export and
		// Delete/Rename Data use, is the one in the new folder
		run(new Runnable() {
			public void run() {
				mediator.showEditProjectDialog();
			}
		}, new Answer() {
			// Guards against handling the same dialog twice if it is still showing in the next
			// polling round.
			boolean applied;
			public boolean handle(Window w, String title) {
				if (applied || !"Edit Project".equals(title)) {
					return false;
				}
				applied = true;
				text(w, 0).setText("pdmoved2");
				return click(w, "Apply");
			}
		});
		final Project renamed = ProjectAccesser.getProject("pdmoved2");
		// The open table is now identified by the new project and the file in its new folder.
		assertTrue(mediator.isOpenedDomClust(renamed, new File(renamed.getDirectoryPath(), data)));
		assertTrue(new File(mediator.getCurrentClusterTbl().getFilepath()).isFile());
		run(new Runnable() {
			public void run() {
				mediator.changeSelectProject(ProjectAccesser.getProject("pd1"));
			}
		}, null);
		assertFalse(new File(pd1, clusterId).exists());
		// Switching away writes the table's app_property file under the renamed project's state
		// folder.
		assertTrue(new File(renamed.getDirectoryPath(), clusterId + File.separator + "app_property").isFile());
	}

	@Test
	public void g_downloadNamesTheSetsItCouldNotFetch() throws Exception {
		run(new Runnable() {
			public void run() {
				mediator.changeSelectProject(ProjectAccesser.getProject("pdmoved2"));
			}
		}, null);
		openData("pdrenamed.dclst");
		// Builds the analysis locally from the open table's cluster id, so the download below
		// targets a record written straight into the server's store.
		final DomClustAnalysis analysis = new DomClustAnalysis();
		analysis.setDomClustId(mediator.getCurrentClusterTbl().getClusterId());
		analysis.setName("pdsets");
		analysis.setProject(ProjectAccesser.getSelectedProject());
		analysis.setCreateOn(DateUtil.formatServerDate(new Date()));
		// saved on the server with a gene set filter whose set is no longer there
		new recogstub.Store(store, null).putAnalysis("guest", "domclust", null, null, analysis.getDomClustId(), null,
				"pdsets", "", "", "===setConditionGroup\n#SetType\t1\n#Name\tgs\nElementSetGroup\n#ElementSet\tpdgone\n////\n");
		run(new Runnable() {
			public void run() {
				// Runs the process synchronously on the event thread with a
				// DummyProgressComponent, then calls done() to get its messages.
				DomClustDownloadExecuter executer = new DomClustDownloadExecuter(window, analysis.getProject(), analysis, true);
				executer.execute(new DummyProgressComponent());
				executer.done();
			}
		}, null);
		// messages.toString() is the failure text, showing what was actually reported.
		assertTrue(messages.toString(), messages.contains("Gene:pdgone"));
	}

	@Test
	public void h_failedServerDeletionsAreNamedAndNotTakenAsDone() throws Exception {
		// analyses no longer on the server (deleted elsewhere)
		DomClustAnalysis domClust = new DomClustAnalysis();
		// Ids "pdnone" that the server does not have, so both delete requests fail.
		domClust.setDomClustId("pdnone");
		domClust.setName("pdgoneclust");
		domClust.setProject(ProjectAccesser.getSelectedProject());
		CoreGenomeAnalysis core = new CoreGenomeAnalysis();
		core.setDomClustId("pdnone");
		core.setCoreGenomeId("pdnone");
		core.setName("pdgonecore");
		core.setProject(ProjectAccesser.getSelectedProject());
		final AbstractThreadProcess[] executers = { new DomClustDeleteRequestExecuter(window, domClust),
				new CoreGenomeDeleteRequestExecuter(window, core) };
		final List after = new ArrayList();
		run(new Runnable() {
			public void run() {
				for (int i = 0; i < executers.length; i++) {
					// The after-runnable must not run when the deletion fails; the empty after
					// list checks that.
					executers[i].setAfterRunnable(new Runnable() {
						public void run() {
							after.add("ran");
						}
					});
					executers[i].execute(new DummyProgressComponent());
					executers[i].done();
				}
			}
		}, null);
		// Each failed analysis must be named in a message.
		assertTrue(messages.toString(), messages.contains("pdgoneclust") && messages.contains("pdgonecore"));
		assertTrue(after.isEmpty());
	}

	/** The conf list file of the selected project. */
	static class ApplicationPropertyFacadeAccess {
		/**
		 * Resolves the conf list path for whichever project is selected at call time.
		 */
		static String confFile() {
			return cgdp.recog.system.property.ApplicationPropertyFacade
					.getApplicationPropertyConfFilepath(ProjectAccesser.getSelectedProject());
		}
	}

	// ------------------------------------------------------------------ helpers

	/** Runs a DomClust from the action (dialog named name, Run) and waits for its table. */
	private static ClusterTbl runDomClust(Runnable action, final String name) throws Exception {
		// Confirms any Confirm with Yes and gives the run the name passed in.
		run(action, new Answer() {
			public boolean handle(Window w, String title) {
				if ("Confirm".equals(title)) {
					return click(w, "Yes");
				}
				if (!"Execute domclust".equals(title)) {
					return false;
				}
				text(w, 0).setText(name);
				return click(w, "Run");
			}
		});
		// Polls for up to 60 s, closing messages, until the current table's file is <name>.dclst;
		// for example, "pdrun" matches a path ending in the separator followed by pdrun.dclst.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			answerDialogs(null);
			ClusterTbl tbl = mediator.getCurrentClusterTbl();
			if (tbl != null && tbl.getFilepath().endsWith(File.separator + name + ".dclst")) {
				return tbl;
			}
			Thread.sleep(300);
		}
		// Reached when no matching table appears in time.
		throw new AssertionError("no table of " + name);
	}

	/**
	 * Returning false lets the polling loop offer older dialogs to the same handler in that round.
	 */
	interface Answer {
		/** Acts on one showing dialog; true when it did. */
		boolean handle(Window w, String title);
	}

	/**
	 * Runs the action on the event thread and answers the dialogs it opens until it returns: the
	 * handler first, then any message (its text is kept) is closed with its first button.
	 */
	private static void run(final Runnable action, final Answer answer) throws Exception {
		// One-element arrays let the anonymous class on the event thread report back to the test
		// thread.
		final boolean[] done = { false };
		final Throwable[] failure = { null };
		// invokeLater, not invokeAndWait, keeps the test thread free to answer modal dialogs that
		// block the action until they close.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					action.run();
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					done[0] = true;
				}
			}
		});
		// One 90 s deadline covers both the action and the settling loop below.
		long end = System.currentTimeMillis() + 90000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(300);
			answerDialogs(answer);
		}
		// A Throwable thrown by the action is rethrown here so the test fails with its cause.
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		assertTrue("the action did not finish: " + showingTitles(), done[0]);
		// what the action left for later (a process's done(), a non-modal dialog)
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			Thread.sleep(300);
			quiet = isDialogShowing() ? 0 : quiet + 1;
			answerDialogs(answer);
		}
	}

	private static String showingTitles() throws Exception {
		final StringBuffer sb = new StringBuffer();
		// Reads the windows on the event thread and builds a failure text from each showing
		// dialog's title and its table's first column.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing()) {
						sb.append("[").append(((Dialog) w).getTitle()).append("]");
						JTable t = (JTable) find(w, JTable.class);
						for (int r = 0; t != null && r < t.getRowCount(); r++) {
							sb.append(" ").append(t.getValueAt(r, 0));
						}
					}
				}
			}
		});
		return sb.toString();
	}

	private static boolean isDialogShowing() throws Exception {
		final boolean[] showing = { false };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					// True if any showing Dialog exists, including dialogs the handler does not
					// know.
					showing[0] |= w instanceof Dialog && w.isShowing();
				}
			}
		});
		return showing[0];
	}

	private static void answerDialogs(final Answer answer) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				// Only dialogs titled Error, Information, Message or Warning count as messages;
				// every JLabel text in one is recorded before OK is clicked.
				for (int i = windows.length - 1; i >= 0; i--) { // messages first, the newest first
					Window w = windows[i];
					String title = w instanceof Dialog ? ((Dialog) w).getTitle() : null;
					if (w.isShowing() && ("Error".equals(title) || "Information".equals(title)
							|| "Message".equals(title) || "Warning".equals(title))) {
						List labels = new ArrayList(); // one a line of the message
						all(w, JLabel.class, labels);
						for (int j = 0; j < labels.size(); j++) {
							messages.add(((JLabel) labels.get(j)).getText());
						}
						click(w, "OK");
						// Handles one message per round, since closing it changes the window list.
						return;
					}
				}
				for (int i = windows.length - 1; i >= 0; i--) { // the newest (the modal one) first
					Window w = windows[i];
					// With a null answer, only messages are ever acted on.
					if (!(w instanceof Dialog) || !w.isShowing() || answer == null) {
						continue;
					}
					String title = ((Dialog) w).getTitle();
					// A null title is passed as "" so handlers can compare without null checks.
					if (answer.handle(w, title == null ? "" : title)) {
						return; // one action per round: the dialogs change
					}
				}
			}
		});
	}

	private static boolean click(Container c, String text) {
		List buttons = new ArrayList();
		all(c, AbstractButton.class, buttons);
		for (int i = 0; i < buttons.size(); i++) {
			AbstractButton b = (AbstractButton) buttons.get(i);
			if (text.equals(b.getText())) {
				final AbstractButton button = b;
				SwingUtilities.invokeLater(new Runnable() { // a click may open a modal dialog
					public void run() {
						button.doClick();
					}
				});
				// True means the button was found; the click itself runs later on the event
				// thread.
				return true;
			}
		}
		return false;
	}

	private static JTextComponent text(Container c, int index) {
		List texts = new ArrayList();
		all(c, JTextComponent.class, texts);
		// Throws IndexOutOfBoundsException when the dialog has fewer text components than index +
		// 1.
		return (JTextComponent) texts.get(index);
	}

	private static int indexOf(JTable table, String firstColumn) {
		for (int r = 0; r < table.getRowCount(); r++) {
			// String.valueOf turns a null cell into "null", so it never equals a real name.
			if (firstColumn.equals(String.valueOf(table.getValueAt(r, 0)))) {
				return r;
			}
		}
		return -1;
	}

	private static void select(JTable table, String firstColumn) {
		int r = indexOf(table, firstColumn);
		// Fails with "<name> not listed" instead of selecting row -1.
		assertTrue(firstColumn + " not listed", r >= 0);
		table.getSelectionModel().setSelectionInterval(r, r);
	}

	private static Component find(Container c, Class type) {
		List found = new ArrayList();
		all(c, type, found);
		// Returns the first match in depth-first order, or null when none is found.
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	private static void all(Container c, Class type, List out) {
		// Depth-first, parents before children; the container passed in is not itself checked.
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) {
				out.add(x);
			}
			if (x instanceof Container) {
				all((Container) x, type, out);
			}
		}
	}
}
