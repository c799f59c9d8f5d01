/*
 * Menu item "Color genes by properties..." whose command execution opens the gene-information
 * color dialog through the mediator, passing null.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class PropertyColorEditItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;

	public PropertyColorEditItem(ActionListener listener, MediatorImpl mediator) {
		super("Color genes by properties...");

		// Any failure while loading the gradation icon is ignored, which leaves a text-only item.
		try {
		    URL imgURL = JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/gradation.png");
		    ImageIcon ic = new ImageIcon(imgURL);
		    setIcon(ic);
		}catch(Exception ex){}
		this.mediator = mediator;
		
		this.addActionListener(listener);
	}

	@Override
	public void execute() {
		mediator.showGeneInfoColorDialog(null);
	}
}
