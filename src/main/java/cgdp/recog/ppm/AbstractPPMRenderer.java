/*
 * Base renderer that keeps a PPMContext and works out the first visible row and column of a grid
 * view. It starts from the context's viewport origin, keeps the window inside the list, and keeps
 * the context's center point inside the window. updateStartColumn stores the computed column back
 * into the context, and the scroll bar updates pass the context's column values to the mediator.
 * The underscore variants take the start from the mediator's scroll bar model value instead of the
 * viewport.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.util.List;

import javax.swing.BoundedRangeModel;

public abstract class AbstractPPMRenderer implements PPMRenderer {
  /**
   * Shared state for this renderer: rows, columns, start row and column, viewport origin, center
   * point, mediator and cluster table all come from here.
   */
  private PPMContext ppmContext;
  
  public AbstractPPMRenderer(PPMContext ppmContext) {
    this.ppmContext = ppmContext;
  }
  
  /**
   * A value other than 0 is computed only when there are more genes than rows and the vertical bar
   * is visible. For example, with 100 genes, 20 rows and viewport Y 85.4, the start is 85, clamped
   * to 80; with center y 50 it stays 80.
   */
  protected int caclStartRow(List geneC) {
    int startRow = 0;
    if (geneC.size() > 0 && geneC.size() > getRows()) {
      if (getMediator().isClusterVScrollBarVisible()) {
        startRow = (int)(ppmContext.getViewportY0() + 0.5);
        
        int y = (int)ppmContext.getCenterY();
        
        // A center beyond the list is replaced by the middle of the current window.
        if (y > geneC.size() ) {
          y = getRows() / 2 + startRow;
        }
        if (startRow + getRows() > geneC.size() ) {
          startRow = geneC.size() - getRows();
        }
        // This shift makes the center row the last visible one: start 10, 20 rows and y 40 give
        // 10+19 < 40, so the start becomes 21.
        if (startRow + getRows() - 1 < y) {
          startRow = y - getRows() + 1;
        }
      }
    }
    
    // The earlier shifts can go below zero, so the result is clamped to 0.
    if (startRow < 0) {
      startRow = 0;
    }
    return startRow;
  }
  
  /**
   * The scroll model's value is used directly and pulled back to size minus rows when the window
   * would pass the end: 100 genes, 20 rows and value 90 give 80.
   */
  protected int _caclStartRow(List geneC) {
    int startRow = 0;
    if (geneC.size() > 0 && geneC.size() > getRows()) {
      if (getMediator().isClusterVScrollBarVisible()) {
        BoundedRangeModel model = (BoundedRangeModel)getMediator().getClusterVScrollBarModel();
        if (model.getValue() + getRows() > geneC.size()) {
          startRow = geneC.size() - getRows();
        } else {
          startRow = model.getValue();
        }
      }
    }
    return startRow;
  }
  
  /**
   * The test is the same as the one that gates caclStartRow: true only when there are more genes
   * than rows.
   */
  protected boolean isShowHorizontalScrollBar(List geneC) {
    return geneC.size() > 0 && geneC.size() > getRows();
  }
  
  @Override
  public boolean isShowHorisontalScrollBar() {
    List organismCodeC = getClusterTbl().getViewOrganismCodeList();
    // True only when there are more visible organism columns than the view can show at once.
    return organismCodeC.size() > 0 && organismCodeC.size() > ppmContext.getColumns();
  }
  
  @Override
  public void updateStartColumn() {
    ppmContext.setColumn(calcColumn());
  }
  
  @Override
  public void updateScrollBar() {
    // The vertical bar is updated before the horizontal one.
    updateVirticalScrollBar();
    updateHorisontalScrollBar();
  }
  
  @Override
  public void updateHorisontalScrollBar() {
    List geneInfoC = getClusterTbl().getViewOrganismCodeList();
    // The mediator receives the bar's visibility, the current start column, the visible column
    // count and the total number of visible organisms.
    getMediator().setClusterHScrollBar(isShowHorisontalScrollBar(),
        ppmContext.getColumn(), ppmContext.getColumns(), geneInfoC.size());
  }
  
  /**
   * カーソル位置からカラム番号を決定します。
   * 
   * @return int　カラムのスタート番号
   */
  private int calcColumn() {
    int startColumn = 0;
    List organismCodeC = getClusterTbl().getViewOrganismCodeList();
    if (organismCodeC.size() > 0 && organismCodeC.size() > ppmContext.getColumns()) {
      if (getMediator().isClusterHScrollBarVisible()) {
        // The start column is worked out as in caclStartRow, but a center beyond the list falls
        // back to the middle of the column window stored in the context, not of the new start.
        startColumn = (int)(ppmContext.getViewportX0() + 0.5);
        
        int x = (int)ppmContext.getCenterX();
        
        if (x > organismCodeC.size() ) {
          x = ppmContext.getColumns() / 2 + ppmContext.getColumn();
        }
        if (startColumn + ppmContext.getColumns() > organismCodeC.size() ) {
          startColumn = organismCodeC.size() - ppmContext.getColumns();
        }
        if (startColumn + ppmContext.getColumns() - 1 < x) {
          // This shift makes column x the last visible one: start 5, 10 columns and x 20 give 14 <
          // 20, so the start becomes 11.
          startColumn = x - ppmContext.getColumns() + 1;
        }
      }
    }
    
    if (startColumn < 0) {
      startColumn = 0;
    }
    return startColumn;
  }
  
  private int _calcColumn() {
    int startColumn = 0;
    List organismCodeC = getClusterTbl().getViewOrganismCodeList();
    if (organismCodeC.size() > 0 && organismCodeC.size() > ppmContext.getColumns()) {
      if (getMediator().isClusterHScrollBarVisible()) {
        // The value is read from the mediator's horizontal scroll bar model, and the window is
        // pulled back so that it never passes the last organism column.
        BoundedRangeModel model = (BoundedRangeModel)getMediator().getClusterHScrollBarModel();
        if (model.getValue() + ppmContext.getColumns() > organismCodeC.size()) {
          startColumn = organismCodeC.size() - ppmContext.getColumns();
        } else {
          startColumn = model.getValue();
        }
      }
    }
    return startColumn;
  }
  
  protected MediatorImpl getMediator() {
    return ppmContext.getMediator();
  }
  
  protected ClusterTbl getClusterTbl() {
    return ppmContext.getClusterTbl();
  }
  
  protected int getRows() {
    return ppmContext.getRows();
  }
  
  protected int getStartRow() {
    return ppmContext.getStartRow();
  }
  
  protected void setStartRow(int startRow) {
    ppmContext.setStartRow(startRow);
  }
}
