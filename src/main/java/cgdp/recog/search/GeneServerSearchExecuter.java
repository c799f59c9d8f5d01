/*
 * Runs a gene keyword search on a server CGI and maps the genes it returns onto clusters of the
 * table. execute creates a SearchRequester, whose constructor packs the table ID, the sorted
 * organism codes and the condition lines into encoded options. Each usable response line adds an
 * organism/locus-tag key to the requester's set. createSearchResultList then walks the table's
 * view clusters and keeps every local gene whose key is in that set. The outcome is left in the
 * KeywordSearch base state: results, error fields or the cancel flag.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 遺伝子のキーワード検索をサーバで実行する。
 * <p>
 * 要求: tabid=クラスタテーブルID&amp;spec=生物コード(,区切り)&amp;cond=条件
 * (1行1条件 "key TAB 一致種類 TAB 結合種類 TAB 値"、URLエンコード)。<br>
 * 応答: 1行1遺伝子 "生物コード TAB locus tag"。見つかった遺伝子をクラスタテーブルのクラスタに対応付ける。
 * </p>
 */
public class GeneServerSearchExecuter extends KeywordSearch {

    private static final ApplicationLogger logger = new ApplicationLogger(
            GeneServerSearchExecuter.class);

    /** 検索CGIのパス */
    static final String CONTEXT_PATH = "/htbin/RECOG/gene_search.cgi";

    /** 進捗の既定の最大値 */
    private static final int DEFAULT_MAX_PROGRESS = 10;

    /**
     * One tab separator serves both the condition lines sent out and the response lines split on
     * return.
     */
    private static final String DELIMITER = "\t";

    /** 対象の生物コード */
    private Set organismCodeSet;

    /** 条件アイテムのリスト */
    private List conditionItemList;

    /** 進捗の最大値 */
    private int maxProgress = DEFAULT_MAX_PROGRESS;

    public GeneServerSearchExecuter(Component parent, MediatorImpl mediator,
            ClusterTbl clusterTbl, Set organismCodeSet, List conditionItemList) {
        super();
        setParent(parent);
        setMediator(mediator);
        setClusterTbl(clusterTbl);
        this.organismCodeSet = organismCodeSet;
        this.conditionItemList = conditionItemList;
    }

    public static int getDefaultMaxProgress() {
        return DEFAULT_MAX_PROGRESS;
    }

    /**
     * On success execute makes exactly maxProgress increments: one before the request,
     * maxProgress-2 in the loop and one at the end. A value of 2 or less skips the loop, so only
     * two increments are made.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void execute(ProgressImpl progress) {
        String message = "Fail to search genes on the server.";
        try {
            progress.increment();
            SearchRequester requester = new SearchRequester();
            requester.execute();
            if (requester.isError()) {
                setError(true);
                setErrorCode(requester.getErrorCode());
                setErrorNo(requester.getErrorNo());
                // The server's own message is preferred, and the generic text is used when
                // StringTool.isNull holds for it. A failed request returns after only the first
                // increment.
                setErrorMessage(StringTool.isNull(requester.getMessage()) ? message
                        : requester.getMessage());
                return;
            }
            // Cancellation is checked only after the request has finished, and any keys received
            // are then not turned into results.
            if (progress.isCanceled()) {
                setCancel(true);
                return;
            }
            // With the default of 10 this runs for i = 1 to 8, giving 8 increments; with one
            // before and one after, the total is 10.
            for (int i = 1; i < maxProgress - 1; i++) {
                progress.increment();
            }
            setSearchResultList(createSearchResultList(requester.getKeySet()));
            progress.increment();
        } catch (Exception e) {
            // Any exception, including one from the request, ends here with the generic message;
            // errorCode and errorNo are not set on this path.
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
    }

    /**
     * 見つかった遺伝子(生物コード+locus tag のキー)をクラスタに対応付ける。
     */
    private List createSearchResultList(Set keySet) {
        // An empty key set returns at once. Otherwise result order follows the view clusters, then
        // the organism set's iteration order, then each cluster's gene list.
        List resultList = new ArrayList();
        if (keySet.isEmpty()) {
            return resultList;
        }
        List clusterList = getClusterTbl().getViewClusterList();
        for (Iterator it = clusterList.iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            for (Iterator it2 = organismCodeSet.iterator(); it2.hasNext();) {
                String organismCode = (String) it2.next();
                List informationList = cluster.getGeneInformationList(organismCode);
                if (informationList == null) {
                    continue;
                }
                for (Iterator it3 = informationList.iterator(); it3.hasNext();) {
                    GeneInformation information = (GeneInformation) it3.next();
                    // The key is built with the same GeneUtil function as in the response parser,
                    // using the locus tag without domain. So a gene matches only when the server's
                    // second column equals that tag. A gene found in several clusters yields one
                    // result per cluster.
                    String key = GeneUtil.createOrganismLocusTagKey(organismCode,
                            information.getLocusTagWithoutDomain());
                    if (!keySet.contains(key)) {
                        continue;
                    }
                    KeywordSearchResult result = new KeywordSearchResult();
                    result.setCluster(cluster);
                    result.setGeneInformation(information);
                    result.setOrganismCode(organismCode);
                    result.setGeneName(information.getGeneName());
                    resultList.add(result);
                }
            }
        }
        return resultList;
    }

    /**
     * 条件を要求文字列にする。
     */
    String createConditionString() {
        // Each item becomes one line, e.g. key product, equal type 2, AND join and value kinase
        // give: product TAB 2 TAB AND TAB kinase, then a newline. An empty list gives an empty
        // string.
        StringBuffer buff = new StringBuffer();
        for (Iterator it = conditionItemList.iterator(); it.hasNext();) {
            SearchConditionItem item = (SearchConditionItem) it.next();
            buff.append(item.getInfoTitle().getKey());
            buff.append(DELIMITER);
            buff.append(item.getSearchEqualType());
            buff.append(DELIMITER);
            buff.append(SearchJoinType.getNameByType(item.getJoinKey()));
            buff.append(DELIMITER);
            buff.append(item.getValue());
            buff.append("\n");
        }
        return buff.toString();
    }

    /**
     * Falls back to the unencoded value if the UTF-8 charset is rejected.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 検索CGIへの要求
     */
    private class SearchRequester extends SimpleServerConnection {

        /**
         * Repeated response lines for the same gene collapse to one key in this set.
         */
        private Set keySet = new HashSet();

        /**
         * This is an inner class, so it reads the enclosing executer's organism set, cluster table
         * and conditions. Sorting makes the comma-separated spec list independent of the set's
         * iteration order.
         */
        SearchRequester() {
            setContextPath(CONTEXT_PATH);
            List organismCodeList = new ArrayList(organismCodeSet);
            java.util.Collections.sort(organismCodeList);
            StringBuffer options = new StringBuffer();
            options.append("tabid=");
            options.append(encode(getClusterTbl().getClusterId()));
            options.append("&spec=");
            options.append(encode(StringTool.conbineStrList(organismCodeList, ",")));
            options.append("&cond=");
            options.append(encode(createConditionString()));
            setOptions(options.toString());
        }

        Set getKeySet() {
            return keySet;
        }

        /**
         * Blank lines and lines starting with # are skipped. Lines with fewer than two tab fields
         * are ignored, and fields after the second are not used.
         */
        public void parseOutputString(int index, String line) {
            if (StringTool.isNull(line) || line.startsWith("#")) {
                return;
            }
            List elementList = StringTool.splitString(line, DELIMITER);
            if (elementList.size() < 2) {
                return;
            }
            keySet.add(GeneUtil.createOrganismLocusTagKey(
                    (String) elementList.get(0), (String) elementList.get(1)));
        }
    }
}
