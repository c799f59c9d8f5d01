/*
 * Hamming distance between binary patterns as a fraction of length, with a static cutoff table,
 * built at construction and shared by all instances, to skip pairs that can never come within the
 * threshold.
 */
package cgdp.recog.propvect;

class CalcHammingDistancePhyloPat extends CalcDistancePhyloPat {

  CalcHammingDistancePhyloPat(int length, double threshold) {
    super(length);
    calcCache(length, threshold);
  }
  
  double calc(PhyloPat p1, PhyloPat p2) throws RuntimeException {
    int mi = p1.count();
    int mj = p2.count();
    // Distance within threshold needs mt >= cut, and mt cannot exceed min(mi, mj); e.g. n=10,
    // threshold 0.2, mi=6, mj=2 gives cut 3 > 2.
    if (McutCache[mi][mj] > Math.min(mi, mj)) {
      return Double.MAX_VALUE;
    }
    return (double)(mi + mj - 2 * p1.countMatch(p2)) / length;
  }

  static double[][] McutCache;
  static void calcCache(int numAttr, double threshold) {
    McutCache = new double[numAttr + 1][numAttr + 1];
    for (int mi = 0; mi <= numAttr; mi++) { // mi: number of 1
      for (int mj = 0; mj <= numAttr; mj++) {
        // M = (mi + mj - n * thres) / 2
        McutCache[mi][mj] = ((mi + mj) - threshold * numAttr) / 2.0;
      }
    }
  }
}
