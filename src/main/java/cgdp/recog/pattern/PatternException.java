/*
 * Checked exception for pattern errors, with the usual message and cause constructors delegating
 * to Exception.
 */
package cgdp.recog.pattern;

class PatternException extends Exception {

    public PatternException() {
    }

    public PatternException(String message) {
        super(message);
    }

    public PatternException(Throwable cause) {
        super(cause);
    }

    public PatternException(String message, Throwable cause) {
        super(message, cause);
    }
}
