/*
 * Integer codes for the two colour modes, each with an equality predicate.
 */
package cgdp.recog.align;

class GlobalAlignColorType {

  static final int REF_GENOME = 1;
  static final int PPM = 2;

  public static boolean isRefGenome(int colorType) {
    return (colorType == REF_GENOME);
  }

  public static boolean isPPM(int colorType) {
    return (colorType == PPM);
  }

}
