/*
 * Integer kind codes for a GlobalAlignGroup, with one predicate per code; each predicate tests
 * plain equality, so a code other than 1, 2 or 3 matches none of them.
 */
package cgdp.recog.align;

/**
 * Kind codes of a GlobalAlignGroup.
 */
class GlobalAlignType {

  static final int CORE = 1;
  static final int NON_CORE = 2;
  static final int RNA = 3;

  public static boolean isCore(int type) {
    return (type == CORE);
  }

  public static boolean isNonCore(int type) {
    return (type == NON_CORE);
  }

  public static boolean isRna(int type) {
    return (type == RNA);
  }

}
