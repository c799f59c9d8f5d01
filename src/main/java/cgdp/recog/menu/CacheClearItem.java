/*
 * Menu item labelled Data Clear; its execute asks the mediator to clear its data cache.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class CacheClearItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public CacheClearItem(ActionListener listener, MediatorImpl mediator) {
		super("Data Clear");
		addActionListener(listener);
		this.mediator = mediator;
	}
	
	public void execute() {
		mediator.clearDataCache();		
	}
	
}
