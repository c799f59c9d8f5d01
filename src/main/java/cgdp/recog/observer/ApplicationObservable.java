/*
 * Keeps its own list of observers and notifies them with an ApplicationObserverEvent. Delivery is
 * either immediate on the calling thread or queued on the Swing event thread, and queuing is the
 * default. The list is copied under the object's lock and then walked from the last-added observer
 * to the first. The walk happens outside the lock, so observers can add or remove themselves
 * during delivery. The observer that is the event's source is skipped.
 */
package cgdp.recog.observer;

import cgdp.recog.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

public class ApplicationObservable extends Observable {

    private static final ApplicationLogger logger = new ApplicationLogger(
            ApplicationObservable.class);

    /**
     * Backs addObserver, deleteObserver and countObservers; Observable's own list stays empty
     * because addObserver never calls super.
     */
    private List observerList = new ArrayList();
    private boolean async = true;

    public ApplicationObservable() {
    }

    public synchronized void addObserver(final Observer o) {
        if (!observerList.contains(o)) observerList.add(o);
    }

    public synchronized void deleteObserver(final Observer o) {
        observerList.remove(o);
    }

    public void notifyObservers() {
        // A null argument binds to the ApplicationObserverEvent overload because it is the more
        // specific one, so every observer in this list is updated.
        notifyObservers(null);
    }

    public void notifyObservers(final ApplicationObserverEvent event) {
        setChanged();
        Object[] arrLocal;
        synchronized (this) {
            arrLocal = observerList.toArray();
            clearChanged();
        }
        if (!async) {
            for (int i = arrLocal.length - 1; i >= 0; i--) {
                final Observer observer = (Observer) arrLocal[i];
                // the observer that fired the event is not notified
                if (event == null || event.getSource() != observer) {
                    try {
                        observer.update(this, event);
                    } catch (RuntimeException ex) {
                        logger.warn("Runtime Exception:", ex);
                    }
                }
            }
        } else {
            for (int i = arrLocal.length - 1; i >= 0; i--) {
                final Observer observer = (Observer) arrLocal[i];
                if (event == null || event.getSource() != observer) {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            observer.update(ApplicationObservable.this, event);
                        }
                    });
                }
            }
        }
    }

    public synchronized int countObservers() {
        return this.observerList.size();
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
