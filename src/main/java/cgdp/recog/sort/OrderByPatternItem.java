/*
 * Menu item for sorting by phylogenetic pattern in lexical order. execute builds a pattern
 * condition from the in/out group type and the organism code list given at construction, then has
 * the mediator re-sort the clusters.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * OrderByPatternItem.java
 * 
 */
public class OrderByPatternItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private int inoutType;
	private List organismCodeList;

	public OrderByPatternItem(ActionListener listener,
			MediatorImpl mediator, int inoutType, List codeList) {

		super("Phylogenetic pattern (lexical order)");
		this.mediator = mediator;
		this.inoutType = inoutType;
		// The code list is kept by reference and read only when execute runs.
		this.organismCodeList = codeList;
		this.addActionListener(listener);
	}

	public void execute() {
		BasicSortCondition condition =
			SortConditionFactory.createPatternCondition(inoutType, organismCodeList);
		mediator.sortClusterList(condition);
	}
}
