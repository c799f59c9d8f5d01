package cgdp.recog.align;

import cgdp.recog.color.ColorDrawable;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GlobalAlignのその時の表示状態を保持するビューモデル クラスです。
 */
public class GlobalAlignViewModel implements ApplicationPropertyAccessable, Cloneable {

    /**
     * Starting values for the fields below; of the ten group and line visibility flags, all start
     * on except showNonCoreUniversal, so at first non-core ortholog lines are not limited to
     * universal groups.
     */
    private final static boolean DEFAULT_SHOW_CORE = true;
    private final static boolean DEFAULT_SHOW_NON_CORE = true;
    private final static boolean DEFAULT_SHOW_RNA = true;
    private final static boolean DEFAULT_SHOW_CORE_LINE = true;
    private final static boolean DEFAULT_SHOW_NON_CORE_LINE = true;
    private final static boolean DEFAULT_SHOW_CORE_UNIVERSAL = true;
    private final static boolean DEFAULT_SHOW_CORE_ONE_TO_ONE = true;
    private final static boolean DEFAULT_SHOW_NON_CORE_UNIVERSAL = false;
    private final static boolean DEFAULT_SHOW_NON_CORE_ONE_TO_ONE = true;
    private final static boolean DEFAULT_SHOW_NON_CORE_UNIQUE = true;
    private final static int DEFAULT_DIR_ARRANG_TYPE = 2;
    private final static double DEFAULT_ZOOM_SCALE = 1.0;
    private final static double DEFAULT_START_POSITION = 0.0;
    private final static boolean DEFAULT_SHOW_LOCUS_TAG = false;
    private final static boolean DEFAULT_ADJUST_MODE = true;
    private final static boolean DEFAULT_SHOW_GENE_INFO_ON_BROWSER = false;
    private static final boolean DEFAULT_DETAIL_DISPLAY = false;
    /**
     * Factor applied per zoom step: from 1.0 doubling reaches the 4096 ceiling after 12 steps,
     * since 2 to the 12th is 4096.
     */
    private static final double DEFAULT_ZOOM_SCALE_INTERVAL = 2.0;
    /**
     * Initial label row limit; a value of zero turns locus tags off in isShowLocusTagForView
     * whatever showLocusTag says.
     */
    private static final int MAX_LABEL_ROW_COUNT = 1;
    private static final int DEFAULT_SCALE_TYPE = 1;

    /**
     * Bounds used only when computing the next zoom-in or zoom-out scale; setZoomScale itself
     * stores any value.
     */
    private static final double MIN_ZOOM_SCALE = 1.0;
    private static final double MAX_ZOOM_SCALE = 4096.0;

    /**
     * Compared with the ratio computed in updateDetailDisplay; the detail view is on only when
     * that ratio is strictly above this value.
     */
    private static final double THRESHOLD_DETAIL_DISPLAY = 0.005;

    /**
     * Created in the constructor with this view model, so the manager and the model refer to each
     * other for the object's whole life.
     */
    private GlobalAlignPositionManager globalAlignPositionManager;
    private GlobalAlign globalAlign;

    private OrganismViewModel organismViewModel;
    private String domClustId;

    private boolean showCore = DEFAULT_SHOW_CORE;
    private boolean showNonCore = DEFAULT_SHOW_NON_CORE;
    private boolean showRna = DEFAULT_SHOW_RNA;
    private boolean showCoreLine = DEFAULT_SHOW_CORE_LINE;
    private boolean showNonCoreLine = DEFAULT_SHOW_NON_CORE_LINE;
    private boolean showCoreUniversal = DEFAULT_SHOW_CORE_UNIVERSAL;
    private boolean showCoreOneToOne = DEFAULT_SHOW_CORE_ONE_TO_ONE;
    private boolean showNonCoreUniversal = DEFAULT_SHOW_NON_CORE_UNIVERSAL;
    private boolean showNonCoreOneToOne = DEFAULT_SHOW_NON_CORE_ONE_TO_ONE;
    private boolean showNonCoreUnique = DEFAULT_SHOW_NON_CORE_UNIQUE;
    private int dirArrangeType = DEFAULT_DIR_ARRANG_TYPE;
    private boolean showLocusTag = DEFAULT_SHOW_LOCUS_TAG;
    /**
     * Number of core groups that pass isShowGene, recomputed by updateTargetGlobalAlignGroupCount
     * each time the group status is updated.
     */
    private int targetShowGlobalAlignGroupCount;

    /**
     * Current magnification, starting at 1.0; the zoom helpers multiply or divide it by
     * zoomScaleInterval.
     */
    private double zoomScale;
    private double zoomScaleInterval;
    /**
     * Left edge of the view for the reference organism's main chromosome; other chromosomes offset
     * it by their central position difference in getViewStartPosition.
     */
    private double startPosition;
    /**
     * Maps an organism code to a list of GlobalAlignRange objects, which getGlobalAlignElement
     * scans to find the element under a coordinate.
     */
    private Map selectableAreaMap = new HashMap();
    /**
     * Always the same set instance: the select methods clear and refill it, and the getter hands
     * out this live set.
     */
    private Set selectedGlobalAlignGroupSet; // Not null

    /**
     * When on, only elements on an organism's main chromosome are listed, central view positions
     * read as 0, and isLeftCoordinate can become true.
     */
    private boolean adjustMode = DEFAULT_ADJUST_MODE;

    // 例:
    // { {a=2500000, b=(1000000, 2000000, 3000000)}, {a=, b=(1000000, 2000000)} }
    private Map centralPositionMap = new HashMap();

    /**
     * Snapshot with the same organism-to-chromosome layout as centralPositionMap, holding copies
     * of the inner maps so that later edits to the live map leave it unchanged until
     * saveCentralPosition runs.
     */
    private Map baseCentralPositionMap = new HashMap();

    private boolean showGeneInfoOnBrowser = DEFAULT_SHOW_GENE_INFO_ON_BROWSER;

    private boolean detailDisplay = DEFAULT_DETAIL_DISPLAY;

    /**
     * Chromosome ids, as Integer, whose direction is shown reversed; isDirectionPosition and
     * isReverseGenome look ids up here.
     */
    private Set reverseChromIdSet = new HashSet();

    private HashMap isReverseChrom = new HashMap();

    private GlobalAlignGroup referenceGlobalAlignGroup;

    private int scaleType = DEFAULT_SCALE_TYPE;

    private int colorType = 1;

    /**
     * Listeners told after a zoom through notifyZoom, in the order they were added.
     */
    private List zoomListeners = new ArrayList();

    private int maxLabelRowCount = MAX_LABEL_ROW_COUNT;

    // Coreの共通パラメタDTO
    // Core側でDTOに対して更新された参照オーガニズムと表示オーガニズムが、GlobalAlign側でのそれと異なる場合、
    // DTO内のフラグを変更する
    // 該DTOは、GlobalAlign側でクリアされる
    private CoreCommonParamDTO coreCommonParamDTO;

    /**
     * Visible groups in display order, rebuilt by updateViewGlobalAlignGroupList; callers of the
     * getter receive this list itself.
     */
    private List viewGlobalAlignGroupList = new ArrayList();

    private boolean printZoomAuto = true;
    private double printZoomSpecValue = 1;

    private GlobalAlignRenderer globalAlignRenderer;

    /**
     * Zoom, start position and selection are set here rather than by field initializers, and the
     * position manager is made last so it receives a fully set up organism view model.
     */
    public GlobalAlignViewModel() {
        super();
        zoomScale = DEFAULT_ZOOM_SCALE;
        zoomScaleInterval = DEFAULT_ZOOM_SCALE_INTERVAL;
        startPosition = DEFAULT_START_POSITION;
        selectedGlobalAlignGroupSet = new HashSet();
        organismViewModel = new OrganismViewModel();
        globalAlignPositionManager = new GlobalAlignPositionManager(this);
    }

    public GlobalAlignPositionManager getGlobalAlignPositionManager() {
        return globalAlignPositionManager;
    }

    public GlobalAlign getGlobalAlign() {
        return globalAlign;
    }

    public void setGlobalAlign(GlobalAlign globalAlign) {
        this.globalAlign = globalAlign;
    }

    /**
     * Central positions must exist before the view positions are worked out, and the group status
     * must be current so the position manager sees the right visible groups before it builds the
     * genome line start map.
     */
    void initGlobalAlignViewModel() {
        // 回転設定を行う前に実行すること！
        initCentralPositionList();
        updateAlignGroupStatus();
        updateViewPosition(); // 参照ゲノムを基準にDirectionのみ反転する
        globalAlignPositionManager.initGenomeLineStartPositionMap();
    }

    /*
     * ViewModel
     */
    OrganismViewModel getOrganismViewModel() {
        return this.organismViewModel;
    }

    private List getViewOrganismList() {
        return organismViewModel.getViewOrganismList();
    }

    public void setViewOrganismList(List viewOrganismList) {
        organismViewModel.setViewOrganismList(viewOrganismList);
    }

    public List getViewOrganismCodeList() {
        return organismViewModel.getViewOrganismCodeList();
    }

    private boolean isAddStrainToName() {
        return organismViewModel.isAddStrainToName();
    }

    private void setAddStrainToName(boolean addStrainToName) {
        organismViewModel.setAddStrainToName(addStrainToName);
    }

    private int getOrganismNameType() {
        return organismViewModel.getOrganismNameType();
    }

    private void setOrganismNameType(int organismNameType) {
        organismViewModel.setOrganismNameType(organismNameType);
    }

    public String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    public boolean isShowCore() {
        return showCore;
    }

    public void setShowCore(boolean showCore) {
        this.showCore = showCore;
    }

    public boolean isShowNonCore() {
        return showNonCore;
    }

    public void setShowNonCore(boolean showNonCore) {
        this.showNonCore = showNonCore;
    }

    public boolean isShowRna() {
        return showRna;
    }

    public void setShowRna(boolean showRna) {
        this.showRna = showRna;
    }

    public boolean isShowCoreLine() {
        return showCoreLine;
    }

    public void setShowCoreLine(boolean showCoreLine) {
        this.showCoreLine = showCoreLine;
    }

    public boolean isShowNonCoreLine() {
        return showNonCoreLine;
    }

    public void setShowNonCoreLine(boolean showNonCoreLine) {
        this.showNonCoreLine = showNonCoreLine;
    }

    public boolean isShowCoreUniversal() {
        return showCoreUniversal;
    }

    public void setShowCoreUniversal(boolean showCoreUniversal) {
        this.showCoreUniversal = showCoreUniversal;
    }

    public boolean isShowCoreOneToOne() {
        return showCoreOneToOne;
    }

    public void setShowCoreOneToOne(boolean showCoreOneToOne) {
        this.showCoreOneToOne = showCoreOneToOne;
    }

    public boolean isShowNonCoreUniversal() {
        return showNonCoreUniversal;
    }

    public void setShowNonCoreUniversal(boolean showNonCoreUniversal) {
        this.showNonCoreUniversal = showNonCoreUniversal;
    }

    public boolean isShowNonCoreOneToOne() {
        return showNonCoreOneToOne;
    }

    public void setShowNonCoreOneToOne(boolean showNonCoreOneToOne) {
        this.showNonCoreOneToOne = showNonCoreOneToOne;
    }

    public boolean isShowNonCoreUnique() {
        return showNonCoreUnique;
    }

    public void setShowNonCoreUnique(boolean showNonCoreUnique) {
        this.showNonCoreUnique = showNonCoreUnique;
    }

    public void setDirArrangeType(int dirArrangeType) {
        this.dirArrangeType = dirArrangeType;
    }

    public int getDirArrangeType() {
        return dirArrangeType;
    }

    public boolean isDirArrangePositive() {
        if (DirArrangeType.isPositive(getDirArrangeType())) {
            return true;
        }
        return false;
    }

    public boolean isDirArrangeConsensusOrtholog() {
        return DirArrangeType.isConsensusOrtholog(getDirArrangeType());
    }

    public boolean isDirArrangeReferenceGenome() {
        return DirArrangeType.isReffernceGenome(getDirArrangeType());
    }

    /**
     * Locus tags are drawn only when three things hold at once: the user flag is on, the view is
     * in detail display, and at least one label row is allowed.
     */
    public boolean isShowLocusTagForView() {
        return showLocusTag && isShowLocusTagForZoom() && getMaxLabelRowCount() != 0;
    }

    private boolean isShowLocusTagForZoom() {
        return isDetailDisplay();
    }

    public boolean isShowLocusTag() {
        return showLocusTag;
    }

    public void setShowLocusTag(boolean showLocusTag) {
        this.showLocusTag = showLocusTag;
    }

    /**
     * Rebuilds the visible list from scratch: each group of the model that passes isShowGene is
     * kept in the model's order, then the list is reordered by colour.
     */
    private void updateViewGlobalAlignGroupList() {
        viewGlobalAlignGroupList.clear();
        // globalAlignGroupList はソート済み
        Iterator iter = globalAlign.getGlobalAlignGroupList().iterator();
        while (iter.hasNext()) {
            GlobalAlignGroup group = (GlobalAlignGroup) iter.next();
            if (!isShowGene(group)) {
                continue;
            }
            viewGlobalAlignGroupList.add(group);
        }
        updateViewGlobalAlignGroupListOrder();
    }

    /**
     * Collections.sort is stable, so groups keep their model order within the two classes the
     * comparator separates.
     */
    public void updateViewGlobalAlignGroupListOrder() {
        Organism ref_organism = getReferenceOrganism();
        Collections.sort(viewGlobalAlignGroupList, new GroupListComparator(ref_organism));
    }

    /**
     * Orders groups by whether their primary colour is the base colour, as seen for the reference
     * organism; it never compares anything else.
     */
    class GroupListComparator implements Comparator<GlobalAlignGroup> {
        Organism ref_organism;

        GroupListComparator(Organism o) {
            ref_organism = o;
        }

        @Override
        public int compare(GlobalAlignGroup group1, GlobalAlignGroup group2) {
            // The colour lookup goes through the ColorFacade singleton on every comparison, so
            // sorting n groups makes about n log n pairs of lookups.
            ColorDrawable pcd1 = ColorFacade.getInstance().getPrimaryColorDrawable(group1.getCluster(), ref_organism);
            ColorDrawable pcd2 = ColorFacade.getInstance().getPrimaryColorDrawable(group2.getCluster(), ref_organism);

            // A group labelled "Base Color" sorts before one that is not; for groups A (base), B
            // (red), C (base) in that order the result is A, C, B.
            if (pcd1.getNodeLabel().equals("Base Color") && !pcd2.getNodeLabel().equals("Base Color")) {
                return -1;
            } else if (pcd2.getNodeLabel().equals("Base Color") && !pcd1.getNodeLabel().equals("Base Color")) {
                return 1;
            }

            // Both base or both non-base counts as equal, which with a stable sort leaves their
            // existing order untouched.
            return 0;
        }
    }

    /**
     * Each kind check only rejects; a group passes unless a flag that is off matches its kind, or
     * the non-core unique filter rejects it.
     */
    public boolean isShowGene(GlobalAlignGroup group) {
        if (isShowCore()) {
            // PASS
        } else {
            if (group.isCore()) {
                // group is Core and ShowCore is False
                return false;
            }
        }
        if (isShowNonCore()) {
            // PASS
        } else {
            if (group.isNonCore()) {
                // group is NonCore and ShowNonCore is False
                return false;
            }
        }
        if (isShowRna()) {
            // PASS
        } else {
            if (group.isRna()) {
                // group is Rna and ShowRna is False
                return false;
            }
        }
        // showNonCoreUnique の場合、NonCore は unique なもののみ表示する
        if (isShowNonCore() && group.isNonCore()) {
            // Example: with showNonCore and showNonCoreUnique both on, a non-core group that is
            // not unique is hidden, while a unique one is kept.
            if (isShowNonCoreUnique() && group.isUnique() == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Within each kind the checks run in turn and the first failing one returns false, so a core
     * group needs the core line flag on and must also meet every core filter that is switched on.
     */
    public boolean isShowOrthologLine(GlobalAlignGroup group) {
        if (group.isCore()) {
            if (!isShowCoreLine()) {
                return false;
            } else if (isShowCoreUniversal() && !group.isUniversal()) {
                return false;
            } else if (isShowCoreOneToOne() && !group.isOneToOne()) {
                return false;
            }
        }
        if (group.isNonCore()) {
            if (!isShowNonCoreLine()) {
                return false;
            } else if (isShowNonCoreUniversal() && !group.isUniversal()) {
                return false;
            } else if (isShowNonCoreUnique() && !group.isUnique()) {
                return false;
            } else if (isShowNonCoreOneToOne() && !group.isOneToOne()) {
                return false;
            }
        }
        // A group that is neither core nor non-core, and any group passing all of its filters,
        // gets a line.
        return true;
    }

    public int getTargetShowGlobalAlignGroupCount() {
        return targetShowGlobalAlignGroupCount;
    }

    /**
     * Counts only core groups, and only those that isShowGene lets through, so hiding core groups
     * drops the count to zero.
     */
    private void updateTargetGlobalAlignGroupCount() {
        int count = 0;
        Iterator groupIter = globalAlign.getGlobalAlignGroupList().iterator();
        while (groupIter.hasNext()) {
            GlobalAlignGroup group = (GlobalAlignGroup) groupIter.next();
            if (!isShowGene(group)) {
                continue;
            }
            if (group.isCore()) {
                count++;
            }
        }
        targetShowGlobalAlignGroupCount = count;
    }

    /**
     * Reversal is applied before the position update, so the positions are computed on the already
     * reversed chromosomes.
     */
    void updateViewPosition() {
        globalAlignPositionManager.reverseGenome();
        globalAlignPositionManager.updateViewPosition();
    }

    GlobalAlignGroup getReferenceGlobalAlignGroup() {
        return referenceGlobalAlignGroup;
    }

    void setReferenceGlobalAlignGroup(GlobalAlignGroup referenceGlobalAlignGroup) {
        this.referenceGlobalAlignGroup = referenceGlobalAlignGroup;
    }

    private GlobalAlignElement referneceGlobalAlignElement;

    public GlobalAlignElement getReferneceGlobalAlignElement() {
        return referneceGlobalAlignElement;
    }

    public void setReferneceGlobalAlignElement(GlobalAlignElement referneceGlobalAlignElement) {
        this.referneceGlobalAlignElement = referneceGlobalAlignElement;
    }

    /**
     * No clamping here; a caller that wants to stay within 1 to 4096 should pass getZoominScale or
     * getZoomoutScale.
     */
    public void setZoomScale(double zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * Example with interval 2: at 2048 the next scale would be 4096, which is allowed; at 4096 it
     * would be 8192, so zooming in is refused.
     */
    public boolean isSetZoominScale() {
        if (getZoomScale() * getZoomScaleInterval() > MAX_ZOOM_SCALE) {
            return false;
        }
        return true;
    }

    /**
     * Example with interval 2: at 1.0 the next scale would be 0.5, below the minimum of 1, so
     * zooming out is refused; at 2.0 it gives exactly 1.0 and is allowed.
     */
    public boolean isSetZoomoutScale() {
        if (getZoomScale() / getZoomScaleInterval() < MIN_ZOOM_SCALE) {
            return false;
        }
        return true;
    }

    public double getZoomScale() {
        return this.zoomScale;
    }

    public double getZoomScaleInterval() {
        return this.zoomScaleInterval;
    }

    public void setZoomScaleInterval(double zoomScaleInterval) {
        this.zoomScaleInterval = zoomScaleInterval;
    }

    /**
     * Clamps instead of refusing: at 3000 with interval 2 the raw 6000 becomes 4096.
     */
    public double getZoominScale() {
        double scale = getZoomScale() * getZoomScaleInterval();
        if (scale > MAX_ZOOM_SCALE) {
            scale = MAX_ZOOM_SCALE;
        }
        return scale;
    }

    /**
     * Likewise clamps upward: at 1.5 with interval 2 the raw 0.75 becomes 1.0.
     */
    public double getZoomoutScale() {
        double scale = getZoomScale() / getZoomScaleInterval();
        if (scale < MIN_ZOOM_SCALE) {
            scale = MIN_ZOOM_SCALE;
        }
        return scale;
    }

    public double getStartPosition() {
        return startPosition;
    }

    // ズームを掛けた場合の左端の座標を計算
    // ズームの左端と基準点の距離を元にElement内の座標を算出
    public double getViewStartPosition(String orgCode, int chromID) {

        // Example: start 100, reference main chromosome centred at -2500000, target chromosome
        // centred at -1000000 gives 100 + 1500000 = 1500100.
        double refCommonPos = getMainCentralPosition(getReferenceOrganism().getOrganismCode());
        double targetCommonPos = getCentralPosition(orgCode, chromID);

        return getStartPosition() + (targetCommonPos - refCommonPos);
    }

    public void setStartPosition(double startPosition) {
        this.startPosition = startPosition;
    }

    public Map getSelectableAreaMap() {
        return this.selectableAreaMap;
    }

    public void setSelectableAreaMap(Map selectAreaMap) {
        this.selectableAreaMap = selectAreaMap;
    }

    /**
     * Returns null when the organism has no ranges or when no range contains the coordinate.
     */
    public GlobalAlignElement getGlobalAlignElement(String organismCode, int genomeCoord) {
        List rangeList = (List) selectableAreaMap.get(organismCode);
        if (rangeList == null) {
            return null;
        }
        Iterator iter = rangeList.iterator();
        while (iter.hasNext()) {
            GlobalAlignRange range = (GlobalAlignRange) iter.next();
            if (range.contains(genomeCoord)) {
                return range.getGlobalAlignElement();
            }
            // The scan ends at the first range for which less is true, so the list must be ordered
            // such that no later range could still contain the coordinate.
            if (range.less(genomeCoord)) { // checked that genomeCoord is less than the
                                           // startPos.
                break;
            }
        }
        return null;
    }

    public void setShowGeneInfoOnBrowser(boolean showGeneInfoOnBrowser) {
        this.showGeneInfoOnBrowser = showGeneInfoOnBrowser;
    }

    public boolean isShowGeneInfoOnBrowser() {
        return this.showGeneInfoOnBrowser;
    }

    /**
     * ArrayList allows duplicates, so a listener added twice is told twice; remove drops only the
     * first occurrence.
     */
    public void addZoomListener(GlobalAlignZoomListener zoomListener) {
        zoomListeners.add(zoomListener);
    }

    public void removeZoomListener(GlobalAlignZoomListener zoomListener) {
        zoomListeners.remove(zoomListener);
    }

    /**
     * Listeners must not add or remove listeners inside zoomAfter, because changing the list
     * during this iteration makes the iterator throw ConcurrentModificationException.
     */
    public void notifyZoom() {
        Iterator iter = zoomListeners.iterator();
        while (iter.hasNext()) {
            GlobalAlignZoomListener zoomListener = (GlobalAlignZoomListener) iter.next();
            zoomListener.zoomAfter();
        }
    }

    /**
     * Abstract and gene-detail views are exact opposites, both driven by the flag that
     * updateDetailDisplay sets.
     */
    public boolean isViewAbstract() {
        return !isViewGeneDetail();
    }

    public boolean isViewGeneDetail() {
        return isDetailDisplay();
    }

    // -----------------------------------------------------------------
    // CentralPositionMapに関する処理
    // -----------------------------------------------------------------
    /**
     * centralPositionMapを初期化します。 CentralPositionMapは染色体ごとのセントラルポジションの情報をもちます。
     * 
     * structure:
     * 
     * { {organism_code.a: Map{ chromosomeId: 2500000; chromosomeId: ....... } },
     * 
     * {organism_code.b : Map{ chromosomeId: 100000 ....... } }
     * 
     * }
     */
    void initCentralPositionList() {
        // Both maps are rebuilt together from the model, so any position set or saved earlier is
        // lost.
        centralPositionMap.clear();

        baseCentralPositionMap.clear();
        Iterator orgCodeIter = getGlobalAlign().getOrganismList().iterator();
        while (orgCodeIter.hasNext()) {
            Organism organism = (Organism) orgCodeIter.next();
            String orgCode = organism.getOrganismCode();

            List chromList = globalAlign.getChromosomeList(orgCode);
            Map centralPositionOfOrganismMap = new HashMap();

            Iterator chromIter = chromList.iterator();
            while (chromIter.hasNext()) {
                Chromosome chrom = (Chromosome) chromIter.next();
                // A circular chromosome is centred at minus half its length, so one of length
                // 5000000 gets -2500000; a linear one gets 0.
                if (chrom.isCircular()) {
                    centralPositionOfOrganismMap.put(new Integer(chrom.getId()),
                            new Double(-chrom.getLength() / 2.0));
                } else {
                    centralPositionOfOrganismMap.put(new Integer(chrom.getId()), new Double(0));
                }
            }
            centralPositionMap.put(orgCode, centralPositionOfOrganismMap);
            // The snapshot gets its own inner map, so moving a chromosome in the live map leaves
            // the saved value in place.
            baseCentralPositionMap.put(orgCode, new HashMap(centralPositionOfOrganismMap));
        }
    }

    private void clearBaseCentralPositionList() {
        baseCentralPositionMap.clear();
    }

    /**
     * Replaces the whole snapshot with copies of the current inner maps; organisms missing from
     * the live map disappear from the snapshot.
     */
    void saveCentralPosition() {
        clearBaseCentralPositionList();
        Iterator orgCodeIter = centralPositionMap.keySet().iterator();
        while (orgCodeIter.hasNext()) {
            String orgCode = (String) orgCodeIter.next();
            Map map = (Map) centralPositionMap.get(orgCode);
            baseCentralPositionMap.put(orgCode, new HashMap(map));
        }
    }

    /**
     * chromIDに対するcentralポジションの情報をセットします。
     * 
     * @param orgCode
     * @param chromId
     * @param centralPosition
     */
    void setCentralPosition(String orgCode, int chromId, double centralPosition) {
        // The organism must already be in the map from initCentralPositionList; for an unknown
        // code the get returns null and the put throws NullPointerException.
        Map centralPositionOfOrganismMap = (Map) centralPositionMap.get(orgCode);
        centralPositionOfOrganismMap.put(new Integer(chromId), new Double(centralPosition));
    }

    /**
     * Debug output to standard error only; nothing is changed.
     */
    void printCentralPositions() {
        System.err.println("**** CentralPositions");
        Iterator iter = centralPositionMap.keySet().iterator();
        while (iter.hasNext()) {
            String orgCode = (String) iter.next();
            System.err.println(orgCode + ": " + centralPositionMap.get(orgCode));
        }
    }

    /**
     * Copies each snapshot inner map back, so later edits to the live map cannot reach the
     * snapshot, then redoes reversal and view positions.
     */
    void recoverCentralPosition() {
        centralPositionMap.clear();
        Iterator keyIter = baseCentralPositionMap.keySet().iterator();
        while (keyIter.hasNext()) {
            String orgCode = (String) keyIter.next();
            Map map = (Map) baseCentralPositionMap.get(orgCode);
            centralPositionMap.put(orgCode, new HashMap(map));
        }
        // ズームなどは無視して単に物理的な座標を変更する
        updateViewPosition();
    }

    /**
     * Same precondition as setCentralPosition, but on the snapshot map.
     */
    void setBaseCentralPosition(String orgCode, int chromId, double centralPosition) {
        Map centralPositionOfOrganismMap = (Map) baseCentralPositionMap.get(orgCode);
        centralPositionOfOrganismMap.put(new Integer(chromId), new Double(centralPosition));
    }

    void changeChromosomePosition(String orgCode, int newPos) {
        // Model処理メソットへ委譲
        getGlobalAlign().changeChromosomePosition(orgCode, newPos);
    }

    /**
     * chromIdに対応するセントラルポジションを返します。
     * 
     * @param orgCode
     * @param chromId
     * @return セントラルポジション
     */
    double getCentralPosition(String orgCode, int chromId) {
        // Both the organism code and the chromosome id must be present; a missing chromosome
        // yields null and unboxing it throws NullPointerException.
        Map centralPositionOfOrganism = (Map) centralPositionMap.get(orgCode);
        Double cpDouble = (Double) centralPositionOfOrganism.get(new Integer(chromId));
        return cpDouble.doubleValue();
    }

    /**
     * In adjust mode every chromosome is treated as centred at 0 regardless of the stored value.
     */
    double getCentralViewPosition(String orgCode, int chromId) {
        if (isAdjustMode()) {
            return 0;
        }
        return getCentralPosition(orgCode, chromId);
    }

    /**
     * The positive counterpart of the central offset: a circular chromosome of length 5000000
     * gives 2500000, a linear one 0.
     */
    double leftMostCoodinate(Chromosome chrom) {
        if (chrom.isCircular()) {
            return chrom.getLength() / 2.0;
        } else {
            return 0;
        }
    }

    double getBaseCentralPosition(String orgCode, int chromId) {
        Map centralPositionOfOrganism = (Map) baseCentralPositionMap.get(orgCode);
        Double cpDouble = (Double) centralPositionOfOrganism.get(new Integer(chromId));
        return cpDouble.doubleValue();
    }

    /**
     * An organism without a main chromosome is treated as centred at 0 rather than failing.
     */
    private double getMainCentralPosition(String organismCode) {
        Chromosome refChrom = getGlobalAlign().getMainChromosome(organismCode);
        if (refChrom == null) {
            return 0;
        }
        return getCentralPosition(organismCode, refChrom.getId());
    }

    private void setMainCentralPosition(String organismCode, double centralPosition) {
        Chromosome refChrom = getGlobalAlign().getMainChromosome(organismCode);
        if (refChrom == null) {
            return;
        }
        setCentralPosition(organismCode, refChrom.getId(), centralPosition);
    }

    /**
     * Reads from the snapshot map, so it returns the last saved or initial value, not the live
     * one.
     */
    private double getOriginalPosition(String orgCode, int chromId) {

        Map map = (Map) baseCentralPositionMap.get(orgCode);
        Double position = (Double) map.get(new Integer(chromId));
        return position.doubleValue();
    }

    private double getMainOriginalPosition(String orgCode) {
        Chromosome refChrom = getGlobalAlign().getMainChromosome(orgCode);
        if (refChrom == null) {
            return 0;
        }
        double position = getOriginalPosition(orgCode, refChrom.getId());
        return position;
    }

    /**
     * Reverses genomes relative to the current reference organism and then runs
     * updateViewPosition, which repeats the reversal and updates view positions.
     */
    void updatePositionForChangeReferenceGenome() {
        String orgCode = getReferenceOrganism().getOrganismCode();
        double before = getMainOriginalPosition(orgCode);
        double after = getMainCentralPosition(orgCode);
        double delta = after - before;

        globalAlignPositionManager.reverseGenome();
        updateViewPosition();
    }

    /**
     * 与えられたGlobalAlignGroupの一覧から、指定のオーガニズムコードで表示対象となるGlobalAlignElementの一覧を返します。
     * 
     * @param orgCode
     * @param globalAlignGroupList
     * @return GlobalAlignElementの一覧
     */
    List getGlobalAlignElementList(String orgCode, List globalAlignGroupList) {

        // The main chromosome is only used in adjust mode; there it must exist whenever a group
        // has elements for this organism.
        Chromosome refChrom = getGlobalAlign().getMainChromosome(orgCode);
        List globalAlignElementList = new ArrayList();
        Iterator iter = globalAlignGroupList.iterator();
        while (iter.hasNext()) {
            GlobalAlignGroup group = (GlobalAlignGroup) iter.next();
            // adjustModeでは主染色体上のもののみ

            List elementList = new ArrayList();
            if (!isAdjustMode()) {
                elementList.addAll(group.getAlignElementList(orgCode));
            } else {
                Iterator itr = group.getAlignElementList(orgCode).iterator();
                while (itr.hasNext()) {
                    GlobalAlignElement element = (GlobalAlignElement) itr.next();
                    // Keeps just the elements whose chromosome is the main one, so in adjust mode
                    // elements on other chromosomes never appear.
                    if (isAdjustMode() && refChrom.equalsChromId(element.getChromID())) {
                        elementList.add(element);
                    }
                }
            }

            // 表示対象の種別のみ追加する
            if (isShowCore() && group.isCore()) {
                // Elements of a group whose kind flag is off are not added, and a group matching
                // none of the three kinds adds nothing.
                globalAlignElementList.addAll(elementList);
            }
            if (isShowNonCore() && group.isNonCore()) {
                globalAlignElementList.addAll(elementList);
            }
            if (isShowRna() && group.isRna()) {
                globalAlignElementList.addAll(elementList);
            }
        }
        return globalAlignElementList;
    }

    List getViewGlobalAlignElementList(String orgCode) {
        return globalAlignPositionManager.getViewGlobalAlignElementList(orgCode);
    }

    List getViewGlobalAlignGroupList() {
        return viewGlobalAlignGroupList;
    }

    void clearSelectGlobalAlignGroup() {
        selectedGlobalAlignGroupSet.clear();
    }

    /**
     * Replaces any previous selection with this single group.
     */
    void setSelectGlobalAlignGroup(GlobalAlignGroup group) {
        clearSelectGlobalAlignGroup();
        selectedGlobalAlignGroupSet.add(group);
    }

    /**
     * Copies the members of the given set into the existing selection set, so later changes to the
     * argument do not affect the selection.
     */
    void setSelectGlobalAlignGroupSet(Set groupSet) {
        clearSelectGlobalAlignGroup();
        selectedGlobalAlignGroupSet.addAll(groupSet);
    }

    public Set getSelectedGlobalAlignGroupSet() {
        return selectedGlobalAlignGroupSet;
    }

    boolean isExistSelectedGlobalAlignGroup() {
        return !selectedGlobalAlignGroupSet.isEmpty();
    }

    /**
     * Null until setReferenceOrganism or a DTO update assigns one; several callers read its code
     * without a null check.
     */
    Organism getReferenceOrganism() {
        return referenceOrganism;
    }

    String getReferenceOrganismCode() {
        Organism ref_org = getReferenceOrganism();
        return ref_org.getOrganismCode();
    }

    private Organism referenceOrganism;

    void setReferenceOrganism(Organism organism) {
        this.referenceOrganism = organism;
    }

    /**
     * An unknown code leaves the current reference organism unchanged instead of clearing it.
     */
    void setReferenceOrganismCode(String organismCode) {
        Organism organism = organismViewModel.getOrganism(organismCode);
        if (organism != null) {
            setReferenceOrganism(organism);
        }
    }

    /**
     * Sorts the model's group list in place using the reference code and viewed organism codes;
     * the reference organism must be set first.
     */
    void processAfterUpdateOrganism() {
        Collections.sort(getGlobalAlign().getGlobalAlignGroupList(),
                new AlignGroupComparator(referenceOrganism.getOrganismCode(), organismViewModel.getViewOrganismCodeList(),
                        getGlobalAlign()));
    }

    boolean isReferenceOrganism(String organismCode) {
        return getReferenceOrganism().getOrganismCode().equals(organismCode);
    }

    /**
     * The model's status is updated first because the visible list and the core count are both
     * read from the model's group list.
     */
    void updateAlignGroupStatus() {
        // Modelのデータを更新
        getGlobalAlign().updateAlignGroupStatus(getOrganismViewModel().getViewOrganismCodeList());

        // others
        updateViewGlobalAlignGroupList();
        updateTargetGlobalAlignGroupCount();
    }

    int getMaxLabelRowCount() {
        return maxLabelRowCount;
    }

    void setMaxLabelRowCount(int max) {
        this.maxLabelRowCount = max;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    void changeCoordinateGenePositionByChangeAdjustMode(boolean isAdjustMode) {
        globalAlignPositionManager.changeCoordinateGenePositionByChangeAdjustMode(isAdjustMode);
    }

    void setCoreCommonParamDTO(CoreCommonParamDTO coreCommonParamDTO) {
        this.coreCommonParamDTO = coreCommonParamDTO;
    }

    /**
     * Returns true only when a DTO is present and reports a change for the current reference, view
     * list and name settings; the DTO is marked finished before its values are copied in.
     */
    boolean updateByCoreCommonParamDTO() {
        if (coreCommonParamDTO == null) {
            return false;
        }
        if (!coreCommonParamDTO.isUpdate(getReferenceOrganism(), getViewOrganismList(), isAddStrainToName(),
                getOrganismNameType())) {
            return false;
        }
        coreCommonParamDTO.setFinish(true);
        setReferenceOrganism(coreCommonParamDTO.getReferenceOrganism());
        setViewOrganismList(coreCommonParamDTO.getViewOrganismList());
        setAddStrainToName(coreCommonParamDTO.isAddStrainToName());
        setOrganismNameType(coreCommonParamDTO.getOrganismNameType());
        // Must follow setReferenceOrganism and setViewOrganismList, since the sort reads both, and
        // must come before updateAlignGroupStatus so the visible list is built from the re-sorted
        // groups.
        processAfterUpdateOrganism();
        updateAlignGroupStatus();
        return true;
    }

    /**
     * Coreモジュールへ共通パラメタDTOを返します。
     * 
     * @return 共通パラメタDTO
     */
    public CoreCommonParamDTO createCoreCommonParamDTO() {
        // Each call builds a new DTO with a new organism view model, so the core module works on
        // its own objects.
        CoreCommonParamDTO coreCommonParamDTO = new CoreCommonParamDTO();
        coreCommonParamDTO.setReferenceOrganism(getReferenceOrganism());
        coreCommonParamDTO.setOrganismViewModel(createOrganismViewModel());
        return coreCommonParamDTO;
    }

    private OrganismViewModel createOrganismViewModel() {
        OrganismViewModel organismViewModel = new OrganismViewModel();
        organismViewModel.setAddStrainToName(isAddStrainToName());
        organismViewModel.setOrganismNameType(getOrganismNameType());
        // The view organism list is copied into a new ArrayList so the core side can reorder it
        // without touching this model's list; the organisms themselves are shared.
        List viewOrganismList = new ArrayList(getViewOrganismList());
        organismViewModel.setViewOrganismList(viewOrganismList);
        return organismViewModel;
    }

    void clearCoreCommonParamDTO() {
        coreCommonParamDTO = null;
    }

    Set getOrthologGroupSetByCluster(Set clusterIdSet) {
        return getGlobalAlign().getOrthologGroupSetByCluster(clusterIdSet);
    }

    public Set getCoreOrthologGroupSet() {
        return getGlobalAlign().getCoreOrthologGroupSet();
    }

    Set getGlobalAlignGroupSetByCluster(Set clusterIdSet) {
        return getGlobalAlign().getGlobalAlignGroupSetByCluster(clusterIdSet);
    }

    /**
     * Example: viewValue 10 and georgValue 1000 give 0.01, above 0.005, so detail is on; with
     * georgValue 0 a positive viewValue gives infinity and detail turns on, while 0 over 0 gives
     * NaN and detail turns off.
     */
    void updateDetailDisplay(double georgValue, double viewValue) {
        double ratio = viewValue / georgValue;
        if (ratio > THRESHOLD_DETAIL_DISPLAY) {
            detailDisplay = true;
        } else {
            detailDisplay = false;
        }
    }

    private boolean isDetailDisplay() {
        return detailDisplay;
    }

    /**
     * Stores the given set itself, so updateReverseChromIdSet later changes the caller's set too.
     */
    void setReverseChromIdSet(Set reverseChromIdSet) {
        this.reverseChromIdSet = reverseChromIdSet;
    }

    /**
     * Each entry maps a chromosome id to a Boolean: true adds the id, false removes it, and ids
     * not in the map keep their state; a value that is not a Boolean throws ClassCastException.
     */
    void updateReverseChromIdSet(Map reverseChromIdMap) {
        Iterator iter = reverseChromIdMap.keySet().iterator();
        while (iter.hasNext()) {
            Integer chromIdInt = (Integer) iter.next();
            boolean isReverse = ((Boolean) reverseChromIdMap.get(chromIdInt)).booleanValue();
            if (isReverse) {
                reverseChromIdSet.add(chromIdInt);
            } else {
                reverseChromIdSet.remove(chromIdInt);
            }
        }
        printReverseChromIdSet();
    }

    void printReverseChromIdSet() {
        System.err.println("### Reverse chromosomes");
        Iterator iter = reverseChromIdSet.iterator();
        while (iter.hasNext()) {
            Integer chromId = (Integer) iter.next();
            System.err.println(chromId);
        }
    }

    boolean containsReverseChromId(int chromId) {
        return reverseChromIdSet.contains(new Integer(chromId));
    }

    /**
     * True when the strand and the reversal cancel out: a positive element on a normal chromosome
     * or a negative element on a reversed one.
     */
    boolean isDirectionPosition(GlobalAlignElement element) {
        int chromId = element.getChromID();
        if (element.isPositive()) {
            return !containsReverseChromId(chromId);
        } else {
            return containsReverseChromId(chromId);
        }
    }

    boolean isReverseGenome(int chromId) {
        return containsReverseChromId(chromId);
    }

    int getScaleType() {
        return scaleType;
    }

    void setScaleType(int type) {
        scaleType = type;
    }

    boolean isScaleCenter() {
        return GlobalAlignScaleType.isCenter(getScaleType());
    }

    boolean isScaleReferenceGenome() {
        return GlobalAlignScaleType.isReferenceGenome(getScaleType());
    }

    int getColorType() {
        return colorType;
    }


    void setColorType(int type) {
        colorType = type;
    }

    boolean isColorRefGenome() {
        return GlobalAlignColorType.isRefGenome(getColorType());
    }

    boolean isColorPPM() {
        return GlobalAlignColorType.isPPM(getColorType());
    }

    GlobalAlignRenderer getGlobalAlignRenderer() {
        return globalAlignRenderer;
    }

    void setGlobalAlignRenderer(GlobalAlignRenderer globalAlignRenderer) {
        this.globalAlignRenderer = globalAlignRenderer;
    }

    boolean isPrintZoomAuto() {
        return printZoomAuto;
    }

    void setPrintZoomAuto(boolean isAuto) {
        this.printZoomAuto = isAuto;
    }

    void setPrintZoomSpecValue(double value) {
        this.printZoomSpecValue = value;
    }

    double getPrintZoomSpecValue() {
        return printZoomSpecValue;
    }

    /**
     * Example with interval 2: at zoom 1.0 zooming out is not possible, so coordinates are
     * chromosome based; at 2.0 in adjust mode they become left based.
     */
    boolean isLeftCoordinate() {
        return isSetZoomoutScale() && isAdjustMode();
    }

    boolean isChromCoordinate() {
        return !isLeftCoordinate();
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares every map, list, set and the position
     * manager, which still points at the original view model.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // It should never happen as long as Cloneable
            return this;
        }
    }

    /*
     * implements ApplicationPropertyAccessable
     */

    @Override
    public String getCategory() {
        return "GCV";
    }

    @Override
    public List getPropertyList(Project project, String version) {
        // Fifteen settings are saved; zoom, start position, adjust mode and the browser flag are
        // not included.
        List propertyList = new ArrayList();
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowCore",
                String.valueOf(isShowCore())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowNoneCore",
                String.valueOf(isShowNonCore())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowRNA",
                String.valueOf(isShowRna())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowCoreLine",
                String.valueOf(isShowCoreLine())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowCoreUniv",
                String.valueOf(isShowCoreUniversal())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowCoreOneVsOne",
                String.valueOf(isShowCoreOneToOne())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowNoneCoreLine",
                String.valueOf(isShowNonCoreLine())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowNoneCoreUniv",
                String.valueOf(isShowNonCoreUniversal())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowNoneCoreOneVsOne",
                String.valueOf(isShowNonCoreOneToOne())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowNoneCoreUnique",
                String.valueOf(isShowNonCoreUnique())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVShowLocusTag",
                String.valueOf(isShowLocusTag())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVMaxLabelRowCount",
                String.valueOf(getMaxLabelRowCount())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVDirArrangeType",
                String.valueOf(getDirArrangeType())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVScaleType",
                String.valueOf(getScaleType())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "GCVColorType",
                String.valueOf(getColorType())));
        return propertyList;
    }

    @Override
    public int getPropertyType() {
        return 2;
    }

    @Override
    public void updateProperty(Map propMap, Project project, String version) {
        // Each key is applied only when present, so absent keys keep the current value; new
        // Boolean gives true only for the text "true" in any case and false for anything else.
        if (propMap.containsKey("GCVShowCore")) {
            setShowCore(new Boolean((String) propMap.get("GCVShowCore")).booleanValue());
        }
        if (propMap.containsKey("GCVShowNoneCore")) {
            setShowNonCore(new Boolean((String) propMap.get("GCVShowNoneCore")).booleanValue());
        }
        if (propMap.containsKey("GCVShowRNA")) {
            setShowRna(new Boolean((String) propMap.get("GCVShowRNA")).booleanValue());
        }
        if (propMap.containsKey("GCVShowCoreLine")) {
            setShowCoreLine(new Boolean((String) propMap.get("GCVShowCoreLine")).booleanValue());
        }
        if (propMap.containsKey("GCVShowCoreUniv")) {
            setShowCoreUniversal(new Boolean((String) propMap.get("GCVShowCoreUniv")).booleanValue());
        }
        if (propMap.containsKey("GCVShowCoreOneVsOne")) {
            setShowCoreOneToOne(new Boolean((String) propMap.get("GCVShowCoreOneVsOne")).booleanValue());
        }
        if (propMap.containsKey("GCVShowNoneCoreLine")) {
            setShowNonCoreLine(new Boolean((String) propMap.get("GCVShowNoneCoreLine")).booleanValue());
        }
        if (propMap.containsKey("GCVShowNoneCoreUniv")) {
            setShowNonCoreUniversal(new Boolean((String) propMap.get("GCVShowNoneCoreUniv")).booleanValue());
        }
        if (propMap.containsKey("GCVShowNoneCoreOneVsOne")) {
            setShowNonCoreOneToOne(new Boolean((String) propMap.get("GCVShowNoneCoreOneVsOne")).booleanValue());
        }
        if (propMap.containsKey("GCVShowNoneCoreUnique")) {
            setShowNonCoreUnique(new Boolean((String) propMap.get("GCVShowNoneCoreUnique")).booleanValue());
        }
        if (propMap.containsKey("GCVShowLocusTag")) {
            setShowLocusTag(new Boolean((String) propMap.get("GCVShowLocusTag")).booleanValue());
        }
        if (propMap.containsKey("GCVMaxLabelRowCount")) {
            // A non-numeric value throws NumberFormatException, leaving the settings above already
            // applied and those below unchanged.
            setMaxLabelRowCount(Integer.parseInt((String) propMap.get("GCVMaxLabelRowCount")));
        }
        if (propMap.containsKey("GCVDirArrangeType")) {
            setDirArrangeType(Integer.parseInt((String) propMap.get("GCVDirArrangeType")));
        }
        if (propMap.containsKey("GCVScaleType")) {
            setScaleType(Integer.parseInt((String) propMap.get("GCVScaleType")));
        }
        if (propMap.containsKey("GCVColorType")) {
            setColorType(Integer.parseInt((String) propMap.get("GCVColorType")));
        }
    }

}
