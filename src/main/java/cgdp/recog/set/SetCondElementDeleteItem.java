/*
 * "Delete" menu item that, when run as a command, asks the mediator to remove the given groups
 * from the given set condition. Both are fixed when the item is built, and the listener attached
 * there receives the menu's action events.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

/**
 *要素集合条件から要素集合を削除するためのメニューアイテム
 *
 */
public class SetCondElementDeleteItem extends JMenuItem implements CommandImpl{
    
    private MediatorImpl mediator;
    /** 要素集合条件 */
    private SetCondition setCondition;
    /** 要素集合を含むグループのリスト */
    private List elementSetGroupList = new ArrayList();
    
    /**
     * constructor
     * @param listener アクションリスナー
     * @param mediator メディエイター
     * @param setCondition 要素集合条件
     * @param elementSetGroupList 要素集合を含むグループのリスト
     */
    public SetCondElementDeleteItem(ActionListener listener, MediatorImpl mediator, SetCondition setCondition, List elementSetGroupList){
        super("Delete");
        super.addActionListener(listener);
        this.mediator = mediator;
        this.setCondition = setCondition;
        // The caller's list is stored as given and replaces the empty default, so changes the
        // caller makes before execute still take effect.
        this.elementSetGroupList = elementSetGroupList;
    }

    /*
     * (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        this.mediator.removeElementGroupFromSetCondition(setCondition, elementSetGroupList);
    }
}
