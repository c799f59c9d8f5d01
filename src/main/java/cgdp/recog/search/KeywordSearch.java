/*
 * Base for keyword searches run as AbstractThreadProcess tasks. Subclasses implement execute,
 * store results and set the error or cancel state, and done reacts once the work ends. The class
 * keeps the parent component used for error dialogs, the mediator and the target cluster table. It
 * also keeps the server's error code and number beside the inherited error state.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * キーワード検索処理の基底クラスである。
 */
public abstract class KeywordSearch extends AbstractThreadProcess {

    /** 親コンポーネント */
    private Component parent;

    /** メディエータ */
    private MediatorImpl mediator;

    /** 対象のクラスタテーブル */
    private ClusterTbl clusterTbl;

    /** 検索結果(KeywordSearchResult のリスト) */
    private List searchResultList = new ArrayList();

    /** サーバのエラーコード */
    private String errorCode;

    /** サーバのエラー番号 */
    private String errorNo;

    public KeywordSearch() {
    }

    public abstract void execute(ProgressImpl progress);

    /**
     * 検索終了後の処理。エラーならメッセージを表示する。
     */
    public void done() {
        // A cancelled search shows nothing even if an error was also flagged. Otherwise an error
        // is shown as a dialog over the parent component.
        if (isCancel()) {
            return;
        }
        if (isError()) {
            MessageManager.showErrorMessage(getParent(), getErrorMessages());
        }
    }

    public Component getParent() {
        return parent;
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    public MediatorImpl getMediator() {
        return mediator;
    }

    public void setMediator(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    public ClusterTbl getClusterTbl() {
        return clusterTbl;
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    public List getSearchResultList() {
        return searchResultList;
    }

    /**
     * Null becomes an empty list, and the field starts non-null, so getSearchResultList never
     * returns null.
     */
    protected void setSearchResultList(List searchResultList) {
        this.searchResultList = searchResultList == null ? new ArrayList()
                : searchResultList;
    }

    public boolean isExistSearchResult() {
        return searchResultList != null && !searchResultList.isEmpty();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }
}
