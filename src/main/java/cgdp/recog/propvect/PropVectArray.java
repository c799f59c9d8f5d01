package cgdp.recog.propvect;

import cgdp.recog.hcluster.DistMatrix;
import cgdp.recog.hcluster.HClustException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A set of named property vectors of the same length (colnum).
 * <p>
 * Vector file (readFromFile): one vector per line, the name followed by colnum values, all
 * separated by white space (tabs or spaces); blank lines are skipped. For phylogenetic patterns a
 * value greater than 0 means present (1), 0 absent; numeric vectors (option -N) take any number,
 * "NaN" for a missing value. The number of values is taken from the first line and every line must
 * have the same number. Example:
 * <pre>
 * c1 1 1 0 0 1
 * c2 1 1 0 0 0
 * </pre>
 */
public abstract class PropVectArray {
  /**
   * Vectors in file order; each has colnum values.
   */
  ArrayList vectSet;
  int colnum;

  public PropVect get(int idx) {
    return (PropVect) vectSet.get(idx);
  }

  public int colnum() {
    return colnum;
  }

  public void setColnum(int colnum) {
    this.colnum = colnum;
  }

  public void setVectSet(ArrayList vectSet) {
    this.vectSet = vectSet;
  }

  abstract PropVect createNewElement(String name);

  abstract CalcDistance createCalcDistance(int method, double threshold);

  abstract CalcDistance createCalcProbability(double threshold);

  /**
   * Reads the vectors of a vector file (format in the class comment).
   *
   * @throws HClustException if a line has another number of values than the first one or a
   *         value is not a number
   * @throws java.io.IOException if the file cannot be read
   */
  public void readFromFile(String filename) throws Exception {
    // Opened before the try, so a file that cannot be opened throws with no reader to close.
    BufferedReader reader = new BufferedReader(new FileReader(filename));
    try {
      // Earlier vectors are replaced, but a colnum already set is kept, so the file must have that
      // width.
      vectSet = new ArrayList();
      String line;
      int lineNo = 0;
      while ((line = reader.readLine()) != null) {
        lineNo++;
        // Trimmed first so leading white space does not give an empty first token.
        line = line.trim();
        if (line.length() == 0) {
          continue;
        }
        String[] arr = line.split("\\s+");
        // The width comes from the first non-blank line unless set before; a line holding only a
        // name gives 0 and is rejected.
        if (colnum <= 0) {
          colnum = arr.length - 1;
        }
        if (colnum <= 0 || arr.length - 1 != colnum) {
          throw new HClustException(filename + ": line " + lineNo + ": "
            + (arr.length - 1) + " values, " + colnum + " expected");
        }
        PropVect v = createNewElement(arr[0]);
        try {
          for (int i = 0; i < colnum; i++) {
            v.set(i, arr[i + 1]);
          }
        } catch (NumberFormatException e) {
          throw new HClustException(filename + ": line " + lineNo
            + ": not a number: " + e.getMessage());
        }
        vectSet.add(v);
      }
    } finally {
      reader.close();
    }
  }

  /**
   * Groups the vectors with equal values.
   *
   * @param equivList filled with one LinkedList per group, in the order of the first member; the
   *        first element of each list is the representative
   * @return the representatives, one per group
   */
  public ArrayList findEquiv(ArrayList equivList) {
    // Insertion order keeps groups in the order of their first member: c1 c2 c3 with c1 equal to
    // c3 gives [c1, c3], [c2].
    LinkedHashMap groups = new LinkedHashMap();
    for (Iterator it = vectSet.iterator(); it.hasNext();) {
      PropVect v = (PropVect) it.next();
      // ArrayList equality compares element by element and Double.equals treats NaN as equal to
      // NaN, so identical vectors share a group even with missing values; 0.0 and -0.0 differ.
      List key = new ArrayList(colnum);
      for (int i = 0; i < colnum; i++) {
        key.add(new Double(v.get(i)));
      }
      LinkedList group = (LinkedList) groups.get(key);
      if (group == null) {
        group = new LinkedList();
        groups.put(key, group);
      }
      group.add(v);
    }
    ArrayList representatives = new ArrayList();
    for (Iterator it = groups.values().iterator(); it.hasNext();) {
      LinkedList group = (LinkedList) it.next();
      // equivList is appended to, not cleared.
      equivList.add(group);
      representatives.add(group.getFirst());
    }
    return representatives;
  }

  /**
   * @return the array of the representatives of the equal vectors
   */
  public CompressedPropVectArray doCompress() {
    return new CompressedPropVectArray(this);
  }

  /**
   * Compares all pairs of vectors. The distance is given by the method (NumVectArray.CORR,
   * CORR_ABS, DIST, INFO, E_DIST with the threshold cutoff, or PROB: the probability with the
   * threshold probcut). Each pair whose distance is not above cutoff is added to the matrix, or
   * printed ("name1 name2 distance") when the matrix is null.
   *
   * @throws HClustException if the method is not available for this kind of vector
   */
  public void compareAll(int method, double cutoff, double probcut,
    DistMatrix matrix, boolean verbose) throws HClustException {
    CalcDistance calc;
    // PROB computes with probcut, but the result is still tested against cutoff below.
    if (method == NumVectArray.PROB) {
      calc = createCalcProbability(probcut);
    } else {
      calc = createCalcDistance(method, cutoff);
    }
    if (calc == null) {
      throw new HClustException("distance type " + method
        + " is not available for these vectors");
    }
    int size = vectSet.size();
    int count = 0;
    for (int i = 0; i < size; i++) {
      PropVect p1 = (PropVect) vectSet.get(i);
      // Each unordered pair once, i before j: n vectors give n(n-1)/2 comparisons, 4 give 6.
      for (int j = i + 1; j < size; j++) {
        PropVect p2 = (PropVect) vectSet.get(j);
        double dist = calc.calc(p1, p2);
        // NaN (undefined correlation) is never within the cutoff
        if (!(dist <= cutoff)) {
          continue;
        }
        count++;
        if (matrix == null) {
          // Goes through printComparisonAll so compressed arrays can print every member pair.
          printComparisonAll(i, j, dist);
        } else {
          matrix.add(p1.getName(), p2.getName(), dist);
        }
      }
    }
    if (verbose) {
      System.err.println(size + " vectors compared, " + count
        + " pairs within cutoff " + cutoff);
    }
  }

  void printComparison(int i, int j, double threshold) {
    printComparison((PropVect) vectSet.get(i), (PropVect) vectSet.get(j),
      threshold);
  }

  void printComparison(PropVect p1, PropVect p2, double threshold) {
    // At most 8 decimals with trailing zeros dropped: 0.5 prints 0.5, 1/3 prints 0.33333333.
    DecimalFormat df = new DecimalFormat("####0.########");
    System.out.println(p1.getName() + " " + p2.getName() + " "
      + df.format(threshold));
  }

  /**
   * Prints the comparison of the vectors i and j; the compressed arrays print every pair of
   * members of the two groups.
   */
  void printComparisonAll(int i, int j, double threshold) {
    printComparison(i, j, threshold);
  }
}
