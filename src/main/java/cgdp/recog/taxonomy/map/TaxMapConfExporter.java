/*
 * Builds the text of the taxonomy mapping settings file for FileExporter. The text is a header
 * row, then one tab-separated row per setting: name, file name, and the organism codes joined by
 * commas. TaxMapConfImporter reads this format back by splitting on the same two delimiters.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class export taxonomy mapping setting to a file.
 */
public class TaxMapConfExporter extends FileExporter {
	private static final String HEADER = "Name\tFilename\tMapping_Organism";
	private static final String DELIMITER = "\t";
	private static final String DELIMITER_SP = ",";
	private String filepath;
	private List taxMapConfList = new ArrayList();

	public TaxMapConfExporter(String filepath, List taxMapConfList) {
		this.filepath = filepath;
		// Keeps the caller's list itself, so changes made to it before export show up in the
		// output.
		this.taxMapConfList = taxMapConfList;
	}

	protected String getContents() {
		StringBuffer sb = new StringBuffer();
		//ヘッダ行
		sb.append(HEADER);
		sb.append(FileUtil.LINE_SEPARETOR);
		//データ部分
		for (Iterator i = taxMapConfList.iterator(); i.hasNext();) {
			TaxMapConf taxMapConf = (TaxMapConf)i.next();
			sb.append(taxMapConf.getName());
			sb.append(DELIMITER);
			sb.append(taxMapConf.getFilename());
			sb.append(DELIMITER);
			// Codes come from a set, so their order in the row follows the set's iteration order.
			sb.append(StringTool.conbineStrList(taxMapConf.getMappingOrganismCodeSet(), DELIMITER_SP));
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		return sb.toString();			
	}

	protected String getFilepath() {
		return filepath;
	}
}
