/*
 * Draws a genome-wide alignment view onto a Graphics2D. Each displayed organism gets a horizontal
 * genome line with gene shapes on it, and lines join each group's genes on one organism to the
 * same group's genes on the next organism above that carries it; locus-tag labels are drawn on
 * top. The view model, the position manager and one shared context hold all layout state, so
 * beforeDraw must run first to fill in the name width, X scale, genome line Y list and height that
 * every draw method reads. draw paints the scrolled content, drawFrame paints the scale and
 * organism names, drawSelectedOrthologLines overlays selected groups, and clone builds a renderer
 * whose context, view model and position manager are clones wired to one another.
 */
package cgdp.recog.align;

import cgdp.recog.color.ColorDrawable;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.process.ThreadCancelListener;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.Range;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

class GlobalAlignRenderer implements Cloneable {
  /** ロガー */
  private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignRenderer.class);

  /**
   * Source of the data, display flags and the organism list whose order matches the genome line Y
   * list.
   */
  private GlobalAlignViewModel globalAlignViewModel;

  /**
   * Taken from the position manager in the constructor, so the renderer, the manager and the scale
   * renderer all read and write one context.
   */
  private GlobalAlignContext globalAlignContext;

  /** グラデーション色 */
  private GradientColor gradientColor;

  /**
   * Supplies the horizontal offset, the visible draw limits and each organism's genome line start
   * X; all clamping below is done against its limits.
   */
  private GlobalAlignPositionManager globalAlignPositionManager;

  /**
   * Bound to this renderer's view model, context and manager, so clone must build a new one for
   * the cloned trio.
   */
  private GlobalAlignScaleRenderer scaleRenderer;

  /**
   * The manager is fetched before the context because the context comes from the manager; the
   * scale renderer is created last because it needs all three.
   */
  GlobalAlignRenderer(GlobalAlignViewModel globalAlignViewModel) {
    this.globalAlignViewModel = globalAlignViewModel;

    gradientColor = new GradientColor();

    this.globalAlignPositionManager = this.globalAlignViewModel.getGlobalAlignPositionManager();
    this.globalAlignContext = this.globalAlignPositionManager.getGlobalAlignContext();
    this.scaleRenderer = new GlobalAlignScaleRenderer(this.globalAlignViewModel, this.globalAlignContext, this.globalAlignPositionManager);
  }

  /**
   * サイズ変更
   */
  void beforeDraw(Graphics2D g) {
    // Delegates with a second zoom factor of 1.0, so only the view model's own zoom applies.
    beforeDraw(g, 1.0);
  }

  /**
   * サイズ変更
   */
  void beforeDraw(Graphics2D g, double zoomScale2) {
    // Name width goes first, and the X scale is pixels per base times both zooms: 800 px over
    // 4,000,000 bases gives 0.0002, and zoom 2 with zoomScale2 0.5 leaves it at 0.0002.
    globalAlignContext.setOrganismNameWidth(calcOrganismNameSize(g));
    
    globalAlignContext.setScaleX(getGenomeScaleX() * globalAlignViewModel.getZoomScale() * zoomScale2);
    globalAlignContext.setGenomeLineStartYList(globalAlignPositionManager.calcGenomeLineStartY(g.getFontMetrics()));

    // Must follow the Y list update above, because calcHeight reads the last entry of that list.
    globalAlignContext.setDrawHeight(calcHeight());
  }

  /**
   * Measures names in the context font, then restores the caller's font, so the width floor below
   * and the location line drawn under each name both use the original font.
   */
  private double calcOrganismNameSize(Graphics2D g) {
    Font orgFont = g.getFont();
    g.setFont(globalAlignContext.createFont());
    double size = getOrganismViewModel().calcOrganismNameWidth(g);
    g.setFont(orgFont);

    // The floor is the width of a sample location string, so the "(start-end strand)" line shown
    // in zoom-out mode fits in the name column even when names are short.
    return Math.max(size, g.getFontMetrics().stringWidth("(0000000-0000000 +)"));
  }

  /**
   * 描画
   */
  void draw(Graphics2D g, ThreadCancelListener threadCancelListener) {
    // The gradient is sized to the number of groups to be shown before drawOrthologLines asks it
    // for one color per core group it draws.
    gradientColor.initColor(globalAlignViewModel.getTargetShowGlobalAlignGroupCount());

    // 描画設定
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Labels and their FontMetrics in drawLabel use this derived size.
    g.setFont(g.getFont().deriveFont(globalAlignContext.getLabelFontSize()));

    double offsetX = globalAlignPositionManager.getOffsetX();
    // Content is drawn in scrolled coordinates; the matching translate at the end undoes this
    // shift for the caller.
    g.translate(-offsetX, 0);
    
    System.currentTimeMillis();

    
    //-----------------------
    if (globalAlignViewModel.isAdjustMode()) {
      // Adjust mode shows only each organism's main chromosome; simple mode lays out every
      // chromosome.
      drawGenomeLineForAdjustMode(g);
    }
    else {
      drawGenomeLineForSimpleMode(g);
    }

    System.currentTimeMillis();
    //------------------------

    drawOrthologLines(g, threadCancelListener);

    System.currentTimeMillis();

    // Labels come last so they sit on top of genes and group lines.
    drawLabel(g);

    System.currentTimeMillis();
    
    g.translate(offsetX, 0);

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
  }

  /**
   * Paints selected groups over the current picture in cyan with a 3-pixel stroke, whatever their
   * show flags are.
   */
  void drawSelectedOrthologLines(Graphics2D g) {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    double offsetX = globalAlignPositionManager.getOffsetX();
    double axisStartX = globalAlignContext.getAlignStartX();
    // The shift is offsetX minus alignStartX, not offsetX: with offset 500 and align start 120 the
    // translation is −380, so shapes land 120 pixels further right than in draw().
    double dx = offsetX - axisStartX;
    g.translate(-dx, 0);

    // A fresh map per call, so duplicate checks never carry over from the main draw.
    HashMap drawShapeMap = new HashMap();
    List viewList = getOrganismViewModel().getViewOrganismList();
    List genomeLineStartYList = globalAlignContext.getGenomeLineStartYList();
    Iterator itr = globalAlignViewModel.getSelectedGlobalAlignGroupSet().iterator();
    while (itr.hasNext()) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup)itr.next();

      drawSelectOrthologLine(g, globalAlignGroup, viewList, genomeLineStartYList, drawShapeMap);
    }

    g.translate(dx, 0);

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
  }

  /**
   * 飾りの部分を描画します。
   */
  void drawFrame(Graphics2D g) {
    // No offset translation is applied here, so the scale and names stay put while the content
    // scrolls.
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    drawScale(g);

    // 生物種名を描画
    drawOrganismName(g);

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
  }

  /**
   * Scale部分を描画します。
   */
  private void drawScale(Graphics2D g) {
    scaleRenderer.draw(g);
  }

  /**
   * Lays each organism's chromosomes end to end from its start X, with ends inset 2 px and a 4-px
   * tick at each end that clamping did not move. A chromosome that crosses the genome's total
   * right end wraps: the part past it is drawn again from the start X.
   */
  private void drawGenomeLineForSimpleMode(Graphics2D g) {
    List viewList = getOrganismViewModel().getViewOrganismList();

    double drawRight = globalAlignPositionManager.getDrawLimitRight();
    double drawLeft = globalAlignPositionManager.getDrawLimitLeft();

    List genomeLineStartYList = globalAlignContext.getGenomeLineStartYList();
    for (int i = 0; i < viewList.size(); i++) {
      double y = ((Double)genomeLineStartYList.get(i)).doubleValue();
      Organism organism = (Organism)viewList.get(i);
      double width = getGlobalAlign().getAllChromosomeLengthByOrganism(organism.getOrganismCode());
      double scaleWidth = globalAlignContext.calcGenomeLineWidth(width);
      // dx is the organism's line start and right is that start plus the scaled total genome
      // length; wrapped pieces restart at dx.
      double dx = globalAlignPositionManager.getGenomeLineStartX_new(organism.getOrganismCode());

      double right = dx + scaleWidth;

      System.err.println("## " + dx + " " + right);

      List chromosomeList = getGlobalAlign().getChromosomeList(organism.getOrganismCode());
      Chromosome firstChromosome = (Chromosome)chromosomeList.get(0);
      // Starts at the width the context gives for zero bases, not at dx itself.
      double prevLeft = dx + globalAlignContext.calcGenomeLineWidth(0);
      
      for (int j = 0; j < chromosomeList.size(); j++) {
        Chromosome chromosome = (Chromosome)chromosomeList.get(j);
        double left = prevLeft;
        double xWidth = globalAlignContext.calcGenomeLineWidth(chromosome.getLength());
        double right1 = left + xWidth;
        // A chromosome wholly left of the visible area is not drawn, but prevLeft still advances
        // so later chromosomes keep their places; if it wraps, the next one starts 1 px after the
        // wrapped remainder.
        if (left < drawLeft && right1 < drawLeft) {
          if (left <= right && right1 > right) {
            prevLeft = right1 - right + dx + 1;
          }
          else {
            prevLeft = right1 + 1;
          }
          continue;
        }

        System.err.println("##pos=" + i + " " + j + " " + left + " " + right1 + "; " + right);
        // Colors come from the chromosome's index and the count, so neighbors differ (see
        // getGenomeLineColor).
        g.setColor(getGenomeLineColor(j, chromosomeList.size()));

        // 環状染色体の場合は分けて描画
        if (left <= right && right1 > right + 1) {
          // Only the left end is adjusted to the visible area; it is truncated to whole pixels,
          // which matters for the left == clippedLeft tick test below.
          double clippedLeft = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(left, drawLeft, drawRight);
          double splitRight = right;
          
          if (left < drawLeft && splitRight < drawLeft || left > drawRight && splitRight > drawRight) {
            // no draw
          }
          else {
            g.drawLine((int)(clippedLeft) + 2, (int)y, (int)(splitRight) + 2, (int)y);
          }
          
          // 残りの線に分ける
          double restLeft = dx;
          // Overflow past the total end, re-based at the line start: 650 − 600 + 100 = 150.
          double restRight = right1 - right + dx;
          if (restLeft < drawLeft && restRight < drawLeft || restLeft > drawRight && restRight > drawRight) {
            // no draw
          }
          else {
            g.drawLine((int)(restLeft), (int)y, (int)(restRight) - 2, (int)y);
            g.drawLine((int)(restLeft), (int)y, (int)(restRight) - 2, (int)y);
          }
          
          // A start tick is drawn only when the adjustment left the start where it was and it lies
          // inside the limits.
          if (left == clippedLeft && clippedLeft >= drawLeft && clippedLeft <= drawRight) {
            g.drawLine((int)(clippedLeft) + 2, (int)y + 2, (int)(clippedLeft) + 2, (int)y - 2);
          }
          
          if (restRight >= drawLeft && restRight >= drawLeft && restRight <= drawRight) {
            g.drawLine((int)(restRight) - 2, (int)y + 2, (int)(restRight) - 2, (int)y - 2);
          }

          // The next chromosome continues from where the wrapped remainder ends.
          prevLeft = restRight;
          
          continue;
        }
        else {
          // Ordinary case: both ends go through adjustPointForIncludeDrawArea, and ticks are drawn
          // only at ends the adjustment left unchanged.
          double clippedLeft = GlobalAlignPositionManager.adjustPointForIncludeDrawArea(left, drawLeft, drawRight);
          double clippedRight = GlobalAlignPositionManager.adjustPointForIncludeDrawArea(right1, drawLeft, drawRight);

          g.drawLine((int)(clippedLeft) + 2, (int)y, (int)(clippedRight) - 2, (int)y);
          if (left == clippedLeft) {
            g.drawLine((int)(clippedLeft) + 2, (int)y + 2, (int)(clippedLeft) + 2, (int)y - 2);
          }

          if (right1 == clippedRight) {
            g.drawLine((int)(clippedRight) - 2, (int)y + 2, (int)(clippedRight) - 2, (int)y - 2);
          }

          prevLeft = right1;
        }
      }
    }
  }


  /**
   * Draws one black line per organism for its main chromosome, placed within the organism's full
   * genome length according to its topology and strand.
   */
  private void drawGenomeLineForAdjustMode(Graphics2D g) {
    List viewList = getOrganismViewModel().getViewOrganismList();

    double drawRight = globalAlignPositionManager.getDrawLimitRight();
    double drawLeft = globalAlignPositionManager.getDrawLimitLeft();

    List genomeLineStartYList = globalAlignContext.getGenomeLineStartYList();
    g.setColor(Color.black);
    for (int i = 0; i < viewList.size(); i++) {
      Organism organism = (Organism)viewList.get(i);
      Chromosome chromosome = getGlobalAlign().getMainChromosome(organism.getOrganismCode());
      double length = chromosome.getLength();
      double width = globalAlignContext.calcGenomeLineWidth(length);
      double allLength = getGlobalAlign().getAllChromosomeLengthByOrganism(organism.getOrganismCode());
      double startMargin = 0;
      // 環状染色体の場合は両端へ余白を付ける
      if (chromosome.isCircular()) {
        // A circular main chromosome is centered in the whole genome span: 5,000,000 bases in all
        // with a 4,000,000-base main chromosome gives a 500,000-base margin.
        startMargin = (allLength - length) / 2;
      } else if (globalAlignViewModel.isReverseGenome(chromosome.getId())) {
        // a reversed linear chromosome runs left from its line start, as its genes do
        startMargin = -length;
      }

      // The base-unit margin is converted to pixels with the same width function as the line, then
      // added to the start X.
      double dx = globalAlignPositionManager.getGenomeLineStartX(organism.getOrganismCode());
      dx += globalAlignContext.calcGenomeLineWidth(startMargin);
      double y = ((Double)genomeLineStartYList.get(i)).doubleValue();
      double left = dx;
      double right = dx + width;

      // Ends default to the visible limits, so a line running off screen reaches the edge of the
      // visible area.
      double realLeft = drawLeft;
      double realRight = drawRight;
      // 染色体が表示エリア外にあった場合、表示エリアの境界線からはみ出すように調整する
      if (chromosome.isCircular()) {
        // A circular line uses its own ends only when it lies wholly inside the visible area;
        // otherwise it spans the full visible width.
        if (left >= drawLeft && right <= drawRight) {
          realLeft = left + 2;
          realRight = right - 2;
        }
        
        // 表示エリア外にあるので何もしない
      }
      else {
        // A linear line takes each of its own ends independently whenever that end is visible.
        if (left >= drawLeft) {
          realLeft = left + 2;
        }
        if (right <= drawRight) {
          realRight = right - 2;
        }
      }
      
      g.drawLine((int)(realLeft),
          (int)y, (int)(realRight), (int)y);
      // A tick marks an end only when that end is the chromosome's real end and not a visible-area
      // edge.
      if (realLeft == left + 2) {
        g.drawLine((int)realLeft, (int)y + 2,
            (int)realLeft, (int)y - 2);
      }
      if (realRight == right - 2) {
        g.drawLine((int)realRight, (int)y + 2,
            (int)realRight, (int)y - 2);
      }
    }
  }


  /**
   * Picks a cycle from the count: an even count alternates black/red, an odd multiple of 3 cycles
   * black/red/blue, and any other count cycles through five colors. For example, 4 gives black,
   * red, black, red; 9 gives black, red, blue three times; 7 gives black, red, blue, green,
   * magenta, black, red.
   */
  private Color getGenomeLineColor(int chromIndex, int chromCount) {
    Color color = Color.white;
    if (chromCount % 2 == 0) {
      if (chromIndex % 2 == 0) color = Color.black;
      else color = Color.red;
    }
    else if (chromCount % 3 == 0) {
      if (chromIndex % 3 == 0) color = Color.black;
      else if (chromIndex % 3 == 1) color = Color.red;
      else color = Color.blue;
    }
    else {
      if (chromIndex % 5 == 0) color = Color.black;
      else if (chromIndex % 5 == 1) color = Color.red;
      else if (chromIndex % 5 == 2) color = Color.blue;
      else if (chromIndex % 5 == 3) color = Color.green;
      else color = Color.magenta;
    }
    
    return color;
  }

  /**
   * 生物種の名前を表示します。
   */
  void drawOrganismName(Graphics2D g) {
    // Names are drawn at the left margin on each genome line's Y. The font is swapped in for the
    // name only, so the location line below uses the caller's font.
    Font oldFont = g.getFont();
    List viewList = getOrganismViewModel().getViewOrganismList();
    List genomeLineStartYList = globalAlignContext.getGenomeLineStartYList();
    double x = globalAlignContext.getMarginLeft();
    for (int i = 0; i < viewList.size(); i++) {
      double y = ((Double)genomeLineStartYList.get(i)).doubleValue();
      Organism organism = (Organism)viewList.get(i);
      String name = getOrganismViewModel().getDisplayOrganisnName(organism);
      g.setFont(globalAlignContext.createFont());
      Color color = getOrganismNameFontColor(organism);
      g.setColor(color);
      g.drawString(name , (float)x, (float)y);
      g.setFont(oldFont);
      // In zoom-out mode a second line, one font size lower, shows the visible range and strand.
      if (globalAlignViewModel.isSetZoomoutScale()) {
        g.drawString(getLocationString(organism), (float)x, (float)(y + globalAlignContext.getFontSize()));
      }
    }
  }

  private Color getOrganismNameFontColor(Organism organism) {
    Color color = Color.black;
    // Reference organisms are named in red, all others in black.
    if (globalAlignViewModel.isReferenceOrganism(organism.getOrganismCode())) {
      color = Color.red;
    }
    return color;
  }

  private String getLocationString(Organism organism) {
    Range range = globalAlignPositionManager.getViewRange(organism.getOrganismCode());
    Chromosome chromosome = getGlobalAlign().getMainChromosome(organism.getOrganismCode());
    // Produces text such as "(1200-56000 +)": the organism's view range, then "-" when its main
    // chromosome is shown reversed, or "+" otherwise.
    return "(" + range.getX1() + "-" + range.getX2() + " " + getGenomeStrandString(chromosome.getId()) + ")";
  }

  private String getGenomeStrandString(int chromosomeId) {
    return globalAlignViewModel.isReverseGenome(chromosomeId) ? "-" : "+";
  }

  /**
   * ゲノムライン間のグループライン群を描画します。
   */
  private void drawOrthologLines(Graphics2D g, ThreadCancelListener threadCancelListener) {
    // Walks a snapshot of the group list, so changes to the view model's list do not affect this
    // loop, and stops between groups once the listener reports a cancel.
    List viewList = getOrganismViewModel().getViewOrganismList();
    List genomeLineStartYList = globalAlignContext.getGenomeLineStartYList();

    int count = 0;
    HashMap drawShapeMap = new HashMap();
    ArrayList list = new ArrayList(globalAlignViewModel.getViewGlobalAlignGroupList());
    Iterator itr = list.iterator();
    while (itr.hasNext() && !threadCancelListener.isCancel()) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup)itr.next();

      Color color = null;
      // Core groups that are shown take the next gradient color; any other group passes null here,
      // so getGeneColor falls back to the non-core color, or to dark blue for RNA groups.
      if (globalAlignGroup.isCore() && globalAlignViewModel.isShowGene(globalAlignGroup)) {
        color = gradientColor.getGradientColor();
      }

      drawOrthologLine(g, globalAlignGroup, viewList, genomeLineStartYList, color,
          globalAlignContext.getNonCoreColor(), 1, drawShapeMap);
      count++;
    }
  }

  /**
   * ゲノムライン間のグループライン1本を描画します。
   *
   * @param g Graphics2D オブジェクト。
   * @param globalAlignGroup 大局的アライングループ。
   * @param organismList 表示生物種リスト
   * @param genomeLineStartYList Y座標リスト
   * @param color1 コアの色
   * @param color2 非コアの色
   */
  private void drawOrthologLine(Graphics2D g, GlobalAlignGroup globalAlignGroup,
      List organismList, List genomeLineStartYList,
      Color color1, Color color2, int width, Map drawShapeMap
      ) {
    //プロットされたGeneの情報を保持するリスト
    List list = new ArrayList();
    // Walks organisms top to bottom. The list carries the previous organism's gene points, so each
    // gene here joins every gene of the group on the nearest earlier organism that has it;
    // organisms without the group leave the list alone, so lines span over them.
    for (int i = 0; i < organismList.size(); i++) {
      double y = ((Double)genomeLineStartYList.get(i)).doubleValue();
      Organism organism = (Organism)organismList.get(i);
      List drawList;

      if (globalAlignGroup.containsOrganism(organism.getOrganismCode())
          && globalAlignViewModel.isShowGene(globalAlignGroup)) {
        List alignElementList = globalAlignGroup.getAlignElementList(organism.getOrganismCode());
        boolean drawLocalLine = globalAlignViewModel.isShowOrthologLine(globalAlignGroup);
        drawList = drawOrthologGroupLine(g, globalAlignGroup,
            alignElementList,
            y,
            list,
            color1,
            color2,
            width,
            drawShapeMap,
            drawLocalLine, false);

        // Without local lines the returned list is empty anyway, and starting a new list keeps the
        // next organism from joining stale points.
        if (drawLocalLine) {
          list = drawList;
        }
        else {
          // ローカルライン表示以外の場合は組み替えが必要ない場合
          list = new ArrayList();
        }
      }
    }
  }

  /**
   * Same top-to-bottom chaining as drawOrthologLine, but for a selected group: lines are always
   * drawn with the select colors and a 3-pixel width, and the group's show flag is not checked.
   */
  private void drawSelectOrthologLine(Graphics2D g, GlobalAlignGroup globalAlignGroup,
      List organismList, List genomeLineStartYList, Map drawShapeMap) {
    ArrayList list = new ArrayList();
    for (int i = 0; i < organismList.size(); i++) {
      double y = ((Double)genomeLineStartYList.get(i)).doubleValue();
      Organism organism = (Organism)organismList.get(i);

      if (globalAlignGroup.containsOrganism(organism.getOrganismCode())) {
        List  orgList = new ArrayList();
        orgList.addAll(
            drawOrthologGroupLine(g, globalAlignGroup,
            globalAlignGroup.getAlignElementList(organism.getOrganismCode()),
            y, list,
            null,
            null,
            3 /* 遺伝子の幅の線 */,
            drawShapeMap, true, true));

        list = (ArrayList)orgList;
      }
    }
  }

  /**
   * ゲノムライン上のオルソログ遺伝子描画
   */
  private List drawOrthologGroupLine(Graphics2D g,
      GlobalAlignGroup globalAlignGroup,
      List alignElementList,
      double genomeLineY,
      List list,
      Color color1,
      Color color2,
      int width,
      Map drawShapeMap, boolean drawLine, boolean select
      ) {

    // Collects this organism's gene midpoints; the caller passes them in as the list for the next
    // organism down.
    List retList = new ArrayList();

    double drawRight = globalAlignPositionManager.getDrawLimitRight();
    double drawLeft = globalAlignPositionManager.getDrawLimitLeft();

    for (Iterator itr = alignElementList.iterator(); itr.hasNext();) {
      GlobalAlignElement globalAlignElement =
          (GlobalAlignElement)itr.next();
      Organism organism = globalAlignElement.getOrganism();

      // 非表示
      if (globalAlignViewModel.isAdjustMode()
          && !getGlobalAlign().isMainChromosome(organism.getOrganismCode(), globalAlignElement.getChromID())) {
        continue;
      }

      // 描画位置
      double x = globalAlignPositionManager.getGenomeLineStartX(organism.getOrganismCode());

      double positionStart = globalAlignElement.getViewPosition();
      // Span centered on the view position: position 1000 and length 300 give 850..1150.
      double start = positionStart - globalAlignElement.getLength() / 2.0;
      double end = positionStart + globalAlignElement.getLength() / 2.0;

      Chromosome chromosome = getGlobalAlign().getChromosome(organism.getOrganismCode(),
          globalAlignElement.getChromID());

      // 環状ゲノムの場合の考慮(End < Start を反転)
      if (start > end) {
        end = end + chromosome.getLength();
      }

      int startX = (int)(x + globalAlignContext.calcX(start));
      int endX = (int)(x + globalAlignContext.calcX(end));
      // Gene top Y comes from the manager, which decides which side of the line the gene sits on.
      int genomeStartY = globalAlignPositionManager.getGeneStartY(globalAlignElement, genomeLineY);
      int yMid =  (int)(genomeLineY + globalAlignContext.getGeneHeight() / 2.0);

      // グループ線の表示
      if (drawLine) {
        // Each stored point is the gene's horizontal middle at half gene height below its top.
        int yMidCopy = (int)(globalAlignContext.getGeneHeight() / 2.0);
        // オルソログライン用
        int midX = (startX + endX) / 2;
        Point point = new Point(midX, genomeStartY + yMidCopy);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
          Point point2 = (Point)iterator.next();

          // A line is skipped only when both of its ends lie outside the visible range.
          if (midX > drawRight || midX < drawLeft) {
            if (point2.x > drawRight || point2.x < drawLeft) {
              continue;
            }
          }

          // Slope of the connecting line, taken from the vertical gap minus one gene height
          // because lines run from the bottom of the upper gene to the top of the lower one.
          double tan = (Math.abs(point.y - point2.y) - globalAlignContext.getGeneHeight())
              / Math.abs(midX - point2.x);

          double point2XLine = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(point2.x, drawLeft, drawRight);
          double point2YLine = point2.y;

          // If the upper end was moved to an edge, its Y slides along the slope by the distance
          // moved: tan 0.5, x 1100, right edge 1000 gives +50.
          if (point2XLine != point2.x) {
            if (midX < point2.x) {
              point2YLine += (int)(tan * Math.abs(point2.x - drawRight));
            }
            else {
              point2YLine += (int)(tan * Math.abs(point2.x - drawLeft));
            }
          }

          double midXLine = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(midX, drawLeft, drawRight);
          double midYLine = point.y;
          // The lower end is handled the same way, moving up along the slope when it was moved to
          // an edge.
          if (midXLine != midX) {
            if (midX < point2.x) {
              midYLine -= (int)(tan * Math.abs(drawLeft - midX));
            }
            else {
              midYLine -= (int)(tan * Math.abs(drawRight - midX));
            }
          }

          int x1 = (int)point2XLine;
          // Adding half a gene height puts the start at the upper gene's bottom; subtracting it
          // puts the end at this gene's top.
          int y1 = (int)(point2YLine + yMidCopy);
          int x2 = (int)midXLine;
          int y2 = (int)(midYLine - yMidCopy);

          // 重複したグループラインは描画しない
          if (!drawShapeMap.containsKey(createDrawShapeKey(x1, y1, x2, y2))
              || !globalAlignContext.isDrawEfficient()) {
            Stroke orgStroke = g.getStroke();

            Color color = getOrthologGroupLineColor(globalAlignGroup, globalAlignElement, color1, color2, select);
            if (color != null) {
              g.setColor(color);
              // The stroke width is set per line and restored at once, so gene outlines keep the
              // caller's stroke.
              g.setStroke(new BasicStroke(width));
              if (color.getRed() == 255) {
                System.err.println("line:" + color.getRed() + " " + x1 + " " + y1 + " " + x2 + " " + y2);
              }
              g.drawLine(x1, y1, x2, y2);
              g.setStroke(orgStroke);
            }
          }
        }
        // Points are recorded only when lines are drawn, so with drawLine false the returned list
        // is empty.
        retList.add(point);
      }

      // 遺伝子を描画
      if (startX <= drawRight || endX >= drawLeft) {
        if (globalAlignElement.getLength() < 0) {
          System.err.println("###" + globalAlignElement.getLocusTag() + " " + start + " " + end + "; " + startX + " " + endX + " " + genomeStartY + " " + yMid + "; " + drawRight + " " + drawLeft);
        }

        Color color = getGeneColor(globalAlignGroup, globalAlignElement, color1, color2, select);

        // In the abstract view a gene is a bar or hairline drawn only if its start X is inside the
        // limits; a null color draws nothing.
        if (globalAlignViewModel.isViewAbstract()) {
          if (GlobalAlignPositionManager.containsRange(startX, drawLeft, drawRight)) {
            if (!drawShapeMap.containsKey(createDrawShapeKey(startX, genomeStartY, endX, yMid))
                || !globalAlignContext.isDrawEfficient()) {
              g.setColor(color);
              Shape shape = getAbstractGeneShape(startX, genomeStartY, endX, yMid, width);
              if (color != null) {
                g.fill(shape);
                g.draw(shape);
              }
            }
          }
        } 
        else {
          Shape geneShape = getGeneDetailGeneShape(globalAlignElement, startX, genomeStartY, endX,
              drawLeft, drawRight, width, x);

          // A null shape means the gene collapsed onto a visible-area edge, so nothing is drawn.
          if (geneShape == null) {
            continue;
          }

          if (!drawShapeMap.containsKey(createDrawShapeKey(startX, genomeStartY, endX, yMid))
              || !globalAlignContext.isDrawEfficient()) {
            // In the detailed view a null fill color still leaves the border drawn.
            if (color != null) {
              g.setColor(color);
              g.fill(geneShape);
            }
            
            g.setColor(globalAlignContext.getGeneBorderColor());
            g.draw(geneShape);
          }
        }
      }
    }

    return retList;
  }

  /**
   * Selection wins with cyan. Otherwise PPM mode asks the color facade for the
   * cluster/organism/locus color, and the default mode uses the core color, dark blue for RNA, or
   * the non-core color.
   */
  private Color getGeneColor(GlobalAlignGroup globalAlignGroup, GlobalAlignElement globalAlignElement, Color core, Color nonCore, boolean select) {
    Color color;
    if (select) {
      color = Color.cyan;
    }
    else if (globalAlignViewModel.isColorPPM()) {
      color = ColorFacade.getInstance().getPrimaryColor(
          globalAlignGroup.getCluster(),globalAlignElement.getOrganism(), globalAlignElement.getLocusTag());
    }
    else {
      color = nonCore;
      if (globalAlignGroup.isCore()) {
        color = core;
      }
      else if (globalAlignGroup.isRna()) {
        color = Color.blue.darker();
      }
    }
    return color;
  }

  /**
   * @return オルソログライン色
   */
  private Color getOrthologGroupLineColor(GlobalAlignGroup globalAlignGroup, GlobalAlignElement globalAlignElement, Color core, Color nonCore, boolean select) {
    Color color;
    if (select) {
      color = Color.cyan;
    }
    else if (globalAlignViewModel.isColorPPM()) {
      color = Color.lightGray;
      color = getGeneColor(globalAlignGroup, globalAlignElement, core, nonCore, select);
    }
    else {
      color = nonCore;
      if (globalAlignGroup.isCore()) {
        color = core;
      }
      else if (globalAlignGroup.isRna()) {
        color = Color.blue.darker();
      }
    }
    return color;
  }

  /**
   * オルソログラインを表す文字列を生成する
   * @param x1 X1
   * @param y1 Y1
   * @param x2 X2
   * @param y2 Y2
   * @return オルソログラインを表す文字列
   */
  private String createDrawShapeKey(int x1, int y1, int x2, int y2) {
    // Integer endpoints joined by colons, for example "10:20:30:40".
    return x1 + ":" + y1 + ":" + x2 + ":" + y2;
  }

  /**
   * Draws locus tags in rows, giving each label the first row where it does not overlap the
   * previous label; labels that fit no row are dropped.
   */
  private void drawLabel(final Graphics2D g) {
    if (!globalAlignViewModel.isShowLocusTagForView()) return;

    final FontMetrics fm = g.getFontMetrics();
    g.setColor(Color.black);

    new GlobalAlignElementLoopExecuter(globalAlignPositionManager) {
      /** 表示位置 */
      private double genomeLineY;

      private Map labelMaxXMap;
      
      // A sentinel far left of any pixel, so the first label always fits in an empty row.
      private static final double INITPOS = -1E20;

      protected void init() {
        // One list of row right-edges per label-row key, built by the manager.
        labelMaxXMap = getGlobalAlignPositionManager().initLabelMaxXMap(INITPOS);
      }

      protected void beforeGlobalAlignElement(Organism organism) {
        // Looks up the genome line Y through the organism's index in the view list, the same order
        // used by the Y list.
        genomeLineY = ((Double)GlobalAlignRenderer.this.getGlobalAlignContext().getGenomeLineStartYList().get(
            GlobalAlignRenderer.this.getOrganismViewModel().indexOfOrganism(organism.getOrganismCode()))).doubleValue();
      }

      protected boolean loopGlobalAlignElement(GlobalAlignElement globalAlignElement, int offsetx, int index) {
        // ラベル描画
        String key = GlobalAlignRenderer.this.globalAlignPositionManager.createLabelRowKey(globalAlignElement);

        // 行を調べる
        List maxXList = (List)labelMaxXMap.get(key);
        for (int i = 0; i < maxXList.size(); i++) {
          System.err.println("***000:" + maxXList.get(i) + " " + offsetx + " " + globalAlignElement.getLocusTag());
          // Row i is free when its last label ended left of this x: with row 0 ending at 150 and a
          // label at 120 that is 40 px wide, row 0 is busy, so row 1 (at the sentinel) takes it
          // and now ends at 162.
          if (((Double)maxXList.get(i)).doubleValue() < (double)offsetx) {
            double maxx = offsetx + fm.stringWidth(globalAlignElement.getLocusTag()) + 2.0;
            maxXList.set(i, new Double(maxx));

            System.err.println("******:" + maxx + " " + offsetx + " " + globalAlignElement.getLocusTag());
            
            int y = (int)(GlobalAlignRenderer.this.getLabelStartY(globalAlignElement, genomeLineY, i));
            g.drawString(globalAlignElement.getLocusTag(), offsetx, y);
            break;
          }
        }

        return true;
      }

    }.execute();
  }

  private double getLabelStartY(GlobalAlignElement globalAlignElement, double genomeLineY, int index) {
    double y = globalAlignPositionManager.getGeneHeightFromGenomeLine();
    double labelStartY;
    if (globalAlignViewModel.isViewAbstract()) {
      labelStartY = (int)(genomeLineY - y - index * globalAlignContext.getLabelRowHeight());
    }
    else if (globalAlignViewModel.isDirectionPosition(globalAlignElement)) {
      labelStartY = (int)(genomeLineY - y - index * globalAlignContext.getLabelRowHeight());
    }
    else {
      labelStartY = (int)(genomeLineY + y + (index + 1) * globalAlignContext.getLabelRowHeight());
    }
    
    return labelStartY;
  }

  /**
   * 省略表示の遺伝子Shapeを返します。
   *
   * @param x1 左
   * @param y1 上
   * @param x2 右
   * @param y2 下
   * @param minWidth 最低の幅
   * @return 遺伝子Shape
   */
  private Shape getAbstractGeneShape(double x1, double y1, double x2, double y2, int minWidth) {
    // A zero-width gene at the default width becomes a vertical hairline; anything else is a
    // rectangle at least minWidth wide, so selected genes drawn with width 3 stay visible.
    if (x1 == x2 && minWidth == 1) {
      return new Line2D.Double(x1, y1, x1, y2);
    }
    else {
      int width = (int)Math.max(Math.abs(x2 - x1), minWidth);
      return new Rectangle2D.Double(x1, y1, width, Math.abs(y2 - y1));
    }
  }

  /**
   * 遺伝子Shapeを返します。
   *
   * @param x1 左
   * @param y 上
   * @param x2 右
   * @param drawLeft 描画エリアの左
   * @param drawRight 描画エリアの右
   * @return 遺伝子Shape
   */
  private Shape getGeneDetailGeneShape(GlobalAlignElement element, double x1, double y, double x2, double drawLeft, double drawRight, int lineWidth, double x) {
    // Both ends are clamped to the visible limits; if they meet at one edge the gene is wholly off
    // screen and null is returned.
    int xLine1 = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(x1, drawLeft, drawRight);
    int xLine2 = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(x2, drawLeft, drawRight);

    if (xLine1 == xLine2 && (xLine1 == (int)drawLeft || xLine1 == (int)drawRight)) {
      return null;
    }

    double length = Math.abs(x2 - x1);

    // Genes 1 px or narrower get a 5-px triangle so their direction still shows.
    // Direction-position triangles are raised by the direction height minus the gene height;
    // without an arrow, a small triangle reaching 5 px left is used.
    if (length <= 1) {
      // 長さが1ピクセル以下の場合も遺伝子の方向を表示する
      if (element.isShowArrow()) {
        int yy1;

        if (globalAlignViewModel.isDirectionPosition(element)) {
          yy1 = (int)(y - (int)(globalAlignContext.getGeneDirectionHeight() - globalAlignContext.getGeneHeight()));
        }
        else {
          yy1 = (int)y;
        }

        int yy2;
        yy2 = (int)(yy1 + globalAlignContext.getGeneDirectionHeight());

        if (globalAlignViewModel.isDirectionPosition(element)) {
          GeneralPath geneShape = new GeneralPath();
          geneShape.moveTo(xLine1, yy1);
          geneShape.lineTo(xLine2 + 5, yy2);
          geneShape.lineTo((float)xLine1, (float)yy2);
          geneShape.closePath();

          return geneShape;
        }
        else {
          GeneralPath geneShape = new GeneralPath();
          geneShape.moveTo(xLine1 - 5, yy1);
          geneShape.lineTo(xLine2, yy1);
          geneShape.lineTo((float)xLine1, (float)yy2);
          geneShape.closePath();

          return geneShape;
        }
      }
      else {
        int yy2;
        yy2 = (int)(y + globalAlignContext.getGeneHeight());
        GeneralPath geneShape = new GeneralPath();
        geneShape.moveTo(xLine1, y);
        geneShape.lineTo(xLine2 - 5, (float)y);
        geneShape.lineTo((float)xLine2 - 5, (float)yy2);
        geneShape.closePath();

        return geneShape;
      }
    }

    // The arrow-head width comes from the context for this pixel length; zero means no head,
    // giving the plain rectangle at the end.
    double w = globalAlignContext.getGeneDirectionWidth(length);
    
    int yy2;
    yy2 = (int)(y + globalAlignContext.getGeneHeight());

    // 方向を矢印で表す
    if (w != 0 && element.isShowArrow()) {
      // 逆位置
      if (globalAlignViewModel.isDirectionPosition(element)) {
        // The head occupies the last w pixels before x2; the path tip sits at the bottom right and
        // the box runs back to the clamped left end.
        double wx1 = x2 - w;
        if (element.isExon()) {
          return drawIntronExonGene(element, y, yy2, x);
        }
        
        // If the head would start beyond the clamped right end, the head is off screen, so a plain
        // box over the clamped span is used instead.
        if (wx1 > xLine2) {
          return getAbstractGeneShape(xLine1, y, xLine2, yy2, lineWidth);
        }
        double yy1 = yy2 - globalAlignContext.getGeneDirectionHeight();
        GeneralPath geneShape = new GeneralPath();
        geneShape.moveTo((float)x2, yy2);
        geneShape.lineTo((float)wx1, (float)yy1);
        geneShape.lineTo((float)wx1, (float)y);
        geneShape.lineTo(xLine1, (float)y);
        geneShape.lineTo(xLine1, yy2);
        geneShape.closePath();

        return geneShape;
      }
      // 正位置
      else {
        // The head occupies the first w pixels after x1, with its tip at the top left; the box
        // runs to the clamped right end.
        double wx1 = x1 + w;
        
        if (wx1 < xLine1) {
          return getAbstractGeneShape(xLine1, y, xLine2, yy2, lineWidth);
        }
        
        if (element.isExon()) {
          return drawIntronExonGene(element, y, yy2, x);
        }
        
        double yy1 = y + globalAlignContext.getGeneDirectionHeight();
        GeneralPath geneShape = new GeneralPath();
        geneShape.moveTo((float)x1, (float)y);
        geneShape.lineTo((float)wx1, (float)yy1);
        geneShape.lineTo((float)wx1, (float)yy2);
        geneShape.lineTo(xLine2, (float)yy2);
        geneShape.lineTo(xLine2, (float)y);
        geneShape.closePath();

        return geneShape;
      }
    }
    // 省略表示
    else {
      // This rectangle uses the unclamped ends and the full gene height.
      return new Rectangle2D.Double(x1, y, x2 - x1, globalAlignContext.getGeneHeight());
    }
  }

  /**
   * EXON部分を強調したGeneを作成する
   * @param topy 上
   * @param bottomy 下
   * @param x ゲノムラインの開始X座標
   * @return Intron/Exon描画のGeneShape
   */
  private Shape drawIntronExonGene(GlobalAlignElement element, double topy, double bottomy, double x) {
    // Builds the outline of an exon/intron gene: exons take the full gene height and introns a
    // band inset by the margin. One edge is traced forward while the points of the opposite edge
    // are pushed on a stack; popping them walks that edge back, so the outline closes without
    // crossing itself.
    double margin = (int)globalAlignContext.getIntronMargin();
    
    // 逆位置
    List locationList;
    float y1, y2, y3, y4;
    if (globalAlignViewModel.isDirectionPosition(element)) {
      y1 = (float)(topy + margin);
      y2 = (float)(bottomy - margin);
      y3 = (float)topy;
      y4 = (float)bottomy;
      locationList = element.getAdjustReverseLocationList(globalAlignViewModel);
    }
    // 正位置
    else {
      y1 = (float)(bottomy - margin);
      y2 = (float)(topy + margin);
      y3 = (float)bottomy;
      y4 = (float)topy;
      locationList = element.getAdjustReverseLocationList(globalAlignViewModel);
      // For the other orientation the exon ranges are walked in reverse order and the band sides
      // swap, so tracing starts from the other end.
      Collections.reverse(locationList);  // 逆順に変更
    }
    
    GeneralPath geneShape = new GeneralPath();

    GlobalAlignRange firstRange = (GlobalAlignRange)locationList.get(0);
    int xx1 = getIntronExsonPosition(element, firstRange.getX1ByDirection(globalAlignViewModel), x);
    int xx2 = getIntronExsonPosition(element, firstRange.getX2ByDirection(globalAlignViewModel), x);
    Stack wkStack = new Stack();
    int prevX = Integer.MIN_VALUE;
    for (int i = 0; i < locationList.size(); i++) {
      GlobalAlignRange range = (GlobalAlignRange)locationList.get(i);
      xx1 = getIntronExsonPosition(element, range.getX1ByDirection(globalAlignViewModel), x);
      xx2 = getIntronExsonPosition(element, range.getX2ByDirection(globalAlignViewModel), x);

      // The first exon starts the path at the outer edge; later exons first bridge the intron from
      // the previous exon's end along the inset band.
      if (prevX == Integer.MIN_VALUE) {
        // 先頭
        geneShape.moveTo(xx1, y3);
      }
      else {
        geneShape.lineTo(prevX, y2);
        geneShape.lineTo(xx1, y2);
        wkStack.push(new Point2D.Float(prevX, y1));       // 崩れるのでStack保存
        wkStack.push(new Point2D.Float(xx1, y1));
      }

      geneShape.lineTo(xx1, y4);
      geneShape.lineTo(xx2, y4);
      wkStack.push(new Point2D.Float(xx1, y3));       // 崩れるのでStack保存
      wkStack.push(new Point2D.Float(xx2, y3));
      prevX = xx2;
    }

    // 遺伝子表示幅に満たない場合に端が途切れるのを防止
    double w = globalAlignContext.getGeneDirectionWidth(Math.abs(xx2 - xx1));
    if (globalAlignViewModel.isDirectionPosition(element)) {
      float centerX = (float)(xx2 - w);
      geneShape.lineTo(centerX, (float)(y4 - globalAlignContext.getGeneDirectionHeight()));

      // Stackも修正する
      Point2D.Float p = (Point2D.Float)wkStack.peek();
      // The last stacked point is the opposite corner of the last exon; moving it to the tip X
      // closes the arrow point on both edges.
      p.setLocation(centerX, p.y);
    }
    else {
      float centerX = (float)(xx2 + w);
      geneShape.lineTo(centerX, (float)(y4 + globalAlignContext.getGeneDirectionHeight()));

      // Stackも修正する
      Point2D.Float p = (Point2D.Float)wkStack.peek();
      p.setLocation(centerX, p.y);
    }

    // The count is captured before popping because pop shrinks the stack.
    for (int i = 0, n = wkStack.size(); i < n; i++) {
      Point2D.Float p = (Point2D.Float)wkStack.pop();
      geneShape.lineTo(p.x, p.y);
    }
    
    geneShape.closePath();

    return geneShape;
  }

  private int getIntronExsonPosition(GlobalAlignElement element, int position, double startx) {
    // Converts an offset in bases from the gene's start (view position minus half the length) to
    // pixels: view 1000, length 300, offset 50 gives base 900.
    double positionStart = element.getViewPosition() - element.getLength() / 2.0 + position;

    return (int)(startx + globalAlignContext.calcX(positionStart));

  }

  private GlobalAlign getGlobalAlign() {
    return globalAlignViewModel.getGlobalAlign();
  }

  /**
   * 生物種情報を返します。
   * @return 生物種情報
   */
  private OrganismViewModel getOrganismViewModel() {
    return globalAlignViewModel.getOrganismViewModel();
  }

  /**
   * 大局的アライン上でのゲノムラインのX座標の倍率を返します。
   * @return X座標の倍率
   */
  private double getGenomeScaleX() {
    // Pixels per base: the drawable alignment width over the scale length in bases.
    return globalAlignContext.getAlignDrawWidth() / globalAlignPositionManager.getScaleLength();
  }

  GlobalAlignContext getGlobalAlignContext() {
    return globalAlignContext;
  }

  double getDrawWidth() {
    return globalAlignContext.getDrawWidth();
  }

  double getDrawHeight() {
    return globalAlignContext.getDrawHeight();
  }

  double getAlignStartX() {
    return globalAlignContext.getAlignStartX();
  }

  int indexOfOrganism(int organismCode) {
    // The row index depends on whether the abstract view is on.
    return globalAlignPositionManager.indexOfOrganism(organismCode, globalAlignViewModel.isViewAbstract());
  }

  boolean isOrganismTitleX(Point point) {
    return globalAlignContext.isOrganismTitleX(point);
  }

  /**
   * Height is the last genome line Y plus the arrow height, one side's label rows and the bottom
   * margin: 400 + 12 + 3×10 + 20 = 462.
   */
  double calcHeight() {
    List genomeLineStartYList = globalAlignContext.getGenomeLineStartYList();
    return ((Double)genomeLineStartYList.get(genomeLineStartYList.size() - 1)).doubleValue()
        + globalAlignContext.getGeneDirectionHeight()
        + globalAlignContext.getLabelRowHeight() * globalAlignPositionManager.getGenomeLineOneSideLabelCount()
        + globalAlignContext.getMarginBottom();
  }

  /**
   * Finds the gene under a point. x is moved into content coordinates by adding the offset, and a
   * hit counts only on the side where the gene is drawn: above the line for direction-position
   * genes, below it for others.
   */
  GlobalAlignElement getGlobalAlignElement(String organismCode, int x, int y) {
    List list = (List)globalAlignViewModel.getSelectableAreaMap().get(organismCode);

    if (list == null) {
      return null;
    }

    int xx = (int)(x + globalAlignPositionManager.getOffsetX());
    int index = getOrganismViewModel().indexOfOrganismCode(organismCode);
    double genomeLineStartY = globalAlignContext.getGenomeLineStartY(index);

    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      GlobalAlignRange range = (GlobalAlignRange)iterator.next();
      if (range.contains(xx)) {
        // 遺伝子が表示されている側の位置の場合のみ返す
        GlobalAlignElement element = range.getGlobalAlignElement();
        if (globalAlignViewModel.isDirectionPosition(element) && genomeLineStartY > y
            || !globalAlignViewModel.isDirectionPosition(element) && genomeLineStartY < y) {
          return range.getGlobalAlignElement();
        }
      }
      // 既にレンジを超えた場合は終了する
      else if (range.less(xx)) {
        return null;
      }
    }

    return null;
  }

  void moveLeft() {
    globalAlignPositionManager.moveLeft();
  }

  void moveRight() {
    globalAlignPositionManager.moveRight();
  }

  void moveCenter(Set viewRangeSet) {
    // Centering applies only in zoom-out scale mode or adjust mode.
    if (!globalAlignViewModel.isSetZoomoutScale() && !globalAlignViewModel.isAdjustMode()) return;
    
    globalAlignPositionManager.moveCenter(viewRangeSet);
  }

  void zoom(double zoomMagnification) {
    globalAlignPositionManager.zoom(zoomMagnification);
  }

  void changeCentralPosition(GlobalAlignGroup globalAlignGroup, GlobalAlignElement defaultGlobalAlignElement) {
    globalAlignPositionManager.changeCentralPosition(globalAlignGroup, defaultGlobalAlignElement);
  }

  void setDrawWidth(double width) {
    globalAlignContext.setDrawWidth(width);
    // The view model is told the visible genome length and the new width after every width change.
    globalAlignViewModel.updateDetailDisplay(globalAlignPositionManager.getDrawGenomeLength(), globalAlignContext.getDrawWidth());
  }

  void setDrawSize(double width, double height) {
    globalAlignContext.setDrawWidth(width);
    globalAlignContext.setDrawHeight(height);
    globalAlignViewModel.updateDetailDisplay(globalAlignPositionManager.getDrawGenomeLength(), globalAlignContext.getDrawWidth());
  }

  void updateSelectableAreaMap() {
    // Publishes the manager's hit areas; getGlobalAlignElement reads them back from the view
    // model.
    globalAlignViewModel.setSelectableAreaMap(globalAlignPositionManager.getSelectableAreaMap());
  }

  /**
   * globalAlignContextを設定します。
   * @param globalAlignContext GlobalAlignContextオブジェクト
   */
  private void setGlobalAlignContext(GlobalAlignContext globalAlignContext) {
    this.globalAlignContext = globalAlignContext;
  }

  /**
   * globalAlignViewModelを設定します。
   * @param globalAlignViewModel GlobalAlignViewModelオブジェクト
   */
  private void setGlobalAlignViewModel(GlobalAlignViewModel globalAlignViewModel) {
    this.globalAlignViewModel = globalAlignViewModel;
  }

  /**
   * @return globalAlignPositionManager を戻します。
   */
  private GlobalAlignPositionManager getGlobalAlignPositionManager() {
    return globalAlignPositionManager;
  }

  /**
   * @param globalAlignPositionManager globalAlignPositionManager を設定。
   */
  private void setGlobalAlignPositionManager(GlobalAlignPositionManager globalAlignPositionManager) {
    this.globalAlignPositionManager = globalAlignPositionManager;
  }

  /**
   * 実装の 複製 を生成して返します。
   * @return 複製
   */
  protected Object clone() {
    try {
      // The shallow copy first shares every field; each is then replaced below so the clone draws
      // through its own objects.
      GlobalAlignRenderer globalAlignSurface = (GlobalAlignRenderer)super.clone();

      // cloneが必要なオブジェクトを取得し、それぞれのもう一方のオブジェクトを設定する
      GlobalAlignContext globalAlignContext = (GlobalAlignContext)this.globalAlignContext.clone();
      GlobalAlignViewModel globalAlignViewModel = (GlobalAlignViewModel)this.globalAlignViewModel.clone();

      globalAlignSurface.setGlobalAlignContext(globalAlignContext);
      globalAlignSurface.setGlobalAlignViewModel(globalAlignViewModel);

      // The manager is cloned and pointed at the cloned context and view model, and the gradient
      // and scale renderer are rebuilt around that trio.
      GlobalAlignPositionManager globalAlignPositionManager = (GlobalAlignPositionManager)globalAlignSurface.getGlobalAlignPositionManager().clone();
      globalAlignPositionManager.setGlobalAlignContext(globalAlignContext);
      globalAlignPositionManager.setGlobalAlignViewModel(globalAlignViewModel);
      globalAlignSurface.setGlobalAlignPositionManager(globalAlignPositionManager);
      globalAlignSurface.gradientColor = new GradientColor();
      globalAlignSurface.scaleRenderer = new GlobalAlignScaleRenderer(globalAlignViewModel, globalAlignContext, globalAlignPositionManager);

      return globalAlignSurface;
    }
    catch (CloneNotSupportedException ex) {
      return this;
    }
  }

  /**
   * グループのリスト構造比較を行う。
   *
   */
  class GroupListComparator implements Comparator<GlobalAlignGroup> {
    /**
     * Puts groups whose primary color label for the reference organism is "Base Color" ahead of
     * all others; any other pair compares equal.
     */
    Organism ref_organism ;

    GroupListComparator(Organism ref_organism) {
      this.ref_organism = ref_organism;
    }

    /**
     * @param g1 比較対象1
     * @param g2 比較対象2
     * @return 比較結果
     */
    public int compare(GlobalAlignGroup g1, GlobalAlignGroup g2) {
      ColorDrawable d1 = ColorFacade.getInstance().getPrimaryColorDrawable(g1.getCluster(), ref_organism);
      ColorDrawable d2 = ColorFacade.getInstance().getPrimaryColorDrawable(g2.getCluster(), ref_organism);
      if (d1.getNodeLabel().equals("Base Color") && !d2.getNodeLabel().equals("Base Color")) {
        return -1;
      } else if (d2.getNodeLabel().equals("Base Color") && !d1.getNodeLabel().equals("Base Color")) {
        return 1;
      }
      return 0;
    }
  }
}
