/*
 * Writes projects to the project information file as tab-separated text: one header row of column
 * names, then one row per project in list order. ProjectImporter matches these same column names
 * when it reads the file back, so both classes must change together.
 */
package cgdp.recog.project;

import cgdp.recog.util.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * プロジェクト情報ファイルを書き出すクラスである。
 */
class ProjectExporter {

    // ===============================インスタンス変数

    /** プロジェクトリスト */
    private List projectList;

    // ===============================コンストラクタ

    /**
     * コンストラクタ
     * 
     * @param project
     *            書き出すプロジェクト
     */
    ProjectExporter(Project project) {
        // A single project is wrapped in a one-element list, so the content built holds only that
        // project's row after the header.
        this.projectList = new ArrayList();
        this.projectList.add(project);
    }

    /**
     * コンストラクタ
     * 
     * @param projectList
     *            プロジェクトリスト
     */
    ProjectExporter(List projectList) {
        // The list is kept by reference, so its contents at the time execute runs are what gets
        // written.
        this.projectList = projectList;
    }

    // ===============================パブリックメソッド

    /**
     * ファイル出力処理を実行する。
     * 
     * @throws IOException
     *             I/Oエラーが発生した場合
     */
    public void execute() throws IOException {
        // The whole content is built in memory before it is written to the path given by
        // ProjectUtil.
        FileUtil.outputFile(getFileContents(), getFilepath());
    }

    // ===============================プライベートメソッド

    /**
     * 出力ファイルの内容を取得する。
     * 
     * @return 出力ファイルの内容
     */
    private String getFileContents() {
        StringBuffer buff = new StringBuffer();
        buff.append("id");
        buff.append("\t");
        buff.append("name");
        buff.append("\t");
        buff.append("url");
        buff.append("\t");
        buff.append("directory_path");
        buff.append("\t");
        buff.append("download_server_project_name");
        buff.append("\t");
        buff.append("download_server_url");
        buff.append("\t");
        buff.append("select");
        buff.append("\t");
        buff.append("organism");
        buff.append(FileUtil.LINE_SEPARETOR);
        for (Iterator it = projectList.iterator(); it.hasNext();) {
            Project project = (Project) it.next();
            buff.append(project.getProjectId());
            buff.append("\t");
            buff.append(project.getProjectName());
            buff.append("\t");
            buff.append(project.getServerUrl());
            buff.append("\t");
            buff.append(project.getDirectoryPath());
            buff.append("\t");
            buff.append(project.getDownloadServerProjectName());
            buff.append("\t");
            buff.append(project.getDownloadServerUrl());
            buff.append("\t");
            // The boolean is appended as true or false, which the importer parses back into a
            // boolean.
            buff.append(project.isSelect());
            buff.append("\t");
            // Organism codes are written as one string, and the importer splits this column on
            // commas.
            buff.append(project.getOrganismCodeString());
            buff.append(FileUtil.LINE_SEPARETOR);
        }
        return buff.toString();
    }

    /**
     * プロジェクト情報ファイルのパスを取得する。
     * 
     * @return プロジェクト情報ファイルのパス
     */
    private String getFilepath() {
        return ProjectUtil.getProjectInfoFilepath();
    }
}
