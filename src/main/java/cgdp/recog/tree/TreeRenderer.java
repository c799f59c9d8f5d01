/*
 * Draws a list of trees as stacked rectangular dendrograms on a Graphics2D. The constructor writes
 * the x scale into the shared TreeContext as canvas width over the largest root-to-leaf distance,
 * so 200 / 4.0 gives 50 pixels per unit. draw gives each tree one leafInterval per leaf. It skips
 * whole trees above the first visible row and stops after the tree that passes the row limit.
 */
package cgdp.recog.tree;

import cgdp.recog.hcluster.tree.ClusterNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.List;

/**
 * 階層クラスタ結果を表示するためのクラス.
 *
 */
public class TreeRenderer {

	/**
	 * 表示するツリーの一覧
	 */
	private List rootNodeList;

	/**
	 * ツリー生成用のコンテキスト
	 */
	private TreeContext treeContext;

	/**
	 * コンストラクタ.<br>
	 * 
	 * @param rootNodeList_
	 * @param treeContext_
	 */
	public TreeRenderer(List rootNodeList_, TreeContext treeContext_) {
		this.rootNodeList = rootNodeList_;
		this.treeContext = treeContext_;

		// 最大値を計算して、スケールを決定する
		double maxDist = NodeUtil.calcMaxDist(this.rootNodeList);
		treeContext.calcXScale(maxDist);
	}

	/**
	 * @return treeContextを戻します。
	 */
	protected TreeContext getTreeContext() {
		return treeContext;
	}

	/**
	 * 指定された<tt>Graphics</tt>に対して、<tt>RootNode</tt>のリストにもとづいて、<tt>Node</tt>のツリーを描画する。
	 * 
	 * @param g_
	 */
	public void draw(Graphics2D g_) {

		// フォントを設定する
		g_.setFont(treeContext.createDistFont());
		g_.setColor(Color.black);

		float x = 0;
		float y = getStartY();

		int totalRowCount = 0;
		Node node;
		int childCount;
		for (Iterator iterator = rootNodeList.iterator(); iterator.hasNext();) {
			// Each element must be a ClusterNode for this cast.
			node = (ClusterNode) iterator.next();

			// 子供の行数を取得する
			childCount = node.getChildCount();

			// 累計行数が start + offsetstart の位置に達しない場合は、描画せずに読み飛ばす
			if (totalRowCount + childCount < this.treeContext.getStartRow() + this.treeContext.getOffsetStartRow()) {
				// Skipped trees still advance y so later trees keep their rows.
				y += ((float) childCount * (float) treeContext.getLeafInterval());
				totalRowCount += childCount;
				continue;
			}

			drawTreeLine(g_, node, x, y);

			// 次行のy軸列データを得る
			y += ((float) childCount * (float) treeContext.getLeafInterval());

			totalRowCount += childCount;

			// 最大位置を超えた場合は終了する
			if (totalRowCount > this.treeContext.getRowCount() + this.treeContext.getStartRow()) {
				break;
			}
		}
	}

	/**
	 * 描画の開始のy位置を取得する.
	 * 
	 * @return
	 */
	protected float getStartY() {
		// With leafInterval 10, no top margin and startRow plus offset equal to 2, the start is 5
		// - 20 = -15, so the third leaf row's centre lands at y 5.
		return (float) treeContext.getLeafInterval() / (float) 2.0 + (float) treeContext.getMarginTop()
				- (float) treeContext.getLeafInterval() * (this.treeContext.getStartRow() + this.treeContext.getOffsetStartRow());
	}

	/**
	 * ツリーに沿って縦横に線を引く
	 * 
	 * @param g_
	 * @param node_
	 * @param x_
	 * @param y_
	 * @return 描画したノードの横線のy位置
	 */
	protected float drawTreeLine(Graphics2D g_, Node node_, float x_, float y_) {

		// スケールのx軸方向について考慮
		float gap = (float) (node_.getDist() * getTreeContext().getScaleX());

		if (node_.isLeaf()) {

			// リーフなので横線を引いて、終了
			g_.draw(new Line2D.Float(x_, y_, x_ + gap, y_));
			return y_;
		}

		// 子ノードを取得する
		Node node1 = node_.getNode1();
		Node node2 = node_.getNode2();

		int child = node1.getChildCount();
		// node2's subtree starts below all of node1's leaves: with 3 leaves and interval 10 it
		// begins 30 lower. A non-leaf is expected to have both children, since neither is
		// null-checked.
		float y = (float) getTreeContext().getLeafInterval() * (float) child;

		// 左右の子ツリーを描画し、それぞれの接続位置を得る
		float sy = drawTreeLine(g_, node1, x_ + gap, y_);
		float ey = drawTreeLine(g_, node2, x_ + gap, y_ + y);

		// （sy + ey） / 2の位置の横向きラインを引く
		float middle = (sy + ey) / (float) 2.0;
		// The horizontal line meets the vertical one at the midpoint of the two children's lines,
		// and that y is returned so the parent can connect to it.
		g_.draw(new Line2D.Float(x_, middle, x_ + gap, middle));

		// 縦のラインを引く
		g_.draw(new Line2D.Float(x_ + gap, sy, x_ + gap, ey));

		return middle;
	}

	/**
	 * @return rootNodeListを戻します。
	 */
	protected List getRootNodeList() {
		return rootNodeList;
	}
}
