/*
 * A menu item labelled 'Preview...' that acts as a command: the supplied listener receives its
 * clicks, and execute asks the mediator to open the core genome preview dialog for the view model
 * given at construction.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class CoreGenomePreviewItem extends JMenuItem implements CommandImpl
{
    private MediatorImpl mediator;

    private CoreGenomeFrame coreGenomeFrame;
    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomePreviewItem(ActionListener listener, MediatorImpl mediator, CoreGenomeFrame coreGenomeFrame, CoreGenomeViewModel coreGenomeViewModel)
    {
        super("Preview...");
        addActionListener(listener);

        this.mediator = mediator;
        this.coreGenomeFrame= coreGenomeFrame;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    public void execute()
    {
        mediator.showCoreGenomePreviewDialog(coreGenomeViewModel);
    }

}
