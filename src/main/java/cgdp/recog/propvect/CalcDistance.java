/*
 * Abstract distance between two PropVects; subclasses cast to their own vector type.
 */
package cgdp.recog.propvect;

abstract class CalcDistance {
  abstract double calc(PropVect p1, PropVect p2);
}
