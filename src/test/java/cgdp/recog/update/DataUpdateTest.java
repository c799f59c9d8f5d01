/*
 * Runs the data updaters made by the AbstractDataUpdater factory methods against a recogstub
 * server that serves a copy of stubs/data reporting data version 2024.2. One server runs in a
 * fresh temp folder for the whole class. Before each test, the data folder named by
 * AccessServer.getDataDir() is wiped and recreated, so no test sees another's files.
 * writeLocalData seeds a genome table and "old" gene files, and isNew tells files the updater
 * downloaded apart from those seeds. The mediator proxy records the name of each callback an
 * updater makes, in order.
 */
package cgdp.recog.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectManager;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Update Data (each mode of the factory) and the gene downloads before a DomClust result, run
 * against the stand-in genome server, writing the data folder.
 */
public class DataUpdateTest {

	/**
	 * Shared by all tests; it is stopped in stop() after the last one.
	 */
	static recogstub.Server server;
	static File tmp;
	/**
	 * Set in clean() before each test; the unreachable-server test reassigns it after repointing
	 * AccessServer.
	 */
	File dataDir;
	/**
	 * JUnit makes a new instance per test method, so this list starts empty in each test and holds
	 * only that test's mediator calls.
	 */
	final List calls = new ArrayList();
	/**
	 * Proxy.newProxyInstance only accepts interfaces, so MediatorImpl must be one; every method
	 * call is answered by the handler below.
	 */
	final MediatorImpl mediator = (MediatorImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { MediatorImpl.class }, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					calls.add(m.getName());
					// Boolean methods get FALSE because a null return for a primitive boolean
					// would fail when the proxy unboxes it; all other methods get null.
					return m.getReturnType() == boolean.class ? (Object) Boolean.FALSE : null;
				}
			});

	/** Starts the stub on a copy of stubs/data whose data version is the given one. */
	static recogstub.Server startStub(File tmp, String sysinfo) throws Exception {
		File data = new File(tmp, "data");
		data.mkdirs();
		// The path is relative to the working directory, so tests must run from the project root
		// for the stub data to be found.
		FileUtil.copyDir("stubs/data", data.getPath(), true);
		// Overwrites the copied sysinfo.properties, so the server reports the caller's versions
		// and limits, given as key=value lines.
		FileUtil.outputFile(sysinfo, new File(data, "sysinfo.properties").getPath());
		recogstub.Server s = recogstub.Server.start(0, data, new File(tmp, "store"));
		// AccessServer is a process-wide singleton, so this URL and the enabled flag also apply to
		// the other test class, which reuses this method.
		AccessServer.getInstance().setServerUrl(s.getUrl());
		AccessServer.getInstance().setEnableAccess(true);
		// Makes sure some project is selected; an existing selection is left as it is.
		if (ProjectAccesser.getSelectedProject() == null) {
			ProjectManager.getInstance().setSelectProject(Project.createDefaultProject());
		}
		return s;
	}

	/**
	 * Deletes depth-first, so directories are empty when deleted; listFiles returns null for plain
	 * files and missing paths, which ends the recursion.
	 */
	static void delete(File f) {
		File[] c = f.listFiles();
		for (int i = 0; c != null && i < c.length; i++) delete(c[i]);
		f.delete();
	}

	/**
	 * A progress sink that never reports cancellation and ignores every count and visibility call,
	 * so updaters run to the end without a UI.
	 */
	static ProgressImpl progress() {
		return new ProgressImpl() {
			public boolean isCanceled() { return false; }
			public void increment() { }
			public void setCount(int i) { }
			public void nextProc() { }
			public void setTotal(int i) { }
			public void setEnabledBackgroundButton(boolean b) { }
			public void setEnabledCancelButton(boolean b) { }
			public boolean isVisible() { return false; }
			public void setVisible(boolean b) { }
		};
	}

	@BeforeClass
	public static void start() throws Exception {
		// The nanoTime suffix gives each run its own folder, so leftovers from an earlier run are
		// never reused.
		tmp = new File(System.getProperty("java.io.tmpdir"), "dataupdate-" + System.nanoTime());
		server = startStub(tmp, "ver-data=2024.2\nver-server=1.0.0\nmax-species-domclust=50\n"
				+ "max-species-domclust-bidirec=50\nmax-species-domclust-unidirec=50\n");
	}

	@AfterClass
	public static void stop() {
		server.stop();
		delete(new File(AccessServer.getDataDir()));
		delete(tmp);
	}

	@Before
	public void clean() {
		// The unreachable-server test points AccessServer at a closed port, so each test resets
		// the URL before reading the data folder path.
		AccessServer.getInstance().setServerUrl(server.getUrl());
		dataDir = new File(AccessServer.getDataDir());
		delete(dataDir);
		dataDir.mkdirs();
	}

	String read(String path) throws Exception {
		return FileUtil.readFile(new File(dataDir, path));
	}

	/** A local genome table (ECO and BSU outdated, STY current) with gene files for ECO and STY. */
	void writeLocalData() throws Exception {
		// Tab-separated with a header row; ECO and BSU carry the older 2023-01-01 update date,
		// while STY's 2024-01-10 matches what the server holds.
		FileUtil.outputFile("spid\tsp\tspecweight\tabbrev\torgname\tstrain\tmbgd_update\n"
				+ "1\tECO\t1\tE.coli\tEscherichia coli K-12\tMG1655\t2023-01-01\n"
				+ "2\tSTY\t1\tS.enterica\tSalmonella enterica\tLT2\t2024-01-10\n"
				+ "3\tBSU\t1\tB.subtilis\tBacillus subtilis\t168\t2023-01-01\n",
				new File(dataDir, "genome.dat").getPath());
		new File(dataDir, "genes").mkdirs();
		new File(dataDir, "chromosome").mkdirs();
		// Only ECO and STY get gene and chromosome files; BSU is listed in the table but has no
		// local files.
		String[] held = { "ECO", "STY" };
		for (int i = 0; i < held.length; i++) {
			FileUtil.outputFile("old\n", new File(dataDir, "genes/" + held[i] + ".dat").getPath());
			FileUtil.outputFile("old\n", new File(dataDir, "chromosome/" + held[i] + ".dat").getPath());
		}
	}

	boolean isNew(String org) throws Exception {
		File f = new File(dataDir, "genes/" + org + ".dat");
		// Seeded files contain only "old", so a tab-enclosed organism code found after the first
		// character shows the file came from the server.
		return f.isFile() && read("genes/" + org + ".dat").indexOf("\t" + org + "\t") > 0;
	}

	boolean noWorkDir() {
		// Files whose names start with "tmp_" are treated as an updater's work folders; any left
		// behind means the updater did not clean up.
		return dataDir.list(new java.io.FilenameFilter() {
			public boolean accept(File d, String n) { return n.startsWith("tmp_"); }
		}).length == 0;
	}

	@Test
	public void allDataFillsTheDataFolder() throws Exception {
		AbstractDataUpdater updater = AbstractDataUpdater.createDataUpdater(DataUpdateType.ALL, null, mediator);
		updater.execute(progress());
		assertFalse(updater.isError());
		// With an empty data folder, ALL downloads every organism the stub knows, five here, each
		// with genes and a chromosome marked circular.
		String[] orgs = { "ECO", "STY", "BSU", "SAU", "MJA" };
		for (int i = 0; i < orgs.length; i++) {
			assertTrue(orgs[i], isNew(orgs[i]));
			assertTrue(read("chromosome/" + orgs[i] + ".dat").indexOf("circular") > 0);
		}
		assertTrue(read("taxonomy.dat").startsWith("1\troot\t"));
		// The data version comes from the ver-data value written into sysinfo.properties in
		// start().
		assertEquals("2024.2", read("dataVersion").trim());
		assertTrue(new File(dataDir, "function_category.dat").isFile());
		assertTrue(noWorkDir());
		updater.done();
		// Covers the calls from both execute and done: the only callback is one
		// updateTaxonomyTree.
		assertEquals(Arrays.asList(new String[] { "updateTaxonomyTree" }), calls);
	}

	@Test
	public void taxonomyOnlyAddsNewGenomesAndKeepsLocalVersions() throws Exception {
		writeLocalData();
		AbstractDataUpdater updater = AbstractDataUpdater.createDataUpdater(DataUpdateType.TAXONOMY_ONLY, null, mediator);
		assertTrue(updater instanceof TaxonomyOnlyUpdater);
		updater.execute(progress());
		assertFalse(updater.isError());
		assertTrue(read("taxonomy.dat").startsWith("1\troot\t"));
		assertEquals("2024.2", read("dataVersion").trim());
		String genome = read("genome.dat");
		// The local row for ECO keeps its 2023-01-01 date, so TAXONOMY_ONLY does not overwrite
		// existing rows.
		assertTrue(genome.indexOf("ECO\t1\tE.coli\tEscherichia coli K-12\tMG1655\t2023-01-01") > 0);
		// MJA and SAU exist only on the server; they are added as rows, but their gene files are
		// not fetched.
		assertTrue(genome.indexOf("\tMJA\t") > 0 && genome.indexOf("\tSAU\t") > 0);
		assertFalse(isNew("ECO"));
		assertFalse(new File(dataDir, "genes/MJA.dat").exists());
		updater.done();
		assertEquals(Arrays.asList(new String[] { "updateTaxonomyTree" }), calls);
	}

	@Test
	public void localUpdateRefreshesOnlyOutdatedHeldGenomesUnlessForced() throws Exception {
		writeLocalData();
		AbstractDataUpdater updater = AbstractDataUpdater.createDataUpdater(DataUpdateType.LOCAL_GENE_ONLY, null, mediator);
		updater.execute(progress());
		assertFalse(updater.isError());
		// ECO is both held and outdated, so it is the only genome refreshed.
		assertTrue(isNew("ECO"));
		// STY is held but current, so its "old" file stays.
		assertEquals("old", read("genes/STY.dat").trim());
		// BSU is outdated but has no local gene file, so LOCAL_GENE_ONLY does not download it, and
		// its row keeps 2023-01-01.
		assertFalse(new File(dataDir, "genes/BSU.dat").exists());
		String genome = read("genome.dat");
		assertTrue(genome.indexOf("ECO\t1\tE.coli\tEscherichia coli K-12\tMG1655\t2024-01-10") > 0);
		assertTrue(genome.indexOf("BSU\t1\tB.subtilis\tBacillus subtilis\t168\t2023-01-01") > 0);
		assertTrue(genome.indexOf("\tMJA\t") < 0);

		// The forced mode also refreshes STY even though it is current; BSU is still skipped
		// because it is not held.
		updater = AbstractDataUpdater.createDataUpdater(DataUpdateType.LOCAL_GENE_ONLY_FORCE, null, mediator);
		updater.execute(progress());
		assertFalse(updater.isError());
		assertTrue(isNew("STY"));
		assertFalse(new File(dataDir, "genes/BSU.dat").exists());
		assertTrue(noWorkDir());
	}

	@Test
	public void domClustUpdatersFetchMissingGenomesAndExecAlsoOutdatedOnes() throws Exception {
		writeLocalData();
		AbstractDataUpdater updater = AbstractDataUpdater.createDomClustGeneInfoDataUpdater(null, mediator,
				new HashSet(Arrays.asList(new String[] { "ECO", "BSU" })));
		updater.execute(progress());
		assertFalse(updater.isError());
		assertTrue(isNew("BSU"));
		assertEquals("old", read("genes/ECO.dat").trim());

		updater = AbstractDataUpdater.createDomClustExecGeneInfoUpdater(null, mediator,
				new HashSet(Arrays.asList(new String[] { "ECO", "SAU" })));
		updater.execute(progress());
		assertFalse(updater.isError());
		assertTrue(isNew("ECO"));
		assertTrue(isNew("SAU"));
		assertFalse(new File(dataDir, "genes/MJA.dat").exists());
		assertTrue(read("genome.dat").indexOf("\tSAU\t") > 0);
		updater.done();
		// Neither DomClust updater makes any mediator callback.
		assertTrue(calls.isEmpty());
	}

	@Test
	public void unreachableServerLeavesTheDataFolderAsItWas() throws Exception {
		// Starting and then stopping a server yields a URL on a port where nothing listens.
		recogstub.Server down = recogstub.Server.start(0, new File(tmp, "data"), new File(tmp, "store2"));
		down.stop();
		AccessServer.getInstance().setServerUrl(down.getUrl());
		dataDir = new File(AccessServer.getDataDir());
		dataDir.mkdirs();
		try {
			writeLocalData();
			AbstractDataUpdater updater = AbstractDataUpdater.createDataUpdater(DataUpdateType.TAXONOMY_ONLY, null, mediator);
			updater.execute(progress());
			assertTrue(updater.isError());
			assertEquals("Fail to update taxonomy data.", updater.getErrorMessages()[0]);
			// After the failure, no taxonomy file is written and no work folder is left.
			assertFalse(new File(dataDir, "taxonomy.dat").exists());
			assertTrue(noWorkDir());
			assertEquals(null, SysInfoDownloader.downloadSysInfo());
		} finally {
			// The next test's clean() resets the server URL, so only the folder needs removing
			// here.
			delete(dataDir);
		}
	}
}
