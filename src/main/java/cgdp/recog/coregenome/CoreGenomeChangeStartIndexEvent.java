/*
 * Observer event that carries the new starting index of the ortholog groups.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

public class CoreGenomeChangeStartIndexEvent extends AbstractObserverEvent{

	private int orthologGroupStartIndex;

	public CoreGenomeChangeStartIndexEvent(Object source, int orthologGroupStartIndex){
		super(source);
		this.orthologGroupStartIndex = orthologGroupStartIndex;
	}

	public int getOrthologGroupStartIndex(){
		return this.orthologGroupStartIndex;
	}

}
