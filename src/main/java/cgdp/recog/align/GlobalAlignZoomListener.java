/*
 * Callback for zoom controls to refresh themselves after a zoom.
 */
package cgdp.recog.align;

interface GlobalAlignZoomListener {

    void zoomAfter();
    
}
