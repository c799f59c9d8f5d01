/*
 * Menu item that opens the dialog for changing a global alignment view's settings, through the
 * mediator, for one fixed parent frame and view model.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * MenuItem for show GlobalAlignUpdateDialog.
 *
 */
class GlobalAlignViewUpdateItem extends JMenuItem implements CommandImpl{

    private MediatorImpl mediator;

    /** Parent frame. */
    private Frame parent;
    
    private GlobalAlignViewModel globalAlignViewModel;

    /**
     * The click is delivered to the supplied listener. execute performs the actual dialog opening.
     */
    GlobalAlignViewUpdateItem(ActionListener listener,
                    MediatorImpl mediator,
                    Frame parent,
                    GlobalAlignViewModel globalAlignViewModel){
        super("View Change...");
        addActionListener(listener);
        this.mediator = mediator;
        this.parent = parent;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    /** Update view*/
    @Override
    public void execute(){
        mediator.showGlobalAlignViewUpdateDialog(parent, mediator, globalAlignViewModel);
    }

}
