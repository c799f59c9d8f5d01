/*
 * A Swing menu item labelled Exit that works as a command: clicks go to the given listener, and
 * execute hands the exit request to the mediator.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ExitItem extends JMenuItem implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public ExitItem(ActionListener actionListener, MediatorImpl mediatorImpl) {
		super("Exit");
		setEnabled(true);
		addActionListener(actionListener);
		m_mediatorImpl = mediatorImpl;
	}

	// Command
	public void execute() {
		m_mediatorImpl.exit();
	}
}
