/*
 * Reads the project information file into a list of client projects. The base importer is told the
 * file has a header, and parseHeaderLine records the column names from it. parseDataLine builds
 * one project from each data line. Values are matched to properties by column name, so the order
 * of columns in the file does not matter.
 */
package cgdp.recog.project;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * プロジェクト情報ファイルを読み込むクラスである。
 */
class ProjectImporter extends FileImporter {

    // ===============================インスタンス変数

    /** プロジェクト情報カラム名リスト */
    private List columnNameList;

    /** 読み込んだプロジェクトリスト */
    private List projectList;

    // ===============================コンストラクタ

    /**
     * コンストラクタ
     */
    ProjectImporter() {
        this.columnNameList = new ArrayList();
        this.projectList = new ArrayList();
        setExistHeader(true);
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

    /**
     * ファイル読み込みを開始するファイルパスを取得する。
     * @return ファイルパス
     */
    protected String getFilepath() {
        return ProjectUtil.getProjectInfoFilepath();
    }

    // ===============================その他

    /**
     * ヘッダ行のパース処理を実行する。
     * <p>
     * ヘッダ行を解析しプロジェクト情報カラム名を取得する。
     * @param headerLine ヘッダ行
     * @see FileImporter#parseHeaderLine
     */
    protected void parseHeaderLine(String headerLine) {
        // Names are appended in file order, so position i here names field i of every data line.
        columnNameList.addAll(StringTool.splitString(headerLine, "\t"));
    }

    /**
     * データ行のパース処理を実行する。
     * <p>
     * データ行を解析しプロジェクトを生成する。
     * <ul>
     * <li>カラム名に対応したプロジェクトにセットする。
     * <li>生成したプロジェクトをプロジェクトリストに加える。
     * </ul>
     * @param lineNumber データ行の行数
     * @param dataLine データ行
     * @see FileImporter#parseDataLine
     */
    protected void parseDataLine(int lineNumber, String dataLine) {
        Vector elementVector = StringTool.splitString(dataLine, "\t");
        Project project = Project.createClientProject();
        // Fields are paired with header names by position, so a data line must not have more
        // fields than the header. With fewer fields, the remaining properties keep the defaults of
        // a new client project. Example: for header columns id and name and a line with p1 and
        // Alpha, the project gets id p1 and name Alpha.
        for (int i = 0; i < elementVector.size(); i++) {
            setParameter((String) columnNameList.get(i),
                    (String) elementVector.get(i), project);
        }
        projectList.add(project);
    }

    /**
     * パラメータにセットする。
     * 
     * @param columnName カラム名
     * @param value 値
     * @param project プロジェクト
     */
    private void setParameter(String columnName, String value, Project project) {
        // A column name not listed here is ignored and leaves that property untouched.
        if (columnName.equals("id")) {
            project.setProjectId(value);
        } else if (columnName.equals("name")) {
            project.setProjectName(value);
        } else if (columnName.equals("url")) {
            project.setServerUrl(value);
        } else if (columnName.equals("directory_path")) {
            project.setDirectoryPath(value);
        } else if (columnName.equals("download_server_project_name")) {
            project.setDownloadServerProjectName(value);
        } else if (columnName.equals("download_server_url")) {
            project.setDownloadServerUrl(value);
        } else if (columnName.equals("select")) {
            // Only the text true, in any letter case, gives true; anything else gives false.
            project.setSelect((new Boolean(value)).booleanValue());
        } else if (columnName.equals("organism")) {
            project.setOrganismCodeList(StringTool.splitString(value, ","));
        }
    }
}
