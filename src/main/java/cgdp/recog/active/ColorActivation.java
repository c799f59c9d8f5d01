/*
 * Extends Activation with a color flag that can be read, set and flipped.
 */
package cgdp.recog.active;

public interface ColorActivation extends Activation {
  
  public boolean isColorActive();
  
  public void setColorActive(boolean active);

  public void flipColorActive();
}
