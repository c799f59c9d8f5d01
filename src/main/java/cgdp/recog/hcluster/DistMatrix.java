package cgdp.recog.hcluster;

import java.util.ArrayList;
import java.util.HashMap;

public class DistMatrix {
    HashMap nodehash;
    ArrayList distdata;

    /**
     * The cutoffs are static, so the constructor resets them for every matrix, including bounds
     * set by earlier calls.
     */
    static double minCut;
    static double maxCut;

    double minDist = BIG_VALUE;
    double maxDist = SMALL_VALUE;

    /**
     * These sentinels mark a value as unset; definedDist treats only values strictly between them
     * as real.
     */
    static final int BIG_VALUE = 99999999;
    static final int SMALL_VALUE = -99999999;

    NodeIndex nodeIndex;
    BinQueue binq;
    

    public DistMatrix () {
	nodehash = new HashMap ();
	distdata = new ArrayList();
	minCut = SMALL_VALUE;
	maxCut = BIG_VALUE;
	nodeIndex = new NodeIndex();
    }

    /**
     * Cut off value for distance. If distance is in this
     * range, is is used.
     *
     * @param min   minimum to cut off.
     * @param max   maximum to cut off.
     */
    
    static void setDistCutoff (double min, double max) {
    	    minCut = min;
    	    maxCut = max;
    	}

    public void add (String name1, String name2, double dist) 
	throws HClustException {

	// Check equivalence
	if (name1.compareTo (name2) == 0)
	return ;

	// cutoff ; effective if -c command option is given		
	if (definedDist(minCut) &&
	    dist < minCut)
	    return;

	if (definedDist(maxCut) &&
	   dist > maxCut)
	    return;

	ClusterNode node1, node2;
	node1 = ClusterNode.createLeafNode (name1);
	nodeIndex.addNode(node1.id);
	nodehash.put (name1, node1);
    
	node2 = ClusterNode.createLeafNode (name2);
	nodeIndex.addNode(node2.id);
	nodehash.put (name2, node2);

	// The minimum and maximum are taken only over pairs that pass the cutoffs.
	if (dist < minDist) minDist = dist;
	if (dist > maxDist) maxDist = dist;
    
	add( PairDist.newInstance (node1, node2, dist) );
    }

    /**
     * Checks whether the value lies strictly between the sentinel bounds.
     */
    private boolean definedDist (double dist) {
	return ((dist < BIG_VALUE) && (dist > SMALL_VALUE));
    }
    
    public void add(PairDist pdist) {
	// Create distance data
	distdata.add (pdist);
	    
	nodeIndex.addData(pdist);
	
	// The queue is filled once when it is created; pairs added after that go straight into it.
	if (binq != null) {
	    binq.add (pdist.dist, pdist);
	}
    }

    public void createIndex (int scale) {
    	nodeIndex.convert(); 
    	
    	createBinQueue (scale);
    }

    void createBinQueue () {
	createBinQueue (1);
    }

    void createBinQueue (int scale) {
	int order= BinQueue.GETMAX;
	// When best is 0, smaller distances are taken first.
	if (PairDist.best == 0) {
	    order = BinQueue.GETMIN;
	}
	double minval = 0;
	double maxval = 100;
	if (definedDist (minCut)) {
	    minval = minCut;
	} else {
	    if (definedDist (minDist)) {
		minval = minDist;
	    }
	}

	if (definedDist (maxCut)) {
	    maxval = maxCut;
	} else {
	    if (definedDist (maxDist)) maxval = maxDist;
	}
	// The bounds are rounded outward so that every distance within them maps to a bin.
	binq = new BinQueue ((int)Math.floor(minval),
			     (int)Math.ceil(maxval),
			     scale, order) ;
	  
	PairDist pdist = null;
	for (int i=0; i<distdata.size(); ++i) {
	    pdist =(PairDist) distdata.get (i);
	    binq.add (pdist.dist, pdist);
	}
    }

    NodeNbrList findNeighbors (ClusterNode node) {
	return nodeIndex.get(node.id);
    }
    
    /**
     * @return The data with the best distance from the queue
     */
    public PairDist getBestData() {
    	return (PairDist)binq.getBestData();
    }
    
    /**
     * @return The minimum distance
     */
    public double getMinDist () {
	return minDist;
    }
    
    /**
     * @return The maximum distance
     */
    public double getMaxDist () {
	return maxDist;
    }
    
    /**
     * @return The number of nodes
     */
    public int getNodeNum () {
	return nodehash.size();
    }

    /**
     * @return The total number of distances
     */
    public int getDistNum () {
	return distdata.size();
    }
}
