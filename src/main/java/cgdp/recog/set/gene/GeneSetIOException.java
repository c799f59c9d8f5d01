package cgdp.recog.set.gene;

import java.io.IOException;

/**
 * This class is an exception class of Gene Set. There is no functional
 * difference between GeneSetIOException class and IOException class.
 *
 * @see java.io.IOException
 */
public class GeneSetIOException extends IOException {
    /**
     * Adds nothing over IOException; the type only marks the error as coming from gene sets.
     */
    public GeneSetIOException() {
        super();
    }

    /**
     * Carries a message as IOException does; no constructor taking a cause is offered.
     */
    public GeneSetIOException(String message) {
        super(message);
    }
}
