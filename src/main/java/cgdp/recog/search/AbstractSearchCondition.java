/*
 * Base for search conditions that fixes a search type at construction and carries a mutable
 * server-search flag, which starts false. isCluster and isGene compare the type with the two
 * constants, so any other int makes both false. Subclasses supply a display label and decide
 * whether a given info title takes part in the condition.
 */
package cgdp.recog.search;

import cgdp.recog.info.AbstractInfoTitle;

/**
 * 検索条件の基底クラスである。
 */
public abstract class AbstractSearchCondition implements SearchCondition {

    /** クラスタ検索 */
    public static final int SEARCH_TYPE_CLUSTER = 1;

    /** 遺伝子検索 */
    public static final int SEARCH_TYPE_GENE = 2;

    /** 検索種類 */
    private int searchType;

    /** サーバで検索するかどうか */
    private boolean execServer = false;

    public AbstractSearchCondition(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }

    public boolean isCluster() {
        return searchType == SEARCH_TYPE_CLUSTER;
    }

    public boolean isGene() {
        return searchType == SEARCH_TYPE_GENE;
    }

    public boolean isExecServer() {
        return execServer;
    }

    public void setExecServer(boolean execServer) {
        this.execServer = execServer;
    }

    public abstract String getLabel();

    public abstract boolean containsInfoTitle(AbstractInfoTitle title);
}
