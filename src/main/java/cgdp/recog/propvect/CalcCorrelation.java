/*
 * Turns the correlation r of two NumVects into distance 1 - r, or 1 - |r| when abs is set.
 */
package cgdp.recog.propvect;

class CalcCorrelation extends CalcDistanceNumVect {
  private boolean abs;

  CalcCorrelation(boolean abs) {
    this.abs = abs;
  }

  double calc(NumVect p1, NumVect p2) {
    if (abs) {
      return 1 - Math.abs(p1.correlation(p2));
    } else {
      return 1 - p1.correlation(p2);
    }
  }  
}
