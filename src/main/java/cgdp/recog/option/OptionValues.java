/*
 * Holds every user option as a plain field. Fields start from the defaults in clear() and are then
 * overwritten key by key as OptionTbl reads lines. toMap turns the fields into ordered key/string
 * pairs for writing, and setValue parses one line back into the matching field, so a new option
 * needs a matching entry in both. Besides plain accessors, the class derives values: server URLs
 * from relative paths, genome map move and zoom widths from fraction or factor strings, and
 * ClustalW argument lists. The rank list, color list, DomClust set and neighbor condition are
 * returned as live objects that callers change in place.
 */
package cgdp.recog.option;

import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * ユーザのオプション値 (conf/option.dat) を保持するクラス<br>
 * OptionTbl reads and writes it as "key=value" lines; the keys are the field names below (see
 * toMap/setValue). Keys absent from the file keep the defaults set by clear().
 */
public class OptionValues {

	/** Taxonomy ツリーの分類階級の選択を保存するキーの接頭辞 (後に階級名が続く) */
	static final String TAX_TREE_RANK_PREFIX = "taxTreeRank.";

	/** 近傍クラスタの色パターンの既定値 (neighbor.NeighborClustPPMColor と同じ色) */
	private static final String[] DEFAULT_NEIGHBOR_COLORS = {
		"#ff8888", "#88ffff", "#ffff88",
		"#8888ff", "#ff88ff", "#88ff88",
		"#ffcc88", "#ff88cc", "#88ffcc",
		"#ccff88", "#cc88ff", "#88ccff"};

	/** 集約表示 (aggregate) かどうか */
	private boolean intensive;
	/** クラスタ単位 (true) / サブクラスタ単位 (false) */
	private boolean clusterMode;
	/** Taxonomy ツリーペインを表示するか */
	private boolean taxonomyView;
	/** 情報ペインを表示するか */
	private boolean functionView;
	/** 隠しメニューを表示するか */
	private boolean showHiddenMenu;
	/** ツリーに全階級を表示するか */
	private boolean showAllRankOnTree;
	/** PPM のセル幅 */
	private int minClusterW;
	/** PPM のセル高さ */
	private int minClusterH;
	/** メインウィンドウの位置・大きさ (0: 未設定) */
	private int mainWindowX;
	private int mainWindowY;
	private int mainWindowW;
	private int mainWindowH;
	/** ウィンドウの位置・大きさ (0: 未設定) */
	private int alignmentFrameX;
	private int alignmentFrameY;
	private int alignmentFrameW;
	private int alignmentFrameH;
	private int geneFrameX;
	private int geneFrameY;
	private int geneFrameW;
	private int geneFrameH;
	private int genomeMapX;
	private int genomeMapY;
	private int genomeMapW;
	private int genomeMapH;
	private int multiFrameX;
	private int multiFrameY;
	private int multiFrameW;
	private int multiFrameH;
	/** 同遺伝子数に応じた色付け */
	private boolean geneCountColorFlag;
	private int geneCountColorMinCount;
	/**
	 * Stored as text and saved verbatim; setValue does not trim it.
	 */
	private String geneCountColor;
	/** 遺伝子名カラムの表示 */
	private boolean geneNameView;
	/** 境界線 */
	private boolean borderLineView;
	/**
	 * Like every color string here, this value is read back untrimmed, so a space after '=' stays
	 * part of it.
	 */
	private String borderLineColorString;
	/** 背景色 */
	private String ingroupColorString;
	private String outgroupColorString;
	private String outergroupColorString;
	private boolean outgroupAsIngroupFlag;
	private String outgroupIngroupColorString;
	/** 選択ライン */
	private String selectLine1ColorString;
	private String selectLine2ColorString;
	/** 検索結果 */
	private String searchResultColorString;
	/** Taxonomy ツリー */
	private int treeType;
	private String ingroupFontColor;
	private String outgroupFontColor;
	private String publicColor;
	/** 機能カテゴリ */
	private String functionCategoryType;
	/**
	 * Read through getSyncPPMFilter, not an is-prefixed getter.
	 */
	private boolean syncPPMFilter;
	/** クラスタ ID の色 */
	private int clusterCount;
	private String clusterFrom;
	private String clusterTo;
	/** ゲノムマップの移動・拡大の単位 */
	private String moveNext;
	/**
	 * Uses the same fraction syntax as moveNext and is parsed only when getMovePrev(int) runs. A
	 * bad value therefore loads without error and fails only at that call.
	 */
	private String movePrev;
	/**
	 * A factor string such as "X2". Like the move strings, it is validated only when the
	 * int-taking accessor parses it.
	 */
	private String zoomIn2;
	private String zoomOut2;
	/** インポート・エクスポートのディレクトリ */
	private String userImportDir;
	private String userExportDir;
	/** サーバのパス (サーバ URL に続ける) */
	private String getDataUrl;
	/**
	 * The default holds the %%%FUNC_CAT%%% marker; nothing in this class replaces it.
	 */
	private String funcCatUrl;
	private String domClustUrl;
	private String domClustKillUrl;
	private String coreGenomeUrl;
	private String taxMapDownloadURL;
	private String serverLogDownloadURL;
	private String clientVersionUrl;
	/** absolute URL, or a path on the current server */
	private String errorUploadURL;
	/** absolute URL, or a path on the current server */
	private String updateSiteURL;
	private String geneAnnotationUrl;
	private String clusterAnnotationUrl;
	/** DomClust */
	private String domClustConditionName;
	/** バージョンアップの通知 */
	private boolean showVersionUp;
	/** ClustalW の実行ファイル */
	private String clustalW;
	/** Web ブラウザの実行ファイル (ページの URL を引数に起動する。空のときはシステムの既定) */
	private String browser;
	/** ClustalW のオプション */
	private String clustalWOpt_TYPE;
	private String clustalWOpt_OUTPUT;
	private String clustalWOpt_ORDER;
	private String clustalWOpt_MATRIX;
	private String clustalWOpt_RANGE;
	/**
	 * Integer.MIN_VALUE in START or LENGTH means getClustalWAlignOpts adds no RANGE argument.
	 */
	private int clustalWOpt_START;
	private int clustalWOpt_LENGTH;
	/**
	 * The value of the GAPOPEN argument. Because it is a double, 10 is written as "10.0" in both
	 * option.dat and the argument.
	 */
	private double clustalWOpt_OPEN;
	private double clustalWOpt_EXT;
	private int clustalWOpt_DIST;
	private int clustalWOpt_DIV;
	private String clustalWOpt_END;
	private String clustalWOpt_NOP;
	private String clustalWOpt_NOH;
	/**
	 * "ON" selects QUICKTREE with the KTUPLE, WINDOW, SCORE, TOPDIAGS and PAIRGAP group. Any other
	 * value sends the PWMATRIX, PWGAPOPEN and PWGAPEXT group instead.
	 */
	private String clustalWOpt_TREE;
	private int clustalWOpt_KTUPLE;
	private int clustalWOpt_WINDOW;
	private String clustalWOpt_SCORE;
	private int clustalWOpt_TOP;
	private int clustalWOpt_PAIR;
	private String clustalWOpt_PWM;
	private double clustalWOpt_PWO;
	private double clustalWOpt_PWE;
	private String clustalWOpt_KIMURA;
	private String clustalWOpt_TOSS;
	private String clustalWOpt_OTREE;
	/**
	 * "ON" switches tree building from TREE with OUTPUTTREE to BOOTSTRAP with COUNT and SEED.
	 */
	private String clustalWOpt_BS;
	private int clustalWOpt_COUNT;
	private int clustalWOpt_SEED;

	/** 前回の PPM のセル幅・高さ (PPMContext が拡大縮小に使う) */
	private int prevMinClusterW;

	/**
	 * This value is kept in step with minClusterH by clear(), by resetPrevMinClusterH and whenever
	 * setValue loads minClusterH.
	 */
	private int prevMinClusterH;

	/** Taxonomy ツリーの分類階級 -> 表示するか (Boolean)。無い階級は既定値 */
	private Map selectedRankMap;

	/** ランク選択に出す分類階級 */
	private List rankItemList;

	/** 近傍クラスタの色パターン ("#rrggbb") */
	private List neighborColorPatternList;

	/** 近傍クラスタ検索の条件（呼び出し側がその場で変更する） */
	private NeighboringClustCondition neighboringClustCondition;

	/** DomClust で使えるパラメータ番号 (Integer) */
	private Set enableDomclustParam;

	/**
	 * Every field gets its default through clear(), so the map, lists, set and condition are never
	 * null after construction.
	 */
	public OptionValues() {
		clear();
	}

	/**
	 * 既定値に戻す。
	 */
	void clear() {
		// These first view defaults are literals, not DefaultOptionValues constants: aggregate
		// display, cluster units, both panes on, all-rank tree off and 10x10 cells.
		intensive = true;
		clusterMode = true;
		taxonomyView = true;
		functionView = true;
		showHiddenMenu = DefaultOptionValues.SHOW_HIDDEN_MENU;
		showAllRankOnTree = false;
		minClusterW = 10;
		minClusterH = 10;
		mainWindowX = 0;
		mainWindowY = 0;
		mainWindowW = 0;
		mainWindowH = 0;
		alignmentFrameX = 0;
		alignmentFrameY = 0;
		alignmentFrameW = 0;
		alignmentFrameH = 0;
		geneFrameX = 0;
		geneFrameY = 0;
		geneFrameW = 0;
		geneFrameH = 0;
		genomeMapX = 0;
		genomeMapY = 0;
		genomeMapW = 0;
		genomeMapH = 0;
		multiFrameX = 0;
		multiFrameY = 0;
		multiFrameW = 0;
		multiFrameH = 0;
		geneCountColorFlag = DefaultOptionValues.PPM_SETTING_GENE_COUNT_COLOR_FLAG;
		geneCountColorMinCount = DefaultOptionValues.PPM_SETTING_GENE_COUNT_COLOR_MIN_COUNT;
		geneCountColor = DefaultOptionValues.PPM_SETTING_GENE_COUNT_COLOR;
		geneNameView = DefaultOptionValues.PPM_SETTING_GENE_NAME_VIEW;
		borderLineView = DefaultOptionValues.PPM_SETTING_BORDER_LINE_FLAG;
		borderLineColorString = DefaultOptionValues.PPM_SETTING_BORDER_LINE_COLOR;
		ingroupColorString = DefaultOptionValues.PPM_SETTING_INGROUP_BACKGROUND_COLOR;
		outgroupColorString = DefaultOptionValues.PPM_SETTING_OUTGROUP_BACKGROUND_COLOR;
		outergroupColorString = DefaultOptionValues.PPM_SETTING_OUTERGROUP_BACKGROUND_COLOR;
		outgroupAsIngroupFlag = DefaultOptionValues.PPM_SETTING_OUTGROUP_AS_INGROUP_BACKGROUND_FLAG;
		outgroupIngroupColorString = DefaultOptionValues.PPM_SETTING_OUTGROUP_AS_INGROUP_BACKGROUND_COLOR;
		selectLine1ColorString = DefaultOptionValues.PPM_SETTING_SELECT_LINE_COLOR1;
		selectLine2ColorString = DefaultOptionValues.PPM_SETTING_SELECT_LINE_COLOR2;
		searchResultColorString = DefaultOptionValues.PPM_SETTING_SEARCH_RESULT_COLOR;
		treeType = DefaultOptionValues.TAX_SETTING_TREE_TYPE;
		ingroupFontColor = DefaultOptionValues.TAX_SETTING_INGROUP_FONT_COLOR;
		outgroupFontColor = DefaultOptionValues.TAX_SETTING_OUTGROUP_FONT_COLOR;
		publicColor = DefaultOptionValues.PUBLIC_COLOR;
		functionCategoryType = "mbgd";
		syncPPMFilter = false;
		clusterCount = 10;
		clusterFrom = "#0000ff";
		clusterTo = "#ff0000";
		// By default the map moves by half the visible range and zooms by a factor of two. For
		// example, range 1000 moves 500, zooms in to 500 and zooms out to 2000.
		moveNext = "1/2";
		movePrev = "1/2";
		zoomIn2 = "X2";
		zoomOut2 = "X2";
		// Import and export directories start at the JVM's user.home property.
		userImportDir = System.getProperty("user.home");
		userExportDir = System.getProperty("user.home");
		// Server paths are stored relative. Only errorUploadURL and updateSiteURL are joined to
		// the server URL by their getters; the others are returned as stored.
		getDataUrl = "/htbin/RECOG/getData";
		funcCatUrl = "/htbin/RECOG/funccat.cgi?funccat=%%%FUNC_CAT%%%";
		domClustUrl = "/htbin/RECOG/domclust.cgi";
		domClustKillUrl = "/htbin/RECOG/domclust_kill.cgi";
		coreGenomeUrl = "/htbin/RECOG/coregenome.cgi";
		taxMapDownloadURL = DefaultOptionValues.TAX_MAP_DOWNLOAD_URL;
		serverLogDownloadURL = "/htbin/RECOG/server_log.cgi";
		clientVersionUrl = "/htbin/RECOG/client_version.cgi";
		errorUploadURL = "/htbin/RECOG/error_upload.cgi";
		// With a server URL ending in "/", the value "/" resolves to that server URL unchanged,
		// because toServerUrl drops the duplicate slash.
		updateSiteURL = "/";
		geneAnnotationUrl = DefaultOptionValues.GENE_ANNOTATION_URL;
		clusterAnnotationUrl = DefaultOptionValues.CLUSTER_ANNOTATION_URL;
		domClustConditionName = "";
		showVersionUp = DefaultOptionValues.SHOW_VERSION_UP;
		clustalW = "";
		browser = "";
		clustalWOpt_TYPE = DefaultOptionValues.CLUSTALW_SETTING_TYPE;
		clustalWOpt_OUTPUT = DefaultOptionValues.CLUSTALW_SETTING_OUTPUT;
		clustalWOpt_ORDER = DefaultOptionValues.CLUSTALW_SETTING_OUTORDER;
		clustalWOpt_MATRIX = DefaultOptionValues.CLUSTALW_SETTING_MATRIX;
		clustalWOpt_RANGE = DefaultOptionValues.CLUSTALW_SETTING_SEQNO_RANGE;
		clustalWOpt_START = DefaultOptionValues.CLUSTALW_SETTING_SEQNO_START;
		clustalWOpt_LENGTH = DefaultOptionValues.CLUSTALW_SETTING_SEQNO_LENGTH;
		clustalWOpt_OPEN = DefaultOptionValues.CLUSTALW_SETTING_GAPOPEN;
		clustalWOpt_EXT = DefaultOptionValues.CLUSTALW_SETTING_GAPEXT;
		clustalWOpt_DIST = DefaultOptionValues.CLUSTALW_SETTING_GAPDIST;
		clustalWOpt_DIV = DefaultOptionValues.CLUSTALW_SETTING_MAXDIV;
		clustalWOpt_END = DefaultOptionValues.CLUSTALW_SETTING_ENDGAP;
		clustalWOpt_NOP = DefaultOptionValues.CLUSTALW_SETTING_NOPGAP;
		clustalWOpt_NOH = DefaultOptionValues.CLUSTALW_SETTING_NOHGAP;
		clustalWOpt_TREE = DefaultOptionValues.CLUSTALW_SETTING_QUICKTREE;
		clustalWOpt_KTUPLE = DefaultOptionValues.CLUSTALW_SETTING_KTUPLE;
		clustalWOpt_WINDOW = DefaultOptionValues.CLUSTALW_SETTING_WINDOW;
		clustalWOpt_SCORE = DefaultOptionValues.CLUSTALW_SETTING_SCORE;
		clustalWOpt_TOP = DefaultOptionValues.CLUSTALW_SETTING_TOPDIAGS;
		clustalWOpt_PAIR = DefaultOptionValues.CLUSTALW_SETTING_PAIRGAP;
		clustalWOpt_PWM = DefaultOptionValues.CLUSTALW_SETTING_PWDNAMATRIX;
		clustalWOpt_PWO = DefaultOptionValues.CLUSTALW_SETTING_PWGAPOPEN;
		clustalWOpt_PWE = DefaultOptionValues.CLUSTALW_SETTING_PWGAPEXT;
		clustalWOpt_KIMURA = DefaultOptionValues.CLUSTALW_SETTING_KIMURA;
		clustalWOpt_TOSS = DefaultOptionValues.CLUSTALW_SETTING_TOSSGAPS;
		clustalWOpt_OTREE = DefaultOptionValues.CLUSTALW_SETTING_OUTPUTTREE;
		clustalWOpt_BS = DefaultOptionValues.CLUSTALW_SETTING_BOOTSTRAP;
		clustalWOpt_COUNT = DefaultOptionValues.CLUSTALW_SETTING_COUNT;
		clustalWOpt_SEED = DefaultOptionValues.CLUSTALW_SETTING_SEED;
		// The previous cell size starts equal to the current one and stays so until minClusterW or
		// minClusterH changes.
		prevMinClusterW = minClusterW;
		prevMinClusterH = minClusterH;
		// An empty map means every rank falls back to
		// DefaultOptionValues.isDefaultTaxTreeRankSelected.
		selectedRankMap = new HashMap();
		// Rank items come from splitting the default rank string with StringTool.splitString,
		// wrapped in a mutable ArrayList.
		rankItemList = new ArrayList(StringTool.splitString(DefaultOptionValues.TAX_SETTING_RANK_ITEMS));
		neighborColorPatternList = new ArrayList();
		// Copies the constant array into a fresh list, so edits through
		// getNeighborColorPatternList never touch DEFAULT_NEIGHBOR_COLORS.
		for (int i = 0; i < DEFAULT_NEIGHBOR_COLORS.length; i++) {
			neighborColorPatternList.add(DEFAULT_NEIGHBOR_COLORS[i]);
		}
		// A new condition is made on each clear, so a reference obtained earlier from
		// getNeighboringClustCondition no longer affects saved values.
		neighboringClustCondition = new NeighboringClustCondition();
		// Copied into a new HashSet, so changes made through getEnableDomclustParam leave the
		// default set alone.
		enableDomclustParam = new HashSet(DefaultOptionValues.ENABLE_DOMCLUST_PARAM);
	}

	public boolean isIntensive() {
		return intensive;
	}

	public void setIntensive(boolean intensive) {
		this.intensive = intensive;
	}

	public boolean isClusterMode() {
		return clusterMode;
	}

	public void setClusterMode(boolean clusterMode) {
		this.clusterMode = clusterMode;
	}

	public boolean isTaxonomyView() {
		return taxonomyView;
	}

	public void setTaxonomyView(boolean taxonomyView) {
		this.taxonomyView = taxonomyView;
	}

	public boolean isFunctionView() {
		return functionView;
	}

	public void setFunctionView(boolean functionView) {
		this.functionView = functionView;
	}

	public boolean isShowHiddenMenu() {
		return showHiddenMenu;
	}

	public void setShowHiddenMenu(boolean showHiddenMenu) {
		this.showHiddenMenu = showHiddenMenu;
	}

	public boolean isShowAllRankOnTree() {
		return showAllRankOnTree;
	}

	public void setShowAllRankOnTree(boolean showAllRankOnTree) {
		this.showAllRankOnTree = showAllRankOnTree;
	}

	public int getMinClusterW() {
		return minClusterW;
	}

	/**
	 * No range check is made. The value is saved as given and becomes the previous width at the
	 * next resetPrevMinClusterW.
	 */
	public void setMinClusterW(int minClusterW) {
		this.minClusterW = minClusterW;
	}

	public int getMinClusterH() {
		return minClusterH;
	}

	public void setMinClusterH(int minClusterH) {
		this.minClusterH = minClusterH;
	}

	public int getMainWindowX() {
		return mainWindowX;
	}

	public void setMainWindowX(int mainWindowX) {
		this.mainWindowX = mainWindowX;
	}

	public int getMainWindowY() {
		return mainWindowY;
	}

	public void setMainWindowY(int mainWindowY) {
		this.mainWindowY = mainWindowY;
	}

	public int getMainWindowW() {
		return mainWindowW;
	}

	public void setMainWindowW(int mainWindowW) {
		this.mainWindowW = mainWindowW;
	}

	public int getMainWindowH() {
		return mainWindowH;
	}

	public void setMainWindowH(int mainWindowH) {
		this.mainWindowH = mainWindowH;
	}

	public int getAlignmentFrameX() {
		return alignmentFrameX;
	}

	public void setAlignmentFrameX(int alignmentFrameX) {
		this.alignmentFrameX = alignmentFrameX;
	}

	public int getAlignmentFrameY() {
		return alignmentFrameY;
	}

	public void setAlignmentFrameY(int alignmentFrameY) {
		this.alignmentFrameY = alignmentFrameY;
	}

	public int getAlignmentFrameW() {
		return alignmentFrameW;
	}

	public void setAlignmentFrameW(int alignmentFrameW) {
		this.alignmentFrameW = alignmentFrameW;
	}

	public int getAlignmentFrameH() {
		return alignmentFrameH;
	}

	public void setAlignmentFrameH(int alignmentFrameH) {
		this.alignmentFrameH = alignmentFrameH;
	}

	public int getGeneFrameX() {
		return geneFrameX;
	}

	public void setGeneFrameX(int geneFrameX) {
		this.geneFrameX = geneFrameX;
	}

	public int getGeneFrameY() {
		return geneFrameY;
	}

	public void setGeneFrameY(int geneFrameY) {
		this.geneFrameY = geneFrameY;
	}

	public int getGeneFrameW() {
		return geneFrameW;
	}

	public void setGeneFrameW(int geneFrameW) {
		this.geneFrameW = geneFrameW;
	}

	public int getGeneFrameH() {
		return geneFrameH;
	}

	public void setGeneFrameH(int geneFrameH) {
		this.geneFrameH = geneFrameH;
	}

	public int getGenomeMapX() {
		return genomeMapX;
	}

	public void setGenomeMapX(int genomeMapX) {
		this.genomeMapX = genomeMapX;
	}

	public int getGenomeMapY() {
		return genomeMapY;
	}

	public void setGenomeMapY(int genomeMapY) {
		this.genomeMapY = genomeMapY;
	}

	public int getGenomeMapW() {
		return genomeMapW;
	}

	public void setGenomeMapW(int genomeMapW) {
		this.genomeMapW = genomeMapW;
	}

	public int getGenomeMapH() {
		return genomeMapH;
	}

	public void setGenomeMapH(int genomeMapH) {
		this.genomeMapH = genomeMapH;
	}

	public int getMultiFrameX() {
		return multiFrameX;
	}

	public void setMultiFrameX(int multiFrameX) {
		this.multiFrameX = multiFrameX;
	}

	public int getMultiFrameY() {
		return multiFrameY;
	}

	public void setMultiFrameY(int multiFrameY) {
		this.multiFrameY = multiFrameY;
	}

	public int getMultiFrameW() {
		return multiFrameW;
	}

	public void setMultiFrameW(int multiFrameW) {
		this.multiFrameW = multiFrameW;
	}

	public int getMultiFrameH() {
		return multiFrameH;
	}

	public void setMultiFrameH(int multiFrameH) {
		this.multiFrameH = multiFrameH;
	}

	public boolean isGeneCountColorFlag() {
		return geneCountColorFlag;
	}

	public void setGeneCountColorFlag(boolean geneCountColorFlag) {
		this.geneCountColorFlag = geneCountColorFlag;
	}

	public int getGeneCountColorMinCount() {
		return geneCountColorMinCount;
	}

	public void setGeneCountColorMinCount(int geneCountColorMinCount) {
		this.geneCountColorMinCount = geneCountColorMinCount;
	}

	public String getGeneCountColor() {
		return geneCountColor;
	}

	public void setGeneCountColor(String geneCountColor) {
		this.geneCountColor = geneCountColor;
	}

	public boolean isGeneNameView() {
		return geneNameView;
	}

	public void setGeneNameView(boolean geneNameView) {
		this.geneNameView = geneNameView;
	}

	public boolean isBorderLineView() {
		return borderLineView;
	}

	public void setBorderLineView(boolean borderLineView) {
		this.borderLineView = borderLineView;
	}

	public String getBorderLineColorString() {
		return borderLineColorString;
	}

	public void setBorderLineColorString(String borderLineColorString) {
		this.borderLineColorString = borderLineColorString;
	}

	public String getIngroupColorString() {
		return ingroupColorString;
	}

	public void setIngroupColorString(String ingroupColorString) {
		this.ingroupColorString = ingroupColorString;
	}

	public String getOutgroupColorString() {
		return outgroupColorString;
	}

	public void setOutgroupColorString(String outgroupColorString) {
		this.outgroupColorString = outgroupColorString;
	}

	public String getOutergroupColorString() {
		return outergroupColorString;
	}

	public void setOutergroupColorString(String outergroupColorString) {
		this.outergroupColorString = outergroupColorString;
	}

	public boolean isOutgroupAsIngroupFlag() {
		return outgroupAsIngroupFlag;
	}

	public void setOutgroupAsIngroupFlag(boolean outgroupAsIngroupFlag) {
		this.outgroupAsIngroupFlag = outgroupAsIngroupFlag;
	}

	public String getOutgroupIngroupColorString() {
		return outgroupIngroupColorString;
	}

	public void setOutgroupIngroupColorString(String outgroupIngroupColorString) {
		this.outgroupIngroupColorString = outgroupIngroupColorString;
	}

	public String getSelectLine1ColorString() {
		return selectLine1ColorString;
	}

	public void setSelectLine1ColorString(String selectLine1ColorString) {
		this.selectLine1ColorString = selectLine1ColorString;
	}

	public String getSelectLine2ColorString() {
		return selectLine2ColorString;
	}

	public void setSelectLine2ColorString(String selectLine2ColorString) {
		this.selectLine2ColorString = selectLine2ColorString;
	}

	public String getSearchResultColorString() {
		return searchResultColorString;
	}

	public void setSearchResultColorString(String searchResultColorString) {
		this.searchResultColorString = searchResultColorString;
	}

	public int getTreeType() {
		return treeType;
	}

	public void setTreeType(int treeType) {
		this.treeType = treeType;
	}

	public String getIngroupFontColor() {
		return ingroupFontColor;
	}

	public void setIngroupFontColor(String ingroupFontColor) {
		this.ingroupFontColor = ingroupFontColor;
	}

	public String getOutgroupFontColor() {
		return outgroupFontColor;
	}

	public void setOutgroupFontColor(String outgroupFontColor) {
		this.outgroupFontColor = outgroupFontColor;
	}

	public String getPublicColor() {
		return publicColor;
	}

	public void setPublicColor(String publicColor) {
		this.publicColor = publicColor;
	}

	public String getFunctionCategoryType() {
		return functionCategoryType;
	}

	public void setFunctionCategoryType(String functionCategoryType) {
		this.functionCategoryType = functionCategoryType;
	}

	public boolean getSyncPPMFilter() {
		return syncPPMFilter;
	}

	public void setSyncPPMFilter(boolean syncPPMFilter) {
		this.syncPPMFilter = syncPPMFilter;
	}

	public int getClusterCount() {
		return clusterCount;
	}

	public void setClusterCount(int clusterCount) {
		this.clusterCount = clusterCount;
	}

	public String getClusterFrom() {
		return clusterFrom;
	}

	public void setClusterFrom(String clusterFrom) {
		this.clusterFrom = clusterFrom;
	}

	public String getClusterTo() {
		return clusterTo;
	}

	public void setClusterTo(String clusterTo) {
		this.clusterTo = clusterTo;
	}

	public String getMoveNext() {
		return moveNext;
	}

	public void setMoveNext(String moveNext) {
		this.moveNext = moveNext;
	}

	public String getMovePrev() {
		return movePrev;
	}

	public void setMovePrev(String movePrev) {
		this.movePrev = movePrev;
	}

	public String getZoomIn2() {
		return zoomIn2;
	}

	public void setZoomIn2(String zoomIn2) {
		this.zoomIn2 = zoomIn2;
	}

	public String getZoomOut2() {
		return zoomOut2;
	}

	public void setZoomOut2(String zoomOut2) {
		this.zoomOut2 = zoomOut2;
	}

	public String getUserImportDir() {
		return userImportDir;
	}

	public void setUserImportDir(String userImportDir) {
		this.userImportDir = userImportDir;
	}

	public String getUserExportDir() {
		return userExportDir;
	}

	public void setUserExportDir(String userExportDir) {
		this.userExportDir = userExportDir;
	}

	public String getGetDataUrl() {
		return getDataUrl;
	}

	public void setGetDataUrl(String getDataUrl) {
		this.getDataUrl = getDataUrl;
	}

	public String getFuncCatUrl() {
		return funcCatUrl;
	}

	public void setFuncCatUrl(String funcCatUrl) {
		this.funcCatUrl = funcCatUrl;
	}

	public String getDomClustUrl() {
		return domClustUrl;
	}

	public void setDomClustUrl(String domClustUrl) {
		this.domClustUrl = domClustUrl;
	}

	public String getDomClustKillUrl() {
		return domClustKillUrl;
	}

	public void setDomClustKillUrl(String domClustKillUrl) {
		this.domClustKillUrl = domClustKillUrl;
	}

	public String getCoreGenomeUrl() {
		return coreGenomeUrl;
	}

	public void setCoreGenomeUrl(String coreGenomeUrl) {
		this.coreGenomeUrl = coreGenomeUrl;
	}

	public String getTaxMapDownloadURL() {
		return taxMapDownloadURL;
	}

	public void setTaxMapDownloadURL(String taxMapDownloadURL) {
		this.taxMapDownloadURL = taxMapDownloadURL;
	}

	public String getServerLogDownloadURL() {
		return serverLogDownloadURL;
	}

	public void setServerLogDownloadURL(String serverLogDownloadURL) {
		this.serverLogDownloadURL = serverLogDownloadURL;
	}

	public String getClientVersionUrl() {
		return clientVersionUrl;
	}

	public void setClientVersionUrl(String clientVersionUrl) {
		this.clientVersionUrl = clientVersionUrl;
	}

	/**
	 * Stores the raw value. getErrorUploadURL resolves it, so toMap saves the raw path, not the
	 * resolved URL.
	 */
	public void setErrorUploadURL(String errorUploadURL) {
		this.errorUploadURL = errorUploadURL;
	}

	/**
	 * Same raw-versus-resolved split as errorUploadURL: the stored and saved value stays relative.
	 */
	public void setUpdateSiteURL(String updateSiteURL) {
		this.updateSiteURL = updateSiteURL;
	}

	public String getGeneAnnotationUrl() {
		return geneAnnotationUrl;
	}

	public void setGeneAnnotationUrl(String geneAnnotationUrl) {
		this.geneAnnotationUrl = geneAnnotationUrl;
	}

	public String getClusterAnnotationUrl() {
		return clusterAnnotationUrl;
	}

	public void setClusterAnnotationUrl(String clusterAnnotationUrl) {
		this.clusterAnnotationUrl = clusterAnnotationUrl;
	}

	public String getDomClustConditionName() {
		return domClustConditionName;
	}

	public void setDomClustConditionName(String domClustConditionName) {
		this.domClustConditionName = domClustConditionName;
	}

	public boolean isShowVersionUp() {
		return showVersionUp;
	}

	public void setShowVersionUp(boolean showVersionUp) {
		this.showVersionUp = showVersionUp;
	}

	public String getClustalW() {
		return clustalW;
	}

	public void setClustalW(String clustalW) {
		this.clustalW = clustalW;
	}

	public String getBrowser() {
		return browser;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public String getClustalWOpt_TYPE() {
		return clustalWOpt_TYPE;
	}

	public void setClustalWOpt_TYPE(String clustalWOpt_TYPE) {
		this.clustalWOpt_TYPE = clustalWOpt_TYPE;
	}

	public String getClustalWOpt_OUTPUT() {
		return clustalWOpt_OUTPUT;
	}

	public void setClustalWOpt_OUTPUT(String clustalWOpt_OUTPUT) {
		this.clustalWOpt_OUTPUT = clustalWOpt_OUTPUT;
	}

	public String getClustalWOpt_ORDER() {
		return clustalWOpt_ORDER;
	}

	public void setClustalWOpt_ORDER(String clustalWOpt_ORDER) {
		this.clustalWOpt_ORDER = clustalWOpt_ORDER;
	}

	public String getClustalWOpt_MATRIX() {
		return clustalWOpt_MATRIX;
	}

	public void setClustalWOpt_MATRIX(String clustalWOpt_MATRIX) {
		this.clustalWOpt_MATRIX = clustalWOpt_MATRIX;
	}

	public String getClustalWOpt_RANGE() {
		return clustalWOpt_RANGE;
	}

	public void setClustalWOpt_RANGE(String clustalWOpt_RANGE) {
		this.clustalWOpt_RANGE = clustalWOpt_RANGE;
	}

	public int getClustalWOpt_START() {
		return clustalWOpt_START;
	}

	public void setClustalWOpt_START(int clustalWOpt_START) {
		this.clustalWOpt_START = clustalWOpt_START;
	}

	public int getClustalWOpt_LENGTH() {
		return clustalWOpt_LENGTH;
	}

	public void setClustalWOpt_LENGTH(int clustalWOpt_LENGTH) {
		this.clustalWOpt_LENGTH = clustalWOpt_LENGTH;
	}

	public double getClustalWOpt_OPEN() {
		return clustalWOpt_OPEN;
	}

	public void setClustalWOpt_OPEN(double clustalWOpt_OPEN) {
		this.clustalWOpt_OPEN = clustalWOpt_OPEN;
	}

	public double getClustalWOpt_EXT() {
		return clustalWOpt_EXT;
	}

	public void setClustalWOpt_EXT(double clustalWOpt_EXT) {
		this.clustalWOpt_EXT = clustalWOpt_EXT;
	}

	public int getClustalWOpt_DIST() {
		return clustalWOpt_DIST;
	}

	public void setClustalWOpt_DIST(int clustalWOpt_DIST) {
		this.clustalWOpt_DIST = clustalWOpt_DIST;
	}

	public int getClustalWOpt_DIV() {
		return clustalWOpt_DIV;
	}

	public void setClustalWOpt_DIV(int clustalWOpt_DIV) {
		this.clustalWOpt_DIV = clustalWOpt_DIV;
	}

	public String getClustalWOpt_END() {
		return clustalWOpt_END;
	}

	public void setClustalWOpt_END(String clustalWOpt_END) {
		this.clustalWOpt_END = clustalWOpt_END;
	}

	public String getClustalWOpt_NOP() {
		return clustalWOpt_NOP;
	}

	public void setClustalWOpt_NOP(String clustalWOpt_NOP) {
		this.clustalWOpt_NOP = clustalWOpt_NOP;
	}

	public String getClustalWOpt_NOH() {
		return clustalWOpt_NOH;
	}

	public void setClustalWOpt_NOH(String clustalWOpt_NOH) {
		this.clustalWOpt_NOH = clustalWOpt_NOH;
	}

	public String getClustalWOpt_TREE() {
		return clustalWOpt_TREE;
	}

	public void setClustalWOpt_TREE(String clustalWOpt_TREE) {
		this.clustalWOpt_TREE = clustalWOpt_TREE;
	}

	public int getClustalWOpt_KTUPLE() {
		return clustalWOpt_KTUPLE;
	}

	public void setClustalWOpt_KTUPLE(int clustalWOpt_KTUPLE) {
		this.clustalWOpt_KTUPLE = clustalWOpt_KTUPLE;
	}

	public int getClustalWOpt_WINDOW() {
		return clustalWOpt_WINDOW;
	}

	public void setClustalWOpt_WINDOW(int clustalWOpt_WINDOW) {
		this.clustalWOpt_WINDOW = clustalWOpt_WINDOW;
	}

	public String getClustalWOpt_SCORE() {
		return clustalWOpt_SCORE;
	}

	public void setClustalWOpt_SCORE(String clustalWOpt_SCORE) {
		this.clustalWOpt_SCORE = clustalWOpt_SCORE;
	}

	public int getClustalWOpt_TOP() {
		return clustalWOpt_TOP;
	}

	public void setClustalWOpt_TOP(int clustalWOpt_TOP) {
		this.clustalWOpt_TOP = clustalWOpt_TOP;
	}

	public int getClustalWOpt_PAIR() {
		return clustalWOpt_PAIR;
	}

	public void setClustalWOpt_PAIR(int clustalWOpt_PAIR) {
		this.clustalWOpt_PAIR = clustalWOpt_PAIR;
	}

	public String getClustalWOpt_PWM() {
		return clustalWOpt_PWM;
	}

	public void setClustalWOpt_PWM(String clustalWOpt_PWM) {
		this.clustalWOpt_PWM = clustalWOpt_PWM;
	}

	public double getClustalWOpt_PWO() {
		return clustalWOpt_PWO;
	}

	public void setClustalWOpt_PWO(double clustalWOpt_PWO) {
		this.clustalWOpt_PWO = clustalWOpt_PWO;
	}

	public double getClustalWOpt_PWE() {
		return clustalWOpt_PWE;
	}

	public void setClustalWOpt_PWE(double clustalWOpt_PWE) {
		this.clustalWOpt_PWE = clustalWOpt_PWE;
	}

	public String getClustalWOpt_KIMURA() {
		return clustalWOpt_KIMURA;
	}

	public void setClustalWOpt_KIMURA(String clustalWOpt_KIMURA) {
		this.clustalWOpt_KIMURA = clustalWOpt_KIMURA;
	}

	public String getClustalWOpt_TOSS() {
		return clustalWOpt_TOSS;
	}

	public void setClustalWOpt_TOSS(String clustalWOpt_TOSS) {
		this.clustalWOpt_TOSS = clustalWOpt_TOSS;
	}

	public String getClustalWOpt_OTREE() {
		return clustalWOpt_OTREE;
	}

	public void setClustalWOpt_OTREE(String clustalWOpt_OTREE) {
		this.clustalWOpt_OTREE = clustalWOpt_OTREE;
	}

	public String getClustalWOpt_BS() {
		return clustalWOpt_BS;
	}

	public void setClustalWOpt_BS(String clustalWOpt_BS) {
		this.clustalWOpt_BS = clustalWOpt_BS;
	}

	public int getClustalWOpt_COUNT() {
		return clustalWOpt_COUNT;
	}

	public void setClustalWOpt_COUNT(int clustalWOpt_COUNT) {
		this.clustalWOpt_COUNT = clustalWOpt_COUNT;
	}

	public int getClustalWOpt_SEED() {
		return clustalWOpt_SEED;
	}

	public void setClustalWOpt_SEED(int clustalWOpt_SEED) {
		this.clustalWOpt_SEED = clustalWOpt_SEED;
	}

	/**
	 * Read-only. It changes only through clear, the reset methods, or setValue loading
	 * minClusterW.
	 */
	public int getPrevMinClusterW() {
		return prevMinClusterW;
	}

	public int getPrevMinClusterH() {
		return prevMinClusterH;
	}

	/**
	 * 前回のセル幅を今のセル幅にする。
	 */
	public void resetPrevMinClusterW() {
		// Until this runs, the previous width stays at its last reset value. For example, it stays
		// 10 after setMinClusterW(20) and becomes 20 here.
		prevMinClusterW = minClusterW;
	}

	public void resetPrevMinClusterH() {
		// Same as the width reset, for the previous cell height.
		prevMinClusterH = minClusterH;
	}

	/**
	 * エラー報告の送り先。パスだけのときは現在のサーバの URL に続ける。
	 */
	public String getErrorUploadURL() {
		// For example, "/htbin/RECOG/error_upload.cgi" on a server URL ending in "/" is joined
		// with a single slash between the two parts.
		return toServerUrl(errorUploadURL);
	}

	/**
	 * ダウンロードサイト。パスだけのときは現在のサーバの URL に続ける。
	 */
	public String getUpdateSiteURL() {
		return toServerUrl(updateSiteURL);
	}

	/**
	 * Null values and absolute values starting with an http or https scheme pass through
	 * unchanged. When AccessServer has no server URL, the relative path is returned as is.
	 */
	private static String toServerUrl(String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		String serverUrl = AccessServer.getInstance().getServerUrl();
		if (serverUrl == null) {
			return url;
		}
		// Both sides carry a slash, so one is dropped: a server URL ending "/" plus "/x" gives the
		// server URL followed by "x".
		if (serverUrl.endsWith("/") && url.startsWith("/")) {
			return serverUrl + url.substring(1);
		}
		// Neither side has a slash, so one is inserted: a server URL ending "app" plus "x" gives
		// "app/x" at the end.
		if (!serverUrl.endsWith("/") && !url.startsWith("/")) {
			return serverUrl + "/" + url;
		}
		// Exactly one side has the slash, so plain concatenation yields a single one.
		return serverUrl + url;
	}

	//
	// Taxonomy ツリー
	//

	public boolean isSelectedRankForTaxTree(String rank) {
		// A rank never set explicitly uses the DefaultOptionValues default, so defaults hold
		// without storing every rank.
		Boolean selected = (Boolean) selectedRankMap.get(rank);
		if (selected == null) {
			return DefaultOptionValues.isDefaultTaxTreeRankSelected(rank);
		}
		return selected.booleanValue();
	}

	public void setSelectedRankForTaxTree(String rank, boolean selected) {
		// Stored explicitly, so toMap writes it as a taxTreeRank.<rank> line even when it equals
		// the default.
		selectedRankMap.put(rank, Boolean.valueOf(selected));
	}

	public List getRankItemList() {
		// Returns the live list; changes made through it are written by the next toMap.
		return rankItemList;
	}

	public void setRankItemList(List rankItemList) {
		// Copies the argument, so the caller's list stays independent of the saved one.
		this.rankItemList = new ArrayList(rankItemList);
	}

	//
	// 近傍クラスタ
	//

	public List getNeighborColorPatternList() {
		// Returns the live list of "#rrggbb" strings that toMap joins for saving.
		return neighborColorPatternList;
	}

	public void setNeighborColorPatternList(List neighborColorPatternList) {
		// Copies the argument into a new ArrayList, as setRankItemList does.
		this.neighborColorPatternList = new ArrayList(neighborColorPatternList);
	}

	public NeighboringClustCondition getNeighboringClustCondition() {
		// Returns the live object. toMap reads its two saved values and setValue writes into it,
		// so changes made in place are saved.
		return neighboringClustCondition;
	}

	//
	// DomClust
	//

	public Set getEnableDomclustParam() {
		// Returns the live set of Integer numbers. setValue replaces it with a new set, so a
		// reference held from before a read stops being the saved set.
		return enableDomclustParam;
	}

	//
	// ゲノムマップの移動・拡大
	//

	/**
	 * 次へ移動する幅 (表示範囲 x "1", "1/2", "1/4")。
	 */
	public int getMoveNext(int range) {
		// The product is truncated toward zero. For example, range 1000 with "1/2" gives 500, "1"
		// gives 1000, and range 5 with "1/2" gives 2.
		return (int) (range * parseFraction(moveNext));
	}

	public int getMovePrev(int range) {
		// Same rule as getMoveNext, using movePrev. For example, range 800 with "1/4" gives 200.
		return (int) (range * parseFraction(movePrev));
	}

	/**
	 * 拡大後の表示範囲 (表示範囲 / "X2", "X4", "X8")。
	 */
	public int getZoomIn2(int range) {
		// Divides the range by the factor and truncates. For example, range 1000 with "X4" gives
		// 250 and with "X3" gives 333.
		return (int) (range / parseFactor(zoomIn2));
	}

	/**
	 * 縮小後の表示範囲 (表示範囲 x "X2", "X4", "X8")。
	 */
	public int getZoomOut2(int range) {
		// Multiplies the range by the factor. For example, range 1000 with "X8" gives 8000.
		return (int) (range * parseFactor(zoomOut2));
	}

	private static double parseFraction(String str) {
		// Without '/', the whole string is one number, so "1" or "0.25" also work. With '/', the
		// numerator is divided by the denominator after trimming, so " 1 / 4 " gives 0.25.
		// Non-numeric text throws NumberFormatException.
		int idx = str.indexOf('/');
		if (idx < 0) {
			return Double.parseDouble(str.trim());
		}
		return Double.parseDouble(str.substring(0, idx).trim()) / Double.parseDouble(str.substring(idx + 1).trim());
	}

	private static double parseFactor(String str) {
		String s = str.trim();
		// An optional leading X or x is stripped, so "X8", "x8" and "8" all give 8.0.
		if (s.startsWith("X") || s.startsWith("x")) {
			s = s.substring(1);
		}
		return Double.parseDouble(s);
	}

	//
	// ClustalW
	//

	public boolean isClustalWQuickTree() {
		// Only the exact upper-case "ON" counts. Because string values are loaded untrimmed, "on"
		// or " ON" in option.dat means off.
		return "ON".equals(clustalWOpt_TREE);
	}

	/**
	 * ツリー作成でブートストラップを行うか (ツリーファイルが .phb になる)。
	 */
	public boolean isTreeBootstrap() {
		// Uses the same exact "ON" match as the quick tree flag.
		return "ON".equals(clustalWOpt_BS);
	}

	/**
	 * アラインメントの ClustalW 引数 ("-INFILE=..." の後に続ける)。Windows では "/" で始める。
	 */
	public List getClustalWAlignOpts(boolean isWindows) {
		// The prefix is "/" on Windows and "-" elsewhere, giving "/ALIGN" or "-ALIGN".
		String p = isWindows ? "/" : "-";
		List opts = new ArrayList();
		opts.add(p + "ALIGN");
		// TYPE is left out when set to "Use default"; any other value is upper-cased.
		if (!"Use default".equals(clustalWOpt_TYPE)) {
			opts.add(p + "TYPE=" + clustalWOpt_TYPE.toUpperCase());
		}
		// These string options must be non-null, because toUpperCase is called on them directly.
		opts.add(p + "OUTPUT=" + clustalWOpt_OUTPUT.toUpperCase());
		opts.add(p + "OUTORDER=" + clustalWOpt_ORDER.toUpperCase());
		opts.add(p + "MATRIX=" + clustalWOpt_MATRIX.toUpperCase());
		if ("ON".equals(clustalWOpt_RANGE)) {
			opts.add(p + "SEQNO_RANGE=ON");
			// RANGE needs both START and LENGTH and ends at START+LENGTH-1. For example, start 10
			// with length 5 gives RANGE=10,14. If either is Integer.MIN_VALUE, RANGE is skipped
			// while SEQNO_RANGE=ON stays.
			if (clustalWOpt_START != Integer.MIN_VALUE && clustalWOpt_LENGTH != Integer.MIN_VALUE) {
				opts.add(p + "RANGE=" + clustalWOpt_START + "," + (clustalWOpt_START + clustalWOpt_LENGTH - 1));
			}
		}
		// Doubles are printed by string concatenation, so 10.0 gives "GAPOPEN=10.0".
		opts.add(p + "GAPOPEN=" + clustalWOpt_OPEN);
		opts.add(p + "GAPEXT=" + clustalWOpt_EXT);
		opts.add(p + "GAPDIST=" + clustalWOpt_DIST);
		opts.add(p + "MAXDIV=" + clustalWOpt_DIV);
		if ("ON".equals(clustalWOpt_END)) {
			opts.add(p + "ENDGAPS");
		}
		if ("ON".equals(clustalWOpt_NOP)) {
			opts.add(p + "NOPGAP");
		}
		if ("ON".equals(clustalWOpt_NOH)) {
			opts.add(p + "NOHGAP");
		}
		// Exactly one pairwise group is sent, the quick-tree group or the PW group, never both.
		if (isClustalWQuickTree()) {
			opts.add(p + "QUICKTREE");
			opts.add(p + "KTUPLE=" + clustalWOpt_KTUPLE);
			opts.add(p + "WINDOW=" + clustalWOpt_WINDOW);
			opts.add(p + "SCORE=" + clustalWOpt_SCORE.toUpperCase());
			opts.add(p + "TOPDIAGS=" + clustalWOpt_TOP);
			opts.add(p + "PAIRGAP=" + clustalWOpt_PAIR);
		} else {
			opts.add(p + "PWMATRIX=" + clustalWOpt_PWM.toUpperCase());
			opts.add(p + "PWGAPOPEN=" + clustalWOpt_PWO);
			opts.add(p + "PWGAPEXT=" + clustalWOpt_PWE);
		}
		return opts;
	}

	/**
	 * ツリー作成の ClustalW 引数 ("-INFILE=....aln" の後に続ける)。
	 */
	public List getClustalWTreeOpts(boolean isWindows) {
		String p = isWindows ? "/" : "-";
		List opts = new ArrayList();
		// Bootstrap replaces TREE and OUTPUTTREE with the BOOTSTRAP count and SEED. KIMURA and
		// TOSSGAPS are added in both cases.
		if (isTreeBootstrap()) {
			opts.add(p + "BOOTSTRAP=" + clustalWOpt_COUNT);
			opts.add(p + "SEED=" + clustalWOpt_SEED);
		} else {
			opts.add(p + "TREE");
			// OUTPUTTREE is sent as stored, without upper-casing.
			opts.add(p + "OUTPUTTREE=" + clustalWOpt_OTREE);
		}
		if ("ON".equals(clustalWOpt_KIMURA)) {
			opts.add(p + "KIMURA");
		}
		if ("ON".equals(clustalWOpt_TOSS)) {
			opts.add(p + "TOSSGAPS");
		}
		return opts;
	}

	//
	// option.dat との変換 (OptionTbl が使う)
	//

	/**
	 * 保存する値 (キー -> 文字列)。
	 */
	Map toMap() {
		// LinkedHashMap keeps insertion order, so option.dat lists the keys in this order on every
		// write.
		Map map = new LinkedHashMap();
		// Every value goes through String.valueOf, so a null string field is written as the text
		// "null" and read back as that text.
		map.put("intensive", String.valueOf(intensive));
		map.put("clusterMode", String.valueOf(clusterMode));
		map.put("taxonomyView", String.valueOf(taxonomyView));
		map.put("functionView", String.valueOf(functionView));
		map.put("showHiddenMenu", String.valueOf(showHiddenMenu));
		map.put("showAllRankOnTree", String.valueOf(showAllRankOnTree));
		map.put("minClusterW", String.valueOf(minClusterW));
		map.put("minClusterH", String.valueOf(minClusterH));
		map.put("mainWindowX", String.valueOf(mainWindowX));
		map.put("mainWindowY", String.valueOf(mainWindowY));
		map.put("mainWindowW", String.valueOf(mainWindowW));
		map.put("mainWindowH", String.valueOf(mainWindowH));
		map.put("alignmentFrameX", String.valueOf(alignmentFrameX));
		map.put("alignmentFrameY", String.valueOf(alignmentFrameY));
		map.put("alignmentFrameW", String.valueOf(alignmentFrameW));
		map.put("alignmentFrameH", String.valueOf(alignmentFrameH));
		map.put("geneFrameX", String.valueOf(geneFrameX));
		map.put("geneFrameY", String.valueOf(geneFrameY));
		map.put("geneFrameW", String.valueOf(geneFrameW));
		map.put("geneFrameH", String.valueOf(geneFrameH));
		map.put("genomeMapX", String.valueOf(genomeMapX));
		map.put("genomeMapY", String.valueOf(genomeMapY));
		map.put("genomeMapW", String.valueOf(genomeMapW));
		map.put("genomeMapH", String.valueOf(genomeMapH));
		map.put("multiFrameX", String.valueOf(multiFrameX));
		map.put("multiFrameY", String.valueOf(multiFrameY));
		map.put("multiFrameW", String.valueOf(multiFrameW));
		map.put("multiFrameH", String.valueOf(multiFrameH));
		map.put("geneCountColorFlag", String.valueOf(geneCountColorFlag));
		map.put("geneCountColorMinCount", String.valueOf(geneCountColorMinCount));
		map.put("geneCountColor", String.valueOf(geneCountColor));
		map.put("geneNameView", String.valueOf(geneNameView));
		map.put("borderLineView", String.valueOf(borderLineView));
		map.put("borderLineColorString", String.valueOf(borderLineColorString));
		map.put("ingroupColorString", String.valueOf(ingroupColorString));
		map.put("outgroupColorString", String.valueOf(outgroupColorString));
		map.put("outergroupColorString", String.valueOf(outergroupColorString));
		map.put("outgroupAsIngroupFlag", String.valueOf(outgroupAsIngroupFlag));
		map.put("outgroupIngroupColorString", String.valueOf(outgroupIngroupColorString));
		map.put("selectLine1ColorString", String.valueOf(selectLine1ColorString));
		map.put("selectLine2ColorString", String.valueOf(selectLine2ColorString));
		map.put("searchResultColorString", String.valueOf(searchResultColorString));
		map.put("treeType", String.valueOf(treeType));
		map.put("ingroupFontColor", String.valueOf(ingroupFontColor));
		map.put("outgroupFontColor", String.valueOf(outgroupFontColor));
		map.put("publicColor", String.valueOf(publicColor));
		map.put("functionCategoryType", String.valueOf(functionCategoryType));
		map.put("syncPPMFilter", String.valueOf(syncPPMFilter));
		map.put("clusterCount", String.valueOf(clusterCount));
		map.put("clusterFrom", String.valueOf(clusterFrom));
		map.put("clusterTo", String.valueOf(clusterTo));
		map.put("moveNext", String.valueOf(moveNext));
		map.put("movePrev", String.valueOf(movePrev));
		map.put("zoomIn2", String.valueOf(zoomIn2));
		map.put("zoomOut2", String.valueOf(zoomOut2));
		map.put("userImportDir", String.valueOf(userImportDir));
		map.put("userExportDir", String.valueOf(userExportDir));
		map.put("getDataUrl", String.valueOf(getDataUrl));
		map.put("funcCatUrl", String.valueOf(funcCatUrl));
		map.put("domClustUrl", String.valueOf(domClustUrl));
		map.put("domClustKillUrl", String.valueOf(domClustKillUrl));
		map.put("coreGenomeUrl", String.valueOf(coreGenomeUrl));
		map.put("taxMapDownloadURL", String.valueOf(taxMapDownloadURL));
		map.put("serverLogDownloadURL", String.valueOf(serverLogDownloadURL));
		map.put("clientVersionUrl", String.valueOf(clientVersionUrl));
		map.put("errorUploadURL", String.valueOf(errorUploadURL));
		map.put("updateSiteURL", String.valueOf(updateSiteURL));
		map.put("geneAnnotationUrl", String.valueOf(geneAnnotationUrl));
		map.put("clusterAnnotationUrl", String.valueOf(clusterAnnotationUrl));
		map.put("domClustConditionName", String.valueOf(domClustConditionName));
		map.put("showVersionUp", String.valueOf(showVersionUp));
		map.put("clustalW", String.valueOf(clustalW));
		map.put("browser", String.valueOf(browser));
		map.put("clustalWOpt_TYPE", String.valueOf(clustalWOpt_TYPE));
		map.put("clustalWOpt_OUTPUT", String.valueOf(clustalWOpt_OUTPUT));
		map.put("clustalWOpt_ORDER", String.valueOf(clustalWOpt_ORDER));
		map.put("clustalWOpt_MATRIX", String.valueOf(clustalWOpt_MATRIX));
		map.put("clustalWOpt_RANGE", String.valueOf(clustalWOpt_RANGE));
		map.put("clustalWOpt_START", String.valueOf(clustalWOpt_START));
		map.put("clustalWOpt_LENGTH", String.valueOf(clustalWOpt_LENGTH));
		map.put("clustalWOpt_OPEN", String.valueOf(clustalWOpt_OPEN));
		map.put("clustalWOpt_EXT", String.valueOf(clustalWOpt_EXT));
		map.put("clustalWOpt_DIST", String.valueOf(clustalWOpt_DIST));
		map.put("clustalWOpt_DIV", String.valueOf(clustalWOpt_DIV));
		map.put("clustalWOpt_END", String.valueOf(clustalWOpt_END));
		map.put("clustalWOpt_NOP", String.valueOf(clustalWOpt_NOP));
		map.put("clustalWOpt_NOH", String.valueOf(clustalWOpt_NOH));
		map.put("clustalWOpt_TREE", String.valueOf(clustalWOpt_TREE));
		map.put("clustalWOpt_KTUPLE", String.valueOf(clustalWOpt_KTUPLE));
		map.put("clustalWOpt_WINDOW", String.valueOf(clustalWOpt_WINDOW));
		map.put("clustalWOpt_SCORE", String.valueOf(clustalWOpt_SCORE));
		map.put("clustalWOpt_TOP", String.valueOf(clustalWOpt_TOP));
		map.put("clustalWOpt_PAIR", String.valueOf(clustalWOpt_PAIR));
		map.put("clustalWOpt_PWM", String.valueOf(clustalWOpt_PWM));
		map.put("clustalWOpt_PWO", String.valueOf(clustalWOpt_PWO));
		map.put("clustalWOpt_PWE", String.valueOf(clustalWOpt_PWE));
		map.put("clustalWOpt_KIMURA", String.valueOf(clustalWOpt_KIMURA));
		map.put("clustalWOpt_TOSS", String.valueOf(clustalWOpt_TOSS));
		map.put("clustalWOpt_OTREE", String.valueOf(clustalWOpt_OTREE));
		map.put("clustalWOpt_BS", String.valueOf(clustalWOpt_BS));
		map.put("clustalWOpt_COUNT", String.valueOf(clustalWOpt_COUNT));
		map.put("clustalWOpt_SEED", String.valueOf(clustalWOpt_SEED));
		// The lists are joined with ", " and read back in setValue through StringTool.splitString.
		map.put("rankItemList", join(rankItemList));
		map.put("neighborColorPatternList", join(neighborColorPatternList));
		// The neighbor condition is flattened into two integer keys.
		map.put("neighborMaxDistSameGroup", String.valueOf(neighboringClustCondition.getMaxDistSameGroup()));
		map.put("neighborSearchClusterCount", String.valueOf(neighboringClustCondition.getSearchClusterCount()));
		// Sorted through a TreeSet so the saved order is stable. For example, {5, 2} is written as
		// "2, 5".
		map.put("enableDomclustParam", join(new ArrayList(new TreeSet(enableDomclustParam))));
		// Only ranks stored in selectedRankMap are written, one taxTreeRank.<rank> line each in
		// sorted order. Ranks left at their defaults are omitted.
		for (Iterator i = new TreeSet(selectedRankMap.keySet()).iterator(); i.hasNext();) {
			String rank = (String) i.next();
			map.put(TAX_TREE_RANK_PREFIX + rank, String.valueOf(selectedRankMap.get(rank)));
		}
		return map;
	}

	/**
	 * option.dat の 1 行分の値を設定する。知らないキーは無視して false を返す。
	 * 数値でない値は NumberFormatException。
	 */
	boolean setValue(String key, String value) {
		// Keys match exactly and case-sensitively; OptionTbl trims the key before calling.
		// Booleans use Boolean.valueOf, so any text other than "true" in any letter case gives
		// false and never throws.
		if (key.equals("intensive")) {
			intensive = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("clusterMode")) {
			clusterMode = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("taxonomyView")) {
			taxonomyView = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("functionView")) {
			functionView = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("showHiddenMenu")) {
			showHiddenMenu = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("showAllRankOnTree")) {
			showAllRankOnTree = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("minClusterW")) {
			// Integers are trimmed and then parsed. "abc" throws NumberFormatException before the
			// field is assigned, so the old value stays and OptionTbl logs the line.
			minClusterW = Integer.parseInt(value.trim());
		} else if (key.equals("minClusterH")) {
			minClusterH = Integer.parseInt(value.trim());
		} else if (key.equals("mainWindowX")) {
			mainWindowX = Integer.parseInt(value.trim());
		} else if (key.equals("mainWindowY")) {
			mainWindowY = Integer.parseInt(value.trim());
		} else if (key.equals("mainWindowW")) {
			mainWindowW = Integer.parseInt(value.trim());
		} else if (key.equals("mainWindowH")) {
			mainWindowH = Integer.parseInt(value.trim());
		} else if (key.equals("alignmentFrameX")) {
			alignmentFrameX = Integer.parseInt(value.trim());
		} else if (key.equals("alignmentFrameY")) {
			alignmentFrameY = Integer.parseInt(value.trim());
		} else if (key.equals("alignmentFrameW")) {
			alignmentFrameW = Integer.parseInt(value.trim());
		} else if (key.equals("alignmentFrameH")) {
			alignmentFrameH = Integer.parseInt(value.trim());
		} else if (key.equals("geneFrameX")) {
			geneFrameX = Integer.parseInt(value.trim());
		} else if (key.equals("geneFrameY")) {
			geneFrameY = Integer.parseInt(value.trim());
		} else if (key.equals("geneFrameW")) {
			geneFrameW = Integer.parseInt(value.trim());
		} else if (key.equals("geneFrameH")) {
			geneFrameH = Integer.parseInt(value.trim());
		} else if (key.equals("genomeMapX")) {
			genomeMapX = Integer.parseInt(value.trim());
		} else if (key.equals("genomeMapY")) {
			genomeMapY = Integer.parseInt(value.trim());
		} else if (key.equals("genomeMapW")) {
			genomeMapW = Integer.parseInt(value.trim());
		} else if (key.equals("genomeMapH")) {
			genomeMapH = Integer.parseInt(value.trim());
		} else if (key.equals("multiFrameX")) {
			multiFrameX = Integer.parseInt(value.trim());
		} else if (key.equals("multiFrameY")) {
			multiFrameY = Integer.parseInt(value.trim());
		} else if (key.equals("multiFrameW")) {
			multiFrameW = Integer.parseInt(value.trim());
		} else if (key.equals("multiFrameH")) {
			multiFrameH = Integer.parseInt(value.trim());
		} else if (key.equals("geneCountColorFlag")) {
			geneCountColorFlag = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("geneCountColorMinCount")) {
			geneCountColorMinCount = Integer.parseInt(value.trim());
		} else if (key.equals("geneCountColor")) {
			// String values keep all text after the first '=', including leading and trailing
			// spaces.
			geneCountColor = value;
		} else if (key.equals("geneNameView")) {
			geneNameView = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("borderLineView")) {
			borderLineView = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("borderLineColorString")) {
			borderLineColorString = value;
		} else if (key.equals("ingroupColorString")) {
			ingroupColorString = value;
		} else if (key.equals("outgroupColorString")) {
			outgroupColorString = value;
		} else if (key.equals("outergroupColorString")) {
			outergroupColorString = value;
		} else if (key.equals("outgroupAsIngroupFlag")) {
			outgroupAsIngroupFlag = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("outgroupIngroupColorString")) {
			outgroupIngroupColorString = value;
		} else if (key.equals("selectLine1ColorString")) {
			selectLine1ColorString = value;
		} else if (key.equals("selectLine2ColorString")) {
			selectLine2ColorString = value;
		} else if (key.equals("searchResultColorString")) {
			searchResultColorString = value;
		} else if (key.equals("treeType")) {
			treeType = Integer.parseInt(value.trim());
		} else if (key.equals("ingroupFontColor")) {
			ingroupFontColor = value;
		} else if (key.equals("outgroupFontColor")) {
			outgroupFontColor = value;
		} else if (key.equals("publicColor")) {
			publicColor = value;
		} else if (key.equals("functionCategoryType")) {
			functionCategoryType = value;
		} else if (key.equals("syncPPMFilter")) {
			syncPPMFilter = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("clusterCount")) {
			clusterCount = Integer.parseInt(value.trim());
		} else if (key.equals("clusterFrom")) {
			clusterFrom = value;
		} else if (key.equals("clusterTo")) {
			clusterTo = value;
		} else if (key.equals("moveNext")) {
			moveNext = value;
		} else if (key.equals("movePrev")) {
			movePrev = value;
		} else if (key.equals("zoomIn2")) {
			zoomIn2 = value;
		} else if (key.equals("zoomOut2")) {
			zoomOut2 = value;
		} else if (key.equals("userImportDir")) {
			userImportDir = value;
		} else if (key.equals("userExportDir")) {
			userExportDir = value;
		} else if (key.equals("getDataUrl")) {
			getDataUrl = value;
		} else if (key.equals("funcCatUrl")) {
			funcCatUrl = value;
		} else if (key.equals("domClustUrl")) {
			domClustUrl = value;
		} else if (key.equals("domClustKillUrl")) {
			domClustKillUrl = value;
		} else if (key.equals("coreGenomeUrl")) {
			coreGenomeUrl = value;
		} else if (key.equals("taxMapDownloadURL")) {
			taxMapDownloadURL = value;
		} else if (key.equals("serverLogDownloadURL")) {
			serverLogDownloadURL = value;
		} else if (key.equals("clientVersionUrl")) {
			clientVersionUrl = value;
		} else if (key.equals("errorUploadURL")) {
			errorUploadURL = value;
		} else if (key.equals("updateSiteURL")) {
			updateSiteURL = value;
		} else if (key.equals("geneAnnotationUrl")) {
			geneAnnotationUrl = value;
		} else if (key.equals("clusterAnnotationUrl")) {
			clusterAnnotationUrl = value;
		} else if (key.equals("domClustConditionName")) {
			domClustConditionName = value;
		} else if (key.equals("showVersionUp")) {
			showVersionUp = Boolean.valueOf(value.trim()).booleanValue();
		} else if (key.equals("clustalW")) {
			clustalW = value;
		} else if (key.equals("browser")) {
			browser = value;
		} else if (key.equals("clustalWOpt_TYPE")) {
			clustalWOpt_TYPE = value;
		} else if (key.equals("clustalWOpt_OUTPUT")) {
			clustalWOpt_OUTPUT = value;
		} else if (key.equals("clustalWOpt_ORDER")) {
			clustalWOpt_ORDER = value;
		} else if (key.equals("clustalWOpt_MATRIX")) {
			clustalWOpt_MATRIX = value;
		} else if (key.equals("clustalWOpt_RANGE")) {
			clustalWOpt_RANGE = value;
		} else if (key.equals("clustalWOpt_START")) {
			clustalWOpt_START = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_LENGTH")) {
			clustalWOpt_LENGTH = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_OPEN")) {
			// Doubles go through Double.parseDouble, so both "10" and "10.0" load.
			clustalWOpt_OPEN = Double.parseDouble(value.trim());
		} else if (key.equals("clustalWOpt_EXT")) {
			clustalWOpt_EXT = Double.parseDouble(value.trim());
		} else if (key.equals("clustalWOpt_DIST")) {
			clustalWOpt_DIST = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_DIV")) {
			clustalWOpt_DIV = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_END")) {
			clustalWOpt_END = value;
		} else if (key.equals("clustalWOpt_NOP")) {
			clustalWOpt_NOP = value;
		} else if (key.equals("clustalWOpt_NOH")) {
			clustalWOpt_NOH = value;
		} else if (key.equals("clustalWOpt_TREE")) {
			clustalWOpt_TREE = value;
		} else if (key.equals("clustalWOpt_KTUPLE")) {
			clustalWOpt_KTUPLE = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_WINDOW")) {
			clustalWOpt_WINDOW = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_SCORE")) {
			clustalWOpt_SCORE = value;
		} else if (key.equals("clustalWOpt_TOP")) {
			clustalWOpt_TOP = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_PAIR")) {
			clustalWOpt_PAIR = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_PWM")) {
			clustalWOpt_PWM = value;
		} else if (key.equals("clustalWOpt_PWO")) {
			clustalWOpt_PWO = Double.parseDouble(value.trim());
		} else if (key.equals("clustalWOpt_PWE")) {
			clustalWOpt_PWE = Double.parseDouble(value.trim());
		} else if (key.equals("clustalWOpt_KIMURA")) {
			clustalWOpt_KIMURA = value;
		} else if (key.equals("clustalWOpt_TOSS")) {
			clustalWOpt_TOSS = value;
		} else if (key.equals("clustalWOpt_OTREE")) {
			clustalWOpt_OTREE = value;
		} else if (key.equals("clustalWOpt_BS")) {
			clustalWOpt_BS = value;
		} else if (key.equals("clustalWOpt_COUNT")) {
			clustalWOpt_COUNT = Integer.parseInt(value.trim());
		} else if (key.equals("clustalWOpt_SEED")) {
			clustalWOpt_SEED = Integer.parseInt(value.trim());
		} else if (key.equals("rankItemList")) {
			// Replaces the whole list, so loaded items are never merged with the defaults.
			rankItemList = new ArrayList(StringTool.splitString(value));
		} else if (key.equals("neighborColorPatternList")) {
			neighborColorPatternList = new ArrayList(StringTool.splitString(value));
		} else if (key.equals("neighborMaxDistSameGroup")) {
			// Written into the existing condition object, so references from
			// getNeighboringClustCondition see the loaded value.
			neighboringClustCondition.setMaxDistSameGroup(Integer.parseInt(value.trim()));
		} else if (key.equals("neighborSearchClusterCount")) {
			neighboringClustCondition.setSearchClusterCount(Integer.parseInt(value.trim()));
		} else if (key.equals("enableDomclustParam")) {
			// A new set replaces the old one, so the line must list the complete set. Blank
			// entries are skipped. A non-number throws NumberFormatException from Integer.valueOf,
			// and numbers added before it stay in the new set.
			enableDomclustParam = new HashSet();
			for (Iterator i = StringTool.splitString(value).iterator(); i.hasNext();) {
				String no = (String) i.next();
				if (!StringTool.isNull(no)) {
					enableDomclustParam.add(Integer.valueOf(no));
				}
			}
		} else if (key.startsWith(TAX_TREE_RANK_PREFIX)) {
			// The rank is the text after the prefix. For example, "taxTreeRank.genus=false" stores
			// false for genus. No exact key above starts with this prefix.
			setSelectedRankForTaxTree(key.substring(TAX_TREE_RANK_PREFIX.length()),
					Boolean.valueOf(value.trim()).booleanValue());
		} else {
			// An unknown key changes nothing and returns false; OptionTbl does not use the result.
			return false;
		}
		// Loading a cell size also resets its previous value, so a file read never leaves the
		// previous and current sizes apart.
		if (key.equals("minClusterW")) {
			prevMinClusterW = minClusterW;
		} else if (key.equals("minClusterH")) {
			prevMinClusterH = minClusterH;
		}
		return true;
	}

	/**
	 * Puts ", " only between items. For example, [a, b] gives "a, b".
	 */
	private static String join(List list) {
		StringBuffer buf = new StringBuffer();
		for (Iterator i = list.iterator(); i.hasNext();) {
			if (buf.length() != 0) {
				buf.append(", ");
			}
			buf.append(i.next());
		}
		return buf.toString();
	}
}
