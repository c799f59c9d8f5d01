/*
 * Marker event carrying only its source; it is sent after the ortholog group label type is
 * changed.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * オーソロググループのラベル変更イベントクラスです。
 */
public class CoreGenomeOrthologLabelChangeEvent extends AbstractObserverEvent {
    
    /**
     * オーソロググループのラベル変更イベントインスタンスを生成します。
     *
     * @param source イベント発信元のオブジェクト
     */
    public CoreGenomeOrthologLabelChangeEvent(Object source) {
        super(source);
    }
}
