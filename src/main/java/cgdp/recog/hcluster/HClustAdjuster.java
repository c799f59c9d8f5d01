/*
 * Deep-copies a list of cluster-tree roots, prunes the copy down to leaves whose cluster ids are
 * visible in the ClusterTbl, attaches the matching Cluster objects to each surviving leaf, and
 * realigns root distances. The constructor copies the roots and builds the id-to-clusters map;
 * execute then filters the copy, fills each leaf's cluster set from that map, and adjusts
 * distances. Ids are keyed by plain cluster id or by the "_"-joined combined id, depending on the
 * condition's mode, and the map and the visible-id set must use the same scheme. The original
 * roots are only read.
 */
package cgdp.recog.hcluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.tree.Node;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HClustAdjuster {

  
	private static final ApplicationLogger logger = new ApplicationLogger(HClustAdjuster.class);
  private HClustCondition condition;
  private ClusterTbl clusterTbl;
  
  /**
   * Roots as passed in; they are read for the maximum distance and the unfiltered leaf list, never
   * filtered.
   */
  private List rootNodeList;
  /**
   * Starts as a deep copy of rootNodeList, and execute replaces it with the filtered roots.
   */
  private List resultRootNodeList;
  
  /**
   * The initial empty map is always overwritten in the constructor.
   */
  private Map clusterIdMap = new HashMap();
  
  HClustAdjuster(HClustCondition condition,
      ClusterTbl clusterTbl,
      List rootNodeList){
    this.condition = condition;
    this.clusterTbl = clusterTbl;
    
    this.rootNodeList = rootNodeList;
    // Filtering restructures nodes, so it runs on a copy and the caller's trees keep their shape.
    resultRootNodeList = createCopyRootNodeList(rootNodeList);
    clusterIdMap = createClusterIdMap();
  }
  
  /**
   * Each root is shallow-created and then has its subtree copied recursively by copyClusterNode.
   */
  public static List createCopyRootNodeList(List rootNodeList){
    List copiedList = new ArrayList();
    for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
      ClusterNode node = (ClusterNode)it.next();
      ClusterNode copy = ClusterNode.createClusterNodeByClusterNode(node);
      copyClusterNode(node,copy);
      copiedList.add(copy);
    }
    return copiedList;
  }
  
  public void execute(){
  	long t1 = System.currentTimeMillis();
  	// Taken from the unfiltered originals before any pruning, and used below as the common target
  	// when root distances are realigned.
  	double calcMaxDist = calcMaxDist();
  	long t2 = System.currentTimeMillis();
    Set viewIdSet = createViewClusterIdSet();
    long t3 = System.currentTimeMillis();
    resultRootNodeList = filterNode(resultRootNodeList,viewIdSet);
    long t4 = System.currentTimeMillis();
    for (Iterator iter = NodeUtil.getLeafNodeList(resultRootNodeList).iterator(); iter.hasNext();) {
      ClusterNode leafNode = (ClusterNode)iter.next();
      Set viewClusterIdSet = leafNode.getViewClusterIdSet();
      Set clusterSet = new HashSet();
      for (Iterator it = viewClusterIdSet.iterator(); it.hasNext();) {
        String id = (String)it.next();
        // Every id here is a leaf id kept by intersecting with viewIdSet, which is built from the
        // same view clusters and key scheme as clusterIdMap, so each lookup finds a list.
        clusterSet.addAll((List)clusterIdMap.get(id));
      }
      leafNode.setClusterSet(clusterSet);
    }
    long t5 = System.currentTimeMillis();
    for (Iterator iter = resultRootNodeList.iterator(); iter.hasNext();) {
			Node rootNode = (Node) iter.next();
			NodeUtil.adjustDist(NodeUtil.getLeafNodeList(rootNode));
		}
    long t6 = System.currentTimeMillis();
    for (Iterator iter = resultRootNodeList.iterator(); iter.hasNext();) {
			Node rootNode = (Node) iter.next();
			double maxDist = rootNode.getMaxDist();
			// The root's dist grows by the gap between the overall maximum and its own, for
			// example dist 2 + 10 − 7 = 5.
			rootNode.setDist(rootNode.getDist() +  calcMaxDist - maxDist);
		}
    long t7 = System.currentTimeMillis();
    logger.info("Time1:"+(t2 - t1));
    logger.info("Time2:"+(t3 - t2));
    logger.info("Time3:"+(t4 - t3));
    logger.info("Time4:"+(t5 - t4));
    logger.info("Time5:"+(t6 - t5));
    logger.info("Time6:"+(t7 - t6));
  }
  
  private double calcMaxDist(){
  	return NodeUtil.calcMaxDist(rootNodeList);
    
  }
  
  
  
  /**
   * filterClusterNode mutates each root. A root left with one child is replaced by that child, and
   * a root that is a leaf with no visible cluster id is dropped from the result.
   */
  private static List filterNode(List rootNodeList,Set viewIdSet){
  	List result = new ArrayList();
    for (int i = 0; i < rootNodeList.size(); i++) {
      ClusterNode node = (ClusterNode)rootNodeList.get(i);
      filterClusterNode(node,viewIdSet);
      if(node.isLeaf() && !node.isExistViewClusterId()){
      	// a root that is itself a leaf with no visible cluster id is left out of the result
      }else{
      	if(!node.existNode1() && node.existNode2()){
      		result.add(node.getNode2());
      	}else if(node.existNode1() && !node.existNode2()){
      		result.add(node.getNode1());
      	}else{
      		result.add(node);
      	}
      }
    }
  	return result;
  }
  
  
  /**
   * Recursive. A leaf keeps only its visible ids; a leaf with none is spliced out of the tree and
   * its sibling takes the parent's place.
   */
  public static void filterClusterNode(ClusterNode rootNode,Collection viewIdSet){
  	if(rootNode.isLeaf()){
  		Set set = new HashSet(rootNode.getClusterIdSet());
  		set.retainAll(viewIdSet);
  		if(CollectionUtil.isNull(set)){
        Node parent = rootNode.getParent();
        if(parent != null){
        	Node grandParent = parent.getParent();
        	if(grandParent != null){
        		parent.removeChildNode(rootNode);
            grandParent.removeChildNode(parent);
            Node temp = parent.getRestChildNode();
            // The parent's dist is folded into the surviving sibling, so its path length is kept:
            // parent 3 and sibling 2 give 5.
            temp.setDist(temp.getDist() + parent.getDist());
            grandParent.setNode(temp);
          }else{
          	parent.removeChildNode(rootNode);
          	// With no grandparent, the parent absorbs the sibling's contents in place, and the
          	// rebuilt node is filtered again because it now holds an unfiltered subtree.
          	parent.copy(parent.getRestChildNode());
          	parent.setParent(null);
          	filterClusterNode((ClusterNode)parent,viewIdSet);
          }
        }
      }else{
        rootNode.setViewClusterIdSet(set);
      }
  	}
  	
  	// Node2 is read only after node1's subtree is filtered, so a splice made during that pass is
  	// seen here.
  	if(rootNode.getNode1() != null){
  		filterClusterNode((ClusterNode)rootNode.getNode1(),viewIdSet);
  	}
  	if(rootNode.getNode2() != null){
  		filterClusterNode((ClusterNode)rootNode.getNode2(),viewIdSet);
  	}
  }
  	
  
  
  /**
   * Leaves return at once. For an internal node both children are recreated, and only the internal
   * ones recurse.
   */
  public static void copyClusterNode(ClusterNode original,ClusterNode copy){
  	if(original.isLeaf()){
  		return;
  	}else{
  		ClusterNode copyNode1 = ClusterNode.createClusterNodeByClusterNode((ClusterNode)original.getNode1());
      ClusterNode copyNode2 = ClusterNode.createClusterNodeByClusterNode((ClusterNode)original.getNode2());
      copy.setNode1(copyNode1);
      copy.setNode2(copyNode2);
      if(!original.getNode1().isLeaf()){
    		copyClusterNode((ClusterNode)original.getNode1(),copyNode1);
    	}
      if(!original.getNode2().isLeaf()){
      	copyClusterNode((ClusterNode)original.getNode2(),copyNode2);
      }
  		
  	}
  }
  
  /**
   * Keys follow the condition's mode, with "_" as the separator for combined ids, matching
   * createClusterIdMap.
   */
  private Set createViewClusterIdSet(){
  	
  	Set set = new HashSet();
  	for (Iterator it = clusterTbl.getViewClusterList().iterator(); it.hasNext();) {
      Cluster cData = (Cluster)it.next();
      if(condition.isModeCluster()){
      	set.add(String.valueOf(cData.getClusterId()));
      }else{
      	set.add(cData.getConbinedClusterId("_"));
      }
    }
  	return set;
  }

  public List getLeafNodeList(){
    return NodeUtil.getLeafNodeList(rootNodeList);
  }

  /**
   * Chooses the key scheme once, at construction, from the same mode check that
   * createViewClusterIdSet uses.
   */
  private Map createClusterIdMap(){
  	Map map = null;
  	if(condition.isModeCluster()){
      map = createViewClusterMapForCluster();
    }else{
      map = createViewClusterMapForSubCluster(); 
    }
  	return map;
  }
  
  
  
  /**
   * Groups the view clusters by cluster id string, so several clusters sharing an id land in one
   * list.
   */
  private Map createViewClusterMapForCluster(){
    Map map = new HashMap();
    for (Iterator it = clusterTbl.getViewClusterList().iterator(); it.hasNext();) {
      Cluster cData = (Cluster)it.next();
      List list = (List)map.get(String.valueOf(cData.getClusterId()));
      if(list == null){
        list = new ArrayList();
        map.put(String.valueOf(cData.getClusterId()),list);
      }
      list.add(cData);
    }
    return map;
  }
  
  /**
   * Same grouping as above, but keyed by the "_"-joined combined id.
   */
  private Map createViewClusterMapForSubCluster(){
    Map map = new HashMap();
    for (Iterator it = clusterTbl.getViewClusterList().iterator(); it.hasNext();) {
      Cluster cData = (Cluster)it.next();
      List list = (List)map.get(cData.getConbinedClusterId("_"));
      if(list == null){
        list = new ArrayList();
        map.put(cData.getConbinedClusterId("_"),list);
      }
      list.add(cData);
    }
    return map;
  }
  
  /**
   * Before execute this is the full copy; after it, the filtered and realigned roots.
   */
  public List getResultRootNodeList(){
  	return resultRootNodeList;
  }
  
  public List getResultLeafNodeList(){
  	return NodeUtil.getLeafNodeList(resultRootNodeList);
  }
  
  
  
}
