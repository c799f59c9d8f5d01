/*
 * Mutable holder for a server user name and password. The no-argument constructor leaves both
 * fields null until the setters run, and the two-argument constructor sets both at once.
 */
package cgdp.recog.auth;

/**
 * サーバの認証情報（ユーザ名とパスワード）。
 */
public class Auth {

	private String userName;

	private String password;

	public Auth() {
	}

	public Auth(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
