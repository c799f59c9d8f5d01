/*
 * Swing button that, run as a command through execute, asks the shared CoreGenomeViewModel to move
 * the displayed range left; clicks go to the supplied listener, which decides when execute is
 * called.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.LongClickButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Main画面の左移動ボタンクラスです。
 */
class CoreGenomeLeftButton extends LongClickButton implements CommandImpl {

    /**
     * CoreGenomeViewModelインスタンスです。
     */
    private CoreGenomeViewModel coreGenomeViewModel;


    /**
     * Main画面の左移動ボタンクラスのインスタンスを生成します。
     *
     * @param listener アクションリスナー
     * @param coreGenomeViewModel CoreGenomeViewModelインスタンス
     */
    CoreGenomeLeftButton(ActionListener listener, CoreGenomeViewModel coreGenomeViewModel) {
        setToolTipText("Move Left");
        setMargin(new Insets(0, 0, 0, 0));

        try {
            // The icon is looked up relative to the Startup class; if loading it throws anything,
            // the button falls back to the text "0".
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup"
                                     , "images/prev2.png")));
        } catch (Exception ex) { setText("0"); }
        
        this.addActionListener(listener);
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * 表示領域を左へ移動します。
     */
    public void execute() {
        coreGenomeViewModel.moveLeft();
    }
}
