/*
 * Overrides getText so each row's text is the cluster's function category name, looked up with the
 * table's outgroup flag.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;

/**
 * 各クラスタ行に、機能カテゴリの色の印と機能カテゴリ名を描画します。
 */
public class FunctionCategoryNameRenderer extends DescriptionFuncRenderer {

    protected String getText(Cluster cluster) {
        return ClusterUtil.getFunctionCategoryName(cluster, getContext().isOutgroup());
    }
}
