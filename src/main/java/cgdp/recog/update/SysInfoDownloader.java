/*
 * Fetches the server's system information by sending the sysinfo option to the configured data
 * URL. Each response line is collected into a buffer, and the buffer is loaded as Properties once
 * the request ends. downloadSysInfo wraps this for callers that prefer null to an exception.
 */
package cgdp.recog.update;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.SimpleServerConnection;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * サーバーのシステム情報をダウンロードするクラス。<br>
 * getData に "table=sysinfo" を送り、"key=value" の行
 * (ver-data, ver-server, max-species-domclust ... ) を Properties として読み込む。
 */
public class SysInfoDownloader extends SimpleServerConnection {

	/** ロガー */
	private static final ApplicationLogger logger =
		new ApplicationLogger(SysInfoDownloader.class);

	/** システム情報を要求するオプション */
	private static final String OPTION_SYSINFO = "table=sysinfo";

	/** サーバーの応答 */
	private StringBuffer sysInfoText = new StringBuffer();

	/** システム情報 */
	private Properties sysInfoProperties = new Properties();

	/**
	 * サーバーのシステム情報をダウンロードするクラス
	 */
	public SysInfoDownloader() {
		this.setContextPath(
				OptionTbl.getInstance().getOptionValues().getGetDataUrl());
		this.setOptions(OPTION_SYSINFO);
	}

	/**
	 * システム情報をダウンロードする。
	 * @throws Exception サーバーにアクセスできなかった場合
	 */
	public void execute() throws Exception {
		// Clearing first lets one instance run again without mixing old lines or keys into the new
		// result.
		this.sysInfoText.setLength(0);
		this.sysInfoProperties.clear();

		super.execute();

		if (this.isError() == true) {
			throw new IOException(
					"Fail to download the system information: " + this.getMessage());
		}
		// Properties.load reads "key=value" lines, and the newline appended to each received line
		// keeps entries on separate lines.
		this.sysInfoProperties.load(new StringReader(this.sysInfoText.toString()));
	}

	/**
	 * @see cgdp.recog.util.SimpleServerConnection#parseOutputString(int, java.lang.String)
	 */
	public void parseOutputString(final int index, final String line) {
		this.sysInfoText.append(line).append('\n');
	}

	/**
	 * システム情報を返す。
	 * @return システム情報
	 */
	public Properties getSysInfoProperties() {
		return this.sysInfoProperties;
	}

	/**
	 * システム情報をダウンロードして返す。
	 * @return システム情報、ダウンロードに失敗した場合は null
	 */
	public static Properties downloadSysInfo() {
		final SysInfoDownloader downloader = new SysInfoDownloader();
		try {
			downloader.execute();
		} catch (Exception e) {
			logger.warn("Fail to download the system information.", e);
			// The failure is logged and returned as null, so callers must check for null before
			// reading keys.
			return null;
		}
		return downloader.getSysInfoProperties();
	}
}
