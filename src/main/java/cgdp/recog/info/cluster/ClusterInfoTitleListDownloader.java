/*
 * Downloads, for one domclust ID, the list of cluster property titles kept on the server. The
 * request goes to the context path from URLList with the option "tabid=" followed by the ID.
 * parseOutputStringData handles each output line and merges titles by key in a map.
 * getClusterInfoTitleList then returns the titles sorted.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.URLList;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cluster 系属性リストをサーバからダウンロードするクラスです。
 * 属性キー毎に属性を作成します。
 */
public class ClusterInfoTitleListDownloader extends AbstractServerResourceAccesser {

    private static final String DELIMITER = "\t";

    private String domClustId;
    /**
     * Key to title. A key repeated in the output reuses the first title instead of creating a
     * duplicate.
     */
    private Map clusterInfoMap = new HashMap();

    /**
     * ClusterInfoTitleListDownloader オブジェクトを生成します。
     * @param domClustId Domain Clust ID
     * @param project Project オブジェクト
     */
    public ClusterInfoTitleListDownloader(final String domClustId, final Project project) {
        super();
        setProject(project);
        this.domClustId = domClustId;

        setContextPath(URLList.getInstance().getGetClusterPropTitleList());
        setOptions();
    }

    /**
     * サーバから読み込んだデータを 1 行ずつ解析します。
     * @param count 何番目のデータか
     * @param outputStringData サーバデータ
     */
    public void parseOutputStringData(final int count, final String outputStringData) {
        // Lines that do not split into exactly two tab-separated fields are skipped. For example,
        // "CScore\tCluster score" gives key "CScore" and the title string "CScore(Cluster score)".
        List strList = StringTool.splitString(outputStringData, DELIMITER);
        if (strList.size() != 2) {
            return;
        }
        String key = (String)strList.get(0);
        String name = (String)strList.get(1);
        String clusterInfoTitleStr = key + "(" + name + ")";
        ClusterInfoTitle infoTitle = (ClusterInfoTitle)clusterInfoMap.get(key);
        if (infoTitle == null) {
            infoTitle = ClusterInfoTitle.createClusterInfoTitle(
                    clusterInfoTitleStr, 3, 
                    ProjectAccesser.getSelectedProject().getProjectName());
            // The project name passed to the factory is replaced at once, so every downloaded
            // title has location "Server" and is read-only.
            infoTitle.setLocationName("Server");
            infoTitle.setEditable(false);
            infoTitle.setCacheNeed(true);
            AnalysisUseType.setUserAnalysisFlag(infoTitle);
            clusterInfoMap.put(key, infoTitle);
        }
        // Runs for both new and reused titles, so every title records this request's domclust ID.
        infoTitle.addDomClustId(domClustId);
    }

    /**
     * 保持している ClusterInfoTitle List を返します。
     * @return ClusterInfoTitle List
     */
    public List getClusterInfoTitleList() {
        // The map values are copied into a new list before sorting.
        List infoList = new ArrayList(clusterInfoMap.values());
        Collections.sort(infoList, new InfoTitleComparator());
        return infoList;
    }

    private void setOptions() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("tabid=");
        buffer.append(domClustId);
        setOptions(buffer.toString());
    }
}
