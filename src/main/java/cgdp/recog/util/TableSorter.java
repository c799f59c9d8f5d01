/*
 * Presents the rows of a wrapped TableModel in sorted order without changing it. A row
 * permutation, viewToModel, is built lazily from the current sort column and direction and dropped
 * whenever the sort or the wrapped data changes; modelToView is its inverse, also built on demand.
 * Header clicks, when a header is attached, cycle a column's state and redraw the header, whose
 * renderer appends a direction arrow. Cell reads and writes pass row numbers through modelIndex.
 */
package cgdp.recog.util;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 別の TableModel の行を並べ替えて見せる TableModel<br>
 * Clicking a column header cycles that column through ascending, descending and unsorted.
 * viewIndex/modelIndex convert row numbers between this (view) model and the wrapped model.
 */
public class TableSorter extends AbstractTableModel {

	public static final int DESCENDING = -1;

	public static final int NOT_SORTED = 0;

	public static final int ASCENDING = 1;

	/** Comparable 同士を比べる既定の Comparator */
	private static final Comparator COMPARABLE_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Comparable) o1).compareTo(o2);
		}
	};

	/** 文字列表現で比べる Comparator */
	private static final Comparator LEXICAL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareTo(o2.toString());
		}
	};

	private TableModel tableModel;

	private JTableHeader tableHeader;

	private MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn == -1) {
				return;
			}
			// Header positions are converted to model columns, so sorting follows the column even
			// after the user drags columns around.
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column == -1) {
				return;
			}
			// Clicking a different column starts it from unsorted, so it becomes ascending and the
			// previous column stops sorting.
			int status = (column == sortColumn) ? sortStatus : NOT_SORTED;
			// 昇順 -> 降順 -> 並べ替えなし
			if (status == NOT_SORTED) {
				status = ASCENDING;
			} else if (status == ASCENDING) {
				status = DESCENDING;
			} else {
				status = NOT_SORTED;
			}
			setSortingStatus(column, status);
		}
	};

	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			// Indexes are cleared before refiring so the table's rereads build a fresh permutation
			// for the new rows.
			clearIndexes();
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				fireTableStructureChanged();
			} else {
				fireTableDataChanged();
			}
		}
	};

	/** 並べ替える列（-1: なし） */
	private int sortColumn = -1;

	private int sortStatus = NOT_SORTED;

	/** view 行 -> model 行 */
	private int[] viewToModel;

	/** model 行 -> view 行 */
	private int[] modelToView;

	public TableSorter() {
	}

	public TableSorter(TableModel tableModel) {
		setTableModel(tableModel);
	}

	public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
		setTableModel(tableModel);
		setTableHeader(tableHeader);
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		// The listener moves from the old model to the new one, so only the current model's
		// changes reset the indexes.
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(modelListener);
		}
		this.tableModel = tableModel;
		if (tableModel != null) {
			tableModel.addTableModelListener(modelListener);
		}
		clearIndexes();
		fireTableStructureChanged();
	}

	public JTableHeader getTableHeader() {
		return tableHeader;
	}

	/**
	 * ヘッダのクリックで並べ替えるようにする。並べ替えの向きはヘッダに矢印で表示する。
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		// Detaching from a previous header removes the click handler and unwraps its renderer back
		// to the original.
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(headerListener);
			TableCellRenderer r = this.tableHeader.getDefaultRenderer();
			if (r instanceof SortableHeaderRenderer) {
				this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer) r).renderer);
			}
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(headerListener);
			tableHeader.setDefaultRenderer(new SortableHeaderRenderer(tableHeader.getDefaultRenderer()));
		}
	}

	public boolean isSorting() {
		return sortColumn != -1 && sortStatus != NOT_SORTED;
	}

	public int getSortingStatus(int column) {
		return (column == sortColumn) ? sortStatus : NOT_SORTED;
	}

	public void setSortingStatus(int column, int status) {
		// NOT_SORTED also clears the sort column, so isSorting needs both a column and a
		// direction.
		sortColumn = (status == NOT_SORTED) ? -1 : column;
		sortStatus = status;
		clearIndexes();
		// Repainting the header updates its arrows.
		if (tableHeader != null) {
			tableHeader.repaint();
		}
		fireTableDataChanged();
	}

	/**
	 * 列の値を比べる Comparator。Comparable な列は自然順序、それ以外は文字列表現。
	 */
	protected Comparator getComparator(int column) {
		Class columnClass = tableModel.getColumnClass(column);
		// A column declared as Object falls back to text comparison even if its values are
		// Comparable; an Integer column compares numerically, so 9 sorts before 10, whereas as
		// text 10 sorts before 9.
		if (Comparable.class.isAssignableFrom(columnClass) && columnClass != Object.class) {
			return COMPARABLE_COMPARATOR;
		}
		return LEXICAL_COMPARATOR;
	}

	private void clearIndexes() {
		viewToModel = null;
		modelToView = null;
	}

	private int[] getViewToModel() {
		if (viewToModel == null) {
			int rowCount = tableModel.getRowCount();
			// Sorting boxed indexes uses the stable object sort of Arrays.sort, so rows with equal
			// values keep their model order in either direction.
			Integer[] rows = new Integer[rowCount];
			for (int i = 0; i < rowCount; i++) {
				rows[i] = new Integer(i);
			}
			if (isSorting()) {
				final Comparator comparator = getComparator(sortColumn);
				final int column = sortColumn;
				final int direction = sortStatus;
				Arrays.sort(rows, new Comparator() {
					public int compare(Object a, Object b) {
						Object o1 = tableModel.getValueAt(((Integer) a).intValue(), column);
						Object o2 = tableModel.getValueAt(((Integer) b).intValue(), column);
						int result;
						// null は先頭
						if (o1 == null && o2 == null) {
							result = 0;
						} else if (o1 == null) {
							result = -1;
						} else if (o2 == null) {
							result = 1;
						} else {
							result = comparator.compare(o1, o2);
						}
						// Multiplying by the direction reverses the whole order, nulls included:
						// values b, null, a give rows 1, 2, 0 ascending and 0, 2, 1 descending.
						return result * direction;
					}
				});
			}
			viewToModel = new int[rowCount];
			for (int i = 0; i < rowCount; i++) {
				viewToModel[i] = rows[i].intValue();
			}
		}
		return viewToModel;
	}

	/**
	 * 表示上の行番号を元のモデルの行番号に変換する。
	 */
	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex];
	}

	/**
	 * 元のモデルの行番号を表示上の行番号に変換する。
	 */
	public int viewIndex(int modelIndex) {
		// Inverting the permutation: viewToModel 1, 2, 0 gives modelToView 2, 0, 1.
		if (modelToView == null) {
			int[] v2m = getViewToModel();
			modelToView = new int[v2m.length];
			for (int i = 0; i < v2m.length; i++) {
				modelToView[v2m[i]] = i;
			}
		}
		return modelToView[modelIndex];
	}

	// TableModel

	public int getRowCount() {
		// With no model the table shows no rows or columns; the other TableModel methods assume a
		// model is set.
		return (tableModel == null) ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return (tableModel == null) ? 0 : tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		// row is a view row; modelIndex maps it to the wrapped model, building the permutation on
		// first use.
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}

	/**
	 * 並べ替えの向きを列名の後ろに付けて表示するヘッダのレンダラ。
	 */
	private class SortableHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer renderer;

		SortableHeaderRenderer(TableCellRenderer renderer) {
			this.renderer = renderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Wraps the header's previous renderer; only when that yields a JLabel is an up or
			// down triangle appended to the sorted column's name.
			Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				int modelColumn = table.convertColumnIndexToModel(column);
				int status = getSortingStatus(modelColumn);
				String text = String.valueOf(value);
				if (status == ASCENDING) {
					text += " \u25b2";
				} else if (status == DESCENDING) {
					text += " \u25bc";
				}
				l.setText(text);
			}
			return c;
		}
	}
}
