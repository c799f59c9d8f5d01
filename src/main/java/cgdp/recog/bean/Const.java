/*
 * Central constants: fonts, the title and startup class name, the names of configuration and data
 * files, and the numbers used to lay out and draw the gene maps. Paths come in two forms: names
 * under the relative ./conf/ and ./data/ directories, which depend on the working directory, and
 * per-user copies under RECOG/conf, work, logs, data and project in the user's home directory.
 * Most paths join a short name constant to a directory constant, so changing one short name moves
 * every path built from it.
 */
package cgdp.recog.bean;

import java.io.File;

public class Const {

    /**
     * Monospaced is a Java logical font mapped to a fixed-width font on each platform, so
     * characters line up in columns.
     */
    public static final String FONT_NAME = "Monospaced";
    public static final int FONT_SIZE = 12;
    public static final int PDF_FONT_SIZE = 8;
    public static final int SMALL_FONT_SIZE = 10;
    public static final int LARGE_FONT_SIZE = 16;

    public static final String TITLE = "RECOG";
    /**
     * Kept as a plain string, so it must be edited by hand if the startup class is moved or
     * renamed.
     */
    public static final String CLASS_NAME = "cgdp.recog.startup.Startup";
    /**
     * Points one level above the working directory and has no trailing separator, unlike the conf
     * and data directory constants below.
     */
    public static final String DAT_DIR = ".." + File.separator + "data";

    /**
     * Read once when the class loads; it ends with the platform separator so names can be appended
     * directly.
     */
    private static String USER_HOME_DIR = System.getProperty("user.home") + File.separator;
    /**
     * Holds the same text as TITLE, but only this constant is used to build the per-user directory
     * names below.
     */
    private static final String APPLICATION_NAME = "RECOG";

    public static final String DOMCLUST = "domclust";
    public static final String DOMCLUST_CONDTION = "domclust_condition";

    /**
     * Relative to the process working directory, so every base path resolves elsewhere if the
     * program is started from another directory.
     */
    public static final String BASE_CONF_DIR = "." + File.separator + "conf" + File.separator;
    /**
     * Resolves to the home directory plus RECOG/conf/, e.g. /home/u/RECOG/conf/ on a Unix-like
     * system.
     */
    public static final String USER_CONF_DIR = USER_HOME_DIR + APPLICATION_NAME + File.separator + "conf" + File.separator;
    //環境設定
    public static final String OPTION_DAT_NAME = "option.dat";
    //機能カテゴリ＆クラスタ表示設定
    public static final String CLUSTER_ID_DAT_NAME = "cluster_id.dat";
    // アミノ酸カラー設定
    public static final String AMINO_CODE_DAT_NAME = "amino_code.dat";
    //ClustalW HELP TABLE
    public static final String CLUSTALW_HELP_NAME = "clustalw_help.html";
    //検索パターン
    public static final String PATTERN_DAT_NAME = "pattern.dat";
    //外部URL
    public static final String SERVER_DAT_NAME = "server.dat";
    //JTreeの色設定
    public static final String COLOR_DAT_NAME = "color.dat";

    //全体更新日付
    public static final String UPDATE_NAME = "update.dat";

    //RECOGDATEのファイル名
    public static final String GENE_INFO = "gene_info";
    /**
     * Names without extensions; several of them are joined to the conf directories below to form
     * the per-user and base paths.
     */
    public static final String CLUSTER_INFO = "cluster_info";
    public static final String CELL_INFO = "cell_info";
    public static final String GENE_SET = "gene_set";
    public static final String CLUSTER_SET = "cluster_set";
    public static final String PATCH_INFO = "patch_info";
    public static final String CHROM_ID = "chrom_id";
    public static final String PATTERN = "pattern";
    public static final String TAXMAP = "taxmap";

    /**
     * Same text as TAXMAP, kept as a separate constant for use as a directory name.
     */
    public static final String TAXMAP_DIR = "taxmap";

    //核ゲノムDAT
    public static final String ORGANISM_SET = "organism_set";

    //JAR内登録のmerge mappingファイル名
    public static final String MERGE_CLUSTER = "merge_cluster";
    //JAR内登録のsplit mappingファイル名
    public static final String SPLIT_CLUSTER = "split_cluster";

    public static final String MAPPING_CONF = "map_conf";
    //核ゲノム基準設定ファイル
    public static final String CORE_GENOME_CONF = "core_genome_conf";

    //認証ファイル
    public static final String AUTH = "auth";

    //プロパティ情報ファイル
    public static final String APP_PROP_CONF = "app_prop_conf";

    /** ・・・OPTION.DAT（環境設定） */
    public static final String USER_OPTION_DAT_PATH = USER_CONF_DIR + OPTION_DAT_NAME;
    /** ・・・CLUSTER_ID.DAT（機能カテゴリ＆クラスタ表示設定） */
    public static final String USER_CLUSTER_ID_DAT_PATH = USER_CONF_DIR + CLUSTER_ID_DAT_NAME;
    /** ・・・AMINO_CODE.DAT（アミノ酸パラメータファイル） */
    public static final String USER_AMINO_CODE_DAT_PATH = USER_CONF_DIR + AMINO_CODE_DAT_NAME;
    /** ・・・PATTERN.DAT （検索パターン設定ファイル） */
    public static final String USER_PATTERN_DAT_PATH = USER_CONF_DIR + PATTERN_DAT_NAME;
    /** ・・・SERVER.DAT（外部サーバ設定ファイル） */
    public static final String USER_SERVER_DAT_PATH = USER_CONF_DIR + SERVER_DAT_NAME;
    /** ・・・COLOR.DAT（JTreeの色設定ファイル） */
    public static final String USER_COLOR_DAT_PATH = USER_CONF_DIR + COLOR_DAT_NAME;
    /** ・・・PTREE.DAT（系統樹設定ファイル） */
    public static final String USER_PTREE_DAT_PATH = USER_CONF_DIR + "ptree.dat";
    /** ・・・遺伝子情報（RECOGDATA） */
    public static final String USER_GENE_INFO_PATH = USER_CONF_DIR + GENE_INFO;
    /** ・・・クラスタ情報（RECOGDATA） */
    public static final String USER_CLUSTER_INFO_PATH = USER_CONF_DIR + CLUSTER_INFO;
    /** ・・・細胞単位情報（RECOGDATA） */
    public static final String USER_CELL_INFO_PATH = USER_CONF_DIR + CELL_INFO;
    /** ・・・認証保存先 */
    public static final String USER_AUTH_PATH = USER_CONF_DIR + AUTH;
    /** ・・・DomClust条件ファイル */
    public static final String USER_DOMCLUST_CONDITION_DIR = USER_CONF_DIR + DOMCLUST + File.separator;
    /** ・・・DomClust条件ファイルのデフォルト*/
    public static final String USER_DOMCLUST_CONDITION_DEFAULT = USER_CONF_DIR + DOMCLUST + File.separator + "default_parameters";
    /** ・・・更新日付ファイル */
    public static final String USER_UPDATE_DAT_PATH = USER_CONF_DIR + UPDATE_NAME;
    /** ・・・パッチ情報ファイル */
    public static final String USER_PATCH_INFO_PATH = USER_CONF_DIR + PATCH_INFO;
    /** ・・・染色体IDファイル */
    public static final String USER_CHROM_ID_PATH = USER_CONF_DIR + CHROM_ID;

    //ConsenseTitle.conf
    public static final String USER_CONSENSE_TITLE = USER_CONF_DIR + "ConsenseTitle.conf";

    /**
     * Base counterparts of the USER_ paths above, read from ./conf/; all but the authentication,
     * condition-directory and chromosome-ID paths have a twin here.
     */
    public static final String BASE_OPTION_DAT_PATH = BASE_CONF_DIR + OPTION_DAT_NAME;
    public static final String BASE_CLUSTER_ID_DAT_PATH = BASE_CONF_DIR + CLUSTER_ID_DAT_NAME;
    public static final String BASE_AMINO_CODE_DAT_PATH = BASE_CONF_DIR + AMINO_CODE_DAT_NAME;
    public static final String BASE_PATTERN_DAT_PATH = BASE_CONF_DIR + PATTERN_DAT_NAME;
    public static final String BASE_SERVER_DAT_PATH = BASE_CONF_DIR + SERVER_DAT_NAME;
    public static final String BASE_COLOR_DAT_PATH = BASE_CONF_DIR + COLOR_DAT_NAME;
    public static final String BASE_PTREE_DAT_PATH = BASE_CONF_DIR + "ptree.dat";
    public static final String BASE_GENE_INFO_PATH = BASE_CONF_DIR + GENE_INFO;
    public static final String BASE_CLUSTER_INFO_PATH = BASE_CONF_DIR + CLUSTER_INFO;
    public static final String BASE_CELL_INFO_PATH = BASE_CONF_DIR + CELL_INFO;
    /**
     * Mirrors the per-user default parameters path, so the shipped and per-user copies differ only
     * in their conf directory.
     */
    public static final String BASE_DOMCLUST_CONDITION_DEFAULT = BASE_CONF_DIR + DOMCLUST + File.separator + "default_parameters";
    public static final String BASE_UPDATE_DAT_PATH = BASE_CONF_DIR + UPDATE_NAME;
    public static final String BASE_PATCH_INFO_PATH = BASE_CONF_DIR + PATCH_INFO;
    public static final String BASE_CONSENSE_TITLE = BASE_CONF_DIR + "ConsenseTitle.conf";

    //NCBI・Homology検索先
    public static final String BASE_SYSTEM_URL = BASE_CONF_DIR + "system_url";

    /** ・・・ワークファイル */
    public static final String WORK_DIR = USER_HOME_DIR + APPLICATION_NAME + File.separator + "work" + File.separator;

    /** ・・・ログファイル */
    public static final String LOG_DIR = USER_HOME_DIR + APPLICATION_NAME + File.separator + "logs" + File.separator;

    /**
     * Paired like the conf directories: shipped data under ./data/ and per-user data under the
     * home RECOG/data/ directory, both ending with a separator.
     */
    public static final String BASE_DATA_DIR = "." + File.separator + "data" + File.separator;
    public static final String USER_DATA_DIR = USER_HOME_DIR + APPLICATION_NAME + File.separator + "data" + File.separator;

    /** 遺伝子属性定義ファイル格納ディレクトリ */
    public static final String USER_GENE_ATTR_DIR_NAME = "gene_attr";
    /**
     * Gene attribute and gene set directories sit under the per-user data directory and end with a
     * separator.
     */
    public static final String USER_GENE_ATTR_DIR = USER_DATA_DIR + USER_GENE_ATTR_DIR_NAME + File.separator;

    /** 遺伝子集合情報（GENE／SET）格納ディレクトリ */
    public static final String USER_GENE_SET_DIR_NAME = "gene_set";
    public static final String USER_GENE_SET_DIR = USER_DATA_DIR + USER_GENE_SET_DIR_NAME + File.separator;

    /** クラスタ集合情報（CLUSTER／SET）格納ディレクトリ */
    public static final String USER_CLUSTER_SET_DIR_NAME = "cluster_set";

    public static final String GENE_URL_FILE_NAME = "gene_url";

    public static final String TAXONOMY_DAT_NAME = "taxonomy.dat";
    public static final String GENOME_DAT_NAME = "genome.dat";

    //タイムスタンプデータ名(パラメータ）
    public static final String GENOME_PARAM_DAT_NAME = "genome_param.dat";

    //データバージョンファイル名
    public static final String DATA_VERSION_FILE_NAME = "dataVersion";

    /**
     * Built only from BASE_DATA_DIR, so these two files are read from ./data/ in the working
     * directory.
     */
    public static final String BASE_TAXONOMY_DAT_PATH = BASE_DATA_DIR + TAXONOMY_DAT_NAME;
    public static final String BASE_GENOME_DAT_PATH = BASE_DATA_DIR + GENOME_DAT_NAME;


    /** プロジェクトファイルデフォルトディレクトリ */
    public static final String USER_PROJECT_PATH = USER_HOME_DIR + APPLICATION_NAME + File.separator + "project";

    /** 色選択ボタンの幅と高さ */
    public static final int COLOR_BT_W = 40, COLOR_BT_H = 40;

    public static final int X_OFT = 5;//マップ部品のx座標からのオフセット座標（置き場所の限界調整）

    public final static int FEATURE_H = 10;//矢印の高さ
    public final static int SPACE_H = 3;//遺伝子間の余白の高さ
    public final static int LINE_H = 3;//境界線の高さ

    /**
     * Distinct bit values, so both states fit together in one int mask.
     */
    public static final int SEL_INIT=0x01 ;//選択状態初期化:
    public static final int SEL_DRAG=    0x02 ;//選択状態ドラッグ:

    //アンギュラー
    public static final double ARROW_RATIO=0.5;
    public static final int ARROW_MAX=12;

    public final static int EXCLUDE=0;//表示されていないクラスタのコード
    public final static int OUTER=1;//選択されていないクラスタのコード
    public final static int INNER=2;//選択されているクラスタのコード
    public final static double EMPHASIS=10.0;//選択クラスタが出現した時の遺伝子マップの強調度（選択クラスター以外の濃度を下げる）

    //ツールチップのサイズ
    public final static int MEMORY_W = 200;//メモリマップのx方向サイズ
    public final static int MEMORY_H = 25;//メモリマップのy方向サイズ

    public final static double MA_VIEW_RATIO = 0.6;

    public final static int DELAY_TIME = 100;
    public final static int INITIAL_DELAY = 400;

}
