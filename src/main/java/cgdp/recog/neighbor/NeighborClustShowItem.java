/*
 * Checkbox menu item that sends its checked state to the mediator to show or hide the
 * neighboring-cluster result when its command runs.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * NeighboringCluster{@link CommandImpl}<code>MenuItem</code>.
 * 
 */
public class NeighborClustShowItem extends JCheckBoxMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	/**
	 * create
	 */
	public NeighborClustShowItem(ActionListener listener, MediatorImpl mediator, boolean enabled) {
		super("Show Neighboring Clusters Result");
		this.setSelected(enabled);;
		this.addActionListener(listener);
		this.mediator = mediator;
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		// Sends the state after the toggle, so unchecking hides the result.
		mediator.setVisibleNeighboringCluster(this.isSelected());;
	}
}
