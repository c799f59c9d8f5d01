/*
 * A checkbox menu item that toggles showing lengths; its initial tick comes from the option
 * values, and it registers itself with the mediator. When run as a command it passes itself to the
 * mediator's showLengthOnOff.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

//  This is a class which creates a show length on/off menu item.
//
public class ShowLengthOnOffItem extends JCheckBoxMenuItem	implements CommandImpl
{

	MediatorImpl m_mediatorImpl;

	public ShowLengthOnOffItem(ActionListener listener, MediatorImpl mediatorImpl)
	{
		super("Show Length ON/OFF", mediatorImpl.getOptionTbl().getOptionValues().isShowLength());
		setEnabled(true);
		addActionListener(listener);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}


	public void execute()
	{
		m_mediatorImpl.showLengthOnOff(this );
	}

}
