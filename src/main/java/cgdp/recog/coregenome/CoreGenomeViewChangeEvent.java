/*
 * Observer event carrying, besides its source, an ortholog group index fixed at construction.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

public class CoreGenomeViewChangeEvent extends AbstractObserverEvent {
  private int orthologGroupIndex = 0;

  public CoreGenomeViewChangeEvent(Object source, int orthologroupIndex) {
    super(source);
    this.orthologGroupIndex = orthologroupIndex;
  }

  public int getOrthologGroupIndex() {
    return orthologGroupIndex;
  }
}
