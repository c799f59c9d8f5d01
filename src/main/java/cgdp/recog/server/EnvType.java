/*
 * Constants for the local and server environments, given both as ints and as manage-location
 * strings, with checks against them; the string check is null-safe because the constant is the
 * receiver.
 */
package cgdp.recog.server;

/**
 * 実行・管理環境 (ローカル / サーバ) の種別
 */
public class EnvType {

    /** ローカル */
    public static final int LOCAL = 1;

    /** サーバ */
    public static final int SERVER = 2;

    /** ローカル (管理場所の文字列) */
    public static final String LOCAL_NAME = "Local";

    /** サーバ (管理場所の文字列) */
    public static final String SERVER_NAME = "Server";

    private EnvType() {
    }

    public static boolean isLocal(int type) {
        return type == LOCAL;
    }

    public static boolean isServer(int type) {
        return type == SERVER;
    }

    public static boolean isLocal(String manageLocation) {
        return LOCAL_NAME.equals(manageLocation);
    }
}
