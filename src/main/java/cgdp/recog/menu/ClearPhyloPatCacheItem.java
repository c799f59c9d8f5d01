/*
 * Menu item labelled Clear Cache; its execute asks the mediator to run clearPhyloPatternData.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ClearPhyloPatCacheItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public ClearPhyloPatCacheItem(ActionListener listener, MediatorImpl mediator) {
		super("Clear Cache");
		addActionListener(listener);
		this.mediator = mediator;
	}
	
	public void execute() {
		mediator.clearPhyloPatternData();		
	}
	
}
