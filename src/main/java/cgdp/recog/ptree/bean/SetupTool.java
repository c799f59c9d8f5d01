package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

//  This is a class which creates a setup dialog button.
//
public class SetupTool extends JButton	implements CommandImpl
{
	MediatorImpl m_mediatorImpl;

	public SetupTool(ActionListener listener, MediatorImpl mediatorImpl)  // Set up dialog
	{
		setToolTipText("Option Settings");
		setMargin(new Insets(0, 0, 0, 0));
		setEnabled(true);

		try {
			// The icon is loaded relative to the named startup class.
			setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/setup.png")));
		} catch(Exception e) {
			// If the icon cannot be loaded, a text caption keeps the button usable.
			setText("0");
		}

		addActionListener(listener);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute()
	{
		m_mediatorImpl.setupDialog(0);
	}

	public Point getToolTipLocation(MouseEvent event)
	{
		// Place the tooltip just below the button, at the mouse's x position.
		return new Point(event.getX(), getSize().height);
	}
}
