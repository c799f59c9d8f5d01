/*
 * Prints the finished clustering held in ClusterNode's static node list, and can first graft in
 * names that compression folded into one leaf. equivTreeMap replaces each leaf that has equivalent
 * names with a subtree of zero-distance merges. outputCluster then scans the nodes from the newest
 * id down and prints every root as one cluster. The recursive printers share the static format,
 * the indentation buffer head and the stream returned by out().
 */
package cgdp.recog.hcluster;

import cgdp.recog.propvect.EquivMap;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.LinkedList;

public class ClusterTree {
    static StringBuffer head;
    static int format;
    /** where outputCluster writes: standard output unless a caller in this package sets it */
    static PrintStream out;

    static PrintStream out() {
	return out != null ? out : System.out;
    }

    final static int NORMAL = 0;
    final static int TREE = 1;
    final static int NEWICK = 2;
    final static int NEWICKDIST = 3;

    static
    void equivTreeMap (EquivMap equivMap) {
	// expand each leaf with its equivalent names into a subtree
	for (int i=0; i<ClusterNode.leafNum(); ++i) {
	    ClusterNode node = ClusterNode.get (i);
	    // The set is emptied by removeFirst as it is walked, so the map no longer holds these
	    // names afterwards.
	    LinkedList equivset = equivMap.get (node.name);
	    
	    if (equivset == null ||
                equivset.isEmpty()) {
		continue;
	    }
	  
	    LinkedList queue = new LinkedList ();
	    Object obj;
	 
	    // Pairs are built alternately: an odd counter joins pretnode with the next name, and an
	    // even one makes the next name the new pretnode. For names a, b, c under leaf x, the first
	    // loop queues (x,a) and (b,c). The second loop takes (x,a) as pretnode and joins it with
	    // (b,c), leaving that node in pretnode as the subtree root.
	    int counter = 1;

	    ClusterNode pretnode =
		new ClusterNode ((String)node.name);
	    while (!equivset.isEmpty()) {
		obj = equivset.removeFirst ();
		if (obj == null)
		    break;
		// This is a reference comparison: only the very same String object as the leaf's name is
		// skipped.
		if (obj == node.name) 
		    continue;
		if (counter % 2 == 1) {
		    PairDist pair =
			PairDist.newInstance (pretnode, new ClusterNode ((String)obj), 0) ;
		    ClusterNode cnode = new ClusterNode (pair);
		    queue.add (cnode);
		} else {
		    pretnode =
			new ClusterNode ((String)obj);
		}
		++counter;
	    }
	    while (!queue.isEmpty()) {
		ClusterNode cnode = (ClusterNode)queue.removeFirst ();
		if (counter % 2 == 1) {
		    PairDist pair =
			PairDist.newInstance (pretnode, cnode, 0);
		    queue.add (new ClusterNode (pair));
		} else {
		    pretnode = cnode;
		}
		++counter;
	    }

	    // The subtree takes the leaf's place under its parent; for a leaf with no parent it takes
	    // the leaf's place as a root.
	    if (node.parent != null) {
		pretnode.replaceNode (node);
	    } else {
		node.isRoot = false;
	    }
	}
	
    }

    /**
     * outputs all clusters
     */
    public static void outputCluster (int outformat) {
	int clusternum = 0;

	new ClusterTree ();
	format = outformat;

	// Scanning from the highest id prints later-created roots, such as merged or grafted subtrees,
	// before older ones. Leaves replaced in equivTreeMap are no longer roots and are skipped.
	for (int i= ClusterNode.totalNum()-1; i>=0; --i) {
	    ClusterNode node = ClusterNode.get (i);
	    if (node.isRoot()) {
		// do print
		out().println ("Cluster "+ (++clusternum));
		if (format == NORMAL) {
		    outputCluster_sub (node);
		}
		else if (format == TREE) {
		    head = new StringBuffer ();
		    outputTree_sub (node, 0, 1);
		}
		else if (format == NEWICK ||
                         format == NEWICKDIST) {
		    outputNewick_sub (node, -1);
		}
		out().println ("");
	    }
	}
    }

    static void outputCluster_sub (ClusterNode node) {
	if (node.child == null) {
	    out().println (node.name) ;
	} else {
	    outputCluster_sub (node.child.node1);
	    outputCluster_sub (node.child.node2);
	}
    }

    static void outputTree_sub (ClusterNode node, int height, int num) {
	if (node.child == null) {
	    out().println (head +"+- " + node.name ) ;
	} else {
	    // head holds two columns per level, and truncating it to height*2 drops the prefix left by
	    // any deeper branch printed before.
	    head.setLength (height*2);
	    // A bar continues this column toward the parent's line. It is drawn above the node's own
	    // line for a second child (num -1) and below it for a first child (num 1).
	    head.append (height > 0 && num == -1 ? "| " : "  ");
	    outputTree_sub (node.child.node1, height+1, 1);

	    head.setLength (height*2);
	    DecimalFormat dfmt = new DecimalFormat (formatString());
	    out().println (head + "+-| "+ dfmt.format (node.child.dist));
	    head.append (height > 0 && num == 1 ? "| " : "  ");
	    outputTree_sub (node.child.node2, height+1, -1);
	}
    }

    static void   outputNewick_sub  (ClusterNode node, double max) {
	if (node.child == null) {
            out().print (node.name);
            if (format == NEWICKDIST &&
                max >= 0) {
                DecimalFormat dfmt = new DecimalFormat (formatString());
                out().print (":" + dfmt.format (max));
            }
        }
	else {
	    // Each child hangs at half the merge distance. With NEWICKDIST an inner node's branch is
	    // its parent's half-distance minus its own: a parent merged at 0.6 and this node at 0.2
	    // give 0.3-0.1=0.2, and this node's leaves get 0.1. The root is called with -1, so it gets
	    // no length.
	    double now = node.child.dist/2;
	    out().print ("(");
	    outputNewick_sub (node.child.node1, now);
	    out().print (",");
	    outputNewick_sub (node.child.node2, now);
	    out().print (")");
	    if (format == NEWICKDIST &&
                max >= 0) {
		now = max - now;
		DecimalFormat dfmt = new DecimalFormat (formatString());
                out().print (":" + dfmt.format (now));
	    }
	}
    }

    static String formatString() {
	String format = "#####0.";
	int precision = 1;
	// The number of decimal places follows the distance scale. Scale 10000 gives round(log10)=4
	// and the pattern "#####0.0000", while any scale up to 10 keeps one place.
	if (ExecClustering.scale > 10) {
	    precision = (int) Math.round (Math.log(ExecClustering.scale)/
                                          Math.log(10.0));
	}
	for (int i=0; i<precision; ++i) {
	    format = format + "0";
	}
	return format;
    }
}
