/*
 * Reads taxonomy mapping settings back from a file in the layout TaxMapConfExporter writes.
 * FileImporter supplies each line to the two parse hooks. The header is dropped, and every data
 * row becomes one TaxMapConf added to a list that grows while the file is read.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class import taxonomy mapping setting from a file.
 */
public class TaxMapConfImporter extends FileImporter {
	private static final String DELIMITER = "\t";
	private static final String DELIMITER_SP = ",";
	private String filepath;
	private List taxMapConfList = new ArrayList();

	public TaxMapConfImporter(String filepath) {
		this.filepath = filepath;
	}

	protected String getFilepath() {
		return filepath;
	}

	/**
	 * Needs at least three tab-separated columns; a shorter line makes Vector.get throw.
	 */
	protected void parseDataLine(int number, String line){
		//行を分割
		Vector columns = StringTool.splitString(line, DELIMITER);
		String name = (String)columns.get(0);
		String filename = (String)columns.get(1);
		String mappingOrganism = (String)columns.get(2);
		// Splits the third column on commas into a HashSet, which drops duplicate codes.
		Set mappingOrganismCodeSet = new HashSet(StringTool.splitString(mappingOrganism, DELIMITER_SP));
		TaxMapConf taxMapConf = new TaxMapConf();
		taxMapConf.setName(name);
		taxMapConf.setFilename(filename);
		taxMapConf.setMappingOrganismCodeSet(mappingOrganismCodeSet);
		taxMapConfList.add(taxMapConf);
	}

	protected void parseHeaderLine(String header) {
		//ヘッダ行は無視
	}

	/**
	 * Returns the live list, so it holds only the rows parsed so far.
	 */
	public List getTaxMapConfList() {
		return taxMapConfList;
	}
}
