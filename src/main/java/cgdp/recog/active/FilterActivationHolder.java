/*
 * Exposes the FilterActivation held by an implementing object, for callers that need it.
 */
package cgdp.recog.active;

public interface FilterActivationHolder {

  public FilterActivation getFilterActivation();
}
