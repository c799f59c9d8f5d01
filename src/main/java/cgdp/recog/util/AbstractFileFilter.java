/*
 * Base for file-chooser filters that hold an integer type and rewrite a path's extension to the
 * filter's own. CustomFileChooser calls the File form and keeps its selection when the result is
 * null.
 */
package cgdp.recog.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 種別 (filefilter.FileFilterType) を持つファイルフィルタ。
 */
public abstract class AbstractFileFilter extends FileFilter {

	/** フィルタ種別 */
	private int filterType;

	public AbstractFileFilter() {
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public int getFilterType() {
		return filterType;
	}

	/**
	 * このフィルタの拡張子に直したパスを返す。
	 */
	public abstract String modifiedExtension(File file);

	public abstract String modifiedExtension(String path);
}
