/*
 * Maps alignment elements of several organisms onto a shared horizontal genome axis for a global
 * alignment view, and lays out the pixel rows used by genome lines, genes and labels. The
 * navigation calls moveLeft, moveRight, moveCenter, zoom and changeCentralPositionForMove change
 * state kept in the shared GlobalAlignViewModel: start position, zoom scale, reference element and
 * group, and per-chromosome central positions. Callers then run reverseGenome before
 * updateViewPosition, because updateViewPosition negates positions on chromosomes the view model
 * marks as reversed. updateViewPosition rewrites each viewed element's view position and rebuilds
 * the sorted per-organism element cache. Linear chromosomes are placed through the genome line
 * start map and circular ones through stored central positions.
 */
package cgdp.recog.align;

import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MathUtil;
import cgdp.recog.util.Range;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: Global velignと関連するportモジュール群</p>
 */
class GlobalAlignPositionManager implements
        Cloneable {
  /**
   * logger
   */
  private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignPositionManager.class);

  /**
   * Suffix appended to an organism code to form the key of that organism's positive-side label
   * rows; an organism code "A" gives the key "Apositive".
   */
  private static final String LABEL_ROW_KEY_POSITIVE = "positive";

  /**
   * Suffix for the negative-side label row key; createLabelRowKey uses it only outside the
   * abstract view, and only for elements that are not positive.
   */
  private static final String LABEL_ROW_KEY_NEGATIVE = "negative";

  /**
   * Shared navigation state that this class reads and updates: start position, zoom scale,
   * reference organism, element and group, per-chromosome central positions and the reversed
   * chromosome ids.
   */
  private GlobalAlignViewModel globalAlignViewModel;

  /**
   * Converts genome lengths to pixels (calcX, calcLength, getScaleX) and supplies the margins,
   * heights and draw widths used by the layout methods.
   */
  private GlobalAlignContext globalAlignContext;

  /**
   * ゲノムラインの開始位置
   * 円状ゲノムはゲノムの長さの差/2、それ以外は0
   */
  private Map genomeLineStartPositionMap = new HashMap();

  /**
   * Cache from organism code to the sorted elements of the viewed groups. It is rebuilt at the end
   * of every view-position update, and getViewGlobalAlignElementList returns null for an organism
   * that has not been cached yet.
   */
  private Map viewGlobalAlignElementListMap = new HashMap();

  /**
   * The genome line start map stays empty until initGenomeLineStartPositionMap runs, so
   * getGenomeLineStartPosition must not be called before then.
   */
  GlobalAlignPositionManager(GlobalAlignViewModel globalAlignViewModel) {
    this.globalAlignViewModel = globalAlignViewModel;
    globalAlignContext = new GlobalAlignContext();
    globalAlignContext.setDrawEfficient(true);
  }

  /**
   * Replaces the drawing context; no cached position or element list is recomputed here.
   */
  void setGlobalAlignContext(GlobalAlignContext value) {
    globalAlignContext = value;
  }

  /**
   * Replaces the view model that every getter below reads through; cached view positions are not
   * recomputed.
   */
  void setGlobalAlignViewModel(GlobalAlignViewModel value) {
    globalAlignViewModel = value;
  }

  /**
   * geom軸の長さを取得する
   *
   * @return geom軸の長さ
   */
  double getScaleLength() {
    // Uses the longest chromosome length of the whole alignment, passed through
    // MathUtil.getEfficientRound with 2, so every organism is measured against one common axis
    // length.
    return MathUtil.getEfficientRound(
            getGlobalAlign().getMaxChromosomeLength(),
            2);
  }

  /**
   * Adds the central position of the organism's main chromosome to the view start position. For a
   * circular chromosome the sum is then wrapped into the chromosome's length. Example: start -500,
   * central 300 and a circular length of 1000 give -200, which adjustPosition turns into 800.
   */
  private double getViewStartPosition(String organismCode) {
    double startPos0 = getGlobalAlignViewModel().getStartPosition();
    Chromosome refChrom = getGlobalAlign().getMainChromosome(organismCode);
    double refChromLen = refChrom.getLength();
    double centralPos = getGlobalAlignViewModel().getCentralPosition(organismCode, refChrom.getId());
    getGlobalAlignViewModel().getCentralViewPosition(organismCode, refChrom.getId());
    System.err.print(organismCode +
                     ": StartPos0=" + startPos0 +
                     "," + centralPos);
    // The start position is shared by all organisms; only the central position makes it specific
    // to one organism.
    double startPos1 = startPos0 + centralPos;
    System.err.print("; StartPos1=" + startPos1);
    getOffsetMainChromosomePosition(organismCode);
    if (refChrom.isCircular()) {
      startPos1 = adjustPosition(startPos1, refChromLen);
    }
    System.err.println(": StartPos3=" + startPos1);

    return startPos1;
  }

  /**
   * Sums the view start position, the central position of the element organism's main chromosome,
   * half the draw length and the start position again. Within the shown code its result only
   * reaches diagnostic output in reverseViewPosition.
   */
  private double getViewCentralPosition(GlobalAlignElement ge) {
    String organismCode = ge.getOrganism().getOrganismCode();
    double startPos = getGlobalAlignViewModel().getStartPosition();
    Chromosome refChrom = getGlobalAlign().getMainChromosome(organismCode);
    double refChromLen = refChrom.getLength();
    return startPos
            + getGlobalAlignViewModel().getCentralPosition(organismCode, refChrom.getId())
            + getDrawGenomeLength() / 2 + getGlobalAlignViewModel().getStartPosition();
  }

  /**
   * Returns the genome interval of the organism's main chromosome that the window shows, truncated
   * to ints. For circular chromosomes the ends are wrapped separately, so x1 > x2 marks a window
   * that crosses the origin. getDrawGlobalAlignElementList and getReferenceGenomeElementNearCenter
   * both rely on that convention.
   */
  Range getViewRange(String organismCode) {
    Chromosome refChrom = getGlobalAlign().getMainChromosome(organismCode);
    double refChromLen = refChrom.getLength();
    double drawLen = getDrawGenomeLength();
    // The window never spans more than a circular chromosome, so its two ends cannot wrap past
    // each other.
    if (drawLen > refChromLen && refChrom.isCircular()) drawLen = refChromLen;
    double x1 = getViewStartPosition(organismCode);
    // A linear chromosome is drawn from its genome line start, leftwards when it is reversed.
    if (!refChrom.isCircular())
      x1 += globalAlignViewModel.isReverseGenome(refChrom.getId()) ? getGenomeLineStartPosition(organismCode) : -getGenomeLineStartPosition(organismCode);
    // The window always covers the draw length from x1, whatever the direction.
    double x2 = x1 + drawLen;

    // A reversed chromosome is read right to left, so the two ends swap and x1 may now exceed x2
    // even on a linear chromosome.
    if (globalAlignViewModel.isReverseGenome(refChrom.getId())) {
      double t = x1;
      x1 = x2;
      x2 = t;
    }
    // Each end is wrapped by at most one length. Example: length 1000, draw length 400 and x1 =
    // 800 give x2 = 1200, which becomes 200, so the range is (800, 200).
    if (refChrom.isCircular()) {
      if (x1 < 0)
        x1 += refChromLen;
      else if (x1 > refChromLen)
        x1 -= refChromLen;
      if (x2 < 0)
        x2 += refChromLen;
      else if (x2 > refChromLen)
        x2 -= refChromLen;
    } else {
      // a linear chromosome shows only the part of the window it covers
      x1 = adjustPointForIncludeDrawArea(x1, 0, refChromLen);
      x2 = adjustPointForIncludeDrawArea(x2, 0, refChromLen);
    }
    // The int casts truncate toward zero, so fractional ends are lost.
    return new Range((int) x1, (int) x2);
  }

  /**
   * 円状ゲノムの場合、メインクロモゾームの描画オフセットを取得する
   *
   * @return メインクロモゾームの描画オフセット
   */
  private double getOffsetMainChromosomePosition(String organismCode) {
    Chromosome mainChrom = getGlobalAlign().getMainChromosome(organismCode);

    double offset = 0;
    if (mainChrom.isCircular()) offset = (getScaleLength() - mainChrom.getLength()) / 2;

    return offset;
  }

  private double getReferenceChromosomeLength() {
    // リファレンスオーガのメインクロモソームの長さを返す
    return getGlobalAlign().getMainChromosome(globalAlignViewModel.getReferenceOrganism().getOrganismCode()).getLength();
  }

  /**
   * Used only when the view is not in left-coordinate mode. An organism without chromosomes yields
   * 0.
   */
  private double getReferenceChromosomeLengthAll() {
    // リファレンスオーガの全クロモソームの長さの合計を返す
    List clist = globalAlignViewModel.getGlobalAlign().getChromosomeList(globalAlignViewModel.getReferenceOrganism().getOrganismCode());
    double len = 0;
    for (int i = 0; i < clist.size(); i++) {
      len += ((Chromosome) clist.get(i)).getLength();
    }
    return len;
  }

  /**
   * 描画ゲノムの描画長を取得する
   *
   * @return 描画ゲノムの描画長
   */
  int getDrawGenomeLength() {
    return (int) (getScaleLength() / globalAlignViewModel.getZoomScale());
  }

  private Chromosome getReferenceChromosome() {
    // リファレンスオーガのメインクロモソームを返す
    Organism refOrg = globalAlignViewModel.getReferenceOrganism();
    return getGlobalAlign().getMainChromosome(refOrg.getOrganismCode());
  }

  /**
   * Bound used by moveLeft and moveRight for wrapping or clamping: the scale length normally, and
   * the reference main chromosome length in adjust mode.
   */
  private double getViewLengthForMove() {
    double l = getScaleLength();
    if (globalAlignViewModel.isAdjustMode()) {
      l = getReferenceChromosomeLength();
    }
    return l;
  }

  /**
   * Moves the start position left by one move interval. When the result drops below minus half the
   * move bound, it wraps by a full bound only for a circular reference chromosome in adjust mode;
   * otherwise it is clamped to 0. Example: bound 1000 and start -450 with interval 100 give -550 <
   * -500, so the result is 450 when wrapping and 0 when clamping.
   */
  void moveLeft() {

    int l = (int) (globalAlignViewModel.getStartPosition() - getMoveInterval());
    int l0 = (int) getViewLengthForMove();
    System.err.println("###START" + globalAlignViewModel.getStartPosition() + " " + l);
    // -l0 / 2 is integer division, so an odd bound rounds toward zero.
    if (l < -l0 / 2) {
      if (getReferenceChromosome().isCircular() && globalAlignViewModel.isAdjustMode()) {
        l += l0;
      } else
        l = 0;
    }
    globalAlignViewModel.setStartPosition(l);
    System.err.println("******");
    System.err.println(globalAlignViewModel.isAdjustMode());
    // In adjust mode the view re-centers on the reference gene now nearest the middle, which also
    // rebuilds reversal and view positions.
    if (globalAlignViewModel.isAdjustMode()) {
      changeCentralPositionForMove();
    }
  }

  /**
   * Moves the start position right by one move interval. With a circular reference in adjust mode,
   * a start past the bound wraps back by one bound length. Otherwise, a window whose right edge
   * would pass the bound is clamped so that it ends exactly there. Example: bound 1000, draw
   * length 500 and start 450 + 100 = 550 are clamped to 500.
   */
  void moveRight() {
    int l = (int) (globalAlignViewModel.getStartPosition() + getMoveInterval());
    int len = (int) getViewLengthForMove();
    Chromosome refChr = getReferenceChromosome();
    if (l > len) {
      if (refChr.isCircular() && globalAlignViewModel.isAdjustMode()) {
        l -= len;
      }
    } else if (l > len - getDrawGenomeLength()) {
      if (!refChr.isCircular() || !globalAlignViewModel.isAdjustMode()) {
        l = len - getDrawGenomeLength();
      }
    }
    globalAlignViewModel.setStartPosition(l);
    if (globalAlignViewModel.isAdjustMode()) {
      changeCentralPositionForMove();
    }
  }

  /**
   * Chooses the group to center on. The first selected group, in the set's iteration order, that
   * has elements for the reference organism wins. If there is none, every viewed organism is
   * scanned in list order.
   */
  void moveCenter(Set selectedGroupSet) {
    // 中央に置くグループを調べる.
    String referenceOrganismCode = globalAlignViewModel.getReferenceOrganismCode();
    GlobalAlignGroup nearestGroup = null;
    Iterator giter=selectedGroupSet.iterator();
    while(giter.hasNext()) {
      GlobalAlignGroup g=(GlobalAlignGroup)giter.next();
      List tt=g.getAlignElementList(referenceOrganismCode);
      if (!CollectionUtil.isNull(tt)) {
        nearestGroup=g;
        break;
      }
    }

    // 他のオルソログから探す
    if (nearestGroup == null) {
      List organismCodeList= getGlobalAlignViewModel().getViewOrganismCodeList();
      for(int i=0;i<organismCodeList.size();i++) {
        String org=(String)organismCodeList.get(i);
      // The break below ends only the group scan for the current organism. Later organisms are
      // still scanned, and a later match replaces the group and organism code found earlier.
      giter=selectedGroupSet.iterator();
      while(giter.hasNext()) {
        GlobalAlignGroup g=(GlobalAlignGroup)giter.next();
        List tt=g.getAlignElementList(org);
        if (!CollectionUtil.isNull(tt)) {
          nearestGroup=g;
          referenceOrganismCode=org;
          break;
        }
      }
      }
    }
    // Nothing moves when no selected group has an element for any viewed organism.
    if (nearestGroup == null) {
      return;
    }
    // Centers on the first element that the chosen organism has in the chosen group.
    changeCentralPosition(nearestGroup, nearestGroup.getAlignElementList(referenceOrganismCode).get(0));
  }

  /**
   * Re-centers on the visible reference element nearest the middle of the window. The reversed
   * chromosome ids are reset to an empty set first; changeCentralPosition rebuilds them through
   * reverseGenome. If no candidate element is visible, the set stays empty and nothing else
   * changes.
   */
  public void changeCentralPositionForMove() {
    globalAlignViewModel.setReverseChromIdSet(new HashSet());

    GlobalAlignElement nearestRefGlobalAlignElement = getReferenceGenomeElementNearCenter();
    if (nearestRefGlobalAlignElement != null) {
      changeCentralPosition(nearestRefGlobalAlignElement.getGlobalAlignGroup(),
                            nearestRefGlobalAlignElement);
    }
  }

  /**
   * globAliElemがnullの場合は基準要素をクリアして再計算する
   */
  private void changeCentralPositionForMove(GlobalAlignElement globAliElem) {
    System.err.println("#MOVE");
    if (globAliElem == null) {
      // center geneが無い場合
      globalAlignViewModel.setReferneceGlobalAlignElement(null);
      globalAlignViewModel.setReferenceGlobalAlignGroup(null);
      reverseGenome();
      updateViewPosition();
      return;
    }
    globalAlignViewModel.setReferneceGlobalAlignElement(globAliElem);
    globalAlignViewModel.setReferenceGlobalAlignGroup(globAliElem.getGlobalAlignGroup());
    reverseGenome();

    // 各オーガの中央位置を計算する.
    Chromosome refChromosome;
    refChromosome = getReferenceChromosome();
    GlobalAlignGroup group = globAliElem.getGlobalAlignGroup();

    List vilist = globalAlignViewModel.getOrganismViewModel().getViewOrganismCodeList();
    for (int i = 0; i < vilist.size(); i++) {
      String organismCode = (String) vilist.get(i);

      List alignElementList = group.getAlignElementList(organismCode);
      System.err.println("##ORG=>" + organismCode);

      // 1オーガの中央位置を計算する.
      if (alignElementList.isEmpty()) {
        System.err.println("SKIP");
      } else {
        // 一つ目のアライン要素を基準とする
        GlobalAlignElement globAliElem2 = (GlobalAlignElement) alignElementList.get(0);
        Chromosome chr = getGlobalAlign().getChromosome(organismCode, globAliElem2.getChromID());
        double center;

        double center0 = globAliElem2.getPosition();
        double center1 = globAliElem2.getViewPosition() - globAliElem.getViewPosition();
        center = center0;
        System.err.println("center0=" + center);
        if (chr.isCircular()) {
          globalAlignViewModel.setCentralPosition(organismCode, globAliElem2.getChromID(), center);
        } else {
          setGenomeLineStartPosition(organismCode, -center);
        }
      }
    }

    updateViewPosition();
  }

  /**
   * Shifts a center by whole reference chromosome lengths so that viewCenterPos - center falls
   * within [start, start + draw length + right margin]. The shift is applied only if such a shift
   * lands inside. Example: window 0..600, reference length 1000, viewCenterPos 100 and center 900
   * give a difference of -800, which needs one shift, so the result is -100. The reference length
   * must be positive, or the loops never end.
   */
  private double modifyCenterPositionForIncludeView(double centerPosition, double viewCenterPos) {
    double resultCenterPos = centerPosition;
    double drawLen = getDrawGenomeLength();
    double leftPos = globalAlignViewModel.getStartPosition();
    double rightPos = globalAlignViewModel.getStartPosition() + drawLen + globalAlignContext.calcLength(globalAlignContext.getMarginRight());
    double referenceChromosomeLength = getReferenceChromosomeLength();
    double viewCenterGeneCenterPos = (viewCenterPos - resultCenterPos);
    if (viewCenterGeneCenterPos < leftPos) {
      double tmpPos = viewCenterGeneCenterPos;
      int count = 0;
      while (tmpPos < leftPos) {
        tmpPos = tmpPos + referenceChromosomeLength;
        count++;
      }
      if (tmpPos <= rightPos) {
        resultCenterPos -= referenceChromosomeLength * count;
      }
    } else if (viewCenterGeneCenterPos > rightPos) {
      double tmpPos = viewCenterGeneCenterPos;
      int count = 0;
      while (tmpPos > rightPos) {
        tmpPos = tmpPos - referenceChromosomeLength;
        count++;
      }
      if (tmpPos >= leftPos) {
        resultCenterPos += referenceChromosomeLength * count;
      }
    }
    return resultCenterPos;
  }

  /**
   * ゲノムの中央座標を更新する.
   *
   * @param alignGroup
   * @param alignElement
   */
  void changeCentralPosition(GlobalAlignGroup alignGroup, GlobalAlignElement alignElement) {
    System.err.println("MOVECENTER0");
    globalAlignViewModel.setReferneceGlobalAlignElement(alignElement);
    globalAlignViewModel.setReferenceGlobalAlignGroup(alignGroup);

    globalAlignViewModel.setReferenceOrganism(alignElement.getOrganism());

    List alignElementList = alignGroup.getAlignElementList(globalAlignViewModel.getReferenceOrganism().getOrganismCode());
    // A group without reference elements only refreshes reversal and positions, leaving the start
    // position unchanged.
    if (CollectionUtil.isNull(alignElementList)) {

      System.err.println("**NO Ortholog**");
      reverseGenome();
      updateViewPosition();
      return;
    }
    GlobalAlignElement alignElement2 = (GlobalAlignElement) alignElementList.get(0);
    double centerPos2 = 0;

    System.err.println("MOVECENTER1");
    System.err.println("WindowWidth: " + getDrawGenomeLineLength());
    System.err.println("CenterPosInRefGenome: " + alignElement2.getViewPosition());
    System.err.println("startpos: " + globalAlignViewModel.getStartPosition());
    System.err.println("shift: " + centerPos2);

    if (!globalAlignViewModel.isLeftCoordinate()) {
      double refl=getReferenceChromosomeLengthAll();
      double rlen=getScaleLength();
      centerPos2 -= (rlen-refl)/2;
    }
    if (globalAlignViewModel.containsReverseChromId(alignElement2.getChromID())) {
      centerPos2 = -centerPos2;
    }
    System.err.println("MOVECENTER2");
    System.err.println("shift=" + centerPos2);

    // 表示開始位置を中央に合わせ、反転すべきクロモソームを更新する.
    globalAlignViewModel.setStartPosition(-getDrawGenomeLineLength() / 2);
    // Reversal is rebuilt from the new reference group before any genome line start below reads
    // isReverseGenome.
    reverseGenome();

    // 全オーガのvcpを求めて, alignElementのオーガのvcpとの距離をとる.
    System.err.println("MOVECENTER3");
    List vilist = globalAlignViewModel.getOrganismViewModel().getViewOrganismCodeList();
    for (int i = 0; i < vilist.size(); i++) {
      String organismCode = (String) vilist.get(i);

      List alignElementList2 = alignGroup.getAlignElementList(organismCode);
      // 1オーガの中央位置を計算する.
      if (alignElementList2.isEmpty()) {
        // Organisms without an element in this group keep their previous central position and line
        // start.
        continue;
      }
      // 一つ目のアライン要素を基準とする
      GlobalAlignElement globAliElem2 = (GlobalAlignElement) alignElementList2.get(0);
      Chromosome chr = getGlobalAlign().getChromosome(organismCode, globAliElem2.getChromID());

      double center0 = globAliElem2.getPosition();
      double center1 = globAliElem2.getViewPosition() - alignElement2.getViewPosition();
      double center = center1;
      if (organismCode.equals("HJ99") || organismCode.equals("HSAf7") ||
          organismCode.equals("HB8")) {
        System.err.println("globAliElem.viewpos=" + globAliElem2.getViewPosition());
        System.err.println("globAliElem.pos=" + globAliElem2.getPosition());
        System.err.println("CC0:" + organismCode + " " + center);
        System.err.println("MMM: " + getGlobalAlignViewModel().getStartPosition() + " " +
                           alignElement2.getViewPosition());
      }
      if (globalAlignViewModel.isReferenceOrganism(organismCode))
        center=0;
      if (chr.isCircular() && !globalAlignViewModel.isChromCoordinate()) {
        center += (getGlobalAlign().getChromosomeLengthByChromId(organismCode, globAliElem2.getChromID())
                   - getReferenceChromosomeLength()) / 2;
      }
      if (chr.isCircular()) {
        center += -chr.getLength()/2.0;
      }
      System.err.println("globAliElem.pos2=" + globAliElem2.getViewPosition());
      System.err.println("CC3:" + organismCode + " " +
                         center + " " +
                         center0 + " " +
                         getGlobalAlignViewModel().getStartPosition() + " " +
                         (center + getGlobalAlignViewModel().getStartPosition()));

      System.err.println(chr.getLength() + " " +
                         getGlobalAlign().getChromosomeLengthByChromId(organismCode, globAliElem2.getChromID()));
      // Circular chromosomes store their element's raw position as the new center; linear ones
      // start their line so that the element's new view position lands on 0 as well.
      if (chr.isCircular()) {
        globalAlignViewModel.setCentralPosition(organismCode, globAliElem2.getChromID(),
                                                center0);
      } else {
        center = calcGenePositionForAdjustCentralPosition(globAliElem2);
        setGenomeLineStartPosition(organismCode, globalAlignViewModel.isReverseGenome(globAliElem2.getChromID()) ? center : -center);
      }
    }
    System.err.println("****####\n");
    updateViewPosition();
  }

  /**
   * One fifth of the draw length, by integer division: a draw length of 1003 moves by 200.
   */
  private int getMoveInterval() {
    return getDrawGenomeLength() / 5;
  }

  /**
   * ズーム倍率を変更する
   *
   * @param zoomScale
   */
  void zoom(double zoomScale) {
    boolean prezzfar = globalAlignViewModel.isSetZoomoutScale();

    double oldDrawLength = getDrawGenomeLength();
    globalAlignViewModel.setZoomScale(zoomScale);
    double newDrawLength = getDrawGenomeLength();
    // The zoom-out flag is read before and after the change and handed on below.
    boolean postzzfar = globalAlignViewModel.isSetZoomoutScale();

    // Detail display settings depend on the genome length per draw width, so they are updated with
    // the new length.
    globalAlignViewModel.updateDetailDisplay(newDrawLength, globalAlignContext.getDrawWidth());

    // 画面上の中央geomがずれないように調整
    double l = globalAlignViewModel.getStartPosition() + (oldDrawLength - newDrawLength) / 2;
    globalAlignViewModel.setStartPosition(l);
    changeCoordinateGenePositionByZoom(prezzfar, postzzfar);
  }

  /**
   *
   * @param zoomScaleBefore
   * @param zoomScaleAfter
   */
  private void changeCoordinateGenePositionByZoom(boolean zoomScaleBefore, boolean zoomScaleAfter) {
    boolean beforzzfar = !zoomScaleBefore && globalAlignViewModel.isAdjustMode();
    boolean postzzfar = !zoomScaleAfter && globalAlignViewModel.isAdjustMode();

    if (!beforzzfar && !postzzfar)
      return;
    System.err.println("PPPP:"+ zoomScaleBefore + " " + zoomScaleAfter);
  }

  /**
   *
   * @param bAdjustMode
   */
  void changeCoordinateGenePositionByChangeAdjustMode(boolean bAdjustMode) {
    if (!globalAlignViewModel.isSetZoomoutScale()) {
      return;
    }

    changeCoordinateGenePosition(bAdjustMode);
  }

  /**
   * adjust mode/non adjust modeの両方で使える, 座標変換処理
   *
   * @param bAdjustMode 座標設定
   */
  private void changeCoordinateGenePosition(boolean bAdjustMode) {
    Organism organism = globalAlignViewModel.getReferenceOrganism();
    Chromosome refChr = getGlobalAlign().getMainChromosome(organism.getOrganismCode());

    double coeff = 0;

    Map reverseChromIdMap = getReverseChromIdMap(globalAlignViewModel.getReferenceGlobalAlignGroup());

    List vilist = globalAlignViewModel.getOrganismViewModel().getViewOrganismCodeList();
    for (int i = 0; i < vilist.size(); i++) {
      String organismCode = (String) vilist.get(i);
      Chromosome curRefChr = getGlobalAlign().getMainChromosome(organismCode);
    }

    // Reversal must be current before updateViewPosition, which negates positions on reversed
    // chromosomes.
    reverseGenome();
    updateViewPosition();
  }

  /**
   * Same as initLabelMaxXMap(0).
   */
  Map initLabelMaxXMap() {
    return initLabelMaxXMap(0);
  }

  /**
   * Builds, for each viewed organism, a positive and a negative label row key, each mapped to a
   * mutable list with one Double per label row, all set to maxX. Example: organism "A", three rows
   * and maxX 0 give "Apositive" -> [0.0, 0.0, 0.0] and the same for "Anegative". The keys match
   * those from createLabelRowKey.
   */
  Map initLabelMaxXMap(double maxX) {
    Map map = new HashMap();

    List vilist = getOrganismViewModel().getViewOrganismList();
    Iterator viter=vilist.iterator();
    while(viter.hasNext()) {
      Organism organism = (Organism) viter.next();
      String positive = createLabelRowKeyPositive(organism.getOrganismCode());
      String negative = createLabelRowKeyNegative(organism.getOrganismCode());

      List positiveList = new ArrayList();
      List negativeList = new ArrayList();
      for (int i1 = 0; i1 < globalAlignViewModel.getMaxLabelRowCount(); i1++) {
        positiveList.add(new Double(maxX));
        negativeList.add(new Double(maxX));
      }
      map.put(positive, positiveList);
      map.put(negative, negativeList);
    }
    return map;
  }

  /**
   * ゲノムラインの開始Xを取得する
   *
   * @param organismCode 対象オーガコード
   * @return ゲノムラインの開始X（ピクセル単位の座標値）
   */
  double getGenomeLineStartX_new(String organismCode) {
    Chromosome refchr=getGlobalAlign().getMainChromosome(organismCode);
    int chrid=refchr.getId();
    double pos=0;
    // A circular chromosome starts half its length left of center; a linear one starts at minus
    // its center, measured from the far end when the chromosome is reversed, moved by the genome
    // line start its genes are drawn from.
    if (refchr.isCircular()) {
      pos = -refchr.getLength()/2.0;
    } else {
      if (globalAlignViewModel.containsReverseChromId(chrid))
        pos=-(refchr.getLength()-globalAlignViewModel.getCentralPosition(organismCode, chrid));
      else
        pos=-globalAlignViewModel.getCentralPosition(organismCode, chrid);
      pos += getGenomeLineStartPosition(organismCode);
    }
    System.err.println("pos=" + pos);
    // The genome coordinate is converted to pixels by the context.
    return globalAlignContext.calcX(pos);
  }

  /**
   * ゲノムラインのXを取得する
   *
   * @param organismCode 対象オーガコード
   * @return ゲノムラインのX（ピクセル単位の座標値）
   */
  double getGenomeLineStartX(String organismCode) {
    Chromosome mainChromosome = getGlobalAlign().getMainChromosome(organismCode);
    if (!mainChromosome.isCircular()) {
      return globalAlignContext.calcX(getGenomeLineStartPosition(organismCode));
    }
    return 0;
  }

  /**
   * 選択領域を取得する
   *
   * @return 選択領域
   */
  Map getSelectableAreaMap() {
    final HashMap selectableAreaMap = new HashMap();

    GlobalAlignElementLoopExecuter executer = new GlobalAlignElementLoopExecuter(
        this) {
      // Replaced in each beforeGlobalAlignElement call, so every organism gets its own list and no
      // list is shared between keys.
      private List globalAlignRangeList;

      protected void beforeGlobalAlignElement(Organism organism) {
        globalAlignRangeList = new ArrayList();
      }

      protected boolean loopGlobalAlignElement(GlobalAlignElement globalAlignElement, int x1, int x2) {
        GlobalAlignRange globalAlignRange = new GlobalAlignRange(x1, x2, globalAlignElement);
        globalAlignRangeList.add(globalAlignRange);
        return true;
      }

      protected void afterGlobalAlignElement(Organism organism) {
        selectableAreaMap.put(organism.getOrganismCode(), globalAlignRangeList);
      }
    };
    // Ranges are shifted by the alignment start x so that they match on-screen coordinates.
    executer.setOffsetGenomeLineStartX(globalAlignContext.getAlignStartX());
    executer.execute();

    return selectableAreaMap;
  }

  /**
   * １つのオーガでのラベルの最大行数を取得
   *
   * @return ラベルの最大行数
   */
  double getGenomeLineOneSideLabelCount() {
    return globalAlignViewModel.getMaxLabelRowCount();
  }

  /**
   * ゲノムラインのY座標を計算する.
   *
   * @return ゲノムラインのY座標
   */
  List calcGenomeLineStartY(FontMetrics fontMetrics) {
    List result = new ArrayList();
    double genomeLineOneSideLabelCount = getGenomeLineOneSideLabelCount();
    double geneHeightFromGenomeLine = getGeneHeightFromGenomeLine();
    List viewOrganismList = getOrganismViewModel().getViewOrganismList();
      double y = globalAlignContext.getGenomeLineStartY() + geneHeightFromGenomeLine +
          (genomeLineOneSideLabelCount * globalAlignContext.getLabelRowHeight());
      result.add(new Double(y));
      double interval = getGenomeLineIntervalY();
      for (int i = 1; i < viewOrganismList.size(); i++) {
        y += interval;
        result.add(new Double(y));
      }
    return result;
  }

  /**
   * オーガ毎のY座標間隔を計算する.
   *
   * @return オーガ毎のY座標間隔
   */
  private double getGenomeLineIntervalY() {
    double genomeLineOneSideLabelCount = getGenomeLineOneSideLabelCount();
    return (2.0 * getGeneHeightFromGenomeLine()) +
        (genomeLineOneSideLabelCount * 2.0 * globalAlignContext.getLabelRowHeight()) +
        globalAlignContext.getLabelToLabelMargin();
  }

  /**
   * Returns the index of the genome line whose band of half an interval on each side contains y,
   * or -1. The result is -1 when y lies above the next unmatched band or below the last one. Bands
   * share their borders, and a y exactly on a border goes to the earlier line. Example: lines at
   * 55 and 130 with interval 75 give 1 for y 100, -1 for y 10 and -1 for y 200.
   */
  int indexOfOrganism(int y, boolean isAbstract) {
    boolean result = false;
    int index = 0;
    double interval = getGenomeLineIntervalY();
    double halfInterval = interval / 2.0;
    Iterator iterator = globalAlignContext.getGenomeLineStartYList().iterator();
    while (iterator.hasNext()) {
      double startY = ((Double) iterator.next()).doubleValue();
      if (y >= startY - halfInterval && y <= startY + halfInterval) {
        result = true;
        break;
      }
      if (y < startY - halfInterval) {
        index = -1;
        break;
      }
      index++;
    }
    if (!result) {
      index = -1;
    }
    return index;
  }

  /**
   * ゲノムラインから遺伝子までの高さを取得する.
   *
   * @return ゲノムラインから遺伝子までの高さ
   */
  double getGeneHeightFromGenomeLine() {
    return globalAlignContext.getGeneHeightIncludeMargin() + globalAlignContext.getLabelMargin();
  }

  /**
   * ラベル情報マップ用のキーを作成する.
   *
   * @param globalAlignElement グローバルアライン要素
   * @return ラベル情報マップ用のキー
   */
  String createLabelRowKey(GlobalAlignElement globalAlignElement) {
    if (globalAlignViewModel.isViewAbstract()) {
      return createLabelRowKeyPositive(globalAlignElement.getOrganism().getOrganismCode());
    } else {
      if (globalAlignElement.isPositive()) {
        return createLabelRowKeyPositive(globalAlignElement.getOrganism().getOrganismCode());
      } else {
        return createLabelRowKeyNegative(globalAlignElement.getOrganism().getOrganismCode());
      }
    }
  }

  private String createLabelRowKeyPositive(String organismTag) {
    return organismTag + LABEL_ROW_KEY_POSITIVE;
  }

  private String createLabelRowKeyNegative(String organismTag) {
    return organismTag + LABEL_ROW_KEY_NEGATIVE;
  }

  /**
   * 遺伝子描画開始Yを取得する.
   *
   * @param globalAlignElement グローバルアライン要素
   * @param genomeLineY ゲノムラインのY座標
   * @return 遺伝子描画開始Y
   */
  int getGeneStartY(
      GlobalAlignElement globalAlignElement,
      double genomeLineY) {
    int result = 0;
    if (globalAlignViewModel.isViewAbstract()) {
      result = (int) (genomeLineY - (globalAlignContext.getGeneHeight() / 2.0));
    } else {
      if (globalAlignViewModel.isDirectionPosition(globalAlignElement)) {
        result = (int) (genomeLineY - globalAlignContext.getGeneHeightIncludeMargin());
      } else {
        result = (int) (genomeLineY +
                        globalAlignContext.getGenomeLineGeneMargin());
      }
    }
    return result;
  }

  /**
   * プロパティ：描画可能エリア左限.
   * @return プロパティ：描画可能エリア左限
   */
  double getDrawLimitLeft() {
    return getOffsetX();
  }

  /**
   * プロパティ：描画可能エリア右限.
   * @return プロパティ：描画可能エリア右限
   */
  double getDrawLimitRight() {
    return globalAlignContext.getAlignDrawWidth()
        + globalAlignContext.getMarginRight()
        + getOffsetX();
  }

  /**
   * Unrounded form of getDrawGenomeLength, used where half of it must keep its fraction.
   */
  private double getDrawGenomeLineLength() {
    return getScaleLength() / globalAlignViewModel.getZoomScale();
  }

  /**
   * Genome position at the middle of the window: half the line length after the start position.
   */
  private double getDrawCenteralGenomePosition() {
    return getDrawGenomeLineLength() / 2.0 + globalAlignViewModel.getStartPosition();
  }

  /**
   * Returns the stored central position of the element's own chromosome, which reverseViewPosition
   * mirrors around.
   */
  private double getDrawCenteralGenomePosition(GlobalAlignElement ge) {
    return globalAlignViewModel.getCentralPosition(ge.getOrganismCode(), ge.getChromID());
  }

  /**
   * Clamps point into [startPoint, endPoit]; a clamped value takes the bound truncated to int.
   * Example: 1200 in 0..1000 gives 1000. If startPoint exceeds endPoit, a low point ends up at
   * endPoit.
   */
  static double adjustPointForIncludeDrawArea(double point, double startPoint, double endPoit) {
    double result = point;
    if (result < startPoint) {
      result = (int) startPoint;
    }
    if (result > endPoit) {
      result = (int) endPoit;
    }
    return result;
  }

  /**
   * targetが範囲内にあるかをチェックする
   *
   * @param target 対象位置
   * @param startPosition 範囲の開始位置
   * @param endPosition 範囲の終了位置
   * @return チェック結果
   */
  static boolean containsRange(double target, double startPosition, double endPosition) {
    return target >= startPosition && target <= endPosition;
  }

  /**
   * Start position in pixels, using the context's horizontal scale.
   */
  double getOffsetX() {
    return globalAlignViewModel.getStartPosition() * globalAlignContext.getScaleX();
  }

  /**
   * オフセット位置を加味した遺伝子の位置を返す関数.
   *
   * @param globalAlign アクティブなGlobalAlignインスタンス
   * @param centralGenomePosition 中央位置
   * @param viewPosition 表示位置
   * @return 計算された遺伝子の位置
   */
  private double calcGenePositionForAdjustCentralPosition_Old(
      GlobalAlign globalAlign,
      GlobalAlignElement globalAlignElement,
      double centralGenomePosition,
      double viewPosition,
      boolean isAdjustMode) {
    boolean cflag=false;
    String organismCode = globalAlignElement.getOrganism().getOrganismCode();
    Chromosome chromosome = globalAlign.getChromosome(organismCode, globalAlignElement.getChromID());
    int length = chromosome.getLength();

    if (Math.abs(viewPosition - centralGenomePosition) == 0) {
      cflag=true;
      System.err.println("#>#" + globalAlignElement.getOrganism().getOrganismCode() + ": " + viewPosition);
    }
    // 中央位置からの相対位置にする
    viewPosition -= centralGenomePosition;
    double result;

    if (chromosome.isCircular() && globalAlignViewModel.isAdjustMode()) {
      double drawLen = getDrawGenomeLength();
      double leftPos = globalAlignViewModel.getStartPosition();
      double rightPos = globalAlignViewModel.getStartPosition() + drawLen +
          globalAlignContext.calcLength(globalAlignContext.getMarginRight());
      double refChromLength = chromosome.getLength();
      double vp = viewPosition;
      // A zero length is replaced by 1 so that the folding loops below can end.
      if (refChromLength == 0) { System.err.println(chromosome); refChromLength=1;}
      if (Math.abs(vp) > refChromLength) {
        vp %= refChromLength;
      }
      if (viewPosition < leftPos) {
        while (vp < leftPos) {
          vp += refChromLength;
        }
        if (vp <= rightPos) {
          viewPosition = vp;
        }
      } else if (viewPosition > rightPos) {
        while (vp > rightPos) vp-=refChromLength;
        if (vp >= leftPos) viewPosition=vp;
      }
      if (cflag) System.err.println("adjustPos: " + viewPosition + " " + leftPos + " " + rightPos);
    }

    result = viewPosition;

    if (!chromosome.isCircular() || chromosome.isCircular() && globalAlignViewModel.isChromCoordinate()) {
      // 絶対座標に直す
      result = viewPosition
          + globalAlign.getChromosomeStartPosition(organismCode, globalAlignElement.getChromID());
      if (chromosome.isCircular()) {
        int orgCL=globalAlign.getAllChromosomeLengthByOrganism(organismCode);
        result += (orgCL - length) / 2.0;
        result =adjustPosition(result,orgCL);
      }
    }

    return result;
  }

  /**
   * Gives the element's offset from its chromosome's stored central position. A circular
   * chromosome folds that offset into [-length/2, length/2] by whole lengths, where -length/2 uses
   * integer division. Example: length 1000, central 100 and position 900 give 800 > 500, which
   * becomes -200. Linear chromosomes, and circular ones in chromosome-coordinate mode, then add
   * the chromosome start position.
   */
  private double calcGenePositionForAdjustCentralPosition(
      GlobalAlignElement globalAlignElement) {
    boolean cflag=false;
    String organismCode = globalAlignElement.getOrganism().getOrganismCode();
    GlobalAlign ga=getGlobalAlign();
    Chromosome chromosome = ga.getChromosome(organismCode, globalAlignElement.getChromID());
    int length = chromosome.getLength();
    double centralGenomePosition=globalAlignViewModel.getCentralPosition(globalAlignElement.getOrganism().getOrganismCode(), globalAlignElement.getChromID());
    double crossOrigin=globalAlignViewModel.getCentralViewPosition(globalAlignElement.getOrganism().getOrganismCode(), globalAlignElement.getChromID());
    double viewPosition=globalAlignElement.getPosition();
    double viewPosition2 = globalAlignElement.getViewPosition();
    boolean bAdjust=globalAlignViewModel.isAdjustMode();

    double vdiff=viewPosition - centralGenomePosition;

    if (viewPosition == centralGenomePosition) {
      cflag=true;
      System.err.println("#>#" + globalAlignElement.getOrganism().getOrganismCode() + ": " + viewPosition);
      System.err.println("adjustPos: " + vdiff + " " + viewPosition + " >>" + centralGenomePosition);
    }
    double result;

    if (chromosome.isCircular()) {
      double drawLen = getDrawGenomeLength();
      double leftPos = -length / 2;
      double rightPos = length / 2;
      double refChromLength = chromosome.getLength();
      double vp = vdiff;
      // A zero length is replaced by 1 so that the while loops terminate.
      if (refChromLength == 0) { System.err.println(chromosome); refChromLength=1;}
      // Taking the remainder first keeps each loop to at most one step for offsets larger than the
      // chromosome.
      if (Math.abs(vp) > refChromLength) {
        vp %= refChromLength;
      }
      if (vdiff < leftPos) {
        while (vp < leftPos) {
          vp += refChromLength;
        }
        if (vp <= rightPos) {
          vdiff = vp;
        }
      } else if (vdiff > rightPos) {
        while (vp > rightPos) vp-=refChromLength;
        if (vp >= leftPos) vdiff=vp;
      }
      if (cflag) System.err.println("adjustPos: " + organismCode + " " + vdiff + " " +  leftPos + " " +  rightPos + " " + refChromLength);
    }

    result = vdiff;

    if (!chromosome.isCircular() || chromosome.isCircular() && globalAlignViewModel.isChromCoordinate()) {
      // 絶対座標に直す
      result = vdiff
          + ga.getChromosomeStartPosition(organismCode, globalAlignElement.getChromID());
    }

    return result;
  }

  /**
   * Wraps pos into [0, len] for positive len; len itself stays len because the test is strict.
   * Examples with len 1000: -200 gives 800, 2500 gives 500 and -2500 gives 1000 + (-500) = 500.
   */
  private double adjustPosition(double pos, double len) {
    double result = pos;
    if (result > len) result %= len;
    if (result < 0) result = len + result % len;
    return result;
  }

  /**
   * プロパティ：オーガモデル.
   *
   * @return プロパティ：オーガモデル
   */
  OrganismViewModel getOrganismViewModel() {
    return globalAlignViewModel.getOrganismViewModel();
  }

  /**
   * Always read through the view model, so replacing the view model also switches the alignment
   * data.
   */
  private GlobalAlign getGlobalAlign() {
    return globalAlignViewModel.getGlobalAlign();
  }

  GlobalAlignContext getGlobalAlignContext() {
    return globalAlignContext;
  }

  GlobalAlignViewModel getGlobalAlignViewModel() {
    return globalAlignViewModel;
  }

  /**
   * 描画範囲内のアライン要素リストを取得する.
   *
   * @param organismCode
   * @return 描画範囲内のアライン要素リスト
   */
  private List getDrawGlobalAlignElementList(String organismCode) {
    Range viewRange = getViewRange(organismCode);
    List viewGroupList = getGlobalAlignViewModel().getViewGlobalAlignGroupList();
    List groupElementList = getGlobalAlignViewModel().getGlobalAlignElementList(organismCode, viewGroupList);
    Collections.sort(groupElementList, new GlobalAlignElementComparator());

    if (viewRange.getX1() == viewRange.getX2()) return groupElementList;

    List result = new ArrayList();
    Iterator iterator = groupElementList.iterator();
    while (iterator.hasNext()) {
      GlobalAlignElement globalAlignElement = (GlobalAlignElement) iterator.next();
      if (viewRange.getX1() <= viewRange.getX2()) {
        if (viewRange.contains((int) globalAlignElement.getPosition())) {
          result.add(globalAlignElement);
        }
      } else {
        if (!viewRange.contains((int) globalAlignElement.getPosition())) {
          result.add(globalAlignElement);
        }
      }
    }
    return result;
  }

  /**
   * リファレンスゲノムのエレメントの中央位置に一番近いエレメントを取得.
   *
   * @return リファレンスゲノムのエレメントの中央位置に一番近いエレメント
   */
  private GlobalAlignElement getReferenceGenomeElementNearCenter() {
    String refOrganismCode = globalAlignViewModel.getReferenceOrganism().getOrganismCode();
    GlobalAlignElement result = null;
    double minLen = Double.MAX_VALUE;
    double centralGenomePosition;
    List groupElementList = getDrawGlobalAlignElementList(refOrganismCode);
    if (groupElementList.isEmpty()) return result;

    Range drawRange = getViewRange(refOrganismCode);
    boolean reverse = drawRange.getX1() > drawRange.getX2(); // 範囲が逆になっている

    GlobalAlignElement ge1 = (GlobalAlignElement) groupElementList.get(0);
    Chromosome chrom = getGlobalAlign().getChromosome(refOrganismCode, ge1.getChromID());
    // The length comes from the first listed element's chromosome and is used for all elements.
    double len = chrom.getLength();

    if (reverse) {
      double x2 = len - drawRange.getX1() + drawRange.getX2();
      centralGenomePosition = x2 / 2.0;
    } else {
      centralGenomePosition = drawRange.getCenter();
    }

    Iterator iterator = groupElementList.iterator();
    while (iterator.hasNext()) {
      GlobalAlignElement globalAlignElement = (GlobalAlignElement) iterator.next();
      if (globalAlignViewModel.isShowGene(globalAlignElement.getGlobalAlignGroup())) {
        if (globalAlignElement.getGlobalAlignGroup().isUnique()) continue;
        double x1 = globalAlignElement.getPosition();
        double x2;
        if (reverse) {
          if (x1 >= drawRange.getX1())
            x2 = Math.abs(centralGenomePosition - (x1 - drawRange.getX1()));
          else
            x2 = Math.abs(centralGenomePosition - x1 - (len - drawRange.getX1()));
        } else
          x2 = Math.abs(x1 - centralGenomePosition);
        if (minLen > x2) {
          minLen = x2;
          result = globalAlignElement;
        }
      }
    }

    if (logger.isDebugEnabled()) {
      logger.info("============ gene innformation near center ============");
      logger.info("centralGenomePosition : " + centralGenomePosition);
      if (result != null) {
        logger.info("Center : " + result.getLocusTagWithoutDomain());
      } else {
        logger.info("Center : " + null);
      }
      logger.info("=======================================================");
    }

    return result;
  }

  /**
   * Rebuilds the reversed chromosome ids from the current reference group using the arrangement
   * mode chosen in the view model.
   */
  void reverseGenome() {
        Map reverseChromIds = getReverseChromIdMap(globalAlignViewModel.getReferenceGlobalAlignGroup());
        globalAlignViewModel.updateReverseChromIdSet(reverseChromIds);
  }

  /**
   * 表示方向の設定に応じて反転するクロモソームIDのマップを取得する
   */
  private Map getReverseChromIdMap(GlobalAlignGroup group) {
    if (globalAlignViewModel.isDirArrangePositive()) {
      return getReverseChromIdMapByPositive(group);
    } else if (globalAlignViewModel.isDirArrangeConsensusOrtholog()) {
      return getReverseChromIdMapByOrthologConsensus(group);
    } else {
      return getReverseChromIdMapByReferenceGenome(group);
    }
  }

  /**
   * 座標情報を全ゲノムプラス方向に合わせるモード
   *
   * @param group 基準グローバルアライングループ
   * @return reverseChromiIdsのマップ
   */
  private Map getReverseChromIdMapByPositive(GlobalAlignGroup group) {
    Map reverseChromIds = new HashMap();
    if (group == null) return reverseChromIds;
    List viewOrganismCodeList = globalAlignViewModel.getViewOrganismCodeList();
    for (int i = 0; i < viewOrganismCodeList.size(); i++) {
      String organismCode = (String) viewOrganismCodeList.get(i);

      List alignElementList = group.getAlignElementList(organismCode);
      if (CollectionUtil.isNull(alignElementList)) continue;
      GlobalAlignElement tmpGlobalAlignElement = (GlobalAlignElement) alignElementList.get(0);

      if (tmpGlobalAlignElement.isNegative()) {
        reverseChromIds.put(new Integer(tmpGlobalAlignElement.getChromID()), Boolean.TRUE);
      } else {
        reverseChromIds.put(new Integer(tmpGlobalAlignElement.getChromID()), Boolean.FALSE);
      }
    }
    return reverseChromIds;
  }

  /**
   * 座標情報をオルソログ合意度形成に最も近いように合わせるモード
   *
   * @param group 基準グローバルアライングループ
   * @return reverseChromiIdsのマップ
   */
  private Map getReverseChromIdMapByOrthologConsensus(GlobalAlignGroup group) {
    Map reverseChromIds = new HashMap();
    if (group == null) return reverseChromIds;

    GlobalAlignElement referenceGlobalAlignElement = null;
    if (globalAlignViewModel.getReferneceGlobalAlignElement() != null) {
      referenceGlobalAlignElement = globalAlignViewModel.getReferneceGlobalAlignElement();
    }

    List viewOrganismCodeList = globalAlignViewModel.getViewOrganismCodeList();
    for (int i = 0; i < viewOrganismCodeList.size(); i++) {
      String organismCode = (String) viewOrganismCodeList.get(i);
      List alignElementList = group.getAlignElementList(organismCode);
      if (CollectionUtil.isNull(alignElementList)) continue;

      GlobalAlignElement globalAlignElement = (GlobalAlignElement) alignElementList.get(0);
      //各オルソログの合意度を利用し順方向に合わせる
      if (group.isCore()) {
        if (!globalAlignElement.equalsDirection(group.getOrthologGroup().getDirection())) {
          reverseChromIds.put(new Integer(globalAlignElement.getChromID()), Boolean.TRUE);
        } else {
          reverseChromIds.put(new Integer(globalAlignElement.getChromID()), Boolean.FALSE);
        }
      } else {
          //合意度を利用しない場合はリファレンスの方向に合わせる
          System.err.println("!!******" + globalAlignElement.getChromID());
          if (globalAlignElement.getChromID() == 146)
            System.err.println("####***" + globalAlignElement.equalsDirection(referenceGlobalAlignElement));

          // リファレンスゲノムは置かない.
          if (referenceGlobalAlignElement != null && !organismCode.equals(globalAlignViewModel.getReferenceOrganismCode())) {
            if (!globalAlignElement.equalsDirection(referenceGlobalAlignElement)) {
                reverseChromIds.put(new Integer(globalAlignElement.getChromID()), Boolean.TRUE);
            } else {
              reverseChromIds.put(new Integer(globalAlignElement.getChromID()), Boolean.FALSE);
            }
          }
      }
    }

    return reverseChromIds;
  }

  /**
   * リファレンスリファレンスゲノムに最も近いように合わせるデフォルトモード
   *
   * @param group 基準グローバルアライングループ
   * @return reverseChromiIdsのマップ
   */
  private Map getReverseChromIdMapByReferenceGenome(GlobalAlignGroup group) {
    Map reverseChromIds = new HashMap();
    if (group == null) return reverseChromIds;

    GlobalAlignElement referenceGlobalAlignElement = getReferenceElement(group);
    if (referenceGlobalAlignElement == null) return reverseChromIds;

    List viewOrganismCodeList = globalAlignViewModel.getViewOrganismCodeList();
    for (int i = 0; i < viewOrganismCodeList.size(); i++) {
      String organismCode = (String) viewOrganismCodeList.get(i);

      List alignElementList = group.getAlignElementList(organismCode);
      if (CollectionUtil.isNull(alignElementList)) continue;

      GlobalAlignElement globalAlignElement = (GlobalAlignElement) alignElementList.get(0);

      if (!globalAlignElement.equalsDirection(referenceGlobalAlignElement)) {
        reverseChromIds.put(new Integer(globalAlignElement.getChromID()), Boolean.TRUE);
      } else {
        reverseChromIds.put(new Integer(globalAlignElement.getChromID()), Boolean.FALSE);
      }
    }

    return reverseChromIds;
  }

  /**
   * グループ内のリファレンスオーガの最初の要素を取得する.
   *
   * @return リファレンスオーガの要素. 無ければnull
   */
  private GlobalAlignElement getReferenceElement(GlobalAlignGroup group) {

    List alignElementList = group.getAlignElementList(
        globalAlignViewModel.getReferenceOrganism().getOrganismCode());
    if (CollectionUtil.isNull(alignElementList)) {
      return null;
    }
    return (GlobalAlignElement) alignElementList.get(0);
  }

  /**
   * リファレンスゲノムを基準としてviewPositionを逆転する.
   */
  private void reverseViewPositionByReferenceGenome(Map reverseChromIdSet) {
    globalAlignViewModel.updateReverseChromIdSet(reverseChromIdSet);

    Iterator iterator = getGlobalAlign().getGlobalAlignGroupList().iterator();
    while (iterator.hasNext()) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) iterator.next();

      Iterator iterator2 = globalAlignGroup.getAlignElementSet().iterator();
      while (iterator2.hasNext()) {
        GlobalAlignElement globalAlignElement = (GlobalAlignElement) iterator2.next();

        double reversedPosition = reverseViewPosition(globalAlignElement);
        Chromosome chromosome = getGlobalAlign().getChromosome(
            globalAlignElement.getOrganism().getOrganismCode(), globalAlignElement.getChromID());
        if (globalAlignElement.getLocusTag().equals("HPB8_13")) {
          System.err.println("0*******" + globalAlignElement.getPosition() + " " + reversedPosition);
        }
        if (chromosome != null && chromosome.isCircular() &&
            reversedPosition > (chromosome.getLength() / 2.0)) {
          reversedPosition -= chromosome.getLength();
        }
        globalAlignElement.setViewPosition(reversedPosition);
      }
    }
    updateViewGlobalAlignElementListMap();
  }

  /**
   * ゲノムラインの中心から見て逆転する場合はviewPositionを逆転する.
   *
   * @param globalAlignElement 逆転判定をしたいグローバルアライン要素
   * @return viewPositionを返す. 逆転の場合は逆転したviewPosition.
   */
  private double reverseViewPosition(GlobalAlignElement globalAlignElement) {
    if (!globalAlignViewModel.isReverseGenome(globalAlignElement.getChromID())) {
      return globalAlignElement.getPosition();
    }
    if (!globalAlignViewModel.getOrganismViewModel().isViewOrganism(globalAlignElement.getOrganism())) {
      return globalAlignElement.getPosition();
    }

    GlobalAlign globalAlign = getGlobalAlign();
    Chromosome mainChromosome = globalAlign.getMainChromosome(
        globalAlignElement.getOrganism().getOrganismCode());
    double chrLength = mainChromosome.getLength();
    double viewPosition = globalAlignElement.getPosition();
    double centerPos = getDrawCenteralGenomePosition(globalAlignElement);
    double ccenter = getViewCentralPosition(globalAlignElement);
    double scaleLen = getReferenceChromosomeLength();

    double modifiedGenomeCenterPos = 2 * centerPos - viewPosition;
    if (globalAlignElement.getOrganismCode().equals("HB8")
        && globalAlignElement.getLocusTag().equals("HPB8_1458")) {
      System.err.println("##CentPos==>" + centerPos + " " + ccenter + " "
                         + viewPosition + " " + modifiedGenomeCenterPos + " " + globalAlignElement.getLocusTag());
    }
    if (modifiedGenomeCenterPos > chrLength)
      modifiedGenomeCenterPos -= chrLength;
    if (modifiedGenomeCenterPos < 0)
      modifiedGenomeCenterPos += chrLength;

    if (logger.isDebugEnabled()) {
      if (globalAlignElement.getLocusTagWithoutDomain().equals("BA2261") ||
          globalAlignElement.getLocusTagWithoutDomain().equals("BA5735")) {
        logger.info("=========== the result of reverse calculation ===========");
        logger.info("LocusTag:" + globalAlignElement.getLocusTagWithoutDomain());
        logger.info("startPosition:" + globalAlignViewModel.getStartPosition());
        logger.info("getDrawGenomeLineLength:" + getDrawGenomeLineLength());
        logger.info("chrLength:" + chrLength);
        logger.info("scaleLength:" + scaleLen);
        logger.info("vp:" + viewPosition);
        logger.info("cp:" + centerPos);
        logger.info("viewPosition:" + modifiedGenomeCenterPos);
        logger.info("======================================================");

      }
    }

    return modifiedGenomeCenterPos;
  }

  /**
   * Recomputes view positions of viewed organisms with the _Old calculation, feeding each
   * element's current view position back in, then rebuilds the cache.
   */
  void updateViewPosition_Old() {
    globalAlignViewModel.printCentralPositions();

    Iterator iterator = getGlobalAlign().getGlobalAlignGroupList().iterator();
    while (iterator.hasNext()) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) iterator.next();

      Iterator iterator2 = globalAlignGroup.getAlignElementSet().iterator();
      while (iterator2.hasNext()) {
        GlobalAlignElement globalAlignElement = (GlobalAlignElement) iterator2.next();
        if (!globalAlignViewModel.getOrganismViewModel().isViewOrganism(globalAlignElement.getOrganism())) {
          continue;
        }

        double gep = globalAlignViewModel.getCentralPosition(
            globalAlignElement.getOrganism().getOrganismCode(),
            globalAlignElement.getChromID());
        double calculatedPosition = calcGenePositionForAdjustCentralPosition_Old(
            getGlobalAlign(), globalAlignElement, gep, globalAlignElement.getViewPosition(),
            globalAlignViewModel.isAdjustMode());
        if (globalAlignElement.getLocusTag().equals("HPKB_1321")) {
          System.err.println("***" + globalAlignElement.getOrganism().getOrganismCode() + " " +
                             globalAlignElement.getChromID() + " " +
                             globalAlignElement.getLocusTag() + " S>" +
                             globalAlignElement.getStart() + " " + gep + " " +
                             globalAlignElement.getPosition() + " " + globalAlignElement.getViewPosition() +
                             " "
                             + calculatedPosition);
        }
        globalAlignElement.setViewPosition(calculatedPosition);
      }
    }
    updateViewGlobalAlignElementListMap();
  }

  /**
   * Recomputes the view position of every element of a viewed organism from its raw position and
   * its chromosome's central position, negating it on reversed chromosomes. Elements of organisms
   * not viewed keep their previous view position. Reversal must already be current, which is why
   * callers run reverseGenome first.
   */
  void updateViewPosition() {
    globalAlignViewModel.printCentralPositions();

    Iterator iterator = getGlobalAlign().getGlobalAlignGroupList().iterator();
    while (iterator.hasNext()) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) iterator.next();

      Iterator iterator2 = globalAlignGroup.getAlignElementSet().iterator();
      while (iterator2.hasNext()) {
        GlobalAlignElement globalAlignElement = (GlobalAlignElement) iterator2.next();
        if (!globalAlignViewModel.getOrganismViewModel().isViewOrganism(globalAlignElement.getOrganism())) {
          continue;
        }

        globalAlignViewModel.getCentralViewPosition(globalAlignElement.getOrganism().getOrganismCode(),
                                                globalAlignElement.getChromID());

        double calculatedPosition = calcGenePositionForAdjustCentralPosition(globalAlignElement);
        if (globalAlignViewModel.isReverseGenome(globalAlignElement.getChromID())) {
            calculatedPosition*=-1;
        }
        globalAlignElement.setViewPosition(calculatedPosition);
      }
    }
    // The cache is rebuilt only after all positions are set, so the sorted lists see the new
    // values.
    updateViewGlobalAlignElementListMap();
  }

  /**
   * 表示範囲のgeneリストをオーガごとに更新する.
   */
  private void updateViewGlobalAlignElementListMap() {
    Iterator iterator = getOrganismViewModel().getViewOrganismList().iterator();
    while (iterator.hasNext()) {
      Organism organism = (Organism) iterator.next();
      List globalAlignElementList = globalAlignViewModel.getGlobalAlignElementList(organism.getOrganismCode(),
          globalAlignViewModel.getViewGlobalAlignGroupList());
      Collections.sort(globalAlignElementList, new GlobalAlignElementComparator());
      viewGlobalAlignElementListMap.put(organism.getOrganismCode(), globalAlignElementList);
    }
  }

  /**
   * 表示範囲のgene listを取得する.
   *
   * @return 表示範囲のgene list
   */
  List getViewGlobalAlignElementList(String organismCode) {
    return (List) viewGlobalAlignElementListMap.get(organismCode);
  }

  /**
   * Gives each viewed organism a genome line start: (scale length - total length of all its
   * chromosomes) / 2 when its main chromosome is circular, else 0. Example: scale 5000 and total
   * 4000 give 500.
   */
  void initGenomeLineStartPositionMap() {
    double l = getScaleLength();
    List organismList=getOrganismViewModel().getViewOrganismList();
    Iterator oiter=organismList.iterator();
    while(oiter.hasNext()) {
      Organism o=(Organism)oiter.next();
      Chromosome chr=getGlobalAlign().getMainChromosome(o.getOrganismCode());
      double c = getGlobalAlign().getAllChromosomeLengthByOrganism(o.getOrganismCode());
      double offset;
      if (chr.isCircular()) offset = (l -c)/2;
      else offset = 0;
      genomeLineStartPositionMap.put(o.getOrganismCode(), new Double(offset));
    }
  }

  /**
   * ゲノムラインの開始位置を取得する
   */
  double getGenomeLineStartPosition(String organismCode) {
    Double d=(Double)genomeLineStartPositionMap.get(organismCode);
    return d.doubleValue();
  }

  void setGenomeLineStartPosition(String organismCode,double value) {
    Double d=new Double(value);
    genomeLineStartPositionMap.put(organismCode,d);
  }

  /**
   * 現在の設定をコピーして返す
   *
   * @return 現在の設定をコピーしたオブジェクト
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException localCloneNotSupportedException) {
    }
    return this;
  }
}
