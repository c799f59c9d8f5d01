/*
 * Shared drawing state for the category panel: image size, top and left margins, the page of rows
 * given by startRow and rowCount, and the cluster table that supplies view lists, selection and
 * the histogram condition. Renderers lay out rows with calcIntervalY and elements with calcScaleX,
 * and calcRowIndex maps a y coordinate back to a row with the same geometry. Most table accessors
 * dereference clusterTbl directly, so callers check isExistClusterTbl first.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.MultiCluster;
import cgdp.recog.option.OptionTbl;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * CategoryMap の描画状態（画像サイズ、余白、表示行と開始行）と、
 * クラスタ表とそのヒストグラム設定へのアクセスを保持します。
 */
public class HistogramContext {

	private static final Font FONT = new Font("Dialog", Font.PLAIN, 10);

	private int width;
	private int height;
	/**
	 * Pixel margins: offsetTop is the band above the first row, offsetX the column left of the
	 * bars where row labels go.
	 */
	private int offsetTop;
	private int offsetX;
	/**
	 * rowCount rows are shown per page, starting at view row startRow.
	 */
	private int rowCount;
	private int startRow;

	private ClusterTbl clusterTbl;

	public HistogramContext() {
	}

	/**
	 * 他の context の内容をコピーします。
	 */
	public void copyHistogramContext(HistogramContext context) {
		this.width = context.width;
		this.height = context.height;
		this.offsetTop = context.offsetTop;
		this.offsetX = context.offsetX;
		this.rowCount = context.rowCount;
		this.startRow = context.startRow;
		// The cluster table is shared by both contexts, not copied.
		this.clusterTbl = context.clusterTbl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getOffsetTop() {
		return offsetTop;
	}

	public void setOffsetTop(int offsetTop) {
		this.offsetTop = offsetTop;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	/**
	 * 表示範囲の終わり（含まない）の行を返します。
	 */
	public int getEndRow() {
		return startRow + rowCount;
	}

	public Font getFont() {
		return FONT;
	}

	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	public ClusterTbl getClusterTbl() {
		return clusterTbl;
	}

	public boolean isExistClusterTbl() {
		return clusterTbl != null;
	}

	/**
	 * ヒストグラム設定を返します。クラスタ表に設定がなければ null です。
	 */
	public HistogramCondition getHistogramCondition() {
		if (clusterTbl == null) {
			return null;
		}
		return clusterTbl.getHistogramCondition();
	}

	public List getViewClusterList() {
		return clusterTbl.getViewClusterList();
	}

	public int getViewClusterListSize() {
		return getViewClusterList().size();
	}

	/**
	 * 表示行のクラスタを返します。範囲外なら null です。
	 */
	public Cluster getViewCluster(int row) {
		List list = getViewClusterList();
		if (row < 0 || row >= list.size()) {
			return null;
		}
		return (Cluster) list.get(row);
	}

	/**
	 * 集約表示のパターン（Map）のリストを返します。
	 */
	public List getViewOrderList() {
		return clusterTbl.getViewOrderList();
	}

	public int getViewOrderListSize() {
		List list = getViewOrderList();
		// Zero when the table has no order list.
		return list == null ? 0 : list.size();
	}

	public List getClusterList(Map pattern) {
		return clusterTbl.getViewClusterList(pattern);
	}

	public List getViewClusterListInPattern(int row) {
		if (row < 0 || row >= getViewOrderListSize()) {
			// Out-of-range rows give a new empty list rather than null.
			return new ArrayList();
		}
		return clusterTbl.getViewClusterListInPattern(row);
	}

	public List getViewOrganismCodeList() {
		return clusterTbl.getViewOrganismCodeList();
	}

	/**
	 * 代表の生物種（値の生物種、なければ表示の先頭の生物種）を返します。
	 */
	public String getRepresentativeOrganismCode() {
		HistogramCondition condition = getHistogramCondition();
		if (condition != null) {
			if (condition.isDiff() && condition.getPrimaryOrganismCode() != null) {
				return condition.getPrimaryOrganismCode();
			}
			if (condition.getValueOrganismCode() != null) {
				return condition.getValueOrganismCode();
			}
		}
		List list = getViewOrganismCodeList();
		return list.isEmpty() ? null : (String) list.get(0);
	}

	/**
	 * 表示中のマージしたクラスタに含まれるサブクラスタ数の最大値を返します（最低 1）。
	 */
	public int getMaxSubClusterCount() {
		int max = 1;
		for (Iterator it = getViewClusterList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			// Only merged clusters add their sub-cluster count; the starting value 1 covers all
			// others.
			if (cluster.isTypeMergeCluster()) {
				max = Math.max(max, ((MultiCluster) cluster).getSubClusterList().size());
			}
		}
		return max;
	}

	/**
	 * 集約表示のパターンに含まれるクラスタ数の最大値を返します（最低 1）。
	 */
	public int getMaxPatternClusterCount() {
		int max = 1;
		List orderList = getViewOrderList();
		if (orderList == null) {
			return max;
		}
		for (Iterator it = orderList.iterator(); it.hasNext();) {
			max = Math.max(max, getClusterList((Map) it.next()).size());
		}
		return max;
	}

	public boolean isExistHClustMergedResult() {
		return clusterTbl.isExistHClustMergedResult();
	}

	public boolean isOutgroup() {
		return clusterTbl.isOutgroup();
	}

	public boolean isExistSelected() {
		return clusterTbl.getPpmSelectionManager().isExistSelectedCluster();
	}

	public int getSelectedBaseRowIndex() {
		return clusterTbl.getSelectedBaseRowIndex();
	}

	public boolean isSelectedRow(int row) {
		return clusterTbl.getPpmSelectionManager().isSelectedCluster(row);
	}

	public boolean isDescriptionFunc() {
		HistogramCondition condition = getHistogramCondition();
		// With no condition the description view is the default, so this gives true.
		return condition == null || condition.isDescriptionFunc();
	}

	public boolean isFuncName() {
		HistogramCondition condition = getHistogramCondition();
		return condition != null && condition.isFuncName();
	}

	public boolean isValue() {
		HistogramCondition condition = getHistogramCondition();
		// Value and diff modes also need a property; without one they report false.
		return condition != null && condition.isValue() && condition.getInfoTitle() != null;
	}

	public boolean isDiff() {
		HistogramCondition condition = getHistogramCondition();
		return condition != null && condition.isDiff() && condition.getInfoTitle() != null;
	}

	public boolean isLine() {
		HistogramCondition condition = getHistogramCondition();
		return condition != null && condition.isLine();
	}

	public boolean isMultiOrganism() {
		HistogramCondition condition = getHistogramCondition();
		return condition != null && condition.isMultiOrganism();
	}

	/**
	 * 1 行の高さを返します。表示できる行数より行が少なければ行を高くします。
	 * @param rows 全行数
	 */
	public double calcIntervalY(int rows) {
		// E.g. height 300 and offsetTop 20 give area 280: 4 rows with rowCount 10 get 70 px each,
		// 50 rows get 28 px since only 10 fit per page; rowCount of 0 or less spreads every row
		// over the area.
		double area = height - offsetTop;
		if (rows == 0) {
			return area;
		}
		if (rowCount <= 0 || rows < rowCount) {
			return area / rows;
		}
		return area / rowCount;
	}

	/**
	 * 1 要素（集約表示ではパターン内のクラスタ、マージ表示ではサブクラスタ）の横幅を返します。
	 */
	public double calcScaleX() {
		int count;
		// The aggregated-view option picks the count: the largest pattern there, else the most
		// sub-clusters of a merged cluster; width 400, offsetX 100 and 5 elements give (400 - 100
		// - 5) / 5 = 59 px.
		if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
			count = getMaxPatternClusterCount();
		} else {
			count = getMaxSubClusterCount();
		}
		double area = width - offsetX - 5;
		return area < 1 ? 1 : area / count;
	}

	/**
	 * y 座標の行番号を返します。行がなければ -1 を返します。
	 * @param listSize 全行数
	 * @param y y 座標
	 */
	public int calcRowIndex(int listSize, int y) {
		if (y < offsetTop) {
			return -1;
		}
		double interval = calcIntervalY(listSize);
		if (interval <= 0) {
			return -1;
		}
		// Uses the drawing interval and adds startRow, e.g. offsetTop 20, interval 28 and y 90
		// give row startRow + 2.
		int row = startRow + (int) ((y - offsetTop) / interval);
		if (row >= listSize) {
			return -1;
		}
		return row;
	}
}
