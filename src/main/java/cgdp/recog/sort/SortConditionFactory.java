/*
 * Builds the sort definitions used to order gene and cluster tables. Most factories return a
 * GeneInfoSortConditionGroup: a list of GeneInfoSortCondition keys, each holding an info title and
 * an order value, plus a display sort name. Private helpers choose each title.
 * ClusterMode.isBaseCluster(inoutType) selects a cluster title or a subcluster title, and the
 * function-category title also depends on the category type in FuncCatTbl.
 * createConditionByPPMLabel maps a PPM label type and location onto these factories, and
 * createConditionByPPMLabelName returns the matching sort name. Most groups read ClusterMode when
 * they are built, so the mode must be set first, and each overload without an order argument
 * passes 1.
 */
package cgdp.recog.sort;

import cgdp.recog.calc.CoefCondition;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.funccat.FunctionCategoryType;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelLocation;
import cgdp.recog.ppm.PPMLabelType;

import java.util.List;

public class SortConditionFactory
{	
	/**
	 * Adds the pattern, function category, gene count and cluster id keys in that sequence.
	 * Pattern and gene count get order 2, and the other two get order 1. Titles are chosen from
	 * inoutType, while the group's own inout type is read from the current ClusterMode.
	 */
	public static BasicSortCondition createPatternCondition(int inoutType, List viewOrganismCodeList)
	{
		GeneInfoSortCondition condPattern = new GeneInfoSortCondition();
		condPattern.setInfoTitle(getPatternTitle(inoutType));
		condPattern.setOrder(2);
		
		GeneInfoSortCondition condFunCat = new GeneInfoSortCondition();
		condFunCat.setInfoTitle(getFuncCatTitle(inoutType));
		condFunCat.setOrder(1);
		
		GeneInfoSortCondition condGeneCount = new GeneInfoSortCondition();
		condGeneCount.setInfoTitle(getGeneCountTitle(inoutType));
		condGeneCount.setOrder(2);
		
		GeneInfoSortCondition condClusteridClusterItem = new GeneInfoSortCondition();
		condClusteridClusterItem.setInfoTitle(getClusterIDTitle());
		condClusteridClusterItem.setOrder(1);
		
		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setInoutType(ClusterMode.getClusterMode());
		conditionGroup.addCondition(condPattern);
		conditionGroup.addCondition(condFunCat);
		conditionGroup.addCondition(condGeneCount);
		conditionGroup.addCondition(condClusteridClusterItem);
		
		// The viewed organism code list travels with the group inside a ClusterInfoCalcCondition.
		ClusterInfoCalcCondition calcCond = new ClusterInfoCalcCondition();
		calcCond.setOrganismCodeList(viewOrganismCodeList);
		conditionGroup.setClusterInfoCalcCondition(calcCond);
		
		conditionGroup.setSortName("Phylogenetic pattern (lexical order)");
		
		// A subcluster id key is appended after the cluster id key only when inoutType counts as a
		// base cluster.
		if (ClusterMode.isBaseCluster(inoutType)) {
			GeneInfoSortCondition condSubidClusterItem = new GeneInfoSortCondition();
			condSubidClusterItem.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubidClusterItem.setOrder(1);
			conditionGroup.addCondition(condSubidClusterItem);
		}
		
		return conditionGroup;
	}

	/**
	 * Returns a plain BasicSortCondition with sort type 1 and no key list, storing the caller's
	 * inoutType as given.
	 */
	public static BasicSortCondition createFrequencyClusterCondition(int inoutType)
	{
		return createCondition(1, inoutType, "Phylogenetic pattern frequency");
	}

	private static BasicSortCondition createCondition(int sortType, int inoutType, String sortName)
	{
		BasicSortCondition condition = new BasicSortCondition();
		condition.setSortType(sortType);
		condition.setInoutType(inoutType);
		condition.setSortName(sortName);
		return condition;
	}

	/**
	 * baseCluster must be non-null, because its class and id are read below. The calc condition
	 * carries the base cluster, the organism list and the coefficient settings, and the group's
	 * sort type is set to 7.
	 */
	public static BasicSortCondition createPatternCoefClusteringCondition(int inoutType, Cluster baseCluster, List viewOrganismCodeList, CoefCondition coefCond, boolean isViewSubCluster)
	{
		GeneInfoSortCondition condCoef = new GeneInfoSortCondition();
		condCoef.setInfoTitle(ClusterInfoUtil.getPatternCoefTitle(inoutType));
		// The coefficient key gets order 2 only when the distance type is 3; every other distance
		// type gives order 1.
		if (coefCond.getDistType() == 3) {
			condCoef.setOrder(2);
		} else {
			condCoef.setOrder(1);
		}
		
		GeneInfoSortCondition condPattern = new GeneInfoSortCondition();
		condPattern.setInfoTitle(getPatternTitle(inoutType));
		condPattern.setOrder(1);
		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("clusterid"));
		condClusterid.setOrder(1);

		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setInoutType(ClusterMode.getClusterMode());
		conditionGroup.addCondition(condCoef);
		conditionGroup.addCondition(condPattern);
		conditionGroup.addCondition(condClusterid);

		ClusterInfoCalcCondition calcCond = new ClusterInfoCalcCondition();
		calcCond.setOrganismCodeList(viewOrganismCodeList);
		calcCond.setBaseCluster(baseCluster);
		calcCond.setCoefCondition(coefCond);
		conditionGroup.setClusterInfoCalcCondition(calcCond);

		conditionGroup.setSortType(7);
		
		String sortName = null;
		// A SuperCluster gets a label with no id, ending in a space. Any other cluster has its id
		// appended, so id 42 yields "...based on the cluster 42".
		if (baseCluster instanceof SuperCluster) {
			sortName = "Phylogenetic pattern similarity based on the cluster ";
		} else {
			sortName = "Phylogenetic pattern similarity based on the cluster " + baseCluster.getClusterId();
		}
		conditionGroup.setSortName(sortName);
		
		// The subcluster id key depends only on the caller's flag, not on inoutType.
		if (isViewSubCluster) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(1);
			conditionGroup.addCondition(condSubclusterid);			
		}

		return conditionGroup;
	}
	
	public static GeneInfoSortConditionGroup createHomClustIdConditionGroup(boolean viewSubCluster)
	{
		return createHomClustIdConditionGroup(viewSubCluster, 1);
	}
	
	/**
	 * Every key here, including the optional subcluster id, uses the caller's order, so order 2
	 * changes all of them.
	 */
	public static GeneInfoSortConditionGroup createHomClustIdConditionGroup(boolean viewSubCluster, int order)
	{
		GeneInfoSortCondition condHomClusterid = new GeneInfoSortCondition();
		condHomClusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("homclusterid"));
		condHomClusterid.setOrder(order);
		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("clusterid"));
		condClusterid.setOrder(order);
		
		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setInoutType(ClusterMode.getClusterMode());
		conditionGroup.addCondition(condHomClusterid);
		conditionGroup.addCondition(condClusterid);
		
		conditionGroup.setSortName("Homology cluster ID");
		
		if (viewSubCluster) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(order);
			conditionGroup.addCondition(condSubclusterid);
		}
		
		return conditionGroup;
	}
	
	public static GeneInfoSortConditionGroup createClustIdConditionGroup(boolean viewSubCluster)
	{
		return createClustIdConditionGroup(viewSubCluster, 1);
	}
	
	public static GeneInfoSortConditionGroup createClustIdConditionGroup(boolean viewSubCluster, int order)
	{		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("clusterid"));
		condClusterid.setOrder(order);
		
		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		// Unlike the other groups, the inout type is fixed at 2 rather than read from ClusterMode.
		conditionGroup.setInoutType(2);
		conditionGroup.addCondition(condClusterid);
		
		conditionGroup.setSortName("Cluster ID");
		
		if (viewSubCluster) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(order);
			conditionGroup.addCondition(condSubclusterid);
		}
		
		return conditionGroup;
	}
	
	public static GeneInfoSortConditionGroup createScoreConditionGroup(int location, boolean viewSubCluster)
	{
		return createScoreConditionGroup(location, viewSubCluster, 1);
	}
	
	/**
	 * Only the score key takes the caller's order, while the cluster id and subcluster id keys
	 * stay at order 1. The score title depends on both the location and viewSubCluster.
	 */
	public static GeneInfoSortConditionGroup createScoreConditionGroup(int location, boolean viewSubCluster, int order)
	{
		GeneInfoSortCondition condScore = new GeneInfoSortCondition();
		condScore.setInfoTitle(PPMLabelLocation.getScoreTitle(location, viewSubCluster));
		condScore.setOrder(order);
		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("clusterid"));
		condClusterid.setOrder(1);

		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setInoutType(ClusterMode.getClusterMode());
		conditionGroup.addCondition(condScore);
		conditionGroup.addCondition(condClusterid);
		
		conditionGroup.setSortName("Score");
		
		if (viewSubCluster) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(1);
			conditionGroup.addCondition(condSubclusterid);
		}
		
		return conditionGroup;
	}
	
	public static GeneInfoSortConditionGroup createDistConditionGroup(int location, boolean viewSubCluster)
	{
		return createDistConditionGroup(location, viewSubCluster, 1);
	}
	
	/**
	 * Same layout as the score group, with a distance title from PPMLabelLocation; again only the
	 * first key follows the caller's order.
	 */
	public static GeneInfoSortConditionGroup createDistConditionGroup(int location, boolean viewSubCluster, int order)
	{
		GeneInfoSortCondition condDist = new GeneInfoSortCondition();
		condDist.setInfoTitle(PPMLabelLocation.getDistTitle(location, viewSubCluster));
		condDist.setOrder(order);
		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("clusterid"));
		condClusterid.setOrder(1);

		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setInoutType(ClusterMode.getClusterMode());
		conditionGroup.addCondition(condDist);
		conditionGroup.addCondition(condClusterid);
		
		conditionGroup.setSortName("Dist");
		
		if (viewSubCluster) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(1);
			conditionGroup.addCondition(condSubclusterid);
		}
		
		return conditionGroup;
	}
	
	/**
	 * Keys are phylogenetic-pattern order, function category, gene name and cluster id, all at
	 * order 1. Unlike createPatternCondition, the group's inout type comes from the argument. The
	 * "Category/gene name" label is shared with createFuncCatGeneNameConditionGroup.
	 */
	public static GeneInfoSortConditionGroup createTemplatePhpatCondition(int inoutType)
	{
		GeneInfoSortCondition condPattern = new GeneInfoSortCondition();
		condPattern.setInfoTitle(getPhpatOrderTitle(inoutType));
		condPattern.setOrder(1);
		
		GeneInfoSortCondition condFunCat = new GeneInfoSortCondition();
		condFunCat.setInfoTitle(getFuncCatTitle(inoutType));
		condFunCat.setOrder(1);
		
		GeneInfoSortCondition condGeneName = new GeneInfoSortCondition();
		condGeneName.setInfoTitle(getGeneNameTitle(inoutType));
		condGeneName.setOrder(1);
		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(getClusterIDTitle());
		condClusterid.setOrder(1);
		
		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setInoutType(inoutType);
		conditionGroup.addCondition(condPattern);
		conditionGroup.addCondition(condFunCat);
		conditionGroup.addCondition(condGeneName);
		conditionGroup.addCondition(condClusterid);
		
		conditionGroup.setSortName("Category/gene name");
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(1);
			conditionGroup.addCondition(condSubclusterid);			
		}
		
		return conditionGroup;
	}
	
	public static GeneInfoSortConditionGroup createFuncCatGeneNameConditionGroup(int inoutType)
	{
		return createFuncCatGeneNameConditionGroup(inoutType, 1);
	}
	
	/**
	 * Function category and gene name follow the caller's order, and the cluster id key stays at
	 * 1. A subcluster id key is added for base-cluster inout types.
	 */
	public static GeneInfoSortConditionGroup createFuncCatGeneNameConditionGroup(int inoutType, int order)
	{
		GeneInfoSortCondition condFunCat = new GeneInfoSortCondition();
		condFunCat.setInfoTitle(getFuncCatTitle(inoutType));
		condFunCat.setOrder(order);
		
		GeneInfoSortCondition condGeneName = new GeneInfoSortCondition();
		condGeneName.setInfoTitle(getGeneNameTitle(inoutType));
		condGeneName.setOrder(order);
		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(getClusterIDTitle());
		condClusterid.setOrder(1);
		
		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setInoutType(inoutType);
		conditionGroup.addCondition(condFunCat);
		conditionGroup.addCondition(condGeneName);
		conditionGroup.addCondition(condClusterid);
		
		conditionGroup.setSortName("Category/gene name");
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(1);
			conditionGroup.addCondition(condSubclusterid);			
		}
		
		return conditionGroup;
	}
	
	/**
	 * Same rule as the other title helpers: a base-cluster inoutType selects the title prefixed
	 * "C", and anything else the one prefixed "SC".
	 */
	private static AbstractInfoTitle getPatternTitle(int inoutType)
	{
		ClusterInfoTitle title = null;
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			title = ClusterInfoFacade.getInfoTitle("CPattern");
		} else {
			title = ClusterInfoFacade.getInfoTitle("SCPattern");
		}
		
		return title;
	}
	
	private static AbstractInfoTitle getGeneCountTitle(int inoutType)
	{
		ClusterInfoTitle title = null;
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			title = ClusterInfoFacade.getInfoTitle("CGeneCount");
		} else {
			title = ClusterInfoFacade.getInfoTitle("SCGeneCount");
		}
		
		return title;
	}
	
	/**
	 * Two-level choice: inoutType picks cluster or subcluster, then the active function category
	 * type picks the title.
	 */
	private static AbstractInfoTitle getFuncCatTitle(int inoutType)
	{
		AbstractInfoTitle title = null;
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			title = getClusterFuncCatTitle();
		} else {
			title = getSubClusterFuncCatTitle();
		}
		
		return title;
	}
	
	private static AbstractInfoTitle getClusterFuncCatTitle()
	{
		ClusterInfoTitle title = null;
		
		// The category type is read on every call, so a change in FuncCatTbl affects conditions
		// built afterwards.
		String funcCatType = FuncCatTbl.getInstance().getFunctionCategoryType();
		
		// KEGG, COG and TIGR are tested in that order. Any type none of the checks accept falls
		// back to the Mbgd title.
		if (FunctionCategoryType.isKEGG(funcCatType)) {
			title = ClusterInfoFacade.getInfoTitle("CFuncKegg");
		} else if (FunctionCategoryType.isCOG(funcCatType)) {
			title = ClusterInfoFacade.getInfoTitle("CFuncCog");
		} else if (FunctionCategoryType.isTIGR(funcCatType)) {
			title = ClusterInfoFacade.getInfoTitle("CFuncTigr");
		} else {
			title = ClusterInfoFacade.getInfoTitle("CFuncMbgd");
		}

		return title;
	}
	
	private static AbstractInfoTitle getSubClusterFuncCatTitle()
	{
		ClusterInfoTitle title = null;
		
		// Mirrors getClusterFuncCatTitle with the subcluster titles, using the same test order and
		// fallback.
		String funcCatType = FuncCatTbl.getInstance().getFunctionCategoryType();
		
		if (FunctionCategoryType.isKEGG(funcCatType)) {
			title = ClusterInfoFacade.getInfoTitle("SCFuncKegg");
		} else if (FunctionCategoryType.isCOG(funcCatType)) {
			title = ClusterInfoFacade.getInfoTitle("SCFuncCog");
		} else if (FunctionCategoryType.isTIGR(funcCatType)) {
			title = ClusterInfoFacade.getInfoTitle("SCFuncTigr");
		} else {
			title = ClusterInfoFacade.getInfoTitle("SCFuncMbgd");
		}

		return title;
	}
	
	private static AbstractInfoTitle getGeneNameTitle(int inoutType)
	{
		ClusterInfoTitle title = null;
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			title = ClusterInfoFacade.getInfoTitle("CGene");
		} else {
			title = ClusterInfoFacade.getInfoTitle("SCGene");
		}
		
		return title;
	}
	
	/**
	 * Ignores inoutType and asks ClusterMode directly: cluster mode gives the cluster id title,
	 * otherwise the subcluster id title.
	 */
	private static AbstractInfoTitle getClusterIDTitle()
	{
		ClusterInfoTitle title = null;
		
		if (ClusterMode.isClusterMode()) {
			title = ClusterInfoFacade.getInfoTitle("clusterid");
		} else {
			title = ClusterInfoFacade.getInfoTitle("subclusterid");
		}
		
		return title;
	}
	
	/**
	 * Public, unlike the other title helpers, with the same C/SC choice driven by inoutType.
	 */
	public static AbstractInfoTitle getPhpatOrderTitle(int inoutType)
	{
		ClusterInfoTitle title = null;
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			title = ClusterInfoFacade.getInfoTitle("CPhpatOrder");
		} else {
			title = ClusterInfoFacade.getInfoTitle("SCPhpatOrder");
		}

		return title;
	}
	
	public static GeneInfoSortConditionGroup createGenePositionConditionGroup
		(String organismCode, int inoutType)
	{
		return createGenePositionConditionGroup(organismCode, inoutType, 1);
	}
	
	/**
	 * One format serves both the group's sort name and any caller comparing names; code "ABC"
	 * gives "Gene order on ABC".
	 */
	public static String getGenePositionConditionGroupName(String organismCode)
	{
		return "Gene order on " + organismCode;
	}

	/**
	 * Keys run chromosome id, contig id, start position, then cluster id. The first three follow
	 * the caller's order, and the cluster id key stays at 1.
	 */
	public static GeneInfoSortConditionGroup createGenePositionConditionGroup
		(String organismCode, int inoutType, int order)
	{
		GeneInfoSortCondition condChrid = new GeneInfoSortCondition();
		condChrid.setInfoTitle(GeneInfoTitle.TITLE_CHRID);
		condChrid.setOrder(order);
		
		GeneInfoSortCondition condContigid = new GeneInfoSortCondition();
		condContigid.setInfoTitle(GeneInfoTitle.TITLE_CONTIGID);
		condContigid.setOrder(order);

		GeneInfoSortCondition condStart = new GeneInfoSortCondition();
		condStart.setInfoTitle(GeneInfoTitle.TITLE_START);
		condStart.setOrder(order);
		// Only the start key sets the multi-info and multi-element types, both to 2.
		condStart.setMultiInfoType(2);
		condStart.setMultiElementType(2);
		
		GeneInfoSortCondition condClusterid = new GeneInfoSortCondition();
		condClusterid.setInfoTitle(getClusterIDTitle());
		condClusterid.setOrder(1);

		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		// The group is tied to organismCode. inoutType here only decides whether a subcluster id
		// key is added; the group's inout type comes from ClusterMode.
		conditionGroup.setOrganismCode(organismCode);
		conditionGroup.setInoutType(ClusterMode.getClusterMode());
		conditionGroup.addCondition(condChrid);
		conditionGroup.addCondition(condContigid);
		conditionGroup.addCondition(condStart);
		conditionGroup.addCondition(condClusterid);
		
		conditionGroup.setSortName(getGenePositionConditionGroupName(organismCode));
		
		if (ClusterMode.isBaseCluster(inoutType)) {
			GeneInfoSortCondition condSubclusterid = new GeneInfoSortCondition();
			condSubclusterid.setInfoTitle(ClusterInfoFacade.getInfoTitle("subclusterid"));
			condSubclusterid.setOrder(1);
			conditionGroup.addCondition(condSubclusterid);			
		}

		return conditionGroup;
	}
	
	public static GeneInfoSortConditionGroup createInfoConditionGroup
		(String organismCode, AbstractInfoTitle infoTitle)
	{
		return createInfoConditionGroup(organismCode, infoTitle, 1);
	}
	
	/**
	 * Builds a single-key group on any info title. infoTitle must be non-null because its name
	 * becomes the sort name, while organismCode may be null, as createConditionByPPMLabel passes.
	 */
	public static GeneInfoSortConditionGroup createInfoConditionGroup
		(String organismCode, AbstractInfoTitle infoTitle, int order)
	{
		GeneInfoSortCondition condInfo = new GeneInfoSortCondition();
		condInfo.setInfoTitle(infoTitle);
		condInfo.setOrder(order);
		
		GeneInfoSortConditionGroup conditionGroup = new GeneInfoSortConditionGroup();
		conditionGroup.setOrganismCode(organismCode);
		conditionGroup.setInoutType(ClusterMode.getClusterMode());
		conditionGroup.addCondition(condInfo);
		
		conditionGroup.setSortName(infoTitle.getName());
		
		return conditionGroup;
	}
	
	/**
	 * Returns the sort name createConditionByPPMLabel would give its group for the same label and
	 * location, without building the group. The branches of both methods must stay aligned; for
	 * example, a cluster-gene-name label at a homology-cluster location yields "Homology cluster
	 * ID" in both.
	 */
	public static String createConditionByPPMLabelName(PPMLabelCondition ppmLabelCond, int location)
	{
		int ppmLabelType = ppmLabelCond.getPpmLabelType();
		if (PPMLabelType.isClusterId(ppmLabelType)) {
			if (PPMLabelLocation.isHomCluster(location)) {
				return "Homology cluster ID";
			} else {
				return "Cluster ID";
			}
		} else if (PPMLabelType.isClusterGeneName(ppmLabelType)) {
			if (PPMLabelLocation.isHomCluster(location)) {
				return "Homology cluster ID";
			} else {
				return "Category/gene name";
			}
		} else if (PPMLabelType.isClusterScore(ppmLabelType)) {
			return "Score";
		} else if (PPMLabelType.isClusterDist(ppmLabelType)) {
			return "Dist";
		} else {
			// Any other label type sorts on an info title: the subcluster title for the left
			// location, the cluster title elsewhere.
			AbstractInfoTitle infoTitle = null;
			if (PPMLabelLocation.isLeft(location)) {
				infoTitle = ppmLabelCond.getSubClusterInfoTitle();
			} else {
				infoTitle = ppmLabelCond.getClusterInfoTitle();
			}
			return infoTitle.getName();
		}
	}
	
	/**
	 * Dispatches on label type in the same branch order as the name method. detailView is passed
	 * on as each group's subcluster flag. The function-category case also gets its inoutType from
	 * getInoutTypeByPPMLabelLocation.
	 */
	public static BasicSortCondition createConditionByPPMLabel
		(boolean detailView, PPMLabelCondition ppmLabelCond, int location, int order)
	{
		int inoutType = getInoutTypeByPPMLabelLocation(location, detailView);
		int ppmLabelType = ppmLabelCond.getPpmLabelType();
		if (PPMLabelType.isClusterId(ppmLabelType)) {
			if (PPMLabelLocation.isHomCluster(location)) {
				return createHomClustIdConditionGroup(detailView, order);
			} else {
				return createClustIdConditionGroup(detailView, order);
			}
		} else if (PPMLabelType.isClusterGeneName(ppmLabelType)) {
			if (PPMLabelLocation.isHomCluster(location)) {
				return createHomClustIdConditionGroup(detailView, order);
			} else {
				return createFuncCatGeneNameConditionGroup(inoutType, order);
			}
		} else if (PPMLabelType.isClusterScore(ppmLabelType)) {
			return createScoreConditionGroup(location, detailView, order);
		} else if (PPMLabelType.isClusterDist(ppmLabelType)) {
			return createDistConditionGroup(location, detailView, order);
		} else {
			ClusterInfoTitle infoTitle = null;
			if (PPMLabelLocation.isLeft(location)) {
				infoTitle = ppmLabelCond.getSubClusterInfoTitle();
			} else {
				infoTitle = ppmLabelCond.getClusterInfoTitle();
			}
			// The info-title group is built with no organism code.
			return createInfoConditionGroup(null, infoTitle, order);
		}
	}
	
	/**
	 * Yields 1 only for the left location in detail view. The left location without detail view,
	 * or any other location with it, gives 2.
	 */
	private static int getInoutTypeByPPMLabelLocation(int location, boolean detailView)
	{
		if (PPMLabelLocation.isLeft(location) && detailView) {
			return 1;
		} else {
			return 2;
		}
	}
}
