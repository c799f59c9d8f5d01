/*
 * Fits a core genome alignment onto printed pages. It builds a fold-layout renderer sized to the
 * page's imageable area, picks a zoom, splits the ortholog-group columns into rows at fold points
 * and decides where the legend goes. calcRowCountForOnePage searches for the rows-per-page count
 * that puts the whole alignment on one page, and createCoreGenomeRenderer(int) lays out a renderer
 * for a given count. Both use the page format and view model held in fields, and both start from a
 * fresh context made by the static factory, so zoom and fold state do not carry over between
 * calls. calcFoldPoint runs after the zoom and graphics scale are set, because its fit test
 * multiplies by the context's x scale.
 */
package cgdp.recog.coregenome;

import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

class CoreGenomePrintDriver
{
  /**
   * Upper bound that adjustZoomScale applies to the zoom found for one-page printing.
   */
  private static final double DEFAULT_ZOOM_SCALE = 0.50D;

  private PageFormat pageFormat;
  private CoreGenomeViewModel coreGenomeViewModel;

  CoreGenomePrintDriver(PageFormat pageFormat, CoreGenomeViewModel coreGenomeViewModel)
  {
    this.pageFormat = pageFormat;
    this.coreGenomeViewModel = coreGenomeViewModel;
  }

  /**
   * Tries one, two, three rows per page and so on. Each pass compares the vertical scale that
   * makes the rows fill the page height with the horizontal scale that makes the folded matrix
   * fill the row width, and the loop stops at the first count where the vertical scale drops below
   * the horizontal one. For example, if the vertical scale runs 0.7 then 0.35 while the horizontal
   * one runs 0.3 then 0.4, the second pass ends the loop with zoomScale 0.7, which is then capped
   * to 0.5.
   */
  int calcRowCountForOnePage()
  {
    FoldCoreGenomeRenderer coreGenomeRenderer = createCoreGenomeRenderer(pageFormat.getImageableWidth(), pageFormat.getImageableHeight(), coreGenomeViewModel);
    FoldCoreGenomeContext foldCoreGenomeContext = coreGenomeRenderer.getFoldCoreGenomeContext();

    int rowCountParPage = 1;
    // Seed values with 3.0 >= 2.0 so the loop body runs at least once; inside the loop these names
    // hold scale ratios, not sizes.
    double imageableHeight = 3.0D;
    double canvasWidth = 2.0D;

    double zoomScale = 0.0D;
    while (imageableHeight >= canvasWidth)
    {
      // Keeps the previous pass's vertical scale, so after the loop zoomScale belongs to the last
      // count that still fitted; if the first pass already fails it is the seed 3.0, which gets
      // capped to 0.5.
      zoomScale = imageableHeight;
      double canvasHeight = coreGenomeRenderer.calcHeight();
      imageableHeight = calcTotalRowHeightFromImageable(foldCoreGenomeContext, rowCountParPage) / canvasHeight;
      double imageableWidth = calcTotalRowWidthFromImageable(foldCoreGenomeContext, rowCountParPage);

      // The organism name width is refreshed before the context row width is computed, because
      // calcTotalRowWidthFromContext adds it in.
      foldCoreGenomeContext.setOrganismNameWidth(coreGenomeRenderer.calcVirtualOrganismNameSize());
      canvasWidth = imageableWidth / calcTotalRowWidthFromContext(foldCoreGenomeContext, rowCountParPage);

      rowCountParPage++;
    }

    // The returned count is how many renderer heights, measured after this zoom, fit into the page
    // height less margins, rounded up.
    foldCoreGenomeContext.zoom(adjustZoomScale(zoomScale, foldCoreGenomeContext));
    double canvasHeight = coreGenomeRenderer.calcHeight();
    double totalRowHeightFromImageable = getRowHeightFromImageable(foldCoreGenomeContext);
    return (int)Math.ceil(totalRowHeightFromImageable / canvasHeight);
  }

  /**
   * Smaller values pass through unchanged: 0.8 becomes 0.5, while 0.3 stays 0.3.
   */
  private double adjustZoomScale(double zoomScale, CoreGenomeContext coreGenomeContext)
  {
    if (zoomScale > DEFAULT_ZOOM_SCALE)
    {
      zoomScale = DEFAULT_ZOOM_SCALE;
    }

    return zoomScale;
  }

  /**
   * Scale at which one row of the renderer's current height takes exactly its share of the page
   * height for the given rows per page.
   */
  private double calcZoomScale(FoldCoreGenomeRenderer coreGenomeRenderer, int rowCountParPage)
  {
    FoldCoreGenomeContext foldCoreGenomeContext = coreGenomeRenderer.getFoldCoreGenomeContext();
    double canvasHeight = coreGenomeRenderer.calcHeight();
    double totalRowHeightFromImageable = calcTotalRowHeightFromImageable(foldCoreGenomeContext, rowCountParPage);
    return totalRowHeightFromImageable / canvasHeight;
  }

  /**
   * The context zoom is held at or above its minimum, so any further shrinking goes to the
   * graphics scale as the remaining ratio. For example, zoomScale 0.2 with a minimum of 0.4 gives
   * 0.5, and any zoomScale at or above the minimum gives 1.0.
   */
  private double calcGraphhicsZoomScale(FoldCoreGenomeContext foldCoreGenomeContext, double zoomScale)
  {
    double graphicsZoomScale = 1.00D;
    double minmumZoomScale = foldCoreGenomeContext.getMinmumZoomScale();

    if (zoomScale < minmumZoomScale)
    {
      graphicsZoomScale = zoomScale / minmumZoomScale;
    }

    return graphicsZoomScale;
  }

  /**
   * Sets page 0, the zoom, the graphics scale, the legend layout and the fold points. In one-page
   * mode it calls itself with one more row per page when the legend would otherwise need a page of
   * its own.
   */
  FoldCoreGenomeRenderer createCoreGenomeRenderer(int rowCountParPage)
  {
    FoldCoreGenomeRenderer coreGenomeRenderer = createCoreGenomeRenderer(pageFormat.getImageableWidth(), pageFormat.getImageableHeight(), coreGenomeViewModel);
    FoldCoreGenomeContext foldCoreGenomeContext = coreGenomeRenderer.getFoldCoreGenomeContext();

    // The graphics scale is taken from the unclamped zoom before the zoom is raised to the
    // minimum, so the two together still give the requested size.
    double zoomScale = calcZoomScale(coreGenomeRenderer, rowCountParPage);
    double graphicsZoomScale = calcGraphhicsZoomScale(foldCoreGenomeContext, zoomScale);

    if (zoomScale < foldCoreGenomeContext.getMinmumZoomScale())
    {
      zoomScale = foldCoreGenomeContext.getMinmumZoomScale();
    }

    foldCoreGenomeContext.setRowCountParPage(rowCountParPage);
    foldCoreGenomeContext.setPageIndex(0);
    foldCoreGenomeContext.zoom(zoomScale);
    foldCoreGenomeContext.setScaleX(graphicsZoomScale);
    foldCoreGenomeContext.setScaleY(graphicsZoomScale);

    // legendContextの設定を変更
    LegendContext legendContext = foldCoreGenomeContext.getLegendContext();
    // The legend column count depends on the renderer height at the new zoom, so it is computed
    // only after the zoom and scale are set.
    int drawColumnCount = legendContext.calcColumnCount(coreGenomeRenderer.calcHeight());
    legendContext.setColumnCount(drawColumnCount);
    foldCoreGenomeContext.setOrganismNameWidth(coreGenomeRenderer.calcVirtualOrganismNameSize());

    // width調整
    calcFoldPoint(foldCoreGenomeContext, coreGenomeViewModel.getGenomeAlign());

    // Width taken by the last folded row in page units, plus the name column when every row shows
    // names; the space left on that row is checked against the legend width.
    double usedWidth = foldCoreGenomeContext.getLastColumnCount() * foldCoreGenomeContext.getDirectionWidth() * graphicsZoomScale;
    if (coreGenomeViewModel.isAllRowShowOrganismName())
    {
      usedWidth += foldCoreGenomeContext.getGeneNameStartX();
    }
    double newLineRowSpace = pageFormat.getImageableWidth() - usedWidth;

    legendContext.setNameWidth(legendContext.calcNameWidth());
    double legendWidth = legendContext.calcWidth(drawColumnCount);
    if (newLineRowSpace <= legendWidth)
    {
      legendContext.setDrawNewLineRow(true);
      // If the total row count is an exact multiple of the rows per page (6 rows at 3 per page,
      // for instance), the last page is full and the legend row would spill onto an extra page.
      double totalRowCount = foldCoreGenomeContext.getTotalRowCount();

      // ページ全面にLegendを表示する必要がある場合
      if ((totalRowCount % rowCountParPage) == 0)
      {
        if (coreGenomeViewModel.isOnePagePrintFlag())
        {
          return createCoreGenomeRenderer(rowCountParPage + 1);
        }
        else
        {
          legendContext.setShowNextPageLegend(true);
        }
      }

      // ページ幅に収まるようにLegendサイズを調節
      double zoom = 1.0D;
      // A legend wider than the page is shrunk to (page width + 10) / legend width, and this is
      // combined with zoomScale when the alignment itself is scaled below 1.
      if (pageFormat.getImageableWidth() < legendWidth)
      {
        zoom = (pageFormat.getImageableWidth() + 10D) / (legendWidth);
        if (zoomScale < 1.0D)
        {
          legendContext.zoom(zoomScale * zoom);
        }
        else
        {
          legendContext.zoom(zoom);
        }
      }
    }

    return coreGenomeRenderer;
  }

  /**
   * 全体の高さを指定されたの行数で割ったものを返す
   * @param coreGenomeContext CoreGenomeContext
   * @param rowCountParPage int
   * @return double
   */
  private double calcTotalRowHeightFromImageable(CoreGenomeContext coreGenomeContext, int rowCountParPage)
  {
    return getRowHeightFromImageable(coreGenomeContext) / rowCountParPage;
  }

  private double getRowHeightFromImageable(CoreGenomeContext coreGenomeContext)
  {
    return pageFormat.getImageableHeight() - (coreGenomeContext.getMarginTop() + coreGenomeContext.getMarginBottom());
  }

  /**
   * Horizontal length available when the matrix is folded into the given number of rows, each the
   * imageable width less the side margins.
   */
  private double calcTotalRowWidthFromImageable(CoreGenomeContext coreGenomeContext, int rowCountParPage)
  {
    return getRowWidthFromImageable(coreGenomeContext) * rowCountParPage;
  }

  private double getRowWidthFromImageable(CoreGenomeContext coreGenomeContext)
  {
    return pageFormat.getImageableWidth() - coreGenomeContext.getMarginLeft() - coreGenomeContext.getMarginRight();
  }

  /**
   * The organism name column plus its interval is counted once, or once per row when every row
   * shows names. With a name width of 100, an interval of 10 and 3 rows, that adds 330 in the
   * every-row case and 110 otherwise, on top of the matrix width.
   */
  private double calcTotalRowWidthFromContext(CoreGenomeContext coreGenomeContext, int rowCountParPage)
  {
    int factor = 1;
    if (coreGenomeViewModel.isAllRowShowOrganismName())
    {
      factor = rowCountParPage;
    }

    GenomeAlign genomeAlign = coreGenomeViewModel.getGenomeAlign();

    return (coreGenomeContext.getOrganismNameWidth() + coreGenomeContext.getOrthologGroupIntervalX()) * factor
      + coreGenomeContext.calcMatrixWidth(genomeAlign.getOrthologGroupSize(), genomeAlign.getClusterCount());
  }

  /**
   * The page's imageable area becomes both the imageable size and the canvas size, with a base
   * bottom margin of 20 and no other base margins.
   */
  private static FoldCoreGenomeRenderer createCoreGenomeRenderer(double viewportWidth, double viewportHeight, CoreGenomeViewModel coreGenomeViewModel)
  {
    FoldCoreGenomeContext coreGenomeContext = new FoldCoreGenomeContext();

    coreGenomeContext.setBaseMarginTop(0D);
    coreGenomeContext.setBaseMarginBottom(20D);
    coreGenomeContext.setBaseMarginLeft(0D);
    coreGenomeContext.setBaseMarginRight(0D);

    coreGenomeContext.setImageableWidth(viewportWidth);
    coreGenomeContext.setImageableHeight(viewportHeight);

    coreGenomeContext.setCanvasWidth(viewportWidth);
    coreGenomeContext.setCanvasHeight(viewportHeight);
    // Printing starts at the same ortholog group as the overview's context.
    coreGenomeContext.setOrthologGroupStartIndex(coreGenomeViewModel.getOverviewCoreGenomeContext().getOrthologGroupStartIndex());

    FoldCoreGenomeRenderer coreGenomeRenderer = new FoldCoreGenomeRenderer();
    coreGenomeRenderer.setModel(coreGenomeViewModel, coreGenomeContext);

    return coreGenomeRenderer;
  }

  /**
   * Walks the groups in display order, adding up column widths to find where rows must fold. It
   * then derives the column counts for the first row, the other rows and the last row, the fold
   * point list and the total row count.
   */
  private void calcFoldPoint(FoldCoreGenomeContext coreGenomeContext, GenomeAlign genomeAlign)
  {
    List orhotlogGroupLabelList = coreGenomeViewModel.getOrhotlogGroupLabelList();
    int column = coreGenomeContext.convertOrthologGroupStartIndex(-1, genomeAlign.getOrthologGroupSize());
    int drawColumnCount = 0;
    int rowColumnCount = 0;
    int limitColumnCount = Integer.MAX_VALUE;
    int autoFoldPoint = -1;
    int lastClusterNo = genomeAlign.getOrthologGroup(column).getClusterNo();

    float currentX = (float)coreGenomeContext.getGeneNameStartX();
    double method2CanvasWidth = coreGenomeContext.getCanvasWidth();
    boolean indentFlag = false;

    int orhologGroupIndex = 0;
    List foldPointList = new ArrayList();

    // ortholog groupごとのループ
    for (orhologGroupIndex = 0;
        orhologGroupIndex < genomeAlign.getOrthologGroupSize(); orhologGroupIndex++)
    {
      column = coreGenomeContext.convertOrthologGroupStartIndex(orhologGroupIndex, genomeAlign.getOrthologGroupSize());
      int currentClusterNo = genomeAlign.getOrthologGroup(column).getClusterNo();

      // ClusterNoが切り替わった場合、ドラウイング領域を空ける
      if (lastClusterNo != Integer.MIN_VALUE
          && lastClusterNo != currentClusterNo
          && orhologGroupIndex != 0)
      {
        // A change of cluster inserts a blank gap, which also counts as one column of the row; the
        // index 0 test keeps the first group from adding one.
        currentX += coreGenomeContext.getClusterBlankWidth();
        rowColumnCount++;
      }

      lastClusterNo = currentClusterNo;

      // Ortholog groupの幅
      String ortholGroupLabel = (String)orhotlogGroupLabelList.get(column);
      double nameWidth = coreGenomeContext.calcVirtualGeneNameWidth(ortholGroupLabel);

      // キャンバス幅を超える場合はここで折り返す
      if ((currentX + nameWidth) * coreGenomeContext.getScaleX() > method2CanvasWidth)
      {
        // The first fold fixes the first row: autoFoldPoint is the group that starts row two, and
        // drawColumnCount is the number of columns before it. Each later fold keeps the shortest
        // row length in limitColumnCount.
        if (autoFoldPoint == -1)
        {
          autoFoldPoint = column;
          drawColumnCount = rowColumnCount;
        }
        else if (limitColumnCount > rowColumnCount)
        {
          limitColumnCount = rowColumnCount;
        }

        rowColumnCount = 0;
        // The group that caused the fold becomes column 1 of the new row through the increment
        // below; x restarts after the name column only when every row shows names.
        currentX = coreGenomeViewModel.isAllRowShowOrganismName() ? (float)coreGenomeContext.getGeneNameStartX() : 0;

      }
      else
      {
        currentX += coreGenomeContext.getDirectionWidth();
      }

      rowColumnCount++;
    } // ortholog group loop

    // No fold happened, so the whole alignment fits on one row, and the matrix starts after the
    // name column.
    if (autoFoldPoint == -1)
    {
      autoFoldPoint = column + 1;
      drawColumnCount = rowColumnCount;
      indentFlag = true;
    }


    // With fewer than two folds, no full later row was measured, so the limit is estimated from
    // the last label. Using a canvas width of 1000, a scale of 1, a step of 20 and a label width
    // of 50, x runs from 0 to 940, which gives 48 columns.
    if (limitColumnCount == Integer.MAX_VALUE)
    {
      String ortholGroupLabel = (String)orhotlogGroupLabelList.get(column);
      double nameWidth = coreGenomeContext.calcVirtualGeneNameWidth(ortholGroupLabel);

      for (limitColumnCount = 0, currentX = 0F; (currentX + nameWidth) * coreGenomeContext.getScaleX() <
           coreGenomeContext.getCanvasWidth(); currentX += coreGenomeContext.getDirectionWidth())
      {
        limitColumnCount++;
      }
    }

    // With names on every row, all rows must hold the same number of columns. If the first row has
    // 50 columns and the limit is 45, the fold point moves back 5 and the first row becomes 45
    // columns; if the limit is larger, it is lowered to the first row's count.
    if (coreGenomeViewModel.isAllRowShowOrganismName())
    {
      if (limitColumnCount < drawColumnCount)
      {
        autoFoldPoint -= drawColumnCount - limitColumnCount;
        drawColumnCount = limitColumnCount;
      }
      else if (limitColumnCount > drawColumnCount)
      {
        limitColumnCount = drawColumnCount;
      }
    }

    double matrixStartX = 0D;
    // fold point設定
    if (indentFlag)
    {
      matrixStartX = coreGenomeContext.getGeneNameStartX();
    }
    else if (coreGenomeViewModel.isAllRowShowOrganismName())
    {
      matrixStartX = coreGenomeContext.getGeneNameStartX();
    }
    else
    {
      // The first row is shifted right by one group width for each column it has fewer than the
      // later rows.
      matrixStartX = coreGenomeContext.getMarginLeft() + coreGenomeContext.getOrthologGroupIntervalX()
        + coreGenomeContext.getOrthologGroupWidth() * (limitColumnCount - drawColumnCount);
    }

    coreGenomeContext.setMatrixStartX(matrixStartX);

    orhologGroupIndex = coreGenomeContext.getOrthologGroupStartIndex();
    // orhologGroupIndex is reused here to hold the number of groups covered by the first row's
    // columns.
    foldPointList.add(new Integer(orhologGroupIndex));
    orhologGroupIndex = genomeAlign.getOrthologGroupCount(orhologGroupIndex, drawColumnCount, coreGenomeViewModel.getOverviewCoreGenomeContext().getOrthologGroupStartIndex());

    foldPointList.add(new Integer(autoFoldPoint));

    int rowCount = 1;
    int startGroupIndex = autoFoldPoint;
    int startColumnIndex = drawColumnCount - 1;
    // Each pass uses up one later row of limitColumnCount columns and records the group that
    // starts the next row.
    int otherGroupCount = genomeAlign.getOrthologGroupSize() - orhologGroupIndex;
    for (; otherGroupCount - limitColumnCount >= 0; rowCount++)
    {
      column = genomeAlign.getOrthologGroupCount(startColumnIndex, limitColumnCount, coreGenomeViewModel.getOverviewCoreGenomeContext().getOrthologGroupStartIndex());
      startGroupIndex += column;
      // Start indices wrap past the end of the alignment; for example, 90 plus 20 in a 100-group
      // alignment becomes 10.
      if (startGroupIndex >= coreGenomeViewModel.getGenomeAlign().getOrthologGroupSize())
      {
        startGroupIndex -= coreGenomeViewModel.getGenomeAlign().getOrthologGroupSize();
      }
      foldPointList.add(new Integer(startGroupIndex));
      otherGroupCount -= column;
      startColumnIndex += limitColumnCount;
    }

    int lastColumnCount = 0;
    // If no groups are left over, the last row is the first row when there is only one row, and a
    // full row otherwise. Leftover groups form one more, shorter row.
    if (otherGroupCount == 0)
    {
      lastColumnCount = rowCount == 1 ? drawColumnCount : limitColumnCount;
    }
    else
    {
      startGroupIndex += otherGroupCount;
      lastColumnCount = genomeAlign.getColumnSize() - (startColumnIndex + 1);
      rowCount++;
    }

    coreGenomeContext.setFirstColumnCount(drawColumnCount);
    coreGenomeContext.setOtherColumnCount(limitColumnCount);
    coreGenomeContext.setLastColumnCount(lastColumnCount);
    coreGenomeContext.setFoldPointList(foldPointList);
    coreGenomeContext.setTotalRowCount(rowCount);
  }

}
