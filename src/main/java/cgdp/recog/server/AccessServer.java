/*
 * Holds the single connection target of the application as a lazily created singleton. It keeps
 * the URL, first read from server.dat, and the result of the last access check, which starts as
 * true until a check sets it. From the URL it derives the per-server data directory and the text
 * of the access error messages.
 */
package cgdp.recog.server;

import cgdp.recog.bean.Const;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ResourceBandleWrapper;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.File;
import java.util.Iterator;

/**
 * 接続先のサーバ (URL, アクセス可否, サーバ毎のデータディレクトリ) を管理する
 */
public class AccessServer {

    private static final String HTTP = "http://";

    /** サーバ名が決まらない場合のデータディレクトリ名 */
    private static final String DEFAULT_SERVER_NAME = "default";

    private static AccessServer instance;

    /** 接続先URL */
    private String serverUrl;

    /** 最後のアクセスチェックの結果 */
    private boolean enableAccess = true;

    private AccessServer() {
        // Read only once, when the singleton is made; later changes go through setServerUrl.
        this.serverUrl = loadDefaultServerUrl();
    }

    public static synchronized AccessServer getInstance() {
        if (instance == null) {
            instance = new AccessServer();
        }
        return instance;
    }

    /**
     * server.dat の選択中のサーバ (無ければ先頭のサーバ) を初期値とする
     */
    private static String loadDefaultServerUrl() {
        // Without server.dat the URL stays null, so getServerName falls back to the default
        // directory name.
        if (!new File(Const.USER_SERVER_DAT_PATH).exists()) {
            return null;
        }
        ServerTbl serverTbl = ServerTbl.getInstance();
        // The first server flagged as selected wins; the first entry of the table is used only
        // when none is flagged.
        for (Iterator iterator = serverTbl.iterator(); iterator.hasNext();) {
            Server server = (Server) iterator.next();
            if (server.isSelect()) {
                return server.getUrl();
            }
        }
        if (serverTbl.isEmpty()) {
            return null;
        }
        return ((Server) serverTbl.get(0)).getUrl();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * http:// と末尾の / を除いたサーバURL
     */
    public String getServerUrlWithoutHttp() {
        String url = serverUrl;
        if (url == null) {
            return null;
        }
        if (url.startsWith(HTTP)) {
            url = url.substring(HTTP.length());
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public boolean isEnableAccess() {
        return enableAccess;
    }

    public void setEnableAccess(boolean enableAccess) {
        this.enableAccess = enableAccess;
    }

    /**
     * 接続先と同じサーバかどうか
     */
    public boolean equalsServerUrl(String url) {
        if (StringTool.isNull(url) || StringTool.isNull(serverUrl)) {
            return false;
        }
        // Both sides are normalized by ServerUtil.modifyServerUrl, so differences in host case, an
        // explicit :80 port or trailing slashes do not matter.
        return ServerUtil.modifyServerUrl(serverUrl).equals(
                ServerUtil.modifyServerUrl(url));
    }

    /**
     * 接続先サーバのデータディレクトリ (区切り文字で終わる)
     */
    public static String getDataDir() {
        return Const.USER_DATA_DIR + getServerName() + File.separator;
    }

    /**
     * 接続先サーバのディレクトリ名 (ホスト名とポートから作る)
     */
    public static String getServerName() {
        String url = getInstance().getServerUrlWithoutHttp();
        if (StringTool.isNull(url)) {
            return DEFAULT_SERVER_NAME;
        }
        // Every character other than a letter, digit, dot, underscore or hyphen becomes "_", so
        // "localhost:8080/mbgd" gives the directory "localhost_8080_mbgd".
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * サーバにアクセスできない時のメッセージ
     */
    public static String[] getAccessErrorMessage() {
        return new String[] {
                ResourceBandleWrapper.getMessage("error.access.server"),
                "Server: " + getInstance().getServerUrl() };
    }

    /**
     * アクセスエラーを表示し、再試行するかを問う
     * 
     * @return 再試行する場合 true
     */
    public static boolean showAccessErrorMessageRetry(Component parent) {
        return MessageManager.showConfirmMessage(parent,
                getAccessErrorMessage(), new String[] { "Retry", "Cancel" });
    }
}
