/*
 * Package-private menu item that, when run, asks the mediator to open the pattern-similarity
 * dialog for the stored in/out group type and base cluster.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 
 * PatternCoefExecuteItem.java
 * 
 */
class PatternCoefExecuteItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private int inoutType;
	private Cluster baseCluster;

	PatternCoefExecuteItem(ActionListener l,
		MediatorImpl mediator, int inoutType, Cluster baseCluster) {

		super("Execute specifying the condition...");
		this.mediator = mediator;
		this.inoutType = inoutType;
		// The base cluster is fixed when the item is built and passed unchanged each time execute
		// runs.
		this.baseCluster = baseCluster;
		this.addActionListener(l);
	}

	public void execute() {
		mediator.showPatternCoefDialog(inoutType, baseCluster);
	}
}
