/*
 * Static entry points for cluster-property titles and their values. Most calls delegate to the
 * ClusterInfoManager singleton, which holds the registered title list and the cached values.
 * Values for a title live in a tab file chosen by domClustId and info type:
 * ClusterInfoListImporter reads it and ClusterInfoListExporter writes it, and saving registers the
 * title before merging the new values into that file. createClusterInfoMap groups the requested
 * titles by the unit they are computed on and gets each value through getValue. It then copies
 * every result onto the member clusters. getValue tries the manager cache first, then values
 * computed from the cluster, and loads a cache-needing title from its file on demand.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.gene.GeneInfoTypeValidater;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterInfoFacade {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoFacade.class);

	/**
	 * Eagerly created singleton; every member except deleteClusterInfo is static, so getInstance
	 * matters only for that method.
	 */
	private static final ClusterInfoFacade CLUSTER_INFO_FACADE = new ClusterInfoFacade();

	private ClusterInfoFacade() {
	}

	public static ClusterInfoFacade getInstance() {
		return CLUSTER_INFO_FACADE;
	}

	/**
	 * 
	 * @param title
	 * @return Map 
	 * <br>Key: String
	 * <br>Value: {@link ClusterInfo}
	 * @throws IOException
	 */
	public static Map importClusterInfo(ClusterInfoTitle title, String domClustId) throws IOException {
		// The path comes from the currently selected project, unlike saveClusterInfo and
		// getInfoMap, which call the path overload without a project.
		Project project = ProjectAccesser.getSelectedProject();
		String filepath = DataManager.getClusterInfoFilepath(project, domClustId, title.getInfoType());
		ClusterInfoListImporter importer = new ClusterInfoListImporter(filepath, title.getInfoType(), domClustId);
		importer.execute();
		return importer.getClusterInfoMap();
	}

	/**
	 * 
	 * @param title
	 * @param clusterInfoMap
	 * 		K: String ClusterId
	 * 		V: ClusterInfo
	 * @throws Exception
	 */
	public static void saveClusterInfo(ClusterInfoTitle title, Map clusterInfoMap, String domClustId, int infoType)
			throws Exception {
		// Registers the title against this domClustId. A new title is appended and tagged;
		// otherwise the equal title already in the list is tagged, because the passed object is
		// not the stored one. The title list is exported before any value file is written, so a
		// later failure still leaves the title recorded.
		List titleList = getInfoTitleList();
		if (!titleList.contains(title)) {
			titleList.add(title);
			title.addDomClustId(domClustId);
		} else {
			ClusterInfoTitle rTitle = (ClusterInfoTitle) titleList.get(titleList.indexOf(title));
			rTitle.addDomClustId(domClustId);
		}
		exportTitleList(titleList);

		// Existing values are loaded first and merged, so other titles' columns in the same file
		// are kept; if no file exists yet only the new values are written, and a file that cannot
		// be read stops the save.
		Map clusterMap = new HashMap();
		String valueFilepath = DataManager.getClusterInfoFilepath(domClustId, infoType);
		if (new File(valueFilepath).exists()) {
			ClusterInfoListImporter importer = new ClusterInfoListImporter(valueFilepath, infoType, domClustId);
			importer.execute();
			clusterMap = importer.getClusterInfoMap();
		}
		// Only this title's value is copied for each id in the new map, and ids missing from the
		// file get a fresh ClusterInfo, so the result is the union of old and new rows. Example:
		// file ids 1,2 carry title A; saving title B for ids 2,3 gives 1{A}, 2{A,B}, 3{B}.
		Set keySet = clusterInfoMap.keySet();
		for (Iterator itr = keySet.iterator(); itr.hasNext();) {
			String id = (String) itr.next();
			ClusterInfo ci = null;
			ci = (ClusterInfo) clusterMap.get(id);
			if (ci == null) {
				ci = new ClusterInfo();
				clusterMap.put(id, ci);
			}
			Object obj = ((ClusterInfo) clusterInfoMap.get(id)).getInfo(title);
			ci.putInfo(title, obj);
		}
		// ClusterInfoUtil turns the merged map into the row list for this info type, and that list
		// replaces the whole file.
		exportListFile(domClustId, infoType, ClusterInfoUtil.getClusterInfoList(clusterMap, infoType));
	}

	public static void exportTitleList(List titleList) throws IOException {
		ClusterInfoManager.getInstance().exportTitleList(titleList);
	}

	/**
	 * Moves an equal registered title to the end of the list, swapping in the given object so that
	 * its current fields are saved. A title that is not registered is not added, but the list is
	 * exported either way.
	 */
	public static void exportTitle(AbstractInfoTitle infoTitle) throws IOException {
		List titleList = getInfoTitleList();
		int index = titleList.indexOf(infoTitle);
		if (index != -1) {
			titleList.remove(index);
			titleList.add(infoTitle);
		}
		exportTitleList(titleList);
	}

	public static List getInfoTitleList() {
		return ClusterInfoManager.getInstance().getInfoTitleList();
	}

	/**
	 * 
	 * @param infoType
	 * @param domClustId
	 * @return List<{@link ClusterInfoTitle}>
	 */
	public static List getInfoTitleListWithoutGlobalByDomClustId(int infoType, String domClustId) {
		// Keeps titles whose location is neither global nor system, whose info type equals
		// infoType exactly, and that were registered for domClustId. The result is a new list in
		// the manager's order.
		List titleList = getInfoTitleList();
		List returnList = new ArrayList();
		for (Iterator itr = titleList.iterator(); itr.hasNext();) {
			ClusterInfoTitle cit = (ClusterInfoTitle) itr.next();
			if (!LocationType.isNameGlobal(cit.getLocationName())
					&& !LocationType.isNameSystem(cit.getLocationName())) {
				if (cit.getInfoType() == infoType) {
					if (cit.containsDomClustId(domClustId)) {
						returnList.add(cit);
					}
				}
			}
		}
		return returnList;
	}

	public static List getInfoTitleList(String clusterId) {
		return ClusterInfoManager.getInstance().getInfoTitleList(clusterId);
	}

	/**
	 * 
	 * @param clusterInfoList List<{@link ClusterInfo}>
	 * @throws Exception
	 */
	private static void exportListFile(String domClustId, int infoType, List clusterInfoList) throws Exception {
		// The columns are the titles found across all rows. TITLE_ID is removed and reinserted at
		// index 0, so the id is always the first column, even when no row carried it.
		List exportTitleList = InfoUtil.getInfoTitleList(clusterInfoList);
		exportTitleList.remove(ClusterInfoTitle.TITLE_ID);
		exportTitleList.add(0, ClusterInfoTitle.TITLE_ID);

		String filepath = DataManager.getClusterInfoFilepath(domClustId, infoType);
		new ClusterInfoListExporter(filepath, exportTitleList, clusterInfoList).execute();
	}

	/**
	 * 
	 * Load Cluster Information from File.
	 * 
	 * @param domClustId
	 * @return Map <br>
	 * 				Key String <br>
	 * 				Value ClusterInfo
	 */
	public static Map getInfoMap(String domClustId, int infoType) {
		// Any exception from the importer is logged and replaced by an empty HashMap, so callers
		// never receive null.
		Map clusterInfoMap = null;
		try {
			String filepath = DataManager.getClusterInfoFilepath(domClustId, infoType);
			ClusterInfoListImporter importer = new ClusterInfoListImporter(filepath, infoType, domClustId);
			importer.execute();
			clusterInfoMap = importer.getClusterInfoMap();
		} catch (Exception e) {
			logger.warn("Fail to load cluster info file. ", e);
			clusterInfoMap = new HashMap();
		}
		return clusterInfoMap;
	}

	public static ClusterInfo createClusterInfo(ClusterTbl tbl, Cluster c, Collection infoList) throws Exception {
		ClusterInfo ci = new ClusterInfo();

		// The table's values are copied first and retailAllInfo is then applied with infoList to
		// that copy.
		ci.putAllInfo(tbl.getClusterInfo());
		ci.retailAllInfo(infoList);

		// The combined id is taken from the cluster, not the table, and is set only when infoList
		// asks for that title.
		ClusterInfoTitle title = getInfoTitle("combine_clusterid");
		if (infoList.contains(title)) {
			ci.putInfo(title, c.getDisplayClusterId());
		}
		return ci;
	}

	public static List createValueList(List snapClusterList, ClusterInfoTitle title, String domClustId)
			throws Exception {
		// Only domClustId is set on the condition, so the organism code list keeps the condition's
		// default.
		ClusterInfoCalcCondition cond = new ClusterInfoCalcCondition();
		cond.setDomClustId(domClustId);
		Map map = createClusterInfoMap(snapClusterList, title, cond);
		List valueList = new ArrayList();
		// Values are read from map.values(), one per cluster key, in HashMap order rather than
		// input order. A hom-cluster or cluster title gives every member the same value, so that
		// value repeats once per member; null values are skipped.
		for (Iterator itr = map.values().iterator(); itr.hasNext();) {
			ClusterInfo ci = (ClusterInfo) itr.next();
			Object value = ci.getInfo(title);
			if (value != null) {
				valueList.add(value);
			}
		}
		return valueList;
	}

	public static List createSelectableClusterInfoTitleList() {
		// Fixed two-entry list, ordered domclust_id then combine_clusterid.
		ClusterInfoTitle title1 = getInfoTitle("domclust_id");
		ClusterInfoTitle title2 = getInfoTitle("combine_clusterid");
		List list = new ArrayList();
		list.add(title1);
		list.add(title2);

		return list;
	}

	public static Map createSelectableClusterInfoTitleMap() {
		List list = createSelectableClusterInfoTitleList();
		Map map = new HashMap();
		for (Iterator itr = list.iterator(); itr.hasNext();) {
			ClusterInfoTitle title = (ClusterInfoTitle) itr.next();
			map.put(title.getKey(), title);
		}
		return map;
	}

	public static ClusterInfoTitle getInfoTitle(String key) {
		return (ClusterInfoTitle) ClusterInfoManager.getInstance().getInfoTitle(key);
	}

	public static List getUseAnalysisClusterInfoTitleList() {
		// A new ArrayList is built from the cached titles so that the removals and the sort leave
		// the manager's set untouched. The two cluster-id titles are excluded and the rest are
		// ordered by InfoTitleComparator.
		List titleList = new ArrayList(ClusterInfoManager.getInstance().getCachedInfoTitleSet());
		titleList.remove(getInfoTitle("clusterid"));
		titleList.remove(getInfoTitle("combine_clusterid"));
		Collections.sort(titleList, new InfoTitleComparator());
		return titleList;
	}

	public static List getInfoTitleListByAnalysisKey(String analysis, ClusterTbl tbl) {
		// A null table yields an empty list without querying the manager.
		if (tbl == null) {
			return new ArrayList();
		}
		List titleList = ClusterInfoManager.getInstance().getInfoTitleListByAnalysisKey(analysis, tbl.getClusterId());
		// Builds the allowed info types. 3 is always allowed, 2 only when the table has hom
		// clusters, and 4 only for an outgroup table. Example: a table with hom clusters and no
		// outgroup keeps types {2, 3}.
		Set typeSet = new HashSet();
		if (tbl.isExistHomCluster()) {
			typeSet.add(new Integer(2));
		}

		if (tbl.isOutgroup()) {
			typeSet.add(new Integer(3));
			typeSet.add(new Integer(4));
		} else {
			typeSet.add(new Integer(3));
		}

		titleList = ClusterInfoUtil.filterClusterInfoListByInfoType(titleList, typeSet);
		return titleList;
	}

	public static List createSelectableTitleListForHistogram(ClusterTbl historyTbl) {
		// Titles registered for the "UseHist" analysis, narrowed to type 1 by
		// InfoUtil.filterByType.
		List list = getInfoTitleListByAnalysisKey("UseHist", historyTbl);
		return InfoUtil.filterByType(list, 1);
	}

	/**
	 * 
	 * @param clusterList
	 * @param title
	 * @return Map<Cluster,ClusterInfo>
	 */
	public static Map createClusterInfoMap(List clusterList, ClusterInfoTitle title,
			ClusterInfoCalcCondition condition) {
		Set titleSet = new HashSet();
		titleSet.add(title);
		return createClusterInfoMap(clusterList, titleSet, condition);
	}

	public static Map createClusterInfoMap(List clusterList, Collection titleSet, ClusterInfoCalcCondition condition) {
		// Requested titles are split by the unit they are computed on, and each unit runs only if
		// it has titles. Hom-cluster and cluster titles first group the input into super clusters,
		// while sub-cluster titles use the input clusters directly. All passes write into one map
		// keyed by leaf cluster, so a cluster ends up holding values from every unit.
		List homClusterInfoTitleList = getHomClusterUnitInfoTitle(titleSet);
		List clusterInfoTitleList = getClusterUnitInfoTitle(titleSet);
		List subClusterInfoTitleList = getSubClusterUnitInfoTitle(titleSet);
		Map map = new HashMap();

		if (!CollectionUtil.isNull(homClusterInfoTitleList)) {
			List homClusterList = ClusterTbl.createSuperClusterListByHomCluster(clusterList);
			createClusterInfoMapCore(homClusterList, homClusterInfoTitleList, condition, map);
		}

		if (!CollectionUtil.isNull(clusterInfoTitleList)) {
			List superClusterList = ClusterTbl.createSuperClusterListByCluster(clusterList);
			createClusterInfoMapCore(superClusterList, clusterInfoTitleList, condition, map);
		}

		if (!CollectionUtil.isNull(subClusterInfoTitleList)) {
			createClusterInfoMapCore(clusterList, subClusterInfoTitleList, condition, map);
		}

		return map;
	}

	/**
	 * Computes each cluster title for each cluster through getValue, skipping non-cluster titles
	 * and null values. A cluster with no values adds nothing. Otherwise its values are merged into
	 * the entry of each sub cluster of a SuperCluster, or of the cluster itself, so values stored
	 * by earlier passes are kept. Example: super cluster S with subs a,b and T=5 gives a→{T:5} and
	 * b→{T:5}.
	 */
	private static void createClusterInfoMapCore(List clusterList, Collection infoTitleList,
			ClusterInfoCalcCondition condition, Map resultMap) {
		for (Iterator itr = clusterList.iterator(); itr.hasNext();) {
			Cluster c = (Cluster) itr.next();
			ClusterInfo ci = new ClusterInfo();
			for (Iterator titleItr = infoTitleList.iterator(); titleItr.hasNext();) {
				AbstractInfoTitle absTitle = (AbstractInfoTitle) titleItr.next();
				if (!absTitle.isCluster()) {
					continue;
				}
				ClusterInfoTitle title = (ClusterInfoTitle) absTitle;
				Object o = getValue(c, title, condition);
				if (o == null) {
					continue;
				}
				ci.putInfo(title, o);
			}
			if (ci.isExistValue()) {
				List cList = new ArrayList();
				if (c instanceof SuperCluster) {
					cList.addAll(((SuperCluster) c).getSubClusterList());
				} else {
					cList.add(c);
				}
				for (Iterator itr2 = cList.iterator(); itr2.hasNext();) {
					Cluster sc = (Cluster) itr2.next();
					ClusterInfo retCI = (ClusterInfo) resultMap.get(sc);
					if (retCI == null) {
						retCI = new ClusterInfo();
						resultMap.put(sc, retCI);
					}
					retCI.putAllInfo(ci);
				}
			}
		}
	}

	/**
	 * Selects cluster titles of the hom-cluster info type; the next two methods differ only in the
	 * type test (cluster, sub cluster). isCluster is checked before the cast because the
	 * collection may hold other AbstractInfoTitle kinds.
	 */
	private static List getHomClusterUnitInfoTitle(Collection titleSet) {
		List list = new ArrayList();
		for (Iterator itr = titleSet.iterator(); itr.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) itr.next();
			if (!title.isCluster()) {
				continue;
			}
			ClusterInfoTitle cTitle = (ClusterInfoTitle) title;
			if (cTitle.isInfoTypeHomCluster()) {
				list.add(cTitle);
			}
		}
		return list;
	}

	private static List getClusterUnitInfoTitle(Collection titleSet) {
		List list = new ArrayList();
		for (Iterator itr = titleSet.iterator(); itr.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) itr.next();
			if (!title.isCluster()) {
				continue;
			}

			ClusterInfoTitle cTitle = (ClusterInfoTitle) title;
			if (cTitle.isInfoTypeCluster()) {
				list.add(cTitle);
			}
		}
		return list;
	}

	private static List getSubClusterUnitInfoTitle(Collection titleSet) {
		List list = new ArrayList();
		for (Iterator itr = titleSet.iterator(); itr.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) itr.next();
			if (!title.isCluster()) {
				continue;
			}

			ClusterInfoTitle cTitle = (ClusterInfoTitle) title;
			if (cTitle.isInfoTypeSubCluster()) {
				list.add(cTitle);
			}
		}
		return list;
	}

	/**
	 * Wraps domClustId in a fresh condition, so the organism code list stays unset.
	 */
	public static Object getValue(Cluster cluster, ClusterInfoTitle title, String domClustId) {
		ClusterInfoCalcCondition cond = new ClusterInfoCalcCondition();
		cond.setDomClustId(domClustId);
		return getValue(cluster, title, cond);
	}

	private static Object getValue(Cluster cluster, ClusterInfoTitle title, ClusterInfoCalcCondition cond) {
		Object value = null;

		// The branch order is the lookup priority. A cached title comes first, then keys computed
		// from the cluster (pattern, combined id, gene count), then on-demand loading, then the
		// function-category keys, and last the cluster's own value. A cached title with a computed
		// key therefore returns the cached value.
		if (ClusterInfoManager.getInstance().isCachedInfoTitle(title)) {
			value = ClusterInfoManager.getInstance().getValue(title, cluster);
		} else if (title.equalsKey("CPattern")
				|| title.equalsKey("SCPattern")) {
			// The C and SC pattern keys share one calculation over the condition's organism codes.
			value = ClusterInfoCalculator.getPattern(cluster, cond.getOrganismCodeList());
		} else if (title.equalsKey("combine_clusterid")) {
			value = cluster.getConbinedClusterId();
		} else if (title.equalsKey("CGeneCount")
				|| title.equalsKey("SCGeneCount")) {
			int geneCount = ClusterInfoCalculator.getGeneCount(cluster);
			value = new Integer(geneCount);
		} else if (title.isCacheNeed() && !ClusterInfoManager.getInstance().isCachedInfoTitle(title)) {
			// Imports this title's whole file for the condition's domClustId and adds it to the
			// manager under the title's info type, then reads this cluster's value back from the
			// manager. Any exception is logged and the value stays null.
			try {
				Map map = importClusterInfo(title, cond.getDomClustId());
				addClusterInfo(map, title, title.getInfoType());
				value = ClusterInfoManager.getInstance().getValue(title, cluster);
			} catch (Exception e) {
				logger.warn("Fail to load cluster information." + title.getKey(), e);
			}
		} else if (title.equalsKey("CFuncCat")
				|| title.equalsKey("CFuncMbgd")
				|| title.equalsKey("CFuncCog") || title.equalsKey("CFuncKegg")
				|| title.equalsKey("CFuncTigr")) {
			// Cluster-level function keys read the cluster's function category, while the SC keys
			// below read its sub function category.
			value = cluster.getFunctionCategory();
		} else if (title.equalsKey("SCFuncMbgd")
				|| title.equalsKey("SCFuncCog")
				|| title.equalsKey("SCFuncKegg")
				|| title.equalsKey("SCFuncTigr")) {
			value = cluster.getSubFunctionCategory();
		} else {
			value = cluster.getValue(title);
		}
		return value;
	}

	public static Object getValue(Cluster cluster, ClusterInfoTitle title) {
		// The cast selects the condition overload. The condition here is null, and only the
		// pattern and cache-loading branches read it.
		return getValue(cluster, title, (ClusterInfoCalcCondition) null);
	}

	public static ClusterInfoCalcCondition createClusterInfoCalcCondition(ClusterTbl tbl) {

		// The condition takes the table's cluster id as domClustId and the table's view organism
		// code list, which the pattern keys use.
		ClusterInfoCalcCondition cond = new ClusterInfoCalcCondition();
		cond.setDomClustId(tbl.getClusterId());
		cond.setOrganismCodeList(tbl.getViewOrganismCodeList());
		return cond;
	}

	public static void addClusterInfo(Map infoMap, ClusterInfoTitle title, int infoType) {
		Set titleSet = new HashSet();
		titleSet.add(title);
		// The info type is passed separately and is not read from the title.
		ClusterInfoManager.getInstance().addClusterInfo(infoMap, titleSet, infoType);
	}

	public static void removeClusterInfo(ClusterInfoTitle title) {
		Set titleSet = new HashSet();
		titleSet.add(title);
		removeCachedInfo(titleSet);
	}

	public static void removeCachedInfo(Collection infoTitleList) {
		ClusterInfoManager.getInstance().removeCachedInfo(infoTitleList);
	}

	public static void loadClusterInfo(ClusterInfoTitle title, String domClustId) throws IOException {
		// Import failures propagate as IOException here, while loading inside getValue only logs
		// them.
		Map valueMap = importClusterInfo(title, domClustId);
		addClusterInfo(valueMap, title, title.getInfoType());
	}

	public static void setDomClustId(String domClustId) {
		ClusterInfoManager.getInstance().setDomClustId(domClustId);
	}

	public static boolean validateInfoTitle(Component parent, ClusterInfoTitle title) {
		List list = new ArrayList();
		list.add(title);
		return validateInfoTitle(parent, list);
	}

	public static boolean validateInfoTitle(Component parent, List titleList) {
		// Checks against every registered title and the system keys, which are copied into a
		// HashSet for lookups.
		List allClusterProps = ClusterInfoFacade.getInfoTitleList();
		Set sysTitleKeyList = new HashSet(ClusterInfoTitle.getSystemClusterInfoTitleKeyList());
		return validateInfoTitle(parent, titleList, allClusterProps, sysTitleKeyList);
	}

	public static boolean validateInfoTitle(Component parent, List titleList, List allClusterProps, Set sysTitleKeyList) {
		//Check Key/Name etc.
		Set registedKeyTitleSet = new HashSet();
		Set conflictTitleSet = new HashSet();
		for (Iterator itr = titleList.iterator(); itr.hasNext();) {
			ClusterInfoTitle title = (ClusterInfoTitle) itr.next();
			// A reserved system key shows a dialog and ends validation at once with false, without
			// checking the remaining titles.
			if (sysTitleKeyList.contains(title.getKey())) {
				MessageManager.showErrorMessage(parent,
						new String[] { "This cluster property is reserved.",
								"[" + title.getName() + "]", });
				return false;
			} else if (LocationType.isNameGlobal(title.getLocationName())
					|| LocationType.isNameSystem(title.getLocationName())) {
				//No check if it is global.
				continue;
			}
			// Finds the registered titles that share this key; none means the key is new and
			// passes.
			Set set = InfoUtil.getInfoTitle(title.getKey(), allClusterProps);
			if (CollectionUtil.isNull(set)) {
				continue;
			}

			for (Iterator setItr = set.iterator(); setItr.hasNext();) {
				ClusterInfoTitle rTitle = (ClusterInfoTitle) setItr.next();
				System.out.println(title.getInfoType());
				System.out.println(rTitle.getInfoType());
				// The same key under a different info type is a conflict. The same key and info
				// type is not an error here, whatever its location.
				if (title.getInfoType() != rTitle.getInfoType()) {
					conflictTitleSet.add(title);
				} else if (title.getLocationName().equals(rTitle.getLocationName())) {
					registedKeyTitleSet.add(title);
				}
			}
		}
		// All conflicts are reported together in one comma-joined message before false is
		// returned.
		if (!CollectionUtil.isNull(conflictTitleSet)) {
			String titleNameStr = StringTool.conbineStrList(
					InfoUtil.getInfoTitleNameSet(conflictTitleSet), ",");
			MessageManager.showErrorMessage(parent,
					new String[] { "You have already made cluster property.",
							"[" + titleNameStr + "]", });
			return false;
		}
		return true;
	}

	public static void clear() {
		if (getInstance() == null) {
			return;
		}
		ClusterInfoManager.getInstance().clear();
	}

	public static Object validateInfoValue(AbstractInfoTitle titleFrom, AbstractInfoTitle titleTo) {
		// titleFrom must be a ClusterInfoTitle. Every stored value of titleFrom, for each
		// domClustId it is registered for, is checked against titleTo's type, and the first value
		// that fails is returned. Null means every checked value passed. An exception while
		// scanning one domClustId is logged and the next id is tried.
		Set domClustIdSet = ((ClusterInfoTitle) titleFrom).getDomClustIdSet();
		for (Iterator itr = domClustIdSet.iterator(); itr.hasNext();) {
			String domClustId = (String) itr.next();
			try {
				Map map = getInfoMap(domClustId, titleFrom.getInfoType());
				for (Iterator itr2 = map.values().iterator(); itr2.hasNext();) {
					ClusterInfo cinfo = (ClusterInfo) itr2.next();
					Object value = cinfo.getInfo(titleFrom);
					if (!GeneInfoTypeValidater.validateValue(titleTo, value)) {
						return value;
					}
				}
			} catch (Exception e) {
				String mes = "Fail to load cluster propery file. " + domClustId;
				logger.warn(mes, e);
			}
		}
		return null;
	}

	/**
	 * 
	 * @param domClustId
	 * @param project
	 * @return List<{@link ClusterInfoTitle}>
	 * @throws Exception
	 */
	public static List downloadClusterInfoTitleList(String domClustId, Project project) throws Exception {
		// Runs the downloader first; its title list is available only after execute.
		ClusterInfoTitleListDownloader downloader = new ClusterInfoTitleListDownloader(domClustId, project);
		downloader.execute();
		return downloader.getClusterInfoTitleList();
	}

	/* 
     * Delete cluster props.
     */
	public void deleteClusterInfo(String domClustId, Project project) throws IOException {
		// Reads the user title configuration file directly instead of the manager's list. Any
		// title located in this project whose domClustId set contains domClustId is removed
		// entirely, together with any other domClustIds it was registered for.
		boolean bool = false;
		String filepath = Const.USER_CLUSTER_INFO_PATH;
		ClusterInfoConfImporter importer = new ClusterInfoConfImporter(filepath);
		importer.execute();
		List clusterInfoTitleList = importer.getInfoTitleList();
		for (int i = 0; i < clusterInfoTitleList.size(); i++) {
			ClusterInfoTitle title = (ClusterInfoTitle) clusterInfoTitleList.get(i);
			if (project.getProjectName().compareTo(title.getLocationName()) == 0) {
				Set clusterInfoDomClustIdSet = title.getDomClustIdSet();
				for (Iterator itr = clusterInfoDomClustIdSet.iterator(); itr.hasNext();) {
					String tmpDomClustId = (String) itr.next();
					if (domClustId.compareTo(tmpDomClustId) == 0) {
						clusterInfoDomClustIdSet.clear();
						clusterInfoTitleList.remove(i);
						logger.info("cluster_info: " + title.getName() + " " + title.getLocationName() + " "
								+ title.getDomClustIdSet().toString() + " was deleted.");
						bool = true;
						// the entry at i was removed; revisit this index
						i--;
						break;
					}
				}
			}
		}
		// The configuration is rewritten only when at least one title was removed.
		if (bool == true) {
			ClusterInfoConfExporter exporter = new ClusterInfoConfExporter(clusterInfoTitleList);
			exporter.execute();
		}
	}
}
