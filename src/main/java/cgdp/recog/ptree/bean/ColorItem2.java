/*
 * Provides a menu item bound to one shape; its execute passes that shape to the mediator's
 * changeColor.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ColorItem2 extends JMenuItem implements CommandImpl{
  
  MediatorImpl m_mediatorImpl;
  BaseShape m_shape;
  
  public ColorItem2(ActionListener listener, MediatorImpl mediatorImpl, BaseShape shape){
    super("Color Setting");
    addActionListener(listener);
    m_mediatorImpl = mediatorImpl;
    m_shape = shape;
  }
  
  public void execute(){
    m_mediatorImpl.changeColor(m_shape);
  }
}
