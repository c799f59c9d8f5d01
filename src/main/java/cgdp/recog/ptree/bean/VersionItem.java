/*
 * Menu item that asks the mediator to open the version window when executed. It shows an info icon
 * if one can be loaded; icon errors are ignored, so otherwise it shows just its label.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class VersionItem
  extends JMenuItem
  implements CommandImpl
{
  MediatorImpl m_mediatorImpl;

  public VersionItem(ActionListener actionListener,MediatorImpl mediatorImpl) {
    super("Version Information...");
    //--- icon
    try {
      setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup","images/info.png")));
    }
    catch(Exception ex) {
    }
    addActionListener(actionListener);
    //---mediator interfaces
    m_mediatorImpl=mediatorImpl;
  }

  public void execute() {
    m_mediatorImpl.versionWindow();
  }
}
