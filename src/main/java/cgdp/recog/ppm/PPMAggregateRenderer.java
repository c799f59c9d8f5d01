/*
 * Aggregate-view renderer that takes its row bounds from the cluster table's view order list.
 * updateStartRow recomputes the start row from that list with the inherited caclStartRow, and both
 * scroll-bar methods measure the vertical bar against the same list.
 */
package cgdp.recog.ppm;

import java.util.List;

/**
 * 集約表示に関する描画条件の設定，保持，計算をする
 */
public class PPMAggregateRenderer extends AbstractPPMRenderer 
{
  public PPMAggregateRenderer(PPMContext context)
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
    List viewClusterList = getClusterTbl().getViewOrderList();
    calculatedStartRow = caclStartRow(viewClusterList);
    setStartRow(calculatedStartRow);
  }

  /*
   * (non-Javadoc)
   * @see cgdp.recog.ppm.AbstractPPMRenderer#isShowVirticalScrollBar()
   */
  public boolean isShowVirticalScrollBar() {
    List viewClusterList = getClusterTbl().getViewOrderList();
    return isShowHorizontalScrollBar(viewClusterList);
  }

  /*
   * (non-Javadoc)
   * @see cgdp.recog.ppm.AbstractPPMRenderer#updateVirticalScrollBar()
   */
  public void updateVirticalScrollBar() {
    List viewClusterList = getClusterTbl().getViewOrderList();
    boolean showVScrollBar = isShowHorizontalScrollBar(viewClusterList);

    // The mediator receives the visibility flag, the first visible row, the visible row count and
    // the list length, for example start 40 with 20 rows out of 100 entries.
    getMediator().setClusterVScrollBar(showVScrollBar,getStartRow(),getRows(),viewClusterList.size());
  }
	
}
