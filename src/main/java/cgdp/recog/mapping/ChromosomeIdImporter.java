/*
 * Reads a chromosome id back from a headerless file, by default at the user chromosome id path,
 * parsing each data line as an int.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileImporter;

public class ChromosomeIdImporter extends FileImporter {

	private String filepath;

	/**
	 * Stays -1 when no data line is parsed.
	 */
	private int chromId = -1;

	public ChromosomeIdImporter() {
		this(Const.USER_CHROM_ID_PATH);
	}

	public ChromosomeIdImporter(String filepath) {
		this.filepath = filepath;
		this.setExistHeader(false);
	}

	/*
	 * @see cgdp.recog.util.FileImporter#getFilepath()
	 */
	protected String getFilepath() {
		return filepath;
	}

	/*
	 * @see cgdp.recog.util.FileImporter#parseDataLine(int, java.lang.String)
	 */
	protected void parseDataLine(int line_count, String data_line) {
		// Each line overwrites the one before, so the last line wins; a line that is not an
		// integer throws NumberFormatException.
		this.chromId = Integer.parseInt(data_line);
	}

	/*
	 * @see cgdp.recog.util.FileImporter#parseHeaderLine(java.lang.String)
	 */
	protected void parseHeaderLine(String header_line) {

	}

	public int getChromId() {
		return chromId;
	}

}
