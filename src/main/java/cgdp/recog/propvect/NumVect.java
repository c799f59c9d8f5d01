/*
 * Named numeric vector stored as floats, with a lazily cached sum, a NaN-skipping Pearson
 * correlation, and a normalized distance of mean-centred vectors used by the distance calculators.
 */
package cgdp.recog.propvect;

public class NumVect extends PropVect {
  float[] vect;
  int length;
  String name;
  /**
   * -1 marks an uncached sum; a negative total looks uncached, so it is recomputed on every call.
   */
  double sum = -1.0;

  public NumVect() {}

  public NumVect(int size) {
    vect = new float[size];
    this.length = size;
  }

  public NumVect(int size, String name) {
    this(size);
    this.name = name;
  }

  public void set(int idx, double val) {
    vect[idx] = (float) val;
  }

  public void set(int idx, String val) {
    vect[idx] = Double.valueOf(val).floatValue();
  }

  public double get(int idx) {
    return vect[idx];
  }

  public String getName() {
    return name;
  }

  public int compareTo(Object o) {
    NumVect npv = (NumVect)o;
    for (int i = 0; i < length; i++) {
      // Differences are truncated toward zero, so 1.9 against 1.0 gives 0 and the next index
      // decides.
      int d = (int)(get(i) - npv.get(i));
      if (d != 0) {
        return d;
      }
    }
    return 0;
  }

  double sum() {
    if (sum < 0.0) {
      sum = 0.0;
      for (int i = 0; i < length; i++) {
        sum += vect[i];
      }
    }
    return sum;
  }

  double mean() {
    return (sum() / length);
  }

  double correlation(NumVect p1) {
    // Check for "missing value", NaN
    int cnt = 0;
    double meanx = 0.;
    double meany = 0.;
    // Only indexes where neither value is NaN enter the means and sums. E.g. x=(1,2,NaN),
    // y=(2,4,5): means 1.5 and 3, cross 1, x2 0.5, y2 2, r = 1.
    for(int i = 0; i < length; i++) {
      double xtmp = vect[i];
      double ytmp = p1.vect[i];
      if(!(Double.isNaN(xtmp)) && !(Double.isNaN(ytmp))) {
        meanx += xtmp;
        meany += ytmp;
        cnt++;
      }
    }
    if(cnt == 0) {
      return Double.NaN;
    }
    meanx = meanx / cnt;
    meany = meany / cnt;
    double cross = 0.0;
    double x2 = 0.0;
    double y2 = 0.0;

    for (int i = 0; i < length; i++) {
      double xtmp = vect[i];
      double ytmp = p1.vect[i];
      if(!(Double.isNaN(xtmp)) && !(Double.isNaN(ytmp))) {
         cross += (vect[i] - meanx) * (p1.vect[i] - meany);
         x2 += (vect[i] - meanx) * (vect[i] - meanx);
         y2 += (p1.vect[i] - meany) * (p1.vect[i] - meany);
      }
    }
    // A vector constant over the kept indexes has no variance, so NaN is returned instead of
    // dividing by zero.
    if(x2 == 0. || y2 == 0.) {
      return Double.NaN;
    } else {
      return (cross / Math.sqrt(x2 * y2));
    }
  }
  
  /**
   * mean() covers every entry, so any NaN makes the result NaN.
   */
  double correlation_old(NumVect p1) {
    // No check for "missing value", NaN
    double meanx = mean();
    double meany = p1.mean();
    double cross = 0.0;
    double x2 = 0.0;
    double y2 = 0.0;
    for (int i = 0; i < length; i++) {
      cross += (vect[i] - meanx) * (p1.vect[i] - meany);
      x2 += (vect[i] - meanx) * (vect[i] - meanx);
      y2 += (p1.vect[i] - meany) * (p1.vect[i] - meany);
    }
    return (cross / Math.sqrt(x2 * y2));
  }

  double distance(NumVect p1) {
    return normalizedEuclidDistance(p1);
  }

  double normalizedEuclidDistance(NumVect p1) {
    // squared distance of the mean-centred vectors, scaled by both sums of squares
    double sum = 0;
    double xss = 0;
    double yss = 0;
    double meanx = mean();
    double meany = p1.mean();
    // Equals sqrt(1 - 2*cross/(xss+yss)), so results lie in [0, sqrt 2]; x=(1,2,3), y=(3,2,1)
    // gives sum 8 over xss+yss 4, hence sqrt 2.
    for (int i = 0; i < length; i++) {
      double diff = vect[i] - meanx - (p1.vect[i] - meany);
      sum += diff * diff;
      xss += (vect[i] - meanx) * (vect[i] - meanx);
      yss += (p1.vect[i] - meany) * (p1.vect[i] - meany);
    }
    // NaN only when both vectors are constant, as xss + yss is then 0.
    return Math.sqrt(sum / (xss + yss));
  }

  /**
   * Prints as (1.0,2.0,3.0).
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("(");
    for (int i = 0; i < length; i++) {
      buf.append(vect[i]);
      if(i < length -1)
        buf.append(",");
    }
    buf.append(")");
    return buf.toString();
  }
}
