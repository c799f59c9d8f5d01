/*
 * Menu item labeled "New..." whose clicks go to the shared listener; its execute, the CommandImpl
 * entry point, asks the mediator to open the mapping edit dialog for the item's organism.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/*****************************************************************************
 * 新規マッピング情報
 * <p>
 * コンティグのマッピングを行う。
 */
class MapNewItem extends JMenuItem implements CommandImpl {

    /** ビジネスロジックモデル **/
    private MediatorImpl mediator;
    
    private String organismCode;

    /*-------------------------------------------------------------------------
     * コンストラクタ
     */
    MapNewItem(ActionListener listener, MediatorImpl mediator, String organismCode) {
        super("New...");
        this.mediator = mediator;
        this.organismCode = organismCode;
        addActionListener(listener);
    }
    /*-------------------------------------------------------------------------*/
    /*
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        mediator.showMappingEditDialog(organismCode);
    }
}
