/*
 * Keeps a single shared cache of gene information, organised as organism code to locus tag to
 * GeneInfo. Values enter through addGeneInfo, which merges per-gene info into the cache and
 * records the added titles. They also enter through registerNumDomain, which derives domain counts
 * from cluster lists, and through registerScore, which copies taxonomy map scores. getValue and
 * getLocusTagInfoMap read the cache, removeCachedInfo strips chosen titles from every gene, and
 * clear resets it. The remaining hooks supply the gene-specific config path, importer and exporter
 * used by the base manager.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoConfImporter;
import cgdp.recog.info.AbstractInfoManager;
import cgdp.recog.taxonomy.map.TaxMapInfo;
import cgdp.recog.taxonomy.map.TaxMapModel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 遺伝子情報を管理する。
 * 
 */
class GeneInfoManager extends AbstractInfoManager {
	
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoManager.class);

	/**
	 * One eager instance, reached through getInstance, is shared by all callers. Every register
	 * and remove call changes this one cache.
	 */
	private static final GeneInfoManager GENE_INFO_MANAGER = new GeneInfoManager();
	
	private Map organismCodeLocusTagGeneInfoMap = new HashMap();

	private GeneInfoManager() {
	}
	
	static public GeneInfoManager getInstance() {
		return GENE_INFO_MANAGER;
	}
	
	/**
	 * Replaces the map instead of emptying it, so maps handed out earlier by getLocusTagInfoMap
	 * keep their old contents.
	 */
	public void clear() {
		organismCodeLocusTagGeneInfoMap = new HashMap();
		super.clear();
	}
	
	/**
	 * 指定された生物コードの遺伝子位置情報を返す。
	 * locusTag = GeneInfoのマップ
	 * @param organismCode 生物コード
	 * @return locusTag = GeneInfoのマップ
	 */
	public Map getLocusTagInfoMap(String organismCode) {
		return (Map) organismCodeLocusTagGeneInfoMap.get(organismCode);
	}
	
	/**
	 * Merges a whole organism-to-locus-tag map by handing each organism's inner map to the public
	 * addGeneInfo.
	 */
	private void addGeneInfo(Map organismCodeLocusTagInfoMap, Collection infoTitleList) {
		for (String organismCode: (Set<String>)organismCodeLocusTagInfoMap.keySet()) {
			Map locusTagInfoMap = (Map) organismCodeLocusTagInfoMap.get(organismCode);

			addGeneInfo(organismCode, locusTagInfoMap, infoTitleList);
		}
	}

	public void addGeneInfo(String organismCode, Map locusTagInfoMap, Collection addInfoTitleList) {
		// cache
		Map locusTagGeneInfoMap = (Map) organismCodeLocusTagGeneInfoMap.get(organismCode);
		if (locusTagGeneInfoMap == null) {
			new HashMap(locusTagInfoMap);
			// For an organism seen for the first time, the passed map object itself becomes the
			// cache entry, so later merges into this organism change the caller's map too.
			organismCodeLocusTagGeneInfoMap.put(organismCode, locusTagInfoMap);
		} else {
			// For a known organism, each incoming GeneInfo is overlaid with putAllInfo onto the
			// cached one, and a locus tag not yet cached gets a fresh GeneInfo first. Genes
			// already cached keep the titles that the incoming data lacks.
			for (String locusTag: (Set<String>)locusTagInfoMap.keySet()) {
				GeneInfo addGeneInfo = (GeneInfo) locusTagInfoMap.get(locusTag);
				GeneInfo geneInfo = (GeneInfo) locusTagGeneInfoMap.get(locusTag);
				if (geneInfo == null) {
					geneInfo = new GeneInfo();
					locusTagGeneInfoMap.put(locusTag, geneInfo);
				}
				geneInfo.putAllInfo(addGeneInfo);
			}
		}
		// list
		addCachedInfoTitle(addInfoTitleList);
	}
	
	/**
	 * Returns null when the organism has no cached map (MapUtil.isNull), or when the locus tag is
	 * not cached.
	 */
	public Object getValue(String organismCode, String locusTag, GeneInfoTitle infoTitle) {
		Map locusTagGeneInfoMap = (Map) organismCodeLocusTagGeneInfoMap.get(organismCode);
		if (MapUtil.isNull(locusTagGeneInfoMap)) {
			return null;
		}
		
		GeneInfo geneInfo = (GeneInfo) locusTagGeneInfoMap.get(locusTag);
		if(geneInfo == null) {
			return null;
		} else {
			return geneInfo.getInfo(infoTitle);
		}
	}

	/**
	 * 領域数情報をキャッシュする。
	 * @param clusterList 領域Listを設定する。
	 */
	void registerNumDomain(List clusterList) {
		Map organismCodeLocusTagDomainNumMap = getNumDomainMap(clusterList);
		
		Set infoTitleSet = new HashSet();
		infoTitleSet.add(GeneInfoTitle.TITLE_NUM_DOMAIN);
		
		addGeneInfo(organismCodeLocusTagDomainNumMap, infoTitleSet);
		
		addCachedInfoTitle(infoTitleSet);
	}
	
	/**
	 * 算出したスコアをキャッシュする。
	 * organismCode, locusTag, GeneInfoTitleごとに格納する。
	 * @param taxnomyMapModel
	 */
	void registerScore(TaxMapModel taxnomyMapModel) {
		// Runs one pass per score title, each pass building and merging its own map over the same
		// taxonomy list.
		registerScore(taxnomyMapModel, GeneInfoTitle.TITLE_LOWER_SCORE);
		registerScore(taxnomyMapModel, GeneInfoTitle.TITLE_LOWER_DIST);
		registerScore(taxnomyMapModel, GeneInfoTitle.TITLE_UPPER_SCORE);
		registerScore(taxnomyMapModel, GeneInfoTitle.TITLE_UPPER_DIST);
	}
	
	void registerScore(TaxMapModel taxnomyMapModel, GeneInfoTitle infoTitle) {
		String titleKey = infoTitle.getKey();
		Map organismCodeLocusTagScoreMap = getScoreMap(taxnomyMapModel, infoTitle, titleKey);

		Set infoTitleSet = new HashSet();
		infoTitleSet.add(infoTitle);
		
		addGeneInfo(organismCodeLocusTagScoreMap, infoTitleSet);
		
		addCachedInfoTitle(infoTitleSet);
	}

	/**
	 * 算出したスコアのMapを返す。
	 * @param taxnomyMapModel
	 * @param infoTitle
	 * @param titleKey
	 * @return organismCode、locusTagごとの情報Map
	 */
	private Map getScoreMap(TaxMapModel taxnomyMapModel, GeneInfoTitle infoTitle, String titleKey) {
		// Each TaxMapInfo yields a GeneInfo keyed by its organism code and locus tag. Only the
		// field matching titleKey is copied, wrapped as a Float.
		Map organismCodeLocusTagScoreMap = new HashMap();
		List taxonomyList = taxnomyMapModel.getTaxMapInfoList();
		for(int index=0; index<taxonomyList.size(); index++) {
			TaxMapInfo taxonomyInfo = (TaxMapInfo) taxonomyList.get(index);
			
			String organismCode = taxonomyInfo.getOrganismCode();
			Map locusTagGeneInfoMap = (Map) organismCodeLocusTagScoreMap.get(organismCode);
			if(locusTagGeneInfoMap == null) {
				locusTagGeneInfoMap = new HashMap();
				organismCodeLocusTagScoreMap.put(organismCode, locusTagGeneInfoMap);
			}
			String locusTag = taxonomyInfo.getLocusTag();
			GeneInfo geneInfo = (GeneInfo) locusTagGeneInfoMap.get(locusTag);
			if(geneInfo == null) {
				geneInfo = new GeneInfo();
				locusTagGeneInfoMap.put(locusTag, geneInfo);
			}
			if(titleKey.compareTo("lower_score") == 0) {
				geneInfo.putInfo(infoTitle, new Float(taxonomyInfo.getLowerScore()));
			} else if(titleKey.compareTo("lower_dist") == 0) {
				geneInfo.putInfo(infoTitle, new Float(taxonomyInfo.getLowerDist()));
			} else if(titleKey.compareTo("upper_score") == 0) {
				// Upper values are stored only when the entry has an upper name. Otherwise the
				// gene gets an empty GeneInfo, and merging it leaves the cached upper value
				// unchanged.
				if(taxonomyInfo.getUpperName() != null) {
					geneInfo.putInfo(infoTitle, new Float(taxonomyInfo.getUpperScore()));
				}
			} else if(titleKey.compareTo("upper_dist") == 0) {
				if(taxonomyInfo.getUpperName() != null) {
					geneInfo.putInfo(infoTitle, new Float(taxonomyInfo.getUpperDist()));
				}
			}
		}
		return organismCodeLocusTagScoreMap;
	}
	
	private List createValueList(List taxonomyList, Map locusTagGeneInfoMap) {
		List scoreList = new ArrayList();
		for(int index=0; index<taxonomyList.size(); index++) {
			TaxMapInfo taxonomyInfo = (TaxMapInfo) taxonomyList.get(index);
			
			String organismCode = taxonomyInfo.getOrganismCode();
			String locusTag = taxonomyInfo.getLocusTag();
			
		}
		return scoreList;
	}

	/**
	 * 領域Listから領域数Mapを取得する。
	 * @param clusterList 領域List
	 * @return 遺伝子が持つ領域数のMap
	 */
	private Map getNumDomainMap(List clusterList) {
		Map organismCodeLocusTagDomainNumMap = new HashMap();
		// Walks every cluster, every organism in it and every locus tag of that organism, and
		// counts only the tags that GeneUtil.isDomain accepts.
		for (Iterator cit=clusterList.iterator(); cit.hasNext();) {
			Cluster cluster = (Cluster) cit.next();
			for (Iterator oit=cluster.getSpSet().iterator(); oit.hasNext();) {
				String organismCode = (String) oit.next();
				for (Iterator lit=cluster.getLocusTagList(organismCode).iterator(); lit.hasNext();) {
					String locusTag = (String) lit.next();
					
					if (!GeneUtil.isDomain(locusTag)) {
						continue;
					}
					int domainNum = GeneUtil.getDomainNo(locusTag);
					Map locusTagDomainNumMap = (Map) organismCodeLocusTagDomainNumMap.get(organismCode);
					if (locusTagDomainNumMap == null) {
						locusTagDomainNumMap = new HashMap();
						organismCodeLocusTagDomainNumMap.put(organismCode, locusTagDomainNumMap);
					}
					// Domain tags are grouped under their tag with the domain number removed, and
					// the highest domain number seen is kept. For example, domain numbers 1 and 3
					// of one base tag store 3.
					String mostLocusTag = GeneUtil.removeDomainNo(locusTag);
					GeneInfo geneInfo = (GeneInfo) locusTagDomainNumMap.get(mostLocusTag);
					if (geneInfo == null) {
						geneInfo = new GeneInfo();
						geneInfo.putInfo(GeneInfoTitle.TITLE_NUM_DOMAIN, new Float(domainNum));
						locusTagDomainNumMap.put(mostLocusTag, geneInfo);
					} else {
						// The cached value is always the Float stored just above, so the cast and
						// intValue are sound within this method.
						int cacheNumDomain = ((Float)geneInfo.getInfo(GeneInfoTitle.TITLE_NUM_DOMAIN)).intValue();
						cacheNumDomain = Math.max(cacheNumDomain, domainNum);
						geneInfo.putInfo(GeneInfoTitle.TITLE_NUM_DOMAIN, new Float(cacheNumDomain));
					}
				}
			}
		}
		return organismCodeLocusTagDomainNumMap;
	}

	protected String getConfFilepath() {
		return Const.USER_GENE_INFO_PATH;
	}

	protected AbstractInfoConfImporter createInfoTitleImporter(String path) {
		return new GeneInfoConfImporter(path);
	}

	protected FileExporter createInfoTitleExporter(List infoTitleList) {
		return new GeneInfoConfExporter(infoTitleList);
	}

	/**
	 * Removes the given titles from every cached gene of every organism, but leaves the locus tag
	 * entries in place.
	 */
	public void removeCachedInfo(Collection infoTitleList) {
		for (String organismCode: (Set<String>)organismCodeLocusTagGeneInfoMap.keySet()) {
			Map locusTagMap = (Map) organismCodeLocusTagGeneInfoMap.get(organismCode);
			for (String locusTag: (Set<String>)locusTagMap.keySet()) {
				GeneInfo geneInfo = (GeneInfo) locusTagMap.get(locusTag);
				geneInfo.removeAllInfo(infoTitleList);
			}
		}
	}

}
