/*
 * Builds the data behind tax map charts. It loads gene information for the configured info title
 * per organism, sums scores per info value, and can append rank names to taxon names.
 * createOrganismCodeLocusTagGeneInfoMap produces the nested map that getValue and
 * createKeyScoreMap read. The name-to-rank map is loaded once in the constructor, and only when
 * rank display is on. The inner comparators sort names by descending score and info keys
 * hierarchically.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.sort.GeneInfoSortable;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Datasetを生成するクラス。
 * @see AbstractTaxMapGraphCreater
 */
class AbstractDatasetCreater {
	
	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapGraphTextDataCreater.class);
	
	/**
	 * Mapで使用するInfoType。
	 */
	protected AbstractInfoTitle infoTitle;
	
	/**
	 * 分類群をrankも含めて表示するかどうか。
	 */
	protected boolean displayRank = false;
	
	/**
	 * name-rank mapデータ。
	 */
	private Map nameRankMap;
	
	AbstractDatasetCreater(AbstractInfoTitle infoTitle, boolean displayRank) {
		super();
		this.infoTitle = infoTitle;
		this.displayRank = displayRank;
		if (displayRank) {
			// With displayRank false, nameRankMap stays null. That is fine because addRank returns
			// before reading it.
			this.nameRankMap = createNameRankMap();
		}
	}
	
	/**
	 * 遺伝子群から生物種コード毎の遺伝子情報マップを作成する。
	 * 重複する遺伝子は破棄する。
	 * 
	 * @param taxMapInfoList 遺伝子群
	 * @return key - organism code, value - (key - locus tag, value - GeneInfo)
	 */
	protected Map createOrganismCodeLocusTagGeneInfoMap(List taxMapInfoList) throws Exception {
		
		List geneInfoList = new ArrayList();
		Set keySet = new HashSet();
		for (Iterator i = taxMapInfoList.iterator(); i.hasNext();) {
			TaxMapInfo info = (TaxMapInfo) i.next();
			String organismCode = info.getOrganismCode();
			// Stripping the domain number maps every domain of one gene to one key, and keySet
			// then makes sure each gene is requested only once.
			String locusTag = GeneUtil.removeDomainNo(info.getLocusTag());
			String key = GeneUtil.createOrganismLocusTagKey(organismCode, locusTag);
			if (!keySet.contains(key)) {
				geneInfoList.add(new GeneInfo(organismCode, locusTag));
				keySet.add(key);
			}
		}
		// key - organism_code, value - GeneInfo List
		Map geneInfoListMap = GeneInfoUtil.createOrganismCodeGeneInfoListMap(geneInfoList);
		// 情報有り全遺伝子の検索
		List titles = new ArrayList();
		// Each fetched record carries organism code, locus tag and the map's info title.
		titles.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
		titles.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
		titles.add(infoTitle);
		Map infoGeneMap = new HashMap();
		for (Iterator i = geneInfoListMap.keySet().iterator(); i.hasNext();) {
			String organismCode = (String) i.next();
			// One lookup is made per organism code, and its results are indexed by locus tag.
			List searchInfoList = GeneInfoFacade.getGeneInfoList((List) geneInfoListMap.get(organismCode), titles);
			infoGeneMap.put(organismCode, GeneInfoUtil.createLocusTagGeneInfoMap(searchInfoList));
		}
		return infoGeneMap;
	}
	
	/**
	 * キー（遺伝子情報の値）とScoreのマップを生成する。
	 * Scoreは集計スコア算出時はdomain数分の1、それ以外は1ずつ加算される。
	 * 
	 * @param taxMapInfoList 分類情報リスト
	 * @param infoGeneMap 生物種コード毎の遺伝子情報マップ
	 * @return key - 遺伝子情報の値, value - score
	 */
	protected Map createKeyScoreMap(List taxMapInfoList, Map infoGeneMap, TaxMapModel taxMapModel) {
		
		Map keyScoreMap = new HashMap();
		for (Iterator i = taxMapInfoList.iterator(); i.hasNext();) {
			
			TaxMapInfo taxMapInfo = (TaxMapInfo) i.next();
			String organismCode = taxMapInfo.getOrganismCode();
			String locusTag = taxMapInfo.getLocusTag();
			// The key is null when the gene has no info. HashMap then scores all such rows
			// together under a null key.
			Object key = getValue(organismCode, locusTag, infoGeneMap);
			// Each row adds 1, or 1 divided by its domain count when aggregate scoring is on.
			double score = AbstractRankScoreCalculater.calcScore(taxMapModel, taxMapInfo);
			// キー毎のScoreを更新する。
			addScore(key, keyScoreMap, score);
		}
		
		return keyScoreMap;
	}
	
	private void addScore(Object key, Map keyScoreMap, double score) {
		
		double addedScore = 0;
		if (keyScoreMap.containsKey(key)) {
			// For example, a stored 0.5 plus a new 0.25 gives 0.75 for that key.
			addedScore = ((Double) keyScoreMap.get(key)).doubleValue();
		}
		keyScoreMap.put(key, new Double(addedScore + score));
	}
	
	protected Object getValue(String organismCode, String locusTag, Map infoGeneMap) {
		
		Map locusTagGeneInfoMap = (Map) infoGeneMap.get(organismCode);
		if (MapUtil.isNull(locusTagGeneInfoMap)) {
			return null;
		}
		// The lookup uses the locus tag without its domain number, the same way the map's keys
		// were built.
		GeneInfo geneInfo = (GeneInfo) locusTagGeneInfoMap.get(GeneUtil.removeDomainNo(locusTag));
		if (geneInfo == null) {
			return null;
		}
		return geneInfo.getInfo(infoTitle);
	}
	
	/**
	 * 組織名＝rankのマップを作成する。
	 */
	static Map createNameRankMap() {
		
		try {
			// 組織名＝rankのマップを作成する。
			List taxonomyTreeNodeList = TaxFacade.getTaxonomyTreeNodeList();
			Map nameRankMap = new HashMap();
			for (Iterator i = taxonomyTreeNodeList.iterator(); i.hasNext();) {
				TaxonomyTreeNode node = (TaxonomyTreeNode) i.next();
				// When two nodes share a name, the later node's rank overwrites the earlier one.
				nameRankMap.put(node.getName(), node.getRank());
			}
			return nameRankMap;
		} catch (IOException e) {
			logger.warn("Fail to load rank information.");
			// An empty map makes addRank leave every name unchanged instead of failing.
			return new HashMap();
		}
	}
	
	/**
	 * nameに分類階層ランクを付与する。
	 * 
	 * @param name
	 */
	protected String addRank(String name) {
		
		return addRank(name, displayRank, nameRankMap);
	}
	
	static String addRank(String name, boolean displayRank, Map nameRankMap) {
		
		if (!displayRank) {
			return name;
		}
		// For example, "Bacillus" mapped to "genus" becomes "Bacillus[genus]". Names with no rank,
		// or an empty one, stay unchanged.
		if (!StringTool.isNull((String) nameRankMap.get(name))) {
			name += "[" + nameRankMap.get(name) + "]";
		}
		return name;
	}
	
	protected class NameScoreComparator implements Comparator {
		
		private Map nameScoreMap;
		
		protected NameScoreComparator(Map nameScoreMap) {
			
			this.nameScoreMap = nameScoreMap;
		}
		
		public int compare(Object o1, Object o2) {
			
			String name1 = (String) o1;
			String name2 = (String) o2;
			// Both names must be keys in nameScoreMap with Number values.
			double score1 = ((Number) nameScoreMap.get(name1)).doubleValue();
			double score2 = ((Number) nameScoreMap.get(name2)).doubleValue();
			// 降順
			if (score1 - score2 < 0) {
				return 1;
			} else if (score1 - score2 > 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	protected class KeyComparator implements Comparator {
		
		private MultiInfoCondition condition;
		
		protected KeyComparator() {
			
			// A fixed condition for comparing single values: ascending, no info title, and every
			// multi-value mode off.
			condition = new MultiInfoCondition() {
				public boolean isMultiGeneInfoAve() {
					return false;
				}
				public boolean isMultiGeneInfoMax() {
					return false;
				}
				public boolean isMultiGeneInfoMedian() {
					return false;
				}
				public boolean isMultiGeneInfoMin() {
					return false;
				}
				public AbstractInfoTitle getInfoTitle() {
					return null;
				}
				public boolean isAsc() {
					return true;
				}
				public int indexOfElement(Object str) {
					return 0;
				}
			};
		}
		
		public int compare(Object o1, Object o2) {
			
			// Both keys must be Comparable.
			return GeneInfoSortable.compareHierarchy(condition, (Comparable) o1, (Comparable) o2);
		}
	}
}
