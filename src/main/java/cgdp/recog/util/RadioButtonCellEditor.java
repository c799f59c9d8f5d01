/*
 * A table cell editor that shows a single centred JRadioButton. Clicking it sets the value to true
 * and stops editing at once. The incoming value must be a Boolean, and the editor itself never
 * produces false.
 */
package cgdp.recog.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * JTableのRadioButtonエディタの実装
 * 
 */
public class RadioButtonCellEditor extends AbstractCellEditor implements
		TableCellEditor, ActionListener {

	/** 選択状態 */
	private Boolean select;

	/** RadioButton */
	private JRadioButton radioButton = new JRadioButton();

	/**
	 * コンストラクタ
	 */
	public RadioButtonCellEditor() {
		radioButton.setHorizontalAlignment(JLabel.CENTER);
		radioButton.addActionListener(this);
	}

	/**
	 * 編集用のラジオボタンコンポーネントを返す
	 * 
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param row
	 * @param column
	 * @return
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// A non-Boolean value throws ClassCastException. The button's visual state is not set from
		// the value.
		select = (Boolean) value;
		return radioButton;
	}

	/**
	 * 選択状態を返す
	 * 
	 * @return
	 */
	public Object getCellEditorValue() {
		return select;
	}

	/*
	 * ActionPerformed
	 */
	public void actionPerformed(ActionEvent evt) {
		// Stops editing at once, so the table fetches true through getCellEditorValue.
		select = new Boolean(true);
		fireEditingStopped();
	}

}
