/*
 * Menu item that, run as a command, asks the mediator to open the genome comparison viewer for its
 * view model.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class GlobalAlignShowItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private CoreGenomeViewModel coreGenomeViewModel;
	
	GlobalAlignShowItem(ActionListener l, MediatorImpl mediator,
			CoreGenomeViewModel coreGenomeViewModel){
		super("Show genome comparison viewer...");
		// Clicks go to the given listener, which is expected to call execute.
		addActionListener(l);
		this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
	}
	
	public void execute() {
		mediator.initGlobalAlign(this.coreGenomeViewModel);
	}
}
