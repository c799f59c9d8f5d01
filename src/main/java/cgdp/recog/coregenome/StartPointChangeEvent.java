package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * Sets a new start (left-most ortholog group) of the core genome view.
 */
public class StartPointChangeEvent extends AbstractObserverEvent {

	/**
	 * The index is fixed when the event is made.
	 */
	private int startOrthologGroupIndex;

	public StartPointChangeEvent(Object source, int startOrthologGroupIndex) {
		super(source);
		this.startOrthologGroupIndex = startOrthologGroupIndex;
	}

	public int getStartOrthologGroupIndex() {
		return this.startOrthologGroupIndex;
	}
}
