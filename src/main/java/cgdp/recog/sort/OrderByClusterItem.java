/*
 * Menu item labelled for phylogenetic pattern frequency. Its execute builds a frequency sort
 * condition for the stored in/out group type and has the mediator re-sort the cluster list.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * OrderByClusterItem.java
 * 
 */
public class OrderByClusterItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private int inoutType;

	public OrderByClusterItem(ActionListener l,
		MediatorImpl mediator, int inoutType) {

		super("Phylogenetic pattern frequency");
		this.mediator = mediator;
		this.inoutType = inoutType;
		this.addActionListener(l);
	}

	public void execute() {
		BasicSortCondition condition = 
			SortConditionFactory.createFrequencyClusterCondition(inoutType);
		mediator.sortClusterList(condition);
	}
	
}
