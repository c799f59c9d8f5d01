/*
 * Modal dialog that lists one project's server analyses and lets the user pick one to download or
 * delete one. The caller fills it through updateValue, which also selects the first row. Download,
 * or a double-click, only checks that a row is selected; apply stores nothing, so the choice is
 * read back through getSelectedServerAnalysis. Delete asks for confirmation and runs the matching
 * delete request in a progress dialog. The row is removed once the request's after-runnable runs.
 * The inner model holds the list and maps each analysis to four display columns.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeDeleteRequestExecuter;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustDeleteRequestExecuter;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * サーバに保存されている解析(DomClust、コアゲノム)の一覧から1つを選ぶダイアログである。
 */
public class ServerAnalysisListDialog extends AbstractApplyDialog {

    private static final String TITLE = "Server Analysis List";

    private static final Dimension DIALOG_SIZE = new Dimension(600, 350);

    private MediatorImpl mediator;

    private JLabel projectLabel;

    private JTable analysisTable;

    private AnalysisTableModel analysisTableModel;

    private JButton deleteButton;

    public ServerAnalysisListDialog(OpenDialog owner, MediatorImpl mediator) {
        super(owner);
        this.mediator = mediator;
        createComponents();
    }

    private void createComponents() {
        setTitle(TITLE);
        // Because the dialog is modal, showing it blocks the caller until it closes.
        setModal(true);
        setApplyButtonName("Download");

        projectLabel = new JLabel();
        analysisTableModel = new AnalysisTableModel();
        analysisTable = new JTable(analysisTableModel);
        analysisTable.setRowHeight(20);
        // Single selection, since getSelectedServerAnalysis reads exactly one row.
        analysisTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The indices follow the model's column order: Name, Type, Description, Created on.
        analysisTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        analysisTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        analysisTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        analysisTable.getColumnModel().getColumn(3).setPreferredWidth(120);
        analysisTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click presses Download, so it takes the same path as the button,
                // including check.
                if (e.getClickCount() == 2) {
                    applyButton.doClick();
                }
            }
        });

        // The grid has four rows: label, table, Delete at the right, then the apply buttons. Only
        // the table row has vertical weight, so it takes up any resizing.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(projectLabel, new GridBagConstraints(0, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 5, 10), 0, 0));
        getContentPane().add(new JScrollPane(analysisTable),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 10, 5, 10), 0, 0));
        deleteButton = new JButton("Delete");
        // The dialog itself listens to Delete, and actionPerformed tells this button apart by its
        // source.
        deleteButton.addActionListener(this);
        getContentPane().add(deleteButton, new GridBagConstraints(0, 2, 1, 1,
                1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 1,
                1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        setSize(DIALOG_SIZE);
        setLocationRelativeTo(getParent());
    }

    /**
     * 一覧を表示内容に設定する。
     * 
     * @param project
     *            プロジェクト
     * @param serverAnalysisList
     *            サーバ解析リスト
     */
    public void updateValue(Project project, List serverAnalysisList) {
        // A null project leaves only the prefix.
        projectLabel.setText("Project: "
                + (project == null ? "" : project.getProjectName()));
        analysisTableModel.setServerAnalysisList(serverAnalysisList);
        // Preselecting row 0 lets Download work at once. An empty list leaves nothing selected,
        // which check then reports.
        if (analysisTableModel.getRowCount() > 0) {
            analysisTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * 選択しているサーバ解析を取得する。
     * 
     * @return サーバ解析(未選択ならnull)
     */
    public ServerAnalysis getSelectedServerAnalysis() {
        int row = analysisTable.getSelectedRow();
        if (row == -1) {
            return null;
        }
        // No sorter is installed, so the view row is used directly as the model index.
        return analysisTableModel.getServerAnalysis(row);
    }

    /**
     * Stops Download with an error message while no row is selected.
     */
    protected boolean check() {
        if (getSelectedServerAnalysis() == null) {
            MessageManager.showErrorMessage(this, "Select an analysis.");
            return false;
        }
        return true;
    }

    /**
     * There is nothing to store here, so apply always lets the action go ahead.
     */
    protected boolean apply() {
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        // The superclass sees every event first; only the Delete button is handled here.
        super.actionPerformed(e);
        if (e.getSource() == deleteButton) {
            deleteServerAnalysis();
        }
    }

    /**
     * 選択しているサーバ解析をサーバから削除し、一覧から除く。
     */
    private void deleteServerAnalysis() {
        // Declared final because the after-runnable below refers to it.
        final ServerAnalysis analysis = getSelectedServerAnalysis();
        if (analysis == null) {
            MessageManager.showErrorMessage(this, "Select an analysis.");
            return;
        }
        if (!MessageManager.showConfirmMessage(this, "Delete [" + analysis.getName()
                + "] on the server?")) {
            return;
        }
        // The type string picks the executer, and the analysis is cast to the matching class. Any
        // type other than core is treated as DomClust, so an object of another class would fail
        // the cast.
        AbstractThreadProcess executer = ProjectAnalysisType.isCore(analysis.getAnalysisType())
                ? (AbstractThreadProcess) new CoreGenomeDeleteRequestExecuter(this, (CoreGenomeAnalysis) analysis)
                : new DomClustDeleteRequestExecuter(this, (DomClustAnalysis) analysis);
        // The row is removed in the after-runnable rather than here, so it stays in the table
        // until the request has run.
        executer.setAfterRunnable(new Runnable() {
            public void run() {
                analysisTableModel.removeServerAnalysis(analysis);
            }
        });
        // Runs the delete request under a progress dialog owned by this dialog.
        ProgressDialog.executeProgress(this, mediator, 1, "Delete analysis on server...", false, executer);
    }

    /**
     * サーバ解析一覧のテーブルモデル
     */
    private static class AnalysisTableModel extends AbstractTableModel {

        private static final String[] COLUMN_NAMES = { "Name", "Type",
                "Description", "Created on" };

        private List serverAnalysisList = new ArrayList();

        void setServerAnalysisList(List serverAnalysisList) {
            // A null list becomes an empty one, so row counting never meets null. A given list is
            // kept, not copied, so removals also change the caller's list.
            this.serverAnalysisList = serverAnalysisList == null ? new ArrayList()
                    : serverAnalysisList;
            fireTableDataChanged();
        }

        void removeServerAnalysis(ServerAnalysis analysis) {
            // Removes by equals. If the analysis is not in the list, the list is unchanged but the
            // table still refreshes.
            serverAnalysisList.remove(analysis);
            fireTableDataChanged();
        }

        ServerAnalysis getServerAnalysis(int row) {
            // There is no range check, so an out-of-range row throws.
            return (ServerAnalysis) serverAnalysisList.get(row);
        }

        public int getRowCount() {
            return serverAnalysisList.size();
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        public Object getValueAt(int row, int column) {
            ServerAnalysis analysis = getServerAnalysis(row);
            switch (column) {
            case 0:
                return analysis.getName();
            case 1:
                // Any type string other than core is shown as DomClust.
                return ProjectAnalysisType.isCore(analysis.getAnalysisType()) ? "Core Genome"
                        : "DomClust";
            case 2:
                return analysis.getDescription();
            default:
                // Column 3 and any higher index read the creation text.
                return analysis.getCreateOn();
            }
        }
    }
}
