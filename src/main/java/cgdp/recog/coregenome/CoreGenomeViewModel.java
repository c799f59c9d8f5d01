/*
 * Holds the state behind a core genome alignment view: the genome alignment, which organisms are
 * shown, the window of ortholog groups visible on the main panel, zoom, group labels, selection
 * and print options. Organism display settings are delegated to an OrganismViewModel created in
 * the constructor. The main window is treated as circular: start-index helpers wrap indices by the
 * ortholog group count, and moveLeft and moveRight shift by half the visible count before
 * notifying observers. setObservable and setGenomeAlign must be called before the observer and
 * alignment methods, which dereference those fields without checks.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.ApplicationObservable;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoreGenomeViewModel {
  /**
   * Because the default cap is Integer.MAX_VALUE, setViewOrganismList only truncates after
   * setMaxViewOrganismCount lowers it.
   */
  private static final int MAX_VIEW_ORGANISM_COUNT = Integer.MAX_VALUE;

  /**
   * Ascending steps. Zooming moves one index along this array, and the current scale is located by
   * exact double equality.
   */
  private static final double[] ZOOM_SCALES = {0.5, 0.75, 1.0, 1.5, 2.0};

  private static final boolean DEFAULT_PRINT_SHOW_LEGEND = true;
  private static final int DEFAULT_PRINT_ROW_COUNT = 6;
  private static final boolean DEFAULT_ONE_PAGE_PRINT_FLAG = true;
  private static final boolean DEFAULT_ALL_ROW_SHOW_ORGANISM_NAME = true;

  // ApplicationObservable
  private ApplicationObservable observable;
  // GenomeAlignment
  private GenomeAlign genomeAlign;
  // 概要のCoreGenomeContext
  private CoreGenomeContext overviewCoreGenomeContext;
  // viewOrthologGroupCountOnMain
  private int viewOrthologGroupCountOnMain;
  // viewOrthologGroupStartIndexOnMain
  private int viewOrthologGroupStartIndexOnMain;
  // maxViewOrganismCount
  private int maxViewOrganismCount = MAX_VIEW_ORGANISM_COUNT;

  /**
   * Initial label type, read through PPMLabelType and PPMLabelCondition. Both copy and
   * setCondition overwrite it.
   */
  private int orthologGroupLabelType = 2;

  // clusterView生成時の参照生物
  private Organism referenceOrganism;
  // clusterView生成時のwindowSize
  private int windowSize;

  // CoreGenomeSearch
  private CoreGenomeSearch coreGenomeSearch = new CoreGenomeSearch(this);

  private double zoomScale = 1.0;

  // Print用
  private CoreGenomeRenderer printCoreGenomeRenderer;

  /**
   * Depth cache guarded by the synchronized accessors. clearConnectionDepthMap may empty it and
   * set it to null, so readers must allow for null.
   */
  private Map connectionDepthMap = new HashMap();
  /**
   * While this is true, the map counts as dirty whatever it holds, so clearConnectionDepthMap
   * discards it.
   */
  private boolean updateConnectionDepth = true;

  // organism関連のViewModel
  private OrganismViewModel organismViewModel;

  // print関連
  private boolean showLegend = DEFAULT_PRINT_SHOW_LEGEND;
  private int rowCountParPage = DEFAULT_PRINT_ROW_COUNT;
  private boolean onePagePrintFlag = DEFAULT_ONE_PAGE_PRINT_FLAG;
  private boolean allRowShowOrganismName = DEFAULT_ALL_ROW_SHOW_ORGANISM_NAME;
  private boolean showPageNumber = false;

  // 選択中のorthologGroupのリスト
  private List selectedOrthologGroupList = new ArrayList();
  /**
   * Holds a value only between setCoreCommonParamDTO and clearCoreCommonParamDTO; otherwise it is
   * null.
   */
  private CoreCommonParamDTO coreCommonParamDTO;

  // constructor
  public CoreGenomeViewModel() {
    // Field initializers run before this line, so coreGenomeSearch has already been built with
    // this while organismViewModel was still null.
    organismViewModel = new OrganismViewModel();
  }

  // setter
  public void setObservable(ApplicationObservable observable) {
    // Must be set before addObserver, deleteObserver, deleteObservers or nodifyObservers, since
    // they use it without a null check.
    this.observable = observable;
  }

  // getter/setter
  public GenomeAlign getGenomeAlign() {
    return genomeAlign;
  }

  public void setGenomeAlign(GenomeAlign genomeAlign) {
    this.genomeAlign = genomeAlign;
  }

  public CoreGenomeContext getOverviewCoreGenomeContext() {
    return overviewCoreGenomeContext;
  }

  public void setOverviewCoreGenomeContext(CoreGenomeContext overviewCourContext) {
    this.overviewCoreGenomeContext = overviewCourContext;
  }

  public CoreGenomeSearch getCoreGenomeSearch() {
    return coreGenomeSearch;
  }

  public int getViewOrthologGroupCountOnMain() {
    return viewOrthologGroupCountOnMain;
  }

  public void setViewOrthologGroupCountOnMain(int viewOrthologGroupCountOnMain) {
    this.viewOrthologGroupCountOnMain = viewOrthologGroupCountOnMain;
  }

  public int getViewOrthologGroupEndIndexOnMain() {
    // The loop starts from start+count. It then pulls the end back by how much getClusterCount
    // grows between start and that nominal end, and adds one back if the pulled-back index has a
    // smaller count. For example, start 10 and count 20, with counts of 4 at 10 and 7 at 30, gives
    // 30-3=27, or 28 if the count at 27 is below 7.
    int ret = viewOrthologGroupStartIndexOnMain + viewOrthologGroupCountOnMain;
    int startCcCount = getGenomeAlign().getClusterCount(viewOrthologGroupStartIndexOnMain);
    int endCcCount = getGenomeAlign().getClusterCount(ret);
    int deltaCcCount = endCcCount - startCcCount;
    ret = ret - deltaCcCount;
    if (endCcCount > getGenomeAlign().getClusterCount(ret)) ret++;
    // The wrap is a single subtraction, so the result is below the group size only if ret was
    // under twice that size.
    if (ret >= genomeAlign.getOrthologGroupSize()) {
      ret = ret - genomeAlign.getOrthologGroupSize();
    }
    return ret;
  }

  public int getViewOrthologGroupStartIndexOnMain() {
    return viewOrthologGroupStartIndexOnMain;
  }

  public void setViewOrthologGroupStartIndexOnMain(int viewOrthologGroupStartIndexOnMain) {
    this.viewOrthologGroupStartIndexOnMain = viewOrthologGroupStartIndexOnMain;
  }

  public void addOrthologGroupStartIndex(int moveCount, int orthologroupSize) {
    // Shifts the start by moveCount on a circular list of orthologroupSize groups. Below zero, the
    // size is added until the index is non-negative, so start 5 with move -10 in 100 groups gives
    // 95.
    int newStartIndex = getViewOrthologGroupStartIndexOnMain() + moveCount;
    if (newStartIndex < 0) {
      while (newStartIndex < 0) {
        newStartIndex += orthologroupSize;
      }
    } else if (newStartIndex >= orthologroupSize - getViewOrthologGroupCountOnMain()) {
      while (newStartIndex >= orthologroupSize) {
        newStartIndex -= orthologroupSize;
      }
    }

    setViewOrthologGroupStartIndexOnMain(newStartIndex);
  }

  public Organism getReferenceOrganism() {
    return referenceOrganism;
  }

  public void setReferenceOrganism(Organism referenceOrganism) {
    this.referenceOrganism = referenceOrganism;
  }

  public List getOrganismList() {
    return getGenomeAlign().getOrganismList();
  }

  public List getOrganismCodeList() {
    return getGenomeAlign().getOrganismCodeList();
  }

  public List getViewOrganismList() {
    return organismViewModel.getViewOrganismList();
  }

  public int getViewOrganismSize() {
    return organismViewModel.getViewOrganismCount();
  }

  public void setViewOrganismList(List viewOrganismList) {
    List newViewOrganismList = null;
    // The list is copied into a new ArrayList, truncated to the first getMaxViewOrganismCount
    // entries when longer, so later changes to the caller's list do not alter the view list.
    if (viewOrganismList.size() > getMaxViewOrganismCount()) {
      newViewOrganismList =
          new ArrayList(viewOrganismList.subList(0, getMaxViewOrganismCount()));
    } else {
      newViewOrganismList = new ArrayList(viewOrganismList);
    }

    organismViewModel.setViewOrganismList(newViewOrganismList);
  }

  public List getViewOrganismNameList() {
    return organismViewModel.getViewOrganismNameList();
  }

  public List getViewOrganismCodeList() {
    return organismViewModel.getViewOrganismCodeList();
  }

  public int getMaxViewOrganismCount() {
    return maxViewOrganismCount;
  }

  public void setMaxViewOrganismCount(int maxViewOrganismCount) {
    this.maxViewOrganismCount = maxViewOrganismCount;
  }

  public int getWindowSize() {
    return windowSize;
  }

  public void setWindowSize(int windowSize) {
    this.windowSize = windowSize;
  }

  public int getOrganismNameType() {
    return organismViewModel.getOrganismNameType();
  }

  public boolean isOrganismNameTypeNormal() {
    return organismViewModel.isOrganismNameTypeNormal();
  }

  public boolean isOrganismNameTypeAbbrev() {
    return organismViewModel.isOrganismNameTypeAbbrev();
  }

  public void setOrganismNameType(int organismNameType) {
    organismViewModel.setOrganismNameType(organismNameType);
  }


  public boolean isAddStrainToName() {
    return organismViewModel.isAddStrainToName();
  }

  public void setAddStrainToName(boolean addStrainToName) {
    organismViewModel.setAddStrainToName(addStrainToName);
  }

  public boolean isShowLegend() {
    return this.showLegend;
  }

  public void setShowLegend(boolean showLegend) {
    this.showLegend = showLegend;
  }

  public int getRowCountParPage() {
    return rowCountParPage;
  }

  public void setRowCountParPage(int rowCountParPage) {
    this.rowCountParPage = rowCountParPage;
  }

  public boolean isOnePagePrintFlag() {
    return onePagePrintFlag;
  }

  public void setOnePagePrintFlag(boolean onePagePrintFlag) {
    this.onePagePrintFlag = onePagePrintFlag;
  }

  public boolean isAllRowShowOrganismName() {
    return allRowShowOrganismName;
  }

  public void setAllRowShowOrganismName(boolean flag) {
    this.allRowShowOrganismName = flag;
  }

  public boolean isShowPageNumber() {
    return showPageNumber;
  }

  public void setShowPageNumber(boolean flag) {
    this.showPageNumber = flag;
  }



  public double getZoomScale() {
    return zoomScale;
  }

  /**
   * Builds a new list on each call, so callers may modify it freely.
   */
  public List getZoomScaleList() {
    List zoomList = new ArrayList();
    for (int i = 0; i < ZOOM_SCALES.length; i++) {
      zoomList.add(new Double(ZOOM_SCALES[i]));
    }
    return zoomList;
  }

  public void setZoomScale(double zoomScale) {
    this.zoomScale = zoomScale;
  }

  private int getZoomScaleIndex(double zoomScale) {
    // Returns -1 when the scale is not in ZOOM_SCALES. canZoomin(-1) is then true and
    // canZoomout(-1) false.
    int currentIndex = -1;
    for (int i = 0; i < ZOOM_SCALES.length; i++) {
      if (ZOOM_SCALES[i] == zoomScale) {
        currentIndex = i;
        break;
      }
    }
    return currentIndex;
  }

  public double getZoominScale() {
    // The scale moves to the next larger entry, e.g. 1.0 at index 2 becomes 1.5. At 2.0 the scale
    // is returned unchanged, and a scale outside the table jumps to 0.5.
    double newZoomScale = getZoomScale();
    int scaleIndex = getZoomScaleIndex(getZoomScale());
    if (canZoomin(scaleIndex)) {
      newZoomScale = ZOOM_SCALES[scaleIndex + 1];
    }
    return newZoomScale;
  }

  public double getZoomoutScale() {
    // The scale moves to the next smaller entry, e.g. 1.0 becomes 0.75. At 0.5, or with a scale
    // outside the table, it is returned unchanged.
    double newZoomScale = getZoomScale();
    int scaleIndex = getZoomScaleIndex(getZoomScale());
    if (canZoomout(scaleIndex)) {
      newZoomScale = ZOOM_SCALES[scaleIndex - 1];
    }
    return newZoomScale;
  }

  public boolean canZoomin() {
    int scaleIndex = getZoomScaleIndex(getZoomScale());
    return canZoomin(scaleIndex);
  }

  private static boolean canZoomin(int zoomScaleIndex) {
    return zoomScaleIndex < ZOOM_SCALES.length - 1;
  }

  public boolean canZoomout() {
    int scaleIndex = getZoomScaleIndex(getZoomScale());
    return canZoomout(scaleIndex);
  }

  public static boolean canZoomout(int zoomScaleIndex) {
    return zoomScaleIndex > 0;
  }

  //==========================================
  // 関連処理関連
  //==========================================

  /**
   * 現在の設定から、CoreGenomeAlignmentConditionを生成する。
   * 
   * @return CoregGenomeAlignmentCondition
   */
  public CoreGenomeAlignmentCondition createCoreGenomeAlignmentCondition() {
    // Takes the cluster IDs and full organism list from genomeAlign and the rest from the current
    // view settings. setCondition later applies only the view settings back.
    CoreGenomeAlignmentCondition condition = new CoreGenomeAlignmentCondition();
    condition.setDomClustId(getGenomeAlign().getDomClustId());
    condition.setClusterViewId(getGenomeAlign().getClusterViewId());
    condition.setOrganismList(getGenomeAlign().getOrganismList());
    condition.setReferenceOrganism(getReferenceOrganism());
    condition.setViewOrganismList(getViewOrganismList());
    condition.setOrganismNameType(getOrganismNameType());
    condition.setAddStrainToName(isAddStrainToName());
    condition.setWindowSize(getWindowSize());
    condition.setViewOrthologGroupStartIndexOnMain(getViewOrthologGroupStartIndexOnMain());
    condition.setOrthologGroupLabelType(getOrthologGroupLabelType());
    return condition;
  }

  /**
   * 参照のOrganismを検証する。
   * @param organism 検証の参照Organism
   * @return true 同じ
   */
  public boolean equalsReferenceOrganism(Organism organism) {
    // Two nulls match and a single null does not; otherwise the comparison is left to
    // equalsOrganism.
    if (organism == null && referenceOrganism == null) return true;
    if (organism == null && referenceOrganism != null) return false;
    if (organism != null && referenceOrganism == null) return false;
    return organism.equalsOrganism(referenceOrganism);
  }

  /**
   * 指定したオーガニズムコードがReferenceOrganismのものかどうかを判定する。
   *
   * @param orgCode Organism Code
   * @return true ReferenceOrganismのorgCode
   */
  boolean isReferenceOrganism(String orgCode) {
    // With no reference organism set, no code matches.
    if (getReferenceOrganism() == null) return false;
    return getReferenceOrganism().getOrganismCode().equals(orgCode);
  }

  /**
   * 指定したviewOrganismListと現在のViewOrganismListが同じかどうかを判定する。
   * つまり、Organismの集合が同じかどうかではなく、順番を含め同じであるかどうかを判定する
   * 
   * @param viewOrganismList 判定のOrganismのList
   * @return true 同じ
   */
  public boolean equalsViewOrganismList(List viewOrganismList) {
    if (viewOrganismList == null) return false;
    if (viewOrganismList.size() != getViewOrganismSize()) return false;
    for (int i = 0; i < viewOrganismList.size(); i++) {
      // Compares position by position with equalsOrganism and returns false at the first mismatch.
      if (!((Organism)viewOrganismList.get(i)).equalsOrganism((Organism)getViewOrganismList().get(i))) return false;
    }
    return true;
  }

  /**
   * 指定したviewOrganismListと現在のViewOrganismListが同じかどうかを判定する。
   * つまり、順番は関係なく集合が同じである必要がある。
   * 
   * @param viewOrganismSet 判定のOrganismのSet
   * @return true 同じ
   */
  public boolean equalsViewOrganismSet(Set viewOrganismSet) {
    if (viewOrganismSet == null) return false;
    if (viewOrganismSet.size() != getViewOrganismSize()) return false;
    // Membership uses the Set's own contains test, not equalsOrganism. With equal sizes, holding
    // every current view organism is treated as equality.
    if (viewOrganismSet.containsAll(getViewOrganismList())) {
    } else {
      return false;
    }
    return true;
  }


  /**
   * 指定したwindowSizeが現在のwindowSizeと同一かどうかを調べる。
   * 
   * @param windowSize 比較のwindowSize整数
   * @return 同一であればtrue
   */
  public boolean equalsWindowSize(int windowSize) {
    return this.windowSize == windowSize;
  }

  //==========================================
  // Observer関連
  //==========================================
  public void addObserver(ApplicationObserver observer) {
    observable.addObserver(observer);
  }

  public void deleteObserver(ApplicationObserver observer) {
    observable.deleteObserver(observer);
  }

  public void deleteObservers() {
    observable.deleteObservers();
  }

  public void nodifyObservers(ApplicationObserverEvent event) {
    observable.notifyObservers(event);
  }

  void copy(CoreGenomeViewModel viewModel) {
    // Copies the alignment, window, reference, organisms and label settings. Zoom, print options,
    // the connection depth map and the selection are not copied.
    setGenomeAlign(viewModel.getGenomeAlign());
    setViewOrthologGroupCountOnMain(viewModel.getViewOrthologGroupCountOnMain());
    setReferenceOrganism(viewModel.getReferenceOrganism());
    // This goes through setViewOrganismList, so the list is copied and capped at this model's
    // maximum, not the source's.
    setViewOrganismList(viewModel.getViewOrganismList());
    setWindowSize(viewModel.getWindowSize());
    setOrganismNameType(viewModel.getOrganismNameType());

    setAddStrainToName(viewModel.isAddStrainToName());
    setViewOrthologGroupStartIndexOnMain(viewModel.getViewOrthologGroupStartIndexOnMain());
    setOrthologGroupLabelType(viewModel.getOrthologGroupLabelType());
  }

  public void setCondition(CoreGenomeAlignmentCondition condition) {
    // The start index and cluster IDs held in the condition are not applied here, only the view
    // settings.
    setReferenceOrganism(condition.getReferenceOrganism());
    setViewOrganismList(condition.getViewOrganismList());
    setWindowSize(condition.getWindowSize());
    setOrganismNameType(condition.getOrganismNameType());
    setAddStrainToName(condition.isAddStrainToName());
    setOrthologGroupLabelType(condition.getOrthologGroupLabelType());
  }

  public void moveViewOrthologGroupStartIndexForCenter(int centerOrthologGroupIndex) {
    // A negative center is ignored. Otherwise the start sits half the visible count before the
    // center, wrapped once. For example, center 3, count 20 and 100 groups give -7, which becomes
    // 93.
    if (centerOrthologGroupIndex < 0) return;
    int startInd = centerOrthologGroupIndex - getViewOrthologGroupCountOnMain() / 2;
    if (startInd < 0) {
      startInd += getGenomeAlign().getOrthologGroupSize();
    }
    // The field is written directly, so no observer is notified.
    viewOrthologGroupStartIndexOnMain = startInd;
  }

  void moveLeft() {
    int orthologroupSize = getGenomeAlign().getOrthologGroupSize();
    // Moves back by half the visible count, e.g. 10 groups when 20 are shown, wrapping through
    // addOrthologGroupStartIndex.
    addOrthologGroupStartIndex(-(getViewOrthologGroupCountOnMain() / 2), orthologroupSize);
    // Observers receive the start index after wrapping, so they redraw from the stored value.
    nodifyObservers(new CoreGenomeChangeStartIndexEvent(this, getViewOrthologGroupStartIndexOnMain()));
  }

  void moveRight() {
    int orthologroupSize = getGenomeAlign().getOrthologGroupSize();
    // Moves forward by half the visible count, with the same wrapping and notification as
    // moveLeft.
    addOrthologGroupStartIndex(getViewOrthologGroupCountOnMain() / 2, orthologroupSize);
    nodifyObservers(new CoreGenomeChangeStartIndexEvent(this, getViewOrthologGroupStartIndexOnMain()));
  }

  public int getClusterCountForOverview(int endIndex) {
    // endIndex is relative to the overview start. Groups are counted from that start to
    // start+endIndex, so an overview context must be set.
    int clusterCount = getGenomeAlign().getClusterCount(getOverviewCoreGenomeContext().getOrthologGroupStartIndex(), endIndex + getOverviewCoreGenomeContext().getOrthologGroupStartIndex());
    return clusterCount;
  }

  public double calcXForOverview(int endIndex) {
    int clusterCountForOverview = getClusterCountForOverview(endIndex);
    // The overview context turns the relative index and its cluster count into an x position.
    return getOverviewCoreGenomeContext().calcX(endIndex, clusterCountForOverview);
  }

  public int calcStartOrthologGroupIndexByCenterIndex(int centerIndex) {
    int startIndex = 0;
    // Centers the whole alignment, not the visible window: half the total group count comes before
    // the center. The loops bring the result into 0..size-1, e.g. center 10 in 100 groups gives
    // -40, then 60.
    startIndex = (centerIndex - getGenomeAlign().getOrthologGroupSize() / 2);
    while (startIndex < 0) {
      startIndex += getGenomeAlign().getOrthologGroupSize();
    }
    while (startIndex >= getGenomeAlign().getOrthologGroupSize()) {
      startIndex -= getGenomeAlign().getOrthologGroupSize();
    }
    return startIndex;
  }

  public synchronized Map getConnectionDepthMap() {
    return this.connectionDepthMap;
  }

  public synchronized void setConnectionDepthMap(Map connectionDepthMap) {
    this.connectionDepthMap = connectionDepthMap;
  }

  public synchronized void clearConnectionDepthMap() {
    // A map that is not dirty is kept. A dirty map is emptied, which also empties it for anyone
    // else holding the same reference, and is then replaced by null.
    if (isDurtyConnectionDepthMap()) {
      if (this.connectionDepthMap != null) {
        this.connectionDepthMap.clear();
      }
      this.connectionDepthMap = null;
    }
  }

  private boolean isUpdateConnectionDepth() {
    return this.updateConnectionDepth;
  }

  public void setUpdateConnectionDepth(boolean updateConnectionDepth) {
    this.updateConnectionDepth = updateConnectionDepth;
  }

  public boolean isDurtyConnectionDepthMap() {
    // A map is dirty when it is null or empty, or while updateConnectionDepth is true.
    return null == connectionDepthMap || connectionDepthMap.isEmpty()
        || isUpdateConnectionDepth();
  }

  public CoreGenomeRenderer getPrintCoreGenomeRenderer() {
    return printCoreGenomeRenderer;
  }

  void setPrintCoreGenomeRenderer(CoreGenomeRenderer printCoreGenomeRenderer) {
    this.printCoreGenomeRenderer = printCoreGenomeRenderer;
  }

  List getSelectedOrthologGroupList() {
    // Returns the live list, so callers see, and can change, the current selection.
    return selectedOrthologGroupList;
  }

  void clearSelectedOrthologGroupList() {
    selectedOrthologGroupList.clear();
  }

  boolean isExistSelectedOrthologGroup() {
    return !this.selectedOrthologGroupList.isEmpty();
  }

  void setSelectOrthologGroup(OrthologGroup orthologGroup) {
    // Selecting a group replaces any earlier selection rather than adding to it.
    clearSelectedOrthologGroupList();
    selectedOrthologGroupList.add(orthologGroup);
  }

  void setSelectOrthologGroupSet(Set set) {
    clearSelectedOrthologGroupList();
    // The list order follows the set's iteration order.
    selectedOrthologGroupList.addAll(set);
  }

  OrganismViewModel getOrganismViewModel() {
    return organismViewModel;
  }

  String getDisplayOrganisnName(Organism org) {
    return organismViewModel.getDisplayOrganisnName(org);
  }

  void setCoreCommonParamDTO(CoreCommonParamDTO coreCommonParamDTO) {
    this.coreCommonParamDTO = coreCommonParamDTO;
  }

  CoreCommonParamDTO getCoreCommonParamDTO() {
    return this.coreCommonParamDTO;
  }

  void clearCoreCommonParamDTO() {
    this.coreCommonParamDTO = null;
  }

  Set getOrthologGroupSetByClusterId(Set clusterIdSet) {
    return getGenomeAlign().getOrthologGroupSetByClusterId(clusterIdSet);
  }

  // OrthologGroupにLabel関連
  int getOrthologGroupLabelType() {
    return this.orthologGroupLabelType;
  }

  boolean isOrthologGroupLabelClusterID() {
    return PPMLabelType.isClusterId(getOrthologGroupLabelType());
  }

  public boolean equalsOrthologGroupLabelType(int type) {
    return getOrthologGroupLabelType() == type;
  }

  boolean isOrthologGroupLabelClusterGeneName() {
    return PPMLabelType.isClusterGeneName(getOrthologGroupLabelType());
  }

  boolean isOrthologGroupLabelRefGene() {
    return PPMLabelType.isRefGeneName(getOrthologGroupLabelType());
  }

  void setOrthologGroupLabelType(int orthologGroupLabelType) {
    this.orthologGroupLabelType = orthologGroupLabelType;
  }

  List getOrhotlogGroupLabelList() {
    List labels = new ArrayList();
    // Produces one label per ortholog group, in alignment order.
    Iterator itr = getGenomeAlign().getOrthologGroupList().iterator();
    while (itr.hasNext()) {
      OrthologGroup og = (OrthologGroup)itr.next();
      String label = PPMLabelCondition.getOrthologGroupLabel(og, getOrthologGroupLabelType());
      // A null label becomes an empty string, so the list always has one entry per group and stays
      // aligned with the group indices.
      if (label == null) {
        label = "";
      }
      labels.add(label);
    }
    return labels;
  }
}
