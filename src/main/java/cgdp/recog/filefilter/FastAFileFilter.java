/*
 * Chooser filter for FASTA files. Directories always pass, and files pass only when the name ends
 * in ".fa". Both modifiedExtension overloads delegate to FileUtil with that extension.
 */
package cgdp.recog.filefilter;

import cgdp.recog.util.AbstractFileFilter;
import cgdp.recog.util.FileUtil;

import java.io.File;

public class FastAFileFilter extends AbstractFileFilter {

	public FastAFileFilter() {
		super();
	}

	public String modifiedExtension(File file) {
		return FileUtil.modifiedExtension(file, FileExtension.FASTA);
	}

	public String modifiedExtension(String filename) {
		return FileUtil.modifiedExtension(filename, FileExtension.FASTA);
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return FileExtension.isMatchExtension(FileExtension.FASTA, f.getName());
	}

	public String getDescription() {
		return "FASTA File(.fa)";
	}



}
