/*
 * Describes one cluster-level property title and collects the fixed keys of the system cluster
 * properties. Instances come from three sources: the public constructor for built-in titles,
 * createUserInfoTitle for titles made in the UI, and createClusterInfoTitle for titles parsed from
 * a name/type string, as the server downloader does. Two titles are equal only if their key, info
 * type and location name all match, so one key can exist once per location. The lookups for the
 * HomCluster, Cluster and SubCluster ID titles delegate to ClusterInfoFacade.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.InfoType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * クラスタ系属性項目をあらわすクラスです。
 */
public class ClusterInfoTitle extends AbstractInfoTitle implements Cloneable {

    /**
     * Domclust Parameter: Domclust ファイルパスを表す属性キーです。
     */
    public static final String KEY_DOMCLUST_FILEPATH = "domclust_filepath";

    /**
     * Domclust Parameter: Domclust ID を表す属性キーです。
     */
    public static final String KEY_DOMCLUST_ID = "domclust_id";

    /**
     * Domclust Parameter: Domclust View ID を表す属性キーです。
     */
    public static final String KEY_DOMCLUST_VIEW_ID = "domclust_view_id";

    /**
     * Domclust Parameter: Domclust 実行サーバの URL を表す属性キーです。
     */
    public static final String KEY_DOMCLUST_EXEC_SERVER_URL = "domclust_exec_server_url";

    /**
     * クラスタ系データベース列情報：HomCluster ID をあらわす属性キーです。
     */
    public static final String KEY_HOMCLUSTER_ID = "homclusterid";

    /**
     * クラスタ系データベース列情報：Cluster ID をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_ID = "clusterid";

    /**
     * クラスタ系データベース列情報：SubCluster ID をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_ID = "subclusterid";

    /**
     * クラスタ系データベース列情報：Combine Cluster ID をあらわす属性キーです。
     */
    public static final String KEY_COMBINE_CLUSTER_ID = "combine_clusterid";

    /**
     * クラスタ系データベース列情報：Cluster Gene Name をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_GENE_NAME = "CGene";

    /**
     * クラスタ系データベース列情報：SubCluster Gene Name をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_GENE_NAME = "SCGene";

    /**
     * クラスタ系データベース列情報：Cluster Description をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_DESCRIPTION = "CDescr";

    /**
     * クラスタ系データベース列情報：SubCluster Description をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_DESCRIPTION = "SCDescr";

    /**
     * クラスタ系データベース列情報：Cluster FuncCat をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_FUNCCAT = "CFuncCat";

    /**
     * クラスタ系データベース列情報：Cluster MBGD Classify をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_FUNCCAT_MBGD = "CFuncMbgd";

    /**
     * クラスタ系データベース列情報：Cluster KEGG Classify をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_FUNCCAT_KEGG = "CFuncKegg";

    /**
     * クラスタ系データベース列情報：Cluster COG Classify をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_FUNCCAT_COG = "CFuncCog";

    /**
     * クラスタ系データベース列情報：Cluster TIGR Classify をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_FUNCCAT_TIGR = "CFuncTigr";

    /**
     * クラスタ系データベース列情報：SubCluster MBGD Classify をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_FUNCCAT_MBGD = "SCFuncMbgd";

    /**
     * クラスタ系データベース列情報：SubCluster KEGG Classify をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_FUNCCAT_KEGG = "SCFuncKegg";

    /**
     * クラスタ系データベース列情報：SubCluster COG Classify をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_FUNCCAT_COG = "SCFuncCog";

    /**
     * クラスタ系データベース列情報：SubCluster TIGR Classify をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_FUNCCAT_TIGR = "SCFuncTigr";

    /**
     * クラスタ系データベース列情報：HomCluster Score をあらわす属性キーです。
     */
    public static final String KEY_HOMCLUSTER_SCORE = "HCScore";

    /**
     * クラスタ系データベース列情報：Cluster Score をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_SCORE = "CScore";

    /**
     * クラスタ系データベース列情報：SubCluster Score をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_SCORE = "SCScore";

    /**
     * クラスタ系データベース列情報：HomCluster Dist をあらわす属性キーです。
     */
    public static final String KEY_HOMCLUSTER_DIST = "HCDist";

    /**
     * クラスタ系データベース列情報：Cluster Dist をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_DIST = "CDist";

    /**
     * クラスタ系データベース列情報：SubCluster Dist をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_DIST = "SCDist";

    /**
     * クラスタ系データベース列情報：Cluster Pattern をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_PATTERN = "CPattern";

    /**
     * クラスタ系データベース列情報：SubCluster Pattern をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_PATTERN = "SCPattern";

    /**
     * クラスタ系データベース列情報：Cluster 内遺伝子数をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_GENE_COUNT = "CGeneCount";

    /**
     * クラスタ系データベース列情報：SubCluster 内遺伝子数をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_GENE_COUNT = "SCGeneCount";

    /**
     * クラスタ系データベース列情報：Cluster Pattern Coef をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_PATTERN_COEF = "CPatternCoef";

    /**
     * クラスタ系データベース列情報：SubCluster Pattern Coef をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_PATTERN_COEF = "SCPatternCoef";

    /**
     * クラスタ系データベース列情報：Cluster Phyletic Pattern Order をあらわす属性キーです。
     */
    public static final String KEY_CLUSTER_PHPAT_ORDER = "CPhpatOrder";

    /**
     * クラスタ系データベース列情報：SubCluster Phyletic Pattern Order をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_PHPAT_ORDER = "SCPhpatOrder";

    /**
     * クラスタ系データベース列情報：SubCluster Venn Bit Pattern をあらわす属性キーです。
     */
    public static final String KEY_SUBCLUSTER_VENN_BIT_PATTERN = "SCVennBitPattern";

    /**
     * 特殊用途キー：ID情報をあらわす属性キーです。
     */
    public static final String KEY_ID = "##ID";

    /**
     * 特殊用途名：ID情報をあらわす属性名です。
     */
    public static final String NAME_ID = "ID";

    /**
     * 特殊用途属性：ID情報をあらわす属性です。
     */
    public static final ClusterInfoTitle TITLE_ID =
        new ClusterInfoTitle(KEY_ID, KEY_ID, 2, -1);

    static {
        // The shared ID title is set to not editable and not cached once, when the class loads.
        TITLE_ID.setEditable(false);
        TITLE_ID.setCacheNeed(false);
    }

    /**
     * ClusterInfoTitle オブジェクトを生成します。
     */
    ClusterInfoTitle() {
        // Package-private. Location defaults to "System", and createUserInfoTitle overwrites it.
        super();
        setCls(2);
        setLocationName("System");
    }

    /**
     * ClusterInfoTitle オブジェクトを生成します。
     */
    public ClusterInfoTitle(final String key, final String name,
                            final int type, final int infoType) {
        super();
        setCls(2);
        setKey(key);
        setLocationName("System");
        setName(name);
        setType(type);
        // The search-equality mode is always derived from the value type, so changing the type
        // later does not update it.
        setSearchEqualType(getSearchEqualTypeFromType(type));
        setInfoType(infoType);
    }

    /**
     * UI から生成するユーザクラスタ系属性項目インスタンスを生成します。
     * @param name 属性の名前
     * @param key 属性のキー
     * @param type 取り得る値のタイプ
     * @param locationName 保存場所名称
     */
    public static ClusterInfoTitle createUserInfoTitle(
            final String name, final String key,
            final int type, final String locationName,
            final int infoType) {
        // Unlike the other factories, this one turns caching on and applies the user analysis
        // flag.
        ClusterInfoTitle infoTitle = new ClusterInfoTitle();
        infoTitle.setCls(2);
        infoTitle.setKey(key);
        infoTitle.setLocationName(locationName);
        infoTitle.setName(name);
        infoTitle.setType(type);
        infoTitle.setSearchEqualType(getSearchEqualTypeFromType(type));
        infoTitle.setInfoType(infoType);
        infoTitle.setCacheNeed(true);
        AnalysisUseType.setUserAnalysisFlag(infoTitle);
        return infoTitle;
    }

    /**
     * 属性項目 HomClusterID を返します。
     * @return 属性項目 HomClusterID
     */
    public static ClusterInfoTitle getHomClusterIdTitle() {
        // May return whatever ClusterInfoFacade holds for the key, including nothing if that key
        // is not registered.
        return ClusterInfoFacade.getInfoTitle(KEY_HOMCLUSTER_ID);
    }

    /**
     * 属性項目 ClusterID を返します。
     * @return 属性項目 ClusterID
     */
    public static ClusterInfoTitle getClusterIdTitle() {
        return ClusterInfoFacade.getInfoTitle(KEY_CLUSTER_ID);
    }

    /**
     * 属性項目 SubClusterID を返します。
     * @return 属性項目 SubClusterID
     */
    public static ClusterInfoTitle getSubClusterIdTitle() {
        return ClusterInfoFacade.getInfoTitle(KEY_SUBCLUSTER_ID);
    }

    /**
     * 与えられたキーが subcluster search 用の属性キーであれば、
     * true を返します。
     * @param key property key
     * @return true の場合には subcluster search 用の属性キー
     */
    public static boolean isSubClusterPattern(String key) {
        // The match is exact and case-sensitive, only "SCPattern". A null key throws
        // NullPointerException.
        return key.equals(KEY_SUBCLUSTER_PATTERN);
    }

    /**
     * ClusterInfoTitle オブジェクトを生成します。
     * @param nameTypeInfo name type info string
     * @return ClusterInfoTitle オブジェクト
     */
    public static ClusterInfoTitle createClusterInfoTitle(
            String nameTypeInfo, int infoType, String locationName) {
        // The parsed map must contain a "Multi" Boolean, or unboxing throws. The same parsed name
        // serves as both key and display name. The downloader passes strings in the form
        // key(name).
        Map paramMap = createNameTypeInfo(nameTypeInfo);
        String name = (String)paramMap.get("Name");
        String typeName = (String)paramMap.get("TypeName");
        boolean multi = ((Boolean)paramMap.get("Multi")).booleanValue();
        List elementList = (List)paramMap.get("ElementList");

        ClusterInfoTitle infoTitle = new ClusterInfoTitle(
                name, name, InfoType.getTypeIndex(typeName), infoType);

        infoTitle.setMulti(multi);
        infoTitle.setElementList(elementList);
        infoTitle.setLocationName(locationName);
        infoTitle.setInfoType(infoType);
        return infoTitle;
    }

    /**
     * システムクラスタ系属性項目のキーのリストを返します。
     * @return システムクラスタ系属性項目のキーのリスト
     */
    public static List getSystemClusterInfoTitleKeyList() {
        // Builds a new list of 36 keys on each call, so callers may change it freely. The special
        // ID key is not part of it. The tab panel wraps the list in a HashSet for validation.
        List keyList = new ArrayList();
        keyList.add(KEY_DOMCLUST_FILEPATH);
        keyList.add(KEY_DOMCLUST_ID);
        keyList.add(KEY_DOMCLUST_VIEW_ID);
        keyList.add(KEY_DOMCLUST_EXEC_SERVER_URL);

        keyList.add(KEY_HOMCLUSTER_ID);
        keyList.add(KEY_CLUSTER_ID);
        keyList.add(KEY_SUBCLUSTER_ID);
        keyList.add(KEY_COMBINE_CLUSTER_ID);

        keyList.add(KEY_CLUSTER_GENE_NAME);
        keyList.add(KEY_SUBCLUSTER_GENE_NAME);

        keyList.add(KEY_CLUSTER_DESCRIPTION);
        keyList.add(KEY_SUBCLUSTER_DESCRIPTION);

        keyList.add(KEY_CLUSTER_FUNCCAT);
        keyList.add(KEY_CLUSTER_FUNCCAT_MBGD);
        keyList.add(KEY_CLUSTER_FUNCCAT_KEGG);
        keyList.add(KEY_CLUSTER_FUNCCAT_COG);
        keyList.add(KEY_CLUSTER_FUNCCAT_TIGR);

        keyList.add(KEY_SUBCLUSTER_FUNCCAT_MBGD);
        keyList.add(KEY_SUBCLUSTER_FUNCCAT_KEGG);
        keyList.add(KEY_SUBCLUSTER_FUNCCAT_COG);
        keyList.add(KEY_SUBCLUSTER_FUNCCAT_TIGR);

        keyList.add(KEY_HOMCLUSTER_SCORE);
        keyList.add(KEY_CLUSTER_SCORE);
        keyList.add(KEY_SUBCLUSTER_SCORE);

        keyList.add(KEY_HOMCLUSTER_DIST);
        keyList.add(KEY_CLUSTER_DIST);
        keyList.add(KEY_SUBCLUSTER_DIST);

        keyList.add(KEY_CLUSTER_PATTERN);
        keyList.add(KEY_SUBCLUSTER_PATTERN);

        keyList.add(KEY_CLUSTER_GENE_COUNT);
        keyList.add(KEY_SUBCLUSTER_GENE_COUNT);

        keyList.add(KEY_CLUSTER_PATTERN_COEF);
        keyList.add(KEY_SUBCLUSTER_PATTERN_COEF);

        keyList.add(KEY_CLUSTER_PHPAT_ORDER);
        keyList.add(KEY_SUBCLUSTER_PHPAT_ORDER);

        keyList.add(KEY_SUBCLUSTER_VENN_BIT_PATTERN);

        return keyList;
    }
    
    /**
     * Besides the key, the info type and location name must match. For example, "CScore" at
     * "System" and a copy of it moved to a project location are not equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ClusterInfoTitle)) {
            return false;
        }
        ClusterInfoTitle infoTitle = (ClusterInfoTitle)obj;
        return equalsKey(infoTitle.getKey()) &&
            getInfoType() == infoTitle.getInfoType() &&
            getLocationName().equals(infoTitle.getLocationName());
    }

    /**
     * The key is lowercased before hashing, so keys that differ only in case share a hash, in step
     * with comparing keys through equalsKey.
     */
    public int hashCode() {
        int result = 1;
        result = 31 * result + getKey().toLowerCase().hashCode();
        result = 31 * result + getInfoType();
        result = 31 * result + getLocationName().hashCode();
        return result;
    }
    
    /**
     * Shows only the key, not the display name or location.
     */
    public String toString() {
        return getKey();
    }

    /**
     * The tab panel's download changes the location and editable flag on the object returned here.
     */
    public Object clone() {
        return super.clone();
    }
}
