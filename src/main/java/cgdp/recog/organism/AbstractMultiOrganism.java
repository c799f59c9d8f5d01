/*
 * Base for an organism that stands for a group of member organisms. The member list lives in
 * organismList, and the member count and code list are derived from it through OrganismUtil. The
 * display name is the display label when one is set, otherwise Species(code).
 */
package cgdp.recog.organism;

import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class AbstractMultiOrganism extends Organism {
  private String displayLabel;
  public List organismList = new ArrayList();

  protected AbstractMultiOrganism(int type) {
    setType(type);
  }

  public void setOrganismList(List organismList) {
    // Copies the caller's list, so later changes to that list do not change the members.
    this.organismList = new ArrayList(organismList);
  }

  public List getOrganismList() {
    return organismList;
  }

  public int getOrganismCount() {
    return getOrganismCodeList().size();
  }

  public List getOrganismCodeList() {
    return OrganismUtil.getOrganismCodeList(getOrganismList());
  }

  public String getDisplayOrganismName() {
    if (!StringTool.isNull(getDisplayLabel())) {
    	return getDisplayLabel();
    }
    return "Species(" + getOrganismCode() + ")";
  }

  public String getDisplayLabel() {
	    return displayLabel;
	  }

  public void setDisplayLabel(String displayLabel) {
	    this.displayLabel = displayLabel;
	  }
}
