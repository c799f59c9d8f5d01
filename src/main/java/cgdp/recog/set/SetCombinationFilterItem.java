/*
 * Menu item, named after a set condition, that hands that one condition to the mediator to be
 * added as a filter when run as a command. The action listener is attached when the item is built.
 * execute wraps the condition in a new one-item list, because the mediator call takes a list.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * 集合コンビネーションフィルターのメニューアイテム
 *
 */
class SetCombinationFilterItem extends JMenuItem implements CommandImpl{
    
    private MediatorImpl mediator;
    /** 集合コンビネーション */
    private SetCondition setCondition;
    
    /**
     * constructor
     * @param listener アクションリスナー
     * @param mediator メディエイター
     * @param setCondition 集合コンビネーション
     */
    SetCombinationFilterItem(ActionListener listener, MediatorImpl mediator, SetCondition setCondition){
        super(setCondition.getName());
        super.addActionListener(listener);
        this.mediator = mediator;
        this.setCondition = setCondition;
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        List setCondList = new ArrayList();
        setCondList.add(this.setCondition);
        this.mediator.addFilterSetCondition(setCondList);
    }
}
