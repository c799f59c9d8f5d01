/*
 * Builds a Swing tab that edits the ClustalW multiple-alignment settings: a command path plus
 * option widgets laid out in rows, all seeded from the OptionValues that OptionTbl.getInstance()
 * returns. The constructor runs init(), which builds every row and only then calls initValue(),
 * because the listeners attached while building call into widgets from all rows. actionPerformed
 * decides which widgets are enabled or editable from three selections: TYPE, SEQNO RANGE and the
 * QUICK TREE radio pair. check() validates the numeric fields that are in play, updateParameters()
 * parses them and writes them back to OptionValues, and changeDefault() refills the widgets with
 * fixed values.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.multiplealign.ClustalWOption;
import cgdp.recog.util.FileSelectPanel;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * オプション _ マルチプルアラメイント _ ClustalWパネル
 */
class MultipleAlignOptionPanel extends TabPanel implements ActionListener {

  /** Mediator */
  private MediatorImpl mediator;

  /** 実行コマンド */
  private FileSelectPanel cmdSelectPanel;

  /** ALL */

  private JComboBox typeComboBox;

  /** ALIGN */
  private JComboBox outputComboBox;
  /**
   * The ALIGN combos and text fields from here down are enabled together by setEnebledGUI;
   * updateParameters reads them only when the TYPE is not a default selection.
   */
  private JComboBox outorderComboBox;
  private JComboBox matrixComboBox;
  private JComboBox seqnoRangeComboBox;
  /**
   * Editable only while SEQNO RANGE reads as on; getSeqNoStart parses this text as an int only in
   * that state.
   */
  private RestrictTextField seqnoStartTextField;
  private RestrictTextField seqnoLengthTextField;
  /**
   * Gap open and gap extension accept decimals, because setDecimal(true) is called on them; gap
   * distance and max divergence stay integer fields.
   */
  private RestrictTextField gapOpenTextField;
  private RestrictTextField gapExtTextField;
  private RestrictTextField gapDistTextField;
  private RestrictTextField maxDivTextField;
  private JComboBox endGapsComboBox;
  private JComboBox noPGapComboBox;
  private JComboBox noHGapComboBox;

  /** QUICK TREE */
  private JRadioButton quickTreeOnButton;
  /**
   * Shares a ButtonGroup with quickTreeOnButton, so at most one of the pair is selected;
   * isQuickTreeOn checks only the ON button.
   */
  private JRadioButton quickTreeOffButton;
  /**
   * These five quick-tree inputs are editable only while QUICK TREE is ON; otherwise their getters
   * return the stored values from OptionValues.
   */
  private RestrictTextField ktupleTextField;
  private RestrictTextField windowTextField;
  private JComboBox scoreComboBox;
  private RestrictTextField topDiagsTextField;
  private RestrictTextField pairGapTextField;

  /** QUICK TREE(ON以外) */
  private JComboBox pwDnaMatrixComboBox;
  /**
   * The pairwise inputs work the other way round from the quick-tree inputs: editable and read
   * only while QUICK TREE is OFF.
   */
  private RestrictTextField pwGapOpenTextField;
  private RestrictTextField pwGapExtTextField;

  /**
   * Right inset in pixels, used as the gap between grid columns in every row panel.
   */
  private static final int MARGIN_HORIZ_GUI = 7;

  /**
   * The root component is passed straight to TabPanel; the mediator is only stored here.
   */
  MultipleAlignOptionPanel(Component root, MediatorImpl mediator) {
    super(root);
    this.mediator = mediator;

    // Builds the widgets and then loads the current option values into them; see init for why that
    // order matters.
    init();
  }

  /**
   * 初期化
   */
  private void init() {

    // オプション
    JPanel opPanel = new JPanel();
    // Every option row is added to opPanel; it sits under the command-path row in the outer grid.
    opPanel.setBorder(BorderFactory.createTitledBorder("Options"));
    opPanel.setLayout(new GridBagLayout());

    // 1 列目 ALL
    int posY = 0;
    // Each row panel goes into column 0, and posY++ moves to the next grid row, so the six rows
    // land at gridy 0 to 5 in call order. The fifth row uses a right inset of 10 rather than 7.
    opPanel.add(createTypePane(), new GridBagConstraints(0, posY++, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5,
            3, 7), 0, 0));

    // 1 行目 (OUTPUT, OUTORDER, MATRIX, SEQNO RANGE, START, LENGTH )
    opPanel.add(createLine1Panel(), new GridBagConstraints(0, posY++, 1, 1,
        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            10, 5, 3, 7), 0, 0));

    // 2 行目 (GAP OPEN, GAP EXT, GAP DIST, DELAY DIV, END GAPS, NO P-GAP, NO
    // H-GAP)
    opPanel.add(createLine2Panel(), new GridBagConstraints(0, posY++, 1, 1,
        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            10, 5, 3, 7), 0, 0));

    // 3 行目 QUICK TREE
    opPanel.add(createQuickTreePanel(), new GridBagConstraints(0, posY++, 1, 1,
        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            10, 5, 3, 7), 0, 0));

    // 4 行目 (KTUPLE, WINDOW, SCORE, TOPDIAGS, PAIRGAP)
    opPanel.add(createLine3Panel(), new GridBagConstraints(0, posY++, 1, 1,
        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            10, 5, 3, 7), 0, 0));

    // 5 行目
    opPanel.add(createLine4Panel(), new GridBagConstraints(0, posY++, 1, 1,
        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            10, 5, 3, 10), 0, 0));

    // 全体
    setLayout(new GridBagLayout());

    // Command Path
    add(createCmdPathPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,
            5, 5, 5), 0, 0));

    // オプション
    add(opPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0,
            0), 0, 0));

    // Must come after every create method, because setting the TYPE selection here fires
    // typeComboBox's listener, which touches fields from every row; run earlier, those fields
    // would still be null.
    initValue();
  }

  /**
   * 実行コマンド - 作成
   */
  private JPanel createCmdPathPanel() {

    // コマンド - 名前ラベル
    JLabel cmdNameLabel = new JLabel("Path");

    // コマンド - パス
    cmdSelectPanel = new FileSelectPanel();

    // 全体
    JPanel cmdPathpanel = new JPanel();
    // Label in column 0 with no weight, file chooser in column 1 with weightx 1.0, so extra width
    // goes to the path field.
    cmdPathpanel.setLayout(new GridBagLayout());

    // コマンド - 名前ラベル
    cmdPathpanel.add(cmdNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
            10), 0, 0));

    // コマンド - パス
    cmdPathpanel.add(cmdSelectPanel, new GridBagConstraints(1, 0, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, 0), 0, 0));

    // cmdSelectPanel is also kept in a field, because initValue sets its default path and
    // getCmdPath reads it back.
    return cmdPathpanel;
  }

  /** ALL */

  /**
   * パネル - TYPE 作成
   */
  private JPanel createTypePane() {

    // 対象配列 TYPE - ラベル
    JLabel typeLabel = new JLabel("TYPE");

    // 対象配列 TYPE - コンボボックス
    typeComboBox = new JComboBox(ClustalWOption.TYPES);
    // Registering this panel as the listener makes a TYPE change call setEnabledGUIByType through
    // actionPerformed; that includes programmatic setSelectedItem calls, since JComboBox fires an
    // action event for them too.
    typeComboBox.addActionListener(this);

    // 対象配列 TYPE 全体
    JPanel typePanel = new JPanel();
    // Label and combo sit side by side in one grid row of this small panel.
    typePanel.setLayout(new GridBagLayout());

    // TYPE - ラベル
    typePanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5),
        0, 0));

    // TYPE - コンボボックス
    typePanel.add(typeComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
        0, 0));

    // The returned panel goes into row 0 of opPanel; typeComboBox itself is reached later through
    // its field.
    return typePanel;
  }

  /**
   * 1 行目 - 作成 (OUTPUT, OUTORDER, MATRIX, SEQNO RANGE, START, LENGTH )
   */
  private JPanel createLine1Panel() {

    /** OUTPUT */
    // OUTPUT - ラベル
    JLabel outputLabel = new JLabel("OUTPUT");
    // OUTPUT - コンボボックス
    outputComboBox = new JComboBox(ClustalWOption.OUTPUTS);

    /** OUTORDER */
    // OUTORDER - ラベル
    JLabel outorderLabel = new JLabel("OUTORDER");
    // OUTORDER - コンボボックス
    outorderComboBox = new JComboBox(ClustalWOption.OUTORDERS);

    /** MATRIX */
    // MATRIX - ラベル
    JLabel matrixLabel = new JLabel("MATRIX");
    // MATRIX - コンボボックス
    matrixComboBox = new JComboBox(ClustalWOption.MATRIXS);

    /** SEQNO RANGE */
    // SEQNO RANGE - ラベル
    JLabel seqnoRangeLabel = new JLabel("SEQNO RANGE");
    // SEQNO RANGE - コンボボックス
    seqnoRangeComboBox = new JComboBox(ClustalWOption.ONOFF);
    // Switching SEQNO RANGE toggles whether START and LENGTH are editable, through
    // setEnabledSeqNoRange.
    seqnoRangeComboBox.addActionListener(this);

    /** START */
    // START - ラベル
    JLabel seqnoStartLabel = new JLabel("START");
    // START - テキストフィールド
    seqnoStartTextField = new RestrictTextField(10);

    /** LENGTH */
    // LENGTH - ラベル
    JLabel seqnoLengthLabel = new JLabel("LENGTH");
    // LENGTH - テキストフィールド
    seqnoLengthTextField = new RestrictTextField(10);

    // 全部を並べるの全部
    JPanel line1Panel = new JPanel();
    // Two-row grid: labels in row 0 and inputs in row 1. The SEQNO RANGE label has gridwidth 5, so
    // it spans columns 3 to 7 above the range combo and the START and LENGTH label/field pairs,
    // which all share row 1.
    line1Panel.setLayout(new GridBagLayout());

    // OUTPUT - ラベル
    line1Panel.add(outputLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // OUTORDER - ラベル
    line1Panel.add(outorderLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // MATRIX - ラベル
    line1Panel.add(matrixLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // SEQNO RANGE - ラベル
    line1Panel.add(seqnoRangeLabel, new GridBagConstraints(3, 0, 5, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
            3, MARGIN_HORIZ_GUI), 0, 0));

    // OUTPUT - コンボボックス
    line1Panel.add(outputComboBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
            0, 5), 0, 0));
    // OUTORDER - コンボボックス
    line1Panel.add(outorderComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // MATRIX - コンボボックス
    line1Panel.add(matrixComboBox, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
            0, MARGIN_HORIZ_GUI), 0, 0));
    // SEQNO RANGE - コンボボックス
    line1Panel.add(seqnoRangeComboBox, new GridBagConstraints(3, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // START - ラベル
    line1Panel.add(seqnoStartLabel, new GridBagConstraints(4, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // START - テキストフィールド
    line1Panel.add(seqnoStartTextField, new GridBagConstraints(5, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // LENGTH - ラベル
    line1Panel.add(seqnoLengthLabel, new GridBagConstraints(6, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // LENGTH - テキストフィールド
    line1Panel.add(seqnoLengthTextField, new GridBagConstraints(7, 1, 1, 1,
        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // The text fields start empty; initValue fills them later from OptionValues.
    return line1Panel;
  }

  /**
   * 2 行目 - 作成 (GAP OPEN, GAP EXT, GAP DIST, DELAY DIV, END GAPS, NO P-GAP, NO
   * H-GAP)
   */
  private JPanel createLine2Panel() {

    /** GAP OPEN */
    // GAP OPEN - ラベル
    JLabel gapOpenLabel = new JLabel("GAPOPEN");
    // GAP OPEN - テキストフィールド
    gapOpenTextField = new RestrictTextField(10);
    // Decimal input is allowed here, matching getGapOpen, which parses with Double.parseDouble.
    gapOpenTextField.setDecimal(true);

    /** GAP EXT */
    // GAP EXT - ラベル
    JLabel gapExtLabel = new JLabel("GAPEXT");
    // GAP EXT - テキストフィールド
    gapExtTextField = new RestrictTextField(10);
    // Decimal as well, matching getGapExt's Double.parseDouble.
    gapExtTextField.setDecimal(true);

    /** GAP DIST */
    // GAP DIST - ラベル
    JLabel gapDistLabel = new JLabel("GAPDIST");
    // GAP DIST - テキストフィールド
    gapDistTextField = new RestrictTextField(10);

    /** DELAY DIV */
    // DELAY DIV - ラベル
    JLabel maxDivLabel = new JLabel("MAXDIV");
    // DELAY DIV - テキストフィールド
    maxDivTextField = new RestrictTextField(10);

    /** END GAPS */
    // END GAPS - ラベル
    JLabel endGapsLabel = new JLabel("ENDGAPS");
    // END GAPS - コンボボックス
    endGapsComboBox = new JComboBox(ClustalWOption.ONOFF);

    /** NO P-GAP */
    // NO P-GAP - ラベル
    JLabel noPGapLabel = new JLabel("NOPGAP");
    // NO P-GAP - コンボボックス
    noPGapComboBox = new JComboBox(ClustalWOption.ONOFF);

    /** NO H-GAP */
    // NO H-GAP - ラベル
    JLabel noHGapLabel = new JLabel("NOHGAP");
    // NO H-GAP - コンボボックス
    noHGapComboBox = new JComboBox(ClustalWOption.ONOFF);

    // 全部を並べるの全部
    JPanel line2Panel = new JPanel();
    line2Panel.setLayout(new GridBagLayout());

    // GAP OPEN - ラベル
    line2Panel.add(gapOpenLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // GAP EXT - ラベル
    line2Panel.add(gapExtLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // GAP DIST - ラベル
    line2Panel.add(gapDistLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // DELAY DIV - ラベル
    line2Panel.add(maxDivLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // END GAPS - ラベル
    line2Panel.add(endGapsLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // NO P-GAP - ラベル
    line2Panel.add(noPGapLabel, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));
    // NO H-GAP - ラベル
    line2Panel.add(noHGapLabel, new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // GAP OPEN - テキストフィールド
    line2Panel.add(gapOpenTextField, new GridBagConstraints(0, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // GAP EXT - テキストフィールド
    line2Panel.add(gapExtTextField, new GridBagConstraints(1, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // GAP DIST - テキストフィールド
    line2Panel.add(gapDistTextField, new GridBagConstraints(2, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // DELAY DIV - テキストフィールド
    line2Panel.add(maxDivTextField, new GridBagConstraints(3, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // END GAPS - コンボボックス
    line2Panel.add(endGapsComboBox, new GridBagConstraints(4, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // NO P-GAP - コンボボックス
    line2Panel.add(noPGapComboBox, new GridBagConstraints(5, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));
    // NO H-GAP - コンボボックス
    line2Panel.add(noHGapComboBox, new GridBagConstraints(6, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // Returned to init and added as opPanel's third row.
    return line2Panel;
  }

  /** 3 QUICK TREE */

  /**
   * パネル - QUICK TREE
   */
  private JPanel createQuickTreePanel() {

    // QUICK TREE - ラベル
    JLabel quickTreeLabel = new JLabel("QUICKTREE");

    // QUICK TREE - オンボタン
    quickTreeOnButton = new JRadioButton("ON");

    // QUICK TREE - オフボタン
    quickTreeOffButton = new JRadioButton("OFF");

    // ラジオボタン - グループ
    ButtonGroup group = new ButtonGroup();
    // Grouping makes the two buttons mutually exclusive, so selecting ON clears OFF and the other
    // way round.
    group.add(quickTreeOnButton);
    group.add(quickTreeOffButton);

    // ON-OFF 連動
    quickTreeOnButton.addActionListener(this);
    // Both buttons run the same refresh, setEnabledQuickTree, which reads only the ON button's
    // state.
    quickTreeOffButton.addActionListener(this);

    // QUICK TREE 全体
    JPanel quickPanel = new JPanel();
    // The label is in column 0 and the buttons in columns 2 and 3; column 1 is left empty.
    quickPanel.setLayout(new GridBagLayout());

    // QUICK TREE - ラベル
    quickPanel.add(quickTreeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
            MARGIN_HORIZ_GUI), 0, 0));

    // QUICK TREE - オンボタン
    quickPanel.add(quickTreeOnButton, new GridBagConstraints(2, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
            0, MARGIN_HORIZ_GUI), 0, 0));

    // QUICK TREE - オフボタン
    quickPanel.add(quickTreeOffButton, new GridBagConstraints(3, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
            0, MARGIN_HORIZ_GUI), 0, 0));

    // The radio buttons are reached later through their fields; this panel only holds them.
    return quickPanel;
  }

  /**
   * 4 行目 - 作成 (KTUPLE, WINDOW, SCORE, TOPDIAGS, PAIRGAP)
   */
  private JPanel createLine3Panel() {

    // 全部を並べるの全部
    JPanel line3Panel = new JPanel();
    // Labels in row 0 and inputs in row 1, columns 0 to 4, in the same order as the fields
    // declared under QUICK TREE.
    line3Panel.setLayout(new GridBagLayout());

    /** KTUPLE */
    // KTUPLE - ラベル
    JLabel ktupleLabel = new JLabel("KTUPLE");
    // KTUPLE - テキストフィールド
    ktupleTextField = new RestrictTextField(10);

    /** WINDOW */
    // WINDOW - ラベル
    JLabel windowLabel = new JLabel("WINDOW");
    // WINDOW - テキストフィールド
    windowTextField = new RestrictTextField(10);

    /** SCORE */
    // SCORE - ラベル
    JLabel scoreLabel = new JLabel("SCORE");
    // SCORE - コンボボックス
    scoreComboBox = new JComboBox(ClustalWOption.SCORES);

    /** TOPDIAGS */
    // TOPDIAGS - ラベル
    JLabel topDiagsLabel = new JLabel("TOPDIAGS");
    // TOPDIAGS - テキストフィールド
    topDiagsTextField = new RestrictTextField(10);

    /** PAIR GAP */
    // PAIR GAP - ラベル
    JLabel pairGapLabel = new JLabel("PAIRGAP");
    // PAIR GAP - テキストフィールド
    pairGapTextField = new RestrictTextField(10);

    // KTUPLE - ラベル
    line3Panel.add(ktupleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // WINDOW - ラベル
    line3Panel.add(windowLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // SCORE - ラベル
    line3Panel.add(scoreLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // TOPDIAGS - ラベル
    line3Panel.add(topDiagsLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // PAIR GAP - ラベル
    line3Panel.add(pairGapLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // KTUPLE - テキストフィールド
    line3Panel.add(ktupleTextField, new GridBagConstraints(0, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // WINDOW - テキストフィールド
    line3Panel.add(windowTextField, new GridBagConstraints(1, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // SCORE - コンボボックス
    line3Panel.add(scoreComboBox, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
            0, MARGIN_HORIZ_GUI), 0, 0));

    // TOPDIAGS - テキストフィールド
    line3Panel.add(topDiagsTextField, new GridBagConstraints(3, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // PAIRGAP - テキストフィールド
    line3Panel.add(pairGapTextField, new GridBagConstraints(4, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
            0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // None of these inputs has setDecimal, which matches their getters all parsing with
    // Integer.parseInt.
    return line3Panel;
  }

  /**
   * 5 行目 - 作成 (PWDNAMATRIX, PWGAPOPEN, PWGAPEXT)
   */
  private JPanel createLine4Panel() {

    // 全部を並べるの全部
    JPanel line4Panel = new JPanel();
    // Holds the three pairwise inputs that are active while QUICK TREE is OFF.
    line4Panel.setLayout(new GridBagLayout());

    /** PWDNAMATRIX */
    // PWDNAMATRIX - ラベル
    JLabel pwDnaMatrixLabel = new JLabel("PWDNAMATRIX");
    // PWDNAMATRIX - コンボボックス
    pwDnaMatrixComboBox = new JComboBox(ClustalWOption.PWDNAMATRIXS);

    /** PWGAPOPEN */
    // PWGAPOPEN - ラベル
    JLabel pwGapOpenLabel = new JLabel("PWGAPOPEN");
    // PWGAPOPEN - テキストフィールド
    pwGapOpenTextField = new RestrictTextField(10);
    // Decimal input, matching getPwGapOpen's Double.parseDouble.
    pwGapOpenTextField.setDecimal(true);

    /** PWGAPEXT */
    // PWGAPEXT - ラベル
    JLabel pwGapExtLabel = new JLabel("PWGAPEXT");
    // PWGAPEXT - テキストフィールド
    pwGapExtTextField = new RestrictTextField();
    // This field is built with the no-argument constructor, unlike its neighbours that pass 10;
    // decimal input is still enabled.
    pwGapExtTextField.setDecimal(true);

    // PWDNAMATRIX - ラベル
    line4Panel.add(pwDnaMatrixLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
            3, MARGIN_HORIZ_GUI), 0, 0));

    // PWGAPOPEN - ラベル
    line4Panel.add(pwGapOpenLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // PWGAPEXT - ラベル
    line4Panel.add(pwGapExtLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3,
            MARGIN_HORIZ_GUI), 0, 0));

    // PWDNAMATRIX - コンボボックス
    line4Panel.add(pwDnaMatrixComboBox, new GridBagConstraints(0, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // PWGAPOPEN - テキストフィールド
    line4Panel.add(pwGapOpenTextField, new GridBagConstraints(1, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // PWGAPEXT - テキストフィールド
    line4Panel.add(pwGapExtTextField, new GridBagConstraints(2, 1, 1, 1, 1.0,
        1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, MARGIN_HORIZ_GUI), 0, 0));

    // Added by init as the last option row.
    return line4Panel;
  }

  /** 初期値設定 */
  private void initValue() {

    // Copies each stored option into its widget. A combo value missing from the combo's item list
    // leaves the selection unchanged, since a non-editable JComboBox ignores setSelectedItem for
    // items it does not hold.
    OptionValues optValue = OptionTbl.getInstance().getOptionValues();

    // コマンド
    String cmdStr = optValue.getClustalW();
    if (cmdStr.startsWith("./")) {
      cmdStr = cmdStr.substring(2);
    }

    // getAbsolutePath resolves a relative stored command against the JVM working directory, so a
    // bare name becomes that directory plus the name.
    String canonicalPath = new File(optValue.getClustalW()).getAbsolutePath();
    cmdSelectPanel.setDefaultPath(canonicalPath);

    // TYPE
    typeComboBox.setSelectedItem(optValue.getClustalWOpt_TYPE());

    // OUTPUT
    outputComboBox.setSelectedItem(optValue.getClustalWOpt_OUTPUT());

    // OUTORDER
    outorderComboBox.setSelectedItem(optValue.getClustalWOpt_ORDER());

    // MATRIX
    matrixComboBox.setSelectedItem(optValue.getClustalWOpt_MATRIX());

    // SEQNO RANGE
    seqnoRangeComboBox.setSelectedItem(optValue.getClustalWOpt_RANGE());
    // Numbers are shown with String.valueOf, so a stored START of 1 shows as "1" and a double gap
    // value of 10.0 shows as "10.0".
    seqnoStartTextField.setText(String.valueOf(optValue.getClustalWOpt_START()));
    seqnoLengthTextField
        .setText(String.valueOf(optValue.getClustalWOpt_LENGTH()));

    // GAP OPEN
    gapOpenTextField.setText(String.valueOf(optValue.getClustalWOpt_OPEN()));

    // GAP EXT
    gapExtTextField.setText(String.valueOf(optValue.getClustalWOpt_EXT()));

    // GAP DIST
    gapDistTextField.setText(String.valueOf(optValue.getClustalWOpt_DIST()));

    // DELAY DIV
    maxDivTextField.setText(String.valueOf(optValue.getClustalWOpt_DIV()));

    // END GAPS
    endGapsComboBox.setSelectedItem(optValue.getClustalWOpt_END());

    // NO P-GAP
    noPGapComboBox.setSelectedItem(optValue.getClustalWOpt_NOP());

    // NO H-GAP
    noHGapComboBox.setSelectedItem(optValue.getClustalWOpt_NOH());

    // QUICK TREE
    quickTreeOnButton.setSelected(optValue.isClustalWQuickTree());
    // Setting both buttons covers each case. setSelected does not fire action events, so the
    // editable state of the quick-tree fields is synced by the setEnabledGUIByType call that
    // follows.
    quickTreeOffButton.setSelected(!optValue.isClustalWQuickTree());

    // KTUPLE
    ktupleTextField.setText(String.valueOf(optValue.getClustalWOpt_KTUPLE()));

    // WINDOW
    windowTextField.setText(String.valueOf(optValue.getClustalWOpt_WINDOW()));

    // SCORE
    scoreComboBox.setSelectedItem(optValue.getClustalWOpt_SCORE());

    // TOPDIAGS
    topDiagsTextField.setText(String.valueOf(optValue.getClustalWOpt_TOP()));

    // PAIR GAP
    pairGapTextField.setText(String.valueOf(optValue.getClustalWOpt_PAIR()));

    // PW_DNAMATRIX
    pwDnaMatrixComboBox.setSelectedItem(optValue.getClustalWOpt_PWM());

    // PW_GAPOPEN
    pwGapOpenTextField.setText(String.valueOf(optValue.getClustalWOpt_PWO()));

    // PW_GAPEXT
    pwGapExtTextField.setText(String.valueOf(optValue.getClustalWOpt_PWE()));

    // 描画
    setEnabledGUIByType();
  }

  /*-------------------------------------------------------------------------------
   *** オプション値取得
   ------------------------------------------------------------------------------*/

  /** TYPE */
  private String getType() {
    // Cast is safe as long as ClustalWOption.TYPES holds Strings, since the combo was built from
    // that array.
    return (String) typeComboBox.getSelectedItem();
  }

  /** TYPE - 既定値 or 共に、ALIGN【OUTPUT、OUTORDER、MATRIX、RANGE】はデフォルトか */
  private boolean isUseDefault() {
    // When this is true the whole ALIGN block is disabled, check() skips validation and
    // updateParameters stores only the TYPE and the command path.
    return ClustalWOption.isUseDefualt(getType());
  }

  /** SEQNO RANGE */
  private String getSeqNoRange() {
    return (String) seqnoRangeComboBox.getSelectedItem();
  }

  /** SEQNO RANGE - オンか？ */
  private boolean isSeqNoRangeOn() {
    // Deciding what counts as on is left to ClustalWOption.isOn, the same test changeDefault uses
    // for QUICK TREE.
    return ClustalWOption.isOn(getSeqNoRange());
  }

  /** QUICK TREE - ON はチェックされているか */
  private boolean isQuickTreeOn() {
    // QUICK TREE state comes only from the ON button; with neither button selected this reads as
    // OFF.
    return quickTreeOnButton.isSelected();
  }

  /** 実行コマンド - パス取得 */
  private String getCmdPath() {
    return cmdSelectPanel.getPath();
  }

  /** ALL - ALIGN */

  /** OUTPUT */
  private String getOutput() {
    return (String) outputComboBox.getSelectedItem();
  }

  /** OUTORDER */
  private String getOutorder() {
    return (String) outorderComboBox.getSelectedItem();
  }

  /** MATRIX */
  private String getMatrix() {
    return (String) matrixComboBox.getSelectedItem();
  }

  /** START */
  private int getSeqNoStart() {
    // With the range on, the typed text is parsed and a non-numeric entry throws
    // NumberFormatException, so check() has to pass first. With the range off, the stored value is
    // returned, so updateParameters writes it back unchanged.
    if (isSeqNoRangeOn()) {
      return Integer.parseInt(seqnoStartTextField.getText());
    } else {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_START();
    }
  }

  /** LENGTH */
  private int getSeqNoLength() {
    // Same split as getSeqNoStart: the field is parsed only while the range is on.
    if (isSeqNoRangeOn()) {
      return Integer.parseInt(seqnoLengthTextField.getText());
    } else {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_LENGTH();
    }
  }

  /** GAPOPEN */
  private double getGapOpen() {
    // Parsed with no fallback, so this depends on check() having accepted the field; empty text
    // throws NumberFormatException.
    return Double.parseDouble(gapOpenTextField.getText());
  }

  /** GAPEXT */
  private double getGapExt() {
    return Double.parseDouble(gapExtTextField.getText());
  }

  /** GAPDIST */
  private int getGapDist() {
    // Integer parse, so text such as "8.5" that check() would refuse throws here.
    return Integer.parseInt(gapDistTextField.getText());
  }

  /** DELAY DIV [%] */
  private int getMaxdiv() {
    return Integer.parseInt(maxDivTextField.getText());
  }

  /** END GAPS */
  private String getEndGap() {
    return (String) endGapsComboBox.getSelectedItem();
  }

  /** NO P-GAP */
  private String getNoPGap() {
    return (String) noPGapComboBox.getSelectedItem();
  }

  /** NO H-GAP */
  private String getNoHGap() {
    return (String) noHGapComboBox.getSelectedItem();
  }

  /* ALL - QUICK TREE */

  /** QUICK TREE */
  private String getQuickTree() {
    // Produces the literal "ON" or "OFF" stored by setClustalWOpt_TREE, not the result of a
    // ClustalWOption lookup.
    return (quickTreeOnButton.isSelected()) ? "ON" : "OFF";
  }

  /** KTUPLE */
  private int getKtuple() {
    // The quick-tree getters all follow this pattern: read the widget only when QUICK TREE is ON,
    // otherwise return the stored value so an uneditable field cannot change it.
    if (isQuickTreeOn()) {
      return Integer.parseInt(ktupleTextField.getText());
    } else {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_KTUPLE();
    }
  }

  /** WINDOW_LENGTH */
  private int getWindow() {
    if (isQuickTreeOn()) {
      return Integer.parseInt(windowTextField.getText());
    } else {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_WINDOW();
    }
  }

  /** SCORE */
  private String getScore() {
    // Returns the combo's selection while ON; the stored score string otherwise.
    if (isQuickTreeOn()) {
      return (String) scoreComboBox.getSelectedItem();
    } else {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_SCORE();
    }
  }

  /** TOPDIAGS */
  private int getTopDiags() {
    if (isQuickTreeOn()) {
      return Integer.parseInt(topDiagsTextField.getText());
    } else {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_TOP();
    }
  }

  /** PAIRGAP */
  private int getPairGap() {
    if (isQuickTreeOn()) {
      return Integer.parseInt(pairGapTextField.getText());
    } else {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_PAIR();
    }
  }

  /** PWDNAMATRIX */
  private String getPwDnaMatrix() {
    // Reversed condition: the pairwise getters read their widgets only while QUICK TREE is OFF and
    // return the stored value while it is ON.
    if (isQuickTreeOn()) {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_PWM();
    } else {
      return (String) pwDnaMatrixComboBox.getSelectedItem();
    }
  }

  /** PWGAPOPEN */
  private double getPwGapOpen() {
    // While OFF, the typed text is parsed as a double, which depends on check() having validated
    // PWGAPOPEN.
    if (isQuickTreeOn()) {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_PWO();
    } else {
      return Double.parseDouble(pwGapOpenTextField.getText());
    }
  }

  /** PWGAPEXT */
  private double getPwGapExt() {
    // Same split as getPwGapOpen, applied to PWGAPEXT.
    if (isQuickTreeOn()) {
      return OptionTbl.getInstance().getOptionValues().getClustalWOpt_PWE();
    } else {
      return Double.parseDouble(pwGapExtTextField.getText());
    }
  }

  /**
   * TYPE に応じたGUI変更 - ALIGN 制御
   */
  private void setEnabledGUIByType() {
    // With a default TYPE every ALIGN widget is disabled, including the radio buttons.
    if (isUseDefault()) {
      setEnebledGUI(false);
    } else {
      // Everything is enabled first and the two calls that follow narrow it down; in the other
      // order the blanket enable would undo their settings.
      setEnebledGUI(true);
      setEnabledSeqNoRange();
      // For example, TYPE not default, range OFF and QUICK TREE ON gives uneditable START/LENGTH,
      // editable KTUPLE to PAIRGAP, and disabled PWDNAMATRIX with uneditable pairwise gap fields.
      setEnabledQuickTree();
    }
  }

  /**
   * SEQRANGE - ON OFF に応じたGUI描画
   */
  private void setEnabledSeqNoRange() {
    // Called from actionPerformed and from setEnabledGUIByType, so it only changes editability and
    // leaves the enabled state set by setEnebledGUI.
    if (isSeqNoRangeOn()) {
      seqnoStartTextField.setEditable(true);
      seqnoLengthTextField.setEditable(true);
    } else {
      seqnoStartTextField.setEditable(false);
      seqnoLengthTextField.setEditable(false);
    }
  }

  /**
   * QUICK TREE に応じたGUI描画
   */
  private void setEnabledQuickTree() {

    // The two groups are always set opposite to each other: the quick-tree group and the pairwise
    // group never both accept input.
    if (isQuickTreeOn()) {

      ktupleTextField.setEditable(true);
      windowTextField.setEditable(true);
      scoreComboBox.setEnabled(true);
      topDiagsTextField.setEditable(true);
      pairGapTextField.setEditable(true);
      // Combos are switched with setEnabled, because JComboBox is not editable by default and so
      // setEditable would not lock it.
      pwDnaMatrixComboBox.setEnabled(false);
      pwGapOpenTextField.setEditable(false);
      pwGapExtTextField.setEditable(false);

    } else {

      // Uneditable text fields still show their values, and the getters return stored values while
      // they are locked.
      ktupleTextField.setEditable(false);
      windowTextField.setEditable(false);
      scoreComboBox.setEnabled(false);
      topDiagsTextField.setEditable(false);
      pairGapTextField.setEditable(false);
      pwDnaMatrixComboBox.setEnabled(true);
      pwGapOpenTextField.setEditable(true);
      pwGapExtTextField.setEditable(true);
    }
  }

  /** アライン時に使用するonのコンポーネント */
  private void setEnebledGUI(boolean b) {
    // Text fields are locked with setEditable and combos and buttons with setEnabled, so fields
    // stay readable but cannot be edited.
    outputComboBox.setEnabled(b);
    outorderComboBox.setEnabled(b);
    matrixComboBox.setEnabled(b);
    seqnoRangeComboBox.setEnabled(b);
    seqnoStartTextField.setEditable(b);
    seqnoLengthTextField.setEditable(b);
    gapOpenTextField.setEditable(b);
    gapExtTextField.setEditable(b);
    gapDistTextField.setEditable(b);
    maxDivTextField.setEditable(b);
    endGapsComboBox.setEnabled(b);
    noPGapComboBox.setEnabled(b);
    noHGapComboBox.setEnabled(b);
    // The radio buttons are covered too, so a default TYPE freezes the QUICK TREE choice until
    // TYPE changes.
    quickTreeOnButton.setEnabled(b);
    quickTreeOffButton.setEnabled(b);
    ktupleTextField.setEditable(b);
    windowTextField.setEditable(b);
    scoreComboBox.setEnabled(b);
    topDiagsTextField.setEditable(b);
    pairGapTextField.setEditable(b);
    pwDnaMatrixComboBox.setEnabled(b);
    pwGapOpenTextField.setEditable(b);
    pwGapExtTextField.setEditable(b);
  }

  /** int値入力バリデータ */
  private boolean validateIntValue(JTextField tf, String nm, int minVal,
      int maxVal) {
    // Hands this panel, the field, its display name and the bounds to OptionValidator, whose
    // result decides whether check() continues.
    return OptionValidator.validateIntValue(this, tf, nm, minVal, maxVal);
  }

  /** double値入力バリデータ */
  private boolean validateDoubleValue(JTextField tf, String nm, double minVal,
      double maxVal) {
    // Double counterpart of validateIntValue, used for the gap penalties.
    return OptionValidator.validateDoubleValue(this, tf, nm, minVal, maxVal);
  }

  /** 既定値に戻す */
  @Override
  protected void changeDefault() {

    // 対象配列
    typeComboBox.setSelectedItem("Use default");
    // 出力配列形式
    outputComboBox.setSelectedItem("clustal");

    // 出力順序
    outorderComboBox.setSelectedItem("aligned");

    // アミノ酸置換行列
    matrixComboBox.setSelectedItem("blosum");

    // 出力配列選択
    seqnoRangeComboBox.setSelectedItem("OFF");

    // 開始位置
    seqnoStartTextField.setText(String.valueOf(Integer.MIN_VALUE));

    // 配列長
    seqnoLengthTextField.setText(String.valueOf(Integer.MIN_VALUE));

    // ギャップオープン
    gapOpenTextField.setText(String.valueOf(10.0));

    // ギャップ伸長
    gapExtTextField.setText(String.valueOf(0.2));

    // 遅延距離
    gapDistTextField.setText(String.valueOf(8));

    // 遅延閾値
    maxDivTextField.setText(String.valueOf(40));

    // 末端ギャップ
    endGapsComboBox.setSelectedItem("OFF");

    // NO H-GAP
    noHGapComboBox.setSelectedItem("OFF");

    // NO P-GAP
    noPGapComboBox.setSelectedItem("OFF");

    // クイックツリー作成
    if (ClustalWOption.isOn("OFF")) {
      // The branch follows whatever ClustalWOption.isOn reports for "OFF"; the matching button is
      // selected, which clears the other through the group.
      quickTreeOnButton.setSelected(true);
    } else {
      // setSelected fires no action event, so the setEnabledGUIByType call at the end of this
      // method is what updates the quick-tree fields.
      quickTreeOffButton.setSelected(true);
    }

    // 部分配列長
    ktupleTextField.setText(String.valueOf("ON"));

    // ウィンドウサイズ
    windowTextField.setText(String.valueOf(5));

    // スコア補正法
    scoreComboBox.setSelectedItem("percent");

    // ダイアゴナル
    topDiagsTextField.setText(String.valueOf(5));

    // 対離合ギャッ プ距離
    pairGapTextField.setText(String.valueOf(3));

    // DNA比較用置換行列
    pwDnaMatrixComboBox.setSelectedItem("blosum");

    // ギャップオープン
    pwGapOpenTextField.setText(String.valueOf(10.0));

    // ギャップ伸長
    pwGapExtTextField.setText(String.valueOf(0.1));

    // 描画
    setEnabledGUIByType();

  }

  /**
   * 入力値チェック（バリデーション）<br>
   */
  @Override
  public boolean check() {

    // デフォルトの場合はチェック不要
    if (isUseDefault()) {
      // Skipping validation here matches updateParameters, which reads no ALIGN widget when the
      // TYPE is a default selection.
      return true;
    }

    // 有効位置範囲（整数）
    if (isSeqNoRangeOn()) {
      // The range fields are validated only while the range is on, because getSeqNoStart and
      // getSeqNoLength parse them only then; a lower bound of 1 is passed for both.
      if (!validateIntValue(seqnoStartTextField, "START", 1, Integer.MAX_VALUE)) {
        // Returns at the first failure, so only one invalid field is reported per check, in the
        // order the fields appear.
        return false;
      }

      if (!validateIntValue(seqnoLengthTextField, "LENGTH", 1, Integer.MAX_VALUE)) {
        return false;
      }
    }

    // ギャップオープンペナルティ（小数）
    if (!validateDoubleValue(gapOpenTextField, "GAPOPEN", 0.0, 100.0)) {
      // Gap open and extension go through the double validator, matching their Double.parseDouble
      // getters.
      return false;
    }

    // ギャップ伸長ペナルティ（小数）
    if (!validateDoubleValue(gapExtTextField, "GAPEXT", 0.0, 10.0)) {
      return false;
    }

    // 遅延距離（整数）
    if (!validateIntValue(gapDistTextField, "GAPDIST", 0, 100)) {
      // Integer bounds 0 and 100 are passed for GAPDIST and, below, MAXDIV.
      return false;
    }

    // 遅延閾値（整数）
    if (!validateIntValue(maxDivTextField, "MAXDIV", 0, 100)) {
      return false;
    }

    // Fields are validated in the same groups the getters read: quick-tree fields while ON,
    // pairwise fields while OFF.
    if (isQuickTreeOn()) {

      // 部分配列長（整数）
      if (!validateIntValue(ktupleTextField, "KTUPLE", 1, 2)) {
        // KTUPLE gets the narrowest bounds passed here, 1 and 2.
        return false;
      }

      // ウィンドウサイズ（整数）
      if (!validateIntValue(windowTextField, "WINDOW", 1, 50)) {
        return false;
      }

      // ダイゴナル（整数）
      if (!validateIntValue(topDiagsTextField, "TOPDIAGS", 1, 50)) {
        return false;
      }

      // 対離合ギャップ距離（整数）
      if (!validateIntValue(pairGapTextField, "PAIRGAP", 1, 500)) {
        // PAIRGAP is parsed by getPairGap only while ON.
        return false;
      }

    } else {

      // 対離合ギャップ距離（整数）
      if (!validateIntValue(pairGapTextField, "PAIRGAP", 1, 500)) {
        // PAIRGAP is also validated while OFF, with the same bounds of 1 and 500.
        return false;
      }

      // ギャップオープン（小数）
      if (!validateDoubleValue(pwGapOpenTextField, "PWGAPOPEN", 0.0, 100.0)) {
        // These are the fields getPwGapOpen and getPwGapExt parse while OFF.
        return false;
      }

      // ギャップ伸長（小数）
      if (!validateDoubleValue(pwGapExtTextField, "PWGAPEXT", 0.0, 10.0)) {
        return false;
      }

    }

    // Reached only when every field in play has passed its validator.
    return true;
  }

  /**
   * オプション値設定
   */
  @Override
  protected void updateParameters() {

    // Writes into the same OptionValues source that initValue read from. Every parse below trusts
    // that check() has passed.
    OptionValues optValue = OptionTbl.getInstance().getOptionValues();

    // TYPE
    optValue.setClustalWOpt_TYPE(getType());

    // TYPE - その他の場合
    if (!isUseDefault()) {

      // ALIGN
      optValue.setClustalWOpt_OUTPUT(getOutput());

      // Every setter in this block runs only for a non-default TYPE, so choosing a default TYPE
      // keeps the earlier ALIGN values in OptionValues.
      optValue.setClustalWOpt_ORDER(getOutorder());

      optValue.setClustalWOpt_MATRIX(getMatrix());

      optValue.setClustalWOpt_RANGE(getSeqNoRange());

      // With the range OFF this writes back the stored START, because getSeqNoStart falls back to
      // it.
      optValue.setClustalWOpt_START(getSeqNoStart());

      optValue.setClustalWOpt_LENGTH(getSeqNoLength());

      optValue.setClustalWOpt_OPEN(getGapOpen());

      optValue.setClustalWOpt_EXT(getGapExt());

      optValue.setClustalWOpt_DIST(getGapDist());

      optValue.setClustalWOpt_DIV(getMaxdiv());

      optValue.setClustalWOpt_END(getEndGap());

      optValue.setClustalWOpt_NOP(getNoPGap());

      optValue.setClustalWOpt_NOH(getNoHGap());

      // QUICK TREE

      optValue.setClustalWOpt_TREE(getQuickTree());

      // These quick-tree setters store typed values while ON. While OFF the getters return the
      // stored values, so the writes leave them as they were.
      optValue.setClustalWOpt_KTUPLE(getKtuple());

      optValue.setClustalWOpt_WINDOW(getWindow());

      optValue.setClustalWOpt_SCORE(getScore());

      optValue.setClustalWOpt_TOP(getTopDiags());

      optValue.setClustalWOpt_PAIR(getPairGap());

      // The pairwise setters store typed values only while OFF; while ON they write back the
      // stored values.
      optValue.setClustalWOpt_PWM(getPwDnaMatrix());

      optValue.setClustalWOpt_PWO(getPwGapOpen());

      optValue.setClustalWOpt_PWE(getPwGapExt());

    }

    // 実行コマンド
    optValue.setClustalW(getCmdPath());
  }

  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent evt) {

    // Each source refreshes only what depends on it; both radio buttons lead to the same refresh.
    if (evt.getSource() == typeComboBox) {
      // タイプコンボ
      setEnabledGUIByType();
    } else if (evt.getSource() == seqnoRangeComboBox) {
      // SEQNO RANGE チェック（搭載位置制限）
      setEnabledSeqNoRange();
    } else if (evt.getSource() == quickTreeOnButton) {
      // QUICK TREE オンボタン
      setEnabledQuickTree();
    } else if (evt.getSource() == quickTreeOffButton) {
      // QUICK TREE オフボタン
      setEnabledQuickTree();
    }
  }
}
