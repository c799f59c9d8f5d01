/*
 * Polls a server in a loop and updates a progress display between polls. execute first checks that
 * AccessServer allows access and then calls before. Each pass calls the beforeRunning hook, posts
 * to the server, checks the HTTP status and reads the reply line by line. Each line may set status
 * or progress parameters and is handed to parseOutputString. The pass then waits and widens the
 * interval by increaseRate, capped at 60 seconds. The loop ends when isRunning is false, on an
 * HTTP failure, on cancellation or when an error is reported, and after runs once the loop has
 * started. Subclasses supply the parsing and may override beforeRunning and cancel.
 */
package cgdp.recog.util;

import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URLConnection;

/**
 * Server との接続を行う抽象クラス Progress 画面を必要とする処理を行う
 * 
 */
public abstract class ProgressServerConnection extends
        AbstractServerConnection {

    /** logger */
    private static final ApplicationLogger logger = new ApplicationLogger(
            ProgressServerConnection.class);

    /** 初回の Server アクセスの間隔(ミリ秒) */
    private static final long WAIT_TIME = 5000;

    /** Server アクセスの最大間隔(ミリ秒) */
    private static final long MAX_WAIT_TIME = 60000;

    /** Progress */
    private int progress;

    /** 問い合わせ間隔の伸び率 */
    private float increaseRate = 1;

    /** Server に問い合わせる間隔(ミリ秒) */
    private long waitTime = WAIT_TIME;

    /** 問い合わせる間隔を空けるどうか */
    private boolean intervalWait = true;

    /**
     * Constructor
     * 
     */
    public ProgressServerConnection() {
        // Sets the status before any server reply arrives.
        setServerStatus("running");
    }

    /**
     * Server からの応答を処理する
     */
    public void execute() throws Exception {

        // テスト用処理
        if (isDebug()) {
            // In debug mode this returns before before() or after() run, and no request is made.
            return;
        }

        // Server の稼働状態チェック
        if (!AccessServer.getInstance().isEnableAccess()) {
            // Thrown before the try block, so after() is not called on this path.
            throw new ServerAccessException();
        }
        // 事前処理
        before();

        // Server から再度呼び出しがある限り処理を繰り返す
        try {
            while (isRunning()) {

                beforeRunning();

                URLConnection urlConnection = postServer();
                // On an HTTP failure the loop stops with the error flag and message set. The break
                // leaves the loop inside the outer try, so after() still runs.
                if (!checkHttpStatus(urlConnection)) {
                    // serverとの接続でエラーの場合
                    setError();
                    setMessage(ResourceBandleWrapper
                            .getMessage("error.access.server"));
                    break;
                }
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {

                    // 中止された場合は処理を終了
                    if (isCanceled()) {
                        // Cancellation is checked after the request has been posted but before its
                        // reply is read. The cancel hook then runs once and the loop exits without
                        // reading the reply.
                        cancel();
                        break;
                    }
                    // Server の出力を取得
                    inputStreamReader = new InputStreamReader(urlConnection
                            .getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    // A cancellation noticed while reading only stops the reading. The loop
                    // notices it on its next pass, after beforeRunning and another postServer.
                    loadServerOutput(bufferedReader);

                    // error の場合処理を中断
                    if (isError()) {
                        break;
                    }

                    // 走行中の場合 progressbar 更新
                    if (isRunning()) {

                        // Uses the progress value taken from the latest reply's parameters.
                        getProgressImpl().setCount(getProgress());
                        getProgressImpl().increment();
                        logger.info("runnning." + getProgress());
                    }

                    // 次の Server アクセス時間を待つ
                    if (isIntervalWait()) {
                        // With the default increaseRate of 1 the interval stays at 5000 ms. A rate
                        // of 1.5 gives 5000, 7500, 11250 and so on, up to the 60000 ms cap.
                        Thread.sleep(waitTime);
                    }
                    // The interval keeps growing even when intervalWait is false and no sleep
                    // happens.
                    waitTime = increaseWaitTime();
                } finally {

                    // The readers are closed on every pass, including the cancel and error breaks.
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                }
            }
        } catch (ConnectException e) {
            // A ConnectException, such as a refused connection, becomes the error state and
            // message instead of propagating. Other exceptions propagate after after() has run.
            setError();
            setMessage(ResourceBandleWrapper.getMessage("error.access.server"));
        } finally {
            after();
        }
    }

    /**
     * 問い合わせ間隔を空けるかを返す
     * 
     * @return intervalWait
     */
    public boolean isIntervalWait() {
        return intervalWait;
    }

    /**
     * 問い合わせ間隔を空けるかを設定する
     * 
     * @param intervalWait セットする intervalWait
     */
    public void setIntervalWait(boolean intervalWait) {
        this.intervalWait = intervalWait;
    }

    /**
     * 問い合わせ間隔を増加させる
     * 
     * 
     */
    private long increaseWaitTime() {
        // The product is rounded up: 5000 × 1.2 gives 6000. A rate below 1 shrinks the interval,
        // so 5000 × 0.5 gives 2500.
        long rtn = (long) Math.ceil(waitTime * increaseRate);

        if (rtn > MAX_WAIT_TIME) {
            rtn = MAX_WAIT_TIME;
        }
        return rtn;
    }

    /**
     * Server からの応答を読み込み解析する
     * 
     */
    protected void loadServerOutput(BufferedReader bufferedReader)
            throws IOException {

        String line;
        int index = 0;
        // index counts the lines of this one reply from 0, including lines that set parameters.
        while ((line = bufferedReader.readLine()) != null) {
            // Cancellation stops the reading here, and the remaining lines go unread.
            if (isCanceled()) {
                break;
            }
            // パラメータ読み込み
            setParameter(line);
            // 文字列解析
            parseOutputString(index, line);
            index++;
        }
    }

    /**
     * Server からの解析文字列からパラメータをセットする
     * 
     * @param outputBuffer 出力文字列
     * @return パラメータが設定された場合は true
     */
    protected boolean setParameter(String outputBuffer) {

        // パラメータ以外は無視
        if (!ServerStatus.isParameter(outputBuffer)) {
            // A line that is not a parameter returns false here, but loadServerOutput still passes
            // it to parseOutputString.
            return false;
        }
        // Server Status
        if (super.setParameter(outputBuffer)) {
            // The base class gets the first chance at each parameter, and the progress value is
            // checked only when the base class did not take the line.
            return true;
        }

        // Progress
        if (ServerStatus.isProgress(outputBuffer)) {
            setProgress(ServerStatus.getProgressValue(outputBuffer));
            return true;
        }
        return false;
    }

    /**
     * getter method
     * 
     * @return Returns the progress.
     */
    protected int getProgress() {
        return progress;
    }

    /**
     * setter method
     * 
     * @param progress The progress to set.
     */
    private void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 問い合わせ間隔の伸び率を設定する
     * 
     * @param increaseRate
     */
    public void setIncreaseRate(float increaseRate) {
        this.increaseRate = increaseRate;
    }

    /**
     * Server へのアクセス前に毎回呼ばれる(オーバーライドして使用する)
     */
    protected void beforeRunning() {
    }

    /**
     * 処理中止時に一回呼ばれる(オーバーライドして使用する)
     */
    protected void cancel() {
    }

}
