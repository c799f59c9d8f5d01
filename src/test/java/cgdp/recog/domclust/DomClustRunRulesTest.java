/*
 * Checks how a saved DomClust run file is read back, how a file without exec server lines is tied
 * to the server in use, and how a conf folder survives an upload and download round trip.
 * AbstractDomClustImporter reads each file in parameter-only mode, and the tests look only at its
 * header values. DomClustFileOpenHelper copies the file into the selected project before it is
 * imported. DomClustUploader.createPropertyContents packs a folder into text, and
 * DomClustPropertyParser writes that text back out as files. setUp runs the shared fixture and
 * gives each test a new temp folder. The variants are built from SAVED_RUN by string replacement.
 */
package cgdp.recog.domclust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules a DomClust run's result rests on: the file as the server's run answer is saved
 * (status lines first) is read back, a file without an exec server is tied to the current server,
 * and the display settings sent with an upload come back as the same files on download.
 */
public class DomClustRunRulesTest {

	private static final String SAVED_RUN = "#STATUS=finish\n#STATUS2=create_result_table\n#PROGRESS=100\n"
			+ "#CLUSTER_ID=run_1\n#EXEC_SERVER=127.0.0.1\n#EXEC_PORT=18099\n#SPECIES=ECO,STY\n#INGROUP=ECO,STY\n"
			+ "#NCLUSTERS=1\n#QUERY=ingroup=ECO,STY&score=60.0&output_format=list&output_type=complete\n"
			+ "#CLUSTER_VIEW_ID=view1\n#DATA_START\nHomCluster 1\nCluster 1\n#CGene\ttuf\n"
			+ "ECO:b3339\t0\t1\t190\nSTY:STY_0010\t0\t1\t190\n////\n//////\n";

	private File dir;

	@Before
	public void setUp() throws Exception {
		// The fixture selects a project, which the exec server test needs because its copy goes
		// into the project's folder.
		DomClustTestFixture.setUp();
		dir = Files.createTempDirectory("dclst").toFile();
	}

	@Test
	public void savedRunIsReadPastItsStatusLines() throws Exception {
		File file = new File(dir, "run.dclst");
		FileUtil.outputFile(SAVED_RUN, file.getPath());
		AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(file.getPath());
		importer.setParameterOnly(true);
		importer.execute();
		assertEquals("run_1", importer.getDomClustId());
		assertEquals("http://127.0.0.1:18099", importer.getServerUrl());
		assertEquals(Arrays.asList(new String[] { "ECO", "STY" }), importer.getIngroupOrganismCodeList());
		assertTrue(importer.getDomClustConditionString().startsWith("ingroup=ECO,STY"));
	}

	@Test
	public void ingroupOfAFileWithoutIngroupLineComesFromItsQuery() throws Exception {
		File file = new File(dir, "cutoff.dclst");
		// The INGROUP line is removed and cutoff_ingroup=0.5 is added to the query. The ingroup
		// can then come only from the query's "ingroup=ECO,STY", and the cutoff must survive the
		// round trip.
		FileUtil.outputFile(SAVED_RUN.replace("#INGROUP=ECO,STY\n", "")
				.replace("&score=60.0", "&score=60.0&cutoff_ingroup=0.5"), file.getPath());
		AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(file.getPath());
		importer.setParameterOnly(true);
		importer.execute();
		// The two lists are compared as sets, so the order of the codes read from the query does
		// not matter.
		assertEquals(new HashSet(Arrays.asList(new String[] { "ECO", "STY" })),
				new HashSet(importer.getIngroupOrganismCodeList()));
		// The delta is 0 because 0.5 has to parse back exactly.
		assertEquals(0.5, DomClustQuery.createDomClustCondition(importer.getDomClustConditionString())
				.getCutoffIngroup(), 0);
	}

	@Test
	public void fileWithoutExecServerGetsTheCurrentServer() throws Exception {
		String current = AccessServer.getInstance().getServerUrl();
		AccessServer.getInstance().setServerUrl("http://127.0.0.1:18123");
		try {
			File file = new File(dir, "noserver.dclst");
			// The regex matches both the EXEC_SERVER line and the EXEC_PORT line and removes them.
			FileUtil.outputFile(SAVED_RUN.replaceAll("#EXEC_(SERVER|PORT)=.*\n", ""), file.getPath());
			DomClustFileOpenHelper helper = new DomClustFileOpenHelper(null, null, file.getPath());
			// The copy is made while the URL is the 18123 one, and that URL is what the imported
			// copy must report.
			assertTrue(helper.copyDomClustFileToProjectDir());
			File copied = new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), file.getName());
			AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(copied.getPath());
			importer.setParameterOnly(true);
			importer.execute();
			assertEquals("http://127.0.0.1:18123", importer.getServerUrl());
			// The copy is removed from the project folder only when the assertions pass.
			copied.delete();
		} finally {
			// The singleton's URL is put back even when the test fails.
			AccessServer.getInstance().setServerUrl(current);
		}
	}

	@Test
	public void uploadedSettingsComeBackAsTheSameFiles() throws Exception {
		File conf = new File(dir, "conf");
		// S1 and S1/app_property are made so the test can show that only the top-level files of
		// conf are packed.
		new File(conf, "S1").mkdirs(); // another setting's folder is not sent
		FileUtil.outputFile("k\tv\n", new File(conf, "app_property").getPath());
		FileUtil.outputFile("OrganismSet\n#NAME\tx\nECO,STY\n//\n", new File(conf, "organism_set").getPath());
		FileUtil.outputFile("other\n", new File(conf, "S1/app_property").getPath());

		String contents = DomClustUploader.createPropertyContents(conf);
		File back = new File(dir, "back");
		new DomClustPropertyParser(back.getPath(), contents).execute();
		String[] names = back.list();
		Arrays.sort(names);
		// File.list gives no fixed order, so the names are sorted first. "S1" must not show up
		// among them.
		assertEquals(Arrays.asList(new String[] { "app_property", "organism_set" }), Arrays.asList(names));
		assertEquals(FileUtil.readFile(new File(conf, "organism_set").getPath()),
				FileUtil.readFile(new File(back, "organism_set").getPath()));
		// A folder that does not exist packs to an empty string.
		assertEquals("", DomClustUploader.createPropertyContents(new File(dir, "missing")));
	}
}
