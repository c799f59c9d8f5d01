package cgdp.recog.set.cluster;

import java.io.IOException;

/**
 * This class is an exception class of Cluster Set. There is no functional
 * difference between ClusterSetIOException class and IOException class.
 *
 * @see java.io.IOException
 */
public class ClusterSetIOException extends IOException {
    /**
     * Adds nothing over IOException; the type only marks the error as coming from cluster sets.
     */
    public ClusterSetIOException() {
        super();
    }

    public ClusterSetIOException(String message) {
        super(message);
    }
}
