package cgdp.recog.neighbor;

import cgdp.recog.controltree.NodeLabel;

/**
 * neighborhood cluster search execute conditions.
 * 
 */
public class NeighboringClustCondition implements NodeLabel {

	/**
	 * Used as the gene distance limit when no value is set; it is compared with the result of
	 * GeneUtil.diffGenePosition.
	 */
	private static final int DEFAULT_MAX_DIST_SAME_GROUP = 5000;

	/**
	 * The number of following clusters searched for each cluster; the dialog slider allows 1 to
	 * 20.
	 */
	private static final int DEFAULT_SEARCH_CLUSTER_COUNT = 5;

	/**
	 * The dialog accepts only positive values here; this setter does no checking.
	 */
	private int maxDistSameGroup;

	private int searchClusterCount;

	private boolean recalc;

	/**
	 * Marks that a recalc was asked for while neighbor coloring was inactive, so it can be run
	 * later.
	 */
	private boolean neededRecalc;

	/**
	 * create.
	 */
	public NeighboringClustCondition() {
		maxDistSameGroup = DEFAULT_MAX_DIST_SAME_GROUP;
		searchClusterCount = DEFAULT_SEARCH_CLUSTER_COUNT;
		recalc = false;
		neededRecalc = false;
	}

	/**
	 * get.
	 * 
	 * @return max distance.
	 */
	public int getMaxDistSameGroup() {
		return maxDistSameGroup;
	}

	/**
	 * set max distance.
	 * 
	 * @param maxDistSameGroup
	 *            max distance.
	 */
	public void setMaxDistSameGroup(int maxDistSameGroup) {
		this.maxDistSameGroup = maxDistSameGroup;
	}

	/**
	 * get search cluster counts.
	 * 
	 * @return search cluster counts.
	 */
	public int getSearchClusterCount() {
		return searchClusterCount;
	}

	/**
	 * set search cluster counts.
	 * 
	 * @param searchClusterCount
	 *            search cluster counts.
	 */
	public void setSearchClusterCount(int searchClusterCount) {
		this.searchClusterCount = searchClusterCount;
	}

	/**
	 * whether recalculate when table is resorted.
	 * 
	 * @return true if do recalculate when table is resorted.
	 */
	public boolean isRecalc() {
		return recalc;
	}

	/**
	 * set whether recalculate when table is resorted.
	 * 
	 * @param recalc
	 *            true if do recalculate when table is resorted.
	 */
	public void setRecalc(boolean recalc) {
		this.recalc = recalc;
	}

	/**
	 * whether recalculate is needed.
	 * 
	 * @return true if recalclulate is needed.
	 */
	public boolean isNeededRecalc() {
		return neededRecalc;
	}

	/**
	 * set recalclulate is needed.
	 * 
	 * @param neededRecalc
	 *            true if recalclulate is needed.
	 */
	public void setNeededRecalc(boolean neededRecalc) {
		this.neededRecalc = neededRecalc;
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.controltree.NodeLabel#getLabel()
	 */
	public String getLabel(){
		// Used as the tree node text, for example "Cluster:5,Range:5000" with the defaults.
		return "Cluster:" + getSearchClusterCount() + "," + "Range:"
				+ getMaxDistSameGroup();
	}
}
