/*
 * Menu item for downloading projects. Its clicks go to the listener passed in, and execute asks
 * the mediator to show the server project list.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * サーバのプロジェクト一覧をダウンロードするメニューである。
 */
public class ProjectDownloadItem extends JMenuItem implements CommandImpl {

    /** メディエータ */
    private MediatorImpl mediator;

    public ProjectDownloadItem(ActionListener listener, MediatorImpl mediator) {
        super("Download Project...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    /**
     * @see CommandImpl#execute
     */
    public void execute() {
        mediator.showServerProjectList();
    }
}
