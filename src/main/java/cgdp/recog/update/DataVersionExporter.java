package cgdp.recog.update;

import cgdp.recog.util.FileUtil;

import java.io.IOException;

/**
 * データバージョンを出力するクラス。
 */
public class DataVersionExporter {

	/** バージョンファイルのパス */
	private String versionFilepath;

	/** データバージョン */
	private String dataVersion;
	
	/**
	 * コンストラクタ
	 * @param dataVersion データバージョン
	 * @param versionFilepath バージョンファイルのパス
	 */
	public DataVersionExporter(
			final String dataVersion,
			final String versionFilepath) {
		this.dataVersion = dataVersion;
		this.versionFilepath = versionFilepath;
	}

	/**
	 * 出力する
	 * @throws IOException 処理中に発生した例外
	 */
	public void execute() throws IOException {
		// dataVersion may be null if the server sent no ver-data property; how that null is
		// written is left to FileUtil.
		FileUtil.outputFile(this.dataVersion, this.versionFilepath);
	}
}
