/*
 * Shows the clusters of a chosen region in a table under a read-only description area, and routes
 * actions on the table to the MediatorImpl. createClusterList replaces the model's rows and
 * m_clusterList together. Every row index the table reports (tooltips, selection, clicks) is
 * looked up in m_clusterList, so both must stay in step. No row sorter is installed, so view rows
 * equal list indices. Selection changes refresh the description, a double-click opens an info URL,
 * and presses or releases open an alignment menu or ask the mediator for a gene name list.
 */
package cgdp.recog.bean;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FunctionCategoryColorCellRenderer;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.mgmap.AlignmentItem;
import cgdp.recog.multiplealign.MultipleAlignmentItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.CollectionUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * GUIにおける、クラスタリスト部を管理するクラスです。
 * 
 */
public class ClusterList extends JPanel
                         implements MouseListener,
                                    ActionListener {

    // ========================================
    // フィールド (スタティック)
    // ========================================

    /** 各列における幅 */
    private static final int[] COLUMN_WIDTHS = { 35, 35, 80 };

    // ========================================
    // フィールド
    // ========================================

    /** コンポーネントのメディエータ(モデル) */
    private MediatorImpl m_mediatorImpl;

    /** アプリケーションのオプションテーブル */
    private OptionTbl m_optionTbl;

    /** クラスタテーブル */
    private ClusterTbl m_clusterTbl;

    /** クラスタリスト */
    private List m_clusterList;

    /** GUIのテーブル */
    private JTable m_table;

    /** スクロールタペイン */
    private JScrollPane scrollPane;

    /** クラスタ説明文（概要等）表示用テキストフィールド */
    private JTextArea clusterDescriptionArea;

    // ========================================
    // コンストラクタ
    // ========================================

    /**
     * 
     * @param mediatorImpl
     */
    public ClusterList(MediatorImpl mediatorImpl) {

        // モデル(メディエータ)の保持
        this.m_mediatorImpl = mediatorImpl;
        m_mediatorImpl.register(this);

        // アプリケーションのオプションテーブルの取得
        m_optionTbl = OptionTbl.getInstance();

        // コンポーネントの生成
        init();

    }

    // ========================================
    // メソッド(初期化)
    // ========================================

    /**
     * コンポーネントを生成します。
     */
    private void init() {

        // パネルの設定
        setBorder(null);
        // The preferred 300x200 and minimum 150x100 sizes bound how far a surrounding layout can
        // shrink the list.
        setPreferredSize(new Dimension(300, 200));
        setMinimumSize(new Dimension(150, 100));

        // テーブルの生成
        m_table = new JTable(new ClusterListTableModel()) {

            /**
             * ツールチップ文字列の生成
             * 
             */
            public String getToolTipText(MouseEvent e) {

                // カーソル位置に応じたクラスタ情報の取得
                int row = m_table.rowAtPoint(e.getPoint());
                // Consulted only because the empty setToolTipText call below registers the table
                // for tooltips. The text is rebuilt for each mouse position.
                int col = m_table.columnAtPoint(e.getPoint());
                // Outside any cell, no tooltip is shown.
                if (row == -1 || col == -1) {
                    return null;
                }
                // Row indices map straight into m_clusterList, which holds the same rows as the
                // model.
                Cluster cluster = (Cluster) m_clusterList.get(row);

                // ツールチップ文字列の生成
                return createToolTipText(cluster);

            }

            /**
             * ツールチップの表示位置の特定
             * 
             */
            public Point getToolTipLocation(MouseEvent e) {
                // The tip appears 20 pixels below the pointer, one row height as set below, so it
                // does not cover the row under the cursor.
                return new Point(e.getX(), e.getY() + 20);
            }

        };

        // 以降、テーブルのリスナーの設定
        // マウスリスナー
        m_table.addMouseListener(this);

        // テーブル項目の高さ設定
        m_table.setRowHeight(20);
        // ツールチップ有効化の設定
        m_table.setToolTipText("");

        // リストセレクションリスナーの登録
        ListSelectionListener selectionListener = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Runs on every selection change, including the selectAll in createClusterList. It
                // reads m_clusterList through getSelectedCluster, so createClusterList assigns
                // that field before calling selectAll.
                updateClusterDescriptionArea();
            }

        };
        m_table.getSelectionModel().addListSelectionListener(
            selectionListener);

        // テーブルの色設定
        TableColumn column2 = m_table.getColumnModel().getColumn(2);
        // Column 2 is drawn with colors by function category.
        column2.setCellRenderer(new FunctionCategoryColorCellRenderer(true));

        // テーブルヘッダーの設定
        Enumeration columns = m_table.getColumnModel().getColumns();
        // COLUMN_WIDTHS is read by column position, one entry per column, giving 35, 35 and 80 for
        // the three columns. The array needs an entry for every model column.
        int index = 0;
        while (columns.hasMoreElements()) {
            TableColumn column = (TableColumn) columns.nextElement();
            column.setPreferredWidth(COLUMN_WIDTHS[index]);
            index++;
        }

        // スクロールペインの生成
        scrollPane = new JScrollPane(
            m_table,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The table is already the viewport view passed to the constructor above.
        scrollPane.setViewportView(m_table);

        // クラスタ概要表示領域の生成
        clusterDescriptionArea = createClusterDescriptionArea();

        // 配置
        GridBagConstraints gbc;
        setLayout(new GridBagLayout());
        // Row 0 holds the description area with weighty 0, so it keeps its preferred height and
        // stretches only horizontally. The table in row 1 (weighty 1, BOTH) takes all spare space.
        gbc = new GridBagConstraints(
            0,
            0,
            1,
            1,
            1,
            0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0),
            0,
            0);
        add(clusterDescriptionArea, gbc);
        gbc = new GridBagConstraints(
            0,
            1,
            1,
            1,
            1,
            1,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,
            0);
        add(scrollPane, gbc);

    }

    // ========================================
    // メソッド(セッター・ゲッター)
    // ========================================

    /**
     * クラスタテーブルを設定します。
     * 
     * @param clusterTbl クラスタテーブル
     */
    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.m_clusterTbl = clusterTbl;
        // A new table clears the rows and passes its outgroup flag to the model. A null table
        // leaves the model as it is.
        if (m_clusterTbl != null) {
            getClusterListTableModel().setClusterList(
                new ArrayList(),
                m_clusterTbl.isOutgroup());
        }
    }

    // ========================================
    // メソッド(クラスタリスト)
    // ========================================

    /**
     * 指定領域のクラスタからクラスタリストを生成します。
     * 
     * @param geneInfoId 遺伝子情報ID(未使用)
     * @param clusterSet 領域内のクラスタ
     * @return bool 再描画の有無(true：再描画有り false：再描画なし)
     */
    public boolean createClusterList(String geneInfoId, Collection clusterSet) {

        // クラスタがない時は処理しない。
        if (m_clusterTbl == null) {
            // Until setClusterTbl has supplied a table, nothing is listed and no redraw is
            // requested.
            return false;
        }

        // クラスタリストへの変換
        List clusterList = new ArrayList(clusterSet);

        // 変更がない場合は再描画なし
        if (!CollectionUtil.isNull(m_clusterList)
            && m_clusterList.equals(clusterList)) {
            // クラスタ一覧の表示を全選択する。
            m_table.selectAll();

            // List.equals compares element by element in order, so the same clusters in a
            // different order count as a change. When nothing changed, all rows are still
            // reselected but no redraw is reported.
            return false;
        }

        // クラスタリストの設定
        getClusterListTableModel().setClusterList(clusterList);
        // クラスタリストの更新
        m_clusterList = clusterList;
        // クラスタ一覧の表示を全選択する。
        m_table.selectAll();

        // 再描画の有りを返す。
        return true;

    }

    // ========================================
    // メソッド(クラスタ表示)
    // ========================================

    /*
     * クラスタ概要表示部を生成します。
     */
    private JTextArea createClusterDescriptionArea() {

        // クラスタ概要表示部の生成
        JTextArea area = new JTextArea();

        // 詳細設定
        area.setEditable(false);
        // Not focusable and transparent, so the area reads as a label over the panel background
        // rather than as an input field.
        area.setFocusable(false);
        area.setOpaque(false);
        area.setCaretPosition(0);

        return area;

    }

    /*
     * クラスタ概要表示部の表示内容を更新します。
     */
    private void updateClusterDescriptionArea() {
        // Clusterの取得
        Cluster cluster = getSelectedCluster();
        if (cluster == null) {
            // With no selection, the previous description stays shown.
            return;
        }
        // 表示情報の反映
        clusterDescriptionArea.setText(cluster.getDescription());
        // The caret goes back to 0 so a long description shows from its start.
        clusterDescriptionArea.setCaretPosition(0);
        clusterDescriptionArea.setToolTipText(cluster.getDescription());
    }

    /**
     * 引数のクラスタから、ツールチップ文字列を生成します。 <BR>
     * 表示内容はクラスタのクラスタID、遺伝子名、機能分類カテゴリ、説明文となります。
     * 
     * @param cluster クラスタ
     * @return ツールチップ文字列
     */
    private String createToolTipText(Cluster cluster) {

        // クラスタのクラスタID,遺伝子名,機能分類カテゴリ,説明文を取得
        StringBuffer buff = new StringBuffer();
        // Starting with <HTML> makes Swing render the tooltip as HTML, so each <BR> starts a new
        // line.
        buff.append("<HTML>");
        buff.append("Cluster ID:");
        buff.append(cluster.getDisplayClusterId());
        buff.append("<BR>");
        buff.append("Gene Name:");
        // The name, category and description lookups read m_clusterTbl's outgroup flag, so the
        // table must be set by this point.
        buff.append(ClusterUtil.getGeneName(
            cluster,
            m_clusterTbl.isOutgroup()));
        buff.append("<BR>");
        buff.append("Function Category:");
        buff.append(ClusterUtil.getFunctionCategoryName(
            cluster,
            m_clusterTbl.isOutgroup()));
        buff.append("<BR>");
        buff.append("Description:<BR>");
        buff.append(ClusterUtil.getDescription(
            cluster,
            m_clusterTbl.isOutgroup()));
        buff.append("</HTML>");

        // ツールチップ文字列の設定
        return buff.toString();

    }

    // ========================================
    // メソッド(クラスタ)
    // ========================================

    /**
     * クラスタ一覧を全て削除します。
     * 
     */
    public void clearClusterList() { // クラスタ一覧を全て削除
        // クラスタ一覧への初期状態の設定
        m_clusterList = null;
        if (m_clusterList != null) {
            getClusterListTableModel().setClusterList(
                new ArrayList(),
                m_clusterTbl.isOutgroup());
        } else {
            // Empties the table. With m_clusterList null, the next createClusterList treats any
            // cluster set as new and rebuilds the rows.
            getClusterListTableModel().setClusterList(new ArrayList());
        }

    }

    /*
     * クラスタリストのクラスタテーブルモデルを取得します。
     */
    private ClusterListTableModel getClusterListTableModel() {
        // The cast holds because init creates the table with a ClusterListTableModel.
        return (ClusterListTableModel) m_table.getModel();
    }

    /**
     * クラスタリストにおいて選択されているクラスタ情報を返します。
     * 
     * @return cluster クラスタ
     */
    public Cluster getSelectedCluster() {

        Cluster cluster;

        // クラスタリストの選択インデックスを取得
        int index = m_table.getSelectedRow();

        // インデックスに対応するクラスタを検索
        if (index != -1) {
            // getSelectedRow gives the lowest selected row, so with several rows selected the
            // first one is returned; -1 means none.
            cluster = (Cluster) m_clusterList.get(index);
        } else {
            cluster = null;
        }

        // クラスタを返す。
        return cluster;

    }

    // ========================================
    // メソッド(マウスリスナ)
    // ========================================

    /**
     * Invoked when the mouse enters a component.
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * マウスボタンがクリックされたときに呼び出されます。 <BR>
     * ダブルクリックの場合、選択されているクラスタの情報URLを表示します。
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {

        // ダブルクリックの場合
        if (e.getClickCount() == 2) {
            // リスト上で選択したClusterを取得
            java.util.List list = getSelectedClusterList();
            // 個数チェック
            if (list.size() == 0) {
                // With nothing selected there are no ids to build a URL from.
                return;
            }
            // 連結文字列の生成
            StringBuffer keys = new StringBuffer();
            // ismark is true only for the first cluster, so commas fall between ids; three
            // clusters give id1,id2,id3.
            boolean ismark = true;
            for (Iterator i = list.iterator(); i.hasNext();) {
                Cluster cluster = (Cluster) i.next();
                if (!ismark) {
                    keys.append(",");
                }
                keys.append(cluster.getDisplayClusterId());
                ismark = false;
            }

            // URLの生成と表示
            String geneMapUrl = null;
            // The URL combines the cluster table's own id with the joined display ids and is
            // opened through the mediator.
            geneMapUrl = GeneUrlFacade.getClusterInfoUrl(
                m_clusterTbl.getClusterId(),
                keys.toString());
            m_mediatorImpl.viewUrl(geneMapUrl);
        }

    }

    /**
     * マウスが押された場合の、各OS毎のオペレーションです。
     * <UL>
     * <LI>Windows以外の場合、mousePressed()でポップアップメニューを越す。
     * <LI>Windowsの場合、mouseReleased()でポップアップメニューを越す。
     * </UL>
     */
    public void mousePressed(MouseEvent e) {
        // isPopupTrigger is set on press on most platforms but on release on Windows. Each handler
        // calls showPopupMenu on only one of the two events, so a click is handled once.
        if (!OS.isWindows()) {
            showPopupMenu(e);
        }
    }

    /**
     * マウスが離された場合の、各OS毎のオペレーションです。
     * <UL>
     * <LI>Windows以外の場合、mousePressed()でポップアップメニューを越す。
     * <LI>Windowsの場合、mouseReleased()でポップアップメニューを越す。
     * </UL>
     */
    public void mouseReleased(MouseEvent e) {
        // Windows counterpart of mousePressed.
        if (OS.isWindows()) {
            showPopupMenu(e);
        }
    }

    // ========================================
    // メソッド(ボタンリスナ)
    // ========================================

    /**
     * テーブルの選択されているクラスタ一式を取得します。
     * 
     * @return List リスト上で選択されているクラスタ一式
     */
    public List getSelectedClusterList() {
        List clusters = new ArrayList();
        // リスト上で選択されているインデックス一式を取得
        int[] indice = m_table.getSelectedRows();
        // Returns an empty list, never null, when nothing is selected, so callers can just test
        // its size.
        if (indice.length == 0) {
            return clusters;
        }
        // インデックスに対応したクラスタを取得
        for (int i = 0; i < indice.length; i++) {
            // Selected row indices are mapped through m_clusterList in ascending row order.
            clusters.add((Cluster) m_clusterList.get(indice[i]));
        }
        return clusters;
    }

    /**
     * ポップアップメニュー表示処理
     * <UL>
     * <LI>選択されたクラスタ一覧情報を取得
     * <LI>右クリックされた場合、一時的なポップアップメニューを表示。
     * <BR>
     * 対象はリスト上で選択されているクラスタのみ
     * <LI>右クリック以外の場合、選択されているクラスタから遺伝子名リストを生成。
     * </UL>
     */
    private void showPopupMenu(MouseEvent e) {

        // マウスのクリック位置からポイントを特定
        Point point = e.getPoint();
        // A press or release outside any row does nothing. Otherwise a popup trigger opens the
        // cluster menu unless intensive mode is on. Any other event passes the selection,
        // deduplicated into a HashSet, to the mediator's gene name list.
        int row = m_table.rowAtPoint(point);
        // テーブルから外れたところでの操作の場合、以降の処理を行わない。
        if (row == -1) {
            return;
        }

        // リスト上で選択されているクラスタ一式を取得
        java.util.List list = getSelectedClusterList();

        // 右クリックの場合
        if (e.isPopupTrigger()) {
            // インテンシブモードの場合、TempMenuの作成はしない。
            if (!m_optionTbl.getOptionValues().isIntensive()) {
                // ポップアップメニューの生成
                JPopupMenu menu = new JPopupMenu();
                // ポップアップ用のメニューの作成
                showClusterMenu(this, m_mediatorImpl, menu, list);
                // ポップアップメニューの表示
                menu.show(m_table, e.getX(), e.getY());
            }
        } else {
            // 右クリック以外の場合、選択クラスタから遺伝子名リストを生成する。
            m_mediatorImpl.createGeneNameList(null, new HashSet(list), true);
        }

    }

    /**
     * Popupメニューの生成
     */
    public static void showClusterMenu(ActionListener listener,
                                       MediatorImpl mediatorImpl,
                                       JPopupMenu menu,
                                       List selectedClusterList) {
        // 遺伝子情報一覧の生成
        List geneInfoList = GeneInfoUtil.createGeneInfoListByClusterList(selectedClusterList);
        // Alignメニューの作成
        if (OptionTbl.getInstance().getOptionValues().isShowHiddenMenu()) {
            // Both items appear only when the hidden-menu option is on. The method is static so
            // other views can build the same menu with their own listener and selection.
            menu.add(new AlignmentItem(listener, mediatorImpl, geneInfoList));
        }
        // Multiple alignment also needs more than one gene info entry. With the option off, the
        // menu stays empty.
        if (OptionTbl.getInstance().getOptionValues().isShowHiddenMenu()
            && geneInfoList.size() > 1) {
            menu.add(new MultipleAlignmentItem(
                listener,
                mediatorImpl,
                geneInfoList));
        }
    }

    /**
     * ポップアップメニュー・メニューアイテムのリスナ
     * 
     */
    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }

}
