package cgdp.recog.align;

/**
 * Scale type codes stored by GlobalAlignViewModel.
 * 1: position relative to the centre, 2: position of the reference genome.
 */
class GlobalAlignScaleType {

  static final int CENTER = 1;
  static final int REFERENCE_GENOME = 2;

  /**
   * Any other code, 0 included, is neither: the stored scale type must be 1 or 2.
   */
  public static boolean isCenter(int scaleType) {
    return (scaleType == CENTER);
  }

  public static boolean isReferenceGenome(int scaleType) {
    return (scaleType == REFERENCE_GENOME);
  }

}
