/*
 * Menu item labelled "New Group" that holds a group name and a species map. The given listener is
 * attached at construction, and execute asks the mediator to create a new species group from them.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class NewSpGroupItem extends JMenuItem implements CommandImpl
{
	private static final String MENU_LABEL = "New Group";

	private MediatorImpl mediator;

	private String name;

	private Map spMap;

	public NewSpGroupItem(ActionListener l, MediatorImpl mediator, String name, Map spMap)
	{
		super(MENU_LABEL);
		addActionListener(l);
		this.mediator = mediator;
		this.name = name;
		this.spMap = spMap;
	}

	public void execute()
	{
		mediator.addNewSpGroup(name, spMap);
	}
}
