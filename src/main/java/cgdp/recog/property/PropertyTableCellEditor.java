/*
 * A Swing cell editor that picks its editing component per row, using the key in column 0. Keys
 * registered with addComboBox get their JComboBox, keys registered with addTextArea get the shared
 * read-only text area in a scroll pane, and all others get a shared JTextField. Each component is
 * paired with an EditorDelegate that moves the value in and out. The outer CellEditor methods
 * forward to whichever delegate getTableCellEditorComponent chose last, so that call must come
 * before getCellEditorValue, stopCellEditing, cancelCellEditing or shouldSelectCell. Delegates end
 * editing through the enclosing AbstractCellEditor's fireEditingStopped and fireEditingCanceled,
 * which notify the table.
 */
package cgdp.recog.property;

import cgdp.recog.util.ReadOnlyTextArea;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * PropertyTableでPropertiesのダイアログなどの値を変更する場合のCellエディタ。
 * 行のキーごとにコンボボックスまたはテキストエリアのエディタを登録でき、
 * 登録されていないキーの行はテキストフィールドで編集する。
 */
public class PropertyTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
  /**
   * init creates the text-field and text-area delegates, and both set this to 2. Since there is
   * one value for the whole editor, every row, combo rows included, starts editing on a double
   * click.
   */
  protected int clickCountToStart = 1;
  /**
   * Key to component, and key to delegate. addComboBox and addTextArea fill both maps together, so
   * a key is in both or in neither.
   */
  private Map editorComponentMap = new HashMap();
  private Map delegateMap = new HashMap();
  private ReadOnlyTextArea textArea;
  private JScrollPane textAreaScrollPane;
  
  /**
   * テキストエリア用のDelegate。addTextAreaで登録したキーで共有する。
   */
  private EditorDelegate textAreaDeligate;

  private JComponent defaultEditorComponent;
  private EditorDelegate defaultDelegate;

  /**
   * The delegate for the cell now being edited. It stays null until getTableCellEditorComponent
   * first runs.
   */
  private EditorDelegate delegate;

  public PropertyTableCellEditor()
  {
    super();
    init();
  }
  
  /**
   * constractoの呼び出しメソッドです。
   * 
   */
  public void init(){
      // The default text field and the text area are created here, before any addTextArea call can
      // register the scroll pane.
      this.defaultEditorComponent = new JTextField();
      this.defaultDelegate = createTextFieldDelegate((JTextField)this.defaultEditorComponent);

      this.textArea = new ReadOnlyTextArea();
      this.textAreaScrollPane = new JScrollPane(textArea
                  , JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.textAreaDeligate = createTextAreaDelegate(textArea);

  }
  
  /**
   * コンボボックスをPropertyKeyとJComboBoxのグローバルな変数に保持する。
   * 
   * @param key Propertyのキー。ＭＡＰから取得する場合はMAPのキー
   * @param comboBox　ＰｒｏｐｅｒｔｙＫｅｙに表示するＪＣＯＭＢＢＯＸ
   */
  public void addComboBox(String key, JComboBox comboBox){
      // Registering a key again replaces its earlier combo box and delegate.
      this.editorComponentMap.put(key, comboBox);

      EditorDelegate comboBoxDelegate = createComboBoxDelegate(comboBox);
      this.delegateMap.put(key, comboBoxDelegate);
  }
  
  public void addTextArea(String key) {
      // Every text-area key shares this one scroll pane and delegate.
      this.editorComponentMap.put(key, textAreaScrollPane);

      this.delegateMap.put(key, textAreaDeligate);
  }
  
  private EditorDelegate createTextFieldDelegate(final JTextField textField){
      this.clickCountToStart = 2;
      final EditorDelegate delegate = new EditorDelegate() {
          public void setValue(Object value)
          {
              // A null value is shown as an empty field.
              textField.setText((value != null) ? value.toString() : "");
          }

          public Object getCellEditorValue()
          {
              return textField.getText();
          }
      };

      // Pressing Enter fires an action, and the delegate answers with stopCellEditing, which
      // commits the text.
      textField.addActionListener(delegate);

      return delegate;
  }
  
  private EditorDelegate createTextAreaDelegate(final JTextArea textArea){
      this.clickCountToStart = 2;
      final EditorDelegate delegate = new EditorDelegate() {
          public void setValue(Object value)
          {
              textArea.setText((value != null) ? value.toString() : "");
          }

          public Object getCellEditorValue()
          {
              String str = textArea.getText().toString();
              return str;
          }
      };

      // No listener is attached, so Enter in the text area does not end editing; the table has to
      // stop it.
      return delegate;
  }

  private EditorDelegate createComboBoxDelegate(final JComboBox comboBox) {

      // テーブルのセルエディタとして使うことをコンボボックスに知らせる.
      comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      
      final EditorDelegate delegate = new EditorDelegate() {
          public void setValue(Object value)
          {
              // The table model's getValueAt gives the value as a String, so the combo box selects
              // an item equal to that string.
              comboBox.setSelectedItem(value);
          }

          public Object getCellEditorValue()
          {
              return comboBox.getSelectedItem();
          }

          /**
           * 編集可能なコンボボックスの場合は入力値を確定してから編集を終了する。
           */
          public boolean stopCellEditing() {
              // In an editable combo box, typed text sits only in its editor. Firing
              // actionPerformed commits it as the selected item before the value is read.
              if (comboBox.isEditable()) {
                  // Commit edited value.
                  comboBox.actionPerformed(new ActionEvent(PropertyTableCellEditor.this, 0, ""));
              }
              
              return super.stopCellEditing();
          }
          
          /**
           * マウスのドラッグではセルを選択しない。
           * @see cgdp.recog.property.PropertyTableCellEditor.EditorDelegate#shouldSelectCell(java.util.EventObject)
           */
          public boolean shouldSelectCell(EventObject anEvent) {
              if (anEvent instanceof MouseEvent) {
                  MouseEvent e = (MouseEvent)anEvent;
                  // Drag events return false; any other event selects the cell.
                  return e.getID() != MouseEvent.MOUSE_DRAGGED;
              }
              return true;
          }
      };

      // Choosing an item fires an action that stops editing, so a selection is committed at once.
      comboBox.addActionListener(delegate);
      
      return delegate;
  }

  /**
   * 行のキーに登録されたエディタを返す。登録がなければテキストフィールドのエディタを返す。
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
  {
      // The key is read from column 0 of the edited row, so the editor is chosen per row and not
      // per cell value.
      String key = (String)table.getValueAt(row, 0);
      
      JComponent editorComponent = (JComponent)this.editorComponentMap.get(key);
      this.delegate = (EditorDelegate)this.delegateMap.get(key);
      
      if(editorComponent == null) {
          editorComponent = this.defaultEditorComponent;
          this.delegate = this.defaultDelegate;
      }else if(editorComponent == textAreaScrollPane ){
          // Keeps the text area's font the same as the table's while editing.
          textArea.setFont(table.getFont());
      }

      this.delegate.setValue(value);

      return editorComponent;
  }

  public void cancelCellEditing()
  {
      this.delegate.cancelCellEditing();
  }

  // implements javax.swing.CellEditor
  public Object getCellEditorValue()
  {
      return this.delegate.getCellEditorValue();
  }

  public boolean isCellEditable(EventObject anEvent)
  {
      if (anEvent instanceof MouseEvent)
      {
          // With clickCountToStart at 2, a single click gives false and a double click gives true.
          // Any event that is not a mouse event, including null, starts editing at once.
          return ((MouseEvent)anEvent).getClickCount() >= this.clickCountToStart;
      }
      
      return true;
  }

  public boolean shouldSelectCell(EventObject anEvent)
  {
      return this.delegate.shouldSelectCell(anEvent);
  }

  public boolean stopCellEditing()
  {
      return this.delegate.stopCellEditing();
  }

  /**
   * The base delegate just holds a value. Its stop and cancel methods fire the outer editor's
   * events, and it treats both action and item events as a request to stop editing, so adding it
   * as a listener makes component events commit the edit.
   */
  protected class EditorDelegate implements ActionListener, ItemListener, Serializable
  {
    protected Object value;
    public Object getCellEditorValue()
    {
      return this.value;
    }
    public void setValue(Object value)
    {
      this.value = value;
    }
    public boolean shouldSelectCell(EventObject anEvent)
    {
      return true;
    }
    public boolean startCellEditing(EventObject anEvent)
    {
      return true;
    }
    public boolean stopCellEditing()
    {
      fireEditingStopped();
      return true;
    }
    public void cancelCellEditing()
    {
      fireEditingCanceled();
    }
    public void actionPerformed(ActionEvent e)
    {
        stopCellEditing();
    }
    public void itemStateChanged(ItemEvent e)
    {
        stopCellEditing();
    }
  }
}
