/*
 * Page setup menu item: a click goes to the supplied listener, and execute hands the request to
 * the mediator's pageSetup.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class PageSetupItem extends JMenuItem implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public PageSetupItem(ActionListener actionListener,MediatorImpl mediatorImpl) {
		super("Page setup...");
		this.addActionListener(actionListener);
		m_mediatorImpl = mediatorImpl;
	}
	
	public void execute() {
		m_mediatorImpl.pageSetup();
	}

}
