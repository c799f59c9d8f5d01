/*
 * Holds one project's identity and settings: ID, name, working directory, server URLs,
 * description, organism codes and a selected flag. The factories decide whether the ID marks a
 * client or a server project, and isServer and getProjectId4Server read that distinction back from
 * the ID prefix. The delete and rename methods remove or move files on disk, then cascade the
 * change to cluster sets, property settings, and core-genome and hierarchical-cluster files.
 * Property virtual files are treated as settings rather than disk files.
 */
package cgdp.recog.project;

import cgdp.recog.coregenome.CoreGenomeFileUtil;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.hcluster.HClustUtil;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.system.property.ApplicationPropertyVirtualFile;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * プロジェクトクラスである。
 * <p>
 * 解析結果を置く作業ディレクトリとサーバを束ねる。クライアント(ローカル)プロジェクトと、
 * サーバのプロジェクト一覧(list_project.cgi)から取得したサーバプロジェクトがある。
 * </p>
 */
public class Project {

    private static final ApplicationLogger logger = new ApplicationLogger(
            Project.class);

    // ===============================定数

    /** デフォルトプロジェクト名 */
    public static final String DEFAULT_PROJECT_NAME = "default";

    /** クライアントプロジェクトIDの接頭辞 */
    private static final String CLIENT_PROJECT_ID_PREFIX = "client_";

    /** サーバプロジェクトIDの接頭辞 */
    private static final String SERVER_PROJECT_ID_PREFIX = "server_";

    /** サーバプロジェクトIDの区切り */
    private static final String SERVER_PROJECT_ID_DELIMITER = "_";

    /** 組織コードの区切り */
    private static final String DELIMITER_ORGANISM = ",";

    /** ID生成用カウンタ */
    private static int idCount = 0;

    // ===============================インスタンス変数

    private String projectId = "";

    private String projectName = "";

    private String directoryPath = "";

    private String serverUrl = "";

    private String downloadServerProjectName = "";

    private String downloadServerUrl = "";

    private String description = "";

    /**
     * Never null: the setter replaces null with an empty list. The getter returns this same list,
     * so callers' changes to it change the project.
     */
    private List organismCodeList = new ArrayList();

    /**
     * Stored with the project list; ProjectAccesser.saveProject leaves at most one project
     * flagged.
     */
    private boolean select = false;

    // ===============================コンストラクタ

    private Project() {
    }

    // ===============================ファクトリ

    /**
     * クライアントプロジェクトを生成する。新しいIDが振られる。
     * 
     * @return プロジェクト
     */
    public static Project createClientProject() {
        Project project = new Project();
        // Client projects get a fresh ID as soon as they are created.
        project.setProjectId(createClientProjectId());
        return project;
    }

    /**
     * サーバプロジェクトを生成する。IDは createServerProjectId で作ったものを設定する。
     * 
     * @return プロジェクト
     */
    public static Project createServerProject() {
        // No ID is assigned here. Until setProjectId receives a value from createServerProjectId,
        // the ID stays empty and isServer returns false.
        return new Project();
    }

    /**
     * デフォルトプロジェクトを生成する。
     * 
     * @return プロジェクト
     */
    public static Project createDefaultProject() {
        // The default project is a client project named "default", and its directory is that name
        // under the default project root.
        Project project = createClientProject();
        project.setProjectName(DEFAULT_PROJECT_NAME);
        project.setDirectoryPath(new File(ProjectUtil
                .getDefaultRootProjectDirpath(), DEFAULT_PROJECT_NAME)
                .getAbsolutePath());
        return project;
    }

    /**
     * サーバプロジェクトのIDを生成する。
     * 
     * @param downloadServer
     *            "ホスト_ポート_サーバのプロジェクトID"
     * @return プロジェクトID
     */
    public static String createServerProjectId(String downloadServer) {
        // Prefixing "server_" is what makes isServer true for the resulting ID.
        return SERVER_PROJECT_ID_PREFIX + downloadServer;
    }

    private static synchronized String createClientProjectId() {
        // The method is synchronized and appends a static counter, so two IDs made in the same
        // millisecond still differ, for example client_<millis>_1 and then client_<millis>_2.
        idCount++;
        return CLIENT_PROJECT_ID_PREFIX + System.currentTimeMillis() + "_"
                + idCount;
    }

    // ===============================ゲッター・セッター

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    /**
     * 作業ディレクトリの親ディレクトリ(ルートディレクトリ)を取得する。
     * 
     * @return ルートディレクトリパス
     */
    public String getRootDirectoryPath() {
        // A null or empty directory falls back to the default project root.
        if (StringTool.isNull(directoryPath)) {
            return ProjectUtil.getDefaultRootProjectDirpath();
        }
        String parent = new File(directoryPath).getAbsoluteFile().getParent();
        // A path with no parent, such as a filesystem root, is returned as is.
        return parent == null ? directoryPath : parent;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getDownloadServerProjectName() {
        return downloadServerProjectName;
    }

    public void setDownloadServerProjectName(String downloadServerProjectName) {
        this.downloadServerProjectName = downloadServerProjectName;
    }

    public String getDownloadServerUrl() {
        return downloadServerUrl;
    }

    public void setDownloadServerUrl(String downloadServerUrl) {
        this.downloadServerUrl = downloadServerUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List getOrganismCodeList() {
        return organismCodeList;
    }

    public void setOrganismCodeList(List organismCodeList) {
        this.organismCodeList = organismCodeList == null ? new ArrayList()
                : organismCodeList;
    }

    /**
     * 組織コードをカンマ区切りで取得する。
     * 
     * @return 組織コード文字列
     */
    public String getOrganismCodeString() {
        return StringTool.conbineStrList(organismCodeList, DELIMITER_ORGANISM);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * サーバプロジェクトかどうかを判定する。
     * 
     * @return サーバプロジェクトならtrue
     */
    public boolean isServer() {
        // Client IDs start with "client_", so only IDs built by createServerProjectId, or set by
        // hand with the "server_" prefix, count as server projects.
        return projectId != null && projectId.startsWith(SERVER_PROJECT_ID_PREFIX);
    }

    /**
     * サーバ上でのプロジェクトIDを取得する。
     * <p>
     * サーバプロジェクトではIDの末尾(サーバのプロジェクトID)、クライアントプロジェクトでは
     * プロジェクト名。
     * </p>
     * 
     * @return サーバ上のプロジェクトID
     */
    public String getProjectId4Server() {
        if (isServer()) {
            // Takes the text after the last underscore; for "server_host_8080_p12" this gives
            // "p12".
            return projectId.substring(projectId
                    .lastIndexOf(SERVER_PROJECT_ID_DELIMITER) + 1);
        }
        return projectName;
    }

    // ===============================比較

    public boolean equalsName(String name) {
        // A null or empty name never matches, even if the project name is also empty.
        if (StringTool.isNull(name) || projectName == null) {
            return false;
        }
        return projectName.equals(name);
    }

    /**
     * 同じプロジェクト(同じID)かどうかを判定する。
     * 
     * @param project
     *            プロジェクト(nullも可)
     * @return 同じならtrue
     */
    public boolean equalsProject(Project project) {
        // Identity is by ID alone; name and directory are ignored, so a renamed project still
        // equals its stored copy.
        if (project == null || projectId == null) {
            return false;
        }
        return projectId.equals(project.getProjectId());
    }

    // ===============================ファイル操作

    /**
     * DomClustファイルとそれに依存するファイル・設定を削除する。
     * <p>
     * ディスク上にないファイル(プロパティ設定の仮想ファイル)は、その設定を削除する。
     * </p>
     * 
     * @param file
     *            削除するDomClustファイル
     * @throws Exception
     *             削除に失敗した場合
     */
    public void deleteDomClustFile(File file) throws Exception {
        // Anything that is not an existing regular file, such as a property virtual file, is
        // removed as a stored setting by its configuration name. Nothing is deleted from disk.
        if (!file.isFile()) {
            ApplicationPropertyFacade.deleteByConfName(file, this);
            return;
        }
        // Both IDs are read while the file still exists, before it is deleted.
        String domClustId = DomClustFileUtil.getDomClustId(file);
        String clusterViewId = DomClustFileUtil.getDomClustViewId(file);
        // A failed delete throws before any dependent data is touched.
        if (!file.delete()) {
            throw new IOException("Fail to delete " + file.getName());
        }
        logger.info("A domclust file is deleted. " + file.getAbsolutePath());
        // Cluster sets tied to this file name are removed even when no cluster ID was found.
        ClusterSetFacade.getInstance().deleteByDomClustFileName(file, this);
        // Without a cluster ID there is nothing further to cascade.
        if (StringTool.isNull(domClustId)) {
            return;
        }
        if (!StringTool.isNull(clusterViewId)) {
            // View-specific properties, core-genome files and hierarchical-cluster files are
            // removed only when the file carried a view ID.
            ApplicationPropertyFacade.deleteByClusterViewId(domClustId,
                    clusterViewId, this);
            CoreGenomeFileUtil.deleteFilesByViewId(this, domClustId,
                    clusterViewId);
            HClustUtil.deleteFilesByViewId(this, domClustId, clusterViewId);
        }
        // 同じクラスタIDのファイルが残っていなければ、そのIDのデータも削除する
        if (DomClustFileUtil.findDomClustFile(domClustId, this) == null) {
            // Cleanup for the whole cluster ID runs after the view-level removals and finishes
            // with that ID's property directory.
            ApplicationPropertyFacade.deleteByDomClustId(domClustId, this);
            ClusterSetFacade.getInstance().deleteByDomClustId(domClustId, this);
            CoreGenomeFileUtil.deleteFilesByClustId(this, domClustId);
            HClustUtil.deleteFilesByClusterId(this, domClustId);
            ApplicationPropertyFacade.deletePropertyDirectory(this, domClustId);
        }
    }

    /**
     * コアゲノムファイルを削除する。
     * 
     * @param file
     *            削除するファイル
     * @throws IOException
     *             削除に失敗した場合
     */
    public void deleteCoalnFile(File file) throws IOException {
        // Only the disk file is removed for core-genome files; no dependent data is cleaned up.
        if (!file.delete()) {
            throw new IOException("Fail to delete " + file.getName());
        }
        logger.info("A coaln file is deleted. " + file.getAbsolutePath());
    }

    /**
     * DomClustファイルの名前を変更する。
     * <p>
     * ディスク上にないファイル(プロパティ設定の仮想ファイル)は、その設定名を変更する。
     * </p>
     * 
     * @param oldFile
     *            変更前のファイル
     * @param newFile
     *            変更後のファイル
     * @throws Exception
     *             変更に失敗した場合
     */
    public void renameDomClustFile(File oldFile, File newFile) throws Exception {
        if (oldFile instanceof ApplicationPropertyVirtualFile) {
            // For a virtual file only the setting name changes; nothing on disk moves.
            ApplicationPropertyFacade.renameConfName(oldFile, newFile, this);
            return;
        }
        if (!oldFile.renameTo(newFile)) {
            throw new IOException("Fail to rename " + oldFile.getName());
        }
        // Cluster sets are renamed only after the disk rename has succeeded, so a failed rename
        // leaves both unchanged.
        ClusterSetFacade.getInstance().renameDomClustFileName(oldFile, newFile,
                this);
    }

    /**
     * コアゲノムファイルの名前を変更する。
     * 
     * @param oldFile
     *            変更前のファイル
     * @param newFile
     *            変更後のファイル
     * @throws IOException
     *             変更に失敗した場合
     */
    public void renameCoalnFile(File oldFile, File newFile) throws IOException {
        if (!oldFile.renameTo(newFile)) {
            // Unlike renameDomClustFile, nothing beyond the disk file is renamed.
            throw new IOException("Fail to rename " + oldFile.getName());
        }
    }

    public String toString() {
        // Returns the name, so any display that relies on toString shows the project name.
        return projectName;
    }
}
