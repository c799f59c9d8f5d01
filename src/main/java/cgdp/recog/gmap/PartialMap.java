/*
 * Renders a zoomed stretch of one chromosome into an offscreen image: a numbered ruler across the
 * top, then each gene as a colored arrow in one of two rows by direction, with a domain-split gene
 * drawn as consecutive segments. resizePartialMap creates the image and graphics that draw writes
 * to, so it must run before setDatas or updateValue. setChromosomeData supplies the cluster table
 * and organism, and updateValue supplies the color condition; feature drawing reads all three.
 * Each draw rebuilds m_viewDataList with every drawn feature's shape and label box. The mouse
 * handlers hit-test that list to select, highlight, open a URL or show a link menu, while paint
 * only copies the image.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.Commons;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.data.Position;
import cgdp.recog.data.ViewData;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * 部分マップ描画クラス
 */
class PartialMap extends JPanel implements
	MouseListener, ActionListener, MouseMotionListener {


	/** メディアタ */
	private MediatorImpl mediator;

	/** オーソログテーブル */
	private ClusterTbl clusterTbl;

	/** 遺伝子テーブル */
	private GeneTbl m_geneTbl;

	/** ゲノムマップ */
	private GenomeMap genomeMap;

	/** 生物種 */
	private Organism organism;

	/** 染色体ID */
	private int m_id;

	/** 染色体長 */
	private int m_length;

	/** 位置情報 */
	private Position m_position;

	/** フォント */
	private Font m_font;

	/** メトリクス */
	private FontMetrics m_fm;

	/** 仮想イメージ */
	private BufferedImage m_image;

	/** 仮想グラフィックス */
	private Graphics m_g;

	/** パネルサイズ */
	private double m_width;
	/**
	 * Drawing size in pixels from the last resizePartialMap; the ruler and features span this
	 * width minus m_margin on each side.
	 */
	private double m_height;

	/** マージン */
	private double m_margin;

	/** 数値フォーマット */
	private DecimalFormat m_df;

	/** ViewDataリスト */
	private List m_viewDataList;

	/** 表示条件 */
	private GenomeMapCondition genomeMapCondition;


	/**
	 * コンストラクタ
	 * @param mediatorImpl Mediator
	 * @param genomeMap GenomeMap
	 */
	public PartialMap(MediatorImpl mediatorImpl, GenomeMap genomeMap) {

		super();

		this.mediator = mediatorImpl;

		this.genomeMap = genomeMap;

		// clear prepares the font metrics that setDatas needs for the margin; the image and
		// graphics stay null until resizePartialMap runs.
		clear();

		setLayout(null);

		// The panel is its own listener, so clicks, presses and motion are hit-tested against the
		// features it drew.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}


	/**
	 * クリア
	 */
	private void clear() {

		m_id = 0;
		m_length = 0;
		m_geneTbl = null;
		m_position = null;
		m_font = new Font("Monospaced",
				          Font.PLAIN,
				          12);
		m_fm = getFontMetrics(m_font);

		m_image = null;
		m_g = null;

		m_df = new DecimalFormat();
		m_viewDataList = new ArrayList();

		// An explicit comma with groups of three makes positions read as 1,234,567 whatever the
		// default locale's grouping separator is.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(',');
		m_df.setDecimalFormatSymbols(dfs);
		m_df.setGroupingSize(3);
	}


	/**
	 * サイズの変更
	 * @param dimension サイズ
	 */
	public void resizePartialMap(Dimension dimension) {

		// A new image is made only when none exists or the size changed, so repeated calls with
		// the same size just redraw into the existing one.
		if (m_image == null ||
			dimension.width != m_image.getWidth() ||
            dimension.height != m_image.getHeight()) {

			// The old image is flushed before it is replaced, releasing its resources.
			if (m_image != null) {
				m_image.flush();
				m_image = null;
			}

			m_image = new BufferedImage(dimension.width,
			                            dimension.height,
			                            BufferedImage.TYPE_INT_RGB);

			// The font is set on each new graphics because draw positions text with metrics taken
			// from this same font.
			m_g = m_image.getGraphics();
			m_g.setFont(m_font);
		}

		// The size is stored even when the image is reused, since calcScale and the margins depend
		// on it.
		m_width = dimension.width;
		m_height = dimension.height;

		draw();
		repaint();
	}


	/**
	 * 染色体データのセット
	 * @param clusterTbl オーソログテーブル
	 * @param organism 生物種
	 */
	void setChromosomeData(ClusterTbl clusterTbl, Organism organism) {
		
		// These must be set before any draw with genes: drawFeature, isDomain and the mouse
		// handlers dereference clusterTbl and organism.
		this.clusterTbl = clusterTbl;
		this.organism = organism;
	}


	/**
	 * データのセット
	 * @param id 染色体ID
	 * @param length 染色体長
	 * @param geneTbl 遺伝子テーブル
	 * @param position 位置情報
	 */
	public void setDatas(int id,
			             int length,
			             GeneTbl geneTbl,
			             Position position) {

		m_id = id;
		m_length = length;
		m_geneTbl = geneTbl;
		m_position = position;

		// The margin is half the pixel width of the formatted chromosome length, the longest
		// possible tick label, so a label centred at either end of the ruler fits; e.g. a label 63
		// px wide gives a margin of 31.5.
		m_margin = m_fm.stringWidth(m_df.format(m_length)) / 2.0;

		draw();
		repaint();
	}


	/**
	 * 位置情報の取得
	 * @return 位置情報
	 */
	public Position getPosition() {

		return m_position;
	}


	/**
	 * 最大範囲の取得
	 * @return 最大範囲
	 */
	public int getLimitRange() {

		// This is calcScale truncated to int; e.g. 800 px of drawing width over a 400-base range
		// gives 2, and any range wider than the drawing width gives 0.
		return (int)((m_width - (m_margin * 2)) / m_position.getRange());
	}


	/**
	 * 描画
	 */
	private void draw() {

		// The image and the hit-test list are cleared together so that features from an earlier
		// view cannot still be clicked.
		m_g.setColor(Color.white);
		m_g.fillRect(0, 0, m_image.getWidth(), m_image.getHeight());
		
		m_viewDataList.clear();

		// The view stays blank without a gene table, or when the margins leave no drawing width so
		// the scale is not positive.
		if (m_geneTbl == null) {

			return;
		}

		double scale = calcScale();

		if (scale <= 0) {

			return;
		}

		// アンチエイリアスの設定
		((Graphics2D)m_g).setRenderingHint(
				              RenderingHints.KEY_ANTIALIASING,
				              RenderingHints.VALUE_ANTIALIAS_ON);

		// end can exceed m_length when the view runs past the origin of a circular chromosome.
		int start = m_position.getStart();
		int end = m_position.getEnd();

		// 正方向の段の上端
		int locusTagY = m_fm.getHeight() + 3 + 3;

		// 逆方向の段の上端
		int geneY1 = locusTagY +
		             m_fm.getHeight() +
		             10 +
		             3;

		Iterator i = m_geneTbl.values().iterator();

		while (i.hasNext()) {

			Gene gene = (Gene)i.next();

			// Genes are skipped if their start lies after their end, if their range exceeds the
			// chromosome length, or if they sit on another chromosome.
			if (gene.getStart() <= gene.getEnd() &&
			    gene.getRange() <= m_length &&
			    gene.getChromId() == m_id) {

				int genomeGeneStart = gene.getStart();
				int genomeGeneEnd = gene.getEnd();

				// 環状染色体の原点をまたぐ表示範囲
				if (end > m_length &&
					genomeGeneStart <= (end - m_length)) {

					// E.g. length 1000 and view 950–1050: a gene at 20–40 becomes 1020–1040, so it
					// lands after position 1000 on the ruler.
					genomeGeneStart += m_length;
					genomeGeneEnd += m_length;
				}

				int x = (int)(((genomeGeneStart - start) * scale) + m_margin);
				// Direction 1 puts the arrow in the upper row, just below the upper label line;
				// any other value uses the lower row.
				int y = gene.getDirection() == 1
				        ? locusTagY + m_fm.getHeight()
				        : geneY1 + m_fm.getHeight();
				// The width counts both end bases inclusively and is at least 1 px, so very short
				// genes stay visible and clickable when zoomed out.
				int width = (int)(((genomeGeneEnd -
						                   genomeGeneStart) + 1) * scale);
	
				if (width < 1) {
					width = 1;
				}
				
				int height = 10;
				int locusTagY1 = gene.isPositive()
				                 ? locusTagY + m_fm.getAscent()
				                 : geneY1 + m_fm.getAscent();
					
				// A gene is drawn if its start is in view, its end is in view, it covers the whole
				// view, or its copy shifted back by the chromosome length reaches the view; a gene
				// meeting none of these is neither drawn nor registered for clicks.
				if (genomeGeneStart >= start && genomeGeneStart <= end) {

					drawFeature((Graphics2D)m_g,
					            x, y, width, height, locusTagY1, gene);

					drawLocusTag(m_g, gene.getLocusTag(), x, locusTagY1);
					
					if ((genomeGeneEnd - m_length) >= start &&
					    (genomeGeneEnd - m_length) <= end) {

						int originalStart = genomeGeneStart - m_length;
						int originalEnd = genomeGeneEnd -m_length;

						drawFeature((Graphics2D)m_g,
						            x, y, width, height, locusTagY1, gene);

						drawLocusTag((Graphics2D)m_g,
						             gene.getLocusTag(), x, locusTagY1);
					}
	
				} else if (genomeGeneEnd >= start && genomeGeneEnd <= end) {
	
					drawFeature((Graphics2D)m_g,
					            x, y, width, height, locusTagY1, gene);

					drawLocusTag(m_g, gene.getLocusTag(), x, locusTagY1);
					
					if (genomeGeneStart + m_length >= start &&
					    genomeGeneStart + m_length <= end) {
						
						int originalStart = genomeGeneStart + m_length;
						int originalEnd = genomeGeneEnd + m_length;

						drawFeature((Graphics2D)m_g,
						            x, y, width, height, locusTagY1, gene);

	                    locusTagY1 = gene.getDirection() == 1
                                     ? locusTagY + m_fm.getAscent()
                                     : geneY1 + m_fm.getAscent();

	                    drawLocusTag(m_g, gene.getLocusTag(), x, locusTagY1);
					}
	
	
				} else if (genomeGeneStart < start && genomeGeneEnd > end) {

	                drawFeature((Graphics2D)m_g,
	                            x, y, width, height, locusTagY1, gene);
					
					drawLocusTag(m_g, gene.getLocusTag(), x, locusTagY1);
				
				} else if ((genomeGeneEnd - m_length) >= start) {

					// E.g. length 1000, view 10–200, gene 990–1030: no earlier case matches, but
					// 1030 − 1000 = 30 ≥ 10, so it is drawn from −10, and the part left of the
					// margin is painted over below.
					int originalStart = genomeGeneStart - m_length;
					int originalEnd = genomeGeneEnd -m_length;
					int originalX = (int)(((originalStart - start) * scale) + m_margin);

					drawFeature((Graphics2D)m_g,
					            originalX, y, width, height, locusTagY1, gene);

					drawLocusTag(m_g, gene.getLocusTag(), originalX, locusTagY1);
				}
			}
		}

		// 目盛りの両脇のマージンを白で塗り直す
		m_g.setColor(Color.white);
		((Graphics2D)m_g).fill(new Rectangle2D.Double(0,
                                                      0,
				                                      m_margin,
				                                      m_height));

		((Graphics2D)m_g).fill(new Rectangle2D.Double(m_width - m_margin,
                                                      0,
                                                      m_margin,
                                                      m_height));


		// Commons.getInterval chooses the tick spacing for the range. The first tick is the next
		// multiple after start; e.g. start 1234 with interval 500 gives 1234 + 266 = 1500, while
		// start 1500 gives 2000, so start itself gets no tick.
		int tickInterval = Commons.getInterval(m_position.getRange());
		int tickStartPosition = tickInterval - (start % tickInterval);
		int startY = m_fm.getHeight();
		int endY = m_fm.getHeight() + 3;

		m_g.setColor(Color.black);
		m_g.drawLine((int)m_margin, endY,  (int)(m_width - m_margin), endY);

		// Ticks stop at the view end and at the chromosome length, and any ticks past the origin
		// are drawn by the next loop.
		for (int p = start + tickStartPosition;
		     p < end && p <= m_length;
		     p += tickInterval) {

			int x = (int)(((p - start) * scale) + m_margin);
			m_g.drawLine(x, startY, x, endY);

			
			String str = m_df.format(p);
			int strW = m_fm.stringWidth(str);
			m_g.drawString(str, x - (strW / 2), m_fm.getAscent());
		}


		// 原点をまたいだ後の目盛り
		if (end > m_length) {

			// Ticks past the origin start at m_length + 1, labelled 1; after that each is moved
			// back one base. E.g. length 1000 and interval 100 give ticks at 1001 labelled 1, then
			// 1100 labelled 100 and 1200 labelled 200.
			int offset = 0;
			for (int p = m_length + 1; p < end; p += tickInterval) {

				int x = (int)(((p - offset - start) * scale) + m_margin);
				m_g.drawLine(x, startY, x, endY);

			
				String str = m_df.format(p - offset - m_length);
				int strW = m_fm.stringWidth(str);
				m_g.drawString(str, x - (strW / 2), m_fm.getAscent());

				offset = 1;
			}

		}

		// アンチエイリアスの解除
		((Graphics2D)m_g).setRenderingHint(
				              RenderingHints.KEY_ANTIALIASING,
				              RenderingHints.VALUE_ANTIALIAS_OFF);
	}


	/**
	 * スケール計算
	 * @return スケール
	 */
	private double calcScale() {

		// The scale is pixels per base across the drawing width; e.g. width 800, margin 30 and
		// range 1000 give 740 / 1000 = 0.74.
		return (m_width - (m_margin * 2)) / m_position.getRange();
	}


	/**
	 * LocusTagを表示するかを返す
	 * @return true:表示する false:しない
	 */
	private boolean isVisibleLocusTag() {

		// Labels appear only at 0.05 px per base or more; e.g. with 740 px of drawing width the
		// range can be at most 14,800 bases.
		return calcScale() >= 0.05;
	}
	

	/**
	 * GeneLineを描画するかを返す
	 * @return true:描画する false:しない
	 */
	private boolean isDrawGeneLine() {

		// Outlines appear only at 0.003 px per base or more, roughly up to 246,000 bases on 740
		// px.
		return calcScale() >= 0.003;
	}


	/**
	 * LocusTagの描画
	 * @param g Graphics
	 * @param locusTag LocusTag
	 * @param x x座標
	 * @param y y座標
	 */
	private void drawLocusTag(Graphics g, String locusTag, int x, int y) {

		if (!isVisibleLocusTag()) {

			return;
		}

		g.setColor(Color.black);
		g.drawString(locusTag, x, y);
	}


	/**
	 * ViewDataリストの追加
	 * @param x x座標
	 * @param y y座標
	 * @param polygon ポリゴン
	 * @param object データオブジェクト
	 */
	private void addViewDataList(int x, int y, Shape polygon, String object) {

		// Each record pairs a feature's shape with a box over its label, spanning from baseline
		// minus ascent and as wide as the text, so a click on either returns the locus tag. The
		// box is recorded even when labels are hidden.
		ViewData viewData = new ViewData();
		viewData.setObject(object);
		viewData.setPolygon(polygon);
		viewData.setNameRect(new Rectangle(x,
		                                   y - m_fm.getAscent(),
		                                   m_fm.stringWidth(object),
		                                   m_fm.getAscent()));

		m_viewDataList.add(viewData);
	}
	
	
	/**
	 * 遺伝子情報リスト取得<br>
	 * @param locusTag LocusTag
	 * @return 遺伝子情報リスト
	 */
	private List getGeneInfoList(String locusTag) {
		
		// Domain numbers 1, 2, 3 and so on are probed until the first one with no cluster, so a
		// gap in the numbering ends the list, and the list is empty when domain 1 has none.
		List list = new ArrayList();
		int domainNo = 1;
		
		while (true) {
			
			String targetLocusTag =
				GeneUtil.combineLocusTagDomainNo(locusTag, domainNo);
			
			Cluster cluster = 
				clusterTbl.getCluster(getOrganismCode(), targetLocusTag);
			
			if (cluster == null) {
				break;
			}
			
			list.add(cluster.getGeneInformation(getOrganismCode(), targetLocusTag));
			
			domainNo++;
		}
		
		return list;
	}


	/**
	 * 遺伝子Featureの描画
	 * @param g2 Graphics2D
	 * @param x x座標
	 * @param y y座標
	 * @param width 幅
	 * @param height 高さ
	 * @param locusTagY LocusTagのy座標
	 * @param gene 遺伝子情報
	 */
	private void drawFeature(Graphics2D g2,
			                 int x,
			                 int y,
			                 int width,
			                 int height,
			                 int locusTagY,
			                 Gene gene) {

		if (isDomain(gene.getLocusTag())) {

			List geneInfoList =
				getGeneInfoList(gene.getLocusTag());
			
			// Positive genes are laid out left to right from x, and negative genes leftward from
			// the right edge, so domain 1 always sits at the tail end of the arrow.
			int drawX = gene.isPositive() ? x : x + width;
			
			for (int i = 0; i < geneInfoList.size(); i++) {
				
				GeneInformation geneInfo = 
					(GeneInformation)geneInfoList.get(i);
				
				// Each segment gets the domain's share of the gene length, truncated; e.g. a
				// 300-base domain of a 900-base gene drawn 90 px wide gets 30 px.
				double rate = (double)geneInfo.getLength() / gene.getLength();
				int adjustedWidth = (int)(width * rate);
				
				if (gene.isNegative()) {
					drawX -= adjustedWidth;
				}
				
				Shape flag = null;
				
				// Only the last domain gets an arrowhead, so the head marks the gene's direction
				// at its leading end.
				if (i == geneInfoList.size() - 1) {
					
					flag = createArrowShape(drawX, y, 
							                adjustedWidth, height, gene);
					
				} else {
					
					flag = new Rectangle(drawX, y, adjustedWidth, height);
				}
				
				Cluster cluster = 
					clusterTbl.getCluster(getOrganismCode(), 
							              geneInfo.getLocusTag());
				
				// The color comes from the display condition, which must be set through
				// updateValue before genes are drawn; a null color falls back to white.
				Color flagColor = genomeMapCondition.getColor(cluster, 
             		                                          organism,
             		                                          gene, 
             		                                          clusterTbl.isOutgroup());
		
				if (flagColor == null) {
		
					flagColor = Color.white;
				}
		
				g2.setColor(flagColor);
				g2.fill(flag);
				
				g2.setColor(Color.black);
				
				if (isDrawGeneLine()) {
				
					// The thin outline stroke is swapped in and then the previous stroke is
					// restored, so later drawing on m_g keeps its stroke.
					Stroke orgStroke = g2.getStroke();
					g2.setStroke(
						new BasicStroke(0.1F));
					g2.draw(flag);
					g2.setStroke(orgStroke);
				}
				
				// Each segment is registered under its own domain locus tag, so clicking it
				// selects that domain.
				addViewDataList(drawX, locusTagY, flag, geneInfo.getLocusTag());
				
				if (gene.isPositive()) {
					drawX += adjustedWidth;
				}
			}
			
			
		} else {
			
			Shape flag = createArrowShape(x, y, width, height, gene);
			
			Cluster cluster = 
				clusterTbl.getCluster(getOrganismCode(), gene.getLocusTag());
	
			Color flagColor = genomeMapCondition.getColor(cluster, 
					                                      organism,
					                                      gene, 
					                                      clusterTbl.isOutgroup());
	
			if (flagColor == null) {
	
				flagColor = Color.white;
			}
	
			g2.setColor(flagColor);
			g2.fill(flag);
			
			g2.setColor(Color.black);
			
			if (isDrawGeneLine()) {
			
				Stroke orgStroke = g2.getStroke();
				g2.setStroke(
					new BasicStroke(0.1F));
				g2.draw(flag);
				g2.setStroke(orgStroke);
			}
	
			addViewDataList(x, locusTagY, flag, gene.getLocusTag());
		}
	}
	
	
	/**
	 * 遺伝子の向きを示す矢印形状の作成
	 * @param x x座標
	 * @param y y座標
	 * @param width 幅
	 * @param height 高さ
	 * @param gene 遺伝子情報
	 * @return 矢印形状
	 */
	private Shape createArrowShape(int x, int y, int width, int height,
			                         Gene gene) {
		
		// The head length is half the width, capped at 12 px; e.g. width 10 gives 5 and width 40
		// gives 12. A positive arrow points right, a negative one left.
		int arrowWidth = (int)(width * 0.5);
		
		if (arrowWidth > 12) {
			arrowWidth = 12;
		}

		Polygon polygon = new Polygon();
	
		if (gene.isPositive()) {
	
			polygon.addPoint(x, y);
			polygon.addPoint(x + width - arrowWidth, y);
			polygon.addPoint(x + width, y + (height / 2));
			polygon.addPoint(x + width - arrowWidth, y + height);
			polygon.addPoint(x, y + height);
	        
		} else {
	
			polygon.addPoint(x, y + (height / 2));
			polygon.addPoint(x + arrowWidth, y);
			polygon.addPoint(x + width, y);
			polygon.addPoint(x + width, y + height);
			polygon.addPoint(x + arrowWidth, y + height);
		}
		
		return polygon;
	}


	/**
	 * ドメイン分割された遺伝子であるかを返す
	 * @param locusTag LocusTag
	 * @return true:ドメイン分割されている false:ドメイン分割されていない
	 */
	private boolean isDomain(String locusTag) {

		// A locus tag that has its own cluster counts as whole; otherwise it is domain-split only
		// if its domain 1 tag has a cluster.
		if (clusterTbl.getCluster(getOrganismCode(), locusTag) != null) {
			
			return false;
		}

		String domainLocusTag =
			GeneUtil.combineLocusTagDomainNo(locusTag, 1);

		Cluster cluster = clusterTbl.getCluster(getOrganismCode(), domainLocusTag);

		if (cluster != null) {

			return true;
		}

		return false;
	}


	/**
	 * 表示設定
	 * @param genomeMapCondition 表示条件
	 */
	void updateValue(GenomeMapCondition genomeMapCondition) {

		// A new condition changes feature colors, so the view is redrawn at once.
		this.genomeMapCondition = genomeMapCondition;

		updatePartialMap();
	}


	/**
	 * 部分マップの更新
	 */
	void updatePartialMap() {

		draw();
		repaint();
	}


	/**
	 * 描画
	 * @param g Graphics
	 */
	public void paint(Graphics g) {

		super.paint(g);

		if (m_image != null) {

			// Only the prepared image is copied; before the first resize there is nothing to copy.
			g.drawImage(m_image, 0, 0, null);
		}
	}


	/**
	 * MouseListener interface
	 */
	public void mouseClicked(MouseEvent e) {

		// Only the primary button selects; other buttons go through the popup handling.
		if (e.getButton() != MouseEvent.BUTTON1) {

			return;
		}

		// Clicks in the margins are ignored, because any features there were painted over.
		if (e.getX() < m_margin ||
			e.getX() > (m_width - m_margin)) {

			return;
		}

		String locusTag = getLocusTag(e.getPoint());

		if (StringTool.isNull(locusTag)) {

			return;
		}

		// The mediator and the genome map receive the tag as drawn, which may include a domain
		// number.
		mediator.selectClusterOnPPM(getOrganismCode(), locusTag);

		genomeMap.setHighlightLocusTag(getOrganismCode(), locusTag);

		Cluster cluster = clusterTbl.getCluster(getOrganismCode(), locusTag);

		// Ortholog group selection happens only when the tag has a cluster of its own.
		if (cluster != null) { 

			mediator.selectOrthologGroupOnCoreGenome(cluster);
			mediator.selectOrthologGroupOnGlobalAlign(cluster);  
		}


		// A double click also runs the selections above, then opens the gene's default URL using
		// the tag with any domain number removed.
		if (e.getClickCount() == 2) {

			String url =
				GeneUrlFacade.getDefaultUrl(
						clusterTbl,
						getOrganismCode(),
						GeneUtil.removeDomainNo(locusTag));

			mediator.viewUrl(url);
		}
	}


	/**
	 * LocusTagの取得
	 * @param p Point
	 * @return LocusTag
	 */
	private String getLocusTag(Point p) {

		// The search runs from the end, so where shapes or labels overlap, the feature drawn last
		// wins.
		for (int ii = m_viewDataList.size() - 1; ii >= 0; ii--) {

			ViewData viewData = (ViewData)m_viewDataList.get(ii);

			if (viewData.getPolygon().contains(p.getX(), p.getY()) ||
				viewData.getNameRect().contains(p.getX(), p.getY())) {

				return (String)viewData.getObject();
			}
		}

		return null;
	}


	/**
     * 生物コードの取得
     * @return 生物コード
     */
    private String getOrganismCode() {

        // organism must already be set through setChromosomeData.
        return organism.getOrganismCode();
    }


	public void mouseEntered(MouseEvent e) {
	}


	public void mouseExited(MouseEvent e) {
	}


	public void mousePressed(MouseEvent e) {

		// The popup trigger is checked on press outside Windows and on release on Windows,
		// matching the event where each platform reports it.
		if (!OS.isWindows() && e.isPopupTrigger()) {

			showPopup(e.getPoint());
		}
	}


	public void mouseReleased(MouseEvent e) {

		if (OS.isWindows() && e.isPopupTrigger()) {

			showPopup(e.getPoint());
		}
	}


	/**
	 * ポップアップメニュー表示
	 * @param point Point
	 */
	private void showPopup(Point point) {

		// A menu appears only over a feature, built for the tag without its domain number, and
		// nothing appears when the list is empty.
		String locusTag = getLocusTag(point);

		if (StringTool.isNull(locusTag)) {

			return;
		}

		List urlMenuList =
			GeneUrlFacade.createUrlMenuList(
					this,
					mediator,
					clusterTbl,
					getOrganismCode(),
                    GeneUtil.removeDomainNo(locusTag));

		if (!CollectionUtil.isNull(urlMenuList)) {

			JPopupMenu popupMenu = new JPopupMenu();

			for (Iterator i = urlMenuList.iterator(); i.hasNext(); ) {

				JMenuItem menuItem = (JMenuItem)i.next();
				popupMenu.add(menuItem);
			}

			popupMenu.show(this, point.x, point.y);
		}
	}


	/**
	 * ActionListener interface
	 */
	public void actionPerformed(ActionEvent e) {

		// The event source must be a CommandImpl; any other source throws ClassCastException.
		CommandImpl cmd = (CommandImpl)e.getSource();
		cmd.execute();
	}


	/**
	 * MouseMotionListener interface
	 */
	public void mouseDragged(MouseEvent e) {
	}


	public void mouseMoved(MouseEvent e) {

		// The cursor turns to a hand only over a drawn feature or label inside the drawing width.
		if (e.getX() < m_margin ||
			e.getX() > (m_width - m_margin)) {

			return;
		}

		String locusTag = getLocusTag(e.getPoint());

		if (!StringTool.isNull(locusTag)) {

			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		} else {

			setCursor(Cursor.getDefaultCursor());
		}
	}
}
