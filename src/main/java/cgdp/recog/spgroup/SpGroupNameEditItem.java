/*
 * Menu item labelled "Rename" tied to one species group; execute asks the mediator to open the
 * name edit dialog for that group.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SpGroupNameEditItem extends JMenuItem implements CommandImpl
{
	private MediatorImpl mediator;

	private SpGroup spGroup;

	public SpGroupNameEditItem(ActionListener l, MediatorImpl mediator, SpGroup spGroup)
	{
		super("Rename");
		addActionListener(l);
		this.mediator = mediator;
		this.spGroup = spGroup;
	}

	public void execute()
	{
		mediator.showSpGroupNameEditDialog(spGroup);
	}
}
