/*
 * Builds a two-list picker: a candidate table on the left, a target table on the right, >> and <<
 * buttons between them and optional Up and Down buttons below the target. Button clicks reach
 * actionPerformed, which moves or reorders rows through ListSelectUtil and then has each ListTable
 * reapply its stored column settings. Selecting rows in one table clears the other table's
 * selection under that table's select lock, so its listener stays silent. Every unlocked selection
 * change recomputes which buttons are enabled, and callers read the results back from the two
 * models through getCandidateL and getSelectL.
 */
package cgdp.recog.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * リスト選択のためのパネル。
 */
public class ListSelectPanel extends JPanel implements ActionListener {
    //リストテーブルの大きさ。100x100。
    private static final Dimension LIST_SIZE = new Dimension(100, 100);

    private JLabel candidateLabel;//候補リストテーブルのタイトルラベル。
    private JLabel selectLabel;//選択リストテーブルのタイトルラベル。

    private ListTable candidateListTable;//候補リストテーブル。
    private ListTable selectListTable;//選択リストテーブル。
    //候補リストテーブルモデル。
    private final AbstractListSelectTableModel candidateTableModel;
    //選択リストテーブルモデル。
    private final AbstractListSelectTableModel selectTableModel;

    //選択ボタン。
    private JButton selectButton;
    //解除ボタン。
    private JButton removeButton;
    //上へボタン。
    private JButton upButton;
    //下へボタン。
    private JButton downButton;

    //上下ボタンの表示・非表示。
    private boolean showUpDown;

    /**
     * ListSelectPanelのコンストラクタ。
     * <p>
     * 選択リストテーブルで、選択肢の上下操作を行うための上下ボタン
     * を表示する。
     *
     * @param candidateTableModel 候補リストテーブルモデル。
     * @param selectTableModel 選択リストテーブルモデル。
     */
    public ListSelectPanel(AbstractListSelectTableModel candidateTableModel,
        AbstractListSelectTableModel selectTableModel) {
        // Delegates with showUpDown set to true, so the Up and Down buttons are shown.
        this(candidateTableModel, selectTableModel, true);
    }

    /**
     * ListSelectPanelのコンストラクタ。
     * <p>
     * 選択リストテーブルで、選択した項目の上下操作を行うための
     * 上下ボタンの表示・非表示を設定する。
     *
     * @param candidateTableModel 候補リストテーブルモデル。
     * @param selectTableModel 選択リストテーブルモデル。
     * @param showUpDown 上下ボタンの表示・非表示。true:表示。falseは非表示。
     */
    public ListSelectPanel(AbstractListSelectTableModel candidateTableModel,
        AbstractListSelectTableModel selectTableModel, boolean showUpDown) {
        this.candidateTableModel = candidateTableModel;
        this.selectTableModel = selectTableModel;
        this.showUpDown = showUpDown;
        // init builds the tables from both models and reads showUpDown, so the three fields have
        // to be assigned before it runs.
        init();
    }

    /**
     * パネルの初期化を行う。
     */
    private void init() {
        //候補リストテーブルのタイトルラベル。
        candidateLabel = new JLabel("Candidate:");
        //候補リストテーブル。
        candidateListTable = new ListTable(candidateTableModel) {
                //選択項目が変更された際の処理。
                protected void actionListSelectionListener(
                    ListSelectionEvent evt) {
                    //他方のテーブルの選択解除による変更の場合は処理しない。
                    if (isSelectLock()) {
                        return;
                    }

                    //候補リストテーブルの選択項目が変更した際の処理。
                    if (ListSelectPanel.this.selectListTable.getSelectedRowCount() != 0) {
                        // The lock must be set before clearing. clearSelection makes the target
                        // table's listener run at once, and without the lock that listener would
                        // see this table's fresh selection and clear it, undoing the user's click.
                        ListSelectPanel.this.selectListTable.lockSelect();
                        ListSelectPanel.this.selectListTable.clearSelection();
                        // Unlocking right away lets later user clicks in the target table be
                        // handled normally; the flag is a plain boolean, so lock and unlock must
                        // stay paired.
                        ListSelectPanel.this.selectListTable.unlockSelect();
                    }

                    ListSelectPanel.this.setEnableButton();
                }

                //候補リストテーブルのツールチップのテキストを返す。
                public String getTableToolTipText(MouseEvent event) {
                    // Routes the inner JTable's tooltip request to the panel hook, so subclasses
                    // override getCandidateToolTipText rather than the table.
                    return ListSelectPanel.this.getCandidateToolTipText(event);
                }
            };

        candidateListTable.setViewPortPreferredSize(LIST_SIZE);
        //選択リストテーブルのタイトルラベル。選択項目のリストであることを
        // 表す。
        selectLabel = new JLabel("Target:");
        //選択リストテーブル。
        selectListTable = new ListTable(selectTableModel) {
                //選択項目が変更された際の処理。
                protected void actionListSelectionListener(
                    ListSelectionEvent evt) {
                    //他方のテーブルの選択解除による変更の場合は処理しない。
                    if (isSelectLock()) {
                        return;
                    }

                    //選択リストテーブルの選択項目が変更した際の処理。
                    if (ListSelectPanel.this.candidateListTable.getSelectedRowCount() != 0) {
                        // Mirrors the candidate listener: the candidate table is locked while it
                        // is cleared, so its listener returns instead of clearing this table in
                        // turn.
                        ListSelectPanel.this.candidateListTable.lockSelect();
                        ListSelectPanel.this.candidateListTable.clearSelection();
                        ListSelectPanel.this.candidateListTable.unlockSelect();
                    }

                    ListSelectPanel.this.setEnableButton();
                }

                //選択リストテーブルのツールチップのテキストを返す。
                public String getTableToolTipText(MouseEvent event) {
                    return ListSelectPanel.this.getSelectToolTipText(event);
                }
            };

        selectListTable.setViewPortPreferredSize(LIST_SIZE);

        //候補リストテーブルの項目を選択リストテーブルに移動させる選択ボタン。
        selectButton = new JButton(">>");
        // The panel itself listens to all four buttons; actionPerformed tells them apart by event
        // source.
        selectButton.addActionListener(this);
        //選択リストテーブルの項目を候補リストテーブルに移動させる解除ボタン。
        removeButton = new JButton("<<");
        removeButton.addActionListener(this);

        //選択、解除ボタンを配置するためのパネル。
        JPanel arrowPanel = new JPanel();
        arrowPanel.setLayout(new GridBagLayout());
        // Both arrow buttons sit in one column, >> in row 0 above << in row 1, each centered in a
        // cell that takes an equal share of the panel's height.
        arrowPanel.add(selectButton,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        arrowPanel.add(removeButton,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        //選択リストテーブルの項目を上へ移動させるボタン。
        upButton = new JButton("Up");
        upButton.addActionListener(this);
        //選択リストテーブルの項目を下へ移動させるボタン。
        downButton = new JButton("Down");
        downButton.addActionListener(this);

        //上下ボタンを配置するためのボタン配置用パネル。
        JPanel upDownPanel = new JPanel();
        upDownPanel.setLayout(new GridBagLayout());
        upDownPanel.add(upButton,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // Up and Down share row 0 side by side, in columns 0 and 1.
        upDownPanel.add(downButton,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // The buttons are created even when hidden, so setEnableButton and setEnableComponents can
        // always call them.
        upDownPanel.setVisible(showUpDown);

        //自身の初期化。
        this.setLayout(new GridBagLayout());
        // Grid: column 0 holds the candidate label and table, column 1 the arrow panel, and column
        // 2 the target label, the target table and the Up/Down row beneath it in row 2.
        this.add(candidateLabel,
            new GridBagConstraints(0, 0, 1, 1, 0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));
        this.add(candidateListTable,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        // weightx 0 keeps the arrow column at its preferred width, while the two tables, each with
        // weightx 1.0, split any extra width equally.
        this.add(arrowPanel,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(selectLabel,
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        this.add(selectListTable,
            new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        this.add(upDownPanel,
            new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));

        //ボタンの有効無効を設定する。
        setEnableButton();
    }

    /**
     * Returns no tooltip for the target table; subclasses override it to build text from the mouse
     * position, which arrives through the table's getTableToolTipText.
     */
    protected String getSelectToolTipText(MouseEvent event) {
        return null;
    }

    protected String getCandidateToolTipText(MouseEvent event) {
        return null;
    }

    /**
     * 候補リストテーブルの指定した列の幅を設定する。
     *
     * @param column 列番号。
     * @param width 列の幅。
     */
    public void setCandidateColumnWidth(int column, int width) {
        // The table also remembers the width, so the updateView calls made after moves apply it
        // again.
        candidateListTable.setColumnWidth(column, width);
    }

    /**
     * 選択リストテーブルの指定した列の幅を設定する。
     *
     * @param column 列番号。
     * @param width 列の幅。
     */
    public void setSelectColumnWidth(int column, int width) {
        selectListTable.setColumnWidth(column, width);
    }

    /**
     * 候補リストテーブルの大きさを設定する。
     *
     * @param width 幅。
     * @param height 高さ。
     */
    public void setCandidateSize(int width, int height) {
        // Replaces the 100x100 default given in init; the size applies to the viewport, so scroll
        // bars add to it.
        candidateListTable.setViewPortPreferredSize(new Dimension(width,
                height));
    }

    /**
     * 選択リストテーブルの大きさを設定する。
     *
     * @param width 幅。
     * @param height 高さ。
     */
    public void setSelectSize(int width, int height) {
        selectListTable.setViewPortPreferredSize(new Dimension(width, height));
    }

    /**
     * 表示するデータの形式をレンダリングするレンダラを設定する。
     *
     * @param column 列番号。
     * @param renderer 設定するレンダラ。
     */
    public void setCandidateRenderer(int column, TableCellRenderer renderer) {
        // Stored per column too, so the renderer is applied again by the updateView calls made
        // after each move.
        candidateListTable.setRenderer(column, renderer);
    }

    /**
     * 表示するデータの形式をレンダリングするレンダラを設定する。
     *
     * @param column 列番号。
     * @param renderer 設定するレンダラ。
     */
    public void setSelectRenderer(int column, TableCellRenderer renderer) {
        selectListTable.setRenderer(column, renderer);
    }

    /**
     * テーブルのセルを編集するためのエディタを設定する。
     *
     * @param column 列番号。
     * @param editor 設定するエディタ。
     */
    public void setCandidateEditor(int column, TableCellEditor editor) {
        candidateListTable.setEditor(column, editor);
    }

    /**
     * テーブルのセルを編集するためのエディタを設定する。
     *
     * @param column 列番号。
     * @param editor 設定するエディタ。
     */
    public void setSelectEditor(int column, TableCellEditor editor) {
        selectListTable.setEditor(column, editor);
    }

    /**
     * 候補リストテーブルのタイトルラベルの文字列を設定する。
     *
     * @param caption タイトルラベルの文字列。nullは設定不可。
     */
    public void setCandidateCaption(String caption) {
        // A null caption is ignored, and the label keeps its current text.
        if (caption == null) {
            return;
        }

        candidateLabel.setText(caption);
    }

    /**
     * 選択リストテーブルのタイトルラベルの文字列を設定する。
     *
     * @param caption タイトルラベルの文字列。nullは設定不可。
     */
    public void setSelectCaption(String caption) {
        if (caption == null) {
            return;
        }

        selectLabel.setText(caption);
    }

    /**
     * 候補リストテーブルがもつデータのリストを返す。
     *
     * @return 候補リストテーブルがもつデータのリスト。
     */
    public List getCandidateL() {
        // Reads from the candidate model passed to the constructor, the same model that the >> and
        // << buttons change.
        return candidateTableModel.getDataList();
    }

    /**
     * 選択リストテーブルがもつデータのリストを返す。
     *
     * @return 選択リストテーブルがもつデータのリスト。
     */
    public List getSelectL() {
        return selectTableModel.getDataList();
    }

    /**
     * 候補リストテーブルの項目を選択リストテーブルに移動させる。
     */
    private void select() {
        // Removes the candidate table's selected items highest row first, so the list holds them
        // in descending row order. Selected rows 1 and 3 give the row-3 item, then the row-1 item,
        // and add passes them to the target model in that order.
        List list = ListSelectUtil.remove(candidateListTable);
        ListSelectUtil.add(selectListTable, list);
        // Both models are told only after both lists have changed, the target model first, then
        // the candidate model.
        selectTableModel.selectAfter();
        candidateTableModel.selectAfter();
        // Looks up each moved item with indexOf and selects it in the target table. This selection
        // change runs the target listener, which clears any candidate selection and recomputes the
        // buttons.
        ListSelectUtil.select(selectListTable, list);
        // Both tables reapply their stored widths, renderers and editors after the rows change.
        candidateListTable.updateView();
        selectListTable.updateView();
    }

    /**
     * 選択リストテーブルの項目を候補リストテーブルに移動させる。
     */
    private void remove() {
        // Reverse of select: the target's selected items go back to the candidate model,
        // removeAfter is called on both models, and the items end up selected in the candidate
        // table.
        List list = ListSelectUtil.remove(selectListTable);
        ListSelectUtil.add(candidateListTable, list);
        selectTableModel.removeAfter();
        candidateTableModel.removeAfter();
        ListSelectUtil.select(candidateListTable, list);
        candidateListTable.updateView();
        selectListTable.updateView();
    }

    /**
     * 選択リストテーブルの項目を上へ移動させる。
     */
    private void up() {
        // ListSelectUtil.up needs the first selected row to be above 0; setEnableButton enables Up
        // only in that case.
        ListSelectUtil.up(selectListTable);
        selectListTable.updateView();
    }

    /**
     * 選択リストテーブルの項目を下へ移動させる。
     */
    private void down() {
        // Likewise, Down is enabled only when the last selected row is above the bottom row, as
        // ListSelectUtil.down needs.
        ListSelectUtil.down(selectListTable);
        selectListTable.updateView();
    }

    /**
     * ボタンの有効、無効を設定する。
     */
    private void setEnableButton() {
        //選択ボタンのボタン有効無効の設定。
        selectButton.setEnabled(candidateListTable.getSelectedRowCount() != 0);
        //解除ボタンの有効無効の設定。
        removeButton.setEnabled(selectListTable.getSelectedRowCount() != 0);

        //選択リストテーブルの選択項目を配列として取り出し、その結果から、
        //上下ボタンの有効無効を設定する。
        int[] rowIndexes = selectListTable.getSelectedRows();

        // JTable returns an empty array when nothing is selected, which disables both buttons.
        // Otherwise the indices come in ascending order, so element 0 is the top of the selection
        // and the last element its bottom. With 5 rows and rows 2 and 4 selected, Up is enabled (2
        // != 0) and Down is disabled (4 == 5 - 1).
        if ((rowIndexes == null) || (rowIndexes.length == 0)) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        } else {
            //選択リストテーブルの選択項目が、先頭行であれば上へボタン
            //を無効にする。
            upButton.setEnabled(rowIndexes[0] != 0);
            //選択リストテーブルの選択項目が、最終行であれば下へボタン
            //を無効にする。
            downButton.setEnabled(rowIndexes[rowIndexes.length - 1] != (selectListTable
                .getRowCount() - 1));
        }
    }

    /**
     * リスト全体の編集の有効無効を設定する。
     *
     * @param enable 有効無効の状態。true:有効、false:無効。
     */
    public void setEnableComponents(boolean enable) {
        //上下内外ボタンの編集状態を設定する。
        selectButton.setEnabled(enable);
        // When enabling, the buttons are then recalculated from the current selection
        // through setEnableButton.
        removeButton.setEnabled(enable);
        upButton.setEnabled(enable);
        downButton.setEnabled(enable);
        if (enable) {
            setEnableButton();
        }

        //表示ラベルの編集状態を設定する。
        candidateLabel.setEnabled(enable);
        //表示リストの編集状態を設定する。
        candidateListTable.setEnableComponents(enable);
        //表示ラベルの編集状態を設定する。
        selectLabel.setEnabled(enable);
        //表示リストの編集状態を設定する。
        selectListTable.setEnableComponents(enable);
    }

    /**
     * 各種ボタンの操作後の処理を実装する。
     */
    public void actionPerformed(ActionEvent evt) {
        // Sources are compared by reference; events from any other component are ignored.
        if (evt.getSource() == selectButton) {
            select();
        } else if (evt.getSource() == removeButton) {
            remove();
        } else if (evt.getSource() == upButton) {
            up();
        } else if (evt.getSource() == downButton) {
            down();
        }
    }
}
