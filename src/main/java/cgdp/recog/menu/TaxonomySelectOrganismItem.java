/*
 * Menu item that selects a fixed set of organisms on the taxonomy trees. The collection reference
 * given at construction is stored as is and passed to selectOrganismOnTaxonomyTreeBoth each time
 * execute runs, so later changes to that collection show up on the next click.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TaxonomySelectOrganismItem extends JMenuItem implements CommandImpl{
	private MediatorImpl mediator;
	private Collection spC;
	
	public TaxonomySelectOrganismItem(ActionListener listener, MediatorImpl mediator, Collection spCSelected){
		super("Select Organism");
		// A failed icon load is ignored, and the item then shows only its text.
		try{
				this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
					"images/organism_select.png")));
		}catch(Exception e){
		}
		this.addActionListener(listener);
		this.mediator = mediator;
		spC = spCSelected;
	}

	public void execute() {
		mediator.selectOrganismOnTaxonomyTreeBoth(spC);
	}

}
