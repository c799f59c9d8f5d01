/*
 * Group of organisms with type 4 whose code is rebuilt on every call by joining the member codes
 * with commas; for example, members A and B give A,B. Code equality compares against that joined
 * string and is false for null.
 */
package cgdp.recog.organism;

import java.util.Iterator;

public class MultiOrganism extends AbstractMultiOrganism {
  protected MultiOrganism() {
    super(4);
  }

  public String getOrganismCode() {
    int count = 0;
    StringBuffer sb = new StringBuffer();
    for (Iterator it = organismList.iterator(); it.hasNext();) {
      Organism org = (Organism)it.next();
      sb.append(org.getOrganismCode());
      if (count != organismList.size() - 1) {
        sb.append(",");
      }
      count++;
    }

    return sb.toString();
  }

  public boolean equalsOrganismCode(String otherOrganismCode) {
    if(otherOrganismCode == null) {
      return false;
    }

    return this.getOrganismCode().equals(otherOrganismCode);
  }
}
