/*
 * A "Register filter" menu item whose clicks go to the given listener; when execute runs, it
 * passes the set conditions it holds to the mediator's addFilterSetCondition.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SetConditionAddFilterItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private Collection setConditionC;
	
	public SetConditionAddFilterItem(ActionListener al, MediatorImpl mediator, Collection setConditionC) {
		super("Register filter");
		addActionListener(al);
		this.mediator = mediator;
		this.setConditionC = setConditionC;
	}

	public void execute() {
		mediator.addFilterSetCondition(setConditionC);
	}

}
