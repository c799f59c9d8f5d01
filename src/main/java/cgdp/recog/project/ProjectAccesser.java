/*
 * Static gateway between the stored project information file and the in-memory ProjectManager
 * selection. Reads go through readProject, which parses the file with a new ProjectImporter on
 * every call. Writes funnel into saveProject, which limits the selected flag to one project,
 * creates working directories, exports with ProjectExporter and then updates the manager. Startup
 * helpers create a default project, migrate old per-directory project_info files, and point the
 * connection at the selected project's server.
 */
package cgdp.recog.project;

import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * プロジェクト情報ファイルとプロジェクトマネージャーへのアクセスをまとめるクラスである。
 */
public class ProjectAccesser {

    private static final ApplicationLogger logger = new ApplicationLogger(
            ProjectAccesser.class);

    private ProjectAccesser() {
    }

    // ===============================読み込み

    /**
     * プロジェクト情報ファイルからプロジェクト一覧を読み込む。呼び出しごとに新しいリストを返す。
     * 
     * @return プロジェクトリスト(ファイルがなければ空)
     */
    public static List loadProject() {
        // Read errors are logged and turned into an empty list, so callers cannot tell a broken
        // file from a missing one. The write paths call readProject directly so that a failure
        // stops them.
        try {
            return readProject();
        } catch (IOException e) {
            logger.warn("Fail to read project information.", e);
            return new ArrayList();
        }
    }

    /**
     * プロジェクト情報ファイルからプロジェクト一覧を読み込む。読み込みに失敗した場合は例外を投げる。
     */
    private static List readProject() throws IOException {
        // A missing file yields an empty list without running the importer.
        if (!new File(ProjectUtil.getProjectInfoFilepath()).isFile()) {
            return new ArrayList();
        }
        ProjectImporter importer = new ProjectImporter();
        importer.execute();
        return importer.getProjectList();
    }

    /**
     * 保存されている選択プロジェクトを読み込む。
     * 
     * @return 選択プロジェクト(なければnull)
     */
    public static Project loadSelectProject() {
        // Reads the stored file rather than ProjectManager, so this returns the saved selection,
        // which can differ from getSelectedProject.
        for (Iterator it = loadProject().iterator(); it.hasNext();) {
            Project project = (Project) it.next();
            if (project.isSelect()) {
                return project;
            }
        }
        return null;
    }

    /**
     * 現在選択しているプロジェクトを取得する。
     * 
     * @return 選択プロジェクト(プロジェクトがなければnull)
     */
    public static Project getSelectedProject() {
        return ProjectManager.getInstance().getSelectProject();
    }

    /**
     * 名前でプロジェクトを取得する。
     * 
     * @param projectName
     *            プロジェクト名
     * @return プロジェクト(なければnull)
     */
    public static Project getProject(String projectName) {
        // The first project whose name matches wins; a null or empty name never matches.
        for (Iterator it = loadProject().iterator(); it.hasNext();) {
            Project project = (Project) it.next();
            if (project.equalsName(projectName)) {
                return project;
            }
        }
        return null;
    }

    /**
     * サーバ上のプロジェクトIDでプロジェクトを取得する。
     * 
     * @param serverProjectId
     *            サーバ上のプロジェクトID
     * @return プロジェクト(なければnull)
     */
    public static Project getProjectByServerId(String serverProjectId) {
        // Only server projects are searched, and they are compared by the ID text after the last
        // underscore.
        if (StringTool.isNull(serverProjectId)) {
            return null;
        }
        for (Iterator it = loadProject().iterator(); it.hasNext();) {
            Project project = (Project) it.next();
            if (project.isServer()
                    && serverProjectId.equals(project.getProjectId4Server())) {
                return project;
            }
        }
        return null;
    }

    /**
     * プロジェクト名とプロジェクトのマップを作成する。
     * 
     * @return プロジェクト名→プロジェクト
     */
    public static Map createNameProjectMap() {
        Map map = new HashMap();
        for (Iterator it = loadProject().iterator(); it.hasNext();) {
            Project project = (Project) it.next();
            // If two projects share a name, the one read later replaces the earlier one in the
            // map.
            map.put(project.getProjectName(), project);
        }
        return map;
    }

    /**
     * 選択プロジェクトの作業ディレクトリを取得する。
     * 
     * @return 作業ディレクトリ
     */
    public static File getProjectDir() {
        return new File(getProjectDirpath());
    }

    /**
     * 選択プロジェクトの作業ディレクトリパスを取得する。
     * 
     * @return 作業ディレクトリパス
     */
    public static String getProjectDirpath() {
        Project project = getSelectedProject();
        // With no selection this returns the default root rather than any project's own directory.
        if (project == null) {
            return ProjectUtil.getDefaultRootProjectDirpath();
        }
        return project.getDirectoryPath();
    }

    // ===============================書き込み

    /**
     * プロジェクト一覧を保存する。
     * <p>
     * 一覧のうち選択フラグが立っているプロジェクト(なければ先頭)を選択プロジェクトにする。
     * 各プロジェクトの作業ディレクトリを作成する。
     * </p>
     * 
     * @param projectList
     *            プロジェクトリスト
     * @throws IOException
     *             書き込みに失敗した場合
     */
    public static void saveProject(List projectList) throws IOException {
        // The first flagged project wins and every other flag is cleared on the passed objects;
        // for example, flags [false, true, true] become [false, true, false].
        Project selected = null;
        for (Iterator it = projectList.iterator(); it.hasNext();) {
            Project project = (Project) it.next();
            if (project.isSelect() && selected == null) {
                selected = project;
            } else {
                project.setSelect(false);
            }
        }
        // If nothing was flagged, the first project is selected, so a saved non-empty list has
        // exactly one selection.
        if (selected == null && !CollectionUtil.isNull(projectList)) {
            selected = (Project) projectList.get(0);
            selected.setSelect(true);
        }
        // A directory is created for every project, selected or not, before the file is exported.
        for (Iterator it = projectList.iterator(); it.hasNext();) {
            createDirectory((Project) it.next());
        }
        new ProjectExporter(projectList).execute();
        // The manager is updated only after the export succeeds. An empty list sets the manager's
        // selection to null.
        ProjectManager.getInstance().setSelectProject(selected);
    }

    /**
     * プロジェクトを追加または更新(同じIDのものを置き換え)して保存する。
     * <p>
     * 作業ディレクトリが未設定ならデフォルトのルートの下に名前で作る。
     * </p>
     * 
     * @param project
     *            プロジェクト
     * @throws IOException
     *             書き込みに失敗した場合
     */
    public static void registerProject(Project project) throws IOException {
        // An unset directory defaults to <default root>/<project name>.
        if (StringTool.isNull(project.getDirectoryPath())) {
            project.setDirectoryPath(new File(ProjectUtil
                    .getDefaultRootProjectDirpath(), project.getProjectName())
                    .getAbsolutePath());
        }
        // Uses readProject rather than loadProject, so a corrupt file raises an exception instead
        // of being overwritten by a list holding only this project.
        List projectList = readProject();
        // The selection is taken from ProjectManager, so the in-memory choice is what the save
        // keeps.
        Project selected = getSelectedProject();
        boolean replaced = false;
        for (int i = 0; i < projectList.size(); i++) {
            Project p = (Project) projectList.get(i);
            if (p.equalsProject(project)) {
                // A replacing project inherits the stored entry's selected flag, whatever flag the
                // argument carried.
                project.setSelect(p.isSelect());
                projectList.set(i, project);
                replaced = true;
            } else {
                // Other entries are flagged only if their ID matches the manager's current
                // project.
                p.setSelect(p.equalsProject(selected));
            }
        }
        if (!replaced) {
            // A new project is selected only when it is the first project in the list.
            project.setSelect(projectList.isEmpty());
            projectList.add(project);
        }
        // saveProject then enforces a single selection and falls back to the first entry if none
        // is flagged.
        saveProject(projectList);
    }

    /**
     * 選択プロジェクトを変更して保存する。
     * 
     * @param project
     *            新しい選択プロジェクト
     */
    public static void updateSelectProject(Project project) {
        if (project == null) {
            return;
        }
        // The argument is flagged as well, so the object handed to the manager reports isSelect
        // true.
        project.setSelect(true);
        try {
            List projectList = readProject();
            for (Iterator it = projectList.iterator(); it.hasNext();) {
                Project p = (Project) it.next();
                // Entries are matched by ID, and the stored copies are what get exported, so
                // unsaved field changes on the argument are not written.
                p.setSelect(p.equalsProject(project));
            }
            new ProjectExporter(projectList).execute();
        } catch (IOException e) {
            logger.warn("Fail to save project information.", e);
        }
        // Runs even when the write failed, so the manager takes the new selection regardless.
        ProjectManager.getInstance().setSelectProject(project);
    }

    // ===============================起動時処理

    /**
     * プロジェクトがない時にデフォルトプロジェクトを作成する。
     * <p>
     * 旧形式のプロジェクト情報が残っている場合は作成しない(旧情報から登録する)。
     * </p>
     * 
     * @return 作成した場合true
     * @throws IOException
     *             書き込みに失敗した場合
     */
    public static boolean createDefaultProject() throws IOException {
        // Returns false while any old-format project directory exists; those directories are
        // handled by registerProjectFromOldProjectInfo.
        if (!getOldProjectNameList().isEmpty()) {
            return false;
        }
        Project project = Project.createDefaultProject();
        // The server URL is the first entry of the server list, or an empty string if that list is
        // empty.
        project.setServerUrl(getDefaultServerUrl());
        project.setSelect(true);
        List projectList = new ArrayList();
        projectList.add(project);
        // The saved list holds only this project.
        saveProject(projectList);
        return true;
    }

    /**
     * 旧形式のプロジェクト情報(プロジェクトディレクトリ毎のproject_info)からプロジェクトを登録する。
     * 
     * @throws IOException
     *             読み書きに失敗した場合
     */
    public static void registerProjectFromOldProjectInfo() throws IOException {
        List projectList = new ArrayList();
        for (Iterator it = getOldProjectNameList().iterator(); it.hasNext();) {
            String projectName = (String) it.next();
            OldProjectImporter importer = new OldProjectImporter(projectName);
            importer.execute();
            Project project = importer.getProject();
            // A name from the old file wins; the directory name is used only when that name is
            // blank.
            if (StringTool.isNull(project.getProjectName())) {
                project.setProjectName(projectName);
            }
            // The directory is always reset to <default root>/<directory name>, replacing any path
            // read from the old info.
            project.setDirectoryPath(new File(ProjectUtil
                    .getDefaultRootProjectDirpath(), projectName)
                    .getAbsolutePath());
            // Server URL fallback order: the old server URL, then the download server URL, then
            // the first server in the list.
            if (StringTool.isNull(project.getServerUrl())) {
                project.setServerUrl(StringTool.isNull(project
                        .getDownloadServerUrl()) ? getDefaultServerUrl()
                        : project.getDownloadServerUrl());
            }
            projectList.add(project);
        }
        // If no migrated project carries a selected flag, saveProject selects the first one.
        saveProject(projectList);
    }

    /**
     * 選択プロジェクトのサーバを接続先サーバにし、サーバ一覧に登録する。
     */
    public static void adjustServerInfo() {
        Project project = getSelectedProject();
        // Without a selected project in the manager, nothing is changed.
        if (project == null) {
            return;
        }
        String serverUrl = project.getServerUrl();
        // A project without a server gets the default server and is saved through
        // updateSelectProject, which also keeps it as the selection.
        if (StringTool.isNull(serverUrl)) {
            serverUrl = getDefaultServerUrl();
            if (StringTool.isNull(serverUrl)) {
                // With no known server at all, the connection settings are left untouched.
                return;
            }
            project.setServerUrl(serverUrl);
            updateSelectProject(project);
        }
        ServerTbl serverTbl = ServerTbl.getInstance();
        // The server list is rewritten only when addServer returns true. A write failure is only
        // logged, and setup continues.
        if (serverTbl.addServer(serverUrl)) {
            try {
                serverTbl.writeServer();
            } catch (IOException e) {
                logger.warn("Fail to write server.dat", e);
            }
        }
        serverTbl.updateSelectState(serverUrl);
        // The access server ends up using the same URL that the server table marks as selected.
        AccessServer.getInstance().setServerUrl(serverUrl);
    }

    // ===============================プライベートメソッド

    /**
     * サーバ一覧(server.dat)の先頭のサーバを取得する。
     */
    private static String getDefaultServerUrl() {
        List serverUrlList = ServerTbl.getInstance().getServerUrlList();
        // When CollectionUtil.isNull is true for the list, an empty string is returned.
        if (CollectionUtil.isNull(serverUrlList)) {
            return "";
        }
        return (String) serverUrlList.get(0);
    }

    /**
     * 旧形式のプロジェクト情報ファイルを持つプロジェクト名の一覧を取得する。
     */
    private static List getOldProjectNameList() {
        List nameList = new ArrayList();
        // listFiles returns null when the root is missing or not a directory, which gives an empty
        // name list.
        File[] dirs = new File(ProjectUtil.getDefaultRootProjectDirpath())
                .listFiles();
        if (dirs == null) {
            return nameList;
        }
        for (int i = 0; i < dirs.length; i++) {
            // A directory counts only if its own project info file exists as a regular file.
            if (dirs[i].isDirectory()
                    && new File(ProjectUtil.getProjectInfoFilepath(dirs[i]
                            .getName())).isFile()) {
                nameList.add(dirs[i].getName());
            }
        }
        return nameList;
    }

    private static void createDirectory(Project project) {
        // Projects with no directory path are skipped.
        if (!StringTool.isNull(project.getDirectoryPath())) {
            FileUtil.createDirectory(project.getDirectoryPath());
        }
    }
}
