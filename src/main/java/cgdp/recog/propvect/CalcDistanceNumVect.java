package cgdp.recog.propvect;

/** NumVect を引数に取る distance. double[] を用いない*/
abstract class CalcDistanceNumVect extends CalcDistance {
  /**
   * Callers must pass NumVect instances, or the cast throws ClassCastException.
   */
  double calc(PropVect p1, PropVect p2) {
    return calc((NumVect)p1, (NumVect)p2);
  }
  abstract double calc(NumVect p1, NumVect p2);
}
