/*
 * Exposes the OrganismColumnActivation held by an implementing object, for callers that need it.
 */
package cgdp.recog.active;

public interface OrganismColumnActivationHolder {

  public OrganismColumnActivation getOrganismColumnActivation();
}
