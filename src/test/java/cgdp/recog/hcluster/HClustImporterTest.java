/*
 * Tests the .phpat readers against one generated file: a parameter header, an UPGMA line, the
 * pattern rows, then the tree text that HclusterTest.execClustering prints for those patterns.
 * phpatFile builds that input in the temporary folder. The first test checks the new importer's
 * parameters, root, leaf order and pattern maps, then the old importer in parameter-only mode. The
 * second checks that a broken data section raises IOException while the header alone still reads.
 */
package cgdp.recog.hcluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.hcluster.tree.ClusterNode;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The .phpat readers on a file made of a parameter block, the clustered patterns and the tree
 * that ExecClustering prints for them.
 */
public class HClustImporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * SPECIES names six organisms, so each pattern row needs six values; the second broken file
	 * fails for giving only three.
	 */
	private static final String PARAMETERS = "#FORMAT_VER=" + HClustVersion.VERSION + "\n"
		+ "#CLUSTER_ID=match.x.1.1.1.form.20240101000000000.00\n"
		+ "#DOMCLUST_ID=dc1\n#CLUSTER_VIEW_ID=v1\n#EXEC_SERVER=Local\n#EXEC_PORT=0\n"
		+ "#QUERY=mode=subcluster&dist=D\n#SPECIES=o1,o2,o3,o4,o5,o6\n";

	private String phpatFile() throws Exception {
		Locale locale = Locale.getDefault();
		// Fixes number formatting of the printed tree to US for the clustering run; the finally
		// restores the caller's locale even when clustering throws.
		Locale.setDefault(Locale.US);
		String tree;
		try {
			tree = HclusterTest.execClustering(new String[] {
				HclusterTest.write(tmp, "pat.txt", HclusterTest.PATTERNS), "-dD", "-o3"});
		} finally {
			Locale.setDefault(locale);
		}
		// The header comes first and the tree last, so a parameter-only read never has to reach
		// the tree.
		return HclusterTest.write(tmp, "r.phpat",
			PARAMETERS + "UPGMA\n" + HclusterTest.PATTERNS + tree);
	}

	@Test
	public void newImporterReadsTreeAndPatternsOfExecClustering() throws Exception {
		String file = phpatFile();
		NewHClustImporter imp = new NewHClustImporter(file);
		imp.execute();
		assertEquals(HClustVersion.VERSION, imp.getVersion());
		assertEquals("mode=subcluster&dist=D", imp.getQuery());
		assertEquals("dc1", imp.getDomClustId());
		assertEquals("v1", imp.getClusterViewId());
		assertEquals(0, imp.getExecPort());

		List roots = imp.getRootNodeList();
		assertEquals(1, roots.size());
		ClusterNode root = (ClusterNode) roots.get(0);
		// leaves at half the top merge height 5/6 (printed with 4 decimals)
		assertEquals(5.0 / 12, root.getMaxDist(), 1e-3);
		List leaves = cgdp.recog.tree.NodeUtil.getLeafNodeList(root);
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < leaves.size(); i++) {
			names.append(((ClusterNode) leaves.get(i)).getName());
		}
		assertEquals("abcde", names.toString());
		// In the leaf order "abcde", index 2 is c.
		ClusterNode c = (ClusterNode) leaves.get(2);
		assertEquals(Collections.singleton("c"), c.getClusterIdSet());
		Map pattern = new HashMap();
		pattern.put("o1", "OK");
		pattern.put("o2", "OK");
		assertEquals(pattern, c.getPatternMap());
		// The importer's own leaf list holds one pattern map per leaf, in the tree's leaf order.
		assertEquals(pattern, imp.getLeafNodeList().get(2));

		OldHClustImporter old = new OldHClustImporter(file);
		// Only the header is read, so the root list stays empty.
		old.setParameterOnly(true);
		old.execute();
		assertEquals("match.x.1.1.1.form.20240101000000000.00", old.getPhpatId());
		assertTrue(old.getRootNodeList().isEmpty());
	}

	@Test
	public void brokenDataSectionRaisesIOException() throws Exception {
		String[] bad = {
			PARAMETERS + "a 1 1 1 0 0 0\n",                     // no UPGMA line
			PARAMETERS + "UPGMA\na 1 1 0\n",                    // 3 values for 6 organisms
			PARAMETERS + "UPGMA\nCluster 1\n((a:0.1,b:0.1\n",   // broken tree
		};
		for (int i = 0; i < bad.length; i++) {
			try {
				new NewHClustImporter(HclusterTest.write(tmp, "bad" + i + ".phpat", bad[i])).execute();
				// Reached only when execute returned without an IOException.
				fail("file " + i);
			} catch (IOException e) {
				// expected
			}
		}
		// the parameters alone are still readable
		NewHClustImporter imp = new NewHClustImporter(HclusterTest.write(tmp, "p.phpat", bad[2]));
		// bad[2] has a valid header; reading the parameters alone stops before its broken tree.
		imp.setParameterOnly(true);
		imp.execute();
		assertEquals("dc1", imp.getDomClustId());
	}
}
