/*
 * Menu item that remembers a mediator and an info class. Its execute method asks the mediator to
 * show the property list dialog for that class. The action listener passed in is attached to the
 * item.
 */
package cgdp.recog.info;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * プロパティ一覧メニューアイテムのクラス。
 *
 */
public class InfoListItem extends JMenuItem implements CommandImpl {

	/** アプリケーションの中継点 */
	private MediatorImpl mediator;
	/** 項目種別 */
	private int infoClass;
	
    /**
     * コンストラクタ
     */
    public InfoListItem(ActionListener actionLitener, MediatorImpl mediator, String name, int infoClass) {
    	super(name);
    	
    	this.mediator = mediator;
    	this.infoClass = infoClass;
    	
        addActionListener(actionLitener);
    }
    
    /**
     * メニューが選択された場合
     */
    public void execute() {
        // Uses the class fixed at construction, so each menu item always opens the list for its
        // own class.
        mediator.showPropertyListDialog(infoClass);
    }
    
}
