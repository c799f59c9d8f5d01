/*
 * Singleton that holds the cell info cache. In cellInfoMap, a cluster info key maps to an inner
 * map of CellInfo objects, and the inherited title list records which titles are cached.
 * addCellInfo merges incoming data and marks its titles as cached; removeCachedInfo strips titles
 * from every cached CellInfo and unmarks them; getValue reads one entry. Loading and saving the
 * configuration are left to the base class, which gets its importer, exporter and file path from
 * the three factory methods at the end.
 */
package cgdp.recog.info.cell;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoConfImporter;
import cgdp.recog.info.AbstractInfoManager;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.MapUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * セル射影用クラスタ情報管理クラス
 *
 */
class CellInfoManager extends AbstractInfoManager {

    private static final ApplicationLogger logger = new ApplicationLogger(CellInfoManager.class);

    private static final CellInfoManager CELL_INFO_MANAGER = new CellInfoManager();

    /**
     * Outer keys are cluster info keys. The inner maps key CellInfo objects by String.
     */
    private Map cellInfoMap = new HashMap();

    /**
     * コンストラクタ
     */
    private CellInfoManager() {
        super();
    }

    /**
     * インスタンスを取得する
     * @return
     */
    public static CellInfoManager getInstance() {
        return CELL_INFO_MANAGER;
    }

    /**
     * 初期化
     */
    public void clear() {
        // Replaces the cache with a new map and then lets the base class reset its own state.
        cellInfoMap = new HashMap();
        super.clear();
    }

    /**
     * Cluster Info群Mapを追加登録する
     * @param cellInfoMap Cluster ID-Cluster Info群MapのMap
     * @param infoTitleList 管理対象Info Titleレコード群
     */
    public void addCellInfo(Map cellInfoMap, Collection infoTitleList) {
        // Each outer entry of the incoming map is merged on its own, by cluster info key.
        for (Iterator iterator = cellInfoMap.keySet().iterator(); iterator.hasNext();) {
            String clusterInfoKey = (String) iterator.next();
            Map tmpCellInfoMap = (Map) cellInfoMap.get(clusterInfoKey);
            addCellInfo(clusterInfoKey, tmpCellInfoMap, infoTitleList);
        }
    }

    /**
     * Cluster Info群Mapを追加登録する
     * @param clusterInfoId Cluster Info群ID
     * @param tmpCellInfoMap Cluster ID-Cluster InfoのMap
     * @param infoTitleList 管理対象Info Titleレコード群
     */
    private void addCellInfo(String clusterInfoId, Map tmpCellInfoMap, Collection infoTitleList) {
        Map cellInfoMap = (Map) this.cellInfoMap.get(clusterInfoId);
        // On the first data for a key the inner map is copied shallowly: later merges do not
        // change the caller's map, but the CellInfo objects are shared with it.
        if (cellInfoMap == null) {
            //Copy
            HashMap copiedCellInfoMap = new HashMap(tmpCellInfoMap);
            this.cellInfoMap.put(clusterInfoId, copiedCellInfoMap);
        }
        else {
            // For a key that already exists, each incoming CellInfo is merged through putAllInfo
            // into the stored one. A stored CellInfo is created first when it is missing.
            for (Iterator iterator = tmpCellInfoMap.keySet().iterator(); iterator.hasNext();) {
                String clusterId = (String) iterator.next();
                //clusterごと既存のinfo map
                CellInfo addingCellInfo = (CellInfo) tmpCellInfoMap.get(clusterId);
                CellInfo alreadyCellInfo = (CellInfo) cellInfoMap.get(clusterId);
                if (alreadyCellInfo == null) {
                    alreadyCellInfo = new CellInfo();
                    cellInfoMap.put(clusterId, alreadyCellInfo);
                }
                alreadyCellInfo.putAllInfo(addingCellInfo);
            }
        }
        // The titles are marked as cached even when tmpCellInfoMap is empty.
        addCachedInfoTitle(infoTitleList);
    }

    /**
     * Cluster Info群Mapを削除する
     * @param infoTitleList Info Titleレコード群
     */
    public void removeCachedInfo(Collection infoTitleList) {
        // Only the given titles' entries are removed. Inner maps and CellInfo objects stay in
        // place even when they become empty.
        for (Iterator iterator = cellInfoMap.keySet().iterator(); iterator.hasNext();) {
            String clusterInfoId = (String) iterator.next();
            Map tmpCellInfoMap = (Map) cellInfoMap.get(clusterInfoId);
            if (MapUtil.isNull(tmpCellInfoMap)) {
                continue;
            }
            for (Iterator iterator2 = tmpCellInfoMap.keySet().iterator(); iterator2.hasNext();) {
                String clusterId = (String) iterator2.next();
                CellInfo tmpCellInfo = (CellInfo) tmpCellInfoMap.get(clusterId);
                if (tmpCellInfo == null) {
                    continue;
                }
                tmpCellInfo.removeAllInfo(infoTitleList);
            }
        }
        removeCachedInfoTitle(infoTitleList);
    }

    public Object getValue(String analysisKey, Cluster cluster, CellInfoTitle infoTitle) {
        // The outer key comes from the cluster and the title's info type, and the inner key is
        // analysisKey. A missing level at either step gives null.
        String clusterInfoId = CellInfoUtil.getClusterInfoKey(cluster, infoTitle.getInfoType());
        Map cellInfoMap = (Map) this.cellInfoMap.get(clusterInfoId);
        if (MapUtil.isNull(cellInfoMap)) {
            return null;
        }

        CellInfo tmpCellInfo = (CellInfo) cellInfoMap.get(analysisKey);
        if (tmpCellInfo == null) {
            return null;
        }
        return tmpCellInfo.getInfo(infoTitle);
    }

    /**
     * FileExporterを作成する
     * @param tmpTitleList
     * @return
     */
    protected FileExporter createInfoTitleExporter(List tmpTitleList) {
        // Supplies the base class with the cell-specific exporter, importer and configuration
        // path.
        return new CellInfoConfExporter(tmpTitleList);
    }

    protected AbstractInfoConfImporter createInfoTitleImporter(String filepath) {
        return new CellInfoConfImporter(filepath);
    }

    protected String getConfFilepath() {
        return Const.USER_CELL_INFO_PATH;
    }
}
