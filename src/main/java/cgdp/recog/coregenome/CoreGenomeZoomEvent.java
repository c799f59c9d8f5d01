/*
 * Observer event that carries the zoom scale chosen from a menu, along with the event source.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * メニューの選択によるズーム変化を表すイベント
 */
public class CoreGenomeZoomEvent extends AbstractObserverEvent{
	private double scale;
	
	public CoreGenomeZoomEvent(Object source, double scale){
		super(source);
		
		this.scale = scale;
	}
	
	public double getScale(){
		return this.scale;
	}
}
