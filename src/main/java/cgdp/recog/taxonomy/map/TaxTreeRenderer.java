/*
 * Lays out and paints a taxonomy tree onto a Graphics2D, with node labels, optional score bar
 * graphs, expand/collapse icons and dots for hidden nodes, and records selectable rectangles in
 * the TaxMapModel. draw clears the model's rank and icon areas, then drawTree runs calcPanelSize
 * first. calcPanelSize walks the tree without painting to set height, width and widthToLeaf. The
 * recursive paint pass then reads widthToLeaf to align every leaf. Both recursive passes take
 * children from getChildNodeList and apply the same spacing rules, so the measured height follows
 * what is painted. drawSelectArea is called on its own and overlays translucent blue on the
 * model's selected-node rectangles.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.Renderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TaxTreeRenderer implements Renderer{
	private static final ApplicationLogger logger = new ApplicationLogger(TaxTreeRenderer.class);
	private static Image PLUS_IMAGE;
	private static Image MINUS_IMAGE;
	/**
	 * Shared source-over blend at 25% opacity, used only by drawSelectArea so the blue highlight
	 * leaves the tree visible beneath it.
	 */
	private static AlphaComposite composite;
	static{		
		// If either resource lookup throws, the failure is only logged and any image field not yet
		// assigned stays null.
		try {
			PLUS_IMAGE = Toolkit.getDefaultToolkit().getImage(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/plus.png"));
			MINUS_IMAGE = Toolkit.getDefaultToolkit().getImage(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/minus.png"));
		} catch (Exception e) {
			logger.warn("Fail to load image[plus.png/minus.png]", e);
		}
		composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f);
	}
	
	/**
	 * Panel size in pixels from the last calcPanelSize run, exposed through getHeight and
	 * getWidth.
	 */
	private double height;
	private double width;
	/**
	 * Largest label-column end over all visited nodes. Leaves draw their branch out to it and put
	 * their names just past it, so all leaf labels line up.
	 */
	private double widthToLeaf; // 葉への幅
	private TaxMapModel taxMapModel;
	/**
	 * Supplies the font and every margin, length and bar dimension used by both layout passes.
	 */
	private TaxTreeContext taxTreeContext;
	
	TaxTreeRenderer(TaxMapModel taxMapModel){
		this.taxMapModel = taxMapModel;
		this.taxTreeContext = new TaxTreeContext();
	}
	@Override
	public void draw(Graphics2D g) {
		// Areas are rebuilt on each paint, so clearing first keeps rectangles from an earlier
		// layout from staying selectable.
		taxMapModel.clearRankArea();
		taxMapModel.clearTreeIconAreaSet();
		drawTree(g);
	}
	public void drawSelectArea(Graphics2D g){		
		// Nothing is painted when the model reports no selected node.
		if(!taxMapModel.isExistSelectedNode()){
			return;
		}
		java.util.List<Rectangle> rankRectList = taxMapModel.getSelectedNodeRectList();
		for (Rectangle rectangle : rankRectList) {
			// The composite is swapped and restored around each fill, so later drawing is opaque
			// again.
			Composite orgComposite = g.getComposite();
			g.setComposite(composite);
			g.setColor(Color.blue);
			g.fill(rectangle);
			g.setComposite(orgComposite);
		}		
	}

	/**
     * 木構造を描画する。
	 * @param g グラフィックオブジェクト
	 */
	private void drawTree(Graphics2D g){
		TaxonomyTreeNode node = taxMapModel.getRootNode();
		double x = taxTreeContext.getMarginX();
		double y = taxTreeContext.getMarginY();
		
		g.setColor(Color.black);
		// Measuring must come before painting: it sets widthToLeaf, which the paint pass reads for
		// every leaf. It measures with the same font that is installed just below.
		calcPanelSize(g.getFontMetrics(taxTreeContext.createFont()), node);
		// Antialiasing is on only for the tree pass and is then set back to the default hint.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Font orgFont = g.getFont();
		g.setFont(taxTreeContext.createFont());
		// The root starts at the top-left margin, with the bar graph width reserved for its own
		// label and bar.
		drawTree(g, node, x, y, taxTreeContext.getBarGraphWidth());
		g.setFont(orgFont);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}
	
	/**
	 * 木構造を描画する
	 * @param g グラフィックオブジェクト
	 * @param node ノード
	 * @param x 描画起点x座標
	 * @param y 描画起点y座標
	 * @param widthForBar 小頂点の文字描画最大幅
	 * @return ツリーの縦範囲
	 */
	private double drawTree(Graphics2D g, TaxonomyTreeNode node, double x, double y, double widthForBar){
		// Minus marks a node whose children are shown, plus one whose children are collapsed.
		Image plusMinus = MINUS_IMAGE;
		if(!((DisplayTaxonomyTreeNode)node).isVisibledChild()){
			plusMinus = PLUS_IMAGE;
		}
		int imageWidth= plusMinus.getWidth(null);
		int imageHeight = plusMinus.getHeight(null);
		// Each offset is the icon size less 6. Halved, it moves branch line ends so they stop near
		// the edge of the icon centred on a node rather than at its centre.
		int imageOffsetWidth = imageWidth-6;
		int imageOffsetHeight = imageHeight-6;
		// View mode draws no icons, so all icon sizes and offsets become zero and lines run to
		// node centres.
		if(taxMapModel.isViewMode()){
			imageWidth = 0;
			imageHeight = 0;
			imageOffsetWidth = 0;
			imageOffsetHeight = 0;
		}
		
		FontMetrics fontMetrics = g.getFontMetrics();
		double currentY = y;
		// All children share one column width: the widest child name, but never less than the bar
		// graph width. It is passed down as each child's widthForBar.
		double maxChildWidth = taxTreeContext.getBarGraphWidth();
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			TaxonomyTreeNode childNode = (TaxonomyTreeNode)e.nextElement();
			maxChildWidth = Math.max(fontMetrics.stringWidth(childNode.getName()), maxChildWidth);
		}
		// Children of a visible node start past its label column plus two branch label lengths. A
		// hidden node has no label, so its children sit three branch label lengths to the right.
		double childX = x + widthForBar + (taxTreeContext.getBranchLabelLength()*2);
		if(!((DisplayTaxonomyTreeNode)node).isVisibled()){
			childX = x + (taxTreeContext.getBranchLabelLength()*3);
		}		
		double retHeight = 0;
		double childInterval = 0;
		List<DisplayTaxonomyTreeNode> childNodeList = getChildNodeList((DisplayTaxonomyTreeNode)node);
		for(int i=0;i<childNodeList.size();i++){
			DisplayTaxonomyTreeNode childNode = childNodeList.get(i);
			// When this node's children are collapsed, every iteration is skipped, so nothing
			// below it is painted and it adds no height.
			if(!((DisplayTaxonomyTreeNode)node).isVisibledChild()){		
				continue;
			}
			// The child paints itself at the running y and returns its extra height, which pushes
			// the next sibling down.
			double childHeight = drawTree(g, childNode, childX, currentY, maxChildWidth);
			retHeight += childHeight;
			// The last child gets no gap and no line below it, so the vertical branch ends at the
			// last child's y.
			if(i != childNodeList.size()-1){				
				// A sibling that shows anything gets the standard interval. A fully hidden sibling
				// gets room for its icon in action mode (a 12 pixel icon gives 10) and no room
				// otherwise.
				if(childNode.isVisibledChild() || childNode.isVisibled()){
					childInterval = taxTreeContext.getBranchInterval();
				} else{
					if(taxMapModel.isActionMode()){					
						childInterval = imageHeight/1.2;
					} else{
						childInterval = 0;
					}
				}
			    // The vertical branch at childX runs from just below this child's icon down to the
			    // next sibling's y.
			    g.drawLine((int)childX, (int)(currentY+(imageOffsetHeight/2)), (int)childX, (int)(currentY+childHeight+childInterval));
				retHeight += childInterval;
				currentY+=childHeight+childInterval;
			}
		}

		/* 装飾アイコン(+/-)の描画 */
		if(taxMapModel.isActionMode()){	
			/* アイコンは中央寄せとする。 */
			int plusMinusX = (int)x-imageWidth/2;
			// Centring on (x, y) puts the icon on the branch point, and the same rectangle is
			// handed to the model.
			int plusMinusY = (int)y-imageHeight/2;
			g.drawImage(plusMinus, plusMinusX, plusMinusY, null);// イメージ描画
			registerTreeIconArea(node, plusMinusX, plusMinusY, plusMinus);	
		}
		
		if(node.isLeaf()){
			// A leaf is drawn only when its children flag is on. Its branch always reaches
			// widthToLeaf, so leaf labels align.
			if(((DisplayTaxonomyTreeNode)node).isVisibledChild()){
				g.drawLine((int)x, (int)y, (int)getWidthToLeaf(), (int)y);
				if(((DisplayTaxonomyTreeNode)node).isVisibled()){
					// For a leaf, currentY still equals y, since it has no children to advance it.
					g.drawString(node.getName(), (int)(getWidthToLeaf() + taxTreeContext.getBranchLabelMargin()), (int)currentY+fontMetrics.getDescent());
					// Leaf bars are keyed by abbreviation, while inner nodes use the name. In
					// score-lower mode a no-hits abbreviation gets no bar. retHeight becomes the
					// bar's wrapped extra height.
					if(taxMapModel.isExistRankScore(node) && !(taxMapModel.isModeScoreLower() && TaxMapModel.isNoHitsCode(node.getAbbreviation()))){
						retHeight = drawBarGraph(g, (int)(getWidthToLeaf()), (int)currentY+fontMetrics.getDescent(), node.getAbbreviation(), false);
					}		
					registerRankArea(node, (int)getWidthToLeaf(), (int)currentY, retHeight, fontMetrics);
				} else{	
					// A hidden leaf becomes a filled dot at the leaf column, registered with a
					// rectangle twice its size.
					double hideCircleSize = taxTreeContext.getHideCircleSize();
					g.fillOval((int)(getWidthToLeaf()-(hideCircleSize/2)-1), (int)(y-(hideCircleSize/2)), (int)hideCircleSize, (int)hideCircleSize);
					registerRankArea(node, (int)(getWidthToLeaf()-(hideCircleSize/2)), (int)(y-(hideCircleSize/2)), (int)hideCircleSize, (int)hideCircleSize);
				}
			}
		} else{
			if(((DisplayTaxonomyTreeNode)node).isVisibled()){
				// The branch stub reaches stringX. When children are shown, a second segment
				// continues from past the label text to just before the children's icon column.
				int stringX = (int)(x+ taxTreeContext.getBranchTopLength());
				int strWidth = fontMetrics.stringWidth(node.getName());
			    g.drawLine((int)x, (int)y, (int)stringX, (int)y);
				if(((DisplayTaxonomyTreeNode)node).isVisibledChild()){				
				    g.drawLine((int)(stringX+strWidth+taxTreeContext.getBranchLabelMargin()), (int)y, (int)childX-(imageOffsetWidth/2), (int)y);				    			
				}
				g.setColor(Color.black);
				g.drawString(node.getName(), (int)(x+ taxTreeContext.getBranchLabelLength()), (int)y+fontMetrics.getDescent());
				double barHeight = 0;
				// An inner node reports the larger of its bar's extra height and its children's
				// total, since both grow downward from this y.
				if(taxMapModel.isExistRankScore(node)){
					barHeight = drawBarGraph(g, stringX, (int)y+fontMetrics.getDescent(), node.getName(), false);
                    retHeight = Math.max(barHeight, retHeight);					
				}
				registerRankArea(node, stringX, (int)y, barHeight, fontMetrics);
			} else{
				// A hidden inner node shows as a dot on a branch running straight to its children,
				// and only when those children are visible.
				if(((DisplayTaxonomyTreeNode)node).isVisibledChild()){
					g.drawLine((int)x, (int)y, (int)childX-(imageOffsetWidth/2), (int)y);
					int hideX = (int)(x + taxTreeContext.getAddBranchOvalLength());
					double hideCircleSize = taxTreeContext.getHideCircleSize();
					g.fillOval((int)(hideX-(hideCircleSize/2)-1), (int)(y-(hideCircleSize/2)), (int)hideCircleSize, (int)hideCircleSize);
					registerRankArea(node, (int)(hideX-(hideCircleSize/2)), (int)(y-(hideCircleSize/2)), (int)hideCircleSize, (int)hideCircleSize);
				}
			}
		}
		
		return retHeight;
	}
	/**
	 * 子ノードの一覧を取得する
	 * @param node ノード
	 * @return 子ノードの一覧
	 */
	private List getChildNodeList(DisplayTaxonomyTreeNode node){
		List<DisplayTaxonomyTreeNode> list = new ArrayList<DisplayTaxonomyTreeNode>();
		for (int i = 0; i < node.getChildCount(); i++) {
			list.add((DisplayTaxonomyTreeNode)node.getChildAt(i));
		}
		// Outside view mode, every child is kept in tree order.
		if(!taxMapModel.isViewMode()){
			return list;
		}
		
		Set<DisplayTaxonomyTreeNode> removeNodeSet = new HashSet<DisplayTaxonomyTreeNode>();
		// View mode removes only the trailing run of children that are hidden with hidden
		// children. The scan goes back from the last child and stops at the first that shows
		// anything. For example, [shown, hidden, hidden] keeps one child and [hidden, shown,
		// hidden] keeps two.
		for (int i=node.getChildCount()-1;i>=0;i--) {
			DisplayTaxonomyTreeNode childNode = (DisplayTaxonomyTreeNode)node.getChildAt(i);
			if(!childNode.isVisibledChild() && !childNode.isVisibled()){
				removeNodeSet.add(childNode);
			} else {
				break;
			}
		}
		list.removeAll(removeNodeSet);
		return list;
	}
	
	/**
	 * 反復関連を描画する。
	 * @param g グラフィックオブジェクト
	 * @param x グラフ描画開始x座標
	 * @param y グラフ描画開始y座標
	 * @param key ノードのキー
	 * @param execMeasure true:描画処理を行わない。高さの計算のみを行う
	 * @return 反復関連のグラフ描画エリアの高さ
	 */
	private int drawBarGraph(Graphics2D g, int x, int y, String key, boolean execMeasure){
		// The return value is the extra height of wrapped rows below the first. calcPanelSize
		// measures with a null g, so the measuring path must never touch g.
		int barX = x + (int)taxTreeContext.getBarMarginX();
		int barY = y + (int)taxTreeContext.getBarMarginY();
		
		// This mode draws one row of adjacent segments for own, child and parent score ratios,
		// each times the bar width. For example, ratios 0.5, 0.2 and 0.1 at width 100 give red
		// 0-50, blue 50-70 and green 70-80. A red width of 1 or less widens to 2.
		if(taxMapModel.isLine() || taxMapModel.getCumulativeBarStep() >= 100){ //direct Line
			if(execMeasure){
				return 0;
			}
			double width = taxMapModel.getScoreRatio(key) * taxTreeContext.getBarGraphWidth();
			width = width <= 1 ? 2 : width;
			g.setColor(Color.red.darker());
			g.fill(new Rectangle2D.Double(barX, barY, width, taxTreeContext.getBarGraphHeight()));
			
			double clusterWidth = taxMapModel.getChildScoreRatio(key) * taxTreeContext.getBarGraphWidth();
			g.setColor(Color.blue.darker());
			g.fill(new Rectangle2D.Double(barX + width, barY, clusterWidth, taxTreeContext.getBarGraphHeight()));
			
			double parentWidth = taxMapModel.getParentScoreRatio(key) * taxTreeContext.getBarGraphWidth();
			g.setColor(Color.green.darker());
			g.fill(new Rectangle2D.Double(barX + width + clusterWidth, barY, parentWidth, taxTreeContext.getBarGraphHeight()));
			
			/* フレームを描画する。 */
			g.setColor(Color.gray.brighter());
			// The frame always spans the full bar width, outlining the unfilled remainder.
			g.drawRect(barX, barY, (int)taxTreeContext.getBarGraphWidth(), (int)taxTreeContext.getBarGraphHeight());
			g.setColor(Color.black);
			return 0;
		}
		// Gradation fills the whole bar with one colour picked from the own-score ratio and never
		// wraps.
		if(taxMapModel.isGradation()){
		    if(execMeasure){
		    	return 0;
		    }
		    g.setColor(TaxTreeBarColor.getColor(taxMapModel.getScoreRatio(key)));
		    g.fill(new Rectangle2D.Double(barX, barY, (int)taxTreeContext.getBarGraphWidth(), taxTreeContext.getBarGraphHeight()));
		    g.setColor(Color.black);
		    g.drawRect(barX, barY, (int)taxTreeContext.getBarGraphWidth(), (int)taxTreeContext.getBarGraphHeight());
		    return 0;
		}
		if(taxMapModel.isCumulative()){ //cumulative 累積棒グラフ
			double pointWidth = taxMapModel.getScoreRatio(key) * taxTreeContext.getBarGraphWidth();
			pointWidth = pointWidth <= 1 ? 2 : pointWidth;
			double clusterWidth = taxMapModel.getChildScoreRatio(key) * taxTreeContext.getBarGraphWidth();
			double parentWidth = taxMapModel.getParentScoreRatio(key) * taxTreeContext.getBarGraphWidth();
			
			// Widths are scaled by 100 / step, so a step below 100 stretches the bar onto further
			// rows. For example, step 50 doubles every width.
			double maxScoreRatio = taxMapModel.getCumulativeBarStep();
			
			// Each row is half the bar height tall, with a quarter bar height between rows; these
			// values are passed as height and yGap. The height is cast to int before dividing, so
			// 13 gives 6 and 3.
			int yGap = (int)taxTreeContext.getBarGraphHeight()/2;
			int yInterval = (int)taxTreeContext.getBarGraphHeight()/4;

			double[] baseValue = {pointWidth * 100.0/maxScoreRatio, clusterWidth * 100.0/maxScoreRatio, parentWidth * 100.0/maxScoreRatio};
			Color[] baseGraphLineColor = {Color.red.darker(), Color.blue.darker(),Color.green.darker()};
			// Coloured segments are painted first, then a frame pass over the summed width
			// outlines each occupied row.
			drawCumulativeBarGraph(g, new Point2D.Double(barX, barY), baseValue, baseGraphLineColor, (int)taxTreeContext.getBarGraphWidth(), yGap, yInterval, false, execMeasure);
			
			double[] frameValue = {(pointWidth + clusterWidth + parentWidth) * 100.0/maxScoreRatio};
			Color[] frameLineColor = {Color.gray.brighter()};
			drawCumulativeBarGraph(g, new Point2D.Double(barX, barY), frameValue, frameLineColor, (int)taxTreeContext.getBarGraphWidth(), yGap, yInterval, true, execMeasure);			

			if(!execMeasure){
				g.setColor(Color.black);	
			}
			
			// Extra height is (rows - 1) times the row pitch. At width 100, step 50 and ratios
			// 0.5, 0.3 and 0.2, the scaled total is 200, giving two rows; with bar height 12 that
			// is 6 + 3 = 9 pixels. A result below 0 clamps to 0.
			int retVal = Math.max(0,((int)Math.ceil((pointWidth + clusterWidth + parentWidth) * 100.0/maxScoreRatio/taxTreeContext.getBarGraphWidth())-1) * (yGap+yInterval));
			return retVal;
		}
		
		// Any other mode draws no bar.
		return 0;
	}
	
	/**
	 * 累積棒グラフを描画する。
	 * @param g グラフィックオブジェクト
	 * @param pos 描画開始位置
	 * @param values 値一覧([0]:基準頂点、[1]:所属頂点、[2]:親頂点)
	 * @param colors 色一覧
	 * @param width 棒グラフ幅
	 * @param height 棒グラフ高さ
	 * @param yGap 棒グラフ間隔（次の分割棒グラフとの間隔）
	 * @param isFrame true:枠描画
	 * @param execMeasure true:実際に描画せず、高さのみ計測する
	 */
	private void drawCumulativeBarGraph(Graphics2D g, Point2D pos, double[] values, Color[] colors, int width, int height, int yGap, boolean isFrame, boolean execMeasure){
		// Measuring draws nothing here; drawBarGraph works out the row count itself.
		if(execMeasure){
			return;
		}
		// Holds how much of the current row is used. It carries over between values, so the next
		// colour continues on the same row.
		double remainingWidth = 0;
		
		Point2D currentPos = (Point2D)pos.clone();
		for (int i = 0; i < values.length; i++) {
			if(i < colors.length){
				g.setColor(colors[i]);
			}
			double value = values[i];		
			while(value > 0){
				// A value that reaches the row end fills the rest of the row, keeps its remainder
				// and wraps to the start x one row down. At width 100, values 100, 60 and 40 give
				// a full red row, then blue 0-60 and green 60-100. In frame mode every pass takes
				// this branch, outlining each row at full width.
				if(!((remainingWidth+value) < width) || isFrame){
					/* 行の残り幅を埋めて次の行へ折り返す */
					if(isFrame){
						g.drawRect((int)currentPos.getX(), (int)currentPos.getY(), (int)(width-remainingWidth), height);
					} else{	
						g.fill(new Rectangle2D.Double(currentPos.getX(), currentPos.getY(), width - remainingWidth, height));
					}
					value = value - (width-remainingWidth);
					remainingWidth = 0;
					currentPos.setLocation(pos.getX(), currentPos.getY()+height+yGap);
				} else{
					if(isFrame){
						g.drawRect((int)currentPos.getX(), (int)currentPos.getY(), (int)value, height);
					} else{
						g.fill(new Rectangle2D.Double(currentPos.getX(), currentPos.getY(), value, height));						
					}
					// A value that fits ends inside the row, and the loop exits so the next value
					// starts where this one stopped.
					remainingWidth += value;
					currentPos.setLocation(currentPos.getX()+value, currentPos.getY());
					break;
				}
			}
		}		
	}
	/**
	 * 反復関連を選択可能軌道上に登録する。
	 * @param node ノード
	 * @param x 登録領域のx位置
	 * @param y ノードy座標
	 * @param h 追加する高さ
	 * @param fontMetrics フォントメタクラス
	 */
	private void registerRankArea(TaxonomyTreeNode node, int x, int y, double h, FontMetrics fontMetrics){
		// Width covers the label plus 3 pixels, or, for a node with a score, the bar plus its
		// margin when wider, then 3 more.
		double w = fontMetrics.stringWidth(node.getName())+3;
		if(taxMapModel.isExistRankScore(node)){
           w = Math.max(w, taxTreeContext.getBarGraphWidth() + taxTreeContext.getBarMarginX()) + 3;
		}
		// Height spans the bar, one text line, the descent, the bar margin and any wrapped-row
		// height h. The top sits one line height above y, moved down 3 pixels.
		h = taxTreeContext.getBarGraphHeight() + fontMetrics.getHeight() + fontMetrics.getDescent()+ taxTreeContext.getBarMarginY()+ h;
		Rectangle rect = new Rectangle(x, y-fontMetrics.getHeight()+3, (int)w, (int)h);
		taxMapModel.addRankArea(node, rect);
	}
	
	/**
	 * ノードを選択可能軌道上に登録する。
	 * @param node ノード
	 * @param x ノードラベルx位置
	 * @param y ノードラベルy位置
	 * @param fontMetrics フォントメタクラス
	 */
	private void registerRankArea(TaxonomyTreeNode node, int x, int y, FontMetrics fontMetrics){
		registerRankArea(node, x, y, 0, fontMetrics);
	}
	private void registerRankArea(TaxonomyTreeNode node, int x, int y, int w, int h){
		// Given a dot's top-left corner and size, this builds a rectangle twice the size centred
		// on the dot. For example, corner (100, 50) with size 8 gives (96, 46, 16, 16), centred on
		// (104, 54).
		Rectangle rect = new Rectangle(x-(w/2), y-(h/2), w*2, h*2);
		taxMapModel.addRankArea(node, rect);
	}
	private void registerTreeIconArea(TaxonomyTreeNode node, int x, int y, Image img){
		// Uses the image's own size, matching the icon drawn at its natural size.
		Rectangle rect = new Rectangle(x, y, img.getWidth(null), img.getHeight(null));
		taxMapModel.addTreeIconRect(node, rect);
	}
	
	private void calcPanelSize(FontMetrics fontMetrics, TaxonomyTreeNode rootNode){
		// All three fields are reset because widthToLeaf and width only grow through Math.max
		// during the walk.
		height = 0;
		width = 0;
		widthToLeaf = 0;
		height = calcPanelSize(fontMetrics, rootNode, taxTreeContext.getMarginX(), taxTreeContext.getBarGraphWidth());
		// The walk's total lacks the bottom row's bar and text height and both vertical margins,
		// which are added here.
		height += taxTreeContext.getBarGraphHeight() + fontMetrics.getHeight() + taxTreeContext.getBarMarginY();
	    height += taxTreeContext.getMarginY()*2;
	}
	
	/**
	 * Mirrors drawTree's child list, column placement, collapse skip and sibling intervals but
	 * paints nothing. Changing spacing in one pass without the other makes the reported height
	 * differ from the painted tree.
	 */
	private double calcPanelSize(FontMetrics fontMetrics, TaxonomyTreeNode node, double x, double widthForBar){
		Image plusMinus = MINUS_IMAGE;
		if(!((DisplayTaxonomyTreeNode)node).isVisibledChild()){
			plusMinus = PLUS_IMAGE;
		}
		int imageHeight = plusMinus.getHeight(null);
		if(taxMapModel.isViewMode()){
			imageHeight = 0;
		}
		
		double retHeight = 0;
		double maxChildWidth = taxTreeContext.getBarGraphWidth();
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			TaxonomyTreeNode childNode = (TaxonomyTreeNode)e.nextElement();
			maxChildWidth = Math.max(fontMetrics.stringWidth(childNode.getName()), maxChildWidth);
		}
		double childX = x + widthForBar + (taxTreeContext.getBranchLabelLength()*2);
		if(!((DisplayTaxonomyTreeNode)node).isVisibled()){
			childX = x + (taxTreeContext.getBranchLabelLength()*3);
		}		
		double childInterval = 0;
		double strHeight = 0;
		List<DisplayTaxonomyTreeNode> childNodeList = getChildNodeList((DisplayTaxonomyTreeNode)node);
		for(int i=0;i<childNodeList.size();i++){
			DisplayTaxonomyTreeNode childNode = childNodeList.get(i);
			if(!((DisplayTaxonomyTreeNode)node).isVisibledChild()){			
				continue;
			}
			retHeight += calcPanelSize(fontMetrics, childNode, childX, maxChildWidth);
			if(i != childNodeList.size()-1){			
				if(childNode.isVisibledChild() || childNode.isVisibled()){
					childInterval = taxTreeContext.getBranchInterval();
				} else{
					if(taxMapModel.isActionMode()){	
						childInterval = imageHeight/1.2;
					}else{
						childInterval = 0;
					}
				}
				retHeight += childInterval;
			}
		}
		if(node.isLeaf()){
			if(((DisplayTaxonomyTreeNode)node).isVisibledChild()){
				if(((DisplayTaxonomyTreeNode)node).isVisibled()){
					if(taxMapModel.isExistRankScore(node) && !(taxMapModel.isModeScoreLower() && TaxMapModel.isNoHitsCode(node.getAbbreviation()))){
						retHeight += drawBarGraph(null, (int)(getWidthToLeaf()), fontMetrics.getDescent(), node.getAbbreviation(), true);
					}	
				} else{	
					double hideCircleSize = taxTreeContext.getHideCircleSize();
				}
			}
		} else{
			if(((DisplayTaxonomyTreeNode)node).isVisibled()){
				int stringX = (int)(x+ taxTreeContext.getBranchTopLength());
				int strWidth = fontMetrics.stringWidth(node.getName());
				if(taxMapModel.isExistRankScore(node)){
					strHeight = drawBarGraph(null, stringX, fontMetrics.getDescent(), node.getName(), true);
                    retHeight = Math.max(strHeight, retHeight);					
				}
			} else{
				if(((DisplayTaxonomyTreeNode)node).isVisibledChild()){
					int hideX = (int)(x + taxTreeContext.getAddBranchOvalLength());
					double hideCircleSize = taxTreeContext.getHideCircleSize();
				}
			}
		}	
		// Each visited node pushes widthToLeaf to at least x plus two branch label lengths plus
		// branchTopLength, so the rightmost column sets where leaves align.
		widthToLeaf = Math.max(widthToLeaf, x + (taxTreeContext.getBranchLabelLength()*2) + taxTreeContext.getBranchTopLength());
		// Width adds this node's reserved column and both horizontal margins to the widthToLeaf
		// reached so far.
		width = Math.max(width, widthToLeaf + widthForBar + taxTreeContext.getMarginX()*2);
		return retHeight;
	}
	public double getHeight() {
		return this.height;
	}
	public double getWidth() {
		return this.width;
	}
	/**
	 * Is 0 until calcPanelSize has run.
	 */
	public double getWidthToLeaf() {
		return widthToLeaf;
	}
}
