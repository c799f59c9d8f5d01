/*
 * Shows the projects in a table and lets the user add, edit and delete entries on a private copy
 * of the caller's list. Add and Edit open a ProjectEditDialog on top of this one, passing it the
 * working list for the duplicate-name check. When that dialog closes without being cancelled, its
 * values are copied into the project. Delete refuses the last remaining project and the project
 * currently open, then asks for confirmation. The button states follow the table selection, and
 * the caller reads the result back through getProjectList.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RadioButtonCellEditor;
import cgdp.recog.util.RadioButtonCellRenderer;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * プロジェクト管理ダイアログである。
 * <p>
 * プロジェクト一覧テーブルを表示し、各プロジェクトの追加・編集・削除を行う。
 * </p>
 */
public class ProjectListDialog extends AbstractApplyDialog {

    /** ダイアログタイトル */
    private static final String TITLE = "Project List";

    /** 選択列幅 */
    private static final int COLUMN_WIDTH_SELECT = 50;

    // ===============================インスタンス変数

    /** メディエータ */
    private MediatorImpl mediator;

    /** プロジェクトリスト */
    private List projectList;

    // ------------------------------コンポーネント

    /** プロジェクトテーブル */
    private JTable projectTable;

    /** 追加ボタン */
    private JButton addButton;

    /** 編集ボタン */
    private JButton editButton;

    /** 削除ボタン */
    private JButton deleteButton;

    // ===============================コンストラクタ

    /**
     * コンストラクタ
     *
     * @param parentFrame ダイアログの親フレーム
     * @param mediator メディエータ
     * @param projectList プロジェクトリスト
     */
    public ProjectListDialog(Frame parentFrame, MediatorImpl mediator, List projectList) {
        super(parentFrame);
        this.mediator = mediator;
        // The list is copied, so adding or removing rows never changes the caller's list; the
        // caller must fetch the edited copy with getProjectList.
        this.projectList = new ArrayList(projectList);
        createComponents();
    }

    /**
     * コンストラクタ
     *
     * @param parentDialog ダイアログの親ダイアログ
     * @param mediator メディエータ
     * @param projectList プロジェクトリスト
     */
    public ProjectListDialog(Dialog parentDialog, MediatorImpl mediator, List projectList) {
        super(parentDialog);
        this.mediator = mediator;
        this.projectList = new ArrayList(projectList);
        createComponents();
    }

    // ===============================protectedメソッド
    /**
     * @see AbstractApplyDialog#apply
     */
    protected boolean apply() {
        // Nothing is saved here; the edits stay in the working list until the caller reads it.
        return true;
    }

    // ===============================プライベートメソッド

    // ------------------------------コンポーネント関連

    /**
     * コンポーネントを生成する。
     */
    private void createComponents() {
        setTitle(TITLE);
        setModal(true);

        // The table model is built on the working list, and single selection keeps at most one row
        // chosen, so the selected-row helpers see one project or none.
        projectTable = new JTable(new ProjectTableModel(projectList));
        projectTable.setRowHeight(20);
        projectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every change of selection re-evaluates which buttons are enabled.
        projectTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateButtonState();
                    }
                });
        JScrollPane listScrollPane = new JScrollPane(projectTable,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // 選択列
        TableColumn column = projectTable.getColumnModel().getColumn(2);
        // Column 2 is drawn and edited as a radio button, with its width fixed at 50 pixels.
        column.setCellRenderer(new RadioButtonCellRenderer());
        column.setCellEditor(new RadioButtonCellEditor());
        column.setMinWidth(COLUMN_WIDTH_SELECT);
        column.setMaxWidth(COLUMN_WIDTH_SELECT);

        addButton = new JButton("Add...");
        addButton.addActionListener(this);
        editButton = new JButton("Edit...");
        editButton.addActionListener(this);
        deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);

        JPanel operationPanel = new JPanel();
        operationPanel.setLayout(new GridBagLayout());
        operationPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        operationPanel.add(editButton, new GridBagConstraints(1, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        operationPanel.add(deleteButton, new GridBagConstraints(2, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        // The base dialog's own buttons sit in the same row as Add, Edit and Delete.
        operationPanel.add(getButtonPanel(), new GridBagConstraints(3, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(
                listScrollPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(
                operationPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));

        // Called once here so that Edit and Delete start disabled while no row is selected.
        updateButtonState();

        pack();
        setLocationRelativeTo(getParent());
    }

    // ===============================ゲッター・セッター

    /**
     * プロジェクトリストを取得する。
     * 
     * @return プロジェクトリスト
     */
    public List getProjectList() {
        return projectList;
    }

    /**
     * 選択しているプロジェクトを取得する。
     * 
     * @return 選択しているプロジェクト
     */
    private Project getSelectedProject() {
        // getSelectedRow gives -1 when nothing is selected. Edit and Delete are disabled in that
        // state, so those actions reach here only with a real row.
        int index = projectTable.getSelectedRow();
        return getProjectTableModel().getProject(index);
    }

    /**
     * 選択しているプロジェクトのリストを取得する。
     * @return プロジェクトリスト
     */
    private List getSelectedProjectList() {
        int[] indexList = projectTable.getSelectedRows();
        List projectList = new ArrayList();
        for (int i = 0; i < indexList.length; i++) {
            Project project = getProjectTableModel().getProject(indexList[i]);
            // Rows for which the model returns null are left out of the result.
            if (project != null) {
                projectList.add(project);
            }
        }
        return projectList;
    }

    /**
     * プロジェクトテーブルモデルを取得する。
     * 
     * @return プロジェクトテーブルモデル
     */
    private ProjectTableModel getProjectTableModel() {
        return (ProjectTableModel) projectTable.getModel();
    }

    // ===============================その他

    /**
     * プロジェクトを追加する。
     */
    private void add() {
        Project newProject = Project.createClientProject();
        // The new project is not in the list yet, so the duplicate check compares its name against
        // every existing project.
        ProjectEditDialog dlog = new ProjectEditDialog(this, mediator,
                newProject, getProjectList(), true);
        dlog.setVisible(true);
        // Values are copied only when the dialog was not cancelled; a cancelled dialog leaves the
        // list unchanged.
        if (!dlog.isCanceled()) {
            newProject.setProjectName(dlog.getProjectName());
            newProject.setDirectoryPath(dlog.getDirectoryPath());
            newProject.setServerUrl(dlog.getServerUrl());
            getProjectTableModel().addProject(newProject);
            updateButtonState();
        }
    }

    /**
     * プロジェクトを編集する。
     */
    private void edit() {
        Project project = getSelectedProject();
        ProjectEditDialog dlog = new ProjectEditDialog(this, mediator, project,
                getProjectList(), false);
        dlog.setVisible(true);
        if (!dlog.isCanceled()) {
            // The project is changed in place, so the model is told that all data changed, which
            // makes the table redraw the row.
            project.setProjectName(dlog.getProjectName());
            project.setDirectoryPath(dlog.getDirectoryPath());
            project.setServerUrl(dlog.getServerUrl());
            getProjectTableModel().fireTableDataChanged();
            updateButtonState();
        }
    }

    /**
     * プロジェクトを削除する。
     */
    private void delete() {
        // Validation comes before the confirmation prompt, so a refused delete never asks the user
        // anything.
        if (!validateDelete()) {
            return;
        }
        Project project = getSelectedProject();
        if (MessageManager.showConfirmMessage(this, "Delete project ["
                + project.getProjectName() + "]?") == false) {
            return;
        }
        getProjectTableModel().removeProject(project);

        // If the removed project carried the selection mark, the first project in the working list
        // takes it over. validateDelete made sure the list held more than one project before the
        // removal.
        if (project.isSelect()) {
            ((Project) projectList.get(0)).setSelect(true);
        }
        updateButtonState();
    }

    /**
     * 選択しているプロジェクトを削除できるかどうかを判定する。
     * 
     * @return 選択しているプロジェクトを削除できるかどうか
     */
    private boolean validateDelete() {
        // A list holding a single project is refused outright, since deleting it would leave no
        // project at all.
        if (projectList.size() == 1) {
            MessageManager.showErrorMessage(this,
                    "Can't delete the opened project.");
            return false;
        }
        Project selectedProject = getSelectedProject();
        // The project that ProjectAccesser reports as currently open can never be deleted from
        // here.
        if (selectedProject.equalsProject(ProjectAccesser.getSelectedProject())) {
            MessageManager.showErrorMessage(this,
                    "Can't delete the opened project.");
            return false;
        }
        return true;
    }

    /**
     * ボタンの状態を更新する。
     */
    private void updateButtonState() {
        // Edit and Delete are enabled only while a row is selected; Add stays available at all
        // times.
        if (projectTable.getSelectedRowCount() > 0) {
            deleteButton.setEnabled(true);
            editButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
        }
    }

    /**
     * @see AbstractApplyDialog#actionPerformed
     */
    public void actionPerformed(ActionEvent event) {
        // The base class sees every event first; the three list buttons are then dispatched by
        // their source.
        super.actionPerformed(event);

        if (event.getSource() == addButton) { //追加ボタンが押下された場合
            add();
        } else if (event.getSource() == editButton) { //編集ボタンが押下された場合
            edit();
        } else if (event.getSource() == deleteButton) { //削除ボタンが押下された場合
            delete();
        }
    }
}
