/*
 * Exposes the integer title type used to route tree actions.
 */
package cgdp.recog.controltree;

/**
 * 1系統内のController部の枠を表すタイトル。<br>
 * ControlTitleNodeによってツリー構造の持つノード。
 *
 */
public interface ControlTitle {
	public int getControlTitleType();
}
