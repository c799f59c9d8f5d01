/*
 * Base contract for activation states, reporting only whether syncing is enabled.
 */
package cgdp.recog.active;

public interface Activation {
  
  public boolean isSyncEnable();
}
