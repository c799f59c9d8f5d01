package cgdp.recog.propvect;

class CalcCorrelationPhyloPat extends CalcDistancePhyloPat {
  boolean abs;

  CalcCorrelationPhyloPat(int length, double threshold, boolean abs) {
    super(length);
    this.abs = abs;
    calcCache(length, threshold);
  }

  double calc(PhyloPat p1, PhyloPat p2) {
    double r = correlation(p1, p2);
    if (abs) {
      return 1.0 - Math.abs(r);
    } else {
      return 1.0 - r;
    }
  }

  // semi-internal for Cache
  double correlation(PhyloPat p1, PhyloPat p2) throws RuntimeException {
    int mi = p1.count();
    int mj = p2.count();
    // Both cutoffs are marked unreachable for these counts, so no match count can pass the
    // threshold and the pair is treated as uncorrelated.
    if (McutCache[mi][mj] == Double.POSITIVE_INFINITY
      && (McutCache2 == null || McutCache2[mi][mj] == Double.NEGATIVE_INFINITY)) {
      return 0.0;
    }
    int mt = p1.countMatch(p2);
    // McutCache2 is always built alongside McutCache by calcCache, so the null checks only matter
    // if the caches are used before calcCache runs.
    if (mt < McutCache[mi][mj]
      && (McutCache2 == null || mt > McutCache2[mi][mj])) {
      // match count lies between both cutoffs: no association
      return 0.0;
    }

    // An all-ones or all-zeros pattern has zero variance; returning 0 here avoids a division by
    // zero in the formula below.
    if (mi == 0 || mj == 0 || mi == length || mj == length) {
      return 0.0;
    }
    // Pearson correlation of two 0/1 vectors from counts alone. Example: length 10, mi 5, mj 5, mt
    // 5 gives (50-25)/sqrt(25*25) = 1.
    return (length * mt - mi * mj)
      / Math.sqrt((double) (length * mi - mi * mi) * (length * mj - mj * mj));
  }

  /**
   * Static caches are shared by every instance, so a later constructor with another length or
   * threshold replaces the tables that all earlier instances read.
   */
  static void calcCache(int numAttr, double threshold) {
    McutCache = new double[numAttr + 1][numAttr + 1];
    McutCache2 = new double[numAttr + 1][numAttr + 1];
    for (int mi = 0; mi <= numAttr; mi++) { // mi: number of 1
      for (int mj = 0; mj <= numAttr; mj++) {
        // match-count cutoffs for correlation of +(1 - threshold) and -(1 - threshold)
        McutCache[mi][mj] = ((1.0 - threshold)
          * Math.sqrt((double) (numAttr * mi - mi * mi) * (numAttr * mj - mj * mj))
          + mi * mj) / numAttr;
        // Solving the correlation formula for mt at r = -(1 - threshold) gives the lower cutoff;
        // match counts at or below it count as negatively correlated.
        McutCache2[mi][mj] = (-(1.0 - threshold)
          * Math.sqrt((double) (numAttr * mi - mi * mi) * (numAttr * mj - mj * mj))
          + mi * mj) / numAttr;
        // A cutoff above min(mi, mj) can never be reached, because the match count cannot exceed
        // either count of ones.
        if (McutCache[mi][mj] > Math.min(mi, mj)) {
          McutCache[mi][mj] = Double.POSITIVE_INFINITY;
        }
        if (McutCache2 != null && McutCache2[mi][mj] < 0) {
          McutCache2[mi][mj] = Double.NEGATIVE_INFINITY;
        }
      }
    }
  }

}
