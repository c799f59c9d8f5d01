/*
 * Holds the sizes and flags that lay out the connection-line legend, plus three parallel tables
 * giving each entry's label, line colour and dash flag. Sizes start at their defaults and zoom
 * resets them, re-measuring the widest label as it does so. Until zoom or setNameWidth runs,
 * nameWidth is 0 and columns leave no room for text. calcColumnCount and calcWidth turn an
 * available row height into a column count and a total width. LegendRenderer reads the stored
 * column count and the getters when drawing, filling each column top to bottom.
 */
package cgdp.recog.coregenome;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Layout of the legend printed on the last page of the core genome printout: the meaning of the
 * connection lines, laid out in columns.
 */
public class LegendContext {

	/** legend entries: label, line colour, dashed */
	static final String[] LABELS = new String[]{
		"Adjacent genes",
		"Gene gap > " + CoreGenomeRenderer.DEFAULT_MIN_GENE_GAP,
		"Inverted direction",
		"Same gene (domains)"};
	/**
	 * Indexed in step with LABELS and DASHED: entry i is drawn with COLORS[i] and DASHED[i], so
	 * all three arrays must keep the same length and order.
	 */
	static final Color[] COLORS = new Color[]{Color.black, Color.green, Color.red, Color.black};
	static final boolean[] DASHED = new boolean[]{false, false, false, true};

	/**
	 * Default sizes; zoom multiplies each by the scale into the matching field below.
	 */
	private static final double DEFAULT_ITEM_HEIGHT = 14;
	private static final double DEFAULT_LINE_LENGTH = 30;
	private static final double DEFAULT_INTERVAL_X = 6;
	private static final double DEFAULT_COLUMN_INTERVAL_X = 15;
	private static final double DEFAULT_MARGIN = 5;
	private static final float DEFAULT_FONT_SIZE = 10f;
	private static final float DEFAULT_LINE_WIDTH = 1f;

	private double itemHeight = DEFAULT_ITEM_HEIGHT;
	private double lineLength = DEFAULT_LINE_LENGTH;
	private double intervalX = DEFAULT_INTERVAL_X;
	private double columnIntervalX = DEFAULT_COLUMN_INTERVAL_X;
	private double margin = DEFAULT_MARGIN;
	private float fontSize = DEFAULT_FONT_SIZE;
	private float lineWidth = DEFAULT_LINE_WIDTH;

	/**
	 * Set by the caller, for example from calcColumnCount; getRowCount reads values below 1 as 1.
	 */
	private int columnCount = 1;
	private double nameWidth = 0;
	private boolean drawNewLineRow = false;
	private boolean showNextPageLegend = false;

	public LegendContext() {
	}

	int getItemCount() {
		return LABELS.length;
	}

	/**
	 * Number of columns so that the entries fit in the height of one row.
	 */
	public int calcColumnCount(double rowHeight) {
		// Example with defaults: rowHeight 50 gives floor((50 - 10) / 14) = 2 rows, so the 4
		// entries need ceil(4 / 2) = 2 columns. A row too short for one entry still counts as one
		// row, which gives 4 columns.
		int rowsFit = (int) Math.floor((rowHeight - margin * 2) / itemHeight);
		if (rowsFit < 1) {
			rowsFit = 1;
		}
		return (int) Math.ceil((double) getItemCount() / rowsFit);
	}

	/**
	 * Width of the longest label with the legend font.
	 */
	public double calcNameWidth() {
		// A 1x1 off-screen image supplies a Graphics2D for font metrics without any visible
		// component; the graphics is disposed in finally even if measuring throws.
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			FontMetrics fm = g.getFontMetrics(getFont());
			double width = 0;
			for (int i = 0; i < LABELS.length; i++) {
				width = Math.max(width, fm.stringWidth(LABELS[i]));
			}
			return width;
		} finally {
			g.dispose();
		}
	}

	/**
	 * Width of the legend in the given number of columns.
	 */
	public double calcWidth(int columnCount) {
		// Each column width includes a trailing column gap that the last column does not need,
		// hence the subtraction. With defaults and nameWidth 100, one column is 30 + 6 + 100 + 15
		// = 151, and two columns give 10 + 302 - 15 = 297.
		return margin * 2 + columnCount * getColumnWidth() - columnIntervalX;
	}

	double getColumnWidth() {
		return lineLength + intervalX + nameWidth + columnIntervalX;
	}

	int getRowCount() {
		// Entries per column, for example 4 entries in 3 columns give 2 rows.
		return (int) Math.ceil((double) getItemCount() / Math.max(1, columnCount));
	}

	/**
	 * Sets every size to its default times the scale (not cumulative).
	 */
	public void zoom(double scale) {
		// Every size is computed from its default, not from the current value, so calling zoom(2)
		// twice still gives double size.
		itemHeight = DEFAULT_ITEM_HEIGHT * scale;
		lineLength = DEFAULT_LINE_LENGTH * scale;
		intervalX = DEFAULT_INTERVAL_X * scale;
		columnIntervalX = DEFAULT_COLUMN_INTERVAL_X * scale;
		margin = DEFAULT_MARGIN * scale;
		fontSize = (float) (DEFAULT_FONT_SIZE * scale);
		lineWidth = (float) (DEFAULT_LINE_WIDTH * scale);
		// Re-measured after fontSize changes, because label widths depend on the new font.
		nameWidth = calcNameWidth();
	}

	Font getFont() {
		// A 1-point base font is resized by deriveFont(float), so fractional zoomed sizes are
		// kept.
		return new Font("SansSerif", Font.PLAIN, 1).deriveFont(fontSize);
	}

	double getItemHeight() {
		return itemHeight;
	}

	double getLineLength() {
		return lineLength;
	}

	double getIntervalX() {
		return intervalX;
	}

	double getMargin() {
		return margin;
	}

	float getLineWidth() {
		return lineWidth;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public double getNameWidth() {
		return nameWidth;
	}

	public void setNameWidth(double nameWidth) {
		this.nameWidth = nameWidth;
	}

	public boolean isDrawNewLineRow() {
		return drawNewLineRow;
	}

	public void setDrawNewLineRow(boolean drawNewLineRow) {
		this.drawNewLineRow = drawNewLineRow;
	}

	public boolean isShowNextPageLegend() {
		return showNextPageLegend;
	}

	public void setShowNextPageLegend(boolean showNextPageLegend) {
		this.showNextPageLegend = showNextPageLegend;
	}
}
