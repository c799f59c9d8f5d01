/*
 * Reads map_conf data line by line into MapConf objects, ignoring the header line and collecting
 * one entry per data line, in order, for getMapConfList.
 */
package cgdp.recog.mapping;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * map_conf ファイルからMapConfのリストを読み込みます。
 */
class MapConfImporter extends FileImporter {

	/** データの区切り文字 */
	private static final String DELIMITER = "\t";
	
	/** 読み込み対象のファイルのパス */
	private String filepath;
	/** MapConfのリスト */
	private List mapConfList = new ArrayList();
	
	/**
	 * @param filepath 読み込み対象のファイルのパス
	 */
	MapConfImporter(String filepath) {
		this.filepath = filepath;
	}

	protected String getFilepath() {
		return this.filepath;
	}

	protected void parseHeaderLine(String headerLine) {
	}

	protected void parseDataLine(int lineNumber, String line) {
		// A line with fewer than five tab-separated fields makes Vector.get throw
		// ArrayIndexOutOfBoundsException; fields past the fifth are ignored.
		Vector valueVec = StringTool.splitString(line, DELIMITER);
		
		MapConf mapConf = new MapConf();
		mapConf.setName((String) valueVec.get(0));
		mapConf.setFilename((String) valueVec.get(1));
		mapConf.setOrganismCode((String) valueVec.get(2));
		// new Boolean(String) gives true only for "true" in any letter case, so any other text,
		// including an empty field, reads as false.
		mapConf.setSelected(new Boolean((String) valueVec.get(3)));
		mapConf.setDefaultMap(new Boolean((String) valueVec.get(4)));
		
		mapConfList.add(mapConf);
	}
	
	public List getMapConfList() {
		return this.mapConfList;
	}
}
