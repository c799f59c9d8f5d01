/*
 * Menu item labeled "Neighboring Cluster" that, when executed as a command, asks the mediator to
 * open the neighboring-cluster dialog.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class NeighboringClusterColorEditItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	
	public NeighboringClusterColorEditItem(ActionListener listener, MediatorImpl mediator) {
		super();
		
		setText("Neighboring Cluster");
		// Loading the icon is best effort: any exception is swallowed and the item shows text
		// only.
		try {
		    URL imgURL = JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/neighborclust.png");
                    ImageIcon ic = new ImageIcon(imgURL);
                    setIcon(ic);
                }catch(Exception ex){}
		
		this.addActionListener(listener);
		this.mediator = mediator;
	}
	
	@Override
	public void execute() {
		mediator.showNeighboringClusterDialog();
	}
}
