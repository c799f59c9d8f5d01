package cgdp.recog.hcluster;

import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.tree.NodeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reader for phylogenetic pattern clustering result files of any format version, old ones
 * included: the parameter lines and the Newick trees of the data section (see
 * NewHClustImporter). Lines of the data section that are no trees are skipped; each leaf stands
 * for the cluster key that is its name.
 */
public class OldHClustImporter extends AbstractHClustImporter {

    /**
     * Roots of the trees in file order.
     */
    private List rootNodeList = new ArrayList();

    /** true after a "Cluster n" line: the next line is a tree */
    private boolean treeExpected;

    public OldHClustImporter(String filepath) {
	super(filepath);
    }

    /**
     * The #SPECIES line is not treated specially here; it goes to setParameter like every other
     * parameter line.
     */
    protected void parseParameterLine(String line) {
	if (isHeaderLine(line)) {
	    setReadParameter(true);
	    return;
	}
	setParameter(line);
    }

    protected void parseDataLine(int index, String line) {
	line = line.trim();
	if (line.length() == 0) {
	    return;
	}
	if (NewHClustImporter.isClusterLine(line)) {
	    treeExpected = true;
	    return;
	}
	// Pattern lines and anything else that is not a tree are skipped. A one-leaf tree is
	// recognised only right after a "Cluster n" line.
	if (treeExpected || NewHClustImporter.isTreeLine(line)) {
	    treeExpected = false;
	    try {
		rootNodeList.add(NewHClustImporter.parseTree(treeParser, line));
	    } catch (IllegalArgumentException e) {
		setError(true);
		setErrorMessage("data line " + (index + 1) + ": " + e.getMessage());
	    }
	}
    }

    /**
     * Reads the file.
     * @throws IOException if the file cannot be read or a tree is broken
     */
    public void execute() throws IOException {
	super.execute();
	if (isError()) {
	    throw new IOException(getFilepath() + ": " + getErrorMessage());
	}
    }

    /**
     * There is no header check here: a file with no UPGMA line gives no trees and no error. Leaves
     * get cluster ids but no patterns.
     */
    protected void afterProcess() {
	for (Iterator i = NodeUtil.getLeafNodeList(rootNodeList).iterator(); i.hasNext();) {
	    ClusterNode leaf = (ClusterNode) i.next();
	    Set idSet = new HashSet();
	    idSet.add(leaf.getName());
	    leaf.setClusterIdSet(idSet);
	}
    }

    public List getRootNodeList() {
	return rootNodeList;
    }

    /**
     * @return the pattern maps of the leaves in dendrogram order (empty maps: old files have no
     *         patterns)
     */
    public List getLeafNodeList() {
	List list = new ArrayList();
	for (Iterator i = NodeUtil.getLeafNodeList(rootNodeList).iterator(); i.hasNext();) {
	    list.add(((ClusterNode) i.next()).getPatternMap());
	}
	return list;
    }
}
