/*
 * A popup menu item that keeps one ortholog group index. The listener passed in handles the click,
 * and execute sends a StartPointChangeEvent for that index to the view model's observers.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Popup item that makes the clicked ortholog group the start (left end) of the view.
 */
public class StartPointChangeItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private CoreGenomeViewModel coreGenomeViewModel;
	private int orthologGroupIndex;

	public StartPointChangeItem(ActionListener listener, MediatorImpl mediator,
			CoreGenomeViewModel coreGenomeViewModel, int orthologGroupIndex) {
		super("Set start point");
		this.mediator = mediator;
		this.coreGenomeViewModel = coreGenomeViewModel;
		this.orthologGroupIndex = orthologGroupIndex;
		addActionListener(listener);
	}

	public void execute() {
		// Observers receive this item as the event source, together with the stored index.
		coreGenomeViewModel.nodifyObservers(new StartPointChangeEvent(this, orthologGroupIndex));
	}
}
