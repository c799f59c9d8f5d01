/*
 * Moves, adds, removes and selects rows of list-style tables by combining a table's selection with
 * the item operations of its model, which the methods cast to ListControlTableModel. Each
 * operation comes in two overloads, one for a plain JTable and one for ListTable. ListTable is a
 * scroll pane holding a JTable rather than a JTable itself, so it exposes the same selection and
 * model calls through its own methods. The methods keep no state; ListSelectPanel chains remove,
 * add and select to move items between its two tables.
 */
package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

/**
 * JTableを用いたリストにおいて、よくあるリストの項目選択のためのリストの
 * 操作をまとめたクラス。
 * <p>
 * ListControlTableModelインタフェイスを実装したモデルを持つJTableのリスト
 * に対して使うことができる。多用途に使用できるように、扱うリストを引数で指定
 * する。
 * <p>
 * すべてのメソッドがスタティックである。
 */
public class ListSelectUtil {
    /**
     * 引数で指定されたJTable要素のリスト要素を上に移動させる。
     * <p>
     * 複数選択されていた場合、その範囲で上昇を行う。
     *
     * @param table JTable要素。
     */
    public static void up(JTable table) {
        // Reads the selection before clearing it, because each swapped row is then selected again
        // at its new position one row up.
        int[] rowIndexes = table.getSelectedRows();
        table.clearSelection();

        //引数のJTableのモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        // Ascending order makes a block move as one. With rows 2 and 3 selected, row 2 is swapped
        // with 1, then row 3 with 2, leaving the items in rows 1 and 2, both selected. Needs the
        // first selected row to be above 0, since each row r is swapped with r - 1.
        for (int i = 0; i < rowIndexes.length; i++) {
            //1つ上の行へ選択項目を持っていく。
            model.swapData(rowIndexes[i], rowIndexes[i] - 1);
            //選択状態も併せて移動させる。
            table.addRowSelectionInterval(rowIndexes[i] - 1, rowIndexes[i] - 1);
        }
    }

    /**
     * 引数で指定されたJTable要素のリスト要素を下に移動させる。
     * <p>
     * 複数選択されていた場合、その範囲で下降を行う。
     *
     * @param table JTable要素。
     */
    public static void down(JTable table) {
        // Descending order mirrors up. With rows 2 and 3 selected, row 3 is swapped with 4, then
        // row 2 with 3, so the items end at rows 3 and 4. Needs the last selected row to be below
        // the table's last row.
        int[] rowIndexes = table.getSelectedRows();
        table.clearSelection();

        //引数のJTableのモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //下へ移動させる行は、行番号の大きい方から調べる必要がある。
        for (int i = rowIndexes.length - 1; i >= 0; i--) {
            //1つ下の行へ選択項目を持っていく。
            model.swapData(rowIndexes[i], rowIndexes[i] + 1);
            //選択状態も併せて移動させる。
            table.addRowSelectionInterval(rowIndexes[i] + 1, rowIndexes[i] + 1);
        }
    }

    /**
     * 指定したリストオブジェクトをリストテーブルに加える。
     *
     * @param table リストを加えるJTable要素。
     * @param list 追加するリスト。
     */
    public static void add(JTable table, List list) {
        //JTableのモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //テーブルに渡されたリストの全要素を追加する。
        for (Iterator i = list.iterator(); i.hasNext();) {
            // Items go to addData one at a time in the list's iteration order; an empty list adds
            // nothing.
            model.addData(i.next());
        }
    }

    /**
     * 指定したオブジェクトをリストテーブルに加える。
     *
     * @param table オブジェクトを加えるJTable要素。
     * @param obj 追加するオブジェクト。
     */
    public static void add(JTable table, Object obj) {
        //JTableモデルを取得して、オブジェクトを追加する。
        ((ListControlTableModel) table.getModel()).addData(obj);
    }

    /**
     * 引数で指定されたJTable要素から選択された項目を削除する。
     * <p>
     * 取り出したリスト要素のリストを返す。
     *
     * @param table JTable要素。
     *
     * @return 取り出したリスト要素のリスト。
     */
    public static List remove(JTable table) {
        int[] rowIndexes = table.getSelectedRows();
        List list = new ArrayList();

        //JTableモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //行番号の大きい方から除去する必要がある。
        //これは、削除を行うと、その行以降の行番号が前にずれるため。
        for (int i = rowIndexes.length - 1; i >= 0; i--) {
            // Example: with rows 1 and 3 selected, row 3 is removed before row 1, so the returned
            // list holds the old row-3 item first. With no selection the loop is skipped and an
            // empty list is returned.
            list.add(model.removeData(rowIndexes[i]));
        }

        return list;
    }

    /**
     * 引数で指定されたJTable要素からオブジェクトを削除する。
     * <p>
     * 取り出したリストオブジェクトを返す。
     *
     * @param table JTable要素。
     * @param index 削除するオブジェクトの行番号。
     *
     * @return 取り出したリスト要素のオブジェクト。
     */
    public static Object remove(JTable table, int index) {
        //JTableモデルを取得して、オブジェクトを削除する。
        return ((ListControlTableModel) table.getModel())
            .removeData(index);
    }

    /**
     * 引数で指定されたJTable要素で、引数で指定されたリストで指定された要素を
     * 選択する。
     *
     * @param table JTable要素。
     * @param list 選択するリスト要素のリスト。
     */
    public static void select(JTable table, List list) {
        //JTableモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //選択リストに含まれるリスト要素の行番号の項目を選択する。
        for (Iterator i = list.iterator(); i.hasNext();) {
            // Every element is expected to be in the model, since its indexOf result goes straight
            // into the row selection. Selection is added to, not replaced, so rows already
            // selected stay selected.
            int index = model.indexOf(i.next());
            table.addRowSelectionInterval(index, index);
        }
    }

    /**
     * 引数で指定されたJTable要素で、選択されたリスト要素のリストを返す。
     *
     * @param table JTable要素。
     *
     * @return 選択されたリスト要素のリスト。
     */
    public static List getSelectedDataList(JTable table) {
        List list = new ArrayList();
        int rowIndexes[] = table.getSelectedRows();

        // No selection gives a new empty list rather than null, so callers can iterate the result
        // directly.
        if ((rowIndexes == null) || (rowIndexes.length == 0)) {
            return list;
        }

        //JTableモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        for (int i = 0; i < rowIndexes.length; i++) {
            // Items come back in ascending row order, as getSelectedRows gives them.
            list.add(model.getData(rowIndexes[i]));
        }

        return list;
    }

    /**
     * 引数で指定されたListTable要素のリスト要素を上に移動させる。
     * <p>
     * 複数選択されていた場合、その範囲で上昇を行う。
     *
     * @param table ListTable要素。
     */
    public static void up(ListTable table) {
        // Same steps as the JTable overload, going through ListTable's delegating methods because
        // ListTable is not a JTable.
        int[] rowIndexes = table.getSelectedRows();
        table.clearSelection();

        //引数のListTableのモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        for (int i = 0; i < rowIndexes.length; i++) {
            //1つ上の行へ選択項目を持っていく。
            model.swapData(rowIndexes[i], rowIndexes[i] - 1);
            //選択状態も併せて移動させる。
            table.addRowSelectionInterval(rowIndexes[i] - 1, rowIndexes[i] - 1);
        }
    }

    /**
     * 引数で指定されたListTable要素のリスト要素を下に移動させる。
     * <p>
     * 複数選択されていた場合、その範囲で下降を行う。
     *
     * @param table ListTable要素。
     */
    public static void down(ListTable table) {
        // Same as the JTable overload of down, including the descending order and its
        // precondition.
        int[] rowIndexes = table.getSelectedRows();
        table.clearSelection();

        //引数のListTableのモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //下へ移動させる行は、行番号の大きい方から調べる必要がある。
        for (int i = rowIndexes.length - 1; i >= 0; i--) {
            //1つ下の行へ選択項目を持っていく。
            model.swapData(rowIndexes[i], rowIndexes[i] + 1);
            //選択状態も併せて移動させる。
            table.addRowSelectionInterval(rowIndexes[i] + 1, rowIndexes[i] + 1);
        }
    }

    /**
     * 指定したリストオブジェクトをリストテーブルに加える。
     *
     * @param table リストを加えるListTable要素。
     * @param list 追加するリスト。
     */
    public static void add(ListTable table, List list) {
        //ListTableのモデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //テーブルに渡されたリストの全要素を追加する。
        for (Iterator i = list.iterator(); i.hasNext();) {
            model.addData(i.next());
        }
    }

    /**
     * 指定したオブジェクトをリストテーブルに加える。
     *
     * @param table オブジェクトを加えるListTable要素。
     * @param obj 追加するオブジェクト。
     */
    public static void add(ListTable table, Object obj) {
        //モデルを取得して、オブジェクトを追加する。
        ((ListControlTableModel) table.getModel()).addData(obj);
    }

    /**
     * 引数で指定されたListTable要素から選択された項目を削除する。
     * <p>
     * 取り出したリスト要素のリストを返す。
     *
     * @param table ListTable要素。
     *
     * @return 取り出したリスト要素のリスト。
     */
    public static List remove(ListTable table) {
        int[] rowIndexes = table.getSelectedRows();
        List list = new ArrayList();

        //モデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //行番号の大きい方から除去する必要がある。
        //これは、削除を行うと、その行以降の行番号が前にずれるため。
        for (int i = rowIndexes.length - 1; i >= 0; i--) {
            // Highest row first for the same reason as in the JTable overload; the result is in
            // descending row order.
            list.add(model.removeData(rowIndexes[i]));
        }

        return list;
    }

    /**
     * 引数で指定されたListTable要素で、引数で指定されたリストで指定された要素を
     * 選択する。
     *
     * @param table ListTable要素。
     * @param list 選択するリスト要素のリスト。
     */
    public static void select(ListTable table, List list) {
        //モデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        //選択リストに含まれるリスト要素の行番号の項目を選択する。
        for (Iterator i = list.iterator(); i.hasNext();) {
            // Same precondition as the JTable overload: each item must be found in the model.
            int index = model.indexOf(i.next());
            table.addRowSelectionInterval(index, index);
        }
    }

    /**
     * 引数で指定されたListTable要素で、選択されたリスト要素のリストを返す。
     *
     * @param table ListTable要素。
     *
     * @return 選択されたリスト要素のリスト。
     */
    public static List getSelectedDataList(ListTable table) {
        List list = new ArrayList();
        int rowIndexes[] = table.getSelectedRows();

        if ((rowIndexes == null) || (rowIndexes.length == 0)) {
            return list;
        }

        //モデルを取得する。
        ListControlTableModel model = (ListControlTableModel) table.getModel();

        for (int i = 0; i < rowIndexes.length; i++) {
            list.add(model.getData(rowIndexes[i]));
        }

        return list;
    }
}
