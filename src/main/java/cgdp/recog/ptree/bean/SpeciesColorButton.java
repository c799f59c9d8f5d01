/*
 * A 40 by 40 button whose background is the colour parsed from a colour string for one species.
 * When run as a command it hands itself and its species id to the mediator's chooseSpeciesColor.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SpeciesColorButton extends JButton	implements CommandImpl
{
	MediatorImpl m_mediatorImpl;
	String m_spid;

	public SpeciesColorButton(ActionListener listener, MediatorImpl mediatorImpl, String colorStr, String spid)
	{
		m_mediatorImpl = mediatorImpl;
		m_spid = spid;
		setPreferredSize(new Dimension(40,40));
		setBackground(ColorButton.str2Color(colorStr));
		addActionListener(listener);
	}

	public void execute()
	{
		m_mediatorImpl.chooseSpeciesColor(this, m_spid);
	}
}
