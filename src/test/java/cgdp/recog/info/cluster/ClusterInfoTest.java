/*
 * Exercises the cluster property layer through its public entry points. A title list is written by
 * the exporter into a temporary file and read back by the importer, cluster keys and presence
 * patterns are computed from hand-built clusters, and an upload body is rendered from an
 * id-to-info map. Each test builds its own data, so the tests share only the per-test temporary
 * folder and can run in any order.
 */
package cgdp.recog.info.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.cell.CellInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cluster_info conf round trip, the cluster property keys and the computed cluster
 * properties (pattern, gene count).
 */
public class ClusterInfoTest {

	/**
	 * Gives each test a fresh directory that JUnit deletes afterwards, so an exported cluster_info
	 * file never carries over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void clusterInfoConfRoundTrip() throws Exception {
		// The assertions after the round trip expect this title, built with 1 as its type
		// argument, to come back numeric, cache-needing and usable for PPM labels.
		ClusterInfoTitle title = ClusterInfoTitle.createUserInfoTitle(
				"My score", "myscore", 1, "proj1", ClusterInfoType.SUB_CLUSTER);
		title.addDomClustId("d1");
		title.addDomClustId("d2");
		title.setCategory(3);
		title.setMultiInfoType(2);
		// The Enum(x,y) suffix of the name is expected to yield an enum title with the elements x
		// and y in that order.
		ClusterInfoTitle enumTitle = ClusterInfoTitle.createClusterInfoTitle(
				"kind(Enum(x,y))", ClusterInfoType.CLUSTER, "Global");
		enumTitle.setEditable(false);
		List list = new ArrayList();
		list.add(title);
		list.add(enumTitle);
		String path = new File(folder.getRoot(), "cluster_info").getPath();
		// The importer must return the titles in written order, because read.get(0) and
		// read.get(1) are compared by position.
		new ClusterInfoConfExporter(list, path).execute();

		ClusterInfoConfImporter importer = new ClusterInfoConfImporter(path);
		importer.execute();
		List read = importer.getInfoTitleList();
		assertEquals(2, read.size());
		ClusterInfoTitle back = (ClusterInfoTitle) read.get(0);
		// Besides equality with the original, each property that was set is checked one by one
		// below.
		assertEquals(title, back);
		assertEquals("My score", back.getName());
		assertTrue(back.isNumeric());
		assertTrue(back.isCluster());
		assertEquals(ClusterInfoType.SUB_CLUSTER, back.getInfoType());
		assertEquals(new HashSet(Arrays.asList(new String[]{"d1", "d2"})), back.getDomClustIdSet());
		assertEquals(3, back.getCategory());
		assertEquals(2, back.getMultiInfoType());
		assertTrue(back.isCacheNeed());
		assertTrue(back.isUseAnalysis(AnalysisUseType.KEY_USE_PPMLABEL));
		ClusterInfoTitle backEnum = (ClusterInfoTitle) read.get(1);
		assertTrue(backEnum.isEnum());
		assertFalse(backEnum.isEditable());
		assertEquals(Arrays.asList(new String[]{"x", "y"}), backEnum.getElementList());
		// Unlike the numeric title, the enum title is expected not to be usable for PPM labels.
		assertFalse(backEnum.isUseAnalysis(AnalysisUseType.KEY_USE_PPMLABEL));
	}

	@Test
	public void keysAndComputedValuesOfClusters() {
		Cluster cluster = new Cluster();
		cluster.setClusterId(12);
		cluster.setSubClusterId(3);
		cluster.addLocusTagMap("eco", Arrays.asList(new String[]{"b0001", "b0002(1)", "b0002(2)"}));
		cluster.addLocusTagMap("sen", Arrays.asList(new String[]{"STM0001"}));
		Cluster noSub = new Cluster();
		noSub.setClusterId(7);
		noSub.addLocusTagMap("bsu", Arrays.asList(new String[]{"BSU0001"}));

		// The cluster key is the cluster id alone, and the sub-cluster key joins both ids with a
		// dot, so 12 and 3 give 12.3. CellInfoUtil must produce the same key.
		assertEquals("12", ClusterInfoUtil.getClusterInfoKey(cluster, ClusterInfoType.CLUSTER));
		assertEquals("12.3", ClusterInfoUtil.getClusterInfoKey(cluster, ClusterInfoType.SUB_CLUSTER));
		assertEquals("12.3", CellInfoUtil.getClusterInfoKey(cluster, ClusterInfoType.SUB_CLUSTER));

		List organisms = Arrays.asList(new String[]{"eco", "bsu", "sen"});
		// The pattern has one digit per organism, in list order. eco and sen hold genes and bsu
		// does not, so eco,bsu,sen gives 101. noSub holds only bsu, which gives 010.
		assertEquals("101", ClusterInfoCalculator.getPattern(cluster, organisms));
		assertEquals("010", ClusterInfoCalculator.getPattern(noSub, organisms));
		// Four locus tags are added across two organisms, yet the count is 3, so the two bracketed
		// b0002 entries are expected to count as one gene.
		assertEquals(3, ClusterInfoCalculator.getGeneCount(cluster));

		// Cluster -> ClusterInfo maps are rekeyed and exported in key order
		Map byCluster = new HashMap();
		ClusterInfo info1 = new ClusterInfo();
		ClusterInfo info2 = new ClusterInfo();
		byCluster.put(cluster, info1);
		byCluster.put(noSub, info2);
		// Rekeying by CLUSTER turns each Cluster key into its id string, so cluster 12 lands under
		// 12.
		Map byKey = ClusterInfoUtil.convertClusterInfoKeyMap(byCluster, ClusterInfoType.CLUSTER);
		assertEquals(info1, byKey.get("12"));
		// As strings, 12 would sort before 7, so info2 coming first shows the export list is
		// ordered numerically by key.
		List exportList = ClusterInfoUtil.getClusterInfoList(byKey, ClusterInfoType.CLUSTER);
		assertEquals(info2, exportList.get(0));
		// The test never set TITLE_ID, so rekeying and listing must stamp the key 7 into info2.
		assertEquals("7", info2.getInfo(ClusterInfoTitle.TITLE_ID));

		ClusterInfoTitle sub = new ClusterInfoTitle("s", "s", 1, ClusterInfoType.SUB_CLUSTER);
		ClusterInfoTitle cl = new ClusterInfoTitle("c", "c", 1, ClusterInfoType.CLUSTER);
		// Titles are grouped into sets keyed by their info type as an Integer, so two distinct
		// types give two entries.
		Map typeMap = ClusterInfoUtil.createInfoTypeCluterInfoTitleMap(Arrays.asList(new Object[]{sub, cl}));
		assertEquals(2, typeMap.size());
		assertTrue(((Set) typeMap.get(new Integer(ClusterInfoType.SUB_CLUSTER))).contains(sub));
		Set types = new HashSet();
		types.add(new Integer(ClusterInfoType.CLUSTER));
		// Filtering keeps only the titles whose type is in the given set, which here is the
		// cluster title alone.
		assertEquals(Arrays.asList(new Object[]{cl}),
				ClusterInfoUtil.filterClusterInfoListByInfoType(Arrays.asList(new Object[]{sub, cl}), types));
	}

	@Test
	public void uploadBodyHoldsOneRowPerClusterWithValue() {
		ClusterInfoTitle title = ClusterInfoTitle.createUserInfoTitle(
				"len", "len", 1, "proj1", ClusterInfoType.CLUSTER);
		Map idInfoMap = new HashMap();
		ClusterInfo ten = new ClusterInfo();
		ten.putInfo(title, "2.5");
		ClusterInfo nine = new ClusterInfo();
		nine.putInfo(title, "1");
		idInfoMap.put("10", ten);
		idInfoMap.put("9", nine);
		// Cluster 11 has no value for the title and must produce no row.
		idInfoMap.put("11", new ClusterInfo());
		String body = ClusterInfoUploadExecuter.createContents(title, idInfoMap);
		// Rows end with the platform line separator, so the expected text is built with it rather
		// than with a fixed newline.
		String nl = System.getProperty("line.separator");
		// The header names the title with its type suffix. Rows follow numeric id order, 9 before
		// 10, and the numeric value 1 is written as 1.0.
		assertEquals("ID\tlen(Num)" + nl + "9\t1.0" + nl + "10\t2.5" + nl, body);
	}
}
