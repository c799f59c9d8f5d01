/*
 * Answers every authentication request with the same user name and password given at construction,
 * whatever the host or scheme.
 */
package cgdp.recog.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * HTTP 認証でユーザ名とパスワードを返す Authenticator
 */
public class HttpAuthenticator extends Authenticator {

    /** ユーザ名 */
    private String userName;

    /** パスワード */
    private String password;

    /**
     * Constructor
     * 
     * @param userName ユーザ名
     * @param password パスワード
     */
    public HttpAuthenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * 認証情報を返す
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        // A null password is sent as an empty one; the user name is passed as given.
        String pass = (password == null) ? "" : password;
        return new PasswordAuthentication(userName, pass.toCharArray());
    }
}
