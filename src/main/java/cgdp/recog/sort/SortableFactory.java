/*
 * Static construction point for the Sortable implementations, so callers receive the interface
 * rather than a concrete class. Several builders first obtain a GeneInfoSortConditionGroup from
 * SortConditionFactory and wrap it with the clusters in a GeneInfoSortable. The distance builders
 * also attach the progress reporter before returning.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.process.ProgressImpl;

import java.util.List;
import java.util.Map;

public class SortableFactory
{
	private SortableFactory()
	{
	}

	public static Sortable createFunctionCategoryGeneNameSortable(int order, List clusterList)
	{
		GeneInfoSortConditionGroup group = SortConditionFactory
				.createFuncCatGeneNameConditionGroup(order);
		return new GeneInfoSortable(order, clusterList, group);
	}

	static Sortable createClusterPatternSortable(int order, List clusterList, List phyloPatternList,
			List viewOrgCodeList)
	{
		// The condition from createPatternCondition is cast to a group, so it must actually be a
		// GeneInfoSortConditionGroup or a ClassCastException is thrown.
		GeneInfoSortConditionGroup group = (GeneInfoSortConditionGroup) SortConditionFactory
				.createPatternCondition(order, viewOrgCodeList);
		return new GeneInfoSortable(order, clusterList, group);
	}

	public static Sortable createClusterCountSortable(List clusterList, Map speciesMap)
	{
		return new ClusterCountSortable(clusterList, speciesMap);
	}

	static Sortable createGenePositionSortable(int order, List clusterList,
			String targetOrganismCode)
	{
		GeneInfoSortConditionGroup group = SortConditionFactory.createGenePositionConditionGroup(
				targetOrganismCode, order);
		return new GeneInfoSortable(order, clusterList, group);
	}

	/**
	 * The caller's condition is used as given, without going through SortConditionFactory.
	 */
	public static Sortable createGeneInfoSortable(int order, List clusterList,
			InfoSortCondition condition)
	{
		return new GeneInfoSortable(order, clusterList, condition);
	}

	public static Sortable createPatternCoefSortable(int componentNo, List clusterList,
			GeneInfoSortConditionGroup group)
	{
		// componentNo takes the place where the other builders pass a sort order.
		return new PatternCoefSortable(componentNo, clusterList, group);
	}

	public static Sortable createDistanceClusterSortable(ProgressImpl progress, int order,
			List clusterList, Cluster targetCluster, List orgCodeList)
	{
		// Progress is set here so the returned object can report during sort without further
		// setup.
		Sortable sortable = new DistanceClusterSortable(order, clusterList, targetCluster,
				orgCodeList);
		sortable.setProgressImpl(progress);
		return sortable;
	}

	public static Sortable createDistancePatternSortable(ProgressImpl progress, List clusterList,
			Map selectedPattern, List orgCodeList)
	{
		Sortable sortable = new DistancePatternSortable(clusterList, selectedPattern, orgCodeList);
		sortable.setProgressImpl(progress);
		return sortable;
	}
}
