package cgdp.recog.url;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * GeneUrl設定クラスです.
 */
public class GeneUrlSetItem extends JMenuItem implements CommandImpl {

    //  インスタンス変数

//  私的インスタンス変数:メディエータ
    private MediatorImpl mediator;

    //  コンストラクタ

    /**
     * コンストラクタです.
     * @param actionListener リスナ
     * @param mediator メディエータ
     */
    public GeneUrlSetItem(ActionListener actionListener, MediatorImpl mediator) {
        // The dialog is opened through the mediator, not directly.
        super("URL...");
        addActionListener(actionListener);
        this.mediator = mediator;
    }

    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        this.mediator.showGeneUrlListDialog();
    }

}
