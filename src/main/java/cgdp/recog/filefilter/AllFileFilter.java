/*
 * Chooser filter, type 99, that accepts every file and directory. Its modifiedExtension overloads
 * return the absolute path or the name unchanged, and an empty string for null.
 */
package cgdp.recog.filefilter;

import cgdp.recog.util.AbstractFileFilter;

import java.io.File;

public class AllFileFilter extends AbstractFileFilter {

	public AllFileFilter(){
		super();
		this.setFilterType(99);
	}

	public boolean accept(File f) {
		return true;
	}

	public String getDescription() {
		return "ALL(.*)";
	}

	public String modifiedExtension(File file) {
		if  (file == null){
			return "";
		}
		return file.getAbsolutePath();

	}

	public String modifiedExtension(String filename) {
		if(filename ==null) return "";

		return filename;
	}

}
