/*
 * Provides a "Color Settings..." menu item whose execute asks the mediator to open setup dialog 2.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ColorItem extends JMenuItem implements CommandImpl{
  ActionListener m_actionListener;
  MediatorImpl m_mediatorImpl;
  
  public ColorItem(ActionListener listener, MediatorImpl mediatorImpl){
    super("Color Settings...");
    this.addActionListener(listener);
    m_actionListener = listener;
    m_mediatorImpl = mediatorImpl;
  }

  public void execute(){
    m_mediatorImpl.setupDialog(2);
  }
}
