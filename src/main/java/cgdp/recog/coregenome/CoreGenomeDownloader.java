package cgdp.recog.coregenome;

import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;

import java.io.UnsupportedEncodingException;

/**
 * Downloads the text of a core genome alignment result kept on the server, so that it can be
 * saved as a .coaln file of the project.<br>
 * The contents start with the cluster-id line and the cluster-view-id line of the local cluster
 * table, then the lines of the server (its own cluster id lines left out).
 */
class CoreGenomeDownloader extends AbstractServerResourceAccesser {

	private String domClustId;
	private String domClustViewId;
	private String coreGenomeId;
	private StringBuffer contents = new StringBuffer();

	CoreGenomeDownloader(String domClustId, String domClustViewId, String coreGenomeId)
			throws UnsupportedEncodingException {
		super();
		this.domClustId = domClustId;
		this.domClustViewId = domClustViewId;
		this.coreGenomeId = coreGenomeId;
		setContextPath(URLList.getInstance().getGetProjectCluster());
		setOptions();
		setCheckEndParameter(true);
	}

	private void setOptions() throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		sb.append("type=core");
		sb.append("&clusttabid=");
		sb.append(domClustId);
		sb.append("&coreid=");
		sb.append(Codec.encode(coreGenomeId));
		setOptions(sb.toString());
	}

	public void execute() throws Exception {
		contents = new StringBuffer();
		contents.append(ServerStatus.createClusterIdMessage(domClustId));
		contents.append(FileUtil.LINE_SEPARETOR);
		contents.append(ServerStatus.createClusterViewIdMessage(domClustViewId));
		contents.append(FileUtil.LINE_SEPARETOR);
		super.execute();
	}

	protected void parseOutputStringData(int index, String line) {
		if (ServerStatus.isClusterId(line) || ServerStatus.isClusterViewId(line)) {
			return;
		}
		contents.append(line);
		contents.append(FileUtil.LINE_SEPARETOR);
	}

	String getContents() {
		return contents.toString();
	}
}
