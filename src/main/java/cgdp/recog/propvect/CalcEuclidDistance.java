/*
 * Distance measure delegating to NumVect.distance, a normalized Euclidean distance of centred
 * vectors.
 */
package cgdp.recog.propvect;

class CalcEuclidDistance extends CalcDistanceNumVect {
  double calc(NumVect v1, NumVect v2) {
    return v1.distance(v2);
  }  
}
