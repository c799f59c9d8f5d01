/*
 * Static helpers over collections of Cluster objects. They pick the plain or sub variant of a
 * cluster's name, category and description by the sc flag. They count, index and filter clusters,
 * group them by pattern map or base cluster, and flatten merge clusters into their sub clusters.
 * Gene lists are built by walking each cluster's getSpSet organism codes, fetching that organism's
 * GeneInformation list and keying genes by organism plus domain-stripped locus tag. The class
 * keeps no state, every collection result is newly built, and element types are checked only by
 * casts, so a non-Cluster element raises ClassCastException.
 */
package cgdp.recog.data;

import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ClusterUtil {

	private ClusterUtil() {
	}

	/**
	 * Returns getSubGeneName when sc is true and getGeneName otherwise; the description and
	 * function category helpers below use the same sc switch.
	 */
	public static String getGeneName(Cluster cluster, boolean sc) {
		String subGeneName;
		if (sc) {
			subGeneName = cluster.getSubGeneName();
		} else {
			subGeneName = cluster.getGeneName();
		}
		return subGeneName;
	}
	
	/**
	 * A null cluster yields null; otherwise sc selects getSubFunctionCategory over
	 * getFunctionCategory.
	 */
	public static String getFunctionCategoryNo(Cluster cluster, boolean sc) {
		String functionCategoryNo = null;
		if (cluster == null) {
			return functionCategoryNo;
		}
		String subFunctionCategory;
		if (sc) {
			subFunctionCategory = cluster.getSubFunctionCategory();
		} else {
			subFunctionCategory = cluster.getFunctionCategory();
		}
		return subFunctionCategory;
	}

	/**
	 * Looks the category number up in the FuncCatTbl singleton and returns the entry's name, or an
	 * empty string when no FuncCat is found, so a missing entry needs no null check by callers.
	 */
	public static String getFunctionCategoryName(Cluster cluster,
			boolean sc) {
		String functionCategoryNo = getFunctionCategoryNo(cluster, sc);
		FuncCat funcCat = (FuncCat) FuncCatTbl.getInstance().get(
				functionCategoryNo);
		if (funcCat != null) {
			return funcCat.getName();
		} else {
			return "";
		}
	}
	
	public static String getDescription(Cluster cluster, boolean sc) {
		String subDescription;
		if (sc) {
			subDescription = cluster.getSubDescription();
		} else {
			subDescription = cluster.getDescription();
		}
		return subDescription;
	}
	
	/**
	 * Maps sc onto one of two comparator type codes: 4 when true, 3 when false.
	 */
	public static int getClusterComparatorType(boolean sc) {
		if (sc) {
			return 4;
		} else {
			return 3;
		}
	}

	/**
	 * Sums getGeneCount over all clusters, so a gene held by two clusters is counted twice; an
	 * empty list gives 0.
	 */
	public static int getGeneCount(List clusterList) {
		int count = 0;
		for (Iterator i = clusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			count += cluster.getGeneCount();
		}
		return count;
	}

	/**
	 * Counts distinct getClusterId values rather than list entries: ids 5, 5, 7 give 2.
	 */
	public static int getClusterCount(List clustrList) {
		Set clusterIdSet = new HashSet();
		int count = 0;
		for (Iterator i = clustrList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (clusterIdSet.contains(new Integer(cluster.getClusterId()))) {
				continue;
			}
			count++;
			clusterIdSet.add(new Integer(cluster.getClusterId()));
		}
		return count;
	}

	/**
	 * Collects getKey, not getClusterId, of each cluster; duplicate keys collapse into one entry.
	 */
	public static Set getClusterIdSet(Collection clusterCollection) {
		Set clusterIdSet = new HashSet();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			clusterIdSet.add(cluster.getKey());
		}
		return clusterIdSet;
	}

	/**
	 * Indexes clusters by getKey; when two clusters share a key, the later one in iteration order
	 * replaces the earlier.
	 */
	public static Map createClusterIdMap(Collection clusterCollection) {
		Map map = new HashMap();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			map.put(cluster.getKey(), cluster);
		}
		return map;
	}

	/**
	 * Unlike getClusterIdSet, this keeps iteration order and duplicates, and uses
	 * getConbinedClusterId.
	 */
	public static List getClusterIdList(Collection clusterCollection) {
		List clusterIdList = new ArrayList();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			clusterIdList.add(cluster.getConbinedClusterId());
		}
		return clusterIdList;
	}

	/**
	 * Delegates with a null organism filter.
	 */
	public static List getGeneInfoList(List clusterList) {
		return getGeneInfoList(clusterList, null);
	}

	/**
	 * Gathers genes cluster by cluster in list order and keeps those whose organism code is in
	 * organismCodeCollection when that filter is set. It drops any gene whose GeneInfo key was
	 * already added by an earlier cluster, so the first occurrence wins.
	 */
	public static List getGeneInfoList(List clusterList,
			Collection organismCodeCollection) {
		List list = new ArrayList();
		Set keySet = new HashSet();
		for (Iterator i = clusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			List geneInfoList = getGeneInfoList(cluster);
			for (Iterator j = geneInfoList.iterator(); j.hasNext();) {
				GeneInfo geneInfo = (GeneInfo) j.next();
				String organismCode = (String) geneInfo
						.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
				// When CollectionUtil.isNull reports no filter, every organism passes.
				if (!CollectionUtil.isNull(organismCodeCollection)) {
					if (!organismCodeCollection.contains(organismCode)) {
						continue;
					}
				}
				String key = geneInfo.getKey();
				if (keySet.contains(key)) {
					continue;
				}
				list.add(geneInfo);
				keySet.add(key);
			}
		}
		return list;
	}

	/**
	 * Returns organism-plus-locus-tag keys for the cluster's genes; locus tags are stripped of
	 * their domain part first, so entries whose tags differ only in that part give one key.
	 */
	public static Set getOrganismCodeLocusTagSet(Cluster cluster) {
		Set set = new HashSet();
		for (Iterator i = cluster.getSpSet().iterator(); i.hasNext();) {
			String organismCode = (String) i.next();
			List geneInfoList = cluster.getGeneInformationList(organismCode);
			// Organisms listed in getSpSet that have no gene list are skipped.
			if (CollectionUtil.isNull(geneInfoList)) {
				continue;
			}
			for (Iterator j = geneInfoList.iterator(); j.hasNext();) {
				GeneInformation geneInfo = (GeneInformation) j.next();
				String locusTag = geneInfo.getLocusTagWithoutDomain();
				set.add(GeneUtil.createOrganismLocusTagKey(organismCode,
						locusTag));
			}
		}
		return set;
	}

	/**
	 * Walks the cluster the same way as getOrganismCodeLocusTagSet, but builds fresh GeneInfo
	 * objects from the organism code and domain-stripped locus tag. Repeats of a key are dropped
	 * only within this one cluster; repeats across clusters are removed by the public
	 * getGeneInfoList.
	 */
	private static List getGeneInfoList(Cluster cluster) {
		List list = new ArrayList();
		Set keySet = new HashSet();
		for (Iterator i = cluster.getSpSet().iterator(); i.hasNext();) {
			String organismCode = (String) i.next();
			List geneInfoList = cluster.getGeneInformationList(organismCode);
			if (CollectionUtil.isNull(geneInfoList)) {
				continue;
			}
			for (Iterator j = geneInfoList.iterator(); j.hasNext();) {
				GeneInformation geneInfo = (GeneInformation) j.next();
				String locusTag = geneInfo.getLocusTagWithoutDomain();
				String key = GeneUtil.createOrganismLocusTagKey(organismCode,
						locusTag);
				if (keySet.contains(key)) {
					continue;
				}
				list.add(new GeneInfo(organismCode, locusTag));
				keySet.add(key);
			}
		}
		return list;
	}

	/**
	 * Collects the distinct pattern maps; map equality decides which ones count as the same.
	 */
	public static Set getPatternMapSet(Collection clusterCollection) {
		Set set = new HashSet();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			set.add(cluster.getPatternMap());
		}
		return set;
	}

	/**
	 * Groups clusters by equal pattern maps, with each list in iteration order. The maps serve as
	 * HashMap keys, so changing one after this call can make its entry unreachable.
	 */
	public static Map getPatternMap(Collection clusterCollection) {
		Map map = new HashMap();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			Map spMap = cluster.getPatternMap();
			List list = (List) map.get(spMap);
			if (list == null) {
				list = new ArrayList();
				map.put(spMap, list);
			}
			list.add(cluster);
		}
		return map;
	}

	/**
	 * Returns every cluster carrying this id, which can be more than one; the list is empty when
	 * none match.
	 */
	public static List findCluster(int clusterId, List targetClusterList) {
		List clusterList = new ArrayList();
		for (Iterator i = targetClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.getClusterId() == clusterId) {
				clusterList.add(cluster);
			}
		}
		return clusterList;
	}

	/**
	 * Matches by equals on the pattern map, the same test that getPatternMap groups by.
	 */
	public static List findCluster(Map map, List targetClusterList) {
		List clusterList = new ArrayList();
		for (Iterator i = targetClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.getPatternMap().equals(map)) {
				clusterList.add(cluster);
			}
		}
		return clusterList;
	}

	/**
	 * Matches on organism code and domain-free locus tag through containsGeneInfoWithountDomain.
	 */
	public static List findCluster(String organismCode, String locusTag,
			Collection clusterCollection) {
		List clusterList = new ArrayList();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.containsGeneInfoWithountDomain(organismCode, locusTag)) {
				clusterList.add(cluster);
			}
		}
		return clusterList;
	}

	public static List extractMergeCluster(Collection clusterCollection) {
		List list = new ArrayList();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.isTypeMergeCluster()) {
				list.add(cluster);
			}
		}
		return list;
	}

	/**
	 * Keeps every cluster that is not a split cluster, including merge clusters.
	 */
	public static List getEnableMergeClusterList(Collection clusterCollection) {
		List list = new ArrayList();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.isTypeSplitCluster()) {
				continue;
			}
			list.add(cluster);
		}
		return list;
	}

	/**
	 * Returns the distinct base clusters behind the split clusters; the cast relies on
	 * isTypeSplitCluster being true only for SplitCluster instances.
	 */
	public static Set getSplitBaseClusterList(Collection clusterCollection) {
		Set set = new HashSet();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (!cluster.isTypeSplitCluster()) {
				continue;
			}
			SplitCluster splitCluster = (SplitCluster) cluster;
			set.add(splitCluster.getCluster());
		}
		return set;
	}

	public static List extractSplitCluster(Collection clusterCollection) {
		List list = new ArrayList();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.isTypeSplitCluster()) {
				list.add(cluster);
			}
		}
		return list;
	}

	/**
	 * Replaces each merge cluster by its sub clusters, one level deep, and keeps other clusters as
	 * they are: a merge of A and B followed by C gives A, B, C.
	 */
	public static List convertClusterOnlyList(Collection clusterCollection) {
		List list = new ArrayList();
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.isTypeMergeCluster()) {
				MultiCluster multiCluster = (MultiCluster) cluster;
				list.addAll(multiCluster.getSubClusterList());
			} else {
				list.add(cluster);
			}
		}
		return list;
	}

	/**
	 * Starts from 0, so an empty collection, or one holding only negative ids, gives 0.
	 */
	public static int getMaxClusterId(Collection clusterCollection) {
		int clusterId = 0;
		for (Iterator i = clusterCollection.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			clusterId = Math.max(clusterId, cluster.getClusterId());
		}
		return clusterId;
	}

	/**
	 * Splits a combined id on "." into two ints: pieces "12" and "3" give {12, 3}. Any other piece
	 * count gives null, and a non-numeric piece throws NumberFormatException.
	 */
	public static int[] splitCombinedClusterId(String clusterId) {
		Vector v = StringTool.splitString(clusterId, ".");
		if (v.size() != 2) {
			return null;
		}
		int[] ret = new int[2];
		ret[0] = Integer.parseInt((String) v.get(0));
		ret[1] = Integer.parseInt((String) v.get(1));
		return ret;
	}

	/**
	 * Groups split clusters by their base cluster. Every element must be a SplitCluster, or the
	 * cast throws ClassCastException.
	 */
	public static Map createSplitClusterMap(Collection coll) {
		Map map = new HashMap();
		for (Iterator i = coll.iterator(); i.hasNext();) {
			SplitCluster splitCluster = (SplitCluster) i.next();
			Cluster cluster = splitCluster.getCluster();
			List list = (List) map.get(cluster);
			if (list == null) {
				list = new ArrayList();
				map.put(cluster, list);
			}
			list.add(splitCluster);
		}
		return map;
	}
}
