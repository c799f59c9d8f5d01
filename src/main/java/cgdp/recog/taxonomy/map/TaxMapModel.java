/*
 * Holds the state behind a taxonomy map view: mapping information per taxon key, three score maps
 * and a gene count map, the tree root and key-to-node lookup, the current node selection, display
 * options, and the screen rectangles of drawn labels and icons. Callers push data in through
 * setters and read it back through derived queries such as total scores, ratios, higher-rank and
 * same-rank sets. Every per-taxon map is keyed by getKeyName: a genome node's abbreviation, or any
 * other node's name. The selection and the rank mode together fix the display rank that several
 * queries depend on. Most display options round-trip through getPropertyList and updateProperty,
 * and observers are reached through an internal ApplicationObservable.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.RankComparator;
import cgdp.recog.data.RankDif;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.observer.ApplicationObservable;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.option.DefaultOptionValues;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxTreeShowType;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.LabelValue;
import cgdp.recog.util.LabelValueComparator;
import cgdp.recog.util.StringTool;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.plot.PlotOrientation;

/**
 * Implements ApplicationPropertyAccessable so project save and load can persist the map settings
 * under the "TaxMap" category.
 */
public class TaxMapModel implements ApplicationPropertyAccessable {

    private static final ApplicationLogger logger
            = new ApplicationLogger(TaxMapModel.class);

    protected static final String FONT_NAME = "Times New Roman";

    private static final int FONT_STYLE = Font.BOLD;

    private static final float DEFAULT_FONT_SIZE = 12;

    /**
     * The Font constructor takes an integer point size, so the float default of 12 is cast; the
     * title font is bold Times New Roman at size 12.
     */
    static final Font TITLE_FONT
            = new Font(FONT_NAME, FONT_STYLE, (int) DEFAULT_FONT_SIZE);

    /**
     * Score modes are 1 and 2 and gene-count modes are 3 and 4. Lower modes (1, 3) and upper modes
     * (2, 4) are grouped by isLower and isUpper.
     */
    public static final int MODE_SCORE_LOWER = 1;

    public static final int MODE_SCORE_UPPER = 2;

    public static final int MODE_GENE_COUNT_LOWER = 3;

    public static final int MODE_GENE_COUNT_UPPER = 4;

    /**
     * When displayRankMode holds this value, the display rank follows the selected node's rank;
     * any other value is used directly as the rank name.
     */
    public static final String DISPLAY_RANK_MODE_SYNC_SELECT_RANK
            = "SelectRank";

    /**
     * Because the no-hit rank is the same string as the no-hit code, isNoHitsRank and isNoHitsCode
     * test for the identical value "nohits".
     */
    static final String NO_HIT_CODE = "nohits";

    static final String NO_HIT_CODE_NAME = "No hits";

    static final String NO_HIT_RANK = NO_HIT_CODE;

    static final String UNASSIGNED_NAME = "Unassigned";

    static final String HIGHER_RANK_NAME = "Higher rank";

    static final String OTHER_NAME = "Other";

    /**
     * セットされているマップの情報。
     */
    private TaxMapConf taxMapConf;

    /**
     * マップを保有しているドメイン群ID
     */
    private String domClustId;

    /**
     * TaxMap のツリー上に表現された GENOME を表す コード(略号) の Set
     */
    private Set treeOrganismCodeSet = new HashSet();

    /**
     * マッピングに使われた GENOME を表す コード(略号) の Set
     */
    private Set mappingOrganismCodeSet = new HashSet();

    /**
     * 読み込んだ全てのマッピング情報のリスト
     */
    private List taxMapInfoList = new ArrayList();

    /**
     * このTAXONOMYツリーのルートノード。
     */
    private TaxonomyTreeNode rootNode;

    /**
     * Maps each key name from getKeyName to its TaxonomyTreeNode. It is only set from outside and
     * stays null until setKeyNodeMap is called, so getTaxonomyTreeNode(String) needs it set first.
     */
    private Map keyNodeMap;

    /**
     * key = 分類順位ノード名
     * value = マッピング情報のList
     */
    private Map rankTaxMapInfoMap = new HashMap();

    /**
     * key = 分類順位ノード名
     * value = スコア値(Double)::For Score
     */
    private Map rankScoreMap = new HashMap();

    /**
     * key = 分類順位ノード名
     * value = スコア値(Double)::For Score
     */
    private Map parentRankScoreMap = new HashMap();

    /**
     * key = 分類順位ノード名
     * value = スコア値(Double)::For Score
     */
    private Map childRankScoreMap = new HashMap();

    /**
     * key = 分類順位ノード名
     * value = 遺伝子数(Integer)::For Count
     */
    private Map geneCountMap = new HashMap();

    /**
     * trueの場合はRANK CODEが無効になり、全てのRANKが表示できます。
     */
    private boolean allRank = false;

    /**
     * TaxonomyTreeで表示されるRANK。
     */
    private Set rankSet = new HashSet();

    /**
     * Key=Rank名
     * value = TaxonomyTreeNodeのSet
     *
     */
    private Map rankNodeSetMap = new HashMap();

    /**
     * 表示されているTaxonomy TreeのNODE NAME表示のRectangleのSet
     */
    private Set areaSet = new HashSet();

    /**
     * Holds RankArea entries for tree icons, kept apart from the label areas in areaSet so that a
     * point can be hit-tested against icons alone.
     */
    private Set treeIconAreaSet = new HashSet();

    /**
     * スコア表示の場合に表示するモード。
     */
    private int geneScoreMode = MODE_GENE_COUNT_LOWER;

    /**
     * Rank 毎の geneScore
     */
    private Map geneScoreMap = new HashMap();

    /**
     * マップされていない遺伝子情報リスト
     */
    private List unassignedTaxMapInfoList = new ArrayList();

    /**
     * マップされていない遺伝子を 表示する か否か。
     */
    private boolean showUnassigned = true;

    /**
     * 上位順のマップ遺伝子を表示するか否か。
     */
    private boolean showHigherRank = true;

    /**
     * 選択されたノードのList
     */
    private List selectNodeList = new ArrayList();

    /**
     * フィルターの条件、及び選択された遺伝子を同期させるか否か。
     * trueの場合、フィルターされた遺伝子を選択する。
     */
    private boolean syncPPMFilter = false;

    /**
     * taxmapのpolygon選択の時に、PPMで条件選択するか否か。
     * true:条件選択する。false:選択した遺伝子を表示する。
     */
    private boolean syncPPMSelect = false;

    /**
     * bar 上に レベル を表示するか否かのフラグ。
     */
    private boolean showLabelPopulation = true;

    /**
     * ProjectView上で選択されているInfoTitle
     */
    private AbstractInfoTitle selectedInfoTitle
            = ClusterInfoFacade.getInfoTitle("CFuncCat");

    /**
     * 最上位の順位数
     */
    private int displayMaxValuePropGraph = 10;

    /**
     * 表示順位の上限数を利用するか否か。
     * falseの場合、上限なしに全ての順位を表示します。
     */
    private boolean enableMaxRankCount = true;

    /**
     * 表示順位の上限数。
     */
    private int displayMaxRankCount = 5;

    /**
     * BAR TYPE
     */
    private int treeBarType = 1;

    /**
     * 累積表示の際の表示幅。
     */
    private double cumulativeBarStep = 10;

    /**
     * プロパティーグラフの表示方向。
     */
    private PlotOrientation propertyGraphOrientation
            = PlotOrientation.HORIZONTAL;

    /**
     * スコアによるフィルターを利用するかどうか。
     */
    private boolean enableScoreFilter = false;

    /**
     * スコアフィルタリングの閾値
     */
    private double scoreFilterThreshold = 0;

    /**
     * 操作モード
     */
    private int displayMode = 1;

    /**
     * 分類順位に対する表示モード
     */
    private String displayRankMode = DISPLAY_RANK_MODE_SYNC_SELECT_RANK;

    /**
     * 集約
     */
    private int aggregate = 1;

    /**
     * Key = ID, value = Organism
     */
    private Map organismNameMap = new HashMap();

    /**
     * Key = Name, value = Organism
     */
    private Map organismCodeMap = new HashMap();

    /**
     * Receives observer registrations and forwards notifications; the model itself calls nothing
     * on it except through the four delegate methods at the end.
     */
    private ApplicationObservable observable = new ApplicationObservable();

    /**
     * コンストラクタ。
     */
    public TaxMapModel() {
        // Seeds allRank and the shown rank set from the application defaults, so a fresh model
        // displays the default ranks before any project properties are applied.
        updateDefaultShowRankSet(this);
    }

    public TaxMapConf getTaxMapConf() {
        return taxMapConf;
    }

    public void setTaxMapConf(TaxMapConf taxMapConf) {
        this.taxMapConf = taxMapConf;
    }

    /**
     * フィルター、及び選択された遺伝子を同期させるか否かを設定します。
     *
     * @param syncPPM boolean
     */
    public void setSyncPPMFilter(boolean syncPPM) {
        this.syncPPMFilter = syncPPM;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return this.displayMode;
    }

    public boolean isActionMode() {
        return TaxMapDisplayMode.isAction(getDisplayMode());
    }

    public boolean isViewMode() {
        return TaxMapDisplayMode.isView(getDisplayMode());
    }

    public void setSyncPPMSelect(boolean syncPPM) {
        this.syncPPMSelect = syncPPM;
    }

    public boolean isSyncPPMFilter() {
        return this.syncPPMFilter;
    }

    public boolean isSyncPPMSelect() {
        return this.syncPPMSelect;
    }

    /**
     * Requires taxMapConf to be set; the filename is read straight from it.
     */
    public String getTaxMapListFilename() {
        return taxMapConf.getFilename();
    }

    public Set getBaseMappingOrganismCodeSet() {
        return this.taxMapConf.getMappingOrganismCodeSet();
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    public String getDomClustId() {
        return domClustId;
    }

    public List getTaxMapInfoList() {
        return taxMapInfoList;
    }

    public void setTaxMapInfoList(List infoList) {
        this.taxMapInfoList = infoList;
    }

    /**
     * The code set is stored as given, not copied, and its organisms are merged into the name and
     * code lookup maps.
     */
    public void setTreeOrganismCodeSet(Set organismCodeSet) {
        this.treeOrganismCodeSet = organismCodeSet;
        updateOrganismNameMap(this.treeOrganismCodeSet);
    }

    public Set getTreeOrganismCodeSet() {
        return this.treeOrganismCodeSet;
    }

    /**
     * Both lookup maps are extended with putAll and never cleared, so organisms from earlier code
     * sets remain resolvable after a new set is applied. A code set that CollectionUtil.isNull
     * rejects leaves the maps as they are.
     */
    private void updateOrganismNameMap(Collection codeSet) {
        if (CollectionUtil.isNull(codeSet)) {
            return;
        }

        List organismList = OrganismUtil.getOrganismList(codeSet);
        organismNameMap.putAll(OrganismUtil.createOrganismMap(organismList));
        organismCodeMap.putAll(OrganismUtil.createOrganismNameMap(
                organismList));
    }

    /**
     * Looks the code up in organismNameMap and falls back to the code itself when no organism is
     * known, so the result is never null for a non-null code.
     */
    public String getDisplayOrganismName(String code) {
        Organism organism = (Organism) organismNameMap.get(code);
        String displayOrganismName = code;
        if (organism != null) {
            displayOrganismName = organism.getNameForTaxonomy();
        }

        return displayOrganismName;
    }

    /**
     * Reverse of getDisplayOrganismName: it looks the display name up in organismCodeMap and
     * returns the input unchanged when no organism matches.
     */
    public String getOrganismCodeByName(String displayOrganismName) {
        Organism organism = (Organism) organismCodeMap.get(
                displayOrganismName);


        if (organism == null) {
            return displayOrganismName;
        }

        return organism.getOrganismCode();
    }

    public TaxonomyTreeNode getRootNode() {
        return this.rootNode;
    }

    public void setRootNode(TaxonomyTreeNode rootNode) {
        this.rootNode = rootNode;
    }

    public void setKeyNodeMap(Map keyNodeMap) {
        this.keyNodeMap = keyNodeMap;
    }

    public Map getKeyNodeMap() {
        return this.keyNodeMap;
    }

    /**
     * Resolves a key name through keyNodeMap; the result is null for keys without a node.
     */
    public TaxonomyTreeNode getTaxonomyTreeNode(String keyName) {
        return (TaxonomyTreeNode) getKeyNodeMap().get(keyName);
    }

    public int getGeneScoreMode() {
        return this.geneScoreMode;
    }

    public void setGeneScoreMode(int geneScoreMode) {
        this.geneScoreMode = geneScoreMode;
    }

    /**
     * The instance checks delegate to the static mode tests, so callers holding only a mode number
     * can use the same rules.
     */
    public boolean isModeScoreLower() {
        return isModeScoreLower(getGeneScoreMode());
    }

    public boolean isModeScoreUpper() {
        return isModeScoreUpper(getGeneScoreMode());
    }

    public boolean isModeScore() {
        return isModeScore(getGeneScoreMode());
    }

    public static boolean isModeScoreLower(int mode) {
        return  (mode == MODE_SCORE_LOWER);
    }

    public static boolean isModeScoreUpper(int mode) {
        return  (mode == MODE_SCORE_UPPER);
    }

    public static boolean isModeScore(int mode) {
        return (isModeScoreLower(mode) || isModeScoreUpper(mode));
    }

    public boolean isModeGeneCountLower() {
        return (getGeneScoreMode() == MODE_GENE_COUNT_LOWER);
    }

    public boolean isModeGeneCountUpper() {
        return (getGeneScoreMode() == MODE_GENE_COUNT_UPPER);
    }

    public boolean isModeGeneCount() {
        return (isModeGeneCountLower() || isModeGeneCountUpper());
    }

    /**
     * True for both lower modes, score lower (1) or gene count lower (3); isUpper covers 2 and 4.
     */
    public boolean isLower() {
        return (isModeGeneCountLower() || isModeScoreLower());
    }

    public boolean isUpper() {
        return (isModeGeneCountUpper() || isModeScoreUpper());
    }

    public String getDisplayRankMode() {
        return this.displayRankMode;
    }

    /**
     * Compares against the constant with equals on the stored mode, so displayRankMode must not be
     * null.
     */
    public boolean isDisplayRankSyncSelectRank() {
        return (getDisplayRankMode().equals(
                DISPLAY_RANK_MODE_SYNC_SELECT_RANK));
    }

    public void setDisplayRankMode(String displayRankMode) {
        this.displayRankMode = displayRankMode;
    }

    public boolean isSameDisplayRankMode(String displayRankMode) {
        return getDisplayRankMode().equals(displayRankMode);
    }

    public int getAggregate() {
        return this.aggregate;
    }

    public boolean isAggregateMaxScoreInfo() {
        return TaxMapAggregateType.isMaxScoreInfo(getAggregate());
    }

    public boolean isNoAggregate() {
        return TaxMapAggregateType.isNoAggregate(getAggregate());
    }

    public boolean isAggregateScoring() {
        return TaxMapAggregateType.isScoring(getAggregate());
    }

    public void setAggregate(int aggregate) {
        this.aggregate = aggregate;
    }

    public void setGeneScoreMap(Map geneScoreMap) {
        this.geneScoreMap = geneScoreMap;
    }

    public Map getGeneScoreMap() {
        return this.geneScoreMap;
    }

    public void setRankNodeSetMap(Map rankNodeSetMap) {
        this.rankNodeSetMap = rankNodeSetMap;
    }

    public Map getRankNodeSetMap() {
        return this.rankNodeSetMap;
    }

    /**
     * Returns null for a rank that has no entry in rankNodeSetMap.
     */
    public Set getTaxonomyNodeSetByRank(String rank) {
        return (Set) getRankNodeSetMap().get(rank);
    }

    public void setRankTaxMapInfoMap(Map rankTaxMapInfoMap) {
        this.rankTaxMapInfoMap = rankTaxMapInfoMap;
    }

    public Map getRankTaxMapInfoMap() {
        return this.rankTaxMapInfoMap;
    }

    /**
     * Returns a copy of the key set, so callers can modify it without touching rankTaxMapInfoMap.
     */
    public Set getRankNameSet() {
        return new HashSet(getRankTaxMapInfoMap().keySet());
    }

    public Map getRankScoreMap() {
        return rankScoreMap;
    }

    public void setRankScoreMap(Map rankScoreMap) {
        this.rankScoreMap = rankScoreMap;
    }

    public Map getParentRankScoreMap() {
        return this.parentRankScoreMap;
    }

    public void setParentRankScoreMap(Map parentRankScoreMap) {
        this.parentRankScoreMap = parentRankScoreMap;
    }

    public Map getChildRankScoreMap() {
        return this.childRankScoreMap;
    }

    public void setChildRankScoreMap(Map childRankScoreMap) {
        this.childRankScoreMap = childRankScoreMap;
    }

    public List getUnassignedTaxMapInfoList() {
        return this.unassignedTaxMapInfoList;
    }

    /**
     * Scores the unassigned gene list through AbstractRankScoreCalculater with this model as
     * context.
     */
    public double getUnassignedTaxMapInfoScore() {
        return AbstractRankScoreCalculater.calcScore(
                this, getUnassignedTaxMapInfoList());
    }

    public void setUnassignedTaxMapInfoList(List taxMapInfoList) {
        this.unassignedTaxMapInfoList = taxMapInfoList;
    }

    public boolean isUnassignedTaxMapInfoList() {
        return !CollectionUtil.isNull(getUnassignedTaxMapInfoList());
    }

    public boolean isShowUnassigned() {
        return this.showUnassigned;
    }

    public void setShowUnassigned(boolean showUnassigned) {
        this.showUnassigned = showUnassigned;
    }

    public boolean isShowHigherRank() {
        return this.showHigherRank;
    }

    public void setShowHigherRank(boolean showHigherRank) {
        this.showHigherRank = showHigherRank;
    }

    /**
     * Collects mapping information from every rank ordered before the display rank, minus whatever
     * the display rank itself holds. With no selected node in sync mode the display rank is null,
     * indexOf returns -1, and the result is empty. It is also empty when the display rank sorts
     * first at index 0.
     */
    public List getHigherRankTaxMapInfoList() {
        String displayRank = getDisplayRank();

        List rankList = RankDif.getRankList();
        // The rank list is put into RankComparator order before taking the index, so "before"
        // means earlier in that ordering.
        Collections.sort(rankList, new RankComparator());

        int displayRankIndex = rankList.indexOf(displayRank);
        if (displayRankIndex <= 0) {
            return new ArrayList();
        }

        // The sublist ends before displayRankIndex, so it covers every rank before the display
        // rank; with the display rank at index 3, ranks 0 to 2 are gathered.
        List higherRanks = rankList.subList(0, displayRankIndex);
        // A HashSet drops duplicate info objects reached through several higher ranks before the
        // display rank's own entries are removed.
        Set higherRankMapInfoSet = new HashSet();
        for (Iterator ite = higherRanks.iterator(); ite.hasNext(); ) {
            String higherRank = (String) ite.next();
            higherRankMapInfoSet.addAll(getTaxMapInfoSetByRank(higherRank));
        }

        higherRankMapInfoSet.removeAll(getTaxMapInfoSetByRank(displayRank));
        return new ArrayList(higherRankMapInfoSet);
    }

    /**
     * Unions the info lists of every node recorded for the rank. The rank must have a node set in
     * rankNodeSetMap, because the returned set is iterated without a null check.
     */
    private Set getTaxMapInfoSetByRank(String rank) {
        Set taxMapInfoSet = new HashSet();
        for (Iterator ite2 = getTaxonomyNodeSetByRank(rank).iterator();
             ite2.hasNext(); ) {

            TaxonomyTreeNode node = (TaxonomyTreeNode) ite2.next();
            taxMapInfoSet.addAll(getTaxMapInfoList(node));
        }

        return taxMapInfoSet;
    }

    /**
     * Recomputes the higher-rank list on each call, since no result is cached.
     */
    public double getHigherRankTaxMapInfoListScore() {
        return AbstractRankScoreCalculater.calcScore(
                this, getHigherRankTaxMapInfoList());
    }

    public boolean isHigherRankTaxMapInfoList() {
        return !CollectionUtil.isNull(getHigherRankTaxMapInfoList());
    }

    /**
     * 表示グラフのタイトル名を返します。
     *
     * @return String
     */
    public String getGraphTitle() {
        // In sync mode the title comes from the selection ("All", "Other" or the selected rank);
        // otherwise it is the rank mode string passed through StringTool.toUpperCaseTop.
        if (isDisplayRankSyncSelectRank()) {
            return getSelectNodeRankTitle();
        }

        return StringTool.toUpperCaseTop(getDisplayRankMode());
    }

    /**
     * PPM上のTaxonomyとして、選択された順位を返します。
     *
     * @return String
     */
    private String getSelectNodeRankTitle() {
        // No selection gives "All" and a multi-node selection gives OTHER_NAME; only a single
        // selected node yields its own rank.
        if (!isExistSelectedNode()) {
            return "All";
        }

        if (getSelectNodeList().size() > 1) {
            return OTHER_NAME;
        }

        return StringTool.toUpperCaseTop(getSelectNode().getRank());
    }

    /**
     * PPM上のTaxonomyとして、選択されたノード名を返します。
     *
     * @return String
     */
    public String getSelectNodeName() {
        // Uses the same three-way rule as the rank title, but returns the node name for a single
        // selection.
        if (!isExistSelectedNode()) {
            return "All";
        }

        if (getSelectNodeList().size() > 1) {
            return OTHER_NAME;
        }

        return getSelectNode().getName();
    }

    /**
     * 存在するrankのSetを返します。
     * 表示対象が全てのRANKを対象とする場合に利用します。
     *
     * @return Set
     */
    public Set getAllRankNameSet() {
        // Union of the keys of the rank, parent and child score maps, so a key that scores in any
        // one of them is included.
        Set allRankNameSet = new HashSet();
        allRankNameSet.addAll(getRankScoreMap().keySet());
        allRankNameSet.addAll(getParentRankScoreMap().keySet());
        allRankNameSet.addAll(getChildRankScoreMap().keySet());
        return allRankNameSet;
    }

    /**
     * PPMで表示されるRANKを取得します。
     * @return String
     */
    private String getDisplayRank() {

        // Outside sync mode the mode string itself is the rank; in sync mode the selected node's
        // rank is used, and null is returned when nothing is selected.
        String displayRank = getDisplayRankMode();
        if (isDisplayRankSyncSelectRank()) {
            TaxonomyTreeNode selectedNode = getSelectNode();

            if (selectedNode == null) {
                return null;
            } else {
                displayRank = selectedNode.getRank();
            }
        }

        return displayRank;
    }

    /**
     * 表示RANKと同じ階層に存在するrankのSetを返します。
     * 表示RANKが無い場合は全てのrankのSetを返します。
     *
     * @return Set
     */
    public Set getSameRankNameSet() {
        // A display rank that StringTool.isNull treats as absent, such as the null from sync mode
        // with no selection, widens the result to every scored key.
        String displayRank = getDisplayRank();

        if (StringTool.isNull(displayRank)) {
            return getAllRankNameSet();
        }

        // 表示RANKのノードのうち、スコアを持つものを集める。
        Set filterdRankNameSet = new HashSet();
        for (Iterator ite2 = getTaxonomyNodeSetByRank(displayRank).iterator();
             ite2.hasNext(); ) {

            TaxonomyTreeNode n = (TaxonomyTreeNode) ite2.next();

            // Only nodes whose rank, parent and child scores add up to something other than zero
            // are kept; for example 0.0 + 0.0 + 0.0 is dropped while 0.0 + 1.5 + 0.0 stays.
            if (getTotalScore(n) != 0) {
                filterdRankNameSet.add(getKeyName(n));
            }
        }

        return filterdRankNameSet;
    }

    /**
     * RANKに対するvalueのリストを返します。
     * @return List
     */
    public List getSelectedNodeRankLabelValueList() {
        // Turns each key into a label and total-score pair, leaving out zero totals. This matters
        // on the all-ranks path, where keys come from the map key sets and can still total zero.
        Set selectedNodeRankNameSet = getSameRankNameSet();

        List rankDataList = new ArrayList();
        for (Iterator ite = selectedNodeRankNameSet.iterator(); ite.hasNext();) {
            String rankName = (String) ite.next();
            double value = getTotalScore(rankName);

            if (value != 0) {
                rankDataList.add(new LabelValue(rankName, new Double(value)));
            }
        }

        // The list is ordered by LabelValueComparator built with 2; getOtherTaxonomyTreeNodeSet
        // relies on this order to number ranks.
        Collections.sort(rankDataList, new LabelValueComparator(2));

        return rankDataList;
    }

    /**
     * Every score and info map in this model is keyed by the value returned here, so genome nodes
     * and other nodes must be looked up through it, never by name alone.
     */
    static String getKeyName(TaxonomyTreeNode node) {
        if (node.isGenome()) {
            return node.getAbbreviation();
        }

        return node.getName();
    }

    /**
     * 指定した順位がTAXMAPFILEに存在するか否かを返します。
     * 例えばORDERLEVLEはTAXMAPFILEに存在するとします。
     * FAMILYLEVELはTAXMAPFILEに存在しないとします。
     * このとき、ORDERであればtrue、FAMILYはfalseとなります。
     *
     * @param node TaxonomyTreeNode
     * @return boolean
     */
    public boolean isExistRankTaxMapInfo(TaxonomyTreeNode node) {
        return isExistRankTaxMapInfo(getKeyName(node));
    }

    public boolean isExistRankTaxMapInfo(String keyName) {

        // True only for keys present in rankTaxMapInfoMap; the Unassigned name is not
        // special-cased here, unlike getTaxMapInfoList.
        return rankTaxMapInfoMap.containsKey(keyName);
    }

    public List getTaxMapInfoList(TaxonomyTreeNode node) {
        return getTaxMapInfoList(getKeyName(node));
    }

    /**
     * Concatenates the info lists of all selected nodes in selection order; an info object
     * reachable from two selected nodes appears twice.
     */
    public List getSelectedTaxMapInfoList() {
        if (!isExistSelectedNode()) {
            return new ArrayList();
        }

        List selectedTaxMapInfoList = new ArrayList();
        for (Iterator ite = getSelectNodeList().iterator(); ite.hasNext();){
            TaxonomyTreeNode sNode = (TaxonomyTreeNode) ite.next();
            selectedTaxMapInfoList.addAll(getTaxMapInfoList(sNode));
        }

        return selectedTaxMapInfoList;
    }

    /**
     * The Unassigned name is routed to the unassigned list. A key with no entry gets a new empty
     * list that is not stored; an existing key returns the list held in the map itself, so changes
     * to it change the map.
     */
    public List getTaxMapInfoList(String keyName) {
        if (isUnassignedName(keyName)) {
            return getUnassignedTaxMapInfoList();
        }

        List taxMapInfoList = (List) rankTaxMapInfoMap.get(keyName);

        if (taxMapInfoList == null) {
            taxMapInfoList = new ArrayList();
        }

        return taxMapInfoList;
    }

    /**
     * True when the node's key appears in any of the three score maps, even with a stored value of
     * zero.
     */
    public boolean isExistRankScore(TaxonomyTreeNode node) {
        String keyName = getKeyName(node);
        return (rankScoreMap.containsKey(keyName)
                || getParentRankScoreMap().containsKey(keyName)
                || getChildRankScoreMap().containsKey(keyName));
    }

    public double getScore(TaxonomyTreeNode node) {
        return getScore(getKeyName(node));
    }

    public double getScore(String key) {
        return getScore(key, getRankScoreMap());
    }

    public double getParentScore(String key) {
        return getScore(key, getParentRankScoreMap());
    }

    public double getParentScore(TaxonomyTreeNode node) {
        return getScore(node, getParentRankScoreMap());
    }

    public double getChildScore(String key) {
        return getScore(key, getChildRankScoreMap());
    }

    public double getChildScore(TaxonomyTreeNode node) {
        return getScore(node, getChildRankScoreMap());
    }

    private static double getScore(TaxonomyTreeNode node, Map scoreMap) {
        return getScore(getKeyName(node), scoreMap);
    }

    /**
     * A key that is missing from the map scores 0, so the score getters never return null-based
     * errors for unknown keys.
     */
    private static double getScore(String key, Map scoreMap) {
        Double score = (Double) scoreMap.get(key);

        if (score == null) {
            return 0;
        }

        return score.doubleValue();
    }

    /**
     * Counts the entries of the info list for the key, including the unassigned list for the
     * Unassigned name; unknown keys count 0.
     */
    public int getGeneCount(String keyName) {
        List taxMapInfoList = getTaxMapInfoList(keyName);

        if (CollectionUtil.isNull(taxMapInfoList)) {
            return 0;
        }

        return taxMapInfoList.size();
    }

    public double getScoreRatio(String key) {
        return getScoreRatio(key, getRankScoreMap());
    }

    public double getParentScoreRatio(String key) {
        return getScoreRatio(key, getParentRankScoreMap());
    }

    public double getChildScoreRatio(String key) {
        return getScoreRatio(key, getChildRankScoreMap());
    }

    /**
     * Divides the key's score by the model-wide total and caps the ratio at 1. For example a score
     * of 3 against a total of 12 gives 0.25, while any quotient above 1 is returned as 1.
     */
    private double getScoreRatio(String key, Map scoreMap) {
        double ratio = getScore(key, scoreMap) / getTotalScore();

        if (ratio > 1) {
            ratio = 1;
        }
        return ratio;
    }

    /**
     * Largest total score among the keys of rankTaxMapInfoMap, starting from 0, so it is never
     * negative even when every total is negative.
     */
    public double getMaxTotalScore() {
        double max = 0;

        for (Iterator ite = getRankNameSet().iterator(); ite.hasNext();) {
            String rank = (String) ite.next();
            max = Math.max(max, getTotalScore(rank));
        }

        return max;
    }

    /**
     * The node total adds the score from each of the three maps; for example rank 2.0, parent 0.5
     * and child 1.0 give 3.5.
     */
    public double getTotalScore(TaxonomyTreeNode node) {
        return getScore(node) + getParentScore(node) + getChildScore(node);
    }

    public double getTotalScore(String key) {
        return getScore(key) + getParentScore(key) + getChildScore(key);
    }

    /**
     * Gene-count modes sum every rankScoreMap value, skipping nulls, for example 2 + 5 = 7. Score
     * modes instead take the largest per-key total over all three maps, skipping the no-hits key,
     * for example max(3, 5) = 5.
     */
    private double getTotalScore() {
        double total = 0;

        if (isModeGeneCountLower() || isModeGeneCountUpper()) {
            for (Iterator ite = rankScoreMap.keySet().iterator();
                 ite.hasNext(); ) {

                String key = (String) ite.next();
                Double value = (Double) rankScoreMap.get(key);

                if (value == null) {
                    continue; // NOT have score.
                }
                total += value.doubleValue();
            }
        } else {
            Set allKeys = new HashSet(getRankScoreMap().keySet());
            allKeys.addAll(getParentRankScoreMap().keySet());
            allKeys.addAll(getChildRankScoreMap().keySet());

            for (Iterator ite = allKeys.iterator(); ite.hasNext(); ) {
                String allKey = (String) ite.next();

                if (isNoHitsCode(allKey)) {
                    continue;
                }

                double tmpScore = 0;
                tmpScore = (getScore(allKey) + getParentScore(allKey)
                        + getChildScore(allKey));

                total = Math.max(total, tmpScore);
            }
        }

        return total;
    }

    /**
     * Adds up every value of geneCountMap; each value must be an Integer, because it is cast
     * without checks.
     */
    public int getTotalGeneCount() {
        int total = 0;
        for (Iterator ite = geneCountMap.values().iterator(); ite.hasNext(); ) {
            Integer value = (Integer) ite.next();
            total += value.intValue();
        }

        return total;
    }

    /**
     * The selection accessors share this object's monitor; the first element of the list is
     * treated as the primary selected node.
     */
    public synchronized TaxonomyTreeNode getSelectNode() {
        if (!isExistSelectedNode()) {
            return null;
        }

        return (TaxonomyTreeNode) getSelectNodeList().get(0);
    }

    public synchronized List getSelectNodeList() {
        return this.selectNodeList;
    }

    /**
     * Clears the existing list in place and then adds the node, so a list obtained earlier from
     * getSelectNodeList sees the change. Null leaves the selection empty.
     */
    public synchronized void setSelectNode(TaxonomyTreeNode selectNode) {
        this.selectNodeList.clear();

        if (selectNode != null) {
            this.selectNodeList.add(selectNode);
        }
    }

    /**
     * Replaces the list reference rather than copying, so later changes made by the caller to that
     * list change the selection.
     */
    public synchronized void setSelectNodeList(List selectNodeList) {
        this.selectNodeList = selectNodeList;
    }

    public boolean isExistSelectedNode() {
        return !CollectionUtil.isNull(getSelectNodeList());
    }

    /**
     * Any selection of two or more nodes counts as "Other", matching the titles returned by
     * getSelectNodeName.
     */
    public boolean isOtherSelected() {
        return (getSelectNodeList().size() > 1);
    }

    /**
     * With no selection it gathers every mapped key except no-hits plus the unassigned genes; with
     * a selection it gathers only the selected nodes' lists. Either way the combined list is
     * sorted with TaxMapInfoComapartor before it is returned.
     */
    public List getSelectNodeTaxMapInfoList() {
        List selectedNodeTaxMapInfoList = new ArrayList();

        if (!isExistSelectedNode()) {
            for (Iterator ite = getRankTaxMapInfoMap().keySet().iterator();
                 ite.hasNext(); ) {

                String nName = (String) ite.next();

                if (TaxMapModel.isNoHitsCode(nName)) {
                    continue;
                }
                selectedNodeTaxMapInfoList.addAll(getTaxMapInfoList(nName));
            }
            selectedNodeTaxMapInfoList.addAll(getUnassignedTaxMapInfoList());
        } else {

            for (Iterator ite = getSelectNodeList().iterator();
                 ite.hasNext(); ) {

                TaxonomyTreeNode node = (TaxonomyTreeNode) ite.next();

                selectedNodeTaxMapInfoList.addAll(getTaxMapInfoList(node));
            }
        }

        Collections.sort(selectedNodeTaxMapInfoList, new TaxMapInfoComapartor());

        return selectedNodeTaxMapInfoList;
    }

    /**
     * A node whose abbreviation is the no-hit code reports the no-hit rank instead of its own
     * stored rank; the abbreviation must be non-null.
     */
    public String getRank(TaxonomyTreeNode node) {
        if (node.getAbbreviation().equals(NO_HIT_CODE)) {
            return NO_HIT_RANK;
        }

        return node.getRank();
    }

    public static boolean isNoHitsRank(String rank) {
        return rank.equals(NO_HIT_RANK);
    }

    public static boolean isNoHitsCode(String code) {
        return code.equals(NO_HIT_CODE);
    }

    public Map getGeneCountMap() {
        return geneCountMap;
    }

    public void setGeneCountMap(Map geneCountMap) {
        this.geneCountMap = geneCountMap;
    }

    /**
     * Reads geneScoreMap directly and returns 0 for keys with no stored score.
     */
    public double getGeneScore(String keyName) {
        Double score = (Double) getGeneScoreMap().get(keyName);

        if (score != null) {
            return score.doubleValue();
        }

        return 0;
    }

    /**
     * マッピングに使われたGENOMECODEのSETを返します。
     * GENOMECODE:初期マッピング時のGENOME。
     * @return Set
     */
    public Set getMappingOrganismCodeSet() {
        return mappingOrganismCodeSet;
    }

    /**
     * Stored as given, and its organisms are also merged into the display-name lookups, in the
     * same way as the tree set.
     */
    public void setMappingOrganismCodeSet(Set mappingOrganismCodeSet) {
        this.mappingOrganismCodeSet = mappingOrganismCodeSet;
        updateOrganismNameMap(this.mappingOrganismCodeSet);
    }

    public boolean isShowLabelPopulation() {
        return this.showLabelPopulation;
    }

    public void setShowLabelPopulation(boolean showLabelPopulation) {
        this.showLabelPopulation  = showLabelPopulation;
    }

    /**
     * 表示RANKを具体的RANKに設定します。
     * trueの場合、すべてのRANKを表示対象になります。
     * @param allRank boolean
     */
    public void setAllRank(boolean allRank) {
        this.allRank = allRank;
    }

    /**
     * 表示RANKを具体的RANKにしているかどうかを返します。
     * trueの場合は具体的RANKを対象にしていません。
     * falseの場合は具体的RANKを対象にしています。
     * 具体的RANKは{@link #getRankSet()}で取得できます。
     *
     * @return boolean
     */
    public boolean isAllRank() {
        return allRank;
    }

    /**
     * 表示RANKの集合を返します。
     *
     * @return Set
     */
    public Set getRankSet() {
        return rankSet;
    }

    /**
     * 表示RANKの集合を設定します。
     *
     * @param rankSet Set
     */
    public void setRankSet(Set rankSet) {
        this.rankSet = rankSet;
    }

    /**
     * Tests the rank set directly and ignores allRank; isShowRank(TaxonomyTreeNode) is the check
     * that honours it.
     */
    public boolean containsShowRank(String rank) {
        return rankSet.contains(rank);
    }

    /**
     * Entries accumulate in areaSet until clearRankArea is called. RankArea does not override
     * equals, so adding the same node twice keeps both entries.
     */
    public void addRankArea(TaxonomyTreeNode node, Rectangle rect) {
        areaSet.add(new TaxMapModel.RankArea(node, rect));
    }

    public void clearRankArea() {
        areaSet.clear();
    }

    /**
     * Linear scan over the label areas; the first match in set iteration order wins, and null
     * means the node has no recorded label.
     */
    public Rectangle getRect(TaxonomyTreeNode node) {
        for (Iterator ite = areaSet.iterator(); ite.hasNext(); ){
            RankArea area = (RankArea) ite.next();

            if (area.equalsNode(node)) {
                return area.getRect();
            }
        }

        return null;
    }

    public void clearTreeIconAreaSet() {
        treeIconAreaSet.clear();
    }

    public void addTreeIconRect(TaxonomyTreeNode node, Rectangle rect) {
        treeIconAreaSet.add(new TaxMapModel.RankArea(node, rect));
    }

    /**
     * Unlike getTaxonomyTreeNode(Point), this returns every icon area containing the point, so
     * overlapping icons all count as hits.
     */
    public Set getTaxonomyTreeNodeSetOnTreeIcon(Point point) {
        Set selectedNodeSet = new HashSet();
        for (Iterator ite = treeIconAreaSet.iterator(); ite.hasNext(); ) {
            RankArea area = (RankArea) ite.next();

            if (area.containsArea(point)) {
                selectedNodeSet.add(area.getNode());
            }
        }

        return selectedNodeSet;
    }

    /**
     * Returns an enlarged copy of the primary selected node's label area, for example 40 by 12
     * becomes 50 by 17 at the same origin; the stored rectangle is left unchanged.
     */
    public Rectangle getSelectedNodeRect() {
        if (!isExistSelectedNode()) {
            return null;
        }

        Rectangle rect = getRect(getSelectNode());

        if (rect == null) {
            return null;
        }

        return new Rectangle(
                rect.x, rect.y, rect.width + 10, rect.height + 5);
    }

    /**
     * Returns null when nothing is selected, but an empty list when selected nodes have no
     * recorded areas; nodes without a rectangle are skipped.
     */
    public List getSelectedNodeRectList() {
        if (!isExistSelectedNode()) {
            return null;
        }

        List selectedNodeRectList = new ArrayList();
        for (Iterator ite = getSelectNodeList().iterator(); ite.hasNext(); ) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) ite.next();
            Rectangle rect = getRect(node);

            if (rect != null) {
                selectedNodeRectList.add(rect);
            }
        }

        return selectedNodeRectList;
    }

    private boolean isShowRank(String rank) {
        return getRankSet().contains(rank);
    }

    /**
     * Checks run in order: allRank shows everything, the level-1 root and genome nodes are always
     * shown, and any other node is shown only if its rank is one of RankDif.RANKS and also in the
     * rank set.
     */
    boolean isShowRank(TaxonomyTreeNode node) {
        if (isAllRank()) {
            return true;
        }

        //rootは無条件で表示。
        if (node.getLevel() == 1) {
            return true;
        }

         // GENOMEは無条件に表示。
        if (RankDif.isGenome(node.getRank())) {
            return true;
        }

        for (int i = 0; i < RankDif.RANKS.length; i++) {
            String rank = RankDif.RANKS[i];
            if (node.equalsRank(rank) && isShowRank(rank)) {
                return true;
            }
        }

        return false;
    }

    public boolean containsRankArea(Point point) {
        return (getTaxonomyTreeNode(point) != null);
    }

    public boolean containsTreeIcon(Point point) {
        return !CollectionUtil.isNull(getTaxonomyTreeNodeSetOnTreeIcon(point));
    }

    /**
     * Returns the node of the first label area containing the point, or null; containsRankArea
     * relies on that null.
     */
    public TaxonomyTreeNode getTaxonomyTreeNode(Point point) {
        for (Iterator ite = areaSet.iterator(); ite.hasNext(); ) {
            RankArea area = (RankArea) ite.next();

            if (area.containsArea(point)) {
               return area.getNode();
            }
        }

        return null;
    }

    /**
     * Builds a display node for genes with no hits from the no-hit name and code with rank
     * "genome"; its numeric arguments are fixed constants.
     */
    static TaxonomyTreeNode createNoHitNode() {
        return new DisplayTaxonomyTreeNode(1, NO_HIT_CODE_NAME,
                                           NO_HIT_CODE, "genome", -1, -1,
                                           -1L);
    }

    /**
     * Builds a plain tree node named Unassigned with rank "genome", for genes that have no
     * mapping.
     */
    public static TaxonomyTreeNode createUnassingedNode() {
        return new TaxonomyTreeNode(
                -1,
                UNASSIGNED_NAME,
                UNASSIGNED_NAME,
                "genome",
                -1, -1, 0L);
    }

    /**
     * Numbers the sorted label list from 1 and collects the nodes whose position exceeds the
     * display limit; no-hits labels are skipped without using up a position. With a limit of 5 and
     * six other labels, only the sixth node is returned.
     */
    public Set getOtherTaxonomyTreeNodeSet() {
        List selectedNodeRankTitleList = getSelectedNodeRankLabelValueList();
        int rankOrder = 1;

        Set otherNodeSet = new HashSet();
        for (Iterator ite = selectedNodeRankTitleList.iterator();
             ite.hasNext(); ) {

            LabelValue lv = (LabelValue) ite.next();
            String name = lv.getLabel();

            if (TaxMapModel.isNoHitsCode(name)) {
                continue;
            }

            if (!isDisplayRankOrder(rankOrder)) {
                // The node is resolved through keyNodeMap by label, so the labels must be key
                // names present in that map.
                otherNodeSet.add(getTaxonomyTreeNode(name));
            }

            rankOrder++;
        }

        return otherNodeSet;
    }

    /**
     * Positions are 1-based: with a limit of 5, position 5 is shown and 6 is not. Turning the
     * limit off shows every position.
     */
    public boolean isDisplayRankOrder(int rankOrder) {
        if (!isEnableMaxRankCount()) {
            return true;
        }

        return (rankOrder <= getDisplayMaxRankCount());
    }

    /**
     * allRank comes from TaxTreeShowType for type 1, and the rank set keeps each rank in
     * RankDif.RANKS that the default options mark as selected.
     */
    private static void updateDefaultShowRankSet(TaxMapModel model) {
        model.setAllRank(TaxTreeShowType.isAllRank(1));
        Set showRankSet = new HashSet();

        for (int i = 0; i < RankDif.RANKS.length; i++) {
            String rank = RankDif.RANKS[i];

            if (DefaultOptionValues.isDefaultTaxTreeRankSelected(rank)) {
                showRankSet.add(rank);
            }
        }

        model.setRankSet(showRankSet);
    }

    public AbstractInfoTitle getSelectedInfoTitle() {
        return this.selectedInfoTitle;
    }

    public void setSelectedInfoTitle(AbstractInfoTitle infoTitle) {
        this.selectedInfoTitle = infoTitle;
    }

    public boolean isFuncCatInfoTitle() {
        // The info title defaults to the "CFuncCat" title, so this is true until a different title
        // is set.
        return (getSelectedInfoTitle().equalsKey("CFuncCat"));
    }

    public boolean isNumInfoTitle() {
        return getSelectedInfoTitle().isNumeric();
    }

    /**
     * Text means neither the function-category title nor a numeric title; the three checks cover
     * every title.
     */
    public boolean isTextInfoTitle() {
        return !(isFuncCatInfoTitle() || isNumInfoTitle());
    }

    public int getDisplayMaxValuePropGraph() {
        return this.displayMaxValuePropGraph;
    }

    public void setDisplayMaxValuePropGraph(int displayMaxValuePropGraph) {
        this.displayMaxValuePropGraph = displayMaxValuePropGraph;
    }

    public boolean isEnableMaxRankCount() {
        return this.enableMaxRankCount;
    }

    public void setEnableMaxRankCount(boolean enable) {
        this.enableMaxRankCount = enable;
    }

    public int getTreeBarType() {
        return treeBarType;
    }

    public void setTreeBarType(int treeBarType) {
        this.treeBarType = treeBarType;
    }

    public double getCumulativeBarStep() {
        return cumulativeBarStep;
    }

    public void setCumulativeBarStep(double cumulativeBarStep) {
        this.cumulativeBarStep = cumulativeBarStep;
    }

    public PlotOrientation getPropertyGraphOrientation() {
        return propertyGraphOrientation;
    }

    public void setPropertyGraphOrientation(
            PlotOrientation propertyGraphOrientation) {

        this.propertyGraphOrientation = propertyGraphOrientation;
    }

    public boolean isPropertyGraphHorizontal() {
        return getPropertyGraphOrientation().equals(
                PlotOrientation.HORIZONTAL);
    }

    public boolean isPropertyGraphVertical() {
        return getPropertyGraphOrientation().equals(
                PlotOrientation.VERTICAL);
    }

    public boolean isGradation() {
        return TaxTreeBarType.isGradation(getTreeBarType());
    }

    public boolean isLine() {
        return TaxTreeBarType.isLine(getTreeBarType());
    }

    public boolean isCumulative() {
        return TaxTreeBarType.isCumulative(getTreeBarType());
    }

    /**
     * Walks the whole tree depth-first from the root and keeps nodes that have mapping information
     * and are not the no-hit node. rootNode must be set before this is called.
     */
    public Set getMappingNodeSet() {
        Set mappingNodeSet = new HashSet();

        for (Enumeration en = getRootNode().depthFirstEnumeration();
             en.hasMoreElements(); ) {

            TaxonomyTreeNode node = (TaxonomyTreeNode) en.nextElement();

            if (isExistRankTaxMapInfo(node)
                    && !isNoHitsCode(node.getAbbreviation())) {

                mappingNodeSet.add(node);
            }
        }

        return mappingNodeSet;
    }


    public boolean isEnableScoreFilter() {
        return enableScoreFilter;
    }

    public void setEnableScoreFilter(boolean enableScoreFilter) {
        this.enableScoreFilter = enableScoreFilter;
    }

    public double getScoreFilterThreshold() {
        return scoreFilterThreshold;
    }

    public void setScoreFilterThreshold(double scoreFilterThreshold) {
        this.scoreFilterThreshold = scoreFilterThreshold;
    }

    /**
     * With the filter off every key passes; otherwise the key's total must reach the threshold, so
     * a total of 0.5 passes a threshold of 0.5.
     */
    public boolean isMatchScoreFilter(String keyName) {
        if (!isEnableScoreFilter()) {
            return true;
        }

        return (getTotalScore(keyName) >= getScoreFilterThreshold());
    }

    public int getDisplayMaxRankCount() {
        return displayMaxRankCount;
    }

    public void setDisplayMaxRankCount(int displayMaxRankCount) {
        this.displayMaxRankCount = displayMaxRankCount;
    }

    /**
     * Both name checks use equals on the argument, so the name must be non-null.
     */
    public boolean isOtherName(String name) {
        return name.equals(OTHER_NAME);
    }

    public boolean isUnassignedName(String name) {
        return name.equals(UNASSIGNED_NAME);
    }

    @Override
    public String getCategory() {
        return "TaxMap";
    }

    /**
     * Writes the settings as project properties under this category, one string per key;
     * updateProperty reads the same keys back. taxMapConf must be set, because its name is read
     * directly.
     */
    @Override
    public List getPropertyList(Project project, String projectAlias) {
        List propList = new ArrayList();

        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapName",
                getTaxMapConf().getName()));

        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapAllRank",
                String.valueOf(isAllRank())));

        // The shown ranks are joined with commas, matching the comma split in updateProperty.
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapShowRank",
                StringTool.conbineStrList(getRankSet(), ",")));

        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapTopPropertyCount",
                String.valueOf(getDisplayMaxValuePropGraph())));

        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapTopRankCount",
                String.valueOf(getDisplayMaxRankCount())));

        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapTopRankCountEnable",
                String.valueOf(isEnableMaxRankCount())));

        // SyncSelectOnPPM:taxmapの選択タクソンをppm選択執行
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapSyncSelectOnPPM",
                String.valueOf(isSyncPPMSelect())));

        // SyncFilterOnPPM:ppmのfilterをtaxmap実行
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapSyncFilterOnPPM",
                String.valueOf(isSyncPPMFilter())));

        // ScoreFilter実行か否か
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapScoreFilterEnable",
                String.valueOf(isEnableScoreFilter())));

        // ScoreFilterの閾値
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapScoreFilterThreshold",
                String.valueOf(getScoreFilterThreshold())));

        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapShowLabelPopulation",
                String.valueOf(isShowLabelPopulation())));

        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapGeneScoreMode",
                String.valueOf(getGeneScoreMode())));

        // ActionOrView
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapDisplayMode",
                String.valueOf(getDisplayMode())));

        // ShowUnassignedGene
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapShowUnassignedGene",
                String.valueOf(isShowUnassigned())));

        // ShowHigherRank
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapShowHigherRank",
                String.valueOf(isShowHigherRank())));

        // displayRankMode
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapDisplayRankMode",
                getDisplayRankMode()));



        // Aggregation
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapAggregate",
                String.valueOf(getAggregate())));

        // TreeBarType
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapTreeBarType",
                String.valueOf(getTreeBarType())));

        // CumulativeBarStep
        propList.add(ApplicationProperty.createProjectProperty(
                getCategory(), "TaxMapCumulativeBarStep",
                String.valueOf(getCumulativeBarStep())));

        return propList;
    }

    @Override
    public int getPropertyType() {
        // The fixed type value 2 is returned for every instance.
        return 2;
    }

    /**
     * Restores settings saved by getPropertyList. Each key is applied only when present, so absent
     * keys keep their current values. A number that fails to parse is logged and the old value
     * kept, and booleans are true only for the string "true" in any letter case.
     */
    @Override
    public void updateProperty(
            Map propMap, Project project, String projectAlias) {

        String taxMapName = (String) propMap.get("TaxMapName");
        // A missing map name falls back to "Default mapping" before the configuration is loaded.
        if (StringTool.isNull(taxMapName)) {
            taxMapName = "Default mapping";
        }

        try {
            setTaxMapConf(TaxMapFacade.getTaxMapConf(
                    project, projectAlias, taxMapName));
        } catch (IOException ex) {
            logger.warn("Fail to load the taxonomy mapping conf file." +
                        taxMapName, ex);

            // If the configuration file cannot be read, a default configuration with an empty
            // mapping organism set is used, so taxMapConf is never left unset by this method.
            setTaxMapConf(TaxMapConf.createDefaultTaxMapConf(new HashSet()));
        }

        if (propMap.containsKey("TaxMapAllRank")) {
            setAllRank(new Boolean((String) propMap.get("TaxMapAllRank")
                    ).booleanValue());
        }

        if (propMap.containsKey("TaxMapShowRank")) {
            String showRankStr = (String) propMap.get("TaxMapShowRank");
            // The comma-separated rank list replaces the whole rank set, rather than being added
            // to it.
            setRankSet(new HashSet(StringTool.splitString(showRankStr, ",")));
        }

        if (propMap.containsKey("TaxMapTopPropertyCount")) {
            String maxValuePropGraphStr = (String) propMap.get(
                    "TaxMapTopPropertyCount");

            try {
                setDisplayMaxValuePropGraph(Integer.
                                            parseInt(
                        maxValuePropGraphStr));
            } catch (Exception ex1) {
                logger.warn(
                        "Fail to load Option[KEY_TAXMAP_TOP_PROPERTY_COUNT].",
                        ex1);
            }
        }

        if (propMap.containsKey("TaxMapTopRankCount")) {
            String maxRankCountStr = (String) propMap.get("TaxMapTopRankCount");

            try {
                setDisplayMaxRankCount(Integer.parseInt(maxRankCountStr));
            } catch (Exception ex1) {
                logger.warn(
                        "Fail to load Option[KEY_TAXMAP_TOP_RANK_COUNT].",
                        ex1);
            }
        }

        if (propMap.containsKey("TaxMapTopRankCountEnable")) {
            String enableStr = (String) propMap.get(
                    "TaxMapTopRankCountEnable");

            setEnableMaxRankCount(new Boolean(enableStr));
        }

        if (propMap.containsKey("TaxMapSyncSelectOnPPM")) {
            String enableStr = (String) propMap.get(
                    "TaxMapSyncSelectOnPPM");

            setSyncPPMSelect(new Boolean(enableStr));
        }

        if (propMap.containsKey("TaxMapSyncFilterOnPPM")) {
            String enableStr = (String) propMap.get(
                    "TaxMapSyncFilterOnPPM");

            setSyncPPMFilter(new Boolean(enableStr));
        }

        if (propMap.containsKey("TaxMapScoreFilterEnable")) {
            String enableStr = (String) propMap.get(
                    "TaxMapScoreFilterEnable");

            setEnableScoreFilter(new Boolean(enableStr));
        }


        if (propMap.containsKey("TaxMapScoreFilterThreshold")) {
            String thresholdStr = (String) propMap.get(
                    "TaxMapScoreFilterThreshold");

            try {
                setScoreFilterThreshold(Double.
                                        parseDouble(thresholdStr));
            } catch (Exception ex1) {
                logger.warn(
                        "Fail to load Option[KEY_TAXMAP_SCORE_FILTER_THRESHOLD].",
                        ex1);
            }
        }

        if (propMap.containsKey("TaxMapShowLabelPopulation")) {
            String enableStr = (String) propMap.get(
                    "TaxMapShowLabelPopulation");

            setShowLabelPopulation(new Boolean(enableStr));
        }

        if (propMap.containsKey("TaxMapGeneScoreMode")) {
            String modeStr = (String) propMap.get("TaxMapGeneScoreMode");
            try {
                setGeneScoreMode(Integer.parseInt(modeStr));
            } catch (Exception ex1) {
                logger.warn(
                        "Fail to load Option[KEY_TAXMAP_GENE_SCORE_MODE].",
                        ex1);
            }
        }

        if (propMap.containsKey("TaxMapDisplayMode")) {
            String modeStr = (String) propMap.get("TaxMapDisplayMode");
            try {
                setDisplayMode(Integer.parseInt(modeStr));
            } catch (Exception ex1) {
                logger.warn(
                        "Fail to load Option[KEY_TAXMAP_DISPLAY_MODE].",
                        ex1);
            }
        }

        if (propMap.containsKey("TaxMapShowUnassignedGene")) {
            String enableStr = (String) propMap.get(
                    "TaxMapShowUnassignedGene");

            setShowUnassigned(new Boolean(enableStr));
        }

        if (propMap.containsKey("TaxMapShowHigherRank")) {
            String enableStr = (String) propMap.get(
                    "TaxMapShowHigherRank");

            setShowHigherRank(new Boolean(enableStr));
        }

        // Stored without checking against any known mode; a value other than the sync constant is
        // treated as a literal rank name by getDisplayRank.
        if (propMap.containsKey("TaxMapDisplayRankMode")) {
            String modeStr = (String) propMap.get("TaxMapDisplayRankMode");
            setDisplayRankMode(modeStr);
        }

        if (propMap.containsKey("TaxMapAggregate")) {
            String aggregateStr = (String) propMap.get(
                    "TaxMapAggregate");
            try {
                setAggregate(Integer.parseInt(aggregateStr));
            } catch (Exception ex1) {
                logger.warn("Fail to load Option[KEY_TAXMAP_AGGREGATE].",
                            ex1);
            }
        }

        if (propMap.containsKey("TaxMapTreeBarType")) {
            String typeStr = (String) propMap.get("TaxMapTreeBarType");

            try {
                setTreeBarType(Integer.parseInt(typeStr));

            } catch (Exception ex1) {
                logger.warn("Fail to load Option[KEY_TAXMAP_BAR_TYPE].",
                            ex1);
            }
        }

        if (propMap.containsKey("TaxMapCumulativeBarStep")) {
            String stepStr = (String) propMap.get("TaxMapCumulativeBarStep");

            try {
                setCumulativeBarStep(Double.parseDouble(stepStr));
            } catch (Exception ex1) {
                logger.warn(
                        "Fail to load Option[KEY_TAXMAP_CUMULATIVE_BAR_STEP].",
                        ex1);
            }
        }
    }

    public void addObserver(ApplicationObserver observer) {
        observable.addObserver(observer);
    }

    public void deleteObserver(ApplicationObserver observer) {
        observable.deleteObserver(observer);
    }

    public void deleteObservers() {
        observable.deleteObservers();
    }

    /**
     * Forwards the event to every registered observer through the shared observable.
     */
    public void nodifyObservers(ApplicationObserverEvent event) {
        observable.notifyObservers(event);
    }

    /**
     * Pairs a tree node with the rectangle where it was drawn; instances live in areaSet for
     * labels and treeIconAreaSet for icons, and are hit-tested by point or looked up by node.
     */
    private class RankArea {

        private TaxonomyTreeNode node;

        private Rectangle rect;

        public RankArea(TaxonomyTreeNode node, Rectangle rect) {
            this.node = node;
            this.rect = rect;
        }

        public TaxonomyTreeNode getNode() {
            return node;
        }

        public Rectangle getRect() {
            return rect;
        }

        /**
         * Node comparison uses TaxonomyTreeNode.equals, so the area's node must be non-null.
         */
        public boolean equalsNode(TaxonomyTreeNode node) {
            return getNode().equals(node);
        }

        /**
         * Delegates to Rectangle.contains for the point.
         */
        public boolean containsArea(Point point) {
            return getRect().contains(point);
        }
    }
}
