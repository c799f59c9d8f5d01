package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.AbstractObserverEvent;

/* -File Comment------------------------------------------------------ 
 * Defines the event for the rank change
 * ----------------------------------------------------------------------- 
 */
class RankChangeEvent extends AbstractObserverEvent {

    /**
     * Constructor
     */
    public RankChangeEvent(Object source) {
        // Fired to observers when the rank changes. The source is the object that raised it.
        super(source);
    }

} //end of RankChangeEvent class
