package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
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
		// The stored result is fetched from the core genome aligner by its id.
		setContextPath(OptionTbl.getInstance().getOptionValues().getCoreGenomeUrl());
		setOptions();
		setCheckEndParameter(true);
	}

	private void setOptions() throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		sb.append("CLUST_TAB_ID=");
		sb.append(domClustId);
		sb.append("&CORE_ID=");
		sb.append(Codec.encode(coreGenomeId));
		sb.append("&CLUSTER_VIEW_ID=");
		sb.append(Codec.encode(domClustViewId));
		setOptions(sb.toString());
	}

	public void execute() throws Exception {
		// The contents are reset on each run, so repeating execute does not duplicate lines. The
		// local id lines are written first, so they head the file.
		contents = new StringBuffer();
		contents.append(ServerStatus.createClusterIdMessage(domClustId));
		contents.append(FileUtil.LINE_SEPARETOR);
		contents.append(ServerStatus.createClusterViewIdMessage(domClustViewId));
		contents.append(FileUtil.LINE_SEPARETOR);
		super.execute();
	}

	protected void parseOutputStringData(int index, String line) {
		// The server's own id lines are dropped, so each id appears once, at the top.
		if (ServerStatus.isClusterId(line) || ServerStatus.isClusterViewId(line)) {
			return;
		}
		contents.append(line);
		contents.append(FileUtil.LINE_SEPARETOR);
	}

	/**
	 * This is empty until execute has run.
	 */
	String getContents() {
		return contents.toString();
	}
}
