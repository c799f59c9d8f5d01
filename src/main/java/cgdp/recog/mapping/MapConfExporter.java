/*
 * Turns a list of MapConf entries into the text of a map_conf file. getContents writes a
 * tab-separated header naming five columns, then one line per entry with its name, file name,
 * organism code, and selected and default flags. getFilepath returns the destination path passed
 * to the constructor.
 */
package cgdp.recog.mapping;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MapConfのリストを map_conf ファイルに出力します。
 */
class MapConfExporter extends FileExporter {
	
	/** ヘッダ行 */
	private static final String HEADER = "Name\tFilename\tOrganism\tSelect\tDefault";
	/** データの区切り文字 */
	private static final String DELIMITER = "\t";

	/** 出力先のパス */
	private String filepath;
	/** MapConfのリスト */
	private List mapConfList = new ArrayList();

	/**
	 * @param filepath
	 * @param mapConfList
	 */
	MapConfExporter(String filepath, List mapConfList) {
		this.filepath = filepath;
		// The caller's list object itself is kept, so changes made to it before the contents are
		// built show up in the output.
		this.mapConfList = mapConfList;
	}

	protected String getContents() {
		StringBuffer contents = new StringBuffer();
		contents.append(HEADER);
		contents.append(FileUtil.LINE_SEPARETOR);
		
		// Entries are written in list order, and each element must be a MapConf or the cast throws
		// ClassCastException. An empty list yields only the header line.
		for (Iterator i = mapConfList.iterator(); i.hasNext();) {
			MapConf mapConf = (MapConf) i.next();
			
			contents.append(mapConf.getName());
			contents.append(DELIMITER);
			contents.append(mapConf.getFilename());
			contents.append(DELIMITER);
			contents.append(mapConf.getOrganismCode());
			contents.append(DELIMITER);
			contents.append(mapConf.isSelected());
			contents.append(DELIMITER);
			contents.append(mapConf.isDefaultMap());
			contents.append(FileUtil.LINE_SEPARETOR);
		}
		return contents.toString();
	}

	protected String getFilepath() {
		return this.filepath;
	}
}
