package cgdp.recog.server;

import cgdp.recog.util.StringTool;

/**
 * サーバURLの操作を行うユーティリティ
 */
public class ServerUtil {

    private static final String HTTP = "http://";

    /** 既定のポート番号 */
    private static final int DEFAULT_PORT = 80;

    private ServerUtil() {
    }

    /**
     * ホスト名とポート番号からサーバURLを作成する (ポート 80 は省略する)
     * 
     * @param host http:// の有無は問わない
     * @param port ポート番号
     * @return http://host[:port]
     */
    public static String combineUrlPort(String host, int port) {
        if (StringTool.isNull(host)) {
            return null;
        }
        String url = host.trim();
        if (url.startsWith(HTTP)) {
            url = url.substring(HTTP.length());
        }
        // ホスト名にポートが含まれている場合はそのまま
        if (port != DEFAULT_PORT && url.indexOf(":") == -1) {
            url = url + ":" + port;
        }
        return HTTP + url;
    }

    /**
     * ホスト名とポート番号 (文字列) からサーバURLを作成する
     */
    public static String combineUrlPort(String host, String port) {
        if (StringTool.isNull(port)) {
            return combineUrlPort(host, DEFAULT_PORT);
        }
        // An empty port means 80, and a non-numeric one throws NumberFormatException.
        return combineUrlPort(host, Integer.parseInt(port.trim()));
    }

    /**
     * 比較用にサーバURLを正規化する。
     * http://localhost:8080/mbgd/ と http//localhost:8080/\mbgd\ が同じ文字列になる。
     * 
     * @param url サーバURL
     * @return 正規化したURL
     */
    public static String modifyServerUrl(String url) {
        if (url == null) {
            return null;
        }
        // Backslashes become slashes first, so the scheme checks below also catch forms such as
        // "http:\\".
        String str = url.trim().replace('\\', '/');

        // スキームを統一する
        if (str.startsWith("http//")) {
            str = HTTP + str.substring("http//".length());
        } else if (str.startsWith("http:/") && !str.startsWith(HTTP)) {
            str = HTTP + str.substring("http:/".length());
        } else if (!str.startsWith(HTTP)) {
            str = HTTP + str;
        }
        str = str.substring(HTTP.length());

        // ホスト部とパス部に分ける
        String host = str;
        String path = "";
        int slash = str.indexOf('/');
        if (slash != -1) {
            host = str.substring(0, slash);
            path = str.substring(slash);
        }
        host = host.toLowerCase();
        if (host.endsWith(":" + DEFAULT_PORT)) {
            host = host.substring(0, host.length() - (":" + DEFAULT_PORT).length());
        }

        // 連続する / をまとめ、末尾の / を除く
        path = path.replaceAll("/+", "/");
        // After the collapse at most one trailing slash can remain, so removing one is enough.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return HTTP + host + path;
    }
}
