/*
 * Checks how a cluster table loaded from the sample .dclst file is changed in memory and kept
 * between loads. One test sorts the table by cluster id both ways, then narrows the view with
 * taxonomy filters set through FilterFacade. The other merges two clusters and splits a third,
 * then reloads the same path and checks that both changes come back. It then releases them and
 * loads once more to confirm that nothing is left to restore. Saved analysis state is deleted
 * before every test, so each load starts from the file alone.
 */
package cgdp.recog.data;

import cgdp.recog.domclust.DomClustTestFixture;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.sort.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sorting, taxonomy filtering, and merging and splitting clusters of a table read from a .dclst
 * file; the merges and splits are restored when the analysis is opened again.
 */
public class ClusterTblModifyTest {

	/**
	 * This must match the cluster id in sample.dclst, because saved analysis state is keyed by it.
	 */
	private static final String DOMCLUST_ID = "test_dclst_1";

	private String path;

	@Before
	public void setUp() throws Exception {
		DomClustTestFixture.setUp();
		// Saved state is removed before the file is copied, so merges or splits saved by an
		// earlier run are not restored into this table.
		DomClustTestFixture.deleteAnalysisState(DOMCLUST_ID);
		path = DomClustTestFixture.copyToProject("sample.dclst");
	}

	@Test
	public void sortsAndFiltersByTaxonomy() throws Exception {
		ClusterTbl tbl = DomClustTestFixture.load(path);

		tbl.sortClusterList(SortConditionFactory.createClustIdConditionGroup(false, SortOrder.ORDER_DESC),
				new DummyProgressComponent());
		assertEquals(Arrays.asList(new Integer[] { new Integer(3), new Integer(2), new Integer(1) }),
				clusterIds(tbl.getClusterList()));
		tbl.sortClusterList(SortConditionFactory.createClustIdConditionGroup(false, SortOrder.ORDER_ASC),
				new DummyProgressComponent());
		assertEquals(Arrays.asList(new Integer[] { new Integer(1), new Integer(2), new Integer(3) }),
				clusterIds(tbl.getClusterList()));

		// only the patterns that hold all of the selected organisms stay in view
		Map sp = new HashMap();
		sp.put("BSU", "B.subtilis");
		// With ALL, a cluster stays in view only if it holds every selected organism. Cluster 3
		// drops out, so it has no BSU gene.
		assertTrue(FilterFacade.getInstance().setFilterCondition(null, sp, TaxFilterCondition.ALL,
				"with BSU", TaxFilterCondition.DEFAULT_FILTER_ID));
		tbl.updateForFilter();
		assertEquals(Arrays.asList(new Integer[] { new Integer(1), new Integer(2) }),
				clusterIds(tbl.getViewClusterList()));

		Map none = new HashMap();
		none.put("SAU", "S.aureus");
		// NONE keeps only clusters without the selected organism. Cluster 1 drops out because it
		// holds SAU, as the split below shows.
		FilterFacade.getInstance().setFilterCondition(null, none, TaxFilterCondition.NONE,
				"without SAU", TaxFilterCondition.DEFAULT_FILTER_ID);
		tbl.updateForFilter();
		assertEquals(Arrays.asList(new Integer[] { new Integer(2) }), clusterIds(tbl.getViewClusterList()));
	}

	@Test
	public void mergesAndSplitsClustersAndRestoresThem() throws Exception {
		ClusterTbl tbl = DomClustTestFixture.load(path);
		Map byId = byClusterId(tbl.getClusterList());

		Set mergeSet = new HashSet();
		mergeSet.add(byId.get(new Integer(2)));
		mergeSet.add(byId.get(new Integer(3)));
		// The merged cluster takes id 4, after the highest id loaded (3). It replaces its two
		// members, so the table holds two clusters and two pattern rows.
		Cluster merged = tbl.mergeCluster(mergeSet);
		assertTrue(merged.isTypeMergeCluster());
		assertEquals(4, merged.getClusterId());
		assertEquals(new HashSet(Arrays.asList(new String[] { "ECO", "STY", "BSU" })), merged.getSpSet());
		assertEquals(2, tbl.getClusterList().size());
		assertEquals(2, tbl.getViewOrderList().size());

		// The listed genes form the first part (id 5), and the cluster's remaining organisms form
		// the second (id 6). The table then holds the merge plus the two parts, 3 clusters in all.
		List parts = tbl.splitCluster((Cluster) byId.get(new Integer(1)), Arrays.asList(new GeneInfo[] {
				new GeneInfo("ECO", "b3702"), new GeneInfo("STY", "STM3837") }));
		SplitCluster part1 = (SplitCluster) parts.get(0);
		SplitCluster part2 = (SplitCluster) parts.get(1);
		assertEquals(5, part1.getClusterId());
		assertEquals(6, part2.getClusterId());
		assertEquals(new HashSet(Arrays.asList(new String[] { "ECO", "STY" })), part1.getSpSet());
		assertEquals(new HashSet(Arrays.asList(new String[] { "BSU", "SAU" })), part2.getSpSet());
		assertEquals("dnaA", part2.getGeneName());
		assertEquals(3, tbl.getClusterList().size());

		// opening the analysis again restores both changes, and new ids continue after them
		ClusterTbl reopened = DomClustTestFixture.load(path);
		assertEquals(1, reopened.getMergeClusterList().size());
		MultiCluster restoredMerge = (MultiCluster) reopened.getMergeClusterList().get(0);
		assertEquals(4, restoredMerge.getClusterId());
		assertEquals(new HashSet(Arrays.asList(new Integer[] { new Integer(2), new Integer(3) })),
				new HashSet(clusterIds(restoredMerge.getSubClusterList())));
		List restoredSplits = reopened.getSplitClusterList();
		assertEquals(2, restoredSplits.size());
		for (Iterator it = restoredSplits.iterator(); it.hasNext();) {
			SplitCluster split = (SplitCluster) it.next();
			assertEquals(1, split.getCluster().getClusterId());
			if (split.getClusterId() == 5) {
				assertEquals(Arrays.asList(new String[] { "b3702" }), split.getLocusTagList("ECO"));
				assertFalse(split.isExistOrganism("BSU"));
			}
		}

		// Releasing the splits returns the one original cluster, with its four organisms together
		// again.
		Set released = reopened.releaseAllSplitCluster();
		assertEquals(1, released.size());
		assertEquals(4, ((Cluster) released.iterator().next()).getSpCount());
		// With the merge released too, the table is back to the 3 clusters and 3 pattern rows of
		// the file.
		reopened.releaseAllMergeCluster();
		assertEquals(3, reopened.getClusterList().size());
		assertEquals(3, reopened.getViewOrderList().size());

		// nothing left to restore after the release
		ClusterTbl third = DomClustTestFixture.load(path);
		assertFalse(third.isExistModifiedCluster());
	}

	/**
	 * Ids are boxed as Integer and kept in list order, so they can be compared with
	 * `Arrays.asList` of Integers.
	 */
	private static List clusterIds(List clusterList) {
		List ids = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			ids.add(new Integer(((Cluster) it.next()).getClusterId()));
		}
		return ids;
	}

	/**
	 * This table's map is keyed by Integer id, unlike the String keys used by the import tests.
	 */
	private static Map byClusterId(List clusterList) {
		Map map = new HashMap();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster c = (Cluster) it.next();
			map.put(new Integer(c.getClusterId()), c);
		}
		return map;
	}
}
