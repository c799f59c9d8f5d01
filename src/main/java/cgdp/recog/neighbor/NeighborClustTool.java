/*
 * Toolbar button that opens the neighboring-cluster dialog through the mediator when its command
 * runs. It starts disabled, registers itself with the mediator, and falls back to a text label if
 * its icon cannot be loaded.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * NeighboringCluster{@link CommandImpl}<code>Button</code>.
 * 
 */
public class NeighborClustTool extends JButton implements CommandImpl {

	private MediatorImpl mediator;
	
	/**
	 * create
	 */
	public NeighborClustTool(ActionListener listener, MediatorImpl mediator) {
		super();
		this.setToolTipText("Neighboring Clusters");
		this.setMargin(new Insets(2, 2, 2, 2));
		this.setEnabled(false);
		
		try {
			this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/neighborclust.png")));
		} catch (Exception e) {
			// Without an icon the button would be blank, so a one-character text label is shown
			// instead.
			this.setText("0");
		}

		this.addActionListener(listener);
		this.mediator = mediator;
		this.mediator.register(this);
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		mediator.showNeighboringClusterDialog();
	}
}
