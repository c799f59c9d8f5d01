package cgdp.recog.info.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.option.ClusterMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * クラスタ系属性のキーとマップを扱うユーティリティです。
 */
public class ClusterInfoUtil {

	private ClusterInfoUtil() {
	}

	/**
	 * クラスタの属性値を保持するマップのキーを返します。
	 * HomCluster は HomCluster ID、Cluster は Cluster ID、SubCluster は "ClusterID.SubClusterID" です。
	 * @param cluster クラスタ
	 * @param infoType ClusterInfoType
	 */
	public static String getClusterInfoKey(Cluster cluster, int infoType) {
		if (ClusterInfoType.isHomCluster(infoType)) {
			return String.valueOf(cluster.getHomClusterId());
		} else if (ClusterInfoType.isCluster(infoType)) {
			return String.valueOf(cluster.getClusterId());
		} else {
			// Every type other than HOM_CLUSTER and CLUSTER, including ALL and NO_SELECT, gets the
			// combined SubCluster key, for example "12.3" for Cluster 12, SubCluster 3.
			return cluster.getConbinedClusterId();
		}
	}

	/**
	 * パターン係数の属性項目を返します。
	 * @param clusterMode クラスタモード（Cluster 単位なら CPatternCoef、SubCluster 単位なら SCPatternCoef）
	 */
	public static AbstractInfoTitle getPatternCoefTitle(int clusterMode) {
		// Any mode that is not based on Cluster gets the SubCluster coefficient title.
		if (ClusterMode.isBaseCluster(clusterMode)) {
			return ClusterInfoFacade.getInfoTitle(ClusterInfoTitle.KEY_CLUSTER_PATTERN_COEF);
		}
		return ClusterInfoFacade.getInfoTitle(ClusterInfoTitle.KEY_SUBCLUSTER_PATTERN_COEF);
	}

	/**
	 * Cluster をキーとするマップを属性キー（文字列）をキーとするマップに変換します。
	 * @param clusterInfoMap Cluster - ClusterInfo のマップ
	 * @param infoType ClusterInfoType
	 */
	public static Map convertClusterInfoKeyMap(Map clusterInfoMap, int infoType) {
		Map keyMap = new HashMap();
		for (Iterator it = clusterInfoMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Cluster cluster = (Cluster) entry.getKey();
			// Clusters that share a key at this level overwrite one another, so only one value per
			// key survives. Which one survives follows HashMap iteration order.
			keyMap.put(getClusterInfoKey(cluster, infoType), entry.getValue());
		}
		return keyMap;
	}

	/**
	 * 出力用に ID を設定し、ID 順に並べた ClusterInfo のリストを返します。
	 * @param idClusterInfoMap ID - ClusterInfo のマップ
	 * @param infoType ClusterInfoType
	 */
	public static List getClusterInfoList(Map idClusterInfoMap, int infoType) {
		List list = new ArrayList();
		for (Iterator it = idClusterInfoMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			ClusterInfo clusterInfo = (ClusterInfo) entry.getValue();
			// The ID is written into the ClusterInfo objects held by the caller's map, not into
			// copies.
			clusterInfo.putInfo(ClusterInfoTitle.TITLE_ID, (String) entry.getKey());
			list.add(clusterInfo);
		}
		Collections.sort(list, new ClusterInfoKeyComparator(infoType));
		return list;
	}

	/**
	 * ClusterInfoType が与えられた集合に含まれる属性項目だけを返します。
	 * @param titleList 属性項目のリスト
	 * @param infoTypeSet Integer の集合
	 */
	public static List filterClusterInfoListByInfoType(List titleList, Set infoTypeSet) {
		List list = new ArrayList();
		for (Iterator it = titleList.iterator(); it.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) it.next();
			// The set must hold Integer objects. An equal Integer value matches, so a new instance
			// is fine here.
			if (infoTypeSet.contains(new Integer(title.getInfoType()))) {
				list.add(title);
			}
		}
		return list;
	}

	/**
	 * ClusterInfoType ごとに属性項目をまとめたマップを返します。
	 * @param titles 属性項目
	 * @return Integer(ClusterInfoType) - Set(ClusterInfoTitle) のマップ
	 */
	public static Map createInfoTypeCluterInfoTitleMap(Collection titles) {
		Map map = new HashMap();
		for (Iterator it = titles.iterator(); it.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) it.next();
			Integer infoType = new Integer(title.getInfoType());
			Set set = (Set) map.get(infoType);
			if (set == null) {
				set = new HashSet();
				map.put(infoType, set);
			}
			// Titles equal to one already in the set are kept once.
			set.add(title);
		}
		return map;
	}
}
