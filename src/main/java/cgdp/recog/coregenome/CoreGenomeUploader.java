/*
 * Prepares a server request that stores a core genome analysis in its project. The constructor
 * sets the project and the put-project-cluster path taken from URLList, then builds the option
 * string from the analysis. Response lines are ignored.
 */
package cgdp.recog.coregenome;

import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;

import java.io.UnsupportedEncodingException;

class CoreGenomeUploader extends AbstractServerResourceAccesser {
	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeUploader.class);

	private CoreGenomeAnalysis analysis;
	private boolean overwrite = false;

	CoreGenomeUploader(CoreGenomeAnalysis analysis, boolean overwrite) throws UnsupportedEncodingException {
		this.analysis = analysis;
		this.overwrite = overwrite;

		setProject(analysis.getProject());
		setContextPath(URLList.getInstance().getPutProjectCluster());

		setOptions();
	}

	protected void parseOutputStringData(int index, String line) {
	}

	private void setOptions() throws UnsupportedEncodingException {
		StringBuffer buffer = new StringBuffer();

		buffer.append("proj_id=");
		// Each value is passed through Codec.encode before it is joined with "&", so text such as
		// a name or description cannot spill into the next field.
		buffer.append(Codec.encode(analysis.getProjectId4Server()));

		buffer.append("&mode=");
		// Without overwrite, mode is still sent, but with an empty value.
		if (overwrite) {
			buffer.append("replace");
		}

		buffer.append("&type=core");

		buffer.append("&clusttabid=");
		buffer.append(Codec.encode(analysis.getDomClustId()));

		buffer.append("&name=");
		buffer.append(Codec.encode(analysis.getName()));

		buffer.append("&coreid=");
		buffer.append(Codec.encode(analysis.getCoreGenomeId()));

		buffer.append("&descr=");
		buffer.append(Codec.encode(analysis.getDescription()));

		setOptions(buffer.toString());
	}
}
