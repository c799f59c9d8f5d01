package cgdp.recog.observer;

import java.util.Observer;

/**
 * Observer interface for notification of change from ApplicationObservable.
 */
public interface ApplicationObserver extends Observer {
}
