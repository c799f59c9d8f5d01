package cgdp.recog.observer;

/**
 * ApplicationObserver Event Interface. This Interface is used for ApplicationObservable to notify parameter to
 * observer.
 */
public interface ApplicationObserverEvent {

	/**
	 * returns event source.
	 *
	 * @return event source
	 */
	Object getSource();

}
