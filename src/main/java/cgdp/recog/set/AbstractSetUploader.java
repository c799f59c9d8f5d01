/*
 * Base for sending an element set to the server. The static factory picks the cluster or gene
 * uploader from the set's kind, and subclasses carry the set and the upload type.
 */
package cgdp.recog.set;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetUploader;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetUploader;
import cgdp.recog.util.ApplicationLogger;

public abstract class AbstractSetUploader extends AbstractServerResourceAccesser {

	private final static ApplicationLogger logger = new ApplicationLogger(
			AbstractSetUploader.class);

	/**
	 * Stays empty until a subclass calls setUploadType.
	 */
	protected String uploadType = "";

	public AbstractSetUploader(Project project) {
		setProject(project);
	}

	protected void setUploadType(String exportType) {
		this.uploadType = exportType;
	}

	/**
	 * Lines of server output are ignored.
	 */
	public void parseOutputStringData(int lineNumber, String lineData) {
	}

	public static AbstractSetUploader createInstance(AbstractElementSet elementSet, String uploadType, Project project) throws Exception {
		// Precondition: a set that is not a cluster set must be a GeneSet, because it is cast to
		// one.
		if (elementSet.isClusterSet())
			return new ClusterSetUploader((ClusterSet)elementSet, uploadType, project);
		else
			return new GeneSetUploader((GeneSet)elementSet, uploadType, project);
	}

}
