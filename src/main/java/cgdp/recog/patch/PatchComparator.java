/*
 * Orders patches by ascending release date. Both arguments are cast to Patch, so any other element
 * type throws ClassCastException.
 */
package cgdp.recog.patch;

import java.util.Comparator;

/**
 * 保守タスク@Link Patch の保守リリース日を基に比較を行う<br>
 * Comparator クラスです。<br>
 *
 */
class PatchComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    Patch p1 = (Patch) o1;
    Patch p2 = (Patch) o2;
    return p1.getPatchReleaseDate().compareTo(p2.getPatchReleaseDate());
  }
}
