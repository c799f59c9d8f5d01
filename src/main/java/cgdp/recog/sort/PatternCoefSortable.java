/*
 * Reorders clusters after the inherited sort. Unless the condition is gene-property based,
 * clusters matching the base cluster's pattern map are moved to the front. In both cases the base
 * cluster, or the clusters carrying its id when isBaseCluster holds, is then moved to the very
 * top.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 0-1のパターン同士の係数によるクラスタリング結果を並べ替える。
 */
class PatternCoefSortable extends GeneInfoSortable
{
    PatternCoefSortable(
        int sortType, List infoList,
        GeneInfoSortConditionGroup sortConditionGroup)
    {
        super(sortType, infoList, sortConditionGroup);
    }

    public void sort() throws SortException
    {
        // The inherited sort runs first, and the reordering below starts from the result list it
        // leaves.
        super.sort();
        Cluster baseCluster = getInfoSortCondition()
            .getClusterInfoCalcCondition().getBaseCluster();
        List resultClusterList;
        if (getInfoSortCondition().getClusterInfoCalcCondition()
            .isGeneProperty())
        {
            // In the gene-property case the result order is kept as it is, and no pattern matching
            // is done.
            resultClusterList = getResultClusterList();
        }
        else
        {
            Map patternMap = baseCluster.getPatternMap();
            List clusterListForSearch = getResultClusterList();
            if (isBaseCluster())
            {
                // 分割元であれば上位クラスタのリストから検索する。
                clusterListForSearch
                    = ClusterTbl.createSuperClusterListByCluster(clusterListForSearch);
            }
            // パターンに一致するクラスタを検索して先頭へ移動し、それ以外は後ろへ
            List starterList = ClusterUtil.findCluster(patternMap, clusterListForSearch);
            // removeAll followed by addAll keeps the rest in order behind the matches, e.g.
            // [A,B,C,D] with matches [C,A] becomes [C,A,B,D].
            clusterListForSearch.removeAll(starterList);
            starterList.addAll(clusterListForSearch);
            resultClusterList = createResultClusterList(starterList);
        }
        // The default head is the base cluster itself, so it is put first even when the result
        // list does not contain it.
        List starterList = new ArrayList();
        starterList.add(baseCluster);
        if (isBaseCluster())
        {
            // 元クラスタを最上位に移動する
            starterList = ClusterUtil.findCluster(
                baseCluster.getClusterId(), resultClusterList);
        }
        // This moves the head to the top in the same way, and drops any duplicate of it from
        // further down the list.
        resultClusterList.removeAll(starterList);
        starterList.addAll(resultClusterList);
        setResultClusterList(starterList);
    }
}
