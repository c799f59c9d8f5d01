/*
 * Holds the single TaxMapViewDialog that a caller manages. The dialog calls disposeView when it is
 * closed.
 */
package cgdp.recog.taxonomy.map;

interface TaxMapViewHandler {
	
	public void setView(TaxMapViewDialog view);
	
	public TaxMapViewDialog getView();
	
	public TaxMapViewDialog createView();
	
	public void disposeView();
	
	public boolean isShowView();
	
}
