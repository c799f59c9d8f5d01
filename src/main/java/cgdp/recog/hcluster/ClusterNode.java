package cgdp.recog.hcluster;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Nodes are registered in static tables, so clear() must be called before clustering a second data
 * set.
 */
class ClusterNode {
    int id;
    String name;
    PairDist child;
    ClusterNode parent;
    int count;
    boolean isRoot;

    private static int totalNum;
    private static int leafNum;
    private static HashMap nameHash;
    private static ArrayList allNodes;

    static void clear () {
	totalNum = 0;
	leafNum = 0;
	nameHash = null;
	allNodes = null;
    }

    /**
     * This method is used to make leaf node.
     * It will try to use the same node object as already created.
     */
    static ClusterNode createLeafNode (String name) {
	// Leaf names are unique: asking again for a name already stored returns the same node.
	if (nameHash != null) {
	    ClusterNode node = (ClusterNode)nameHash.get (name);
	    if (node != null) return node;
	} else {
	    nameHash = new HashMap (10000);
	}
	return new ClusterNode (name);
    }

    ClusterNode (String name) {
	this.name= name;
	count = 1;
	// Ids follow creation order and are also positions in allNodes, which is what get(idx) relies
	// on.
	id = totalNum++;
	isRoot = true;
	// Every node, inner nodes included, is put in the name table, so a later node with the same
	// name replaces the earlier entry.
	nameHash.put (this.name, this);

	if (allNodes == null) {
	    allNodes = new ArrayList (10000);
	}
	allNodes.add (this);
    }

    /** 
     * @param dist
     */
    ClusterNode (PairDist dist) {
	// An inner node takes the name of its first child.
	this (dist.node1.name);
	child = dist;
	count = dist.node1.count + dist.node2.count;
	dist.node1.isRoot = false;
	dist.node2.isRoot = false;
	dist.node1.parent = this;
	dist.node2.parent = this;
    }

    void addChild (PairDist dist) {
	this.child = dist;
    }

    boolean isRoot() {
	return isRoot ;
    }

    void replaceNode (ClusterNode previousNode) {
	// The node being replaced must already have a parent; otherwise this throws a
	// NullPointerException.
	PairDist previousPair = previousNode.parent.child;
	if (previousPair.node1 == previousNode) {
	    previousPair.node1 = this;
	} else
	if (previousPair.node2 == previousNode) {
	    previousPair.node2 = this;
	}
	this.parent = previousNode.parent;
	this.isRoot = false;

	previousNode.parent = null;
	previousNode.child = null;
	previousNode.isRoot = false;
    }

    public String toString() {
	return name+"("+id+")"+(isRoot?":R":"");
    }
        
    /**
     * It saves the total number of nodes created till 
     * then. All original leaf nodes must be created by them.
     */
    public static void saveLeafNum () {
        // This must be called after all leaves are made and before any inner node, so that ids
        // from 0 up to leafNum - 1 are exactly the leaves.
        leafNum = totalNum;
    }

    /**
     * @return The total number of nodes
     */
    public static int totalNum () {
        return totalNum;
    }

    /**
     * @return The number of leaf nodes
     */
    public static int leafNum () {
        return leafNum;
    }

    static void createNameHash (int initialCapacity, float loadFactor) {
	nameHash = new HashMap (initialCapacity, loadFactor);
    }
    
    static ClusterNode get (int idx) {
	return (ClusterNode)allNodes.get (idx); 
    }

}
