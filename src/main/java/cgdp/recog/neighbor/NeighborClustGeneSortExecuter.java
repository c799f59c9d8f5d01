/*
 * Background process that groups neighboring genes across the clusters and organisms currently
 * shown in the cluster table, then hands the result to the mediator. execute runs the grouping
 * with progress reporting and keeps the gene-to-group map, or on any exception records an error
 * flag and message. done then either shows that error or passes the condition, map and recalc flag
 * to the mediator. setRecalc must be called before done runs for the flag to reach the mediator.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class NeighborClustGeneSortExecuter extends AbstractThreadProcess {
	private static ApplicationLogger logger = new ApplicationLogger(NeighborClustGeneSortExecuter.class);

	private Component parent;
	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;

	private NeighboringClustCondition condition;

	private boolean recalc = false;
	
	/**
	 * Replaced by the search result only on success; on failure it stays empty, and done does not
	 * use it.
	 */
	private Map geneInfoGroupIdMap = new HashMap(); 

	public NeighborClustGeneSortExecuter(Component parent, MediatorImpl mediator,
			ClusterTbl clusterTbl, NeighboringClustCondition condition) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.condition = condition;
	}


	/* (non-Javadoc)
	 * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progress) {
		try {
			// The executer copies both view lists into new ArrayLists, so the search works on a
			// snapshot taken at this moment.
			NeighboringClustExecuter executer = new NeighboringClustExecuter(condition, clusterTbl.getViewClusterList(), clusterTbl.getViewOrganismCodeList());
			executer.execute(progress);
			this.geneInfoGroupIdMap = executer.getGeneInfoGroupIdMap();
		} catch (Exception e) {
			String error = "Fail to execute neighborhood clusters.";
			setError(true);
			setErrorMessage(error);
			logger.warn(error, e);
		}
		
	}	
	
	/* (non-Javadoc)
	 * @see cgdp.recog.process.AbstractThreadProcess#done()
	 */
	public void done() {
		if (isError()) {
			// The error dialog is queued on the Swing event thread, and the mediator is not
			// updated.
			SwingUtilities.invokeLater(new Runnable() {
				/* (non-Javadoc)
				 * @see java.lang.Runnable#run()
				 */
				public void run() {
					MessageManager.showErrorMessage(parent, getErrorMessages());
				}
			});
			return;
		}
		
		// On success the mediator receives the same condition object that drove the search.
		mediator.updateForNeighboringCluster(condition, this.geneInfoGroupIdMap, isRecalc());
	}

	public void setRecalc(boolean recalc) {
		this.recalc = recalc;
		
	}
	
	public boolean isRecalc() {
		return this.recalc;
	}


}
