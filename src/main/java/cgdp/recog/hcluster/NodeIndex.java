package cgdp.recog.hcluster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adjacency index: node id -> NodeNbrList. While the data is read the lists are kept in a hash;
 * convert() moves them into a table indexed by node id for the clustering, where the new
 * (merged) nodes are appended.
 */
class NodeIndex {
    /**
     * Used only until convert(), which sets it to null.
     */
    private HashMap nodeMap = new HashMap();
    private ArrayList table;

    NodeIndex() {
    }

    /**
     * Makes sure a node with no edges still has an entry.
     */
    void addNode (int nodeId) {
	getList (nodeId);
    }

    void addData (PairDist pdist) {
	getList (pdist.node1.id).add (pdist);
	getList (pdist.node2.id).add (pdist);
    }

    /**
     * Freezes the index before the clustering.
     */
    void convert () {
	// The table gets the largest id + 1 slots. For example, ids {0, 2, 5} give 6 slots, and slots
	// 1, 3 and 4 stay null until used.
	int max = -1;
	for (Iterator i = nodeMap.keySet().iterator(); i.hasNext();) {
	    int id = ((Integer) i.next()).intValue();
	    if (id > max) max = id;
	}
	table = new ArrayList (max + 1);
	for (int i = 0; i <= max; i++) {
	    table.add (null);
	}
	for (Iterator i = nodeMap.entrySet().iterator(); i.hasNext();) {
	    Map.Entry e = (Map.Entry) i.next();
	    table.set (((Integer) e.getKey()).intValue(), e.getValue());
	}
	nodeMap = null;
    }

    NodeNbrList get (int nodeId) {
	return getList (nodeId);
    }

    private NodeNbrList getList (int nodeId) {
	NodeNbrList list;
	if (table == null) {
	    Integer key = new Integer (nodeId);
	    list = (NodeNbrList) nodeMap.get (key);
	    if (list == null) {
		list = new NodeNbrList();
		nodeMap.put (key, list);
	    }
	    return list;
	}
	// Merged nodes get ids past the end of the table, so the table is padded up to the id. A
	// negative id throws here.
	while (table.size() <= nodeId) {
	    table.add (null);
	}
	list = (NodeNbrList) table.get (nodeId);
	if (list == null) {
	    list = new NodeNbrList();
	    table.set (nodeId, list);
	}
	return list;
    }
}
