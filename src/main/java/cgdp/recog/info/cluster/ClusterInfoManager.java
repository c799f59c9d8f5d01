/*
 * Holds cluster property values in memory in three maps, one per info type, each keyed by the
 * string from ClusterInfoUtil.getClusterInfoKey. The first time getValue is asked for a title, it
 * loads that title's values through ClusterInfoFacade, merges them into the matching map and marks
 * the title cached; removeCachedInfo undoes both. The single instance is shared, so clear resets
 * all maps and the domClustId used for these loads.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoConfImporter;
import cgdp.recog.info.AbstractInfoManager;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.LocationType;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ClusterInfoManager extends AbstractInfoManager {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoManager.class);

	private static final ClusterInfoManager CLUSTER_INFO_MANAGER = new ClusterInfoManager();

	private String domClustId;

	private Map homClusterInfoMap = new HashMap();
	private Map clusterInfoMap = new HashMap();
	private Map subClusterInfoMap = new HashMap();

	private ClusterInfoManager() {
	}

	public static ClusterInfoManager getInstance() {
		return CLUSTER_INFO_MANAGER;
	}

	public void clear() {
		this.domClustId = null;
		this.homClusterInfoMap = new HashMap();
		this.clusterInfoMap = new HashMap();
		this.subClusterInfoMap = new HashMap();

		super.clear();
	}

	/**
	 * Keeps titles of the given type whose location is not the name system.
	 */
	public List getUserClusterInfoTitleList(int infoType) {
		List infoTitleList = new ArrayList();
		Iterator it = this.getInfoTitleList().iterator();
		while (it.hasNext()) {
			ClusterInfoTitle title = (ClusterInfoTitle) it.next();
			if (LocationType.isNameSystem(title.getLocationName())) {
				continue;
			}
			if (title.getType() != infoType) {
				continue;
			}

			infoTitleList.add(title);
		}
		return infoTitleList;
	}

	public void loadClusterInfo(ClusterInfoTitle title, String domClustId) throws IOException {

		Map clusterInfoMap = ClusterInfoFacade.importClusterInfo(title, domClustId);

		this.addClusterInfo(clusterInfoMap, title, title.getInfoType());
	}

	/**
	 * Wraps the one title in a set so the set-based overload does the merge and the cache marking.
	 */
	public boolean addClusterInfo(Map clusterInfoMap, ClusterInfoTitle title, int infoType) {
		Set titleSet = new HashSet();
		titleSet.add(title);

		return this.addClusterInfo(clusterInfoMap, titleSet, infoType);
	}

	public boolean addClusterInfo(Map clusterInfoMap, Set titleSet, int infoType) {
		// A type matching none of the three maps returns false, and nothing is marked cached.
		Map targetMap = this.getClusterInfoMap(infoType);
		if (targetMap == null) {
			return false;
		}

		this.addClusterInfo(clusterInfoMap, titleSet, targetMap);

		this.addCachedInfoTitle(titleSet);
		return true;
	}

	/**
	 * For each id in the source, copies only the non-null values of the given titles into the
	 * target entry, creating the entry if absent. Values for other titles already there are kept;
	 * values for equal titles are overwritten.
	 */
	private void addClusterInfo(Map clusterInfoMap, Set titleSet, Map targetMap) {

		Iterator it = clusterInfoMap.keySet().iterator();
		while (it.hasNext()) {

			String id = (String) it.next();
			ClusterInfo clusterInfoBean = (ClusterInfo) clusterInfoMap.get(id);
			ClusterInfo targetClusterInfoBean = (ClusterInfo) targetMap.get(id);
			if (targetClusterInfoBean == null) {
				targetClusterInfoBean = new ClusterInfo();
				targetMap.put(id, targetClusterInfoBean);
			}

			Iterator it2 = titleSet.iterator();
			while (it2.hasNext()) {
				ClusterInfoTitle title = (ClusterInfoTitle) it2.next();
				Object value = clusterInfoBean.getInfo(title);
				if (value == null) {
					continue;
				}
				targetClusterInfoBean.putInfo(title, value);
			}
		}
	}

	public Object getValue(ClusterInfoTitle title, Cluster cluster) {
		// If loading throws IOException it is only logged: addCachedInfoTitle is not reached, so
		// the title stays uncached and the load is tried again on the next call. Meanwhile the
		// lookup below finds nothing and null is returned.
		if (!this.isCachedInfoTitle(title)) {
			try {
				this.loadClusterInfo(title, this.getDomClustId());
			} catch (IOException e) {
				logger.warn("Fail to load cluster properties. " + title, e);
			}
		}

		ClusterInfo infoBean = (ClusterInfo) this.getClusterInfoMap(title.getInfoType()).get(
				ClusterInfoUtil.getClusterInfoKey(cluster, title.getInfoType()));

		if (infoBean == null) {
			return null;
		}

		return infoBean.getInfo(title);
	}

	public void removeCachedInfo(Collection infoTitleCol) {
		// Groups the titles by info type so each map is stripped only of its own titles. Dropping
		// them from the cached set afterwards makes the next getValue reload them.
		Map infoTypeTitleMap = ClusterInfoUtil.createInfoTypeCluterInfoTitleMap(infoTitleCol);

		Iterator it = infoTypeTitleMap.keySet().iterator();
		while (it.hasNext()) {
			int infoType = ((Integer) it.next()).intValue();
			this.removeCachedInfo((Set) infoTypeTitleMap.get(new Integer(infoType)), infoType);
		}

		this.removeCachedInfoTitle(infoTitleCol);
	}

	private void removeCachedInfo(Set titleSet, int infoType) {
		Set removedKeySet = new HashSet();

		Map clusterInfoMap = this.getClusterInfoMap(infoType);
		if (MapUtil.isNull(clusterInfoMap)) {
			return;
		}

		// Keys whose entries are left empty are collected first and removed after the loop,
		// because removing from a HashMap while iterating its key set throws
		// ConcurrentModificationException.
		Iterator it = clusterInfoMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			ClusterInfo beanInfo = (ClusterInfo) clusterInfoMap.get(key);
			beanInfo.removeAllInfo(titleSet);

			if (!beanInfo.isExistValue()) {
				removedKeySet.add(key);
			}
		}

		it = removedKeySet.iterator();
		while (it.hasNext()) {
			clusterInfoMap.remove((String) it.next());
		}

	}

	/**
	 * Returns null for a type that is none of cluster, sub-cluster or hom-cluster.
	 */
	private Map getClusterInfoMap(int infoType) {
		Map map = null;

		if (ClusterInfoType.isCluster(infoType)) {
			map = clusterInfoMap;
		} else if (ClusterInfoType.isSubCluster(infoType)) {
			map = subClusterInfoMap;
		} else if (ClusterInfoType.isHomCluster(infoType)) {
			map = homClusterInfoMap;
		}

		return map;
	}

	public String getDomClustId() {
		return domClustId;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	public List getInfoTitleListByAnalysisKey(String analysisKey, String domClustId) {
		List infoTitleList = new ArrayList();
		Iterator it = this.getInfoTitleMap().values().iterator();
		while (it.hasNext()) {
			ClusterInfoTitle title = (ClusterInfoTitle) it.next();
			if (!title.isUseAnalysis(analysisKey)) {
				continue;
			}

			// A blank domClustId turns this filter off; otherwise the title must list that id.
			if (!StringTool.isNull(domClustId) && !title.containsDomClustId(domClustId)) {
				continue;
			}

			// Titles that need no cache are always kept. Cache-needing titles are kept too, except
			// those from the name system, which are kept only once their values are loaded.
			if (!title.isCacheNeed()) {
				infoTitleList.add(title);
				continue;
			}

			if (LocationType.isNameSystem(title.getLocationName())
					&& !this.isCachedInfoTitle(title)) {
				continue;
			}

			infoTitleList.add(title);
		}

		Collections.sort(infoTitleList, new InfoTitleComparator(2));

		return infoTitleList;
	}

	protected FileExporter createInfoTitleExporter(List infoTitleList) {
		return new ClusterInfoConfExporter(infoTitleList);
	}

	protected AbstractInfoConfImporter createInfoTitleImporter(String filepath) {
		return new ClusterInfoConfImporter(filepath);
	}

	protected String getConfFilepath() {
		return Const.USER_CLUSTER_INFO_PATH;
	}

}
