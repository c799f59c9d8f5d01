/*
 * Menu item labelled "View Change..." that acts as a command. Its clicks go to the supplied
 * listener, and execute asks the mediator to open the core-genome view update dialog for the held
 * frame and view model.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class CoreGenomeViewUpdateItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private Frame parent;
	private CoreGenomeViewModel coreGenomeViewModel;
	
	CoreGenomeViewUpdateItem(ActionListener l, MediatorImpl mediator
		, Frame parent, CoreGenomeViewModel coreGenomeViewModel){
		
		super("View Change...");
		
		addActionListener(l);
		this.mediator = mediator;
		this.parent = parent;
		this.coreGenomeViewModel = coreGenomeViewModel;
	}
	
	public void execute(){
		mediator.showCoreGenomeViewUpdateDialog(parent, mediator, coreGenomeViewModel);
	}
}
