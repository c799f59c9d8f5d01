/*
 * Base for computing per-rank scores of taxonomy map entries. createInstance picks a subclass from
 * the model's mode. The subclass fills the rank-to-entry map and the other maps through the
 * setters, and createRankScoreMap then turns each rank's entries into one score. A score is either
 * the entry count or, with aggregate scoring, a sum of 1 divided by each gene's domain count.
 * getTaxMapInfoListByAggregateType can first reduce the entries to the best-scoring one per locus
 * tag.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * スコアを計算する抽象クラス。<br/>
 * 各スコアはrankを基準に生成する。
 */
abstract class AbstractRankScoreCalculater implements RankScoreCalculater {
    
	/**
	 * すべてのTaxMapInfo。
	 */
	private List taxMapInfoList = new ArrayList();

	/**
	 * TaxMap作成条件。
	 */
	protected TaxMapModel taxMapModel;

	/**
	 * 生成されたrank中のTaxMapInfoのマップ。<br/>
	 * key - rank, value - TaxMapInfo List
	 */
	private Map rankTaxMapInfoMap = new HashMap();
	
	/**
	 * 検出されなかった(統計処理対象外)TaxMapInfoリスト。
	 */
	private List unassignedTaxMapInfoList = new ArrayList();
	
	/**
	 * スコアのマップ。<br/>
	 * key - rank, value - score<br/>
	 */
	private Map rankScoreMap = new HashMap();
	
	/**
	 * 親ランクのスコアのマップ。<br/>
	 * key - rank, value - score<br/>
	 */
	private Map parentRankScoreMap = new HashMap();
	
	/**
	 * 子ランクのスコアのマップ。<br/>
	 * key - rank, value - score<br/>
	 */
	private Map childRankScoreMap = new HashMap();
	
	AbstractRankScoreCalculater(List taxMapInfoList
			, TaxMapModel taxMapModel) {
		
		this.taxMapInfoList = taxMapInfoList;
		this.taxMapModel = taxMapModel;
	}

	/**
	 * 設定値から適切な計算クラスを返す。<br/>
	 * 作成モードにより計算方法は異なる。<br/>
	 */
	public static AbstractRankScoreCalculater createInstance(List taxMapInfoList, TaxMapModel taxMapModel) {
		
		// Both score modes build the same calculator class and differ only through the model and
		// gene score mode passed in.
		if (taxMapModel.isModeScoreLower()) {
			// 読み取りスコアを使用する。
			return new RankAddScoreCalculater(taxMapInfoList, taxMapModel, taxMapModel.getGeneScoreMode());
			
		} else if (taxMapModel.isModeScoreUpper()) {
			// 検出スコアを使用する。
			return new RankAddScoreCalculater(taxMapInfoList, taxMapModel, taxMapModel.getGeneScoreMode());
			
		} else if (taxMapModel.isModeGeneCountUpper()) {
			// 検出遺伝子数を使用する。
			return new RankGeneCountUpperCalculater(taxMapInfoList, taxMapModel);
			
		} else {
			// 読み取り遺伝子数を使用する。※デフォルト
			return new RankGeneCountLowerCalculater(taxMapInfoList, taxMapModel);
		}
	}
	
	public void setRankScoreMap(Map rankScoreMap) {
		this.rankScoreMap = rankScoreMap;
	}
	
	public void setRankTaxMapInfoMap(Map rankTaxMapInfoMap) {
		this.rankTaxMapInfoMap = rankTaxMapInfoMap;
	}
	
	public void setUnassignedTaxMapInfoList(List unassignedTaxMapInfoList) {
		this.unassignedTaxMapInfoList = unassignedTaxMapInfoList;
	}
	
	public List getUnassignedTaxMapInfoList() {
		return unassignedTaxMapInfoList;
	}
	
	public Map getParentRankScoreMap() {
		return parentRankScoreMap;
	}
	
	public void setParentRankScoreMap(Map parentRankScoreMap) {
		this.parentRankScoreMap = parentRankScoreMap;
	}
	
	public Map getChildRankScoreMap() {
		return childRankScoreMap;
	}
	
	public void setChildRankScoreMap(Map childRankScoreMap) {
		this.childRankScoreMap = childRankScoreMap;
	}
	
	/**
	 * @return Returns the rankScoreMap.
	 */
	public Map getRankScoreMap() {
		return rankScoreMap;
	}

	/**
	 * @return Returns the rankTaxMapInfoMap.
	 */
	public Map getRankTaxMapInfoMap() {
		return rankTaxMapInfoMap;
	}
	
	/**
	 * RankのTaxMapInfoリストからNode用のスコアを生成する。<br/>
	 */
	protected Map createRankScoreMap() {
		
		Map rankTaxMapInfoMap = getRankTaxMapInfoMap();
		Map rankScoreMap = new HashMap();
		for (Iterator i = rankTaxMapInfoMap.keySet().iterator(); i.hasNext();) {
			String rank = (String) i.next();
			List rankTaxMapInfoList = (List) rankTaxMapInfoMap.get(rank);
			// スコアマップを更新する。
			double score = calcScore(taxMapModel, rankTaxMapInfoList);
			rankScoreMap.put(rank, new Double(score));
		}
		return rankScoreMap;
	}

	/**
	 * TaxMapTree作成条件と判定対象の分類群リストからスコアを求める。<br/>
	 * ・ 集計スコア算出時: 各分類群のdomain num. 分の1の合計<br/>
	 * ・ それ以外: 件数<br/>
	 * 
	 * @param taxMapInfoList
	 * @return
	 */
	static double calcScore(TaxMapModel taxMapModel, Collection taxMapInfoList) {
		
		double score = 0;
		if (taxMapModel.isAggregateScoring()) {
			// domain num. 分の1
			score = calcScoreForDomain(taxMapInfoList);
		} else {
			// 単純にカウント
			score = taxMapInfoList.size();
		}
		return score;
	}
	
	/**
	 * TaxMapTree作成条件と判定対象分類群からスコアを求める。<br/>
	 * ・ 集計スコア算出時: domain num. 分の1<br/>
	 * ・ それ以外: 1<br/>
	 * 
	 * @param info
	 * @return
	 */
	static double calcScore(TaxMapModel taxMapModel, TaxMapInfo info) {
		
		double score = 0;
		if (taxMapModel.isAggregateScoring()) {
			// domain num. 分の1
			score = calcScoreForDomain(info);
		} else {
			// 単純にカウント
			score = 1;
		}
		return score;
	}
	
	/**
	 * 集計スコア算出用のスコアを求める。<br/>
	 * 
	 * @see #calcScore(TaxMapModel, Collection)
	 * 
	 * @param rankTaxMapInfoList 集計対象の分類群リスト
	 * @return
	 */
	private static double calcScoreForDomain(Collection rankTaxMapInfoList) {
		
		double score = 0;
		for (Iterator i = rankTaxMapInfoList.iterator(); i.hasNext();) {
			TaxMapInfo taxMapInfo = (TaxMapInfo) i.next();
			score += calcScoreForDomain(taxMapInfo);
		}
		return score;
	}
	
	/**
	 * 集計スコア算出用のスコアを求める。<br/>
	 * 
	 * @see #calcScore(TaxMapModel, TaxMapInfo)
	 * 
	 * @param info
	 * @return
	 */
	private static double calcScoreForDomain(TaxMapInfo info) {
		
		String organismCode = info.getOrganismCode();
		String locusTag = GeneUtil.removeDomainNo(info.getLocusTag());
		Number domainNumber = null;
		double score = 0;
		try {
			// The domain count is fetched under the "num_domain" info title, using the locus tag
			// without its domain number.
			domainNumber = (Number) GeneInfoFacade.getValue(
					organismCode, locusTag,
					GeneInfoFacade.getGeneInfoTitle("num_domain"));
			// Example: a gene with 4 domains contributes 0.25; a count of 0 also gives 1.
			if (domainNumber.intValue() == 0) {
				score = 1;
			} else {
				score = 1.0 / domainNumber.intValue();
			}
		} catch (Exception e) {
			
			// 無ければdomainは一つ。
			score = 1;
		}
		return score;
	}

	/**
	 * 各ランク作成用の分類情報群を取得する。<br/>
	 * 集計度により、対象となる分類情報群は変化する。<br/>
	 * 
	 * @return 各ランク作成用の分類情報群
	 */
	protected List getTaxMapInfoListByAggregateType() {
		
		if (taxMapModel.isAggregateMaxScoreInfo()) {
			// 集計度：遺伝子最大スコア値
			
			// LocusTag毎にrepresentativeを取得する。
			return aggregateTaxMapInfoByLocusTag(taxMapInfoList);
			
		} else {
			// 集計度：各データ
			
			// すべてのTaxMapInfo
			return taxMapInfoList;
		}
	}
	
	/**
	 * 遺伝子最大スコア値の集計処理。<br/>
	 * 一つの遺伝子に対し、最大スコアのデータのみ適用する。<br/>
	 * 
	 * @param taxMapInfoList 対象の分類情報群
	 * @return 最大スコアデータのみ
	 */
	private List aggregateTaxMapInfoByLocusTag(List taxMapInfoList) {
		
		// LocusTag毎の抽出対象TaxMapInfoリストのマップ
		Map locusTagTaxMapInfoMap = new HashMap();
		for (Iterator i = taxMapInfoList.iterator(); i.hasNext();) {

			TaxMapInfo info = (TaxMapInfo) i.next();
			// Entries are grouped by locus tag alone, so the same tag under different organism
			// codes falls into one group.
			String locusTag = GeneUtil.removeDomainNo(info.getLocusTag());
			// LocusTagに対応するTaxMapInfoの集合
			Set targetInfoList = (Set) locusTagTaxMapInfoMap.get(locusTag);
			if (targetInfoList == null) {
				targetInfoList = new HashSet();
				locusTagTaxMapInfoMap.put(locusTag, targetInfoList);
			}
			// A Set is used, so entries that are equal to each other collapse into one.
			targetInfoList.add(info);
		}

		// 除外対象のTaxMapInfoを削除したリスト
		List subTaxMapInfoList = new ArrayList(this.taxMapInfoList);
		for (Iterator i = locusTagTaxMapInfoMap.values().iterator(); i.hasNext();) {
			
			Set taxMapInfoSet = (Set) i.next();
			// A locus tag with one entry needs no choice and keeps that entry.
			if (taxMapInfoSet.size() == 1) {
				// 対象が１つの場合
				continue;
			}
			// MapModelにより、比較基準のスコアが変化する。
			TaxMapInfo target = getMaxScoreTaxMapInfo(taxMapInfoSet);
			// 除外対象ＴaxMapInfoリストを作成
			Set exceptionTargets = new HashSet(taxMapInfoSet);
			// Example: a group scoring 2, 5 and 3 keeps the 5 entry, and removeAll drops the other
			// two from the copy.
			exceptionTargets.remove(target);
			// 除外対象のTaxMapInfoを削除
			subTaxMapInfoList.removeAll(exceptionTargets);
		}
		return subTaxMapInfoList;
	}

	/**
	 * TaxMapModelにより、最大のスコア値を持つTaxMapInfoを取得する。
	 * 
	 * @see cgdp.recog.taxonomy.map.TaxMapModel#isLower()
	 * @see #getScore(TaxMapInfo)
	 * 
	 * @param taxMapInfoList 対象のTaxMapInfoリスト
	 * @return 最大のスコア値を持つTaxMapInfo
	 */
	private TaxMapInfo getMaxScoreTaxMapInfo(Collection taxMapInfoList) {

		TaxMapInfo representative = null;
		for (Iterator i = taxMapInfoList.iterator(); i.hasNext();) {
			TaxMapInfo info = (TaxMapInfo) i.next();
			if (representative == null) {
				representative = info;
				continue;
			}
			// Strict greater-than keeps the earlier entry on a tie, and earlier means HashSet
			// iteration order.
			if (getScore(info) > getScore(representative)) {
				representative = info;
			}
		}
		return representative;
	}

	/**
	 * TaxMapModelにより、比較対象のスコアを取得する。
	 * 
	 * @see #getMaxScoreTaxMapInfo(Collection)
	 * @see cgdp.recog.taxonomy.map.TaxMapModel#isLower()
	 * 
	 * @param info
	 * @return
	 */
	private double getScore(TaxMapInfo info) {
		
		// The model decides whether entries are compared by lower or upper score.
		if (taxMapModel.isLower()) {
			return info.getLowerScore();
		} else {
			return info.getUpperScore();
		}
	}
}
