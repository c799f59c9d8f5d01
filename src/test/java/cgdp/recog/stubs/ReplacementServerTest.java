/*
 * Drives the recogstub server through the client's own SimpleServerConnection and
 * ProgressServerConnection subclasses. The server is started once for the class on a free port,
 * with the stubs/data directory and a fresh temporary store. Simple keeps the data lines of one
 * POST, while Polled keeps only the lines of the last reply and counts the replies, so tests read
 * the final status and data. In the DomClust test, the clustering run yields a cluster id that the
 * stored-list fetch, the core-genome call and the taxonomy mapping then reuse, so those steps must
 * come after it. The upload test relies on the store starting empty, because a second identical
 * upload must fail.
 */
package cgdp.recog.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ProgressServerConnection;
import cgdp.recog.util.SimpleServerConnection;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in genome server (stubs/) answering the client's own connection classes: the
 * request and reply formats, polling, status and error lines of each class of endpoint.
 */
public class ReplacementServerTest {

	/**
	 * Shared by every test in the class, and AccessServer's global URL points at it, so each
	 * connection built here goes to this server.
	 */
	private static recogstub.Server server;
	/**
	 * Named with System.nanoTime so that a run never reuses an earlier store; stopServer deletes
	 * it recursively.
	 */
	private static File store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = new File(System.getProperty("java.io.tmpdir"), "recogstub-test-" + System.nanoTime());
		// Port 0 asks for any free port, which is why the URL is read back from the server below
		// instead of being built.
		server = recogstub.Server.start(0, new File("stubs/data"), store);
		// clusterRun asserts that a run was polled at least twice, so the run needs this minimum
		// time to still be unfinished when the first poll arrives.
		server.setMinRunMillis(300);
		// The connection classes take their server from the AccessServer singleton, so both the
		// URL and access must be set before any test builds a connection.
		AccessServer.getInstance().setServerUrl(server.getUrl());
		AccessServer.getInstance().setEnableAccess(true);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		delete(store);
	}

	/**
	 * Deletes the children before the directory itself, because File.delete fails on a non-empty
	 * directory. listFiles returns null for a plain file, and that ends the recursion.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
		f.delete();
	}

	/** One POST through the client's SimpleServerConnection; returns the data lines. */
	static class Simple extends SimpleServerConnection {
		/**
		 * Raw list of data lines as strings, filled by parseOutputString in reply order.
		 */
		List lines = new ArrayList();

		Simple(String path, String options) {
			setContextPath(path);
			setOptions(options);
		}

		/**
		 * Lines beginning with # are dropped, so only data rows are kept. A header row without #,
		 * such as the one that table=gene returns, stays in, which is why the first getData check
		 * reads the id header at index 0.
		 */
		public void parseOutputString(int index, String line) {
			if (!line.startsWith("#")) lines.add(line);
		}
	}

	/** A polled run through the client's ProgressServerConnection; keeps the last reply. */
	static class Polled extends ProgressServerConnection {
		/**
		 * Holds only the lines of the most recent reply, because index 0 clears it.
		 */
		List lines = new ArrayList();
		/**
		 * Counts the replies, with one added for each line that arrives at index 0.
		 */
		int replies;

		Polled(String path, String options) {
			setContextPath(path);
			setOptions(options);
			setIntervalWait(false);
			// isCanceled always returns false, so polling goes on until the server reports an end;
			// every other callback does nothing.
			setProgressImpl(new cgdp.recog.process.ProgressImpl() {
				public boolean isCanceled() { return false; }
				public void increment() { }
				public void setCount(int m_i) { }
				public void nextProc() { }
				public void setTotal(int m_i) { }
				public void setEnabledBackgroundButton(boolean m_t) { }
				public void setEnabledCancelButton(boolean m_t) { }
				public boolean isVisible() { return false; }
				public void setVisible(boolean m_t) { }
			});
		}

		/**
		 * Index 0 marks the first line of a new reply. Clearing here leaves lines with the final
		 * reply of the run, status lines included.
		 */
		public void parseOutputString(int index, String line) {
			if (index == 0) {
				lines.clear();
				replies++;
			}
			lines.add(line);
		}
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Returns the tab field number col of each line. A line with fewer fields throws
	 * ArrayIndexOutOfBoundsException and fails the test.
	 */
	private static List column(List lines, int col) {
		List out = new ArrayList();
		for (Iterator it = lines.iterator(); it.hasNext();) out.add(((String) it.next()).split("\t")[col]);
		return out;
	}

	/**
	 * Returns the cluster id and the last reply as one string, id + "\n" + lines, and callers
	 * split it on the first newline with limit 2. For "#CLUSTER_ID=abc", substring(12) gives
	 * "abc", because the prefix is 12 characters long.
	 */
	private static String clusterRun(String options) throws Exception {
		Polled run = new Polled("/htbin/RECOG/domclust.cgi", options);
		run.execute();
		assertFalse(run.getMessage(), run.isError());
		assertTrue("polled while running", run.replies >= 2);
		for (Iterator it = run.lines.iterator(); it.hasNext();) {
			String l = (String) it.next();
			if (l.startsWith("#CLUSTER_ID=")) return l.substring(12) + "\n" + join(run.lines);
		}
		throw new AssertionError("no cluster id in " + run.lines);
	}

	/**
	 * Appends a newline after every item, so the last line also ends in \n and an empty list gives
	 * "". The indexOf and matches checks below depend on those trailing newlines.
	 */
	private static String join(List l) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = l.iterator(); it.hasNext();) sb.append(it.next()).append('\n');
		return sb.toString();
	}

	@Test
	public void getDataTablesAreFilteredAndUnknownKeysFail() throws Exception {
		Simple genes = new Simple("/htbin/RECOG/getData", "table=gene&key=SAU");
		genes.execute();
		assertEquals("id", ((String) genes.lines.get(0)).split("\t")[0]);
		// Column 2 of the data rows is the organism. key=SAU must return exactly 8 rows, none of
		// them ECO.
		List orgs = column(genes.lines.subList(1, genes.lines.size()), 2);
		assertEquals(8, orgs.size());
		assertFalse(orgs.contains("ECO"));

		Simple cat = new Simple("/htbin/RECOG/getData", "table=category&no_header=1");
		cat.execute();
		assertTrue(column(cat.lines, 0).containsAll(java.util.Arrays.asList(new String[] { "mbgd", "cog", "kegg", "tigr" })));

		// Two keys in the order ECO then SAU, and the names in column 1 must come back in that
		// same order.
		Simple seq = new Simple("/htbin/RECOG/getData", "table=proteinseq&no_header=1&fields=sp,name,sequence&key=ECO:b3702&key=SAU:SA0001");
		seq.execute();
		assertEquals(java.util.Arrays.asList(new String[] { "b3702", "SA0001" }), column(seq.lines, 1));

		// An unknown key must give an error reply, not an empty table.
		Simple unknown = new Simple("/htbin/RECOG/getData", "table=gene&key=NOPE");
		unknown.execute();
		assertTrue(unknown.isError());
	}

	@Test
	public void domClustRunCoreGenomeAndTaxonomyMapping() throws Exception {
		String[] run = clusterRun("ingroup=ECO,STY,BSU&outgroup=MJA&eval=0.001&score=60.0&USE_DOMCLUST_DUMP=1&output_format=list&output_type=complete")
				.split("\n", 2);
		String id = run[0], list = run[1];
		// The > 0 test requires something before each marker as well as the marker itself.
		assertTrue(list.indexOf("#DATA_START\nHomCluster 1\n") > 0);
		assertTrue(list.indexOf("#OUTGROUP=MJA\n") > 0);
		assertTrue(list.indexOf("SubCluster 1\n") > 0);
		assertTrue(list.indexOf("OutGroup\nMJA:") > 0);
		assertFalse("only requested organisms", list.indexOf("SAU:") >= 0);
		// the tufA/tufB paralogs join the other Tu factors in one cluster
		assertTrue(list.matches("(?s).*ECO:b3339\t0\t1\t190\nECO:b3980\t0\t1\t190\nSTY:STY_0010.*"));

		// The fetch gives only the cluster id, so the equality below holds only if the server
		// stored the run's result under that id.
		Polled stored = new Polled("/htbin/RECOG/domclust.cgi", "clusterID=" + id + "&output_format=list&output_type=complete");
		stored.execute();
		// The comparison starts at #DATA_START, so the lines before it may differ between the run
		// and the fetch.
		assertEquals(list.substring(list.indexOf("#DATA_START")), join(stored.lines).substring(join(stored.lines).indexOf("#DATA_START")));

		// unknown_1 was never produced by a run, so the core-genome call must fail with error
		// number D0103.
		Polled lost = new Polled("/htbin/RECOG/coregenome.cgi", "CLUST_TAB_ID=unknown_1&CONS_RATIO=1.0&NBR_CONS_RATIO=0.5&NBR_WIN=1");
		lost.execute();
		assertTrue(lost.isError());
		assertEquals("D0103", lost.getErrorNo());

		Polled core = new Polled("/htbin/RECOG/coregenome.cgi", "CLUST_TAB_ID=" + id + "&CONS_RATIO=1.0&NBR_CONS_RATIO=0.5&NBR_WIN=1&OTHER_OPTIONS=");
		core.execute();
		assertFalse(core.isError());
		// Polled keeps the # status lines, so they are filtered out here before the columns are
		// read.
		List data = new ArrayList();
		for (Iterator it = core.lines.iterator(); it.hasNext();) {
			String l = (String) it.next();
			if (!l.startsWith("#")) data.add(l);
		}
		// clusters present in all three genomes, along ECO: the origin block first
		assertEquals("dnaA", column(data, 1).get(0));
		// ompA lacks a BSU gene (see the mapping check below), so it cannot be in a core of all
		// three genomes.
		assertFalse(column(data, 1).contains("ompA"));

		// Runs the taxonomy mapping of STY on the stored table, and only its error state is
		// checked here; the rows are read through view_taxmap.cgi next.
		Polled map = new Polled("/htbin/RECOG/domclust.cgi", "clusterID=" + id + "&taxMapSpec=STY&USE_DOMCLUST_DUMP=1&GET_STATUS_ONLY=1");
		map.execute();
		assertFalse(map.isError());
		Simple view = new Simple("/htbin/RECOG/view_taxmap.cgi", "tabid=" + id + "&mapspec=STY&mode=text");
		view.execute();
		// ompA is shared only by STY and ECO: both its lower and upper node are ECO's genome
		String[] ompA = row(view.lines, "STY:STY_0040");
		assertEquals(clusterOf(list, "STY:STY_0040") + ".1", ompA[0]); // subcluster 1 of its cluster
		assertTrue(ompA[2].startsWith("ECO(") && ompA[3].startsWith("ECO("));

		Polled noSpecies = new Polled("/htbin/RECOG/domclust.cgi", "ingroup=ECO,XXX&output_format=list");
		noSpecies.execute();
		assertEquals("D0102", noSpecies.getErrorNo());
	}

	/**
	 * Returns the fields of the first line whose second field equals gene, and fails with the
	 * whole list when none matches.
	 */
	private static String[] row(List lines, String gene) {
		for (Iterator it = lines.iterator(); it.hasNext();) {
			String[] f = ((String) it.next()).split("\t");
			if (f[1].equals(gene)) return f;
		}
		throw new AssertionError(gene + " not in " + lines);
	}

	/**
	 * Remembers the latest line starting with "Cluster " and returns that header in force when a
	 * line starts with the gene plus a tab. For example, "Cluster 7" gives "7", because
	 * substring(8) skips the prefix. HomCluster and SubCluster lines do not match the prefix, so
	 * they leave the value alone. The result is null if the gene is absent or comes before every
	 * header.
	 */
	private static String clusterOf(String list, String gene) {
		String cluster = null;
		String[] lines = list.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("Cluster ")) cluster = lines[i].substring(8);
			if (lines[i].startsWith(gene + "\t")) return cluster;
		}
		return null;
	}

	@Test
	public void uploadsAreStoredWithAlreadyExistsAndServedBack() throws Exception {
		// A tab-separated table with a header row. The property is later fetched by prop_name=GC,
		// without the (Num) suffix.
		String body = "sp\tname\tGC(Num)\nECO\tb3702\t0.51\nSAU\tSA0001\t0.33\n";
		// An empty mode is a plain add. The body is URL-encoded so that its tabs and newlines
		// travel inside one form value.
		Simple put = new Simple("/htbin/recog_project/put_gene_prop.cgi", "mode=&prop_val=" + enc(body));
		put.execute();
		assertFalse(put.isError());
		// Sending the same property again without mode=replace must fail with P0101.
		Simple again = new Simple("/htbin/recog_project/put_gene_prop.cgi", "mode=&prop_val=" + enc(body));
		again.execute();
		assertTrue(again.isError());
		assertEquals("P0101", again.getErrorNo());
		Simple replace = new Simple("/htbin/recog_project/put_gene_prop.cgi", "mode=replace&prop_val=" + enc(body));
		replace.execute();
		assertFalse(replace.isError());
		// spec=SAU keeps only the SAU row. The header line comes back as well, because it does not
		// start with #.
		Simple get = new Simple("/htbin/recog_project/get_gene_prop.cgi", "prop_name=GC&spec=SAU");
		get.execute();
		assertEquals(java.util.Arrays.asList(new String[] { "sp\tname\tGC(Num)", "SAU\tSA0001\t0.33" }), get.lines);

		// set_val is a header line ID followed by two cluster keys, so the listing reports a size
		// of 2.
		Simple set = new Simple("/htbin/recog_project/put_cluster_set.cgi", "mode=&tabid=T1&set_name=" + enc("my set") + "&set_val=" + enc("ID\n1\n4.1\n"));
		set.execute();
		Simple setList = new Simple("/htbin/recog_project/list_cluster_set.cgi", "tabid=T1");
		setList.execute();
		assertEquals(java.util.Arrays.asList(new String[] { "my set\t2" }), setList.lines);
		Simple delete = new Simple("/htbin/recog_project/delete_cluster_set.cgi", "set_name=" + enc("my set") + "&tabid=T1");
		delete.execute();
		setList = new Simple("/htbin/recog_project/list_cluster_set.cgi", "tabid=T1");
		setList.execute();
		// After the delete, the listing has no data lines left.
		assertTrue(setList.lines.isEmpty());

		Simple projects = new Simple("/htbin/recog_project/list_project.cgi", "mode=text");
		projects.execute();
		assertEquals("1\tdemo\tDemo project\tECO,STY,BSU,SAU,MJA", projects.lines.get(0));
	}
}
