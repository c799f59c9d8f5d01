/*
 * Table model over a list of projects that it shares with its owner, so rows read that list
 * directly and add or remove change it in place. Name and server URL are text columns. The
 * selection flag is a Boolean column and is the only editable one. Setting it to true makes that
 * row the single selected project.
 */
package cgdp.recog.project;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * プロジェクト一覧テーブルのモデルである。
 * <p>
 * 列は名前、サーバURL、選択(ラジオボタン)。選択列で選んだプロジェクトだけが選択状態になる。
 * </p>
 */
public class ProjectTableModel extends AbstractTableModel {

    /** 列名 */
    private static final String[] COLUMN_NAMES = { "Name", "Server URL",
            "Select" };

    /** 選択列 */
    private static final int COLUMN_SELECT = 2;

    /** プロジェクトリスト(ダイアログと共有) */
    private List projectList;

    public ProjectTableModel(List projectList) {
        this.projectList = projectList;
    }

    public int getRowCount() {
        return projectList.size();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public Class getColumnClass(int column) {
        // Returning Boolean lets JTable draw and edit the selection column as a checkbox.
        if (column == COLUMN_SELECT) {
            return Boolean.class;
        }
        return String.class;
    }

    public Object getValueAt(int row, int column) {
        Project project = getProject(row);
        switch (column) {
        case 0:
            return project.getProjectName();
        case 1:
            return project.getServerUrl();
        default:
            // Any column other than 0 and 1 reads the selection flag.
            return Boolean.valueOf(project.isSelect());
        }
    }

    public boolean isCellEditable(int row, int column) {
        return column == COLUMN_SELECT;
    }

    /**
     * 選択列に true が設定されたら、そのプロジェクトだけを選択状態にする。
     */
    public void setValueAt(Object value, int row, int column) {
        // Setting false is ignored, so unchecking a row never clears the selection. Choosing
        // another row is the only way to move it.
        if (column != COLUMN_SELECT || !Boolean.TRUE.equals(value)) {
            return;
        }
        for (int i = 0; i < projectList.size(); i++) {
            // For example, choosing row 2 in a three-row table sets rows 0 and 1 to false and row
            // 2 to true.
            getProject(i).setSelect(i == row);
        }
        fireTableDataChanged();
    }

    /**
     * 行のプロジェクトを取得する。
     * 
     * @param row
     *            行
     * @return プロジェクト(範囲外ならnull)
     */
    public Project getProject(int row) {
        if (row < 0 || row >= projectList.size()) {
            return null;
        }
        return (Project) projectList.get(row);
    }

    public void addProject(Project project) {
        projectList.add(project);
        fireTableDataChanged();
    }

    public void removeProject(Project project) {
        projectList.remove(project);
        fireTableDataChanged();
    }
}
