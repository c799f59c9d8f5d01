/*
 * "Redraw..." entry of the View menu. It starts disabled and registers itself with the mediator.
 * When the window's actionPerformed calls execute, it asks the mediator to redraw the tree.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
* redrawItem 描述:重绘菜单项
**/
public class RedrawItem extends JMenuItem implements CommandImpl
{

    MediatorImpl m_mediatorImpl;


    /**
    * 构造函数描述:
    * @params:
    *         ls
    *         mediator
    **/
    public RedrawItem(ActionListener ls,MediatorImpl mediator)
    {
        super("Redraw...");
        setEnabled(false);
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

}
