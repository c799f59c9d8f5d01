/*
 * Runs taxonomy mapping as a background process, then reports the outcome on completion. execute
 * builds a clustering condition from the run id and organism codes, runs DomClustExecuter with the
 * mapping query option, and downloads the results through TaxMapFacade. It records cancel, error
 * and whether any result exists. done reads those flags in order and shows an error, a no-data
 * notice, or the mapping dialog.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustExecuter;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

/**
 * This class process taxonomy mapping.
 */
public class TaxMapExecuter extends AbstractThreadProcess {
	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapExecuter.class);
	private Component parent;
	private MediatorImpl mediator;
	private String domClustId;
	private Set taxMapOrganismCodeSet = new HashSet();
	/**
	 * Set only by a successful download; if execute never gets that far it stays false, and done
	 * reports no mapping genes.
	 */
	private boolean existResult = false;

	public TaxMapExecuter(Component parent, MediatorImpl mediator, String domClustId, Set taxMapOrganismCodeSet) {
		this.parent = parent;
		this.mediator = mediator;
		this.domClustId = domClustId;
		this.taxMapOrganismCodeSet = taxMapOrganismCodeSet;
	}

	public void execute(ProgressImpl progressComponent) {
		try {
			//DomClustCondition
			DomClustCondition condition = new DomClustCondition();
			condition.setDomClustId(this.domClustId);
			condition.setTaxMapOrganismCodeSet(this.taxMapOrganismCodeSet);
			String option = DomClustQuery.getTaxMapQueryOption(condition);
			DomClustExecuter executer = new DomClustExecuter(condition, progressComponent, option);
			// Turns off file output for the clustering run; the results are then fetched by the
			// download below.
			executer.setOutputFile(false);
			executer.execute();
			//cancel?
			if (executer.isCanceled()) {
				setCancel(true);
				return;
			}
			//error?
			if (executer.isError()) {
				setError(true);
				setErrorMessage("Fail to execute the taxonomy mapping.");
				return;
			}
			//マッピング結果を取得
			this.existResult = TaxMapFacade.downloadTaxMapInfo(this.domClustId, condition.getTaxMapOrganismCodeSet(), true);
		} catch (Exception e) {
			// Any exception becomes an error whose message carries the run id and codes, so done
			// can show it.
			String errorMessage = "Fail to execute taxonomy mapping process." + this.domClustId + " " + StringTool.conbineStrList(this.taxMapOrganismCodeSet);
			logger.warn(errorMessage, e);
	  	    setError(true);
	  	    setErrorMessage(errorMessage);
		}
	}

	public void done() {
		//cancel?
		if (isCancel()) {
			return;
		}
		//error?
		if (isError()) {
			MessageManager.showErrorMessage(this.parent, getErrorMessages());
			return;
		}
		//no data
		if (!this.existResult) {
			MessageManager.showMessage(this.parent, "There is no mapping genes.");
			return;
		}
		// Reached only when there was no cancel, no error, and the download reported data.
		mediator.showTaxMapDialog(this.taxMapOrganismCodeSet);
	}

	/**
	 * Runs the same clustering and download steps on fixed inputs without checking for cancel or
	 * error, and prints any exception.
	 */
	public static void main(String[] args) {
		try {
			AccessServer.getInstance().setServerUrl("http://server.example:8043");
			ProjectAccesser.updateSelectProject(ProjectAccesser.getProject("Metagenome"));
			String domClustId = "1261388220_26978";
			Set taxMapOrganismCodeSet = new HashSet();
			taxMapOrganismCodeSet.add("OP1");
			DomClustCondition condition = new DomClustCondition();
			condition.setDomClustId(domClustId);
			condition.setTaxMapOrganismCodeSet(taxMapOrganismCodeSet);
			String option = DomClustQuery.getTaxMapQueryOption(condition);
			DomClustExecuter executer = new DomClustExecuter(condition, new DummyProgressComponent(), option);
			executer.setOutputFile(false);
			executer.execute();
			//マッピング結果を取得
			TaxMapFacade.downloadTaxMapInfo(domClustId, condition.getTaxMapOrganismCodeSet(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
