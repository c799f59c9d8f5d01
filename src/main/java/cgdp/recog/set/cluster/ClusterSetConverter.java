/*
 * Background process that picks the clusters whose members match the genes of each selected gene
 * set, and registers the matches as a cluster set. execute runs the scan: it groups genes per set
 * with GeneSetFacade, turns each group into an organism/locus tag set, tests every cluster in
 * clusterList against it, and hands any hits to ClusterSetRegister. done later either reports that
 * nothing matched or asks the mediator to refresh the cluster set tree.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.MultiType;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This converts a cluster set from a gene list.
 */
public class ClusterSetConverter
extends AbstractThreadProcess
{
	private Component parent;
	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private Collection geneSetC;
	private List clusterList;

	private ClusterSet clusterSet;
	/**
	 * Match mode, tested with MultiType.isAll. In all-mode every locus tag of the cluster must be
	 * among the genes; otherwise one shared tag is enough. The constructor replaces this default.
	 */
	private int matchCond = 6;

	/**
	 * Filled by execute and read by done to choose between the no-cluster message and the tree
	 * update.
	 */
	private List targetClusterList = new ArrayList();

	public ClusterSetConverter(Component parent, MediatorImpl mediator,
			ClusterTbl clusterTbl, Collection geneSetC, List clusterList,
			ClusterSet clusterSet, int matchCond) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.geneSetC = geneSetC;
		this.clusterList = clusterList;
		this.clusterSet = clusterSet;
		this.matchCond = matchCond;
	}

	/**
	 * Compare each gene in a geneSet and each cluster in the clusterTbl.
	 */
	public void execute(ProgressImpl impl) {
		impl.setTotal(clusterList.size());

		Map setElementListMap
			= GeneSetFacade.createSetElementListMap(geneSetC);
		// A cluster that matches several gene sets is added once for each set it matches.
		for (Iterator ite = setElementListMap.values().iterator(); ite.hasNext();) {
			Collection geneC = (Collection)ite.next();

			Set geneLocusTagSet = GeneInfoUtil.createOrganismCodeLocusTagSet(geneC);
			for (Iterator ite2 = clusterList.iterator(); ite2.hasNext(); ) {
				// Cancelling stops the scan at once and skips registration entirely.
				if (impl.isCanceled()) return;
				impl.increment();

				Cluster cluster = (Cluster)ite2.next();
				Set clusterLocusTagSet = cluster.createOrganismLocusTagSet();
				if (isMatch(clusterLocusTagSet, geneLocusTagSet)) {
					targetClusterList.add(cluster);
				}
			}
		}

		// Switches the progress display to a second phase of 100 steps for the registration that
		// follows.
		impl.nextProc();
		impl.setTotal(100);
		impl.setCount(0);
		impl.increment();
		// Nothing is registered when no cluster matched; done shows the message for that case.
		if (CollectionUtil.isNull(targetClusterList)) return;

		new ClusterSetRegister(parent, clusterSet, targetClusterList, clusterTbl)
		.execute(impl);
	}

	/**
	 * Example: cluster tags {a,b} and gene tags {b,c}. Any-mode returns true on b; all-mode
	 * returns false because a is missing. An empty cluster tag set gives true in all-mode and
	 * false in any-mode.
	 */
	private boolean isMatch(Set clusterLocusTagSet, Set geneLocusTagSet) {
		if (MultiType.isAll(matchCond)) {
			// ALL
			return geneLocusTagSet.containsAll(clusterLocusTagSet);
		} else {
			// ANY
			for (Iterator ite = clusterLocusTagSet.iterator(); ite.hasNext();) {
				String id = (String)ite.next();

				if (geneLocusTagSet.contains(id)) return true;
			}
			return false;
		}
	}

	/**
	 * Show a message if no cluster matched, otherwise update the
	 * cluster set tree.
	 */
	public void done() {
		if (isCancel()) return;
		if (CollectionUtil.isNull(targetClusterList)) {
			MessageManager.showMessage(parent, "There is no cluster.");
			return;
		}
		mediator.updateClusterSetTree();
	}
}
