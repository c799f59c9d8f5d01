/*
 * Scores co-occurrence of two binary patterns by the one-sided hypergeometric tail probability of
 * at least mt shared ones. The constructor fills a static log-factorial table, then a static table
 * of the smallest mt whose tail is within the threshold for each count pair; calc returns
 * Double.MAX_VALUE for pairs below that cutoff.
 */
package cgdp.recog.propvect;

class CalcHyperGeometricProbPhyloPat extends CalcDistancePhyloPat {
  
  CalcHyperGeometricProbPhyloPat(int length, double threshold) {
    super(length);

    // Must run before calcCache, whose calc_hgprob calls comb, which reads lnFact.
    calcLnFact(length);
    calcCache(length, threshold);
  }

  double calc(PhyloPat p1, PhyloPat p2) throws RuntimeException {
    int mi = p1.count();
    int mj = p2.count();
    if (McutCache[mi][mj] > Math.min(mi, mj)) {
      return Double.MAX_VALUE;
    }
    int mt = p1.countMatch(p2);
    // Example n=4, mi=mj=2, threshold 0.2: tails are 1, 5/6 and 1/6 for mt=0..2, so the cut is 2
    // and only mt=2 scores, with 1/6.
    if (McutCache[mi][mj] > mt) {
      return Double.MAX_VALUE;
    }
    return calc_hgprob(length, mi, mj, mt);
  }

  /**
   * One-sided hypergeometric tail P(X >= mt). For small mt the shorter lower range below mt is
   * summed and its complement taken.
   */
  double calc_hgprob(int n, int mi, int mj, int mt) {
    double p = 0.0;
    int s, e;
    boolean rev = false;
    int Mt = (mi <= mj) ? mi : mj;
    if (mt < Mt / 2.0) {
      s = (mi + mj - n) > 0 ? mi + mj - n : 0;
      e = mt - 1;
      rev = true;
    } else {
      s = mt;
      e = Mt;
    }
    for (int i = s; i <= e; i++) {
      p += hypergeometric(n, mi, mj, i);
    }
    if (rev) {
      p = 1.0 - p;
    }
    return p;
  }

  double hypergeometric(int n, int mi, int mj, int m) {
    return comb(mi, m) * comb(n - mi, mj - m) / comb(n, mj);
  }

  double comb(int n, int k) {
    if (n < k) {
      return -1.0;
    }
    return Math.exp(lnFact[n] - lnFact[n - k] - lnFact[k]);
  }

  static double[] lnFact;

  void calcLnFact(int n) {
    lnFact = new double[n + 1];
    lnFact[0] = 0.0;
    for (int i = 1; i <= n; i++) {
      lnFact[i] = lnFact[i - 1] + Math.log(i);
    }
  }

  static int[][] McutCache;

  void calcCache(int numAttr, double threshold) {
    McutCache = new int[numAttr + 1][numAttr + 1];
    for (int mi = 0; mi <= numAttr; mi++) { // mi: number of 1
      for (int mj = 0; mj <= numAttr; mj++) {
        // Stays Integer.MAX_VALUE when no mt reaches the threshold, so every pair with these
        // counts is rejected.
        McutCache[mi][mj] = Integer.MAX_VALUE;
        for (int mt = 0; mt <= Math.min(mi, mj); mt++) {
          if (calc_hgprob(numAttr, mi, mj, mt) <= threshold) {
            McutCache[mi][mj] = mt;
            break;
          }
        }
      }
    }
  }

}
