/*
 * execute lets the user pick a path, adjusts its extension to the chosen filter and hands it to
 * export. export confirms overwriting, runs the exporter and remembers the folder in the options.
 * Filters must be added before execute is called.
 */
package cgdp.recog.util;

import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * 保存ダイアログでファイルを選ばせ、AbstractFileExporter で書き出す。
 */
public class FileExportExecuter {

	private static final ApplicationLogger logger = new ApplicationLogger(FileExportExecuter.class);

	private Component parent;

	private AbstractFileExporter exporter;

	private List fileFilterList = new ArrayList();

	public FileExportExecuter(Component parent, AbstractFileExporter exporter) {
		this.parent = parent;
		this.exporter = exporter;
	}

	public void addFileFilter(SingleFileFilter fileFilter) {
		fileFilterList.add(fileFilter);
	}

	/**
	 * 保存ダイアログを表示して書き出す。失敗はログとエラーメッセージで知らせる。
	 */
	public void execute() {
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		JFileChooser chooser = new JFileChooser();
		// Starts in the folder of the last successful export when one is stored.
		if (!StringTool.isNull(optionValues.getUserExportDir())) {
			chooser.setCurrentDirectory(new File(optionValues.getUserExportDir()));
		}
		if (!fileFilterList.isEmpty()) {
			// With filters given, the all-files choice is removed and the first filter added is
			// preselected.
			chooser.setAcceptAllFileFilterUsed(false);
			for (Iterator i = fileFilterList.iterator(); i.hasNext();) {
				chooser.addChoosableFileFilter((SingleFileFilter) i.next());
			}
			chooser.setFileFilter((SingleFileFilter) fileFilterList.get(0));
		}
		// Canceling or closing the dialog ends the export without a message.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String path = chooser.getSelectedFile().getAbsolutePath();
		if (chooser.getFileFilter() instanceof SingleFileFilter) {
			path = ((SingleFileFilter) chooser.getFileFilter()).modifiedExtension(path);
		}
		export(path);
	}

	/**
	 * 指定のパスへ書き出す（既存ファイルは確認してから上書き）。
	 *
	 * @return 書き出したとき true
	 */
	boolean export(String path) {
		if (!FileUtil.validateOverwrite(parent, path)) {
			return false;
		}
		try {
			exporter.setFilepath(path);
			exporter.execute();
			// The folder is stored only after the exporter succeeded.
			OptionTbl.getInstance().getOptionValues().setUserExportDir(new File(path).getParent());
			return true;
		} catch (Exception e) {
			// Any failure is logged and shown with the path; nothing is rethrown.
			String msg = "Fail to export the file.";
			logger.warn(msg, e);
			MessageManager.showErrorMessage(parent, msg + " " + path);
			return false;
		}
	}
}
