/*
 * Makes a JTable look and act like a list box: the table sits inside this scroll pane with no
 * grid, no cell spacing and a zero-size header, on a white viewport. Callers reach the table only
 * through delegating methods. Completed selection changes are passed to the overridable
 * actionListSelectionListener, and a select lock lets an owner mark its own programmatic changes
 * so that the hook can skip them. Column widths, renderers and editors are stored per column
 * index, and updateView applies them all again.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * <p>Title: リストテーブル</p>
 * <p>Description: リストのためのテーブル Swingのテーブルにリストボックスの機能を持たせるために拡張 </p>
 */
public class ListTable extends JScrollPane {
  private JTable table;
  /**
   * Only read through isSelectLock; this class never checks it itself, and subclass hooks decide
   * what to skip.
   */
  private boolean selectLock;

  /**
   * Maps from column index (Integer) to the last width, renderer or editor set for that column.
   * The TableColumn setting is applied at once and copied here, so updateView can apply it again.
   */
  private Map columnWidthMap = new HashMap();
  private Map cellRendererMap = new HashMap();
  private Map cellEditorMap = new HashMap();

  /**
   * コンストラクタ。
   *
   * @param model リストテーブルモデル。
   */
  public ListTable( TableModel model) {
    init( model);
  }

  /**
   * パネルの初期化を行う。
   */
  private void init( TableModel model) {
    //テーブルを作成する。
    table = new JTable( model) {
        // Tooltip text comes from getTableToolTipText, which returns null by default, so no
        // tooltip shows until a subclass overrides it.
        public String getToolTipText( MouseEvent event) {
        return ListTable.this.getTableToolTipText( event);
      }
    };

    //Swingのテーブル、グリッド線とヘッダーを非表示にしてリストボックス
    //の外観とする。
    //グリッド線。
    table.setShowGrid( false);
    //セル間の間隔をなくす。
    table.setIntercellSpacing( new Dimension( 0, 0));
    //ヘッダー。
    table.getTableHeader().setPreferredSize( new Dimension( 0, 0));

    //テーブルの選択項目の変更時の処理を監視するリスナーの設定。
    table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent evt) {
        // Skips events sent while the selection is still adjusting, such as during a mouse drag,
        // so the hook runs once per finished change.
        if (evt.getValueIsAdjusting()) {
          return;
        }

        actionListSelectionListener( evt);
      }
    });

    //自身にテーブルを配置する。
    this.getViewport().setBackground( Color.white);
    this.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    this.setViewportView( table);
  }

  /**
   * テーブル行数を返します。
   *
   * @return 行数。
   */
  public int getRowCount() {
    return table.getRowCount();
  }

  /**
   * 選択された行数を返します。
   *
   * @return 選択された行数。
   */
   public int getSelectedRowCount() {
     return table.getSelectedRowCount();
   }

   /**
    * テーブルの選択をクリアします。
    */
   public void clearSelection() {
     table.clearSelection();
   }

   /**
    * 選択された行の番号を返します。
    *
    * @return 選択された行の番号。
    */
   public int getSelectedRow() {
     return table.getSelectedRow();
   }

   /**
    * 選択された行全ての番号を配列で返します。
    *
    * @return 選択された行全ての番号。
    */
   public int[] getSelectedRows() {
     return table.getSelectedRows();
   }

   /**
    * 行の追加選択をします。
    *
    * @param index0 選択する行の最初の番号。
    * @param index1 選択する行の最後の番号。
    */
   public void addRowSelectionInterval( int index0, int index1) {
     // Adds rows index0 to index1 to the current selection, unlike setRowSelectionInterval, which
     // replaces it.
     table.addRowSelectionInterval( index0, index1);
   }

   /**
    * 選択を設定します。
    *
    * @param index0 選択する行の最初の番号。
    * @param index1 選択する行の最後の番号。
    */
   public void setRowSelectionInterval( int index0, int index1) {
     table.setRowSelectionInterval( index0, index1);
   }

   /**
    * 指定した列の幅を設定する。
    *
    * @param column 列番号。
    * @param width 列の幅。
    */
   public void setColumnWidth( int column, int width) {
     // The column index must exist in the table's column model.
     TableColumn tableColumn = table.getColumnModel().getColumn( column);
     // Equal minimum and maximum pin the column to exactly this width, so neither the user nor
     // auto-resizing changes it.
     tableColumn.setMinWidth( width);
     tableColumn.setMaxWidth( width);

     // A later call for the same column replaces the stored width.
     columnWidthMap.put( new Integer( column), new Integer( width));
   }

   /**
    * 保持している列の幅を再設定する。
    */
   private void setColumnWidth() {
     Set columnSet = columnWidthMap.keySet();

     // Each loop call writes back an existing key, which only replaces its value and leaves the
     // key set unchanged during iteration.
     for ( Iterator i = columnSet.iterator(); i.hasNext();) {
       Integer columnInt = ( Integer) i.next();

       //テーブルの列に対して幅を設定する。
       setColumnWidth( columnInt.intValue(),
                       ( ( Integer) columnWidthMap.get( columnInt)).intValue());
     }
   }

   /**
    * 表示するデータの形式をレンダリングするレンダラを設定する。
    *
    * @param column 列番号。
    * @param renderer 設定するレンダラ。
    */
   public void setRenderer( int column, TableCellRenderer renderer) {
     table.getColumnModel().getColumn( column)
          .setCellRenderer( renderer);

     cellRendererMap.put( new Integer( column), renderer);
   }

   /**
    * 保持しているレンダラを各列に再設定する。
    */
   private void setRenderer() {
     Set columnSet = cellRendererMap.keySet();

     for ( Iterator i = columnSet.iterator(); i.hasNext();) {
       int columnInt = ( ( Integer) i.next()).intValue();

       //テーブルの列に設定されたレンダラを再設定する。
       TableCellRenderer renderer =
          ( TableCellRenderer) cellRendererMap.get( new Integer( columnInt));
       table.getColumnModel().getColumn( columnInt)
            .setCellRenderer( renderer);

     }
   }

   /**
    * テーブルのセルを編集するためのエディタを設定する。
    *
    * @param column 列番号。
    * @param editor 設定するエディタ。
    */
   public void setEditor( int column, TableCellEditor editor) {
     table.getColumnModel().getColumn( column)
          .setCellEditor( editor);

     cellEditorMap.put( new Integer( column), editor);
   }

   /**
    * 保持しているエディタを各列に再設定する。
    */
   private void setEditor() {
     Set columnSet = cellEditorMap.keySet();

     for ( Iterator i = columnSet.iterator(); i.hasNext();) {
       int columnInt = ( ( Integer) i.next()).intValue();

       //テーブルの列に設定されたエディタを再設定する。
       TableCellEditor editor = ( TableCellEditor) cellEditorMap.get( new Integer( columnInt));
       table.getColumnModel().getColumn( columnInt)
            .setCellEditor( editor);

     }
   }

   /**
    * 設定済みのデータレンダラ、データエディタ、列幅をテーブルに再設定する。
    */
   public void updateView() {
     // Applies the stored settings in the order widths, renderers, editors; columns that were
     // never given a setting are left alone.
     setColumnWidth();
     setRenderer();
     setEditor();
   }

  /**
   * リストテーブルモデルを返す。
   *
   * @return リストテーブルモデル。
   */
  public TableModel getModel() {
     return table.getModel();
  }

  /**
   * スクロールペインの表示部分の大きさを設定する。
   *
   * @param dimension スクロールペインの大きさ。
   */
  public void setViewPortPreferredSize( Dimension dimension) {
    // Sizes the viewport only, so borders and any visible scroll bars add to the scroll pane's own
    // size.
    this.getViewport().setPreferredSize( dimension);
  }

  /**
   * ラベルのlabelFor属性にテーブルを設定する。
   *
   * @param label 設定するラベル。
   */
  public void setLabelFor( JLabel label) {
    // Points the label at the inner JTable, not this scroll pane, so the label's mnemonic moves
    // focus into the table.
    label.setLabelFor( table);
  }

  /**
   * 選択ロックがかかっているかどうかを返します。
   * <p>
   * ロック中は、選択項目の変更時の処理を行わないために使用する。
   *
   * @return true:選択ロック状態、false:選択ロック解除状態。
   */
  public final boolean isSelectLock() {
    return selectLock;
  }

  /**
   * 選択のロックをかける。
   */
  public final void lockSelect() {
    // A single boolean, not a counter: one unlockSelect undoes any number of lockSelect calls.
    selectLock = true;
  }

  /**
   * 選択のロックを解除する。
   */
  public final void unlockSelect() {
    selectLock = false;
  }

  /**
   * ツールチップのテキストを返す。
   * <p>
   * デフォルトではnullを返す。
   */
  protected String getTableToolTipText(MouseEvent e) {
    return null;
  }

  //選択項目の変更時の処理を行う。
  protected void actionListSelectionListener(ListSelectionEvent evt){
  }

  public void setEnableComponents( boolean enable) {
    // Only the inner JTable is enabled or disabled; the scroll pane and its scroll bars are
    // untouched.
    table.setEnabled( enable);
  }
}
