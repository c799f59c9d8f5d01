/*
 * Renders one chromosome of an organism in a Swing panel, either as a two-ring circular map
 * (forward-strand genes on the outer ring, reverse-strand genes on the inner ring) or as a linear
 * lane under a position scale. The static picture is drawn once into an offscreen BufferedImage by
 * draw(). paint() copies that image and then draws the highlighted genes and the current hover
 * position or selected range straight onto the screen graphics. Mouse handlers turn pointer
 * coordinates into chromosome positions, by angle for the circle or by pixel scale for the lane,
 * and keep them in m_pos, m_from and m_to. On release the frame's showRange is called, and each
 * paint that has a range reports it through the frame's setRange. resizeGenomeMap must create the
 * image before any draw() call, and updateValue must supply the colour condition before a circular
 * chromosome is drawn.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.Commons;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.AbstractPrintExecuter;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;

/**
 * The panel registers itself as its own mouse and motion listener in the constructor, so all
 * selection state below is changed only by these handlers, by setRange and by setChromosomeData.
 */
class GenomeMap extends JPanel implements MouseListener, MouseMotionListener{
    private GenomeMapFrame genomeMapFrame;
    private MediatorImpl m_mediatorImpl;
    private ClusterTbl clusterTbl;
    
	/**
	 * Replaced and re-read on every setChromosomeData call; the circular passes iterate it, and
	 * drawGene looks up highlighted genes in it.
	 */
	private GeneTbl m_geneTbl;	///< Gene情報
    
	BufferedImage m_image;	///< Offscreenイメージ
	/**
	 * Obtained from m_image and recreated only when the panel size changes, so fonts and hints set
	 * on it carry over between draws.
	 */
	Graphics m_g;			///< Offscreen用のグラフィック

	// フォント関連
	Font m_font;			///< 標準で使うフォント
	Font m_fontNameI;		///< 生物名描画時に使うフォント
	/**
	 * Plain 16-point font for the strain and length lines in the centre of the circle; its metrics
	 * m_fmName are also used to centre the italic name.
	 */
	Font m_fontName;
	FontMetrics m_fm;		///< 標準フォント用のメトリックス
	FontMetrics m_fmNameI;	///< 生物名描画時用のフォントメトリックス
	FontMetrics m_fmName;

	// 染色体に関するデータ
	int m_id;
	private Organism organism;
	private boolean m_circular;	///< 環状であるか
	private int m_length;		///< 染色体の長さ
	/**
	 * Computed by calcOuterDiameter; if it falls below 40 pixels, circular drawing and circular
	 * mouse handling are skipped.
	 */
	private double m_diameter;	///< 外周の直径
	/**
	 * The x pixel of position 1 in the linear view; m_xOft2 is the x of position m_length, placed
	 * symmetrically from the right edge.
	 */
	double m_xOft1;
	double m_xOft2;
	/**
	 * Pixels per base in the linear view, (m_xOft2 - m_xOft1) / (m_length - 1); for example, a
	 * 1000 px panel with 30 px offsets and 10,000 bases gives 940 / 9999, about 0.094.
	 */
	double m_scale;
	double m_width;			///< パネルの幅
	double m_height;		///< パネルの高さ
	private double m_cx;		///< パネルの横方向の中心
	private double m_cy;		///< パネルの縦方向の中心

	// 数値の書式制御
	DecimalFormat m_df;		///< 数値のフォーマット

	// 選択による値
	Point m_point;
	/**
	 * Position under the mouse; Integer.MIN_VALUE means no label is shown.
	 */
	int m_pos;
	/**
	 * Start of the selected range; Integer.MIN_VALUE, in either this field or m_to, means no range
	 * is drawn.
	 */
	int m_from;
	/**
	 * End of the selected range; in circular mode a drag past the top of the circle can push this
	 * beyond m_length.
	 */
	int m_to;
	/**
	 * 1 means idle or hovering, 2 means a drag that started on the map; mouseDragged and
	 * mouseReleased act only in mode 2, and the hover label is hidden while in mode 2.
	 */
	int m_selMode;
	/**
	 * Angle in degrees, clockwise from the top, at which a circular drag started; a later drag
	 * angle below it has 360 added, so the range keeps running clockwise past position 1.
	 */
	double m_keepAngle;

	// 描画色の変数
	Color m_fColor;
	/**
	 * Fill colour of the lower, reverse-strand strip in the linear lane; m_fColor fills the upper
	 * strip.
	 */
	Color m_rColor;

	/**
	 * Locus tags to outline in the circular view; entries may carry domain numbers, which drawGene
	 * strips before looking up the gene.
	 */
	private Set highlightLocusTagSet = new HashSet();

	// 円の場合の共通データ
	double m_geneH;			///< 遺伝子線の幅
	/**
	 * Bounding square of the outer ring's pie slices, inset 3 px inside the outer circle; m_rM is
	 * inset a further m_geneH + 3 on each side.
	 */
	Rectangle2D.Double m_rP;	///< 正方向の円
	Rectangle2D.Double m_rM;	///< 負方向の円

	// 直線の場合の共通データ
	Rectangle m_laneR;		///< 直線のレーンの位置

	/**
	 * Chooses each gene's fill colour during circular drawing; a null colour leaves that gene
	 * undrawn.
	 */
	private GenomeMapCondition genomeMapCondition;
	/**
	 * コンストラクタ
	 * @param m_mediatorImpl MediatorImpl
	 */
	GenomeMap(
			GenomeMapFrame genomeMapFrame,
			MediatorImpl m_mediatorImpl
			) {
		this.m_mediatorImpl = m_mediatorImpl;
		this.genomeMapFrame = genomeMapFrame;

		// Initialises fonts, metrics, the number format and the selection sentinels before any
		// listener can fire.
		clear();

		// Absolute layout; the panel draws everything itself and places no child components.
		setLayout(null);

		setFont(new Font("Monospaced", Font.PLAIN, 12));

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Stores the colour condition and rebuilds the offscreen image, so m_image must already exist.
	 */
	void updateValue(GenomeMapCondition genomeMapCondition) {
		this.genomeMapCondition = genomeMapCondition;
		updateGenomeMap();
	}
	//-------------------------------------------------------------------------

	/**
	 * オブジェクトの状態をクリアする
	 */
	private void clear() {
		// フォント関連
		m_image = null;
		m_g = null;
		m_font = new Font("Monospaced", Font.PLAIN, 12);
		m_fontNameI =
				new Font("Monospaced", Font.ITALIC, 16);
		m_fontName =
				new Font("Monospaced", Font.PLAIN, 16);
		m_fm = getFontMetrics(m_font);
		m_fmNameI = getFontMetrics(m_fontNameI);
		m_fmName = getFontMetrics(m_fontName);

		// 染色体に関するデータ
		m_id = 0;
		organism = null;
		m_circular = false;
		m_length = 0;
		m_diameter = 0d;
		m_xOft1 = 0d;
		m_xOft2 = 0d;
		m_scale = 0d;
		m_width = 0d;
		m_height = 0d;
		m_cx = 0d;
		m_cy = 0d;

		// Gene情報
		m_geneTbl = null;

		// 数値の書式制御
		m_df = new DecimalFormat();

		// 選択による値
		m_point = null;
		// Integer.MIN_VALUE is the "not set" sentinel for m_pos, m_from and m_to throughout the
		// class.
		m_pos = Integer.MIN_VALUE;
		m_from = Integer.MIN_VALUE;
		m_to = Integer.MIN_VALUE;
		m_selMode = 1;
		m_keepAngle = 0d;

		// 描画色の変数
		m_fColor = new Color(192, 192, 255);
		m_rColor = new Color(255, 192, 192);

		// 円の場合の共通データ
		m_geneH = 0d;
		m_rP = null;
		m_rM = null;

		// DecimalFormat
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// A fixed comma separator with groups of three makes labels read 1,234,567 whatever the
		// default locale's symbols are.
		dfs.setGroupingSeparator(',');
		m_df.setDecimalFormatSymbols(dfs);
		m_df.setGroupingSize(3);
	}


	/**
	 * Takes the smaller panel side and reserves, on both sides, room for a label as wide as the
	 * formatted chromosome length plus a 5 px border and a 5 px gap. For a 600x500 panel with a 60
	 * px label the result is 500 - (60 + 5 + 5) * 2 = 360. Small panels can give a negative value.
	 */
	private double calcOuterDiameter(double width, double height) {
	    double borderWidth = 5d;
	    double fontSpace = 5d;
	    double horizontalFontSize = m_fm.stringWidth(m_df.format(m_length));
	    
	    double outerDiameter = -1d;
		if (width < height) {
			outerDiameter = width - (horizontalFontSize + borderWidth + fontSpace) * 2;
		} else {
			outerDiameter = height - (horizontalFontSize + borderWidth + fontSpace) * 2;
		}

		return outerDiameter;
    }

	/**
	 * 再描画をする
	 * @param newSize Dimension
	 */
	void resizeGenomeMap(Dimension newSize) {
		// The image is reallocated only when the size actually changes; geometry and the drawing
		// are still recomputed on every call.
		if (m_image == null || newSize.width != m_image.getWidth() || newSize.height != m_image.getHeight()) {
			if (m_image != null) {
				// Releases the old image's resources before it is replaced.
				m_image.flush();
				m_image = null;
			}

			m_image = new BufferedImage(newSize.width, newSize.height, BufferedImage.TYPE_INT_RGB);
			m_g = m_image.getGraphics();
			m_g.setFont(m_font);
		}

		m_width = newSize.width;
		m_height = newSize.height;
		m_cx = m_width / 2;
		m_cy = m_height / 2;
		if (m_circular) {
			m_diameter = calcOuterDiameter(m_width, m_height);

			// Ring thickness is a fifth of the radius minus 3. With a diameter of 360, m_geneH =
			// 180 / 5 - 3 = 33, m_rP is 354 px wide, and m_rM is 354 - 2 * 36 = 282 px wide.
			m_geneH = m_diameter / 2 / 5 - 3d;
			m_rP =
					new Rectangle2D.Double(m_cx - m_diameter / 2 + 3d, m_cy - m_diameter / 2 + 3d, m_diameter - 6d,
					m_diameter - 6d);
			m_rM =
					new Rectangle2D.Double(m_rP.x + m_geneH + 3d, m_rP.y + m_geneH + 3d, m_rP.width -
					(m_geneH + 3d) * 2, m_rP.height - (m_geneH + 3d) * 2);
		} else {
		    double scaleSpace = 5d;
			// The left offset is half the width of the widest scale label plus 5 px, so the label
			// centred on the first or last tick stays inside the panel.
			m_xOft1 = m_fm.stringWidth(m_df.format(m_length)) / 2d + scaleSpace;
			m_xOft2 = m_width - m_xOft1;

			m_scale = (m_xOft2 - m_xOft1) / (m_length - 1);
		}

		// The offscreen image is rebuilt before repaint so that the next paint copies the new
		// geometry.
		draw();

		repaint();
	}

	/**
	 * 染色体データ設定する
	 * @param m_id int
	 * @param organism Organism
	 * @param m_circular boolean
	 * @param m_length int
	 * @param clusterTbl ClusterTbl
	 * @throws Exception
	 */
	void setChromosomeData(
			int m_id,
			Organism organism,
			boolean m_circular,
			int m_length,
			ClusterTbl clusterTbl) throws Exception {

		// Geometry below uses the m_width and m_height stored by the last resizeGenomeMap; until
		// the panel has been sized they are zero.
		this.m_id = m_id;
		this.organism = organism;
		this.m_circular = m_circular;
		this.m_length = m_length;
		this.clusterTbl = clusterTbl;

		if (this.m_circular) {
			m_diameter = calcOuterDiameter(m_width, m_height);
			m_geneH = m_diameter / 2 / 5 - 3d;
			m_rP =
					new Rectangle2D.Double(m_cx - m_diameter / 2 + 3d, m_cy - m_diameter / 2 + 3d, m_diameter - 6d,
					m_diameter - 6d);
			m_rM =
					new Rectangle2D.Double(m_rP.x + m_geneH + 3d, m_rP.y + m_geneH + 3d, m_rP.width -
					(m_geneH + 3d) * 2, m_rP.height - (m_geneH + 3d) * 2);
		} else {
			m_xOft1 = m_fm.stringWidth(m_df.format(this.m_length)) / 2d + 5;
			m_xOft2 = m_width - m_xOft1;

			m_scale = (m_xOft2 - m_xOft1) / (this.m_length - 1);
		}

		// The previous table is cleared and dropped before the new organism's genes are read;
		// read() may throw, and that exception propagates to the caller.
		if (m_geneTbl != null) {
			m_geneTbl.clear();
			m_geneTbl = null;
		}
		m_geneTbl = new GeneTbl(this.organism);
        m_geneTbl.read();

		// Any selection or hover from the previous chromosome is discarded, because its positions
		// would not apply to the new one.
		m_point = null;
		m_pos = Integer.MIN_VALUE;
		m_from = Integer.MIN_VALUE;
		m_to = Integer.MIN_VALUE;
		m_selMode = 1;
		m_keepAngle = 0d;

		draw();
		repaint();
	}

	/**
	 * Used as the organism key for every cluster lookup during drawing.
	 */
	String getOrganismCode() {
	    return organism.getOrganismCode();
	}

	/**
	 * 指定範囲を表示する
	 * @param from int
	 * @param to int
	 */
	void setRange(int from, int to) {
		// Only stores the range and repaints; drawRange then draws it and passes it back to the
		// frame through genomeMapFrame.setRange.
		m_from = from;
		m_to = to;
		repaint();
	}

	/**
	 * Replaces the highlights with the tags of the given clusters for this organism. The set is
	 * emptied even on the early returns (no organism, or a linear map), though no repaint is
	 * requested in those cases.
	 */
	void setHighlightCluster(Collection clusterList) {
	    clearHighlightLocustag();

	    if (organism == null) {
	        return;
	    }

	    if (!m_circular) {
	        return;
	    }

	    for (Iterator itr = clusterList.iterator(); itr.hasNext(); ) {
	        Cluster tmpCluster = (Cluster) itr.next();

	        // Clusters with no locus tags for this organism are skipped; the others contribute
	        // their tags without domain numbers, so whole genes are outlined.
	        Collection locustagList = tmpCluster.getLocusTagList(organism.getOrganismCode());
	        if (locustagList != null) {
	            highlightLocusTagSet.addAll(tmpCluster.getLocusTagWithoutDomainList(organism.getOrganismCode()));
	        }
	    }
	    repaint();
	}

	/**
	 * Wraps a single tag in a set and delegates.
	 */
	void setHighlightLocusTag(String organismCode, String locusTag) {
		Set locusTagSet = new HashSet();
		locusTagSet.add(locusTag);
	    setHighlightLocusTag(organismCode, locusTagSet);
	}

	/**
	 * Applies the same guards as setHighlightCluster and also ignores tags for a different
	 * organism, so a call for another organism only clears the highlights.
	 */
	void setHighlightLocusTag(String organismCode, Collection locusTagSet) {
	    clearHighlightLocustag();

	    if (organism == null) {
	        return;
	    }

	    if (!m_circular) {
	        return;
	    }

	    if (!organism.equalsOrganismCode(organismCode)) {
	        return;
	    }

	    if (CollectionUtil.isNull(locusTagSet)) {
	        return;
	    }

	    highlightLocusTagSet.addAll(locusTagSet);
	    repaint();
	}

	/**
	 * 染色体IDを得る
	 * @return int
	 */
	int getId() {
		return m_id;
	}

	/**
	 * 染色体長を得る
	 * @return int
	 */
	int getLength() {
		return m_length;
	}

	/**
	 * 環状かどうかを調べる
	 * @return boolean
	 */
	boolean isCircular() {
		return m_circular;
	}

	/**
	 * GeneTblを取得する
	 * @return GeneTbl
	 */
	GeneTbl getGeneTbl() {
		return m_geneTbl;
	}

	//-------------------------------------------------------------------------

	/**
	 * 画像をofscreenに描く
	 */
	private void draw() {
		// Targets the offscreen image, so m_image must have been created by resizeGenomeMap first.
		draw(m_g, m_image.getWidth(), m_image.getHeight());
	}

	/**
	 * Shared by the screen and print paths. w and h only size the white background; the map itself
	 * uses the panel's stored centre and diameter.
	 */
	private void draw(Graphics g, int w,  int h) {
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);

		if (organism == null) {
			return;
		}

		if (m_circular) {
			drawCircular(g);
		} else {
			drawLinear(g);
		}
	}

	/**
	 * 円状にofscreenに描く
	 */
	private void drawCircular() {
		drawCircular(m_g);
	}

	/**
	 * Draws forward genes as pie slices, blanks their centre to leave a band m_geneH thick, and
	 * then repeats this for reverse genes on the smaller m_rM. Without the first white fill, the
	 * outer slices would show through the gaps of the inner ring.
	 */
	private void drawCircular(Graphics g) {
		// 解像度が低いときは描画しない
		if (m_diameter / 2 / 5 < 4d) {
			return;
		}

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		long t = System.currentTimeMillis();

		// 正部分の遺伝子の描画
		for (Iterator itr = m_geneTbl.values().iterator(); itr.hasNext(); ) {
			Gene gene = (Gene) itr.next();

			// For genes split into domains there is no cluster under the plain tag, so this can be
			// null.
			Cluster tmpCluster = clusterTbl.getCluster(getOrganismCode(), gene.getLocusTag());

			// The colour is chosen before the strand test, so a gene on the other strand only has
			// its colour set and is not drawn in this pass.
			Color tmpColor = genomeMapCondition.getColor(tmpCluster, organism, gene, clusterTbl.isOutgroup());
			if (tmpColor == null) {
				continue;
			}

			g.setColor(tmpColor);

			if (isPositiveGene(gene)) {
	            if (isDomain(gene.getLocusTag())) {
	                // When function-category colouring is on, each domain is recoloured by its own
	                // cluster's category instead of keeping the gene colour.
	                drawGeneLineForDomain(g, gene, m_rP, genomeMapCondition.isFunctionCategory());
	            } else {
	                drawCircularFeature(g, m_rP, gene.getStart(), gene.getEnd());
	            }
			}
		}

		// With m_rP 354 px wide and m_geneH 33, this fills a 288 px disc, leaving only a 33 px
		// coloured band of the outer pies.
		g.setColor(Color.white);
		((Graphics2D) g).fill(new java.awt.geom.Ellipse2D.Double(
				m_rP.x + m_geneH, m_rP.y + m_geneH, m_rP.width - m_geneH * 2, m_rP.height - m_geneH * 2));

		// 負部分の遺伝子の描画
		for (Iterator itr = m_geneTbl.values().iterator(); itr.hasNext(); ) {
			Gene gene = (Gene) itr.next();

	        Cluster tmpCluster = clusterTbl.getCluster(getOrganismCode(), gene.getLocusTag());

			Color tmpColor = genomeMapCondition.getColor(tmpCluster, organism, gene, clusterTbl.isOutgroup());
			if (tmpColor == null) {
				continue;
			}

			g.setColor(tmpColor);

			if (isNegativeGene(gene)) {
	            if (isDomain(gene.getLocusTag())) {
	                drawGeneLineForDomain(g, gene, m_rM, genomeMapCondition.isFunctionCategory());
	            } else {
	                drawCircularFeature(g, m_rM, gene.getStart(), gene.getEnd());
	            }
			}
		}

		t = System.currentTimeMillis() - t;

		g.setColor(Color.white);
		((Graphics2D) g).fill(new java.awt.geom.Ellipse2D.Double(
				m_rM.x + m_geneH, m_rM.y + m_geneH, m_rM.width - m_geneH * 2, m_rM.height - m_geneH * 2));

		// Outlines, scale and name come last so that they sit on top of the gene rings.
		drawCircularLine((Graphics2D) g);
		drawCirculerScale((Graphics2D) g);
		drawOrganismName((Graphics2D) g);
	}

	/**
	 * Draws a 2 px circle at m_diameter, which is 3 px outside m_rP, and a second circle inset by
	 * 2 * m_geneH + 9 on each side. With a diameter of 360 and m_geneH 33, the inner circle has
	 * radius 105, which is 3 px inside the inner ring's 108 px hole. The previous stroke is
	 * restored afterwards.
	 */
	private void drawCircularLine(Graphics2D g) {
		Stroke oldStroke = g.getStroke();
		g.setStroke(new BasicStroke((float) 2.0));
		g.setColor(Color.green.darker());
		double startX1 = m_cx - m_diameter / 2d;
		double startY1 = m_cy - m_diameter / 2d;
		double m_diameter1 = m_diameter;
		g.draw(new Ellipse2D.Double(startX1, startY1, m_diameter1, m_diameter1));
		
		double b = 9d;
		double startX2 = startX1 + m_geneH * 2d + b;
		double startY2 = startY1 + m_geneH * 2d + b;
		double jiama = m_diameter - m_geneH * 2d * 2d - b * 2;
		double yuma = m_diameter - m_geneH * 2d * 2d - b * 2;
		
		g.draw(new Ellipse2D.Double(startX2, startY2, jiama, yuma));
		g.setStroke(oldStroke);
	}

	/**
	 * Each tick is a 10 px segment pointing up from the top of the outer circle, rotated about the
	 * centre by the standard 2D rotation. With the screen's y axis pointing down, a positive angle
	 * turns clockwise, so positions advance clockwise from the top.
	 */
	private void drawCirculerScale(Graphics2D g) {
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();

        //リファレンス用縦方向
        double  y   = (m_height - m_diameter)/2;     //スケール以外の始まりのY座標
        double  x   = m_cx;                     //X座標
        double  y2  = y-10;                     //スケールの終わりのY座標
        double  x2  = m_cx;                     //スケールの終わりのX座標
        int     len;  
        double  angle;
        double  cos;                            //x,yをm_cx,m_cyへ移動したときの座標(d_x,dy)の計算用変数
        double  sin;                            //x,yをm_cx,m_cyへ移動したときの座標(dx,d_y)の計算用変数
        double  d_x;                            //変換後の始まりのX座標
        double  d_y;                            //変換後の始まりのY座標
        double  d_x2;                           //変換後の終点のX座標
        double  d_y2;                           //変換後の終点のY座標
        String  strLabel;
        
        //目盛り
        len = Commons.getInterval(m_length/2);
        for(int i = 1; i <= m_length; i+=len){
            // Position 1 maps to angle 2π/m_length and every later tick i maps to (i-1)/m_length
            // of a turn. With m_length 4000 and an interval of 1000, ticks 1001, 2001 and 3001
            // fall at 3, 6 and 9 o'clock.
            angle = 2*Math.PI*((i == 1) ? (double)i/(double)m_length : (double)(i-1)/(double)m_length);
            sin = Math.sin(angle);
            cos = Math.cos(angle);

            //始まりのX,Y
            d_x = cos*(x-m_cx) - sin*(y-m_cy) + m_cx;
            d_y = sin*(x-m_cx) + cos*(y-m_cy) + m_cy;

            //終わりのX,Y
            d_x2 = cos*(x2-m_cx) - sin*(y2-m_cy) + m_cx;
            d_y2 = sin*(x2-m_cx) + cos*(y2-m_cy) + m_cy;

            g.draw(new Line2D.Double((double)d_x,(double)d_y,(double)d_x2,(double)d_y2));

            // The first tick is labelled 1, and later ticks are labelled i-1, giving round numbers
            // such as 1,000 and 2,000.
            strLabel = m_df.format((i == 1) ? (long)i : i-1);

            //ラベルの配置
            if(d_x == d_x2){//真上と真下
                // The start and end x are equal only for an exactly vertical tick; the top label
                // sits above the tick, and the bottom label sits below it using the font ascent.
                if(d_y > d_y2){//真上
                    //strLabelの配置 
                    g.drawString( strLabel,(int)( d_x- fm.stringWidth( strLabel ) / 2 ), (int)d_y2 );
                }
                else{//真下
                    //strLabelの配置 
                    g.drawString( strLabel,(int)( d_x- fm.stringWidth( strLabel ) / 2 ), (int)( d_y2 + fm.getAscent() ) );
                }
            }
            else if(d_x < d_x2){//右半分
                // On the right half the label starts at the tick's outer end; on the left half it
                // is right-aligned to it. In both cases it is shifted by half the ascent to centre
                // it vertically.
                g.drawString( strLabel,(int)( d_x2       ), (int)( d_y2 + fm.getAscent() / 2 ) );
            }
            else{//左半分
                g.drawString( strLabel,(int)( d_x2 - fm.stringWidth( strLabel ) ), (int)( d_y2 + fm.getAscent() / 2 ));
            }
        }//for i end
    }
	
	/**
	 * Writes three centred lines in the middle of the circle: the name at the centre baseline,
	 * then the strain and the length with "bp", each 1.5 ascents lower than the line before.
	 */
	private void drawOrganismName(Graphics2D g) {
	    String fullName = organism.getName();
	    String strain = organism.getStrain();
	    String fullLength = m_df.format(m_length) + "bp";

	    double textHeight = m_fmNameI.getAscent() * 1.5;

		g.setColor(Color.black);
		g.setFont(m_fontNameI);
		g.drawString(fullName, (int) m_cx - m_fmName.stringWidth(fullName) / 2, (int) m_cy);
		g.setFont(m_fontName);
		textHeight = m_fmName.getAscent() * 1.5;
		g.drawString(strain, (int) m_cx - m_fmName.stringWidth(strain) / 2, (int) (m_cy + (textHeight)));
		g.drawString(fullLength, (int) m_cx - m_fmName.stringWidth(fullLength) / 2, (int) (m_cy + (textHeight * 2)));

		// The offscreen graphics is reused across draws, so the standard font is restored for the
		// next caller.
		g.setFont(m_font);
	}

    /**
     * A gene that has no cluster under its own locus tag is drawn per domain. Domain numbers are
     * tried from 1 upward until no cluster is found, and each domain is drawn on g.
     */
    private void drawGeneLineForDomain(Graphics g, Gene gene, Rectangle2D rect, boolean isCmpDomainCut) {
        // Domain spans come from each cluster's GeneInformation, not from the gene's own start and
        // end, and numbering stops at the first missing domain number.
        int domainNo = 1;

        while (true) {
            // The post-increment makes the first tag use domain number 1.
            String domainLocusTag = GeneUtil.combineLocusTagDomainNo(gene.getLocusTag(), domainNo ++);

            Cluster tmpCluster = clusterTbl.getCluster(getOrganismCode(), domainLocusTag);
            if (tmpCluster == null) {
                return;
            }

            GeneInformation domainGeneInfo = tmpCluster.getGeneInformation(getOrganismCode(), domainLocusTag);

            // When the flag is off, every domain keeps the colour the caller set for the whole
            // gene.
            if (isCmpDomainCut) {
                String categoryNo = ClusterUtil.getFunctionCategoryNo(tmpCluster, clusterTbl.isOutgroup());

                g.setColor(FunctionColorUtil.getFuncCatColor(categoryNo));
            }
            drawCircularFeature(g, rect, domainGeneInfo.getFrom(), domainGeneInfo.getTo());
        }
    }

    /**
     * A gene is drawn on the outer ring only if start <= end, its getRange() is below the
     * chromosome length, it lies on this chromosome, and it is on the positive strand.
     */
    private boolean isPositiveGene(Gene gene) {
        return gene.getStart() <= gene.getEnd()
            && gene.getRange() < m_length
            && gene.getChromId() == m_id
            && gene.isPositive();
    }

    private boolean isNegativeGene(Gene gene) {
        return gene.getStart() <= gene.getEnd()
            && gene.getRange() < m_length
            && gene.getChromId() == m_id
            && gene.isNegative();
    }

    /**
     * A gene counts as split into domains when no cluster is filed under its own locus tag.
     */
    private boolean isDomain(String locusTag) {
        return clusterTbl.getCluster(getOrganismCode(), locusTag) == null;
    }

	/**
	 * 直線状にofscreenに描く
	 */
	private void drawLinear() {
		drawLinear(m_g);
	}

	/**
	 * Lays out three rows from the top: the organism name, the scale with ticks, and a two-strip
	 * lane. Nothing is drawn when the lane has no horizontal room.
	 */
	private void drawLinear(Graphics g) {
		if (m_xOft2 - m_xOft1 <= 0d) {
			return;
		}

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// バクテリア名の描画
		String fullOrganismName = m_mediatorImpl.getOrganismName(getOrganismCode());

		int lineSize = 3;

		int y = 0;
		g.setColor(Color.black);
		g.drawString(fullOrganismName, (int) m_cx - m_fm.stringWidth(fullOrganismName) / 2,
				y + m_fm.getAscent());
		y += m_fm.getHeight();

		// リファレンスの描画
		int len = Commons.getInterval(m_length);
		g.drawLine((int) m_xOft1, y + m_fm.getHeight() + lineSize, (int) m_xOft2, y + m_fm.getHeight() +
				lineSize);

		for (int i = 1; i <= m_length; i += len) {
			// Position 1 falls exactly on m_xOft1, and each later tick is (i-1) * m_scale further
			// right.
			int x = (int) ((i - 1) * m_scale + m_xOft1);
			g.drawLine(x, y + m_fm.getHeight(), x, y + m_fm.getHeight() + lineSize);

			String label = m_df.format((i == 1) ? 1l
					: i - 1);
			g.drawString(label, x - m_fm.stringWidth(label) / 2, y + m_fm.getAscent());
		}

		y += m_fm.getHeight() + lineSize + lineSize * 2;

		// 染色体の描画
		int x = (int) m_xOft1;
		// Spans m_length * m_scale, one scale step past m_xOft2, so the strips reach slightly
		// beyond the last tick.
		int width = (int) (m_length * m_scale);
		// Each strip is just under half the font height, so the forward (top) and reverse (bottom)
		// strips fill one text row with a small gap between them.
		int height = m_fm.getHeight() / 2 - 1;
		g.setColor(m_fColor);
		g.fillRect(x, y, width, height);
		g.setColor(m_rColor);
		g.fillRect(x, y + m_fm.getHeight() - height, width, height);

		// Hit area used by the mouse handlers and drawLinearRange, extended lineSize above and
		// below the strips. It is set only here, so linear mouse handling depends on drawLinear
		// having run.
		m_laneR = new Rectangle(x, y - lineSize, width, m_fm.getHeight() + lineSize * 2);

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	//-------------------------------------------------------------------------
	/**
	 * 円状に局所を描く
	 * @param g Graphics
	 * @param rect Rectangle2D
	 * @param from int
	 * @param to int
	 */
	private void drawCircularFeature(
			Graphics g,
			Rectangle2D rect,
			int from, int to) {
		// 円弧分割の角度の計算
		double angleSt = from / (double) m_length * 2 * Math.PI / Math.PI * 180d;
		// Converts positions to degrees clockwise from the top, position/m_length * 360.
		double angleEd = to / (double) m_length * 2 * Math.PI / Math.PI * 180d;

		// 角度とdegree演算
		double angle2 = 360d - (angleSt - 90d);
		// Arc2D measures counter-clockwise from 3 o'clock, so the start becomes 90 - angleSt, kept
		// within 0..360, and the negative extent angleSt - angleEd sweeps clockwise. With m_length
		// 4000, from 1000 to 2000: angleSt 90, angleEd 180, start 360 (3 o'clock), extent -90,
		// ending at 6 o'clock.
		double angle1 = (angle2 > 360d) ? angle2 - 360d : angle2;
		double r = angleSt - angleEd;
		// An extent below -360, meaning a span longer than the whole chromosome, becomes 360,
		// which fills the full circle.
		double r2 = (r < -360d) ? 360d : r;

		((Graphics2D) g).fill(new Arc2D.Double(
				rect, angle1, r2, Arc2D.PIE));
	}
	//-------------------------------------------------------------------------

	/**
	 * 選択された範囲を表示する
	 * @param g Graphics
	 */
	private void drawRange(Graphics g) {
		// The red hover label is drawn only while idle, at the pointer position; during a drag
		// only the range is shown.
		if (m_selMode == 1) {
			if (m_pos != Integer.MIN_VALUE) {
				String posStr = m_df.format(m_pos);

				g.setColor(Color.red);
				g.drawString(posStr, (int) m_point.x - m_fm.stringWidth(posStr) / 2, (int) m_point.y);
			}
		}

		if (m_from == Integer.MIN_VALUE || m_to == Integer.MIN_VALUE) {
			return;
		}

		if (m_circular) {
			drawCircularRange(g);
		} else {
			drawLinearRange(g);
		}
	}

	private void drawCircularRange(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
	    
		// Fills a 25% translucent blue pie over the whole disc, 2 px inside the outer circle, and
		// then restores the composite and antialiasing.
		Composite defaultComposite = ((Graphics2D) g).getComposite();
		((Graphics2D) g).setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 0.25f));
		Rectangle2D.Double rRangeSel =
				new Rectangle2D.Double(
				m_cx - m_diameter / 2 + 2, m_cy - m_diameter / 2 + 2, m_diameter - 4, m_diameter - 4);

		g.setColor(Color.blue);
		drawCircularFeature(g, rRangeSel, m_from, m_to);

		((Graphics2D) g).setComposite(defaultComposite);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

		// A drag that crosses the top leaves m_to above m_length. For example, with m_length 4000,
		// a press at 315° gives 3501, and a drag to 45° becomes 405° and gives 4501, so the frame
		// receives 3501..501.
		genomeMapFrame.setRange(m_from, (m_to > m_length) ? m_to - m_length : m_to);
	}

	private void drawLinearRange(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Composite defaultComposite = ((Graphics2D) g).getComposite();
		((Graphics2D) g).setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 0.25f));

		// Orders the ends so that a leftward drag gives the same rectangle as a rightward one; 500
		// to 200 becomes 200..500.
		int sel_from = (m_from < m_to) ? m_from : m_to;
		int sel_to = (m_from > m_to) ? m_from : m_to;

		double rect_x = ((sel_from - 1) * m_scale + m_xOft1);
		double rect_width = ((sel_to - sel_from + 1) * m_scale);
		// A range of a single base still gets at least a 1 px wide bar.
		rect_width = (rect_width < 1.0) ? 1.0 : rect_width;

		g.setColor(Color.blue);
		((Graphics2D) g).fill(new Rectangle2D.Double(rect_x,
					m_laneR.y, rect_width, m_laneR.height));

		((Graphics2D) g).setComposite(defaultComposite);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

		genomeMapFrame.setRange(sel_from, sel_to);
	}

	//-------------------------------------------------------------------------

	/**
	 * 遺伝子範囲を表示する
	 * @param g Graphics
	 */
	private void drawGene(Graphics g) {
	    // Outlines each highlighted gene that is on this chromosome with a four-point polygon on
	    // its ring: blue on the outer ring for direction 1, red on the inner ring otherwise.
	    if (CollectionUtil.isNull(highlightLocusTagSet)) {
	        return;
	    }

	    for (Iterator itr = highlightLocusTagSet.iterator(); itr.hasNext(); ) {
	        String locusTag = GeneUtil.removeDomainNo((String) itr.next());

			Gene gene = (Gene) m_geneTbl.get(locusTag);
			if (gene == null || gene.getChromId() != m_id) {
				continue;
			}
			// 始まりと終わりの計算
			double st = gene.getStart();
			double ed = gene.getEnd();

			// 円内部の外周と内周の計算
			double x = m_cx;
			// The top edge of the ring's box, taken as a point above the centre; rotating it and
			// the point m_geneH lower gives the ring's outer and inner edges at any angle.
			double radiusOut = gene.getDirection() == 1 ? m_rP.y :
					m_rM.y;
			double radiusIn = gene.getDirection() == 1 ?
					m_rP.y + m_geneH : m_rM.y + m_geneH;

			// 座標回転振り分け処理
			if (ed - st + 1 < m_length / 360d) { // 遺伝子長が1度未満の場合
				double per = (m_length / 360d - (ed - st + 1)) / 2;
				st -= per;
				if (st < 1) {
					st = 1;
				}
				ed += per;
				if (ed > m_length) {
					ed = m_length;
				}
			}

			double angleXOut = (st / (double) m_length) * 2 * Math.PI;
			double angleXIn = (ed / (double) m_length) * 2 * Math.PI;
			// Equal to the start angle, so the four corners run outer start, outer end, inner end,
			// inner start.
			double angleXCenter = (st / (double) m_length) * 2 * Math.PI;

			Polygon polygon = new Polygon();

			double sin = Math.sin(angleXOut);
			double cos = Math.cos(angleXOut);
			int xx = (int) (cos * (x - m_cx) - sin * (radiusOut - m_cy) + m_cx);
			int yy = (int) (sin * (x - m_cx) + cos * (radiusOut - m_cy) + m_cy);
			polygon.addPoint(xx, yy);

			sin = Math.sin(angleXIn);
			cos = Math.cos(angleXIn);
			xx = (int) (cos * (x - m_cx) - sin * (radiusOut - m_cy) + m_cx);
			yy = (int) (sin * (x - m_cx) + cos * (radiusOut - m_cy) + m_cy);
			polygon.addPoint(xx, yy);

			sin = Math.sin(angleXIn);
			cos = Math.cos(angleXIn);
			xx = (int) (cos * (x - m_cx) - sin * (radiusIn - m_cy) + m_cx);
			yy = (int) (sin * (x - m_cx) + cos * (radiusIn - m_cy) + m_cy);
			polygon.addPoint(xx, yy);

			sin = Math.sin(angleXCenter);
			cos = Math.cos(angleXCenter);
			xx = (int) (cos * (x - m_cx) - sin * (radiusIn - m_cy) + m_cx);
			yy = (int) (sin * (x - m_cx) + cos * (radiusIn - m_cy) + m_cy);
			polygon.addPoint(xx, yy);

			g.setColor((gene.getDirection() == 1)
					? Color.blue : Color.red);
			g.fillPolygon(polygon);

			polygon = null;
		}
	}

	/**
	 * Graphicsを描く
	 * @param g Graphics
	 */
	public void paint(Graphics g) {
		// Overlays are drawn on the screen graphics on every paint, so changing highlights or the
		// selection never requires rebuilding the offscreen image.
		super.paint(g);

		if (m_image != null) {
			g.drawImage(m_image, 0, 0, null);
		}

		// Gene範囲の描画
		drawGene(g);

		drawRange(g);
	}

	public void mouseClicked(MouseEvent event) {
		//	nop
	}

	public void mouseEntered(MouseEvent event) {
		//	nop
	}

	/**
	 * マウス位置をクリアする
	 * @param event MouseEvent
	 */
	public void mouseExited(MouseEvent event) {
		// Hides the hover label when the pointer leaves the panel.
		m_pos = Integer.MIN_VALUE;
		repaint();
	}

	/**
	 * 範囲をクリックするための変数を設定する
	 * @param event MouseEvent
	 */
	public void mousePressed(MouseEvent event) {
		// Starts a selection at the pressed position. A press outside the map clears m_from, so no
		// range is drawn and drag mode is not entered.
		if (organism == null) {
			return;
		}

		double decX;
		double decY;
		if (m_circular) {
			// 解像度が低いときは描画しない
		    if ((m_diameter / 2 / 5 < 4d)) {
		        repaint();
		        return;
		    }

			decX = event.getX() - m_width / 2d;
			decY = event.getY() - m_height / 2d;

			// 外円の外側をマウスのその地点は無効
			double out_input = Math.sqrt(decX * decX + decY * decY);

			if (out_input > m_diameter / 2) {
				m_from = Integer.MIN_VALUE;
			} else {
				// 外周計算
				m_keepAngle = (Math.atan(decY / decX) / Math.PI * 180) + 90;
				m_keepAngle += event.getX() < (int) m_cx ? 180 : 0;

				m_from = getCirclePosition(m_keepAngle, m_length);
			}

		} else {
		    if (m_laneR.contains(event.getX(), event.getY())) {
		        // Converts pixels back to a 1-based position, the inverse of the tick formula in
		        // drawLinear.
		        m_from = (int) ((event.getX() - m_laneR.x) / m_scale) + 1;
		    } else {
		        m_from = Integer.MIN_VALUE;
		    }
		}

		// The selection starts as a single position and grows as the pointer is dragged.
		m_to = m_from;
		if (m_from != Integer.MIN_VALUE) {
			m_selMode = 2;
		}

		repaint();
	}

	/**
	 * 範囲ダイアログを表示する
	 * @param event MouseEvent
	 */
	public void mouseReleased(MouseEvent event) {
		// Only a drag that began on the map ends with the range dialog.
		if (m_selMode != 2) {
			return;
		}

		m_selMode = 1;

		genomeMapFrame.showRange();
	}

	//-------------------------------------------------------------------------

	/**
	 * 範囲ダイアログを表示するための変数を設定する
	 * @param event MouseEvent
	 */
	public void mouseDragged(MouseEvent event) {
		if (m_selMode != 2) {
			return;
		}

		double decX;
		double decY;

		int to = Integer.MIN_VALUE;

		if (m_circular) {
			decX = event.getX() - m_width / 2d;
			decY = event.getY() - m_height / 2d;
			double out_input = Math.sqrt(decX * decX + decY * decY);
			// Points outside the outer circle leave to unset, so m_to keeps its last value.
			if (out_input > m_diameter / 2) {
			} else {
				// 外円の計算
				double angle = (Math.atan(decY / decX) / Math.PI * 180) + 90 +
						(event.getX() < (int) m_cx ? 180 : 0);
				// Keeps a clockwise drag that crosses the top increasing, so m_to can reach up to
				// twice m_length.
				if (angle < m_keepAngle) {
					angle += 360;
				}
				to = getCirclePosition(angle, m_length);
			}
		} else {
		    if (m_laneR.contains(event.getX(), event.getY())) {
		        to = (int) ((event.getX() - m_laneR.x) / m_scale) + 1;
		    } else {
		        // Within the lane's vertical band but beyond its ends, the end clamps to 1 or
		        // m_length; above or below the band the drag is ignored.
		        if (event.getY() >= m_laneR.y && event.getY() <= m_laneR.y + m_laneR.height - 1) {
		            if (event.getX() < m_laneR.x) {
		                to = 1;
		            } else if (event.getX() > m_laneR.x + m_laneR.width - 1) {
		                to = m_length;
		            } else {
		                to = (int) ((event.getX() - m_laneR.x) / m_scale) + 1;
		            }
		        }
		    }
		}


		if (to != Integer.MIN_VALUE) {
			m_to = to;
			repaint();
		}
	}

	/**
	 * 位置から染色体の位置を計算する
	 * @param angle double
	 * @param posLength double
	 * @return int
	 */
	private int getCirclePosition(double angle, double posLength) {
		// Maps degrees to a 1-based position: 90° with 4000 bases gives 1001. A NaN angle, from a
		// point exactly at the centre, casts to 0 and gives 1.
		return (int) (angle / 360 * posLength) + 1;
	}

	/**
	 * マウスの位置を計算するための変数を設定する
	 * @param event MouseEvent
	 */
	public void mouseMoved(MouseEvent event) {
		// Updates the hover position only; the selection is not touched.
		if (organism == null) {
			return;
		}

		m_point = event.getPoint();

		double decX;
		double decY;
		if (m_circular) {
			// 解像度が低いときは座標変換しない
			if (m_diameter / 2 / 5 < 4d) {
				// On a map too small to draw, the hover position is left unchanged.
				repaint();
				return;
			}

			decX = m_point.x - m_width / 2d;
			decY = m_point.y - m_height / 2d;

			// 外円の外側をマウスのその地点は無効
			double out_input = Math.sqrt(decX * decX + decY * decY);
			if (out_input > m_diameter / 2) {
				m_pos = Integer.MIN_VALUE;
			} else {
				m_pos = getCirclePosition(
						// 外周実着色する計算
						(Math.atan(decY / decX) / Math.PI * 180) + 90 + (m_point.x < (int) m_cx ? 180 : 0),
						m_length
						);
			}
		} else {
		    if (m_laneR.contains(m_point.x, m_point.y)) {
		        m_pos = (int) ((m_point.x - m_laneR.x) / m_scale) + 1;
		    } else {
		        if (m_point.y >= m_laneR.y && m_point.y <= m_laneR.y + m_laneR.height - 1) {
		            if (m_point.x < m_laneR.x) {
		                m_pos = 1;
		            } else if (m_point.x > m_laneR.x + m_laneR.width - 1) {
		                m_pos = m_length;
		            } else {
		                m_pos = (int) ((m_point.x - m_laneR.x) / m_scale) + 1;
		            }
		        } else {
		            // In the linear view, a pointer above or below the lane hides the label, while
		            // a pointer beside the lane clamps to the nearest end.
		            m_pos = Integer.MIN_VALUE;
		        }
		    }
		}

		repaint();
	}

	/**
	 * 遺伝子線を更新する
	 */
	void updateGenomeMap() {
		// Rebuilds the offscreen image after settings change; requires m_image to exist.
		draw();
		repaint();
	}

	void clearHighlightLocustag() {
	    // Does not repaint; the callers repaint after adding new tags.
	    highlightLocusTagSet.clear();
	}

    public void print(PageFormat pf) {
        new AbstractPrintExecuter(this, getWidth(), getHeight(), pf) {
            @Override
            protected void draw(Graphics2D g, int w, int h) {
                // Printing reuses only the offscreen drawing routine, so highlighted genes, the
                // hover label and the selection range are not printed.
                GenomeMap.this.draw(g, w, h);
            }
        }.execute();
    }
}
