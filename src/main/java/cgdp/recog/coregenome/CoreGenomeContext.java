/*
 * Holds the layout settings for drawing a genome alignment matrix and turns them into positions.
 * The layout runs left to right as organism names, then ortholog group columns with blank gaps
 * between clusters. Top to bottom it runs as tilted gene names, a direction row, then rows of gene
 * nodes. Lengths are kept in unscaled layout units: start getters divide the pixel margins by
 * scaleX or scaleY, and calcX and getOrthologGroupRect multiply back to pixels. calcScaleX stores
 * the cluster gap that later hit tests read, and zoom rescales every size from the defaults and
 * base margins.
 */
package cgdp.recog.coregenome;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

public class CoreGenomeContext {

	/**
	 * Font family and bold italic style for createFont; the size itself follows the gene node
	 * size.
	 */
	protected static final String FONT_NAME = "Times New Roman";
	protected static final int FONT_STYLE = Font.BOLD | Font.ITALIC;
	
	private static final double DEFAULT_CANVAS_WIDTH		     	= 500;
	private static final double DEFAULT_CANVAS_HEIGHT		     	= 500;

	private static final double DEFAULT_MARGIN_TOP		     		= 10;
	private static final double DEFAULT_MARGIN_BOTTOM                = 10;
	private static final double DEFAULT_MARGIN_LEFT                  = 10;
	private static final double DEFAULT_MARGIN_RIGHT                 = 10;
	
	private static final double DEFAULT_ORGANISM_NAME_INTERVAL_X     = 6;

	/**
	 * 45 degrees in radians, the default tilt for gene names.
	 */
	private static final float  DEFAULT_GENE_NAME_ANGLE               = (float) Math.PI / 4f;
	private static final double DEFAULT_GENE_NAME_INTERVAL_Y          = 6;

	private static final double DEFAULT_DIRECTION_HEIGHT              = 12;
	private static final double DEFAULT_DIRECTION_INTERVAL_Y          = 6;
	private static final float  DEFAULT_DIRECTION_LINE_WIDTH          = 1;

	private static final double DEFAULT_GENE_NODE_SIZE                = 12;
	private static final double DEFAULT_GENE_NODE_INTERVAL_Y          = 10;

	private static final double DEFAULT_ORTHOLOGGROUP_INTERVAL_X      = 10;
	
	/**
	 * Connection stroke widths as fractions of the gene node size; at the default size 12 they
	 * give 3.6 and 1.2.
	 */
	private static final double SCALE_CONNECTION_THICK                = 0.3;
	private static final double SCALE_CONNECTION_POLY_THICK           = 0.1;

	private static final double DEFAULT_SCALE_X                       = 1;
	private static final double DEFAULT_SCALE_Y                       = 1;
	
	private static final boolean DEFAULT_RESIZE_FLAG                  = false;
	
	/**
	 * Number of direction widths in one cluster gap; with 1 a gap is one column wide, 22 at
	 * default sizes.
	 */
	private static final int DEFAULT_CLUSTER_BLANK_COUNT              = 1;
	private static final int DEFAULT_ORTHOLOGGROUP_START_INDEX        = 0;

	private static final boolean DEFAULT_DRAW_DIRECTION_BORDER_FLAG   = true;

	private static final double DEFAULT_CONNECTION_DEPTH_PAR_ONE      = 1;
	private static final double DEFAULT_CONNECTION_MARGIN_Y           = 2;
	
	/**
	 * Lower limits: calcScaleX keeps a cluster gap near 5 pixels at its first scale, and
	 * getMinmumZoomScale keeps nodes at 3 or more.
	 */
	private static final double MIN_CLUSTER_BLANK_WIDTH               = 5;
	private static final double MIN_GENE_NODE_SIZE                    = 3;
	
	private double canvasWidth                   = DEFAULT_CANVAS_WIDTH;
	private double canvasHeight                  = DEFAULT_CANVAS_HEIGHT;
	
	private double marginTop                     = DEFAULT_MARGIN_TOP;
	private double marginBottom                  = DEFAULT_MARGIN_BOTTOM;
	
	private double marginLeft                    = DEFAULT_MARGIN_LEFT;
	private double marginRight                   = DEFAULT_MARGIN_RIGHT;
	
	/**
	 * Margins before zoom; zoom multiplies these rather than the live margins, so repeated zooms
	 * do not compound.
	 */
	private double baseMarginTop                 = DEFAULT_MARGIN_TOP;
	private double baseMarginBottom              = DEFAULT_MARGIN_BOTTOM;

	private double baseMarginLeft                = DEFAULT_MARGIN_LEFT;
	private double baseMarginRight               = DEFAULT_MARGIN_RIGHT;

	private double organismNameIntervalX        = DEFAULT_ORGANISM_NAME_INTERVAL_X;

	private float  geneNameAngle                = DEFAULT_GENE_NAME_ANGLE;
	private double geneNameIntervalY            = DEFAULT_GENE_NAME_INTERVAL_Y;

	private double directionHeight              = DEFAULT_DIRECTION_HEIGHT;
	private double directionIntervalY           = DEFAULT_DIRECTION_INTERVAL_Y;
	private float  directionLineWidth           = DEFAULT_DIRECTION_LINE_WIDTH;

	private double geneNodeSize                 = DEFAULT_GENE_NODE_SIZE;
	private double geneNodeIntervalY            = DEFAULT_GENE_NODE_INTERVAL_Y;

	private double orthologGroupIntervalX       = DEFAULT_ORTHOLOGGROUP_INTERVAL_X; 
	
	/**
	 * Canvas pixels per layout unit; start getters divide margins by these, and calcX multiplies
	 * positions back.
	 */
	private double scaleX                       = DEFAULT_SCALE_X; 
	private double scaleY                       = DEFAULT_SCALE_Y; 

	/**
	 * Organism name column width and gene name band height, both 0 until set; most start positions
	 * add them.
	 */
	private double organismNameWidth;
	private double geneNameHeight;
	
	private double connectionDepth              = DEFAULT_CONNECTION_DEPTH_PAR_ONE; 
	private double connectionMarginY            = DEFAULT_CONNECTION_MARGIN_Y; 
	
	private boolean resizeFlag                  = DEFAULT_RESIZE_FLAG;
	/**
	 * Group shown in the first column; hit tests and getOrthologGroupRect measure from it and wrap
	 * past the last group back to index 0.
	 */
	private int orthologGroupStartIndex         = DEFAULT_ORTHOLOGGROUP_START_INDEX; 
	
	private boolean drawDerectionBorderFlag     = DEFAULT_DRAW_DIRECTION_BORDER_FLAG;
	
	/**
	 * -1 means calcScaleX has not run yet, and getClusterBlankWidth then falls back to one
	 * direction width.
	 */
	private double clusterBlankWidth            = -1;
	
	private double verticalPositionOfMain       = 0;
	
	public double getCanvasWidth() {
		return canvasWidth;
	}
	
	public void setCanvasWidth(double canvasWidth) {
		this.canvasWidth = canvasWidth;
	}
	
	public double getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasHeight(double canvasHeight) {
		this.canvasHeight = canvasHeight;
	}
	
	public double getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	/* base margin top */
	public double getBaseMarginTop() {
		return baseMarginTop;
	}

	/**
	 * Setting a base margin also sets the live margin, so the two match until the next zoom.
	 */
	public void setBaseMarginTop(double baseMarginTop) {
		this.baseMarginTop = baseMarginTop;
		setMarginTop(baseMarginTop);
	}

	/* base margin bottom */
	public double getBaseMarginBottom() {
		return baseMarginBottom;
	}

	/**
	 * Same pairing of base and live margin as for the top margin.
	 */
	public void setBaseMarginBottom(double baseMarginBottom) {
		this.baseMarginBottom = baseMarginBottom;
		setMarginBottom(baseMarginBottom);
	}

	/* base margin left */
	public double getBaseMarginLeft() {
		return baseMarginLeft;
	}

	public void setBaseMarginLeft(double baseMarginLeft) {
		this.baseMarginLeft = baseMarginLeft;
		setMarginLeft(baseMarginLeft);
	}

	/* base margin right */
	public double getBaseMarginRight() {
		return baseMarginRight;
	}

	public void setBaseMarginRight(double baseMarginRight) {
		this.baseMarginRight = baseMarginRight;
		setMarginRight(baseMarginRight);
	}

	/**
	 * Text size tracks the gene node size, so zooming resizes names with the nodes.
	 */
	protected float getFontSize() {
		return (float) getGeneNodeSize();
	}
	
	/**
	 * Rough width estimate of one font size per character: a 5-letter name at size 12 gives 60.
	 */
	public double calcVirtualGeneNameWidth(String str) {
		return (double) str.length() * getFontSize();
	}
	
	public Font createFont() {
		// The size is truncated to int: after zoom(0.9) the node size 10.8 gives a 10-point font.
		return new Font(FONT_NAME, FONT_STYLE, (int) getFontSize());
	}

	/**
	 * Height of nameCount stacked names at 0.8 of the font size each, divided by 1.5: at size 12,
	 * three names give 12*0.8*3/1.5 = 19.2. It is computed each call and is separate from the
	 * stored value returned by the no-argument getGeneNameHeight.
	 */
	public double getGeneNameHeight(int nameCount) {
		
		final double FONT_SIZE_RATIO = 0.8;
		final double GENE_NAME_INTERVAL_RATIO = 1.5;
		
		return getFontSize() * FONT_SIZE_RATIO * nameCount / GENE_NAME_INTERVAL_RATIO;
	}
	
	public float getGeneNameAngle() {
		return geneNameAngle;
	}

	public void setGeneNameAngle(float geneNameAngle) {
		this.geneNameAngle = geneNameAngle;
	}

	public double getDirectionHeight() {
		return directionHeight;
	}

	public void setDirectionHeight(double directionHeight) {
		this.directionHeight = directionHeight;
	}

	/**
	 * A direction cell spans one full column of node plus gap, 12 + 10 = 22 by default, the same
	 * as getOrthologGroupWidth.
	 */
	public double getDirectionWidth() {
		return getGeneNodeSize() + getOrthologGroupIntervalX();
	}
	
	public float getDirectionLineWidth() {
		return directionLineWidth;
	}

	public void setDirectionLineWidth(float directionLineWidth) {
		this.directionLineWidth = directionLineWidth;
	}

	public double getGeneNodeSize() {
		return geneNodeSize;
	}
	
	public void setGeneNodeSize(double geneNodeSize) {
		this.geneNodeSize = geneNodeSize;
	}

	public double getGeneNameIntervalY() {
		return geneNameIntervalY;
	}
	
	public void setGeneNameIntervalY(double geneNameIntervalY) {
		this.geneNameIntervalY = geneNameIntervalY;
	}
	
	public double getDirectionIntervalY() {
		return directionIntervalY;
	}
	
	public void setDirectionIntervalY(double directionIntervalY) {
		this.directionIntervalY = directionIntervalY;
	}

	public double getGeneNodeIntervalY() {
		return geneNodeIntervalY;
	}
	
	public void setGeneNodeIntervalY(double geneNodeIntervalY) {
		this.geneNodeIntervalY = geneNodeIntervalY;
	}

	public double getOrthologGroupIntervalX() {
		return orthologGroupIntervalX;
	}
	
	public void setOrthologGroupIntervalX(double orthologGroupIntervalX) {
		this.orthologGroupIntervalX = orthologGroupIntervalX;
	}
	
	public float getConnectionThick() {
		return (float) (getGeneNodeSize() * SCALE_CONNECTION_THICK);
	}
	
	public float getConnectionPolyThick() {
		return (float) (getGeneNodeSize() * SCALE_CONNECTION_POLY_THICK);
	}
	
	/**
	 * Half the maximum draw height, truncated: with defaults 13.6 / 2 = 6.8 gives 6.
	 */
	public int getConnectionMaxViewCount() {
		return (int) (getConnectionMaxDrawHeight() / 2);
	}
	
	/**
	 * Room between two node rows plus one thick stroke: 10 + 3.6 = 13.6 by default.
	 */
	public double getConnectionMaxDrawHeight() {
		return getGeneNodeIntervalY() + getGeneNodeSize() * SCALE_CONNECTION_THICK;
	}
	
	public double getScaleX() {
		return scaleX;
	}
	
	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}
	
	public double getScaleY() {
		return scaleY;
	}
	
	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	/**
	 * Returns the horizontal scale that fits all columns, cluster gaps and organism names into the
	 * canvas width minus margins. The gap is widened to 5/ratio units when it would be under 5
	 * pixels, and the ratio is then recomputed. Example: canvas 500, margins 10, 1000 groups, 10
	 * clusters, names 80 give 480/22300 ≈ 0.0215, so the gap becomes about 232 and the ratio
	 * 480/24403 ≈ 0.0197.
	 */
	public double calcScaleX(int orthologGroupCount, int clusterCount) {
		
		// Written to the field, not a local, so getClusterBlankWidth and the hit tests use the gap
		// chosen here.
		clusterBlankWidth = getDirectionWidth() * DEFAULT_CLUSTER_BLANK_COUNT;
		double matrixWidth = 0;
		double ratio;
		
		matrixWidth = (getGeneNodeSize() + getOrthologGroupIntervalX()) * orthologGroupCount + clusterBlankWidth * clusterCount;
		ratio = (getCanvasWidth() - (getMarginLeft() + getMarginRight())) / (matrixWidth + getOrganismNameWidth());
		
		// Same test as clusterBlankWidth * ratio < 5 pixels.
		if (clusterBlankWidth < (MIN_CLUSTER_BLANK_WIDTH / ratio)) {
			clusterBlankWidth = MIN_CLUSTER_BLANK_WIDTH / ratio;

			// clusterBlankWidthが更新されたので、matrixWidth も更新
			matrixWidth = (getGeneNodeSize() + getOrthologGroupIntervalX()) * orthologGroupCount + clusterBlankWidth * clusterCount;
			
			// A wider gap shrinks the ratio, so it is recomputed; this happens once, not in a
			// loop.
			ratio = (getCanvasWidth() - (getMarginLeft() + getMarginRight())) / (matrixWidth + getOrganismNameWidth());
		}
		
		return ratio;
	}
	
	/**
	 * Vertical scale that fits cdsCount node rows, the tallest gene name block, the name gap and
	 * the direction row into the canvas height minus margins. Example with defaults, 20 rows and
	 * name height 40: 22*20 + 40 + 6 + 12 = 498, giving 480/498 ≈ 0.964.
	 */
	public double calcScaleY(int cdsCount, double maxGeneNameHeight) {
		double matrixHeight = (getGeneNodeSize() + getGeneNodeIntervalY()) * cdsCount + maxGeneNameHeight
				+ getGeneNameIntervalY() + getDirectionHeight();
		
		double ratio = (getCanvasHeight() - (getMarginTop() + getMarginBottom())) / matrixHeight;
	
		return ratio;
	}

	public double getOrganismNameWidth() {
		return organismNameWidth;
	}
	
	public void setOrganismNameWidth(double organismNameWidth) {
		this.organismNameWidth = organismNameWidth;
	}
	
	public double getGeneNameHeight() {
		return geneNameHeight;
	}
	
	public void setGeneNameHeight(double geneNameHeight) {
		this.geneNameHeight = geneNameHeight;
	}

	public double getConnectionDepth() {
		return connectionDepth;
	}
	
	public void setConnectionDepth(double connectionDepth) {
		this.connectionDepth = connectionDepth;
	}

	public double getConnectionMarginY() {
		return connectionMarginY;
	}
	
	public void setConnectionMarginY(double connectionMarginY) {
		this.connectionMarginY = connectionMarginY;
	}
	
	public double getVerticalPositionOfMain() {
		return verticalPositionOfMain;
	}


	public void setVerticalPositionOfMain(double verticalPositionOfMain) {
		this.verticalPositionOfMain = verticalPositionOfMain;
	}


	/**
	 * The -1 sentinel gives the same width calcScaleX starts from.
	 */
	public double getClusterBlankWidth() {
		if (clusterBlankWidth == -1) {
			return getDirectionWidth() * DEFAULT_CLUSTER_BLANK_COUNT;
		} else {
			return clusterBlankWidth;
		}
	}

	public boolean isResizeFlag() {
		return resizeFlag;
	}

	public void setResizeFlag(boolean resizeFlag) {
		this.resizeFlag = resizeFlag;
	}
	
	public boolean isDrawDerectionBorderFlag() {
		return drawDerectionBorderFlag;
	}

	public void setDrawDerectionBorderFlag(boolean drawDirectionBorderFlag) {
		this.drawDerectionBorderFlag = drawDirectionBorderFlag;
	}

	public int getOrthologGroupStartIndex() {
		return orthologGroupStartIndex;
	}
	
	public void setOrthologGroupStartIndex(int orthologGroupStartIndex) {
		this.orthologGroupStartIndex = orthologGroupStartIndex;
	}

	
	/**
	 * Margins are pixels, so dividing by the scale converts them to layout units like every other
	 * length here.
	 */
	public double getOrganismStartX() {
		return getMarginLeft() / getScaleX();
	}

	
	/**
	 * Top of the first organism row: margin, name band, direction row, its gap, then one node
	 * size. With margin 10, scale 1 and name height 30: 10+30+12+6+12 = 70.
	 */
	public double getOrganismStartY() {
		return getMarginTop() / getScaleY() + getGeneNameHeight() + getDirectionHeight() + getDirectionIntervalY() + getGeneNodeSize();
	}

	
	/**
	 * Center of the first column, half a direction width (11 by default) past the direction start.
	 */
	public double getGeneNameStartX() {
		return getOrganismStartX() + getOrganismNameWidth() + getOrthologGroupIntervalX() + getGeneNameStartXAgainstOneOrhotlogGroup();
	}
	
	public double getGeneNameStartXAgainstOneOrhotlogGroup() {
		return getDirectionWidth() / 2;
	}
	
	
	public double getGeneNameStartY() {
		return getMarginTop() / getScaleY() + getGeneNameHeight();
	}

	
	/**
	 * Left edge of the first column after margin, organism names and one group gap; hit tests and
	 * calcX measure from here.
	 */
	public double getDirectionStartX() {
		return getOrganismStartX() + getOrganismNameWidth() + getOrthologGroupIntervalX();
	}

	
	/**
	 * The direction row sits one gene name gap below the name band.
	 */
	public double getDirectionStartY() {
		return getGeneNameStartY() + getGeneNameIntervalY();
	}

	
	/**
	 * Half a group gap (5 by default) past the direction start, so a 12-wide node sits centered in
	 * its 22-wide column.
	 */
	public double getMatrixStartX() {
		return getOrganismStartX() + getOrganismNameWidth() + getOrthologGroupIntervalX() + getMatrixStartXAgainstOrthologGroup();
	}
	
	public double getMatrixStartXAgainstOrthologGroup() {
		return getOrthologGroupIntervalX() / 2;
	}
	
	
	/**
	 * Rows start below the direction row and its gap: with margin 10, scale 1 and name height 30,
	 * 10+30+6+12+6 = 64.
	 */
	public double getMatrixStartY() {
		return getDirectionStartY() + getDirectionHeight() + getDirectionIntervalY();
	}

	public double getOrthologGroupWidth() {
		return getGeneNodeSize() + getOrthologGroupIntervalX();
	}
	
	/**
	 * Columns that fit beside the organism names at the current scale, rounded: 480 wide, scale 1
	 * and names 80 give 400/22 ≈ 18.2, so 18.
	 */
	public int getViewOrthologGroupCount() {
		double width = (getCanvasWidth() - (getMarginLeft() + getMarginRight())) / getScaleX() - getOrganismNameWidth();
		return (int) Math.round(width / getOrthologGroupWidth());
	}
	
	/**
	 * Unscaled height for geneCount rows with margins: 5 genes and name height 30 give
	 * 10+30+6+22*5+10 = 166.
	 */
	public double calcHeight(int geneCount) {
		return getMarginTop() + getGeneNameHeight() + getGeneNameIntervalY() + (getGeneNodeSize() + getGeneNodeIntervalY()) * geneCount
			+ getMarginBottom();
	}
	
	
	/**
	 * Gaps fall only between clusters, hence clusterCount - 1: 100 groups in 3 clusters give 2200
	 * + 44 = 2244 at defaults.
	 */
	public double calcMatrixWidth(int orthologGroupCount, int clusterCount) {
		return getOrthologGroupWidth() * orthologGroupCount + getClusterBlankWidth() * (clusterCount - 1);
	}
	

	/**
	 * Package-level shortcut that clamps clicks outside the matrix to the first or last shown
	 * group.
	 */
	int getOrhologGroupIndex(int mouseX, GenomeAlign genomeAlign) {
		return getOrhologGroupIndex(mouseX, genomeAlign, true); 
	}
	
	/**
	 * Maps a mouse x in pixels to the ortholog group under it, allowing for the rotation by
	 * orthologGroupStartIndex and the cluster gaps that genomeAlign reports. With isPriority
	 * false, a click left of the first column or past the matrix end returns -1; with true it is
	 * clamped. Assumes genomeAlign holds at least one group.
	 */
	public int getOrhologGroupIndex(int mouseX, GenomeAlign genomeAlign, boolean isPriority) {
		
		int orhologGroupIndex = getOrthologGroupStartIndex();
		// Offset in layout units from the left edge of the first shown column.
		double x = mouseX / getScaleX() - getDirectionStartX();
		
		// Right end of the matrix in layout units, using the same formula as calcMatrixWidth.
		double orthologGroupMatrixEndX    = genomeAlign.getOrthologGroupSize() * getOrthologGroupWidth() + (genomeAlign.getClusterCount() - 1) * getClusterBlankWidth(); 

		if (!isPriority && (x < 0 || orthologGroupMatrixEndX <= x)) {
			return -1;
		}
		
		if (x < 0) {
			return getOrthologGroupStartIndex();
			
		} else if (orthologGroupMatrixEndX <= x) {
			// The last shown group is the one just before the start, wrapping: size 100 with start
			// 30 gives 29, and start 0 gives 99.
			return (genomeAlign.getOrthologGroupSize() + getOrthologGroupStartIndex() - 1) % genomeAlign.getOrthologGroupSize();
			
		} else {
			int startCluster = genomeAlign.indexOfClusterBorderIndex(getOrthologGroupStartIndex());
			
			int ofsSL = genomeAlign.containsClusterBorderindex(startCluster) ? 0 : 1; // SL:StartLine
			// Walks cluster segments in display order from the start cluster, taking each
			// segment's width and then its gap off x until x runs out.
			for (int j = 0; j < genomeAlign.getClusterBorderIndexList().size() + ofsSL; j++) {
				int endIndex          = genomeAlign.getClusterBorderOrthologGroupIndex(j + startCluster + 1);
				int startIndex        = genomeAlign.getClusterBorderOrthologGroupIndex(j + startCluster);
				// A segment that passes the last group wraps to index 0; shifting startIndex down
				// by the group count keeps endIndex - startIndex equal to its length.
				if (endIndex < startIndex) {
					startIndex -= genomeAlign.getOrthologGroupSize();
				}
				
				int ofsIndex;
				// The first segment counts only from the display start to the next border, adding
				// the group count when that border lies below the start.
				if (j == 0) {
					ofsIndex = endIndex - getOrthologGroupStartIndex();
					if (ofsIndex < 0) {
						ofsIndex += genomeAlign.getOrthologGroupSize();
					}
					
				} else if (j == genomeAlign.getClusterBorderIndexList().size()) {
					// In the final pass the count is the start index, the number of groups below
					// it, which the rotation places at the right end.
					ofsIndex = getOrthologGroupStartIndex();
					
				} else {
					ofsIndex = endIndex - startIndex;
				}
				
				orhologGroupIndex += ofsIndex; 
	
				x -= ofsIndex * getOrthologGroupWidth();
				// The mouse is inside this segment; x is now zero or negative and is added below
				// to count back from the segment end.
				if (x <= 0) {
					break;
				}
	
				x -= getClusterBlankWidth();
				// The mouse is in the gap after the segment, so the result snaps to endIndex with
				// no fraction.
				if (x <= 0) {
					orhologGroupIndex = endIndex;
					x = 0;
					break;
				}
			}
		}
		
		// The cast truncates: segment end 40 with x = -30 gives 40 - 1.36 = 38.64, so 38; the
		// loops then bring the index into 0..size-1.
		int index = (int) (orhologGroupIndex + x / getOrthologGroupWidth());

		while (index < 0) {
			index += genomeAlign.getOrthologGroupSize();
		}
		
		while (index >= genomeAlign.getOrthologGroupSize()) {
			index -= genomeAlign.getOrthologGroupSize();
		}
		
		return index;
	}
	
	/**
	 * Pixel x of a column: orhologGroupIndex columns plus cnt - 1 cluster gaps past the direction
	 * start, times scaleX. With direction start 100 and scale 1, index 5 and cnt 2 give 100 + 110
	 * + 22 = 232.
	 */
	public double calcX(int orhologGroupIndex, int cnt) {
		return (getDirectionStartX() 
				+ getOrthologGroupWidth() * orhologGroupIndex
				+ (cnt - 1) * getClusterBlankWidth()) * getScaleX(); 
	}
	
	/**
	 * Pixel rectangle of the column for mouseIndex, placed relative to the start group and as tall
	 * as the canvas.
	 */
	public Rectangle getOrthologGroupRect(int mouseIndex, GenomeAlign genomeAlign) {
		int selectedOgIndex      = getOrthologGroupStartIndex();
		int selectedCluster      = genomeAlign.getClusterCount(selectedOgIndex);
		int orthologGroupSize    = genomeAlign.getOrthologGroupSize();

		int hitCluster          = genomeAlign.getClusterCount(mouseIndex);
		int clusterCnt          = genomeAlign.getClusterCount();
		
		double x = calcX(selectedOgIndex, selectedCluster) * -1
			+ calcX(mouseIndex, hitCluster);
		
		// Groups below the start index lie after the wrap, so one full cycle is added: all columns
		// plus one gap per cluster. With one cluster, 100 groups, start 90, index 5 and scale 1:
		// -2080 + 210 = -1870, plus 2222 gives 352, fifteen columns and one gap.
		if (x < 0) {
			// 一周まわる
			x += (getOrthologGroupWidth() * orthologGroupSize + getClusterBlankWidth() * clusterCnt) * getScaleX();
		}
		
		Rectangle ogRect = new Rectangle();
		ogRect.y = 0;
		ogRect.x = (int) (x + getDirectionStartX() * getScaleX());
		ogRect.width = (int) (getOrthologGroupWidth() * getScaleX());
		// At small scales the cast can give 0; a width of 1 keeps the rectangle from being empty.
		if (ogRect.width == 0) {
			ogRect.width = 1;
		}
		ogRect.height = (int) getCanvasHeight();
		return ogRect;
	}
	
	/**
	 * Sets sizes to default or base value times scale rather than scaling current values, so
	 * zoom(1) restores defaults. Canvas size, scales, name widths, gene name angle and the stored
	 * cluster gap stay as they are.
	 */
	public void zoom(double scale) {
		setMarginTop(getBaseMarginTop() * scale); 
		setMarginBottom(getBaseMarginBottom() * scale); 
		setMarginLeft(getBaseMarginLeft() * scale); 
		setMarginRight(getBaseMarginRight() * scale); 
		setOrthologGroupIntervalX(DEFAULT_ORTHOLOGGROUP_INTERVAL_X * scale); 
		setGeneNameIntervalY(DEFAULT_GENE_NAME_INTERVAL_Y * scale); 
		setDirectionHeight(DEFAULT_DIRECTION_HEIGHT * scale); 
		setDirectionLineWidth((float) (DEFAULT_DIRECTION_LINE_WIDTH * scale)); 
		setDirectionIntervalY(DEFAULT_DIRECTION_INTERVAL_Y * scale); 
		setGeneNodeSize(DEFAULT_GENE_NODE_SIZE * scale); 
		setGeneNodeIntervalY(DEFAULT_GENE_NODE_INTERVAL_Y * scale); 
		setConnectionDepth(DEFAULT_CONNECTION_DEPTH_PAR_ONE * scale); 
		setConnectionMarginY(DEFAULT_CONNECTION_MARGIN_Y * scale); 
	}
	
	/**
	 * Shifts the start index by ofs and wraps it into 0..cdsCount-1: start 95, ofs 10 and count
	 * 100 give 5, and start 0, ofs -1 give 99. cdsCount must be positive.
	 */
	public int convertOrthologGroupStartIndex(int ofs, int cdsCount) {
		int index = ofs + getOrthologGroupStartIndex();
		
		while (index < 0) {
			index += cdsCount;
		}
		
		while (index >= cdsCount) {
			index -= cdsCount;
		}
		
		return index;
	}
	
	private double getMinmumGeneNodeSize() {
		return MIN_GENE_NODE_SIZE;
	}
	
	/**
	 * Factor on the current node size that brings nodes to the minimum 3; at the default 12 this
	 * is 0.25.
	 */
	double getMinmumZoomScale() {
		return getMinmumGeneNodeSize() / getGeneNodeSize();
	}
	
	/**
	 * True when the point's x falls between the left margin and the matrix start, over the
	 * organism name column.
	 */
	boolean isOrganismTitleX(Point point) {
		double x = point.getX();
		if (getMarginLeft() <= x && getMatrixStartX() >= point.x) {
			return true;
		} else {
			return false;
		}
	}
}
