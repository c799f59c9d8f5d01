/*
 * Writes the given cluster sets to a tab-separated conf file, by default at the path DataManager
 * supplies. The output is a header line, then one line per set holding its id, name, list
 * filename, location, DomClust id, DomClust filename and element count. The whole text is built in
 * memory and handed to FileUtil in a single call at the end.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.DataManager;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This exports a cluster set list file.
 */
class ClusterSetConfExporter
{
	private static final String HEADERS = "Name\tList_Filename\tLocation\tDomClust_ID\tDomClust_Filename\tCluster_Count";
	private static final String DELIMITER = "\t";

	private List clusterSetList = new ArrayList();
	private String filepath;

	ClusterSetConfExporter(List clusterSetList) {
		this(clusterSetList, DataManager.getClusterSetConfFilepath());
	}

	ClusterSetConfExporter(List clusterSetList, String filepath) {
		this.clusterSetList = clusterSetList;
		this.filepath = filepath;
	}

	public void execute() throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(HEADERS);
		buf.append(FileUtil.LINE_SEPARETOR);

		// Each element must be a ClusterSet, or the cast throws ClassCastException. An empty list
		// writes only the header line.
		for (Iterator ite = clusterSetList.iterator(); ite.hasNext(); ) {
			ClusterSet clusterSet = (ClusterSet)ite.next();

			buf.append(clusterSet.getId());
			buf.append(DELIMITER);

			buf.append(clusterSet.getName());
			buf.append(DELIMITER);

			buf.append(clusterSet.getListFilename());
			buf.append(DELIMITER);

			buf.append(clusterSet.getLocation());
			buf.append(DELIMITER);

			buf.append(clusterSet.getDomClustId());
			buf.append(DELIMITER);

			buf.append(clusterSet.getDomClustFilename());
			buf.append(DELIMITER);

			buf.append(clusterSet.getElementSize());
			buf.append(FileUtil.LINE_SEPARETOR);
		}

		FileUtil.outputFile(buf.toString(), filepath);
	}
}
