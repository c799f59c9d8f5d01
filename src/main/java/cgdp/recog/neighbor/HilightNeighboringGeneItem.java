/*
 * Checkbox menu item that passes its checked state to the mediator to turn neighboring-gene
 * highlighting on or off when its command runs. The caller supplies the listener that triggers
 * execute.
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
public class HilightNeighboringGeneItem extends JCheckBoxMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	/**
	 * create
	 */
	public HilightNeighboringGeneItem(ActionListener listener, MediatorImpl mediator, boolean enabled) {
		super("Hilight Neighboring Gene");
		this.setSelected(enabled);;
		this.addActionListener(listener);
		this.mediator = mediator;
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		// Swing updates the checkbox selection before the action fires, so this sends the newly
		// toggled state.
		mediator.setHilightNeighboringGene(this.isSelected());;
	}
}
