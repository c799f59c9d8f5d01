/*
 * Provides a 40x40 button whose background shows a colour written as "#rrggbb" in hex, with static
 * helpers to check, parse and format such strings. Pressing it runs execute, which asks the
 * mediator to choose a colour for this button.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ColorButton extends JButton implements CommandImpl{
  
  MediatorImpl m_mediatorImpl;
  
  public ColorButton(ActionListener listener, MediatorImpl mediatorImpl, String colorStr){
    m_mediatorImpl = mediatorImpl;
    this.setPreferredSize(new Dimension(40,40));
    this.setBackground(str2Color(colorStr));
    this.addActionListener(listener);
  }
  
  /**
   * True only for 7 characters starting with '#' whose remaining six parse as a base-16 int.
   */
  public static boolean isColor(String colorStr){
    if (colorStr.length() != 7) return false;
    if (!colorStr.startsWith("#")) return false;
   
    try{
      Integer.parseInt(colorStr.substring(1), 16);
      return true;
    }catch(Exception e){
      return false;
    }
  }
  
  /**
   * Does not validate the input, so malformed text throws NumberFormatException; "#FF8000" gives
   * (255, 128, 0).
   */
  public static Color str2Color(String colorStr){
    int rgb = Integer.parseInt(colorStr.substring(1), 16);
    
    return new Color((rgb>>16)&0xff, (rgb>>8)&0xff, rgb&0xff);
  }
  
  /**
   * Pads each component to two lowercase hex digits, so (255, 128, 0) gives "#ff8000".
   */
  public static String color2Str(Color color){
    String str1 = Integer.toString(color.getRed(), 16);
    if (str1.length() == 1) str1 = "0" + str1;
    String str2 = Integer.toString(color.getGreen(), 16);
    if (str2.length() == 1) str2 = "0" + str2;
    String str3 = Integer.toString(color.getBlue(), 16);
    if (str3.length() == 1) str3 = "0" + str3;
    
    return "#" + str1 + str2 + str3;
  }
  
  public void execute(){
    m_mediatorImpl.chooseColor(this);
  }
}
