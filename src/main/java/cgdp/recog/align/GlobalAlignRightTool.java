/*
 * Button that scrolls the GlobalAlignFrame view to the right by calling its moveRight when run as
 * a command. It loads its icon from the application resources and shows the text "0" instead if
 * loading throws. Clicks go to the ActionListener passed in.
 */
package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.LongClickButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * GlobalAlignFrameの表示範囲を右方向側にスクロールさせるためのボタンクラス。
 * 
 */
class GlobalAlignRightTool extends LongClickButton implements CommandImpl {

    private GlobalAlignFrame parent;


    /**
     * コンストラクタ。
     * 
     * @param listener ActionListener。
     * @param parent 親コンポーネント
     */
    GlobalAlignRightTool(ActionListener listener, GlobalAlignFrame parent) {
        super();
        setToolTipText("Move Right");
        setMargin(new Insets(0, 0, 0, 0));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup", "images/next2.png")));
        } catch (Exception e) {
            // Fallback used when the icon resource cannot be loaded.
            setText("0");
        }
        addActionListener(listener);
        this.parent = parent;
    }


    /**
     * {@link CommandImpl#execute()}を実装したメソッド。 親コンポーネントであるGlobalAlignFrameの表示を、右方向にスクロールする。
     */
    public void execute() {
        parent.moveRight();
    }
}
