/*
 * Menu item that collapses the taxonomy tree: a click goes to the supplied listener, and execute
 * asks the mediator to collapse the tree.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TreeCollapseItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	
	public TreeCollapseItem(ActionListener listener, MediatorImpl mediator){
		super();
		this.setText("Collapse Taxonomy Tree");
		// A failed icon load is ignored, and the item then shows only its text.
		try{
				this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
					"images/expand.png")));
		}catch(Exception e){
		}
		this.addActionListener(listener);
		this.mediator = mediator;
	}

	public void execute() {
		mediator.collapseTaxonomyTree();
	}

}
