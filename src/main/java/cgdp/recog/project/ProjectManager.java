/*
 * Holds the selected project in one shared instance obtained through getInstance. The instance is
 * created and given its starting selection when the class is first initialised.
 */
package cgdp.recog.project;

import cgdp.recog.util.CollectionUtil;

import java.util.List;

/**
 * プロジェクトマネージャークラスである。
 */
public class ProjectManager {

    // ===============================定数

    /** プロジェクトマネージャーのオブジェクト */
    private final static ProjectManager PROJECT_MANAGER = new ProjectManager();

    // 保存済みの選択プロジェクトがなければ先頭のプロジェクトを選択する
    static {
        // This block runs after the field above is set, because static initialisers run in textual
        // order; if it were moved above that field, PROJECT_MANAGER would still be null here.
        PROJECT_MANAGER.setSelectProject(ProjectAccesser
                .loadSelectProject());
        if (PROJECT_MANAGER.getSelectProject() == null) {
            List projectList = ProjectAccesser.loadProject();
            // When CollectionUtil.isNull reports the list as absent, the selection stays null.
            if (!CollectionUtil.isNull(projectList)) {
                PROJECT_MANAGER.setSelectProject((Project) projectList.get(0));
            }
        }
    }

    // ===============================インスタンス変数

    /** 選択プロジェクト */
    private Project selectProject;

    // ===============================ゲッター・セッター

    /**
     * プロジェクトマネージャーを取得する。
     * 
     * @return プロジェクトマネージャー
     */
    public static ProjectManager getInstance() {
        return PROJECT_MANAGER;
    }

    /**
     * 選択プロジェクトを設定する。
     * 
     * @param selectProject
     *            選択プロジェクト
     */
    public void setSelectProject(Project selectProject) {
        this.selectProject = selectProject;
    }

    /**
     * 選択プロジェクトを取得する。
     * 
     * @return 選択プロジェクト
     */
    public Project getSelectProject() {
        return this.selectProject;
    }
}
