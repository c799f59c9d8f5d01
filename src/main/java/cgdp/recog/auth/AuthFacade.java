/*
 * Static entry points for stored credentials. saveAuth writes them through AuthExporter and
 * getAuth reads them through AuthImporter. setAuthenticator installs the loaded user name and
 * password as the JVM-wide default java.net.Authenticator, which is used for later network
 * authentication requests.
 */
package cgdp.recog.auth;

import cgdp.recog.util.HttpAuthenticator;

import java.io.IOException;
import java.net.Authenticator;

/**
 * ユーザ認証情報を扱うファサードクラスです。
 * 
 */
public class AuthFacade {

    // ========================================
    // メソッド
    // ========================================

    /**
     * 認証情報を保存します。
     * 
     * @param auth ユーザ認証情報
     * @throws IOException
     */
    public static void saveAuth(Auth auth) throws IOException {
        new AuthExporter(auth).execute();
    }

    /**
     * 認証情報を取得します。
     * 
     * @return 認証情報
     */
    public static Auth getAuth() {

        // 認証情報の取得処理
        try {
            AuthImporter authImporter = new AuthImporter();
            authImporter.execute();
            return authImporter.getAuth();
        } catch (IOException e) {
            // A read failure becomes null, so every caller must check for it.
            return null;
        }

    }

    /**
     * 既存の認証情報をロードし、認証情報をセットアップします。<br>
     * 認証情報が取得できない場合、何もしません。
     * 
     */
    public static void setAuthenticator() {

        // 認証情報の取得
        Auth auth = getAuth();
        if (auth == null) {
            // Without stored credentials, any previously set default authenticator stays in place.
            return;
        }

        // 認証オブジェクトの生成
        HttpAuthenticator authenticator = new HttpAuthenticator(
            auth.getUserName(),
            auth.getPassword());

        // 認証情報の設定
        Authenticator.setDefault(authenticator);

    }

}
