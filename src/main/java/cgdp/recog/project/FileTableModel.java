/*
 * Read-only Swing table model over a private copy of a File list, one row per file, with name,
 * display size and last-update date columns. setFileList replaces every row and fires a full data
 * change. getFile and indexOfFile map between rows and files.
 */
package cgdp.recog.project;

import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * プロジェクトのファイル一覧テーブルのモデルである。
 * <p>
 * 列はファイル名、サイズ("12 KB")、更新日時。要素は File(プロパティ設定の仮想ファイルを含む)。
 * </p>
 */
public class FileTableModel extends AbstractTableModel {

    /** 列名 */
    private static final String[] COLUMN_NAMES = { "Name", "Size", "Date" };

    /** ファイルリスト */
    private List fileList = new ArrayList();

    public FileTableModel() {
    }

    public void setFileList(List fileList) {
        // Copying the list keeps later changes to the caller's list from altering rows without a
        // table event. A null argument gives an empty table.
        this.fileList = fileList == null ? new ArrayList() : new ArrayList(fileList);
        fireTableDataChanged();
    }

    public File getFile(int row) {
        // Out-of-range rows return null instead of throwing; for example, row 3 of a three-file
        // list gives null.
        if (row < 0 || row >= fileList.size()) {
            return null;
        }
        return (File) fileList.get(row);
    }

    /**
     * ファイルの行を取得する。
     * 
     * @param file
     *            ファイル
     * @return 行(なければ-1)
     */
    public int indexOfFile(File file) {
        if (file == null) {
            return -1;
        }
        for (int i = 0; i < fileList.size(); i++) {
            File f = (File) fileList.get(i);
            // Files are matched by absolute path, so a relative and an absolute File for the same
            // location are equal. With duplicates, the first row wins.
            if (f.getAbsolutePath().equals(file.getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }

    public int getRowCount() {
        return fileList.size();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public Class getColumnClass(int column) {
        // Every column is declared as String, so the table treats each value as text.
        return String.class;
    }

    public Object getValueAt(int row, int column) {
        File file = getFile(row);
        switch (column) {
        case 0:
            return file.getName();
        case 1:
            return FileUtil.getDisplayFileSize(file);
        // Column 0 is the name and column 1 the size; any other index falls through to the date.
        default:
            return FileUtil.getLastUpdateDate(file);
        }
    }
}
