/*
 * Fetches the latest client version string from a URL built from the configured client-version
 * setting. After the base class's execute() runs, the response lines arrive through
 * parseOutputString and getClientVersion returns the result; main prints it.
 */
package cgdp.recog.update;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.util.SimpleServerConnection;

/**
 * クライアントの最新バージョンをダウンロードするクラス。
 */
public class ClientVersionDownloader extends SimpleServerConnection {

	/** クライアントバージョン */
	private String clientVersion;
	
	/**
	 * クライアントの最新バージョンをダウンロードするクラス。
	 */
	public ClientVersionDownloader() {
		// デフォルトのコンテキストパスを設定する
		this.setContextPath(
				OptionTbl.getInstance().getOptionValues().getClientVersionUrl()); 
	}

	/**
	 * @see cgdp.recog.util.SimpleServerConnection#createUrl()
	 */
	protected String createUrl() {
		// An absolute http or https setting is used as it is. Otherwise the setting is appended to
		// the default server host with one slash between them; for example, host "h" and path "p"
		// give "h/p", and host "h/" gives the same result.
		if (this.getContextPath().startsWith("http://")
				|| this.getContextPath().startsWith("https://")) {
			return this.getContextPath(); // an absolute setting names the host itself
		}
		String defaultUrl
			= ServerTbl.getDefaultServerHost();
		if (defaultUrl.endsWith("/") == false) {
			defaultUrl += "/";
		}

		defaultUrl += this.getContextPath();
		return defaultUrl;
	}

	/**
	 * @see cgdp.recog.util.ServerConnection#parseOutputString(int, java.lang.String)
	 */
	public void parseOutputString(final int lineNumber, final String line) {
		// Each line overwrites the previous one, so the last line received is the version kept;
		// with no lines, the version stays null.
		this.clientVersion = line; 
	}

	/**
	 * @return clientVersion を戻します。
	 */
	public String getClientVersion() {
		return this.clientVersion;
	}

	/**
	 * メイン関数
	 * @param args コマンドライン引数
	 */
	public static void main(String[] args) {
		try {
			final ClientVersionDownloader downloader =
				new ClientVersionDownloader();
			downloader.execute();
			System.out.println(downloader.getClientVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
