/*
 * Runs a DomClustAnalysisListDownloader for one project and hands the resulting list to the
 * inherited server-analysis list. Any failure is caught and logged. It is then reported through
 * the inherited error flag and message, so it is not thrown.
 */
package cgdp.recog.domclust;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.AbstractServerAnalysisDownloadExecuter;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Component;

public class DomClustAnalysisListDownloadExecuter extends AbstractServerAnalysisDownloadExecuter {
	
	private static final ApplicationLogger logger = new ApplicationLogger(DomClustAnalysisListDownloadExecuter.class);
		
	/**
	 * Passed through to the downloader, which uses it to choose the base-cluster list URL over the
	 * plain one.
	 */
	private boolean isBase;
	
	public DomClustAnalysisListDownloadExecuter(Component component, Project project, boolean isBase) {
		super(component, project);
		this.isBase = isBase;
	}
	
	public void execute(ProgressImpl progress) {
		try {
			DomClustAnalysisListDownloader downloader = new DomClustAnalysisListDownloader(project, isBase);
			downloader.execute();
			setServerAnalysisList(downloader.getDomClustAnalysisList());
		}
		catch (Exception e) {
			String message = "Fail to download domclust analysis list. " + project.getProjectName();
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

}
