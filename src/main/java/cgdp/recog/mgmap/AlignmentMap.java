/*
 * Draws a Swing panel in which each selected gene gets one horizontal row showing its genomic
 * neighbourhood. The rows are drawn into an off-screen BufferedImage that paintComponent copies to
 * the screen. createGeneClassMap must run first: it builds the per-locus-tag GeneClass/Domain
 * table from the ClusterTbl, and draw relies on that table. createAlignmentMap then loads and
 * caches the gene and chromosome tables for each organism and calls draw once per locus tag. Along
 * the way it records ViewData hit areas and, in pattern-colour mode, DupData grouped by cluster,
 * which it paints in a second pass. The mouse handlers look up the ViewData list to open URLs or
 * show popups, the zoom methods step through fixed ranges via the mediator, and clearGeneClassMap
 * releases the image, the maps and the caches.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DupData;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.data.PatternColor;
import cgdp.recog.data.PatternTbl;
import cgdp.recog.data.ViewData;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.OS;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

class AlignmentMap extends JPanel implements MouseListener, ActionListener{
	private static final ApplicationLogger logger = new ApplicationLogger(AlignmentMap.class);
	
	/**
	 * Zoom ranges, in ascending order: the number of positions added on each side of the central
	 * gene. zoomIn and zoomOut step to the neighbouring entry, and the blank-area popup lists all
	 * of them with the current one checked.
	 */
	private static final int[] VIEW_RANGE_ITEMS = new int[]{100, 500, 1000, 2500, 5000, 10000, 25000, 50000};
	
	private static final Font IMAGE_FONT = new Font("Monospaced", Font.PLAIN, 10);
	private static final Font TITLE_FONT = new Font("Monospaced", Font.PLAIN, 12);
	/**
	 * Rows alternate between these two backgrounds according to the parity of the row number.
	 */
	private static final Color BACKGROUND_COLOR1 = Color.white;
	private static final Color BACKGROUND_COLOR2 = new Color(240, 240, 240);
	
	private MediatorImpl mediator;
	private ClusterTbl m_clusterTbl;
	private BufferedImage m_image;
	//It is set it in draw.
	private List m_viewDataList;
	/**
	 * Maps an organism code to the list of locus tags to draw for it; set by setGeneInfoC.
	 */
	private Map organismLocusTagMap = new HashMap();
	/**
	 * Width of a vertical scroll bar. It is subtracted from the image width when the rows are
	 * taller than the allocated area.
	 */
	private int m_sbW;
	//key=locusTag
	//value=GeneClass
	private Map m_geneClassMap;
	/**
	 * Maps a cluster id (as a string) to the DupData of every domain in that cluster. It is
	 * non-null only while pattern colouring is on.
	 */
	private Map m_dupMap;
	/**
	 * Cache keyed by organism code. After each createAlignmentMap it holds only the organisms
	 * drawn in that pass.
	 */
	private Map m_geneTblMap;
	private Map m_chromosomeTblMap;
	private RGMCondition rgmCondition;
	private ProgressImpl m_progressImpl;
	
	/**
	 * Draws one row at baseY for baseLocusTag and returns true. It returns false, without drawing
	 * any genes, when the gene or its chromosome is missing or when the gene's coordinates are
	 * inconsistent (start after end, or a range longer than the chromosome).
	 */
	private boolean draw(Graphics2D g2D, Organism organism, ChromosomeTbl chromosomeTbl, GeneTbl geneTbl, String baseLocusTag, int baseY, int lineNo) {
		final String orgCode = organism.getOrganismCode();
		String locusTag = baseLocusTag;
		int domainNo = 1;
		// A domain-form tag is reduced to its gene tag, and its domain number is kept so that
		// domain can be highlighted in red. Plain tags default to domain 1.
		if (GeneUtil.isDomain(baseLocusTag)) {
			locusTag = GeneUtil.removeDomainNo(baseLocusTag);
			domainNo = GeneUtil.getDomainNo(baseLocusTag);
		}
		Gene centralGene = (Gene) geneTbl.get(locusTag);
		if (centralGene == null) {
			return false;
		}
		final Chromosome chromosome = (Chromosome) chromosomeTbl.get(String.valueOf(centralGene.getChromId()));
		if (chromosome == null) {
			return false;
		}
		if (centralGene.getStart() > centralGene.getEnd() || centralGene.getRange() > chromosome.getLength()) {
			return false;
		}
		final int LENGTH = chromosome.getLength();
		final boolean CIRCULAR = chromosome.isCircular();
		// The window runs from zoom positions before the start to zoom positions after the end,
		// and it may fall outside 1..LENGTH. For example, zoom 1000 and a gene at 200..500 give
		// fromX -800 and toX 1500.
		int fromX = centralGene.getStart() - rgmCondition.getZoomRange();
		int toX = centralGene.getEnd() + rgmCondition.getZoomRange();
		int dataHeight = getDataHeight();
		g2D.setColor(getImageBackgroundColor(lineNo));
		g2D.fillRect(0, baseY, m_image.getWidth(), dataHeight);
		FontMetrics fm = g2D.getFontMetrics();
		// SCALE is pixels per position, with 5 px reserved as a margin on each side. For example,
		// a width of 1010 and a 2301-position window give 1000/2301 ≈ 0.435.
		final double SCALE = (m_image.getWidth() - 10d) / (toX - fromX + 1);
		//向こう数遺伝子
		List neighborList = new ArrayList();
		List shiftedList = new ArrayList();
		Gene gene;
		// Collects the other genes on the same chromosome that overlap the window, skipping genes
		// with inconsistent coordinates.
		for (Iterator ite = geneTbl.values().iterator(); ite.hasNext();) {
			gene = (Gene) ite.next();
			if (gene.getStart() > gene.getEnd() || gene.getRange() > LENGTH) {
				continue;
			}
			if (centralGene.equals(gene)) {
				continue;
			}
			if (centralGene.getChromId() != gene.getChromId()) {
				continue;
			}
			if (gene.getEnd() >= fromX && gene.getStart() <= toX) {
				neighborList.add(gene);
			} else if (CIRCULAR && (fromX < 1)) {
				if (gene.getEnd() >= (LENGTH + fromX) && gene.getStart() <= LENGTH) {
					// This shifts the shared Gene object held in the cached GeneTbl; the shift
					// is undone before this method returns.
					gene.setStart(gene.getStart() - LENGTH);
					gene.setEnd(gene.getEnd() - LENGTH);
					neighborList.add(gene);
					shiftedList.add(gene);
				}
			} else if (CIRCULAR && (toX > LENGTH)) {
				if (gene.getEnd() >= 1 && gene.getStart() <= (toX - LENGTH)) {
					gene.setStart(gene.getStart() + LENGTH);
					gene.setEnd(gene.getEnd() + LENGTH);
					neighborList.add(gene);
					shiftedList.add(gene);
				}
			}
		}
		// The row's orientation follows the central gene's strand: direction 1 reads left to right
		// by position, and any other value mirrors the row so that x is measured back from toX.
		final int DIR = centralGene.getDirection();
		//向こう数遺伝子を遺伝子の開始位置で並び替える。
		Collections.sort(neighborList, new Comparator() {
			public int compare(Object o1, Object o2) {
				if (DIR == 1) {
					return ((Gene) o1).getStart() - ((Gene) o2).getStart();
				} else {
					return ((Gene) o2).getEnd() - ((Gene) o1).getEnd();
				}
			}
		});
		final int IMAGE_FONT_HEIGHT = getImageFontHeight();
		final int TITLE_FONT_HEIGHT = getTitleFontHeight();
		// Vertical layout: title, then a label band (five image-font lines with labels on, one
		// without), then the 10 px genes above the chromosome line at +13. Genes drawn below the
		// line start at TOP_LINE_Y and end at BOTTOM_LINE_Y.
		final int CENTRAL_GENE_Y = baseY + TITLE_FONT_HEIGHT + ((rgmCondition.isShowLabel())? (IMAGE_FONT_HEIGHT * 5) : IMAGE_FONT_HEIGHT);
		final int MAIN_LINE_Y = CENTRAL_GENE_Y + 13;
		final int TOP_LINE_Y = MAIN_LINE_Y + 3 + 3;
		final int BOTTOM_LINE_Y = TOP_LINE_Y + 10;
		String organismName = mediator.getOrganismName(orgCode);
		int int_from = fromX;
		int int_to = toX;
		// Converts the window ends for the title text: they wrap into 1..LENGTH on a circular
		// chromosome and are clamped on a linear one. For example, with LENGTH 5000, fromX -800 is
		// shown as 4200.
		if (CIRCULAR) {
			if (fromX < 1) {
				int_from = LENGTH + fromX;
			}
			if (toX > LENGTH) {
				int_to = toX - LENGTH;
			}
		} else {
			if (fromX < 1) {
				int_from = 1;
			}
			if (toX > LENGTH) {
				int_to = LENGTH;
			}
		}
		g2D.setFont(TITLE_FONT);
		g2D.setColor(Color.black);
		int TITLE_FONT_ASCENT = this.getTitleFontAscent();
		// A mirrored row prints the range reversed, so the left number matches the left edge.
		if (DIR == 1) {
			g2D.drawString(organismName + ": " + int_from + "-" + int_to + "(chromosome-" + chromosome.getName() + ")", 5, baseY + TITLE_FONT_ASCENT);
		} else {
			g2D.drawString(organismName + ": " + int_to + "-" + int_from + "(chromosome-" + chromosome.getName() + ")", 5, baseY + TITLE_FONT_ASCENT);
		}
		g2D.setFont(IMAGE_FONT);
		double imgFromX = 0;
		if (DIR == 1) {
			// For example, with fromX -800, start 200 and SCALE 0.435, the gene's left edge is at
			// (1000 × 0.435) + 5 ≈ 440 px.
			imgFromX = (centralGene.getStart() - fromX) * SCALE + 5;
		} else {
			imgFromX = (toX - centralGene.getEnd()) * SCALE + 5;
		}
		double imgWidth = (centralGene.getEnd() - centralGene.getStart() + 1) * SCALE;
		// Very short genes still get one pixel so they stay visible and clickable.
		if (imgWidth < 1) {
			imgWidth = 1;
		}
		double imgHeight = 10;
		// Assumes the central locus tag has a GeneClass entry built by createGeneClassMap.
		GeneClass geneClass = (GeneClass) m_geneClassMap.get(centralGene.getLocusTag());
		geneClass.setLength(centralGene.getEnd() - centralGene.getStart() + 1);
		boolean getGenePositionOk = setGenePosition(centralGene, geneClass);
		if (!getGenePositionOk) {
			unshiftGenes(shiftedList, (fromX < 1) ? LENGTH : -LENGTH);
			return false;
		}
		// Fills each domain of the central gene. In pattern mode, domains other than the selected
		// one are not filled here; they are queued under their cluster id so drawDup can paint
		// them after all rows exist.
		for (Iterator ite = geneClass.getDomainList().iterator(); ite.hasNext();) {
			Domain domain = (Domain) ite.next();
			g2D.setColor(getCentralGeneColor(organism, domainNo, domain, rgmCondition.getColorType()));
			double imgDomainFromX = 0;
			if (DIR == 1) {
				imgDomainFromX = (domain.getFrom() - fromX) * SCALE + 5;
			} else {
				imgDomainFromX = (toX - domain.getTo()) * SCALE + 5;
			}
			double imgDomainWidth = (domain.getTo() - domain.getFrom() + 1) * SCALE;
			Shape shape = createGeneShape(DIR, centralGene, imgDomainFromX, CENTRAL_GENE_Y, imgDomainWidth, imgHeight, fromX, toX, SCALE);
			if ((domainNo != domain.getNo()) && rgmCondition.isPatternColor()) {
				List dupDataList = (List) m_dupMap.get(String.valueOf(domain.getClusterId()));
				if (dupDataList == null) {
					dupDataList = new ArrayList();
					m_dupMap.put(String.valueOf(domain.getClusterId()), dupDataList);
				}
				DupData dupData = new DupData();
				dupData.setDataRect2D(createSimpleGeneShape(imgFromX, CENTRAL_GENE_Y, imgWidth, imgHeight));
				dupData.setDomainRect2D(createSimpleGeneShape(imgDomainFromX, CENTRAL_GENE_Y, imgDomainWidth, imgHeight));
				dupData.setDrawShape(shape);
				dupDataList.add(dupData);
			} else {
				g2D.fill(shape);
			}
		}
		// The black outline is drawn after the domain fills so the border stays on top.
		g2D.setColor(Color.black);
		g2D.draw(createGeneShape(DIR, centralGene, imgFromX, CENTRAL_GENE_Y, imgWidth, imgHeight, fromX, toX, SCALE));
		// The ViewData gives getGene the gene's rectangle and, when labels are shown, its label
		// rectangle.
		ViewData viewData = new ViewData();
		viewData.setObject(centralGene);
		viewData.setDataRect2D(createSimpleGeneShape(imgFromX, CENTRAL_GENE_Y, imgWidth, imgHeight));
		int IMAGE_FONT_ASCENT = this.getImageFontAscent();
		if (rgmCondition.isShowLabel()) {
			g2D.drawString(centralGene.getLocusTag(), (int) imgFromX, CENTRAL_GENE_Y - IMAGE_FONT_HEIGHT + IMAGE_FONT_ASCENT);
			viewData.setNameRect(new Rectangle((int) imgFromX, CENTRAL_GENE_Y - IMAGE_FONT_HEIGHT, fm.stringWidth(centralGene.getLocusTag()), IMAGE_FONT_ASCENT));
		}
		m_viewDataList.add(viewData);
		for (Iterator ite = neighborList.iterator(); ite.hasNext();) {
			gene = (Gene) ite.next();
			if (DIR == 1) {
				imgFromX = (gene.getStart() - fromX) * SCALE + 5;
			} else {
				imgFromX = (toX - gene.getEnd()) * SCALE + 5;
			}
			// Genes on the same strand as the map sit above the chromosome line; the others sit
			// below it.
			double imgY = getGeneStartY(DIR, gene.getDirection(), CENTRAL_GENE_Y, TOP_LINE_Y);
			imgWidth = (gene.getEnd() - gene.getStart() + 1) * SCALE;
			if (imgWidth < 1) {
				imgWidth = 1;
			}
			geneClass = (GeneClass) m_geneClassMap.get(gene.getLocusTag());
			// Genes that belong to no cluster get a single fill from
			// getNotIncludeClusterGeneColor.
			if (geneClass == null) {
				g2D.setColor(getNotIncludeClusterGeneColor(orgCode));
				g2D.fill(createGeneShape(DIR, gene, imgFromX, imgY, imgWidth, imgHeight, fromX, toX, SCALE));
			} else {
				geneClass.setLength(gene.getEnd() - gene.getStart() + 1);
				setGenePosition(gene, geneClass);
				// In pattern mode the domain fills are deferred to the DupData pass at the end of
				// the loop body.
				if (!rgmCondition.isPatternColor()) {
					for (Iterator ite2 = geneClass.getDomainList().iterator(); ite2.hasNext();) {
						Domain domain = (Domain) ite2.next();
						g2D.setColor(getGeneColor(organism, domain));
						double imgDomainFromX;
						if (DIR == 1) {
							imgDomainFromX = (domain.getFrom() - fromX) * SCALE + 5;
						} else {
							imgDomainFromX = (toX - domain.getTo()) * SCALE + 5;
						}
						double imgDomainWidth = (domain.getTo() - domain.getFrom() + 1) * SCALE;
						g2D.fill(createGeneShape(DIR, gene, imgDomainFromX, imgY, imgDomainWidth, imgHeight, fromX, toX, SCALE));
					}
				}
			}
			g2D.setColor(Color.black);
			// This shape also becomes the clip for this gene's DupData, so pattern fills follow
			// joined-gene outlines.
			Shape shape = createGeneShape(DIR, gene, imgFromX, imgY, imgWidth, imgHeight, fromX, toX, SCALE);
			g2D.draw(shape);
			viewData = new ViewData();
			viewData.setObject(gene);
			viewData.setDataRect2D(createSimpleGeneShape(imgFromX, imgY, imgWidth, imgHeight));
			Rectangle rect;
			if (rgmCondition.isShowLabel()) {
				// Genes above the line start their label one line above them; genes below the line
				// start theirs just under BOTTOM_LINE_Y.
				if (DIR == 1) {
					if (gene.getDirection() == 1) {
						rect = new Rectangle((int) imgFromX, CENTRAL_GENE_Y - IMAGE_FONT_HEIGHT, fm.stringWidth(gene.getLocusTag()), IMAGE_FONT_ASCENT);
					} else {
						rect = new Rectangle((int) imgFromX, BOTTOM_LINE_Y + IMAGE_FONT_HEIGHT - IMAGE_FONT_ASCENT, fm.stringWidth(gene.getLocusTag()), IMAGE_FONT_ASCENT);
					}
				} else {
					if (gene.getDirection() == 1) {
						rect = new Rectangle((int) imgFromX, BOTTOM_LINE_Y + IMAGE_FONT_HEIGHT - IMAGE_FONT_ASCENT, fm.stringWidth(gene.getLocusTag()), IMAGE_FONT_ASCENT);
					} else {
						rect = new Rectangle((int) imgFromX, CENTRAL_GENE_Y - IMAGE_FONT_HEIGHT, fm.stringWidth(gene.getLocusTag()), IMAGE_FONT_ASCENT);
					}
				}
				// Moves the label one font height away from the line until no earlier label at the
				// same y overlaps it horizontally. The bounds are inclusive, so labels that only
				// touch are still moved.
				for (;;) {
					boolean exist = false;
					for (Iterator ite2 = m_viewDataList.iterator(); ite2.hasNext();) {
						ViewData viewData2 = (ViewData) ite2.next();
						Rectangle rect2 = viewData2.getNameRect();
						if (rect.y == rect2.y
								&& rect.x <= (rect2.x + rect2.width)
								&& (rect.x + rect.width) >= rect2.x) {
							exist = true;
							break;
						}
					}
					if (exist) {
						if (DIR == 1) {
							if (gene.getDirection() == 1) {
								rect.translate(0, -IMAGE_FONT_HEIGHT);
							} else {
								rect.translate(0, IMAGE_FONT_HEIGHT);
							}
						} else {
							if (gene.getDirection() == 1) {
								rect.translate(0, IMAGE_FONT_HEIGHT);
							} else {
								rect.translate(0, -IMAGE_FONT_HEIGHT);
							}
						}
					} else {
						// A label pushed out of the row's band is neither drawn nor clickable.
						// With labels on, each side has room for five stacked labels before this
						// happens.
						if (DIR == 1) {
							if (gene.getDirection() == 1) {
								if (rect.y >= (baseY + TITLE_FONT_HEIGHT)) {
									g2D.drawString(gene.getLocusTag(), rect.x, rect.y + IMAGE_FONT_ASCENT);
								}
							} else {
								if (rect.y < (baseY + dataHeight)) {
									g2D.drawString(gene.getLocusTag(), rect.x, rect.y + IMAGE_FONT_ASCENT);
								}
							}
						} else {
							if (gene.getDirection() == 1) {
								if (rect.y < (baseY + dataHeight)) {
									g2D.drawString(gene.getLocusTag(), rect.x, rect.y + IMAGE_FONT_ASCENT);
								}
							} else {
								if (rect.y >= (baseY + TITLE_FONT_HEIGHT)) {
									g2D.drawString(gene.getLocusTag(), rect.x, rect.y + IMAGE_FONT_ASCENT);
								}
							}
						}
						viewData.setNameRect(rect);
						if (DIR == 1) {
							if (gene.getDirection() == 1) {
								viewData.setEffective(rect.y >= (baseY + TITLE_FONT_HEIGHT));
							} else {
								viewData.setEffective(rect.y < (baseY + dataHeight));
							}
						} else {
							if (gene.getDirection() == 1) {
								viewData.setEffective(rect.y < (baseY + dataHeight));
							} else {
								viewData.setEffective(rect.y >= (baseY + TITLE_FONT_HEIGHT));
							}
						}
						break;
					}
				}
			}
			m_viewDataList.add(viewData);
			//Record the domains of clustered genes for pattern coloring.
			if (rgmCondition.isPatternColor() && (geneClass != null)) {
				for (Iterator ite2 = geneClass.getDomainList().iterator(); ite2.hasNext();) {
					Domain domain = (Domain) ite2.next();
					List dupDataList = (List) m_dupMap.get(String.valueOf(domain.getClusterId()));
					if (dupDataList == null) {
						dupDataList = new ArrayList();
						m_dupMap.put(String.valueOf(domain.getClusterId()), dupDataList);
					}
					if (DIR == 1) {
						imgFromX = (domain.getFrom() - fromX) * SCALE + 5;
					} else {
						imgFromX = (toX - domain.getTo()) * SCALE + 5;
					}
					imgWidth = (domain.getTo() - domain.getFrom() + 1) * SCALE;
					DupData dupData = new DupData();
					dupData.setDataRect2D(viewData.getDataRect2D());
					dupData.setDomainRect2D(
							createSimpleGeneShape(imgFromX, imgY, imgWidth, imgHeight));
					dupData.setDrawShape(shape);
					dupDataList.add(dupData);
				}
			}
		}
		// Undoes the wrap shift: genes moved by -LENGTH when fromX < 1 get +LENGTH back, and the
		// others get -LENGTH. The Gene objects live in the cached GeneTbl and are reused by later
		// rows and redraws.
		unshiftGenes(shiftedList, (fromX < 1) ? LENGTH : -LENGTH);
		neighborList.clear();
		neighborList = null;
		geneClass = null;
		//Clear the side margins and draw the chromosome line.
		g2D.setColor(getImageBackgroundColor(lineNo));
		g2D.fillRect(0, baseY, 5, dataHeight);
		g2D.fillRect(m_image.getWidth() - 5, baseY, 5, dataHeight);
		drawChromosomeLine(g2D, MAIN_LINE_Y);
		return true;
	}
	
	/**
	 * Adds shift to both ends of each listed gene and empties the list so it cannot be applied
	 * twice.
	 */
	private void unshiftGenes(List shiftedList, int shift) {
		for (Iterator ite = shiftedList.iterator(); ite.hasNext();) {
			Gene gene = (Gene) ite.next();
			gene.setStart(gene.getStart() + shift);
			gene.setEnd(gene.getEnd() + shift);
		}
		shiftedList.clear();
	}
	
	AlignmentMap(MediatorImpl mediator) {
		this.mediator = mediator;
		init();
		// Uses a null layout, and the panel handles its own mouse events.
		this.setLayout(null);
		this.addMouseListener(this);
	}
	
	private void init() {
		m_clusterTbl = null;
		m_image = null;
		m_viewDataList = new ArrayList();
		m_sbW = new JScrollBar(JScrollBar.VERTICAL).getPreferredSize().width;
		m_geneClassMap = null;
		m_progressImpl = null;
		m_dupMap = null;
		m_geneTblMap = new HashMap();
		m_chromosomeTblMap = new HashMap();
	}
	
	void updateValue(RGMCondition rgmCondition) {
		setRGMCondition(rgmCondition);
	}
	
	void setRGMCondition(RGMCondition rgmCondition) {
		this.rgmCondition = rgmCondition;
	}
	
	private int getImageFontHeight() {
		return this.getFontMetrics(IMAGE_FONT).getHeight();
	}
	
	private int getImageFontAscent() {
		return this.getFontMetrics(IMAGE_FONT).getAscent();
	}

	private int getTitleFontHeight() {
		return this.getFontMetrics(TITLE_FONT).getHeight();
	}
	
	private int getTitleFontAscent() {
		return this.getFontMetrics(TITLE_FONT).getAscent();
	}
	
	private Color getImageBackgroundColor(int lineNo) {
		return (lineNo % 2 == 0)? BACKGROUND_COLOR1 : BACKGROUND_COLOR2;
	}
	
	/**
	 * Joined genes are built from their exon list through calcX, and the x and width arguments are
	 * ignored for them. The top edge runs along y1 over each exon and drops by 4 px between exons,
	 * with matching points pushed onto the stack. Popping the stack then traces the bottom edge
	 * back, so a 10 px gene has 2 px connectors between its exons. Other genes are plain
	 * rectangles.
	 */
	private Shape createGeneShape(int mapDirection, Gene gene, double x, double y, double width, double height, double fromX, double toX, double scale) {
		if (gene.isJoin()) {
			List exonRegionList = gene.getExonRegionList();
			float headWidth = 4;
			float y1 = (float) y;
			float y2 = (float) (y + height);
			float y_1 = y1 + headWidth;
			float y_2 = y2 - headWidth;
			Stack stack = new Stack();
			GeneralPath gp = new GeneralPath();
			float preX_2 = Integer.MIN_VALUE;
			for (Iterator ite = exonRegionList.iterator(); ite.hasNext();) {
				Range range = (Range) ite.next();
				float x_1 = (float) calcX(mapDirection, range.getX1(), fromX, toX, scale);
				float x_2 = (float) calcX(mapDirection, range.getX2(), fromX, toX, scale);
				// Integer.MIN_VALUE marks the first exon, which needs moveTo and has no connector
				// before it.
				if (preX_2 == Integer.MIN_VALUE) {
					gp.moveTo(x_1, y1);
					stack.push(new Point2D.Float(x_1, y2));
				} else {
					gp.lineTo(x_1, y_1);
					gp.lineTo(x_1, y1);
					stack.push(new Point2D.Float(x_1, y_2));
					stack.push(new Point2D.Float(x_1, y2));
				}
				gp.lineTo(x_2, y1);
				gp.lineTo(x_2, y_1);
				stack.push(new Point2D.Float(x_2, y2));
				stack.push(new Point2D.Float(x_2, y_2));
				preX_2 = x_2;
			}
			Point2D.Float point;
			for (int size = stack.size(), i = 0; i < size; i++) {
				point = (Point2D.Float) stack.pop();
				gp.lineTo(point.x, point.y);
			}
			gp.closePath();
			return gp;
		} else {
			return this.createSimpleGeneShape(x, y, width, height);
		}
	}
	
	private Rectangle2D createSimpleGeneShape(double x, double y, double width, double height) {
		return new Rectangle2D.Double(x, y, width, height);
	}
	
	/**
	 * Uses the same position-to-pixel mapping as draw, mirrored from toX when the map direction is
	 * not 1.
	 */
	private double calcX(int mapDirection, double x, double fromX, double toX, double scale) {
		if (mapDirection == 1) {
			return (x - fromX) * scale + 5;
		} else {
			return (toX - x) * scale + 5;
		}
	}
	
	private double getGeneStartY(int mapDirection, int geneDirection, double centralGeneY, double maxY) {
		if (mapDirection == 1) {
			if (geneDirection == 1) {
				return centralGeneY;
			} else {
				return maxY;
			}
		} else {
			if (geneDirection == 1) {
				return maxY;
			} else {
				return centralGeneY;
			}
		}
	}
	
	private Color getCentralGeneColor(Organism organism, int domainNo, Domain domain, int colorType) {
		if (domainNo == domain.getNo()) {
			return Color.red;
		}
		return getGeneColor(organism, domain);
	}
	
	/**
	 * Each DupData is clipped to its gene's drawn shape. With fillDomain the domain is filled
	 * solid in the dark colour. Otherwise it gets a light base with a dark mark chosen by
	 * drawPattern: 1 a cross of the middle thirds, 2 a middle horizontal band, 3 and 4 corner
	 * triangles, 5 a diamond, 6 two thin top/bottom triangles, and any other value the mirrored
	 * pair. The gene rectangle is then outlined, and the original clip is restored at the end.
	 */
	private void drawDup(Graphics2D g2D, List dupDataList, Color darkColor, Color lightColor, int drawPattern, boolean fillDomain) {
		final Shape DEFAULT_CLIP = g2D.getClip();
		Rectangle2D.Double geneRect;
		Rectangle2D.Double domainRect;
		for (Iterator ite = dupDataList.iterator(); ite.hasNext();) {
			DupData dupData = (DupData) ite.next();
			// These casts hold because both rectangles come from createSimpleGeneShape.
			geneRect = (Rectangle2D.Double) dupData.getDataRect2D();
			domainRect = (Rectangle2D.Double) dupData.getDomainRect2D();
			g2D.setClip(dupData.getDrawShape());
			if (fillDomain) {
				g2D.setColor(darkColor);
				g2D.fill(domainRect);
			} else {
				g2D.setColor(lightColor);
				g2D.fill(domainRect);
				g2D.setColor(darkColor);
				double addX = 0;
				double addY = 0;
				switch (drawPattern) {
				case 1:
					addX = domainRect.width / 3;
					addY = domainRect.height / 3;
					g2D.fill(new Rectangle2D.Double(domainRect.x + addX, domainRect.y, addX, domainRect.height));
					g2D.fill(new Rectangle2D.Double(domainRect.x, domainRect.y + addY, domainRect.width, addY));
					break;
				case 2:
					addY = domainRect.height / 3;
					g2D.fill(new Rectangle2D.Double(domainRect.x, domainRect.y + addY, domainRect.width, addY));
					break;
				case 3:
					Polygon polygon = new Polygon();
					polygon.addPoint((int) domainRect.x, (int) domainRect.y);
					polygon.addPoint((int) domainRect.x, (int) (domainRect.y + domainRect.height));
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) domainRect.y);
					g2D.fill(polygon);
					break;
				case 4:
					polygon = new Polygon();
					polygon.addPoint((int) domainRect.x, (int) domainRect.y);
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) domainRect.y);
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) (domainRect.y + domainRect.height));
					g2D.fill(polygon);
					break;
				case 5:
					polygon = new Polygon();
					polygon.addPoint((int) (domainRect.x + domainRect.width / 2f), (int) domainRect.y);
					polygon.addPoint((int) domainRect.x, (int) (domainRect.y + domainRect.height / 2f));
					polygon.addPoint((int) (domainRect.x + domainRect.width / 2f), (int) (domainRect.y + domainRect.height));
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) (domainRect.y + domainRect.height / 2f));
					g2D.fill(polygon);
					break;
				case 6:
					polygon = new Polygon();
					addX = domainRect.width / 3;
					polygon.addPoint((int) domainRect.x, (int) domainRect.y);
					polygon.addPoint((int) domainRect.x, (int) (domainRect.y + domainRect.height));
					polygon.addPoint((int) (domainRect.x + addX), (int) domainRect.y);
					g2D.fill(polygon);
					polygon.reset();
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) domainRect.y);
					polygon.addPoint((int) (domainRect.x + domainRect.width - addX), (int) (domainRect.y + domainRect.height));
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) (domainRect.y + domainRect.height));
					g2D.fill(polygon);
					break;
				default:
					polygon = new Polygon();
					addX = domainRect.width / 3;
					polygon.addPoint((int) domainRect.x, (int) domainRect.y);
					polygon.addPoint((int) domainRect.x, (int) (domainRect.y + domainRect.height));
					polygon.addPoint((int) (domainRect.x + addX), (int) (domainRect.y + domainRect.height));
					g2D.fill(polygon);
					polygon.reset();
					polygon.addPoint((int) (domainRect.x + domainRect.width - addX), (int) domainRect.y);
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) (domainRect.y + domainRect.height));
					polygon.addPoint((int) (domainRect.x + domainRect.width), (int) domainRect.y);
					g2D.fill(polygon);
				}
			}
			g2D.setColor(Color.black);
			g2D.draw(geneRect);
		}
		g2D.setClip(DEFAULT_CLIP);
	}
	
	void setClusterTbl(ClusterTbl clusterTbl) {
		m_clusterTbl = clusterTbl;
	}
	
	void setGeneInfoC(Collection geneInfoC) {
		// Replaces the whole locus-tag map; the lists it holds are what createAlignmentMap draws.
		organismLocusTagMap = GeneInfoUtil.createOrganismCodeLocusTagListMap(geneInfoC);
	}
	
	private boolean isExistGene() {
		return ! MapUtil.isNull(organismLocusTagMap);
	}
	
	/**
	 * Returns title + 29 plus ten image-font heights with labels on, or two without. For example,
	 * title 15 and font 13 give 174 or 70.
	 */
	private int getDataHeight() {
		int height = 0;
		height += getTitleFontHeight();
		height += 13;
		height += 3;
		height += 13;
		int imageFontHeight = getImageFontHeight();
		if (rgmCondition.isShowLabel()) {
			height += (imageFontHeight * 2) * 5;	
		} else {
			height += imageFontHeight * 2;	
		}
		return height;
	}
	
	void setProgressImpl(ProgressImpl progressImpl) {
		m_progressImpl = progressImpl;
	}
	
	/**
	 * Counts every listed locus tag, duplicates included, so it can exceed the rows actually
	 * drawn. It is used only to size the image.
	 */
	int getViewCount() {
		if (! isExistGene()) {
			return 0;
		}
		int count = 0;
		Collection c;
		for (Iterator ite = organismLocusTagMap.values().iterator(); ite.hasNext();) {
			c = (Collection) ite.next();
			if (CollectionUtil.isNull(c)) {
				continue;
			}
			count += c.size();
		}
		return count;
	}
	
	/**
	 * Reads the table on first use and caches it. A failed read is logged, returns null and is not
	 * cached, so it is retried next time.
	 */
	private ChromosomeTbl getChromosomeTbl(String orgCode) {
		ChromosomeTbl chromosomeTbl = (ChromosomeTbl) m_chromosomeTblMap.get(orgCode);
		if (chromosomeTbl == null) {
			try {
				chromosomeTbl = new ChromosomeTbl(orgCode);
				chromosomeTbl.read();
				m_chromosomeTblMap.put(orgCode, chromosomeTbl);
			} catch (Exception e) {
				chromosomeTbl = null;
				logger.warn("Fail to read chromosome file. " + orgCode, e);
			}	
		}
		return chromosomeTbl;
	}
	
	private GeneTbl getGeneTbl(String orgCode) {
		GeneTbl geneTbl = (GeneTbl) m_geneTblMap.get(orgCode);
		if (geneTbl == null) {
			try {
				geneTbl = new GeneTbl(orgCode);
				geneTbl.read();
				m_geneTblMap.put(orgCode, geneTbl);
			} catch (Exception e) {
				geneTbl = null;
				logger.warn("Fail to read gene file. " + orgCode, e);
			}	
		}
		return geneTbl;
	}	
	
	/**
	 * Keeps the current image when the size is unchanged and replaces it otherwise.
	 */
	private void initImage(int width, int height) {
		if ((m_image == null) || (width != m_image.getWidth()) || (height != m_image.getHeight())) {
			if (m_image != null) {
				m_image.flush();
				m_image = null;
			}
			m_image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}
	}
	
	private Graphics2D getGraphics2D() {
		Graphics2D g2D = (Graphics2D) m_image.getGraphics();
		g2D.setFont(IMAGE_FONT);
		return g2D;
	}
	
	void createAlignmentMap(Dimension allocateSize) {
		final int VIEW_COUNT = this.getViewCount();
		int width = allocateSize.width;
		int dataHeight = this.getDataHeight();
		int height = dataHeight * VIEW_COUNT;
		// If all rows fit, the image fills the allocated height. Otherwise a vertical scroll bar
		// will appear, so its width is taken off. For example, 10 rows of 174 px against 600 px
		// narrow the image.
		if (height < allocateSize.height) {
			height = allocateSize.height;
		} else {
			width -= m_sbW;
		}
		initImage(width, height);
		Graphics2D g2D = this.getGraphics2D();
		//Draw white box as background of image
		g2D.setColor(Color.white);
		g2D.fillRect(0, 0, m_image.getWidth(), m_image.getHeight());
		//Clear dup map.
		if (m_dupMap != null) {
			for (Iterator ite = m_dupMap.values().iterator(); ite.hasNext();) {
				List dupDataList = (List) ite.next();
				dupDataList.clear();
				dupDataList = null;
			}
			m_dupMap.clear();
			m_dupMap = null;
		}
		m_viewDataList.clear();
		// Without a cluster table the image stays blank and the preferred size is left unchanged.
		if (m_clusterTbl == null) {
			return;
		}
		if (rgmCondition.isPatternColor()) {
			m_dupMap = new HashMap();
		}
		int rowNo = 0;
		int baseY = 0;
		List viewOrganismList = m_clusterTbl.getViewOrganismList();
		ChromosomeTbl chromosomeTbl;
		GeneTbl geneTbl;
		Map newGeneTblMap = new HashMap();
		Map newchromosomeTblMap = new HashMap();
		// A locus tag is drawn at most once per pass, even if several organisms list it. It is
		// recorded even when drawing fails, so it is not tried again.
		Set locusTagSet = new HashSet();
		Organism organism;
		String orgCode;
		List locusTagList;
		for (Iterator ite = viewOrganismList.iterator(); ite.hasNext();) {
			organism = (Organism) ite.next();
			orgCode = organism.getOrganismCode();
			locusTagList = (List) organismLocusTagMap.get(orgCode);
			if (locusTagList == null) {
				continue;
			}
			chromosomeTbl = this.getChromosomeTbl(orgCode);
			if (chromosomeTbl == null) {
				continue;
			}
			geneTbl = this.getGeneTbl(orgCode);
			if (geneTbl == null) {
				continue;
			}
			for (Iterator ite2 = locusTagList.iterator(); ite2.hasNext();) {
				String locusTag = (String) ite2.next();
				if (locusTagSet.contains(locusTag)) {
					continue;
				}
				// Rows advance only when a draw succeeds, so failed tags leave no gap and the
				// background still alternates.
				if (draw(g2D, organism, chromosomeTbl, geneTbl, locusTag, baseY, rowNo)) {
					rowNo++;
					baseY += dataHeight;
				} else {
					logger.info(locusTag + " was not found.");
				}
				locusTagSet.add(locusTag);
			}
			if (m_progressImpl != null) {
				m_progressImpl.increment();
			}
			// Marks organisms whose tables were used in this pass; the cache swap below keeps only
			// these.
			newGeneTblMap.put(orgCode, "OK");
			newchromosomeTblMap.put(orgCode, "OK");
		} 
		// Cluster groups are sorted largest first, and one-member groups are skipped. The first
		// group is solid green. Groups two to five are solid in PatternTbl foreground colours.
		// From the sixth on, each group gets a light background with a dark pattern: the sixth
		// uses pattern 1, the seventh 2, and so on through 7, then back to 1. The dark index
		// cycles through the table, and each time it wraps the light index advances.
		if (rgmCondition.isPatternColor()) {
			List tmpList = new ArrayList();
			for (Iterator ite = m_dupMap.values().iterator(); ite.hasNext();) {
				tmpList.add(ite.next());
			}
			Collections.sort(tmpList, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((List) o2).size() - ((List) o1).size(); 
				}
			});
			PatternTbl patternTbl = PatternTbl.getInstance();
			int dark = 0;
			int light = 0;
			int drawPattern = 1;
			int dupDataNo = 0;
			for (Iterator ite = tmpList.iterator(); ite.hasNext();) {
				List dupDataList = (List) ite.next();
				if (dupDataList.size() == 1) {
					continue;
				}
				this.drawDup(g2D, dupDataList, (dupDataNo == 0)? Color.green : ((PatternColor) patternTbl.get(dark)).getForeground(), 
						(dupDataNo == 0)? Color.green : ((PatternColor) patternTbl.get(light)).getBackground(), drawPattern, (++dupDataNo <= 5));
				if (dupDataNo == 1) {
					continue;
				}
				if (++dark == patternTbl.size()) {
					dark = 0;
					light++;
				}
				if (light == patternTbl.size()) {
					light = 0;
				}
				if (dupDataNo >= 6) {
					if (++drawPattern == 8) {
						drawPattern = 1;
					}
				}
			}
		}
		// Moves the used tables out of the cache, clears whatever is left, and then puts the used
		// ones back.
		for (Iterator ite = newGeneTblMap.keySet().iterator(); ite.hasNext();) {
			String key = (String) ite.next();
			newGeneTblMap.put(key, m_geneTblMap.remove(key));
			newchromosomeTblMap.put(key, m_chromosomeTblMap.remove(key));
		}
		for (Iterator ite = m_geneTblMap.values().iterator(); ite.hasNext();) {
			geneTbl = (GeneTbl) ite.next();
			geneTbl.clear();
			geneTbl = null;
		}
		m_geneTblMap.clear();
		m_geneTblMap.putAll(newGeneTblMap);
		for (Iterator ite = m_chromosomeTblMap.values().iterator(); ite.hasNext();) {
			chromosomeTbl = (ChromosomeTbl) ite.next();
			chromosomeTbl.clear();
			chromosomeTbl = null;
		}
		m_chromosomeTblMap.clear();
		m_chromosomeTblMap.putAll(newchromosomeTblMap);
		newGeneTblMap.clear();
		newchromosomeTblMap.clear();
		newGeneTblMap = null;
		newchromosomeTblMap = null;
		// The preferred height is the height actually drawn (baseY), not the image height.
		this.setPreferredSize(new Dimension(width, baseY));
		this.revalidate();
		this.repaint();
		g2D.dispose();
	}
	
	/**
	 * Builds the map from every cluster. Domain-form tags are grouped under their gene tag, so one
	 * GeneClass gathers domains from several clusters. A plain tag gets a new GeneClass that
	 * replaces any earlier one. On cancellation everything is cleared and the map is left null.
	 */
	void createGeneClassMap() {
		m_geneClassMap = new HashMap();
		if (m_clusterTbl == null) {
			return;
		}
		GeneClass geneClass;
		GeneInformation geneInfo;
		String locusTag;
		Cluster cluster;
		for (Iterator ite = m_clusterTbl.getClusterList().iterator(); ite.hasNext();) {
			if ((m_progressImpl != null) && m_progressImpl.isCanceled()) {
				clearGeneClassMap();
				return;
			}
			cluster = (Cluster) ite.next();
			String orgCode;
			List orgLocusTagList;
			for (Iterator ite2 = cluster.getSpSet().iterator(); ite2.hasNext();) {
				orgCode = (String) ite2.next();
				orgLocusTagList = cluster.getLocusTagList(orgCode);
				for (Iterator ite3 = orgLocusTagList.iterator(); ite3.hasNext();) {
					locusTag = (String) ite3.next();
					if (GeneUtil.isDomain(locusTag)) {
						String geneLocusTag = GeneUtil.removeDomainNo(locusTag);
						geneClass = (GeneClass) m_geneClassMap.get(geneLocusTag);
						if (geneClass == null) {
							geneClass = new GeneClass();
							m_geneClassMap.put(geneLocusTag, geneClass);
						}
						geneClass.setOrganism(orgCode);
						geneInfo = cluster.getGeneInformation(orgCode, locusTag);
						geneClass.addDomain(new Domain(cluster, geneInfo));
					} else {
						geneClass = new GeneClass();
						geneClass.setOrganism(orgCode);
						geneInfo = cluster.getGeneInformation(orgCode, locusTag);
						geneClass.addDomain(new Domain(cluster, geneInfo));
						m_geneClassMap.put(locusTag, geneClass);
					}
				}
			}
			if (m_progressImpl != null) {
				m_progressImpl.increment();
			}
		}
	}
	
	/**
	 * Releases the image, gene classes, pattern groups and both caches, then asks the JVM to
	 * collect garbage.
	 */
	void clearGeneClassMap() {
		if (m_image != null) {
			m_image.flush();
			m_image = null;
		}
		GeneClass geneClass;
		if (this.m_geneClassMap != null) {
			for (Iterator ite = this.m_geneClassMap.values().iterator(); ite.hasNext();) {
				geneClass = (GeneClass) ite.next();
				geneClass.clear();
				geneClass = null;
			}
			m_geneClassMap.clear();
			m_geneClassMap = null;
		}
		if (m_dupMap != null) {
			for (Iterator ite = m_dupMap.values().iterator(); ite.hasNext();) {
				List dupDataList = (List) ite.next();
				dupDataList.clear();
				dupDataList = null;
			}
			m_dupMap.clear();
			m_dupMap = null;
		}
		for (Iterator ite = m_geneTblMap.values().iterator(); ite.hasNext();) {
			GeneTbl geneTbl = (GeneTbl) ite.next();
			geneTbl.clear();
			geneTbl = null;
		}
		m_geneTblMap.clear();
		for (Iterator ite = m_chromosomeTblMap.values().iterator(); ite.hasNext();) {
			ChromosomeTbl chromosomeTbl = (ChromosomeTbl) ite.next();
			chromosomeTbl.clear();
			chromosomeTbl = null;
		}
		m_chromosomeTblMap.clear();
		System.gc();
	}

	/**
	 * Shows the link menu built for the gene; nothing is shown if no items are returned.
	 */
	private void showPopup(Gene targetGene, Point point) {
		final String organismCode = targetGene.getOrganism();
		String locusTag = targetGene.getLocusTag();
		List menuList = GeneUrlFacade.createUrlMenuList(this, mediator, m_clusterTbl, organismCode, locusTag);
		if (CollectionUtil.isNull(menuList)) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		for (Iterator ite = menuList.iterator(); ite.hasNext();) {
			popup.add((JMenuItem) ite.next());
		}
		popup.show(this, point.x, point.y);
	}
	
	/**
	 * Offers one ViewRangeItem per zoom range, with the current range checked, each built from the
	 * current locus-tag map.
	 */
	private void showPopup2(Point point) {
		final int ZOOM_RANGE = this.rgmCondition.getZoomRange();
		JPopupMenu popup = new JPopupMenu();
		for (int i = 0; i < VIEW_RANGE_ITEMS.length; i++) {
			boolean check = (VIEW_RANGE_ITEMS[i] == ZOOM_RANGE);
			List geneInfoC = GeneInfoUtil.createGeneInfoList(organismLocusTagMap);
			popup.add(new ViewRangeItem(this, mediator, VIEW_RANGE_ITEMS[i], check, geneInfoC, rgmCondition));
		}
		popup.show(this, point.x, point.y);
	}
	
	/**
	 * Converts domain offsets relative to the gene into chromosome positions, in place and only
	 * once per GeneClass; the flag prevents a second offset on redraw. For example, with gene
	 * start 1000, a domain at 0..300 becomes 1000..1299 on the plus strand. On the other strand,
	 * with length 1200, it becomes 1900..2199.
	 */
	private boolean setGenePosition(Gene gene, GeneClass geneClass) {
		if (geneClass.isGetData()) {
			return true;
		}
		geneClass.setGetData(true);
		Domain domain;
		for (Iterator ite = geneClass.getDomainList().iterator(); ite.hasNext();) {
			domain = (Domain) ite.next();
			if (gene.isPositive()) {
				domain.setFrom(domain.getFrom() + gene.getStart());
				domain.setTo(domain.getTo() + gene.getStart() - 1);
			} else {
				final int BACK_FROM = domain.getFrom();
				domain.setFrom(gene.getLength() - domain.getTo() + gene.getStart());
				domain.setTo(gene.getLength() - BACK_FROM + gene.getStart() - 1);
			}
		}
		return true;
	}
	
	/**
	 * Copies the off-screen image at the origin; nothing is drawn until createAlignmentMap has
	 * built it.
	 */
	protected void paintComponent(Graphics g) {
		if (m_image != null) {
			g.drawImage(m_image, 0, 0, null);
		}
	}
	
	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	/**
	 * A double-click on a gene or its label opens its default URL, including the domain number.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			Gene targetGene = this.getGene(e.getPoint());
			if (targetGene != null) {
				String url = GeneUrlFacade.getDefaultUrl(m_clusterTbl, 
						targetGene.getOrganism(), targetGene.getLocusTagWithDomainNo());
				mediator.viewUrl(url);
			}
		}
	}

	public void mousePressed(MouseEvent e) {
		// Swing reports the popup trigger on press on some platforms and on release on Windows, so
		// each handler checks only its own case.
		if (! OS.isWindows()) {
			if (e.isPopupTrigger()) {
				this.showPopupMenu(e.getPoint());
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (OS.isWindows()) {
			if (e.isPopupTrigger()) {
				this.showPopupMenu(e.getPoint());
			}
		}
	}	
	
	/**
	 * Returns the first gene, in drawing order, whose clickable label or gene rectangle contains
	 * the point.
	 */
	private Gene getGene(Point point) {
		for (Iterator ite = m_viewDataList.iterator(); ite.hasNext();) {
			ViewData viewData = (ViewData) ite.next();
			if ((viewData.isEffective() 
						&& (viewData.getNameRect() != null) 
						&& viewData.getNameRect().contains(point))
					|| viewData.getDataRect2D().contains(point.getX(), point.getY())) {
				return (Gene) viewData.getObject();
			}
		}
		return null;
	}
	
	/**
	 * Over a gene it shows that gene's link menu; on blank space it shows the zoom-range menu, but
	 * only when there are genes to show.
	 */
	private void showPopupMenu(Point point) {
		Gene gene = this.getGene(point);
		if (gene != null) {
			showPopup(gene, point);
		} else {
			if (isExistGene()) {
				showPopup2(point);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		((CommandImpl) e.getSource()).execute();
	}
	
	/**
	 * Steps to the next smaller range through the mediator. Nothing happens at the smallest range
	 * or when the current range is not in the list.
	 */
	void zoomIn() {
		final int ZOOM_RANGE = rgmCondition.getZoomRange();
		if (ZOOM_RANGE == VIEW_RANGE_ITEMS[0]) {
			return;
		}
		for (int i = 0; i < VIEW_RANGE_ITEMS.length; i++) {
			if (VIEW_RANGE_ITEMS[i] == ZOOM_RANGE) {
				mediator.changeViewRange(VIEW_RANGE_ITEMS[i - 1], rgmCondition, null);
				return;
			}
		}		
	}
	
	/**
	 * Steps to the next larger range; nothing happens at the largest range or for an unlisted
	 * range.
	 */
	void zoomOut() {
		final int ZOOM_RANGE = rgmCondition.getZoomRange();
		if (ZOOM_RANGE == VIEW_RANGE_ITEMS[VIEW_RANGE_ITEMS.length - 1]) {
			return;
		}
		for (int i = 0; i < VIEW_RANGE_ITEMS.length; i++) {
			if (VIEW_RANGE_ITEMS[i] == ZOOM_RANGE) {
				mediator.changeViewRange(VIEW_RANGE_ITEMS[i + 1], rgmCondition, null);
				return;
			}
		}		
	}
	
	/**
	 * Saves the label setting for this DomClust ID. A failed save is logged, and the map is
	 * redrawn either way.
	 */
	void labelOnOff(boolean showLabel) {
		try {
			rgmCondition.setShowLabel(showLabel);
			ApplicationPropertyFacade.saveProperty(rgmCondition.getDomClustId(), rgmCondition);
		} catch (IOException e) {
			String message = "Fail to save regional genome map information. DomClust ID"
					+ rgmCondition.getDomClustId()
					+ " showLabel = " + showLabel;
			logger.warn(message, e);
		}
		this.mediator.drawFeatureMap2();
	}
	
	void clear() {
		this.organismLocusTagMap.clear();
		this.clearGeneClassMap();
	}
	
	/**
	 * Genes outside every cluster get the function-category colour for "-1", the organism's blank
	 * colour in PPM mode, or white otherwise.
	 */
	private Color getNotIncludeClusterGeneColor(String orgCode) {
		Color color = Color.white;
		if (rgmCondition.isFuncCatColor()) {
			color = FunctionColorUtil.getFuncCatColor("-1");
		} else if (rgmCondition.isPPMColor()) {
			color = ColorFacade.getInstance().getBlankColor(orgCode);
		}
		return color;
	}
	
	/**
	 * Picks the domain colour from the function category, from the PPM primary colour, or from the
	 * mediator's colour for the cluster id.
	 */
	private Color getGeneColor(Organism organism, Domain domain) {
		Color color = null;
		if (rgmCondition.isFuncCatColor()) {
			color = domain.getFuncCatColor(m_clusterTbl, organism.getOrganismCode());
		} else if (rgmCondition.isPPMColor()) {
			color = ColorFacade.getInstance().getPrimaryColor(domain.getCluser(), 
					organism, domain.getLocusTag());
		} else {
			color = (Color) mediator.getClusterIdColor(domain.getClusterId());
		}
		return color;
	}
	
	private void drawChromosomeLine(Graphics2D g2D, int baseY)	{	
		double vernierLineInterval = ((m_image.getWidth() - 10d) / 5);
		g2D.setColor(Color.black);
		g2D.drawLine(5, baseY + 1, m_image.getWidth() - 5, baseY + 1);		
		double x;
		for (int i = 0; i <= 5; i++) {
			x = vernierLineInterval * i + 5;
			g2D.drawLine((int) x, baseY, (int) x, baseY + 3 );
		}
	}
}
