/*
 * Builds and runs the Swing window for a core genome alignment: a menu bar, a toolbar, and a
 * vertical split with an overview panel above a vertically scrolling main panel, all driven by one
 * shared CoreGenomeViewModel. The constructor registers the frame with the mediator, hands the
 * model this frame's observable, then init builds the components and sizes the window to fit the
 * main panel. Zoom, window resize, divider moves and model replacement all go through
 * setSizeToPanel to resize both panel views, then store the main panel's visible ortholog group
 * count back into the model. Parameters stored by setCoreParam are only applied the next time the
 * window is activated.
 */
package cgdp.recog.coregenome;

import cgdp.recog.align.CoreGeneAddPropertyItem;
import cgdp.recog.align.CoreGeneAddSetItem;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.observer.ApplicationObservable;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.JLicenserTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

public class CoreGenomeFrame extends ApplicationFrame implements ActionListener,
        ComponentListener, PropertyChangeListener {

    /**
     * Initial pixel height of the overview panel above the divider; calcSize reads the divider
     * location, so this value also feeds the initial window height.
     */
    private static final int DEFAULT_DIVIDER_LOCATION = 80;

    /**
     * Cap on window height as a fraction of screen height, applied in calcSize.
     */
    private static final double MAX_DIALOG_HEIGHT_RATIO = 0.8;

    private static final String TITLE = "Core Genome Alignment";

    /**
     * Content width in pixels; calcSize adds the left and right insets to it, so with 8-pixel
     * insets the frame is 716 wide.
     */
    static final int WIDTH = 700;

    private static final int MAIN_PANEL_MARGIN_BOTTOM = 10;

    /**
     * Observers registered through addObserver live here, and the view model is given this same
     * object in setCoreGenomeViewModel.
     */
    private ApplicationObservable observable;

    private Frame parent;

    private MediatorImpl mediator;

    private CoreGenomeSearchPanel coreGenomeSearchPanel;

    private CoreGenomeViewModel coreGenomeViewModel;

    private CoreGenomeOverviewPanel coreGenomeOverviewPanel;

    private CoreGenomeMainPanel coreGenomeMainPanel;

    private JScrollPane mainScrollPane;

    private JSplitPane splitPane;

    private JToolBar toolBar;

    private CoreGenomeZoominTool coreGenomeZoominTool;

    private CoreGenomeZoomoutTool coreGenomeZoomoutTool;

    /**
     * Zoom radio items in the order of the model's zoom scale list, kept so setSelectedZoomMenu
     * can reselect one after a zoom.
     */
    private List zoomMenuList = new ArrayList();

    private CoreGenomeLeftButton leftButton;

    private CoreGenomeRightButton rightButton;

    /**
     * The observable must exist before setCoreGenomeViewModel passes it on, and the model must be
     * set before init, because the panels, menus and tools built there all read it.
     */
    public CoreGenomeFrame(Frame parent, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        super(TITLE);
        this.parent = parent;
        this.mediator = mediator;
        this.mediator.register(this);
        this.observable = new ApplicationObservable();
        this.setCoreGenomeViewModel(coreGenomeViewModel);
        this.addComponentListener(this);
        init();
    }

    private void init() {
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }

            // Applies pending common parameters: a condition is built from the model and updated
            // from the stored DTO, and only if that reports a change is the map rebuilt through
            // the mediator and the DTO cleared, so the same parameters are not applied again on
            // the next activation.
            public void windowActivated(WindowEvent e) {
                CoreGenomeAlignmentCondition condition = coreGenomeViewModel
                        .createCoreGenomeAlignmentCondition();
                boolean updated = condition
                        .updateByCoreCommonParamDTO(coreGenomeViewModel
                                .getCoreCommonParamDTO());
                if (updated) {
                    mediator.updateCoreGenomeMap(coreGenomeViewModel, condition,
                            false);
                    coreGenomeViewModel.clearCoreCommonParamDTO();
                }
            }
        });
        // Menu bar and toolbar are created before sizing because calcSize and setSizeToPanel
        // subtract their heights.
        this.setJMenuBar(createMenuBar());
        toolBar = createToolBar();
        this.getContentPane().add(toolBar, BorderLayout.NORTH);
        coreGenomeOverviewPanel = new CoreGenomeOverviewPanel(
                coreGenomeViewModel);
        coreGenomeMainPanel = new CoreGenomeMainPanel(mediator,
                coreGenomeViewModel);
        // No horizontal scroll bar: the main panel's width is fitted to the window through
        // setViewSize, so only vertical scrolling is offered.
        mainScrollPane = new JScrollPane(coreGenomeMainPanel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The main panel receives its scroll pane before computing its preferred size.
        coreGenomeMainPanel.setMainScrollPane(mainScrollPane);
        coreGenomeMainPanel.updatePreferredSize();
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                coreGenomeOverviewPanel, mainScrollPane);
        // Divider drags arrive in propertyChange, which resizes both panel views.
        splitPane.addPropertyChangeListener(this);
        splitPane.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
        // Both panels get the update events sent by nodifyObservers.
        this.addObserver(coreGenomeMainPanel);
        this.addObserver(coreGenomeOverviewPanel);
        this.getContentPane().add(splitPane, BorderLayout.CENTER);
        // pack realises the frame so insets, menu bar height and toolbar height are real values
        // when calcSize and setSizeToPanel read them.
        this.pack();
        Dimension dimension = calcSize();
        this.setSize(dimension);
        this.setSizeToPanel(dimension);
        // Stores in the model how many ortholog groups the main panel can show at its initial
        // size.
        int viewOrthologGroupCount = coreGenomeMainPanel
                .getViewOrthologGroupCount();
        coreGenomeViewModel.setViewOrthologGroupCountOnMain(viewOrthologGroupCount);
        this.setLocationRelativeTo(parent);
    }

    /**
     * Builds File (save, server save, preview, print), View (update, zoom submenu, global
     * alignment display) and Property (add property, add set) menus; the Property items receive
     * the model's organism list and genome alignment as they are at build time.
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menuBar.add(menu);
        menu
                .add(new CoreGenomeSaveItem(this, mediator, coreGenomeViewModel));
        menu.add((new CoreGenomeSaveServerItem(this, mediator, this, coreGenomeViewModel)));
        menu.addSeparator();
        menu.add((new CoreGenomePreviewItem(this, mediator, this, coreGenomeViewModel)));
        menu.add((new CoreGenomePrintItem(this, mediator, coreGenomeViewModel)));

        JMenu viewMenu = new JMenu("View");
        menuBar.add(viewMenu);
        viewMenu.add(new CoreGenomeViewUpdateItem(this, mediator, this, coreGenomeViewModel));

        JMenu zoomMenu = new JMenu("Zoom");
        // If the icon cannot be loaded the exception is dropped and the Zoom menu is shown without
        // an icon.
        try {
            ImageIcon icon = new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup", "images/zoomIn.png"));
            zoomMenu.setIcon(icon);
        } catch (Exception e) {}
        viewMenu.add(zoomMenu);
        // The ButtonGroup keeps only one zoom item selected at a time.
        ButtonGroup bg = new ButtonGroup();
        for (Iterator i = coreGenomeViewModel.getZoomScaleList().iterator(); i.hasNext();) {
            double scale = ((Double) i.next()).doubleValue();
            // Label is the scale as a truncated percentage: 1.5 gives "150%", 0.333 gives "33%".
            String scaleLabel = String.valueOf((int) (scale * 100));
            CoreGenomeZoomItem zoomItem = new CoreGenomeZoomItem(this, mediator,
                    scaleLabel + "%", coreGenomeViewModel, scale);
            zoomMenuList.add(zoomItem);
            zoomMenu.add(zoomItem);
            bg.add(zoomItem);
            // Only an item whose scale is exactly 1.0 starts selected; if the list has no 1.0, no
            // item is selected at first.
            if (scale == 1.0) {
                zoomItem.setSelected(true);
            }
        }
        viewMenu.addSeparator();
        viewMenu.add(new GlobalAlignShowItem(this, mediator,
                coreGenomeViewModel));
        JMenu eidtMenu = new JMenu("Property");
        menuBar.add(eidtMenu);
        eidtMenu.add(new CoreGeneAddPropertyItem(this, this, mediator, coreGenomeViewModel.getGenomeAlign()
                .getOrganismList(), coreGenomeViewModel.getGenomeAlign()));
        eidtMenu.add(new CoreGeneAddSetItem(this, this,
                mediator, coreGenomeViewModel.getGenomeAlign()
                        .getOrganismList(), coreGenomeViewModel.getGenomeAlign()));
        return menuBar;
    }

    /**
     * Zoom tools and left/right buttons are kept in fields so setEnabledZoomTool can toggle the
     * zoom tools later.
     */
    private JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar();
        coreGenomeZoominTool = new CoreGenomeZoominTool(this, mediator, coreGenomeViewModel);
        coreGenomeZoomoutTool = new CoreGenomeZoomoutTool(this, mediator, coreGenomeViewModel);
        leftButton = new CoreGenomeLeftButton(this, coreGenomeViewModel);
        rightButton = new CoreGenomeRightButton(this, coreGenomeViewModel);
        coreGenomeSearchPanel = new CoreGenomeSearchPanel(this.coreGenomeViewModel);
        toolbar.add(new CoreGenomeSaveTool(this, mediator, coreGenomeViewModel));
        toolbar.addSeparator();
        toolbar.add(leftButton);
        toolbar.add(rightButton);
        toolbar.addSeparator();
        toolbar.add(coreGenomeZoominTool);
        toolbar.add(coreGenomeZoomoutTool);
        toolbar.addSeparator();
        toolbar.add(coreGenomeSearchPanel);
        return toolbar;
    }

    /**
     * Height sums divider location, the main panel's needed height, divider size, top and bottom
     * insets, menu bar, toolbar and bottom margin. Example: 80+500+10+30+8+20+30+10 = 688; on a
     * 768-pixel screen the cap is 614.4, so height becomes 614.
     */
    private Dimension calcSize() {
        int height = (int) (splitPane.getDividerLocation()
                + coreGenomeMainPanel.calcHeight()) + splitPane.getDividerSize()
                + getInsets().bottom + getInsets().top
                + getJMenuBar().getSize().height + toolBar.getHeight()
                + MAIN_PANEL_MARGIN_BOTTOM;
        if (height > getToolkit().getScreenSize().height * MAX_DIALOG_HEIGHT_RATIO) {
            height = (int) (getToolkit().getScreenSize().height * MAX_DIALOG_HEIGHT_RATIO);
        }
        int width = WIDTH + getInsets().left + getInsets().right;
        return new Dimension(width, height);
    }

    public CoreGenomeViewModel getCoreGenomeViewModel() {
        return coreGenomeViewModel;
    }

    /**
     * The model is given this frame's observable.
     */
    private void setCoreGenomeViewModel(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;
        this.coreGenomeViewModel.setObservable(observable);
    }

    /**
     * Keeps the same model object the panels and menu items were built with and calls copy on it
     * with the new model, then runs the full refresh.
     */
    public void fireUpadteCoreGenomeViewModel(CoreGenomeViewModel viewModel) {
        this.coreGenomeViewModel.copy(viewModel);
        this.fireUpadteCoreGenomeViewModel();
    }

    /**
     * Order matters: view sizes and visible count are recomputed first, then the main panel's
     * preferred size, then revalidate so the scroll pane lays it out again, and only then are
     * observers told of the update.
     */
    public void fireUpadteCoreGenomeViewModel() {
        this.updateComponentSize();
        coreGenomeMainPanel.updatePreferredSize();
        coreGenomeMainPanel.revalidate();
        this
                .nodifyObservers(new CoreGenomeViewModelUpdateEvent(this));
    }

    /**
     * Resizes both panel views to the current frame size and stores the resulting visible ortholog
     * group count in the model.
     */
    private void updateComponentSize() {
        setSizeToPanel(getSize());
        int viewOrthologGroupCount = coreGenomeMainPanel
                .getViewOrthologGroupCount();
        coreGenomeViewModel.setViewOrthologGroupCountOnMain(viewOrthologGroupCount);
    }

    /**
     * The scale is stored in the model before resizing and before the zoom event is sent, so
     * anything reading the model during those steps sees the new scale.
     */
    public void zoom(double scale) {
        coreGenomeViewModel.setZoomScale(scale);
        updateComponentSize();
        CoreGenomeZoomEvent zoomEvent = new CoreGenomeZoomEvent(this, scale);
        (this.coreGenomeViewModel).nodifyObservers(zoomEvent);
        // 再描画
        this.repaint();
        // MenubarのZoom系メニューの状態を更新
        setSelectedZoomMenu(scale);
        // toolbarのボタンを制御
        setEnabledZoomTool(scale);
    }

    public void selectOrthologGroup(String orthologGroupName) {
        coreGenomeMainPanel.selectOrthologGroup(orthologGroupName);
    }
    
    /**
     * Passes the whole set of names to the main panel's selectOrthologGroup overload.
     */
    public void selectOrthologGroupSet(Set orthologGroupName) {
        coreGenomeMainPanel.selectOrthologGroup(orthologGroupName);
    }

    public void selectOrthologGroup(List geneList) {
        coreGenomeMainPanel.selectOrthologGroup(geneList);
    }

    public void changeCentralPosition(String orthologGroupName) {
        coreGenomeMainPanel.changeCentralPosition(orthologGroupName);
    }

    /**
     * Only stores the parameters; they take effect when the windowActivated handler in init next
     * runs.
     */
    public void setCoreParam(CoreCommonParamDTO param) {
        coreGenomeViewModel.setCoreCommonParamDTO(param);
    }

    public void changeOrthologGroupLabel(int item) {
        coreGenomeMainPanel.changeOrthologGroupLabel(item);
    }

    /**
     * Each zoom tool is enabled by the model's canZoomin or canZoomout answer.
     */
    private void setEnabledZoomTool(double scale) {
        coreGenomeZoominTool.setEnabled(coreGenomeViewModel.canZoomin());
        coreGenomeZoomoutTool.setEnabled(coreGenomeViewModel.canZoomout());
    }

    /**
     * Selects the item whose equalsScale matches; the ButtonGroup then deselects the previous one,
     * and with no match the current selection stays.
     */
    private void setSelectedZoomMenu(double scale) {
        for (Iterator i = zoomMenuList.iterator(); i.hasNext();) {
            CoreGenomeZoomItem zoomItem = (CoreGenomeZoomItem) i.next();
            if (zoomItem.equalsScale(scale)) {
                zoomItem.setSelected(true);
            }
        }
    }

    /**
     * Closing goes through the mediator; this method itself does not dispose the frame.
     */
    private void exit() {
        mediator.closeCoreGenomeFrame();
    }

    /**
     * Every event source reporting to this frame must implement CommandImpl, or the cast throws
     * ClassCastException.
     */
    public void actionPerformed(ActionEvent event) {
        ((CommandImpl) event.getSource()).execute();
    }

    public void componentHidden(ComponentEvent e) {}

    public void componentMoved(ComponentEvent e) {}

    public void componentResized(ComponentEvent e) {
        this.updateComponentSize();
        this.repaint();
    }

    public void componentShown(ComponentEvent e) {}

    /**
     * Width is frame width minus side insets; height also drops menu bar and toolbar. Example: a
     * 716x688 frame with insets 8/8/30/8, a 20-pixel menu bar and a 30-pixel toolbar gives the
     * overview 700x80 (divider at 80) and the main panel 700x600.
     */
    private void setSizeToPanel(Dimension dimension) {
        int w = dimension.width - getInsets().left - getInsets().right;
        int h = dimension.height - getInsets().top - getInsets().bottom
                - getJMenuBar().getSize().height - toolBar.getHeight();
        int bwHeight = splitPane.getDividerLocation();
        Dimension bwDimension = new Dimension(w, bwHeight);
        Dimension mainDimension = new Dimension(w, h);
        coreGenomeOverviewPanel.setViewSize(bwDimension);
        coreGenomeMainPanel.setViewSize(mainDimension);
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
     * Forwards to the observable's notifyObservers.
     */
    public void nodifyObservers(ApplicationObserverEvent event) {
        observable.notifyObservers(event);
    }

    /**
     * Only a "lastDividerLocation" change whose new value equals the current divider location
     * resizes the panel views and repaints; all other split pane property changes are ignored.
     */
    public void propertyChange(PropertyChangeEvent pe) {
        if (pe.getPropertyName().equals("lastDividerLocation")
                && ((Integer) pe.getNewValue()).intValue() == splitPane.getDividerLocation()) {
            setSizeToPanel(getSize());
            this.repaint();
        }
    }

}
