package cgdp.recog.mapping;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 選択状態の代表マッピング情報を保持、及び管理する。
 * 
 */
class MapManager {

    /**
     * key: 生物種, value: 選択状態のマッピング情報 {@link MapConf#isSelected()} == true の
     * Map。
     */
    private Map selectMapConfMap = new HashMap();

    /**
     * インスタンスを生成する。
     */
    MapManager() {
        updateSelectMapConfMap();
    }

    /**
     * アノテーション定義中で選択された MapConf を返す。ただし、選択されていない場合は null
     * を返す。選択の有無の判定方法、アノテーション中で選択する方法に関しては {@link MapConf}
     * を確認のこと。
     * 
     * @param organismCode
     *            生物種コード。
     * @return アノテーション定義中で選択されている MapConf。選択されていない場合は null。
     */
    public MapConf getSelectMapConf(String organismCode) {
        return (MapConf) selectMapConfMap.get(organismCode);
    }

    /**
     * アノテーション定義中で指定された MapConf を選択状態に変更する。ただし、isSelected() が false
     * であってもこのメソッドでは渡された MapConf を選択状態におくことが可能。
     * 
     * @param mapConf
     *            MapConf。isSelected() の値は問わず。
     */
    public void setSelectMapConf(MapConf mapConf) {
        // Replaces any previous selection for that organism without touching the saved file.
        selectMapConfMap.put(mapConf.getOrganismCode(), mapConf);
    }

    /**
     * 保存されているすべてのマッピング情報を再取得し、選択状態にあるマッピング情報のマップを再設定する。
     */
    public void updateSelectMapConfMap() {
        List mapConfList = MapFacade.getMapConfList();
        // Cleared before refilling; if several saved entries are selected for one organism, the
        // last in file order wins.
        selectMapConfMap.clear();
        for (Iterator iterator = mapConfList.iterator(); iterator.hasNext();) {
            MapConf mapConf = (MapConf) iterator.next();
            if (mapConf.isSelected()) {
                selectMapConfMap.put(mapConf
                        .getOrganismCode(), mapConf);
            }
        }
    }

}
