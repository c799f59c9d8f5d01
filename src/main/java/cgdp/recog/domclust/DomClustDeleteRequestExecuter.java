/*
 * Background process that asks the server to delete the DomClust results of one or more analyses,
 * sending one delete request per analysis. execute reports progress and can stop early on cancel.
 * A failed request does not stop the run; the analysis is recorded in unableDeleteAnalysisSet.
 * done reports cancel, base-class errors or failed analyses, and only when none apply runs the
 * after-runnable.
 */
package cgdp.recog.domclust;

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

public class DomClustDeleteRequestExecuter extends AbstractThreadProcess {

	/** Logger. */
	private static final ApplicationLogger logger = new ApplicationLogger(
			DomClustDeleteRequestExecuter.class);

	/** Parent component. */
	private Component parent;

	/** Collection of DomClust analysis data to delete the result on server. */
	private Collection domClustAnalysisC = new HashSet();

	/** Set of unable to delete analysis set. */
	private Set unableDeleteAnalysisSet = new HashSet();

	/**
	 * Constructor.
	 *
	 * @param parent
	 * @param domClustAnalysis
	 */
	public DomClustDeleteRequestExecuter(Component parent,
			DomClustAnalysis domClustAnalysis) {

		this.parent = parent;

		// A single analysis is wrapped in a set so execute handles both constructors the same way.
		Set tmp = new HashSet();
		tmp.add(domClustAnalysis);
		this.domClustAnalysisC = tmp;
	}

	/**
	 * Constructor.
	 *
	 * @param parent
	 * @param domClustAnalysisC
	 */
	public DomClustDeleteRequestExecuter(Component parent,
			Collection domClustAnalysisC) {

		this.parent = parent;
		// The collection is kept as given, not copied, and it is iterated later when execute runs.
		this.domClustAnalysisC = domClustAnalysisC;
	}

	/**
	 * {@inheritDoc}
	 */
	public void execute(ProgressImpl progress) {

		// The progress total is the number of analyses. It is incremented once per analysis, just
		// before that analysis's request.
		progress.setTotal(this.domClustAnalysisC.size());

		Iterator i = this.domClustAnalysisC.iterator();
		while (i.hasNext()) {

			// Cancel is checked only between requests. On cancel the remaining analyses are
			// skipped without being recorded as failures.
			if (progress.isCanceled()) {
				// Canceled.
				setCancel(true);
				return;
			}

			progress.increment();

			DomClustAnalysis analysis = (DomClustAnalysis) i.next();
			try {
				DomClustDeleteRequester requester = new DomClustDeleteRequester(
						analysis.getProject(), analysis.getDomClustId(),
						analysis.getName());
				requester.execute();
				// A server-side refusal shows up as requester.isError() rather than an exception.
				// Both this path and the catch below record the analysis and continue with the
				// next one.
				if(requester.isError()) {
					logger.warn(requester.getMessage());
					this.unableDeleteAnalysisSet.add(analysis);
				}
			} catch (Exception e) {
				String message = "Fail to delte domclust result on server. " + analysis.getName();
				logger.warn(message, e);
				this.unableDeleteAnalysisSet.add(analysis);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void done() {

		// The checks run in a fixed order: cancel, then errors held by the base class, then
		// analyses that failed. The after-runnable runs only when all deletions succeeded.
		if (isCancel()) {
			return;
		}

		if (isError()) {
			MessageManager.showErrorMessage(this.parent, getErrorMessages());

			return;
		}

		// Analyses that could not be deleted are named, and the after-runnable does not run.
		if (!CollectionUtil.isNull(this.unableDeleteAnalysisSet)) {
			MessageManager.showErrorMessage(this.parent, new String[] { "Fail to delete the following analyses on the server.",
					AbstractServerAnalysis.createNameString(this.unableDeleteAnalysisSet) });
			return;
		}

		// After deleting, execute after runnable.
		Runnable afterRunnable = getAfterRunnable();
		if(afterRunnable != null) {
			afterRunnable.run();
		}
	}
}
