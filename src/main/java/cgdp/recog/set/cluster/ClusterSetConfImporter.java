/*
 * Reads the tab-separated cluster set conf file back into ClusterSet objects and collects them in
 * the list that getClusterSetList returns. It fills in FileImporter's hooks: beforeProcess makes
 * sure the file exists, the header line is ignored, and each data line becomes one ClusterSet read
 * in column order. The fields come in the same order that ClusterSetConfExporter writes them.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.DataManager;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This imports a cluster set list file.
 */
class ClusterSetConfImporter
extends FileImporter
{
	private static final ApplicationLogger logger
		= new ApplicationLogger(ClusterSetConfImporter.class);
	private static final String DELIMITER = "\t";

	private List clusterSetList = new ArrayList();
	private String filepath;

	ClusterSetConfImporter() {
		this(DataManager.getClusterSetConfFilepath());
	}

	ClusterSetConfImporter(String filepath) {
		this.filepath = filepath;
	}

	protected String getFilepath() { return filepath; }

    /**
     * The header carries no data, so nothing is taken from it.
     */
    protected void parseHeaderLine(String line) {}

	protected void parseDataLine(int lineCount, String line) {
		ClusterSet clusterSet = parseClusterSet(line);

		clusterSetList.add(clusterSet);
	}

	/**
	 * Fields are read by position: id, name, list filename, location, DomClust id, DomClust
	 * filename and element count. A line with fewer than seven fields throws from Vector.get. A
	 * non-numeric seventh field throws NumberFormatException.
	 */
	private ClusterSet parseClusterSet(String line) {
		Vector datas = StringTool.splitString(line, DELIMITER);

		ClusterSet cs = new ClusterSet();
		int index = 0;
		cs.setId(String.valueOf(datas.get(index++)));
		cs.setName(String.valueOf(datas.get(index++)));
		cs.setListFilename(String.valueOf(datas.get(index++)));
		cs.setLocation(String.valueOf(datas.get(index++)));
		cs.setDomClustId(String.valueOf(datas.get(index++)));
		cs.setDomClustFilename(String.valueOf(datas.get(index++)));
		cs.setElementSize(Integer.parseInt(String.valueOf(datas.get(index))));
		return cs;
	}

	/**
	 * Creates an empty file when none exists, so a first run reads zero sets. A failure to create
	 * it is only logged as a warning.
	 */
	protected void beforeProcess() {
		try {
			File file = new File(getFilepath());
			if (!file.isFile()) file.createNewFile();
		} catch (IOException e) {
			logger.warn("Fail to create cluster set conf file.", e);
		}
	}

	public List getClusterSetList() { return clusterSetList; }
}
