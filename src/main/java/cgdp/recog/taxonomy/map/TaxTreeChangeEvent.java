/*
 * A plain observer event for tree changes that carries only its source object.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.AbstractObserverEvent;

public class TaxTreeChangeEvent extends AbstractObserverEvent {
	
	public TaxTreeChangeEvent(Object source) {
		super(source);
	}
	
}
