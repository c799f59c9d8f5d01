/*
 * Tests that exporters built on FileExporter replace their target file instead of appending, that
 * AuthFacade reads back the last saved login, that the auth file is readable by its owner only,
 * and that an exporter creates missing parent folders. Tests write to fixed paths from Const, so
 * cleanUp must delete them between tests.
 */
package cgdp.recog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.auth.Auth;
import cgdp.recog.auth.AuthFacade;
import cgdp.recog.bean.Const;
import cgdp.recog.patch.PatchHistoryExporter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/**
 * Files written through FileExporter by the first commit's exporters: the patch date
 * (PatchHistoryExporter), the server login (AuthExporter, read back by AuthImporter), and an
 * AbstractFileExporter writing into a folder that does not exist yet.
 */
public class FileExporterTest {

	/**
	 * Runs after every test; delete simply returns false when a file was never written.
	 */
	@After
	public void cleanUp() {
		new File(Const.USER_PATCH_INFO_PATH).delete();
		new File(Const.USER_AUTH_PATH).delete();
	}

	@Test
	public void patchHistoryIsReplacedOnEverySave() throws Exception {
		new PatchHistoryExporter("2010/3/16").execute();
		// trim() lets the check pass whether or not a line break follows the date.
		new PatchHistoryExporter("2010/3/31").execute();
		assertEquals("2010/3/31", FileUtil.readFile(Const.USER_PATCH_INFO_PATH).trim());
	}

	@Test
	public void authIsSavedAndReadBack() throws Exception {
		AuthFacade.saveAuth(new Auth("alice", "s3cret"));
		// The second save must replace the first, so getAuth yields bob/pw, not alice.
		AuthFacade.saveAuth(new Auth("bob", "pw"));
		Auth auth = AuthFacade.getAuth();
		assertEquals("bob", auth.getUserName());
		assertEquals("pw", auth.getPassword());
	}

	@Test
	public void authFileIsReadableByItsOwnerOnly() throws Exception {
		AuthFacade.saveAuth(new Auth("alice", "s3cret"));
		// getPosixFilePermissions throws UnsupportedOperationException on non-POSIX file systems.
		Set perms = Files.getPosixFilePermissions(new File(Const.USER_AUTH_PATH).toPath());
		assertTrue(perms.contains(PosixFilePermission.OWNER_READ));
		assertFalse(perms.contains(PosixFilePermission.GROUP_READ));
		assertFalse(perms.contains(PosixFilePermission.OTHERS_READ));
	}

	@Test
	public void exporterCreatesMissingFoldersAndReplacesTheFile() throws Exception {
		// Nested two levels under export-test, which the test deletes, so the parents are normally
		// absent on the first execute.
		File dir = new File(System.getProperty("user.home"), "RECOG/work/export-test/sub");
		final String path = new File(dir, "out.txt").getPath();
		AbstractFileExporter exporter = new AbstractFileExporter() {
			String text = "first line\nsecond line\n";

			// The first call returns two lines and every later call returns "only\n".
			protected String getContents() {
				String t = text;
				text = "only\n";
				return t;
			}
		};
		exporter.setFilepath(path);
		exporter.execute();
		assertTrue(new File(path).isFile());
		exporter.execute();
		// Appending would give "first line\nsecond line\nonly\n", so exact equality proves
		// replacement.
		assertEquals("only\n", FileUtil.readFile(path));
		// Runs only when the assertions pass.
		FileUtil.delete(new File(System.getProperty("user.home"), "RECOG/work/export-test"));
	}
}
