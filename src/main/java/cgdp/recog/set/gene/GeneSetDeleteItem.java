/*
 * Menu item labelled "Delete gene set" that holds a fixed collection of gene sets; the click is
 * reported to the given ActionListener, and execute removes the sets through the mediator.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

class GeneSetDeleteItem extends JMenuItem implements CommandImpl{
	
	private MediatorImpl mediator;
	private Collection geneSetC;
	
	GeneSetDeleteItem(ActionListener listener, MediatorImpl mediator, Collection geneSetC){
		super("Delete gene set");
		this.mediator = mediator;
		this.geneSetC = geneSetC;
		
		addActionListener(listener);
	}
	
	public void execute() {
		mediator.removeGeneSet(geneSetC);
	}
	
}
