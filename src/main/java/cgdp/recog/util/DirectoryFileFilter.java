/*
 * File chooser filter that accepts directories only, described as "Directory".
 */
package cgdp.recog.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * ディレクトリだけを表示するファイルフィルタ。
 */
public class DirectoryFileFilter extends FileFilter {

	public boolean accept(File file) {
		return file.isDirectory();
	}

	public String getDescription() {
		return "Directory";
	}
}
