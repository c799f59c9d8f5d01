package cgdp.recog.tree;

import java.awt.Font;

/**
 * TreeContext.
 *  
 *
 */
public class TreeContext {

	private static final double DEFAULT_CANVAS_WIDTH = 200;
	private static final double DEFAULT_CANVAS_HEIGHT = 200;
	private static final double DEFAULT_INTERVAL_LEAF = 10;
	private static final double DEFAULT_X_SCALE = 1.0;
	private static final double DEFAULT_MARGIN_TOP = 0.0;

	protected static final String FONT_NAME = "Times New Roman";
	protected static final int FONT_STYLE = Font.PLAIN;

	// デフォルトのフォントサイズ
	private static final float DEFAULT_DIST_FONT_SIZE = 10;

	// デフォルトのX軸エリアの高さ
	private static final double DEFAULT_SCALE_AREA_HEIGHT = 20.0;

	// 最低リーフ長さ
	private static final double DEFAULT_MIN_LEAF_LENGTH = 2.0;

	/**
	 * キャンバスの幅
	 */
	private double canvasWidth = DEFAULT_CANVAS_WIDTH;

	/**
	 * キャンバスの高さ
	 */
	private double canvasHeight = DEFAULT_CANVAS_HEIGHT;

	/**
	 * リーフ間の間隔
	 */
	private double leafInterval = DEFAULT_INTERVAL_LEAF;

	/**
	 * X軸のスケール
	 */
	private double scaleX = DEFAULT_X_SCALE;

	/**
	 * 表示対象の開始行
	 */
	private int startRow = 0;

	/**
	 * 表示対象の開始行のオフセット値
	 */
	private int offsetStartRow = 0;

	/**
	 * 表示対象の行数
	 */
	private int rowCount = 100;

	/**
	 * X軸上部の余白領域
	 */
	private double marginTop = DEFAULT_MARGIN_TOP;

	/**
	 * スケール描画領域の高さ
	 */
	private double scaleAreaHeight = DEFAULT_SCALE_AREA_HEIGHT;

	/**
	 * 距離の値を示すフォントのサイズ
	 */
	private float distFontSize = DEFAULT_DIST_FONT_SIZE;

	/**
	 * 最低リーフ長さ
	 */
	private double minLeafLength = DEFAULT_MIN_LEAF_LENGTH;

	/**
	 * @return Returns the canvasHeight.
	 */
	public double getCanvasHeight() {
		return canvasHeight;
	}

	/**
	 * @param canvasHeight_
	 *            The canvasHeight to set.
	 */
	public void setCanvasHeight(double canvasHeight_) {
		canvasHeight = canvasHeight_;
	}

	/**
	 * @return Returns the canvasWidth.
	 */
	public double getCanvasWidth() {
		return canvasWidth;
	}

	/**
	 * @param canvasWidth_
	 *            The canvasWidth to set.
	 */
	public void setCanvasWidth(double canvasWidth_) {
		canvasWidth = canvasWidth_;
	}

	/**
	 * @return Returns the leafInterval.
	 */
	public double getLeafInterval() {
		return leafInterval;
	}

	/**
	 * @param leafInterval_
	 *            The leafInterval to set.
	 */
	public void setLeafInterval(double leafInterval_) {
		this.leafInterval = leafInterval_;
	}

	/**
	 * @return Returns the scaleX.
	 */
	public double getScaleX() {
		return scaleX;
	}

	/**
	 * @param scale_
	 *            The scaleX to set.
	 */
	public void setScaleX(double scale_) {
		scaleX = scale_;
	}

	/**
	 * 指定された最大距離にもとづいて、X軸のスケールを計算する.
	 * 
	 * @param maxDist_
	 */
	public void calcXScale(double maxDist_) {
		// maxDist of 0 gives an infinite scale; e.g. a width of 200 and maxDist 4.0 give 50 pixels
		// per unit of distance.
		setScaleX(getCanvasWidth() / maxDist_);
	}

	/**
	 * @return startRowを戻します。
	 */
	public int getStartRow() {
		return startRow;
	}

	/**
	 * @param startRow
	 *            startRowを設定。
	 */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	/**
	 * @return Returns the offsetStartRow.
	 */
	public int getOffsetStartRow() {
		return offsetStartRow;
	}

	/**
	 * @param offsetStartRow_
	 *            The offsetStartRow to set.
	 */
	public void setOffsetStartRow(int offsetStartRow_) {
		this.offsetStartRow = offsetStartRow_;
	}

	/**
	 * @return rowCountを戻します。
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * @param rowCount
	 *            rowCountを設定。
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * @return marginTopを戻します。
	 */
	public double getMarginTop() {
		return marginTop;
	}

	/**
	 * @param marginTop
	 *            marginTopを設定。
	 */
	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	/**
	 * @return Returns the scaleAreaHeight.
	 */
	public double getScaleAreaHeight() {
		return scaleAreaHeight;
	}

	/**
	 * @param scaleAreaHeight_
	 *            The scaleAreaHeight to set.
	 */
	public void setScaleAreaHeight(double scaleAreaHeight_) {
		scaleAreaHeight = scaleAreaHeight_;
	}

	/**
	 * @return Returns the minLeafLength.
	 */
	public double getMinLeafLength() {
		return minLeafLength;
	}

	/**
	 * @param minLeafLength_
	 *            The minLeafLength to set.
	 */
	public void setMinLeafLength(double minLeafLength_) {
		minLeafLength = minLeafLength_;
	}

	public float getDistFontSize() {
		return distFontSize;
	}

	public void setDistFontSize(float distFontSize) {
		this.distFontSize = distFontSize;
	}

	public Font createDistFont() {
		// The float size is truncated to an int, so 10.7 becomes a 10-point font.
		return new Font(FONT_NAME, FONT_STYLE, (int) getDistFontSize());
	}

	/**
	 * TreeContextを生成する
	 * 
	 * @param canvasWidth_
	 * @param canvasHeight_
	 * @param leafInterval_
	 * @param startRow_
	 * @param rowCount_
	 * @param marginTop_
	 * @return
	 */
	public static TreeContext createTreeContext(double canvasWidth_, double canvasHeight_, double leafInterval_,
			int startRow_, int rowCount_, double marginTop_) {
		// scaleX, offsetStartRow, scaleAreaHeight, distFontSize and minLeafLength keep their
		// defaults here.
		TreeContext treeContext = new TreeContext();
		treeContext.setCanvasWidth(canvasWidth_);
		treeContext.setCanvasHeight(canvasHeight_);
		treeContext.setLeafInterval(leafInterval_);
		treeContext.setStartRow(startRow_);
		treeContext.setRowCount(rowCount_);
		treeContext.setMarginTop(marginTop_);

		return treeContext;
	}
}
