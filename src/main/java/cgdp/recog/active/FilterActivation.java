/*
 * Extends Activation with a filter flag that can be read, set and flipped.
 */
package cgdp.recog.active;

public interface FilterActivation extends Activation {
  
  public boolean isFilterActive();
  
  public void setFilterActive(boolean active);

  public void flipFilterActive();
}
