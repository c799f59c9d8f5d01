/*
 * A modal rename dialog with one labelled text field above the button panel supplied by
 * AbstractApplyDialog. The caller fills the field with setEditName and later reads the typed text
 * back with getEditName. The name field holds the last accepted value. check rejects an empty
 * entry and restores that value, and apply stores the current text into it; both override the base
 * dialog. setEditName writes to nameTextField, so init must already have created the field.
 */
package cgdp.recog.util;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 名前編集ダイアログ。
 * 
 */
public class NameEditDialog extends AbstractApplyDialog {

    /** ダイアログのサイズ */
    private static final Dimension DIALOG_SIZE = new Dimension(300, 100);

    /** タイトル文字列 */
    private static final String TITLE = "Rename";

    /** 名前テキストフィールド */
    private FocusTextField nameTextField;

    /** 編集名 */
    private String name;

    /**
     * コンストラクタ
     * 
     * @param frame
     */
    public NameEditDialog(Frame frame) {
        super(frame);
    }

    /**
     * コンストラクタ
     * 
     * @param dialog
     */
    public NameEditDialog(Dialog dialog) {
        super(dialog);
    }

    /**
     * 初期化処理
     */
    protected void init() {
        // ダイアログ設定
        super.init();
        // setTitle is overridden below, but it only delegates to the superclass.
        setTitle(TITLE);
        setModal(true);
        setResizable(false);
        // The size is fixed at 300 by 100 pixels, and resizing is turned off just above.
        setSize(DIALOG_SIZE);

        // 部品生成
        JLabel nameLabel = new JLabel("Name :");
        nameTextField = new FocusTextField();
        JPanel contentPanel = new JPanel();

        // contentPanel設定
        contentPanel.setLayout(new GridBagLayout());
        contentPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // A weight of 1.0 with horizontal fill lets the text field take all the width left of the
        // label.
        contentPanel.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // ダイアログにパネル追加
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(contentPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 5), 0, 0));
        // The button panel sits in row 1 with weighty 0, so it keeps its preferred height and
        // stays centred under the field.
        getContentPane().add(
                getButtonPanel(),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 0), 0, 0));
        // Centring comes after setSize, so it uses the final dialog size.
        setLocationRelativeTo(getParent());
    }

    /**
     * タイトルを設定する
     * 
     * @param title
     */
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * 編集文字列をTextFieldにセットする
     * 
     * @param name
     */
    public void setEditName(String name) {
        // The value is kept so that a failed check can put it back.
        this.name = name;
        nameTextField.setText(name);
    }

    /**
     * TextFieldから編集文字列を取り出す
     * 
     * @return
     */
    public String getEditName() {
        // Returns the live text rather than the stored name, so text that was typed but never
        // applied is returned too.
        return nameTextField.getText();
    }

    /**
     * 入力文字列のチェック
     * 
     * @return
     */
    protected boolean check() {
        // Only an exactly empty string is rejected; whitespace such as " " passes.
        if (getEditName().equals("")) {
            MessageManager.showErrorMessage(this, "Input name.");
            // Restores the last stored name. If setEditName was never called, name is null and
            // setText(null) clears the field.
            nameTextField.setText(name);
            return false;
        }
        return true;
    }

    /**
     * 処理
     * 
     * @return
     */
    protected boolean apply() {
        // Storing the text here means a later failed check restores this newly applied value.
        name = nameTextField.getText();
        return true;
    }

}
