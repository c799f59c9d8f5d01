/*
 * Runs ErrorInfoUploader against a recogstub.Server that writes each received report under its
 * store folder, then reads that report back. The first test checks that the options' error upload
 * URL lies under the server URL, and that the report holds the client stack trace and a server log
 * section naming server_log.cgi. The second writes a known client log and checks that the report
 * places it after "Client LOG" and before "Server LOG". Each test uses a new store folder named
 * with System.nanoTime, and stops the server and deletes the folder in finally.
 */
package cgdp.recog.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.FileUtil;

import java.io.File;

import org.junit.Test;

/**
 * The error report upload: the report (stack trace and server log) reaches the stand-in genome
 * server at the error upload URL of the options.
 */
public class ErrorInfoUploaderTest {

	/**
	 * Children are deleted first because File.delete does not remove a folder that still has
	 * entries.
	 */
	static void delete(File f) {
		File[] c = f.listFiles();
		for (int i = 0; c != null && i < c.length; i++) delete(c[i]);
		f.delete();
	}

	@Test
	public void reportReachesTheServer() throws Exception {
		File store = new File(System.getProperty("java.io.tmpdir"), "errorupload-" + System.nanoTime());
		// The tests use the URL read back with getUrl, not a fixed address.
		recogstub.Server server = recogstub.Server.start(0, new File("stubs/data"), store);
		try {
			AccessServer.getInstance().setServerUrl(server.getUrl());
			// The check shows that the upload URL is built from the server URL just set on
			// AccessServer.
			String url = OptionTbl.getInstance().getOptionValues().getErrorUploadURL();
			assertTrue(url, url.startsWith(server.getUrl() + "/"));

			ErrorInfoUploader uploader = new ErrorInfoUploader(null, new IllegalStateException("boom in test"));
			uploader.execute();
			assertFalse(uploader.isError());

			File[] reports = new File(store, "errors").listFiles();
			// Exactly one file must exist, so one execute sends one report.
			assertEquals(1, reports.length);
			String report = FileUtil.readFile(reports[0]);
			assertTrue(report, report.indexOf("Client Stacktrace") >= 0);
			assertTrue(report.indexOf("java.lang.IllegalStateException: boom in test") > 0);
			assertTrue(report.indexOf("Server LOG") > 0);
			// The search for server_log.cgi starts at the "Server LOG" header, so the name must
			// appear inside that section.
			assertTrue(report.indexOf("server_log.cgi", report.indexOf("Server LOG")) > 0);
		} finally {
			server.stop();
			delete(store);
		}
	}

	@Test
	public void reportCarriesTheClientLog() throws Exception {
		File logDir = new File(cgdp.recog.bean.Const.LOG_DIR);
		logDir.mkdirs();
		// Any recog.log.1 left by an earlier run is removed before the known lines are written to
		// recog.log.
		new File(logDir, "recog.log.1").delete();
		FileUtil.outputFile("first line of the client log\nsecond line of the client log\n",
				new File(logDir, "recog.log").getPath());
		File store = new File(System.getProperty("java.io.tmpdir"), "errorupload-" + System.nanoTime());
		recogstub.Server server = recogstub.Server.start(0, new File("stubs/data"), store);
		try {
			AccessServer.getInstance().setServerUrl(server.getUrl());
			ErrorInfoUploader uploader = new ErrorInfoUploader(null, new IllegalStateException("boom in test"));
			uploader.execute();
			assertFalse(uploader.isError());

			String report = FileUtil.readFile(new File(store, "errors").listFiles()[0]);
			int log = report.indexOf("Client LOG");
			int first = report.indexOf("first line of the client log");
			// The order must be the "Client LOG" header, the first line, the second line, and then
			// "Server LOG".
			assertTrue(report, log >= 0 && first > log);
			assertTrue(report.indexOf("second line of the client log") > first);
			assertTrue(report.indexOf("Server LOG") > report.indexOf("second line of the client log"));
		} finally {
			server.stop();
			delete(store);
		}
	}
}
