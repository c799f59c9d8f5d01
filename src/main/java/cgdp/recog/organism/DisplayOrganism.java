/*
 * Wraps an existing Organism for use in a display column. Identity, naming, chromosome-shape and
 * group queries go through to the wrapped organism, and so do the name and code setters. The
 * column-active and show-control flags belong to the wrapper and start true.
 */
package cgdp.recog.organism;

import cgdp.recog.active.OrganismColumnActivation;

import java.util.List;
import java.util.Map;

public class DisplayOrganism extends Organism implements OrganismColumnActivation {
  private boolean active = true;
  private boolean showControl = true;
  /**
   * The constructor always replaces this initial instance with its argument, so every delegated
   * call reaches the organism that was passed in.
   */
  private Organism organism = new Organism();

  public DisplayOrganism(Organism organism) {
    this.organism = organism;
  }

  /**
   * The type comes from the wrapped organism, so a wrapper around a merge organism reports the
   * merge's type.
   */
  protected int getType() {
    return getOrganism().getType();
  }

  int getGroupType() {
    return getOrganism().getGroupType();
  }

  public Organism getOrganism() {
    return organism;
  }
  public String getOrganismCode() {
    return getOrganism().getOrganismCode();
  }

  /**
   * Setters write through to the wrapped organism, so any other holder of that same object sees
   * the change.
   */
  public void setOrganismCode(String code) {
    getOrganism().setOrganismCode(code);
  }

  public String getName() {
    return getOrganism().getName();
  }

  public void setName(String name) {
    getOrganism().setName(name);
  }

  public String getAbbrev() {
    return getOrganism().getAbbrev();
  }

  public void setAbbrev(String abbrev) {
    getOrganism().setAbbrev(abbrev);
  }

  public String getStrain() {
    return getOrganism().getStrain();
  }

  public void setStrain(String strain) {
    getOrganism().setStrain(strain);
  }

  public String getNameForTaxonomy() {
    return getOrganism().getNameForTaxonomy();
  }

  public String getDisplayOrganismName() {
    return getOrganism().getDisplayOrganismName();
  }

  public String getChromosomeShape(int chromosome) {
    return getOrganism().getChromosomeShape(chromosome);
  }

  public void setChromosomeShapeMap(Map chromosomeShapeMap) {
    getOrganism().setChromosomeShapeMap(chromosomeShapeMap);
  }

  public boolean isCircular(int chromosome) {
    return getOrganism().isCircular(chromosome);
  }

  public boolean isOrganismColumnActive() {
    return this.active;
  }

  public void setOrganismColumnActive(boolean active) {
    this.active = active;
  }

  /**
   * Always true, whatever the active flag says, so every display organism takes part in sync.
   */
  public boolean isSyncEnable() {
    return true;
  }

  /**
   * Comparison is done by the wrapped organism against the argument, so two wrappers around equal
   * organisms compare as equal.
   */
  public boolean equalsOrganism(Organism organism) {
    return getOrganism().equalsOrganism(organism);
  }

  public boolean equalsOrganismCode(String otherOrganismCode) {
    return getOrganism().equalsOrganismCode(otherOrganismCode);
  }

  public boolean isShowControl() {
    return showControl;
  }

  public void setShowControl(boolean showControl) {
    this.showControl = showControl;
  }

  public boolean isNormal() {
    return organism.isNormal();
  }

  public boolean isIngroup() {
    return organism.isIngroup();
  }

  public boolean isOutgroup() {
    return organism.isOutgroup();
  }

  /**
   * The system code list is the wrapped organism's, so wrapping a merge yields its member codes.
   */
  public List getSystemOrganismCodeList() {
    return organism.getSystemOrganismCodeList();
  }
}
