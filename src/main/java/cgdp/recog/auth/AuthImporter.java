/*
 * Reads the stored credentials from the file at Const.USER_AUTH_PATH through the FileImporter
 * base, which hands each line to parseDataLine. Each line is split on tabs, and its first two
 * fields become the user name and password of a single Auth. getAuth returns that Auth once
 * execute has finished. With several data lines the last one wins; with none, the Auth stays as
 * newly constructed.
 */
package cgdp.recog.auth;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.Vector;

/**
 * 認証情報の外部ファイルからの取込みを行うクラスです。
 * 
 */
public class AuthImporter extends FileImporter {

    // ========================================
    // フィールド
    // ========================================

    /** 認証情報 */
    private Auth auth = new Auth();

    // ========================================
    // フィールド(スタティック)
    // ========================================

    /** データの区切り文字 */
    private static final String DELIMITER = "\t";

    // ========================================
    // コンストラクタ
    // ========================================

    /**
     * Authの外部ファイルからの取込み処理を実行するクラスです。
     */
    public AuthImporter() {
        // With no header row, the first line of the file is read as credentials rather than passed
        // to the empty parseHeaderLine.
        super.setExistHeader(false);
    }

    // ========================================
    // メソッド(ファイルパス)
    // ========================================

    /**
     * 取込み元のファイルパスを返します。
     * 
     * @return ファイルパス
     */
    protected String getFilepath() {
        return Const.USER_AUTH_PATH;
    }

    // ========================================
    // メソッド(行データの解析)
    // ========================================

    /**
     * ヘッダ行を解析します。
     * 
     * @param line 行データ
     */
    protected void parseHeaderLine(String line) {
    }

    /**
     * データ行を解析します。
     * 
     * @param lineNo 行番号
     * @param line 行データ
     */
    protected void parseDataLine(int lineNo, String line) {

        // 行データの解析
        Vector valueList = StringTool.splitString(line, DELIMITER);

        // Expects at least two fields per line: user name first, password second. Any further
        // fields are ignored.
        String userName = (String) valueList.get(0);
        String password = (String) valueList.get(1);

        // フィールドへの値のセット
        auth.setUserName(userName);
        // The same Auth is overwritten on every line, so only the last line's values remain.
        auth.setPassword(password);

    }

    // ========================================
    // メソッド(認証情報)
    // ========================================

    /**
     * 認証情報を返します。
     * 
     * @return 認証情報
     */
    public Auth getAuth() {
        return auth;
    }

}
