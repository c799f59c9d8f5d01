/*
 * Extends Activation with an organism-column flag that can be read and set, with no flip.
 */
package cgdp.recog.active;

public interface OrganismColumnActivation extends Activation {
  
  public boolean isOrganismColumnActive();
  
  public void setOrganismColumnActive(boolean active);
}
