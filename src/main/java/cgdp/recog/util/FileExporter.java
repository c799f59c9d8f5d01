/*
 * Subclasses supply the path and the text. execute creates missing parent folders and writes
 * through FileUtil.outputFile, and setOverwrite switches between replacing and appending.
 */
package cgdp.recog.util;

import java.io.File;
import java.io.IOException;

/**
 * getContents() の内容を getFilepath() のファイルへ書き出すクラスの基底<br>
 * The file is replaced as a whole; missing parent directories are created.
 */
public abstract class FileExporter {

	private static final ApplicationLogger logger = new ApplicationLogger(FileExporter.class);

	/** 上書きするかどうか */
	private boolean overwrite = true;

	public FileExporter() {
	}

	/**
	 * 既存のファイルを上書きするかどうか。false のときは内容を末尾に追加する。
	 */
	protected void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void execute() throws IOException {
		String filepath = getFilepath();
		if (filepath == null) {
			throw new IOException("No file path to export.");
		}
		// Making the path absolute first gives a bare file name the working directory as its
		// parent, so getParentFile is not null for it.
		File parent = new File(filepath).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		String contents = getContents();
		// Null contents are written as empty text. The third argument is the inverse of overwrite,
		// so it is false by default.
		FileUtil.outputFile(contents == null ? "" : contents, filepath, !overwrite);
		logger.info("export: " + filepath);
	}

	protected abstract String getContents();

	protected abstract String getFilepath();
}
