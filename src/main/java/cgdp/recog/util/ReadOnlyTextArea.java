/*
 * A JTextArea that every constructor makes non-editable, with a 2-pixel margin on all sides. Text
 * can still be changed with setText and selected by the user.
 */
package cgdp.recog.util;

import java.awt.Insets;

import javax.swing.JTextArea;

/**
 * 読み取り専用の TextArea
 * 
 */
public class ReadOnlyTextArea extends JTextArea {

    /** コンストラクタ */
    public ReadOnlyTextArea() {
        // Each constructor calls init after the superclass constructor, so the settings apply
        // whichever constructor is used.
        init();
    }

    /** コンストラクタ */
    public ReadOnlyTextArea(int rows, int columns) {
        super(rows, columns);
        init();
    }

    /** コンストラクタ */
    public ReadOnlyTextArea(String text) {
        super(text);
        init();
    }

    /** コンストラクタ */
    public ReadOnlyTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        init();
    }

    /**
     * 初期化処理
     */
    private void init() {
        // 編集不可
        setEditable(false);

        // マージン設定
        setMargin(new Insets(2, 2, 2, 2));
    }
}
