/*
 * Observer event with no data beyond its source.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

public class CoreGenomeViewModelUpdateEvent extends AbstractObserverEvent {
  public CoreGenomeViewModelUpdateEvent(Object source) {
    super(source);
  }
}
