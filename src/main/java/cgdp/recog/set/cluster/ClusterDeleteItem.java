/*
 * A popup menu item labelled "Delete cluster" that, once its execute method runs, asks the user to
 * confirm and then has ClusterSetFacade remove the held clusters from the held cluster set through
 * the mediator. The constructor only stores these references and registers the given listener, so
 * nothing is deleted until execute is called.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

/**
 * Deletes clusters from a cluster set.
 */
class ClusterDeleteItem extends JMenuItem implements CommandImpl {
	private static final String PHRASE_DELETE_CLUSTERS = "Delete clusters?";
	private static final String MESSAGE_DELETE_CLUSTER_FAIL = "Fail to delete cluster.";

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterDeleteItem.class);

	private Component parent;
	private MediatorImpl mediator;
	private ClusterSet clusterSet;
	private Collection removeClusterC;

	ClusterDeleteItem(ActionListener listener, Component parent, MediatorImpl mediator,
			ClusterSet clusterSet, Collection removeClusterC) {
		super("Delete cluster");
		this.parent = parent;
		this.mediator = mediator;
		this.clusterSet = clusterSet;
		this.removeClusterC = removeClusterC;
		addActionListener(listener);
	}

	public void execute() {
		// Exceptions from the dialog or the deletion are logged and shown to the user instead of
		// being passed to the caller.
		try {
			if (MessageManager.showConfirmMessage(parent, PHRASE_DELETE_CLUSTERS)) {
				ClusterSetFacade.getInstance().deleteElementListFromSet(mediator, clusterSet, removeClusterC);
			}
		} catch (Exception e1) {
			logger.warn(MESSAGE_DELETE_CLUSTER_FAIL, e1);
			MessageManager.showErrorMessage(parent, MESSAGE_DELETE_CLUSTER_FAIL);
		}
	}
}
