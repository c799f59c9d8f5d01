package cgdp.recog.hcluster;

import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.tree.Node;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.tree.TreeParser;
import cgdp.recog.util.ServerStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reader for the phylogenetic pattern clustering result file (.phpat) of the current format
 * version (HClustVersion.VERSION).
 * <p>
 * Format:
 * <pre>
 * #FORMAT_VER=3                 parameter lines (ServerStatus), read by AbstractHClustImporter:
 * #CLUSTER_ID=match...          phpat id, domclust id, cluster view id, exec server and port,
 * #DOMCLUST_ID=...              query, numbers of clusters, target-filtered-cluster-list and
 * #QUERY=...                    modified-cluster flags
 * #SPECIES=eco,bsu,sau          organism codes of the pattern columns, in column order
 * UPGMA                         start of the data section
 * 1_1 1 0 0                     the clustered patterns: the lines of the vector file given to
 * 1_2 1 1 0                     ExecClustering (name = cluster key, then one value per organism;
 * 2_1 0 1 1                     a value greater than 0 means present)
 * Cluster 1                     the output of ExecClustering -o3 (Newick with distances): a
 * ((1_1:0.25,1_2:0.25):0.1,2_1:0.35)    "Cluster n" line, then the tree of that cluster on one
 * Cluster 2                     line; the ";" after the root may be given or not; a cluster of
 * 3_1                           one pattern is its name alone
 * </pre>
 * Each leaf of the trees is a cluster key (the cluster id in cluster mode, otherwise
 * "clusterId_subClusterId"); it gets that key as its cluster id set and the organisms where its
 * pattern line has a value greater than 0 as its pattern map (organism code -&gt; "OK").
 */
public class NewHClustImporter extends AbstractHClustImporter {

    /**
     * Roots of the trees, one per tree line in file order; afterProcess fills in their leaves.
     */
    private List rootNodeList = new ArrayList();

    /** organism codes of the pattern columns */
    private List speciesList = new ArrayList();

    /** leaf name -> pattern map */
    private Map patternMapByName = new HashMap();

    /** true after a "Cluster n" line: the next line is a tree */
    private boolean treeExpected;

    public NewHClustImporter(String filepath) {
	super(filepath);
    }

    /**
     * Reads the file.
     * @throws IOException if the file cannot be read or its data section is broken
     */
    public void execute() throws IOException {
	super.execute();
	if (isError()) {
	    throw new IOException(getFilepath() + ": " + getErrorMessage());
	}
    }

    /**
     * Lines before the UPGMA header. The #SPECIES line is read here, before any pattern line, so
     * parsePatternLine can check each pattern line against it.
     */
    protected void parseParameterLine(String line) {
	if (isHeaderLine(line)) {
	    setReadParameter(true);
	    return;
	}
	if (ServerStatus.isSpecies(line)) {
	    speciesList = ServerStatus.getSpeciesList(line);
	    return;
	}
	setParameter(line);
    }

    protected void parseDataLine(int index, String line) {
	line = line.trim();
	if (line.length() == 0) {
	    return;
	}
	if (isClusterLine(line)) {
	    treeExpected = true;
	    return;
	}
	try {
	    // The treeExpected test comes first so that a one-leaf tree such as "3_1" is read as a
	    // tree. It has no "(" and no ";", so without this test it would be taken as a pattern
	    // line.
	    if (treeExpected || isTreeLine(line)) {
		treeExpected = false;
		rootNodeList.add(parseTree(treeParser, line));
	    } else {
		parsePatternLine(line);
	    }
	} catch (RuntimeException e) {
	    setError(true);
	    setErrorMessage("data line " + (index + 1) + ": " + e.getMessage());
	}
    }

    private void parsePatternLine(String line) {
	String[] arr = line.split("\\s+");
	// The first token is the leaf name and the rest are values. For example, "1_2 1 1 0" needs
	// exactly 3 organisms.
	if (arr.length - 1 != speciesList.size()) {
	    throw new IllegalArgumentException((arr.length - 1) + " values for "
		    + speciesList.size() + " organisms: " + line);
	}
	Map pattern = new HashMap();
	for (int i = 1; i < arr.length; i++) {
	    // Any value above 0 (for example 0.5) counts as present; 0 and negative values do not. A
	    // token that is not a number throws.
	    if (Double.parseDouble(arr[i]) > 0) {
		pattern.put(speciesList.get(i - 1), "OK");
	    }
	}
	// If a name appears twice, the later line replaces the earlier one.
	patternMapByName.put(arr[0], pattern);
    }

    protected void afterProcess() {
	// Without the header line the data section was never read.
	if (!isReadParameter()) {
	    setError(true);
	    setErrorMessage("no " + TITLE_HEADER_UPGMA + " line");
	    return;
	}
	// Each leaf gets its own name as its only cluster id. A leaf with no pattern line keeps the
	// pattern map it already has.
	for (Iterator i = NodeUtil.getLeafNodeList(rootNodeList).iterator(); i.hasNext();) {
	    ClusterNode leaf = (ClusterNode) i.next();
	    Set idSet = new HashSet();
	    idSet.add(leaf.getName());
	    leaf.setClusterIdSet(idSet);
	    Map pattern = (Map) patternMapByName.get(leaf.getName());
	    if (pattern != null) {
		leaf.setPatternMap(pattern);
	    }
	}
    }

    /**
     * @return the roots of the trees in file order ({@link ClusterNode})
     */
    public List getRootNodeList() {
	return rootNodeList;
    }

    /**
     * @return the pattern maps of the leaves in dendrogram order ({@link java.util.Map})
     */
    public List getLeafNodeList() {
	List list = new ArrayList();
	for (Iterator i = NodeUtil.getLeafNodeList(rootNodeList).iterator(); i.hasNext();) {
	    list.add(((ClusterNode) i.next()).getPatternMap());
	}
	return list;
    }

    /**
     * A "Cluster n" line of the ExecClustering output.
     */
    static boolean isClusterLine(String line) {
	return line.matches("Cluster \\d+");
    }

    static boolean isTreeLine(String line) {
	// Outside a "Cluster n" context, only lines that start with "(" or end with ";" are trees. A
	// bare single leaf is not.
	return line.startsWith("(") || line.endsWith(";");
    }

    /**
     * Parses one Newick tree ("(a:0.1,b:0.1)" or "a" for a single leaf; ";" added when missing).
     * @throws IllegalArgumentException if the text is not a tree
     */
    static ClusterNode parseTree(TreeParser parser, String line) {
	// The parser needs the closing ";".
	String text = line.endsWith(";") ? line : line + ";";
	Node root;
	// Clears the previous tree's root, so a text that builds nothing leaves null instead of the
	// old root.
	parser.clearRootNode();
	try {
	    parser.createTreeStructure(text, text.length());
	    root = parser.getRootNode();
	} catch (RuntimeException e) {
	    // Parser failures all become IllegalArgumentException, which is the only exception
	    // OldHClustImporter catches.
	    throw new IllegalArgumentException("not a tree: " + line);
	}
	if (root == null) {
	    throw new IllegalArgumentException("not a tree: " + line);
	}
	return (ClusterNode) root;
    }
}
