/*
 * Observer event that carries only its source object and adds no fields of its own.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * ツリー構造変更イベント
 */
public class TaxTreeStructureChangeEvent extends AbstractObserverEvent{

	public TaxTreeStructureChangeEvent(Object source) {
		super(source);
	}
}
