/*
 * Checks reading DomClust output into cluster tables, and that a table written out as a tab file
 * reads back the same. The importer factory picks the importer from the file. A header-only run
 * reads just the parameters, and a full load through the fixture yields a ClusterTbl with
 * clusters, gene information and pattern rows. A hand-written list file checks a cluster made only
 * of outgroup genes. The export tests write a tab file next to the copied sample, read it back,
 * and compare sorted text descriptions of the clusters so that order does not matter.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.GeneInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Import of the DomClust list (.dclst) and tab (.clusttab) files into a cluster table, and export
 * of the table as a tab file that reads back the same.
 */
public class DomClustFileLoadTest {

	/**
	 * Saved state for both sample ids is deleted, so merges or splits from other tests do not
	 * change the loaded tables.
	 */
	@Before
	public void setUp() throws Exception {
		DomClustTestFixture.setUp();
		DomClustTestFixture.deleteAnalysisState("test_dclst_1");
		DomClustTestFixture.deleteAnalysisState("test_tab_1");
	}

	@Test
	public void readsListFileIntoClusterTable() throws Exception {
		String path = DomClustTestFixture.copyToProject("sample.dclst");

		// In parameter-only mode the header is read but no clusters are built. The cluster count
		// is 3 while the cluster list stays empty.
		AbstractDomClustImporter params = AbstractDomClustImporter.createDomClustImporter(path);
		params.setParameterOnly(true);
		params.execute();
		// For a .dclst path the factory returns the list-file importer.
		assertTrue(params instanceof DomClustListImporter);
		assertEquals("test_dclst_1", params.getDomClustId());
		assertEquals("view_dclst_1", params.getClusterViewId());
		assertEquals("http://127.0.0.1", params.getServerUrl());
		assertEquals(3, params.getNClusters());
		assertTrue(params.getClusterList().isEmpty());

		ClusterTbl tbl = DomClustTestFixture.load(path);
		assertEquals("test_dclst_1", tbl.getClusterId());
		assertEquals(new HashSet(Arrays.asList(new String[] { "ECO", "STY", "BSU", "SAU" })),
				new HashSet(tbl.getOrganismCodeList()));
		assertTrue(tbl.isExistHomCluster());
		assertEquals(3, tbl.getClusterList().size());
		// one pattern row per distinct organism set
		assertEquals(3, tbl.getViewOrderList().size());

		// Keys here are String ids, so lookups use "1", "2" and "3".
		Map byId = byClusterId(tbl.getClusterList());
		Cluster c1 = (Cluster) byId.get("1");
		assertEquals("dnaA", c1.getGeneName());
		assertEquals("chromosomal replication initiator", c1.getDescription());
		assertEquals(1, c1.getHomClusterId());
		assertEquals(4, c1.getSpCount());
		assertEquals(2, ((Cluster) byId.get("3")).getHomClusterId());
		assertTrue(c1.equalsHomClusterId((Cluster) byId.get("2")));

		// domain positions are amino acids in the file, bases in the cluster; the longer domain
		// of a split gene is its max domain
		Cluster c3 = (Cluster) byId.get("3");
		assertEquals(Arrays.asList(new String[] { "b0002(1)", "b0002(2)" }), c3.getLocusTagList("ECO"));
		// The two domain tags of b0002 count as one gene for ECO.
		assertEquals(1, c3.getGeneCount("ECO"));
		GeneInformation d1 = c3.getGeneInformation("ECO", "b0002(1)");
		GeneInformation d2 = c3.getGeneInformation("ECO", "b0002(2)");
		assertEquals(751, d2.getFrom());
		assertEquals(2460, d2.getTo());
		assertFalse(d1.isMaxDomain());
		assertTrue(d2.isMaxDomain());
		// The map built by the table is keyed by the id string too, and returns the same cluster
		// object.
		assertEquals(c3, tbl.createClusterMap().get("3"));
	}

	@Test
	public void readsListFileWhoseFirstClusterHasOnlyOutgroupGenes() throws Exception {
		// A unique name in the temp directory keeps runs from clashing. In the text, "//" ends a
		// subcluster and "////" ends a cluster. Cluster 1 has an OutGroup section and no
		// SubCluster.
		File file = new File(System.getProperty("java.io.tmpdir"), "outgroup_only_" + System.nanoTime() + ".dclst");
		cgdp.recog.util.FileUtil.outputFile("#CLUSTER_ID=test_outgroup_1\n#NCLUSTERS=2\n#INGROUP=ECO,STY\n"
				+ "#OUTGROUP=BSU,SAU\n#QUERY=ingroup=ECO,STY&outgroup=BSU,SAU\n#DATA_START\n"
				+ "Cluster 1\nOutGroup\nBSU:BSU00010\t1\t1\t446\nSAU:SA0001\t1\t1\t453\n////\n"
				+ "Cluster 2\nSubCluster 1\nECO:b3701\t1\t1\t366\nSTY:STM3836\t1\t1\t366\n//\n"
				+ "OutGroup\nBSU:BSU00020\t1\t1\t378\n////\n", file.getPath());
		try {
			AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(file.getPath());
			importer.execute();
			List clusters = importer.getClusterList();
			assertEquals(2, clusters.size());
			Cluster outgroupOnly = (Cluster) clusters.get(0);
			// A cluster holding only outgroup genes is still imported, with the "BSU:" prefix
			// removed from its locus tags.
			assertEquals(Arrays.asList(new String[] { "BSU00010" }), outgroupOnly.getLocusTagList("BSU"));
			assertEquals(Arrays.asList(new String[] { "SA0001" }), outgroupOnly.getLocusTagList("SAU"));
			assertEquals(Arrays.asList(new String[] { "b3701" }), ((Cluster) clusters.get(1)).getLocusTagList("ECO"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void readsTabFileAndWritesItBack() throws Exception {
		String path = DomClustTestFixture.copyToProject("sample.clusttab");
		ClusterTbl tbl = DomClustTestFixture.load(path);

		assertEquals("test_tab_1", tbl.getClusterId());
		assertFalse(tbl.isOutgroup());
		assertEquals(3, tbl.getClusterList().size());
		assertEquals(3, tbl.getViewOrderList().size());
		Map byId = byClusterId(tbl.getClusterList());
		Cluster c2 = (Cluster) byId.get("2");
		assertEquals("dnaN", c2.getGeneName());
		assertEquals("2.1", c2.getFunctionCategory());
		// An organism with no genes in the cluster gives null, not an empty list.
		assertNull(c2.getGeneInformationList("SAU"));
		// two domains of one gene count once
		assertEquals(2, ((Cluster) byId.get("3")).getGeneCount());
		assertEquals(2, ((Cluster) byId.get("3")).getLocusTagList("ECO").size());

		// The export goes into the project directory beside the copied sample.
		File out = new File(new File(path).getParentFile(), "exported.clusttab");
		// The exporter gets the view's clusters and organism lists, which here equal the whole
		// table because no filter is set.
		AbstractDomClustExporter exporter = AbstractDomClustExporter.createDomClustTabExporter(
				out.getAbsolutePath(), tbl.getFilepath(), tbl.getViewClusterList(), tbl.isOutgroup(),
				tbl.getViewIngroupOrganismCodeList(), tbl.getViewOutgroupOrganismCodeList());
		exporter.execute();

		AbstractDomClustImporter reader = AbstractDomClustImporter.createDomClustImporter(out.getAbsolutePath());
		reader.execute();
		assertEquals("test_tab_1", reader.getDomClustId());
		// The id in the header survives the round trip, and the sorted descriptions must match
		// cluster for cluster.
		assertEquals(describe(tbl.getClusterList()), describe(reader.getClusterList()));
	}

	@Test
	public void listFileExportsAsTabFile() throws Exception {
		String path = DomClustTestFixture.copyToProject("sample.dclst");
		ClusterTbl tbl = DomClustTestFixture.load(path);

		File out = new File(new File(path).getParentFile(), "fromlist.clusttab");
		// This export passes the full cluster list and the table's ingroup and outgroup lists
		// instead of the view's.
		AbstractDomClustExporter.createDomClustTabExporter(out.getAbsolutePath(), tbl.getFilepath(),
				tbl.getClusterList(), tbl.isOutgroup(), tbl.getIngroupSpList(), tbl.getOutgroupSpList())
				.execute();

		AbstractDomClustImporter reader = AbstractDomClustImporter.createDomClustImporter(out.getAbsolutePath());
		reader.execute();
		// The written file is read by the tab-file importer, yet it keeps the list file's id.
		assertTrue(reader instanceof DomClustImporter);
		assertEquals("test_dclst_1", reader.getDomClustId());
		assertEquals(describe(tbl.getClusterList()), describe(reader.getClusterList()));
	}

	private static Map byClusterId(List clusterList) {
		Map map = new HashMap();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster c = (Cluster) it.next();
			// The key is the id as a String.
			map.put(String.valueOf(c.getClusterId()), c);
		}
		return map;
	}

	private static String nvl(String s) {
		// A null name or description becomes empty, so both sides describe it the same way.
		return s == null ? "" : s;
	}

	/**
	 * "id gene descr org:tags ..." per cluster, sorted.
	 */
	private static List describe(List clusterList) {
		List list = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster c = (Cluster) it.next();
			StringBuffer sb = new StringBuffer();
			// Each line starts with the combined cluster id, then the gene name and description.
			sb.append(c.getConbinedClusterId()).append(' ').append(nvl(c.getGeneName())).append(' ')
					.append(nvl(c.getDescription()));
			List orgs = new ArrayList(c.getSpSet());
			// The organisms come from a set, so they are sorted to give a fixed order.
			java.util.Collections.sort(orgs);
			for (Iterator it2 = orgs.iterator(); it2.hasNext();) {
				String org = (String) it2.next();
				sb.append(' ').append(org).append(':').append(c.getLocusTagList(org));
			}
			list.add(sb.toString());
		}
		// The lines are sorted so that two lists compare equal whatever order their clusters come
		// in.
		java.util.Collections.sort(list);
		return list;
	}
}
