/*
 * Prepares a server request that deletes one core genome result. The constructor sets the delete
 * endpoint from URLList and builds the query options type=core, proj_name, clusttabid, coreid and
 * name. Only the name passes through Codec.encode; the other values are appended as given, and
 * response lines are ignored.
 */
package cgdp.recog.coregenome;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;

import java.io.UnsupportedEncodingException;

/**
 * Coreゲノム解析結果を削除する
 */
class CoreGenomeDeleteRequester extends AbstractServerResourceAccesser {

	private Project project;
	private String domClustId;
	private String coreGenomeId;
	private String name;

	/**
	 * Throws UnsupportedEncodingException when encoding the name fails, before any request is
	 * sent.
	 */
	CoreGenomeDeleteRequester(Project project, String domClustId, String coreGenomeId, String name)
			throws UnsupportedEncodingException {
		this.project = project;
		this.domClustId = domClustId;
		this.coreGenomeId = coreGenomeId;
		this.name = name;

		setContextPath(URLList.getInstance().getDeleteProjectCluster());
		setOptions();
	}

	protected void parseOutputStringData(int kind, String line) {
	}

	private void setOptions() throws UnsupportedEncodingException {
		
		StringBuffer buf = new StringBuffer();
		
		// type : core
		buf.append("type=core");

		// proj_name
		buf.append("&proj_name=");
		buf.append(project.getProjectName());
		
		// clusttabid
		buf.append("&clusttabid=");
		buf.append(domClustId);

		// coreid
		buf.append("&coreid=");
		buf.append(coreGenomeId);

		// name
		buf.append("&name=");
		buf.append(Codec.encode(name));
		
		setOptions(buf.toString());
	}

}
