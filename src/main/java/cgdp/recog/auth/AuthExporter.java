/*
 * Saves a user's name and password as one tab-separated line in the file at Const.USER_AUTH_PATH.
 * execute prepares the file and its read permission, then hands over to the inherited execute;
 * getContents and getFilepath override FileExporter to supply the text and location.
 */
package cgdp.recog.auth;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileExporter;

import java.io.File;
import java.io.IOException;

/**
 * 認証情報の外部ファイルへの保存を行うクラスです。
 * 
 */
public class AuthExporter extends FileExporter {

    // ========================================
    // フィールド
    // ========================================

    /** 認証情報 */
    private Auth auth;

    // ========================================
    // フィールド(スタティック)
    // ========================================

    /** データの区切り文字 */
    private static final String DELIMITER = "\t";

    // ========================================
    // コンストラクタ
    // ========================================

    /**
     * ユーザ認証情報の外部ファイルへの保存処理を実行するクラスです。
     * 
     * @param auth ユーザ認証情報
     */
    public AuthExporter(Auth auth) {
        this.auth = auth;
    }

    // ========================================
    // メソッド(出力)
    // ========================================

    /**
     * 認証情報を保存します。<br>
     * パスワードは平文で書かれるため、書き込む前にファイルを所有者だけが読めるようにします。
     * 
     * @throws IOException
     */
    public void execute() throws IOException {
        File file = new File(getFilepath());
        // Resolving to an absolute path first keeps getParentFile from returning null for a bare
        // relative name.
        file.getAbsoluteFile().getParentFile().mkdirs();
        file.createNewFile();
        // Clears read access for everyone, then the next call grants it back to the owner only;
        // reversed, the owner would lose read access.
        file.setReadable(false, false);
        file.setReadable(true, true);
        super.execute();
    }

    // ========================================
    // メソッド(ファイルフォーマット)
    // ========================================

    /**
     * 出力用内容を返します。
     * 
     * @return 出力用内容
     */
    protected String getContents() {

        // 認証情報の取得
        String userName = auth.getUserName();
        String password = auth.getPassword();

        // 出力内容の生成
        StringBuffer buff = new StringBuffer();
        buff.append(userName);
        buff.append(DELIMITER);
        // With name taro and password pw the result is taro, a tab, pw; a null field appends the
        // text null.
        buff.append(password);

        return buff.toString();

    }

    // ========================================
    // メソッド(ファイルパス)
    // ========================================

    /**
     * 保存先ファイルのファイルパスを返します。
     * 
     * @return ファイルパス
     */
    protected String getFilepath() {
        return Const.USER_AUTH_PATH;
    }

}
