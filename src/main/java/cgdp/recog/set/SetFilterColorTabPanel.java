/*
 * Swing tab panel where the user builds a set condition by moving sets from a candidate table on
 * the left into a condition table on the right, either as one group per selected set or as one
 * combined group of all selected sets, each optionally negated. The right table's model holds
 * ElementSetGroupLabelColor rows. After every edit the groups are read back from those rows, with
 * each row's colour copied onto its group, and pushed into setCombinationModel, which the control
 * button panel also holds. One of the updateValue overloads loads the candidate sets, the
 * condition group and the cluster table. check then validates the name and groups, and
 * createSetCondition or createSetConditionForVenn builds the result.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.LabelColorTable;
import cgdp.recog.util.LabelColorTableModel;
import cgdp.recog.util.ListSelectUtil;
import cgdp.recog.util.TabPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * フィルターカラーを設定するタブパネル
 * 
 */
public class SetFilterColorTabPanel extends TabPanel implements ActionListener {

    /** 左側のサイズ */
    private static final Dimension CANDIDATE_LIST_SIZE = new Dimension(200, 200);

    /** 右側のサイズ */
    private static final Dimension TARGET_LIST_SIZE = new Dimension(300, 200);

    /**
     * Passed to the control button panel at construction and not used otherwise in this class.
     */
    private MediatorImpl mediator;
    /**
     * Set by the four-argument updateValue overloads and handed to the control button panel on
     * each refresh.
     */
    private ClusterTbl clusterTbl;

    /**
     * Shared with setCombinationControlButtonPanel. Every method that changes the right table
     * resets its group list from the table, so both panels see the same groups.
     */
    private SetCombinationModel setCombinationModel = new SetCombinationModel();

    /** 名前テキスト */
    private FocusTextField nameTextField;

    /** 左側のテーブル */
    private JTable candidateTable;

    /** 右側のテーブル */
    private LabelColorTable targetTable;

    /** Addボタン */
    private JButton addButton;

    /** Add&ボタン */
    private JButton addAndButton;

    /** Notボタン */
    private JButton notButton;

    /** NotAndボタン */
    private JButton notAndButton;

    /** FlipNotボタン */
    private JButton flipNotButton;

    /** 削除ボタン */
    private JButton deleteButton;

    /** Upボタン */
    private JButton upButton;

    /** Downボタン */
    private JButton downButton;

    /** 設定/取消/確認など */
    private SetCombinationControlButtonPanel setCombinationControlButtonPanel;

    /** Color/Filter Actionパネル */
    private SetFilterColorActionPanel setFilterColorActionPanel;

    /** SetConditionグループ */
    private SetConditionGroup setConditionGroup;

    /** 元のSetCondition名前 */
    private String preSetConditionName;

    /**
     * コンストラクタ
     * 
     * @param parent
     *            親
     * @param mediator
     *            メディエータ
     */
    public SetFilterColorTabPanel(final Component parent,
            final MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        // Builds every component here, so all button, table and text-field fields are non-null
        // once construction finishes.
        createComponents();
    }

    /**
     * コンポーネントの作成
     *  
     */
    private void createComponents() {

        setFilterColorActionPanel = new SetFilterColorActionPanel();
        setFilterColorActionPanel.setBorder(BorderFactory
                .createTitledBorder("Filter/Color setting"));
        // Receives the same setCombinationModel instance, which is how later edits in this tab
        // reach that panel.
        setCombinationControlButtonPanel = new SetCombinationControlButtonPanel(
                parent, mediator, setCombinationModel);

        setLayout(new GridBagLayout());
        // Grid: row 0 holds the name row across both columns, row 1 holds the two lists beside the
        // vertical control buttons, and rows 2 and 3 hold the action panel and the set/cancel
        // buttons. Only the list panel takes extra space in both directions.
        add(createNamePanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 15, 0, 10), 0, 0));
        add(createListPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                        10, 10, 0, 10), 0, 0));
        add(createControlButtonPanel(), new GridBagConstraints(1, 1, 1, 1, 0,
                1, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                new Insets(10, 0, 0, 10), 0, 0));
        add(setFilterColorActionPanel, new GridBagConstraints(0, 2, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 15, 10, 15), 0, 0));
        add(setCombinationControlButtonPanel, new GridBagConstraints(0, 3, 2,
                1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 15, 15, 15), 0, 0));

    }

    /**
     * 名前をつけるパネルの作成
     * 
     * @return 名前をつけるパネル
     */
    private JPanel createNamePanel() {
        final JLabel label = new JLabel("Name");
        nameTextField = new FocusTextField();
        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));
        panel.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 0), 0, 0));
        return panel;
    }

    private JPanel createListPanel() {

        addButton = new JButton(">>");
        addButton.addActionListener(this);
        addAndButton = new JButton("&>>");
        addAndButton.addActionListener(this);
        notButton = new JButton("Not>>");
        notButton.addActionListener(this);
        notAndButton = new JButton("Not &>>");
        notAndButton.addActionListener(this);

        // The other three add buttons are given the Not &>> button's preferred size, so all four
        // in the middle column are the same size.
        final int width = notAndButton.getPreferredSize().width;
        final int height = notAndButton.getPreferredSize().height;
        addButton.setPreferredSize(new Dimension(width, height));
        addAndButton.setPreferredSize(new Dimension(width, height));
        notButton.setPreferredSize(new Dimension(width, height));

        final JPanel middlePanel = new JPanel();
        middlePanel.setLayout(new GridBagLayout());
        middlePanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        middlePanel.add(addAndButton, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        10, 0, 0, 0), 0, 0));
        middlePanel.add(notButton, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        10, 0, 0, 0), 0, 0));
        middlePanel.add(notAndButton, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        10, 0, 0, 0), 0, 0));

        final JLabel leftLabel = new JLabel("Set");
        final SetNameTableModel setNameTableModel = new SetNameTableModel();
        candidateTable = new JTable();
        candidateTable.setModel(setNameTableModel);
        // Any selection change in the candidate table re-evaluates whether the four add buttons
        // are enabled.
        candidateTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {
                        setEnableAddButton();
                    }
                });
        final JScrollPane leftScrollPane = new JScrollPane(candidateTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        leftScrollPane.getViewport().setPreferredSize(CANDIDATE_LIST_SIZE);

        final JLabel rightLabel = new JLabel("Condition");
        // Overrides the click hook so that clicking a condition row opens the edit dialog for the
        // selected row.
        targetTable = new LabelColorTable() {
            protected void processMouseClicked(Object data, int row, int column) {
                editCondition();
            };
        };
        // Selection changes in the condition table re-evaluate Delete, Up and Down.
        targetTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {
                        setEnableControlButton();
                    }
                });
        final JScrollPane rightScrollPane = new JScrollPane(targetTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        rightScrollPane.getViewport().setPreferredSize(TARGET_LIST_SIZE);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 5, 0), 0, 0));
        panel.add(leftScrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
                        0, 0, 0), 0, 0));
        panel.add(middlePanel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 5, 0, 0), 0, 0));
        panel.add(rightLabel, new GridBagConstraints(2, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        5, 5, 0), 0, 0));
        panel.add(rightScrollPane, new GridBagConstraints(2, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
                        5, 0, 0), 0, 0));
        return panel;
    }

    /**
     * ControlButtonパネルの作成
     * 
     * @return controlButtonPanel Control Buttonパネル
     */
    private JPanel createControlButtonPanel() {
        flipNotButton = new JButton("Flip Not");
        upButton = new JButton("Up");
        downButton = new JButton("Down");
        deleteButton = new JButton("Delete");

        flipNotButton.addActionListener(this);
        upButton.addActionListener(this);
        downButton.addActionListener(this);
        deleteButton.addActionListener(this);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(flipNotButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        panel.add(upButton, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 0, 0, 0), 0, 0));
        panel.add(downButton, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));
        panel.add(deleteButton, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(20, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * 更新する．
     * 
     * @param elementSetList
     *            エレメントセットのリスト
     * @param setNameList
     *            セットの名前リスト
     * @param setConditionGroup
     *            SetConditionグループ
     * @param clusterTbl
     *            クラスタ画面データ
     */
    public void updateValue(List elementSetList, List setNameList,
            SetConditionGroup setConditionGroup, ClusterTbl clusterTbl) {
        // Loads a fresh condition built from the given element sets, with the default name and no
        // previous name.
        this.setConditionGroup = setConditionGroup;
        this.clusterTbl = clusterTbl;

        // Must come before the default name is computed, because getSetType reads the set type
        // from this table's data list.
        getSetNameTableModel().setDataList(setNameList);
        // A null previous name is what check passes on as the pre-name for a condition that does
        // not exist yet.
        preSetConditionName = null;
        nameTextField.setText(SetConditionUtil.getDefaultName(getSetType(),
                setConditionGroup));
        setFilterColorActionPanel.updateValue(1, true);
        // Passes the cluster table just stored, so this call depends on the field assignment
        // above.
        setCombinationControlButtonPanel.updateValue(clusterTbl);

        // Builds the initial groups from elementSetList. The matching rows wrap those groups
        // without copying a group colour, unlike the path that loads an existing condition.
        List elementSetGroupList = AbstractElementSetFacade.createDefaultElementSetGroupListForList(elementSetList);

        setCombinationModel.setElementSetGroupList(elementSetGroupList);

        // Colors come from each group here, as in the edit path below.
        getLabelColorTableModel().setLabelColorList(
                getTargetLabelColorList(elementSetGroupList));

        // Re-derives button states from the reloaded tables, because replacing the data does not
        // by itself update them.
        setEnableAddButton();
        setEnableControlButton();

        // Re-applies the fixed width of column 1 and the cell renderer after the model has been
        // refilled.
        initTargetTable();
    }

    /**
     * 更新する．
     * 
     * @param setCondition
     *            条件
     * @param setNameList
     *            セットの名前リスト
     * @param setConditionGroup
     *            SetConditionのグループ
     * @param clusterTbl
     *            クラスタデータ
     */
    public void updateValue(SetCondition setCondition, List setNameList,
            SetConditionGroup setConditionGroup, ClusterTbl clusterTbl) {
        this.setConditionGroup = setConditionGroup;
        this.clusterTbl = clusterTbl;

        // Loads an existing condition. The group and cluster table are stored first, so the
        // three-argument overload below passes the new cluster table to the control button panel.
        setCombinationModel
                .setElementSetGroupList(setCondition.getElementSetGroupList());

        getSetNameTableModel().setDataList(setNameList);

        // Both filter and colour are passed as true here. The delegate sets the combination
        // model's group list again from the same condition.
        updateValue(setCondition, true, true);
    }

    /**
     * 更新する．
     * 
     * @param setCondition
     *            条件
     * @param isFilter
     *            filter
     * @param isColor
     *            color
     */
    public void updateValue(SetCondition setCondition, boolean isFilter,
            boolean isColor) {
        // Reloads the panel from an existing condition. The caller chooses which of filter and
        // colour are marked in the action panel.
        setCombinationModel
                .setElementSetGroupList(setCondition.getElementSetGroupList());

        // Kept so check can tell the validator the condition's original name when it is edited or
        // renamed.
        preSetConditionName = setCondition.getName();

        nameTextField.setText(setCondition.getName());
        setFilterColorActionPanel.updateValue(SetCondition
                .getFilterColorAction(isFilter, isColor), false);
        setCombinationControlButtonPanel.updateValue(clusterTbl);

        // Rows take the colour already stored on each group, so an edited condition keeps its
        // colours.
        getLabelColorTableModel().setLabelColorList(
                getTargetLabelColorListByElementSetGroup(setCondition
                        .getElementSetGroupList()));

        setEnableAddButton();
        setEnableControlButton();

        initTargetTable();
    }

    /**
     * セットの種別を取得する．
     * 
     * @return セットの種別
     */
    public int getSetType() {
        // Derived from the candidate sets currently loaded in the left table, so the result
        // changes only when updateValue replaces that list.
        return AbstractElementSetFacade
                .getSetType(getSetNameTableModel().getDataList());
    }

    /**
     * セットグループのリストから色付きのターゲットラベルカラーリストを取得する．
     * 
     * @param elementSetGroupList
     *            セットグループのリスト
     * @return ターゲットラベルカラーのリスト
     */
    private List getTargetLabelColorList(List elementSetGroupList) {
        // Wraps each group in a label-colour row in list order. No colour is set on the row here.
        List targetLabelColorList = new ArrayList();
        for (Iterator iterator = elementSetGroupList.iterator(); iterator
                .hasNext();) {
            ElementSetGroup elementSetGroup = (ElementSetGroup) iterator.next();
            ElementSetGroupLabelColor targetLabelColor = new ElementSetGroupLabelColor(
                    elementSetGroup);
            targetLabelColorList.add(targetLabelColor);
        }
        return targetLabelColorList;
    }

    /**
     * セットグループからターゲットラベルカラーリストを取得する．
     * 
     * @param elementSetGroupList
     *            セットグループリスト
     * @return ターゲットラベルカラーのリスト
     */
    private List getTargetLabelColorListByElementSetGroup(
            List elementSetGroupList) {
        List targetLabelColorList = new ArrayList();
        for (Iterator iterator = elementSetGroupList.iterator(); iterator
                .hasNext();) {
            ElementSetGroup elementSetGroup = (ElementSetGroup) iterator.next();
            ElementSetGroupLabelColor targetLabelColor = new ElementSetGroupLabelColor(
                    elementSetGroup);
            // Copies the colour stored on the group onto its row. getTargetElementSetGroupList
            // later copies it back the other way.
            targetLabelColor.setColor(elementSetGroup.getColor());
            targetLabelColorList.add(targetLabelColor);
        }
        return targetLabelColorList;
    }

    /**
     * 右側のテーブルを初期化する．
     */
    private void initTargetTable() {

        // Column 1 is pinned to exactly 50 pixels by setting the same minimum and maximum width.
        final TableColumn tableColumn = targetTable.getColumnModel()
                .getColumn(1);
        tableColumn.setMinWidth(50);
        tableColumn.setMaxWidth(50);
        targetTable.setCellRenderer();
    }

    /**
     * 右側のテーブルモデルを取得する．
     * 
     * @return targetTableModel
     */
    private LabelColorTableModel getLabelColorTableModel() {
        return (LabelColorTableModel) targetTable.getModel();
    }

    /**
     * 左側のテーブルモデルを取得する．
     * 
     * @return setNameTableModel
     */
    private SetNameTableModel getSetNameTableModel() {
        return (SetNameTableModel) candidateTable.getModel();
    }

    /**
     * Set Listの状態に応じて，Add, Add&，Not, Not&ボタンの有効/無効を切り替える
     *  
     */
    private void setEnableAddButton() {
        // The add buttons need at least one selected candidate row. getSelectedRow returns -1 when
        // nothing is selected.
        boolean enable = candidateTable.getSelectedRow() != -1;

        addButton.setEnabled(enable);
        addAndButton.setEnabled(enable);
        notButton.setEnabled(enable);
        notAndButton.setEnabled(enable);
    }

    /**
     * 条件リストの選択状態に応じて，Delete, Up, Downボタンの有効/無効を切り替える．
     *  
     */
    private void setEnableControlButton() {
        // With no rows selected, all three row buttons are disabled and the method returns early.
        final int[] selectedIndices = targetTable.getSelectedRows();
        if ((selectedIndices == null) || (selectedIndices.length == 0)) {
            deleteButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            return;
        }

        // Sorting lets the first and last entries stand for the topmost and bottommost selected
        // rows.
        Arrays.sort(selectedIndices);

        // Example: rows {3,0} sort to {0,3}. With 5 rows, Up is disabled because row 0 is
        // selected, and Down stays enabled because 3 is not the last row (4).
        if (selectedIndices[0] == 0) {
            upButton.setEnabled(false);
        } else {
            upButton.setEnabled(true);
        }

        if (selectedIndices[selectedIndices.length - 1] == targetTable
                .getRowCount() - 1) {
            downButton.setEnabled(false);
        } else {
            downButton.setEnabled(true);
        }
        deleteButton.setEnabled(true);
    }

    /**
     * 右の条件リストに追加する．
     *  
     */
    private void add() {
        // Adds one row per selected candidate. It then resizes the column and syncs the
        // combination model, since the table contents changed.
        ListSelectUtil.add(targetTable, createLabelColorList(false));
        initTargetTable();
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * ラベルカラーのリストを作成する．
     * 
     * @param isNot
     *            notか？
     * @return ラベルカラーのリスト
     */
    private List createLabelColorList(boolean isNot) {
        // Only groups holding exactly one set are collected for the duplicate check. A set already
        // inside a combined group can therefore still be added on its own.
        final List elementSetGroupLabelColorList = getLabelColorTableModel()
                .getLabelColorList();
        final List elementSetList = new ArrayList();
        for (Iterator iterator = elementSetGroupLabelColorList.iterator(); iterator
                .hasNext();) {
            ElementSetGroupLabelColor labelColor = (ElementSetGroupLabelColor) iterator
                    .next();
            ElementSetGroup elementSetGroup = labelColor.getElementSetGroup();
            if (elementSetGroup.getElementSetCount() != 1) {
                continue;
            }
            elementSetList.add(elementSetGroup.getElementSetList().get(0));
        }

        // Colours are assigned by row position. With 2 existing rows, the first new row gets
        // paintArray[2 % length] and the next gets paintArray[3 % length], wrapping once the
        // palette runs out.
        final Color[] paintArray = SetColorPatternFactory.createPaintArray();
        int row = targetTable.getRowCount();
        final List selectedElementSetList = ListSelectUtil
                .getSelectedDataList(candidateTable);
        final List targetLabelColorList = new ArrayList();
        for (Iterator iterator = selectedElementSetList.iterator(); iterator
                .hasNext();) {
            AbstractElementSet elementSet = (AbstractElementSet) iterator
                    .next();
            // Skips a selected set that is already a single-set row. The skip does not use up a
            // colour, because row only advances for added rows.
            if (AbstractElementSetFacade.containsElementSet(elementSetList,
                    elementSet)) {
                continue;
            }
            ElementSetGroup elementSetGroup = new ElementSetGroup(elementSet,
                    isNot);
            ElementSetGroupLabelColor targetLabelColor = new ElementSetGroupLabelColor(
                    elementSetGroup);
            targetLabelColor.setColor(paintArray[row % paintArray.length]);
            targetLabelColorList.add(targetLabelColor);
            row = row + 1;
        }
        return targetLabelColorList;
    }

    /**
     * 右の条件リストに追加する．
     *  
     */
    private void addAnd() {
        // Adds all selected candidates as one combined group, then resizes the column and resyncs
        // the model like the other add paths.
        ListSelectUtil.add(targetTable, createElementSetGroupLabelColor(false));
        initTargetTable();
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * Notかどうかを指定しながらNot&候補リストからエレメントセットグループラベルカラーを取得する．
     * 
     * @param isNot
     *            notか？
     * @return elementSetGroupLabelColor
     */
    private ElementSetGroupLabelColor createElementSetGroupLabelColor(
            boolean isNot) {

        final List targetElementSetGroupList = getTargetElementSetGroupList();

        final List selectedElementSetList = ListSelectUtil
                .getSelectedDataList(candidateTable);

        // Every selected set goes into one group, negated as a whole when isNot is true.
        final ElementSetGroup elementSetGroup = new ElementSetGroup(
                selectedElementSetList, isNot);
        // If an equal group is already in the table, no row is built and null is returned.
        if (AbstractElementSetFacade.containsElementSetGroup(
                targetElementSetGroupList, elementSetGroup)) {
            return null;
        }
        ElementSetGroupLabelColor targetLabelColor = new ElementSetGroupLabelColor(
                elementSetGroup);

        Color[] paintArray = SetColorPatternFactory.createPaintArray();
        // The colour index is the current row count, which is where the new row will land at the
        // end of the table.
        int row = targetTable.getRowCount();
        targetLabelColor.setColor(paintArray[row % paintArray.length]);
        return targetLabelColor;
    }

    /**
     * 右の条件リストにNotで追加する．
     *  
     */
    private void addNot() {
        ListSelectUtil.add(targetTable, createLabelColorList(true));
        initTargetTable();
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * 右の条件リストにNotで追加する．
     *  
     */
    private void addNotAnd() {
        ListSelectUtil.add(targetTable, createElementSetGroupLabelColor(true));
        initTargetTable();
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * 右のリストのNotを反転する．
     *  
     */
    private void flipNot() {
        // Toggles the negation flag of the selected groups in place, so no rows are added or
        // removed.
        final List result = ListSelectUtil.getSelectedDataList(targetTable);
        for (Iterator iterator = result.iterator(); iterator.hasNext();) {
            ElementSetGroupLabelColor elementSetGroupLabelColor = (ElementSetGroupLabelColor) iterator
                    .next();
            elementSetGroupLabelColor.getElementSetGroup().flipNot();
        }
        // A full data-changed event clears the JTable selection, which is why the flipped rows are
        // selected again below.
        getLabelColorTableModel().fireTableDataChanged();

        initTargetTable();

        ListSelectUtil.select(targetTable, result);
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * 削除する．
     *  
     */
    private void delete() {
        // Each of delete, up and down edits the table through ListSelectUtil, then rebuilds the
        // combination model's groups from the new row order.
        ListSelectUtil.remove(targetTable);
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * 上に上げる．
     *  
     */
    private void up() {
        ListSelectUtil.up(targetTable);
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * 下に下げる．
     *  
     */
    private void down() {
        ListSelectUtil.down(targetTable);
        setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
    }

    /**
     * 条件を編集する．
     *  
     */
    private void editCondition() {
        // Edits only the first selected row. The method returns when CollectionUtil.isNull reports
        // the selection list as null.
        final List result = ListSelectUtil.getSelectedDataList(targetTable);
        if (CollectionUtil.isNull(result)) {
            return;
        }
        final ElementSetGroupLabelColor elementSetGroupLabelColor = (ElementSetGroupLabelColor) result
                .get(0);
        final ElementSetGroup elementSetGroup = elementSetGroupLabelColor
                .getElementSetGroup();

        // The parent given to the constructor must be a Dialog, or this cast throws
        // ClassCastException.
        final CombinationEditDialog dialog = new CombinationEditDialog(
                (Dialog) parent);
        dialog.updateValue(elementSetGroup);
        dialog.setVisible(true);
        if (!dialog.isCanceled()) {
            ElementSetGroup newElementSetGroup = dialog.getElementSetGroup();
            // An edited group that no longer holds any set removes its row. Otherwise the row
            // keeps its colour and takes the new group.
            if (!newElementSetGroup.isExistElemetSet()) {
                ListSelectUtil.remove(targetTable, targetTable
                        .getSelectedRow());
            } else {
                // The combination model is resynced below, like the other edits.
                elementSetGroupLabelColor
                        .setElementSetGroup(newElementSetGroup);
            }
            // Runs for both outcomes, so the table, column width and combination model are
            // refreshed after removal as well as after replacement.
            getLabelColorTableModel().fireTableDataChanged();
            initTargetTable();
            setCombinationModel.setElementSetGroupList(getTargetElementSetGroupList());
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        // Routes by source identity to the button that fired. Events from other sources do
        // nothing.
        if (event.getSource() == addButton) {
            add();
        } else if (event.getSource() == addAndButton) {
            addAnd();
        } else if (event.getSource() == notButton) {
            addNot();
        } else if (event.getSource() == notAndButton) {
            addNotAnd();
        } else if (event.getSource() == deleteButton) {
            delete();
        } else if (event.getSource() == upButton) {
            up();
        } else if (event.getSource() == downButton) {
            down();
        } else if (event.getSource() == flipNotButton) {
            flipNot();
        }
    }

    /**
     * 名前を取得する．
     * 
     * @return 名前
     */
    private String getConditionName() {
        return nameTextField.getText();
    }

    protected void updateParameters() {
    }

    protected void changeDefault() {
    }

    /**
     * 条件の妥当性チェック
     */
    public boolean check() {
        // The validator receives the new name, the original name (null for a new condition), the
        // group, the set type and the current groups. Its result is returned unchanged.
        SetConditionValidater validater = new SetConditionValidater();
        SetConditionValidateCondition condition = new SetConditionValidateCondition();
        condition.setParent(this);
        condition.setName(getConditionName());
        condition.setPreName(preSetConditionName);
        condition.setSetConditionGroup(setConditionGroup);
        condition.setSetType(getSetType());
        condition
                .setTargetElementSetGroupList(getTargetElementSetGroupList());
        return validater.validate(condition);
    }

    /**
     * SetConditionを作成する．
     * 
     * @return SetConditionのインスタンス
     */
    public SetCondition createSetCondition() {
        final List targetElementSetGroupList = getTargetElementSetGroupList();
        SetCondition setCondition;
        // The set type picks the concrete class: cluster set types get ClusterSetCondition and all
        // others get GeneSetCondition.
        if (SetType.isClusterSet(getSetType())) {
            setCondition = new ClusterSetCondition();
        } else {
            setCondition = new GeneSetCondition();
        }
        setCondition.setSetType(getSetType());
        setCondition.setElementSetGroupList(targetElementSetGroupList);
        setCondition.setName(getConditionName());
        // Called after the groups and name are set, so the element list is derived from the final
        // group list.
        setCondition.updateElementList();
        return setCondition;
    }

    /**
     * ベン図で使用するSetConditionを作成する．
     * 
     * @return SetConditionのインスタンス
     */
    public SetCondition createSetConditionForVenn() {
        // Same as createSetCondition except that the groups are split for the Venn diagram first.
        final List targetElementSetGroupList = getTargetElementSetGroupListForVenn();
        SetCondition setCondition;
        if (SetType.isClusterSet(getSetType())) {
            setCondition = new ClusterSetCondition();
        } else {
            setCondition = new GeneSetCondition();
        }
        setCondition.setSetType(getSetType());
        setCondition.setElementSetGroupList(targetElementSetGroupList);
        setCondition.setName(getConditionName());
        setCondition.updateElementList();
        return setCondition;
    }

    /**
     * ターゲットのエレメントセットグループのリストを取得する．
     * 
     * @return ターゲットのエレメントセットグループのリスト
     */
    private List getTargetElementSetGroupList() {
        final List labelColorList = getLabelColorTableModel()
                .getLabelColorList();
        final List elementSetGroupList = new ArrayList();
        // Writes each row's colour onto its group as a side effect, so groups handed to the model,
        // the validator or a new condition carry the colours shown in the table.
        for (Iterator iterator = labelColorList.iterator(); iterator.hasNext();) {
            ElementSetGroupLabelColor setGroupLabelColor = (ElementSetGroupLabelColor) iterator
                    .next();
            ElementSetGroup setGroup = setGroupLabelColor.getElementSetGroup();
            setGroup.setColor(setGroupLabelColor.getColor());
            elementSetGroupList.add(setGroup);
        }
        return elementSetGroupList;
    }

    /**
     * ベン図に使用するために現在のCombinationをエレメントセットグループのリストに分割して返す．
     * 
     * @return ベン図に使用するためのエレメントセットグループリスト
     */
    private List getTargetElementSetGroupListForVenn() {
        // Splits the table's current groups against the combination model's element-set list. The
        // model must already be synced, which every edit method does.
        return AbstractElementSetFacade.splitElementSetGroupList(
                setCombinationModel.getElementSetList(),
                getTargetElementSetGroupList());
    }

    public boolean isAddColor() {
        return setFilterColorActionPanel.isAddColor();
    }

    public boolean isAddFilter() {
        return setFilterColorActionPanel.isAddFilter();
    }

}
