package cgdp.recog.info.cell;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiInfoManager;
import cgdp.recog.info.InfoComparator;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiValueCondition;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Picks one representative comparable value of an info title for a cluster, from a
 * cluster-to-CellInfo map such as the one CellInfoFacade.createClusterCellInfoMap builds. A plain
 * cluster is read directly. For a SuperCluster, the CellInfo of each sub cluster that holds the
 * condition's title is gathered, and the condition selects the maximum, minimum, median or average
 * of them. Median and average yield Float values for numeric data, while the inherited getValue
 * reads single entries.
 */
public class CellInfoMultiInfoManager extends AbstractMultiInfoManager {

    /**
     * Private constructor; every method of the class is static.
     */
    private CellInfoMultiInfoManager() {
        super();
    }

    /**
     * Uses the condition's own title both to select the sub clusters and to read their values.
     */
    public static Comparable getRepresentativeValue(
            MultiValueCondition condition,
            Cluster cluster,
            Map cellInfoMap) {
        return getRepresentativeValue(condition, condition.getInfoTitle(), cluster, cellInfoMap);
    }

    public static Comparable getRepresentativeValue(
            MultiValueCondition condition,
            AbstractInfoTitle infoTitle,
            Cluster cluster,
            Map cellInfoMap) {
        // Clusters that are not super clusters skip aggregation and read their own entry.
        if (!(cluster instanceof SuperCluster)) {
            return getValue(condition, infoTitle, cluster, cellInfoMap);
        }

        //SuperClusterの場合はsubクラスタの値から代表値を決める
        Comparable representativeValue = null;
        // Sub clusters are filtered by condition.getInfoTitle(), but their values are read with
        // infoTitle, and the two can differ in this overload.
        List cellInfoList =
                getCellInfoList(
                        ((SuperCluster) cluster).getSubClusterList(),
                        (CellInfoTitle) condition.getInfoTitle(),
                        cellInfoMap);

        // When no sub cluster holds the title, the result is null.
        if (CollectionUtil.isNull(cellInfoList)) {
            return representativeValue;
        }

        // For max and min, InfoComparator orders the CellInfo objects by the condition's title,
        // and then the value of the chosen one is read.
        if (condition.isMultiElementMax()) {
            representativeValue =
                    getValue(
                            condition,
                            infoTitle,
                            (CellInfo) Collections.max(
                                    cellInfoList,
                                    new InfoComparator(
                                            condition.getInfoTitle())));
        }
        else if (condition.isMultiElementMin()) {
            representativeValue =
                    getValue(
                            condition,
                            infoTitle,
                            (CellInfo) Collections.min(
                                    cellInfoList,
                                    new InfoComparator(
                                            condition.getInfoTitle())));
        }
        else if (condition.isMultiElementMedian()) {
            // The gathered list is sorted in place before the middle element is picked.
            Collections.sort(
                    cellInfoList,
                    new InfoComparator(
                            condition.getInfoTitle()));
            int index = cellInfoList.size();
            // An even count of numeric values averages the two middle ones. With 4 items, indexes
            // 1 and 2 are read, so values 2.0 and 5.0 give 3.5. If one side is null, the other
            // side is used alone.
            if (index % 2 == 0 && infoTitle.isNumeric()) {
                int index1 = (int) (index / 2.0) - 1; 
                if (index1 < 0) {
                    index1 = 0;
                }
                int index2 = (int) (index / 2.0); 
                CellInfo cluserInfo1 = (CellInfo) cellInfoList.get(index1);
                CellInfo cluserInfo2 = (CellInfo) cellInfoList.get(index2);
                
                Number value1 =  (Number) getValue(
                        condition,
                        infoTitle,
                        cluserInfo1);
                Number value2 =  (Number) getValue(
                        condition,
                        infoTitle,
                        cluserInfo2);
                if (value1 != null && value2 != null) {
                    float num = (float) (((value1).doubleValue() + (value2).doubleValue()) / 2);
                    representativeValue = new Float(num);
                }
                else if (value1 != null && value2 == null) {
                    representativeValue = new Float(value1.doubleValue());
                }
                else if (value1 == null && value2 != null) {
                    representativeValue = new Float(value2.doubleValue());
                }
                else {
                    representativeValue = null;
                }
            }
            else {
                // Odd counts, and non-numeric titles, take the element at size/2. With 5 items
                // that is index 2; with 4 non-numeric items it is also index 2, the upper of the
                // two middle elements.
                representativeValue =
                        getValue(
                            condition,
                            infoTitle,
                            (CellInfo) cellInfoList.get((int) (index / 2.0)));
            }
        }
        else if (condition.isMultiElementAve()) {
            // Each value is cast to Float, so any other value type throws ClassCastException.
            List valueList = getValueList(cellInfoList, infoTitle);
            if (CollectionUtil.isNull(valueList)) {
                representativeValue = null;
            }
            else {
                representativeValue = new Float(CollectionUtil.average(valueList));
            }
        }

        // When none of the max, min, median or average flags is set, the result stays null.
        return representativeValue;
    }

    /**
     * superクラスタに対しそのsubクラスタごとの pCellInfoList を得る
     * 
     * @param subClusterList
     * @param cellInfoTitle
     * @param cellInfoMap
     * @return
     */
    private static List getCellInfoList(List subClusterList, CellInfoTitle cellInfoTitle, Map cellInfoMap) {
        List cellInfoList = new ArrayList();
        for (Iterator iterator = subClusterList.iterator(); iterator.hasNext();) {
            Cluster subCluster = (Cluster) iterator.next();
            // Sub clusters missing from the map, or whose CellInfo lacks the title, are left out.
            CellInfo info = (CellInfo) cellInfoMap.get(subCluster);
            if (info == null) {
                continue;
            }
            if (info.containsTitle(cellInfoTitle)) {
                cellInfoList.add(info);
            }
        }
        return cellInfoList;
    }

    /**
     * pCellInfoList から指定タイトルをkeyとした List を得る
     * 
     * @param cellInfoList
     * @param infoTitle
     * @return
     */
    private static List getValueList(List cellInfoList, AbstractInfoTitle infoTitle) {
        List valueList = new ArrayList();
        for (Iterator iterator = cellInfoList.iterator(); iterator.hasNext();) {
            CellInfo cellInfo = (CellInfo) iterator.next();
            Float value = (Float) cellInfo.getInfo(infoTitle);
            valueList.add(value);
        }
        return valueList;
    }

    /**
     * A map for which MapUtil.isNull holds gives null. Otherwise the cluster's CellInfo, which may
     * be null, is passed to the inherited getValue.
     */
    public static Comparable getValue(
            MultiInfoCondition condition,
            AbstractInfoTitle infoTitle,
            Cluster cluster,
            Map cellInfoMap) {
        if (MapUtil.isNull(cellInfoMap)) {
            return null;
        }
        return getValue(condition, infoTitle, (AbstractInfo) cellInfoMap.get(cluster));
    }
}
