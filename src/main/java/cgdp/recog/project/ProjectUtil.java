/*
 * Builds paths for project information: the current info file under the user conf directory, and
 * the older per-project file under the project root.
 */
package cgdp.recog.project;

import cgdp.recog.bean.Const;

import java.io.File;

/**
 * プロジェクト関連のユーティリティクラスである。
 */
public class ProjectUtil {

    /** プロジェクト情報ファイル名 */
    private static final String PROJECT_INFO_FILE_NAME = "project_info";

    private ProjectUtil() {
    }

    /**
     * プロジェクト情報ファイル(conf/project_info)のパスを取得する。
     * 
     * @return プロジェクト情報ファイルのパス
     */
    public static String getProjectInfoFilepath() {
        // This is plain concatenation, so USER_CONF_DIR must already end with a separator.
        return Const.USER_CONF_DIR + PROJECT_INFO_FILE_NAME;
    }

    /**
     * 旧形式のプロジェクト情報ファイル(プロジェクトディレクトリ毎のproject_info)のパスを取得する。
     * 
     * @param projectName
     *            プロジェクト名
     * @return 旧形式のプロジェクト情報ファイルのパス
     */
    public static String getProjectInfoFilepath(String projectName) {
        // For a project named p, the result is the root, a separator, p, a separator, then
        // project_info.
        return getDefaultRootProjectDirpath() + File.separator + projectName
                + File.separator + PROJECT_INFO_FILE_NAME;
    }

    /**
     * デフォルトのプロジェクトルートディレクトリのパスを取得する。
     * 
     * @return プロジェクトルートディレクトリのパス
     */
    public static String getDefaultRootProjectDirpath() {
        return Const.USER_PROJECT_PATH;
    }
}
