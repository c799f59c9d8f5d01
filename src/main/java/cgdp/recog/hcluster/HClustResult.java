package cgdp.recog.hcluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.patch.ClusterInfoConfModPatch2;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hierarchical clustering result.
 */
public class HClustResult {

	/**
	 * Logger for this class.
	 */
	private static final ApplicationLogger logger
								= new ApplicationLogger(HClustResult.class);

	/**
	 * Node of root.
	 * Object type of a list is {@link cgdp.recog.hcluster.tree.ClusterNode}.
	 * @uml.property  name="rootNodeList"
	 */
	private List rootNodeList;

	/**
	 * List of root node for a view.
	 * If the cluster was merged, that is, a cluster number of the cluster viewer was specified,
	 * a size of rootNodeList and viewRootNodeList will be different.
	 * Object type of a list is {@link cgdp.recog.hcluster.tree.ClusterNode}.
	 * @uml.property  name="viewRootNodeList"
	 */
	private List viewRootNodeList;

	/**
	 * Phylogenetic pattern name list, which is the result of phylogenetic pattern clustering performed in order to display a dendrogram.
	 * @uml.property  name="orderListByUpgma"
	 */
	private List orderListByUpgma;
	
	/**
	 * Patterns groups. 
	 * Key is {@link HTreeNode}, Value is a list of phylogenetic patterns forming this {@link HTreeNode}.
	 * The value of a list is {@link java.util.Map} that made sure of a pattern.
	 * @uml.property  name="phpatGroupMap"
	 */
	private Map phpatGroupMap;

	/**
	 * Condition of clustering.
	 * @uml.property  name="hclustCondition"
	 */
	private HClustCondition hclustCondition;
	
	/**
	 * View root node list kept while a merged result is shown.
	 */
	private List viewRootNodeList4release;

	/**
	 * Constructor. 
	 */
	public HClustResult() {
		this.rootNodeList = new ArrayList();
		this.viewRootNodeList = new ArrayList();
		this.orderListByUpgma = new ArrayList();
		this.phpatGroupMap = new HashMap();
		this.hclustCondition = new HClustCondition();
		this.viewRootNodeList4release = new ArrayList();
	}
	
	/**
	 * Sets the clustering result.
	 * @param rootNodeList List of nodes of root.
	 * @param hclustCondition Clustering condition.
	 * @param phpatGroupMap Patterns groups. 
	 * @param tbl Interface of database access. 
	 */
	public void setResult(
		List rootNodeList, 
		HClustCondition hclustCondition, 
		Map phpatGroupMap, 
		ClusterTbl tbl) {
		this.rootNodeList = rootNodeList;
		this.hclustCondition = hclustCondition;
		this.phpatGroupMap = phpatGroupMap;
		// The view lists are rebuilt at once, so they always match the newly set roots and
		// condition.
		updateResult(tbl);
	}

	/**
	 * Update object that holds result by DB registration.
	 * Call these methods again when DB changes.
	 * @param tbl Interface of database access.
	 */
	public void updateResult(ClusterTbl tbl) {
		// The view roots come from the adjuster, and the display order is then taken from their
		// leaves; the order list must be rebuilt after the roots, never before.
		this.viewRootNodeList = filterRootNode(tbl);
		// In the aggregate view one PPM row shows one pattern, so the leaves of the same pattern
		// are joined into one leaf, and each leaf takes one row.
		if (cgdp.recog.option.OptionTbl.getInstance().getOptionValues().isIntensive()) {
			for (Iterator i = this.viewRootNodeList.iterator(); i.hasNext();) {
				NodeUtil.aggregatePatternNode((cgdp.recog.tree.Node) i.next(), new HashMap());
			}
			NodeUtil.setAggregateMode(true, NodeUtil.getLeafNodeList(this.viewRootNodeList));
		}
		this.orderListByUpgma = getResultViewOrderList(viewRootNodeList);
		updatePhpatOrderInfo(tbl);
	}

	/**
	 * Sets the position of each cluster in the dendrogram as the cluster property the sort by this
	 * result reads (CPhpatOrder in cluster mode, SCPhpatOrder otherwise); the clusters outside
	 * the dendrogram follow in their current order.
	 * @param tbl Interface of database access.
	 */
	private void updatePhpatOrderInfo(ClusterTbl tbl) {
		ClusterInfoTitle title = (ClusterInfoTitle) SortConditionFactory.getPhpatOrderTitle(
			this.hclustCondition.getInoutType());
		if (title == null) {
			return;
		}
		int infoType = title.getInfoType();
		List clusterList = new ArrayList();
		for (Iterator i = NodeUtil.getLeafNodeList(this.viewRootNodeList).iterator(); i.hasNext();) {
			Set clusterSet = ((cgdp.recog.hcluster.tree.ClusterNode) i.next()).getClusterSet();
			if (clusterSet != null) {
				clusterList.addAll(clusterSet);
			}
		}
		clusterList.addAll(tbl.getClusterList());
		Map infoMap = new HashMap();
		for (Iterator i = clusterList.iterator(); i.hasNext();) {
			String key = ClusterInfoUtil.getClusterInfoKey((Cluster) i.next(), infoType);
			if (infoMap.containsKey(key)) {
				continue;
			}
			ClusterInfo info = new ClusterInfo();
			info.putInfo(ClusterInfoTitle.TITLE_ID, key);
			info.putInfo(title, new Double(infoMap.size()));
			infoMap.put(key, info);
		}
		ClusterInfoFacade.removeClusterInfo(title);
		ClusterInfoFacade.addClusterInfo(infoMap, title, infoType);
	}

	/**
	 * Filter nodes of root by database.
	 * @param tbl Interface of database access.
	 * @return List of nodes of root filtered.
	 */
	private List filterRootNode(ClusterTbl tbl) {
		// The adjuster reads the current condition and full root list, so setResult assigns both
		// before calling this.
		HClustAdjuster adjuster
			= new HClustAdjuster(
			getUpgmaCondition(), tbl, getRootNodeList());
		adjuster.execute();
		return adjuster.getResultRootNodeList();
	}
	
	/**
	 * Determines whether result of clustering exist.
	 * @return If true, result of clustering exist. 
	 */
	public boolean isExistResult() {
		// Only the full root list is checked; a result counts as present even if the database
		// filter leaves no view roots.
		return !CollectionUtil.isNull(rootNodeList);
	}

	public boolean isExistMergedResult() {
		// A non-empty saved list means a merged view is shown and the pre-merge view can still be
		// restored.
		return !CollectionUtil.isNull(viewRootNodeList4release);
	}
	
	/**
	 * Clear result of clustering. 
	 */
	public void clear() {
		// The merged view is restored first so the saved list is emptied before the other lists
		// are cleared.
		clearMergedRootNodeList();
		
		// These lists are cleared in place, so any caller still holding them sees them become
		// empty.
		this.rootNodeList.clear();
		this.orderListByUpgma.clear();
		this.viewRootNodeList.clear();
		this.hclustCondition = new HClustCondition();
		// delete cache information
		try {
			ClusterInfoFacade.removeClusterInfo(
				ClusterInfoFacade.getInfoTitle(
					"SCPhpatOrder")
			);
		} catch (Exception ex) {
			logger.warn("Fail to clear cluster property cache. "
				+ "SCPhpatOrder", ex);
			// If the cache entry cannot be removed, the patch is run to repair the cluster
			// information settings instead of failing.
			ClusterInfoConfModPatch2 patch = new ClusterInfoConfModPatch2();
			patch.execute();
		}
	}
	

	
	/**
	 * Retrieve root node list of result.
	 * Note: order of list coincides with order of dendrogram. 
	 * @return List of root node. Object type is {@link cgdp.recog.hcluster.tree.ClusterNode}.
	 * @uml.property  name="rootNodeList"
	 */
	public List getRootNodeList() {
		return this.rootNodeList;
	}

	/**
	 * Set root node list of result.
	 * @param rootNodeList The root node list of result to set.
	 * @uml.property  name="rootNodeList"
	 */
	public void setRootNodeList(List rootNodeList) {
		this.rootNodeList = rootNodeList;
	}
	
	/**
	 * Retrieve list of phylogenetic pattern analyzed.
	 * Order of pattern list coincides with order of view.  
	 * @return List of phylogenetic pattern analyzed to retrieve. Object type is {@link java.util.Map}.
	 * @uml.property  name="orderListByUpgma"
	 */
	public List getOrderListByUpgma() {
		return this.orderListByUpgma;
	}

	/**
	 * Get list of analyzed patterns without duplicates, in view order.
	 * @return List of patterns. 
	 */
	public List getOrderListWithoutDuplicate() {
		List orderListByUpgma = getOrderListByUpgma();
		List viewOrderList = new ArrayList();
		for (Iterator i = orderListByUpgma.iterator(); i.hasNext();) {
			Map rec = (Map) i.next();
			// contains uses Map equality, so two pattern maps with equal entries count as one; the
			// first occurrence keeps its position. The check is linear, making the loop quadratic
			// in list length.
			if (viewOrderList.contains(rec)) {
				continue;
			}
			viewOrderList.add(rec);
		}
		return viewOrderList;
	}
	
	/**
	 * Set a list of phylogenetic pattern analyzed.
	 * @param orderListByUpgma The list of phylogenetic pattern analyzed.
	 * @uml.property  name="orderListByUpgma"
	 */
	public void setOrderListByUpgma(List orderListByUpgma) {
		this.orderListByUpgma = orderListByUpgma;
	}

	/**
	 * Get clustering condition.
	 * @return Clustering condition.
	 * @uml.property  name="hclustCondition"
	 */
	public HClustCondition getUpgmaCondition() {
		return this.hclustCondition;
	}

	/**
	 * Set clustering condition
	 * @param hclustCondition clustering condition to set.
	 * @uml.property  name="hclustCondition"
	 */
	public void setUpgmaCondition(HClustCondition hclustCondition) {
		this.hclustCondition = hclustCondition;
	}
	
	/**
	 * Get root node list reflecting cluster number designated.
	 * @return List of rood node. Object type is {@link cgdp.recog.hcluster.tree.ClusterNode}. 
	 * @uml.property  name="viewRootNodeList"
	 */
	public List getViewRootNodeList() {
		return this.viewRootNodeList;
	}

	/**
	 * Get list of pattern made sure according to list of node of root.
	 * Order of elements agrees with order of dendrogram.
	 * @param rootNodeList List of nodes of root /
	 * @return List of pattern which turned into element. Object type is {@link java.util.Map}.
	 */
	private List getResultViewOrderList(List rootNodeList) {
		List list = new ArrayList();
		// Leaves are taken in dendrogram order, giving one pattern map per leaf.
		List leafNodeList = NodeUtil.getLeafNodeList(rootNodeList);
		for (Iterator i = leafNodeList.iterator(); i.hasNext();) {
			cgdp.recog.hcluster.tree.ClusterNode node = (cgdp.recog.hcluster.tree.ClusterNode) i.next();
			list.add(node.getPatternMap());
		}
		return list;
	}
	
	/**
	 * Get pattern group.
	 * @return Pattern group. Key is {@link HTreeNode}, key is a list of phylogenetic pattern constituting this {@link HTreeNode}.
	 * @uml.property  name="phpatGroupMap"
	 */
	public Map getPhpatGroupMap() {
		return this.phpatGroupMap;
	}
	
	/**
	 * Get clustering condition.
	 * @return Clustering condition.
	 * @uml.property  name="hclustCondition"
	 */
	public HClustCondition getHclustCondition() {
		return this.hclustCondition;
	}
	
	/**
	 * Get the maximum value of distance indexs.
	 * @return The maximum value of distance indexs. 
	 */
	public double getMaxDist() {
		return NodeUtil.calcMaxDist(this.rootNodeList);
	}
	
	public void setMergedRootNodeList(List viewRootNodeList) {
		// The current view is saved before being replaced so clearMergedRootNodeList can bring it
		// back.
		this.viewRootNodeList4release = this.viewRootNodeList;
		this.viewRootNodeList = viewRootNodeList;
	}
	
	public void clearMergedRootNodeList() {
		if (isExistMergedResult()) {
			// A copy of the saved roots becomes the view, so clearing the saved list next does not
			// empty the view.
			this.viewRootNodeList = HClustAdjuster.createCopyRootNodeList(
				this.viewRootNodeList4release);
			this.viewRootNodeList4release.clear();
		}
	}
}
