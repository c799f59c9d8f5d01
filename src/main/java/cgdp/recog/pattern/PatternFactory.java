/*
 * Builds numeric patterns that give each organism one value for a cluster under an
 * AbstractCalcCondition. Values come from the condition's gene info, reduced to a representative
 * value over the organism's locus tags, or from its cell info. Organisms without a value get the
 * pooled average, a spec value or NaN, depending on the condition's options. The average pools
 * every value of the listed organisms in the cluster, or in each sub-cluster of a SuperCluster.
 * Finding no value at all aborts pattern creation. Base patterns built from a cluster's pattern
 * map can be filled in later by updateBasePatternForProperty.
 */
package cgdp.recog.pattern;

import cgdp.recog.calc.AbstractCalcCondition;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.cell.CellInfoMultiInfoManager;
import cgdp.recog.info.gene.GeneInfoMultiInfoManager;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.LocusTagComparator;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * パターン生成用クラス
 */
public class PatternFactory {
	/**
	 * Marks a replacement value that must not be written; the cover methods skip the write when
	 * getReplacedNAValue returns it.
	 */
	private static final double NO_VALUE = Double.MAX_VALUE;
	
	// construction ////////////////////////////////////////////////////////////////////
	private PatternFactory() {}

	
	// public //////////////////////////////////////////////////////////////////////////
	// 数値パターンを生成する
	public static Pattern createNumericPattern(List organismCodeList,
											Cluster cluster, AbstractCalcCondition condition) {
		// Uses the same list both for the average and for the organisms placed in the pattern,
		// with no ignored organisms.
		return createNumericPattern(organismCodeList, organismCodeList, cluster, condition, null);
	}
	
	// 既存パターンに対して数値を割り当てる
	public static Pattern createNumericPattern(Pattern pattern, List organismCodeList,
										Cluster cluster, AbstractCalcCondition condition) {
		// Ignored organisms are left out of the average but still appear in the pattern as
		// ignored, in the pattern's own organism order.
		List organismCodeListExceptIgnore = pattern.getOrganismCodeListWithoutIgnore();
		return createNumericPattern(organismCodeListExceptIgnore, pattern.getOrganismCodeList(),
												cluster, condition, pattern.getIgnoreOrganismCodeSet());
	}
	
	/*
	 * 当該クラスタ，定義に基づく数値パターンを生成する
	 */
	private static Pattern createNumericPattern(List organismCodeList, List totalOrganismCodeList,
			 						Cluster cluster, AbstractCalcCondition condition, Set ignoreSet) {
		// The average is computed only when a condition falls back to it. If no organism in
		// organismCodeList has any value, calcAverage throws and the whole result is null.
		// Otherwise each organism of totalOrganismCodeList gets exactly one entry: ignored ones
		// get NaN flagged as ignored, organisms in the cluster get their representative value, and
		// the rest get a fallback.
		double average = 0f;
		if (condition.isAverage() || condition.isAverageGene()) {
			try {
				average = calcAverage(organismCodeList, cluster, condition);
			} catch(PatternException exception) {
				return null;
			}
		}
		
		Pattern pattern = new Pattern();
		for (Iterator ite = totalOrganismCodeList.iterator(); ite.hasNext(); ) {
			String organismCode = (String)ite.next();
			
			if (!CollectionUtil.isNull(ignoreSet) && ignoreSet.contains(organismCode)) {
				pattern.addOrganism(organismCode, Double.NaN, true);
			} else if (cluster.containsSp(organismCode)) {
				// 当該生物種が当該クラスタに含まれているとき
				Float value = getValue(organismCode, cluster, condition);
				if (value != null) {
					// A NaN representative value is added with the null flag set.
					pattern.addOrganism(organismCode, value.doubleValue(), value.isNaN());
				} else {
					addOrganismForNoValue(pattern, organismCode, condition, average);
				}
			} else {
				// 含まれていない時
				addOrganismForNoGeneValue(pattern, organismCode, condition, average);
			}
		}
		
		return pattern;
	}

	/**
	 * Fallback for an organism that is in the cluster but has no value. The options are checked in
	 * order: the average, then the condition's info spec value, then NaN flagged as null.
	 */
	private static void addOrganismForNoValue(Pattern pattern, String organismCode,
											AbstractCalcCondition condition, double average) {
		double value = 0f;
		boolean isNullValue = false;
		if (condition.isAverage()) {
			value = average;
		} else if (condition.isSpec()) {
			value = condition.getNaInfoSpecValue();
		} else {
			isNullValue = true;
			value = Double.NaN;
		}
		pattern.addOrganism(organismCode, value, isNullValue);
	}	
	
	/**
	 * Same choice as addOrganismForNoValue but for organisms absent from the cluster. It is driven
	 * by the gene-level options isAverageGene and isSpecGene and uses the element spec value.
	 */
	private static void addOrganismForNoGeneValue(Pattern pattern, String organismCode,
											AbstractCalcCondition condition, double average) {
		double value = 0f;
		boolean isNullValue = false;
		if (condition.isAverageGene()) {
			value = average;
		} else if (condition.isSpecGene()) {
			value = condition.getNaElementSpecValue();
		} else {
			isNullValue = true;
			value = Double.NaN;
		}
		pattern.addOrganism(organismCode, value, isNullValue);
	}
	
	/**
	 * 当該クラスタに、条件内で規定された性質が存在するか判定
	 */
	public static boolean isExistProperty(List organismCodeList,
											Cluster cluster, AbstractCalcCondition condition) {
		// True exactly when at least one listed organism has a value in the cluster or its
		// sub-clusters, because calcAverage throws only when it collects nothing.
		try {
			calcAverage(organismCodeList, cluster, condition);
		} catch(PatternException exception) {
			return false;
		}
		
		return true;
	}

	// 平均値を計算する
	private static double calcAverage(List organismCodeList, Cluster cluster,
										AbstractCalcCondition condition) throws PatternException {
		// All values of all organisms across every sub-cluster go into one flat list before
		// averaging, so each value counts on its own rather than each organism.
		List valueList = new ArrayList();
		
		List clusterList = new ArrayList();
		if (cluster instanceof SuperCluster) {
			clusterList.addAll(((SuperCluster)cluster).getSubClusterList());
		} else {
			clusterList.add(cluster);
		}
		
		for (Iterator clusterIte = clusterList.iterator(); clusterIte.hasNext(); ) {
			Cluster subCluster = (Cluster)clusterIte.next();
			
			for (Iterator organismIte = organismCodeList.iterator(); organismIte.hasNext(); ) {
				String organismCode = (String)organismIte.next();
				
				List spValueList = condition.getInfoValueList(organismCode, subCluster);
				// Organisms with no value list in this sub-cluster add nothing.
				if (CollectionUtil.isNull(spValueList)) {
					continue;
				}
				
				for (Iterator ite = spValueList.iterator(); ite.hasNext(); ) {
					valueList.add((Float)ite.next());
				}
			}
		}
		
		if (CollectionUtil.isNull(valueList)) {
			// Callers turn this into a null pattern, a false result or an early return.
			throw new PatternException("Can't calculate the average value.");
		}
		
		return CollectionUtil.average(valueList);
	}

	// 与えられたクラスタで、遺伝子情報のないものを補正する
	private static void coverNAValue(String organismCode, Cluster cluster,
									AbstractCalcCondition condition, double average) {
		// Walks each sub-cluster and writes a replacement value into the condition for every
		// organism entry that lacks one. Gene-based conditions work per locus tag and cell-based
		// ones per cluster; conditions of neither kind are left unchanged.
		List clusterList = new ArrayList();
		if (cluster instanceof SuperCluster) {
			clusterList.addAll(((SuperCluster)cluster).getSubClusterList());
		} else {
			clusterList.add(cluster);
		}
		
		for (Iterator clusterIte = clusterList.iterator(); clusterIte.hasNext(); ) {
			Cluster subCluster = (Cluster)clusterIte.next();
			
			if (condition.isGene()) {
				coverNAValueByGene(organismCode,
									subCluster.getLocusTagWithoutDomainList(organismCode),
									condition, average);
			} else if (condition.isCell()) {
				coverNAValueByCellInfo(organismCode, subCluster, condition, average);
			}
		}
	}
	
	// 与えられたロカスタグで、遺伝子情報のないものを代替値として補完する
	private static void coverNAValueByGene(String organismCode, List locusTagList,
											AbstractCalcCondition condition, double average) {
		if (CollectionUtil.isNull(locusTagList)) {
			return;
		}
		
		for (Iterator locusTagIte = locusTagList.iterator(); locusTagIte.hasNext(); ) {
			// The domain number is stripped before the lookup, so several domains of one gene are
			// checked under the same tag.
			String locusTag =
				GeneUtil.removeDomainNo((String)locusTagIte.next());
			
			if (!condition.containsLocusTag(organismCode, locusTag)) {
				double replacedValue = getReplacedNAValue(condition, average);
				if (replacedValue != NO_VALUE) {
					condition.setGeneInfoValue(organismCode, locusTag, replacedValue);
				}
			}
		}
	}
	
	// 細胞情報で与えられたクラスタで、遺伝子情報のないものを代替値として補完する
	private static void coverNAValueByCellInfo(String organismCode, Cluster cluster,
									AbstractCalcCondition condition, double average) {
		if (!condition.containsOrganismInCellInfo(organismCode, cluster)) {
			double replacedValue = getReplacedNAValue(condition, average);
			if (replacedValue != NO_VALUE) {
				condition.setCellInfoValue(organismCode, cluster, replacedValue);
			}
		}
	}
	
	// 性質が存在しないロカスタグを除外する
	private static List removeNoValueLocusTag(String organismCode, List locusTagList,
														AbstractCalcCondition condition) {
		// Keeps only locus tags the condition holds a value for, in their original order; an empty
		// result is passed on as is.
		List result = new ArrayList();

		for (Iterator ite = locusTagList.iterator(); ite.hasNext(); ) {
			String locusTag = (String)ite.next();
			if (condition.containsLocusTag(organismCode, locusTag)) {
				result.add(locusTag);
			}
		}
		
		return result;
	}

	/*
	 * 性質が存在する場合はその代表値を取得する。
	 * 取得できない場合はnullを返す
	 */
	private static Float getValue(String organismCode, Cluster cluster,
					AbstractCalcCondition condition) {
		// Stays null when the organism has no locus tags in the cluster, or when the condition is
		// neither gene- nor cell-based. Gene-based conditions pick the representative among the
		// valued locus tags, using a LocusTagComparator built on the same gene info map.
		Float value = null;
		
		if (condition.isGene()) {
			List locusTagList = cluster.getLocusTagWithoutDomainList(organismCode);
			if (CollectionUtil.isNull(locusTagList)) {
				return value;
			}
			
			locusTagList = removeNoValueLocusTag(organismCode, locusTagList, condition);
			
			LocusTagComparator comparator = new LocusTagComparator(
					condition,
					(GeneInfoTitle)condition.getInfoTitle(),
					condition.getGeneInfoMap(organismCode));
			
			value = (Float)GeneInfoMultiInfoManager.getRepresentativeValue(
				condition,
				condition.getInfoTitle(),
				locusTagList,
				comparator,
				condition.getGeneInfoMap(organismCode));
		} else if (condition.isCell()){
			value = (Float)CellInfoMultiInfoManager.getRepresentativeValue(
				condition,
				cluster,
				condition.getCellInfoMap(organismCode));
		}
			
		return value;
	}

	// 欠測値を置換するための値を取得する
	private static double getReplacedNAValue(AbstractCalcCondition condition, double average) {
		// Returns the average or the info spec value, in that order of preference, and NaN when
		// neither option is set.
		double value = Double.NaN;
		
		if (condition.isAverage()) {
			value = average;
		} else if (condition.isSpec()) {
			value = condition.getNaInfoSpecValue();
		}
		
		return value;
	}
	
	// パターンを生成するための足場となるパターンを作成する
	public static Pattern createBasePattern(Collection organismCodeList, Object target) {
		// Builds a pattern over the given organisms from the keys of a Cluster's pattern map or of
		// a Map; any other target gives null.
		Pattern pattern = null;
		
		if (target instanceof Cluster) {
			pattern = new Pattern(organismCodeList, ((Cluster)target).getPatternMap().keySet());
		} else if (target instanceof Map) {
			pattern = new Pattern(organismCodeList, ((Map)target).keySet());
		}
		
		return pattern;
	}
	
	public static Pattern createBasePattern(Collection organismCodeList, Cluster cluster) {
		return new Pattern(organismCodeList, cluster.getPatternMap().keySet());
	}
	
	
	// 性質の存在のみを有無が記述されたパターンに、性質の値を追加する
	public static void updateBasePatternForProperty(Pattern pattern, List organismCodeList,
												Cluster cluster, AbstractCalcCondition condition) {
		// Unlike createNumericPattern, a representative value is tried first for every organism of
		// the pattern and only overwrites the existing value. The fallbacks are chosen by cluster
		// membership. If an average is needed but cannot be computed, the pattern is left
		// unchanged.
		double average = 0f;
		if (condition.isAverage() || condition.isAverageGene()) {
			try {
				average = calcAverage(organismCodeList, cluster, condition);
			} catch(PatternException exception) {
				return;
			}
		}
		
		for (Iterator ite = pattern.getOrganismCodeList().iterator(); ite.hasNext(); ) {
			String organismCode = (String)ite.next();
			
			Float value = getValue(organismCode, cluster, condition);
			if (value != null) {
				pattern.setValue(organismCode, value.doubleValue());
			} else if (cluster.containsSp(organismCode)) {
				addOrganismForNoValue(pattern, organismCode, condition, average);
			} else {
				addOrganismForNoGeneValue(pattern, organismCode, condition, average);
			}
		}
	}
}
