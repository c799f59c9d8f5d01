/*
 * Provides the window that shows the global genome alignment, with a toolbar, a vertically
 * scrolling drawing panel and File, View and Property menus, all built on one shared mediator and
 * view model. The constructor stores its arguments and creates the print dialog singleton, then
 * init assembles the window. Zoom, pan, centering and ortholog selection requests are passed to
 * the panel. Zoom also notifies the view model so that registered zoom listeners refresh.
 * Core-genome parameters given to setCoreParam are only cached in the view model and are applied
 * on the next window activation. Closing the window disposes the print dialog and hands the close
 * to the mediator.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class GlobalAlignFrame extends ApplicationFrame implements ActionListener, ComponentListener 
{
    //　定数定義    
    private static final int WIDTH = 700;
    /**
     * The width and height are applied with setSize after pack, so they replace the preferred size
     * that pack computes from the components.
     */
    private static final int HEIGHT = 500;
    private static final String TITLE = "Genome Comparison Viewer";

    //　フレーム
    private Frame parent;

    //　メディエータ
    private MediatorImpl mediator;

    //  クラスタデータ
    private ClusterTbl clusterTbl;
    
    //　ビューモデル
    private GlobalAlignViewModel globalAlignViewModel;
    
    //　図の表示パネル
    private GlobalAlignPanel globalAlignPanel;
    
    //　ツールバー
    private JToolBar toolBar;

    //　------------------------------------------------------------------------
    //　コンストラクタ
    //　------------------------------------------------------------------------    
    public GlobalAlignFrame( Frame parent, 
                             MediatorImpl mediator,
                             ClusterTbl clusterTbl, 
                             GlobalAlignViewModel globalAlignViewModel )
    {
        super(TITLE);

        // The fields must be set before init runs, because the window listener, toolbar, panel and
        // menus built there all read them.
        this.parent = parent;
        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        this.globalAlignViewModel = globalAlignViewModel;

        //　印刷ダイアログの生成
        GlobalAlignPrintDialog.createInstance( this, mediator, globalAlignViewModel );
        
        init();
    }

    //　------------------------------------------------------------------------
    //　初期化
    //　------------------------------------------------------------------------
    private void init()
    {
        // The window listener handles two cases: closing the window runs exit, and each activation
        // applies any cached core-genome parameters.
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                exit();
            }
            
            public void windowActivated( WindowEvent e )
            {
                // updateByCoreCommonParamDTO decides whether a cached DTO was applied. Only then
                // is the mediator asked to rebuild the map, and the cache is cleared so that later
                // activations do not rebuild again.
                if( globalAlignViewModel.updateByCoreCommonParamDTO() )
                {
                    mediator.updateGlobalAlignMap( false );
                    globalAlignViewModel.clearCoreCommonParamDTO();
                }                
            }            
        } );

        //　ウインドウのサイズの変化のリスナー
        addComponentListener( this );

        //　ツールバーの生成
        toolBar = createToolBar();
        getContentPane().add( toolBar, BorderLayout.NORTH );
        
        //　図描画パネルの生成
        globalAlignPanel = new GlobalAlignPanel( mediator, clusterTbl, globalAlignViewModel );
        // The horizontal scrollbar is turned off because horizontal movement goes through the left
        // and right tools, and the panel adapts its drawing width on resize. Only vertical
        // scrolling is left to the scroll pane.
        JScrollPane scroll = new JScrollPane( globalAlignPanel, 
                                              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        getContentPane().add( scroll, BorderLayout.CENTER );
        
        //　メニューの設定
        setJMenuBar( createMenuBar() );
        
        //　スケール表示の初期化
        globalAlignViewModel.notifyZoom();

        // pack realizes the components before the fixed size is applied and the window is centred
        // over the parent frame.
        pack();
        setSize( new Dimension( WIDTH, HEIGHT ) );
        setLocationRelativeTo( parent );
    }

    //　------------------------------------------------------------------------
    //  メニューバーの生成
    //　------------------------------------------------------------------------
    private JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        //　ファイルメニュー
        JMenu fileMenu = new JMenu( "File" );
        menuBar.add( fileMenu );
        fileMenu.add(new GlobalAlignPreviewItem(this, mediator, globalAlignViewModel));
        fileMenu.add(new GlobalAlignPrintItem(this, mediator, globalAlignViewModel));

        //　ビューメニュー
        JMenu viewMenu = new JMenu( "View" );
        // The zoom menu items are created here and registered as zoom listeners further down, so
        // that notifyZoom can refresh them after each zoom change.
        GlobalAlignZoominItem globalAlignZoominItem = 
            new GlobalAlignZoominItem( this, mediator, globalAlignViewModel );
        GlobalAlignZoomoutItem globalAlignZoomoutItem =
            new GlobalAlignZoomoutItem( this, mediator, globalAlignViewModel );
        globalAlignViewModel.addZoomListener( globalAlignZoominItem );
        globalAlignViewModel.addZoomListener( globalAlignZoomoutItem );
        menuBar.add( viewMenu );
        // The frame is passed twice to the update item, once in the owner position and once as the
        // target it works with, along with the mediator and view model.
        viewMenu.add( new GlobalAlignViewUpdateItem( this, mediator, this, globalAlignViewModel ) );
        viewMenu.addSeparator();        
        viewMenu.add( globalAlignZoominItem );
        viewMenu.add( globalAlignZoomoutItem );
        
        //　プロパティメニュー
        JMenu propertyMenu = new JMenu( "Property" );
        menuBar.add( propertyMenu );
        // The organism list and the group list are read from the view model's current GlobalAlign
        // once, when the menu is built.
        propertyMenu.add( new CoreGeneAddPropertyItem( this, 
                                                       this, 
                                                       mediator, 
                                                       globalAlignViewModel.getGlobalAlign().getOrganismList(),
                                                       globalAlignViewModel.getGlobalAlign().getGlobalAlignGroupList() ) );
        propertyMenu.add( new CoreGeneAddSetItem( this, 
                                                  this, 
                                                  mediator, 
                                                  globalAlignViewModel.getGlobalAlign().getOrganismList(),
                                                  globalAlignViewModel.getGlobalAlign().getGlobalAlignGroupList() ) );
        
        return menuBar;
    }

    //　------------------------------------------------------------------------
    //  ツールバーの生成
    //　------------------------------------------------------------------------
    private JToolBar createToolBar()
    {
        JToolBar toolBar = new JToolBar();        
        // The zoom tools are registered as zoom listeners on the view model in the same way as the
        // matching menu items.
        GlobalAlignZoominTool globalAlignZoominTool = 
            new GlobalAlignZoominTool( this, mediator, globalAlignViewModel );
        GlobalAlignZoomoutTool globalAlignZoomoutTool =
            new GlobalAlignZoomoutTool( this, mediator, globalAlignViewModel );
        globalAlignViewModel.addZoomListener( globalAlignZoominTool );
        globalAlignViewModel.addZoomListener( globalAlignZoomoutTool );
        GlobalAlignLeftTool globalAlignLeftTool = new GlobalAlignLeftTool( this, this );
        GlobalAlignRightTool globalAlignRightTool = new GlobalAlignRightTool( this, this );
        GlobalAlignOriginRecoverTool globalAlignOriginRecoverTool = new GlobalAlignOriginRecoverTool( this, this );
        GlobalAlignMoveNormalTool globalAlignMoveNormalTool = new GlobalAlignMoveNormalTool( this, this );
        GlobalAlignMoveArrangementTool globalAlignMoveArrangementTool = new GlobalAlignMoveArrangementTool( this, this );
        
        // The ButtonGroup makes the normal and arrangement move tools mutually exclusive. Their
        // starting selection mirrors the view model's adjust mode: arrangement when adjust mode is
        // on, normal otherwise.
        ButtonGroup group = new ButtonGroup();
        group.add( globalAlignMoveNormalTool );        
        group.add( globalAlignMoveArrangementTool );        
        globalAlignMoveNormalTool.setSelected( ! globalAlignViewModel.isAdjustMode() );
        globalAlignMoveArrangementTool.setSelected( globalAlignViewModel.isAdjustMode() );

        toolBar.add( globalAlignLeftTool );
        toolBar.add( globalAlignRightTool );
        toolBar.addSeparator();        
        toolBar.add( globalAlignZoominTool );
        toolBar.add( globalAlignZoomoutTool );
        toolBar.addSeparator();        
        toolBar.add( globalAlignMoveNormalTool );
        toolBar.add( globalAlignMoveArrangementTool );

        toolBar.addSeparator();        
        GlobalAlignClickShowGeneInfoButton globalAlignClickShowGeneInfoButton =
                new GlobalAlignClickShowGeneInfoButton( this, globalAlignViewModel );
        // The gene info button starts in the state held by the view model, so the toolbar matches
        // that setting when it opens.
        globalAlignClickShowGeneInfoButton.setSelected( globalAlignViewModel.isShowGeneInfoOnBrowser() );
        toolBar.add( globalAlignClickShowGeneInfoButton );

        return toolBar;
    }
    
    //　------------------------------------------------------------------------
    //  表示の拡大・縮小
    //　------------------------------------------------------------------------
    public void zoom( double change )
    {
    	// The panel changes its scale first. notifyZoom then runs afterwards so that listeners see
    	// the new scale.
    	globalAlignPanel.zoom( change );
        globalAlignViewModel.notifyZoom();
    }

    //　------------------------------------------------------------------------
    //  表示の左移動
    //　------------------------------------------------------------------------
    public void moveLeft()
    {
        globalAlignPanel.moveLeft();
    }

    //　------------------------------------------------------------------------
    //  表示の右移動
    //　------------------------------------------------------------------------
    public void moveRight()
    {
        globalAlignPanel.moveRight();
    }

    //　------------------------------------------------------------------------
    //  表示の原点回復
    //　------------------------------------------------------------------------
    void recoverCentralPosition()
    {
        globalAlignPanel.recoverCentralPosition();
    }

    //　------------------------------------------------------------------------
    //  詳細な大局的アライメント構築
    //　------------------------------------------------------------------------
    public void updateGlobalAlign( boolean setCoreParam )
    {
        // Positions are recomputed for a changed reference genome before the panel rebuilds its
        // drawing.
        globalAlignViewModel.updatePositionForChangeReferenceGenome();

        //　アライメントの更新
        globalAlignPanel.updateGlobalAlign();
        
        // When the flag is true, a DTO built from the current view model state is sent through the
        // mediator to the core genome side. When it is false, only this window is redrawn.
        if( setCoreParam )
        {
            mediator.setCoreParamToCoreGenome( globalAlignViewModel.createCoreCommonParamDTO() );
        }
    }

    //　------------------------------------------------------------------------
    //  オーソロググループ選択
    //　------------------------------------------------------------------------
    public void selectOrthologGroup( String conbinedClusterId )
    {
    	globalAlignPanel.selectOrthologGroup( conbinedClusterId );
    }

    //　------------------------------------------------------------------------
    //  オーソロググループのリストで選択
    //　------------------------------------------------------------------------
    public void selectOrthologGroup( List conbinedClusterIdList )
    {
    	globalAlignPanel.selectOrthologGroup( conbinedClusterIdList );
    }
    
    //　------------------------------------------------------------------------
    //  中心位置の変更
    //　------------------------------------------------------------------------
    public void changeCentralPosition( String conbinedClusterId )
    {
    	globalAlignPanel.changeCentralPosition( conbinedClusterId );
    }

    //　------------------------------------------------------------------------
    //  CoreCommonParamDTOのキャッシュ
    //　------------------------------------------------------------------------
    public void setCoreParam( CoreCommonParamDTO coreCommonParam )
    {
        globalAlignViewModel.setCoreCommonParamDTO( coreCommonParam );
    }
    
    //　------------------------------------------------------------------------
    //  遺伝子位置調整モード
    //　------------------------------------------------------------------------
    void changeMoveMode( boolean adjustMode )
    {
        System.err.println(">>>AdjustMode:"+adjustMode);
        
        //　すでに同じモードの場合は、なにもしない
        if( globalAlignViewModel.isAdjustMode() == adjustMode )
        {
            // Setting the current mode again returns here, which skips recomputing gene positions
            // and redrawing.
            return;
        }
        
        // The mode is stored first, then gene positions are recomputed for the new mode, and only
        // then is the panel rebuilt from those positions.
        globalAlignViewModel.setAdjustMode( adjustMode );

        //　座標のによる遺伝子位置を算出する
        globalAlignViewModel.changeCoordinateGenePositionByChangeAdjustMode( adjustMode );
        
        globalAlignPanel.updateGlobalAlign();
    }
    
    //　------------------------------------------------------------------------
    //　終了
    //　------------------------------------------------------------------------
    private void exit()
    {
        //　印刷ダイアログのDispose
        GlobalAlignPrintDialog globalAlignPrintDialog = GlobalAlignPrintDialog.getInstance();
        // getInstance may return null, and in that case only the mediator close runs.
        if( globalAlignPrintDialog != null )
        {
            globalAlignPrintDialog.setVisible( false );
            globalAlignPrintDialog.dispose();
        }
        
        // The mediator is asked to close the frame after the print dialog has been hidden and
        // disposed.
        mediator.closeGlobalAlignFrame();
    }
    
    //　------------------------------------------------------------------------
    //　イベントリスナー
    //　------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        ((CommandImpl)e.getSource()).execute();
    }

    //　------------------------------------------------------------------------
    //　イベントリスナー
    //　------------------------------------------------------------------------
    public void componentShown(ComponentEvent e) {
    }

    //　------------------------------------------------------------------------
    //　イベントリスナー
    //　------------------------------------------------------------------------
    public void componentHidden(ComponentEvent e) {
    }

    //　------------------------------------------------------------------------
    //　イベントリスナー
    //　------------------------------------------------------------------------
    public void componentMoved(ComponentEvent e) {
    }

    //　------------------------------------------------------------------------
    //　イベントリスナー
    //　------------------------------------------------------------------------
    public void componentResized(ComponentEvent e) {
        // The panel decides whether the new size needs a redraw. When it does, the drawing width
        // is updated before the alignment is rebuilt, so the layout uses the new width.
        if( globalAlignPanel.isNeedUpdateByResize() )
        {
            globalAlignPanel.updateDrawWidth();
            globalAlignPanel.updateGlobalAlign();
        }
    }
    
}
