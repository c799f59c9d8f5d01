/*
 * Fetches one cluster property from the server and turns its tab-separated lines into ClusterInfo
 * objects keyed by cluster ID. The constructor sets the request path and query. Each response line
 * is then passed to parseOutputStringData, which skips the first line and detects the ID type from
 * the first data row. It then stores or appends each value. getClusteInfoType and
 * getClusterInfoList are meant to be read after the access finishes.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoComparator;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * クラスター情報ロードクラス。
 * 
 */
public class ClusterInfoDownloader extends AbstractServerResourceAccesser {

    /**
     * 区切り文字。
     */
    private static final String DELIMITER = "\t";

    /**
     * dom_clust_id
     */
    private String domClustId;

    /**
     * クラスター情報タイトル。
     */
    private ClusterInfoTitle clusterInfoTitle;

    /**
     * クラスター情報タイプ。
     */
    private int clusteInfoType = -1;

    /**
     * クラスターＩＤとクラスター情報のマップ。
     */
    private Map clusterInfoMap = new HashMap();

    /**
     * コンストラクタ。
     * 
     * @param clusterInfoTitle クラスター情報タイトル
     * @param domClustId ドメインクラスターＩＤ
     * @param project プロジェクト
     */
    public ClusterInfoDownloader(ClusterInfoTitle clusterInfoTitle,
        String domClustId, Project project) {
        this.clusterInfoTitle = clusterInfoTitle;
        this.domClustId = domClustId;

        setProject(project);

        // コンテキストパスを指定
        setContextPath(URLList.getInstance().getGetClusterProp());

        // オプションを作成
        setOptions();
    }

    /**
     * カウンタ。
     */
    private int dataCount = 0;

    /**
     * <p>
     * ストリームのデータに対する処理。先頭行は読み飛ばす。
     * 
     * @param line データラインテキスト
     */
    public void parseOutputStringData(int index, String line) {

        // dataCount counts every line, the first included. Only the first line is skipped.
        if (dataCount == 0) {
            dataCount++;
            return;
        }

        dataCount++;

        // トークン配列
        List tokenList = StringTool.splitString(line, DELIMITER);

        // クラスターＩＤ
        String clusterId = (String)tokenList.get(0);

        // クラスター情報タイプを取得
        if (ClusterInfoType.isNoSelect(clusteInfoType)) {
            // The type is set once, from the first data row, and also written into the title
            // object shared with the caller.
            setClusterInfoType(clusterId);

            clusterInfoTitle.setInfoType(clusteInfoType);
        }

        // 値
        Object value = clusterInfoTitle.getValueAsType(tokenList.get(1));

        // クラスター情報マップから該当するクラスター情報を取出
        ClusterInfo clusterInfo = (ClusterInfo)clusterInfoMap.get(clusterId);

        // A new ClusterInfo carries its ID under TITLE_ID so the executer can merge by it.
        if (clusterInfo == null) {
            clusterInfo = new ClusterInfo();
            clusterInfo.putInfo(ClusterInfoTitle.TITLE_ID, clusterId);

            clusterInfoMap.put(clusterId, clusterInfo);
        }

        // クラスター情報へセット
        if (clusterInfoTitle.isMulti()) {

            // 複数の値セット
            List valueList = clusterInfo.getMultiInfo(clusterInfoTitle);

            // For multi-valued titles, repeated rows for one ID accumulate in arrival order.
            valueList.add(value);

            clusterInfo.putMultiInfo(clusterInfoTitle, valueList);
        } else {
            // For single-valued titles, a later row for the same ID overwrites the earlier value.
            clusterInfo.putInfo(clusterInfoTitle, value);
        }
    }

    /**
     * クラスター情報タイプを取得。
     * 
     * @param clusterId クラスターＩＤ
     */
    private void setClusterInfoType(String clusterId) {

        // すでに設定されている場合は処理をしない
        if (!ClusterInfoType.isNoSelect(clusteInfoType)) {
            return;
        }

        // IDに「.」を含む場合はサブクラスター
        if (clusterId.indexOf(".") != -1) {
            // For example, "12.3" gives type 4 and "12" gives type 3.
            clusteInfoType = 4;
        } else {
            clusteInfoType = 3;
        }
    }

    /**
     * オプション作成。
     */
    private void setOptions() {

        StringBuffer options = new StringBuffer();

        // The property name is URL-encoded here, as in the delete request.
        try {
            options.append("prop_name=" + Codec.encode(clusterInfoTitle.getName()));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        options.append("&");

        // The tab ID is appended without encoding.
        options.append("tabid=");
        options.append(domClustId);

        setOptions(options.toString());
    }

    /**
     * クラスター情報タイプへのアクセサ。
     */
    public int getClusteInfoType() {
        return clusteInfoType;
    }

    /**
     * クラスター情報リストへのアクセサ。
     */
    public List getClusterInfoList() {

        // クラスター情報リストを取得
        List clusterInfoList = new ArrayList(clusterInfoMap.values());

        // 整列
        Collections.sort(clusterInfoList, new InfoComparator(
            ClusterInfoFacade.getInfoTitle("##ID")));

        // Each call builds a new list sorted by the "##ID" title.
        return clusterInfoList;
    }
}
