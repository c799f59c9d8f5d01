package cgdp.recog.hcluster;

/**
 * A neighbour n3 of a merged pair with its edges to the two merged nodes: e1 joins n3 to
 * node1 of the pair, e2 joins n3 to node2. Either edge may be null (missing distance).
 */
class Trinary {
    ClusterNode n3;
    PairDist e1;
    PairDist e2;

    Trinary (ClusterNode n3) {
	this.n3 = n3;
    }

    /**
     * New distance from n3 to the cluster made by merging the pair: the average of the
     * distances to both nodes weighted by their sizes (UPGMA). A missing edge counts as
     * Hcluster.missDist.
     */
    double calcDist (PairDist merged) {
	double d1 = (e1 != null) ? e1.dist : Hcluster.missDist;
	double d2 = (e2 != null) ? e2.dist : Hcluster.missDist;
	int c1 = merged.node1.count;
	int c2 = merged.node2.count;
	// Example: d1 = 0.2 with c1 = 3 and d2 = 0.4 with c2 = 1 gives (0.6 + 0.4) / 4 = 0.25.
	return (d1 * c1 + d2 * c2) / (c1 + c2);
    }

    public String toString() {
	return n3 + " [" + e1 + "] [" + e2 + "]";
    }
}
