/*
 * Menu item labeled "Print..." that registers the given listener and, when executed as a command,
 * asks the mediator to print the core genome alignment of its view model.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class CoreGenomePrintItem extends JMenuItem implements CommandImpl
{
  private MediatorImpl mediator;
  private CoreGenomeViewModel coreGenomeViewModel;

  CoreGenomePrintItem(ActionListener actionListener,
                      MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel)
  {
    super("Print...");
    addActionListener(actionListener);
    this.mediator = mediator;
    this.coreGenomeViewModel = coreGenomeViewModel;
  }

  public void execute()
  {
    mediator.printCoreGenomeAlignment(coreGenomeViewModel);
  }
}
