/*
 * Exposes the ColorActivation held by an implementing object, for callers that need it.
 */
package cgdp.recog.active;

public interface ColorActivationHolder {

  public ColorActivation getColorActivation();
}
