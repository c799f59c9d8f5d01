/*
 * Reduces the values of one info title across several locus tags to one representative value,
 * chosen by the condition as maximum, minimum, median or average. First the locus tags are
 * narrowed to those whose GeneInfo holds the title, then the condition picks how to combine their
 * values. The comparator sorts locus tag strings, so it must order tags by their stored values.
 * Single values come from the inherited getValue, fed with the GeneInfo looked up by locus tag.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiInfoManager;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiValueCondition;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeneInfoMultiInfoManager extends AbstractMultiInfoManager {
	
	private GeneInfoMultiInfoManager() {
	}
	
	/**
	 * Returns null when MapUtil.isNull reports no gene map. A locus tag missing from the map
	 * passes a null info to the inherited getValue.
	 */
	public static Comparable getValue(MultiInfoCondition condition, String locusTag, Map geneInfoMap) {
		if (MapUtil.isNull(geneInfoMap)) {
			return null;
		}
		return getValue(condition, (AbstractInfo)geneInfoMap.get(locusTag));
	}
	
	/**
	 * 指定されたlocusTagの遺伝子情報から、指定項目の値を返す。
	 * @param condition
	 * @param infoTitle
	 * @param locusTag
	 * @param geneInfoMap
	 */
	public static Comparable getValue(MultiInfoCondition condition, AbstractInfoTitle infoTitle, String locusTag, Map geneInfoMap) {
		return getValue(condition, infoTitle, (AbstractInfo) geneInfoMap.get(locusTag));
	}
	
	public static Comparable getRepresentativeValue(MultiValueCondition condition, List locusTagList, Comparator comparator, Map geneInfoMap) {
		return getRepresentativeValue(condition, condition.getInfoTitle(), locusTagList, comparator, geneInfoMap);
	}

	/**
	 * locusTagのリストから、条件（最大・最小・中央値・平均）に従って代表値を返す。
	 * 指定項目を持つlocusTagが無い場合はnullを返す。
	 * @param condition
	 * @param infoTitle
	 * @param locusTagList
	 * @param comparator
	 * @param geneInfoMap
	 */
	public static Comparable getRepresentativeValue(MultiValueCondition condition, AbstractInfoTitle infoTitle, List locusTagList, Comparator comparator, Map geneInfoMap) {
		Comparable comparable = null;
		
		// An empty result, when no tag has the title, returns null before any condition is
		// checked.
		List locusTagHasGenePropertyList = getLocusTagHasGenePropertyList(locusTagList, infoTitle, geneInfoMap);
		if (CollectionUtil.isNull(locusTagHasGenePropertyList)) {
			return comparable;
		}
		// Max and min pick the best locus tag with the comparator, then read that tag's value.
		if (condition.isMultiElementMax()) {
			String locusTag = (String) Collections.max(locusTagHasGenePropertyList, comparator);
			comparable = getValue(condition, infoTitle, locusTag, geneInfoMap);

		} else if (condition.isMultiElementMin()) {
			String locusTag = (String) Collections.min(locusTagHasGenePropertyList, comparator);
			comparable = getValue(condition, infoTitle, locusTag, geneInfoMap);

		} else if (condition.isMultiElementMedian()) {
			// Sorts the tags in place, then picks by count. An odd count n uses index n/2, so n=5
			// gives index 2.
			Collections.sort(locusTagHasGenePropertyList, comparator);
			int median = locusTagHasGenePropertyList.size();
			// An even count of numeric values averages the two middle entries: n=4 uses indices 1
			// and 2, and values 2 and 6 give 4.0 as a Float. If only one of the two is non-null,
			// that one is used.
			if (median % 2 == 0 && infoTitle.isNumeric()) {
				int index1 = (int) (median / (double)2) - 1;
				if (index1 < 0) {
					index1 = 0;
				}
				int index2 = (int) (median / (double)2);
				String locusTag1 = (String) locusTagHasGenePropertyList.get(index1);
				String locusTag2 = (String) locusTagHasGenePropertyList.get(index2);
				Number value1 = (Number) getValue(condition, infoTitle, locusTag1, geneInfoMap);
				Number value2 = (Number) getValue(condition, infoTitle, locusTag2, geneInfoMap);
				
				if(value1 != null && value2 != null) {
					comparable = new Float((value1.doubleValue() + value2.doubleValue()) / (double)2);
				} else if(value1 != null && value2 == null) {
					comparable = new Float(value1.doubleValue());
				} else if(value1 == null && value2 != null) {
					comparable = new Float(value2.doubleValue());
				} else {
					comparable = null;
				}
			} else {
				// For an odd count, or an even count of non-numeric values, the entry at n/2 is
				// taken, which is the upper middle: n=4 gives index 2.
				int index = (int) (median / (double)2);
				String locusTag = (String) locusTagHasGenePropertyList.get(index);
				comparable = getValue(condition, infoTitle, locusTag, geneInfoMap);
			}
		} else if (condition.isMultiElementAve()) {
			// The average uses only the non-null values. When none remain the result is null, and
			// otherwise CollectionUtil.average's result is wrapped as a Float.
			List comparableList = getValueList(condition, infoTitle, locusTagHasGenePropertyList, geneInfoMap);
			if (CollectionUtil.isNull(comparableList)) {
				comparable = null;
			} else {
				comparable = new Float(CollectionUtil.average(comparableList));
			}
		}
		// A condition matching none of the four kinds leaves the result null.
		return comparable;
	}
	
	/**
	 * 指定項目を持つlocusTag値だけのリストを返す。
	 * @param locusTagList locusTagのリスト
	 * @param infoTitle
	 * @param geneInfoMap
	 */
	private static List getLocusTagHasGenePropertyList(List locusTagList, AbstractInfoTitle infoTitle, Map geneInfoMap) {
		// Locus tags that have no GeneInfo in the map, or whose GeneInfo lacks the title, are left
		// out. The input order is kept.
		List locusTagHasGenePropertyList = new ArrayList();
		for (Iterator it=locusTagList.iterator(); it.hasNext();) {
			String locusTag = (String) it.next();
			GeneInfo geneInfo = (GeneInfo) geneInfoMap.get(locusTag);
			if (geneInfo == null) {
				continue;
			}
			if (geneInfo.containsTitle(infoTitle)) {
				locusTagHasGenePropertyList.add(locusTag);
			}
		}
		return locusTagHasGenePropertyList;
	}
	
	private static List getValueList(MultiValueCondition condition, AbstractInfoTitle infoTitle, List locusTagList, Map geneInfoMap) {
		List valueList = new ArrayList();
		for(String locusTag: (List<String>)locusTagList) {
			Comparable value = getValue(condition, infoTitle, locusTag, geneInfoMap);
			if(value != null) {
				valueList.add(value);
			}
		}
		return valueList;
	}
	
}
