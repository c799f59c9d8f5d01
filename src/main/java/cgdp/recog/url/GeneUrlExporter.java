package cgdp.recog.url;

import cgdp.recog.util.FileUtil;

import java.util.Iterator;
import java.util.List;

/**
 * The class for saving gene URL data to a file.
 * 
 */
class GeneUrlExporter {
	
	/**
	 * The header of the file.
	 */
	private static final String HEADER = "name\turl\tkey\tdefault";

	/**
	 * Delimiter of columns
	 */
	private static final String DELIMITER = "\t";

	/**
	 * The filepath to be saved data.
	 */
	private String filepath;

	/**
	 * The list of GeneUrl.
	 */
	private List geneUrlList;

	/**
	 * Constructs a new instance.
	 * 
	 * @param filepath
	 *            The filepath to be saved data.
	 * @param geneUrlList
	 *            The list of GeneUrl.
	 */
	GeneUrlExporter(String filepath, List geneUrlList) {
		this.filepath = filepath;
		this.geneUrlList = geneUrlList;
	}

	/**
	 * Executes outputting process.
	 * 
	 * @exception Exception
	 *                Thrown when it fails to output to the file.
	 */
	public void execute() throws Exception {
		StringBuffer buffer = new StringBuffer();

		// The file is tab separated with one header line, then one line per URL in list order.
		buffer.append(HEADER);
		buffer.append(FileUtil.LINE_SEPARETOR);

		for (Iterator i = geneUrlList.iterator(); i.hasNext();) {

			GeneUrl geneUrl = (GeneUrl) i.next();
			String line = createDataLine(geneUrl);
			buffer.append(line);
			buffer.append(FileUtil.LINE_SEPARETOR);
		}

		FileUtil.outputFile(buffer.toString(), filepath);
	}

	/**
	 * Creates the data line.
	 * 
	 * @param geneUrl
	 *            The gene URL.
	 * @return The data line.
	 */
	private String createDataLine(GeneUrl geneUrl) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(geneUrl.getName());

		buffer.append(DELIMITER);
		buffer.append(geneUrl.getUrlTemplate());

		buffer.append(DELIMITER);
		// Fields that hold several keys are ";" joined inside a single tab column, so names and
		// templates must not contain tabs or line breaks.
		buffer.append(geneUrl.getKeyString());

		buffer.append(DELIMITER);
		// The class string is written in the fourth column, which the header labels "default"; the
		// boolean goes in a fifth column, so data lines have one field more than the header.
		buffer.append(geneUrl.getClsString());

		buffer.append(DELIMITER);
		buffer.append(geneUrl.isDef());

		return buffer.toString();
	}
}
