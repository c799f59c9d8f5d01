/*
 * Describes a gene-level property: its key, display name, value type, and the set of organism
 * codes it applies to. Built-in titles are created once at class initialisation. They are marked
 * non-editable and stored under location "System", and five numeric ones are also tagged
 * GENE_PROP_REL_DOMCLUST and flagged for caching. User titles come from the two
 * createGeneInfoTitle factories, from separate fields or from a "name(Type[,Multi])" string. They
 * are stored under the given location with caching on and the user analysis flag applied. clone
 * gives the copy its own organism set.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.InfoCategory;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.InfoType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 遺伝子系属性項目をあらわすクラスです。
 * クラスタ系属性項目と違い、適用される生物種コードの集合を持ちます。
 */
public class GeneInfoTitle extends AbstractInfoTitle implements Cloneable {

	/** 遺伝子データ列情報：生物種コードをあらわす属性キーです。 */
	public static final String KEY_ORGANISM_CODE = "sp";

	/** 遺伝子データ列情報：サーバ上の LocusTag をあらわす属性キーです。 */
	public static final String KEY_LOCUSTAG_SERVER = "name";

	/** ユーザ定義の LocusTag をあらわす属性キーです。 */
	public static final String KEY_LOCUS_TAG_USER = "locus_tag";

	/**
	 * Keys of the built-in gene columns. Each one is also added in getSystemGeneInfoTitleKeyList,
	 * so a new key must be added there too to count as a system key.
	 */
	public static final String KEY_GENE_NAME = "gene";
	public static final String KEY_DESCRIPTION = "descr";
	public static final String KEY_CHRID = "chrid";
	public static final String KEY_CHROMOSOME = "chromosome";
	public static final String KEY_CONTIGID = "contigid";
	public static final String KEY_START = "from1";
	public static final String KEY_END = "to1";
	public static final String KEY_STRAND = "dir";
	public static final String KEY_AA_LEN = "aalen";
	public static final String KEY_TYPE = "type";
	public static final String KEY_NUM_DOMAIN = "num_domain";
	public static final String KEY_LOWER_SCORE = "lower_score";
	public static final String KEY_LOWER_DIST = "lower_dist";
	public static final String KEY_UPPER_SCORE = "upper_score";
	public static final String KEY_UPPER_DIST = "upper_dist";
	public static final String KEY_START_ON_GENE = "start_on_gene";
	public static final String KEY_END_ON_GENE = "end_on_gene";
	public static final String KEY_CORE_GENE_FLAG = "core_gene_flag";

	/**
	 * Built-in titles, created through createSystemTitle or createCacheTitle. Contig ID, Start,
	 * End, Strand, AA Length, the score and dist entries, the on-gene positions and Core gene are
	 * NUMERIC. Organism, both LocusTags, Gene, Description, Chromosome ID, Chromosome and Type are
	 * CHARACTOR.
	 */
	public static final GeneInfoTitle TITLE_ORGANISM_CODE =
		createSystemTitle(KEY_ORGANISM_CODE, "Organism", InfoType.CHARACTOR);
	public static final GeneInfoTitle TITLE_LOCUSTAG_SERVER =
		createSystemTitle(KEY_LOCUSTAG_SERVER, "LocusTag", InfoType.CHARACTOR);
	public static final GeneInfoTitle TITLE_LOCUS_TAG_USER =
		createSystemTitle(KEY_LOCUS_TAG_USER, "LocusTag(User)", InfoType.CHARACTOR);
	public static final GeneInfoTitle TITLE_GENE_NAME =
		createSystemTitle(KEY_GENE_NAME, "Gene", InfoType.CHARACTOR);
	public static final GeneInfoTitle TITLE_DESCRIPTION =
		createSystemTitle(KEY_DESCRIPTION, "Description", InfoType.CHARACTOR);
	public static final GeneInfoTitle TITLE_CHRID =
		createSystemTitle(KEY_CHRID, "Chromosome ID", InfoType.CHARACTOR);
	public static final GeneInfoTitle TITLE_CHROMOSOME =
		createSystemTitle(KEY_CHROMOSOME, "Chromosome", InfoType.CHARACTOR);
	public static final GeneInfoTitle TITLE_CONTIGID =
		createSystemTitle(KEY_CONTIGID, "Contig ID", InfoType.NUMERIC);
	public static final GeneInfoTitle TITLE_START =
		createSystemTitle(KEY_START, "Start", InfoType.NUMERIC);
	public static final GeneInfoTitle TITLE_END =
		createSystemTitle(KEY_END, "End", InfoType.NUMERIC);
	public static final GeneInfoTitle TITLE_STRAND =
		createSystemTitle(KEY_STRAND, "Strand", InfoType.NUMERIC);
	public static final GeneInfoTitle TITLE_AA_LEN =
		createSystemTitle(KEY_AA_LEN, "AA Length", InfoType.NUMERIC);
	public static final GeneInfoTitle TITLE_TYPE =
		createSystemTitle(KEY_TYPE, "Type", InfoType.CHARACTOR);
	/**
	 * The five cache titles differ from the other built-in ones only in their category and the
	 * cache flag.
	 */
	public static final GeneInfoTitle TITLE_NUM_DOMAIN =
		createCacheTitle(KEY_NUM_DOMAIN, "Number of domains");
	public static final GeneInfoTitle TITLE_LOWER_SCORE =
		createCacheTitle(KEY_LOWER_SCORE, "Lower score");
	public static final GeneInfoTitle TITLE_LOWER_DIST =
		createCacheTitle(KEY_LOWER_DIST, "Lower dist");
	public static final GeneInfoTitle TITLE_UPPER_SCORE =
		createCacheTitle(KEY_UPPER_SCORE, "Upper score");
	public static final GeneInfoTitle TITLE_UPPER_DIST =
		createCacheTitle(KEY_UPPER_DIST, "Upper dist");
	public static final GeneInfoTitle TITLE_START_ON_GENE =
		createSystemTitle(KEY_START_ON_GENE, "Start on gene", InfoType.NUMERIC);
	public static final GeneInfoTitle TITLE_END_ON_GENE =
		createSystemTitle(KEY_END_ON_GENE, "End on gene", InfoType.NUMERIC);
	public static final GeneInfoTitle TITLE_CORE_GENE_FLAG =
		createSystemTitle(KEY_CORE_GENE_FLAG, "Core gene", InfoType.NUMERIC);

	/** 適用される生物種コードの集合 */
	private Set organismCodeSet = new HashSet();

	/**
	 * GeneInfoTitle オブジェクトを生成します。
	 */
	GeneInfoTitle() {
		// Every title starts with class GENE and location "System". User factories override the
		// location afterwards.
		super();
		setCls(InfoClass.GENE);
		setLocationName("System");
	}

	/**
	 * GeneInfoTitle オブジェクトを生成します。
	 */
	public GeneInfoTitle(final String key, final String name, final int type) {
		this();
		setKey(key);
		setName(name);
		setType(type);
		// The search-equal type is derived from the same type argument through
		// getSearchEqualTypeFromType.
		setSearchEqualType(getSearchEqualTypeFromType(type));
	}

	private static GeneInfoTitle createSystemTitle(String key, String name, int type) {
		GeneInfoTitle title = new GeneInfoTitle(key, name, type);
		// Marked non-editable, which separates built-in titles from user titles made by the
		// factories.
		title.setEditable(false);
		return title;
	}

	/**
	 * GeneInfoManager がキャッシュする、ドメインクラスタ依存の数値属性です。
	 */
	private static GeneInfoTitle createCacheTitle(String key, String name) {
		GeneInfoTitle title = createSystemTitle(key, name, InfoType.NUMERIC);
		title.setCategory(InfoCategory.GENE_PROP_REL_DOMCLUST);
		title.setCacheNeed(true);
		return title;
	}

	/**
	 * UI から生成するユーザ遺伝子系属性項目インスタンスを生成します。
	 * @param name 属性の名前
	 * @param key 属性のキー
	 * @param type 取り得る値のタイプ
	 * @param locationName 保存場所名称
	 */
	public static GeneInfoTitle createGeneInfoTitle(String name, String key,
			int type, String locationName) {
		// The factory takes the name first, but the constructor takes the key first, so the
		// arguments are reordered here.
		GeneInfoTitle infoTitle = new GeneInfoTitle(key, name, type);
		infoTitle.setLocationName(locationName);
		infoTitle.setCacheNeed(true);
		// User titles always have caching on and get the user analysis flag from AnalysisUseType.
		AnalysisUseType.setUserAnalysisFlag(infoTitle);
		return infoTitle;
	}

	/**
	 * "name(Type[,Multi])" 形式の文字列から GeneInfoTitle を生成します。
	 * @param nameTypeInfo name type info string
	 * @param locationName 保存場所名称
	 */
	public static GeneInfoTitle createGeneInfoTitle(String nameTypeInfo, String locationName) {
		// createNameTypeInfo splits the string into a map. The parsed name becomes both key and
		// display name, and the type name becomes an index through InfoType.getTypeIndex.
		Map paramMap = createNameTypeInfo(nameTypeInfo);
		String name = (String)paramMap.get(TYPE_INFO_NAME);
		String typeName = (String)paramMap.get(TYPE_INFO_TYPE_NAME);
		// The multi entry must be a non-null Boolean, because booleanValue is called on it without
		// a check.
		boolean multi = ((Boolean)paramMap.get(TYPE_INFO_MULTI)).booleanValue();
		List elementList = (List)paramMap.get(TYPE_INFO_ELEMENT_LIST);

		GeneInfoTitle infoTitle = createGeneInfoTitle(
				name, name, InfoType.getTypeIndex(typeName), locationName);
		infoTitle.setMulti(multi);
		// The element list is set only when the string carried one. Otherwise the title keeps the
		// list it was created with.
		if (elementList != null) {
			infoTitle.setElementList(elementList);
		}
		// setUserAnalysisFlag runs a second time here, after multi and the element list are set.
		// The inner factory already called it once before they were applied.
		AnalysisUseType.setUserAnalysisFlag(infoTitle);
		return infoTitle;
	}

	/**
	 * システム遺伝子系属性項目のキーのリストを返します。
	 * @return システム遺伝子系属性項目のキーのリスト
	 */
	public static List getSystemGeneInfoTitleKeyList() {
		// A new list is built on each call, in declaration order, so callers may change or wrap it
		// freely.
		List keyList = new ArrayList();
		keyList.add(KEY_ORGANISM_CODE);
		keyList.add(KEY_LOCUSTAG_SERVER);
		keyList.add(KEY_LOCUS_TAG_USER);
		keyList.add(KEY_GENE_NAME);
		keyList.add(KEY_DESCRIPTION);
		keyList.add(KEY_CHRID);
		keyList.add(KEY_CHROMOSOME);
		keyList.add(KEY_CONTIGID);
		keyList.add(KEY_START);
		keyList.add(KEY_END);
		keyList.add(KEY_STRAND);
		keyList.add(KEY_AA_LEN);
		keyList.add(KEY_TYPE);
		keyList.add(KEY_NUM_DOMAIN);
		keyList.add(KEY_LOWER_SCORE);
		keyList.add(KEY_LOWER_DIST);
		keyList.add(KEY_UPPER_SCORE);
		keyList.add(KEY_UPPER_DIST);
		keyList.add(KEY_START_ON_GENE);
		keyList.add(KEY_END_ON_GENE);
		keyList.add(KEY_CORE_GENE_FLAG);
		return keyList;
	}

	public Set getOrganismCodeSet() {
		return organismCodeSet;
	}

	public void setOrganismCodeSet(Set organismCodeSet) {
		this.organismCodeSet = organismCodeSet;
	}

	public void addOrganismCode(String organismCode) {
		organismCodeSet.add(organismCode);
	}

	public void addAllOrganismCode(Set organismCodes) {
		organismCodeSet.addAll(organismCodes);
	}

	public boolean containsOrganismCode(String organismCode) {
		return organismCodeSet.contains(organismCode);
	}

	/**
	 * 与えられた生物種コードのいずれかを含むとき true を返します。
	 */
	public boolean containsOrganismCode(Collection organismCodes) {
		// Null returns false, and so does an empty collection. The loop stops at the first code
		// found, so codes {a, b} against a set holding b return true when b is reached.
		if (organismCodes == null) {
			return false;
		}
		for (Iterator it = organismCodes.iterator(); it.hasNext();) {
			if (organismCodeSet.contains(it.next())) {
				return true;
			}
		}
		return false;
	}

	/** 生物種コードの属性項目であれば true を返します。 */
	public boolean isSp() {
		return equalsKey(KEY_ORGANISM_CODE);
	}

	/** LocusTag の属性項目であれば true を返します。 */
	public boolean isLocusTag() {
		// Either the server LocusTag key or the user LocusTag key counts.
		return equalsKey(KEY_LOCUSTAG_SERVER) || equalsKey(KEY_LOCUS_TAG_USER);
	}

	/**
	 * 生物種コードの集合も複製します。
	 */
	public Object clone() {
		GeneInfoTitle title = (GeneInfoTitle) super.clone();
		// The organism set is replaced with a new HashSet holding the same codes, so adding or
		// removing codes on the clone leaves the original's set unchanged.
		title.organismCodeSet = new HashSet(organismCodeSet);
		return title;
	}
}
