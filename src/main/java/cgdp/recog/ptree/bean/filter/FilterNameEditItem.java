/*
 * Acts both as a Swing menu item and as a command: the listener given to the constructor receives
 * its clicks, and execute hands the condition stored at construction to the mediator, which opens
 * the name edit dialog for it.
 */
package cgdp.recog.ptree.bean.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that opens the rename dialog for one taxonomy filter condition when executed.
 */
public class FilterNameEditItem extends JMenuItem implements CommandImpl
{
	private MediatorImpl mediator;

	private TaxFilterCondition condition;

	public FilterNameEditItem(ActionListener l, MediatorImpl mediator,
			TaxFilterCondition condition, String label)
	{
		super(label);
		addActionListener(l);
		this.mediator = mediator;
		this.condition = condition;
	}

	public void execute()
	{
		mediator.showFilterConditionNameEditDialog(condition);
	}
}
