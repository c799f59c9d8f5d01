package cgdp.recog.hcluster;

/**
 * Error in reading or comparing the data of the hierarchical clustering.
 */
public class HClustException extends Exception {

    public HClustException() {
	super();
    }

    /**
     * Checked, so callers must catch or declare it.
     */
    public HClustException(String message) {
	super(message);
    }
}
