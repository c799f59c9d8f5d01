/*
 * Vector array whose elements are 0/1 presence patterns, and which picks a pattern-specific
 * distance calculator for each method code.
 */
package cgdp.recog.propvect;

/**
 * Array of phylogenetic patterns (0/1 vectors) read from a vector file.
 */
public class PhyloPatArray extends NumVectArray {

  public PhyloPatArray() {
    super();
  }

  PropVect createNewElement(String name) {
    // colnum must be set before elements are created, because each pattern's length is taken from
    // it.
    return new PhyloPat(colnum, name);
  }

  CalcDistance createCalcDistance(int method, double threshold) {
    CalcDistance calc;
    // CORR and any unknown code fall back to plain correlation. CORR_ABS uses the same calculator
    // with its flag set to true.
    switch (method) {
    case CORR_ABS:
      calc = new CalcCorrelationPhyloPat(colnum, threshold, true);
      break;
    case DIST:
      calc = new CalcHammingDistancePhyloPat(colnum, threshold);
      break;
    case INFO:
      calc = new CalcMutInformationPhyloPat(colnum, threshold);
      break;
    case PROB:
      // PROB goes through createCalcProbability, so both routes build the hypergeometric
      // calculator.
      calc = createCalcProbability(threshold);
      break;
    case CORR:
    default:
      calc = new CalcCorrelationPhyloPat(colnum, threshold, false);
    }
    return calc;
  }

  CalcDistance createCalcProbability(double threshold) {
    return new CalcHyperGeometricProbPhyloPat(colnum, threshold);
  }

  void printComparison(int i, int j, double threshold) {
    printComparison((PropVect) vectSet.get(i), (PropVect) vectSet.get(j),
      threshold);
  }
}
