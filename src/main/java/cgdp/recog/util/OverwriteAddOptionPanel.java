/*
 * A panel of three radio buttons in one ButtonGroup that picks a mode, matching the constants NEW
 * (1), OVERWRITE (2) and ADD (3). Only Overwrite and Add are laid out. New stays in the group and
 * is selected at start, so both visible buttons appear unselected until the user, updateValue or
 * setNew changes the choice. actionPerformed routes each click to processNew, processOverwrite or
 * processAdd, which are empty here for subclasses to override. Callers read the current mode with
 * isNew, isOverwrite and isAdd.
 */
package cgdp.recog.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 「新しく作る・上書き・追加」のラジオボタンを持つコンポーネントクラス
 */
public class OverwriteAddOptionPanel extends JPanel implements ActionListener {

    /** NEW 定数（新しく計算する） */
    public static final int NEW = 1;

    /** OVERWRITE 定数(上書き) */
    public static final int OVERWRITE = 2;

    /** ADD 定数(重ねる) */
    public static final int ADD = 3;

    /** newButton(新しく計算する) */
    private JRadioButton newButton;

    /** overwriteButton(上書き) */
    private JRadioButton overwriteButton;

    /** addButton(重ねる) */
    private JRadioButton addButton;

    /**
     * コンストラクタ
     */
    public OverwriteAddOptionPanel() {
        createComponents();
    }

    /**
     * コンポーネントを生成する
     */
    private void createComponents() {

        // ボタン作成
        newButton = new JRadioButton("New");
        overwriteButton = new JRadioButton("Overwrite");
        addButton = new JRadioButton("Add");

        // ボタンに ActionListener 追加
        newButton.addActionListener(this);
        // Every button reports to this panel, so each click reaches actionPerformed and then its
        // matching hook.
        overwriteButton.addActionListener(this);
        addButton.addActionListener(this);

        // グループ設定
        ButtonGroup bg = new ButtonGroup();
        bg.add(newButton);
        bg.add(overwriteButton);
        bg.add(addButton);

        // 選択肢設定
        setSelectedButton(1);

        // 配置(newButton は表示しない)
        setLayout(new GridBagLayout());
        // Only grid columns 1 and 2 are used, each with weightx 1.0 to share extra width and a
        // 10-pixel left inset. Column 0 stays empty because newButton is never added.
        add(overwriteButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
        add(addButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
    }

    /**
     * 選択状態を更新する
     * 
     * @param value
     */
    public void updateValue(int value) {
        // Any value other than OVERWRITE or ADD, for example 0 or 7, selects New.
        setSelectedButton(value);
    }

    /**
     * 選択状態を設定する
     * 
     * @param value New or Overwrite or Add
     */
    private void setSelectedButton(int value) {

        // 選択肢の決定
        if (value == OVERWRITE) {
            // setSelected changes the group selection without firing an ActionEvent, so a
            // programmatic change never calls the process hooks.
            overwriteButton.setSelected(true);
        } else if (value == ADD) {
            addButton.setSelected(true);
        } else {
            newButton.setSelected(true);
        }
    }

    /**
     * NEW Button を選択状態にする
     */
    public void setNew() {
        // Selecting the hidden button leaves both visible buttons looking unselected.
        newButton.setSelected(true);
    }

    /**
     * NEW Button がセットされているかを返す
     * 
     * @return
     */
    public boolean isNew() {
        return newButton.isSelected();
    }

    /**
     * OVERWRITE Button がセットされているかを返す
     * 
     * @return
     */
    public boolean isOverwrite() {
        return overwriteButton.isSelected();
    }

    /**
     * ADD Button がセットされているかを返す
     * 
     * @return
     */
    public boolean isAdd() {
        return addButton.isSelected();
    }

    /**
     * actionPerformed メソッド
     * 
     * @param evt
     */
    public void actionPerformed(ActionEvent evt) {
        // The source is matched by identity, and events from any other source are ignored.
        if (evt.getSource() == newButton) {
            processNew();
        } else if (evt.getSource() == overwriteButton) {
            processOverwrite();
        } else if (evt.getSource() == addButton) {
            processAdd();
        }
    }

    /**
     * 新規が選ばれた場合のリスナメソッド(オーバライドして使用する)
     */
    protected void processNew() {
    }

    /**
     * 上書きが選ばれた場合のリスナメソッド(オーバライドして使用する)
     */
    protected void processOverwrite() {
    }

    /**
     * 追加が選ばれた場合のリスナメソッド(オーバライドして使用する)
     */
    protected void processAdd() {
    }
}
