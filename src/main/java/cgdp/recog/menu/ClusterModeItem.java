/*
 * Menu item that toggles between cluster and sub-cluster mode, read from the global option's
 * isClusterMode flag. Unlike the aggregate toggles, its label names the current mode. changeMode
 * refreshes the label and icon from the option. The item starts disabled and registers with the
 * mediator.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class ClusterModeItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public ClusterModeItem(ActionListener listener, MediatorImpl mediatorImpl) {
		super();
		changeMode();
		setEnabled(false);
		addActionListener(listener);
		mediator = mediatorImpl;
		mediator.register(this);
	}


	public void execute() {
		// Passes the opposite of the current cluster-mode flag; the mediator makes the switch.
		mediator.setClusterMode(!isClusterMode());
	}
	
	
	public void changeMode() {
		setText(getLabelText());
		changeIcon();
	}
	
	private String getLabelText() {
		return isClusterMode() ? "Cluster Mode" : "Sub Cluster Mode";
	}
	
	private void changeIcon() {
		
		// Image load failures are swallowed, leaving the previous icon or none.
		try {
		    if(isClusterMode()) {
				setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/base_cluster.png")));
		    } else {
				setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/base_subcluster.png")));
		    }
		} catch(Exception e) {
		}
	}
	
	private boolean isClusterMode() {
		return OptionTbl.getInstance().getOptionValues().isClusterMode();
	}
	
}
