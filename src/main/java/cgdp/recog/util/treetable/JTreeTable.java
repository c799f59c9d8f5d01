/*
 * A JTable whose tree column is painted by one shared JTree, drawn one row at a time by shifting
 * the graphics so the wanted row lands in the cell. Table and tree share a selection through
 * SelectionModelWrapper, and row heights are pushed both ways so both lay rows out alike. Mouse
 * events on the tree column go through TreeTableCellEditor to the tree, while editing itself never
 * starts.
 */
package cgdp.recog.util.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * ツリーを 1 列目に持つ表。各行は JTree の表示中の 1 行（ノード）で、他の列は TreeTableModel の値。
 */
public class JTreeTable extends JTable {

	/** 1 列目を描くツリー */
	protected TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		super();

		tree = new TreeTableCellRenderer(treeTableModel);
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

		// ツリーと表の選択を同じにする
		SelectionModelWrapper selectionWrapper = new SelectionModelWrapper();
		// The tree and the table use one wrapper, so selecting table rows selects the matching
		// tree paths.
		tree.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

		setShowGrid(false);
		setIntercellSpacing(new java.awt.Dimension(0, 0));
		// A tree row height below 1 means variable heights; the table needs a fixed one, and 18
		// reaches the tree through setRowHeight.
		if (tree.getRowHeight() < 1) {
			setRowHeight(18);
		}
	}

	public JTree getTree() {
		return tree;
	}

	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// tree is null while the JTable constructor runs; syncing stops once heights match, so 20
		// here sets the tree to 20, which finds the table already at 20.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	public void updateUI() {
		super.updateUI();
		if (tree != null) {
			tree.updateUI();
		}
	}

	/**
	 * ツリーの列を編集中にしておくと、その列のマウス操作（開閉）がツリーに渡る。
	 */
	public int getEditingRow() {
		// Reporting -1 for the tree column makes the table treat that cell as not being edited, so
		// it keeps drawing it through the renderer.
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
	}

	/**
	 * 表の 1 行分ずつツリーを描くレンダラ。
	 */
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		/** 描く行 */
		protected int visibleRow;

		public TreeTableCellRenderer(TreeTableModel model) {
			super(model);
		}

		public void updateUI() {
			super.updateUI();
			setRowHeight(JTreeTable.this.getRowHeight() > 0 ? JTreeTable.this.getRowHeight() : 18);
		}

		public void setRowHeight(int rowHeight) {
			if (rowHeight > 0) {
				super.setRowHeight(rowHeight);
				if (JTreeTable.this != null && JTreeTable.this.getRowHeight() != rowHeight) {
					JTreeTable.this.setRowHeight(getRowHeight());
				}
			}
		}

		public void setBounds(int x, int y, int w, int h) {
			// The tree always spans the whole table height from the top, so every row is laid out
			// and paint can pick one.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			// Shifting up by visibleRow rows shows just that row: row 3 with height 18 shifts by
			// -54.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			if (isSelected) {
				setBackground(table.getSelectionBackground());
			} else {
				setBackground(table.getBackground());
			}
			visibleRow = row;
			return this;
		}
	}

	/**
	 * ツリー列のエディタ。クリックをツリーへ渡して開閉させ、自身は編集を始めない。
	 */
	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r,
				int c) {
			return tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				for (int counter = getColumnCount() - 1; counter >= 0; counter--) {
					if (getColumnClass(counter) == TreeTableModel.class) {
						// X is made relative to the tree column's left edge; y is kept because the
						// tree starts at the table's top.
						MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
								me.getX() - getCellRect(0, counter, true).x, me.getY(), me.getClickCount(),
								me.isPopupTrigger());
						tree.dispatchEvent(newME);
						break;
					}
				}
			}
			// Returning false means no editing session starts; the click has already reached the
			// tree.
			return false;
		}
	}

	/**
	 * 表の行選択をツリーの選択に写すツリー選択モデル。表はこのモデルの行選択モデルを使う。
	 */
	private class SelectionModelWrapper extends DefaultTreeSelectionModel {

		private boolean updating = false;

		SelectionModelWrapper() {
			setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
			listSelectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateSelectedPathsFromSelectedRows();
				}
			});
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		public void resetRowSelection() {
			// The shared flag keeps this row update and updateSelectedPathsFromSelectedRows from
			// triggering each other.
			if (!updating) {
				updating = true;
				try {
					super.resetRowSelection();
				} finally {
					updating = false;
				}
			}
		}

		private void updateSelectedPathsFromSelectedRows() {
			if (updating) {
				return;
			}
			updating = true;
			try {
				// The tree selection is rebuilt from scratch; an empty table selection has min -1
				// and leaves it cleared, and the finally block still resets the flag.
				clearSelection();
				int min = listSelectionModel.getMinSelectionIndex();
				int max = listSelectionModel.getMaxSelectionIndex();
				if (min < 0) {
					return;
				}
				for (int i = min; i <= max; i++) {
					if (listSelectionModel.isSelectedIndex(i)) {
						TreePath path = tree.getPathForRow(i);
						if (path != null) {
							addSelectionPath(path);
						}
					}
				}
			} finally {
				updating = false;
			}
		}
	}

	/**
	 * 行番号からツリーのパス。
	 */
	public TreePath getPathForRow(int row) {
		return tree.getPathForRow(row);
	}
}
