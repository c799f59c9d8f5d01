/*
 * Holds the destination file path for a FileExporter, set by callers and read by subclasses.
 */
package cgdp.recog.util;

public abstract class AbstractFileExporter extends FileExporter {

	private String filepath;

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	protected String getFilepath() {
		return filepath;
	}


}
