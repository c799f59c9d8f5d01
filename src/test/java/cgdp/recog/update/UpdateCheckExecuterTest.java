/*
 * Tests UpdateCheckExecuter's version comparison and the notices it registers through the
 * mediator. The stub's sysinfo reports data 2024.2, server 1.0.0 and client 1.2.0. setUp saves the
 * shared option values and then overrides them, pointing the client version URL at the stub and
 * turning notices on. It also clears the versions cached in the UpdateCheckInfo singleton and
 * writes local data version 2024.2, so by default only the client release counts as new. The
 * mediator proxy keeps just the argument of each registerNewSystemInfo call.
 */
package cgdp.recog.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The version and new-data notices: what the periodic check compares and when it queues a
 * notice in the status bar, against the stand-in genome server.
 */
public class UpdateCheckExecuterTest {

	static recogstub.Server server;
	static File tmp;
	final List tasks = new ArrayList();
	final MediatorImpl mediator = (MediatorImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { MediatorImpl.class }, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					if (m.getName().equals("registerNewSystemInfo")) tasks.add(a[0]);
					return null;
				}
			});
	/**
	 * These are the option values of the OptionTbl singleton, so changes outlive the test; setUp
	 * saves the two values it changes and restore puts them back.
	 */
	final OptionValues options = OptionTbl.getInstance().getOptionValues();
	String clientVersionUrl;
	boolean showVersionUp;

	@BeforeClass
	public static void start() throws Exception {
		tmp = new File(System.getProperty("java.io.tmpdir"), "updatecheck-" + System.nanoTime());
		server = DataUpdateTest.startStub(tmp, "ver-data=2024.2\nver-server=1.0.0\nver-client=1.2.0\n");
	}

	@AfterClass
	public static void stop() {
		server.stop();
		DataUpdateTest.delete(new File(AccessServer.getDataDir()));
		DataUpdateTest.delete(tmp);
	}

	@Before
	public void setUp() throws Exception {
		AccessServer.getInstance().setServerUrl(server.getUrl());
		clientVersionUrl = options.getClientVersionUrl();
		showVersionUp = options.isShowVersionUp();
		options.setClientVersionUrl(server.getUrl() + "/htbin/RECOG/client_version.cgi");
		options.setShowVersionUp(true);
		// Clearing the cached versions makes the first execute in each test treat whatever the
		// server reports as unseen.
		UpdateCheckInfo.getInstance().setClientVersion(null);
		UpdateCheckInfo.getInstance().setServerVersion(null);
		UpdateCheckInfo.getInstance().setShowUpdateMessage(true);
		new File(AccessServer.getDataDir()).mkdirs();
		// Matches the stub's 2024.2, so no data notice is expected unless a test writes an older
		// version.
		FileUtil.outputFile("2024.2\n", DataManager.getDataVersionFilepath());
	}

	@After
	public void restore() {
		options.setClientVersionUrl(clientVersionUrl);
		options.setShowVersionUp(showVersionUp);
	}

	@Test
	public void versionComparison() {
		assertTrue(UpdateCheckExecuter.isNewVersion("1.2.0", "1.1.29"));
		// Components are compared as numbers: 10 > 9 here, although "1.10" sorts before "1.9" as a
		// string.
		assertTrue(UpdateCheckExecuter.isNewVersion("1.10", "1.9"));
		assertFalse(UpdateCheckExecuter.isNewVersion("1.1.29", "1.1.29"));
		assertFalse(UpdateCheckExecuter.isNewVersion("1.0.0", "1.1.29"));
		assertFalse(UpdateCheckExecuter.isNewVersion("1.1", "1.1.5"));
		// A non-numeric component such as "2024-02" does not count as newer.
		assertFalse(UpdateCheckExecuter.isNewVersion("2024-02", "2024"));
	}

	@Test
	public void aLongerReleaseOfTheSamePrefixIsNewer() {
		// Equal leading parts with one extra component count as newer, but only on the longer
		// side.
		assertTrue(UpdateCheckExecuter.isNewVersion("1.1.29.1", "1.1.29"));
		assertFalse(UpdateCheckExecuter.isNewVersion("1.1.29", "1.1.29.1"));
	}

	@Test
	public void newClientReleaseIsQueuedOnce() throws Exception {
		UpdateCheckExecuter executer = new UpdateCheckExecuter(null, mediator);
		// The first check records client 1.2.0 and server 1.0.0 and queues one version-up notice.
		executer.execute();
		assertEquals(1, tasks.size());
		assertTrue(tasks.get(0) instanceof ClientServerVersionUpTask);
		assertEquals("1.2.0", UpdateCheckInfo.getInstance().getClientVersion());
		assertEquals("1.0.0", UpdateCheckInfo.getInstance().getServerVersion());
		// The cached versions now match what the server reports, so a second check queues nothing.
		executer.execute();
		assertEquals(1, tasks.size());

		// With the cached server version set to 0.9.0, the server's 1.0.0 differs again, so a
		// second notice is queued.
		UpdateCheckInfo.getInstance().setServerVersion("0.9.0");
		executer.execute();
		assertEquals(2, tasks.size());
		assertTrue(tasks.get(1) instanceof ClientServerVersionUpTask);
	}

	@Test
	public void newDataIsQueuedWhenTheServerDataIsNewer() throws Exception {
		// Caching the client version as current leaves only the data version to differ: local
		// 2024.1 against server 2024.2.
		UpdateCheckInfo.getInstance().setClientVersion("1.2.0");
		FileUtil.outputFile("2024.1\n", DataManager.getDataVersionFilepath());
		new UpdateCheckExecuter(null, mediator).execute();
		assertEquals(1, tasks.size());
		assertTrue(tasks.get(0) instanceof DataVersionUpTask);
	}

	@Test
	public void nothingIsCheckedWhenNoticesAreOff() throws Exception {
		options.setShowVersionUp(false);
		FileUtil.outputFile("2024.1\n", DataManager.getDataVersionFilepath());
		new UpdateCheckExecuter(null, mediator).execute();
		assertTrue(tasks.isEmpty());
		// With notices off the check records nothing, so the cached client version stays null.
		assertEquals(null, UpdateCheckInfo.getInstance().getClientVersion());
	}

	@Test
	public void unreachableServerFailsTheCheck() throws Exception {
		recogstub.Server down = recogstub.Server.start(0, new File(tmp, "data"), new File(tmp, "store2"));
		down.stop();
		AccessServer.getInstance().setServerUrl(down.getUrl());
		try {
			new UpdateCheckExecuter(null, mediator).execute();
			// Reached only if execute returns normally; the expected IOException skips it.
			fail();
		} catch (IOException e) {
			assertTrue(tasks.isEmpty());
		}
	}
}
