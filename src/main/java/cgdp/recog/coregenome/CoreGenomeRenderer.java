/*
 * Renders a core-genome alignment onto a Graphics2D. The header shows rotated ortholog group
 * labels and direction arrows colored by function category. The matrix has one row per displayed
 * organism, and each row first draws connection lines and then gene node shapes. The renderer
 * holds a view model and a context of drawing parameters, so setModel must run before any drawing,
 * and each of the three draw entry points refreshes the connection depth map and reads every size
 * and position from the context. draw paints header and matrix together, while drawHeader and
 * drawMatrixAll paint them separately; the highlight methods add half-transparent fills over
 * chosen groups, and getOrganism maps a y coordinate back to a row.
 */
package cgdp.recog.coregenome;

import cgdp.recog.data.Cluster;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.ApplicationLogger;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * コアゲノムの描画機能を担当するクラス。
 * このクラスはViewModelと描画パラメータを状態として持つ。
 *
 */
public class CoreGenomeRenderer {

  /**
   * Used only to log a gene label whose rotated drawing threw an index exception.
   */
  private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeRenderer.class);

  /** 遺伝子間隔の閾値 */
  protected static final int DEFAULT_MIN_GENE_GAP = 1;

  /** 同じ遺伝子と判定するコネクションの表示線種 */
  protected static final float [] SAME_GENE_DASHES = {2, 1};

  /** ViewModel */
  protected CoreGenomeViewModel coreGenomeViewModel;

  /** パラメータ */
  protected CoreGenomeContext coreGenomeContext;

  /**
   * リサイズフラグ
   */
  private boolean resizeFlag = false;

  /**
   * ヘッダ部分(GeneNameと方向矢印)を描画する。
   */
  public void drawHeader(Graphics2D g) {
    // Recomputes connection depths when the view model marks them dirty, so drawConnection later
    // finds a depth for the connections it draws.
    updateConnectionDepthMap();

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // The font is set before measuring, because calcOrganismNameSize reads the metrics of the
    // current Graphics font.
    g.setFont(coreGenomeContext.createFont());

    // Both measured sizes are stored in the context, which derives later layout positions and
    // scale factors from them.
    coreGenomeContext.setOrganismNameWidth(calcOrganismNameSize(g));
    coreGenomeContext.setGeneNameHeight(calcGeneNameHeight());


    // With the context's resize flag set, the graphics is scaled to fit the alignment, and the
    // factors are stored so canvas-edge checks and clips can convert between canvas pixels and
    // unscaled units; the scale is not undone here, so the caller owns the transform.
    if (coreGenomeContext.isResizeFlag()) {
      double scaleX = coreGenomeContext.calcScaleX(getGenomeAlign().getOrthologGroupSize(), getGenomeAlign().getClusterCount());
      double scaleY = coreGenomeContext.calcScaleY(coreGenomeViewModel.getViewOrganismSize(), coreGenomeContext.getGeneNameHeight());
      g.scale(scaleX, scaleY);
      coreGenomeContext.setScaleX(scaleX);
      coreGenomeContext.setScaleY(scaleY);
    }

    //ヘッダ部分のみ
    drawGeneName(g);

    drawDirection(g);

    // Only antialiasing is reset; the font and any scale stay on the Graphics.
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
  }

  /**
   * Matrix 全体を描画する。方向矢印やGeneNameは描画しない。
   * @param g
   */
  public void drawMatrixAll(Graphics2D g) {
    updateConnectionDepthMap();

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setFont(coreGenomeContext.createFont());

    coreGenomeContext.setOrganismNameWidth(calcOrganismNameSize(g));
    coreGenomeContext.setGeneNameHeight(calcGeneNameHeight());


    if (coreGenomeContext.isResizeFlag()) {
      double scaleX = coreGenomeContext.calcScaleX(getGenomeAlign().getOrthologGroupSize(), getGenomeAlign().getClusterCount());
      double scaleY = coreGenomeContext.calcScaleY(coreGenomeViewModel.getViewOrganismSize(), coreGenomeContext.getGeneNameHeight());
      g.scale(scaleX, scaleY);
      coreGenomeContext.setScaleX(scaleX);
      coreGenomeContext.setScaleY(scaleY);
    }

    // Shifting up by the header height, less room for connection arcs, puts the matrix at the top
    // of its own area. Example: header 100 and maximum connection height 20 give an offset of 100
    // − 24 = 76.
    double offset = calcOffsetTopForMatrix();
    g.translate(0, -offset);

    //マトリクス本体のみ
    drawOrganismName(g);

    drawMatrix(g);

    // Undoes the vertical shift so the caller gets the transform back, apart from any scale
    // applied above.
    g.translate(0, offset);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

  }

  private double calcOffsetTopForMatrix() {
    // The factor 1.2 leaves a fifth more than the tallest connection above the first row;
    // getOrganism uses the same offset to map mouse y to rows.
    return calcHeaderHeight() - (coreGenomeContext.getConnectionMaxDrawHeight() * 1.2);
  }

  /**
   * alignmentコアゲノムを描画する。
   * タイトルのGeneNameを回転して表示。
   * @param g
   */
  public void draw(Graphics2D g) {
    updateConnectionDepthMap();

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setFont(coreGenomeContext.createFont());

    coreGenomeContext.setOrganismNameWidth(calcOrganismNameSize(g));
    coreGenomeContext.setGeneNameHeight(calcGeneNameHeight());

    if (coreGenomeContext.isResizeFlag()) {
      double scaleX = coreGenomeContext.calcScaleX(getGenomeAlign().getOrthologGroupSize(), getGenomeAlign().getClusterCount());
      double scaleY = coreGenomeContext.calcScaleY(coreGenomeViewModel.getViewOrganismSize(), coreGenomeContext.getGeneNameHeight());
      g.scale(scaleX, scaleY);
      coreGenomeContext.setScaleX(scaleX);
      coreGenomeContext.setScaleY(scaleY);
    }

    // The clip starts below the direction arrows, so organism names and connection arcs cannot
    // paint over the header. Its width and height are divided by the scale to express canvas
    // pixels in unscaled units, e.g. canvas 800 at scaleX 0.5 gives 1600.
    Shape oldClip = g.getClip();
    g.clipRect(0,
               (int)(coreGenomeContext.getVerticalPositionOfMain() + coreGenomeContext.getDirectionStartY() + coreGenomeContext.getDirectionHeight()),
               (int)(coreGenomeContext.getCanvasWidth() / coreGenomeContext.getScaleX()),
               (int)(coreGenomeContext.getCanvasHeight() / coreGenomeContext.getScaleY()));

    drawOrganismName(g);

    drawMatrix(g);

    // The clip is restored before the header, so rotated labels and arrows above the clip line are
    // visible.
    g.setClip(oldClip);

    drawGeneName(g);

    drawDirection(g);

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
  }

  /**
   * 表示するOrganism名の最大幅を計算する。
   * @param g
   */
  int calcOrganismNameSize(Graphics2D g) {
    // Measures with the Graphics' current font, so drawOrganismName can call it again after each
    // font shrink. An empty name list gives 0.
    FontMetrics fm = g.getFontMetrics();
    int maxLen = 0;
    for (String orgname : (List<String>) coreGenomeViewModel.getViewOrganismNameList()) {
      int width = fm.stringWidth(orgname);
      if (maxLen < width) {
        maxLen = width;
      }
    }
    return maxLen;
  }

  /**
   * 表示オブジェクトが無い(Dummyの)状態でOrganism名の表示サイズを計算する。
   * @return
   */
  int calcVirtualOrganismNameSize() {
    // Fontを取得するためのダミーオブジェクト作成。
    JPanel panel = new JPanel();
    // No Graphics exists here, so a throwaway JPanel supplies FontMetrics for the context font.
    // The result adds 10 of padding, so an empty list gives 10.
    FontMetrics fm = panel.getFontMetrics(coreGenomeContext.createFont());
    double maxLen = 0;
    for (String orgName : (List<String>) coreGenomeViewModel.getViewOrganismNameList()) {
      double width = fm.stringWidth(orgName);
      if (maxLen < width) {
        maxLen = width;
      }
    }
    return (int)maxLen + 10;
  }

  /**
   * コアゲノムグループの名前の表示サイズを計算する。
   * @return
   */
  protected int calcGeneNameHeight() {
    // Counts characters rather than pixels; the context turns the longest label length into a
    // height. An empty list passes 0.
    List geneNameList = coreGenomeViewModel.getOrhotlogGroupLabelList();
    int maxlen = 0;
    for (Iterator iter = geneNameList.iterator(); iter.hasNext();) {
      String geneName = (String) iter.next();
      maxlen = Math.max(geneName.length(), maxlen);
    }
    return (int)coreGenomeContext.getGeneNameHeight(maxlen);
  }
  /**
   * 各OrganismNameを描画する。Fontの表示サイズを考慮して描画する。
   */
  protected void drawOrganismName(Graphics2D g) {
    Font defaultFont = g.getFont();

    int fontSize = defaultFont.getSize();
    int strwidth = calcOrganismNameSize(g);
    // Shrinks the font one point at a time until the widest name is no wider than the width stored
    // in the context; when both were measured with the same font, the loop does not run.
    while (strwidth > coreGenomeContext.getOrganismNameWidth()) {
      fontSize--;
      g.setFont(defaultFont.deriveFont((float) fontSize));
      strwidth = calcOrganismNameSize(g);
    }

    // Each name is drawn at its baseline and then advanced by node size plus vertical interval,
    // the same row height drawMatrix uses, so names line up with their rows. The reference
    // organism is drawn in red.
    float y = (float) coreGenomeContext.getOrganismStartY();

    for (Organism organism : (List<Organism>) coreGenomeViewModel.getViewOrganismList()) {
      if (coreGenomeViewModel.isReferenceOrganism(organism.getOrganismCode())) {
        //参照Organism
        g.setColor(Color.red);
      } else {
        g.setColor(Color.black);
      }
      g.drawString(coreGenomeViewModel.getDisplayOrganisnName(organism), (float)coreGenomeContext.getOrganismStartX(), y);
      y += (float) (coreGenomeContext.getGeneNodeIntervalY() + coreGenomeContext.getGeneNodeSize());
    }
    // Restores the font so the shrink does not leak into later drawing.
    g.setFont(defaultFont);
  }

  /**
   * GeneNameを回転して描画する。
   */
  protected void drawGeneName(Graphics2D g) {
    float x = (float) coreGenomeContext.getGeneNameStartX();
    // The label row is shifted down by the main vertical position, as the arrows are.
    float y = (float) coreGenomeContext.getGeneNameStartY() + (float) coreGenomeContext.getVerticalPositionOfMain();

    g.setColor(Color.black);

    // Integer.MIN_VALUE marks "no previous cluster", so isChangeCluster returns false for the
    // first group and no gap comes before it.
    int oldCluNo = Integer.MIN_VALUE;

    List orhotlogGroupLabelList = coreGenomeViewModel.getOrhotlogGroupLabelList();

    for (int i = 0; i < getGenomeAlign().getOrthologGroupSize(); i++) {
      // The display position is converted to a group index by the context. drawDirection and
      // drawMatrix use the same conversion, so labels, arrows and columns stay aligned; the label
      // list is read with that same index.
      int index = coreGenomeContext.convertOrthologGroupStartIndex(i, getGenomeAlign().getOrthologGroupSize());
      OrthologGroup group = getGenomeAlign().getOrthologGroup(index);
      int newClusterNo = group.getClusterNo();

      if (isChangeCluster(newClusterNo, oldCluNo)) {
        x += coreGenomeContext.getClusterBlankWidth();
      }
      oldCluNo = newClusterNo;

      //遺伝子名を回転して描画
      drawGeneName(g, (String) orhotlogGroupLabelList.get(index), x, y);
      // Each group advances by the direction width, the same column step the arrows and matrix
      // use.
      x +=  + coreGenomeContext.getDirectionWidth();
      // The check runs after drawing, so the label that crosses the canvas edge is still drawn
      // before the loop stops.
      if(isDrawEndGeneName(x)){
        //キャンパスサイズを超えたら終了
        break;
      }
    }
  }

  protected void drawGeneName(Graphics2D g, String val, float x, float y) {
    try {
      // Rotating by the negative angle about the label's own anchor tilts the text upward from its
      // baseline; the opposite rotation restores the transform for the next label.
      g.rotate(-coreGenomeContext.getGeneNameAngle(), x, y);
      g.drawString(val, x, y);
      g.rotate(coreGenomeContext.getGeneNameAngle(), x, y);
    } catch (ArrayIndexOutOfBoundsException e) {
      logger.warn("Fail to draw gene name. X:" + x + " Y:" + y + " genename:" + val, e);
    }
  }

  /**
   * GeneName表示を終了できるかのチェック。
   * CanvasSizeまでNameを表示する。
   */
  protected boolean isDrawEndGeneName(double x){
    // x is in unscaled units, so it is multiplied by scaleX before comparing it with the canvas
    // width in pixels.
    return ((x*coreGenomeContext.getScaleX() > coreGenomeContext.getCanvasWidth()));
  }

  /**
   * 方向矢印を描画する。
   * 縮小率対応
   */
  private void drawDirection(Graphics2D g) {

    double x = coreGenomeContext.getDirectionStartX();
    double y = coreGenomeContext.getDirectionStartY() + (float) coreGenomeContext.getVerticalPositionOfMain();

    int oldCluNo = Integer.MIN_VALUE;

    // The origin is moved to the arrow start. x tracks the total translation, including later
    // steps and cluster gaps, so the final translate(-x, -y) returns the transform to where it
    // began.
    g.translate(x, y);

    for (int i = 0; i < getGenomeAlign().getOrthologGroupSize(); i++) {
      int index = coreGenomeContext.convertOrthologGroupStartIndex(i, getGenomeAlign().getOrthologGroupSize());
      OrthologGroup group = (OrthologGroup) getGenomeAlign().getOrthologGroupList().get(index);
      int newClusterNo = group.getClusterNo();

      if (isChangeCluster(newClusterNo, oldCluNo)) {
        g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
        x += coreGenomeContext.getClusterBlankWidth();
      }
      oldCluNo = newClusterNo;

      drawDirection(g, group.getDirection(), group.getCluster());

      // Checked after drawing and before advancing, so the arrow crossing the edge is drawn and x
      // still equals the translation applied so far.
      if(((coreGenomeContext.getScaleX() * x) > coreGenomeContext.getCanvasWidth())){
        break;
      }

      g.translate(coreGenomeContext.getDirectionWidth(), 0);
      x += coreGenomeContext.getDirectionWidth();

    } // end of orf_loop
    g.translate(-x, -y);
  }

  /**
   * 方向矢印を機能カテゴリの色で描画する。
   *
   * @param direction
   * @param colinearGene
   */
  protected void drawDirection(Graphics2D g, int direction, Cluster colinearGene) {
    // The shape is built at the origin because the caller has already translated to the column.
    // The fill color comes from the cluster's function category, and the optional black border
    // uses the context line width and then restores the stroke.
    Shape drawRect = createDirectionShape(direction);
    //塗りつぶし
    g.setColor(FunctionColorUtil.getFuncCatColor(colinearGene.getFunctionCategory()));
    g.fill(drawRect);
    if (coreGenomeContext.isDrawDerectionBorderFlag()) {
      //枠
      Stroke oldStroke = g.getStroke();
      g.setStroke(new BasicStroke(coreGenomeContext.getDirectionLineWidth()));
      g.setColor(Color.black);
      g.draw(drawRect);
      g.setStroke(oldStroke);
    }
  }

  /**
   * Connection行列を描画する。
   * Organism行ごとにConnectionとGeneNodeを描画する。
   */
  private synchronized void drawMatrix(Graphics2D g) {
    // The matrix rectangle is intersected with the existing clip so connections cannot spread over
    // the organism names or past the right margin; the old clip is restored both at the end and on
    // the early return.
    Shape oldClip = g.getClip();
    Shape clip = createMatrixClip();
    g.clip(clip);
    double offsetX = coreGenomeContext.getMatrixStartX();
    double offsetY = coreGenomeContext.getMatrixStartY();
    double y = 0;
    int oldCluNo = Integer.MIN_VALUE;
    // Counts how many extra columns past the visible region are still visited for connections
    // only; it is reset for each row.
    int viewWindowCount = coreGenomeViewModel.getWindowSize();

    // The origin moves to the matrix start, and offsetX tracks the absolute x of the current
    // column, including that start and any cluster gaps.
    g.translate(offsetX, offsetY);
    double rowHeight = coreGenomeContext.getGeneNodeSize() + coreGenomeContext.getGeneNodeIntervalY();

    //Organism Rowごと
    int orgIdx = 0;
    for (String orgCode : (List<String>) coreGenomeViewModel.getViewOrganismCodeList()) {
      /*
       * connection Loop Orhotog数+View幅数のループを回す。
       */
      for (int i = 0; i < getGenomeAlign().getOrthologGroupSize() + coreGenomeViewModel.getWindowSize(); i++) {
        if(isOnlyConnectionDraw(offsetX, i)){
          //CanvasWidthが描画サイズを超えていた場合の判定。connectionのみDraw
          if (viewWindowCount < 0) {
            break;
          } else {
            //Endを通りすぎたあとはConnectionのみ描画する。
            viewWindowCount--;
          }
        }
        //Genomeの最後から次に表示
        int index = coreGenomeContext.convertOrthologGroupStartIndex(i, getGenomeAlign().getOrthologGroupSize());
        OrthologGroup nowOrthGroup = getGenomeAlign().getOrthologGroup(index);
        int newCluNo = nowOrthGroup.getClusterNo();

        //ClusterBlankの幅分離す
        if (isChangeCluster(newCluNo, oldCluNo)) {
          // A cluster change inserts the blank width in both the Graphics and offsetX, keeping
          // them in step.
          g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
          offsetX += coreGenomeContext.getClusterBlankWidth();
        }
        oldCluNo = newCluNo;

        //Connectionを描画
        OrthologSpNode orthNode = nowOrthGroup.getOrthologSpNode(orgCode);
        if (orthNode != null) {
          // A connection without a computed depth aborts the whole matrix pass. The reverse
          // translation removes offsetX horizontally and the rows done plus offsetY vertically,
          // which is exactly what has been applied so far.
          if (!drawConnection(g, offsetX, orthNode)) {
            //Connectionの深さが未計算の場合は終了する。
            g.translate(-offsetX, -(y + offsetY));
            g.setClip(oldClip);
            return;
          }
        }

        //幅分移動
        g.translate(coreGenomeContext.getDirectionWidth(), 0);
        offsetX += coreGenomeContext.getDirectionWidth();
      }

      //次の行へ移動の前に戻す。
      g.translate(-(offsetX - coreGenomeContext.getMatrixStartX()), 0);

      /*
       * GeneNode Loop
       * 遺伝子数ぶんループする。
       */
      offsetX = coreGenomeContext.getMatrixStartX();
      // Resetting the cluster sentinel keeps the gene node pass from inserting a gap before its
      // first column.
      oldCluNo = Integer.MIN_VALUE;
      for (int i = 0; i < getGenomeAlign().getOrthologGroupSize(); i++) {
        int index = coreGenomeContext.convertOrthologGroupStartIndex(i, getGenomeAlign().getOrthologGroupSize());

        OrthologGroup nowOrthGroup = getGenomeAlign().getOrthologGroup(index);
        int newCluNo = nowOrthGroup.getClusterNo();

        //ClusterBlankの幅分離す
        if (isChangeCluster(newCluNo, oldCluNo)) {
          g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
          offsetX += coreGenomeContext.getClusterBlankWidth();
        }
        oldCluNo = newCluNo;

        OrthologSpNode orthNode = nowOrthGroup.getOrthologSpNode(orgCode);
        if (orthNode != null) {
          // Gene nodes are drawn only inside the visible width. A node drawn after its connections
          // sits on top of their ends.
          if(!isOnlyConnectionDraw(offsetX, i)){
            //GeneNodeを描画。
            drawGeneNode(g, orthNode.getLocusTagCount());
          }
        }
        //幅分移動
        g.translate(coreGenomeContext.getDirectionWidth(), 0);
        offsetX += coreGenomeContext.getDirectionWidth();
      }
      //次の行へ移動
      g.translate(-(offsetX - coreGenomeContext.getMatrixStartX()), rowHeight);
      y += rowHeight;
      offsetX = coreGenomeContext.getMatrixStartX();
      oldCluNo = Integer.MIN_VALUE;
      // Each row starts with the full window budget again.
      viewWindowCount = coreGenomeViewModel.getWindowSize();
      orgIdx++;
    } //end of organism_loop
    // offsetX has been reset to the matrix start and y holds all row heights, so this undoes the
    // initial translation and every row step.
    g.translate(-offsetX, -(y + offsetY));
    g.setClip(oldClip);
  }

  /**
   * ある遺伝子に対するConnectionをすべて処理する。
   *
   * @param g
   * @param orthOffsetX
   * @param orthNode
   * @return Connectionの深さが未計算のときにfalseを返す。
   */
  protected boolean drawConnection(Graphics2D g, double orthOffsetX, OrthologSpNode orthNode) {
    // Each connection starts 40% across the node, at its vertical middle, and runs horizontally to
    // an end x computed from the group and cluster gaps between its two ends.
    List connectionList = getGenomeAlign().getConnectionList(orthNode);
    for (Iterator iter = connectionList.iterator(); iter.hasNext();) {
       OrthologSpNodeConnection connection = (OrthologSpNodeConnection) iter.next();
       float sx = calcConnectionSx();
       float sy = calcConnectionSy();
       float ex = calcConnectionEx(connection);
       float ey = sy;

       // Connections whose whole span lies off one side of the canvas are skipped before the depth
       // lookup, so they never cause an abort.
       if (!isDrawConnection(orthOffsetX, ex)) {continue;}

       Double tmpDepth = (Double) coreGenomeViewModel.getConnectionDepthMap().get(connection);
       if (tmpDepth == null) {
         return false;
       }
       // The stored depth level is multiplied by the context's per-level depth to give the drawing
       // height.
       double depth = tmpDepth.doubleValue() * coreGenomeContext.getConnectionDepth();
       drawConnection(g, connection, sx, sy, ex, ey, depth);
    }
    return true;
  }

  /** Connectionの開始X位置を計算する */
  private float calcConnectionSx() {
    // Paired with the 0.6 in calcConnectionEx, a connection runs from 40% into its own node to 60%
    // into the target node.
    return (float) coreGenomeContext.getGeneNodeSize() * 0.40f;
  }
  /** Connectionの開始Y位置を計算する */
  private float calcConnectionSy() {
    return (float) coreGenomeContext.getGeneNodeSize() * 0.5f;
  }
  /** Connectionの終了位置を計算する。 */
  private float calcConnectionEx(OrthologSpNodeConnection con) {
    int orthDiff = getGenomeAlign().getOrthologGroupDiff(con);
    int cluDiff = getGenomeAlign().getClusterDiff(con);
    // Example: node size 10, group interval 5, group difference 1 and no cluster change give
    // 10×1.6 + 5 = 21. With difference −1 the result is 10×(−0.4) − 5 = −9, left of the start.
    return (float) coreGenomeContext.getGeneNodeSize() * (orthDiff + 0.6f)
    + (float) coreGenomeContext.getOrthologGroupIntervalX() * orthDiff
    + (float) cluDiff * (float) coreGenomeContext.getClusterBlankWidth();
  }

  /** connectionを描画するか判定する。キャンバス外のConnectionは描画しない。
   * @param orthOffsetX ORTHOLOG描画開始Offset X位置
   * @param diffX ORTHOLOG差分offsetX位置
   */
  private boolean isDrawConnection(double orthOffsetX, double diffX) {
    // The start is scaled to canvas pixels. The result is false only when start and end both lie
    // past the same edge: with canvas 800, start 900 and span −150, the end at 750 is inside, so
    // it is drawn.
    double offsetX = orthOffsetX * coreGenomeContext.getScaleX();
    //チェック
    if (offsetX > coreGenomeContext.getCanvasWidth()
        && (offsetX + diffX) > coreGenomeContext.getCanvasWidth()) {
      return false;
    } else if (offsetX < 0 && (offsetX + diffX) < 0) {
      return false;
    }
    return true;
  }

  /**
   * Connection 1つを描画する
   */
  private void drawConnection(Graphics2D g,
                              OrthologSpNodeConnection con,
                              float sx, float sy, float ex, float ey,
                              double depth) {
    int nowIndex = con.getFromOrthologGroup().getRealOrderIndex();
    int toIndex = con.getToOrthologGroup().getRealOrderIndex();

    // True when the source organism has a gene in any group strictly between the two real-order
    // indices.
    boolean isCircularConnection = isExistLocusTag(con.getFromOrthologSpNode().getOrganism(),
        nowIndex,
        toIndex);

    //直結Connectionは直線を描く。非直結のコネクションで間に遺伝子なしかつ深さが０の場合は直線とする。
    boolean isDraw2stepLineFlag = (con.getOrthologGroupDiff() == -1) ? true : //  直結の場合は直線描画
         (!isCircularConnection && depth == 0); // 間に遺伝子がない場合は直線描画

    // Straight and raised lines use separate thicknesses from the context, and a gene difference
    // of zero turns either into the dashed pattern.
    Stroke stroke = getConnectionStroke(isDraw2stepLineFlag, con.getGeneDiff());
    Shape shape = createConnectionShape(isDraw2stepLineFlag, sx, sy, ex, ey, depth);

    g.setColor(getConnectionColor(con));
    Stroke old = g.getStroke();
    g.setStroke(stroke);
    g.draw(shape);
    g.setStroke(old);
  }

  /**
   * GeneNode を描画する。
   */
  protected void drawGeneNode(Graphics2D g, int locusTagCount) {
    Shape shape = createGeneNodeShape(locusTagCount);
    g.setColor(Color.black);
    g.fill(shape);

  }

//*****************************ここから抽象化用処理***************************************

  /** Clusterが切り替わったかを判定する */
  protected boolean isChangeCluster(int newCluNo, int oldCluNo){
    // Integer.MIN_VALUE is the "no previous cluster" sentinel, so the first column never counts as
    // a change.
    return (oldCluNo != Integer.MIN_VALUE) && (oldCluNo != newCluNo);
  }

  /**表示サイズの制約からConnectionしか描画しないかを判定する */
  protected boolean isOnlyConnectionDraw(double offsetX, int i){
    // The canvas width is converted to unscaled units, e.g. 800 at scaleX 2 gives 400. Positions
    // at or past the last group also count, because those extra loop positions only supply
    // connections.
    return (offsetX >= (coreGenomeContext.getCanvasWidth() / coreGenomeContext.getScaleX()) || i >= coreGenomeViewModel.getGenomeAlign().getOrthologGroupSize());
  }

  /** connection の色を取得する */
  protected Color getConnectionColor(OrthologSpNodeConnection con) {
    Color color;
    if (con.isDirectionInterval()) {
      color = Color.red; // 向きが違う場合(Invert)
    } else {
      // Red marks a direction interval. Otherwise a gene difference above 1 gives green, so 1
      // stays black and 2 turns green.
      color = (con.getGeneDiff() > DEFAULT_MIN_GENE_GAP) ? Color.green : Color.black;
    }
    return color;
  }
  protected Stroke getConnectionStroke(boolean isLineDraw, int geneDiff) {

    /**Stroke の太さ*/
    float strokeWidth;

    if (isLineDraw) {
      strokeWidth = coreGenomeContext.getConnectionThick();
    } else {
      strokeWidth = coreGenomeContext.getConnectionPolyThick();
    }
    Stroke stroke = null;
    if (geneDiff == 0) {
      stroke = createDashLineStroke(strokeWidth);
    } else {
      stroke = new BasicStroke(strokeWidth);
    }
    return stroke;
  }

  /** BasicStrokeの線種を作成する */
  private Stroke createDashLineStroke(float strokeWidth) {
    // Dashes of 2 on and 1 off in user units, starting with no phase offset.
    return new BasicStroke(strokeWidth,
                           BasicStroke.CAP_BUTT,
                           BasicStroke.JOIN_MITER,
                           1f,
                           SAME_GENE_DASHES,
                           0f);

  }

  protected Shape createConnectionShape(boolean isDraw2stepLineFlag,
                                        float sx, float sy, float ex, float ey,
                                        double depth) {
    Shape shape;
    if (isDraw2stepLineFlag) {
      //ストレートライン
      shape = new Line2D.Float(sx, sy, ex, ey);
    } else {
      //折れ線
      float connfHeight = sy - (float)((depth * 2) + (coreGenomeContext.getGeneNodeSize() * 0.5) + coreGenomeContext.getConnectionMarginY());
      float eyLine = connfHeight;
      GeneralPath line = new GeneralPath();
      line.moveTo(sx, sy);
      line.lineTo(sx, eyLine);
      line.lineTo(ex, eyLine);
      line.lineTo(ex, ey);
      shape = line;
    }
    return shape;
  }

  private Shape createMatrixClip() {
    // The width is the smaller of the canvas space right of the arrow start less the right margin,
    // in unscaled units, and the full matrix width for all groups. A further single pixel, in
    // unscaled units, is taken off.
    double width = Math.min(
                            // 右側の縦線
                            (coreGenomeContext.getCanvasWidth() / coreGenomeContext.getScaleX())
                            - coreGenomeContext.getDirectionStartX()
                            - coreGenomeContext.getMarginRight() / coreGenomeContext.getScaleX(),

                            // 表示遺伝子数分のデフォルトマトリクス幅
                            coreGenomeContext.calcMatrixWidth(
                                                        getGenomeAlign().getOrthologGroupSize(),
                                                        getGenomeAlign().getClusterCount())
                            )
                    - (1.0 / coreGenomeContext.getScaleX());

    // Only the top and bottom margins are divided by scaleY; the remaining height from calcHeight
    // stays in unscaled units.
    double height = (coreGenomeContext.getMarginTop() + coreGenomeContext.getMarginBottom()) / coreGenomeContext.getScaleY() +
    		        (this.calcHeight() - (coreGenomeContext.getMarginTop() + coreGenomeContext.getMarginBottom()));
    // The clip's left edge is the arrow start x, so the matrix lines up under the arrows.
    return new Rectangle2D.Double(coreGenomeContext.getDirectionStartX(), //左側の縦線のX位置にマトリクスをクリッピングする
                                  0,
                                  width,
                                  height);
  }

  /**
   * FromからToの間に指定Organismの遺伝子(locus_tag)が存在するかを調査する。
   * 両端(from, to)は調査対象に含めない。
   */
  protected boolean isExistLocusTag(String organism, int checkFrom, int checkTo) {
    boolean isExist = false;
    int from = checkFrom;
    int to = checkTo;

    // The ends are ordered so the scan always runs downward from the larger index.
    if (checkFrom < checkTo) {
      // 逆転させる
      from = checkTo;
      to = checkFrom;
    }

    // 調べる(fromが大きい遺伝子群なのでfrom-1から1つずつ調べる)
    for (int i = from - 1; i > to; i--) {
      // Indices are mapped through the genome's circular-chromosome adjustment before lookup.
      // Example: ends 3 and 7 check 6, 5 and 4; adjacent ends such as 3 and 4 check nothing and
      // give false.
      int circularIndex = getGenomeAlign().adjustOrthologGroupIndexForChromCirular(i);
      OrthologGroup one = getGenomeAlign().getOrthologGroup(circularIndex);
      isExist = (one.getLocusTagCount(organism) != 0);
      if (isExist) {
        break;
      }
    }
    return isExist;
  }

  /**
   * 方向矢印Shapeを生成する。
   * @param direction
   * @return
   */
  protected Shape createDirectionShape(int direction){
    return CoreGenomeUtil.createDirectionShape((float) coreGenomeContext.getDirectionWidth(), (float) coreGenomeContext.getDirectionHeight(), direction);
  }

  /**GeneNodeShapeを生成する*/
  protected Shape createGeneNodeShape(int locusTagCount){
    float w = (float) coreGenomeContext.getGeneNodeSize();
    RectangularShape shape = null;
    // One locus tag gives a circle and more than one a square, both one node wide; for counts
    // below 1 no shape is made and null is returned.
    if (1 == locusTagCount) {
      //円(1 orthologGroupに1つの遺伝子)
      shape = new java.awt.geom.Ellipse2D.Double(0, 0, w, w);
    } else if (1 < locusTagCount) {
      //四角
      shape = new Rectangle2D.Double(0, 0, w, w);
    }
    return shape;
  }

  /**
   * The model is set before the context, and the depth map is refreshed last, because the depth
   * calculator reads both.
   */
  public final void setModel(CoreGenomeViewModel viewModel, CoreGenomeContext config){
    setCoreGenomeViewModel(viewModel);
    setCoreGenomeContext(config);
    updateConnectionDepthMap();
  }

  /**
   * 表示状態を保持するModel
   */
  public CoreGenomeViewModel getCoreGenomeViewModel() {
    return coreGenomeViewModel;
  }

  protected void setCoreGenomeViewModel(CoreGenomeViewModel coreGenomeViewModel) {
    this.coreGenomeViewModel = coreGenomeViewModel;
  }

  public GenomeAlign getGenomeAlign() {
    return coreGenomeViewModel.getGenomeAlign();
  }


  /**
   * 描画のパラメータ
   */
  public CoreGenomeContext getCoreGenomeContext() {
    return coreGenomeContext;
  }

  private void setCoreGenomeContext(CoreGenomeContext coreGenomeContext) {
    this.coreGenomeContext = coreGenomeContext;
  }

  public boolean isResizeFlag() {
    return resizeFlag;
  }

  public void setResizeFlag(boolean resizeFlag) {
    this.resizeFlag = resizeFlag;
  }

  /**
   * レンダリングエリア全体の高さを計算するメソッド。
   *
   * @return Viewサイズの高さ
   */
  public double calcHeight() {
  	// 表示するOrganism数の分高さを変える
    coreGenomeContext.setGeneNameHeight(calcGeneNameHeight());
    // The gene label height is refreshed first, because the context's total height includes the
    // header that depends on it.
    return coreGenomeContext.calcHeight(coreGenomeViewModel.getViewOrganismSize());
  }

  /**
   * マトリクス部分の高さを計算する。
   * @return
   */
  public double calcMatrixHeight() {
    // Adds back the maximum connection height so arcs rising above the first row fit in the matrix
    // area.
    return calcHeight() - calcHeaderHeight() + coreGenomeContext.getConnectionMaxDrawHeight();
  }

  /**
   * ヘッダ部分の高さを計算する
   * @return
   */
  public double calcHeaderHeight() {
    // The header ends below the arrows plus their vertical interval.
    return coreGenomeContext.getDirectionStartY() +
           coreGenomeContext.getDirectionHeight() +
           coreGenomeContext.getDirectionIntervalY();
  }

  /**
   * connectionの深さを確認して必要に応じて更新する。
   */
  protected synchronized void updateConnectionDepthMap() {
    // Depths are recalculated only when the model is dirty, and the flag is cleared afterwards.
    // This method, drawMatrix and clearCache share the renderer's monitor, so recalculating,
    // clearing and matrix drawing never overlap on one renderer.
    if (coreGenomeViewModel.isDurtyConnectionDepthMap()) {
      ConnectionDepthCalculator calculator;
      calculator = new ConnectionDepthCalculator(coreGenomeViewModel,
          coreGenomeContext,
          getGenomeAlign().getOrthologGroupSize(),
          coreGenomeContext.getConnectionMaxViewCount());
      coreGenomeViewModel.setConnectionDepthMap(calculator.calcConnectionDepth());
      coreGenomeViewModel.setUpdateConnectionDepth(false);
    }
  }

  public synchronized void clearCache() {
    // Synchronized like drawMatrix, so the map cannot be cleared in the middle of a matrix pass.
    coreGenomeViewModel.clearConnectionDepthMap();
  }

  /**
   * フォーカスのあるOrthlog_Groupを半透明の赤で塗り潰す
   * @param g
   */
  public void drawFocusOrthologGroup(Graphics2D g) {
    // Focus ortholog group
    int focusIndex = coreGenomeViewModel.getCoreGenomeSearch().getOrthologGroupIndex();
    // −1 means nothing has focus, so nothing is drawn.
    if (focusIndex == -1) {
      return;
    }
    Rectangle rect = coreGenomeContext.getOrthologGroupRect(focusIndex, getGenomeAlign());

    Composite orgComp = g.getComposite();
    // Half-alpha source-over lets the rows underneath show through the highlight; the previous
    // composite is restored after the fill.
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    g.setColor(Color.red);
    g.fill(rect);
    g.setComposite(orgComp);
  }

  /**
   * 検索結果のOrthlog_Groupを塗りつぶす
   * @param g
   */
  public void drawHitOrthologGroup(Graphics2D g) {
    CoreGenomeSearch search = coreGenomeViewModel.getCoreGenomeSearch();
    if (!search.isExistSearchResult()) {
      return;
    }

    Composite orgComp = g.getComposite();
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    g.setColor(Color.red);

    // Each search hit's group rectangle is filled in translucent red; the context computes the
    // rectangle from the group index and the alignment.
    for (CoreGenomeSearchResult result : (List<CoreGenomeSearchResult>) search.getCoreGenomeSearchResultList()) {
      int index = result.getOrthologGroupIndex();
      g.fill(coreGenomeContext.getOrthologGroupRect(index, getGenomeAlign()));
    }
    g.setComposite(orgComp);
  }

  /**
   * 選択されたOrthologGroupを塗りつぶす。
   * @param g
   */
  void drawSelectedOrthologGroup(Graphics2D g) {
    if (!coreGenomeViewModel.isExistSelectedOrthologGroup()) {
      return;
    }

    Composite orgComp = g.getComposite();
    // 背景色として情報色表示
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    g.setColor(Color.blue);

    for (OrthologGroup group : (List<OrthologGroup>) coreGenomeViewModel.getSelectedOrthologGroupList()) {
      int index = getGenomeAlign().indexOfOrthologGroup(group);
      // Selected groups that are not found in the current alignment return −1 and are skipped.
      if (index == -1) {
        continue;
      }
      g.fill(coreGenomeContext.getOrthologGroupRect(index, getGenomeAlign()));
    }
    g.setComposite(orgComp);
  }

  /**
   * 表示中のOrthologGroup数を取得する
   *
   * @return 表示されているOrthologGroup数
   */
  public int getViewOrthologGroupCount(){
  	return coreGenomeContext.getViewOrthologGroupCount();
  }

  /**
   * 指定Y位置にあるOrganismを取得する。
   */
  public Organism getOrganism(int y) {
    // y is measured in the matrix-only coordinates of drawMatrixAll, hence the same top offset.
    // The organism start y is a text baseline, so one node size is subtracted to reach the row
    // top.
    float orgTop = (float) calcOffsetTopForMatrix();
    float top = (float)(coreGenomeContext.getOrganismStartY() - coreGenomeContext.getGeneNodeSize() - orgTop);
    if(y < top){
      return null;
    }

    float startY = top;
    // Example: start 120, node 10 and offset 76 give a top of 34; with a row height of 15 the
    // first organism covers 34 to below 49 and the second 49 to below 64, and y past the last row
    // returns null.
    float h = (float)(coreGenomeContext.getGeneNodeIntervalY() + coreGenomeContext.getGeneNodeSize());

    Organism hitOrganism = null;
    for (Organism organism : (List<Organism>) coreGenomeViewModel.getViewOrganismList()) {
      if (startY <= y && (startY + h) > y) {
        hitOrganism = organism;
        break;
      }
      startY += h;
    }
    return hitOrganism;
  }


  /**
   * マウスXがOrganism名かどうかを判定する
   * @param point
   * @return
   */
  boolean isOrganismTitleX(Point point) {
    return coreGenomeContext.isOrganismTitleX(point);
  }
}
