package cgdp.recog.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.Iterator;

import org.junit.Test;

/**
 * Server URL normalisation, as server.dat (ServerTbl) and the exec-server lines of result files
 * use it.
 */
public class ServerUtilTest {

	/**
	 * Spellings of one server must normalise to the same string.
	 */
	@Test
	public void normalisedUrlsCompareEqual() {
		// the pair from ServerTbl's comment
		assertEquals(ServerUtil.modifyServerUrl("http://localhost:8080/mbgd/"),
				ServerUtil.modifyServerUrl("http//localhost:8080/\\mbgd\\"));
		assertEquals("http://127.0.0.1:8080", ServerUtil.modifyServerUrl("127.0.0.1:8080/"));
		// The host is lower-cased and the default port 80 dropped.
		assertEquals("http://example.org", ServerUtil.modifyServerUrl("http://Example.org:80/"));
		// The port keeps two servers on one host apart.
		assertFalse(ServerUtil.modifyServerUrl("http://127.0.0.1:8080")
				.equals(ServerUtil.modifyServerUrl("http://127.0.0.1:8081")));
	}

	@Test
	public void hostAndPortCombineToServerUrl() {
		// exec-server lines hold the host without http://, and port 80 stands for no port
		assertEquals("http://127.0.0.1:8080", ServerUtil.combineUrlPort("127.0.0.1", 8080));
		// The port may be given as a string too.
		assertEquals("http://example.org", ServerUtil.combineUrlPort("example.org", "80"));

		// AccessServer is a singleton, so this URL stays set for later code in the same JVM.
		AccessServer accessServer = AccessServer.getInstance();
		accessServer.setServerUrl("http://127.0.0.1:8080/");
		// The trailing slash of the stored URL does not affect the comparison; a different port
		// does.
		assertTrue(accessServer.equalsServerUrl(ServerUtil.combineUrlPort("127.0.0.1", 8080)));
		assertFalse(accessServer.equalsServerUrl(ServerUtil.combineUrlPort("127.0.0.1", 80)));
		assertEquals("127.0.0.1:8080", accessServer.getServerUrlWithoutHttp());
		assertTrue(AccessServer.getDataDir().startsWith(Const.USER_DATA_DIR));
		assertTrue(AccessServer.getDataDir().endsWith(File.separator));
	}

	@Test
	public void serverTableDropsDuplicateUrls() throws Exception {
		// ServerTbl is a singleton that exits without server.dat; another test may have loaded it
		if (!new File(Const.USER_SERVER_DAT_PATH).exists()) {
			new File(Const.USER_CONF_DIR).mkdirs();
			FileUtil.outputFile("http://127.0.0.1:8080/\n", Const.USER_SERVER_DAT_PATH);
		}
		ServerTbl serverTbl = ServerTbl.getInstance();
		int size = serverTbl.getServerUrlList().size();
		try {
			// addServer returns false when the URL normalises to one already in the table, and the
			// table does not grow.
			assertTrue(serverTbl.addServer("http://127.0.0.1:18765/"));
			assertFalse(serverTbl.addServer("http//127.0.0.1:18765\\"));
			assertEquals(size + 1, serverTbl.getServerUrlList().size());
			assertTrue(serverTbl.containsServer("127.0.0.1", 18765));
			assertFalse(serverTbl.containsServer("127.0.0.1", 18766));
		} finally {
			// leave the shared table as it was for other tests
			for (Iterator it = serverTbl.iterator(); it.hasNext();) {
				if (((Server) it.next()).equalsServer("http://127.0.0.1:18765")) {
					it.remove();
				}
			}
		}
		// Host and port compare equal to a URL that carries the same port.
		assertTrue(ServerTbl.equalsServerUrl("127.0.0.1", 8080, "http://127.0.0.1:8080/", 80));
	}
}
