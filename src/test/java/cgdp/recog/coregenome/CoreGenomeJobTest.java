/*
 * Drives the desktop application end to end against a local stub server, from the Analysis menu's
 * core genome alignment through the genome comparison viewer. The one-time setup starts the stub,
 * builds the user folders through the initializer's own steps, points the saved server address at
 * the stub, writes per-organism data files, opens the main window and loads a clustering result
 * made by the DomClust executer. The tests run in name order because each reuses what earlier ones
 * leave behind: the frame and .coaln file from a_, exported.coaln from b_, and the viewer window
 * opened in e_. Helpers poll Window.getWindows() for windows, dialogs and messages. Clicks run on
 * the event thread either waiting or queued, depending on whether a modal window would block.
 */
package cgdp.recog.coregenome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.align.GlobalAlignFrame;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.DataManager;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustExecuter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.startup.ApplicationInitializer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program's own joining, on the replacement server: the core genome alignment
 * from the Analysis menu (run, open, view change, navigation, search, export, server copies,
 * preview and print) and the genome comparison viewer (settings, origin, click modes, core
 * genes as a gene property and a gene set). Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreGenomeJobTest {

	/**
	 * Stub server shared by every test; its URL replaces the default local address in the saved
	 * configuration.
	 */
	private static recogstub.Server server;
	private static MainWindow window;
	private static Mediator mediator;
	/**
	 * Set by the run in a_ to the saved alignment file; c_ downloads over this same file and
	 * reopens it, so c_ depends on a_ having run.
	 */
	private static File coaln;

	@BeforeClass
	public static void start() throws Exception {
		// Skips the whole class instead of failing when no display is available; stop() then sees
		// null fields and does nothing.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Removing the RECOG folder lets the initializer steps below start from an empty user
		// state on every run.
		cgdp.recog.util.FileUtil.delete(new File(System.getProperty("user.home"), "RECOG"));
		server = recogstub.Server.start(0, new File("stubs/data"), new File(System.getProperty("user.home"), "stubstore-coregenome"));
		server.setMinRunMillis(0);
		// These three steps create the configuration files, so they must run before the loop below
		// rewrites them.
		init("initWorkDirectory");
		init("initConfDirectory");
		init("initProjectDir");
		// Both files carry the default local address; replacing it in the text on disk makes later
		// reads of them reach the stub.
		for (String conf : new String[] { "server.dat", "project_info" }) {
			java.nio.file.Path path = new File(cgdp.recog.bean.Const.USER_CONF_DIR, conf).toPath();
			String text = new String(Files.readAllBytes(path), "UTF-8");
			Files.write(path, text.replace("http://127.0.0.1:8080", server.getUrl()).getBytes("UTF-8"));
		}
		AccessServer.getInstance().setServerUrl(server.getUrl());
		// The data directory step runs only after AccessServer has been pointed at the stub.
		init("initDataDirectory");
		// Each organism gets its own gene and chromosome file, filtered from the shared stub
		// tables by the organism column (index 2 in gene.dat, 4 in chromosome.dat).
		for (String org : new String[] { "ECO", "STY", "BSU", "SAU" }) {
			writeDataFile("gene.dat", 2, DataManager.getGeneFilePath(org), org);
			writeDataFile("chromosome.dat", 4, DataManager.getChromosomeFilePath(org), org);
		}
		// invokeAndWait returns only after the constructor has finished on the event thread, so
		// window is set before getMediator() is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					window = new MainWindow();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		mediator = (Mediator) window.getMediator();
		// a DomClust result of the server, written by the program's own executer
		DomClustCondition condition = new DomClustCondition();
		condition.setDomClustName("coretable");
		DomClustExecuter executer = new DomClustExecuter(condition, new DummyProgressComponent(), "ingroup=ECO,STY,BSU,SAU");
		// Runs synchronously on the test thread, so the result file exists when the assertion
		// below checks it.
		executer.execute();
		final String dclst = DomClustFileUtil.createDomClustFilepath(ProjectAccesser.getSelectedProject(), "coretable");
		assertTrue(new File(dclst).isFile());
		// Queued rather than awaited, since opening may show a modal window that would block the
		// test thread; the loop below polls instead.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mediator.openDomClustFile(dclst, "dclst");
			}
		});
		// Polls at most 100 times at 100 ms, about 10 seconds, for the mediator to hold the opened
		// cluster table.
		for (int i = 0; i < 100 && mediator.getCurrentClusterTbl() == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(mediator.getCurrentClusterTbl());
		Thread.sleep(500);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (window != null) {
			// Disposes every window, including any dialog a failed test left open, so nothing
			// outlives the class.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						w.dispose();
					}
				}
			});
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Analysis > Core Genome Alignment: the dialog's own check, the run, the frame and the saved .coaln. */
	@Test
	public void a_runFromMenuShowsAlignmentAndSavesCoaln() throws Exception {
		// The dialog is modal, so the click is queued and waitWindow finds the dialog from the
		// test thread.
		later(menuItem(window.getJMenuBar(), "Core Genome Alignment(CoreAligner)..."));
		Window dialog = waitWindow(CoreGenomeExecuteDialog.class);
		// the three slider fields come first, then "Min. species coverage"
		final JTextField minSpCov = (JTextField) find(dialog, JTextField.class, 3);
		assertEquals("0.5", minSpCov.getText());
		// A non-numeric coverage value must be refused by the dialog's own check with a message,
		// before any run starts.
		edt(new Runnable() {
			public void run() {
				minSpCov.setText("half");
			}
		});
		later(button(dialog, "Run"));
		assertEquals("Input a number.", answerMessage());
		edt(new Runnable() {
			public void run() {
				minSpCov.setText("0.5");
			}
		});
		later(button(dialog, "Run"));
		// After the dialog closes, frame() waits up to 30 seconds for the alignment window the run
		// opens.
		waitGone(dialog);
		CoreGenomeViewModel vm = frame().getCoreGenomeViewModel();
		GenomeAlign align = vm.getGenomeAlign();
		assertEquals(8, align.getOrthologGroupSize());
		for (Iterator it = align.getOrthologGroupList().iterator(); it.hasNext();) {
			// the aligner's "cluster_0" ids are the clusters without sub clusters
			assertNotNull(((OrthologGroup) it.next()).getCluster());
		}
		assertEquals("ECO", vm.getReferenceOrganism().getOrganismCode());
		// Kept in the static field for c_, which downloads over this file.
		coaln = new File(align.getFilepath());
		assertEquals(ProjectAccesser.getSelectedProject().getDirectoryPath(), coaln.getParent());
		List lines = Files.readAllLines(coaln.toPath());
		// The saved file must start with the header that ties it to the loaded clustering.
		assertEquals("#CLUSTER_ID=" + mediator.getCurrentClusterTbl().getClusterId(), lines.get(0));
		assertTrue(lines.contains("#REFERENCE_GENOME=ECO"));
		assertTrue(lines.contains("#CORE_GENOME_ID=" + align.getCoreGenomeId()));
	}

	/** Zoom and move, search by gene name, View Change, export of the view. */
	@Test
	public void b_navigateSearchViewChangeAndExport() throws Exception {
		final CoreGenomeFrame frame = frame();
		CoreGenomeViewModel vm = frame.getCoreGenomeViewModel();
		// Two zoom-in clicks are expected to reach a zoom scale of 2.0.
		click((AbstractButton) find(frame, CoreGenomeZoominTool.class, 0));
		click((AbstractButton) find(frame, CoreGenomeZoominTool.class, 0));
		assertEquals(2.0, vm.getZoomScale(), 0.001);
		int start = vm.getViewOrthologGroupStartIndexOnMain();
		// Moving right must advance the first group shown in the main view.
		click((AbstractButton) find(frame, CoreGenomeRightButton.class, 0));
		assertTrue(vm.getViewOrthologGroupStartIndexOnMain() > start);

		Container search = (Container) find(frame, CoreGenomeSearchPanel.class, 0);
		final JTextField keyword = (JTextField) find(search, JTextField.class, 0);
		edt(new Runnable() {
			// The upper-case keyword still finds the group named "ompA", so the search ignores
			// case.
			public void run() {
				keyword.setText("OMPA");
			}
		});
		click(button(search, "Search"));
		int found = vm.getCoreGenomeSearch().getOrthologGroupIndex();
		assertEquals("ompA", ((OrthologGroup) vm.getGenomeAlign().getOrthologGroupList().get(found)).getDisplayGeneName());

		later(menuItem(frame.getJMenuBar(), "View Change..."));
		Window dialog = waitWindow(CoreGenomeUpdateDialog.class);
		// Choosing "Cluster ID" as the label switches the label type to 1 once Apply has been
		// processed.
		click(button(dialog, "Cluster ID"));
		later(button(dialog, "Apply"));
		waitGone(dialog);
		// Apply may start background work; idle() waits for its progress dialog to close and for
		// queued events to finish.
		idle();
		assertEquals(1, vm.getOrthologGroupLabelType());

		File out = new File(System.getProperty("user.home"), "exported.coaln");
		later(menuItem(frame.getJMenuBar(), "Export Core Genome File..."));
		// The chooser is given a name without an extension, yet the file checked is
		// exported.coaln, so the export appends the suffix.
		chooseFile(new File(System.getProperty("user.home"), "exported"));
		assertTrue(out.isFile());
		List lines = Files.readAllLines(out.toPath());
		assertTrue(lines.contains("#FOR_VIEW"));
		assertTrue(lines.contains("#VIEW_ORTHOLOGGROUP_START_INDEX=" + vm.getViewOrthologGroupStartIndexOnMain()));
		// Counts the lines after the last #FOR_VIEW marker: with the marker at index 20 of 29
		// lines, 29 - 20 - 1 = 8, one line per group.
		assertEquals(8, lines.size() - lines.lastIndexOf("#FOR_VIEW") - 1);
	}

	/** Zooming back to 1.0 restores the column spacing; a point past the matrix end gives the last column. */
	@Test
	public void b_zoomBackAndPointPastTheMatrixEnd() throws Exception {
		GenomeAlign align = frame().getCoreGenomeViewModel().getGenomeAlign();
		// A new context, separate from the open frame, so the zoom steps do not change the view
		// other tests use.
		CoreGenomeContext context = new CoreGenomeContext();
		double width = context.getOrthologGroupWidth();
		context.zoom(2.0);
		context.zoom(1.0);
		assertEquals(width, context.getOrthologGroupWidth(), 0.001);

		// the view starts at group 3 and wraps around, so its last column is group 2
		context.setOrthologGroupStartIndex(3);
		// With 8 groups and start index 3 the columns run 3, 4, 5, 6, 7, 0, 1, 2; an x of 100000
		// is past every column and maps to the last.
		assertEquals(2, context.getOrhologGroupIndex(100000, align, true));
	}

	/**
	 * The result on the server (upload, list, download, delete) and the open of the
	 * downloaded .coaln, which has no view lines.
	 */
	@Test
	public void c_uploadListDownloadDeleteAndOpen() throws Exception {
		CoreGenomeFrame frame = frame();
		// The upload dialog is modal, so the click is queued and the dialog is found by polling.
		later(menuItem(frame.getJMenuBar(), "Upload Data..."));
		Window upload = waitWindow(cgdp.recog.server.UploadDialog.class);
		later(button(upload, "Apply"));
		waitGone(upload);
		idle();
		CoreGenomeAnalysis local = frame.getCoreGenomeViewModel().getGenomeAlign().getCoreGenomeAnalysis();
		// Looks the result up through the server's listing, so the check goes through the same
		// request the program uses.
		CoreGenomeAnalysis onServer = findOnServer(local.getCoreGenomeId());
		assertNotNull(onServer);
		assertEquals(local.getName(), onServer.getName());

		// the download replaces the local file of the same name
		onServer.setProject(ProjectAccesser.getSelectedProject());
		CoreGenomeDownloadExecuter download = new CoreGenomeDownloadExecuter(window, onServer,
				mediator.getCurrentClusterTbl().getClusterViewId());
		download.execute(new DummyProgressComponent());
		// The download writes to the path of the file from a_, which is then read back in place.
		File downloaded = coaln;
		List lines = Files.readAllLines(downloaded.toPath());
		assertEquals("#CLUSTER_ID=" + mediator.getCurrentClusterTbl().getClusterId(), lines.get(0));
		assertTrue(lines.contains("#CORE_GENOME_ID=" + local.getCoreGenomeId()));
		// The eight lines after the #SPECIES header are one per group; the server copy carries no
		// reference genome line.
		assertEquals(8, lines.size() - lines.indexOf("#SPECIES=ECO,STY,BSU,SAU") - 1);
		assertFalse(lines.contains("#REFERENCE_GENOME=ECO"));

		later(new Runnable() {
			public void run() {
				mediator.openCoreGenomeFile(downloaded.getAbsolutePath());
			}
		});
		// Opening builds a new alignment frame; frame() keeps returning the old one until it is
		// replaced, so this polls for up to 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (frame() == frame && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(local.getCoreGenomeId(), frame().getCoreGenomeViewModel().getGenomeAlign().getCoreGenomeId());
		// ECO is still the reference after reopening, although the downloaded file has no
		// #REFERENCE_GENOME line.
		assertEquals("ECO", frame().getCoreGenomeViewModel().getReferenceOrganism().getOrganismCode());

		new CoreGenomeDeleteRequestExecuter(window, onServer).execute(new DummyProgressComponent());
		assertEquals(null, findOnServer(local.getCoreGenomeId()));
		// the server no longer holds the result: the download fails, says so and keeps the local file
		for (File stored : new File(System.getProperty("user.home"), "stubstore-coregenome/core").listFiles()) {
			stored.delete();
		}
		download.execute(new DummyProgressComponent());
		assertTrue(download.isError());
		// The failed download must leave the local file line for line as it was.
		assertEquals(lines, Files.readAllLines(downloaded.toPath()));

		// a core file of a clustering that is not in the project gets the mediator's message
		File stray = new File(System.getProperty("user.home"), "stray.coaln");
		// A minimal core file whose cluster id matches no clustering in the project.
		Files.write(stray.toPath(), "#CLUSTER_ID=nosuchtable\n#SPECIES=ECO\n".getBytes("UTF-8"));
		later(new Runnable() {
			public void run() {
				mediator.openCoreGenomeFile(stray.getAbsolutePath());
			}
		});
		assertEquals("The DomClust result of this core genome alignment is not in the project.", answerMessage());
	}

	/** A saved view organism that the clustering does not have is left out of the opened view. */
	@Test
	public void c_viewOrganismNotInTheTableIsLeftOut() throws Exception {
		CoreGenomeFrame frame = frame();
		final File edited = new File(System.getProperty("user.home"), "edited.coaln");
		String text = new String(Files.readAllBytes(new File(System.getProperty("user.home"), "exported.coaln").toPath()), "UTF-8");
		// Puts the unknown code XXX first in the saved view organism list of the file exported by
		// b_.
		Files.write(edited.toPath(), text.replace("#VIEW_SP=", "#VIEW_SP=XXX,").getBytes("UTF-8"));
		later(new Runnable() {
			public void run() {
				mediator.openCoreGenomeFile(edited.getAbsolutePath());
			}
		});
		long end = System.currentTimeMillis() + 20000;
		while (frame() == frame && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertFalse(frame() == frame);
		// Only the four organisms of the clustering remain in the view; XXX is dropped.
		assertEquals(4, frame().getCoreGenomeViewModel().getViewOrganismCodeList().size());
	}

	private static CoreGenomeAnalysis findOnServer(String coreGenomeId) throws Exception {
		// Fetches the server's list of core results for the selected project, then scans it
		// linearly; null when no entry has the given id.
		CoreGenomeAnalysisListDownloader list = new CoreGenomeAnalysisListDownloader(ProjectAccesser.getSelectedProject());
		list.execute();
		for (Iterator it = list.getCoreGenomePropertyList().iterator(); it.hasNext();) {
			CoreGenomeAnalysis analysis = (CoreGenomeAnalysis) it.next();
			if (coreGenomeId.equals(analysis.getCoreGenomeId())) {
				return analysis;
			}
		}
		return null;
	}

	/** Preview with its option dialog, and printing of the pages to a PostScript file. */
	@Test
	public void d_previewAndPrint() throws Exception {
		final CoreGenomeViewModel vm = frame().getCoreGenomeViewModel();
		later(menuItem(frame().getJMenuBar(), "Preview..."));
		final CoreGenomePreviewDialog preview = (CoreGenomePreviewDialog) waitWindow(CoreGenomePreviewDialog.class);
		// The option dialog is modal, so its button is clicked by queueing.
		later(button(preview, "Option"));
		Window option = waitWindow(CoreGenomePrintOptionDialog.class);
		boolean legend = vm.isShowLegend();
		click(button(option, "Show legend"));
		assertEquals(!legend, vm.isShowLegend());
		edt(new Runnable() {
			public void run() {
				// Closes the dialog the way the window's close box does, so its own closing
				// handling runs.
				option.dispatchEvent(new java.awt.event.WindowEvent(option, java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		waitGone(option);
		// the full update after the option dialog (it threw on validateTree before)
		edt(new Runnable() {
			public void run() {
				preview.updatePreview();
				preview.dispose();
			}
		});

		// More than 1000 bytes of PostScript is taken as a sign that pages were drawn.
		assertTrue(printToFile(new CoreGenomePrintable(mediator.getPageFormat(), vm)) > 1000);
	}

	/** The page after the last, which a print job asks for to find the end, is no page and is not drawn. */
	@Test
	public void d_pageAfterTheLastIsNoPage() throws Exception {
		CoreGenomePrintable printable = new CoreGenomePrintable(mediator.getPageFormat(), frame().getCoreGenomeViewModel());
		java.awt.Graphics g = new java.awt.image.BufferedImage(10, 10, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics();
		// Page indices start at 0, so an index equal to the page count is one past the last page.
		assertEquals(java.awt.print.Printable.NO_SUCH_PAGE, printable.print(g, mediator.getPageFormat(), printable.getPageCount()));
	}

	/** Prints the printable's pages as the mediator's print job holds them, to a PostScript file. */
	private static long printToFile(cgdp.recog.util.AbstractPrintable printable) throws Exception {
		// Stays in the user home next to the other files the tests write.
		File ps = File.createTempFile("print", ".ps", new File(System.getProperty("user.home")));
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null,
				"application/postscript");
		// Skips, not fails, when the runtime offers no PostScript stream service.
		Assume.assumeTrue(factories.length > 0);
		FileOutputStream out = new FileOutputStream(ps);
		StreamPrintService service = factories[0].getPrintService(out);
		// The mediator's own job is used so the pages are set up as the program sets them for
		// printing.
		PrinterJob job = Mediator.createPrinterJob(printable);
		job.setPrintService(service);
		job.print();
		// The stream is closed before the length is read, so all written output is counted.
		out.close();
		return ps.length();
	}

	/** The viewer from the core genome window; settings saved, moving, click mode. */
	@Test
	public void e_genomeComparisonViewer() throws Exception {
		later(menuItem(frame().getJMenuBar(), "Show genome comparison viewer..."));
		GlobalAlignFrame viewer = (GlobalAlignFrame) waitWindow(GlobalAlignFrame.class);
		// The model is read by reflection because the frame keeps it in a field this test cannot
		// reach directly.
		cgdp.recog.align.GlobalAlignViewModel vm = (cgdp.recog.align.GlobalAlignViewModel) field(viewer, "globalAlignViewModel");
		assertEquals(4, ((List) call(vm, "getViewOrganismList")).size());

		later(menuItem(viewer.getJMenuBar(), "View Change..."));
		Window dialog = waitWindow(cgdp.recog.align.GlobalAlignOptionDialog.class);
		final JTabbedPane tabs = (JTabbedPane) find(dialog, JTabbedPane.class, 0);
		edt(new Runnable() {
			public void run() {
				// Tab 3 of the option dialog holds the "Position of reference genome" choice.
				tabs.setSelectedIndex(3);
			}
		});
		click(button(dialog, "Position of reference genome"));
		later(button(dialog, "Apply"));
		waitGone(dialog);
		File props = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(),
				mediator.getCurrentClusterTbl().getClusterId() + "/app_property");
		// The choice is written per clustering to app_property as a tab-separated line: viewer key
		// GCV, setting GCVScaleType, value 2.
		assertTrue(Files.readAllLines(props.toPath()).contains("GCV\tGCVScaleType\t2"));

		// The main central position of ECO must change after one "Move Right" click.
		double origin = ((Double) call(vm, "getMainCentralPosition", "ECO")).doubleValue();
		click(toolTip(viewer, "Move Right"));
		assertTrue(((Double) call(vm, "getMainCentralPosition", "ECO")).doubleValue() != origin);

		boolean showInfo = vm.isShowGeneInfoOnBrowser();
		// The click mode button toggles whether clicking a gene shows its information.
		click(toolTip(viewer, "Show the gene information at clicking gene."));
		assertEquals(!showInfo, vm.isShowGeneInfoOnBrowser());

		assertTrue(printToFile(new cgdp.recog.align.GlobalAlignPrintable(mediator.getPageFormat(), vm)) > 1000);
	}

	/** A core group whose cluster has no genes left for a non-core group links to no partner. */
	@Test
	public void e_viewerGroupsLinkOnlyToListedGroups() throws Exception {
		GlobalAlignFrame viewer = (GlobalAlignFrame) waitWindow(GlobalAlignFrame.class);
		// Every group's partner must be either null or one of the listed groups.
		List groups = (List) call(call(field(viewer, "globalAlignViewModel"), "getGlobalAlign"), "getGlobalAlignGroupList");
		for (Iterator it = groups.iterator(); it.hasNext();) {
			Object partner = call(it.next(), "getGlobalAlignGroup");
			assertTrue(partner == null || groups.contains(partner));
		}
	}

	/** Property > Register gene set... / gene property... of the viewer. */
	@Test
	public void f_registerCoreGenes() throws Exception {
		// Reuses the viewer opened in e_.
		GlobalAlignFrame viewer = (GlobalAlignFrame) waitWindow(GlobalAlignFrame.class);
		later(menuItem(viewer.getJMenuBar(), "Register gene set..."));
		Window dialog = waitWindow("Register gene set");
		final JComboBox name = (JComboBox) find(dialog, JComboBox.class, 0);
		// Sets both the editor item and the selected item so the editable combo holds an empty
		// name whichever one the dialog reads.
		edt(new Runnable() {
			public void run() {
				name.getEditor().setItem("");
				name.setSelectedItem("");
			}
		});
		later(button(dialog, "Apply"));
		// An empty name is refused with a message before any set is made.
		assertEquals("Input name.", answerMessage());
		edt(new Runnable() {
			public void run() {
				name.getEditor().setItem("core genes");
				name.setSelectedItem("core genes");
			}
		});
		later(button(dialog, "Apply"));
		waitGone(dialog);
		// The set is registered in the background; this polls up to 10 seconds for a gene set
		// named "core genes".
		AbstractElementSet set = null;
		long end = System.currentTimeMillis() + 10000;
		while (set == null && System.currentTimeMillis() < end) {
			for (Iterator it = GeneSetFacade.getInstance().getGeneSetListGlobalAndSameLocation(
					ProjectAccesser.getSelectedProject().getProjectName()).iterator(); it.hasNext();) {
				AbstractElementSet s = (AbstractElementSet) it.next();
				if ("core genes".equals(s.getName())) {
					set = s;
				}
			}
			Thread.sleep(100);
		}
		assertNotNull(set);
		// the genes of the 8 core groups in the 4 genomes (tuf has two copies in ECO)
		assertEquals(31, set.getElementSize());

		later(menuItem(viewer.getJMenuBar(), "Register gene property..."));
		dialog = waitWindow("Register gene property");
		final JTextField propertyName = (JTextField) find(dialog, JTextField.class, 0);
		edt(new Runnable() {
			public void run() {
				propertyName.setText("core flag");
			}
		});
		// Applying the property opens its colour dialog, which also shows that the property title
		// now exists.
		later(button(dialog, "Apply"));
		Window colors = waitWindow(cgdp.recog.color.geneinfo.GeneColorDialog.class);
		assertNotNull(GeneInfoFacade.getGeneInfoTitle("core flag"));
		colors.dispose();
	}

	// ------------------------------------------------------------------ helpers

	/** The start's own folder set-up (package-private steps of Startup). */
	private static void init(String step) throws Exception {
		// Each step is a static no-argument method reached by reflection; it must return true, and
		// the step name is the failure message.
		java.lang.reflect.Method m = ApplicationInitializer.class.getDeclaredMethod(step);
		m.setAccessible(true);
		assertTrue(step, ((Boolean) m.invoke(null)).booleanValue());
	}

	/** The viewer's model members are package-private in align. */
	private static Object field(Object o, String name) throws Exception {
		// Looks only at fields declared on the object's own runtime class; an inherited field
		// would not be found.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static Object call(Object o, String name, Object... args) throws Exception {
		// Picks the first declared method with the given name and argument count, ignoring
		// parameter types, so overloads of equal arity are not told apart.
		for (java.lang.reflect.Method m : o.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static CoreGenomeFrame frame() throws Exception {
		// Waits for a showing alignment frame and returns the first one found.
		return (CoreGenomeFrame) waitWindow(CoreGenomeFrame.class);
	}

	/**
	 * Copies the table's header line, then only the rows whose tab-separated field at spColumn
	 * equals organismCode; a row with fewer fields throws.
	 */
	private static void writeDataFile(String table, int spColumn, String path, String organismCode) throws Exception {
		File out = new File(path);
		out.getParentFile().mkdirs();
		BufferedReader in = new BufferedReader(new FileReader("stubs/data/" + table));
		PrintWriter pw = new PrintWriter(out);
		pw.println(in.readLine());
		for (String line; (line = in.readLine()) != null;) {
			if (organismCode.equals(line.split("\t")[spColumn])) {
				pw.println(line);
			}
		}
		pw.close();
		in.close();
	}

	private static void edt(Runnable r) throws Exception {
		// Blocks until the task has run on the event thread, so results can be asserted right
		// after.
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks and waits for the click, for buttons that open no modal window. */
	private static void click(final AbstractButton b) throws Exception {
		assertNotNull(b);
		edt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Clicks later, for buttons that open a modal window. */
	private static void later(final AbstractButton b) {
		assertNotNull(b);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Matches a Class by instanceof, anything else by equality with the dialog or frame title;
	 * only showing windows count. Polls for up to 30 seconds, then sleeps 300 ms after a match to
	 * let the window finish opening.
	 */
	private static Window waitWindow(Object classOrTitle) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing()) {
					continue;
				}
				String title = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
				if (classOrTitle instanceof Class ? ((Class) classOrTitle).isInstance(w) : classOrTitle.equals(title)) {
					Thread.sleep(300);
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + classOrTitle);
	}

	/** Waits until no progress dialog is showing. */
	private static void idle() throws Exception {
		// The first pause gives background work time to show its progress dialog before the check
		// starts.
		Thread.sleep(300);
		// At most 300 rounds of 100 ms, about 30 seconds, while any progress dialog is showing.
		for (int i = 0; i < 300; i++) {
			boolean busy = false;
			for (Window w : Window.getWindows()) {
				busy |= w.isShowing() && w instanceof cgdp.recog.process.ProgressDialog;
			}
			if (!busy) {
				break;
			}
			Thread.sleep(100);
		}
		// An empty task on the event thread returns only after everything queued before it has
		// run.
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	private static void waitGone(Window w) throws Exception {
		// Waits at most about 30 seconds, fails if the window is still showing, then pauses 300 ms
		// for the events its closing triggers.
		for (int i = 0; i < 300 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(w.isShowing());
		Thread.sleep(300);
	}

	/** The message of the next message dialog, which is closed. */
	private static String answerMessage() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Takes the first showing dialog that contains a JOptionPane, reads its message
				// and presses its first button; the press is queued because it closes the dialog.
				// Waits up to 20 seconds.
				if (w.isShowing() && w instanceof JDialog) {
					final JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, 0);
					if (pane != null) {
						String message = String.valueOf(pane.getMessage());
						later((AbstractButton) find(pane, AbstractButton.class, 0));
						waitGone(w);
						return message;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message");
	}

	private static void chooseFile(final File file) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					// Selecting the file and approving it on the event thread closes the chooser
					// as OK would, so the caller's save continues.
					final JFileChooser chooser = (JFileChooser) find(w, JFileChooser.class, 0);
					if (chooser != null) {
						edt(new Runnable() {
							public void run() {
								chooser.setSelectedFile(file);
								chooser.approveSelection();
							}
						});
						waitGone(w);
						return;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser");
	}

	/**
	 * Index counts matches in depth-first order, parent before children; find(dialog,
	 * JTextField.class, 3) returns the fourth text field, and null comes back when there are fewer
	 * matches.
	 */
	private static Component find(Container c, Class type, int index) {
		List found = new ArrayList();
		collect(c, type, found);
		return found.size() > index ? (Component) found.get(index) : null;
	}

	/**
	 * The container itself is not tested, only its descendants.
	 */
	private static void collect(Container c, Class type, List found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
	}

	/**
	 * Returns the first button whose text equals the given text exactly, or null; click and later
	 * then fail on null.
	 */
	private static AbstractButton button(Container c, String text) {
		List found = new ArrayList();
		collect(c, AbstractButton.class, found);
		for (Iterator it = found.iterator(); it.hasNext();) {
			AbstractButton b = (AbstractButton) it.next();
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Same search as button, matched by tool tip instead of text.
	 */
	private static AbstractButton toolTip(Container c, String tip) {
		List found = new ArrayList();
		collect(c, AbstractButton.class, found);
		for (Iterator it = found.iterator(); it.hasNext();) {
			AbstractButton b = (AbstractButton) it.next();
			if (tip.equals(b.getToolTipText())) {
				return b;
			}
		}
		return null;
	}

	private static JMenuItem menuItem(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			// Looks only at the direct items of each top-level menu, not inside submenus.
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
				JMenuItem item = bar.getMenu(i).getItem(j);
				// getItem gives null for separators, hence the null check.
				if (item != null && text.equals(item.getText())) {
					return item;
				}
			}
		}
		return null;
	}
}
