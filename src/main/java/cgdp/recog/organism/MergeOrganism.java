/*
 * Organism formed by merging several organisms into one, with type 2. setOrganismList sorts a copy
 * of the members, stores it, derives the organism code by joining the member codes with '+', and
 * caches a display name made by joining the member display names the same way. The code and name
 * are only rebuilt by another setOrganismList call.
 */
package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MergeOrganism extends AbstractMultiOrganism {
  public static final String DELIMTIER = "+";
  private String mergeOrganismName;

  protected MergeOrganism() {
    super(2);
  }

  public void setOrganismList(List organismList) {
    // Sorting a copy with OrganismCodeComparator gives the members a fixed order, so the same
    // members yield the same code in any input order.
    List sortedList = new ArrayList(organismList);
    Collections.sort(sortedList,
        new OrganismCodeComparator());
    super.setOrganismList(sortedList);
    // Must follow super.setOrganismList, because both builders read the list that was just stored.
    setOrganismCode(createOrganismCode());
    mergeOrganismName = createDisplayOrganismName();
  }

  private String createOrganismCode() {
    int count = 0;
    StringBuffer sb = new StringBuffer();
    for (Iterator it = getOrganismCodeList().iterator(); it
        .hasNext();) {
      String code = (String) it.next();
      sb.append(code);
      // The delimiter follows every code except the last; for example, codes X, Y and Z give
      // X+Y+Z.
      if (count != getOrganismCount() - 1) {
        sb.append(DELIMTIER);
      }
      count++;
    }

    return sb.toString();
  }

  private String createDisplayOrganismName() {
    int count = 0;
    StringBuffer sb = new StringBuffer();
    for (Iterator it = getOrganismList().iterator(); it
        .hasNext();) {
      Organism org = (Organism) it.next();
      sb.append(org.getDisplayOrganismName());
      if (count != getOrganismCount() - 1) {
        sb.append(DELIMTIER);
      }
      count++;
    }

    return sb.toString();
  }

  /**
   * The taxonomy name is the cached joined display name, which becomes the label of the merge node
   * in the taxonomy tree.
   */
  public String getNameForTaxonomy() {
    return getDisplayOrganismName();
  }

  public String getDisplayOrganismName() {
    return mergeOrganismName;
  }

  public boolean containsParentOrganismCode(
      String parentOrganismCode) {
    for (Iterator it = getOrganismCodeList().iterator(); it
        .hasNext();) {
      String code = (String) it.next();
      if (code.equals(parentOrganismCode)) {
        return true;
      }
    }

    return false;
  }
  
  /**
   * The system codes of a merge are its member codes.
   */
  public List getSystemOrganismCodeList() {
    return getOrganismCodeList();
  }  
}
