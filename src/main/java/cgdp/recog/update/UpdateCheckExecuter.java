/*
 * Checks the published client version, the server's system properties and the local data version
 * file. It registers a version-up task with the mediator for each kind of newer version found.
 * Client and server results share one ClientServerVersionUpTask, and data gets a separate
 * DataVersionUpTask. Announced client and server versions are stored in the shared UpdateCheckInfo
 * singleton, so repeated calls report each new one once.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.io.IOException;
import java.util.Properties;

/**
 * クライアント、サーバー、データの新しいバージョンを確認するクラス。<br>
 * 新しいバージョンがあれば、ステータスバーの情報ボタンに
 * バージョンアップのタスクを登録する (UpdateCheckTask から定期的に呼ばれる)。
 */
public class UpdateCheckExecuter {

	/** ロガー */
	private static final ApplicationLogger logger =
		new ApplicationLogger(UpdateCheckExecuter.class);

	/** このクライアントのバージョン */
	static final String CLIENT_VERSION = "1.1.29";

	/** システム情報のサーバーバージョンのキー */
	private static final String KEY_SERVER_VERSION = "ver-server";

	/** システム情報のデータバージョンのキー */
	private static final String KEY_DATA_VERSION = "ver-data";

	/** 親フレーム */
	private Frame parent;

	/** メディエータ */
	private MediatorImpl mediator;

	/**
	 * 更新を確認するクラス
	 * @param parent 親フレーム
	 * @param mediator メディエータ
	 */
	public UpdateCheckExecuter(final Frame parent, final MediatorImpl mediator) {
		this.parent = parent;
		this.mediator = mediator;
	}

	/**
	 * 新しいバージョンを確認する。
	 * @throws IOException サーバーのシステム情報を取得できなかった場合
	 */
	public void execute() throws IOException {
		final UpdateCheckInfo info = UpdateCheckInfo.getInstance();
		// Nothing is downloaded or checked when the version-up option is off or the shared info
		// says not to show update messages.
		if (OptionTbl.getInstance().getOptionValues().isShowVersionUp() == false
				|| info.isShowUpdateMessage() == false) {
			return;
		}

		final SysInfoDownloader sysInfoDownloader = new SysInfoDownloader();
		// An IOException passes through unchanged; any other failure is wrapped, so callers only
		// need to handle IOException.
		try {
			sysInfoDownloader.execute();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Fail to download the system information: " + e);
		}
		final Properties sysInfo = sysInfoDownloader.getSysInfoProperties();

		// クライアント、サーバーのバージョン
		final String newClientVersion = this.checkClientVersion(info);
		final String newServerVersion
			= this.checkServerVersion(info, sysInfo.getProperty(KEY_SERVER_VERSION));
		// Either value alone is enough; the task receives null for the side with no news.
		if (newClientVersion != null || newServerVersion != null) {
			this.mediator.registerNewSystemInfo(new ClientServerVersionUpTask(
					this.parent, this.mediator, newClientVersion, newServerVersion));
		}

		// データのバージョン
		final String newDataVersion
			= this.checkDataVersion(sysInfo.getProperty(KEY_DATA_VERSION));
		if (newDataVersion != null) {
			this.mediator.registerNewSystemInfo(
					new DataVersionUpTask(this.parent, this.mediator, newDataVersion));
		}
	}

	/**
	 * 公開されているクライアントのバージョンを確認する。
	 * @param info 確認済みのバージョン
	 * @return まだ知らせていない新しいバージョン、無ければnull
	 */
	private String checkClientVersion(final UpdateCheckInfo info) {
		final ClientVersionDownloader downloader = new ClientVersionDownloader();
		try {
			downloader.execute();
		} catch (Exception e) {
			// A download failure is logged and treated as no new client version, so the server and
			// data checks still run.
			logger.warn("Fail to download the client version.", e);
			return null;
		}
		final String version = downloader.getClientVersion();
		if (downloader.isError() || StringTool.isNull(version)) {
			return null;
		}
		// With nothing stored yet, the compiled-in CLIENT_VERSION is the baseline, so the first
		// run compares against 1.1.29. A reported version is stored and becomes the next baseline,
		// so it is not reported again.
		final String knownVersion = StringTool.isNull(info.getClientVersion())
			? CLIENT_VERSION : info.getClientVersion();
		if (isNewVersion(version.trim(), knownVersion) == false) {
			return null;
		}
		info.setClientVersion(version.trim());
		return version.trim();
	}

	/**
	 * サーバーのバージョンを確認する。
	 * 最初に取得したバージョンを基準にし、それより新しいバージョンを知らせる。
	 * @param info 確認済みのバージョン
	 * @param version サーバーのバージョン
	 * @return まだ知らせていない新しいバージョン、無ければnull
	 */
	private String checkServerVersion(final UpdateCheckInfo info, final String version) {
		if (StringTool.isNull(version)) {
			return null;
		}
		// The first server version seen is only recorded as the baseline and never reported; later
		// calls report only versions newer than the stored one.
		if (StringTool.isNull(info.getServerVersion())) {
			info.setServerVersion(version);
			return null;
		}
		if (info.equalsServerVersion(version)
				|| isNewVersion(version, info.getServerVersion()) == false) {
			return null;
		}
		info.setServerVersion(version);
		return version;
	}

	/**
	 * サーバーのデータバージョンをローカルのデータバージョンと比較する。
	 * @param serverDataVersion サーバーのデータバージョン
	 * @return ローカルより新しい場合はそのバージョン、それ以外はnull
	 */
	private String checkDataVersion(final String serverDataVersion) {
		if (StringTool.isNull(serverDataVersion)) {
			return null;
		}
		final DataVersionImporter importer
			= new DataVersionImporter(DataManager.getDataVersionFilepath());
		String localDataVersion = null;
		// A missing or unreadable local version file leaves localDataVersion null.
		if (importer.isExistVersionFile()) {
			try {
				importer.execute();
				localDataVersion = importer.getDataVersion();
			} catch (IOException e) {
				logger.warn("Fail to read the data version.", e);
			}
		}
		if (localDataVersion == null) {
			// ローカルのバージョンが分からない場合は、サーバーのバージョンが正しい書式なら知らせる
			return isVersion(serverDataVersion) ? serverDataVersion : null;
		}
		return isNewVersion(serverDataVersion, localDataVersion) ? serverDataVersion : null;
	}

	/**
	 * versionがbaseVersionより新しいか否かを返す。
	 * @param version バージョン
	 * @param baseVersion 基準のバージョン
	 * @return 新しい場合はtrue、同じか古い場合、書式が正しくない場合はfalse
	 */
	static boolean isNewVersion(final String version, final String baseVersion) {
		try {
			// VersionComparator は降順なので、負の値は version の方が新しいことを表す
			return (new VersionComparator()).compare(version, baseVersion) < 0;
		} catch (NumberFormatException e) {
			// Only NumberFormatException counts as a bad format and answers false; other
			// exceptions from the comparator propagate.
			logger.warn("Illegal version: " + version + ", " + baseVersion);
			return false;
		}
	}

	/**
	 * バージョンの書式 (ドット区切りの数字) か否かを返す。
	 * @param version バージョン
	 * @return 正しい書式の場合はtrue
	 */
	private static boolean isVersion(final String version) {
		// Digits separated by single dots: "3" and "3.10.2" match, while "3.", ".3" and "3.a" do
		// not.
		return version.matches("[0-9]+(\\.[0-9]+)*");
	}
}
