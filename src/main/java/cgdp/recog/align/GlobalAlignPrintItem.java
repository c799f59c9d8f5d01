/*
 * Menu item labelled "Print..." that prints the global alignment by handing its stored
 * GlobalAlignViewModel to the mediator when run as a command. Clicks go to the ActionListener
 * passed in, and execute performs the printing.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * グローバルアラインメントの印刷を行うためのメニューアイテムクラス。
 *
 */
class GlobalAlignPrintItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;

    private GlobalAlignViewModel globalAlignViewModel;

    /**
     * コンストラクタ。
     * 
     * @param listener ActionListener
     * @param mediator Mediator
     * @param modelの印刷データモデル
     */
    GlobalAlignPrintItem(ActionListener listener, MediatorImpl mediator,
            GlobalAlignViewModel globalAlignViewModel) {
        super("Print...");
        addActionListener(listener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    /**
     * {@link CommandImpl#execute() }インターフェイスを実装したメソッド。 印刷処理を行う。
     */
    public void execute() {
        mediator.printGlobalAlign(globalAlignViewModel);
    }

}
