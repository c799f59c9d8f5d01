/*
 * Command-line driver that parses options into static fields and reads property vectors from a
 * file. It collapses identical vectors, compares all pairs into a DistMatrix, clusters the matrix
 * with Hcluster and prints the tree. The steps must run in this order, because each uses state
 * that the previous one leaves in the matrix or in ClusterNode's static registry.
 */
package cgdp.recog.hcluster;

import cgdp.recog.propvect.CompressedPropVectArray;
import cgdp.recog.propvect.NumVectArray;
import cgdp.recog.propvect.PhyloPatArray;
import cgdp.recog.propvect.PropVectArray;

public class ExecClustering {
    static boolean verbose = false;
    /**
     * Besides sizing the index, the scale fixes how many decimals ClusterTree prints through
     * formatString.
     */
    static int  scale = 10000; // scale of distance. Lower
                               // scale saves memory
    static int outformat = ClusterTree.NORMAL;
    
    static double missdist = 0.0;
    static double missdistRatio = 0.95;
    
    static double cutoff = 2.0;
    static double probcut = 2.0;
    static boolean numeric = false;
    static boolean absFlag = false;

    static int disttype = 0;

    static String filename;

    static
    void getArgs (String args[]) {
	int i;
	String arg;
	
	for (i=0; i<args.length; ++i) {
	    arg = args[i];
	    if (arg.charAt(0) == '-') {
		// Each option is one letter after '-' with any value attached, as in -s1000 or -c0.3. A
		// non-option argument becomes the file name, and the last one wins.
		switch (arg.charAt(1)) {
		case 's': // scale
		    scale = Integer.valueOf (arg.substring(2)).intValue();
		    break;
		case 'N':
		    numeric = true;
		    break;
		case 'c':
		    cutoff = Double.valueOf (arg.substring(2)).doubleValue();
		    break;
		case 'p':
		    probcut = Double.valueOf (arg.substring(2)).doubleValue();
		    break;
		case 'd':
		    // A letter after -d that is not listed leaves disttype unchanged.
		    switch (arg.charAt(2)) {
			// ABS
		    case 'A':
		    	disttype = 1;
		        break;
			// REV
		    case 'R':
		    	disttype = 0;
		        break;
		    case 'P':
		    	disttype = 4;
		        break;
			// divergency
		    case 'D':
		    	disttype = 2;
		        break;
			// identity
		    case 'I':
		    	disttype = 3;
		        break;
		    }
		    break;
		case 'v':
		    verbose = true;
		    break;
		case 'o':
		    outformat = Integer.valueOf (arg.substring (2)).intValue();
		    break;
		case 'm':
		    // -mr<x> sets the ratio, and -m followed by a digit sets missdist outright; any other
		    // form changes nothing.
		    if (arg.charAt(2) == 'r') {
			missdistRatio = Double.valueOf (arg.substring(3));
			break;
		    }
		    if (Character.isDigit (arg.charAt(2))) {
			missdist = Double.valueOf (arg.substring(2));
		    }
		    break;
		case 'h':
		    usage();
		    System.exit(0);
		    break;
		}
	    }
	    else {
		filename = arg;
	    }
	}
    }

    static void verboseMessage (String msg) {
	if (verbose) System.err.println (msg);
    }

    static void usage () {
	System.err.print ("ExecClustering <infile> ");
	System.err.println ("-s<scale> -c<cutoff> -p<probcut> -o{1|2|3} -d<D|I|R|P>");
    }
    
    public static void main (String args[]) {
	boolean compress = true;
	Hcluster hcluster;

	getArgs (args);
	
	if (missdist == 0.0 &&
	    missdistRatio > 0.0 &&
	    cutoff <= 2.0) {
	    
	    // The value is derived only when no -m value was given and the cutoff is at most 2. A
	    // cutoff of 0.5 with ratio 0.95 gives about 0.526, while the default cutoff 2.0 gives
	    // 2.105, which is capped to 1.0.
	    missdist = cutoff / missdistRatio;
	    
	    if (missdist > 1.0) missdist = 1.0;
	}
	
	getArgs (args);

	CompressedPropVectArray compressed = null;
	PropVectArray phyloArr;

	if (numeric)
	    phyloArr = new NumVectArray();
	else
	    phyloArr = new PhyloPatArray();

	verboseMessage ("reading Data");
	try {
	    phyloArr.readFromFile (filename);
	    if (phyloArr == null) {
	        System.err.println ("Can't read file: "+filename);
	        System.exit(1);
	    }
	} catch (Exception fnfe) {
	    System.err.println ("Can't open file: "+filename);
	    System.exit(1);
	}
	verboseMessage ("comparing phylopat vectors");

	if (compress)  {
	    phyloArr = compressed = phyloArr.doCompress ();
	}

	DistMatrix matrix = new DistMatrix();
	try {
	    phyloArr.compareAll (disttype, cutoff, probcut, matrix, verbose);
	} catch (HClustException hce) {
	    System.err.println ("Can't compareAll: "+filename);
	    System.exit(1);
	}

	// The leaf count is saved after compareAll has created every leaf and before clustering adds
	// merged nodes, since equivTreeMap treats ids below that count as leaves.
	verboseMessage ("clustering");
	// Saves the number of leaf nodes
	ClusterNode.saveLeafNum ();
	// createIndex converts the node index and fills the bin queue with scale bins per unit of
	// distance.
	matrix.createIndex (scale) ;

	hcluster = new Hcluster (matrix, cutoff, missdist);
	hcluster.execute ();
	if (compress) {
	    // This runs after execute so that each leaf's parent link is set and the equivalent-name
	    // subtree can take the leaf's place.
	    ClusterTree.equivTreeMap (compressed.createEquivMap());
	}
	hcluster.output (outformat);
    }
}
