/*
 * Draws the icons shown beside taxonomy tree leaves: an ingroup and an outgroup label, each also
 * in a wider variant with a green "(REF)" suffix for the reference organism. createIcon must run
 * first; it picks one monospaced font small enough for the cell, measures the suffix in that font,
 * reads the label colours from the option table and paints each icon into an RGB image on the tree
 * background colour. The getters only hand back the cached icons, so they return null until
 * createIcon has run.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * 
 * 系統樹に表示されるアイコンを作成するクラス
 * 表示されるアイコンは、
 *   イングループの生物種
 *   アウトグループの生物種
 *   参照生物種
 * の3つの情報を基に変化する。
 * 
 */
@SuppressWarnings("serial")
class TaxonomyIconCreater {

	/** inner 文字列 */
	private static final String LABEL_INGROUP = "IN";
	/** outer 文字列 */
	private static final String LABEL_OUTGROUP = "OUT";
	/** 参照ゲノム 文字列 */
	private static final String LABEL_REF_GENOME = "(REF)";
	
	private ImageIcon outgroupIcon;
	private ImageIcon ingroupIcon;
	private ImageIcon inRefGenomeIcon;
	private ImageIcon outRefGenomeIcon;
	
	/**
	 * The font is chosen before the suffix is measured, because the ref icons' extra width depends
	 * on that font. Each group colour is parsed twice, once for the plain icon and once for its
	 * ref variant.
	 */
	void createIcon(int width, int height, DefaultTreeCellRenderer renderer) {
		Font iconFont = createIconFont(width, height, renderer);
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		int refWidth = getRefWidth(iconFont, renderer);
		
		Color color;
		
		color = ColorUtil.str2Color(optionValues.getIngroupFontColor());
		ingroupIcon = createIconImage(width, height, color, iconFont, LABEL_INGROUP);
		
		color = ColorUtil.str2Color(optionValues.getOutgroupFontColor());
		outgroupIcon = createIconImage(width, height, color, iconFont, LABEL_OUTGROUP);

		color = ColorUtil.str2Color(optionValues.getIngroupFontColor());
		inRefGenomeIcon = createRefIconImage(width, refWidth, height, color, iconFont, LABEL_INGROUP);
		
		color = ColorUtil.str2Color(optionValues.getOutgroupFontColor());
		outRefGenomeIcon = createRefIconImage(width, refWidth, height, color, iconFont, LABEL_OUTGROUP);
	}
	
	/**
	 * アイコン文字列用のフォントを作成する。
	 * 
	 * @param width アイコンの幅
	 * @param height アイコンの高さ
	 * @param renderer フォントの大きさを測るレンダラ
	 * @return 作成したフォント
	 */
	private static Font createIconFont(int width, int height, DefaultTreeCellRenderer renderer) {
		// Shrinks one point per try until the label fits: the ascent must be below the icon
		// height, and the width of "OUT" must be below the icon width. "OUT" is the wider of the
		// two labels in a monospaced font. The post-decrement builds the font with the current
		// size before lowering it, so if 12 already fits, 12 is returned.
		final int fixedWidthFontSize = 12;
		int size = fixedWidthFontSize;
		
		Font iconFont = null;
		FontMetrics fontMetrice = null;
		
		while (true) {
			/** ref (参照ゲノム) 文字列を含まないアイコン文字で確認する */ 
			iconFont = new Font("Monospaced", Font.PLAIN, size--);
			
			fontMetrice = renderer.getFontMetrics(iconFont);
			if (fontMetrice.getAscent() >= height) {
				continue;
			}
			if (fontMetrice.stringWidth(LABEL_OUTGROUP) >= width) {
				continue;
			}
			break;
		}
		return iconFont;
	}
	
	private static int getRefWidth(Font font, DefaultTreeCellRenderer renderer) {
		FontMetrics fontMetrics = renderer.getFontMetrics(font);
		return fontMetrics.stringWidth(LABEL_REF_GENOME);
	}
	
	private static ImageIcon createIconImage(int width, int height, Color color, Font font, String label) {
		// TYPE_INT_RGB has no alpha channel and starts out black, so the full background fill
		// below sets what shows around the label.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		Graphics2D g2 = null;
		try {
			g2 = (Graphics2D)image.getGraphics();
			
			g2.setColor(UIManager.getColor("Tree.background"));
			g2.fillRect(0, 0, width, height);

			g2.setColor(color); 
			g2.setFont(font); 
			FontMetrics fontMetrice = g2.getFontMetrics(); 
			// Centres the label with integer halves. For example, width 20 and a label 14 pixels
			// wide give x = 10 - 7 = 3. The baseline sits at the ascent, so the glyph tops meet
			// the top edge.
			g2.drawString(label, width / 2 - fontMetrice.stringWidth(label) / 2, fontMetrice.getAscent()); 
		} finally {
			if (g2 != null) {
				g2.dispose();
				g2 = null;
			}
		}
		return new ImageIcon(image);
	}

	private static ImageIcon createRefIconImage(int width, int refWidth, int height, Color color, Font font, String label) {
		// The image is the plain width plus the suffix width. The label is left-aligned at x = 1
		// rather than centred, and the suffix starts just past the plain width in a darker green
		// that ignores the option colours.
		BufferedImage image = new BufferedImage(width + refWidth, height, BufferedImage.TYPE_INT_RGB);
		
		Graphics2D g2 = null;
		try {
			g2 = (Graphics2D)image.getGraphics();
			
			FontMetrics fontMetrice = g2.getFontMetrics();
			
			g2.setColor(UIManager.getColor("Tree.background"));
			g2.fillRect(0, 0, width + refWidth, height);

			g2.setFont(font);
			
			g2.setColor(color);
			g2.drawString(label, 1, fontMetrice.getAscent());

			g2.setColor(Color.green.darker());
			g2.drawString(LABEL_REF_GENOME, 1 + width, fontMetrice.getAscent());
		} finally {
			if (g2 != null) {
				g2.dispose();
				g2 = null;
			}
		}
		return new ImageIcon(image);
	}
	
	ImageIcon getIngroupIcon() {
		return ingroupIcon;
	}
	
	ImageIcon getOutgroupIcon() {
		return outgroupIcon;
	}
	
	ImageIcon getInRefGenomeIcon() {
		return inRefGenomeIcon;
	}
	
	ImageIcon getOutRefGenomeIcon() {
		return outRefGenomeIcon;
	}
}
