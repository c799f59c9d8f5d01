/*
 * A toolbar button with no margin for opening a DND file: clicks reach the given listener, execute
 * forwards to the mediator's openDnd, and its tooltip appears beneath the button at the pointer's
 * x position.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class FileOpenTool extends JButton implements CommandImpl {

	MediatorImpl m_mediatorImpl;

	public FileOpenTool(ActionListener actionListener, MediatorImpl mediatorImpl) {
		setToolTipText("Open DND file");
		setMargin(new Insets(0, 0, 0, 0));
		setEnabled(true);
		try {
			// The image path is looked up relative to this class name through Utils.getResource.
			String className = "jp.co.isb.project.ptree.startup.Startup";
			String fileName = "images/open2.png";
			URL url = Utils.getResource(className, fileName);
			ImageIcon icon = new ImageIcon(url);
			setIcon(icon);
		} catch (Exception e) {
			// If loading the icon throws, the button falls back to a short text label so it still
			// shows.
			setText("0");
		}
		addActionListener(actionListener);
		m_mediatorImpl = mediatorImpl;
	}

	// Command
	public void execute() {
		m_mediatorImpl.openDnd();
	}
	
	// ToolTip Location
	public Point getToolTipLocation(MouseEvent mouseEvent){
		// Using the button's height as y places the tip just below the button rather than over the
		// cursor.
		return new Point(mouseEvent.getX(), getSize().height);
	}
}
