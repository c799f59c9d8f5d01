/*
 * Menu item labelled Project List... that works as a command; its execute asks the mediator to
 * show the project list dialog.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * プロジェクト一覧メニューである。
 * <p>
 * プロジェクト一覧ダイアログを表示する。
 * </p>
 */
public class ProjectListItem extends JMenuItem implements CommandImpl {

    // ===============================インスタンス変数

    /** メディエータ */
    private MediatorImpl mediator;

    // ===============================コンストラクタ

    /**
     * コンストラクタ
     * 
     * @param listener
     *            アクションリスナー
     * @param mediator
     *            メディエータ
     */
    public ProjectListItem(ActionListener listener, MediatorImpl mediator) {
        super("Project List...");
        // Clicks are delivered to the listener passed in. ProjectOpenMenu passes itself, and its
        // actionPerformed calls execute.
        addActionListener(listener);
        this.mediator = mediator;
    }

    // ===============================イベント処理

    /**
     * @see CommandImpl#execute
     */
    public void execute() {
        mediator.showProjectListDialog();
    }

}
