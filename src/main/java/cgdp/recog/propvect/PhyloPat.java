package cgdp.recog.propvect;

/**
 * Phylogenetic pattern: presence (1) or absence (0) of a property in each organism.
 */
public class PhyloPat extends PropVect {
  boolean[] vect;
  int length;
  String name;
  /** -1 marks the count of 1s as not yet computed. */
  int count = -1;

  public PhyloPat(int size) {
    vect = new boolean[size];
    this.length = size;
  }

  public PhyloPat(int size, String name) {
    this(size);
    this.name = name;
  }

  /**
   * A value greater than 0 (e.g. a gene count) means present.
   */
  public void set(int idx, double val) {
    // Only values above 0 mean present; 0, negatives and NaN mean absent. Any change clears the
    // cached count.
    vect[idx] = val > 0;
    count = -1;
  }

  /**
   * A non-number throws NumberFormatException, which readFromFile reports as HClustException.
   */
  public void set(int idx, String val) {
    set(idx, Double.valueOf(val).doubleValue());
  }

  public double get(int idx) {
    return vect[idx] ? 1.0 : 0.0;
  }

  public String getName() {
    return name;
  }

  /**
   * @return the number of 1s
   */
  int count() {
    // Cached until the next set(); for 10110 this is 3.
    if (count < 0) {
      count = 0;
      for (int i = 0; i < length; i++) {
        if (vect[i]) count++;
      }
    }
    return count;
  }

  /**
   * @return the number of positions where both patterns are 1
   */
  int countMatch(PhyloPat p) {
    int cnt = 0;
    // p must have at least length positions.
    for (int i = 0; i < length; i++) {
      if (vect[i] && p.vect[i]) cnt++;
    }
    return cnt;
  }

  public int compareTo(Object o) {
    PhyloPat p = (PhyloPat) o;
    // The first differing position decides and 1 sorts after 0: 0110 comes before 1000.
    for (int i = 0; i < length; i++) {
      if (vect[i] != p.vect[i]) {
        return vect[i] ? 1 : -1;
      }
    }
    return 0;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < length; i++) {
      buf.append(vect[i] ? '1' : '0');
    }
    return buf.toString();
  }
}
