/*
 * A toolbar toggle button for showing lengths, starting selected when the option values say
 * lengths are shown. It uses one icon for off and another for the selected state, and shows the
 * text "0" if loading either icon throws. It registers itself with the mediator, and execute
 * passes the button to showLengthOnOff.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

//  This is a class which creates a show length on/off toggle button.
//
public class ShowLengthOnOffTool extends JToggleButton	implements CommandImpl
{
	MediatorImpl m_mediatorImpl;

	public ShowLengthOnOffTool(ActionListener listener, MediatorImpl mediatorImpl)
	{
		setSelected(mediatorImpl.getOptionTbl().getOptionValues().isShowLength());
		setToolTipText("Show Length ON/OFF");
		setMargin(new Insets(0, 0, 0, 0));
		setEnabled(true);

		try {
			setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/showLengthOff.png")));
			setSelectedIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/showLengthOn.png")));
		} catch(Exception e) {
			setText("0");
		}

		addActionListener(listener);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}

	public void execute()
	{
		m_mediatorImpl.showLengthOnOff(this);
	}

	/**
	 * Returning a point below the button keeps the tooltip from covering it.
	 */
	public Point getToolTipLocation(MouseEvent event)
	{
		// Place the tooltip just below the button, at the mouse's x position.
		return new Point(event.getX(), getSize().height);
	}
}
