/*
 * Draws category or histogram rows for the visible clusters into an offscreen BufferedImage, which
 * paintComponent copies to the panel. resizeCategoryMap creates that image and works out how many
 * rows fit and where the view starts. createCategoryMap sets the start row and the left text
 * offset, and draw picks a renderer from the global option and the context mode. Both
 * createCategoryMap and draw read the image that only resizeCategoryMap creates, so a resize must
 * come first. Scroll-bar state lives in the mediator; redrawing happens only when the bar's
 * visibility stays the same. Mouse input turns a y position into a row index for popups,
 * double-click URLs and anchor/lead range selection sent to the mediator.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.sort.SortMenuFactory;
import cgdp.recog.system.KeyBindUtil;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.CollectionUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * クラスタごとのカテゴリ情報やヒストグラムを描画するパネルです。
 */
public class CategoryMap extends JPanel implements MouseListener, ActionListener{

    /**
     * 描画結果を保持するイメージです。
     */
    private BufferedImage image;

    /**
     * 描画情報を保持するContextです。
     */
    private HistogramContext context;

    /**
     * 範囲選択の起点となる行です。
     * -1の場合は、何も選択されていないとみなします。
     */
    private int anchorRow = -1;


    /**
     * 範囲選択の終点となる行です。
     * -1の場合は、何も選択されていないとみなします。
     */
    private int leadRow = -1;

    /**
     * コンポーネント間の操作を仲介するMediatorです。
     */
    private MediatorImpl mediator;

    public CategoryMap(MediatorImpl mediator){
        this.mediator = mediator;
        this.mediator.register(this);
        // With a null layout, the panel shows nothing but its painted image.
        setLayout(null);
        addMouseListener(this);
        context  = new HistogramContext();
    }

    public void setMarginTop(double marginTop){
        // The margin is truncated to int and becomes the top offset, which resizeCategoryMap adds
        // to the image height.
        context.setOffsetTop((int)marginTop);
    }

    /**
     * 表示領域のサイズ変更に合わせて、イメージの再生成、スクロールバー表示可否の設定、
     * 再描画を行います。
     *
     * @param columnHeaderViewDimension 表示領域のサイズ
     */
    public void resizeCategoryMap(Dimension columnHeaderViewDimension){

        OptionTbl opt = OptionTbl.getInstance();
        // Integer division gives the number of whole rows that fit. Example: height 500 and
        // minimum cluster height 20 give 25 rows.
        int rowCount =
                columnHeaderViewDimension.height / opt.getOptionValues().getMinClusterH();
        int height =
                columnHeaderViewDimension.height + context.getOffsetTop();

        // The image is rebuilt only when its width or height changes. The old image is flushed,
        // the new one is filled white, and the new size is stored in the context for the
        // renderers.
        if (image == null
                || columnHeaderViewDimension.width != image.getWidth()
                || height != image.getHeight()){
            if (image != null){
                image.flush();
                image = null;
            }
            image = new BufferedImage(columnHeaderViewDimension.width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = (Graphics2D)image.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0,0,image.getWidth(),image.getHeight());
            g.dispose();

            //描画サイズをRendererに渡すためcontextに保持する。
            context.setWidth(columnHeaderViewDimension.width);
            context.setHeight(height);
        }

        int startRow=0;
        boolean isVisible =false;
        // Clusterが存在しない場合は、カレントイメージを単に白で塗りつぶして終了する。
        if (context.isExistClusterTbl()){
            // Visibility is read before setCategoryScrollBar can change it, so the check further
            // down compares the old and new states.
            boolean categoryScrollBarVisible = mediator.isCategoryScrollBarVisible();
            if (opt.getOptionValues().isIntensive()){
                List viewOrderList = context.getViewOrderList();
                if (viewOrderList != null
                        && viewOrderList.size() > 0){
                    // A scroll bar is needed only when there are more entries than fit. If the bar
                    // was not already visible, startRow stays 0.
                    if (viewOrderList.size() > rowCount){
                        isVisible = true;
                        if (mediator.isCategoryScrollBarVisible()){
                            //スクロールバーが既に表示されている場合は、
                            //スクロールバーのモデルの値から開始行を決める。
                            BoundedRangeModel model =
                                    (BoundedRangeModel)mediator.getCategoryScrollBarModel();
                            int modelRowCount =  model.getValue()+rowCount;
                            // Keeps the last page full. Example: 30 entries, 25 visible rows and a
                            // model value of 10 give 35 > 30, so startRow becomes 5.
                            if (modelRowCount > viewOrderList.size()){
                                //末尾を超える場合は、最後の行が収まる位置まで開始行を戻す。
                                startRow = viewOrderList.size() - rowCount;
                            }else{
                                startRow = model.getValue();
                            }
                        }
                    }
                }
                // In intensive mode the entries are the patterns in the view order list, and a
                // null list is reported as size 0.
                mediator.setCategoryScrollBar
                        (isVisible, startRow, rowCount, viewOrderList == null ? 0 : viewOrderList.size());
            }else{
                List viewClusterList = context.getViewClusterList();
                if (viewClusterList.size() > 0){
                    if (viewClusterList.size() > rowCount){
                        isVisible = true;
                        if (mediator.isCategoryScrollBarVisible()){
                            //スクロールバーが既に表示されている場合は、
                            //スクロールバーのモデルの値から開始行を決める。
                            BoundedRangeModel model =
                                    (BoundedRangeModel)mediator.getCategoryScrollBarModel();
                            int modelRowCount =  model.getValue()+rowCount;
                            if (modelRowCount > viewClusterList.size()){
                                //末尾を超える場合は、最後の行が収まる位置まで開始行を戻す。
                                startRow = viewClusterList.size() - rowCount;
                            }else{
                                startRow = model.getValue();
                            }
                        }
                    }
                }
                mediator.setCategoryScrollBar
                        (isVisible, startRow, rowCount, viewClusterList.size());
            }

            // When visibility flips, the row count and start row are not stored and nothing is
            // drawn in this call.
            if(categoryScrollBarVisible == isVisible){
                //スクロールバーの表示/非表示が変わっていない場合のみ、再描画を行う。
                context.setRowCount(rowCount);
                context.setStartRow(startRow);
                draw();
                repaint();
            }
        }else{
            // With no cluster table, the image, created above on the first call, is only cleared
            // to white.
            Graphics2D g2 = (Graphics2D)image.getGraphics();
            g2.setColor(Color.white);
            g2.fillRect(0,0,image.getWidth(),image.getHeight());
            g2.dispose();
            repaint();
        }
    }


    /**
     * 描画対象のClusterTblを設定します。
     *
     * @param tbl 描画対象のClusterTbl
     */
    public void setClusterTbl(ClusterTbl tbl) {
        context.setClusterTbl(tbl);
    }

    /**
     * 現在の開始行からCategoryMapを構築します。
     */
    public void createCategoryMap(){
        // Rebuilds from the start row already held in the context.
        createCategoryMap(context.getStartRow());
    }

    /**
   * モデルの描画対象のクラスタグループに対し、CategoryMapを構築します。
   * <p>
   * 構築時に、クラスタ数の表示幅からX方向のオフセットを計算します。
   *
   * @param startRow イメージ上の表示開始インデックス
   */
  public void createCategoryMap(int startRow){
    // The start row is stored even when there is no table to draw.
    context.setStartRow(startRow);

    // Clusterが存在しない場合は、イメージの構築を行わず戻る。
    if (!context.isExistClusterTbl()) {
      return;
    }

    // 必要幅を計算するために必要なFontMetricsをBufferedImageから取得する。
    Graphics2D g2 = (Graphics2D)image.getGraphics();
    FontMetrics fm = g2.getFontMetrics();

    boolean vScrollBarVisible = mediator.isCategoryScrollBarVisible();
    boolean isVisible = false;
    int offSetX = 0;
    OptionTbl opt = OptionTbl.getInstance();
    if (opt.getOptionValues().isIntensive()) {
        List viewOrderList = context.getViewOrderList();
        // Every branch informs the mediator, which hides a bar left over from earlier data. The
        // bar is requested as visible only when the patterns outnumber the rows.
        if (viewOrderList.size() > 0) {
            if (viewOrderList.size() > context.getRowCount()) {
                isVisible = true;
                mediator.setCategoryScrollBar(
                        isVisible,
                        startRow,
                        context.getRowCount(),
                        viewOrderList.size()
                        );

            }else{
                //スクロールバーが過去に存在した場合、これで消す。
                mediator.setCategoryScrollBar(
                        isVisible,
                        startRow,
                        context.getRowCount(),
                        viewOrderList.size()
                        );
            }
        }else{
            //スクロールバーが過去に存在した場合、これで消す。
            mediator.setCategoryScrollBar(
                    isVisible,
                    startRow,
                    context.getRowCount(),
                    viewOrderList.size()
                    );
        }

        // The offset is the text width of the largest per-pattern cluster count plus 10 px.
        // Example: a largest count of 123 gives the width of "123" plus 10.
        int maxClusterNum = 0;
        for (int i=0; i<viewOrderList.size(); i++) {
            List list =
                    context.getClusterList((Map)viewOrderList.get(i));
            if (maxClusterNum < list.size()) {
                maxClusterNum = list.size();
            }
        }
        String maxClusterNumStr = String.valueOf(maxClusterNum);
        offSetX = fm.stringWidth(maxClusterNumStr)+10;
    }else{
        List viewClusterList = context.getViewClusterList();
        if(viewClusterList.size() > 0){
            if(viewClusterList.size()>context.getRowCount()){
                isVisible = true;
                mediator.setCategoryScrollBar(
                        isVisible,
                        startRow,
                        context.getRowCount(),
                        viewClusterList.size()
                        );
            }else{
                //スクロールバーが過去に存在した場合、これで消す。
                mediator.setCategoryScrollBar(
                        false,
                        startRow,
                        context.getRowCount(),
                        viewClusterList.size()
                        );
            }
        }else{
            //スクロールバーが過去に存在した場合、これで消す。
            mediator.setCategoryScrollBar(
                    false,
                    startRow,
                    context.getRowCount(),
                    viewClusterList.size()
                    );
        }
    }

    // When a merged result exists, the offset is taken from the maximum sub-cluster count instead,
    // replacing any value set above.
    if (context.isExistHClustMergedResult()) {
        offSetX = fm.stringWidth(String.valueOf(context.getMaxSubClusterCount()))+10;
    }
    // Same rule as in resizeCategoryMap: the offset is applied and drawn only when the scroll
    // bar's visibility did not change.
    if (vScrollBarVisible == isVisible) {
        //スクロールバーの表示/非表示状態が一貫している場合のみ再描画する。
        context.setOffsetX(offSetX);
        draw();
        repaint();
    }

    g2.dispose();
  }

  /**
   * CategoryMapの内容を印刷用Graphicsに描画します。
   * @param g CategoryMapを描画するGraphics
   */
  public void drawPdf(Graphics2D g){
      // Prints every cluster row with no scrolling. The height is the row count times the element
      // at index 3 of the mediator's draw-info list. Example: 40 rows at 12.5 give 500. The
      // changes go to a copy, so the panel's own context keeps its scroll position.
      int clusterRowCount = context.getViewClusterList().size();
      double scaleH = (Double)((List)mediator.getClusterMapDrawInfo()).get(3);
      int hi = (int)(clusterRowCount*scaleH);
      HistogramContext localContext = new HistogramContext();
      localContext.copyHistogramContext(context);
      localContext.setStartRow(0);
      localContext.setOffsetTop(0);
      localContext.setHeight(hi);
      localContext.setRowCount(clusterRowCount);
      draw(g, localContext);
      g.dispose();
  }

  public void setRow(int newRow){
      // Called with a new start row, then redraws the image and repaints.
      context.setStartRow(newRow);
      draw();
      repaint();
  }

  public void updateSelection(){
    // When there is a selection but none of it lies in the visible rows, the cluster scroll bar
    // moves to the first selected row, or to 0 when that index is negative.
    if(context.isExistSelected()
            && !context.getClusterTbl().getPpmSelectionManager().containsSelctedRange(context.getStartRow(),context.getEndRow())){
        //スクロールしてカレントに選択範囲がない場合、先に選択されたオブジェクトのインデックスを取得する。
        //なければ 0を設定。
        int baseRow = context.getSelectedBaseRowIndex();
        int newRow = baseRow < 0 ? 0:baseRow;
        mediator.setClusterVScrollBarValue(newRow);
    }

    draw();
    repaint();
  }



  /**
   * contextの内容をBufferedImageに描画します。
   */
  public void draw(){
    // With no table, the image is left as it is.
    if(!context.isExistClusterTbl()) return;
    draw((Graphics2D)image.getGraphics());
  }

  /**
   * contextの内容を指定されたGraphics2Dに描画します。
   *
   * @param g 対象のGraphics2D
   */
  private void draw(Graphics2D g){
      draw(g, context);
  }

  /**
   * Renderer priority: intensive mode, then a merged result, then description, function name,
   * value or diff mode; anything else falls back to the description renderer. Value and diff modes
   * get a GeneValueHistogramContext built from the histogram condition. The graphics is disposed
   * at the end, so callers must not reuse it.
   */
  private void draw(Graphics2D g, HistogramContext context){
      if(OptionTbl.getInstance().getOptionValues().isIntensive()){
          FuncFrequencyRenderer renderer = new FuncFrequencyRenderer();
          renderer.setContext(context);
          renderer.draw(g);
      }else{
          if(context.isExistHClustMergedResult()){
              MergedFuncFrequencyRenderer renderer = new MergedFuncFrequencyRenderer();
              renderer.setContext(context);
              renderer.draw(g);
          }else{
              if(context.isDescriptionFunc()){
                   DescriptionFuncRenderer renderer = new DescriptionFuncRenderer();
                   renderer.setContext(context);
                   renderer.draw(g);
              }else if(context.isFuncName()){

                  FunctionCategoryNameRenderer renderer = new FunctionCategoryNameRenderer();
                  renderer.setContext(context);
                  renderer.draw(g);
              }else if(context.isValue()){
                  GeneValueHistogramContext gvContext =
                      GeneValueHistogramContext.createCondition(context.getHistogramCondition(),context);
                  AbstractValueRenderer renderer = createValueRenderer();
                  renderer.setContext(gvContext);
                  renderer.draw(g);
              }else if(context.isDiff()){
                  GeneValueHistogramContext gvContext =
                      GeneValueHistogramContext.createCondition(context.getHistogramCondition(),context);
                  AbstractValueRenderer renderer = createValueRenderer();
                  renderer.setContext(gvContext);
                  renderer.draw(g);
              }else{
                  //その他の場合は説明を描画する。
                  DescriptionFuncRenderer renderer = new DescriptionFuncRenderer();
                  renderer.setContext(context);
                  renderer.draw(g);
              }
          }
      }

      g.dispose();
  }

  /**
   * Chooses between line and bar drawing, and between several organisms and one, giving four
   * renderers. It reads the panel's own context field.
   */
  private AbstractValueRenderer createValueRenderer(){
      AbstractValueRenderer renderer;
      if(context.isLine()){
          if(context.isMultiOrganism()){
              renderer = new MultiLineRenderer();
          }else{
              renderer = new ValueLineRenderer();
          }
      }else{
          if(context.isMultiOrganism()){
              renderer = new StackBarRenderer();
          }else{
              renderer = new GeneValueRenderer();
          }
      }
      return renderer;
  }

  /**
   * ポップアップメニュー表示
   *
   * @param p 右ボタンクリックされた場所のポイント
   */
    private void showPopup(Point p) {
        // No popup is shown without a table or while a merged result is displayed.
        if (!context.isExistClusterTbl()) {
            return;
        }

        if (context.isExistHClustMergedResult()) {
            return;
        }

        OptionTbl opt = OptionTbl.getInstance();
        // The row index comes from the y position, using the pattern count in intensive mode and
        // the cluster count otherwise.
        int patternNum = context.calcRowIndex(opt.getOptionValues().isIntensive()
            ? context.getViewOrderListSize() : context.getViewClusterListSize(), p.y);

        String key = context.getRepresentativeOrganismCode();

        // 表示タイプごとにポップアップ作成
        JPopupMenu popup = new JPopupMenu();

        // Intensive rows offer an aggregate sort over all clusters of the pattern. Other rows
        // offer a table item, a label item only in value or diff mode, and a sort for the single
        // cluster.
        if (opt.getOptionValues().isIntensive()) {
            List clusterList = context.getViewClusterListInPattern(patternNum);
            SuperCluster superCluster = new SuperCluster(clusterList);
            popup.add(SortMenuFactory.createSortMenuForAggregate
                (this, mediator, superCluster, context.getViewOrganismCodeList()));
        }else{
            Cluster c = context.getViewCluster(patternNum);
            HistogramPopupItem tablePopup = new HistogramPopupItem(this, mediator, null, context.getHistogramCondition());
            popup.add(tablePopup);
            if(context.isValue()||context.isDiff()){
                HistogramLabelItem labelPopup = new HistogramLabelItem(this, mediator, context.getHistogramCondition());
                popup.add(labelPopup);
            }
            popup.addSeparator();
            popup.add(SortMenuFactory.createSortMenuForDisaggregate
                (this, mediator,context.getClusterTbl(),c, key));
        }

        popup.show(this, p.x, p.y);

    }


    /**
     * 描画されるimageのBufferedImageをこのパネルに描画します。
     */
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        g.setColor(Color.white);
        // Fills the whole panel white first, so any area beyond the image stays blank.
        g.fillRect(0,0,getWidth(),getHeight());
        if(image!=null){
            g.drawImage(image, 0, 0, null);
        }
    }

    public void mouseClicked(MouseEvent me){
        // A left double-click opens the clicked cluster's info URL through the mediator; a row
        // with no cluster is ignored.
        if(me.getClickCount()==2
           && SwingUtilities.isLeftMouseButton(me)){
           int patternNum;
           OptionTbl opt = OptionTbl.getInstance();
           if (opt.getOptionValues().isIntensive()) {
               patternNum = context.calcRowIndex(context.getViewOrderListSize(), me.getPoint().y);
           }else{
               patternNum = context.calcRowIndex(context.getViewClusterListSize(), me.getPoint().y);
           }
           Cluster c = context.getViewCluster(patternNum);
           if(c == null) return;
           String url =
               GeneUrlFacade.getClusterInfoUrl(
                       context.getClusterTbl().getClusterId(),
                       c.getDisplayClusterId());
           //mediatorにURL表示の依頼
           mediator.viewUrl(url);
       }
    }
   public void mouseEntered(MouseEvent me){}
   public void mouseExited(MouseEvent me){}

   public void mousePressed(MouseEvent me){
       // Handles input on press everywhere except Windows, where it handles it on release,
       // matching when each platform reports isPopupTrigger.
       if(!OS.isWindows()){
          afterMouseAction(me);
       }
   }
   public void mouseReleased(MouseEvent me){
       if(OS.isWindows()){
         afterMouseAction(me);
       }
   }
   private void afterMouseAction(MouseEvent me){
     // A popup request takes precedence and leaves the selection unchanged.
     if(me.isPopupTrigger()){
         showPopup(me.getPoint());
         return;
     }

     if (!context.isExistClusterTbl()) {
        return;
     }

     boolean isCtrlDown = (me.getModifiers() & InputEvent.CTRL_MASK) != 0;
     boolean isClickForExtendSelect = KeyBindUtil.isClickForExtendSelect(me);

     int clusterNo = -1;
     OptionTbl opt = OptionTbl.getInstance();
     if (opt.getOptionValues().isIntensive()) {
        clusterNo = context.calcRowIndex(context.getViewOrderListSize(), me.getPoint().y);
     }else{
        clusterNo = context.calcRowIndex(context.getViewClusterListSize(), me.getPoint().y);
     }

     List selectedClusterList = null;

     // A negative row index changes no selection.
     if (clusterNo >= 0) {

         //この場合、anchorRowから現在選択範囲までを選択する
         if(isCtrlDown && isClickForExtendSelect){
             // If the anchor is above row 0, the previous anchor-to-lead range is sent first, then
             // the lead moves to the clicked row and the new range is sent.
             if(anchorRow > 0){
                 selectedClusterList = getSelectedClusters(me, anchorRow, leadRow);
                 mediator.updateSelectedCluster(null, selectedClusterList, isCtrlDown);
             }
             anchorRow = (anchorRow < 0) ? clusterNo:anchorRow;
             leadRow = clusterNo;

             selectedClusterList = getSelectedClusters(me, anchorRow, leadRow);
             //選択されたクラスタをmediatorに通知する
             mediator.updateSelectedCluster(null, selectedClusterList, isCtrlDown);
         }
         //連続ではないものは一つのみ選択する
         else if(isCtrlDown && !isClickForExtendSelect){
             // Ctrl without the extend key restarts both ends at the clicked row.
             anchorRow = clusterNo;
             leadRow = clusterNo;

             selectedClusterList = getSelectedClusters(me, anchorRow, leadRow);
             //選択されたクラスタをmediatorに通知する
             mediator.updateSelectedCluster(null, selectedClusterList, isCtrlDown);
         }
         //前の選択範囲含めて、現在選択しているものまで、該当クラスタの選択を行う。
         else if(!isCtrlDown && isClickForExtendSelect){
             // The extend key alone keeps the anchor, or sets it to the clicked row if there is
             // none, and moves the lead.
             anchorRow = (anchorRow < 0) ? clusterNo:anchorRow;
             leadRow = clusterNo;

             selectedClusterList = getSelectedClusters(me, anchorRow, leadRow);
             mediator.updateSelectedCluster(null, selectedClusterList, isCtrlDown);
         }else{
             // A plain click selects only the clicked row.
             anchorRow = clusterNo;
             leadRow = clusterNo;

             selectedClusterList = getSelectedClusters(me, anchorRow, leadRow);
             //選択されたクラスタをmediatorに通知する
             mediator.updateSelectedCluster(null, selectedClusterList, isCtrlDown);
         }
     }
   }

   /**
    * 指定された範囲内に存在する、全Clusterのリストを取得します。
    * @param e MouseEvent
    * @param from 範囲リストの開始位置
    * @param to 範囲リストの終了位置
    * @return 範囲リスト内のすべてのClusterの実体リスト
    */
   public List getSelectedClusters(MouseEvent e, int from, int to){
     List list = new ArrayList();
     // The ends are put in order, and a negative end is replaced by the other one. Example: 7 and
     // 3 give 3..7; -1 and 4 give 4..4.
     int minFrom = (from < to) ? from:to;
     int maxTo = (from > to) ? from:to;
     minFrom = minFrom < 0 ? maxTo:minFrom;
     maxTo = maxTo < 0 ? minFrom: maxTo;

     for (int clusterNo = minFrom;
          clusterNo <= maxTo;
          clusterNo++) {
       List contains = null;
       OptionTbl opt = OptionTbl.getInstance();
       // 該当クラスタリスト
       if (opt.getOptionValues().isIntensive()) {
           contains = context.getViewClusterListInPattern(clusterNo);
       }else{
           // In non-intensive mode each row holds at most one cluster; a row with no cluster adds
           // nothing.
           Cluster c = context.getViewCluster(clusterNo);
           contains = new ArrayList();
           if(c != null)contains.add(c);
       }

       Iterator it = contains.iterator();
       while (it.hasNext()) {
         Cluster tempCluster = (Cluster)it.next();
         // list.contains, which uses equals, keeps each cluster only once even when patterns share
         // it.
         if(!list.contains(tempCluster)){
           list.add(tempCluster);
         }
       }
     }
     return list;
   }

   private Set createSelectedClusterSetFromPattern(int row) {
     List list = context.getViewClusterListInPattern(row);
     Set set = new HashSet();
     // Returns an empty set when CollectionUtil.isNull reports the pattern list as null.
     if(CollectionUtil.isNull(list)) return set;
     set.addAll(list);
     return set;
   }

   private Set createSelectedClusterSet(int patternNum) {
     Cluster c = context.getViewCluster(patternNum);
     Set set = new HashSet();
     // A row with no cluster gives an empty set.
     if(c == null) return set;
     set.add(c);
     return set;
   }

    public void actionPerformed(ActionEvent event) {
        // The event source must be a CommandImpl; any other source fails the cast before anything
        // is executed.
        CommandImpl commandImpl = (CommandImpl)event.getSource();
        commandImpl.execute();
    }


}
