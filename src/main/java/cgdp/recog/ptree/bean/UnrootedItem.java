/*
 * Menu check box that toggles the unrooted tree layout. It starts checked when the option table's
 * tree style is 2 and registers itself with the mediator; execute asks the mediator for style 2
 * when checked and style 1 when unchecked.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class UnrootedItem
    extends JCheckBoxMenuItem
    implements CommandImpl
{
  MediatorImpl m_mediatorImpl;

  public UnrootedItem(ActionListener actionListener,
                      MediatorImpl mediatorImpl) {
    super("Unrooted",mediatorImpl.getOptionTbl().getOptionValues().getTreeStyle()==2);
    setEnabled(true);
    addActionListener(actionListener);
    //---mediator interfaces
    m_mediatorImpl=mediatorImpl;
    m_mediatorImpl.register(this);
  }

  public void execute() {
    if(this.getState()) m_mediatorImpl.changeTreeStyle(2);
    else m_mediatorImpl.changeTreeStyle(1);
  }
}
