package cgdp.recog.hcluster;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The edges (PairDist) that touch one node. The list holds a reference to each edge
 * (PairDist.addRef) and gives it back when it drops a deleted edge.
 */
class NodeNbrList {
    private LinkedList pairs = new LinkedList();

    void add (PairDist pdist) {
	// This reference is given back by checkDeleted when the edge is dropped.
	pdist.addRef();
	pairs.add (pdist);
    }

    Iterator iterator () {
	return pairs.iterator();
    }

    int size () {
	return pairs.size();
    }

    /**
     * Drops the deleted edges.
     */
    void checkDeleted () {
	// Live edges keep their order.
	for (Iterator i = pairs.iterator(); i.hasNext();) {
	    PairDist pdist = (PairDist) i.next();
	    if (pdist.isDeleted()) {
		i.remove();
		pdist.declRef();
	    }
	}
    }
}
