/*
 * Rebuilds organism sets from the block format written by OrganismSetExporter, one line at a time.
 * State carried in organismSet links consecutive lines of a block, and getOrganismSetList returns
 * the finished sets.
 */
package cgdp.recog.organism;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OrganismSetImporter extends FileImporter {

	// organism list
	private static final String TITLE_ORGANISM_SET = "OrganismSet";
	private static final String PREFIX_NAME = "#NAME";
	private static final String DELIMITER_PARAM = "\t";
	private static final String DELIMITER_SP = ",";
	private static final String DELIMITER_ORGANISM = "//";

	private String filepath;

	private List organismSetList = new ArrayList();

	private OrganismSet organismSet;

	public OrganismSetImporter(String filepath) {
		this.filepath = filepath;
		// No header line is expected, so the title line of the first block is parsed as data.
		setExistHeader(false);
	}

	protected String getFilepath() {
		return filepath;
	}

	/**
	 * A title line starts a new set, and later lines fill it. The set joins the list only when
	 * "//" arrives. Any line that is neither title, name nor terminator is read as codes and
	 * replaces the list, so if a block has two code lines the last one wins.
	 */
	protected void parseDataLine(int no, String line) {
		if (line.equals(TITLE_ORGANISM_SET)) {
			// create instance
			organismSet = new OrganismSet();
		} else if (line.startsWith(PREFIX_NAME)) {
			String name = getValue(PREFIX_NAME, line);
			organismSet.setName(name);
		} else if (line.equals(DELIMITER_ORGANISM)) {
			// end line
			organismSetList.add(organismSet);

		} else {
			List organismList = getOrganismList(line);
			organismSet.setOrganismList(organismList);
		}
	}

	private String getValue(String prefix, String line) {
		// Skips the prefix plus one delimiter character, the tab, so "#NAME\tSet A" yields "Set
		// A".
		return line.substring(prefix.length() + 1);
	}

	private List getOrganismList(String line) {
		Vector organismCodeList = StringTool.splitString(line, DELIMITER_SP);
		List organismList = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String orgnismCode = (String) it.next();
			// A modified organism registered for the code takes precedence over the standard
			// lookup through OrganismUtil.
			Organism modifiedOrganism = ModifiedOrganismManager.getInstance().getModifiedOrganism(orgnismCode);
			if (modifiedOrganism != null) {
				organismList.add(modifiedOrganism);
			} else {
				organismList.add(OrganismUtil.getOrganism(orgnismCode));
			}
		}

		return organismList;
	}

	protected void parseHeaderLine(String line) {
	}

	public List getOrganismSetList() {
		return organismSetList;
	}

}
