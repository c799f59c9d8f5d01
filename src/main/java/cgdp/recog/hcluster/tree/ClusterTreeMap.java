/*
 * Swing panel that paints the dendrogram roots from the ClusterTbl, lined up with the PPM rows.
 * The row height comes from the mediator's draw info, or from the option minimum if that info has
 * none. paintComponent draws only the rows that fit, from startRow down. drawPdf draws every row
 * of the view order list from row 0.
 */
package cgdp.recog.hcluster.tree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.tree.TreeContext;
import cgdp.recog.tree.TreeRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JPanel;

/**
 * PPMの左に，系統パターンのクラスタリング結果（デンドログラム）を描画するパネルです。
 * 行の高さと開始行はPPMに合わせます。描画は {@link TreeRenderer} が行います。
 */
public class ClusterTreeMap extends JPanel {

	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	/** 表示の開始行 */
	private int startRow = 0;
	/** 上端の余白（パネルはPPMの行と同じ高さから始まるので通常 0） */
	private double marginTop = 0;

	public ClusterTreeMap(MediatorImpl mediator) {
		this.mediator = mediator;
		this.mediator.register(this);
		setBackground(Color.white);
	}

	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		// A new table always starts again at its first row.
		this.startRow = 0;
		repaint();
	}

	public void setRow(int row) {
		this.startRow = row;
		repaint();
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
		repaint();
	}

	/**
	 * 表示領域の大きさに合わせます。
	 */
	public void resizeClusterTreeMap(Dimension dimension) {
		setPreferredSize(dimension);
		setSize(dimension);
		revalidate();
		repaint();
	}

	/**
	 * 描画するデンドログラムの根のリストを返します。結果が無い場合は null です。
	 */
	private List getRootNodeList() {
		// Null here makes both paint paths draw no tree.
		if (clusterTbl == null || !clusterTbl.isExistHClustResult()) {
			return null;
		}
		List rootNodeList = clusterTbl.getUpgmaRootNodeList();
		if (rootNodeList == null || rootNodeList.isEmpty()) {
			return null;
		}
		return rootNodeList;
	}

	/**
	 * PPMの1行の高さを返します。
	 */
	private double getLeafInterval() {
		Object info = mediator.getClusterMapDrawInfo();
		// Element 3 of the draw info list is taken as the row height. A list of 3 elements, a
		// non-number, or a value of 0 or less falls back to the option value.
		if (info instanceof List && ((List) info).size() > 3 && ((List) info).get(3) instanceof Number) {
			double h = ((Number) ((List) info).get(3)).doubleValue();
			if (h > 0) {
				return h;
			}
		}
		return OptionTbl.getInstance().getOptionValues().getMinClusterH();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.white);
		// The panel is cleared first, so it stays blank when there is no result.
		g.fillRect(0, 0, getWidth(), getHeight());

		List rootNodeList = getRootNodeList();
		if (rootNodeList == null) {
			return;
		}
		double leafInterval = getLeafInterval();
		// A height of 100 with a row height of 12 gives ceil(8.33) + 1 = 10 rows, one more than
		// fit fully.
		int rowCount = (int) Math.ceil(getHeight() / leafInterval) + 1;
		TreeContext context = TreeContext.createTreeContext(getWidth(), getHeight(), leafInterval,
				startRow, rowCount, marginTop);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		new TreeRenderer(rootNodeList, context).draw(g2);
	}

	/**
	 * 全行のデンドログラムを，PDF出力用の Graphics に描画します（ヘッダ分は呼び出し側で移動済み）。
	 */
	public void drawPdf(Graphics2D g) {
		List rootNodeList = getRootNodeList();
		if (rootNodeList == null) {
			return;
		}
		double leafInterval = getLeafInterval();
		// clusterTbl is non-null here because getRootNodeList returned a list. Unlike
		// paintComponent, this path fills no background.
		int rowCount = clusterTbl.getViewOrderList().size();
		TreeContext context = TreeContext.createTreeContext(getWidth(), leafInterval * rowCount
				+ marginTop, leafInterval, 0, rowCount, marginTop);
		new TreeRenderer(rootNodeList, context).draw(g);
	}
}
