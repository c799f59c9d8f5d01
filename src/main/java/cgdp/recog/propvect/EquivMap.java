/*
 * Maps a key name to its group of PropVects and returns a fresh list of their names, or null for
 * an unknown key.
 */
package cgdp.recog.propvect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class EquivMap {
  HashMap eqMap;

  EquivMap(HashMap eqMap) {
    this.eqMap = eqMap;
  }

  public LinkedList get(String idx) {
    LinkedList l = (LinkedList) eqMap.get(idx);
    LinkedList nl = new LinkedList();
    if (l == null) {
      return null;
    }
    Iterator it = l.iterator();
    PropVect v;
    while (it.hasNext()) {
      v = (PropVect) it.next();
      nl.add(v.getName());
    }
    return nl;
  }
}
