/*
 * Draws the legend box and its entries at the origin of the given graphics, taking every size, the
 * column count and the entry tables from its LegendContext. Each entry is a sample line in its
 * colour and dash style, followed by its label in black. Stroke and colour are restored
 * afterwards.
 */
package cgdp.recog.coregenome;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws the legend of the connection lines at the origin; the caller translates first.
 */
public class LegendRenderer {

	/**
	 * A default context until setLegeneContext replaces it; its nameWidth stays 0 unless zoom or
	 * setNameWidth runs.
	 */
	private LegendContext legendContext = new LegendContext();

	public LegendRenderer() {
	}

	public void setLegeneContext(LegendContext legendContext) {
		this.legendContext = legendContext;
	}

	public void draw(Graphics2D g) {
		Stroke oldStroke = g.getStroke();
		Color oldColor = g.getColor();

		LegendContext c = legendContext;
		int columnCount = Math.max(1, c.getColumnCount());
		double width = c.calcWidth(columnCount);
		double height = c.getMargin() * 2 + c.getRowCount() * c.getItemHeight();

		g.setColor(Color.black);
		g.setStroke(new BasicStroke(c.getLineWidth()));
		g.draw(new Rectangle2D.Double(0, 0, width, height));

		g.setFont(c.getFont());
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < c.getItemCount(); i++) {
			// Column-major placement: with 2 rows, entries 0 and 1 fill column 0 and entries 2 and
			// 3 fill column 1.
			int column = i / c.getRowCount();
			int row = i % c.getRowCount();
			double x = c.getMargin() + column * c.getColumnWidth();
			double y = c.getMargin() + row * c.getItemHeight() + c.getItemHeight() / 2;

			g.setColor(LegendContext.COLORS[i]);
			if (LegendContext.DASHED[i]) {
				float[] dashes = new float[CoreGenomeRenderer.SAME_GENE_DASHES.length];
				for (int j = 0; j < dashes.length; j++) {
					// Dash lengths scale with the line width, so the pattern keeps its look when
					// zoomed.
					dashes[j] = CoreGenomeRenderer.SAME_GENE_DASHES[j] * c.getLineWidth() * 2;
				}
				g.setStroke(new BasicStroke(c.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashes, 0f));
			} else {
				g.setStroke(new BasicStroke(c.getLineWidth()));
			}
			g.draw(new Line2D.Double(x, y, x + c.getLineLength(), y));

			g.setColor(Color.black);
			g.drawString(LegendContext.LABELS[i], (float) (x + c.getLineLength() + c.getIntervalX()),
					(float) (y + (fm.getAscent() - fm.getDescent()) / 2.0));
		}

		g.setStroke(oldStroke);
		g.setColor(oldColor);
	}
}
