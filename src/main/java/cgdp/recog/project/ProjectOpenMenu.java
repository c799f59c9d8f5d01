/*
 * Open Project menu whose entries are rebuilt each time it opens and removed when it closes. On
 * opening, it reloads the saved projects and adds one radio item per project in a shared button
 * group, checking the one currently open. A separator follows, then the download and project-list
 * items. Choosing an entry that is a command runs its execute, and a project item asks the
 * mediator to switch to its project.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * プロジェクトを開くメニューを実装するクラスである。
 */
public class ProjectOpenMenu extends JMenu implements MenuListener,
        ActionListener {

    // ===============================インスタンス変数
    
    /** メディエータ */
    private MediatorImpl mediator;
    
    // ===============================コンストラクタ

    /**
     * コンストラクタ
     * @param mediator メディエータ
     */
    public ProjectOpenMenu(MediatorImpl mediator) {
        super("Open Project");
        addMenuListener(this);
        this.mediator = mediator;
    }

    // ===============================イベント処理

    /**
     * @see javax.swing.event.MenuListener#menuCanceled
     */
    public void menuCanceled(MenuEvent event) {
    }

    /**
     * @see javax.swing.event.MenuListener#menuDeselected
     */
    public void menuDeselected(MenuEvent event) {
        // Emptying the menu on close means the next opening rebuilds it from freshly loaded data,
        // so items never pile up.
        removeAll();
    }

    /**
     * @see javax.swing.event.MenuListener#menuSelected
     */
    public void menuSelected(MenuEvent event) {
        List projectList = ProjectAccesser.loadProject();
        Project selectedProject = ProjectAccesser.getSelectedProject();
        // A new group for each build makes the project items mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        for (Iterator it = projectList.iterator(); it.hasNext();) {
            Project project = (Project) it.next();
            ProjectMenuItem item = new ProjectMenuItem(mediator, project);
            this.add(item);
            group.add(item);
            item.addActionListener(this);
            // Only the project equal to the one ProjectAccesser reports as open starts out
            // checked.
            item.setSelected(project.equalsProject(selectedProject));
        }
        addSeparator();
        
        // Both items get this menu as their listener, so their clicks also go through
        // actionPerformed.
        this.add(new ProjectDownloadItem(this, mediator));
        this.add(new ProjectListItem(this, mediator));
    }

    /**
     * @see ActionListener#actionPerformed
     */
    public void actionPerformed(ActionEvent event) {
        // Sources that are not commands are ignored.
        if (event.getSource() instanceof CommandImpl) {
            ((CommandImpl) event.getSource()).execute();
        }
    }

    // ===============================その他

    /**
     * プロジェクトメニューアイテムである。
     */
    private class ProjectMenuItem extends JRadioButtonMenuItem implements
            CommandImpl {

        // ===============================インスタンス変数
        /** メディエータ */
        private MediatorImpl mediator;
        
        /** プロジェクト */
        private Project project;

        // ===============================コンストラクタ

        /**
         * コンストラクタ
         * 
         * @param mediator
         *            メディエータ
         * @param project
         *            プロジェクト
         */
        public ProjectMenuItem(MediatorImpl mediator, Project project) {
            super(project.getProjectName());
            this.mediator = mediator;
            this.project = project;
        }

        // ===============================イベント処理

        /**
         * @see CommandImpl#execute
         */
        public void execute() {
            // Switching is left to the mediator; this item only passes on its own project.
            mediator.changeSelectProject(project);
        }
    }
}
