package cgdp.recog.hcluster;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Iterates over the neighbours of a pair that is being merged: one Trinary for each node joined
 * by a live edge to node1 and/or node2 of the pair. Other live edges that join the same two
 * nodes again (a distance given twice) are deleted here, so that they are not merged later.
 */
class Nlist {
    private Iterator iter;

    /**
     * node1's edges are collected first, so iteration lists node1's neighbours first, then the
     * nodes that only node2 touches.
     */
    Nlist (DistMatrix dmat, PairDist pdist) {
	LinkedHashMap map = new LinkedHashMap();
	collect (dmat.findNeighbors (pdist.node1), pdist, pdist.node1, pdist.node2, map, true);
	collect (dmat.findNeighbors (pdist.node2), pdist, pdist.node2, pdist.node1, map, false);
	iter = map.values().iterator();
    }

    private void collect (NodeNbrList list, PairDist pdist, ClusterNode self,
			  ClusterNode partner, Map map, boolean first) {
	for (Iterator i = list.iterator(); i.hasNext();) {
	    PairDist e = (PairDist) i.next();
	    if (e == pdist || e.isDeleted()) continue;
	    ClusterNode n3 = (e.node1 == self) ? e.node2 : e.node1;
	    // A second edge between the merged pair itself is a repeated distance.
	    if (n3 == partner) {
		e.delete();
		continue;
	    }
	    Trinary t = (Trinary) map.get (n3);
	    if (t == null) {
		t = new Trinary (n3);
		map.put (n3, t);
	    }
	    // The first edge from each side to n3 is kept; any later edge from the same side is
	    // deleted.
	    if (first) {
		if (t.e1 == null) t.e1 = e;
		else e.delete();
	    } else {
		if (t.e2 == null) t.e2 = e;
		else e.delete();
	    }
	}
    }

    boolean hasNext () {
	return iter.hasNext();
    }

    Trinary next () {
	return (Trinary) iter.next();
    }
}
