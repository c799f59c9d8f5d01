/*
 * Checked exception, with a fixed message, for a request made while the last access check marked
 * the server unavailable.
 */
package cgdp.recog.server;

/**
 * Server にアクセスできない場合の例外
 */
public class ServerAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public ServerAccessException() {
        super("Server access is disabled.");
    }
}
