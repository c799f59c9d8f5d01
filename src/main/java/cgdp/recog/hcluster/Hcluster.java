package cgdp.recog.hcluster;

import java.util.Iterator;
import java.util.LinkedList;

public class Hcluster {
  static double cutoff;
  /**
   * Static, so every instance shares the last cutoff and missing distance set; running two at once
   * would interfere.
   */
  static double missDist = 250.0; // Basically, cutoff / 0.95
  DistMatrix dmat;
  int order;

  public Hcluster(DistMatrix x, double cutoff) { 
    // The missing distance defaults to cutoff / 0.95, e.g. 250 gives about 263.16.
    this(x, cutoff, cutoff / 0.95); 
  }
    
  public Hcluster(DistMatrix x, double cutoff, double missDist) { 
    dmat = x; 
    Hcluster.cutoff = cutoff; 
    Hcluster.missDist = missDist; 
    // The shared PairDist free list is reset for each new clustering.
    cgdp.recog.hcluster.PairDist.initFreeList();
  }

  public void execute() {
    PairDist pd;
    while ((pd = dmat.getBestData()) != null) {
	// Pairs come best first, so once one exceeds a positive cutoff no later pair can merge; a
	// cutoff of 0 or less merges everything.
	if (cutoff > 0 && pd.dist > cutoff) return;
	// Stale pairs left in the queue after a merge are released and skipped.
	if (pd.isDeleted()) {
		pd.declRef();
		continue;
	}

	ExecClustering.verboseMessage("** Best: " + pd);
      mergeClusters(pd);
    }
  }

  public void output() {
	output(1);
  }

  public void output(int omode) {
	ClusterTree.outputCluster(omode);
  }

  void mergeClusters(PairDist pd1) {
    // Neighbours are collected before merging, since the new distances are computed from the pair
    // being merged.
    Nlist nl = new Nlist(dmat, pd1);
    ClusterNode cn = pd1.mergeNodes();

    LinkedList lst = new LinkedList();
    LinkedList dellst = new LinkedList();
    while (nl.hasNext()) {
      Trinary e = nl.next();
      double newDist = e.calcDist(pd1); // Calc new distance
      PairDist pd2 = PairDist.newInstance(e.n3, cn, newDist);
      lst.add(pd2);
      if (e.e1 != null) dellst.add(e.e1);
      if (e.e2 != null) dellst.add(e.e2);
    }

    // New distances are added only after the loop so the neighbour iteration is not disturbed by
    // changes to the matrix.
    for (Iterator i = lst.iterator(); i.hasNext();) {
      dmat.add((PairDist)i.next());
    }

    // Old pairs to the merged nodes are marked deleted and removed lazily when they reach the head
    // of the queue.
    for (Iterator i = dellst.iterator(); i.hasNext();) {
      ((PairDist)i.next()).delete();
    }

    checkDeleted(pd1.node1); checkDeleted(pd1.node2);
  }
    
  void checkDeleted(ClusterNode key) {
    dmat.findNeighbors(key).checkDeleted();
  }

  public static void main(String args[]) {
    if (args.length == 0) {
      System.err.println("Usage: Hcluster filename");
      System.exit(0);
    }

    String fileName = args[0];
    DistFile df = null;

    try {
      df = new DistFile(fileName);
    } catch (Exception e) {
      System.err.println("Can't open file: " + fileName);
      System.exit(1);
    }
        
    double cutoff = 250.0;   // Cutoff of cluster distance
    double missDist = cutoff / 0.95;  // Missing distance to calc bucket size
    int bsize = 100;         // Number of clusters to put in a bucket

    // Cuoff of cluster distance to create index and discard out-of-range data
    // leave from creating index if max <= 0. It may save amount of memory
    // but large distance may not be readable to discard from priority queue
    DistMatrix.setDistCutoff(0, missDist);     
    DistMatrix x = null;
    try { x = df.readDist(); } catch (HClustException e) {}
        
    // Leaf count is recorded before clustering adds merged nodes.
    ClusterNode.saveLeafNum();
        
    x.createIndex(bsize);
        
    Hcluster h = new Hcluster(x, cutoff, missDist);
    h.execute();
    h.output();
  }
    
}
