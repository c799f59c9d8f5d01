/*
 * Holds the layout state for drawing the core-genome matrix folded into rows and split across
 * pages: fold points, rows per page, the first, middle and last row column counts, and the
 * printable area. A row's global index is pageIndex * rowCountParPage + rowNumber, so every query
 * about a page reads the current pageIndex. Page count, column spans and x offsets are computed on
 * demand. The legend context can add a legend-only final page, and it is zoomed along with the
 * context.
 */
package cgdp.recog.coregenome;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

class FoldCoreGenomeContext extends CoreGenomeContext{
	private static final double DEFAULT_PANEL_ZOOM_SCALE_X = 1.0;
	private static final double DEFAULT_PANEL_ZOOM_SCALE_Y = 1.0;
	
	private double imageableWidth;
	private double imageableHeight;
	/**
	 * Ortholog group index at which each row starts, one entry per row across all pages. The list
	 * is kept by reference and looked up as Integer values.
	 */
	private List foldPointList = new ArrayList();
	
	private int pageIndex = 0;
	private int rowCountParPage;
	private int totalRowCount;
	private int firstColumnCount;
	private int otherColumnCount;
	private int lastColumnCount;

	private double matrixStartX;

	private double panelZoomScaleX = DEFAULT_PANEL_ZOOM_SCALE_X;
	private double panelZoomScaleY = DEFAULT_PANEL_ZOOM_SCALE_Y;

	private LegendContext legendContext = new LegendContext();
	
	public double getImageableWidth() {
		return imageableWidth;
	}

	public void setImageableWidth(double imageableWidth) {
		this.imageableWidth = imageableWidth;
	}

	public double getImageableHeight() {
		return imageableHeight;
	}

	public void setImageableHeight(double imageableHeight) {
		this.imageableHeight = imageableHeight;
	}

	public boolean isFoldPoint(int index){
		return containsFoldPoint(index);
	}

	private boolean containsFoldPoint(int index){
		return foldPointList.contains(new Integer(index));
	}

	public void setFoldPointList(List orgFoldPointList){
		this.foldPointList = orgFoldPointList;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public boolean isFirstPage(){
		return getPageIndex() == 0;
	}

	public boolean isLastPage(){
		return getPageIndex() == getPageCount() - 1;
	}
	
	public boolean isLastOnePage(){
		return getPageIndex() == getPageCount() - 2;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getRowCountParPage(){
		return rowCountParPage;
	}
	
	public void setRowCountParPage(int rowCountParPage){
		this.rowCountParPage = rowCountParPage;
	}
	
	/**
	 * Example: 7 rows at 3 per page leave 7 % 3 = 1 row on the last page. An exact multiple gives
	 * a full page, and a legend-only last page gives 0.
	 */
	public int getRowCountOfLastPage(){
		if(legendContext.isShowNextPageLegend()) return 0;
		int rowCount = getTotalRowCount() % getRowCountParPage();
		return rowCount == 0 ? getRowCountParPage() : rowCount;
	}

	public int getTotalRowCount(){
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount){
		this.totalRowCount = totalRowCount;
	}

	public int getFirstColumnCount(){
		return this.firstColumnCount;
	}

	public void setFirstColumnCount(int firstColumnCount){
		this.firstColumnCount = firstColumnCount;
	}

	public int getOtherColumnCount(){
		return this.otherColumnCount;
	}

	public void setOtherColumnCount(int otherColumnCount){
		this.otherColumnCount = otherColumnCount;
	}

	public int getLastColumnCount(){
		return this.lastColumnCount;
	}

	public void setLastColumnCount(int lastColumnCount){
		this.lastColumnCount = lastColumnCount;
	}

	/**
	 * Total rows divided by rows per page, rounded up, plus one page when the legend is pushed to
	 * its own page. For example, 7 rows at 3 per page give 3 pages, or 4 with that legend.
	 */
	public int getPageCount(){
		int mod = (getTotalRowCount() % getRowCountParPage()) != 0 ? 1 : 0;
		int pageCount = (getTotalRowCount() / getRowCountParPage()) + mod;
		if(legendContext.isShowNextPageLegend()) pageCount++;
		return pageCount;
	}

	/**
	 * Returns the fold point of the current page's first row, or 0 when no fold points are set.
	 */
	public int getStartOrthologGroupIndexFromPageIndex(GenomeAlign genomeAlign){
		if(foldPointList == null || foldPointList.isEmpty()) return 0;
		return ((Integer)foldPointList.get(getPageIndex() * getRowCountParPage())).intValue();
	}
	
	/**
	 * The span runs from this page's first fold point to the next page's, and wraps to the first
	 * fold point on the final matrix page. Example: 2 rows per page, fold points 10, 30, 50, 70
	 * and 100 groups; page 0 gives 50 - 10 = 40, and page 1 gives 10 - 50 + 100 = 60.
	 */
	public int getColumnCountParPage(GenomeAlign genomeAlign){
		if(foldPointList == null || foldPointList.isEmpty()) return 0;
		int startID = ((Integer)foldPointList.get(getPageIndex() * getRowCountParPage())).intValue();
		int endID = 0;
		if(!isLastPage() && !(isLastOnePage() && legendContext.isShowNextPageLegend())){
			endID = ((Integer)foldPointList.get((getPageIndex() + 1) * getRowCountParPage())).intValue();
		}else{
			endID = ((Integer)foldPointList.get(0)).intValue();
		}
		int columnCount = endID - startID;
		// Zero also wraps, so equal start and end means the whole alignment.
		if(columnCount <= 0) columnCount += genomeAlign.getOrthologGroupSize();
		return columnCount;
	}
	
	/**
	 * The first-row check comes first, so a single-row layout uses the first column count rather
	 * than the last.
	 */
	public int getColumnCountParRow(int rowNumber){
		if(rowNumber == 0 && isFirstPage()){
			return getFirstColumnCount();
		}
		// The last column count applies only to the final row across all pages.
		if(getRowCount(rowNumber) == getTotalRowCount() - 1){
			return getLastColumnCount();
		}
		return getOtherColumnCount();
	}

	/**
	 * On pages after the first, unless drawing a picture, offsets start from one ortholog group
	 * interval instead of matrixStartX.
	 */
	double getGeneNameStartXForFold(boolean forPicture){
		return (!isFirstPage() && !forPicture)
				? getGeneNameStartXAgainstOneOrhotlogGroup() + getOrthologGroupIntervalX()
				: calcMatrixStartX() + getGeneNameStartXAgainstOneOrhotlogGroup();
	}
	
	double getDirectionStartXForFold(boolean forPicture){
		return (!isFirstPage() && !forPicture)
			? getOrthologGroupIntervalX()
			: calcMatrixStartX();
	}

	double getMatrixStartXForFold(boolean forPicture){
		return (!isFirstPage() && !forPicture)
		? getMatrixStartXAgainstOrthologGroup() + getOrthologGroupIntervalX()
		: calcMatrixStartX() + getMatrixStartXAgainstOrthologGroup();
	}

	private double calcMatrixStartX(){
		return getMatrixStartX();
	}

	public double getMatrixStartX(){
		return matrixStartX;
	}

	public void setMatrixStartX(double matrixStartX){
		this.matrixStartX = matrixStartX;
	}

	private int getRowCount(int rowNumber){
		return rowNumber + getPageIndex() * getRowCountParPage();
	}

	/**
	 * 行のマトリクス描画幅を取得
	 */
	double getMatrixWidth(int rowNumber){
		// Uses the global row index, so the width follows the row's place in the whole layout:
		// group width times that row's column count, plus one interval.
		int rowCount = getRowCount(rowNumber);
		if(rowCount == 0){
			return getFirstRowMatrixWidth();
		}else if(rowCount == getTotalRowCount() - 1){
			return getLastRowMatrixWidth();
		}else{
			return getOtherRowMatrixWidth();
		}
	}

	private double getFirstRowMatrixWidth(){
		return getOrthologGroupWidth() * getFirstRowOrthologGroupCount()
			+ getOrthologGroupIntervalX();
	}

	private double getOtherRowMatrixWidth(){
		return getOrthologGroupWidth() * getOtherRowOrthologGroupCount()
			+ getOrthologGroupIntervalX();
	}

	private double getLastRowMatrixWidth(){
		return getOrthologGroupWidth() * getLastRowOrthologGroupCount()
			+ getOrthologGroupIntervalX();
	}

	private int getFirstRowOrthologGroupCount(){
		return getFirstColumnCount();
	}

	private int getOtherRowOrthologGroupCount(){
		return getOtherColumnCount();
	}

	private int getLastRowOrthologGroupCount(){
		return getLastColumnCount();
	}

	/**
	 * Shifts the start by the page's first ortholog group and wraps the result into 0 to
	 * orthologRowCount - 1; for example, 95 + 10 with a count of 100 gives 5. orthologRowCount
	 * must be positive, or the loops never end.
	 */
	public int convertOrthologGroupStartIndex(int startIndex, int orthologRowCount, GenomeAlign genomeAlign){
		int updateIndex = startIndex + getStartOrthologGroupIndexFromPageIndex(genomeAlign);
		while(updateIndex < 0){
			updateIndex += orthologRowCount;
		}
		while(updateIndex >= orthologRowCount){
			updateIndex -= orthologRowCount;
		}
		return updateIndex;
	}
	
	/**
	 * Example: with 7 rows at 3 per page, page 1 draws rows 0 to 2, since min(7 - 3, 3) = 3.
	 */
	public boolean isDrawMatrix(int rowNumber){
		// Rows drawn per page are capped by the rows remaining; the last page uses its remainder, which is
		// 0 for a legend-only page.
		int rowCount = Math.min(getTotalRowCount() - getPageIndex() * getRowCountParPage(), getRowCountParPage());
		if(isLastPage()) rowCount = getRowCountOfLastPage();
		return rowNumber < rowCount;
	}

	public double getPanelZoomScaleX(){
		return panelZoomScaleX;
	}

	public void setPanelZoomScaleX(double panelZoomScaleX){
		this.panelZoomScaleX = panelZoomScaleX;
	}

	public double getPanelZoomScaleY(){
		return panelZoomScaleY;
	}

	public void setPanelZoomScaleY(double panelZoomScaleY){
		this.panelZoomScaleY = panelZoomScaleY;
	}
	
	public void zoom(double scale){
		super.zoom(scale);
		
		legendContext.zoom(scale);
	}

	public LegendContext getLegendContext(){
		return this.legendContext;
	}
	
	public boolean isOneRow(){
		return getTotalRowCount() == 1;
	}
	
	public boolean isLastPageOnlyLegend(){
		return isLastPage() && getLegendContext().isShowNextPageLegend();
	}

	protected float getFontSize(){
		return ((float)getGeneNodeSize()) * 1.2f;
	}
	
	protected float getOrganismFontSize(){
		// Example: a node size of 10 and a vertical interval of 4 give 14, which is truncated to
		// an int when the font is built.
		return ((float)(getGeneNodeSize() + getGeneNodeIntervalY()));
	}
	
	public Font createOrganismFont(){
		return new Font("Times New Roman", Font.BOLD | Font.ITALIC, (int)getOrganismFontSize());
	}
}
