package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

/**
 * Menu item that an ActionListener can execute as a command.
 */
public class ClusterSetConvertItem
extends JMenuItem
implements CommandImpl
{
	/**
	 * Holds the mediator and gene sets captured when the menu is built; execute opens the dialog
	 * for these, not for any later selection.
	 */
	private MediatorImpl mediator;
	private Collection geneSetC;

	public ClusterSetConvertItem(ActionListener listener,
			MediatorImpl mediator,
			Collection geneSetC) {
		super("Convert cluster set...");
		this.mediator = mediator;
		this.geneSetC = geneSetC;
		addActionListener(listener);
	}

	/** Call the mediator to show the ClusterSetConvertDialog. */
	public void execute() {
		mediator.showClusterSetConvertDialog(geneSetC);
	}
}
