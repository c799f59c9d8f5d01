/*
 * Main frame that builds a menu bar, a toolbar and a scrolling tree area, and routes every user
 * action through one shared mediator. Each menu item and tool is built with this window as its
 * listener. The event callbacks here cast the event source to CommandImpl and call execute, so
 * each component carries its own command. The public helper methods forward directly to the
 * mediator. Construction registers the window, builds the menus, toolbar and tree area in that
 * order, packs the frame, applies the saved bounds and then shows it.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* PtreeMainWindow 描述:JFrame
**/
public class PtreeMainWindow extends ApplicationFrame implements ActionListener,
                                  ChangeListener,AdjustmentListener,ComponentListener
{

    /**
     * Mediator that this window, every menu item, every tool and the tree area register with; it
     * is either created here or supplied by the caller.
     */
    private MediatorImpl m_mediator;

    /**
     * May be null, as the no-argument constructor passes null; updateView checks for this.
     */
    private RecogQueryImpl m_queryImpl;

    /**
     * Kept so getScrollPane can expose the viewport around the tree area.
     */
    private JScrollPane m_scrollPane;


    public PtreeMainWindow(){
        this((String)null,null);
    }
    public PtreeMainWindow(RecogQueryImpl rqi){
        this((String)null,rqi);
    }
    /**
     * Both public delegating constructors pass a null file name to Mediator.createInstance.
     */
    private PtreeMainWindow(String fname,RecogQueryImpl rqi){
        m_queryImpl=rqi;
        m_mediator = Mediator.createInstance(fname,m_queryImpl);
        m_mediator.register(this);
        // Closing is left to mediator.exit, because the default close operation set below does
        // nothing on its own.
        addWindowListener(new WindowAdapter(){
             public void windowClosing(WindowEvent e){
                 m_mediator.exit();
             }
        });

        setTitle(CommonProcess.getPtreeTitle() + " " + CommonProcess.getVersion());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // These delays are set on the shared ToolTipManager, so they affect every tooltip in the
        // application: 750 ms before a tooltip shows, 20 s before it hides, and no delay between
        // components.
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        ttm.setInitialDelay(750);
        ttm.setDismissDelay(20000);
        ttm.setReshowDelay(0);

        // Calling pack first gives the frame a preferred layout; the setBounds call below then
        // overrides its size.
        createMenu();
        createToolBar();
        createComponent();
        pack();

        OptionValues opv = m_mediator.getOptionTbl().getOptionValues();
        // Saved bounds are used only when both the width and the height are nonzero; a saved width
        // of 0 falls back to 400x400 at the top-left corner.
        if (opv.getMainWindowW() != 0 && opv.getMainWindowH() != 0) {
            setBounds(opv.getMainWindowX(), opv.getMainWindowY(), opv.getMainWindowW(), opv.getMainWindowH());
        }
        else {
            setBounds(0, 0, 400, 400);
        }

        setVisible(true);

    }

    /**
     * Runs the same steps as the private constructor but with a mediator supplied by the caller,
     * so any change to that sequence has to be made in both places.
     */
    public PtreeMainWindow(MediatorImpl mediator,RecogQueryImpl rqi){
        m_queryImpl=rqi;
        m_mediator=mediator;
        m_mediator.register(this);
        addWindowListener(new WindowAdapter(){
             public void windowClosing(WindowEvent e){
                 m_mediator.exit();
             }
        });

        setTitle(CommonProcess.getPtreeTitle() + " " + CommonProcess.getVersion());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        ToolTipManager ttm = ToolTipManager.sharedInstance();
        ttm.setInitialDelay(750);
        ttm.setDismissDelay(20000);
        ttm.setReshowDelay(0);

        createMenu();
        createToolBar();
        createComponent();
        pack();

        OptionValues opv = m_mediator.getOptionTbl().getOptionValues();
        if (opv.getMainWindowW() != 0 && opv.getMainWindowH() != 0) {
            setBounds(opv.getMainWindowX(), opv.getMainWindowY(), opv.getMainWindowW(), opv.getMainWindowH());
        }
        else {
            setBounds(0, 0, 400, 400);
        }

        setVisible(true);

    }

    /**
    * createMenu 描述:菜单栏
    * @params: []
    * @return void
    **/
    private void createMenu(){
        // Every item is given this window as its ActionListener, so actionPerformed dispatches its
        // command.
        JMenuBar mb=new JMenuBar();
        setJMenuBar(mb);
        JMenu mn=new JMenu("File");
        mb.add(mn);
        mn.add(new FileOpenItem(this, m_mediator));
        mn.add(new PageSetupItem(this, m_mediator));
        mn.add(new PdfItem(this, m_mediator));
        mn.addSeparator();
        mn.add(new ExitItem(this, m_mediator));

        JMenu mw=new JMenu("View");
        mb.add(mw);
        JMenuItem mw_redraw = new RedrawItem(this, m_mediator);
        mw.add(mw_redraw);

        JMenu mw_tree=new JMenu("Tree Style");
        // The initial check state of the tree style entries comes from the saved tree style.
        mw.add(mw_tree);
        JMenuItem mw_rootedH = new RootedHItem(this, m_mediator);
        mw_tree.add(mw_rootedH);
        JMenuItem mw_unrooted = new UnrootedItem(this, m_mediator);
        mw_tree.add(mw_unrooted);

        mw.add(new ShowLengthOnOffItem(this, m_mediator));

        JMenu mo=new JMenu("Option Settings");
        mb.add(mo);
        mo.add(new ColorItem(this, m_mediator));
        mo.add(new SetupItem(this, m_mediator));
    }

    /**
    * createToolBar 描述:工具栏
    * @params: []
    * @return void
    **/
    private void createToolBar(){
        // The toolbar goes in the NORTH region, while createComponent puts the tree area in
        // CENTER.
        JToolBar tb=new JToolBar();
        getContentPane().add(tb, BorderLayout.NORTH);
        tb.add(new FileOpenTool(this, m_mediator));
        tb.add(new PdfTool(this, m_mediator));
        tb.addSeparator();

        tb.add(new RedrawTool(this, m_mediator));
        tb.add(new RootedHTool(this, m_mediator));
        tb.add(new UnrootedTool(this, m_mediator));
        tb.addSeparator();

        tb.add(new ShowLengthOnOffTool(this, m_mediator));
        tb.addSeparator();

        tb.add(new ColorTool(this, m_mediator));
        tb.add(new SetupTool(this, m_mediator));

    }


    /**
    * createComponent 描述:创建组建
    * @params: []
    * @return void
    **/
    private void createComponent(){
        JPanel panel11=new JPanel(new BorderLayout());
        panel11.setBorder(new BevelBorder(BevelBorder.LOWERED));
        getContentPane().add(panel11, BorderLayout.CENTER);
        TreeArea dg=new TreeArea(m_mediator, m_queryImpl,this);
        m_scrollPane = new JScrollPane(dg);
        m_scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // Both scroll bars are always shown, so they never appear or disappear as the tree's size
        // changes and alter the viewport.
        m_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        m_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Resizes of the scroll pane reach componentResized, which asks the mediator to adjust to
        // the new size.
        m_scrollPane.addComponentListener(this);
        panel11.add(m_scrollPane, BorderLayout.CENTER);

    }

    public void setExitAction(int i)
    {
        m_mediator.setExitAction(i);
    }
    public Tree createTreeFromFile(String s)
           throws Exception
    {
        return m_mediator.createTreeFromFile(s);
    }

    public void updateTreeArea(Tree ttree)
        throws Exception
    {
        m_mediator.updateTreeArea(ttree);
    }

    public void readDnd(String s)
    {
        m_mediator.readDnd(s);
    }

    /**
     * Copies the in-group and out-group colours from the query object into the option values
     * before refreshing, so the redraw uses them; this is skipped when there is no query object.
     */
    public void updateView()
    {
        if(m_queryImpl != null)
        {
            OptionValues ov = m_mediator.getOptionTbl().getOptionValues();
            ov.setInGroupColor(m_queryImpl.getInGroupColor());
            ov.setOutGroupColor(m_queryImpl.getOutGroupColor());
        }
        m_mediator.updateView();
    }

    /**
     * This has the same effect as closing the window.
     */
    public void done()
    {
        m_mediator.exit();
    }

    public RecogQueryImpl getQueryImpl()
    {
        return m_queryImpl;
    }

    public JScrollPane getScrollPane() {
        return m_scrollPane;
    }

    /**
     * Any component that uses this window as its listener must implement CommandImpl, or this cast
     * throws ClassCastException.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        ((CommandImpl)actionevent.getSource()).execute();
    }

    /**
     * Change and adjustment events are dispatched the same way, by casting the source and calling
     * execute.
     */
    public void stateChanged(ChangeEvent changeevent)
    {
        ((CommandImpl)changeevent.getSource()).execute();
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        ((CommandImpl)adjustmentevent.getSource()).execute();
    }

    public void componentResized(ComponentEvent componentevent)
    {
        // Only resizing matters here; the moved, shown and hidden callbacks do nothing.
        m_mediator.changeWindowSize();
    }

    public void componentMoved(ComponentEvent componentevent)
    {
    }

    public void componentShown(ComponentEvent componentevent)
    {
    }

    public void componentHidden(ComponentEvent componentevent)
    {
    }

}
