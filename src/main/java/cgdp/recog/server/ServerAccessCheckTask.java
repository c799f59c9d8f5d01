/*
 * A singleton TimerTask that, on each run, probes the current server URL and stores the result in
 * AccessServer, where AbstractServerResourceAccesser reads it before every request. Any
 * IOException counts as unavailable and is only logged.
 */
package cgdp.recog.server;

import cgdp.recog.util.AbstractServerConnection;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.TimerTask;

/**
 * サーバにアクセスできるかを調べ、結果を AccessServer に記録する
 */
public class ServerAccessCheckTask extends TimerTask {

    private static final ApplicationLogger logger = new ApplicationLogger(
            ServerAccessCheckTask.class);

    /** 接続・読み込みのタイムアウト(ミリ秒) */
    private static final int TIMEOUT = 10000;

    private static ServerAccessCheckTask instance;

    private ServerAccessCheckTask() {
    }

    public static synchronized ServerAccessCheckTask getInstance() {
        if (instance == null) {
            instance = new ServerAccessCheckTask();
        }
        return instance;
    }

    /**
     * 接続先サーバを定期的に調べる
     */
    public void run() {
        checkAccessServer(AccessServer.getInstance().getServerUrl());
    }

    /**
     * サーバのトップにアクセスし、2xx が返ればアクセス可能とする
     * 
     * @param serverUrl サーバURL
     */
    public void checkAccessServer(String serverUrl) {
        boolean enable = false;
        try {
            String url = serverUrl;
            // A slash is added so that the request goes to the top path of the server.
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // enable is set before the stream is opened, so a failure while opening or closing the
            // stream is only logged and the status result stays as it is.
            enable = AbstractServerConnection.checkHttpStatus(conn);
            conn.getInputStream().close();
        } catch (IOException e) {
            logger.warn("Fail to access server:" + serverUrl, e);
        }
        // Written on success and on failure alike, so each run replaces the previous result.
        AccessServer.getInstance().setEnableAccess(enable);
    }
}
