package cgdp.recog.set.cluster;

import cgdp.recog.data.AbstractMultiCluster;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.DataManager;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.SetType;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of clusters of one cluster table (DomClust result).<br>
 * The elements are Cluster objects keyed by Cluster.getKey().
 */
public class ClusterSet extends AbstractElementSet {

	/** ID of the cluster table (the tabid of the server requests) */
	private String domClustId;
	/** file name of the cluster table, without extension */
	private String domClustFilename;
	/** view ID of the cluster table */
	private String domClustViewId;

	/**
	 * The type is fixed to CLUSTER_SET and a list file name is set from the start, so even an
	 * unsaved set has a file path.
	 */
	public ClusterSet() {
		super();
		setSetType(SetType.CLUSTER_SET);
		newListFilename();
	}

	public String getDomClustId() {
		return domClustId;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	public String getDomClustFilename() {
		return domClustFilename;
	}

	public void setDomClustFilename(String domClustFilename) {
		this.domClustFilename = domClustFilename;
	}

	public String getDomClustViewId() {
		return domClustViewId;
	}

	public void setDomClustViewId(String domClustViewId) {
		this.domClustViewId = domClustViewId;
	}

	public boolean equalsDomClustId(String domClustId) {
		// A null ID on either side, per StringTool.isNull, never matches, so two sets without a
		// table ID are not the same table.
		if (StringTool.isNull(domClustId) || StringTool.isNull(getDomClustId())) {
			return false;
		}
		return getDomClustId().equals(domClustId);
	}

	/**
	 * The list file lies in the cluster_set directory of the cluster table in the project named by
	 * the location.
	 */
	public String getFilepath() {
		// The path depends on the location, the cluster table ID and the list file name; changing
		// any of them changes where the file is looked for.
		return DataManager.getClusterSetFilepath(ProjectAccesser.getProject(getLocation()),
				getDomClustId(), getListFilename());
	}

	/**
	 * Copies the name, location, list file, cluster table and elements of the given set; the ID is
	 * not copied.
	 */
	public void copy(ClusterSet clusterSet) {
		if (clusterSet == null) {
			return;
		}
		setName(clusterSet.getName());
		setLocation(clusterSet.getLocation());
		setListFilename(clusterSet.getListFilename());
		setDomClustId(clusterSet.getDomClustId());
		setDomClustFilename(clusterSet.getDomClustFilename());
		setDomClustViewId(clusterSet.getDomClustViewId());
		setElementList(clusterSet.getElementList());
		// Without loaded elements the stored size is kept.
		if (!clusterSet.isExistElement()) {
			setElementSize(clusterSet.getElementSize());
		}
	}

	/**
	 * Same clusters (by key), regardless of order. Two empty lists are not equal, as for gene
	 * sets.
	 */
	public boolean equalsClusterList(ClusterSet comparedSet) {
		if (comparedSet == null) {
			return false;
		}
		if (CollectionUtil.isNull(comparedSet.getElementList()) || CollectionUtil.isNull(getElementList())) {
			return false;
		}
		// Sets of differing size exit here, before any key maps are built.
		if (comparedSet.getElementListSize() != getElementListSize()) {
			return false;
		}
		return createKeyMap(getElementList()).keySet().equals(createKeyMap(comparedSet.getElementList()).keySet());
	}

	/**
	 * @return true when at least one of the clusters is in this set
	 */
	public boolean containsAtLeast(Collection clusters) {
		// Stops at the first match; an empty collection gives false.
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			if (contains((Cluster) it.next())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A merged or super cluster is contained when one of its sub clusters is.
	 */
	public boolean contains(Cluster cluster) {
		if (cluster == null) {
			return false;
		}
		// The cluster's own key is checked first. The recursion below searches nested multi
		// clusters to any depth.
		if (getElementMap().containsKey(cluster.getKey())) {
			return true;
		}
		if (cluster instanceof AbstractMultiCluster) {
			List subClusterList = ((AbstractMultiCluster) cluster).getSubClusterList();
			if (subClusterList != null) {
				for (Iterator it = subClusterList.iterator(); it.hasNext();) {
					if (contains((Cluster) it.next())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A cluster set holds whole clusters, so every organism cell of a contained cluster matches.
	 */
	public boolean contains(Cluster cluster, String organismCode) {
		// The organism code is ignored.
		return contains(cluster);
	}

	/**
	 * @param clusterId cluster ID
	 * @param subClusterId sub cluster ID (null or empty: any sub cluster of the cluster)
	 */
	public boolean contains(String clusterId, String subClusterId) {
		// IDs are compared as strings through String.valueOf, so the argument must be in the same
		// text form, e.g. "12" and not "012".
		for (Iterator it = getElementList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (!String.valueOf(cluster.getClusterId()).equals(clusterId)) {
				continue;
			}
			if (StringTool.isNull(subClusterId)
				|| String.valueOf(cluster.getSubClusterId()).equals(subClusterId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reloads the elements from the list file; a null result keeps the current list.
	 */
	public void updateElementList() {
		List clusterList = ClusterSetFacade.getInstance().importElementList(this);
		if (clusterList != null) {
			setElementList(clusterList);
		}
	}

	protected void updateElementMap() {
		setElementMap(createKeyMap(getElementList()));
	}

	/**
	 * A later cluster with the same key replaces an earlier one, so the map holds one cluster per
	 * key.
	 */
	private static Map createKeyMap(Collection clusters) {
		Map map = new HashMap();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			map.put(cluster.getKey(), cluster);
		}
		return map;
	}

	/**
	 * Adds the clusters not yet in the set; the result is sorted by cluster and sub cluster ID.
	 */
	public void addElementList(Collection clusters) {
		// A key repeated in the argument is added only once; clusters already in the set are
		// skipped.
		Map appendMap = new LinkedHashMap();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (!getElementMap().containsKey(cluster.getKey())) {
				appendMap.put(cluster.getKey(), cluster);
			}
		}
		// A copy is built, so the current list is not changed in place before setElementList.
		List list = new ArrayList(getElementList());
		list.addAll(appendMap.values());
		// The whole merged list is sorted, so existing elements can change position too.
		Collections.sort(list, new cgdp.recog.data.ClusterComparator(6));
		setElementList(list);
	}

	/**
	 * The result holds the clusters of the argument that are in this set.
	 */
	public AbstractElementSet intersect(AbstractElementSet elementSet) {
		List output = new ArrayList();
		// The result follows the order of the argument, not of this set.
		for (Iterator it = elementSet.getElementList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (contains(cluster)) {
				output.add(cluster);
			}
		}
		// Only the elements are set; the name, location and cluster table are not copied into the
		// result.
		ClusterSet intersectSet = new ClusterSet();
		intersectSet.setElementList(output);
		return intersectSet;
	}

	/**
	 * The result holds the clusters of this set that are not in the argument.
	 */
	public AbstractElementSet subtract(AbstractElementSet elementSet) {
		List output = new ArrayList();
		for (Iterator it = getElementList().iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			// Membership uses the argument's contains, so for a ClusterSet argument a multi
			// cluster is dropped when any of its sub clusters is in it.
			if (!elementSet.contains(cluster)) {
				output.add(cluster);
			}
		}
		ClusterSet subtractSet = new ClusterSet();
		subtractSet.setElementList(output);
		return subtractSet;
	}
}
