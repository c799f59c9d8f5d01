package cgdp.recog.hcluster;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filename filter.
 */
class HClustFilenameFilter implements FilenameFilter {

	/**
	 * Accepts a file with extension of ".phpat".
	 */
	public boolean accept(File file, String filename) {
		int index = filename.lastIndexOf(".");
		if (index == -1) {
			return false;
		}
		// Only the text from the last dot counts, so "a.phpat.bak" is rejected and ".phpat" alone
		// is accepted.
		String extension = filename.substring(index, filename.length());
		return extension.equals(".phpat");
	}
}
