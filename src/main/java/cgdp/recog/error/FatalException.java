/*
 * Checked exception for a fatal error; its four constructors pass the message and cause straight
 * to Exception.
 */
package cgdp.recog.error;

/**
 * Fatalエラーを表すExcption.
 */
public class FatalException extends Exception {

    public FatalException() {
        super();
    }

    public FatalException(String message) {
        super(message);
    }

    public FatalException(Throwable cause) {
        super(cause);
    }

    public FatalException(String message, Throwable cause) {
        super(message, cause);
    }

}
