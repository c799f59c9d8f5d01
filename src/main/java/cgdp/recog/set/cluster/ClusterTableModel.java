/*
 * Table model that shows a list of clusters as rows of display ID, gene name and a
 * function-category object. The gene name and category depend on the outgroup flag passed to
 * ClusterUtil. Both setClusterList variants and both removal methods change the list and then fire
 * fireTableDataChanged so that attached tables repaint. The list reference supplied by the caller
 * is kept and edited in place rather than copied.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FunctionColorUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * テーブルと、クラスタのリストを結ぶクラス。
 * 
 */
class ClusterTableModel extends AbstractTableModel {
	
	/**
	 * カラム名。
	 */
	private static final String[] COLUMNS
		= new String[]{"Cluster ID", "Gene Name", "Description"};
	
	/**
	 * クラスタのリスト。
	 */
	private List clusterList = new ArrayList();
	
	/**
	 * Outgroupのメンバを含むか否か。
	 */
	private boolean outgroupFlag;
	
	/**
	 * constructor.
	 */
	public ClusterTableModel() {}
	
	/**
	 * constructor.
	 * 
	 * @param aClusterList クラスタのリスト。
	 * 
	 * @param aOutgroupFlag　Outgroupのメンバを含むか否か。
	 */
	public ClusterTableModel(
			final List aClusterList,
			final boolean aOutgroupFlag
	) {
		// The caller's list is stored as-is, so later removals through this model also change that
		// caller-held list.
		this.clusterList = aClusterList;
		this.outgroupFlag = aOutgroupFlag;
	}
	
	/**
	 * カラム数を返す。
	 */
	public int getColumnCount() {
		return COLUMNS.length;
	}
	
	/**
	 * カラム名を返す。
	 * 
	 */
	public String getColumnName(final int column) {
		return COLUMNS[column];
	}
	
	/**
	 * Column 2 reports FuncCat, matching the object getValueAt builds for it. Any other index
	 * falls back to AbstractTableModel, which returns Object.
	 */
	public Class getColumnClass(final int column) {
		if (column == 0) {
			return String.class;
		} else if (column == 1) {
			return String.class;
		} else if (column == 2) {
			return FuncCat.class;
		}
		return super.getColumnClass(column);
	}
	
	/**
	 * 行数（クラスタ数）を返す。
	 * 
	 */
	public int getRowCount() {
		return clusterList.size();
	}

	/**
	 * 指定された位置の値（クラスタID、遺伝子名、機能カテゴリ）を返す。
	 * 
	 */
	public Object getValueAt(final int row, final int column) {
		
		final Cluster cluster = (Cluster) clusterList.get(row);
		
		if (column == 0) {
			return cluster.getDisplayClusterId();
		} else if (column == 1) {
			return ClusterUtil.getGeneName(cluster, this.outgroupFlag);
		} else if (column == 2) {
			
			// A new FuncCat is built on every call. Its colour is looked up from the category
			// number, and its name is the cluster's description under the same outgroup flag.
			final String functionCategoryNo
				= ClusterUtil.getFunctionCategoryNo(cluster, this.outgroupFlag);
			final String funCatName = ClusterUtil.getDescription(cluster, this.outgroupFlag);
			final String colorcode = FunctionColorUtil.getFuncCatColorString(functionCategoryNo);
			
			final FuncCat funCat = new FuncCat();
			
			funCat.setFunctionCategoryNo(functionCategoryNo);
			funCat.setColor(colorcode);
			funCat.setName(funCatName);
			
			return funCat;
		}
		
		// Reached only for a column index outside 0 to 2.
		return null;
	}

	/**
	 * クラスタのリストを設定する。
	 * 
	 * @param aClusterList クラスタのリスト。
	 */
	public void setClusterList(final List aClusterList) {
		
		this.clusterList = aClusterList;
		
		// Notifies listeners that the whole table may have changed, because the row count can
		// differ from the previous list.
		this.fireTableDataChanged();
	}
	
	/**
	 * クラスタのリストを設定する。
	 * 
	 * @param aClusterList クラスタのリスト。
	 * 
	 * @param aOutGroupFlag outgroupのメンバを含むか否か。
	 */
	public void setClusterList(
		final List aClusterList, 
		final boolean aOutGroupFlag
	) {
		this.clusterList = aClusterList;
		this.outgroupFlag = aOutGroupFlag;
		this.fireTableDataChanged();
	}

	/**
	 * クラスタのリストを取得する。
	 * 
	 * @return クラスタのリスト。
	 */
	public List getClusterList() {
		return this.clusterList;
	}
	
	/**
	 * クラスタを削除する。
	 * 
	 * @param removeIndeces 削除するインデックス。
	 */
	public void removeCluster(final int[] removeIndeces) {
		
		// Selected clusters are collected first because removing by index one at a time would
		// shift later indices. removeAll then drops every element equal to a selected one,
		// including duplicates.
		final Set removeSet = new HashSet();
		
		for (int i = 0; i < removeIndeces.length; i++) {
			removeSet.add(this.clusterList.get(removeIndeces[i]));
		}
		
		this.clusterList.removeAll(removeSet);
		
		this.fireTableDataChanged();
	}
	
	
	/**
	 * クラスタを削除する。（メンバーを削除する。（クラスター本体）
	 * 
	 * @param removeIndeces 削除するインデックス。
	 */
	public void remove(final int[] removeIndeces) {
		
		// Same steps as removeCluster: gather the objects at the given indices, remove them all,
		// then refresh.
		final Set removeSet = new HashSet();
		
		for (int i = 0; i < removeIndeces.length; i++) {
			removeSet.add(this.clusterList.get(removeIndeces[i]));
		}
		
		this.clusterList.removeAll(removeSet);
		
		this.fireTableDataChanged();
	}
	
}
