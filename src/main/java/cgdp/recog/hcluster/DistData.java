/*
 * Pairs a distance record with an integer id given at construction.
 */
package cgdp.recog.hcluster;

class DistData {
    int id;
    PairDist pdist;
    DistData (int idx, PairDist pdist) {
	id = idx;
	this.pdist = pdist;
    }
}
