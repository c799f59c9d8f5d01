package cgdp.recog.hcluster;

import java.util.LinkedList;

/**
 * Edge of the clustering queue: two nodes and their distance. Objects are pooled: a pair is
 * created with one reference (the queue); every other holder takes one with addRef() and gives it
 * back with declRef(). A deleted pair whose last reference is given back returns to the free list
 * and may be handed out again by newInstance.
 */
public class PairDist {
    /** 0 when a smaller distance is better (BinQueue.GETMIN), otherwise a larger one. */
    static int best = 0;

    /**
     * Static, so every clustering shares it; initFreeList resets it.
     */
    private static LinkedList freeList = new LinkedList();

    ClusterNode node1;
    ClusterNode node2;
    double dist;

    private boolean deleted;
    private int refCount;

    private PairDist() {
    }

    /**
     * Empties the free list; called before each new clustering.
     */
    static void initFreeList() {
	freeList = new LinkedList();
    }

    static PairDist newInstance(ClusterNode node1, ClusterNode node2, double dist) {
	// A reused object has every field reset so that nothing from its earlier use remains. Its
	// count of 1 is the queue's reference.
	PairDist pdist = freeList.isEmpty() ? new PairDist() : (PairDist) freeList.removeFirst();
	pdist.node1 = node1;
	pdist.node2 = node2;
	pdist.dist = dist;
	pdist.deleted = false;
	pdist.refCount = 1;
	return pdist;
    }

    boolean isDeleted() {
	return deleted;
    }

    void delete() {
	deleted = true;
    }

    void addRef() {
	refCount++;
    }

    /**
     * Gives back one reference; the last one of a deleted pair returns it to the free list.
     */
    void declRef() {
	refCount--;
	// Only a deleted pair goes back to the pool; a live pair at 0 stays out of it. Clearing the
	// nodes drops the references to them.
	if (refCount <= 0 && deleted) {
	    node1 = null;
	    node2 = null;
	    freeList.add(this);
	}
    }

    /**
     * @return the new inner node that joins node1 and node2
     */
    ClusterNode mergeNodes() {
	return new ClusterNode(this);
    }

    public String toString() {
	return node1 + " - " + node2 + " : " + dist + (deleted ? " (deleted)" : "");
    }
}
