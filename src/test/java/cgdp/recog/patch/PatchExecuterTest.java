/*
 * Runs the start-up patch routine against a user home built to look like an older release. oldHome
 * wipes the RECOG directory, copies base conf files, writes a patch_info holding the given
 * last-patch date and writes hand-made option, gene set, cluster set, project and gene URL files.
 * It returns the default project directory. One test starts from an old date and expects every
 * file upgraded and patch_info moved forward. The other starts from today and expects nothing
 * changed.
 */
package cgdp.recog.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.Const;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * The patches the start runs (PatchExecuter.executePatch, as Startup calls it): on a home last
 * patched in 2009 with an older option.dat every dated patch runs once and the newest date is
 * kept; on a home patched today nothing is touched.
 */
public class PatchExecuterTest {

	/**
	 * This is the real RECOG directory under the running user's home, not a temporary one, and
	 * every call to oldHome deletes and rebuilds it.
	 */
	static final File HOME = new File(System.getProperty("user.home"), "RECOG");
	/**
	 * A gene URL row in the old gene_url layout. The second test expects the file back byte for
	 * byte with this row.
	 */
	static final String OLD_GENE_URL = "Old Gene Page\thttp://127.0.0.1/htbin/RECOG_gene_info_frame.pl?spec=#1&name=#2\tsp;name\t1;1\ttrue\n";

	/** A home of an older release: old option.dat, gene sets without IDs, set IDs in a condition group file. */
	static File oldHome(String patchDate) throws Exception {
		FileUtil.delete(HOME);
		File conf = new File(HOME, "conf");
		File project = new File(HOME, "project/default");
		new File(project, "x1").mkdirs();
		conf.mkdirs();
		String[] base = { "gene_info", "cluster_info", "cell_info" };
		// The base files are read from a conf path relative to the working directory, so the tests
		// must run from the project root.
		for (int i = 0; i < base.length; i++) FileUtil.copy("conf/" + base[i], new File(conf, base[i]).getPath(), true);
		// patch_info holds one line, the date of the last patch. Per the class comment, only
		// patches dated after it run.
		FileUtil.outputFile(patchDate + "\n", new File(conf, "patch_info"));
		FileUtil.outputFile("# RECOG option\nOPTION VALUES:\nminClusterW=20\ngeneAnnotationUrl=/htbin/RECOG_gene_info_frame.pl?spec=#1&name=#2\n",
				new File(conf, "option.dat"));
		FileUtil.outputFile("Name\tList_Filename\tLocation\tGene_Count\nmyGenes\tmygenes.dat\tGlobal\t2\n", new File(conf, "gene_set"));
		// The cluster set with ID S100 is named myClusters, and setConditionGroup refers to it by
		// S100. The first test expects the patch to replace that ID with the name.
		FileUtil.outputFile("ID\tName\tList_Filename\tLocation\tDomClust_ID\tDomClust_Filename\tCluster_Count\n"
				+ "S100\tmyClusters\tmyclusters.dat\tGlobal\tx1\tx1.dclst\t1\n", new File(conf, "cluster_set"));
		// directory_path points at the project directory built here, so the patch finds gene_url
		// and x1/setConditionGroup under it.
		FileUtil.outputFile("id\tname\turl\tdirectory_path\tdownload_server_project_name\tdownload_server_url\tselect\n"
				+ "client_1\tdefault\thttp://127.0.0.1:8080\t" + project.getPath() + "\t\t\ttrue\n", new File(conf, "project_info"));
		FileUtil.outputFile("name\turl\tkey\tdefault\n" + OLD_GENE_URL, new File(project, "gene_url"));
		FileUtil.outputFile("S100\tAND\n", new File(project, "x1/setConditionGroup"));
		return project;
	}

	static String read(File dir, String name) throws Exception {
		return FileUtil.readFile(new File(dir, name));
	}

	@Test
	public void anOlderHomeGetsEveryPatchOnce() throws Exception {
		File project = oldHome("2009/01/01");
		File conf = new File(HOME, "conf");
		PatchExecuter.executePatch();

		assertEquals("2010/07/20", read(conf, "patch_info").trim());
		// The patched project_info header gains an organism column at its end.
		assertTrue(read(conf, "project_info").startsWith("id\tname\turl\tdirectory_path\tdownload_server_project_name\tdownload_server_url\tselect\torganism\n"));
		assertTrue(read(conf, "gene_set").startsWith("ID\tName\t"));
		assertEquals("myClusters\tAND", read(project, "x1/setConditionGroup").trim());
		String geneUrl = read(project, "gene_url");
		// Passing geneUrl as the message prints the whole file on failure. Using indexOf > 0
		// requires the URL somewhere after the header line.
		assertTrue(geneUrl, geneUrl.indexOf("http://#exec_dclst_url/htbin/RECOG/RECOG_gene_info_frame.pl?spec=#1&name=#2&tabid=#3") > 0);
		assertTrue(geneUrl.indexOf("http://#exec_dclst_url/htbin/RECOG/hcluster?prog=hcluster&clustid=#1&tabid=#2") > 0);
		// the older option.dat keeps its own values; the patch changes only the gene page URL
		String option = FileUtil.readFile(new File(Const.USER_OPTION_DAT_PATH));
		assertTrue(option, option.indexOf("\nminClusterW=20\n") > 0);
		// The in-memory option table is expected to hold the patched gene page URL too, not just
		// the file.
		assertEquals("/htbin/RECOG/RECOG_gene_info_frame.pl?spec=#1&name=#2&tabid=#3",
				OptionTbl.getInstance().getOptionValues().getGeneAnnotationUrl());
	}

	@Test
	public void aHomePatchedTodayIsLeftAlone() throws Exception {
		// This uses the same format as patch_info, so the stored date equals today and no patch
		// counts as newer.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		File project = oldHome(today);
		PatchExecuter.executePatch();
		assertEquals(today, read(new File(HOME, "conf"), "patch_info").trim());
		// This is an exact comparison: the gene URL file must be untouched, down to its header.
		assertEquals("name\turl\tkey\tdefault\n" + OLD_GENE_URL, read(project, "gene_url"));
		assertEquals("S100\tAND", read(project, "x1/setConditionGroup").trim());
	}
}
