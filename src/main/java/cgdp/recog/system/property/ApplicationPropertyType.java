/*
 * Holds the constant vocabulary of application properties: two integer type codes, category names,
 * keys and two common names. Each key is built by appending a suffix to its category name, so
 * KEY_GCV_SHOW_CORE is "GCV" plus "ShowCore", giving "GCVShowCore". Every member is a compile-time
 * constant, so classes using them keep an inlined copy of the value until they are recompiled.
 */
package cgdp.recog.system.property;

public class ApplicationPropertyType {

    // Property Type
    public final static int TYPE_PROJECT = 1;
    /**
     * The type codes are compared as plain ints, so TYPE_PROJECT (1) and TYPE_DOMCLUST (2) must
     * keep distinct values.
     */
    public final static int TYPE_DOMCLUST = 2;

    /**
     * When used as a property category, the value becomes the first tab-separated column written
     * by ApplicationPropertyExporter, so it must not contain a tab, or
     * ApplicationPropertyImporter, which keeps only lines of exactly three items, drops the line.
     */
    public final static String CATEGORY_PPM_ORGANISM_COLUMN = "PPM_ORGANISM_COLUMN";
    public final static String CATEGORY_FILTER_TAXONOMY = "FilterTaxonomy";
    public final static String CATEGORY_FILTER_COUNT = "FilterCount";
    public final static String CATEGORY_COLOR_FILTER_SET = "ColorFilterSet";
    public final static String CATEGORY_COLOR_GENE_INFO = "ColorGeneInfo";
    /**
     * "Color" is a prefix of "ColorFilterSet", "ColorGeneInfo" and "ColorGeneDefault"; no key
     * below is built from it.
     */
    public final static String CATEGORY_COLOR = "Color";
    /**
     * The value is "ColorGeneDefault", so the key built from it is "ColorGeneDefaultCondition".
     */
    public final static String CATEGORY_COLOR_DEFAULT = "ColorGeneDefault";
    public final static String CATEGORY_GENOME_MAP = "GenomeMap";
    public final static String CATEGORY_REGIONAL_GENOME_MAP = "RegionalGenomeMap";
    public final static String CATEGORY_GCV = "GCV";
    /**
     * The spelling "Creater" is part of the value and is carried into every key built from it,
     * such as "CoreGeneCreaterCore", so changing this text changes all of them.
     */
    public final static String CATEGORY_CORE_GENE_CREATER = "CoreGeneCreater";
    public final static String CATEGORY_PATTERN = "Pattern";
    public final static String CATEGORY_MODIFIED_CLUSTER = "ModifiedCluster";
    public final static String CATEGORY_MODIFIED_ORGANISM = "ModifiedOrganism";
    public final static String CATEGORY_ORGANISM_SET = "OrganismSet";
    public final static String CATEGORY_TAXMAP = "TaxMap";
    public final static String CATEGORY_HCLUST = "HClust";

    /**
     * The parts are joined with no separator, giving "PPM_ORGANISM_COLUMNCondition".
     */
    public final static String KEY_PPM_ORGANISM_COLUMN_CONDITION = CATEGORY_PPM_ORGANISM_COLUMN + "Condition";
    /**
     * Written as a literal rather than a concatenation, yet equal to CATEGORY_PPM_ORGANISM_COLUMN
     * plus "SyncOrganismSelect", so it would not follow a change to that category.
     */
    public final static String KEY_SYNC_ORGANISM_SELECT = "PPM_ORGANISM_COLUMNSyncOrganismSelect";

    public final static String KEY_FILTER_TAXONOMY_CONDITION = CATEGORY_FILTER_TAXONOMY + "Condition";

    /**
     * Flag, count and enable keys for organisms and genes all begin with "FilterCount";
     * KEY_FILTER_COUNT_GENE_MORE_COUNT, for example, is "FilterCountGeneMoreCount".
     */
    public final static String KEY_FILTER_COUNT_ORGANISM_LESS_FLAG = CATEGORY_FILTER_COUNT + "OrganismLessFlag";
    public final static String KEY_FILTER_COUNT_ORGANISM_MORE_FLAG = CATEGORY_FILTER_COUNT + "OrganismMoreFlag";
    public final static String KEY_FILTER_COUNT_GENE_LESS_FLAG = CATEGORY_FILTER_COUNT + "GeneLessFlag";
    public final static String KEY_FILTER_COUNT_GENE_MORE_FLAG = CATEGORY_FILTER_COUNT + "GeneMoreFlag";
    public final static String KEY_FILTER_COUNT_ORGANISM_LESS_COUNT = CATEGORY_FILTER_COUNT + "OrganismLessCount";
    public final static String KEY_FILTER_COUNT_ORGANISM_MORE_COUNT = CATEGORY_FILTER_COUNT + "OrganismMoreCount";
    public final static String KEY_FILTER_COUNT_GENE_LESS_COUNT = CATEGORY_FILTER_COUNT + "GeneLessCount";
    public final static String KEY_FILTER_COUNT_GENE_MORE_COUNT = CATEGORY_FILTER_COUNT + "GeneMoreCount";
    public final static String KEY_FILTER_COUNT_ORGANISM_ENABLE = CATEGORY_FILTER_COUNT + "OrganismEnable";
    public final static String KEY_FILTER_COUNT_GENE_ENABLE = CATEGORY_FILTER_COUNT + "GeneEnable";

    /**
     * The list keys end in "NameList" although the constant names end in LIST, so
     * KEY_COLOR_FILTER_SET_GENE_COLOR_LIST is "ColorFilterSetGeneColorNameList".
     */
    public final static String KEY_COLOR_FILTER_SET_COLOR_ORDER = CATEGORY_COLOR_FILTER_SET + "ColorOrder";
    public final static String KEY_COLOR_FILTER_SET_GENE_COLOR_LIST = CATEGORY_COLOR_FILTER_SET + "GeneColorNameList";
    public final static String KEY_COLOR_FILTER_SET_CLUSTER_COLOR_LIST = CATEGORY_COLOR_FILTER_SET + "ClusterColorNameList";
    public final static String KEY_COLOR_FILTER_SET_GENE_FILTER_LIST = CATEGORY_COLOR_FILTER_SET + "GeneFilterNameList";
    public final static String KEY_COLOR_FILTER_SET_CLUSTER_FILTER_LIST = CATEGORY_COLOR_FILTER_SET + "ClusterFilterNameList";

    public final static String KEY_COLOR_DEFAULT_CONDITION = CATEGORY_COLOR_DEFAULT + "Condition";

    /**
     * "GenomeMapColorType" differs from "RegionalGenomeMapColorType" and "GCVColorType", so the
     * three color types are held under separate keys.
     */
    public final static String KEY_GENOMEMAP_COLOR_TYPE = CATEGORY_GENOME_MAP + "ColorType";
    public final static String KEY_GENOMEMAP_POSITIVE_COLOR = CATEGORY_GENOME_MAP + "PositiveColor";
    public final static String KEY_GENOMEMAP_NEGATIVE_COLOR = CATEGORY_GENOME_MAP + "NegativeColor";

    /**
     * Regional keys carry the full category text; KEY_RGM_ZOOM_RANGE is
     * "RegionalGenomeMapZoomRange".
     */
    public final static String KEY_RGM_COLOR_TYPE = CATEGORY_REGIONAL_GENOME_MAP + "ColorType";
    public final static String KEY_RGM_ZOOM_RANGE = CATEGORY_REGIONAL_GENOME_MAP + "ZoomRange";
    public final static String KEY_RGM_SHOW_LABEL = CATEGORY_REGIONAL_GENOME_MAP + "ShowLabel";

    // GCV
    public final static String KEY_GCV_SHOW_CORE = CATEGORY_GCV + "ShowCore";
    /**
     * The constant names say NONE_CORE and so does the value: this key is "GCVShowNoneCore".
     */
    public final static String KEY_GCV_SHOW_NONE_CORE = CATEGORY_GCV + "ShowNoneCore";
    public final static String KEY_GCV_SHOW_RNA = CATEGORY_GCV + "ShowRNA";
    public final static String KEY_GCV_SHOW_CORE_LINE = CATEGORY_GCV + "ShowCoreLine";
    public final static String KEY_GCV_SHOW_CORE_UNIV = CATEGORY_GCV + "ShowCoreUniv";
    public final static String KEY_GCV_SHOW_CORE_ONE_VS_ONE = CATEGORY_GCV + "ShowCoreOneVsOne";
    public final static String KEY_GCV_SHOW_NONE_CORE_LINE = CATEGORY_GCV + "ShowNoneCoreLine";
    public final static String KEY_GCV_SHOW_NONE_CORE_UNIV = CATEGORY_GCV + "ShowNoneCoreUniv";
    public final static String KEY_GCV_SHOW_NONE_CORE_ONE_VS_ONE = CATEGORY_GCV + "ShowNoneCoreOneVsOne";
    public final static String KEY_GCV_SHOW_NONE_CORE_UNIQUE = CATEGORY_GCV + "ShowNoneCoreUnique";
    public final static String KEY_GCV_SHOW_LOCUS_TAG = CATEGORY_GCV + "ShowLocusTag";

    /**
     * These four GCV keys follow the same pattern, so KEY_GCV_MAX_LABEL_ROW_COUNT is
     * "GCVMaxLabelRowCount".
     */
    public final static String KEY_GCV_MAX_LABEL_ROW_COUNT = CATEGORY_GCV + "MaxLabelRowCount";
    public final static String KEY_GCV_DIR_ARRANGE_TYPE = CATEGORY_GCV + "DirArrangeType";
    public final static String KEY_GCV_SCALE_TYPE = CATEGORY_GCV + "ScaleType";
    public final static String KEY_GCV_COLOR_TYPE = CATEGORY_GCV + "ColorType";

    //CORE GENE CREATE
    public final static String KEY_CORE_GENE_CREATER_CORE = CATEGORY_CORE_GENE_CREATER + "Core";
    /**
     * Core gene keys join category and suffix directly; this one is "CoreGeneCreaterCoreUniv".
     */
    public final static String KEY_CORE_GENE_CREATER_CORE_UNIV = CATEGORY_CORE_GENE_CREATER + "CoreUniv";
    public final static String KEY_CORE_GENE_CREATER_CORE_ONE_VS_ONE = CATEGORY_CORE_GENE_CREATER + "CoreOneVsOne";
    public final static String KEY_CORE_GENE_CREATER_NON_CORE = CATEGORY_CORE_GENE_CREATER + "NonCore";
    public final static String KEY_CORE_GENE_CREATER_NON_CORE_UNIQ = CATEGORY_CORE_GENE_CREATER + "NonCoreUniq";
    public final static String KEY_CORE_GENE_CREATER_NON_CORE_UNIV = CATEGORY_CORE_GENE_CREATER + "NonCoreUniv";
    /**
     * The value ends in "NonCoreOneToOne", while the GCV key with the matching constant name ends
     * in "OneVsOne"; the stored text, not the constant name, is what any comparison sees.
     */
    public final static String KEY_CORE_GENE_CREATER_NON_CORE_ONE_VS_ONE = CATEGORY_CORE_GENE_CREATER + "NonCoreOneToOne";

    // Color Gene Info Panel
    public final static String KEY_COLOR_GENE_INFO_CONDITIONS = CATEGORY_COLOR_GENE_INFO + "Condition";

    // Conservation Pettern
    public final static String KEY_PATTERN_CONDITION = CATEGORY_PATTERN + "Condition";
    
    // Organism Set
    public final static String KEY_ORGANISM_SET_CONDITION = CATEGORY_ORGANISM_SET + "Condition";

    // TaxMap
    public final static String KEY_TAXMAP_NAME = CATEGORY_TAXMAP + "Name";
    /**
     * Every TaxMap key begins with "TaxMap"; KEY_TAXMAP_TOP_RANK_COUNT_ENABLE, for example, is
     * "TaxMapTopRankCountEnable".
     */
    public final static String KEY_TAXMAP_ALL_RANK = CATEGORY_TAXMAP + "AllRank";
    public final static String KEY_TAXMAP_SHOW_RANK = CATEGORY_TAXMAP + "ShowRank";
    public final static String KEY_TAXMAP_TOP_PROPERTY_COUNT = CATEGORY_TAXMAP + "TopPropertyCount";
    public final static String KEY_TAXMAP_TOP_RANK_COUNT = CATEGORY_TAXMAP + "TopRankCount";
    public final static String KEY_TAXMAP_TOP_RANK_COUNT_ENABLE = CATEGORY_TAXMAP + "TopRankCountEnable";
    public final static String KEY_TAXMAP_SYNC_SELECT_ON_PPM = CATEGORY_TAXMAP + "SyncSelectOnPPM";
    public final static String KEY_TAXMAP_SYNC_FILTER_ON_PPM = CATEGORY_TAXMAP + "SyncFilterOnPPM";
    public final static String KEY_TAXMAP_SCORE_FILTER_ENABLE = CATEGORY_TAXMAP + "ScoreFilterEnable";
    public final static String KEY_TAXMAP_SCORE_FILTER_THRESHOLD = CATEGORY_TAXMAP + "ScoreFilterThreshold";
    public final static String KEY_TAXMAP_SHOW_LABEL_POPULATION = CATEGORY_TAXMAP + "ShowLabelPopulation";
    public final static String KEY_TAXMAP_GENE_SCORE_MODE = CATEGORY_TAXMAP + "GeneScoreMode";
    public final static String KEY_TAXMAP_DISPLAY_MODE = CATEGORY_TAXMAP + "DisplayMode";
    public final static String KEY_TAXMAP_SHOW_UNASSIGNED_GENE = CATEGORY_TAXMAP + "ShowUnassignedGene";
    public final static String KEY_TAXMAP_SHOW_HIGHER_RANK = CATEGORY_TAXMAP + "ShowHigherRank";
    public final static String KEY_TAXMAP_DISPLAY_RANK_MODE = CATEGORY_TAXMAP + "DisplayRankMode";
    public final static String KEY_TAXMAP_AGGREGATE = CATEGORY_TAXMAP + "Aggregate";
    public final static String KEY_TAXMAP_TREE_BAR_TYPE = CATEGORY_TAXMAP + "TreeBarType";
    /**
     * The value is "TaxMapCumulativeBarStep", without the "Tree" found in the constant name and in
     * KEY_TAXMAP_TREE_BAR_TYPE, which is "TaxMapTreeBarType".
     */
    public final static String KEY_TAXMAP_TREE_CUMULATIVE_BAR_STEP = CATEGORY_TAXMAP + "CumulativeBarStep";
    
    // HClust
    public final static String KEY_HCLUST_EXEC_ENV = CATEGORY_HCLUST + "ExecEnv";
    /**
     * HClust keys are "HClust" plus a suffix; "HClustCutOff" and "HClustProbCutOff" are distinct
     * strings, so the two cutoffs never share a key.
     */
    public final static String KEY_HCLUST_CLUSTER_MODE = CATEGORY_HCLUST + "ClusterMode";
    public final static String KEY_HCLUST_MIN_EXIST = CATEGORY_HCLUST + "MinExist";
    public final static String KEY_HCLUST_CUTOFF = CATEGORY_HCLUST + "CutOff";
    public final static String KEY_HCLUST_MISS_DIST_RATIO = CATEGORY_HCLUST + "MissDistRatio";
    public final static String KEY_HCLUST_PROB_CUTOFF = CATEGORY_HCLUST + "ProbCutOff";
    public final static String KEY_HCLUST_PROFILE = CATEGORY_HCLUST + "Profile";
    public final static String KEY_HCLUST_DIST = CATEGORY_HCLUST + "Dist";
    public final static String KEY_HCLUST_INFO_TITLE_KEY = CATEGORY_HCLUST + "InfoTitleKey";
    public final static String KEY_HCLUST_INFO_CLS = CATEGORY_HCLUST + "InfoCls";
    public final static String KEY_HCLUST_FILTER_CLUSTER_ONLY = CATEGORY_HCLUST + "FilterClusterOnly";
    /**
     * The value is "HClustUseCache".
     */
    public final static String KEY_HCLUST_USE_CACHE = CATEGORY_HCLUST + "UseCache";

    // ModifiedCluster
    public final static String KEY_MERGE_CLUSTER_FILE = CATEGORY_MODIFIED_CLUSTER + "MergeClusterFile";
    /**
     * The two cluster keys are "ModifiedClusterMergeClusterFile" and
     * "ModifiedClusterSplitClusterFile".
     */
    public final static String KEY_SPLIT_CLUSTER_FILE = CATEGORY_MODIFIED_CLUSTER + "SplitClusterFile";

    // ModifiedOrganism
    public final static String KEY_MERGE_ORGANISM = CATEGORY_MODIFIED_ORGANISM + "MergeOrganism";
    /**
     * The two organism keys are "ModifiedOrganismMergeOrganism" and
     * "ModifiedOrganismSplitOrganism".
     */
    public final static String KEY_SPLIT_ORGANISM = CATEGORY_MODIFIED_ORGANISM + "SplitOrganism";
    
    // Common
    public final static String NAME_IMCOMPLETE = "species_incomplete";
    /**
     * These names are plain values with no category prefix and no tie to the type codes.
     */
    public final static String NAME_METAGENOME = "species_metagenome";    
}
