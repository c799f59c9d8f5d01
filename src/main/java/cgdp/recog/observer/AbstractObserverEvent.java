/*
 * Holds the source object given at construction and returns it unchanged from getSource, as a
 * basic event.
 */
package cgdp.recog.observer;

public class AbstractObserverEvent implements ApplicationObserverEvent {

    private Object source;

    public AbstractObserverEvent(Object source) {
        this.source = source;
    }

    @Override
    public Object getSource() {
        return source;
    }
}
