/*
 * A "Delete set combination" menu item whose clicks go to the given listener; when execute runs,
 * it asks the mediator to remove the set conditions it holds.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SetConditionDeleteItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private Collection setConditionC;
	
	public SetConditionDeleteItem(ActionListener al, MediatorImpl mediator, Collection setConditionC) {
		super("Delete set combination");
		addActionListener(al);
		this.mediator = mediator;
		this.setConditionC = setConditionC;
	}

	public void execute() {
		mediator.removeSetCondition(setConditionC);
	}

}
