/*
 * Menu item labelled Edit Project... that works as a command: clicks go to the listener passed in,
 * and execute asks the mediator to show the project edit dialog.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * プロジェクト設定コマンドを実装するメニューアイテムである。
 */
public class ProjectEditItem extends JMenuItem implements CommandImpl {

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
    public ProjectEditItem(ActionListener listener, MediatorImpl mediator) {
        super("Edit Project...");
        // The listener passed in, not this item, decides when execute runs.
        addActionListener(listener);
        this.mediator = mediator;
    }

    // ===============================イベント処理

    /**
     * @see CommandImpl#execute
     */
    public void execute() {
        mediator.showEditProjectDialog();
    }

}
