/*
 * Downloads a project's core genome analysis list and hands it to the base executer as its server
 * analysis list.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.AbstractServerAnalysisDownloadExecuter;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Component;

public class CoreGenomeAnalysisListDownloadExecuter extends AbstractServerAnalysisDownloadExecuter{

	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeAnalysisListDownloadExecuter.class);

	public CoreGenomeAnalysisListDownloadExecuter(Component parent, Project project){
		super(parent, project);
	}

	public void execute(ProgressImpl progressImpl){
		try{
			CoreGenomeAnalysisListDownloader listDownLoader = new CoreGenomeAnalysisListDownloader(this.project);
			listDownLoader.execute();
			setServerAnalysisList(listDownLoader.getCoreGenomePropertyList());
		}catch(Exception e){
			String message = "Fail to download core genome analysis list. " + project.getProjectName();
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

}
