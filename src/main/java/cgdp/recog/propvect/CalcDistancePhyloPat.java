/*
 * Base for PhyloPat distances: casts both arguments, keeps the fixed pattern length, and holds
 * static match-count cutoff tables shared by all instances.
 */
package cgdp.recog.propvect;

/** PhyloPat を引数に取る distance */
abstract class CalcDistancePhyloPat extends CalcDistance {
  int length; // サイズは固定。

  CalcDistancePhyloPat() {
  }

  CalcDistancePhyloPat(int length) {
    this.length = length;
  }

  double calc(PropVect p1, PropVect p2) {
    return calc((PhyloPat)p1, (PhyloPat)p2);
  }
  abstract double calc(PhyloPat p1, PhyloPat p2);
  
  static double[][] McutCache;
  static double[][] McutCache2;
}
