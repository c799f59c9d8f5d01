package cgdp.recog.util.treetable;

import javax.swing.tree.TreeModel;

/**
 * JTreeTable のモデル。ツリーの各ノードが表の 1 行になり、列の値を返す。
 * 列 0 (getColumnClass が TreeTableModel.class の列) にツリーが描かれる。
 */
public interface TreeTableModel extends TreeModel {

	public int getColumnCount();

	public String getColumnName(int column);

	public Class getColumnClass(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object value, Object node, int column);
}
