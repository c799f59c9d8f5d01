/*
 * Toolbar button that redraws the tree. A click goes to the window's actionPerformed, which calls
 * execute, which in turn calls redraw on the mediator; the button registers itself with that
 * mediator when built.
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

/**
* redrawTool 描述:重绘工具栏按钮
**/
public class RedrawTool extends JButton implements CommandImpl
{
    MediatorImpl m_mediatorImpl;

    /**
    * 构造函数描述:
    * @params:
    *         ls
    *         mediator
    **/
    public RedrawTool(ActionListener ls,MediatorImpl mediator)
    {
        super();
        setToolTipText("Redraw");
        setMargin(new Insets(0,0,0,0));
        // The button starts disabled, and nothing in this class enables it.
        setEnabled(false);
        try{
            // If loading the icon throws, the button shows the text "0" instead.
            setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/redraw.png")));
        }catch(Exception e){
            setText("0");
        }
        addActionListener(ls);
        m_mediatorImpl=mediator;
        m_mediatorImpl.register(this);
    }

    /**
    * execute 描述:重绘
    * @params: []
    * @return void
    **/
    public void execute()
    {
        m_mediatorImpl.redraw();
    }

    /**
    * getToolTipLocation 描述:提示显示在按钮下方
    * @params:
    *          e
    * @return java.awt.Point
    **/
    public Point getToolTipLocation(MouseEvent e)
    {
        // The tooltip sits at the button's bottom edge under the cursor; with the mouse at x=8 on
        // a 24-pixel-high button it appears at (8,24).
        return new Point(e.getX(), getSize().height);
    }

}
