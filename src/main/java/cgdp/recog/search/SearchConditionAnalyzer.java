/*
 * Splits a flat condition list into OR groups of AND-joined items, and sorts each group by whether
 * its items can run on the server. A server-only group adds its items to one flat server list, and
 * a local-only group is appended to the local list. A mixed group puts its server items, and a
 * one-element list holding its local items, at the same index of the two "both" lists. execute
 * must run before the getters and predicates mean anything.
 */
package cgdp.recog.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 検索条件を、サーバで検索できる条件とローカルでしか検索できない条件に振り分けるクラスである。
 * <p>
 * 条件アイテムのリストを OR で区切り、AND 条件のグループに分ける。グループごとに、
 * <ul>
 * <li>すべてサーバで検索できる : サーバ条件(アイテムのリスト、結合種類付き)
 * <li>すべてローカル : ローカル条件(AND リストのリスト)
 * <li>両方を含む : サーバ側のアイテムのリストとローカル側の AND リストのリストを、同じ番号で対にする
 * </ul>
 * サーバで検索しない指定の場合はすべてローカル条件になる。
 * </p>
 */
public class SearchConditionAnalyzer {

    /** 条件アイテムのリスト */
    private List conditionItemList;

    /** サーバで検索するかどうか */
    private boolean execServer;

    /** サーバのみで検索する条件(SearchConditionItem のリスト) */
    private List serverConditionList = new ArrayList();

    /** ローカルのみで検索する条件(AND リストのリスト) */
    private List localOnlyConditionList = new ArrayList();

    /** 両方の条件のサーバ側(SearchConditionItem のリストのリスト) */
    private List bothServerConditionList = new ArrayList();

    /** 両方の条件のローカル側(AND リストのリストのリスト) */
    private List bothLocalConditionList = new ArrayList();

    public SearchConditionAnalyzer(List conditionItemList, boolean execServer) {
        this.conditionItemList = conditionItemList;
        this.execServer = execServer;
    }

    /**
     * 振り分けを実行する。
     */
    public void execute() {
        // Clearing first lets execute run again without keeping groups from an earlier call.
        serverConditionList.clear();
        localOnlyConditionList.clear();
        bothServerConditionList.clear();
        bothLocalConditionList.clear();

        for (Iterator it = splitByOr(conditionItemList).iterator(); it.hasNext();) {
            List andList = (List) it.next();
            List serverList = new ArrayList();
            List localList = new ArrayList();
            for (Iterator it2 = andList.iterator(); it2.hasNext();) {
                SearchConditionItem item = (SearchConditionItem) it2.next();
                if (isServerItem(item)) {
                    serverList.add(item);
                } else {
                    localList.add(item);
                }
            }
            // Server-only groups are flattened, so A OR B become [A, B]; the group boundary
            // survives only in B's own OR join key.
            if (localList.isEmpty()) {
                serverConditionList.addAll(serverList);
            } else if (serverList.isEmpty()) {
                localOnlyConditionList.add(localList);
            } else {
                // Index i of the server-side list pairs with index i of the local-side list, so
                // the two lists always grow together.
                bothServerConditionList.add(serverList);
                List localOrList = new ArrayList();
                localOrList.add(localList);
                bothLocalConditionList.add(localOrList);
            }
        }
    }

    /**
     * OR で区切って AND リストのリストにする。先頭アイテムの結合種類は見ない。
     * 
     * @param itemList
     *            条件アイテムのリスト
     * @return AND リストのリスト
     */
    public static List splitByOr(List itemList) {
        // A new AND group starts at the first item and at each OR-joined item; the first item's
        // own join is never looked at. E.g. A, B(AND), C(OR), D(AND) gives [[A, B], [C, D]]. An
        // empty input gives an empty list.
        List orList = new ArrayList();
        List andList = null;
        for (Iterator it = itemList.iterator(); it.hasNext();) {
            SearchConditionItem item = (SearchConditionItem) it.next();
            if (andList == null || item.isJoinOr()) {
                andList = new ArrayList();
                orList.add(andList);
            }
            andList.add(item);
        }
        return orList;
    }

    private boolean isServerItem(SearchConditionItem item) {
        // With execServer false every item counts as local, so execute yields only local-only
        // groups.
        return execServer && item.getInfoTitle().isServerSearchEnable();
    }

    /** すべての条件をサーバで検索できるかどうか */
    public boolean isServerOnly() {
        // False for an empty condition list, because the server list then stays empty.
        return !serverConditionList.isEmpty() && localOnlyConditionList.isEmpty()
                && bothServerConditionList.isEmpty();
    }

    /** すべての条件をローカルで検索するかどうか */
    public boolean isLocalOnly() {
        // Also true for an empty condition list.
        return serverConditionList.isEmpty() && bothServerConditionList.isEmpty();
    }

    public List getServerConditionList() {
        return serverConditionList;
    }

    public List getLocalOnlyConditionList() {
        return localOnlyConditionList;
    }

    public List getBothServerConditionList() {
        return bothServerConditionList;
    }

    public List getBothLocalConditionList() {
        return bothLocalConditionList;
    }
}
