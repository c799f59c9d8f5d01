/*
 * Displays a taxonomy tree drawn by a TaxTreeRenderer over a shared TaxMapModel and turns mouse
 * input into changes to that model. A single click selects the node under the pointer and notifies
 * the model's observers. A double click on a tree icon expands or collapses children. The
 * platform's popup trigger opens a context menu whose entries either run themselves as CommandImpl
 * or are dispatched by action command string. Other views of the same model reach this panel
 * through update, which scrolls to the selection and repaints, while events this panel sent itself
 * are ignored. createView shows the same model in a separate dialog whose panel has its own
 * "another window" entry turned off.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.gene.GeneSetAddItem;
import cgdp.recog.system.OS;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.AbstractPrintExecuter;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ImageUtil;
import cgdp.recog.util.MathUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * タクソノミーツリーを描画し、マウス操作を処理するパネル。
 */
@SuppressWarnings("serial")
class TaxTreePanel extends JPanel implements ActionListener, MouseListener, MouseMotionListener
				, ApplicationObserver
				, TaxMapViewHandler{

	/**
	 * Shared cursors that mouseMoved switches between, showing the hand over anything clickable.
	 */
	private static final Cursor DEFAULT_CURSOR = new Cursor( Cursor.DEFAULT_CURSOR );
	private static final Cursor HAND_CURSOR = new Cursor( Cursor.HAND_CURSOR );

	private static final String TITLE = "Taxonomy Tree";
	/**
	 * Action command strings set on the plain menu items and matched with equals in
	 * actionPerformed.
	 */
	private static final String VIEW_COMMAND = "VIEW";
	private static final String SAVE_COMMAND = "SAVE";
	private static final String PRINT_COMMAND = "PRINT";

	/**
	 * Bound to one model at construction, so it must be replaced whenever the model is replaced.
	 */
	private TaxTreeRenderer taxTreeRenderer;

	/**
	 * Owner handed to menu items, the save dialog and the printer; for a panel built by createView
	 * it becomes the view dialog.
	 */
	private Component parent;

	private MediatorImpl mediator;

	//パネルで使う描画イメージ情報
	private TaxMapModel taxMapModel;

	//別ウィンドウ表示が有効か否か
	private boolean showView = true;

	/**
	 * 関連づくviewウィンドウ
	 */
	private TaxMapViewDialog view;

	/**
	 * コンストラクタ
	 * @param parent
	 * @param mediator
	 * @param taxMapModel
	 */
	TaxTreePanel( Component parent, MediatorImpl mediator, TaxMapModel taxMapModel ){

		// This constructor always enables the separate-window menu entry; only createView passes
		// false.
		this( parent, mediator, taxMapModel, true );
	}

	/**
	 * コンストラクター
	 *
	 * @param parent 所属するフレーム
	 * @param mediator
	 * @param taxMapModel TaxMap処理に必要な情報
	 * @param showView 別ウィンドウ表示メニューを有効化するか否か
	 */
	private TaxTreePanel( Component parent, MediatorImpl mediator, TaxMapModel taxMapModel, boolean showView ) {

		this.parent = parent;
		this.mediator = mediator;
		this.taxMapModel = taxMapModel;
		this.showView = showView;

		// The renderer keeps the model passed here. setTaxMapModel builds a new renderer for the
		// new model.
		this.taxTreeRenderer = new TaxTreeRenderer( this.taxMapModel );

		// The panel listens to its own mouse events, so clicks, presses, releases and motion reach
		// the handlers below.
		this.addMouseListener( this );
		this.addMouseMotionListener( this );

		// 何もしていないが、これを設定していないとツールチップが表示されない
		// ツールチップの内容はgetToolTipTextメソッドで組み立てる
		this.setToolTipText( "" );
	}

	/**
	 * @param taxMapModel
	 */
	void setTaxMapModel( TaxMapModel taxMapModel ){

		// The renderer is rebuilt because it still holds the old model; without that the panel
		// would keep drawing stale data.
		this.taxMapModel = taxMapModel;
		this.taxTreeRenderer = new TaxTreeRenderer( this.taxMapModel );
		this.repaint();
	}

	/**
	 * @param parent
	 */
	private void setParent( Component parent ){

		this.parent = parent;
	}

	/* (非 Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {

		// いったんクリーン
		g.setColor( Color.white );
		// Clears the whole panel first, so nothing from an earlier, larger tree is left outside
		// what the renderer covers.
		g.fillRect( 0, 0, this.getSize().width, this.getSize().height );

		this.taxTreeRenderer.draw( (Graphics2D)g );
		// Drawn after the tree so the selection area appears on top of it.
		this.taxTreeRenderer.drawSelectArea( (Graphics2D) g );
		double width = taxTreeRenderer.getWidth();
		double height = taxTreeRenderer.getHeight();

		// The preferred size follows the renderer's extents so an enclosing scroll pane can reach
		// the whole tree; fractions are truncated, e.g. 812.7 by 430.2 becomes 812 by 430, and
		// revalidate asks for a new layout.
		this.setPreferredSize( new Dimension( (int) width, (int) height ) );
		this.revalidate();
	}

	/**
	 * ポップアップメニューを表示します。
	 * @param p 表示位置を表す点
	 */
	private void showPopup( Point p ){

		JPopupMenu menu = new JPopupMenu();

		menu.add( new TaxMapShowAllNodeItem( this, this.taxMapModel ) );
		menu.add( new TaxMapShowMappingNodeItem( this, this.taxMapModel ) );

		TaxMapFilterScoreItem filterScoreItem = new TaxMapFilterScoreItem( this, this.parent, this.taxMapModel );
		menu.add( filterScoreItem );
		menu.addSeparator();

		// Both mode items go in one ButtonGroup so at most one is selected; their state is copied
		// from the model each time, because the menu is rebuilt on every popup.
		TaxMapDisplayModeItem actionModeItem = new TaxMapDisplayModeItem( this, this.taxMapModel, "Action Mode", 1 );
		TaxMapDisplayModeItem viewModeItem = new TaxMapDisplayModeItem( this, this.taxMapModel, "View Mode", 2 );
		ButtonGroup group = new ButtonGroup();
		group.add( actionModeItem );
		group.add( viewModeItem );
		actionModeItem.setSelected( taxMapModel.isActionMode() );
		viewModeItem.setSelected( taxMapModel.isViewMode() );
		menu.add( actionModeItem );
		menu.add( viewModeItem );
		menu.addSeparator();

		// 画像を保存
		JMenuItem saveItem = new JMenuItem( "Save..." );
		saveItem.setActionCommand( SAVE_COMMAND );
		saveItem.addActionListener( this );
		menu.add( saveItem );

		JMenuItem printItem = new JMenuItem( "Print..." );
		printItem.setActionCommand( PRINT_COMMAND );
		printItem.addActionListener( this );
		menu.add( printItem );

		// Gene-set registration and filtering are offered only when CollectionUtil.isNull does not
		// flag the selection list; both items share one gene info list built from that selection.
		List selectedTaxMapInfoList = this.taxMapModel.getSelectedTaxMapInfoList();
		if( !CollectionUtil.isNull( selectedTaxMapInfoList ) ){

			menu.addSeparator();

			List geneInfoList = TaxMapUtil.createGeneInfoList( selectedTaxMapInfoList );
			GeneSetAddItem addItem = new GeneSetAddItem( this, this.mediator, this.parent, "Register gene set...", geneInfoList );
			menu.add( addItem );

			TaxMapFilterItem filterItem = new TaxMapFilterItem( this, this.mediator, geneInfoList );
			menu.add( filterItem );
		}

		// Panels inside a view dialog have showView false, so the separate window never offers to
		// open yet another window.
		if( isShowView() ){

			menu.addSeparator();

			// 別ウィンドウで表示
			JMenuItem viewItem = new JMenuItem( "Show in another window..." );
			viewItem.setActionCommand( VIEW_COMMAND );
			viewItem.addActionListener( this );
			menu.add( viewItem );
		}

		menu.show( this, p.x, p.y );
	}

	/**
	 * 与えられた座標をそれをもとにタクサを選択します。
	 * @param p1 マウス座標
	 * @return 選択されたノード
	 */
	private TaxonomyTreeNode updateSelectedNode( Point p1 ){

		// A click outside every rank area clears the selection and returns null, but observers are
		// still notified so other views drop their selection too.
		if( !this.taxMapModel.containsRankArea( p1 ) ){

			this.taxMapModel.setSelectNode( null );

			// オブザーバに通知します
			RankChangeEvent rankChangeEvent = new RankChangeEvent( this );
			// The event's source is this panel, so this panel's own update ignores it.
			this.taxMapModel.nodifyObservers( rankChangeEvent );
			return null;
		}

		TaxonomyTreeNode node = this.taxMapModel.getTaxonomyTreeNode( p1 );
		this.taxMapModel.setSelectNode( node );

		// オブザーバに通知します
		RankChangeEvent rankChangeEvent = new RankChangeEvent( this );
		this.taxMapModel.nodifyObservers( rankChangeEvent );

		return node;
	}

	/* (非 Javadoc)
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	@Override
	public String getToolTipText( MouseEvent event ){

		// Returning null suppresses the tooltip everywhere except over a rank area.
		if( !this.taxMapModel.containsRankArea( event.getPoint() ) ){

			return null;
		}

		// In either gene-count mode the tooltip shows the gene count; otherwise it shows the score
		// breakdown.
		TaxonomyTreeNode node = this.taxMapModel.getTaxonomyTreeNode( event.getPoint() );

		// 遺伝子数モードの場合は遺伝子数を、それ以外はスコアを返す
		if( this.taxMapModel.isModeGeneCountLower()
						|| this.taxMapModel.isModeGeneCountUpper() ) {

			return this.getTooltipStringForGeneCount( node );
		}
		else{

			return this.getToolTipStringForScore( node );
		}
	}

	private String getTooltipStringForGeneCount( TaxonomyTreeNode node ) {

		StringBuffer sb = new StringBuffer();

		sb.append( "<HTML>" );
		sb.append( node.getName() );
		sb.append( "<BR>" );
		// In gene-count mode getScore supplies the count, rounded to three decimals.
		sb.append( "Gene Count: " + MathUtil.roundDecimal( this.taxMapModel.getScore( node ), 3 ) );
		sb.append( "</HTML>" );

		return sb.toString();
	}

	/**
	 * ツールチップ用の組み立て
	 * @param node
	 * @return
	 */
	private String getToolTipStringForScore( TaxonomyTreeNode node ){

		// Nodes whose key is a no-hits code get the gene-count layout instead of the three score
		// lines.
		if( TaxMapModel.isNoHitsCode( TaxMapModel.getKeyName( node ) ) ){

			return this.getTooltipStringForGeneCount( node );
		}

		StringBuffer sb = new StringBuffer();

		sb.append( "<HTML>" );
		sb.append( node.getName() );
		sb.append( "<BR>" );
		sb.append( "Total Score: " + this.taxMapModel.getTotalScore( node ) );
		sb.append( "<BR>" );
		sb.append( "Score: " + this.taxMapModel.getScore( node ) );
		sb.append( "<BR>" );
		sb.append( "Score(from child): " + this.taxMapModel.getChildScore( node ) );
		sb.append( "</HTML>" );

		return sb.toString();
	}

	/* (非 Javadoc)
	 * @see javax.swing.JComponent#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	@Override
	public Point getToolTipLocation( MouseEvent event ){

		// Places the tooltip 20 pixels below the pointer so it does not sit under the cursor.
		return new Point( event.getX(), event.getY() + 20 );
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked( MouseEvent e ) {

		// Updates the selection first; the filter and the selection sync then run independently,
		// each only when its flag is set and the selection list is not flagged by
		// CollectionUtil.isNull.
		if( e.getClickCount() == 1 ){

			this.updateSelectedNode( e.getPoint() );

			List selectedTaxMapInfoList = this.taxMapModel.getSelectedTaxMapInfoList();
			if( !CollectionUtil.isNull( selectedTaxMapInfoList ) ){

				if( this.taxMapModel.isSyncPPMFilter() ){

					List geneInfoList = TaxMapUtil.createGeneInfoList( selectedTaxMapInfoList );
					this.mediator.setTaxMapFilter( geneInfoList );
				}

				if( this.taxMapModel.isSyncPPMSelect() ){

					TaxMapFacade.selectClusterOnPPM( selectedTaxMapInfoList, this.mediator );
				}
			}
		}

		// Tree用ダブルクリック
		if( e.getClickCount() == 2 ){

			// Each node whose tree icon contains the point flips its child visibility. On
			// expanding, the node and all its direct children become visible and leaf children are
			// also marked child-visible; collapsing leaves the children's flags as they were.
			Set flippedNodes = this.taxMapModel.getTaxonomyTreeNodeSetOnTreeIcon( e.getPoint() );
			Iterator i = flippedNodes.iterator();
			while( i.hasNext() ){

				DisplayTaxonomyTreeNode temp = (DisplayTaxonomyTreeNode) i.next();

				temp.flipVisibledChild();

				if( temp.isVisibledChild() ){

					temp.setVisibled( true );
					Enumeration children = temp.children();
					while( children.hasMoreElements() ){

						DisplayTaxonomyTreeNode child = (DisplayTaxonomyTreeNode) children.nextElement();
						child.setVisibled( true );

						if( child.isLeaf() ){

							child.setVisibledChild( true );
						}
					}
				}
			}

			// AWT sends a click with count 1 before the count-2 click, so the selection here is
			// the node just picked by the first click, and its own visibility is flipped.
			TaxonomyTreeNode treeNode = this.taxMapModel.getSelectNode();
			if( treeNode != null && treeNode instanceof DisplayTaxonomyTreeNode ){

				DisplayTaxonomyTreeNode node = (DisplayTaxonomyTreeNode) treeNode;
				node.flipVisibled();
			}
		}

		// Repaints after every click, whatever its count, so selection and expansion changes show
		// at once.
		this.repaint();
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed( MouseEvent e ) {

		// The popup trigger arrives on press off Windows and on release on Windows; checking the
		// OS in both handlers opens the menu exactly once per gesture.
		if( !OS.isWindows() && e.isPopupTrigger() ) {

			this.showPopup( e.getPoint() );
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased( MouseEvent e ) {

		if( OS.isWindows() && e.isPopupTrigger() ){

			this.showPopup( e.getPoint() );
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved( MouseEvent e ) {

		if( this.taxMapModel.containsRankArea( e.getPoint() )
					|| this.taxMapModel.containsTreeIcon(e.getPoint() ) ){

			this.setCursor( HAND_CURSOR );
		}
		else{

			this.setCursor( DEFAULT_CURSOR );
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
	}
	/* (非 Javadoc)
	 * @see cgdp.recog.observer.ApplicationObserver#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update( Observable source, Object event ) {

		//自身がnotifyした場合は何もすることがない。
		if( ((ApplicationObserverEvent)event).getSource() == this ){

			// The event is cast to ApplicationObserverEvent, so any other type throws; events from
			// this panel are skipped because mouseClicked has already repainted it.
			return;
		}

		// 通知元がこのクラスでない場合はその通知にしたがい更新します。

		if( event instanceof RankChangeEvent ){

			// Scrolls only when the selected node's rectangle is not fully visible, so a selection
			// already on screen keeps the view still.
			Rectangle rect = this.taxMapModel.getSelectedNodeRect();

			if( rect != null
						&& !this.getVisibleRect().contains( rect ) ){

				this.scrollRectToVisible( rect );
			}

			this.repaint();
		}
		else if(  event instanceof TaxTreeStructureChangeEvent ){

			this.repaint();
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed( ActionEvent event ) {

		// 選択されたメニューを処理します。

		if( event.getSource() instanceof CommandImpl ){

			((CommandImpl) event.getSource()).execute();
		}
		else if( event.getActionCommand().equals( VIEW_COMMAND ) ){

			// The view dialog is built once on first request and reused after that; disposeView
			// clears it so the next request builds a new one.
			TaxMapViewDialog dialog = this.getView();
			if( dialog == null ){

				this.setView( this.createView() );
				dialog = this.getView();
			}
			dialog.setVisible( true );
		}
		else if( event.getActionCommand().equals( SAVE_COMMAND ) ){

			// Saves the image at the panel's current size.
			ImageUtil.doSaveAsPNG( this.taxTreeRenderer, this.getWidth(), this.getHeight(), this.parent );
		}
		else if( event.getActionCommand().equals( PRINT_COMMAND ) ){

			// Printing draws only the tree, without the selection area shown on screen.
			AbstractPrintExecuter printer = new AbstractPrintExecuter( this.parent, this.getWidth(), this.getHeight() ){

				protected void draw( Graphics2D g2, int width, int height ) {

					TaxTreePanel.this.taxTreeRenderer.draw( g2 );
				}
			};

			printer.execute();
		}
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.taxonomy.map.TaxMapViewHandler#disposeView()
	 */
	public void disposeView() {

		if( this.view == null ){

			return;
		}

		// The field is cleared after disposal so getView returns null and a later VIEW command
		// builds a fresh dialog.
		this.view.dispose();
		this.view.setVisible( false );
		this.view = null;
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.taxonomy.map.TaxMapViewHandler#getView()
	 */
	public TaxMapViewDialog getView() {

		return this.view;
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.taxonomy.map.TaxMapViewHandler#createView()
	 */
	public TaxMapViewDialog createView() {

		//別ウィンドウにおけるボタンでのダイアログ表示を無効化
		TaxTreePanel newPanel = new TaxTreePanel( this.parent, mediator, this.taxMapModel, false );
		newPanel.setShowView( false );
		// This size applies only until the first paint, which replaces it with the renderer's
		// extents.
		newPanel.setPreferredSize( new Dimension( 600, 400 ) );

		// The dialog shares this panel's model, so selection and structure events stay in step
		// across both views; this panel is passed as its view handler.
		TaxMapViewDialog view = new TaxMapViewDialog( this.parent, TITLE, newPanel, this.taxMapModel, this, true );

		// The parent is set after the dialog exists, so dialogs opened from the new panel's menu
		// belong to the separate window.
		newPanel.setParent( view );

		return view;
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.taxonomy.map.TaxMapViewHandler#setView(cgdp.recog.taxonomy.map.TaxMapViewDialog)
	 */
	public void setView(TaxMapViewDialog dialog) {

		this.view = dialog;
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.taxonomy.map.TaxMapViewHandler#isShowView()
	 */
	public boolean isShowView() {
		return this.showView;
	}

	public void setShowView(boolean showView) {
		this.showView = showView;
	}
}
