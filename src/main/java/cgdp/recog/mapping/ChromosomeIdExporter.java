/*
 * Writes one chromosome id as the whole file text, to the default user chromosome id path unless
 * another path is given, with the writing itself done by FileExporter.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileExporter;

public class ChromosomeIdExporter extends FileExporter {

	private String filepath;
	private int chromId;

	public ChromosomeIdExporter(int chromId) {
		this(Const.USER_CHROM_ID_PATH, chromId);
	}

	public ChromosomeIdExporter(String filepath, int chromId) {
		this.filepath = filepath;
		this.chromId = chromId;
	}

	protected String getContents() {
		return String.valueOf(chromId);
	}

	protected String getFilepath() {

		return this.filepath;
	}

}
