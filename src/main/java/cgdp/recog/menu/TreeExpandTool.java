/*
 * Toolbar button that expands the taxonomy tree: a click goes to the supplied listener, and
 * execute asks the mediator to expand the tree. Its label appears only as a tooltip.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class TreeExpandTool extends JButton implements CommandImpl {
	private MediatorImpl mediator;	
	
	public TreeExpandTool(ActionListener listener, MediatorImpl mediator){
		super();
		this.setToolTipText("Expand Taxonomy Tree");
		this.setMargin(new Insets(2, 2, 2, 2));
		this.addActionListener(listener);
		// If the icon cannot be loaded, the button shows the text 0 so that it still has a visible
		// face.
		try{
				this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
					"images/collapse.png")));
		}catch(Exception e){
			this.setText("0");
		}
		this.mediator = mediator;
	}
	
	public void execute() {
		/** Expand Tree */
		this.mediator.expandTaxonomyTree();
	}

	/**
	 * Puts the tooltip just below the button at the pointer's x, for example (10, 24) on a
	 * 24-pixel-tall button.
	 */
	public Point getToolTipLocation(MouseEvent mouseEvent) {
		return new Point(mouseEvent.getX(), this.getSize().height);
	}

}
