/*
 * Base for requests about server project resources. execute refuses to run while the last access
 * check says the server is unavailable, then runs the connection and feeds each response line
 * through parseOutputString. Lines that setParameter accepts are read as status parameters, and
 * the rest go to the subclass with their own counter, which restarts at zero on each execute. A
 * subclass may require a finish parameter, so that a response cut short becomes an error.
 */
package cgdp.recog.server;

import cgdp.recog.project.Project;
import cgdp.recog.system.Codec;
import cgdp.recog.util.ResourceBandleWrapper;
import cgdp.recog.util.SimpleServerConnection;

import java.io.UnsupportedEncodingException;

/**
 * サーバのプロジェクト資源 (プロジェクト, 解析, プロパティ, セット) にアクセスする抽象クラス。
 * 状態行はパラメータとして読み、それ以外の行を parseOutputStringData に渡す。
 */
public abstract class AbstractServerResourceAccesser extends
        SimpleServerConnection {

    /** 既に存在する場合のエラー番号 */
    private static final String ERROR_ALREADY_EXIST = "P0101";

    /** 対象プロジェクト */
    private Project project;

    /** 終了を示すパラメータ行を必須とするか */
    private boolean checkEndParameter = false;

    /** データ行の数 */
    private int dataIndex = 0;

    /**
     * Constructor
     */
    public AbstractServerResourceAccesser() {
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    /**
     * 終了を示すパラメータ行 (#STATUS=finish) が無い応答をエラーとするか設定する
     */
    protected void setCheckEndParameter(boolean checkEndParameter) {
        this.checkEndParameter = checkEndParameter;
    }

    /**
     * Server へ要求を送り、応答を処理する
     */
    public void execute() throws Exception {
        // Server の稼働状態チェック
        if (!AccessServer.getInstance().isEnableAccess()) {
            throw new ServerAccessException();
        }
        // Reset before super.execute so the data lines of a reused instance are numbered from 0
        // again.
        dataIndex = 0;
        super.execute();

        // A missing finish state becomes a generic access error only when the check is on and no
        // error is already set, so an error sent by the server keeps its own message.
        if (checkEndParameter && !isError() && !isFinish()) {
            setError();
            setMessage(ResourceBandleWrapper.getMessage("error.access.server"));
        }
    }

    /**
     * 状態行以外の行をデータとして渡す
     */
    public void parseOutputString(int index, String line) {
        if (setParameter(line)) {
            return;
        }
        // index counts all lines, while dataIndex counts only data lines; a status line followed
        // by two data lines gives data indexes 0 and 1.
        parseOutputStringData(dataIndex++, line);
    }

    /**
     * データ行の解析を行う
     * 
     * @param index データ行の番号
     * @param line データ行
     */
    protected abstract void parseOutputStringData(int index, String line);

    /**
     * URLエンコードされた値を戻す (Codec.encode の逆)
     */
    protected String decode(String value) {
        try {
            return Codec.decode(value);
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception becomes an unchecked one that keeps only its message.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * サーバが「既に存在する」と答えたか
     */
    public boolean isErrorAlreadyExist() {
        // The code is compared with both the error number and the error code, so it matches
        // whichever field the server filled in.
        return ERROR_ALREADY_EXIST.equals(getErrorNo())
                || ERROR_ALREADY_EXIST.equals(getErrorCode());
    }
}
