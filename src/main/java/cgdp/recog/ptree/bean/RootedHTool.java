/*
 * Toggle button for the rooted horizontal tree style, the toolbar counterpart of RootedHItem. It
 * starts pressed when the saved tree style is 1. A click reaches execute through the window's
 * actionPerformed, and execute chooses style 1 or 2 from the pressed state.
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

/**
* 类名称:rootedHTool
* 类描述:水平有根树工具栏按钮
**/
public class RootedHTool extends JToggleButton implements CommandImpl
{
    MediatorImpl m_mediatorImpl;

    /**
    * 构造函数描述:
    * @params:
    *         ls
    *         mediator
    **/
    public RootedHTool(ActionListener ls,MediatorImpl mediator)
    {
        super();
        // The pressed state is read from the saved options before anything else is set up.
        setSelected(mediator.getOptionTbl().getOptionValues().getTreeStyle()==1);
        setToolTipText("Rooted Horizontal");
        setMargin(new Insets(0, 0, 0, 0));
        // Unlike the redraw and PDF tools, this button is enabled from the start.
        setEnabled(true);
        try
        {
            // The normal icon and the pressed icon are separate images; if either load throws, the
            // button shows the text "0" instead.
            setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/rootedUpH.png")));
            setSelectedIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/rootedDownH.png")));
        }
        catch(Exception _ex)
        {
            setText("0");
        }
        addActionListener(ls);
        m_mediatorImpl = mediator;
        m_mediatorImpl.register(this);
    }

    /**
    * execute 描述:选中时切换为样式1，否则为样式2
    * @params: []
    * @return void
    **/
    public void execute()
    {
        // By the time the action fires, the toggle has already changed, so isSelected reports the
        // state after the click.
        if(isSelected())
            m_mediatorImpl.changeTreeStyle(1);
        else
            m_mediatorImpl.changeTreeStyle(2);
    }

    /**
    * getToolTipLocation 描述:提示显示在按钮下方
    * @params:
    *          e
    * @return java.awt.Point
    **/
    public Point getToolTipLocation(MouseEvent e)
    {
        // The tooltip appears at the button's bottom edge, aligned with the cursor's x.
        return new Point(e.getX(), getSize().height);
    }

}
