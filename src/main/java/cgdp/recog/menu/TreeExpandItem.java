/*
 * Menu item that expands the taxonomy tree: a click goes to the supplied listener, and execute
 * asks the mediator to expand the tree.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TreeExpandItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;	
	
	public TreeExpandItem(ActionListener listener, MediatorImpl mediator){
		super();
		this.setText("Expand Taxonomy Tree");
		// A failed icon load is ignored, and the item then shows only its text.
		try{
				this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
					"images/collapse.png")));
		}catch(Exception e){
		}
		this.addActionListener(listener);
		this.mediator = mediator;
	}
	
	public void execute() {
		/** Expand Tree */
		this.mediator.expandTaxonomyTree();
	}

}
