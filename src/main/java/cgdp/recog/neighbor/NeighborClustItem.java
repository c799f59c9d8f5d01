/*
 * Menu item that opens the neighboring-cluster dialog through the mediator when its command runs.
 * It registers itself with the mediator when built, and the two-argument constructor creates it
 * disabled.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * NeighboringCluster{@link CommandImpl}<code>MenuItem</code>.
 * 
 */
public class NeighborClustItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	/**
	 * create
	 */
	public NeighborClustItem(ActionListener listener, MediatorImpl mediator) {
		this(listener, mediator, false);
	}

	/**
	 * create
	 */
	public NeighborClustItem(ActionListener listener, MediatorImpl mediator, boolean enabled) {
		super("Neighboring Clusters...");
		
		try {
			// If the icon resource cannot be loaded, the exception is ignored and the item shows
			// only its text.
			this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/neighborclust.png")));
		} catch (Exception e) {
			// ignore
		}
		this.addActionListener(listener);
		this.setEnabled(enabled);
		this.mediator = mediator;
		// Registration comes last, so the mediator only ever sees a fully configured item.
		this.mediator.register(this);
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		mediator.showNeighboringClusterDialog();
	}
}
