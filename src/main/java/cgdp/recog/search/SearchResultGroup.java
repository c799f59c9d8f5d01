/*
 * Per-table state of one keyword search: its condition, the result list, an index from each
 * cluster to its results, and separate filter and highlight flags. The index is rebuilt each time
 * the list is set. Changing the list in place afterwards would leave the index stale. Cluster and
 * organism queries go through the index, while isCluster and isGene read the condition's search
 * type.
 */
package cgdp.recog.search;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * クラスタテーブルが持つキーワード検索の条件と結果、およびその絞り込み・強調表示の状態である。
 */
public class SearchResultGroup implements FilterActivation, ColorActivation {

    /** 検索条件 */
    private SearchCondition condition;

    /** 検索結果(KeywordSearchResult のリスト) */
    private List searchResultList = new ArrayList();

    /** クラスタ→そのクラスタの検索結果リスト */
    private Map clusterResultMap = new HashMap();

    /** 絞り込み */
    private boolean filterActive = false;

    /** 強調表示 */
    private boolean colorActive = false;

    public SearchResultGroup() {
    }

    public SearchCondition getCondition() {
        return condition;
    }

    public void setCondition(SearchCondition condition) {
        this.condition = condition;
    }

    public List getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(List searchResultList) {
        this.searchResultList = searchResultList == null ? new ArrayList()
                : searchResultList;
        // A fresh map is built in list order, so each cluster's sublist keeps the overall order.
        // E.g. r1(c1), r2(c2), r3(c1) gives c1 to [r1, r3] and c2 to [r2]. Lookups rely on
        // Cluster's equals and hashCode.
        clusterResultMap = new HashMap();
        for (Iterator it = this.searchResultList.iterator(); it.hasNext();) {
            KeywordSearchResult result = (KeywordSearchResult) it.next();
            List list = (List) clusterResultMap.get(result.getCluster());
            if (list == null) {
                list = new ArrayList();
                clusterResultMap.put(result.getCluster(), list);
            }
            list.add(result);
        }
    }

    /**
     * クラスタの検索結果を取得する。
     * 
     * @param cluster
     *            クラスタ
     * @return 検索結果のリスト(なければnull)
     */
    public List getSearchResultList(Cluster cluster) {
        // Returns null, not an empty list, for a cluster without results.
        return (List) clusterResultMap.get(cluster);
    }

    public KeywordSearchResult getSearchResult(int index) {
        return (KeywordSearchResult) searchResultList.get(index);
    }

    /**
     * 検索条件と結果を消し、絞り込み・強調表示を解除する。
     */
    public void clearSearchResult() {
        // Both flags are reset, so a later result does not start out filtered or highlighted.
        condition = null;
        setSearchResultList(null);
        filterActive = false;
        colorActive = false;
    }

    public boolean containsInfoTitle(AbstractInfoTitle title) {
        // False when no condition is set.
        return condition != null && condition.containsInfoTitle(title);
    }

    public boolean containsSearchResult(Cluster cluster) {
        return clusterResultMap.containsKey(cluster);
    }

    /**
     * クラスタの検索結果に、その生物の遺伝子があるか。
     */
    public boolean containsSearchResultOrganism(Cluster cluster,
            String organismCode) {
        List list = getSearchResultList(cluster);
        if (list == null) {
            return false;
        }
        for (Iterator it = list.iterator(); it.hasNext();) {
            KeywordSearchResult result = (KeywordSearchResult) it.next();
            if (result.equalsOrganismCode(organismCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遺伝子検索の結果として、クラスタにその生物の遺伝子があるか。
     */
    public boolean containsSearchResultGene(Cluster cluster,
            String organismCode) {
        // Only gene-search results count; after a cluster search this is false even when the
        // cluster has results for the organism.
        return isGene() && containsSearchResultOrganism(cluster, organismCode);
    }

    public boolean isCluster() {
        // Both this and isGene are false with no condition, so a group can be neither.
        return condition != null
                && condition.getSearchType() == AbstractSearchCondition.SEARCH_TYPE_CLUSTER;
    }

    public boolean isGene() {
        return condition != null
                && condition.getSearchType() == AbstractSearchCondition.SEARCH_TYPE_GENE;
    }

    public boolean isExistSearchResult() {
        return !searchResultList.isEmpty();
    }

    /**
     * 表示できる検索結果があるか。
     */
    public boolean isShowSearchResult() {
        return isExistSearchResult();
    }

    public boolean isEnableHighlightSearchResult() {
        // With an empty result list this reports false even while the highlight flag is on; the
        // filter check below works the same way.
        return isColorActive() && isExistSearchResult();
    }

    public boolean isEnableFilterSearchResult() {
        return isFilterActive() && isExistSearchResult();
    }

    // FilterActivation

    public boolean isFilterActive() {
        return filterActive;
    }

    public void setFilterActive(boolean active) {
        this.filterActive = active;
    }

    public void flipFilterActive() {
        this.filterActive = !filterActive;
    }

    // ColorActivation

    public boolean isColorActive() {
        return colorActive;
    }

    public void setColorActive(boolean active) {
        this.colorActive = active;
    }

    public void flipColorActive() {
        this.colorActive = !colorActive;
    }

    /**
     * 絞り込みと強調表示は別々に切り替える。
     */
    public boolean isSyncEnable() {
        return false;
    }
}
