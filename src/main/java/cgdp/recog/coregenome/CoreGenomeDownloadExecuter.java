/*
 * Downloads a core genome alignment result in a background process and stores it locally. execute
 * fetches the contents by cluster id, view id and core genome id, then writes them to a path built
 * from the project and analysis name. Last, it saves the analysis record. Any failure sets the
 * error flag and a fixed message, which done() shows; otherwise done() runs the after-runnable.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.IOException;

public class CoreGenomeDownloadExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeDownloadExecuter.class);
	
	private Component parent;
	private CoreGenomeAnalysis analysis;
	private String domClustViewId;
	
	public CoreGenomeDownloadExecuter(Component parent, CoreGenomeAnalysis analysis, String domClustViewId) {
		this.parent        = parent;
		this.analysis      = analysis;
		this.domClustViewId   = domClustViewId;
	}
	
	public void execute(ProgressImpl progressImpl) {
		try {
			CoreGenomeDownloader downloader = new CoreGenomeDownloader(
					analysis.getDomClustId(), 
					domClustViewId, 
					analysis.getCoreGenomeId()
					);
			
			// The file is written and the record saved only after the download returns without a
			// server error. An exception from any step skips the steps after it.
			downloader.execute();
			if (downloader.isError()) {
				throw new IOException(downloader.getMessage());
			}
			
			String filepath = CoreGenomeFileUtil.createCoreGenomeFilepath(this.analysis.getProject(), this.analysis.getName());

			FileUtil.outputFile( downloader.getContents(), filepath );

			CoreGenomeFacade.saveCoreGenomeAnalysis(this.analysis.getProject(), analysis);
		} catch (Exception e) {
			String message = "Fail to download core genome alignment result.";
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	/**
	 * execute never sets cancel itself, so this check reflects only cancellation set outside this
	 * class.
	 */
	public void done() {
		if (isCancel()) {
			return;
		}

		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		
		Runnable afterRunnable = getAfterRunnable();
		if (afterRunnable != null) {
			afterRunnable.run();
		}
	}
}
