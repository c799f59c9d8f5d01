/*
 * Runs a core genome upload as a background process with a one-step progress. execute builds and
 * runs an uploader and records any failure as an error message. done shows that error to the user,
 * or on success runs the after task if one is set. done does nothing if the process was cancelled.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;

public class CoreGenomeUploadExecuter extends AbstractThreadProcess {
	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeUploadExecuter.class);

	private Component parent;
	private CoreGenomeAnalysis analysis;
	private boolean overwrite = false;

	public CoreGenomeUploadExecuter(Component parent, CoreGenomeAnalysis analysis, boolean overwrite) {
		this.parent = parent;

		this.analysis = analysis;
		this.overwrite = overwrite;
	}

	public void execute(ProgressImpl impl) {
		impl.setTotal(1);

		try {
			CoreGenomeUploader uploader = new CoreGenomeUploader(analysis, overwrite);
			uploader.execute();
			impl.increment();
			// A failure reported by the uploader sets the error with the uploader's own message.
			// An exception is logged and replaced by a fixed message.
			if (!uploader.isError()) {
				return;
			}
			setError(true);
			setErrorMessage(uploader.getMessage());
		} catch (Exception ex) {
			String message = "Fail to upload domclust results.";
			logger.warn(message, ex);
			setError(true);
			setErrorMessage(message);
		}
	}

	public void done() {
		// A cancelled run shows neither an error nor the after task.
		if (isCancel()) {
			return;
		}

		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
		} else {
			Runnable task = getAfterRunnable();
			if (task != null)
				task.run();
		}
	}
}
