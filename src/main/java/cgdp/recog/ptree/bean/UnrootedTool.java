/*
 * Toolbar toggle button with the same role as the Unrooted menu check box. It starts selected when
 * the current tree style is 2 and registers with the mediator; execute requests style 2 when
 * selected and style 1 otherwise.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class UnrootedTool
    extends JToggleButton
    implements CommandImpl
{
  MediatorImpl m_mediatorImpl;

  public UnrootedTool(ActionListener actionPerformed,MediatorImpl mediatorImpl) {
    setSelected(mediatorImpl.getOptionTbl().getOptionValues().getTreeStyle()==2);
    setToolTipText("Unrooted");
    setMargin(new Insets(0,0,0,0));
    setEnabled(true);
    try {
      setIcon(new ImageIcon(Utils.getResource(
          "jp.co.isb.project.ptree.startup.Startup",
          "images/"+"unrootedUp.png")));
      setSelectedIcon(new ImageIcon(Utils.getResource(
          "jp.co.isb.project.ptree.startup.Startup",
          "images/"+"unrootedDown.png")));
    }
    catch(Exception ex) {
      // If either icon fails to load, the button shows the text "0" so it still has visible
      // content.
      setText("0");
    }
    addActionListener(actionPerformed);
    //---mediator interfaces
    m_mediatorImpl=mediatorImpl;
    m_mediatorImpl.register(this);
  }

  public void execute() {
    if(isSelected()) {
      m_mediatorImpl.changeTreeStyle(2);
    }
    else {
      m_mediatorImpl.changeTreeStyle(1);
    }
  }

  /**
   * Places the tooltip just below the button, at the pointer's x position.
   */
  public Point getToolTipLocation(MouseEvent event) {
    return new Point(event.getX(),getSize().height);
  }
}
