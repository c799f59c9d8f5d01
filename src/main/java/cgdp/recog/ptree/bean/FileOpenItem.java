/*
 * A menu item offering to open a DND file; clicks go to the given listener, and execute passes the
 * request to the mediator's openDnd.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class FileOpenItem extends JMenuItem implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public FileOpenItem(ActionListener actionListener, MediatorImpl mediatorImpl) {
		super("Open DND file...");
		setEnabled(true);
		addActionListener(actionListener);
		m_mediatorImpl = mediatorImpl;
	}

	// Command
	public void execute() {
		m_mediatorImpl.openDnd();
	}

}
