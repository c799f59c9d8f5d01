/*
 * Non-aggregate counterpart of PPMAggregateRenderer that uses the cluster table's view cluster
 * list, instead of its view order list, for the start row and the vertical scroll bar.
 */
package cgdp.recog.ppm;

import java.util.List;

/**
 * 非集約表示に関する描画条件の設定，保持，計算をする
 */
public class PPMDisaggregateRenderer extends AbstractPPMRenderer 
{
  public PPMDisaggregateRenderer(PPMContext context)
  {
    super(context);
  }
  
  /*
   * startRowの範囲決定
   * (non-Javadoc)
   * @see cgdp.recog.ppm.AbstractPPMRenderer#updateStartRow()
   */
  public void updateStartRow()
  {
    int calculatedStartRow;
    List viewClusterList = getClusterTbl().getViewClusterList();
    
    // The inherited caclStartRow derives the start row from the view cluster list, and the result
    // is applied through setStartRow.
    calculatedStartRow = caclStartRow(viewClusterList);
    setStartRow(calculatedStartRow);
  }

  /*
   * (non-Javadoc)
   * @see cgdp.recog.ppm.AbstractPPMRenderer#isShowVirticalScrollBar()
   */
  public boolean isShowVirticalScrollBar() {
    List viewClusterList = getClusterTbl().getViewClusterList();
    return isShowHorizontalScrollBar(viewClusterList);
  }

  /*
   * (non-Javadoc)
   * @see cgdp.recog.ppm.AbstractPPMRenderer#updateVirticalScrollBar()
   */
  public void updateVirticalScrollBar() {
    List viewClusterList = getClusterTbl().getViewClusterList();
    boolean showVScrollBar = isShowHorizontalScrollBar(viewClusterList);

    // Passes the same arguments as the aggregate view, but the total is the number of view
    // clusters, so the bar's range follows the non-aggregated list.
    getMediator().setClusterVScrollBar(showVScrollBar,getStartRow(),getRows(),viewClusterList.size());
  }
}
