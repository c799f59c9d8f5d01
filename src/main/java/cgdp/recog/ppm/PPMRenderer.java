/*
 * Declares the scrolling callbacks a PPM view implements: recompute the first visible row and
 * column, refresh the scroll bars, and report whether each bar is shown.
 */
package cgdp.recog.ppm;

public interface PPMRenderer{
	
// below need for scrolling
	public void updateStartRow();
	public void updateStartColumn();
	public void updateScrollBar();
	public void updateVirticalScrollBar();
	public void updateHorisontalScrollBar();
	public boolean isShowVirticalScrollBar();
	public boolean isShowHorisontalScrollBar();

}
