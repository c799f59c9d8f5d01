package cgdp.recog.hcluster;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line clustering programs on small inputs whose trees are worked out by hand.
 */
public class HclusterTest {

	/**
	 * Six organisms; a and b are equal. Hamming distances (-dD): a-c 1/6, d-e 1/6, a-d 1,
	 * a-e 5/6, c-d 5/6, c-e 4/6.
	 */
	static final String PATTERNS = "a 1 1 1 0 0 0\nb 1 1 1 0 0 0\nc\t1 1 0 0 0 0\n"
		+ "d 0 0 0 1 1 1\ne 0 0 0 1 1 0\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Locale locale;
	private PrintStream out;

	@Before
	public void setUp() {
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		out = System.out;
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		System.setOut(out);
	}

	static String write(TemporaryFolder tmp, String name, String text) throws Exception {
		File f = tmp.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getAbsolutePath();
	}

	/** Runs ExecClustering.main from its default settings and returns what it prints. */
	static String execClustering(String[] args) {
		ExecClustering.verbose = false;
		ExecClustering.outformat = ClusterTree.NORMAL;
		ExecClustering.missdist = 0.0;
		ExecClustering.missdistRatio = 0.95;
		ExecClustering.cutoff = 2.0;
		ExecClustering.numeric = false;
		ExecClustering.disttype = 0;
		ClusterNode.clear();
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			ExecClustering.main(args);
		} finally {
			System.setOut(saved);
		}
		return buf.toString().replace("\r\n", "\n");
	}

	@Test
	public void execClusteringGivesUpgmaTreeWithMergeHeights() throws Exception {
		String file = write(tmp, "pat.txt", PATTERNS);
		// a+c at 1/6, d+e at 1/6, then (ac)-(de) = ((1+5/6)/2 + (5/6+4/6)/2)/2 = 5/6; branch
		// lengths are half heights, b joins its equal a at 0
		assertEquals("Cluster 1\n"
			+ "(((a:0.0000,b:0.0000):0.0833,c:0.0833):0.3333,(d:0.0833,e:0.0833):0.3333)\n",
			execClustering(new String[] {file, "-dD", "-o3"}));
		// correlation distance 1-r (-dR): a-c = d-e = 1-1/sqrt(2)
		assertEquals("Cluster 1\n(((a,b),c),(d,e))\n",
			execClustering(new String[] {file, "-o2"}));
	}

	@Test
	public void execClusteringStopsAtCutoff() throws Exception {
		String file = write(tmp, "pat.txt", PATTERNS);
		// only a-c and d-e are within 0.5; the clusters are listed newest first
		assertEquals("Cluster 1\nd\ne\n\nCluster 2\na\nb\nc\n\n",
			execClustering(new String[] {file, "-dD", "-c0.5", "-o0"}));
	}

	@Test
	public void anUnmergedPatternWithItsEqualsIsOneCluster() throws Exception {
		// a and b are equal; c-f 1/10 merge, a-(cf) (2/10 + missing 0.2/0.95)/2 is over the cutoff
		String file = write(tmp, "pat.txt", "a 1 1 1 1 1 0 0 0 0 0\nb 1 1 1 1 1 0 0 0 0 0\n"
			+ "c 1 1 1 0 0 0 0 0 0 0\nf 1 1 0 0 0 0 0 0 0 0\n");
		assertEquals("Cluster 1\na\nb\n\nCluster 2\nc\nf\n\n",
			execClustering(new String[] {file, "-dD", "-c0.2", "-o0"}));
	}

	@Test
	public void hclusterUsesMissingDistanceAndSkipsRepeatedPairs() throws Exception {
		// A-B 10, AB-C (50+40)/2 = 45, ABC-D (2*263.1579 (missing, 250/0.95) + 100)/3 = 208.7719;
		// the pairs given twice and the blank lines change nothing and E-F (over 263.16) is discarded
		String file = write(tmp, "dist.txt", "A B 10\nA C 50\nB C 40\n\nC D 100\n"
			+ "B A 10\nC B 40\nE F 300\n\n");
		ExecClustering.scale = 10000;
		ClusterNode.clear();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		Hcluster.main(new String[] {file});
		System.setOut(out);
		assertEquals("Cluster 1\n"
			+ "  +- D\n"
			+ "+-| 208.7719\n"
			+ "  | +- C\n"
			+ "  +-| 45.0000\n"
			+ "    | +- A\n"
			+ "    +-| 10.0000\n"
			+ "      +- B\n\n", buf.toString().replace("\r\n", "\n"));
	}
}
