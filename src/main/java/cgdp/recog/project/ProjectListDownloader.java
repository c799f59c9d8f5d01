/*
 * Downloads the project list from the current server and turns each text line of the response into
 * a server project. The constructor sets the request path from URLList and the option mode=text.
 * parseOutputStringData adds one project per line, and after sorts the collected list with
 * ProjectComparator.
 */
package cgdp.recog.project;

import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.system.URLList;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.List;

/**
 * プロジェクト情報のダウンロード処理を行うクラスである。
 */
public class ProjectListDownloader extends AbstractServerResourceAccesser {

    // ===============================定数
    /**　区切り*/
    private static final String DELIMITER = "\t";

    /** 複数のオルガニズムコードの場合の区切り */
    private static final String DELIMITER_SP = ",";

    // ===============================インスタンス変数

    /** プロジェクトリスト */
    private List projectList;

    // ===============================コンストラクタ

    /**
     * コンストラクタ
     */
    public ProjectListDownloader() {
        super();
        this.projectList = new ArrayList();
        System.err.println("PPP" + URLList.getInstance().getListProject());
        setContextPath(URLList.getInstance().getListProject());
        setOptions();
    }

    // ===============================プライベートメソッド
    /**
     * 出力ファイルの内容行のパースを行う。
     * 
     * @param lineNumber 処理中の行数
     * @param line 内容行文字列
     */
    protected void parseOutputStringData(int lineNumber, String line) {
        // Each line must carry at least four tab-separated fields: remote project id, name,
        // description, and comma-separated organism codes.
        List elementList = StringTool.splitString(line, DELIMITER); //要素に分ける。
        String downloadServerProjectId = (String) elementList.get(0);
        String downloadServerUrl = AccessServer.getInstance().getServerUrl();
        downloadServerUrl = downloadServerUrl.replaceFirst("http://", "");
        downloadServerUrl = downloadServerUrl.replaceAll(":", "_");
        String downloadServer = downloadServerUrl + "_"
                + downloadServerProjectId;
        String projectId = Project.createServerProjectId(downloadServer);
        String projectName = (String) elementList.get(1);
        String description = (String) elementList.get(2);
        String organismString = (String) elementList.get(3);
        // Copied into a new ArrayList so the project holds its own modifiable list.
        List organismCodeList = new ArrayList(StringTool.splitString(organismString,
                DELIMITER_SP)); //要素に分ける。
        Project server = Project.createServerProject();
        server.setProjectId(projectId);
        server.setProjectName(projectName);
        // The same server URL is stored both as the project's server and as its download source,
        // and the remote name also serves as the download project name.
        server.setServerUrl(AccessServer.getInstance().getServerUrl());
        server.setDescription(description);
        server.setOrganismCodeList(organismCodeList);
        server.setDownloadServerProjectName(projectName);
        server.setDownloadServerUrl(AccessServer.getInstance().getServerUrl());
        projectList.add(server);
    }

    /**
     * @see AbstractServerResourceAccesser#after
     */
    protected void after() {
        super.after();
        // Sorting happens once, after all lines are parsed, so the list is in comparator order
        // only after this method has run.
        Collections.sort(projectList, new ProjectComparator());
    }

    /**
     * オプションを設定する。
     */
    private void setOptions() {
        StringBuffer options = new StringBuffer();
        options.append("mode=text");
        setOptions(options.toString());
    }

    // ===============================ゲッター・セッター

    /**
     * プロジェクトリストを取得する。
     * 
     * @return プロジェクトリスト
     */
    public List getProjectList() {
        return this.projectList;
    }

}
