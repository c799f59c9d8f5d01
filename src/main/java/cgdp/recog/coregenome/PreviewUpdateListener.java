package cgdp.recog.coregenome;

/**
 * Listener of changes of the print options that the preview must show.
 */
public interface PreviewUpdateListener {

	/** Full update (after a page setup change). */
	public void updatePreview();

	/** Light update (check boxes and other options). */
	public void updateLightPreview();
}
