/*
 * Checks how DomClustPropertyDownloader posts a cluster table id and a name to a local reply
 * server and turns the reply into contents or an error. Each test sets the text the server answers
 * with, runs download(), and reads isError, isErrorAlreadyExist and getContents. The @Before and
 * @After pair points the shared AccessServer singleton at the local server and turns access back
 * on afterwards.
 */
package cgdp.recog.domclust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.project.Project;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessException;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.LocalReplyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A recog_project resource read through AbstractServerResourceAccesser by the first-commit
 * DomClustPropertyDownloader, which requires the finish line.
 */
public class DomClustPropertyDownloaderTest {
	private LocalReplyServer server;

	@Before
	public void start() throws Exception {
		server = new LocalReplyServer();
		// AccessServer is a singleton, so every downloader built in download() posts to this local
		// server.
		AccessServer.getInstance().setServerUrl(server.getUrl());
	}

	@After
	public void stop() {
		server.stop();
		// disabledAccessThrows switches access off, and the singleton would keep that state for
		// the later tests in the same JVM.
		AccessServer.getInstance().setEnableAccess(true);
	}

	private DomClustPropertyDownloader download() throws Exception {
		DomClustPropertyDownloader downloader = new DomClustPropertyDownloader(
				Project.createDefaultProject(), "123_45", "props 1");
		downloader.execute();
		return downloader;
	}

	@Test
	public void statusLinesAreDroppedAndContentKept() throws Exception {
		server.reply = "#SetType\tgene\nline2\n#STATUS=finish\n";
		DomClustPropertyDownloader downloader = download();
		assertFalse(downloader.isError());
		// The "#STATUS=finish" line is gone, while "#SetType" stays although it also starts with
		// '#'. Each kept line ends with FileUtil.LINE_SEPARETOR, not with the reply's "\n".
		assertEquals("#SetType\tgene" + FileUtil.LINE_SEPARETOR + "line2" + FileUtil.LINE_SEPARETOR,
				downloader.getContents());
		assertTrue(server.lastBody.indexOf("clusttabid=123_45&name=props+1") != -1);
	}

	@Test
	public void replyWithoutFinishIsAnError() throws Exception {
		server.reply = "partial\n";
		assertTrue(download().isError());

		// This reply has status lines, but its status is error, so isErrorAlreadyExist must be set
		// as well as isError.
		server.reply = "#STATUS=error\n#ERRNO=P0101\n";
		DomClustPropertyDownloader downloader = download();
		assertTrue(downloader.isError());
		assertTrue(downloader.isErrorAlreadyExist());
	}

	@Test
	public void disabledAccessThrows() throws Exception {
		AccessServer.getInstance().setEnableAccess(false);
		try {
			download();
			fail();
		} catch (ServerAccessException e) {
			// expected
		}
	}
}
