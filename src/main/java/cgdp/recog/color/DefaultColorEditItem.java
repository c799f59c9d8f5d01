/*
 * Popup menu item labelled Edit for the base color node; when run as a command, it opens the
 * mediator's option dialog with the PPM key.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Rewrite Color Code of Base Color
 * 
 */
public class DefaultColorEditItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public DefaultColorEditItem(ActionListener listener, MediatorImpl mediator) {
		this.mediator = mediator;
		setText("Edit");
		addActionListener(listener);
	}

	public void execute() {		
		mediator.showOptionDialog("PPM");
	}
}
