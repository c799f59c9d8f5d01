/*
 * Contract for element objects that expose a string key.
 */
package cgdp.recog.info;

public interface ElementInfo {

	public String getKey();
}
