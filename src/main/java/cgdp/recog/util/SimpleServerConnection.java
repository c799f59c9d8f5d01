/*
 * Runs one request and response exchange with a server: execute calls before, posts via
 * postServer, checks the HTTP status, streams the reply line by line into setParameter and
 * parseOutputString, and finally calls after. A failed status check or a ConnectException becomes
 * setError plus a localized message rather than an exception. Other exceptions propagate, though
 * after still runs. Subclasses supply parseOutputString to interpret each line.
 */
package cgdp.recog.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URLConnection;

/**
 * Server との接続を行う抽象クラス 一回の要求と応答で終わる処理を行う
 * 
 * @see ProgressServerConnection
 */
public abstract class SimpleServerConnection extends
        AbstractServerConnection {

    /** logger */
    private static final ApplicationLogger logger = new ApplicationLogger(
            SimpleServerConnection.class);

    /**
     * Constructor
     */
    public SimpleServerConnection() {
    }

    /**
     * Server へ要求を送り、応答を処理する
     */
    public void execute() throws Exception {

        // テスト用処理
        if (isDebug()) {
            // In debug mode nothing runs, not even before or after.
            return;
        }

        // 事前処理
        before();

        // before is outside this try, so if it throws, after is not called.
        try {
            URLConnection urlConnection = postServer();
            if (!checkHttpStatus(urlConnection)) {
                // serverとの接続でエラーの場合
                setError();
                setMessage(ResourceBandleWrapper
                        .getMessage("error.access.server"));
                // Returning here still passes through the finally block, so after runs.
                return;
            }
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                // Server の出力を取得
                inputStreamReader = new InputStreamReader(urlConnection
                        .getInputStream());
                bufferedReader = new BufferedReader(inputStreamReader);
                loadServerOutput(bufferedReader);
            } finally {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            }
        } catch (ConnectException e) {
            logger.warn("Fail to connect server:" + createUrl(), e);
            setError();
            setMessage(ResourceBandleWrapper.getMessage("error.access.server"));
        } finally {
            // 事後処理
            after();
        }
    }

    /**
     * Server からの応答を読み込み解析する
     */
    protected void loadServerOutput(BufferedReader bufferedReader)
            throws IOException {

        String line;
        int index = 0;
        // Each line goes first to setParameter, then to parseOutputString with a zero-based index,
        // so a three-line reply yields indexes 0, 1 and 2; an empty reply calls neither.
        while ((line = bufferedReader.readLine()) != null) {
            // パラメータ読み込み
            setParameter(line);
            // 文字列解析
            parseOutputString(index, line);
            index++;
        }
    }

    /**
     * 出力文字列の解析を行う
     * 
     * @param index 出力文字のidx
     * @param outputString 出力文字列
     */
    public abstract void parseOutputString(int index, String outputString);
}
