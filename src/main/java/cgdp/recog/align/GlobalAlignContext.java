package cgdp.recog.align;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contextではあるが...プロパティ・定数保持クラス
 *
 */
class GlobalAlignContext implements Cloneable {

	// フォント
	private static final String FONT_NAME = "Times New Roman";
	/**
	 * Bold and italic are bit flags, so OR-ing them asks for a font that is both at once.
	 */
	private static final int FONT_STYLE = Font.ITALIC | Font.BOLD;
	private static final int LABEL_FONT_STYLE = Font.BOLD;

	// デフォルトプロパティ定数
	private static final double DEFAULT_MARGIN_TOP = 30;
	private static final double DEFAULT_MARGIN_BOTTOM = 10;
	private static final double DEFAULT_MARGIN_LEFT = 20;
	private static final double DEFAULT_MARGIN_RIGHT = 20;
	private static final double DEFAULT_ORGANISM_INTERVAL_X = 5;
	private static final double DEFAULT_SCALE_INTERVAL_Y = 20;
	private static final double DEFAULT_GENOME_INTERVAL_Y = 40;
	private static final double DEFAULT_GENE_HEIGHT = 10;
	private static final double DEFAULT_INTRON_HEIGHT = 2;
	private static final double DEFAULT_GENE_DIRECTION_WIDTH = 10;
	private static final double DEFAULT_GENE_DIRECTION_HEIGHT = 13;
	private static final Color DEFAULT_GENE_BORDER_COLOR = Color.lightGray;
	private static final double DEFAULT_GENOME_LINE_GENE_MARGIN = 2;
	private static final double DEFAULT_LABEL_MARGIN = 2;
	private static final double DEFAULT_LABEL_TO_LABEL_MARGIN = 2;
	private static final double DEFAULT_SCALE_HEIGHT = 5;
	/**
	 * A float is used so the size can carry a fraction, but createFont casts it to int, so 13.5 is
	 * rendered as 13.
	 */
	private static final float DEFAULT_FONT_SIZE = 13.5f;
	private static final float DEFAULT_LABEL_FONT_SIZE = 10;
	private static final Color DEFAULT_NON_CORE_COLOR = Color.lightGray;
	private static final boolean DEFAULT_DRAW_EFFICIENT = false;
	/**
	 * This is a near-white gray, just off pure white (255).
	 */
	private static final Color DEFAULT_HIDE_GENE = new Color(250, 250, 250);

	// プロパティ
	private double drawWidth;
	private double drawHeight;
	private double marginTop = DEFAULT_MARGIN_TOP;
	private double marginBottom = DEFAULT_MARGIN_BOTTOM;
	private double marginLeft = DEFAULT_MARGIN_LEFT;
	private double marginRight = DEFAULT_MARGIN_RIGHT;
	private double organismIntervalX = DEFAULT_ORGANISM_INTERVAL_X;
	private double scaleIntervalY = DEFAULT_SCALE_INTERVAL_Y;
	private double genomeIntervalY = DEFAULT_GENOME_INTERVAL_Y;
	private double geneHeight = DEFAULT_GENE_HEIGHT;
	private double intronHeight = DEFAULT_INTRON_HEIGHT;
	private double geneDirectionWidth = DEFAULT_GENE_DIRECTION_WIDTH;
	private double geneDirectionHeight = DEFAULT_GENE_DIRECTION_HEIGHT;
	private Color geneBorderColor = DEFAULT_GENE_BORDER_COLOR;
	private double genomeLineGeneMargin = DEFAULT_GENOME_LINE_GENE_MARGIN;
	private double labelMargin = DEFAULT_LABEL_MARGIN;
	private double labelToLabelMargin = DEFAULT_LABEL_TO_LABEL_MARGIN;
	private double scaleHeight = DEFAULT_SCALE_HEIGHT;
	private float fontSize = DEFAULT_FONT_SIZE;
	private float labelFontSize = DEFAULT_LABEL_FONT_SIZE;
	private Color nonCoreColor = DEFAULT_NON_CORE_COLOR;
	private boolean drawEfficient = DEFAULT_DRAW_EFFICIENT;
	private Color hideGeneColor = DEFAULT_HIDE_GENE;
	private double organismNameWidth;
	private double scaleX;
	/**
	 * This holds boxed Double values, one per displayed genome line, and they must be in ascending
	 * order for indexOfOrganism to stop early.
	 */
	private List genomeLineStartYList = new ArrayList();

	/**
	 * @return drawWidth を戻します。
	 */
	double getDrawWidth() {
		return drawWidth;
	}

	/**
	 * @param drawWidth
	 *            drawWidth を設定。
	 */
	void setDrawWidth(double drawWidth) {
		this.drawWidth = drawWidth;
	}

	/**
	 * @return drawHeight を戻します。
	 */
	double getDrawHeight() {
		return drawHeight;
	}

	/**
	 * @param drawHeight
	 *            drawHeight を設定。
	 */
	void setDrawHeight(double drawHeight) {
		this.drawHeight = drawHeight;
	}

	/**
	 * @return intronHeight を戻します。
	 */
	double getIntronHeight() {
		return intronHeight;
	}

	/**
	 * @param intronHeight
	 *            intronHeight を設定。
	 */
	void setIntronHeight(double intronHeight) {
		this.intronHeight = intronHeight;
	}

	/**
	 * @return marginBottom を戻します。
	 */
	double getMarginBottom() {
		return marginBottom;
	}

	/**
	 * @param marginBottom
	 *            マージン下 を設定。
	 */
	void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	/**
	 * @return marginLeft を戻します。
	 */
	double getMarginLeft() {
		return marginLeft;
	}

	/**
	 * @param marginLeft
	 *            マージン左 を設定。
	 */
	void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	/**
	 * @return genomeIntervalY を戻します。
	 */
	double getGenomeIntervalY() {
		return genomeIntervalY;
	}

	/**
	 * @param genomeIntervalY
	 *            genomeIntervalY を設定。
	 */
	void setGenomeIntervalY(double genomeIntervalY) {
		this.genomeIntervalY = genomeIntervalY;
	}

	/**
	 * @return marginRight を戻します。
	 */
	double getMarginRight() {
		return marginRight;
	}

	/**
	 * @param marginRight
	 *            マージン右 を設定。
	 */
	void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	/**
	 * @return marginTop を戻します。
	 */
	double getMarginTop() {
		return marginTop;
	}

	/**
	 * @param marginTop
	 *            マージン上 を設定。
	 */
	void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	/**
	 * @return organismIntervalX を戻します。
	 */
	double getOrganismIntervalX() {
		return organismIntervalX;
	}

	/**
	 * @param organismIntervalX
	 *            organismIntervalX を設定。
	 */
	void setOrganismIntervalX(double organismIntervalX) {
		this.organismIntervalX = organismIntervalX;
	}

	/**
	 * @return scaleIntervalY を戻します。
	 */
	double getScaleIntervalY() {
		return scaleIntervalY;
	}

	/**
	 * @param scaleIntervalY
	 *            scaleIntervalY を設定。
	 */
	void setScaleIntervalY(double scaleIntervalY) {
		this.scaleIntervalY = scaleIntervalY;
	}

	/**
	 * @return geneHeight を戻します。
	 */
	double getGeneHeight() {
		return geneHeight;
	}

	/**
	 * マージンも含めた遺伝子の高さを得ます。
	 *
	 * @return
	 */
	double getGeneHeightIncludeMargin() {
		// With the defaults this gives 10 + 2 = 12.
		return this.getGeneHeight() + this.getGenomeLineGeneMargin();
	}

	/**
	 * 向きマーカーのマージンも含めた高さを得ます。
	 *
	 * @return
	 */
	double getGeneDirectionHeightIncludeMargin() {
		// With the defaults this gives 13 + 2 = 15.
		return this.getGeneDirectionHeight() + this.getGenomeLineGeneMargin();
	}

	/**
	 * @return イントロンマージンを戻します。
	 */
	double getIntronMargin() {
		// This centres the intron bar inside the gene box. With the defaults it gives (10 - 2) / 2
		// = 4 above and below. If the intron height is set larger than the gene height, the value
		// goes negative.
		return (this.getGeneHeight() - this.getIntronHeight()) / 2;
	}

	/**
	 * @return labelToLabelMargin を戻します。
	 */
	double getLabelToLabelMargin() {
		return labelToLabelMargin;
	}

	/**
	 * @param labelToLabelMargin
	 *            labelToLabelMargin を設定。
	 */
	void setLabelToLabelMargin(double labelToLabelMargin) {
		this.labelToLabelMargin = labelToLabelMargin;
	}

	/**
	 * @param geneHeight
	 *            geneHeight を設定。
	 */
	void setGeneHeight(double geneHeight) {
		this.geneHeight = geneHeight;
	}

	/**
	 * @return genomeLineGeneMargin を戻します。
	 */
	double getGenomeLineGeneMargin() {
		return genomeLineGeneMargin;
	}

	/**
	 * @return geneDirectionWidth を戻します。
	 */
	private double getGeneDirectionWidth() {
		return geneDirectionWidth;
	}

	/**
	 * 指定された幅に応じた向きマーカーの幅を取得します。
	 *
	 * @param width
	 *            遺伝子の描画幅
	 * @return 向きマーカーの幅
	 */
	double getGeneDirectionWidth(double width) {
		// Genes one unit wide or narrower get no direction marker at all.
		if (width <= 1)
			return 0;
		// For narrow genes the marker takes half the width, so the body keeps at least half. For
		// example, a width of 6 gives a marker of 3, and a width of 30 gives the fixed 10.
		if (width <= this.getGeneDirectionWidth())
			return width / 2;
		else
			return this.getGeneDirectionWidth();
	}

	/**
	 * @param geneDirectionWidth
	 *            geneDirectionWidth を設定。
	 */
	void setGeneDirectionWidth(double geneDirectionWidth) {
		this.geneDirectionWidth = geneDirectionWidth;
	}

	/**
	 * @return geneDirectionHeight を戻します。
	 */
	double getGeneDirectionHeight() {
		return geneDirectionHeight;
	}

	/**
	 * @param geneDirectionHeight
	 *            geneDirectionHeight を設定。
	 */
	void setGeneDirectionHeight(double geneDirectionHeight) {
		this.geneDirectionHeight = geneDirectionHeight;
	}

	/**
	 * 遺伝子の枠線色を取得します。
	 *
	 * @return
	 */
	Color getGeneBorderColor() {
		return geneBorderColor;
	}

	/**
	 * 遺伝子の枠線色を設定します。
	 *
	 * @param geneBorderColor
	 */
	void setGeneBorderColor(Color geneBorderColor) {
		this.geneBorderColor = geneBorderColor;
	}

	/**
	 * @param genomeLineGeneMargin
	 *            genomeLineGeneMargin を設定。
	 */
	void setGenomeLineGeneMargin(double genomeLineGeneMargin) {
		this.genomeLineGeneMargin = genomeLineGeneMargin;
	}

	/**
	 * @return labelMargin を戻します。
	 */
	double getLabelMargin() {
		return labelMargin;
	}

	/**
	 * @param labelMargin
	 *            labelMargin を設定。
	 */
	void setLabelMargin(double labelMargin) {
		this.labelMargin = labelMargin;
	}

	/**
	 * ゲノムラインの中央ポジションを算出する。
	 *
	 * @return amount
	 */
	double getGeneCenterPositionFromGenomeLine() {
		// This is the offset from the genome line down to the gene's vertical centre. With the
		// defaults it is 10 / 2 + 2 = 7.
		return this.getGeneHeight() / 2 + this.getGenomeLineGeneMargin();
	}

	/**
	 * @return scaleHeight を戻します。
	 */
	double getScaleHeight() {
		return scaleHeight;
	}

	/**
	 * @param scaleHeight scaleHeight を設定。
	 */
	void setScaleHeight(double scaleHeight) {
		this.scaleHeight = scaleHeight;
	}

	/**
	 * @return nonCoreColor を戻します。
	 */
	Color getNonCoreColor() {
		return nonCoreColor;
	}

	/**
	 * @param nonCoreColor
	 *            nonCoreColor を設定。
	 */
	void setNonCoreColor(Color nonCoreColor) {
		this.nonCoreColor = nonCoreColor;
	}

	/**
	 * font size を取得する。
	 *
	 * @return
	 */
	float getFontSize() {
		return fontSize;
	}

	/**
	 * @param fontSize
	 *            フォントサイズ を設定。
	 */
	void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * label の font size を取得する。
	 *
	 * @return
	 */
	float getLabelFontSize() {
		return labelFontSize;
	}

	/**
	 * @param labelFontSize
	 *            labelFontSize を設定。
	 */
	void setLabelFontSize(float labelFontSize) {
		this.labelFontSize = labelFontSize;
	}

	/**
	 * @return efficientに描画するかどうかを戻します。
	 */
	boolean isDrawEfficient() {
		return drawEfficient;
	}

	/**
	 * efficientに描画するかどうかを設定する。
	 *
	 * @param drawEfficient
	 *            drawEfficient を設定。
	 */
	void setDrawEfficient(boolean drawEfficient) {
		this.drawEfficient = drawEfficient;
	}

	/**
	 * 非表示遺伝子の色を返します。
	 *
	 * @return 非表示遺伝子の色
	 */
	Color getHideGeneColor() {
		return hideGeneColor;
	}

	/**
	 * @param hideGeneColor
	 *            非表示遺伝子の色 を設定。
	 */
	void setHideGeneColor(Color hideGeneColor) {
		this.hideGeneColor = hideGeneColor;
	}

	/**
	 * 生物タイトルの幅
	 *
	 * @return
	 */
	double getOrganismNameWidth() {
		return organismNameWidth;
	}

	/**
	 * @param organismNameWidth
	 *            生物タイトルの幅 を設定。
	 */
	void setOrganismNameWidth(double organismNameWidth) {
		this.organismNameWidth = organismNameWidth;
	}

	/**
	 * double値のX位置をint型のpixel単位に変換する比率を設定する。
	 *
	 * @param scaleX
	 *            スケール X を設定。
	 */
	void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	/**
	 * double値のX位置をint型のpixel単位に変換する比率を取得する。
	 *
	 * @return
	 */
	double getScaleX() {
		return scaleX;
	}

	/**
	 * ゲノムラインのy位置を取得します。
	 *
	 * @return
	 */
	List getGenomeLineStartYList() {
		// The live list is returned, so any change a caller makes alters this context's state.
		return genomeLineStartYList;
	}

	/**
	 * ゲノムラインのy位置を取得します。
	 *
	 * @param index
	 * @return
	 */
	double getGenomeLineStartY(int index) {
		// This throws IndexOutOfBoundsException when the index is outside the list, and
		// ClassCastException if any element is not a Double.
		return ((Double) genomeLineStartYList.get(index)).doubleValue();
	}

	/**
	 * @param genomeLineStartYList
	 *            ゲノムラインのy位置 を設定。
	 */
	void setGenomeLineStartYList(List genomeLineStartYList) {
		// The list is stored by reference, not copied.
		this.genomeLineStartYList = genomeLineStartYList;
	}

	/**
	 * 生物名を含むグラフィック領域に対する生物描画のX位置を返します。
	 *
	 * @return
	 */
	double getAlignStartX() {
		// With the defaults and a name width of 100, this gives 20 + 100 + 5 = 125.
		return this.getMarginLeft() + this.getOrganismNameWidth()
				+ this.getOrganismIntervalX();
	}

	/**
	 * フォントを返します。
	 *
	 * @return フォント
	 */
	Font createFont() {
		// The float size is truncated toward zero, so any fractional part is dropped.
		return new Font(FONT_NAME, FONT_STYLE, (int) this.getFontSize());
	}

	/**
	 * ラベル文字列のフォントを返します。
	 *
	 * @return フォント
	 */
	Font createLabelFont() {
		return new Font(FONT_NAME, LABEL_FONT_STYLE, (int) this
				.getLabelFontSize());
	}

	/**
	 * ラベル文字列の高さを返します。
	 *
	 * @return ラベル高さ
	 */
	double getLabelRowHeight() {
		// The row height is 1.2 times the font size, giving 12.0 for the default label size of 10.
		return this.getLabelFontSize() * 1.2;
	}

	/**
	 * ゲノムラインの書き込み開始Y位置。
	 *
	 * @return
	 */
	double getGenomeLineStartY() {
		// This adds the scale interval to getScaleStartY(). With the defaults it gives 30 + 5 + 20
		// = 55.
		return this.getMarginTop() + this.getScaleHeight()
				+ this.getScaleIntervalY();
	}

	/**
	 * スケールの書き込み開始Y位置。
	 *
	 * @return
	 */
	double getScaleStartY() {
		return this.getMarginTop() + this.getScaleHeight();
	}

	/**
	 * 生物名を除くグラフィック領域に占める生物の描画サイズを返します。
	 *
	 * @return
	 */
	double getAlignDrawWidth() {
		// This is what remains after the margins, the name column and the gap are taken out. For
		// example, 800 - (20 + 100 + 5 + 20) = 655. It can go negative if the draw width is small.
		return this.getDrawWidth()
				- (this.getMarginLeft() + this.getOrganismNameWidth()
						+ this.getOrganismIntervalX() + this.getMarginRight());
	}

	/**
	 * ゲノムラインの幅を計算します。
	 *
	 * @param positionWidth
	 *            描画合わせるためのポジションの幅
	 * @return ゲノムラインの幅
	 */
	double calcGenomeLineWidth(double positionWidth) {
		// This is the same scaling as calcX. scaleX must be set first, because the default of 0
		// makes every width 0.
		return positionWidth * this.getScaleX();
	}

	/**
	 * double型→int型X座標に変換する。
	 *
	 * @param x
	 * @return
	 */
	double calcX(double x) {
		return x * this.getScaleX();
	}

	/**
	 * int型→double型ゲノムの長さに変換する。
	 *
	 * @param x
	 * @return
	 */
	double calcLength(double x) {
		// This is the inverse of calcX. If scaleX is still 0, it returns Infinity or NaN rather
		// than throwing.
		return x / this.getScaleX();
	}

	/**
	 * Y座標に該当する生物のインデックスを返します。
	 *
	 * @param y
	 * @param headerHalf
	 *            ヘッダーの箇所も含める場合にtrue
	 * @return ヒットしない場合は-1
	 */
	int indexOfOrganism(int y, boolean headerHalf) {
		// This is a linear scan that relies on the line Y values being in ascending order. It
		// returns the position of the first line whose band of ±marginGene contains y.
		boolean contains = false;
		int i = 0;
		double marginGene = this.getGeneHeight();
		// When headerHalf is true, the band is narrowed to half the gene height. With the defaults
		// that is ±5 instead of ±10.
		if (headerHalf)
			marginGene = this.getGeneHeight() / 2;
		for (Iterator iter = this.getGenomeLineStartYList().iterator(); iter
				.hasNext();) {
			double gly = ((Double) iter.next()).doubleValue();
			if (y >= gly - marginGene && y <= gly + marginGene) {
				contains = true;
				break;
			} else if (y < gly - marginGene) {
				// 途中で見つからなければ終わり
				i = -1;
				break;
			}
			i++;
		}
		if (contains) {
			return i;
		} else {
			return -1;
		}
	}

	/**
	 * X座標が生物名のエリアにあるか判断する。
	 *
	 * @param p
	 * @return
	 */
	boolean isOrganismTitleX(Point p) {
		// The lower bound is inclusive and the upper bound is exclusive, so x equal to
		// getAlignStartX() counts as the alignment area.
		return p.x >= this.getMarginLeft()
				&& p.x < this.getAlignStartX();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// If cloning fails, this same instance is returned instead, so callers could end up
			// mutating the original.
			return this;
		}
	}
}
