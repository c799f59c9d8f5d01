/*
 * Runs TaxMapDownloader against a LocalReplyServer, a new one for each test, whose reply and
 * status fields the tests set and whose lastBody and lastPath fields they read. A run posts the
 * table id and the sorted organism codes. It turns data rows into TaxMapInfo entries, and it turns
 * #STATUS/#ERRNO lines, an HTTP failure or a refused connection into an error with a message.
 */
package cgdp.recog.taxonomy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.server.AccessServer;
import cgdp.recog.util.LocalReplyServer;
import cgdp.recog.util.ResourceBandleWrapper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One request through SimpleServerConnection by the first-commit TaxMapDownloader, against a
 * local HTTP server: the body it posts, the data lines it keeps, and the "#KEY=value" status
 * lines and HTTP failures that make it an error.
 */
public class TaxMapDownloaderTest {
	/**
	 * Replaced before and stopped after every test, so a reply or status set in one test never
	 * reaches another.
	 */
	private LocalReplyServer server;

	@Before
	public void start() throws Exception {
		server = new LocalReplyServer();
		AccessServer.getInstance().setServerUrl(server.getUrl());
	}

	@After
	public void stop() {
		server.stop();
	}

	private TaxMapDownloader download() throws Exception {
		// The TreeSet sorts eco and bsu, which is why the posted body reads mapspec=bsu,eco.
		TaxMapDownloader downloader = new TaxMapDownloader("123_45",
				new TreeSet(Arrays.asList(new String[] { "bsu", "eco" })));
		downloader.execute();
		return downloader;
	}

	@Test
	public void dataLinesAreParsed() throws Exception {
		server.reply = "#Cluster\tgene\tlower\tupper\n"
				+ "1\teco:b0001\tGammaproteobacteria(10,0.1)\tBacteria(5,0.2)\n"
				+ "2\teco:b0002\t \t \n";
		// The second data row has blank lower and upper fields and is not kept, which leaves one
		// entry.
		TaxMapDownloader downloader = download();
		assertFalse(downloader.isError());
		assertEquals("tabid=123_45&mapspec=bsu,eco&mode=text", server.lastBody);
		assertTrue(server.lastPath.endsWith("/htbin/RECOG/view_taxmap.cgi"));
		assertEquals(1, downloader.getTaxMapInfoList().size());
		TaxMapInfo info = (TaxMapInfo) downloader.getTaxMapInfoList().get(0);
		// eco:b0001 is split at the colon into the organism code and the locus tag.
		assertEquals("eco", info.getOrganismCode());
		assertEquals("b0001", info.getLocusTag());
	}

	@Test
	public void statusLinesMakeAnError() throws Exception {
		// #STATUS2 supplies the message and #ERRNO the error number, and no entry is produced.
		server.reply = "#STATUS=error\n#STATUS2=unknown cluster table\n#ERRNO=D0103\n";
		TaxMapDownloader downloader = download();
		assertTrue(downloader.isError());
		assertEquals("unknown cluster table", downloader.getMessage());
		assertEquals("D0103", downloader.getErrorNo());
		assertTrue(downloader.getTaxMapInfoList().isEmpty());
	}

	@Test
	public void httpFailureAndRefusedConnectionAreErrors() throws Exception {
		// A 500 reply gives the generic message from the resource bundle, not the body text
		// "boom".
		server.status = 500;
		server.reply = "boom";
		TaxMapDownloader downloader = download();
		assertTrue(downloader.isError());
		assertEquals(ResourceBandleWrapper.getMessage("error.access.server"), downloader.getMessage());

		// Binding to port 0 and then closing the socket yields a port with nothing listening, so
		// the connection is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int freePort = socket.getLocalPort();
		socket.close();
		AccessServer.getInstance().setServerUrl("http://127.0.0.1:" + freePort);
		assertTrue(download().isError());
	}
}
