/*
 * Requests one cluster set from the server and resolves its cluster IDs against the local cluster
 * table. The constructor sets the project, the context path from URLList and the query options.
 * parseOutputStringData collects each response line as a cluster ID, and after turns the collected
 * IDs into a sorted cluster list that getClusterList returns.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches the cluster IDs of a cluster set from the server.
 */
public class ClusterSetDownloader
extends AbstractServerResourceAccesser
{
	private static final ApplicationLogger logger
		= new ApplicationLogger(ClusterSetDownloader.class);

	private ClusterTbl clusterTbl;
	private ClusterSet clusterSet;
	private List clusterList = new ArrayList();
	private Set clusterIdSet = new HashSet();

	ClusterSetDownloader(ClusterSet clusterSet, ClusterTbl clusterTbl,
			Project project) throws UnsupportedEncodingException {
		setProject(project);
		this.clusterSet = clusterSet;
		this.clusterTbl = clusterTbl;
		setContextPath(URLList.getInstance().getGetClusterSet());

		setOptions();
	}

	public void parseOutputStringData(int lineCount, String line) {
		// skip the header line
		if (line.indexOf("ID") != -1) return;

		// Held in a set, so an ID repeated in the response counts once.
		clusterIdSet.add(line);
	}

	protected void after() {
		super.after();
		clusterList = new ArrayList(clusterTbl.getClusterListRegardSubCluster
				(clusterIdSet));
		// Uses the same ordering as the edit dialog's cluster table.
		Collections.sort(clusterList, new ClusterComparator(6));
	}

	/**
	 * Builds tabid=<cluster table id>&set_name=<set name>; only the name is passed through
	 * Codec.encode.
	 */
	private void setOptions() throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
		buf.append("tabid=");
		buf.append(clusterTbl.getClusterId());
		buf.append("&set_name=");
		buf.append(Codec.encode(clusterSet.getName()));
		setOptions(buf.toString());
	}

	public List getClusterList() { return clusterList; }
}
