/*
 * An enabled "Page Setup..." menu item that sends clicks to the supplied listener and, on execute,
 * asks the stored mediator to run page setup.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Page Setup item
 *
 */
public class PageSetupItem extends JMenuItem implements CommandImpl {

	MediatorImpl m_mediatorImpl;

	public PageSetupItem(ActionListener listener, MediatorImpl mediator) {
		super("Page Setup...");
		setEnabled(true);
		addActionListener(listener);
		this.m_mediatorImpl = mediator;
	}

	public void execute() {
		m_mediatorImpl.pageSetup();
	}

}
