/*
 * Borderless window that stacks two logo images vertically, centres itself on the screen and is
 * shown from the constructor. Clicking either image closes it, through the mediator when one was
 * given and by disposing itself otherwise. paint overlays the version and program title,
 * right-aligned near the bottom of the first image, whose label is kept for that purpose.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class VersionWindow
    extends JWindow
{
  MediatorImpl m_mediatorImpl;

  Font m_font;

  JLabel m_label;

  public VersionWindow(MediatorImpl mediatorImpl) {
    m_mediatorImpl=mediatorImpl;
    clear();
    //---background
    Box box=Box.createVerticalBox();
    getContentPane().add(box,BorderLayout.CENTER);
    //---images
    for(int i=1;i<=2;i++) {
      Image img;
      try {
        // Without a mediator the class's own getResource is used, which performs the same lookup
        // as Utils.getResource.
        if(m_mediatorImpl==null) {
          img=getToolkit().getImage(
            this.getResource("jp.co.isb.project.ptree.startup.Startup","images/"+"ptree_logo"+i+".png"));
        }
        else {
          img=getToolkit().getImage(
            Utils.getResource("jp.co.isb.project.ptree.startup.Startup","images/"+"ptree_logo"+i+".png"));
        }
      }
      catch(Exception ex) {
        // Any loading failure is replaced by a blank white 400x200 image, so the window keeps its
        // layout.
        img=new BufferedImage(400,200,BufferedImage.TYPE_INT_RGB);
        Graphics g=((BufferedImage)img).getGraphics();
        g.setColor(Color.white);
        g.fillRect(0,0,400,200);
      }
      JLabel label=new JLabel(new ImageIcon(img));
      label.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent mouseEvent) {
          if(m_mediatorImpl!=null) {
            m_mediatorImpl.closeVersionWindow();
          }
          else {
            dispose();
          }
        }
      });
      box.add(label);
      if(i==1) {
        m_label=label;
      }
    }
    //---
    pack();
    final Dimension ss=getToolkit().getScreenSize();
    final Dimension sz=getPreferredSize();
    //---
    setLocation(ss.width/2-sz.width/2,ss.height/2-sz.height/2);
    setVisible(true);
  }

  private void clear() {
    m_font=new Font("Monospaced",Font.PLAIN,16);
  }

  public void paint(Graphics g) {
    super.paint(g);
    //---
    g.setFont(m_font);
    final FontMetrics fm=g.getFontMetrics();
    // Starts on the last pixel row of the first image. The version line is drawn there and the
    // title one font height above, each ending 10 pixels from the window's right edge.
    int y=m_label.getSize().height-1;
    //---
    final String version="version"+CommonProcess.getVersion();
    g.drawString(version,getSize().width-fm.stringWidth(version)-10,y);
    y-=fm.getHeight();
    final String title=CommonProcess.getPtreeTitle();
    g.drawString(title,getSize().width-fm.stringWidth(title)-10,y);
  }

  private static URL getResource(String main,String resource)
      throws ClassNotFoundException
  {
    URL url=ClassLoader.getSystemResource(resource);
    if(url==null) {
      try {
        url=Class.forName(main).getClassLoader().getResource(resource);
      }
      catch(ClassNotFoundException e) {
        throw e;
      }
    }
    return url;
  }

}
