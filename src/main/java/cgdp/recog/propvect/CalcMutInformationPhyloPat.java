/*
 * Mutual information, in bits, between two binary patterns from the 2x2 table of joint frequencies
 * a (0,0), b (1,0), c (0,1), d (1,1) and the marginal frequencies. E.g. n=4, mi=mj=mt=2 gives 1
 * bit.
 */
package cgdp.recog.propvect;

class CalcMutInformationPhyloPat extends CalcDistancePhyloPat {

  CalcMutInformationPhyloPat(int length, double threshold) {
    super(length);
  }

  double calc(PhyloPat p1, PhyloPat p2) throws RuntimeException {
    int n = length;
    int mi = p1.count();
    int mj = p2.count();
    int mt = p1.countMatch(p2);

    double a, b, c, d;
    a = (double)(n + mt - mi - mj) / n;
    b = (double) (mi - mt) / n;
    c = (double) (mj - mt) / n;
    d = (double) mt / n;

    double ni = (double) mi / n;
    double nj = (double) mj / n;

    // 0 -1 symmetry, here we use 1 = attribute exist
    return sub_mutinfo(a, 1 - ni, 1 - nj) + sub_mutinfo(b, ni, 1 - nj)
      + sub_mutinfo(c, nj, 1 - ni) + sub_mutinfo(d, ni, nj);
  }

  double sub_mutinfo(double mn, double mn1d, double md1n) {
    // Empty cells contribute 0, avoiding 0 * log 0 = NaN.
    if (mn == 0.0) {
      return 0.0;
    } else {
      return mn * Math.log(mn / mn1d / md1n) / Math.log(2.0);
    }
  }
}
