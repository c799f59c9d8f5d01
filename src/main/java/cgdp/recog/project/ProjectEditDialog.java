/*
 * Collects a project's name, root directory and server URL in a modal dialog, either for a new
 * project or for an existing one. Each constructor stores the project and the list used for the
 * duplicate-name check. It then builds the components, fills them from the project and sets the
 * title. The entered values stay in the components until check() validates them, and callers read
 * them through the getters after the dialog closes. The New Server button opens a server dialog
 * through the mediator, then refreshes the server combo box with the URL that comes back.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.server.Server;
import cgdp.recog.server.ServerComboBox;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.DirectoryFileFilter;
import cgdp.recog.util.FileSelectPanel;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * プロジェクト設定を行うダイアログである。
 */
public class ProjectEditDialog extends AbstractApplyDialog {

    /** ダイアログタイトル */
    private static final String TITLE = "Project Setting";

    // ===============================インスタンス変数

    /** メディエータ */
    private MediatorImpl mediator;

    /** 既存プロジェクト */
    private Project project;

    /** プロジェクト一覧 */
    private List projectList;

    // ------------------------------コンポーネント

    /** プロジェクト名のテキストフィールド */
    private FocusTextField nameTextField;

    /** 作業ディレクトリ選択パネル */
    private FileSelectPanel rootDirectoryFileSelectPanel;

    /** サーバURLコンボボックス */
    private ServerComboBox serverUrlComboBox;

    /** [New Server...]ボタン */
    private JButton serverSelectButton;

    // ===============================コンストラクタ

    /**
     * コンストラクタ
     * 
     * @param frame
     *            フレーム
     * @param mediator
     *            メディエータ
     */
    public ProjectEditDialog(Frame frame, MediatorImpl mediator) {
        super(frame);
        this.mediator = mediator;
        // A fresh client project puts the dialog in new-project mode, and the saved project list
        // is loaded so the name is checked against every stored project.
        this.project = Project.createClientProject();
        this.projectList = ProjectAccesser.loadProject();
        createComponents();
        // createComponents sets the generic title, so updateTitle must run after it to replace
        // that title with the new or edit wording.
        updateTitle(true);
    }

    /**
     * コンストラクタ
     * 
     * @param frame
     *            フレーム
     * @param mediator
     *            メディエータ
     * @param project
     *            アクティブプロジェクト
     */
    public ProjectEditDialog(Frame frame, MediatorImpl mediator, Project project) {
        super(frame);
        this.mediator = mediator;
        this.project = project;
        this.projectList = ProjectAccesser.loadProject();
        createComponents();
        updateTitle(false);
    }

    /**
     * コンストラクタ
     * 
     * @param dialog
     *            ダイアログ
     * @param mediator
     *            メディエータ
     * @param project
     *            アクティブプロジェクト
     * @param projectList
     *            プロジェクトリスト
     * @param isNew
     *            新規プロジェクトかどうか
     */
    public ProjectEditDialog(Dialog dialog, MediatorImpl mediator,
            Project project, List projectList, boolean isNew) {
        super(dialog);
        this.mediator = mediator;
        this.project = project;
        // The caller's list is used as given, so a parent dialog can check names against projects
        // it holds but has not saved yet.
        this.projectList = projectList;
        createComponents();
        updateTitle(isNew);
    }

    // ===============================プライベートメソッド
    // ------------------------------コンポーネント関連

    /**
     * コンポーネントを構築する。
     */
    private void createComponents() {
        setTitle(TITLE);
        // Modal, so setVisible blocks until the dialog closes and a caller can read the entered
        // values as soon as it returns.
        setModal(true);
        setResizable(false);

        JLabel nameLabel = new JLabel("Name");
        nameTextField = new FocusTextField();
        nameTextField.setColumns(40);

        JLabel rootDirectoryLabel = new JLabel("Root Directory");
        // The directory chooser is shown in the dialog layout; its path is used to build the
        // project directory.
        rootDirectoryFileSelectPanel = new FileSelectPanel(
                new DirectoryFileFilter());
        rootDirectoryFileSelectPanel
                .setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        JLabel serverUrlLabel = new JLabel("Server URL");
        JPanel serverUrlSelectPanel = createServerSelectPanel();

        // Two-column grid: labels in column 0 keep their natural width, inputs in column 1 stretch
        // horizontally, and the button panel in row 3 spans both columns.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(
                nameLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(
                nameTextField,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(
                rootDirectoryLabel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(
                rootDirectoryFileSelectPanel,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(
                serverUrlLabel,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(
                serverUrlSelectPanel,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(
                getButtonPanel(),
                new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        // The fields are filled from the project before the dialog is packed and centred on its
        // parent.
        updateValue();
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * タイトルを更新する。
     * 
     * @param isNew
     *            新規プロジェクトかどうか
     */
    private void updateTitle(boolean isNew) {
        if (isNew) {
            setTitle("New Project");
        } else {
            setTitle("Edit Project");
        }
    }

    /**
     * サーバ選択パネルを生成する。
     * 
     * @return サーバ選択パネル
     */
    private JPanel createServerSelectPanel() {
        serverUrlComboBox = new ServerComboBox();
        serverSelectButton = new JButton("New Server...");
        serverSelectButton.addActionListener(this);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(serverUrlComboBox, new GridBagConstraints(0, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
        panel.add(serverSelectButton, new GridBagConstraints(1, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * コンポーネントの状態を更新する。
     */
    private void updateValue() {
        nameTextField.setText(project.getProjectName());
        // A project with no directory path yet gets the default root. Otherwise its stored root
        // directory is shown, and getDirectoryPath appends the project name to it again.
        if (StringTool.isNull(project.getDirectoryPath())) {
            rootDirectoryFileSelectPanel.setDefaultPath(ProjectUtil
                    .getDefaultRootProjectDirpath());
        } else {
            rootDirectoryFileSelectPanel.setDefaultPath(project
                    .getRootDirectoryPath());
        }
        updateServerUrlComboBox(project.getServerUrl());
    }

    /**
     * サーバURLコンボボックスを更新する。
     * 
     * @param serverUrl
     *            サーバURL
     */
    private void updateServerUrlComboBox(String serverUrl) {
        // The items are reloaded first so that a URL added since the box was built is present
        // before it is selected.
        serverUrlComboBox.updateServerItem();
        serverUrlComboBox.setSelectedItem(serverUrl);
    }

    // ===============================ゲッター・セッター

    /**
     * プロジェクトを取得する。
     * 
     * @return プロジェクト
     */
    public Project getProject() {
        return project;
    }

    /**
     * プロジェクト更新後のプロジェクトを取得する。
     * 
     * @return 更新後のプロジェクト
     */
    public Project getModifiedProject() {
        // Writes the current component values back into the held project and returns that same
        // object.
        project.setProjectName(getProjectName());
        project.setDirectoryPath(getDirectoryPath());
        project.setServerUrl(getServerUrl());
        return project;
    }

    // ===============================その他

    /**
     * @see AbstractApplyDialog#check
     */
    protected boolean check() {
        // The checks run in a fixed order and stop at the first failure, showing one error message
        // and returning false. The order is: empty name, duplicate name, empty directory path,
        // empty server URL.
        if (StringTool.isNull(getProjectName())) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        if (isDuplicateProject()) {
            MessageManager.showErrorMessage(this, "Duplicate name.");
            return false;
        }
        if (StringTool.isNull(getDirectoryPath())) {
            MessageManager.showErrorMessage(this,
                    "Input Root directory path.");
            return false;
        }
        if (StringTool.isNull(getServerUrl())) {
            MessageManager.showErrorMessage(this, "Input server URL.");
            return false;
        }
        return true;
    }

    /**
     * 既存のプロジェクトと重複するかどうかを判定する。
     * 
     * @return 既存のプロジェクトと重複するかどうか
     */
    private boolean isDuplicateProject() {
        // The project being edited is skipped through equalsProject, so an edit that keeps its own
        // name is not reported as a duplicate. Any other project whose name matches the text field
        // gives true.
        for (Iterator it = projectList.iterator(); it.hasNext();) {
            Project canditate = (Project) it.next();
            if (project.equalsProject(canditate)) {
                continue;
            }
            if (canditate.equalsName(nameTextField.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * プロジェクト名を取得する。
     * 
     * @return プロジェクト名
     */
    String getProjectName() {
        return nameTextField.getText();
    }

    /**
     * 作業ディレクトリ絶対パスを取得する。
     * 
     * @return 作業ディレクトリ絶対パス
     */
    String getDirectoryPath() {
        // The project directory is the chosen root with the project name appended, made absolute.
        // On a Unix file system, root /work and name alpha give /work/alpha.
        return new File(rootDirectoryFileSelectPanel.getPath(),
                nameTextField.getText()).getAbsolutePath();
    }

    /**
     * サーバURLを取得する。
     * 
     * @return サーバURL
     */
    String getServerUrl() {
        return (String) serverUrlComboBox.getSelectedItem();
    }

    /**
     * @see AbstractApplyDialog#apply
     */
    protected boolean apply() {
        // Nothing is stored here; the entered values reach a project only through
        // getModifiedProject or through a caller reading the getters.
        return true;
    }

    /**
     * @see AbstractApplyDialog#actionPerformed
     */
    public void actionPerformed(ActionEvent event) {
        // Every event goes to the base class first; only the New Server button is handled here.
        super.actionPerformed(event);

        // 選択通信サーバ変更
        if (event.getSource() == serverSelectButton) {
            selectServer();
        }
    }

    /**
     * サーバを選択する。
     */
    private void selectServer() {
        // The chosen URL is marked in the server table before the new-server dialog opens. A null
        // result leaves the combo box as it is; a returned server makes the box reload and select
        // that server's URL.
        ServerTbl.getInstance().updateSelectState(getServerUrl());
        Server server = mediator.showNewServerDialog();
        if (server != null) {
            updateServerUrlComboBox(server.getUrl());
        }
    }
}
