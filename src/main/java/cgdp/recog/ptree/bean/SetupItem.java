package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

//  This is a class which creates a setup dialog item.
//
public class SetupItem extends JMenuItem	implements CommandImpl
{

	/**
	 * Target of execute; the listener is expected to call execute on click.
	 */
	MediatorImpl m_mediatorImpl;

	public SetupItem(ActionListener listener, MediatorImpl mediatorImpl)  // Set up dialog
	{
		super("Option Settings...");
		setEnabled(true);
		addActionListener(listener);
		m_mediatorImpl = mediatorImpl;
	}


	public void execute()
	{
		// Zero selects the first page of the setup dialog.
		m_mediatorImpl.setupDialog(0);
	}

}
