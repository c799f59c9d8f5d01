/*
 * Reads a pattern file line by line into a list of Pattern objects. A line equal to Pattern starts
 * a new pattern, and a #NAME line sets its name. Every other non-empty line adds one organism as
 * code:value:ignore. A line equal to // appends the current pattern to the result list.
 */
package cgdp.recog.pattern;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PatternImporter extends FileImporter {
	private static final ApplicationLogger logger = new ApplicationLogger(PatternImporter.class);

	private static final String TITLE_PATTERN = "Pattern";
	private static final String PREFIX_NAME = "#NAME";
	
	private static final String DELIMITER_PARAM = "\t";
	private static final String DELIMITER_SP = ":";
	private static final String DELIMITER_PATTERN = "//";
	
	
	// member ///////////////////////////////////////////////////////////////////////////
	private List patternList = new ArrayList();
	private String filepath;
	
	private Pattern pattern;

	
	// construction /////////////////////////////////////////////////////////////////////
	public PatternImporter(String filepath) {
		this.filepath = filepath;
		// Tells FileImporter the file has no header line, so lines are handled as data.
		setExistHeader(false);
	}

	
	// override ///////////////////////////////////////////////////////////////////////////
	protected String getFilepath() {
		return filepath;
	}

	protected void parseDataLine(int lineNo, String line) {
		// Blank lines are skipped.
		if (StringTool.isNull(line)) {
			return;
		}
		
		if (line.equals(TITLE_PATTERN)) {
			pattern = new Pattern();
		} else if (line.startsWith(PREFIX_NAME)) {
			String value = getValue(PREFIX_NAME, line);
			pattern.setName(value);
		} else if (line.equals(DELIMITER_PATTERN)) {
			patternList.add(pattern);
		} else {
			Vector vtr = StringTool.splitString(line, DELIMITER_SP);
			
			String organismCode = (String)vtr.get(0);
			String valueStr = (String)vtr.get(1);
			// The flag is true only for the text true in any letter case, as Boolean's string
			// constructor defines; anything else means false.
			boolean ignore = (new Boolean((String)vtr.get(2))).booleanValue();
			try {
				double value = Double.parseDouble(valueStr);
				pattern.addOrganism(organismCode, value, ignore);
			} catch(NumberFormatException exception) {
				// An unparsable value is logged, and that organism is left out of the pattern.
				logger.warn(
						"Fail to parse value. value = " + valueStr,
						exception);
			}
		}
	}
	
	private String getValue(String prefix, String line) {
		// Skips the prefix and the one separator character after it, so #NAME abc yields abc.
		return line.substring(prefix.length() + 1);
	}

	protected void parseHeaderLine(String headerLine) {
	}

	
	// public //////////////////////////////////////////////////////////////////////////
	public List getPatternList() {
		return patternList;
	}

}
