/*
 * Orders locus-tag strings by the value each gene has for one property title. The value is looked
 * up through GeneInfoMultiInfoManager in the supplied gene map, under the multi-value condition,
 * and GeneInfoSortable.compareValue decides the order.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.MultiValueCondition;
import cgdp.recog.sort.GeneInfoSortable;

import java.util.Comparator;
import java.util.Map;

/**
 * 遺伝子キーの大小を比較するコンパレータです。
 * 
 */
public class LocusTagComparator implements Comparator {

	private MultiValueCondition condition; // 多値属性の条件

	private GeneInfoTitle geneInfoTitle;

	private Map geneInfoMap; // 遺伝子情報マップ
	
	/**
	 * 多値属性の条件、特性情報タイトル、遺伝子情報マップを設定します。
	 * 
	 * @param aCondition 多値属性の条件
	 * @param aGeneInfoTitle 特性情報タイトル
	 * @param aGeneInfoMap 遺伝子情報マップ
	 */
	public LocusTagComparator(MultiValueCondition aCondition, GeneInfoTitle aGeneInfoTitle, Map aGeneInfoMap) {
		condition = aCondition;
		geneInfoTitle = aGeneInfoTitle;
		geneInfoMap = aGeneInfoMap;
	}
	
	/**
	 * 遺伝子の値を比較します。
	 * 
	 */
	public int compare(Object a, Object b) {
		// Both arguments must be String locus tags; any other type fails the cast.
		String aLocusTag = (String)a;
		String bLocusTag = (String)b;
		Comparable aValue = GeneInfoMultiInfoManager.getValue(condition, geneInfoTitle, aLocusTag, geneInfoMap);
		Comparable bValue = GeneInfoMultiInfoManager.getValue(condition, geneInfoTitle, bLocusTag, geneInfoMap);
		return GeneInfoSortable.compareValue(condition, geneInfoTitle, aValue, bValue);
	}
}
