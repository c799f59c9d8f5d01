/*
 * Uploads the analysis as a background process. execute first sends it with UploadType.NO_MODE. If
 * the server reports that the name already exists and the user agrees, it sends again with
 * UploadType.REPLACE. Declining the overwrite marks the process as canceled, so done shows
 * nothing. Otherwise done shows the recorded errors or a success message, and only after success
 * does it run the follow-up task.
 */
package cgdp.recog.domclust;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.server.UploadType;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.File;

/**
 * Uploads the loaded DomClust analysis to the server project; when the server already has an
 * analysis of that name, asks and sends it again to replace it.
 */
public class DomClustUploadExecuter extends AbstractThreadProcess {
	private static final ApplicationLogger logger = new ApplicationLogger(DomClustUploadExecuter.class);

	private Component parent;
	private Project project;
	private String domClustId;
	private String name;
	private String description;
	private String query;
	private File propertyDir;

	public DomClustUploadExecuter(Component parent, Project project, String domClustId, String name,
			String description, String query, File propertyDir) {
		this.parent = parent;
		this.project = project;
		this.domClustId = domClustId;
		this.name = name;
		this.description = description;
		this.query = query;
		this.propertyDir = propertyDir;
	}

	public void execute(ProgressImpl impl) {
		// Counts a single step; the overwrite retry does not add one.
		impl.setTotal(1);
		try {
			DomClustUploader uploader = new DomClustUploader(project, domClustId, name, description,
					query, propertyDir, UploadType.NO_MODE);
			uploader.execute();
			// Only the name-conflict error leads to the retry; other errors from the first send
			// are handled by the isError check below.
			if (uploader.isErrorAlreadyExist()) {
				if (!MessageManager.showConfirmMessage(parent, "Overwrite [" + name + "] ?")) {
					setCancel(true);
					return;
				}
				// A new uploader is built because the upload mode is fixed in the constructor's
				// request options.
				uploader = new DomClustUploader(project, domClustId, name, description, query,
						propertyDir, UploadType.REPLACE);
				uploader.execute();
			}
			impl.increment();
			// Checks the uploader that ran last, so after an overwrite only the result of the
			// REPLACE send counts.
			if (uploader.isError()) {
				setError(true);
				setErrorMessages(new String[] { "Fail to upload domclust result.", uploader.getMessage() });
			}
		} catch (Exception ex) {
			String message = "Fail to upload domclust result.";
			logger.warn(message, ex);
			setError(true);
			setErrorMessage(message);
		}
	}

	public void done() {
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
		} else {
			MessageManager.showMessage(parent, "The domclust result [" + name + "] was uploaded.");
			// The follow-up task runs only when there is no cancel and no error.
			Runnable task = getAfterRunnable();
			if (task != null) {
				task.run();
			}
		}
	}
}
