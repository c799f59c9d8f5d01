/*
 * Menu item labelled "Delete" that holds a map of group ids to species code sets, as SpGroupTree
 * builds it. execute asks the mediator to remove those species.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class SpGroupDeleteItem extends JMenuItem implements CommandImpl
{
	private MediatorImpl mediator;

	private Map spGroupMap;

	public SpGroupDeleteItem(ActionListener l, MediatorImpl mediator, Map spGroupMap)
	{
		super("Delete");
		addActionListener(l);
		this.mediator = mediator;
		this.spGroupMap = spGroupMap;
	}

	public void execute()
	{
		mediator.removeSpFromSpGroup(spGroupMap);
	}
}
