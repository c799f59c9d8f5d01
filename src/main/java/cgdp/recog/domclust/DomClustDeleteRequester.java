/*
 * Builds a delete request for one DomClust result on the server. The constructor sets the endpoint
 * from URLList and an option string with a fixed type, the project name, the result ID and the
 * encoded name. The response text is ignored, because parseOutputStringData does nothing. Callers
 * learn the outcome from the base class's error state after execute.
 */
package cgdp.recog.domclust;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;

import java.io.UnsupportedEncodingException;

/**
 * Request to delete DomClust result.
 */
class DomClustDeleteRequester extends AbstractServerResourceAccesser {

	/** Project. */
	private Project project;

	/** DomClust ID. */
	private String domClustId;

	/** Name. */
	private String name;

	/**
	 * Constructor.
	 *
	 * @param project
	 * @param domClustId
	 * @param name
	 * @throws UnsupportedEncodingException
	 */
	DomClustDeleteRequester(Project project,
			String domClustId, String name) throws UnsupportedEncodingException {

		this.project = project;
		this.domClustId = domClustId;
		this.name = name;

		// The endpoint and options are both set in the constructor, so a caller only has to call
		// execute.
		setContextPath(URLList.getInstance().getDeleteProjectCluster());
		setOptions();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void parseOutputStringData(int length, String outputStringData) {
	}

	/**
	 * Set options.
	 *
	 * @throws UnsupportedEncodingException
	 */
	private void setOptions() throws UnsupportedEncodingException {

		StringBuffer buf = new StringBuffer();

		// Type = domclust.
		buf.append("type=domclust");

		buf.append("&proj_name=");
		// Only the name goes through Codec.encode; the project name and ID are appended as they
		// are.
		buf.append(this.project.getProjectName());

		buf.append("&clusttabid=");
		buf.append(this.domClustId);

		buf.append("&name=");
		buf.append(Codec.encode(this.name));

		setOptions(buf.toString());
	}
}
