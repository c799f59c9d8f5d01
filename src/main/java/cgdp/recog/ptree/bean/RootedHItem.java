/*
 * Checkbox menu item for the rooted horizontal tree style. Its initial check state mirrors the
 * saved tree style, and executing it tells the mediator to switch the style according to the new
 * state.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
* rootedHItem 描述:水平有根树菜单项
**/
public class RootedHItem extends JCheckBoxMenuItem implements CommandImpl
{
    MediatorImpl m_mediatorImpl;

    /**
    * 构造函数描述:
    * @params:
    *         ls
    *         mediator
    **/
    public RootedHItem(ActionListener ls,MediatorImpl mediator)
    {
        // The item starts checked only when the saved tree style equals 1.
        super("Rooted Horizotal",mediator.getOptionTbl().getOptionValues().getTreeStyle()==1);
        addActionListener(ls);
        m_mediatorImpl=mediator;
        m_mediatorImpl.register(this);
    }

    /**
    * execute 描述:选中时切换为样式1，否则为样式2
    * @params: []
    * @return void
    **/
    public void execute()
    {
        // Swing toggles the check state before firing the action, so getState already gives the
        // new choice: checked selects style 1, unchecked selects style 2.
        if(getState())
            m_mediatorImpl.changeTreeStyle(1);
        else
            m_mediatorImpl.changeTreeStyle(2);
    }

}
