/*
 * Static helpers that convert between collections of GeneInfo, clusters and organism/locus-tag
 * keys. The grouping helpers read the organism code from the TITLE_ORGANISM_CODE entry, which
 * callers must set first. The string helpers write and parse "organism:locusTag" pairs joined by
 * commas, and getDefaultGeneInfoTitleName picks a title name that is not yet used.
 */
package cgdp.recog.info.gene;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 遺伝子情報関連のユーティリティクラスです。 
 * 
 */
public class GeneInfoUtil {

	/**
	 * ファイル名から生物種コードを取得します。
	 * 
	 * @param aFileName ファイル名
	 * @return 生物種コード
	 */
	static String getOrganismCodeFromFileName(String aFileName) {
		// replaceAll takes its first argument as a regular expression and removes every match, so
		// "ABC.dat" gives "ABC".
		return aFileName.replaceAll(".dat", "");
	}

	/**
	 * 遺伝子情報のリストから遺伝子情報マップを生成します。
	 * <br><code>locus_tag-遺伝子情報</code> のマップを生成します。
	 * 
	 * @param aGeneInfoC 遺伝子情報リスト
	 * @return 遺伝子情報マップ
	 */
	public static Map createLocusTagGeneInfoMap(Collection aGeneInfoC) {
		// Null or empty input gives an empty map; when two entries share a locus tag, the later
		// one overwrites the earlier.
		Map ret = new HashMap();
		if(aGeneInfoC == null || aGeneInfoC.isEmpty()) {
			return ret;
		}
		for(Iterator ite = aGeneInfoC.iterator(); ite.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) ite.next();
			ret.put(geneInfo.getLocusTag(), geneInfo);
		}
		return ret;
	}
	
	/**
	 * Collects one key per gene from GeneUtil.createOrganismLocusTagKey, so equal keys collapse;
	 * the collection must be non-null.
	 */
	public static Set createOrganismCodeLocusTagSet(Collection aGeneInfoC) {
		Set ret = new HashSet();
		for(Iterator ite = aGeneInfoC.iterator(); ite.hasNext(); ) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			ret.add(GeneUtil.createOrganismLocusTagKey(geneInfo));
		}
		return ret;
	}
	
	/**
	 * Groups locus tags by organism code, creating each list the first time its code appears;
	 * lists keep input order and keep duplicate tags.
	 */
	public static Map createOrganismCodeLocusTagListMap(Collection aGeneInfoC) {
		Map ret = new HashMap();
		for(Iterator ite = aGeneInfoC.iterator(); ite.hasNext(); ) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			String organismCode = (String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
			List locusTagList = (List)ret.get(organismCode);
			if(locusTagList == null) {
				locusTagList = new ArrayList();
				ret.put(organismCode, locusTagList);
			}
			locusTagList.add(geneInfo.getLocusTag());
		}
		return ret;		
	}
	
	// 生物種毎に遺伝子情報リストを作成
	public static Map createOrganismCodeGeneInfoListMap(Collection aGeneInfoC) {
		// Same grouping as createOrganismCodeLocusTagListMap, but each list holds the GeneInfo
		// objects themselves rather than their locus tags.
		Map ret = new HashMap();
		for(Iterator ite = aGeneInfoC.iterator(); ite.hasNext(); ) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			String organismCode = (String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
			List locusTagList = (List)ret.get(organismCode);
			if(locusTagList == null) {
				locusTagList = new ArrayList();
				ret.put(organismCode, locusTagList);
			}
			((List)locusTagList).add(geneInfo);
		}
		return ret;
	}
	
	/**
	 * Union of every cluster's gene set; genes present in several clusters collapse according to
	 * GeneInfo equality.
	 */
	public static Set getGeneInfoSet(Collection aClusterC) {
		Set ret = new HashSet();
		for(Iterator ite = aClusterC.iterator(); ite.hasNext(); ) {
			Cluster cluster = (Cluster)ite.next();
			ret.addAll(cluster.createGeneInfoSet());
		}
		return ret;
	}
	
	/**
	 * Keeps the first gene seen for each locus tag, so tags t1, t2, t1 yield two genes; the result
	 * is a HashSet, so input order is not kept.
	 */
	public static Set adjustUniqueGeneInfo(Collection aGeneInfoC) {
		Set newGeneInfoSet = new HashSet();
		Set tmpSet = new HashSet();
		for(Iterator ite = aGeneInfoC.iterator(); ite.hasNext(); ) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			if(! tmpSet.contains(geneInfo.getLocusTag())) {
				newGeneInfoSet.add(geneInfo);
				tmpSet.add(geneInfo.getLocusTag());
			}
		}
		return newGeneInfoSet;
	}
	
	/**
	 * Builds bare GeneInfo objects carrying only the organism code and server locus tag; order
	 * follows the map's key iteration.
	 */
	public static List createGeneInfoList(Map aOrganismCodeLocusTagListMap) {
		List geneInfoList = new ArrayList();
		for(Iterator ite1 = aOrganismCodeLocusTagListMap.keySet().iterator(); ite1.hasNext(); ) {
			String organismCode = (String)ite1.next();
			for(Iterator ite2 = ((List)aOrganismCodeLocusTagListMap.get(organismCode)).iterator(); ite2.hasNext(); ) {
				String locusTag = (String)ite2.next();
				GeneInfo geneInfo = new GeneInfo();
				geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
				geneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTag);
				geneInfoList.add(geneInfo);
			}
		}
		return geneInfoList;
	}
	
	/**
	 * 遺伝子情報リストを生成します。
	 * 
	 * @param aOrganismLocusTagStringC aOrganismLocusTagStringC 生物種コードと遺伝子キーのリストから生成した文字列(xxx:yyyy)
	 * @return 遺伝子情報リスト
	 */
	public static List createGeneInfoList(Collection aOrganismLocusTagStringC) {
		// Each string must split on ":" into at least two parts, organism code first; a string
		// without ":" makes get(1) fail.
		List geneInfoList = new ArrayList();
		for(Iterator ite = aOrganismLocusTagStringC.iterator(); ite.hasNext(); ) {
			String organismLocusTagString = (String)ite.next();
			Vector organismAndLocusTag = StringTool.splitString(organismLocusTagString, ":");
			String organismCode = (String)organismAndLocusTag.get(0);
			String locusTag = (String)organismAndLocusTag.get(1);
			GeneInfo geneInfo = new GeneInfo();
			geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
			geneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTag);
			geneInfoList.add(geneInfo);
		}
		return geneInfoList;
	}
	
	/**
	 * Merges the genes of all clusters, dropping any gene whose getKey was already seen, so the
	 * first occurrence wins and order is kept; clusters with no genes are skipped.
	 */
	public static List createGeneInfoListByClusterList(List aClusterList) {
		List geneInfoList = new ArrayList();
		Set uniSet = new HashSet();
		for(Iterator ite = aClusterList.iterator(); ite.hasNext(); ) {
			Cluster cluster = (Cluster)ite.next();
			List clusterGeneInfoList = cluster.getGeneInfoListWithoutDomainNo();
			if(CollectionUtil.isNull(clusterGeneInfoList)) continue;
			for(Iterator ite2 = clusterGeneInfoList.iterator(); ite2.hasNext(); ) {		
				GeneInfo geneInfo = (GeneInfo)ite2.next();
				String geneInfoKey = geneInfo.getKey();
				if(uniSet.contains(geneInfoKey)) {
					continue;
				}
				geneInfoList.add(geneInfo);
				uniSet.add(geneInfoKey);
			}
		}
		return geneInfoList;
	}
	
	public static String createOrganismLocusTagString(Collection aGeneInfoList) {
		return createOrganismLocusTagString(aGeneInfoList, false);
	}
	
	/**
	 * 生物種毎の遺伝子キーを表す文字列を生成します。
	 * 
	 * @param aGeneInfoList 遺伝子情報リスト
	 * @return 生物種毎の遺伝子キーを表す文字列(xxx:xxx,xxx:xxx,....)
	 */
	public static String createOrganismLocusTagString(Collection aGeneInfoList, boolean aWithoutDomainVal) {
		// Joins the pairs with commas and no trailing comma, because the comma is added only when
		// the counter is not the last index; for example two genes give "A:t1,B:t2". With
		// aWithoutDomainVal, GeneUtil.removeDomainNo is applied to each locus tag first.
		StringBuffer sb = new StringBuffer();
		int no = 0;
		for(Iterator ite = aGeneInfoList.iterator(); ite.hasNext(); ) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			sb.append(geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE));
			sb.append(":");
			String locusTag = geneInfo.getLocusTag();
			if(aWithoutDomainVal) {
				locusTag = GeneUtil.removeDomainNo(locusTag);
			}
			sb.append(locusTag);
			if(no != aGeneInfoList.size() - 1) {
				sb.append(",");
			}
			no ++;
		}
		return sb.toString();
	}
	
	public static Set getClusterListByGeneInfo(Collection aGeneInfoList, ClusterTbl aClusterTbl) {
		// Looks up each gene's cluster by organism code and locus tag; genes in the same cluster
		// add it once.
		Set ret = new HashSet();
		for(Iterator ite = aGeneInfoList.iterator(); ite.hasNext();) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			ret.add(aClusterTbl.getCluster((String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE), geneInfo.getLocusTag()));
		}
		return ret;
	}
	
	public static String getDefaultGeneInfoTitleName(String aName) {
		// Both keys and names of existing titles count as taken. Suffixes start at 2, so with
		// "Foo" and "Foo 2" taken the result is "Foo 3".
		List infoTitleList = GeneInfoFacade.getGeneInfoTitleList();
		Set organismCodeSet = new HashSet();
		for(Iterator ite = infoTitleList.iterator(); ite.hasNext(); ) {
			AbstractInfoTitle geneInfoTitle = (AbstractInfoTitle)ite.next();
			organismCodeSet.add(geneInfoTitle.getKey());
			organismCodeSet.add(geneInfoTitle.getName());
		}
		int id = 2;
		String candidate = aName;
		while(organismCodeSet.contains(candidate)) {
			candidate = aName + " " + Integer.toString(id);
			id ++;
		}
		return candidate;
	}
}
