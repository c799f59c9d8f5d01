/*
 * Writes organism sets as text blocks in the format that OrganismSetImporter reads. getContents
 * supplies the text and getFilepath supplies the target path to the FileExporter base.
 */
package cgdp.recog.organism;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.util.List;

public class OrganismSetExporter extends FileExporter {

	// organism list
	private static final String TITLE_ORGANISM_SET = "OrganismSet";
	private static final String PREFIX_NAME = "#NAME";
	private static final String DELIMITER_PARAM = "\t";
	private static final String DELIMITER_SP = ",";
	private static final String DELIMITER_ORGANISM = "//";

	private String filepaht;

	private List organismSetList;

	public OrganismSetExporter(List organismSetList, String filepaht) {
		this.filepaht = filepaht;
		this.organismSetList = organismSetList;
	}

	/**
	 * Each set becomes four lines: the title, "#NAME", a tab and the name, the comma-joined
	 * organism codes, and "//". For example, set "A" with codes x and y gives "OrganismSet",
	 * "#NAME\tA", "x,y" and "//". An empty list gives an empty string.
	 */
	protected String getContents() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0, size = organismSetList.size(); i < size; i++) {
			OrganismSet organismSet = (OrganismSet) organismSetList.get(i);
			// set header
			buffer.append(TITLE_ORGANISM_SET);
			buffer.append(FileUtil.LINE_SEPARETOR);
			// set name
			buffer.append(createParameterString(PREFIX_NAME, organismSet.getName()));
			buffer.append(FileUtil.LINE_SEPARETOR);
			// set organismCodeList
			buffer.append(getOrganismString(organismSet));
			buffer.append(FileUtil.LINE_SEPARETOR);

			// add end line
			buffer.append(DELIMITER_ORGANISM);
			buffer.append(FileUtil.LINE_SEPARETOR);
		}

		return buffer.toString();
	}

	private static String createParameterString(String parameter, String value) {
		return parameter + DELIMITER_PARAM + value;
	}

	private String getOrganismString(OrganismSet organismSet) {
		return StringTool.conbineStrList(organismSet.getOrganismCodeList(), DELIMITER_SP);
	}

	protected String getFilepath() {
		return filepaht;
	}

}
