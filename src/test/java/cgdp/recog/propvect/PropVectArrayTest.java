/*
 * Tests reading property vectors from text files and comparing them. Each line is a name followed
 * by whitespace-separated values; NumVectArray keeps the numbers, while PhyloPatArray reads them
 * as presence or absence. The tests either group equal vectors with findEquiv or doCompress, or
 * call compareAll and capture the name pairs and values it prints to standard output. Around each
 * compareAll call, System.out and the default locale are swapped and then restored in finally.
 * That keeps the decimal point the same on any machine and sends later output back to the console.
 */
package cgdp.recog.propvect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.hcluster.HClustException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The vector file, the grouping of equal vectors and the pairwise comparison.
 */
public class PropVectArrayTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text to a fresh file in the rule's temporary folder, which JUnit removes after
	 * each test, and returns its absolute path for readFromFile.
	 */
	private String write(String text) throws Exception {
		File f = tmp.newFile();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getAbsolutePath();
	}

	@Test
	public void vectorFileReadBackAndEqualVectorsGrouped() throws Exception {
		NumVectArray arr = new NumVectArray();
		// The blank line yields no vector, a tab separates values like a space, and NaN is read as
		// a value. So g2 is vector 1 and g5 is vector 4.
		arr.readFromFile(write("g1 1 2 3 4\n\ng2\t2 4 6 8\ng3 1.5 2 3 4\ng4 1 2 3 4\ng5 1 NaN 2 2\n"));
		assertEquals(4, arr.colnum());
		assertEquals(6.0, arr.get(1).get(2), 0.0);
		assertTrue(Double.isNaN(arr.get(4).get(1)));

		// only exactly equal vectors are grouped (g3 differs from g1 by 0.5)
		ArrayList groups = new ArrayList();
		// findEquiv fills groups with lists of equal vectors and returns one representative per
		// group. g1 and g4 share a group, so five vectors give four.
		ArrayList reps = arr.findEquiv(groups);
		assertEquals(4, reps.size());
		LinkedList first = (LinkedList) groups.get(0);
		assertEquals("g1", ((PropVect) first.get(0)).getName());
		assertEquals("g4", ((PropVect) first.get(1)).getName());

		// phylogenetic patterns: any value above 0 is present
		PhyloPatArray pat = new PhyloPatArray();
		pat.readFromFile(write("p1 2 0 1\np2 1 0 1\np3 0 1 1\n"));
		// Once values above 0 count as present, p1 and p2 become the same pattern 1 0 1, so
		// compression leaves two distinct patterns.
		assertEquals(2, pat.doCompress().vectSet.size());
		// p1 (1 0 1) and p3 (0 1 1) agree at exactly one position, the last.
		assertEquals(1, ((PhyloPat) pat.get(0)).countMatch((PhyloPat) pat.get(2)));
	}

	@Test
	public void compareAllPrintsPairsWithinCutoffForEveryGroupMember() throws Exception {
		PhyloPatArray pat = new PhyloPatArray();
		pat.readFromFile(write("a 1 1 1 0 0 0\nb 1 1 1 0 0 0\nc 1 1 0 0 0 0\n"
			+ "d 0 0 0 1 1 1\ne 0 0 0 1 1 0\n"));
		PrintStream saved = System.out;
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on, and everything printed during the call goes into buf.
		System.setOut(new PrintStream(buf, true));
		try {
			// Hamming distance, cutoff 0.5
			pat.doCompress().compareAll(NumVectArray.DIST, 0.5, 2, null, false);
		} finally {
			System.setOut(saved);
			Locale.setDefault(locale);
		}
		// a and b are identical and compress to one entry, but each still gets its pair with c:
		// one of six positions differs, 1/6 = 0.16666667. d and e give the same value. Pairs
		// across the two blocks differ in at least four of six positions, above the 0.5 cutoff.
		assertEquals("a c 0.16666667\nb c 0.16666667\nd e 0.16666667\n",
			buf.toString().replace("\r\n", "\n"));
	}

	/**
	 * Reads the vectors into the given array and returns what compareAll printed, with Windows
	 * line ends turned into \n.
	 */
	private String compareAll(NumVectArray pat, String vectors, int method, double cutoff, double probcut) throws Exception {
		pat.readFromFile(write(vectors));
		PrintStream saved = System.out;
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			pat.compareAll(method, cutoff, probcut, null, false);
		} finally {
			System.setOut(saved);
			Locale.setDefault(locale);
		}
		return buf.toString().replace("\r\n", "\n");
	}

	@Test
	public void correlationOfLongPatternsAndHypergeometricTail() throws Exception {
		// 500 organisms, 250 present in both: correlation 1, distance 0
		StringBuffer half = new StringBuffer();
		for (int i = 0; i < 500; i++) {
			half.append(i < 250 ? " 1" : " 0");
		}
		assertEquals("a b 0\n", compareAll(new PhyloPatArray(), "a" + half + "\nb" + half + "\n", NumVectArray.CORR, 0.5, 2));
		// 8 organisms, 4 and 4 present, 1 shared: P(X >= 1) = 1 - 1/70
		assertEquals("a b 0.98571429\n", compareAll(new PhyloPatArray(), "a 1 1 1 1 0 0 0 0\nb 1 0 0 0 1 1 1 0\n", NumVectArray.PROB, 1, 1));
	}

	@Test
	public void normalizedEuclidDistanceIsScaleFreeAndFinite() throws Exception {
		// over the sum of both sums of squares: sqrt(2 / (2 + 8)); a constant vector is at 1
		assertEquals("a b 0.4472136\na c 1\nb c 1\n",
			compareAll(new NumVectArray(), "a 1 2 3\nb 2 4 6\nc 5 5 5\n", NumVectArray.E_DIST, 2, 2));
	}

	@Test
	public void badInputRaisesErrors() throws Exception {
		try {
			new PhyloPatArray().readFromFile(write("a 1 0 1\nb 1 0\n"));
			fail("line with a missing value");
		} catch (HClustException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("line 2") >= 0);
		}
		try {
			new NumVectArray().readFromFile(write("a 1 x\n"));
			fail("value that is no number");
		} catch (HClustException e) {
			// expected
		}
		try {
			// A missing file surfaces as FileNotFoundException rather than being wrapped in
			// HClustException.
			new NumVectArray().readFromFile(new File(tmp.getRoot(), "none.txt").getPath());
			fail("missing file");
		} catch (FileNotFoundException e) {
			// expected
		}
		// numeric vectors have no probability measure
		NumVectArray num = new NumVectArray();
		num.readFromFile(write("a 1 2\nb 2 1\n"));
		try {
			num.compareAll(NumVectArray.PROB, 2, 2, null, false);
			fail("PROB on numeric vectors");
		} catch (HClustException e) {
			// expected
		}
	}
}
