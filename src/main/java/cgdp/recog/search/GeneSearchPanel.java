/*
 * Builds a fixed grid of one organism field, four condition rows, a server-search check box and a
 * help label, then converts between that form and a GeneSearchCondition in both directions.
 * updateValue fills the form from a condition after clearing every row, and getCondition reads it
 * back, skipping blank rows. Each row's property choices are taken from the current cluster table
 * once, at construction; the only later change is that restoring a condition can append a property
 * that is missing.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 遺伝子のキーワード検索条件を入力するパネルである。
 * <p>
 * 対象の生物コード、条件の行(結合種類、プロパティ、キーワード、複数値の扱い)、
 * サーバで検索するかどうかを入力し、GeneSearchCondition を作る。
 * </p>
 */
public class GeneSearchPanel extends JPanel {

    /** 条件の行数 */
    private static final int ROW_COUNT = 4;

    /**
     * Order matters: a row's selected index here is stored as the item's multi-info type, so Any
     * is 0, All is 1 and Average is 2.
     */
    private static final String[] MULTI_NAMES = { "Any", "All", "Average" };

    private Dialog owner;

    private MediatorImpl mediator;

    private JTextField organismTextField;

    private JCheckBox execServerCheckBox;

    /**
     * ConditionRow objects in screen order, ROW_COUNT of them, created once in createComponents.
     */
    private List rowList = new ArrayList();

    /**
     * コンストラクタ
     * 
     * @param owner
     *            親ダイアログ
     * @param mediator
     *            メディエータ(null可。null でなければ現在のクラスタテーブルの生物を初期値にする)
     */
    public GeneSearchPanel(Dialog owner, MediatorImpl mediator) {
        this.owner = owner;
        this.mediator = mediator;
        // The components must exist before updateValue writes into them; with null arguments it
        // fills only the organism default and leaves the rows empty.
        createComponents();
        updateValue(null, null);
    }

    private void createComponents() {
        setLayout(new GridBagLayout());

        organismTextField = new JTextField(30);
        add(new JLabel("Organism"), new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 3, 3, 3), 0, 0));
        // The field spans the three columns to the right of its label and takes all extra width.
        add(organismTextField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 3, 3, 3), 0, 0));

        // The title list is read once and shared by all rows, so changes to the cluster table
        // after construction do not reach the property boxes.
        List titleList = getInfoTitleList();
        for (int i = 0; i < ROW_COUNT; i++) {
            ConditionRow row = new ConditionRow(i, titleList);
            rowList.add(row);
            // Condition rows occupy grid rows 1 to ROW_COUNT, below the organism line in row 0;
            // the columns are join, property, keyword and multi-value handling.
            int y = i + 1;
            add(row.joinComboBox, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 3, 3, 3), 0, 0));
            add(row.titleComboBox, new GridBagConstraints(1, y, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 3, 3, 3), 0, 0));
            add(row.valueTextField, new GridBagConstraints(2, y, 1, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
            add(row.multiComboBox, new GridBagConstraints(3, y, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 3, 3, 3), 0, 0));
        }

        execServerCheckBox = new JCheckBox("Search on the server", true);
        add(execServerCheckBox, new GridBagConstraints(0, ROW_COUNT + 1, 4, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 3, 3, 3), 0, 0));
        add(new JLabel(
                "Keywords: +word (required), -word (excluded), word* / *word / *word*, \"phrase\", >n, <=n"),
                new GridBagConstraints(0, ROW_COUNT + 2, 4, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(3, 3, 3, 3), 0, 0));
    }

    private ClusterTbl getClusterTbl() {
        // Without a mediator there is no current table, and callers fall back to their defaults.
        if (mediator == null) {
            return null;
        }
        return mediator.getCurrentClusterTbl();
    }

    /**
     * 選べるプロパティ(遺伝子のインフォタイトル)のリストを取得する。
     */
    private List getInfoTitleList() {
        ClusterTbl clusterTbl = getClusterTbl();
        if (clusterTbl != null) {
            return GeneInfoFacade.getGeneInfoTitleList(clusterTbl
                    .getOrganismCodeList());
        }
        return GeneInfoFacade.getGeneInfoTitleList();
    }

    /**
     * 入力内容を設定する。
     * 
     * @param organismCode
     *            対象の生物コード(nullなら現在のクラスタテーブルの全生物)
     * @param condition
     *            検索条件(null可)
     */
    public void updateValue(String organismCode, GeneSearchCondition condition) {
        // A given organism code fixes the target and locks the field; otherwise the current
        // table's organism codes are joined with commas, and when neither exists the field keeps
        // its text.
        if (organismCode != null) {
            organismTextField.setText(organismCode);
            organismTextField.setEditable(false);
        } else if (getClusterTbl() != null) {
            organismTextField.setText(StringTool.conbineStrList(getClusterTbl()
                    .getOrganismCodeList(), ","));
        }
        // Rows are cleared before the early return, so passing a null condition empties every
        // keyword.
        for (Iterator it = rowList.iterator(); it.hasNext();) {
            ((ConditionRow) it.next()).clear();
        }
        if (condition == null) {
            return;
        }
        // The condition's organism set replaces the default only when no organism code was given,
        // so a locked field is never overwritten.
        if (organismCode == null && condition.getOrganismCodeSet() != null) {
            organismTextField.setText(StringTool.conbineStrList(condition
                    .getOrganismCodeSet(), ","));
        }
        List itemList = condition.getConditionItemList();
        // Items beyond ROW_COUNT are dropped; with six items only the first four are shown.
        for (int i = 0; i < itemList.size() && i < rowList.size(); i++) {
            ((ConditionRow) rowList.get(i))
                    .setItem((SearchConditionItem) itemList.get(i));
        }
        execServerCheckBox.setSelected(condition.isExecServer());
    }

    /**
     * サーバで検索しないことを既定にする。
     * 
     * @param localSearch
     *            ローカル検索を既定にするならtrue
     */
    public void setDefaultLocalSearch(boolean localSearch) {
        execServerCheckBox.setSelected(!localSearch);
    }

    /**
     * 入力内容から検索条件を作る。
     * 
     * @return 検索条件
     */
    public GeneSearchCondition getCondition() {
        GeneSearchCondition condition = new GeneSearchCondition();
        // Codes may be separated by spaces or commas, and duplicates collapse in the set, so "A,
        // B,A" yields the two codes A and B.
        Set organismCodeSet = new HashSet(StringTool.extractWords(
                organismTextField.getText(), " ,"));
        condition.setOrganismCodeSet(organismCodeSet);
        List itemList = new ArrayList();
        for (Iterator it = rowList.iterator(); it.hasNext();) {
            SearchConditionItem item = ((ConditionRow) it.next()).getItem();
            // Blank rows yield null and are skipped, leaving no gap in the item list.
            if (item != null) {
                // The first kept item is forced to AND, since its join choice was either hidden
                // (row 0) or follows only blank rows; with row 0 blank and row 1 set to OR foo,
                // for example, foo is stored with AND.
                if (itemList.isEmpty()) {
                    item.setJoinKey(SearchJoinType.AND);
                }
                itemList.add(item);
            }
        }
        condition.setConditionItemList(itemList);
        condition.setExecServer(execServerCheckBox.isSelected());
        return condition;
    }

    /**
     * 条件の1行
     */
    private static class ConditionRow {

        JComboBox joinComboBox;

        JComboBox titleComboBox;

        JTextField valueTextField;

        JComboBox multiComboBox;

        ConditionRow(int index, List titleList) {
            joinComboBox = new JComboBox(new String[] { SearchJoinType.NAME_AND,
                    SearchJoinType.NAME_OR });
            // Row 0 has nothing to join to, so its join box is hidden.
            joinComboBox.setVisible(index != 0);
            titleComboBox = new JComboBox(titleList.toArray());
            // The renderer shows an info title by its name while the combo box still holds the
            // title object itself, which getItem casts back.
            titleComboBox.setRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list,
                        Object value, int i, boolean isSelected,
                        boolean cellHasFocus) {
                    Object text = value;
                    if (value instanceof AbstractInfoTitle) {
                        text = ((AbstractInfoTitle) value).getName();
                    }
                    return super.getListCellRendererComponent(list, text, i,
                            isSelected, cellHasFocus);
                }
            });
            valueTextField = new JTextField(20);
            multiComboBox = new JComboBox(MULTI_NAMES);
        }

        void clear() {
            // Index 0 is the AND name and Any; the property selection is left as it was.
            joinComboBox.setSelectedIndex(0);
            valueTextField.setText("");
            multiComboBox.setSelectedIndex(0);
        }

        void setItem(SearchConditionItem item) {
            joinComboBox.setSelectedItem(SearchJoinType.getNameByType(item
                    .getJoinKey()));
            selectTitle(item.getInfoTitle());
            valueTextField.setText(item.getValue());
            // The stored multi-info type is used directly as an index into MULTI_NAMES.
            multiComboBox.setSelectedIndex(item.getMultiInfoType());
        }

        private void selectTitle(AbstractInfoTitle title) {
            for (int i = 0; i < titleComboBox.getItemCount(); i++) {
                // Titles are matched with equals; a title absent from the list is appended and
                // selected, so the restored condition still shows it.
                if (title.equals(titleComboBox.getItemAt(i))) {
                    titleComboBox.setSelectedIndex(i);
                    return;
                }
            }
            titleComboBox.addItem(title);
            titleComboBox.setSelectedItem(title);
        }

        SearchConditionItem getItem() {
            String value = valueTextField.getText();
            AbstractInfoTitle title = (AbstractInfoTitle) titleComboBox
                    .getSelectedItem();
            // A row counts only when its trimmed keyword passes StringTool.isNull's test and a
            // property is selected; the trimmed text is what gets stored.
            if (StringTool.isNull(value.trim()) || title == null) {
                return null;
            }
            // The join type is looked up from the displayed name, the reverse of the getNameByType
            // call in setItem.
            SearchConditionItem item = new SearchConditionItem(title, value
                    .trim(), SearchJoinType.getTypeByName((String) joinComboBox
                    .getSelectedItem()));
            item.setMultiInfoType(multiComboBox.getSelectedIndex());
            return item;
        }
    }

    /**
     * 親ダイアログを取得する。
     * 
     * @return 親ダイアログ
     */
    public Dialog getOwner() {
        return owner;
    }
}
