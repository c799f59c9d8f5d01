/*
 * Builds a Swing panel that chooses between "At least one" and "All" for multi-value filtering,
 * with an optional "Average" check box. The two radio buttons share a ButtonGroup, so one is
 * selected at a time, starting with "At least one". setMultiType and getMultiType convert between
 * that choice and an int code.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.MultiType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 遺伝子情報でのフィルタ処理のマルチ設定のオプションパネルです。<br>
 */
public class GeneInfoFilterMultiOptionPanel extends JPanel {

  /** "すべて"のラジオボタン */
  private JRadioButton allButton;

  /** "少なくとも1つ"のラジオボタン */
  private JRadioButton onlyOneButton;

  /** "平均"のチェックボックス */
  private JCheckBox aveCheckBox;

  /** 平均のチェックボックスを表示するかどうか */
  private boolean showAve = true;

  /**
   * コンストラクタ
   * 
   */
  public GeneInfoFilterMultiOptionPanel() {
    this(true);
  }

  /**
   * コンストラクタ
   * 
   * @param showAve 平均のチェックボックスを表示するかどうか
   */
  public GeneInfoFilterMultiOptionPanel(boolean showAve) {
    // showAve has to be set before init runs, because init reads it to decide whether to add the
    // check box.
    this.showAve = showAve;
    init();
  }

  /**
   * 画面を構築します。<br>
   */
  private void init() {
    this.onlyOneButton = new JRadioButton("At least one");
    this.allButton = new JRadioButton("All");
    this.aveCheckBox = new JCheckBox("Average(Numeric Only)");

    ButtonGroup group = new ButtonGroup();
    group.add(this.allButton);
    group.add(this.onlyOneButton);

    this.onlyOneButton.setSelected(true);

    this.setLayout(new GridBagLayout());
    // Both buttons sit on one row, in columns 0 and 1, with equal horizontal weight. The check
    // box, when shown, takes column 2.
    this.add(this.onlyOneButton, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    this.add(this.allButton, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    // The check box is created even when it is hidden, so isAve and setAve still work on it.
    if (showAve) {
      this.add(this.aveCheckBox, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }
  }

  /**
   * マルチタイプを設定します。<br>
   * 
   * @param multiType マルチタイプ
   */
  public void setMultiType(int multiType) {
    // A code that is neither kind leaves the current selection as it is.
    if (MultiType.isAll(multiType)) {
      this.allButton.setSelected(true);
    } else if (MultiType.isOnlyOne(multiType)) {
      this.onlyOneButton.setSelected(true);
    }
  }

  /**
   * マルチ型のタイプを取得します
   * 
   * @return マルチタイプ
   */
  public int getMultiType() {
    // Returns 5 for "All" and 6 for "At least one". It stays -1 only when neither button is
    // selected.
    int multiType = -1;

    if (this.allButton.isSelected()) {
      multiType = 5;
    } else if (this.onlyOneButton.isSelected()) {
      multiType = 6;
    }
    return multiType;
  }

  /**
   * 平均を選択しているかどうかを返却します。<br>
   * 
   * @return 平均を選択している場合true
   */
  public boolean isAve() {
    return aveCheckBox.isSelected();
  }

  /**
   * 平均を設定します。<br>
   * 
   * @param ave 平均を選択している場合true
   */
  public void setAve(boolean ave) {
    this.aveCheckBox.setSelected(ave);
  }

}
