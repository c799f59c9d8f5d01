package cgdp.recog.hcluster;

import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.tree.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reader of the current (version {@link HClustVersion#VERSION}) phylogenetic pattern clustering
 * result file (.phpat): "#" parameter lines, a line starting with "UPGMA", then one or more trees
 * in Newick-like text ("(a:0.1,b:0.2):0.3" ... ";"), which may span several lines. Each leaf name
 * is the key of the cluster it stands for.
 */
public class NewHClustImporter extends AbstractHClustImporter {

    private static final String TREE_END = ";";

    private List rootNodeList = new ArrayList();
    private List leafNodeList = new ArrayList();
    private StringBuffer treeBuffer = new StringBuffer();

    public NewHClustImporter(String filepath) {
	super(filepath);
    }

    protected String getFilepath() {
	return super.getFilepath();
    }

    protected void parseParameterLine(String line) {
	if (setParameter(line)) {
	    return;
	}
	// The parameter section ends at the "UPGMA" line.
	if (isHeaderLine(line)) {
	    setReadParameter(true);
	}
    }

    protected void parseDataLine(int index, String line) {
	treeBuffer.append(line.trim());
	int end;
	while ((end = treeBuffer.indexOf(TREE_END)) != -1) {
	    String tree = treeBuffer.substring(0, end + 1);
	    treeBuffer.delete(0, end + 1);
	    if (tree.length() > 1) {
		addTree(tree);
	    }
	}
    }

    /**
     * Parses one tree and registers its leaves with their cluster keys.
     */
    private void addTree(String tree) {
	treeParser.clearRootNode();
	int leafCount = treeParser.getLeafNodeList().size();
	treeParser.createTreeStructure(tree, tree.length());
	Node root = treeParser.getRootNode();
	if (root == null) {
	    return;
	}
	setParent(root);
	rootNodeList.add(root);

	List leaves = new ArrayList(treeParser.getLeafNodeList().subList(leafCount,
		treeParser.getLeafNodeList().size()));
	if (root.isLeaf()) {
	    leaves.add(root);
	}
	for (Iterator it = leaves.iterator(); it.hasNext();) {
	    ClusterNode leaf = (ClusterNode) it.next();
	    Set clusterIdSet = new HashSet();
	    clusterIdSet.add(leaf.getName().trim());
	    leaf.setClusterIdSet(clusterIdSet);
	    leafNodeList.add(leaf);
	}
    }

    /**
     * Sets the parent links, which the parser leaves unset.
     */
    private static void setParent(Node node) {
	if (node.getNode1() != null) {
	    node.getNode1().setParent(node);
	    setParent(node.getNode1());
	}
	if (node.getNode2() != null) {
	    node.getNode2().setParent(node);
	    setParent(node.getNode2());
	}
    }

    /**
     * @return the roots, elements are {@link ClusterNode}
     */
    public List getRootNodeList() {
	return rootNodeList;
    }

    /**
     * @return the patterns of the leaves in the order of the dendrogram (elements are Map)
     */
    public List getLeafNodeList() {
	List list = new ArrayList();
	for (Iterator it = leafNodeList.iterator(); it.hasNext();) {
	    list.add(((ClusterNode) it.next()).getPatternMap());
	}
	return list;
    }
}
