/*
 * Models one DomClust cluster: its cluster, sub-cluster and homolog cluster ids, gene names,
 * descriptions and function categories, and the genes of each organism as lists of
 * GeneInformation. Each id or annotation getter returns its own field when that is set and
 * otherwise looks the value up in the matching ClusterInfo, so setter values take precedence over
 * file data. Genes enter through the addGeneInfo methods and are keyed by organism code through
 * getGeneInfoMap. The derived views (locus tag sets, outgroup classes and ratios, domain maps,
 * pattern map) are rebuilt from that map on every call. The combined cluster id serves as the key,
 * the display text and the test used by equalsCluster.
 */
package cgdp.recog.data;

import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.funccat.FunctionCategoryType;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.ElementInfo;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DomClustのクラスタ（PPMの1行）をあらわすクラスです。
 * ID（ホモログクラスタ，クラスタ，サブクラスタ），アノテーション，
 * 生物種ごとの遺伝子（GeneInformation）と，ファイルから読み込んだクラスタ情報を保持します。
 * ID，遺伝子名，説明は値が設定されていなければクラスタ情報から取得します。
 */
public class Cluster implements ElementInfo {
	/** 値が設定されていないことをあらわす値 */
	private static final int NO_VALUE = Integer.MIN_VALUE;
	/** 結合IDの区切り文字 */
	private static final String DELIMITER_ID = ".";

	/**
	 * A NO_VALUE field means not set, and its getter then reads ClusterInfo instead.
	 */
	private int clusterId = NO_VALUE;
	/**
	 * The sub-cluster id uses ClusterFileAccessHelper's own not-set marker, not NO_VALUE.
	 */
	private int subClusterId = ClusterFileAccessHelper.NO_SUB_CLUSTER_ID;
	private int homClusterId = NO_VALUE;
	private int index = -1;

	private String geneName;
	private String subGeneName;
	private String description;
	private String subDescription;

	/**
	 * A null category here makes its getter fall back to clusterInfo or subClusterInfo; any
	 * non-null value, even an empty string, takes precedence.
	 */
	private String functionCategoryMBGD;
	private String functionCategoryCOG;
	private String functionCategoryKEGG;
	private String functionCategoryTIGR;
	private String subFunctionCategoryMBGD;
	private String subFunctionCategoryCOG;
	private String subFunctionCategoryKEGG;
	private String subFunctionCategoryTIGR;

	/** key=生物種コード, value=GeneInformationのリスト */
	private Map geneInfoMap = new LinkedHashMap();

	/**
	 * Per-level records; any of them may be null, and a lookup in a null record yields no value.
	 */
	private ClusterInfo clusterInfo;
	private ClusterInfo subClusterInfo;
	private ClusterInfo homClusterInfo;

	public Cluster() {
	}

	// ---------------------------------------------------------------- ID

	public static boolean isNoValue(int value) {
		return value == NO_VALUE;
	}

	public int getClusterId() {
		if (clusterId == NO_VALUE) {
			// With no record, no matching key or a value that cannot be parsed, this returns
			// NO_VALUE, which isNoValue detects.
			return getIntInfo(clusterInfo, ClusterInfoTitle.KEY_CLUSTER_ID, NO_VALUE);
		}
		return clusterId;
	}

	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
	}

	public int getSubClusterId() {
		if (subClusterId == ClusterFileAccessHelper.NO_SUB_CLUSTER_ID) {
			return getIntInfo(subClusterInfo, ClusterInfoTitle.KEY_SUBCLUSTER_ID,
					ClusterFileAccessHelper.NO_SUB_CLUSTER_ID);
		}
		return subClusterId;
	}

	public void setSubClusterId(int subClusterId) {
		this.subClusterId = subClusterId;
	}

	public int getHomClusterId() {
		if (homClusterId == NO_VALUE) {
			return getIntInfo(homClusterInfo, ClusterInfoTitle.KEY_HOMCLUSTER_ID, NO_VALUE);
		}
		return homClusterId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * クラスタを一意に識別するキーを返します。
	 */
	public String getKey() {
		// The key is the combined id, so two Cluster objects with the same cluster and sub-cluster
		// ids share a key.
		return getConbinedClusterId();
	}

	public String getConbinedClusterId() {
		return getConbinedClusterId(DELIMITER_ID);
	}

	/**
	 * "clusterId.subClusterId" 形式（サブクラスタが無い場合は clusterId）の結合IDを返します。
	 */
	public String getConbinedClusterId(String separator) {
		return conbineClusterId(getClusterId(), getSubClusterId(), separator);
	}

	/**
	 * For the ortholog group ids of the core genome aligner ("cluster_sub"), where sub 0 stands for
	 * a cluster without sub clusters.
	 */
	public static String conbineClusterId(int clusterId, int subClusterId) {
		// Sub id 0 is turned into the no-sub marker first, so cluster 12 with sub 0 gives "12",
		// the same as a cluster without sub clusters.
		return conbineClusterId(clusterId, subClusterId == 0 ? ClusterFileAccessHelper.NO_SUB_CLUSTER_ID
				: subClusterId, DELIMITER_ID);
	}

	private static String conbineClusterId(int clusterId, int subClusterId, String separator) {
		// When isExistSubCluster rejects the sub id, only the cluster id is returned; otherwise
		// the two are joined, so 12 and 3 with "." give "12.3".
		if (!ClusterFileAccessHelper.isExistSubCluster(subClusterId)) {
			return String.valueOf(clusterId);
		}
		return clusterId + separator + subClusterId;
	}

	/**
	 * サブクラスタを考慮した結合IDを返します（サブクラスタが無ければクラスタIDのみ）。
	 */
	public String getCombinedClusterIdRegardSubCluster() {
		return getConbinedClusterId(DELIMITER_ID);
	}

	public String getDisplayClusterId() {
		return getConbinedClusterId();
	}

	/**
	 * サブクラスタのキー（"clusterId.subClusterId"）であるかを返します。
	 */
	public static boolean isSubClusterKey(String key) {
		// Any "." marks a sub-cluster key: "12.3" is one, "12" is not.
		return key != null && key.indexOf(DELIMITER_ID) != -1;
	}

	public boolean equalsClusterId(Cluster cluster) {
		return cluster != null && getClusterId() == cluster.getClusterId();
	}

	public boolean equalsClusterId(int clusterId) {
		return getClusterId() == clusterId;
	}

	public boolean equalsHomClusterId(Cluster cluster) {
		// A homolog id that is not set never matches, even when neither cluster has one.
		return cluster != null && !isNoValue(getHomClusterId())
				&& getHomClusterId() == cluster.getHomClusterId();
	}

	public boolean equalsCluster(Cluster cluster) {
		// An AbstractMultiCluster argument never counts as equal, whatever its ids.
		if (cluster == null || cluster instanceof AbstractMultiCluster) {
			return false;
		}
		return getConbinedClusterId().equals(cluster.getConbinedClusterId());
	}

	public boolean equalsCluster(int clusterId) {
		return equalsClusterId(clusterId);
	}

	// ---------------------------------------------------------------- annotation

	public String getGeneName() {
		if (geneName == null) {
			return getStringInfo(clusterInfo, ClusterInfoTitle.KEY_CLUSTER_GENE_NAME);
		}
		return geneName;
	}

	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	public String getSubGeneName() {
		if (subGeneName == null) {
			return getStringInfo(subClusterInfo, ClusterInfoTitle.KEY_SUBCLUSTER_GENE_NAME);
		}
		return subGeneName;
	}

	public void setSubGeneName(String subGeneName) {
		this.subGeneName = subGeneName;
	}

	public String getDescription() {
		if (description == null) {
			return getStringInfo(clusterInfo, ClusterInfoTitle.KEY_CLUSTER_DESCRIPTION);
		}
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubDescription() {
		if (subDescription == null) {
			return getStringInfo(subClusterInfo, ClusterInfoTitle.KEY_SUBCLUSTER_DESCRIPTION);
		}
		return subDescription;
	}

	public void setSubDescription(String subDescription) {
		this.subDescription = subDescription;
	}

	/**
	 * 機能カテゴリ表で選ばれている種別（MBGD, COG, KEGG, TIGR）の機能カテゴリを返します。
	 */
	public String getFunctionCategory() {
		// The type comes from the shared FuncCatTbl instance, so the result follows whatever type
		// that table currently selects; any type not recognised as COG, KEGG or TIGR gets the MBGD
		// value.
		String type = FuncCatTbl.getInstance().getFunctionCategoryType();
		if (FunctionCategoryType.isCOG(type)) {
			return getFunctionCategoryCOG();
		} else if (FunctionCategoryType.isKEGG(type)) {
			return getFunctionCategoryKEGG();
		} else if (FunctionCategoryType.isTIGR(type)) {
			return getFunctionCategoryTIGR();
		}
		return getFunctionCategoryMBGD();
	}

	public String getSubFunctionCategory() {
		String type = FuncCatTbl.getInstance().getFunctionCategoryType();
		if (FunctionCategoryType.isCOG(type)) {
			return getSubFunctionCategoryCOG();
		} else if (FunctionCategoryType.isKEGG(type)) {
			return getSubFunctionCategoryKEGG();
		} else if (FunctionCategoryType.isTIGR(type)) {
			return getSubFunctionCategoryTIGR();
		}
		return getSubFunctionCategoryMBGD();
	}

	/**
	 * 各種別の機能カテゴリ（genome-server のものを優先し，無ければクラスタ情報の値）を返します。
	 */
	public String getFunctionCategoryMBGD() {
		return functionCategoryMBGD != null ? functionCategoryMBGD : getStringInfo(clusterInfo, ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_MBGD);
	}

	public String getFunctionCategoryCOG() {
		return functionCategoryCOG != null ? functionCategoryCOG : getStringInfo(clusterInfo, ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_COG);
	}

	public String getFunctionCategoryKEGG() {
		return functionCategoryKEGG != null ? functionCategoryKEGG : getStringInfo(clusterInfo, ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_KEGG);
	}

	public String getFunctionCategoryTIGR() {
		return functionCategoryTIGR != null ? functionCategoryTIGR : getStringInfo(clusterInfo, ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_TIGR);
	}

	public String getSubFunctionCategoryMBGD() {
		return subFunctionCategoryMBGD != null ? subFunctionCategoryMBGD : getStringInfo(subClusterInfo, ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_MBGD);
	}

	public String getSubFunctionCategoryCOG() {
		return subFunctionCategoryCOG != null ? subFunctionCategoryCOG : getStringInfo(subClusterInfo, ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_COG);
	}

	public String getSubFunctionCategoryKEGG() {
		return subFunctionCategoryKEGG != null ? subFunctionCategoryKEGG : getStringInfo(subClusterInfo, ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_KEGG);
	}

	public String getSubFunctionCategoryTIGR() {
		return subFunctionCategoryTIGR != null ? subFunctionCategoryTIGR : getStringInfo(subClusterInfo, ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_TIGR);
	}

	public void setFunctionCategoryMBGD(String value) {
		this.functionCategoryMBGD = value;
	}

	public void setFunctionCategoryCOG(String value) {
		this.functionCategoryCOG = value;
	}

	public void setFunctionCategoryKEGG(String value) {
		this.functionCategoryKEGG = value;
	}

	public void setFunctionCategoryTIGR(String value) {
		this.functionCategoryTIGR = value;
	}

	public void setSubFunctionCategoryMBGD(String value) {
		this.subFunctionCategoryMBGD = value;
	}

	public void setSubFunctionCategoryCOG(String value) {
		this.subFunctionCategoryCOG = value;
	}

	public void setSubFunctionCategoryKEGG(String value) {
		this.subFunctionCategoryKEGG = value;
	}

	public void setSubFunctionCategoryTIGR(String value) {
		this.subFunctionCategoryTIGR = value;
	}

	// ---------------------------------------------------------------- genes

	/**
	 * locus_tag（"tag(n)" のドメイン番号付きも可）のリストを生物種に登録します。
	 */
	public void addLocusTagMap(String organismCode, List locusTags) {
		for (Iterator it = locusTags.iterator(); it.hasNext();) {
			String locusTag = (String) it.next();
			GeneInformation geneInfo = new GeneInformation();
			geneInfo.setLocusTag(locusTag);
			// A tag without a domain number is stored with domain 0, through the private
			// getDomainNo below.
			geneInfo.setDomainNo(getDomainNo(locusTag));
			addGeneInfo(organismCode, geneInfo);
		}
	}

	public void addGeneInfo(String organismCode, List geneInfoList) {
		for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
			addGeneInfo(organismCode, (GeneInformation) it.next());
		}
	}

	public void addGeneInfo(String organismCode, GeneInformation geneInfo) {
		// Goes through getGeneInfoMap, so a subclass that supplies another map receives the genes.
		// An organism's list is created on first use, and duplicates are not checked.
		List list = (List) getGeneInfoMap().get(organismCode);
		if (list == null) {
			list = new ArrayList();
			getGeneInfoMap().put(organismCode, list);
		}
		list.add(geneInfo);
	}

	/**
	 * DomClustリストファイルの遺伝子行から遺伝子を登録します。
	 * 開始，終了位置は遺伝子上の塩基位置です。
	 */
	public void addGeneInfo(String organismCode, String geneId, int strand, int start, int end,
			boolean isOutgroup, boolean isDistantOutgroup) {
		GeneInformation geneInfo = new GeneInformation();
		geneInfo.setLocusTag(geneId);
		geneInfo.setDomainNo(getDomainNo(geneId));
		geneInfo.setFrom(start);
		geneInfo.setTo(end);
		geneInfo.setOutgroupIngroup(isOutgroup);
		geneInfo.setOutergroup(isDistantOutgroup);
		addGeneInfo(organismCode, geneInfo);
	}

	private static int getDomainNo(String locusTag) {
		int domainNo = GeneUtil.getDomainNo(locusTag);
		// GeneUtil reports no domain as Integer.MIN_VALUE; this maps that to 0.
		return domainNo == Integer.MIN_VALUE ? 0 : domainNo;
	}

	/**
	 * 遺伝子を保持するマップを返します（サブクラスで置き換えるためのもの）。
	 */
	protected Map getGeneInfoMap() {
		return geneInfoMap;
	}

	/**
	 * @return 生物種の遺伝子のリスト，存在しない場合は null
	 */
	public List getGeneInformationList(String organismCode) {
		// Returns the list held in the map itself, so changes to it change this cluster.
		return (List) getGeneInfoMap().get(organismCode);
	}

	public GeneInformation getGeneInformation(String organismCode, String locusTag) {
		List list = getGeneInformationList(organismCode);
		if (list == null) {
			return null;
		}
		// Linear scan where the first entry accepted by equalsLocusTag wins, so a later duplicate
		// is never returned.
		for (Iterator it = list.iterator(); it.hasNext();) {
			GeneInformation geneInfo = (GeneInformation) it.next();
			if (geneInfo.equalsLocusTag(locusTag)) {
				return geneInfo;
			}
		}
		return null;
	}

	/**
	 * @return ドメイン番号付きの locus_tag のリスト，生物種が存在しない場合は null
	 */
	public List getLocusTagList(String organismCode) {
		List list = getGeneInformationList(organismCode);
		if (list == null) {
			return null;
		}
		return GeneUtil.getLocusTagList(list);
	}

	/**
	 * ドメイン番号を除いた locus_tag のリスト（重複なし）を返します。
	 */
	public List getLocusTagWithoutDomainList(String organismCode) {
		// Unlike getLocusTagList, an absent organism gives an empty list, not null.
		List rtn = new ArrayList();
		List list = getGeneInformationList(organismCode);
		if (list == null) {
			return rtn;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			String locusTag = ((GeneInformation) it.next()).getLocusTagWithoutDomain();
			// Keeps first-seen order while dropping repeats, so entries whose tags match once the
			// domain part is removed appear once.
			if (!rtn.contains(locusTag)) {
				rtn.add(locusTag);
			}
		}
		return rtn;
	}

	/**
	 * 全生物種の "organism:locus_tag"（ドメイン番号なし）の集合を返します。
	 */
	public Set getLocusTagWithoutDomainSet() {
		return createOrganismLocusTagSet();
	}

	public Collection getOrgasnismLocusTagKeySet(String organismCode) {
		Set set = new HashSet();
		// Each distinct tag is paired with the organism by GeneUtil.createOrganismLocusTagKey.
		for (Iterator it = getLocusTagWithoutDomainList(organismCode).iterator(); it.hasNext();) {
			set.add(GeneUtil.createOrganismLocusTagKey(organismCode, (String) it.next()));
		}
		return set;
	}

	public Set createOrganismLocusTagSet() {
		Set set = new HashSet();
		// getSpSet leaves out organisms whose gene list is empty.
		for (Iterator it = getSpSet().iterator(); it.hasNext();) {
			set.addAll(getOrgasnismLocusTagKeySet((String) it.next()));
		}
		return set;
	}

	/**
	 * ドメイン番号を除いた遺伝子の GeneInfo の集合を返します。
	 */
	public Collection createGeneInfoSet() {
		Map map = new LinkedHashMap();
		for (Iterator it = getGeneInfoListWithoutDomainNo().iterator(); it.hasNext();) {
			cgdp.recog.info.gene.GeneInfo geneInfo = (cgdp.recog.info.gene.GeneInfo) it.next();
			// Keeps the first GeneInfo for each key; the result is then copied into a HashSet, so
			// its order is not kept.
			if (!map.containsKey(geneInfo.getKey())) {
				map.put(geneInfo.getKey(), geneInfo);
			}
		}
		return new HashSet(map.values());
	}

	/**
	 * 遺伝子ごとの GeneInfo（ドメイン番号なし）のリストを返します。
	 */
	public List getGeneInfoListWithoutDomainNo() {
		List rtn = new ArrayList();
		// getSpSet returns a HashSet, so organisms are visited here in no fixed order, not in the
		// map's insertion order.
		for (Iterator it = getSpSet().iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			List list = getGeneInformationList(organismCode);
			if (list == null) {
				continue;
			}
			for (Iterator it2 = list.iterator(); it2.hasNext();) {
				GeneInformation geneInfo = (GeneInformation) it2.next();
				rtn.add(geneInfo.createGeneInfoWithoutDomainNo(organismCode));
			}
		}
		return rtn;
	}

	/**
	 * key="organism:locus_tag"（ドメイン番号付き）, value={@link GeneDomain} のマップを返します。
	 */
	public Map createGeneDomainMap() {
		Map map = new HashMap();
		for (Iterator it = getSpSet().iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			List list = getGeneInformationList(organismCode);
			if (list == null) {
				continue;
			}
			for (Iterator it2 = list.iterator(); it2.hasNext();) {
				GeneInformation geneInfo = (GeneInformation) it2.next();
				GeneDomain domain = new GeneDomain();
				domain.setClusterId(getClusterId());
				domain.setSubClusterId(getSubClusterId());
				domain.setOrganismCode(organismCode);
				domain.setGeneInformation(geneInfo);
				// A later entry with the same organism and tag replaces the earlier one in the
				// map.
				map.put(GeneUtil.createOrganismLocusTagKey(organismCode, geneInfo.getLocusTag()), domain);
			}
		}
		return map;
	}

	public boolean containsGeneInfo(String organismCode, String locusTag) {
		return getGeneInformation(organismCode, locusTag) != null;
	}

	public boolean containsGeneInfoWithountDomain(String organismCode, String locusTag) {
		List list = getGeneInformationList(organismCode);
		if (list == null) {
			return false;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (((GeneInformation) it.next()).equalsLocusTagWithoutDomain(locusTag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 内群として含まれる外群生物種の遺伝子の locus_tag のリストを返します。
	 */
	public List getOutgroupAsIngroupLocusTagList(String organismCode) {
		// Index 2 of the class lists holds the outgroup-as-ingroup class.
		return getOutgroupClassLocusTagLists(organismCode)[2];
	}

	/**
	 * 生物種の遺伝子を [0]外群，[1]遠い外群，[2]内群として含まれる外群 に分類した locus_tag のリストを返します。
	 */
	public List[] getOutgroupClassLocusTagLists(String organismCode) {
		List[] lists = new List[] { new ArrayList(), new ArrayList(), new ArrayList() };
		List list = getGeneInformationList(organismCode);
		if (list == null) {
			return lists;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			GeneInformation geneInfo = (GeneInformation) it.next();
			// Checked first, so a gene with both flags is counted only as outgroup-as-ingroup.
			if (geneInfo.isOutgroupIngroup()) {
				lists[2].add(geneInfo.getLocusTag());
			} else if (geneInfo.isOutergroup()) {
				lists[1].add(geneInfo.getLocusTag());
			} else {
				lists[0].add(geneInfo.getLocusTag());
			}
		}
		return lists;
	}

	/**
	 * {@link #getOutgroupClassLocusTagLists(String)} の各分類の割合を返します。
	 * 遺伝子が無い場合は [1, 0, 0] です。
	 */
	public double[] getOutgroupGeneClassRatio(String organismCode) {
		List[] lists = getOutgroupClassLocusTagLists(organismCode);
		int total = lists[0].size() + lists[1].size() + lists[2].size();
		if (total == 0) {
			// Avoids a division by zero; an organism with no genes reads as wholly in class 0.
			return new double[] { 1.0D, 0.0D, 0.0D };
		}
		// Example: 1 gene in class 0, none in class 1 and 1 in class 2 give [0.5, 0.0, 0.5].
		return new double[] { (double) lists[0].size() / total,
				(double) lists[1].size() / total, (double) lists[2].size() / total };
	}

	public void removeOrganism(String organismCode) {
		getGeneInfoMap().remove(organismCode);
	}

	public void removeAllOrganism(List organismCodeList) {
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			removeOrganism((String) it.next());
		}
	}

	// ---------------------------------------------------------------- organisms / pattern

	public Set getSpSet() {
		Set set = new HashSet();
		for (Iterator it = getGeneInfoMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			List list = (List) entry.getValue();
			// Organisms whose list is null or empty are left out, so they do not count as present.
			if (list != null && !list.isEmpty()) {
				set.add(entry.getKey());
			}
		}
		return set;
	}

	public int getSpCount() {
		return getSpSet().size();
	}

	public boolean containsSp(String organismCode) {
		return isExistOrganism(organismCode);
	}

	public boolean isExistOrganism(String organismCode) {
		List list = getGeneInformationList(organismCode);
		return list != null && !list.isEmpty();
	}

	/**
	 * 系統パターン（key=生物種コード, value="OK"）を返します。
	 */
	public Map getPatternMap() {
		Map patternMap = new HashMap();
		for (Iterator it = getSpSet().iterator(); it.hasNext();) {
			// Each present organism maps to "OK"; absent organisms have no entry at all.
			patternMap.put(it.next(), "OK");
		}
		return patternMap;
	}

	/**
	 * 遺伝子数（ドメイン番号を除いた locus_tag の数）を返します。
	 */
	public int getGeneCount() {
		// Counts distinct "organism:locus_tag" keys over all organisms, so several domain entries
		// of one tag count once.
		return getLocusTagWithoutDomainSet().size();
	}

	/**
	 * 指定した生物種の遺伝子数を返します。
	 * @return 生物種が含まれない場合は -1
	 */
	public int getGeneCount(String organismCode) {
		if (!isExistOrganism(organismCode)) {
			// -1 tells an absent organism apart from a count of zero.
			return -1;
		}
		return getLocusTagWithoutDomainList(organismCode).size();
	}

	// ---------------------------------------------------------------- info

	public void setClusterInfo(ClusterInfo clusterInfo) {
		this.clusterInfo = clusterInfo;
	}

	public ClusterInfo getClusterInfo() {
		return clusterInfo;
	}

	public void setSubClusterInfo(ClusterInfo subClusterInfo) {
		this.subClusterInfo = subClusterInfo;
	}

	public ClusterInfo getSubClusterInfo() {
		return subClusterInfo;
	}

	public void setHomClusterInfo(ClusterInfo homClusterInfo) {
		this.homClusterInfo = homClusterInfo;
	}

	public ClusterInfo getHomClusterInfo() {
		return homClusterInfo;
	}

	/**
	 * 指定した属性の値だけを持つクラスタ情報を返します。
	 */
	public AbstractInfo getInfo(ClusterInfoTitle title) {
		// Holds only the requested attribute, and is empty when getValue gives null.
		ClusterInfo info = new ClusterInfo();
		Object value = getValue(title);
		if (value != null) {
			info.putInfo(title, value);
		}
		return info;
	}

	/**
	 * 属性の値を返します。ID，遺伝子名，説明，機能カテゴリはこのクラスタの値，
	 * それ以外はサブクラスタ，クラスタ，ホモログクラスタの順にクラスタ情報から探します。
	 */
	public Object getValue(ClusterInfoTitle title) {
		if (title == null) {
			return null;
		}
		String key = title.getKey();
		if (ClusterInfoTitle.KEY_CLUSTER_ID.equals(key)) {
			// Ids that are not set come back as null rather than as the marker value.
			return isNoValue(getClusterId()) ? null : new Integer(getClusterId());
		} else if (ClusterInfoTitle.KEY_SUBCLUSTER_ID.equals(key)) {
			return ClusterFileAccessHelper.isExistSubCluster(getSubClusterId())
					? new Integer(getSubClusterId()) : null;
		} else if (ClusterInfoTitle.KEY_HOMCLUSTER_ID.equals(key)) {
			return isNoValue(getHomClusterId()) ? null : new Integer(getHomClusterId());
		} else if (ClusterInfoTitle.KEY_COMBINE_CLUSTER_ID.equals(key)) {
			return getConbinedClusterId();
		} else if (ClusterInfoTitle.KEY_CLUSTER_GENE_NAME.equals(key)) {
			return getGeneName();
		} else if (ClusterInfoTitle.KEY_SUBCLUSTER_GENE_NAME.equals(key)) {
			return getSubGeneName();
		} else if (ClusterInfoTitle.KEY_CLUSTER_DESCRIPTION.equals(key)) {
			return getDescription();
		} else if (ClusterInfoTitle.KEY_SUBCLUSTER_DESCRIPTION.equals(key)) {
			return getSubDescription();
		} else if (ClusterInfoTitle.KEY_CLUSTER_FUNCCAT.equals(key)) {
			return getFunctionCategory();
		} else if (ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_MBGD.equals(key)) {
			return getFunctionCategoryMBGD();
		} else if (ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_COG.equals(key) && functionCategoryCOG != null) {
			return functionCategoryCOG;
		} else if (ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_KEGG.equals(key) && functionCategoryKEGG != null) {
			return functionCategoryKEGG;
		} else if (ClusterInfoTitle.KEY_CLUSTER_FUNCCAT_TIGR.equals(key) && functionCategoryTIGR != null) {
			return functionCategoryTIGR;
		} else if (ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_MBGD.equals(key)) {
			return getSubFunctionCategoryMBGD();
		} else if (ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_COG.equals(key) && subFunctionCategoryCOG != null) {
			return subFunctionCategoryCOG;
		} else if (ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_KEGG.equals(key) && subFunctionCategoryKEGG != null) {
			return subFunctionCategoryKEGG;
		} else if (ClusterInfoTitle.KEY_SUBCLUSTER_FUNCCAT_TIGR.equals(key) && subFunctionCategoryTIGR != null) {
			return subFunctionCategoryTIGR;
		}

		// Searches the sub-cluster record, then the cluster record, then the homolog record; the
		// first non-null value wins.
		ClusterInfo[] infos = new ClusterInfo[] { getSubClusterInfo(), getClusterInfo(), getHomClusterInfo() };
		for (int i = 0; i < infos.length; i++) {
			Object value = findValue(infos[i], key);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	/**
	 * クラスタ情報から，キーが一致する属性の値を探します。
	 */
	private static Object findValue(AbstractInfo info, String key) {
		if (info == null) {
			return null;
		}
		for (Iterator it = info.getTitleSet().iterator(); it.hasNext();) {
			AbstractInfoTitle title = (AbstractInfoTitle) it.next();
			// Titles match by key string, so any title carrying the same key matches.
			if (key.equals(title.getKey())) {
				return info.getInfo(title);
			}
		}
		return null;
	}

	private static String getStringInfo(AbstractInfo info, String key) {
		Object value = findValue(info, key);
		return value == null ? null : String.valueOf(value);
	}

	private static int getIntInfo(AbstractInfo info, String key, int defaultValue) {
		Object value = findValue(info, key);
		if (value == null) {
			return defaultValue;
		}
		try {
			// Parsed as a double and truncated, so "12.0" gives 12 and "7.9" gives 7; text that is
			// not a number gives the default.
			return (int) Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	// ---------------------------------------------------------------- type

	public boolean isTypeMergeCluster() {
		// A plain Cluster reports neither the merge type nor the split type.
		return false;
	}

	public boolean isTypeSplitCluster() {
		return false;
	}

	public String toString() {
		// Shown as the combined cluster id, the same text as getKey.
		return getDisplayClusterId();
	}
}
