/*
 * Menu item labelled "Download gene set..." that reports clicks to the given listener; executing
 * it asks the mediator to show the dialog listing the server's gene sets, with the stored parent
 * component.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneSetDownloadItem extends JMenuItem implements CommandImpl {
	
	private Component parent;
	private MediatorImpl mediator;
	
	public GeneSetDownloadItem(ActionListener listener, Component parent, MediatorImpl mediator) {
		super("Download gene set...");
		this.parent   = parent;
		this.mediator = mediator;
		
		addActionListener(listener);
	}
	
	
	public void execute() {
		mediator.showServerGeneSetListDialog(parent);
	}
	
}
