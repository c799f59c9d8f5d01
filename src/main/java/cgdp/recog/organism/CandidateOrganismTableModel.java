/*
 * Table model that lists candidate organisms in two string columns: a group marker, and the
 * abbreviation with the strain. The constructor reads the taxonomy table once, keeps its genome
 * code-to-index map and sorts the rows by it. removeAfter sorts again with the same map after rows
 * are removed, and selectAfter does nothing.
 */
package cgdp.recog.organism;

import cgdp.recog.data.TaxonomyTbl;
import cgdp.recog.util.AbstractListSelectTableModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CandidateOrganismTableModel extends
    AbstractListSelectTableModel {

  private Map organismCodeIndexMap;

  public CandidateOrganismTableModel(List data) {
    super(data);

    TaxonomyTbl taxonomyTbl = new TaxonomyTbl();
    taxonomyTbl.read();
    organismCodeIndexMap = taxonomyTbl.getGenomeOrganismCodeIndexMap();
    Collections.sort(dataList, new OrganismComparator(organismCodeIndexMap));
  }

  public int getColumnCount() {
    return 2;
  }

  public Class getColumnClass(int col) {
    return String.class;
  }

  public Object getValueAt(int row, int col) {
    Organism orgObject = (Organism)dataList.get(row);
    switch(col) {
      case 0: {
        // IN is tested before OUT, so an organism flagged as both shows IN, and one flagged as
        // neither shows an empty cell.
        if(orgObject.isIngroup()) {
          return "IN";
        } else if (orgObject.isOutgroup()) {
          return "OUT";
        } else {
          return "";
        }
      }
      case 1: return orgObject.getAbbrev() + " " + orgObject.getStrain();
      default: return "";
    }
  }

  /**
   * Finds the first row whose organism matches by equalsOrganism. If none matches, the loop runs
   * to the end and the result equals the row count rather than -1.
   */
  public int indexOf(Object o) {
    Organism d = (Organism)o;
    int index =0;
    Iterator it = dataList.iterator();
    while (it.hasNext()) {
      Organism org = (Organism)it.next();
      if (org.equalsOrganism(d)) {
        break;
      }
      index++;
    }
    return index;
  }

  protected void selectAfter() {
  }

  protected void removeAfter() {
    Collections.sort(dataList, new OrganismComparator(organismCodeIndexMap));
  }
}
