/*
 * Collection of NumVects whose int method codes pick the CalcDistance used by the inherited
 * comparison code; createNewElement sizes each new vector by colnum. main reads a file, compresses
 * it and runs compareAll.
 */
package cgdp.recog.propvect;

import cgdp.recog.hcluster.HClustException;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NumVectArray extends PropVectArray {
  /**
   * Method codes passed to createCalcDistance; INFO and PROB have no case there and fall to the
   * default.
   */
  public static final int CORR = 0;
  public static final int CORR_ABS = 1;
  public static final int DIST = 2;
  public static final int INFO = 3;
  public static final int PROB = 4;
  public static final int E_DIST = 5;

  public NumVectArray() {
    vectSet = new ArrayList();
  }

  public NumVectArray(int colnum) {
    this();
    this.colnum = colnum;
  }

  PropVect createNewElement(String name) {
    return new NumVect(colnum, name);
  }

  public void add(NumVect p) {
    vectSet.add(p);
  }

  CalcDistance createCalcDistance(int method, double threshold) {
    CalcDistanceNumVect calc;
    // DIST, CORR and any unlisted code give 1 - r; CORR_ABS gives 1 - |r|; E_DIST gives the
    // normalized Euclidean distance.
    switch (method) {
    case DIST:
      calc = new CalcCorrelation(false);
      break;
    case CORR_ABS:
      calc = new CalcCorrelation(true);
      break;
    case CORR:
      calc = new CalcCorrelation(false);
      break;
    case E_DIST:
      calc = new CalcEuclidDistance();
      break;
    default:
      calc = new CalcCorrelation(false);
    }
    return calc;
  }

  /**
   * Not implemented; always returns null.
   * @see cgdp.recog.propvect.PropVectArray#createCalcProbability(double)
   */
  CalcDistance createCalcProbability(double threthold) {
    return null;
  }

  void printComparison(int i, int j, double threshold) {
    printComparison((NumVect) vectSet.get(i),
      (NumVect) vectSet.get(j), threshold);
  }

  void printComparison(NumVect p1, NumVect p2, double threshold) {
    // Prints both names and the threshold with up to eight decimals, e.g. 0.5 or 0.12345678; no
    // distance is computed here.
    DecimalFormat df = new DecimalFormat("####0.########");
    System.out.println(p1.getName() + " " + p2.getName() + " "
      + df.format(threshold));
  }

  public static void main(String[] args) {
    String fileName = args[0];
    int method = 0;
    // Defaults are method 0 (CORR) and thresholds 2; arguments 2 to 4 override them, and a
    // malformed number throws NumberFormatException.
    double threshold = 2;
    double minthreshold = 2;
    if (args.length >= 2) {
      method = Integer.valueOf(args[1]).intValue();
    }
    if (args.length >= 3) {
      threshold = Double.valueOf(args[2]).doubleValue();
    }
    if (args.length >= 4) {
      minthreshold = Double.valueOf(args[3]).doubleValue();
    }

    NumVectArray npm = new NumVectArray();

    try {
      npm.readFromFile(fileName);
      if (npm == null) {
        System.err.println("Can't read file: " + fileName);
        System.exit(1);
      }
    } catch (Exception e) {
      System.err.println("Can't open file: " + fileName);
      System.exit(1);
    }
    // compareAll runs on the compressed array; read or compare failures exit with status 1.
    PropVectArray n = npm.doCompress();
    try {
      n.compareAll(method, threshold, minthreshold, null, true);
    } catch (HClustException e) {
      System.err.println("Can't compareAll: " + fileName);
      System.exit(1);
    }
  }

}
