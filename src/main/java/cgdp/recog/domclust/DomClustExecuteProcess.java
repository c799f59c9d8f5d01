package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;

/**
 * Runs DomClust on the server for a condition under the progress dialog (stages reading, sorting,
 * indexing, clustering, create_result_table), saves the result as the project's DomClust file,
 * then fetches the gene data of its organisms and opens it.
 */
public class DomClustExecuteProcess extends AbstractThreadProcess {
	private static final ApplicationLogger logger = new ApplicationLogger(DomClustExecuteProcess.class);

	/** The stage messages of the progress dialog, one per stage of the server run. */
	public static final String[] PROGRESS_MESSAGES = { "Reading...", "Sorting...", "Indexing...",
			"Clustering...", "Creating result table..." };

	private Frame parent;
	private MediatorImpl mediator;
	private DomClustCondition condition;
	private Project project;
	private String filepath;

	public DomClustExecuteProcess(Frame parent, MediatorImpl mediator, DomClustCondition condition,
			Project project) {
		this.parent = parent;
		this.mediator = mediator;
		this.condition = condition;
		this.project = project;
	}

	/**
	 * The executer runs the server stages against a total of 100. The cancel check comes before
	 * the error check, so a canceled run never shows an error dialog.
	 */
	public void execute(ProgressImpl progress) {
		progress.setTotal(100);
		try {
			DomClustExecuter executer = new DomClustExecuter(condition, progress,
					DomClustExecuter.createProcMap());
			executer.setProject(project);
			executer.execute();
			if (progress.isCanceled() || executer.isCanceled()) {
				setCancel(true);
				return;
			}
			if (executer.isError()) {
				setError(true);
				setErrorMessages(new String[] { "Fail to execute domclust.",
						StringTool.nvl(executer.getMessage()) });
				return;
			}
			// The path is set only after a run with no cancel and no error; done opens nothing
			// while it stays null.
			filepath = executer.getFilepath();
		} catch (Exception e) {
			String message = "Fail to execute domclust.";
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	/**
	 * Shows the error, or downloads the genes of the organisms that are not local (or older than
	 * the server's) and opens the saved file.
	 */
	public void done() {
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		// With no saved file there is nothing to open, and no message is shown.
		if (StringTool.isNull(filepath)) {
			return;
		}
		AbstractDataUpdater updater = AbstractDataUpdater.createDomClustExecGeneInfoUpdater(parent,
				mediator, condition.getOrganismCodeSet());
		// The gene data of the condition's organisms is fetched before the file is read, so the
		// table is built with those genes present.
		ProgressDialog.executeProgress(parent, mediator, 1, updater.getProgressMessages(), true, updater);
		ProgressDialog.executeProgress(parent, mediator, 1, "Reading Cluster File...", false,
				FileLoader.createDomClustImporter(parent, mediator, filepath, FileLoader.TYPE_DCLST));
	}

	public String getFilepath() {
		return filepath;
	}
}
