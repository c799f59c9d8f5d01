/*
 * Menu item for deleting cluster sets. When run as a command, it asks the mediator to remove the
 * collection of sets it captured at construction.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

/**
 * A simple class for a cluster set deletion item. Calls
 * MediatorImpl.removeClusterSet() when executed.
 */
class ClusterSetDeleteItem
extends JMenuItem
implements CommandImpl
{
	private MediatorImpl mediator;
	private Collection clusterSetC;

	ClusterSetDeleteItem(ActionListener listener,
			MediatorImpl mediator, Collection clusterSetC) {
		super("Delete cluster set");
		this.mediator = mediator;
		this.clusterSetC = clusterSetC;
		addActionListener(listener);
	}

	public void execute() { mediator.removeClusterSet(clusterSetC); }
}
