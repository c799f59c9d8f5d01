/*
 * Holds the clusters of one clustering result and the filtered, sorted and grouped views built
 * from them for the table display. The master data is m_clusterList plus patternClusterMap and
 * m_orderList, which group clusters whose pattern maps are equal. setViewOrderList and
 * setViewClusterList rebuild the two views from that master data through the same chain of filters
 * and then apply any row limits. The intensive option decides whether rows are patterns
 * (m_viewOrderList) or single clusters (m_viewClusterList). Cluster and organism merges and splits
 * edit the master list in place, regroup patterns, refilter, persist through
 * ApplicationPropertyFacade and rebuild the super-cluster list. Colour, neighbour, search,
 * selection and label state live in delegate objects that most methods simply forward to.
 */
package cgdp.recog.data;

import cgdp.recog.color.BaseColorCondition;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorConditionGroup;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.hcluster.HClustAdjuster;
import cgdp.recog.hcluster.HClustCondition;
import cgdp.recog.hcluster.HClustResult;
import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.histogram.HistogramCondition;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.DisplayOrganism;
import cgdp.recog.organism.MergeOrganism;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismCondition;
import cgdp.recog.organism.OrganismSetGroup;
import cgdp.recog.organism.OrganismSplitCondition;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.SplitOrganism;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternGroup;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelConditionFactory;
import cgdp.recog.ppm.PPMLabelConditionGroup;
import cgdp.recog.ppm.PPMSelectionManager;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.search.KeywordSearchResult;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.search.SearchResultGroup;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.sort.GeneInfoSortConditionGroup;
import cgdp.recog.sort.GeneInfoSortable;
import cgdp.recog.sort.InfoSortCondition;
import cgdp.recog.sort.SortCondition;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.sort.SortException;
import cgdp.recog.sort.SortOrder;
import cgdp.recog.sort.SortType;
import cgdp.recog.sort.Sortable;
import cgdp.recog.sort.SortableFactory;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterTbl {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterTbl.class);

	/**
	 * When set, its conf name is shown instead of the name taken from the file path (see
	 * getDisplayDomClustName).
	 */
	private ApplicationPropertyConf applicationPropertyConf;

	private String domClustOption;

	private OptionTbl m_optionTbl;

	/**
	 * Organism list, ingroup and outgroup, and the chosen view columns; the organism queries below
	 * forward to it, and saveOrganismColumn persists it.
	 */
	private OrganismCondition organismCondition = new OrganismCondition();

	/**
	 * Every distinct pattern map, in first-appearance order or in the order of the last
	 * cluster-count sort; it supplies the keys of patternClusterMap in row order.
	 */
	private List m_orderList;

	/**
	 * The subset of m_orderList that passes the filters and row limits; these are the rows in
	 * intensive mode.
	 */
	private List m_viewOrderList;
	/**
	 * Pattern map to the list of clusters having it. Keys are compared as Maps, so clusters with
	 * equal pattern maps share one entry.
	 */
	private Map patternClusterMap;

	/**
	 * Master cluster list in display order. Sorting, merging and splitting change this list object
	 * in place.
	 */
	private List m_clusterList;

	/**
	 * Clusters of m_clusterList that pass the filters and limits, in master order; these are the
	 * rows when intensive mode is off.
	 */
	private List m_viewClusterList;

	/**
	 * Copies of the two cluster lists taken by mergeAllCluster so releaseMergeCluster4All can
	 * restore them; clearHClustResult sets both to null.
	 */
	private List m_clusterList4release;
	private List m_viewClusterList4release;

	/**
	 * The view clusters grouped into SuperCluster objects, one per run of consecutive clusters
	 * that share a cluster id.
	 */
	private List m_viewSuperClusterList;

	/**
	 * Cluster id to position in m_viewSuperClusterList, filled while super clusters are built; a
	 * later run with the same id overwrites the earlier position.
	 */
	private HashMap m_viewSuperClusterMap;

	/**
	 * Pattern to its filtered cluster list. A list can be shorter than the one in
	 * patternClusterMap when the count filters keep only some of the clusters.
	 */
	private Map m_viewClusterMap;

	/**
	 * Row limits, applied in the order they were added. Each inner list holds row indices into the
	 * view as it stands after the earlier limits.
	 */
	private List m_noListForAggregate;
	private List m_noListForDisaggregate;

	private PPMSelectionManager ppmSelectionManager = new PPMSelectionManager();

	private SearchResultGroup searchResultGroup = new SearchResultGroup();

	/**
	 * Hierarchical clustering result. While one exists, each refilter re-sorts through
	 * updateForHClust so the tree order is kept.
	 */
	private HClustResult hClustResult = new HClustResult();

	/**
	 * The last applied sort, also set from a hierarchical clustering condition; ppmHeaderSortOrder
	 * holds 1 or 2 and is flipped by flipPppmHeaderSortOrder.
	 */
	private SortCondition sortCondition;
	private int ppmHeaderSortOrder = 1;

	private NeighboringClustCondition neighboringClustCondition;

	/**
	 * GeneInformation to an Integer neighbour group id; null or empty means no neighbour data.
	 */
	private Map neighboringClusterMap;

	private boolean showNeighbor;
	private boolean hilightNeighbor;

	private GeneColorConditionGroup geneColorConditionGroup = new GeneColorConditionGroup();

	private BaseColorCondition baseColorCondition = new BaseColorCondition();

	private SetConditionGroup setConditionGroup = new SetConditionGroup();

	private HistogramCondition histogramCondition;

	private PPMLabelConditionGroup ppmLabelConditionGroup = new PPMLabelConditionGroup();

	/**
	 * Organism and locus-tag key, built by GeneUtil.createOrganismLocusTagKey, to cluster; read by
	 * getCluster.
	 */
	private Map locusTagClusterMap = new HashMap();

	/**
	 * Stores the file path, server URL, cluster id and view id under their info titles; clear()
	 * leaves it untouched.
	 */
	private ClusterInfo clusterInfo = new ClusterInfo();

	private boolean existHomCluster = false;
	private PatternGroup patternGroup = new PatternGroup();

	/**
	 * Issues new cluster ids for merged and split clusters and is saved after each cluster
	 * modification.
	 */
	private ModifiedClusterManager modifiedClusterManager;

	/**
	 * clear() must run before the manager is built, because the manager receives this table with
	 * its lists already created.
	 */
	protected ClusterTbl() {
		clear();
		modifiedClusterManager = new ModifiedClusterManager(this);
	}

	/**
	 * The path is kept in clusterInfo, which clear() does not reset, so storing it before clear()
	 * does not lose it.
	 */
	public ClusterTbl(String filepath) {
		setFilepath(filepath);
		clear();
		modifiedClusterManager = new ModifiedClusterManager(this);
	}

	/**
	 * Resets every derived collection and also shared state outside this object: the FilterFacade
	 * conditions and the ModifiedOrganismManager singleton. Creating a table therefore resets
	 * those for the whole application.
	 */
	private void clear() {
		m_optionTbl = OptionTbl.getInstance();

		m_orderList = new ArrayList();
		m_viewOrderList = new ArrayList();
		patternClusterMap = new HashMap();

		m_clusterList = new ArrayList();
		m_viewClusterList = new ArrayList();
		m_viewSuperClusterList = new ArrayList();
		m_viewSuperClusterMap = new HashMap();
		m_viewClusterMap = new HashMap();

		m_noListForAggregate = new ArrayList();
		m_noListForDisaggregate = new ArrayList();

		clearHClustResult();

		FilterFacade.clearCondition();

		locusTagClusterMap = new HashMap();
		ppmHeaderSortOrder = 1;

		ModifiedOrganismManager.getInstance().clear();
		
		return;
	}

	/**
	 * Empties every collection, including each per-pattern cluster list, each limit list and the
	 * pattern keys, then requests garbage collection. Any Exception or Error is logged and not
	 * rethrown, so callers cannot tell whether the release completed.
	 */
	public void free() {
		try {
			organismCondition.clear();

			if (m_orderList != null)
				m_orderList.clear();

			if (m_viewOrderList != null)
				m_viewOrderList.clear();

			if (patternClusterMap != null) {

				for (Iterator iter = patternClusterMap.keySet().iterator(); iter.hasNext();) {
					Map pattern = (Map) iter.next();

					List clusterList = (List) patternClusterMap.get(pattern);
					if (clusterList != null) {
						clusterList.clear();
						clusterList = null;
					}

					pattern.clear();
					pattern = null;
				}

				patternClusterMap.clear();
			}

			if (m_clusterList != null)
				m_clusterList.clear();

			if (locusTagClusterMap != null)
				locusTagClusterMap.clear();

			if (m_viewClusterList != null)
				m_viewClusterList.clear();

			if (m_viewSuperClusterList != null)
				m_viewSuperClusterList.clear();

			if (m_viewSuperClusterMap != null)
				m_viewSuperClusterMap.clear();

			if (m_viewClusterMap != null) {

				for (Iterator iter = m_viewClusterMap.values().iterator(); iter.hasNext();) {
					List clusterList = (List) iter.next();
					if (clusterList != null) {
						clusterList.clear();
						clusterList = null;
					}
				}

				m_viewClusterMap.clear();
			}

			if (m_noListForAggregate != null) {

				for (Iterator iter = m_noListForAggregate.iterator(); iter.hasNext();) {
					List noList = (List) iter.next();
					if (noList != null) {
						noList.clear();
						noList = null;
					}
				}

				m_noListForAggregate.clear();
			}

			if (m_noListForDisaggregate != null) {

				for (Iterator iter = m_noListForDisaggregate.iterator(); iter.hasNext();) {
					List noList = (List) iter.next();
					if (noList != null) {
						noList.clear();
						noList = null;
					}
				}

				m_noListForDisaggregate.clear();
			}

			clearHClustResult();

			
			System.gc();

		} catch (Exception e) {
			logger.warn("Fail to free Cluster Information", e);
		} catch (Error e) {
			logger.warn("Fail to free Cluster Information", e);
		}

		return;
	}

	/**
	 * A clustering tree is dropped unless its condition is set to restruct, then the pattern view
	 * is rebuilt before the cluster view.
	 */
	public void updateForFilter() throws SortException {

		if (isExistHClustResult() && !getHClustCondition().isRestruct())
			clearHClustResult();

		setViewOrderList();
		setViewClusterList();

		return;
	}


	/**
	 * The clustering condition also becomes the current sort condition, which is what
	 * updateForHClust and getSortCondition later read.
	 */
	public void setHClustResult(List nodeList, HClustCondition hclustCondition, Map clusterNodeMap) {
		hClustResult.setResult(nodeList, hclustCondition, clusterNodeMap, this);
		setSortCondition(hclustCondition);
	}

	public HClustCondition getHClustCondition() {
		return hClustResult.getUpgmaCondition();
	}

	/**
	 * Re-sorts with the stored clustering condition; DummyProgressComponent means no progress is
	 * reported.
	 */
	public void updateForHClust() throws SortException {

		hClustResult.updateResult(this);

		sortClusterList(hClustResult.getUpgmaCondition(), new DummyProgressComponent());

		return;
	}


	/**
	 * All organism codes minus the ones shown. For codes {a, b, c} with view {a, c} the result is
	 * {b}; with no target view list it is empty.
	 */
	public Set getExcludeOrganismSet() {
		Set result = new HashSet(getOrganismCodeList());
		result.removeAll(getViewOrganismCodeList());
		return result;
	}

	/**
	 * Walks m_orderList in order and keeps a pattern only when every enabled filter passes. Each
	 * filter runs only if the earlier ones matched. The count filters may replace the cluster list
	 * with the sub-list that matched, and that narrowed list is what is stored for the pattern.
	 * Results are collected in local objects first and copied into the fields at the end.
	 */
	public void setViewOrderList() throws SortException {
		FilterFacade filterFacade = FilterFacade.getInstance();

		List viewOrderList = new ArrayList();
		Map viewClusterMap = new HashMap();
		Set excludeOrganismSet = getExcludeOrganismSet();

		for (Iterator iter = m_orderList.iterator(); iter.hasNext();) {

			Map pattern = (Map) iter.next();

			if (pattern.isEmpty())
				continue;

			List clusterList = (List) patternClusterMap.get(pattern);
			if (CollectionUtil.isNull(clusterList))
				continue;

			boolean match = true;

			// The pattern's organism codes are checked against the organisms hidden from view.
			if (match)
				match = filterFacade.isTaxFilterMatch(pattern.keySet(), excludeOrganismSet);

			// From here on clusterList may be a narrowed copy, so the later filters judge only the
			// clusters that passed the counts.
			if (match)
				if (filterFacade.isEnableOrganismCountFilter()) {
					clusterList = filterFacade.getMatchOrganismCountCluster(clusterList);
					match = !CollectionUtil.isNull(clusterList);
				}

			if (match)
				if (filterFacade.isEnableGeneCountFilter()) {
					clusterList = filterFacade.getMatchGeneCountCluster(clusterList);
					match = !CollectionUtil.isNull(clusterList);
				}

			// The pattern stays when at least one of its remaining clusters is a search hit.
			if (match)
				if (searchResultGroup.isEnableFilterSearchResult())
					match = isSearchResultCluster(clusterList);

			if (match)
				if (filterFacade.isEnableSetFilter())
					match = filterFacade.isMatchSetFilter(clusterList);

			if (match)
				if (filterFacade.isEnableTaxMapFilter())
					match = filterFacade.isMatchTaxMapFilter(clusterList);

			// The null check also drops a pattern whose count filters left nothing.
			if (match && !CollectionUtil.isNull(clusterList)) {
				viewClusterMap.put(pattern, clusterList);
				viewOrderList.add(pattern);
			}

		}

		// The existing List and Map objects are refilled rather than replaced, so references
		// already handed out by getViewOrderList see the new rows.
		m_viewOrderList.clear();
		m_viewClusterMap.clear();

		m_viewOrderList.addAll(viewOrderList);
		m_viewClusterMap.putAll(viewClusterMap);

		// A merged clustering tree is left as is; only an unmerged result is re-sorted.
		if (isExistHClustResult()) {
			if (!hClustResult.isExistMergedResult())
				updateForHClust();
		}

		// Limits come last so their row indices refer to the filtered rows.
		filterByLimitForAggregate();


	}

	/**
	 * Applies each stored index list to the current rows in turn. With rows [P0, P1, P2, P3, P4]
	 * and limits [[1, 3], [1]], the first gives [P1, P3] and the second gives [P3]. Each index
	 * must exist in the rows as they stand after the earlier limits.
	 */
	private void filterByLimitForAggregate() {

		if (!isLimitNoListForAggregate())
			return;

		for (Iterator iterator = m_noListForAggregate.iterator(); iterator.hasNext();) {
			List noList = (List) iterator.next();

			List filteredList = new ArrayList();

			for (Iterator iter = noList.iterator(); iter.hasNext();) {
				int row = ((Integer) iter.next()).intValue();
				filteredList.add(m_viewOrderList.get(row));
			}

			m_viewOrderList.clear();
			m_viewOrderList.addAll(filteredList);
			filteredList.clear();

			filteredList = null;
		}

		return;
	}

	/**
	 * Same filter chain as setViewOrderList but applied to each cluster of m_clusterList, plus the
	 * function-category filter; clusters keep master order. Limits are then applied, the tree
	 * order is restored if a clustering result exists, and the super-cluster list is rebuilt.
	 */
	public void setViewClusterList() throws SortException {
		FilterFacade filterFacade = FilterFacade.getInstance();
		m_viewClusterList.clear();

		Set excludeOrganismSet = getExcludeOrganismSet();

		for (Iterator iter = m_clusterList.iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();
			boolean match = true;

			if (match) {
				match = filterFacade.isTaxFilterMatch(cluster.getSpSet(), excludeOrganismSet);
			}

			if (match)
				if (filterFacade.isEnableOrganismCountFilter())
					match = filterFacade.isMatchOrganismCount(cluster);

			if (match)
				if (filterFacade.isEnableGeneCountFilter())
					match = filterFacade.isMatchGeneCount(cluster);

			if (match)
				if (searchResultGroup.isEnableFilterSearchResult())
					match = containsSearchResultCluster(cluster);

			if (match)
				if (filterFacade.isEnableSetFilter())
					match = filterFacade.isMatchSetFilter(cluster);

			if (match)
				if (filterFacade.isEnableTaxMapFilter())
					match = filterFacade.isMatchTaxMapFilter(cluster);

			// The function-category filter is applied only in this per-cluster view, not in the
			// pattern view.
			if (match)
				if (filterFacade.isEnableFuncCatFilter())
					match = filterFacade.isMatchFuncCatFilter(cluster);

			if (match)
				m_viewClusterList.add(cluster);

		}

		// Limits are applied before the clustering re-sort, so their indices refer to the filtered
		// master order.
		filterByLimitForDisaggregate();

		if (isExistHClustResult())
			updateForHClust();

		recreateViewSuperClusterList();

	}

	/**
	 * Rebuilds from row 0 across the whole list. Because pad is the list size, no row lies past
	 * pad, so the limit of 1 is never reached and every run of equal cluster ids gets one super
	 * cluster.
	 */
	private void recreateViewSuperClusterList() {
		m_viewSuperClusterList.clear();
		createSuperClusterList(m_viewClusterList, 0, m_viewClusterList.size(), -1, 1);
	}

	/**
	 * Same stepwise selection as filterByLimitForAggregate, applied to the cluster rows, followed
	 * by a rebuild of the super clusters.
	 */
	private void filterByLimitForDisaggregate() {

		if (!isLimitNoListForDisaggregate())
			return;

		for (Iterator iterator = m_noListForDisaggregate.iterator(); iterator.hasNext();) {

			List noList = (List) iterator.next();

			List filteredList = new ArrayList();

			for (Iterator iter = noList.iterator(); iter.hasNext();) {
				int row = ((Integer) iter.next()).intValue();
				filteredList.add(m_viewClusterList.get(row));
			}

			m_viewClusterList.clear();
			m_viewClusterList.addAll(filteredList);
			filteredList.clear();

			filteredList = null;
		}

		recreateViewSuperClusterList();

	}

	/**
	 * Adds a limit and refilters from scratch, so every stored limit is reapplied in order to the
	 * freshly filtered rows.
	 */
	public void setLimitNoListForAggregate(List noListForAggregate) throws SortException {

		m_noListForAggregate.add(noListForAggregate);
		setViewOrderList();

	}

	/**
	 * Cluster-row counterpart of setLimitNoListForAggregate.
	 */
	public void setLimitNoListForDisaggregate(List noListForDisaggregate) throws SortException {

		m_noListForDisaggregate.add(noListForDisaggregate);
		setViewClusterList();

	}


	/**
	 * Only stores the condition and the hits; views change only when one of the filter methods
	 * below rebuilds them.
	 */
	public void setSearchResultList(SearchCondition condition, List keywordSearchResultList) {
		searchResultGroup.setCondition(condition);
		searchResultGroup.setSearchResultList(keywordSearchResultList);
	}

	/**
	 * Returns false whenever highlighting is off. A cluster-type search marks every organism cell
	 * of a hit cluster; a gene-type search marks only the cells of organisms that have a hit.
	 */
	public boolean isSearchResultCluster(Cluster cluster, String organismCode) {
		if (!isEnableHighlightSearchResult())
			return false;

		if (isSearchTypeCluster())
			return containsSearchResult(cluster);
		else
			return containsSearchResultOrganism(cluster, organismCode);
	}

	/**
	 * Both flags are set before the rebuild because setViewOrderList and setViewClusterList read
	 * the filter flag.
	 */
	public void filterHighlightBySearchResult() throws SortException {
		searchResultGroup.setColorActive(true);
		searchResultGroup.setFilterActive(true);
		setViewOrderList();
		setViewClusterList();
	}

	public void clearFilterHighlightBySearchResult() throws SortException {
		searchResultGroup.setColorActive(false);
		searchResultGroup.setFilterActive(false);
		setViewOrderList();
		setViewClusterList();
	}

	/**
	 * Only the colour flag changes here; the views are not rebuilt.
	 */
	public void highlightBySearchResult() throws SortException {
		searchResultGroup.setColorActive(true);
	}

	public void clearHighlightBySearchResult() throws SortException {
		searchResultGroup.setColorActive(false);
	}

	/**
	 * The filter flag is set before both views are rebuilt, which is when the search filter takes
	 * effect.
	 */
	public void filterBySearchResult() throws SortException {
		searchResultGroup.setFilterActive(true);
		setViewOrderList();
		setViewClusterList();
	}

	public void clearFilterBySearchResult() throws SortException {
		searchResultGroup.setFilterActive(false);
		setViewOrderList();
		setViewClusterList();
	}

	public boolean isSearchTypeCluster() {
		return searchResultGroup.isCluster();
	}

	public boolean isSearchTypeGene() {
		return searchResultGroup.isGene();
	}

	public boolean containsSearchResult(Cluster cluster) {
		return searchResultGroup.containsSearchResult(cluster);
	}

	public boolean containsSearchResultOrganism(Cluster cluster, String spName) {
		return searchResultGroup.containsSearchResultOrganism(cluster, spName);
	}

	public boolean containsSearchResultGene(Cluster cluster, String spName) {
		return searchResultGroup.containsSearchResultGene(cluster, spName);
	}

	public boolean isEnableHighlightSearchResult() {
		return searchResultGroup.isEnableHighlightSearchResult();
	}

	public boolean isShowSearchResult() {
		return searchResultGroup.isShowSearchResult();
	}

	public boolean isExistSearchResult() {
		return searchResultGroup.isExistSearchResult();
	}

	void setExistHomCluster(boolean existHomCluster) {
		this.existHomCluster = existHomCluster;
	}

	public boolean isExistHomCluster() {
		return existHomCluster;
	}

	void setDomClustOption(String domClustOption) {
		this.domClustOption = domClustOption;
	}

	public String getDomClustOption() {
		return domClustOption;
	}

	/**
	 * The conf name when a conf is set, otherwise the name derived from the file path.
	 */
	public String getDisplayDomClustName() {
		if (getApplicationPropertyConf() != null) {
			return getApplicationPropertyConf().getConfName();
		}
		return getDomClustName();
	}

	/**
	 * Takes the last element of the stored file path and passes it to FileUtil.removeExtension; a
	 * null path would fail in the File constructor.
	 */
	public String getDomClustName() {
		File file = new File(getFilepath());
		return FileUtil.removeExtension(file.getName());
	}

	/**
	 * The target view list when one exists, otherwise every organism.
	 */
	public List getViewOrganismCodeList() {
		return isExistTargetViewOrganismList() ? getTargetViewOrganismCodeList() : getOrganismCodeList();
	}

	public int getViewOrganismCount() {
		return getViewOrganismCodeList().size();
	}

	public List getViewOrganismList() {
		return isExistTargetViewOrganismList() ? getTargetViewOrganismList() : getOrganismList();
	}

	/**
	 * View organisms that are not in the outgroup, in view order; with no outgroup defined every
	 * view organism is returned.
	 */
	public List getViewIngroupOrganismCodeList() {
		List viewSpList = getViewOrganismCodeList();
		List viewIngroupSpList = new ArrayList();

		for (Iterator iter = viewSpList.iterator(); iter.hasNext();) {

			String sp = (String) iter.next();
			if (isOutgroup(sp))
				continue;

			viewIngroupSpList.add(sp);
		}

		return viewIngroupSpList;
	}

	public List getViewOutgroupOrganismCodeList() {
		List viewSpList = getViewOrganismCodeList();
		List viewOutgroupSpList = new ArrayList();

		for (Iterator iter = viewSpList.iterator(); iter.hasNext();) {

			String sp = (String) iter.next();
			if (!isOutgroup(sp))
				continue;

			viewOutgroupSpList.add(sp);
		}

		return viewOutgroupSpList;

	}

	public List getOrganismCodeList() {
		return organismCondition.getOrganismCodeList();
	}

	public Organism getOrganism(String organismCode) {
		return organismCondition.getOrganism(organismCode);
	}

	public List getOrganismList(Collection organismCodeCollection) {
		return organismCondition.getOrganismList(organismCodeCollection);
	}

	public List getOrganismList() {
		return organismCondition.getOrganismList();
	}

	public List getShowControlOrganismList() {
		return organismCondition.getShowControlOrganismList();
	}

	/**
	 * Counts the view organisms, not all organisms, so it equals getViewOrganismCount.
	 */
	public int getOrganismCount() {
		return getViewOrganismCodeList().size();
	}

	public List getViewOrderList() {
		return m_viewOrderList;
	}

	/**
	 * Lookup uses Map equality, so any map equal to a shown pattern finds its row; -1 when not
	 * shown.
	 */
	public int indexOfViewOrderList(Map viewPattern) {
		return m_viewOrderList.indexOf(viewPattern);
	}

	public List getViewClusterList(Map pattern) {
		return (List) m_viewClusterMap.get(pattern);
	}

	/**
	 * The highest loaded id is handed to the manager that issues ids for merged and split
	 * clusters.
	 */
	void setMaxClusterId(int maxClusterID) {
		modifiedClusterManager.setStartClusterId(maxClusterID);
		return;
	}

	public List getClusterList() {
		return m_clusterList;
	}

	/**
	 * Linear scan in master order, matching each cluster's combined id against the given set.
	 */
	public List getClusterList(Set clusterIds) {
		List result = new ArrayList();

		for (Iterator iter = getClusterList().iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();

			if (clusterIds.contains(cluster.getConbinedClusterId()))
				result.add(cluster);

		}

		return result;
	}

	/**
	 * Same scan as getClusterList(Set), but each cluster is matched on its combined id that
	 * accounts for sub clusters.
	 */
	public List getClusterListRegardSubCluster(Set clusterIds) {
		List result = new ArrayList();

		for (Iterator iter = getClusterList().iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();

			if (clusterIds.contains(cluster.getCombinedClusterIdRegardSubCluster()))
				result.add(cluster);

		}

		return result;
	}

	/**
	 * Combined id, built with "." as the separator, to cluster; a later cluster with the same key
	 * replaces an earlier one.
	 */
	public Map createClusterMap() {
		return createClusterMap(".");
	}

	private Map createClusterMap(String organismCodeSpecifier) {
		Map map = new HashMap();

		for (Iterator iter = m_clusterList.iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();
			map.put(cluster.getConbinedClusterId(organismCodeSpecifier), cluster);

		}

		return map;
	}

	/**
	 * Every locus tag of the given organism is mapped to its cluster; a tag that appears in
	 * several clusters ends up mapped to the last of them in master order.
	 */
	public Map createLocusTagClusterMap(String organismCodeSpecifier) {

		Map map = new HashMap();

		for (Iterator iter = m_clusterList.iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();

			List geneInformationList = cluster.getLocusTagList(organismCodeSpecifier);
			if (geneInformationList == null)
				continue;

			for (Iterator iterator = geneInformationList.iterator(); iterator.hasNext();) {

				String locusTag = (String) iterator.next();
				map.put(locusTag, cluster);

			}

		}

		return map;
	}

	/**
	 * Keys use the locus tag with its domain number removed, so all domains of one gene collapse
	 * into one key; only clusters in the cluster view are scanned.
	 */
	public Set createViewOrganismLocusTagKeySet() {

		Set organismSpSeparatorSet = new HashSet();

		for (Iterator iter = getViewClusterList().iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();

			for (Iterator iterator = cluster.getSpSet().iterator(); iterator.hasNext();) {
				String organismCode = (String) iterator.next();

				List locusTager = cluster.getLocusTagWithoutDomainList(organismCode);
				if (CollectionUtil.isNull(locusTager))
					continue;

				for (Iterator iterator2 = locusTager.iterator(); iterator2.hasNext();) {
					String locusTag = (String) iterator2.next();
					organismSpSeparatorSet.add(GeneUtil.createOrganismLocusTagKey(organismCode, GeneUtil
							.removeDomainNo(locusTag)));
				}

			}

		}

		return organismSpSeparatorSet;
	}

	/**
	 * Returns null for an index outside the cluster view.
	 */
	public Cluster getViewCluster(int where) {
		if (where < 0 || m_viewClusterList.size() <= where)
			return null;

		return (Cluster) m_viewClusterList.get(where);
	}

	public List getViewClusterListInPattern(int where) {
		if (where < 0 || m_viewOrderList.size() <= where)
			return null;

		return getViewClusterList(getViewOrder(where));
	}

	public Map getViewOrder(int where) {
		if (where < 0 || m_viewOrderList.size() <= where)
			return null;

		return (Map) m_viewOrderList.get(where);
	}

	/**
	 * Returns the view clusters that share at least one organism and locus-tag key with the given
	 * genes. In intensive mode clusters are visited pattern by pattern in row order, otherwise in
	 * the flat view order.
	 */
	public List getViewClusterList(Collection geneInfoCollection) {

		Set organismCodeLocusTagKeySet = GeneInfoUtil.createOrganismCodeLocusTagSet(geneInfoCollection);

		List viewClusterList = new ArrayList();
		if (m_optionTbl.getOptionValues().isIntensive()) {

			for (Iterator iter = getViewOrderList().iterator(); iter.hasNext();) {

				Map viewPattern = (Map) iter.next();

				for (Iterator iterator = getViewClusterList(viewPattern).iterator(); iterator.hasNext();) {

					Cluster viewCluster = (Cluster) iterator.next();

					Set containedGeneKeySet = ClusterUtil.getOrganismCodeLocusTagSet(viewCluster);
					containedGeneKeySet.retainAll(organismCodeLocusTagKeySet);

					if (!CollectionUtil.isNull(containedGeneKeySet))
						viewClusterList.add(viewCluster);

				}

			}

		} else {

			for (Iterator iter = getViewClusterList().iterator(); iter.hasNext();) {

				Cluster viewCluster = (Cluster) iter.next();

				Set containedGeneKeySet = ClusterUtil.getOrganismCodeLocusTagSet(viewCluster);
				containedGeneKeySet.retainAll(organismCodeLocusTagKeySet);

				if (!CollectionUtil.isNull(containedGeneKeySet))
					viewClusterList.add(viewCluster);

			}
		}

		return viewClusterList;

	}

	/**
	 * Returns the first view cluster, in row order, that holds the gene, or null when none does.
	 */
	public Cluster getViewCluster(String organismCode, String geneCode) {
		Cluster returnCluster = null;
		if (m_optionTbl.getOptionValues().isIntensive()) {

			for (Iterator iter = getViewOrderList().iterator(); iter.hasNext();) {

				Map pattern = (Map) iter.next();

				for (Iterator iterator = getViewClusterList(pattern).iterator(); iterator.hasNext();) {

					Cluster viewCluster = (Cluster) iterator.next();

					if (viewCluster.containsGeneInfo(organismCode, geneCode)) {
						returnCluster = viewCluster;
						break;
					}

				}
				if (returnCluster != null)
					break;

			}

		} else {

			for (Iterator iter = getViewClusterList().iterator(); iter.hasNext();) {

				Cluster cluster = (Cluster) iter.next();

				if (cluster.containsGeneInfo(organismCode, geneCode)) {
					returnCluster = cluster;
					break;
				}

			}
		}

		return returnCluster;
	}

	/**
	 * In intensive mode the result is the pattern row that contains the cluster, otherwise the
	 * cluster row; -1 when the cluster is not shown.
	 */
	public int getViewClusterIndex(Cluster viewCluster) {

		int index = -1;
		if (m_optionTbl.getOptionValues().isIntensive()) {

			List viewOrderList = getViewOrderList();
			for (int i = 0; i < viewOrderList.size(); i++) {

				List clusterList = getViewClusterList((Map) viewOrderList.get(i));

				if (clusterList.contains(viewCluster)) {
					index = i;
					break;
				}

			}

		} else {

			index = getViewClusterList().indexOf(viewCluster);
		}

		return index;
	}

	/**
	 * Cluster to zero-based row in the cluster view; the third view cluster maps to 2.
	 */
	public Map createViewClusterRowIndexMap() {
		Map clusterRowIndexMap = new HashMap();
		int row = 0;
		for (Iterator iter = getViewClusterList().iterator(); iter.hasNext();) {
			Cluster cluster = (Cluster) iter.next();
			clusterRowIndexMap.put(cluster, new Integer(row));
			row++;
		}
		return clusterRowIndexMap;
	}

	public int getViewPatternIndex(Map viewOrder) {
		return getViewOrderList().indexOf(viewOrder);
	}

	public Map createPatternMapRowIndexMap() {
		Map patternRowIndexMap = new HashMap();
		int row = 0;
		for (Iterator iter = getViewOrderList().iterator(); iter.hasNext();) {
			Map pattern = (Map) iter.next();
			patternRowIndexMap.put(pattern, new Integer(row));
			row++;
		}
		return patternRowIndexMap;
	}

	public List getViewClusterList() {
		return m_viewClusterList;
	}

	public List getViewSuperClusterList() {
		return m_viewSuperClusterList;
	}

	/**
	 * Pattern rows in intensive mode, cluster rows otherwise.
	 */
	public int getRowCount() {

		int viewRowCount = getViewOrderList().size();

		if (!m_optionTbl.getOptionValues().isIntensive())
			viewRowCount = getViewClusterList().size();

		return viewRowCount;
	}

	public boolean isLimitNoListForAggregate() {
		return m_noListForAggregate.size() > 0;
	}

	public boolean isLimitNoListForDisaggregate() {
		return m_noListForDisaggregate.size() > 0;
	}

	/**
	 * Drops every stored limit, then refilters so all rows that pass the filters return.
	 */
	public void limitReleaseForAggregate() throws SortException {

		for (Iterator iter = m_noListForAggregate.iterator(); iter.hasNext();) {

			List list = (List) iter.next();
			list.clear();
			list = null;

		}

		m_noListForAggregate.clear();

		setViewOrderList();

		return;
	}

	public void limitReleaseForDisaggregate() throws SortException {

		for (Iterator iter = m_noListForDisaggregate.iterator(); iter.hasNext();) {

			List list = (List) iter.next();
			list.clear();
			list = null;

		}

		m_noListForDisaggregate.clear();

		setViewClusterList();

		return;
	}

	/**
	 * True when any cluster of the list, the clusters that pass the other filters, is a search hit.
	 * No list is false.
	 */
	private boolean isSearchResultCluster(List clusterList) {
		if (clusterList == null)
			return false;

		for (Iterator iterator = clusterList.iterator(); iterator.hasNext();) {

			Cluster cluster = (Cluster) iterator.next();
			if (searchResultGroup.containsSearchResult(cluster))
				return true;

		}

		return false;
	}

	private boolean containsSearchResultCluster(Cluster cluster) {

		return searchResultGroup.containsSearchResult(cluster);

	}

	public SearchCondition getSearchCondition() {
		return searchResultGroup.getCondition();
	}

	public SearchResultGroup getSearchResultGroup() {
		return searchResultGroup;
	}

	public java.util.List getSearchResultList(Cluster cluster) {
		return searchResultGroup.getSearchResultList(cluster);
	}

	/**
	 * Returns an empty list when the cluster has no hits. For a cluster-type search every locus
	 * tag of the organism is returned, as the whole cluster matched; for a gene-type search only
	 * the hit tags of that organism are returned.
	 */
	public List getSearchResultLocusTagList(Cluster cluster, String organismCode) {

		List locusTagList = new ArrayList();

		List searchResultList = getSearchResultList(cluster);
		if (CollectionUtil.isNull(searchResultList))
			return locusTagList;

		if (searchResultGroup.isCluster())
			return cluster.getLocusTagList(organismCode);

		for (Iterator iter = searchResultList.iterator(); iter.hasNext();) {

			KeywordSearchResult result = (KeywordSearchResult) iter.next();

			if (!result.equalsOrganismCode(organismCode))
				continue;

			locusTagList.add(result.getLocusTag());
		}

		return locusTagList;
	}

	void updateOrganismList(List organismList) {
		organismCondition.updateOrganismList(organismList);
	}

	void setIngroupOrganismList(List ingroupOrganismList) {
		organismCondition.setIngroupOrganismList(ingroupOrganismList);
	}

	void setOutgroupOrganismList(List outgroupOrganismList) {
		organismCondition.setOutgroupOrganismList(outgroupOrganismList);
	}

	/**
	 * Replaces the list object itself; the views are not rebuilt here.
	 */
	void setClusterList(List clusterList) {
		m_clusterList = clusterList;
	}

	void setPatternClusterMap(Map patternClusterMap) {
		this.patternClusterMap = patternClusterMap;
	}

	private void setOrderList(List orderList) {
		this.m_orderList = orderList;
	}

	/**
	 * Resets the saved patterns and binds them to the current cluster id and organism codes;
	 * updateAfterModifiedOrganism calls it after organism codes change.
	 */
	void updatePatternGroup() {
		patternGroup.clear();
		patternGroup.setDomClustId(getClusterId());
		patternGroup.setOrganismCodeList(getOrganismCodeList());
	}

	private void updateOrganismSetGroup() {
		OrganismSetGroup.getInstance().clear();
		OrganismSetGroup.getInstance().setOrganismCodeC(getOrganismCodeList());
	}

	/**
	 * The objects persisted for one clustering result, gathered in one list; four of them are
	 * shared singletons or facade members rather than fields of this table.
	 */
	List getDomClustAccessableList() {
		List domClustAccessableList = new ArrayList();
		domClustAccessableList.add(organismCondition);
		domClustAccessableList.add(modifiedClusterManager);
		domClustAccessableList.add(setConditionGroup);
		domClustAccessableList.add(baseColorCondition);
		domClustAccessableList.add(geneColorConditionGroup);
		domClustAccessableList.add(patternGroup);
		domClustAccessableList.add(hClustResult.getHclustCondition());

		domClustAccessableList.add(OrganismSetGroup.getInstance());
		domClustAccessableList.add(FilterFacade.getInstance().getFilterConditionManager());
		domClustAccessableList.add(ColorFacade.getInstance().getColorDrawableManager());

		return domClustAccessableList;
	}

	void initPPMLabelConditionGroup() {
		ppmLabelConditionGroup.initCondition(this);
	}

	void setLocusTagClusterMap(Map locusTagClusterMap) {
		this.locusTagClusterMap = locusTagClusterMap;
	}

	/**
	 * Rebuilds the locus-tag lookup from the master list and current organism codes, since merges
	 * and splits change which codes hold which genes.
	 */
	private void updateLocusTagClusterMap() {
		locusTagClusterMap = ClusterTblCreater.updateClusterMap(getClusterList(), getOrganismCodeList());
	}

	/**
	 * In cluster mode, clusters with the same cluster id are grouped first, so they share the
	 * pattern of the group. Each member cluster is then listed under that pattern instead of the
	 * group itself. The pattern rows follow the first appearance in the cluster list.
	 */
	public void updatePatternClusterMap() {

		patternClusterMap = new HashMap();
		List orderList = new ArrayList();

		List clusterList = getClusterList();
		// SuperCluster grouping collects clusters by id across the whole list, not only
		// consecutive ones.
		if (ClusterMode.isClusterMode())
			clusterList = createSuperClusterListByCluster(getClusterList());

		for (Iterator iterator = clusterList.iterator(); iterator.hasNext();) {

			Cluster cluster = (Cluster) iterator.next();

			Map patternMap = cluster.getPatternMap();

			List clusterListTmp = (List) patternClusterMap.get(patternMap);
			if (clusterListTmp == null) {
				clusterListTmp = new ArrayList();
				patternClusterMap.put(patternMap, clusterListTmp);
				orderList.add(patternMap);
			}

			// A group adds each of its members to the pattern list rather than itself, so the
			// lists hold plain clusters.
			if (cluster instanceof SuperCluster) {
				clusterListTmp.addAll(((SuperCluster) cluster).getSubClusterList());
				continue;
			}

			clusterListTmp.add(cluster);
		}

		setOrderList(orderList);
	}

	public Map getClusterMap() {
		return locusTagClusterMap;
	}

	/**
	 * Returns null when the key is not in locusTagClusterMap.
	 */
	public Cluster getCluster(String organismCode, String locusTag) {

		return (Cluster) locusTagClusterMap.get(GeneUtil.createOrganismLocusTagKey(organismCode, locusTag));

	}

	/**
	 * An exact tag match yields that single cluster. Otherwise domain-numbered tags 1, 2, ... are
	 * tried until one is missing. With domains 1 and 2 present and 3 absent the result has two
	 * clusters; when domain 1 is absent the result is empty even if 2 exists.
	 */
	public List getClusterList(String organismCode, String locusTag) {
		List resultList = new ArrayList();

		Cluster cluster = getCluster(organismCode, locusTag);

		if (cluster == null) {

			// Domain numbering starts at 1.
			int domainIndex = 1;
			while (true) {
				cluster = getCluster(organismCode, GeneUtil.combineLocusTagDomainNo(locusTag, domainIndex));
				if (cluster == null)
					break;

				resultList.add(cluster);
				domainIndex++;
			}

		} else {
			resultList.add(cluster);
		}

		return resultList;
	}


	/**
	 * Groups every cluster with the same cluster id, wherever it lies, in order of first
	 * appearance. Ids [5, 7, 5] give {5, 5} then {7}, unlike createSuperCluster, which groups only
	 * consecutive rows.
	 */
	public static List createSuperClusterListByCluster(List clusterList) {

		List resultList = new ArrayList();
		Map clusterIdSuperClusterMap = new HashMap();

		for (Iterator iter = clusterList.iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();
			SuperCluster superCluster = (SuperCluster) clusterIdSuperClusterMap.get(new Integer(cluster.getClusterId()));

			if (superCluster == null) {
				superCluster = new SuperCluster();

				clusterIdSuperClusterMap.put(new Integer(cluster.getClusterId()), superCluster);

				resultList.add(superCluster);

			}

			superCluster.addSubCluster(cluster);

		}

		return resultList;

	}

	/**
	 * Same grouping as createSuperClusterListByCluster, keyed by the hom cluster id.
	 */
	public static List createSuperClusterListByHomCluster(List clusterList) {

		List resultList = new ArrayList();
		Map clusterIdSuperClusterMap = new HashMap();

		for (Iterator iter = clusterList.iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();
			SuperCluster superCluster = (SuperCluster) clusterIdSuperClusterMap.get(new Integer(cluster.getHomClusterId()));

			if (superCluster == null) {
				superCluster = new SuperCluster();

				clusterIdSuperClusterMap.put(new Integer(cluster.getHomClusterId()), superCluster);

				resultList.add(superCluster);

			}

			superCluster.addSubCluster(cluster);

		}

		return resultList;

	}

	/**
	 * Builds the super cluster at viewClusterRow, puts it first, then lets appendSuperCluster add
	 * the runs that follow. The last row appendSuperCluster treats as within reach is
	 * viewClusterRow + pad - 1; past it, limit more rows are processed. An empty input returns the
	 * current list untouched.
	 */
	public List createSuperClusterList(List viewClusterList, int viewClusterRow, int pad, int direction, int limit) {

		if (viewClusterList.size() == 0)
			return m_viewSuperClusterList;

		m_viewSuperClusterList.clear();

		int incCnt = 0;

		Cluster superCluster = createSuperCluster((Cluster) viewClusterList.get(viewClusterRow), viewClusterList,
				incCnt, viewClusterRow);

		if (superCluster == null)
			return null;

		// The list was just cleared, so this first entry's position is 0.
		m_viewSuperClusterMap.put(new Integer(superCluster.getClusterId()), m_viewSuperClusterList.size());
		m_viewSuperClusterList.add(0, superCluster);

		int clusterId = superCluster.getClusterId();
		appendSuperCluster(viewClusterList, clusterId, incCnt, viewClusterRow + 1, viewClusterRow + pad - 1, limit);

		return m_viewSuperClusterList;

	}

	/**
	 * Walks rows from index to the end. A super cluster is appended only when its id differs from
	 * the last one appended, giving one entry per run of equal ids: ids [5, 5, 7, 5] give {5, 5},
	 * {7}, {5}.
	 */
	protected void appendSuperCluster(List viewClusterList, int clusterId, int incCnt, int index, int pad, int limit) {

		for (int count = index; count < viewClusterList.size(); count++) {
			if (index >= viewClusterList.size())
				break;

			if (incCnt >= limit)
				break;

			Cluster curCluser = (Cluster) viewClusterList.get(index);
			Cluster superCluster = createSuperCluster(curCluser, viewClusterList, index, 0);
			if (clusterId != superCluster.getClusterId()) {

				m_viewSuperClusterMap.put(new Integer(superCluster.getClusterId()), m_viewSuperClusterList.size());
				m_viewSuperClusterList.add(superCluster);

				clusterId = superCluster.getClusterId();
			}

			// Rows up to pad are free; each row past it counts. With pad 4 and limit 1, row 5
			// raises the count to 1 and the loop stops before row 6.
			incCnt = index > pad ? incCnt + 1 : incCnt;

			index++;

		}
	}

	/**
	 * Collects the rows at offsets from..to around start + incBy, skipping offset 0 and negative
	 * positions, and stops at the first position past the end. With start 10, incBy 0, from -2 to
	 * 2 and size 12, rows 8, 9 and 11 are returned.
	 */
	public static List createNbrClusterList(List clusterList, int start, int incBy, int from, int to) {
		ArrayList nbrClusterList = new ArrayList();



		for (int count = from; count <= to; count++) {

			if (count == 0)
				continue;

			int where = count + incBy + start;

			if (where < 0)
				continue;

			if (where >= clusterList.size())
				return nbrClusterList;

			nbrClusterList.add(clusterList.get(where));

		}

		return nbrClusterList;
	}

	/**
	 * Collects the base locus tags, domain number removed, of every domain tag of the organism in
	 * the given clusters; non-domain tags and null clusters are skipped. Keys and values are the
	 * same string, so the map acts as a set.
	 */
	public static Map createLocusTagMap(List viewClusterList, String organismCodeSpecifier) {

		Map tmpLocusTag = new HashMap();

		int incCnt;
		for (incCnt = 0; incCnt < viewClusterList.size(); incCnt++) {

			Cluster cluster = (Cluster) viewClusterList.get(incCnt);
			if (cluster == null)
				continue;

			List locusTager = cluster.getLocusTagList(organismCodeSpecifier);
			if (locusTager == null)
				continue;

			for (int count = 0; count < locusTager.size(); count++) {
				String locusTag = (String) locusTager.get(count);
				if (locusTag == null || !(GeneUtil.isDomain(locusTag)))
					continue;

				String domainLocusTag = GeneUtil.removeDomainNo(locusTag);
				if (!tmpLocusTag.containsKey(domainLocusTag))
					tmpLocusTag.put(domainLocusTag, domainLocusTag);
			}

		}

		return tmpLocusTag;
	}

	// Groups the consecutive clusters that share curCluster's cluster id into one super cluster.
	public static Cluster createSuperCluster(Cluster curCluster, List viewClusterList, int start, int padding) {
		int idx = 0;
		int superClsterId = curCluster.getClusterId();
		SuperCluster superCluster = new SuperCluster();

		while (curCluster.getClusterId() == superClsterId) {

			superCluster.addSubCluster(curCluster);

			idx++;

			// Members are read from start + padding onward, so curCluster must be the element at
			// that position; ids [3, 3, 4] from position 0 give {3, 3}.
			if (start + padding + idx >= viewClusterList.size())
				break;

			curCluster = (Cluster) viewClusterList.get(start + padding + idx);

		}
		return superCluster;

	}

	/**
	 * The position comes from m_viewSuperClusterMap; the cluster's id must have an entry there, as
	 * every cluster of the current view does. Returns -1 for a null cluster.
	 */
	public int indexOfClusterListByCluster(List superClusterList, Cluster cluster) {



		if (cluster == null)
			return -1;

		int clusterId = cluster.getClusterId();
		return ((Integer) m_viewSuperClusterMap.get(new Integer(clusterId))).intValue();

	}

	/**
	 * Regroups the current cluster view by pattern, so pattern rows follow the sorted cluster
	 * order. In base-cluster mode clusters with the same id are grouped first and all go under the
	 * group's pattern. This replaces the filter-built pattern view with one derived only from the
	 * clusters now shown.
	 */
	private void createIntensiveData(int inoutType) {

		List resultOrderList = new ArrayList();
		Map resultClusterMap = new HashMap();

		List viewClusterList = this.m_viewClusterList;

		if (ClusterMode.isBaseCluster(inoutType))
			viewClusterList = createSuperClusterListByCluster(this.m_viewClusterList);

		for (Iterator iter = viewClusterList.iterator(); iter.hasNext();) {

			Cluster cluster = (Cluster) iter.next();

			Map pattern = cluster.getPatternMap();

			// Clusters with an empty pattern get no row, matching setViewOrderList.
			if (pattern.isEmpty())
				continue;

			List clusterList = (List) resultClusterMap.get(pattern);

			if (clusterList == null) {
				clusterList = new ArrayList();
				resultClusterMap.put(pattern, clusterList);
				resultOrderList.add(pattern);
			}

			if (ClusterMode.isBaseCluster(inoutType)) {
				clusterList.addAll(((SuperCluster) cluster).getSubClusterList());
				continue;
			}

			clusterList.add(cluster);

		}

		m_viewClusterMap.clear();
		m_viewOrderList.clear();

		m_viewClusterMap.putAll(resultClusterMap);
		m_viewOrderList.addAll(resultOrderList);



		return;
	}

	/**
	 * Flattens the pattern view back into the cluster view. Each pattern's list is sorted in place
	 * with ClusterComparator, using type 4 only when an outgroup exists and cluster mode is off,
	 * and type 3 otherwise.
	 */
	private void createUnintensiveData() {

		List unIntensiveList = new ArrayList();

		for (Iterator iterator2 = m_viewOrderList.iterator(); iterator2.hasNext();) {

			Map promoterMap = (Map) iterator2.next();

			List<Cluster> curCluster = (List<Cluster>) m_viewClusterMap.get(promoterMap);

			if (curCluster == null)
				continue;

			if (isOutgroup()) {
				int type = ClusterMode.isClusterMode() ? 3 : 4;
				Collections.sort(curCluster, new ClusterComparator(type));

			} else {
				Collections.sort(curCluster, new ClusterComparator(3));
			}

			unIntensiveList.addAll(curCluster);

		}

		m_viewClusterList.clear();
		m_viewClusterList.addAll(unIntensiveList);


		recreateViewSuperClusterList();

		return;
	}

	/**
	 * Cluster-count sorts reorder patterns and then flatten them into clusters; gene-info and
	 * pattern-coefficient sorts reorder clusters and then regroup them into patterns. Any other
	 * sort type is only recorded as the current condition. Afterwards a clustering tree is kept
	 * only when this sort is itself the clustering condition.
	 */
	public void sortClusterList(SortCondition sortCondition, ProgressImpl progressImpl) throws SortException {

		Sortable sortable = null;

		// Patterns are sorted by their cluster lists; the view order keeps only the patterns
		// already shown.
		if (SortType.isCluster(sortCondition.getSortType())) {

			sortable = SortableFactory.createClusterCountSortable(m_orderList, patternClusterMap);

			sortable.setProgressImpl(progressImpl);
			sortable.sort();
			updatePatternListBySort(sortable.getResultPatternList());

			createUnintensiveData();

			// The whole cluster list takes the new pattern order too, since the per-cluster view
			// is rebuilt from it (limits, filters).
			List sortedClusterList = new ArrayList();
			for (Iterator iter = m_orderList.iterator(); iter.hasNext();)
				sortedClusterList.addAll((List) patternClusterMap.get(iter.next()));
			updateClusterListBySort(sortedClusterList);

		}
		else if (SortType.isGeneInfo(sortCondition.getSortType())) {

			// InoutType selects which sortable the factory builds and whether regrouping is done
			// by cluster id.
			InfoSortCondition infoSortCondition = (InfoSortCondition) sortCondition;
			sortable = SortableFactory.createGeneInfoSortable(infoSortCondition.getInoutType(), m_clusterList,
					infoSortCondition);

			sortable.setProgressImpl(progressImpl);
			sortable.sort();
			updateClusterListBySort(sortable.getResultClusterList());

			createIntensiveData(sortCondition.getInoutType());

		}
		else if (SortType.isPatternCoef(sortCondition.getSortType())) {

			// Pattern-coefficient sorting also returns per-cluster coefficient values in
			// getClusterInfoMap.
			GeneInfoSortConditionGroup infoSortCondGroup = (GeneInfoSortConditionGroup) sortCondition;
			sortable = SortableFactory.createPatternCoefSortable(infoSortCondGroup.getInoutType(), m_clusterList,
					infoSortCondGroup);

			sortable.setProgressImpl(progressImpl);
			sortable.sort();
			updateClusterListBySort(sortable.getResultClusterList());

			createIntensiveData(sortCondition.getInoutType());

			// Cached values under both coefficient titles are removed, the new values are stored
			// under the title for the current cluster mode, and the PPM label is switched to show
			// them.
			Map clusterInfoMap = ((GeneInfoSortable) sortable).getClusterInfoMap();
			if (!MapUtil.isNull(clusterInfoMap)) {

				Set oldInfoKeySet = new HashSet();
				oldInfoKeySet.add(ClusterInfoUtil.getPatternCoefTitle(2));
				oldInfoKeySet.add(ClusterInfoUtil.getPatternCoefTitle(1));
				ClusterInfoFacade.removeCachedInfo(oldInfoKeySet);

				ClusterInfoTitle patternCoefTitle = (ClusterInfoTitle) ClusterInfoUtil.getPatternCoefTitle(ClusterMode
						.getClusterMode());
				ClusterInfoFacade.addClusterInfo(ClusterInfoUtil.convertClusterInfoKeyMap(clusterInfoMap,
						patternCoefTitle.getInfoType()), patternCoefTitle, patternCoefTitle.getInfoType());

				setPPMLabelCondition(PPMLabelConditionFactory.createPatternCoefLabelCondition(isOutgroup()));

			}

		}

		setSortCondition(sortCondition);

		// A clustering condition passed here is kept as the current result rather than cleared.
		if (!(sortCondition instanceof HClustCondition))
			clearHClustResult();

		System.gc();

		return;
	}

	/**
	 * The master list takes the sorted order, and the view keeps only its previous members, now in
	 * that order. Sorted [C, A, B] with view {A, C} gives view [C, A].
	 */
	private void updateClusterListBySort(List sortedViewClusterList) {

		m_clusterList.clear();
		m_clusterList.addAll(sortedViewClusterList);

		Set viewClusterSet = new HashSet(m_viewClusterList);

		m_viewClusterList.clear();
		for (Iterator iterator = sortedViewClusterList.iterator(); iterator.hasNext();) {
			Cluster cluster = (Cluster) iterator.next();
			if (viewClusterSet.contains(cluster))
				m_viewClusterList.add(cluster);
		}

		recreateViewSuperClusterList();

		return;
	}

	/**
	 * Pattern counterpart of updateClusterListBySort; the patterns shown stay the same, only their
	 * order changes.
	 */
	private void updatePatternListBySort(List sortedViewPatternList) {

		m_orderList.clear();
		m_orderList.addAll(sortedViewPatternList);

		Set patternSet = new HashSet(m_viewOrderList);

		m_viewOrderList.clear();
		for (Iterator iterator = sortedViewPatternList.iterator(); iterator.hasNext();) {

			Map pattern = (Map) iterator.next();

			if (patternSet.contains(pattern))
				m_viewOrderList.add(pattern);
		}

		return;
	}

	/**
	 * False when no ingroup is defined.
	 */
	public boolean isIngroup(String organismCode) {
		if (!organismCondition.isExistIngroup())
			return false;

		return getIngroupSpList().contains(organismCode);
	}


	/**
	 * False for a null or empty code and when no outgroup is defined.
	 */
	public boolean isOutgroup(String organismCode) {
		if (StringTool.isNull(organismCode))
			return false;

		if (!organismCondition.isExistOutgroup())
			return false;

		return getOutgroupSpList().contains(organismCode);
	}

	public boolean isOutgroup(Organism organism) {
		return isOutgroup(organism.getOrganismCode());
	}

	public boolean isOutgroup() {
		return organismCondition.isExistOutgroup();
	}

	public void changeOrderOrganismList(List organismList) {
		organismCondition.changeOrderOrganismList(organismList);
	}

	public boolean isSyncOrganismSelect() {
		return organismCondition.isSyncOrganismSelect();
	}

	public void setSyncOrganismSelect(boolean isSyncOrganismSelect) {
		organismCondition.setSyncOrganismSelect(isSyncOrganismSelect);
	}

	public void addOrganismColumn(Collection organismColumns) {
		organismCondition.addOrganismColumnSet(organismColumns);

	}

	public void removeOrganismColumn(Collection organismCodeC) {
		organismCondition.removeOrganismColumnC(organismCodeC);
	}

	public void updateViewOrganismList() {

		organismCondition.updateViewOrganismList();

	}

	public List getTargetViewOrganismCodeList() {
		return organismCondition.getTargetViewOrganismCodeList();
	}

	private List getTargetViewOrganismList() {
		return organismCondition.getTargetViewOrganismList();
	}

	private boolean isExistTargetViewOrganismList() {
		return organismCondition.isExistTargetViewOrganismList();
	}

	public boolean isShowOrganismCode(String organismCode) {
		return organismCondition.isShowOrganismCode(organismCode);
	}


	public List getUpgmaRootNodeList() {
		return hClustResult.getViewRootNodeList();
	}

	public boolean isExistHClustResult() {
		return hClustResult.isExistResult();
	}

	public boolean isExistHClustMergedResult() {
		return hClustResult.isExistMergedResult();
	}

	/**
	 * Also drops the list copies saved by mergeAllCluster.
	 */
	public void clearHClustResult() {

		hClustResult.clear();
		m_clusterList4release = null;
		m_viewClusterList4release = null;

		return;
	}

	public double get_hClustMaxDist() {
		return hClustResult.getMaxDist();
	}

	/**
	 * In intensive mode the pattern rows are flattened in row order, otherwise the cluster view is
	 * copied.
	 */
	private List getFilteredClusterList() {

		List filteredClusterList = new ArrayList();

		if (OptionTbl.getInstance().getOptionValues().isIntensive()) {

			for (Iterator iter = getViewOrderList().iterator(); iter.hasNext();) {

				Map viewPattern = (Map) iter.next();

				filteredClusterList.addAll(getViewClusterList(viewPattern));

			}

		} else {

			filteredClusterList.addAll(getViewClusterList());
		}

		return filteredClusterList;

	}

	public Map createFilteredClusterMap() {

		Map filteredClusterMap = new HashMap();

		for (Iterator iter = getFilteredClusterList().iterator(); iter.hasNext();) {

			Cluster filteredCluster = (Cluster) iter.next();
			filteredClusterMap.put(filteredCluster.getConbinedClusterId(), filteredCluster);

		}

		return filteredClusterMap;
	}

	/**
	 * In intensive mode returns a copy of the row's pattern clusters, or an empty list past the
	 * last row. Otherwise returns the row's cluster with its neighbours that share its cluster id.
	 */
	public List getClusterList(int rowIndex) {
		List clusterList = new ArrayList();

		if (m_optionTbl.getOptionValues().isIntensive()) {

			if (rowIndex < getViewOrderList().size()) {

				Map pattern = getViewPatternMap(rowIndex);
				clusterList = new ArrayList(getViewClusterList(pattern));

			}

		} else {

			clusterList = getClusterListForExtensiveBySameClusterID(rowIndex);
		}

		return clusterList;

	}

	public List getClusterListForIntensiveBySamePattern(int rowIndex) {
		return getViewClusterList((Map) getViewOrderList().get(rowIndex));

	}

	public List getClusterListForExtensiveBySameClusterID(int rowIndex) {

		Cluster currentCluster = (Cluster) getViewClusterList().get(rowIndex);

		return getClusterListForExtensiveBySameClusterID(rowIndex, currentCluster);

	}

	public List getClusterListForExtensiveBySameClusterID(Cluster currentCluster) {

		int clusterRowIndex = getViewClusterIndex(currentCluster);

		return getClusterListForExtensiveBySameClusterID(clusterRowIndex, currentCluster);

	}

	/**
	 * Order is the current cluster, then the matching rows above it from nearest upward, then the
	 * matching rows below. Ids [2, 5, 5, 5, 6] at row 2 give rows 2, 1, 3.
	 */
	private List getClusterListForExtensiveBySameClusterID(int clusterRowIndex, Cluster currentCluster) {

		List clusterList = new ArrayList();

		clusterList.add(currentCluster);

		for (int i = clusterRowIndex - 1; i >= 0; i--) {

			Cluster captureCluster = (Cluster) getViewClusterList().get(i);

			if (!currentCluster.equalsClusterId(captureCluster))
				break;

			clusterList.add(captureCluster);

		}

		for (int i = clusterRowIndex + 1; i < getViewClusterList().size(); i++) {

			Cluster captureCluster = (Cluster) getViewClusterList().get(i);

			if (!currentCluster.equalsClusterId(captureCluster))
				break;

			clusterList.add(captureCluster);

		}

		return clusterList;

	}

	/**
	 * Same neighbour scan as getClusterListForExtensiveBySameClusterID, matching on the hom
	 * cluster id.
	 */
	public List getClusterListForExtensiveBySameHomClusterID(int clusterRowIndex) {

		Cluster currentCluster = (Cluster) getViewClusterList().get(clusterRowIndex);
		List clusterList = new ArrayList();

		clusterList.add(currentCluster);

		for (int i = clusterRowIndex - 1; i >= 0; i--) {

			Cluster captureCluster = (Cluster) getViewClusterList().get(i);

			if (!currentCluster.equalsHomClusterId(captureCluster))
				break;

			clusterList.add(captureCluster);

		}

		for (int i = clusterRowIndex + 1; i < getViewClusterList().size(); i++) {

			Cluster captureCluster = (Cluster) getViewClusterList().get(i);

			if (!currentCluster.equalsHomClusterId(captureCluster))
				break;

			clusterList.add(captureCluster);

		}

		return clusterList;

	}

	public List getIngroupSpList() {
		return organismCondition.getIngroupOrganismCodeList();
	}

	public int getIngroupSpCount() {
		return organismCondition.getIngroupSize();
	}

	public List getOutgroupSpList() {
		return organismCondition.getOutgroupOrganismCodeList();
	}

	public int getOutgroupSpCount() {
		return organismCondition.getOutgroupSize();
	}

	/**
	 * Union over the master list, not the view, of the organism's locus tags without domain
	 * numbers.
	 */
	public Set getLocusTagWithoutDomainList(String organismCode) {
		Set locusTagSet = new HashSet();

		for (Iterator iter = m_clusterList.iterator(); iter.hasNext();) {
			Cluster cluster = (Cluster) iter.next();

			List locusTagList = cluster.getLocusTagWithoutDomainList(organismCode);
			if (locusTagList != null)
				locusTagSet.addAll(locusTagList);
		}

		return locusTagSet;
	}

	/**
	 * Counts the filtered clusters of a pattern row; the row must exist.
	 */
	public int getClusterCountOnAggregateMode(int rowNum) {

		List clusterList = (List) m_viewClusterMap.get(m_viewOrderList.get(rowNum));

		return clusterList.size();

	}

	/**
	 * Returns null for an index outside the pattern view.
	 */
	public Map getViewPatternMap(int patternIndex) {
		if (patternIndex < 0 || patternIndex >= m_viewOrderList.size())
			return null;

		return (Map) m_viewOrderList.get(patternIndex);
	}

	public void setSortCondition(SortCondition condition) {
		this.sortCondition = condition;
	}

	public SortCondition getSortCondition() {
		return this.sortCondition;
	}

	/**
	 * Clicking the same sort name again toggles between 2 and 1 (2 when SortOrder.isAsc holds for
	 * the current value, else 1); no current sort or a different name resets to 1.
	 */
	public void flipPppmHeaderSortOrder(String sortName) {

		if (getSortCondition() == null || !getSortCondition().getSortName().equals(sortName)) {
			ppmHeaderSortOrder = 1;
			return;
		}

		if (SortOrder.isAsc(ppmHeaderSortOrder))
			ppmHeaderSortOrder = 2;
		else
			ppmHeaderSortOrder = 1;

		return;
	}

	public int getPpmHeaderSortOrder() {
		return ppmHeaderSortOrder;
	}

	/**
	 * Merges each cluster's gene-domain map in master order; a key found in several clusters keeps
	 * the last value.
	 */
	public Map createGeneDomainMap() {
		Map geneDomainMap = new HashMap();

		for (Iterator iterator = m_clusterList.iterator(); iterator.hasNext();) {
			Cluster cluster = (Cluster) iterator.next();
			geneDomainMap.putAll(cluster.createGeneDomainMap());
		}

		return geneDomainMap;
	}

	public Map getNeighboringClusterMap() {
		return this.neighboringClusterMap;
	}

	/**
	 * Smallest neighbour group id among the organism's genes in the cluster, or -1 when neighbour
	 * data is missing or no gene has a group. Genes in groups 4 and 2 plus one with none give 2.
	 */
	public int getNeighborGroupId(Cluster cluster, String organismCode) {

		int neighborGroupId = -1;

		if (!isExistNeighboringCluster())
			return neighborGroupId;

		List geneInformationList = cluster.getGeneInformationList(organismCode);
		if (geneInformationList == null || geneInformationList.isEmpty())
			return neighborGroupId;

		for (Iterator iterator = geneInformationList.iterator(); iterator.hasNext();) {

			GeneInformation geneInformation = (GeneInformation) iterator.next();


			if (!neighboringClusterMap.containsKey(geneInformation))
				continue;

			int neighorGeneIndexTmp = ((Integer) neighboringClusterMap.get(geneInformation)).intValue();

			if (neighborGroupId == -1) {
				neighborGroupId = neighorGeneIndexTmp;
				continue;
			}

			// The smaller id wins.
			neighborGroupId = (neighborGroupId > neighorGeneIndexTmp) ? neighorGeneIndexTmp : neighborGroupId;

		}

		return neighborGroupId;
	}

	public int getNeighborGroupId(GeneInformation geneInformation) {

		int neighborGroupId = -1;

		if (!isExistNeighboringCluster())
			return neighborGroupId;

		if (geneInformation == null)
			return neighborGroupId;

		if (!neighboringClusterMap.containsKey(geneInformation))
			return neighborGroupId;

		neighborGroupId = ((Integer) neighboringClusterMap.get(geneInformation)).intValue();

		return neighborGroupId;
	}

	/**
	 * Groups the organism's locus tags in the cluster by neighbour group, keyed in ascending id
	 * order, and the LinkedHashMap keeps that order. Ids {-1, 2, 5} give the order 2, 5, -1; when
	 * -1 is the only key it stays as the single entry.
	 */
	public Map getNeighborGroupLocusTagMap(Cluster cluster, String organismCode) {

		Map locusTagList = new LinkedHashMap();
		List geneInformationList = cluster.getGeneInformationList(organismCode);
		if (geneInformationList == null || geneInformationList.isEmpty())
			return locusTagList;

		Map neighborGroupInfo = new HashMap();
		for (Iterator iterator = geneInformationList.iterator(); iterator.hasNext();) {

			GeneInformation geneInformation = (GeneInformation) iterator.next();
			int neighorGroupId = getNeighborGroupId(geneInformation);

			List neighorGroupLocusTagList = (List) neighborGroupInfo.get(new Integer(neighorGroupId));
			if (neighorGroupLocusTagList == null) {
				neighorGroupLocusTagList = new ArrayList();
				neighborGroupInfo.put(new Integer(neighorGroupId), neighorGroupLocusTagList);
			}

			neighorGroupLocusTagList.add(geneInformation.getLocusTag());

		}

		List locusTagKeyList = new ArrayList(neighborGroupInfo.keySet());

		Collections.sort(locusTagKeyList);

		// Genes without a neighbor group (-1) are listed last.
		if (locusTagKeyList.size() != 1 && ((Integer) locusTagKeyList.get(0)).intValue() == -1) {
			locusTagKeyList.remove(0);
			locusTagKeyList.add(new Integer(-1));
		}

		for (Iterator iterator = locusTagKeyList.iterator(); iterator.hasNext();) {
			Integer integer = (Integer) iterator.next();
			locusTagList.put(integer, neighborGroupInfo.get(integer));
		}

		return locusTagList;
	}





	public void setNeighboringClusterMap(Map neighboringGeneMap) {
		this.neighboringClusterMap = neighboringGeneMap;
	}

	public NeighboringClustCondition getNeighboringClustCondition() {
		return neighboringClustCondition;
	}

	public void setNeighboringClustCondition(NeighboringClustCondition neighboringClustCondition) {
		this.neighboringClustCondition = neighboringClustCondition;
	}


	public boolean isShowNeighboringCluster() {
		return showNeighbor;
	}

	/**
	 * Null or empty map means no neighbour data.
	 */
	public boolean isExistNeighboringCluster() {
		return !MapUtil.isNull(neighboringClusterMap);
	}

	/**
	 * Requires both the show flag and existing neighbour data.
	 */
	public boolean isEnableNeighboringCluster() {
		if (!isShowNeighboringCluster())
			return false;

		return isExistNeighboringCluster();
	}

	public void setShowNeighboringCluster(boolean showNeighboringGene) {
		this.showNeighbor = showNeighboringGene;
	}

	public boolean isHilightNeighboringGene() {
		return hilightNeighbor;
	}

	public void setHilightNeighboringGene(boolean hilightNeighboringGene) {
		this.hilightNeighbor = hilightNeighboringGene;
	}

	/**
	 * Turns off display and highlighting and drops both the neighbour data and its condition.
	 */
	public void clearNeighboringCluster() {
		setShowNeighboringCluster(false);

		setNeighboringClusterMap(null);

		setNeighboringClustCondition(null);

		setHilightNeighboringGene(false);

		return;
	}

	public boolean isShowGeneInfoColor() {
		return geneColorConditionGroup.isEnableShow();
	}

	public void setShowGeneColor(boolean isShowGeneColor) {
		geneColorConditionGroup.setShowGeneColor(isShowGeneColor);
	}

	public boolean isShowGeneColor() {
		return geneColorConditionGroup.isShowGeneColor();
	}

	public boolean isEnableGeneColor() {
		return geneColorConditionGroup.isEnableShow();
	}

	public boolean isExistGeneColor() {
		return geneColorConditionGroup.isExistGeneColor();
	}

	

	public void setGeneColorConditionInfo(int calcMethodType) {
		geneColorConditionGroup.setCalcMethodType(calcMethodType);

	}

	public void addGeneColorCondition(GeneColorCondition geneColorCondition) {
		geneColorConditionGroup.addGeneColorCondition(geneColorCondition);

	}

	/**
	 * Does nothing without a cluster id. The gene colour group and the colour drawable manager are
	 * saved together under that id; an IOException is logged and not rethrown.
	 */
	public void saveGeneColorConditionGroup() {

		if (StringTool.isNull(getClusterId()))
			return;

		try {

			List condition = new ArrayList();
			condition.add(geneColorConditionGroup);
			condition.add(ColorFacade.getInstance().getColorDrawableManager());
			ApplicationPropertyFacade.saveProperty(getClusterId(), condition);

		} catch (IOException e) {
			logger.warn("Fail to save taxonomy filter condition.", e);
		}

		return;

	}

	/**
	 * The domain number is removed, so every domain of a gene gets the gene's colour.
	 */
	public Color getGeneColor(Cluster cluster, String organismCode, String locusTag) {
		return geneColorConditionGroup.getColor(cluster, organismCode, GeneUtil.removeDomainNo(locusTag));
	}

	/**
	 * A null or empty set falls back to all view organisms.
	 */
	public GeneColorCondition getGeneColorCommonCondition(Set argumentTaxSet) {

		Set spSet = CollectionUtil.isNull(argumentTaxSet) ? new HashSet(getViewOrganismCodeList()) : argumentTaxSet;

		return geneColorConditionGroup.getGeneColorCommonCondition(spSet);
	}

	public void removeGeneColorCondition(Set taxSet) {
		geneColorConditionGroup.removeGeneColorCondition(taxSet);
	}

	public void clearGeneColorCondition() {
		geneColorConditionGroup.clear();

	}

	public Map getColorLocusTagMap(String organismCode, List locusTagList) {
		return geneColorConditionGroup.getColorLocusTagMap(organismCode, locusTagList);
	}

	public Color getColorByCell(String organismCode, Cluster cluster) {
		return geneColorConditionGroup.getColorByCell(organismCode, cluster);
	}

	public Map getClusterColorMap(String organismCode, Cluster cluster) {
		return geneColorConditionGroup.getClusterColorMap(organismCode, cluster);
	}

	public GeneColorConditionGroup getGeneColorConditionGroup() {
		return geneColorConditionGroup;
	}

	public AbstractInfoTitle getGeneColorInfoTitle(String title) {
		return geneColorConditionGroup.getInfoTitle(title);
	}

	public void setHistogramCondition(HistogramCondition histogramCondition) {
		this.histogramCondition = histogramCondition;
	}

	public HistogramCondition getHistogramCondition() {
		return this.histogramCondition;
	}

	public PPMLabelCondition getSelectedPpmLabelCondition() {
		return ppmLabelConditionGroup.getSelectedCondition();
	}

	public void setSelectedPpmLabelCondition(PPMLabelCondition selectedPPMLabelCondition) {
		ppmLabelConditionGroup.setSelectedCondition(selectedPPMLabelCondition);
	}

	public List getPpmLabelConditionList() {
		return ppmLabelConditionGroup.getConditionList();
	}

	public boolean isExistPatternCoef() {
		return ppmLabelConditionGroup.isExistPatternCoef();
	}

	public boolean containsInfoTitleInSelectedPPPMLabel(AbstractInfoTitle title) {
		return ppmLabelConditionGroup.constainsInfoTitleInSelectedPPPMLabel(title);
	}

	public void initPPMLabel() {
		ppmLabelConditionGroup.initCondition(this);
	}

	public boolean equalsSelectedPPMLabelCondition(PPMLabelCondition condition) {
		return ppmLabelConditionGroup.equalsSelectedPPMLabelCondition(condition);
	}

	public void setPPMLabelCondition(PPMLabelCondition ppmLabelCondition) {
		ppmLabelConditionGroup.setCondition(ppmLabelCondition, this);
	}

	/**
	 * The file path, server URL, cluster id and view id are all read from and written to
	 * clusterInfo under titles named by these strings.
	 */
	public String getFilepath() {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_filepath");
		return (String) clusterInfo.getInfo(clusterInfoTitle);
	}

	public void setFilepath(String filepath) {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_filepath");
		clusterInfo.putInfo(clusterInfoTitle, filepath);
	}

	public String getServerUrl() {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_exec_server_url");
		return (String) clusterInfo.getInfo(clusterInfoTitle);
	}

	public void setServerUrl(String serverUrl) {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_exec_server_url");
		clusterInfo.putInfo(clusterInfoTitle, serverUrl);
	}

	public String getClusterId() {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_id");
		return (String) clusterInfo.getInfo(clusterInfoTitle);
	}

	/**
	 * Also passes the id to the ModifiedOrganismManager singleton.
	 */
	void setClusterId(String clusterId) {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_id");
		clusterInfo.putInfo(clusterInfoTitle, clusterId);

		ModifiedOrganismManager.getInstance().setDomClustId(clusterId);
	}

	public String getClusterViewId() {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_view_id");
		return (String) clusterInfo.getInfo(clusterInfoTitle);
	}

	void setClusterViewId(String domClustViewId) {
		ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle("domclust_view_id");
		clusterInfo.putInfo(clusterInfoTitle, domClustViewId);
	}

	public ClusterInfo getClusterInfo() {
		return clusterInfo;
	}

	/**
	 * 0 when the master list is empty.
	 */
	public int getMaxGeneCount() {
		int maxGeneCount = 0;
		for (Iterator iterator = getClusterList().iterator(); iterator.hasNext();) {
			Cluster cluster = (Cluster) iterator.next();
			maxGeneCount = Math.max(maxGeneCount, cluster.getGeneCount());
		}
		return maxGeneCount;
	}

	/**
	 * Saves right away so the stored conditions match the cleared state.
	 */
	public void clearSetCondition() {
		setConditionGroup.clearSetCondition();

		saveSetCondition();
	}

	public List getSetConditionList() {
		return setConditionGroup.getSetConditionList();
	}

	public List getSetConditionList(int sortType) {
		return setConditionGroup.getSetConditionList(sortType);
	}

	public SetConditionGroup getSetConditionGroup() {
		return setConditionGroup;
	}

	public boolean isExistSetCondition(int sortType) {
		return setConditionGroup.isExistSetCondition(sortType);
	}

	public boolean isEnableSetColor() {
		return setConditionGroup.isEnableColor();
	}

	/**
	 * Skipped without a cluster id. Set conditions, filter conditions and colour drawables are
	 * saved together; an IOException is logged and not rethrown.
	 */
	public void saveSetCondition() {

		if (StringTool.isNull(getClusterId()))
			return;

		try {

			List condition = new ArrayList();
			condition.add(setConditionGroup);
			condition.add(FilterFacade.getInstance().getFilterConditionManager());
			condition.add(ColorFacade.getInstance().getColorDrawableManager());
			ApplicationPropertyFacade.saveProperty(getClusterId(), condition);

		} catch (IOException e) {
			logger.warn("Fail to save taxonomy filter condition.", e);
		}

		return;

	}

	public BaseColorCondition getBaseColorCondition() {
		return baseColorCondition;
	}

	public PPMSelectionManager getPpmSelectionManager() {
		return ppmSelectionManager;
	}

	public boolean containsSelectedIndex(int rowIndex) {
		return getPpmSelectionManager().containsSelectedIndex(rowIndex);
	}

	public boolean isExistSelectedCluster() {
		return getPpmSelectionManager().isExistSelectedCluster();
	}

	public int getSelectedRowIndex() {
		return getPpmSelectionManager().getSelectedRow();
	}

	public int getSelectedBaseRowIndex() {
		return getPpmSelectionManager().getBaseRowIndex();
	}

	/**
	 * The base row index is looked up in the cluster view; null when it is outside it.
	 */
	public Cluster getSelectedBaseCluster() {
		return getViewCluster(getSelectedBaseRowIndex());
	}

	/**
	 * The same base row index, looked up in the pattern view.
	 */
	public Map getSelectedBasePattern() {
		return getViewPatternMap(getSelectedBaseRowIndex());
	}

	public String getSelectedOrganismCode() {
		return getPpmSelectionManager().getSelectedOrganismCode();
	}

	public Set getSelectedOrganismCodeSet() {
		return getPpmSelectionManager().getSelectedOrganismSet();
	}

	public boolean isSelectedOrganismCode() {
		return getPpmSelectionManager().isExistSelectedOrganism();
	}

	public void setSelectedCluster(String selectedOrganismCode, Collection selectedViewClusterSet) {
		getPpmSelectionManager().setSelectedCluster(selectedOrganismCode, selectedViewClusterSet, this);
	}

	public List getSelectedClusterList() {
		return getPpmSelectionManager().getSelectedClusterList(this);
	}

	public void addSelectedCluster(String selectedOrganismCode, Collection selectedViewClusterSet) {
		getPpmSelectionManager().addSelectedCluster(selectedOrganismCode, selectedViewClusterSet, this);
	}

	public void flipSelectedCluster(String selectedOrganismCode, Collection selectedViewClusterSet) {
		getPpmSelectionManager().flipSelectedCluster(selectedOrganismCode, selectedViewClusterSet, this);
	}

	public void clearSelection() {
		getPpmSelectionManager().clearSelection();
	}

	/**
	 * Skipped without a cluster id; an IOException is logged and not rethrown.
	 */
	public void saveOrganismColumn() {

		if (StringTool.isNull(getClusterId()))
			return;

		try {
			ApplicationPropertyFacade.saveProperty(getClusterId(), organismCondition);
		} catch (IOException e) {
			logger.warn("Fail to save organism condition.", e);
		}

		return;
	}

	public PatternGroup getPatternGroup() {
		return patternGroup;
	}

	public void addPatern(Pattern pattern) {
		patternGroup.addPattern(pattern);
		return;
	}

	public void removePattern(Set removeAttternSet) {
		patternGroup.removePattern(removeAttternSet);
		return;
	}

	public void removePattern(Pattern removePattern) {
		patternGroup.removePattern(removePattern);
		return;
	}

	/**
	 * An IOException is logged and not rethrown.
	 */
	public void savePattern() {
		try {
			ApplicationPropertyFacade.saveProperty(getClusterId(), patternGroup);

		} catch (IOException e) {
			logger.warn("Fail to save pattern.", e);
		}
		return;
	}

	public void replacePattern(Pattern newPattern, Pattern oldPattern) {
		patternGroup.replacePattern(newPattern, oldPattern);
	}

	/**
	 * Resets every condition that refers to the title: the sort falls back to the frequency
	 * cluster condition for the current mode, and search results, histogram and gene colours are
	 * cleared. Returns true when any of those changed. A PPM label reset alone leaves the result
	 * false. A sort condition must already be set.
	 */
	public boolean updateInfoTitle(AbstractInfoTitle abstractInfoTitle) {

		boolean isModify = false;

		if (getSortCondition().containsInfo(abstractInfoTitle)) {
			setSortCondition(SortConditionFactory.createFrequencyClusterCondition(ClusterMode.getClusterMode()));
			isModify = true;
		}

		if (getSearchResultGroup().containsInfoTitle(abstractInfoTitle)) {
			getSearchResultGroup().clearSearchResult();
			isModify = true;
		}

		if (getHistogramCondition() != null && getHistogramCondition().containsInfoTitle(abstractInfoTitle)) {
			setHistogramCondition(null);
			isModify = true;
		}

		// The label is reinitialised but does not count as a modification.
		if (containsInfoTitleInSelectedPPPMLabel(abstractInfoTitle))
			this.initPPMLabel();

		if (getGeneColorConditionGroup().containsInfoTitle(abstractInfoTitle)) {
			getGeneColorConditionGroup().clear();
			isModify = true;
		}

		return isModify;
	}

	public ApplicationPropertyConf getApplicationPropertyConf() {
		return applicationPropertyConf;
	}

	public void setApplicationPropertyConf(ApplicationPropertyConf applicationPropertyConf) {
		this.applicationPropertyConf = applicationPropertyConf;
	}


	/**
	 * Regroups the master list by pattern map in first-appearance order without grouping by
	 * cluster id, then replaces both the map and the order list with new objects.
	 */
	void updatePatternInfo() {

		Map patternClusterMap = new HashMap();

		List orderList = new ArrayList();

		for (Iterator iterator = m_clusterList.iterator(); iterator.hasNext();) {

			Cluster cluster = (Cluster) iterator.next();

			Map patternMap = cluster.getPatternMap();

			List clusterList = (List) patternClusterMap.get(patternMap);
			if (clusterList == null) {
				clusterList = new ArrayList();
				patternClusterMap.put(patternMap, clusterList);

				orderList.add(patternMap);
			}

			clusterList.add(cluster);
		}

		setPatternClusterMap(patternClusterMap);
		setOrderList(orderList);
	}


	/**
	 * Replaces the given clusters with one MultiCluster placed where the first cluster of the
	 * collection's iteration order stood. The cluster view is edited directly, while the pattern
	 * view is regrouped and refiltered. The manager is saved before the super clusters are
	 * rebuilt, so a failed save leaves the lists already changed.
	 */
	public Cluster mergeCluster(Collection mergeClusterSet) throws Exception {

		MultiCluster multiCluster = createMultiCluster(mergeClusterSet);

		// For a HashSet, first means iteration order, not list order.
		Cluster firstCluster = (Cluster) mergeClusterSet.iterator().next();
		int addIndex = m_clusterList.indexOf(firstCluster);
		// The first cluster must be in the master list; otherwise indexOf returns -1 and the
		// insert throws.
		m_clusterList.add(addIndex, multiCluster);

		// The cluster view gets the MultiCluster only when the first cluster was shown.
		int viewClusterAddIndex = m_viewClusterList.indexOf(firstCluster);
		if (viewClusterAddIndex != -1)
			m_viewClusterList.add(viewClusterAddIndex, multiCluster);

		m_clusterList.removeAll(mergeClusterSet);
		m_viewClusterList.removeAll(mergeClusterSet);

		// Patterns are regrouped because the MultiCluster brings its own pattern map.
		updatePatternInfo();

		clearHClustResult();

		setViewOrderList();

		// Saving the manager records the merge for the next load.
		ApplicationPropertyFacade.saveProperty(getClusterId(), modifiedClusterManager);

		recreateViewSuperClusterList();

		return multiCluster;
	}

	/**
	 * A previous mass merge is undone first, so each call merges from the unmerged lists. Pruning
	 * runs on a copy of the shown tree, which is then installed as the merged tree; the clustering
	 * result itself is kept.
	 */
	public void mergeAllCluster(double maxDistance) throws Exception {

		if (hClustResult.isExistMergedResult()) {
			releaseMergeCluster4All();
		}

		// Copies are taken before any merge so releaseMergeCluster4All can return to exactly this
		// state.
		m_clusterList4release = new ArrayList(m_clusterList);
		m_viewClusterList4release = new ArrayList(m_viewClusterList);

		List copyRootList = HClustAdjuster.createCopyRootNodeList(hClustResult.getViewRootNodeList());

		for (Iterator iterator = copyRootList.iterator(); iterator.hasNext();) {

			ClusterNode clusterNode = (ClusterNode) iterator.next();

			pruning(clusterNode, maxDistance);

		}

		hClustResult.setMergedRootNodeList(copyRootList);

		updatePatternInfo();

		setViewOrderList();

		ApplicationPropertyFacade.saveProperty(getClusterId(), modifiedClusterManager);

		recreateViewSuperClusterList();

		return;
	}

	// Once a node lies within maxDistance, all leaf clusters under its parent are merged into one.
	private void pruning(ClusterNode clusterNode, double maxDistance) throws Exception {

		if (clusterNode.getMaxDist() <= maxDistance) {

			ClusterNode parentNodeOfLeafNodes = (ClusterNode) clusterNode.getParent();

			if (parentNodeOfLeafNodes != null) {

				Set mergeClusterSet = new HashSet();

				List leafClusterNodes = NodeUtil.getLeafNodeList(parentNodeOfLeafNodes);
				for (Iterator iterator2 = leafClusterNodes.iterator(); iterator2.hasNext();) {
					ClusterNode craplLeafClusterNode = (ClusterNode) iterator2.next();
					mergeClusterSet.addAll(craplLeafClusterNode.getClusterSet());
				}

				// Nothing is merged when the leaves hold only one cluster.
				if (mergeClusterSet.size() > 1) {

					try {
						Cluster mergeCluster = mergeCluster4All(mergeClusterSet);

						Set cluserSet = new HashSet();
						cluserSet.add(mergeCluster);
						parentNodeOfLeafNodes.setClusterSet(cluserSet);

						Set viewClusterIdSet = new HashSet();
						viewClusterIdSet.add(String.valueOf(mergeCluster.getClusterId()));
						parentNodeOfLeafNodes.setViewClusterIdSet(viewClusterIdSet);

						// The parent takes its own maximum distance as its distance and loses its
						// children, so it becomes a leaf for the merged cluster.
						parentNodeOfLeafNodes.setDist(parentNodeOfLeafNodes.getMaxDist());
						parentNodeOfLeafNodes.clearChildNode();
					} catch (Exception e) {
						logger.warn("Fail to merge Cluster.", e);
					}

				}
			}

			return;
		}

		if (clusterNode.getNode1() != null)
			pruning(clusterNode.getNode1(), maxDistance);

		if (clusterNode.getNode2() != null)
			pruning(clusterNode.getNode2(), maxDistance);

		return;
	}

	/**
	 * Same list edits as mergeCluster but without regrouping, refiltering or saving;
	 * mergeAllCluster does those once after all merges.
	 */
	private Cluster mergeCluster4All(Set mergeClusterSet) throws Exception {

		MultiCluster multiCluster = createMultiCluster(mergeClusterSet);

		Cluster firstCluster = (Cluster) mergeClusterSet.iterator().next();
		int addIndex = m_clusterList.indexOf(firstCluster);
		m_clusterList.add(addIndex, multiCluster);

		int viewClusterAddIndex = m_viewClusterList.indexOf(firstCluster);
		if (viewClusterAddIndex != -1)
			m_viewClusterList.add(viewClusterAddIndex, multiCluster);

		m_clusterList.removeAll(mergeClusterSet);
		m_viewClusterList.removeAll(mergeClusterSet);

		return multiCluster;
	}

	/**
	 * Restores the copies taken by mergeAllCluster and removes the merged tree, then regroups,
	 * refilters and saves.
	 */
	public void releaseMergeCluster4All() throws Exception {


		m_clusterList = m_clusterList4release;
		m_viewClusterList = m_viewClusterList4release;
		hClustResult.clearMergedRootNodeList();

		updatePatternInfo();

		setViewOrderList();

		ApplicationPropertyFacade.saveProperty(getClusterId(), modifiedClusterManager);

		recreateViewSuperClusterList();

		return;
	}

	/**
	 * Each MultiCluster is replaced by its sub clusters at its own position in both lists. Every
	 * element must be a MultiCluster. Returns all released sub clusters.
	 */
	public Set releaseMergeCluster(Collection releaseMergeClusterSet) throws Exception {

		Set relaesedClusterSet = new HashSet();

		for (Iterator iterator = releaseMergeClusterSet.iterator(); iterator.hasNext();) {

			MultiCluster multiCluster = (MultiCluster) iterator.next();

			List subClusterList = multiCluster.getSubClusterList();

			// Sub clusters are inserted before the MultiCluster is removed, so they take its
			// position.
			int addIndex = m_clusterList.indexOf(multiCluster);
			m_clusterList.addAll(addIndex, subClusterList);

			int viewClusterAddIndex = m_viewClusterList.indexOf(multiCluster);
			if (viewClusterAddIndex != -1)
				m_viewClusterList.addAll(viewClusterAddIndex, subClusterList);

			relaesedClusterSet.addAll(subClusterList);

		}

		m_clusterList.removeAll(releaseMergeClusterSet);
		m_viewClusterList.removeAll(releaseMergeClusterSet);

		updatePatternInfo();

		clearHClustResult();

		setViewOrderList();

		ApplicationPropertyFacade.saveProperty(getClusterId(), modifiedClusterManager);

		recreateViewSuperClusterList();

		return relaesedClusterSet;
	}

	public List getMergeClusterList() {
		List mergeList = new ArrayList();

		for (Iterator iterator = getClusterList().iterator(); iterator.hasNext();) {
			Cluster cluster = (Cluster) iterator.next();
			if (cluster.isTypeMergeCluster())
				mergeList.add(cluster);

		}

		return mergeList;
	}

	public Set releaseAllMergeCluster() throws Exception {
		return releaseMergeCluster(getMergeClusterList());
	}

	/**
	 * Nested merges are flattened: merging MultiCluster(B, C) with A gives one MultiCluster with a
	 * new id over A, B and C. Each call uses a new id from the manager.
	 */
	private MultiCluster createMultiCluster(Collection mergeClusterSet) {

		int clusterId = modifiedClusterManager.createClusterId();

		Set subClusterSet = new HashSet();
		for (Iterator iterator = mergeClusterSet.iterator(); iterator.hasNext();) {

			Cluster cluster = (Cluster) iterator.next();

			// Only the members of an existing merge are kept, not the merge itself.
			if (cluster.isTypeMergeCluster()) {
				subClusterSet.addAll(((MultiCluster) cluster).getSubClusterList());
				continue;
			}

			subClusterSet.add(cluster);

		}

		return new MultiCluster(clusterId, subClusterSet);
	}


	/**
	 * Replaces the cluster with two SplitClusters at its position: the first holds the given genes
	 * and the second the rest.
	 */
	public List splitCluster(Cluster cluster, Collection geneInformatiList) throws Exception {

		List splitClusterList = createSplitCluster(cluster, geneInformatiList);

		int clusterAddIndex = m_clusterList.indexOf(cluster);
		m_clusterList.addAll(clusterAddIndex, splitClusterList);

		int viewClusterAddIndex = m_viewClusterList.indexOf(cluster);
		if (viewClusterAddIndex != -1)
			m_viewClusterList.addAll(viewClusterAddIndex, splitClusterList);

		m_clusterList.remove(cluster);
		m_viewClusterList.remove(cluster);

		updatePatternInfo();
		setViewOrderList();

		ApplicationPropertyFacade.saveProperty(getClusterId(), modifiedClusterManager);

		recreateViewSuperClusterList();

		return splitClusterList;
	}


	/**
	 * Each gene of the cluster goes to the inclusion map when its organism and locus-tag key is
	 * among the given genes, otherwise to the exclusion map. With X genes x1, x2 and Y gene y1,
	 * choosing x1 gives inclusion {X: [x1]} and exclusion {X: [x2], Y: [y1]}.
	 */
	private List createSplitCluster(Cluster cluster, Collection geneInformatiList) {

		Set geneInformatiListSet = GeneInfoUtil.createOrganismCodeLocusTagSet(geneInformatiList);

		Map inclusionGeneInfoListMap = new HashMap();
		Map exclusionGeneInfoListMap = new HashMap();
		for (Iterator iterator = cluster.getSpSet().iterator(); iterator.hasNext();) {

			String organismCode = (String) iterator.next();

			List geneInfoList = cluster.getGeneInformationList(organismCode);
			if (CollectionUtil.isNull(geneInfoList))
				continue;

			for (Iterator iter = geneInfoList.iterator(); iter.hasNext();) {

				GeneInformation geneInformation = (GeneInformation) iter.next();


				if (geneInformatiListSet.contains(GeneUtil.createOrganismLocusTagKey(organismCode, geneInformation.getLocusTag()))) {
					List inclusionList = (List) inclusionGeneInfoListMap.get(organismCode);
					if (inclusionList == null) {
						inclusionList = new ArrayList();
						inclusionGeneInfoListMap.put(organismCode, inclusionList);
					}
					inclusionList.add(geneInformation);
					continue;
				}

				List exclusionList = (List) exclusionGeneInfoListMap.get(organismCode);
				if (exclusionList == null) {
					exclusionList = new ArrayList();
					exclusionGeneInfoListMap.put(organismCode, exclusionList);
				}
				exclusionList.add(geneInformation);

			}
		}

		// Two new ids are taken even when one side has no genes.
		int splitClusterId1 = modifiedClusterManager.createClusterId();
		int splitClusterId2 = modifiedClusterManager.createClusterId();

		SplitCluster splitCluster1 = new SplitCluster(splitClusterId1, cluster, inclusionGeneInfoListMap);
		SplitCluster splitCluster2 = new SplitCluster(splitClusterId2, cluster, exclusionGeneInfoListMap);

		List clusterList2 = new ArrayList();
		clusterList2.add(splitCluster1);
		clusterList2.add(splitCluster2);

		return clusterList2;
	}

	/**
	 * Finds the split clusters whose base cluster is in the set derived from the argument. Each
	 * original cluster is put back at the position of its first split in master order, then all
	 * those splits are removed. Returns the restored originals.
	 */
	public Set releaseSplitCluster(Collection basedClusterSet) throws Exception {
		Set validSplitBaseCluster = ClusterUtil.getSplitBaseClusterList(basedClusterSet);

		List splitClusterList = getSplitClusterList();
		List validSplitClusterList = new ArrayList();
		for (Iterator iterator = splitClusterList.iterator(); iterator.hasNext();) {

			SplitCluster splitCluster = (SplitCluster) iterator.next();

			if (!validSplitBaseCluster.contains(splitCluster.getCluster()))
				continue;

			validSplitClusterList.add(splitCluster);

		}

		Set changedClusterSet = new HashSet();

		for (Iterator iterator = validSplitClusterList.iterator(); iterator.hasNext();) {

			SplitCluster splitCluster = (SplitCluster) iterator.next();

			Cluster originalCluster = splitCluster.getCluster();

			// The second split of the same original is skipped so the original is inserted only
			// once.
			if (changedClusterSet.contains(originalCluster))
				continue;

			int clusterAddIndex = m_clusterList.indexOf(splitCluster);
			m_clusterList.add(clusterAddIndex, originalCluster);

			int viewClusterAddIndex = m_viewClusterList.indexOf(splitCluster);
			if (viewClusterAddIndex != -1)
				m_viewClusterList.add(viewClusterAddIndex, originalCluster);

			changedClusterSet.add(originalCluster);
		}

		// Splits are removed only after every original is in place, because their positions mark
		// where to insert.
		m_clusterList.removeAll(validSplitClusterList);
		m_viewClusterList.removeAll(validSplitClusterList);

		updatePatternInfo();
		clearHClustResult();
		setViewOrderList();

		ApplicationPropertyFacade.saveProperty(getClusterId(), modifiedClusterManager);

		recreateViewSuperClusterList();

		return changedClusterSet;
	}

	public Set releaseAllSplitCluster() throws Exception {

		List splitTypeClusterList = getSplitClusterList();

		return releaseSplitCluster(splitTypeClusterList);
	}

	public List getSplitClusterList() {
		List splitClusterList = new ArrayList();

		for (Iterator iterator = getClusterList().iterator(); iterator.hasNext();) {
			Cluster cluster = (Cluster) iterator.next();

			if (cluster.isTypeSplitCluster())
				splitClusterList.add(cluster);
		}

		return splitClusterList;
	}

	/**
	 * Re-applies stored merges: each MultiCluster goes where its first sub cluster stands, then
	 * all sub clusters are removed; nothing is saved here.
	 */
	void setMergeClusterList(List mergeClusterList) throws SortException {

		Set postCrappedClusterSet = new HashSet();

		for (Iterator iterator = mergeClusterList.iterator(); iterator.hasNext();) {

			MultiCluster multiCluster = (MultiCluster) iterator.next();

			List subClusterList = multiCluster.getSubClusterList();

			// The first sub cluster must be in the master list, since its position is the
			// insertion point.
			Cluster lowerCluster = (Cluster) subClusterList.get(0);
			int addIndex = m_clusterList.indexOf(lowerCluster);
			m_clusterList.add(addIndex, multiCluster);

			int viewClusterAddIndex = m_viewClusterList.indexOf(lowerCluster);
			if (viewClusterAddIndex != -1)
				m_viewClusterList.add(viewClusterAddIndex, multiCluster);

			postCrappedClusterSet.addAll(subClusterList);
		}

		m_clusterList.removeAll(postCrappedClusterSet);
		m_viewClusterList.removeAll(postCrappedClusterSet);

		updatePatternInfo();
		setViewOrderList();

		recreateViewSuperClusterList();

		return;
	}

	/**
	 * Re-applies stored splits: each original cluster's splits are inserted at its position, then
	 * the originals are removed; nothing is saved here.
	 */
	void setSplitClusterList(List splitClusterList) throws SortException {

		Map originalSplitClusterMap = ClusterUtil.createSplitClusterMap(splitClusterList);

		Set proccessedCluster = new HashSet();

		for (Iterator iterator = originalSplitClusterMap.keySet().iterator(); iterator.hasNext();) {

			Cluster originalCluster = (Cluster) iterator.next();

			List splitC = (List) originalSplitClusterMap.get(originalCluster);

			int addIndex = m_clusterList.indexOf(originalCluster);
			m_clusterList.addAll(addIndex, splitC);

			int viewClusterAddIndex = m_viewClusterList.indexOf(originalCluster);
			if (viewClusterAddIndex != -1)
				m_viewClusterList.addAll(viewClusterAddIndex, splitC);

			proccessedCluster.add(originalCluster);
		}

		m_clusterList.removeAll(proccessedCluster);
		m_viewClusterList.removeAll(proccessedCluster);

		updatePatternInfo();
		setViewOrderList();

		recreateViewSuperClusterList();

		return;
	}

	private boolean isExistMergeCluster() {
		return !CollectionUtil.isNull(getMergeClusterList());
	}

	private boolean isExistSplitCluster() {
		return !CollectionUtil.isNull(getSplitClusterList());
	}

	public boolean isExistModifiedCluster() {
		return isExistMergeCluster() || isExistSplitCluster();
	}

	/**
	 * Merges one organism and then refreshes patterns, groups and stored state; the
	 * package-private overload does the merge alone.
	 */
	public void mergeOrganism(MergeOrganism mergeOrganism) throws Exception {

		Set mergeOrganismSet = new HashSet();
		mergeOrganismSet.add(mergeOrganism);
		mergeOrganism(mergeOrganismSet);


		updateAfterModifiedOrganism();

		return;
	}

	/**
	 * For each merge, the gene lists of every member organism are added to each cluster under the
	 * merged code, the organism list swaps the members for the merged organism, and the merge is
	 * registered with the manager.
	 */
	void mergeOrganism(Collection mergeOrganismSet) throws Exception {

		for (Iterator iterator = mergeOrganismSet.iterator(); iterator.hasNext();) {

			MergeOrganism mergeOrganism = (MergeOrganism) iterator.next();

			String mergeOrganismId = mergeOrganism.getOrganismCode();

			for (Iterator iter = getClusterList().iterator(); iter.hasNext();) {

				Cluster cluster = (Cluster) iter.next();


				for (Iterator iterator2 = mergeOrganism.getOrganismList().iterator(); iterator2.hasNext();) {

					Organism organism = (Organism) iterator2.next();

					List geneInfoList = cluster.getGeneInformationList(organism.getOrganismCode());
					if (CollectionUtil.isNull(geneInfoList))
						continue;

					// Gene lists are added under the merged code; the members' own entries in the
					// cluster are not removed here.
					cluster.addGeneInfo(mergeOrganismId, geneInfoList);
				}
			}

			// Changes the organism list once per merge, after every cluster has been updated.
			organismCondition.replaceMergeOrganism(mergeOrganism.getOrganismCodeList(), mergeOrganism);

			ModifiedOrganismManager.getInstance().addMergeOrganism(mergeOrganism);

		}

		return;
	}

	/**
	 * Accepts either DisplayOrganism wrappers or merge organisms. Each merged code is removed from
	 * every cluster and the member organisms are restored in the organism list. The merge is
	 * dropped from the manager along with its file, and the manager is saved once at the end.
	 */
	public void releaseMergeOrganism(Collection displayOrganisms) throws Exception {

		for (Iterator iterator = displayOrganisms.iterator(); iterator.hasNext();) {

			Organism displayOrganism = (Organism) iterator.next();
			MergeOrganism mergeOrganism = null;
			// Each element must resolve to a MergeOrganism, or the cast fails.
			if (displayOrganism instanceof DisplayOrganism)
				mergeOrganism = (MergeOrganism) ((DisplayOrganism) displayOrganism).getOrganism();
			else
				mergeOrganism = (MergeOrganism) displayOrganism;

			for (Iterator iterator2 = getClusterList().iterator(); iterator2.hasNext();) {

				Cluster cluster = (Cluster) iterator2.next();

				cluster.removeOrganism(mergeOrganism.getOrganismCode());

			}

			organismCondition.replaceSplitOrganism(mergeOrganism.getOrganismCode(), mergeOrganism.getOrganismList());

			ModifiedOrganismManager.getInstance().removeMergeOrganism(mergeOrganism);

			ModifiedOrganismManager.getInstance().removeModifiedOrganismFile(getClusterId(), displayOrganism);

		}

		ApplicationPropertyFacade.saveProperty(getClusterId(), ModifiedOrganismManager.getInstance());

		updateAfterModifiedOrganism();

		return;

	}

	/**
	 * Each gene of the organism is assigned to the split organism the condition finds for its
	 * locus tag without domain, and added to the cluster under that code. The condition must find
	 * a split organism for every gene.
	 */
	public void splitOrganism(OrganismSplitCondition organismSplitCondition) throws Exception {

		String splitOrganismId = organismSplitCondition.getOrganismCode();

		for (Iterator iterator = getClusterList().iterator(); iterator.hasNext();) {

			Cluster cluster = (Cluster) iterator.next();

			List geneInformationList = cluster.getGeneInformationList(splitOrganismId);
			if (CollectionUtil.isNull(geneInformationList))
				continue;

			for (Iterator iterator2 = geneInformationList.iterator(); iterator2.hasNext();) {

				GeneInformation geneInformation = (GeneInformation) iterator2.next();

				SplitOrganism detectedSplitOrganism = organismSplitCondition.findSplitOrganism(splitOrganismId, geneInformation
						.getLocusTagWithoutDomain());

				// The gene stays under the parent code too; it is added, not moved.
				cluster.addGeneInfo(detectedSplitOrganism.getOrganismCode(), geneInformation);

			}

		}

		organismCondition.replaceSplitOrganism(splitOrganismId, organismSplitCondition.getAllSplitOrganismList());

		ModifiedOrganismManager.getInstance().addAllSplitOrganism(organismSplitCondition.getAllSplitOrganismList());

		updateAfterModifiedOrganism();

		return;
	}

	/**
	 * Reads one gene table per split organism. A parent gene whose base locus tag is in a table is
	 * added under that split code, so a gene found in several tables is added to each.
	 */
	void splitOrganism(Collection splitOrganismSet) throws Exception {

		Map splitOrganismListMap = OrganismUtil.createSplitOrganismListMap(splitOrganismSet);

		for (Iterator iter = splitOrganismListMap.keySet().iterator(); iter.hasNext();) {

			Organism parentOrganism = (Organism) iter.next();

			List splitOrganismList = (List) splitOrganismListMap.get(parentOrganism);

			for (Iterator iterator = splitOrganismList.iterator(); iterator.hasNext();) {
				SplitOrganism splitOrganism = (SplitOrganism) iterator.next();

				String key = splitOrganism.getOrganismCode();
				// The table is read from storage once per split organism, before the clusters are
				// scanned.
				GeneTbl geneTbl = new GeneTbl(key);
				geneTbl.read();

				for (Iterator iter2 = getClusterList().iterator(); iter2.hasNext();) {

					Cluster cluster = (Cluster) iter2.next();

					List geneInfoList = cluster.getGeneInformationList(parentOrganism.getOrganismCode());
					if (CollectionUtil.isNull(geneInfoList))
						continue;

					for (Iterator iterator2 = geneInfoList.iterator(); iterator2.hasNext();) {

						GeneInformation geneInformation = (GeneInformation) iterator2.next();
						if (!geneTbl.containsKey(geneInformation.getLocusTagWithoutDomain()))
							continue;

						cluster.addGeneInfo(splitOrganism.getOrganismCode(), geneInformation);

					}
				}

			}

			organismCondition.replaceSplitOrganism(parentOrganism.getOrganismCode(), splitOrganismList);

			ModifiedOrganismManager.getInstance().addAllSplitOrganism(splitOrganismList);

		}

		return;

	}

	/**
	 * Collects the distinct parents of the given splits. For each parent, every split recorded for
	 * it in the manager is removed from the clusters, not only the splits passed in, and the
	 * parent is restored in the organism list.
	 */
	public void releaseSplitOrganism(Collection displayOrganisms) throws Exception {

		Set mergeOrganismSet = new HashSet();
		for (Iterator iterator = displayOrganisms.iterator(); iterator.hasNext();) {

			Organism displayOrganism = (Organism) iterator.next();
			SplitOrganism splitOrganism = null;
			if (displayOrganism instanceof DisplayOrganism)
				splitOrganism = (SplitOrganism) ((DisplayOrganism) displayOrganism).getOrganism();
			else
				splitOrganism = (SplitOrganism) displayOrganism;

			mergeOrganismSet.add(splitOrganism.getParentOrganism());
		}

		for (Iterator iterator = mergeOrganismSet.iterator(); iterator.hasNext();) {

			Organism mergeOrganism = (Organism) iterator.next();

			// The split set comes from the manager, so it covers all splits of this parent.
			Set splitOrganismSet = ModifiedOrganismManager.getInstance().getSplitOrganismSet(mergeOrganism.getOrganismCode());

			List splitOrganiskmCode = new ArrayList(OrganismUtil.getOrganismCodeList(splitOrganismSet));

			for (Iterator iter = getClusterList().iterator(); iter.hasNext();) {

				Cluster cluster = (Cluster) iter.next();

				cluster.removeAllOrganism(splitOrganiskmCode);

			}

			organismCondition.replaceMergeOrganism(splitOrganiskmCode, mergeOrganism);

			ModifiedOrganismManager.getInstance().removeSplitOrganism(splitOrganismSet);

			ModifiedOrganismManager.getInstance().removeModifiedOrganismFile(getClusterId(), splitOrganismSet);

		}

		ApplicationPropertyFacade.saveProperty(getClusterId(), ModifiedOrganismManager.getInstance());

		updateAfterModifiedOrganism();

		return;

	}

	/**
	 * Order matters: patterns are regrouped and refiltered first, then the pattern and
	 * organism-set groups are reset for the new codes, domain counts registered and the groups
	 * saved. The locus-tag lookup is rebuilt last.
	 */
	private void updateAfterModifiedOrganism() throws Exception {

		updatePatternInfo();
		setViewOrderList();

		updatePatternGroup();
		updateOrganismSetGroup();

		GeneInfoFacade.registerNumDomain(getClusterList());

		List domClustAccessableList = new ArrayList();
		domClustAccessableList.add(patternGroup);
		domClustAccessableList.add(OrganismSetGroup.getInstance());
		domClustAccessableList.add(organismCondition);



		ApplicationPropertyFacade.saveProperty(getClusterId(), domClustAccessableList);
		updateLocusTagClusterMap();

		return;
	}


	/**
	 * Built from the selected project and this table's id and file-derived name.
	 */
	public DomClustAnalysis createDomClustProperty() {
		Project project = ProjectAccesser.getSelectedProject();
		DomClustAnalysis domClusterProperty = new DomClustAnalysis();
		domClusterProperty.setDomClustId(getClusterId());
		domClusterProperty.setName(getDomClustName());
		domClusterProperty.setProject(project);

		return domClusterProperty;
	}


	/**
	 * Scans the master list and keeps clusters whose category compares equal to the given category
	 * number.
	 */
	public Set getClusterSetByFuncCat(FuncCat functionCategory) {
		Set filteredClusterSet = new HashSet();
		for (int i = 0; i < m_clusterList.size(); i++) {

			Cluster cluster = (Cluster) m_clusterList.get(i);

			if (functionCategory.getFunctionCategoryNo().compareTo(cluster.getFunctionCategory()) == 0) {
				filteredClusterSet.add(cluster);
			}

		}

		return filteredClusterSet;
	}

}
