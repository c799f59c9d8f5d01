/*
 * Holds default option values as public static constants, grouped by option area. The areas are
 * taxonomy tree ranks and colours, PPM display settings, CLUSTALW parameters, server URL
 * templates, calculation settings, and a set of enabled domclust parameter numbers.
 * isDefaultTaxTreeRankSelected maps a rank name to its default flag by asking RankDif which rank
 * the name is.
 */
package cgdp.recog.option;

import cgdp.recog.data.RankDif;

import java.util.HashSet;
import java.util.Set;

/**
 * オプションのデフォルト値を保持するクラス
 */
public class DefaultOptionValues {

    /**
     * Private so that this constant holder is never instantiated.
     */
    private DefaultOptionValues() {
    }

    /** Taxonomyツリーの種別 */
    public static final int TAX_SETTING_TREE_TYPE = 1;

    /** Taxonomyツリーの階層項目。 */
    public static final boolean TAX_SETTING_NORANK = false;

    /**
     * isDefaultTaxTreeRankSelected does not consult the TOP_LEVEL and TRIBE flags; it consults
     * every other rank flag in this group.
     */
    public static final boolean TAX_SETTING_TOP_LEVEL = false;

    public static final boolean TAX_SETTING_SUPERKINGDOM = true;

    public static final boolean TAX_SETTING_KINGDOM = false;

    public static final boolean TAX_SETTING_SUPERPHYLUM = false;

    public static final boolean TAX_SETTING_PHYLUM = true;

    public static final boolean TAX_SETTING_SUBPHYLUM = false;

    public static final boolean TAX_SETTING_CLASS = true;

    public static final boolean TAX_SETTING_SUBCLASS = false;

    public static final boolean TAX_SETTING_ORDER = true;

    public static final boolean TAX_SETTING_SUBORDER = false;

    public static final boolean TAX_SETTING_FAMILY = true;

    public static final boolean TAX_SETTING_TRIBE = false;

    public static final boolean TAX_SETTING_GENUS = true;

    public static final boolean TAX_SETTING_SPCIESGROUP = false;

    public static final boolean TAX_SETTING_SPECIES = true;

    /**
     * Comma-and-space separated list of rank names, kept separately from the boolean rank flags
     * above.
     */
    public static final String TAX_SETTING_RANK_ITEMS = "class, order, family, genus, species";

    /** Taxonomyツリー上でのIngroupのラベル色 */
    public static final String TAX_SETTING_INGROUP_FONT_COLOR = "#0000ff";

    /** Taxonomyツリー上でのOutgroupのラベル色 */
    public static final String TAX_SETTING_OUTGROUP_FONT_COLOR = "#ff0000";

    //
    // PPMオプションのデフォルト値
    //

    /** 同遺伝子数個数に応じた色付けを行うかどうかのデフォルト値 */
    public static final boolean PPM_SETTING_GENE_COUNT_COLOR_FLAG = false;

    /** 同遺伝子数の最低値のデフォルト値 */
    public static final int PPM_SETTING_GENE_COUNT_COLOR_MIN_COUNT = 2;

    /** 同遺伝子数個数に応じた色のデフォルト値 */
    public static final String PPM_SETTING_GENE_COUNT_COLOR = "#ffa000";

    /** デフォルトの遺伝子名の表示カラム */
    public static final boolean PPM_SETTING_GENE_NAME_VIEW = true;

    /** デフォルトのカラム画面線の表示カラム */
    public static final boolean PPM_SETTING_BORDER_LINE_FLAG = true;

    /** デフォルトのカラム画面線の色 */
    public static final String PPM_SETTING_BORDER_LINE_COLOR = "#D3D3D3";

    /** デフォルトのIngroupの遺伝子背景色 */
    public static final String PPM_SETTING_INGROUP_BACKGROUND_COLOR = "#008000";

    /** デフォルトのOutgroupの遺伝子背景色 */
    public static final String PPM_SETTING_OUTGROUP_BACKGROUND_COLOR = "#00FFFF";

    /** デフォルトのOuterGroupの遺伝子背景色 */
    public static final String PPM_SETTING_OUTERGROUP_BACKGROUND_COLOR = "#9999FF";

    /** デフォルトの遺伝子の色分けでOutgroupをIngroupとしてカウントする･しない */
    public static final boolean PPM_SETTING_OUTGROUP_AS_INGROUP_BACKGROUND_FLAG = false;

    /** デフォルトのOutgroupをIngroupとしてカウントした遺伝子の背景色 */
    public static final String PPM_SETTING_OUTGROUP_AS_INGROUP_BACKGROUND_COLOR = "#FF4500";

    /** デフォルトのGPMは・ラインの色1 */
    public static final String PPM_SETTING_SELECT_LINE_COLOR1 = "#800000";

    /** デフォルトのGPMは・ラインの色2 */
    public static final String PPM_SETTING_SELECT_LINE_COLOR2 = "#e06060";

    /** デフォルトの検索色 */
    public static final String PPM_SETTING_SEARCH_RESULT_COLOR = "#ff66ff";

    //
    // CLUSTALWオプションのデフォルト値
    //

    /** Params/Global/Pairwise alignmentsのデフォルト値 */
    public static final String CLUSTALW_SETTING_TYPE = "Use default";

    /**
     * CLUSTALW defaults use the type each setting needs: keyword options are strings such as
     * "clustal" or "OFF", gap penalties are doubles, and counts and sizes are ints.
     */
    public static final String CLUSTALW_SETTING_OUTPUT = "clustal";

    public static final String CLUSTALW_SETTING_OUTORDER = "aligned";

    public static final String CLUSTALW_SETTING_MATRIX = "blosum";

    public static final String CLUSTALW_SETTING_SEQNO_RANGE = "OFF";

    /**
     * Start and length both default to Integer.MIN_VALUE, a negative value below any valid
     * position, while SEQNO_RANGE defaults to "OFF".
     */
    public static final int CLUSTALW_SETTING_SEQNO_START = Integer.MIN_VALUE;

    public static final int CLUSTALW_SETTING_SEQNO_LENGTH = Integer.MIN_VALUE;

    /**
     * Gap opening and extension penalties for the full alignment; the pairwise stage has its own
     * pair, PWGAPOPEN and PWGAPEXT.
     */
    public static final double CLUSTALW_SETTING_GAPOPEN = 10.0;

    public static final double CLUSTALW_SETTING_GAPEXT = 0.20;

    public static final int CLUSTALW_SETTING_GAPDIST = 8;

    public static final int CLUSTALW_SETTING_MAXDIV = 40;

    public static final String CLUSTALW_SETTING_ENDGAP = "OFF";

    public static final String CLUSTALW_SETTING_NOPGAP = "OFF";

    public static final String CLUSTALW_SETTING_NOHGAP = "OFF";

    public static final String CLUSTALW_SETTING_QUICKTREE = "OFF";

    /**
     * KTUPLE, WINDOW, TOPDIAGS and PAIRGAP are ClustalW's fast pairwise alignment parameters.
     */
    public static final int CLUSTALW_SETTING_KTUPLE = 1;

    public static final int CLUSTALW_SETTING_WINDOW = 5;

    public static final String CLUSTALW_SETTING_SCORE = "percent";

    public static final int CLUSTALW_SETTING_TOPDIAGS = 5;

    public static final int CLUSTALW_SETTING_PAIRGAP = 3;

    public static final String CLUSTALW_SETTING_PWDNAMATRIX = "blosum";

    public static final double CLUSTALW_SETTING_PWGAPOPEN = 10.0;

    public static final double CLUSTALW_SETTING_PWGAPEXT = 0.1;

    public static final String CLUSTALW_SETTING_KIMURA = "ON";

    public static final String CLUSTALW_SETTING_TOSSGAPS = "ON";

    /** Params/Global/Tree typeのデフォルト値 */
    public static final String CLUSTALW_SETTING_OUTPUTTREE = "phylip";

    public static final String CLUSTALW_SETTING_BOOTSTRAP = "ON";

    public static final int CLUSTALW_SETTING_COUNT = 1000;

    public static final int CLUSTALW_SETTING_SEED = 111;

    /**
     * 遺伝子情報参照URL
     * #1: species 
     * #2: gene name 
     * #3: tab id
     * */
    public static final String GENE_ANNOTATION_URL = "/htbin/RECOG/RECOG_gene_info_frame.pl?spec=#1&name=#2&tabid=#3";
    
    /**
     * Uses the same #n placeholder scheme as GENE_ANNOTATION_URL, with #1 filling clustid and #2
     * filling tabid. Like the other URL constants, it holds only a path and query, with no scheme
     * or host.
     */
    public static final String CLUSTER_ANNOTATION_URL = "/htbin/RECOG/hcluster?prog=hcluster&clustid=#1&tabid=#2";
    
    /**
     * Has no placeholders and uses the same path as CLUSTER_ANNOTATION_URL without its query.
     */
    public static final String SEQ_DOWNLOAD_URL = "/htbin/RECOG/hcluster";
    
    public static final String TAX_MAP_DOWNLOAD_URL = "/htbin/RECOG/view_taxmap.cgi";

    /** GeneDisplay/GeneSelect/Calc for multi-species ロジック */
    public static final int CALC_MULTI_GENE_TYPE = 1;

    /**
     * The gene, info and cluster variants all share type 1, and each of their AVE flags is false.
     */
    public static final int CALC_MULTI_INFO_TYPE = 1;

    public static final int CALC_MULTI_CLUSTER_TYPE = 1;

    public static final boolean CALC_MULTI_GENE_AVE = false;

    public static final boolean CALC_MULTI_INFO_AVE = false;

    public static final boolean CALC_MULTI_CLUSTER_AVE = false;

    /** Align/PPM/Calc for non-ambiguous information ロジック */
    public static final int CALC_NA_INFO_TYPE = 2;

    public static final double CALC_NA_INFO_SPEC_VALUE = 0.0;

    public static final int CALC_NA_GENE_TYPE = 1;

    public static final double CALC_NA_GENE_SPEC_VALUE = 0.0;

    /**
     * GeneralPanel.changeDefault sets its checkbox to a literal true, which equals this value,
     * rather than reading the constant.
     */
    public static final boolean SHOW_VERSION_UP = true;

    public static final boolean SHOW_HIDDEN_MENU = false;
    
    /**
     * Colours here, like the others in this class, are written as '#' plus six hex digits.
     */
    public static final String PUBLIC_COLOR = "#8B0000";

    /**
     * Holds Integer objects, so contains(new Integer(7)) matches by equals. The set is public and
     * can be changed, and every user of this class shares it.
     */
    public static final Set ENABLE_DOMCLUST_PARAM = new HashSet();
    static {
        ENABLE_DOMCLUST_PARAM.add(new Integer(1));
        ENABLE_DOMCLUST_PARAM.add(new Integer(2));
        ENABLE_DOMCLUST_PARAM.add(new Integer(7));
        ENABLE_DOMCLUST_PARAM.add(new Integer(13));
    }

    /**
     * Asks RankDif which rank the name is, testing in a fixed order, and returns that rank's
     * default flag. With the defaults here, the result is true only for superkingdom, phylum,
     * class, order, family, genus and species.
     */
    public static boolean isDefaultTaxTreeRankSelected(String rank) {
        if (RankDif.isSuperkingdom(rank)) {
            return TAX_SETTING_SUPERKINGDOM;
        } else if (RankDif.isKingdom(rank)) {
            return TAX_SETTING_KINGDOM;
        } else if (RankDif.isSuperphylum(rank)) {
            return TAX_SETTING_SUPERPHYLUM;
        } else if (RankDif.isPhylum(rank)) {
            return TAX_SETTING_PHYLUM;
        } else if (RankDif.isSubphylum(rank)) {
            return TAX_SETTING_SUBPHYLUM;
        } else if (RankDif.isOrder(rank)) {
            return TAX_SETTING_ORDER;
        } else if (RankDif.isSuborder(rank)) {
            return TAX_SETTING_SUBORDER;
        } else if (RankDif.isClass(rank)) {
            return TAX_SETTING_CLASS;
        } else if (RankDif.isSubclass(rank)) {
            return TAX_SETTING_SUBCLASS;
        } else if (RankDif.isFamily(rank)) {
            return TAX_SETTING_FAMILY;
        } else if (RankDif.isGenus(rank)) {
            return TAX_SETTING_GENUS;
        } else if (RankDif.isSpeciesGroup(rank)) {
            return TAX_SETTING_SPCIESGROUP;
        } else if (RankDif.isSpecies(rank)) {
            return TAX_SETTING_SPECIES;
        } else if (RankDif.isNoRank(rank)) {
            return TAX_SETTING_NORANK;
        }
        // Names that match none of the tests above get false.
        return false;
    }
}
