/*
 * A listener registered in the constructor calls updateSelectedFile whenever the file filter
 * changes, and that method asks the new filter for the adjusted path.
 */
package cgdp.recog.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * ファイルフィルタを切り替えたとき、入力中のファイル名の拡張子をそのフィルタのものに直すファイル選択ダイアログ。
 */
public class CustomFileChooser extends JFileChooser {

	public CustomFileChooser(File currentDirectory) {
		super(currentDirectory);
		addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				updateSelectedFile();
			}
		});
	}

	/**
	 * 選択中のファイル名の拡張子を現在のフィルタ (AbstractFileFilter) に合わせる。
	 */
	protected void updateSelectedFile() {
		FileFilter filter = getFileFilter();
		File file = getSelectedFile();
		// Nothing changes when no file is selected, a directory is selected, or the filter is of
		// another kind.
		if (file == null || file.isDirectory() || !(filter instanceof AbstractFileFilter)) {
			return;
		}
		String path = ((AbstractFileFilter) filter).modifiedExtension(file);
		// A null path from the filter keeps the current selection.
		if (path != null) {
			setSelectedFile(new File(path));
		}
	}
}
