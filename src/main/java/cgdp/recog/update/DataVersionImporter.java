/*
 * Reads the data version from a headerless file through the FileImporter base. The base takes the
 * path from getFilepath and passes lines to parseDataLine. getDataVersion then returns the last
 * line that passed the format check, or null if none did. isExistVersionFile lets callers test for
 * the file beforehand.
 */
package cgdp.recog.update;

import cgdp.recog.util.FileImporter;

import java.io.File;
import java.util.regex.Pattern;

/**
 * データのバージョンをインポートするクラス。
 */
public class DataVersionImporter extends FileImporter {

	/** バージョンファイルのパス */
	private String versionFilepath;

	/** データバージョン */
	private String dataVersion;
	
	/**
	 * コンストラクタ
	 * @param versionFilepath データバージョンファイルのパス
	 */
	public DataVersionImporter(final String versionFilepath) {
		this.versionFilepath = versionFilepath;
		this.setExistHeader(false); // ヘッダー行なし
	}
	
	/**
	 * データバージョンファイルが存在するかチェック
	 * @return データバージョンファイルが存在する場合はtrue,
	 *      　 存在しない場合はfalse
	 */
	public boolean isExistVersionFile() {
		return (new File(this.versionFilepath)).isFile();
	}
	
	/**
	 * データバージョンを返す。
	 * @return データバージョン
	 */
	public String getDataVersion() {
		return this.dataVersion;
	}

	/**
	 * @see cgdp.recog.util.FileImporter#getFilepath()
	 */
	protected String getFilepath() {
		return this.versionFilepath;
	}

	/**
	 * @see cgdp.recog.util.FileImporter#parseDataLine(int, java.lang.String)
	 */
	protected void parseDataLine(final int dataNo, final String line) {
		// Lines that fail the check are ignored, so a later valid line replaces an earlier one,
		// but an invalid line never does.
		if (this.validateDataVersion(line)) {
			this.dataVersion = line;
		}
	}

	/**
	 * @see cgdp.recog.util.FileImporter#parseHeaderLine(java.lang.String)
	 */
	protected void parseHeaderLine(final String line) {
		// ヘッダー行は存在しない
	}
	
	/**
	 * データバージョンが正しい書式か否かをチェックする。
	 * @param dataVersion データバージョン
	 * @return データバージョンが正しい書式の場合はtrue、それ以外はfalse
	 */
	private boolean validateDataVersion(final String dataVersion) {
		// Valid means that removing every dot leaves text Integer.parseInt accepts. For example,
		// "3.12" becomes "312" and passes, while "3.a" fails. A line of only dots, or one whose
		// digits exceed the int range, also fails.
		final Pattern p = Pattern.compile("\\.");
		final String removeVersion = p.matcher(dataVersion).replaceAll("");
		try {
			Integer.parseInt(removeVersion);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

}
