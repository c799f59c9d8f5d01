/*
 * Toolbar button that asks the mediator to show the version window when executed. If the info icon
 * can't be loaded, it shows the text "0" instead.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class VersionTool
    extends JButton
    implements CommandImpl
{
  MediatorImpl m_mediatorImpl;

  public VersionTool(ActionListener actionListener,MediatorImpl mediatorImpl) {
    setToolTipText("Version Information");
    setMargin(new Insets(0,0,0,0));
    //---icon
    try {
      setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup","images/info.png")));
    }
    catch(Exception ex) {
        setText("0");//Version Info.
    }
    addActionListener(actionListener);
    //---mediator interfaces
    m_mediatorImpl=mediatorImpl;
  }

  public void execute() {
    m_mediatorImpl.versionWindow();
  }

  /**
   * Anchors the tooltip at the button's bottom edge, at the pointer's x, so the tip appears below
   * the button.
   */
  public Point getToolTipLocation(MouseEvent event) {
    return new Point(event.getX(),getSize().height);
  }

}
