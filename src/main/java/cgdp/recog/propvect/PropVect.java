package cgdp.recog.propvect;

/**
 * A named property vector: one row of a vector file (a name followed by colnum values).
 */
public abstract class PropVect implements Comparable {

  public abstract String getName();

  /**
   * readFromFile uses this string form and reports a NumberFormatException as HClustException.
   */
  public abstract void set(int idx, String val);

  public abstract void set(int idx, double val);

  public abstract double get(int idx);
}
