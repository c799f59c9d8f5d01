/*
 * Wraps a PhyloPatArray in reduced form: findEquiv fills equivList with LinkedList groups and
 * returns the set stored as vectSet. createEquivMap keys each group by its first pattern's name,
 * and printComparisonAll prints every cross pair between two groups.
 */
package cgdp.recog.propvect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

class CompressedPhyloPatArray extends PhyloPatArray {
  ArrayList equivList;
  public CompressedPhyloPatArray(PhyloPatArray pphymat) {
    super();
    equivList = new ArrayList();
    vectSet = pphymat.findEquiv(equivList);
    colnum = pphymat.colnum;
  }
  
  EquivMap createEquivMap() {
    HashMap m = new HashMap();
    for (int i = 0; i < equivList.size(); i++) {
      LinkedList l = (LinkedList)equivList.get(i);
      // Uses get(0), so the key pattern stays in its group's list.
      m.put((((PhyloPat)(l.get(0)))).getName(), l);
    }
    EquivMap eqMap = new EquivMap(m);
    return eqMap;
  } 
  
  void printComparisonAll(int index1, int index2, double threshold) {
    LinkedList l1 = ((LinkedList)equivList.get(index1));
    LinkedList l2 = ((LinkedList)equivList.get(index2));
    Iterator i1 = l1.iterator();
    while(i1.hasNext()) {
      PhyloPat p1 = (PhyloPat)i1.next();
      Iterator i2 = l2.iterator();
      while(i2.hasNext()) {
        PhyloPat p2 = (PhyloPat)i2.next();
        printComparison(p1, p2, threshold);
      }
    }
  }
}
