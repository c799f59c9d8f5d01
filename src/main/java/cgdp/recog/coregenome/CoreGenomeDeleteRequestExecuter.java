/*
 * Deletes one or more core genome analyses from the server in a background process, then reports
 * the outcome. execute sends one delete request per analysis, advancing progress and stopping at a
 * cancel. Failures are logged and collected in unableDeleteAnalysisSet, which done() reads
 * afterwards to choose between an error dialog and the after-runnable.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.AbstractServerAnalysis;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CoreGenomeDeleteRequestExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeDeleteRequestExecuter.class);
	
	
	private Component parent;
	/**
	 * Analyses to delete; the single-analysis constructor replaces this with a one-element set.
	 */
	private Collection coreGenomeAnalysisC = new HashSet();
	
	/**
	 * Analyses whose deletion failed; done() names them.
	 */
	private Set unableDeleteAnalysisSet  = new HashSet();
	
	public CoreGenomeDeleteRequestExecuter(Component parent, CoreGenomeAnalysis coreGenomeAnalysis) {
		this.parent = parent;
		
		Set coreGenomeAnalysisS = new HashSet();
		coreGenomeAnalysisS.add(coreGenomeAnalysis);
		this.coreGenomeAnalysisC = coreGenomeAnalysisS;
	}

	public CoreGenomeDeleteRequestExecuter(Component parent, Collection coreGenomeAnalysisC) {
		this.parent = parent;
		this.coreGenomeAnalysisC = coreGenomeAnalysisC;
	}
	
	public void execute(ProgressImpl progressImpl) {
		progressImpl.setTotal(coreGenomeAnalysisC.size());
		// Cancel is checked before each request, so analyses not yet reached stay on the server
		// and done() shows nothing.
		for (Iterator ite = coreGenomeAnalysisC.iterator(); ite.hasNext();) {

			if (progressImpl.isCanceled()) {
				setCancel(true);
				return;
			}

			// Incremented before the request, so progress counts attempts whether or not they
			// succeed.
			progressImpl.increment();
			
			CoreGenomeAnalysis coreGenomeAnalysis = (CoreGenomeAnalysis) ite.next();
			
			try {
				CoreGenomeDeleteRequester requester;
				requester = new CoreGenomeDeleteRequester(coreGenomeAnalysis.getProject(), coreGenomeAnalysis.getDomClustId(), coreGenomeAnalysis.getCoreGenomeId(), coreGenomeAnalysis.getName() );
				requester.execute();
				// A server-reported error or an exception only marks this analysis as failed; the
				// loop goes on to the next one.
				if (requester.isError()) {
					logger.warn(requester.getMessage());
					unableDeleteAnalysisSet.add(coreGenomeAnalysis);
				} 
			} catch (Exception e) {
				String msg = "Fail to delte core genome result on server. " + coreGenomeAnalysis.getName();
				logger.warn(msg, e);
				unableDeleteAnalysisSet.add(coreGenomeAnalysis);
			}
		}
	}
	
	/**
	 * On cancel, error or a failed deletion the after-runnable does not run; it runs only on
	 * success.
	 */
	public void done() {
		if (isCancel())
			return;
		
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		
		if (!CollectionUtil.isNull(unableDeleteAnalysisSet)) {
			MessageManager.showErrorMessage(parent, new String[] { "Fail to delete the following analyses on the server.",
					AbstractServerAnalysis.createNameString(unableDeleteAnalysisSet) });
			return;
		}
		
		Runnable afterRunnable = getAfterRunnable();
		if (afterRunnable != null) {
			afterRunnable.run();
		}
	}

}
