/*
 * Defines integer codes 0 to 7 for the kinds of sort, display names and prefixes for labelling
 * them, and predicates that each test a code against one constant. getDistanceSortType picks the
 * distance sort kind from the runtime class of the key.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;

import java.util.Map;

public class SortType
{
	public static final int SORT_PATTERN = 0;

	public static final int SORT_CLUSTER = 1;

	public static final int SORT_GENE_POSITION = 2;

	public static final int SORT_FUNCTION_CATEGORY = 3;

	public static final int SORT_DISTANCE_CLUSTER = 4;

	public static final int SORT_DISTANCE_PATTERN = 5;

	public static final int SORT_GENE_INFO = 6;

	public static final int SORT_PATTERN_COEF = 7;

	public static final String NAME_PATTERN_PREFIX = "Phylogenetic pattern (lexical order)";

	public static final String NAME_CLUSTER_PREFIX = "Phylogenetic pattern frequency";

	/**
	 * Ends with a space so that text appended to it stays separated.
	 */
	public static final String NAME_GENE_POSITION_PREFIX = "Gene order on ";

	public static final String NAME_FUNCTION_CATEGORY_PREFIX = "Category/gene name";

	public static final String NAME_DISTANCE_CLUSTER = "Phylogenetic pattern similarity based on the cluster ";

	public static final String NAME_DISTANCE_PATTERN = "Phylogenetic pattern similarity based on the cluster";

	public static final String NAME_PHYLOPAT = "Phylogenetic pattern clustering (PhyloPatClust)";

	public static final String NAME_HOM_CLUST_ID = "Homology cluster ID";

	public static final String NAME_CLUST_ID = "Cluster ID";

	public static final String NAME_GENE_INFO_PREFIX = "Gene properties";

	public static final String NAME_SCORE = "Score";

	public static final String NAME_DIST = "Dist";

	public static boolean isPattern(int sortType)
	{
		return sortType == SORT_PATTERN;
	}

	public static boolean isCluster(int sortType)
	{
		return sortType == SORT_CLUSTER;
	}

	public static boolean isGenePosition(int sortType)
	{
		return sortType == SORT_GENE_POSITION;
	}

	public static boolean isGeneInfo(int sortType)
	{
		return sortType == SORT_GENE_INFO;
	}

	public static boolean isPatternCoef(int sortType)
	{
		return sortType == SORT_PATTERN_COEF;
	}

	public static boolean isDistanceCluster(int sortType)
	{
		return sortType == SORT_DISTANCE_CLUSTER;
	}

	public static boolean isDistancePattern(int sortType)
	{
		return sortType == SORT_DISTANCE_PATTERN;
	}

	/**
	 * A Cluster key selects SORT_DISTANCE_CLUSTER (4) and a Map key, such as a selected pattern,
	 * selects SORT_DISTANCE_PATTERN (5). Cluster is tested first. Anything else, including null,
	 * returns -1, which matches none of the codes.
	 */
	public static int getDistanceSortType(Object sortKey)
	{
		if (sortKey instanceof Cluster)
		{
			return SortType.SORT_DISTANCE_CLUSTER;
		}
		else if (sortKey instanceof Map)
		{
			return SortType.SORT_DISTANCE_PATTERN;
		}
		return -1;
	}
}
