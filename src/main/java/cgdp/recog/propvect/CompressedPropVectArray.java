/*
 * Reduced view of a PropVectArray: findEquiv fills equivList with LinkedList groups and returns
 * the set kept here, while element access, calculator creation and new elements delegate to the
 * source array. The groups feed createEquivMap and printComparisonAll.
 */
package cgdp.recog.propvect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class CompressedPropVectArray extends PropVectArray {
  ArrayList equivList;
  PropVectArray origVect;

  public CompressedPropVectArray(PropVectArray origVect) {
    equivList = new ArrayList();
    this.origVect = origVect;
    setVectSet(origVect.findEquiv(equivList));
    setColnum(origVect.colnum());
  }

  /**
   * Indexes the source array, not the reduced set.
   */
  public PropVect get(int idx) {
    return origVect.get(idx);
  }

  CalcDistance createCalcDistance(int method, double threshold) {
    return origVect.createCalcDistance(method, threshold);
  }

  CalcDistance createCalcProbability(double threshold) {
    return origVect.createCalcProbability(threshold);
  }

  PropVect createNewElement(String name) {
    return origVect.createNewElement(name);
  }

  public EquivMap createEquivMap() {
    HashMap m = new HashMap();
    for (int i = 0; i < equivList.size(); i++) {
      LinkedList l = (LinkedList) equivList.get(i);
      // removeFirst changes equivList: the key leaves its group, so later printComparisonAll calls
      // skip it and a second call would remove another member.
      m.put((((PropVect) (l.removeFirst()))).getName(), l);
    }
    EquivMap eqMap = new EquivMap(m);
    return eqMap;
  }

  void printComparisonAll(int index1, int index2, double threshold) {
    LinkedList l1 = ((LinkedList) equivList.get(index1));
    LinkedList l2 = ((LinkedList) equivList.get(index2));
    Iterator i1 = l1.iterator();
    while (i1.hasNext()) {
      PropVect p1 = (PropVect) i1.next();
      Iterator i2 = l2.iterator();
      while (i2.hasNext()) {
        PropVect p2 = (PropVect) i2.next();
        printComparison(p1, p2, threshold);
      }
    }
  }
}
