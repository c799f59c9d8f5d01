/*
 * Background process that downloads the contents of several server-side cluster sets and registers
 * them as local sets. execute runs one ClusterSetDownloader per set, stores each fetched cluster
 * list on its set, and sorts the sets into downloaded or not downloadable. done then reports an
 * error or the failed sets, converts the downloaded sets to local ones through ClusterSetFacade,
 * optionally asks before overwriting, registers each one, and finally runs any after-runnable.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Downloads cluster sets from the server and registers them locally.
 */
public class ClusterSetDownloadExecuter
extends AbstractThreadProcess
{
	private static final ApplicationLogger logger
		= new ApplicationLogger(ClusterSetDownloadExecuter.class);

	private Component parent;
	private Project project;
	private ClusterTbl clusterTbl;
	private Collection setC;
	/**
	 * Sets whose download returned no clusters; getUnableDeleteSetSet returns them and the warning
	 * lists them by name.
	 */
	private Set unableDeleteSetSet = new HashSet();
	private Set downloadedSetSet = new HashSet();

	/**
	 * When false, done shows no error or warning dialog but still registers whatever was
	 * downloaded.
	 */
	private boolean errorHandling = true;
	/**
	 * When true, AbstractElementSetFacade.validateSet must approve the local sets before any of
	 * them is registered.
	 */
	private boolean overwriteCheck = false;

	public ClusterSetDownloadExecuter(Component parent, Collection setC,
			ClusterTbl clusterTbl, Project project) {
		this.parent = parent;
		this.project = project;
		this.setC = setC;
		this.clusterTbl = clusterTbl;
	}

	public void setErrorHandling(boolean errorHandling) {
		this.errorHandling = errorHandling;
	}

	public void setOverwriteCheck(boolean overwriteCheck) {
		this.overwriteCheck = overwriteCheck;
	}

	public Set getUnableDeleteSetSet() { return unableDeleteSetSet; }

	public void execute(ProgressImpl impl) {
		impl.setTotal(setC.size());

		try {
			for (Iterator ite = setC.iterator(); ite.hasNext();) {
				if (impl.isCanceled()) {
					setCancel(true);
					return;
				}
				impl.increment();

				// Every element of setC must be a ClusterSet, or the cast below throws and is
				// handled as a download error.
				AbstractElementSet set = (AbstractElementSet)ite.next();
				ClusterSetDownloader downloader
					= new ClusterSetDownloader((ClusterSet)set, clusterTbl, project);
				downloader.execute();
				List clusterList = downloader.getClusterList();
				if (CollectionUtil.isNull(clusterList)) {
					unableDeleteSetSet.add(set);
					continue;
				}
				set.setElementList(clusterList);
				downloadedSetSet.add(set);
			}
		} catch (Exception e) {
			String errorMessage = "Fail to download cluster set.";
			logger.warn(errorMessage, e);
			setError(true);
			setErrorMessage(errorMessage);
		}
	}

	public void done() {
		if (isCancel()) return;

		if (errorHandling) {
			if (isError()) {
				MessageManager.showErrorMessage(parent, getErrorMessages());
				return;
			} else if (!CollectionUtil.isNull(unableDeleteSetSet)) {
				String[] messages = {
						"The following set was not able to be downloaded.",
						AbstractElementSetFacade.createElementSetNameString(unableDeleteSetSet)
					};
				MessageManager.showWarningMessage(parent, messages);
			}
		}

		// Keeps setC's order while dropping failed sets and any set that was never reached, for
		// example the sets after an exception.
		List dlList = new ArrayList(setC);
		dlList.removeAll(unableDeleteSetSet);
		dlList.retainAll(downloadedSetSet);

		List localSetList = ClusterSetFacade.convertServerToLocalSet(dlList);
		if (!CollectionUtil.isNull(localSetList)
				&& (!overwriteCheck
					|| AbstractElementSetFacade.validateSet(parent, localSetList))) {
			for (Iterator ite = localSetList.iterator(); ite.hasNext();) {
				ClusterSet clusterSet = (ClusterSet)ite.next();

				List clusterList = clusterSet.getElementList();

				// Each set is registered in turn on the calling thread with a dummy progress
				// display.
				new ClusterSetRegister(parent, clusterSet, clusterList, clusterTbl)
					.execute(new DummyProgressComponent());
			}
		}

		// Runs even when nothing was registered, but not after a cancel or a reported error.
		Runnable afterRunnable = getAfterRunnable();
		if (afterRunnable != null) afterRunnable.run();
	}
}
