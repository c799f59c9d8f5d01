/*
 * Menu item labelled with the target group's name, which is read once at construction. execute
 * asks the mediator to add the held species map to that group.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class SpGroupAddItem extends JMenuItem implements CommandImpl
{
	private MediatorImpl mediator;

	private Map spMap;

	private SpGroup spGroup;

	public SpGroupAddItem(ActionListener l, MediatorImpl mediator, Map spMap, SpGroup spGroup)
	{
		super(spGroup.getName());
		addActionListener(l);
		this.mediator = mediator;
		this.spMap = spMap;
		this.spGroup = spGroup;
	}

	public void execute()
	{
		mediator.addSpToSpGroup(spMap, spGroup);
	}
}
