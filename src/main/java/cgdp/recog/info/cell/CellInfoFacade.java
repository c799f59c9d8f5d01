/*
 * Static entry point for cell cluster info. Title lookup, cache registration and removal, and
 * configuration export all pass to the CellInfoManager singleton. A cluster's value comes from the
 * manager's cache when its title is cached; otherwise only the gene_count title is computed
 * directly from the cluster. createClusterCellInfoMap expands super clusters into their sub
 * clusters and builds the cluster-to-CellInfo map that CellInfoMultiInfoManager reads.
 */
package cgdp.recog.info.cell;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * セル射影用クラスタ情報管理ファサドクラス
 *
 */
public class CellInfoFacade {

	private static final ApplicationLogger logger = new ApplicationLogger(CellInfoFacade.class);

	/**
	 * Eagerly created instance. The public methods are all static, so callers need not use it.
	 */
	private static final CellInfoFacade CELL_INFO_FACADE = new CellInfoFacade();


	private CellInfoFacade() {
		super();
	}

	/**
	 * インスタンスを取得する
	 * @return
	 */
	public static CellInfoFacade getInstance() {
		return CELL_INFO_FACADE;
	}

	/**
	 * Cluster Info Titleレコード群を取得する
	 *
	 * @return Cluster Info Titleレコード群
	 */
	public static List getInfoTitleList() {
		return CellInfoManager.getInstance().getInfoTitleList();
	}

	/**
	 * key毎のCluster Info Titleレコード群を取得する
	 *
	 * @return Cluster Info Titleレコード群
	 */
	public static List getInfoTitleList(String key) {
		return CellInfoManager.getInstance().getInfoTitleList(key);
	}

	/**
	 * Cluster Info群Mapを追加登録する
	 * @param cellInfoMap Cluster ID-Cluster Info群MapのMap
	 * @param infoTitleList 管理対象Info Titleレコード群
	 */
	public static void addCellInfo(Map cellInfoMap, Collection infoTitleList) {
		CellInfoManager.getInstance().addCellInfo(cellInfoMap, infoTitleList);
	}

	/**
	 * Cluster Info群Mapを追加登録する
	 * @param cellInfoMap Cluster ID-Cluster Info群MapのMap
	 * @param infoTitle 管理対象Info Titleレコード
	 */
	public static void addCellInfo(Map cellInfoMap, CellInfoTitle infoTitle) {
	    // The single title is wrapped in a set so that the collection overload can register it.
	    Set infoTitleList = new HashSet();
	    infoTitleList.add(infoTitle);
		addCellInfo(cellInfoMap, infoTitleList);
	}

    /**
     * Collects one value per cluster in list order and drops the nulls, so the result can be
     * shorter than clusterList and its positions need not line up with it.
     */
    public static List createValueList(
            String analysisKey,
            List clusterList, CellInfoTitle infoTitle) throws Exception {
        List valueList = new ArrayList();
        Cluster cluster;
        for (Iterator iter = clusterList.iterator(); iter.hasNext();) {
            cluster = (Cluster) iter.next();
            Object value = getValue(analysisKey, cluster, infoTitle);
            if (value != null) {
                valueList.add(value);
            }
        }
        return valueList;
    }

    /**
	 * analysisKeyに合致するCluster Info Titleレコード群を取得する
	 *
	 * @param analysisKey analysis key
	 * @return 合致するCluster Info Titleレコード群
	 */
	public static List getInfoTitleListByAnalysisKey(String analysisKey) {
		return CellInfoManager.getInstance().getInfoTitleListByAnalysisKey(analysisKey, null);
	}

	/**
	 * analysisKeyとクラスタテーブルのクラスタIDに合致するCluster Info Titleレコード群を取得する
	 *
	 * @param analysisKey analysis key
	 * @return 合致するCluster Info Titleレコード群
	 */
	public static List getInfoTitleListByAnalysisKey(
	        String analysisKey, ClusterTbl clusterTbl) {
	    // A null table gives an empty list instead of a manager lookup that has no cluster ID.
	    if (clusterTbl == null) {
	        return new ArrayList();
	    }
		return CellInfoManager.getInstance().getInfoTitleListByAnalysisKey(analysisKey, clusterTbl.getClusterId());
	}

	/**
	 * クラスタのCluster Infoを取得する
	 * @param analysisKey Cluster analysis key
	 * @param cluster クラスタ
	 * @param infoTitle　info title
	 * @return Cluster Info Data
	 */
	private static Object getValue(String analysisKey, Cluster cluster, CellInfoTitle infoTitle) {

		Object value = null;
		// Cached titles are read from the manager by analysisKey and cluster. Any other title goes
		// to the else branch.
		if (CellInfoManager.getInstance().isCachedInfoTitle(infoTitle)) {
			value = CellInfoManager.getInstance().getValue(analysisKey, cluster, infoTitle);
		}

		else {
		    //キャッシュ外ではgene_countに限りクラスタから取得する
		    if (infoTitle.equalsKey("gene_count")) {
		        // A gene count of -1 means no value and gives null. A count of 12, for example,
		        // becomes Float 12.0. Uncached titles other than gene_count also give null.
		        int geneCount = cluster.getGeneCount(analysisKey);
		        if (geneCount == -1) {
                    return null;
		        }
		        value = new Float(geneCount);
		    }
		}
		return value;
	}

	public static Map createClusterCellInfoMap(
	        String analysisKey,
	        List clusterList, CellInfoTitle infoTitle) {
	    Set infoTitleList = new HashSet();
	    infoTitleList.add(infoTitle);
	    return createClusterCellInfoMap(analysisKey, clusterList, infoTitleList);
	}

    public static Map createClusterCellInfoMap(
            String analysisKey,
            List clusterList, Collection infoTitleList) {

        Map cellInfoMap = new HashMap();

        for (Iterator iter = clusterList.iterator(); iter.hasNext();) {
            Cluster cluster = (Cluster) iter.next();

            // A SuperCluster contributes its sub clusters in place of itself, so the keys of the
            // result are sub clusters or plain clusters, never the super cluster.
            List clusters = new ArrayList(); 
            if (cluster instanceof SuperCluster) {
                SuperCluster superCluster = (SuperCluster) cluster;
                clusters.addAll(superCluster.getSubClusterList());
            }
            else {
                clusters.add(cluster);
            }
            for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
                Cluster aCluster = (Cluster) iterator.next();

                // A new CellInfo for each cluster is stored only once some title has a non-null
                // value. Clusters with no values are absent from the map, and the repeated put
                // stores the same object again.
                CellInfo cellInfo = new CellInfo();

                for (Iterator iterator2 = infoTitleList.iterator(); iterator2
                        .hasNext();) {
                    CellInfoTitle infoTitle = (CellInfoTitle) iterator2.next();
                    Object value = getValue(analysisKey, aCluster, infoTitle);
                    if (value != null) {
                        cellInfo.putInfo(infoTitle, value);
                        cellInfoMap.put(aCluster, cellInfo);
                    }
                }
            }
        }
        return cellInfoMap;
    }

	/**
	 * infoKey毎のInfo Titleレコードを取得する
	 * @param infoKey Info Key
	 * @return infoKey毎のInfo Titleレコード
	 */
	public static CellInfoTitle getCellInfoTitle(String infoKey) {
		return (CellInfoTitle) CellInfoManager.getInstance().getInfoTitle(infoKey);
	}
	
	/**
	 * Overwrites in place the info type of the title returned for infoKey: base cluster modes get
	 * 3, and every other mode gets 4.
	 */
	public static CellInfoTitle getCellInfoTitle(String infoKey, int clusterMode) {
		CellInfoTitle infoTitle = getCellInfoTitle(infoKey);
		if (ClusterMode.isBaseCluster(clusterMode)) {
		    infoTitle.setInfoType(3);
		}
		else {
		    infoTitle.setInfoType(4);
		}
		return infoTitle;
	}

	/**
	 * 指定情報のキャッシュを削除する
	 * @param infoTitle 情報タイトル
	 */
	public static void removeCachedInfo(CellInfoTitle infoTitle) {
		// The single title is wrapped in a set for the collection-based removal.
		Set infoTitleList = new HashSet();
		infoTitleList.add(infoTitle);
		CellInfoManager.getInstance().removeCachedInfo(infoTitleList);
	}

	public static void removeCachedInfo(Collection infoTitleList) {
		CellInfoManager.getInstance().removeCachedInfo(infoTitleList);
	}

	/**
	 * conf ファイル　エクスポート
	 * @param infoTitleList Info Titleレコード群
	 * @throws IOException
	 */
	public static void exportTitleList(List infoTitleList) throws IOException {
		CellInfoManager.getInstance().exportTitleList(infoTitleList);
	}

	/**
	 * Update One Info　conf ファイル　エクスポート
	 * @param updatedInfoTitle
	 * @throws IOException
	 */
	public static void exportTitle(AbstractInfoTitle updatedInfoTitle) throws IOException {
	    // The title equal to updatedInfoTitle is removed from the fetched list and the updated one
	    // is appended, so it is written last. If no title is equal, the list is written without
	    // it.
	    List infoTitleList = getInfoTitleList();
	    int index = infoTitleList.indexOf(updatedInfoTitle);
	    if (index != -1) {
	        infoTitleList.remove(index);
	        infoTitleList.add(updatedInfoTitle);
	    }
	    CellInfoManager.getInstance().exportTitleList(infoTitleList);
	}
}
