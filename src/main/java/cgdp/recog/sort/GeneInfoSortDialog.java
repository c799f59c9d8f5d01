/*
 * Builds one shared modal dialog where the user picks an organism and rows of order and key pairs,
 * then turns the set rows into a GeneInfoSortConditionGroup. createInstance must run before
 * getInstance, and each getInstance call drops surplus unset rows and lays out the content pane
 * again. The key choices are the gene titles for the selected organism plus the cluster and cell
 * titles for the current cluster table; they are rebuilt when the organism or the table changes
 * and pushed into every row. check rejects a dialog with no set row, and callers read the result
 * through createGeneInfoSortConditionGroup.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.organism.OrganismComboBox;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class GeneInfoSortDialog extends AbstractApplyDialog implements ItemListener {

    private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoSortDialog.class);
    /**
     * Stays null until createInstance runs, so calling getInstance earlier throws
     * NullPointerException.
     */
    private static GeneInfoSortDialog GENE_INFO_SORT_DIALOG;

    private static final String TITLE = "Sort by gene/cluster/cell properties";
    /**
     * Number of rows built at first, and the least number of rows that removeNoSetCondition keeps.
     */
    private static final int DEFAULT_CONDITION_COUNT = 3;

    private static final String NO_SORT_KEY = "#NONE#";
    /**
     * Placeholder placed first in every key list; a row whose key equals NO_SORT_KEY counts as
     * unset.
     */
    private static final AbstractInfoTitle NO_SORT = new GeneInfoTitle(NO_SORT_KEY, "", -1);

    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    /**
     * Latest key list, kept so rows added later get the same choices as the existing ones.
     */
    private List sortKeyList;

    private OrganismComboBox organismComboBox;
    /**
     * Row order here becomes the order in which conditions enter the group.
     */
    private List sortConditionComponentList = new ArrayList();

    private JButton addConditionButton;

    private GeneInfoSortDialog(Frame owner, MediatorImpl mediator) {
        super(owner);
        this.mediator = mediator;
        createComponents();
    }

    public static void createInstance(Frame owner, MediatorImpl mediator) {
        GENE_INFO_SORT_DIALOG = new GeneInfoSortDialog(owner, mediator);
    }

    public static GeneInfoSortDialog getInstance() {
        // Pruning comes before the relayout so the removed rows are not added back to the content
        // pane.
        GENE_INFO_SORT_DIALOG.removeNoSetCondition();
        GENE_INFO_SORT_DIALOG.updateComponents();
        return GENE_INFO_SORT_DIALOG;
    }

    private void createComponents() {

        setTitle(TITLE);

        setModal(true);
        setResizable(false);

        organismComboBox = new OrganismComboBox();
        organismComboBox.addItemListener(this);

        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(organismComboBox, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        for (int i = 0; i < DEFAULT_CONDITION_COUNT; i++) {
            SortConditionComponent condition = new SortConditionComponent();
            sortConditionComponentList.add(condition);
            getContentPane().add(condition, new GridBagConstraints(0, i + 1, 2, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        }
        addConditionButton = new JButton("Add Condition");
        addConditionButton.addActionListener(this);
        // Grid row 6 keeps the buttons below the three default rows; updateComponents later places
        // them at count + 3.
        getContentPane().add(addConditionButton, new GridBagConstraints(0, 6, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));

        // Key lists are filled before pack so the rows' preferred sizes reflect their items.
        updateSortKeyItems();

        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * The listener is detached while the organism combo is refilled and selected, so those changes
     * do not fire itemStateChanged; the key list is then rebuilt once here, which also picks up
     * the new cluster table. A blank organism code leaves the combo untouched.
     */
    public void updateValue(String organismCode, List organismCodeList, ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
        if (!StringTool.isNull(organismCode)) {
            organismComboBox.removeItemListener(this);
            organismComboBox.updateValueByOrganismCode(organismCodeList);
            organismComboBox.setSelectedOrganismCode(organismCode);
            organismComboBox.addItemListener(this);
        }
        updateSortKeyItems();
    }

    private void removeNoSetCondition() {
        List removedList = new ArrayList();
        for (Iterator it = sortConditionComponentList.iterator(); it.hasNext();) {
            SortConditionComponent component = (SortConditionComponent) it.next();
            if (!component.isSetCondition()) {
                removedList.add(component);
            }
        }

        // 削除したあと、デフォルト設定数以下になる場合、削除の必要なし
        while (sortConditionComponentList.size() - removedList.size() < DEFAULT_CONDITION_COUNT) {
            // Spares the earliest unset rows; with 5 rows of which 4 are unset, 5 - 4 = 1 and 5 -
            // 3 = 2 are both below 3, so two are spared and only the last two unset rows go,
            // leaving 3 rows.
            removedList.remove(0);
        }

        sortConditionComponentList.removeAll(removedList);
    }

    /**
     * NO_SORT comes first so it leads every row's choices; gene titles depend on the organism
     * code, while cluster and cell titles are looked up from the cluster table by the "UseSort"
     * analysis key.
     */
    private List getSortKeyList(String organismCode) {
        List list = new ArrayList();

        list.add(NO_SORT);
        list.addAll(GeneInfoFacade.createSelectableGeneInfoTitleList(organismCode));
        list.addAll(ClusterInfoFacade.getInfoTitleListByAnalysisKey("UseSort", clusterTbl));
        list.addAll(CellInfoFacade.getInfoTitleListByAnalysisKey("UseSort", clusterTbl));

        return list;
    }

    /**
     * Builds a throwaway group only to learn whether any row is set, and shows an error message
     * when none is.
     */
    protected boolean check() {
        if (!createGeneInfoSortConditionGroup().isExistCondition()) {
            MessageManager.showErrorMessage(this, "Input condition.");
            return false;
        }
        return true;
    }

    protected boolean apply() {

        return true;
    }

    /**
     * The organism, cluster mode and a cluster condition built from the current table are captured
     * at call time; only rows with a chosen key become conditions, in row order.
     */
    public GeneInfoSortConditionGroup createGeneInfoSortConditionGroup() {
        GeneInfoSortConditionGroup groupCondition = new GeneInfoSortConditionGroup();
        groupCondition.setSortName("Gene properties");
        groupCondition.setInoutType(ClusterMode.getClusterMode());
        groupCondition.setOrganismCode(organismComboBox.getSelectedOrganismCode());
        groupCondition.setClusterInfoCalcCondition(ClusterInfoFacade.createClusterInfoCalcCondition(clusterTbl));

        for (Iterator it = sortConditionComponentList.iterator(); it.hasNext();) {
            SortConditionComponent component = (SortConditionComponent) it.next();
            if (!component.isSetCondition()) {
                continue;
            }
            groupCondition.addCondition(component.createGeneInfoSortCondition());
        }

        return groupCondition;
    }

    public void actionPerformed(ActionEvent e) {
        // Base handling runs first; the add button is then recognized by comparing the event
        // source.
        super.actionPerformed(e);

        if (e.getSource() == addConditionButton) {
            SortConditionComponent component = new SortConditionComponent();
            // The new row is seeded from the cached sortKeyList, so it matches the existing rows
            // without rebuilding the list.
            component.updateSortKeyItem(sortKeyList);
            sortConditionComponentList.add(component);
            updateComponents();
        }
    }

    private void updateComponents() {
        // Rebuilds the grid from scratch because rows may have been added or removed: the organism
        // combo at row 0, rows at 1 to count, and the buttons at count + 3.
        getContentPane().removeAll();
        getContentPane().add(organismComboBox, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        for (int i = 0; i < sortConditionComponentList.size(); i++) {
            SortConditionComponent component = (SortConditionComponent) sortConditionComponentList.get(i);
            getContentPane().add(component, new GridBagConstraints(0, i + 1, 2, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        }
        int count = sortConditionComponentList.size();
        getContentPane().add(addConditionButton, new GridBagConstraints(0, count + 3, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(1, count + 3, 1, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));

        // Validating and then packing resizes the window to fit the new row count.
        getContentPane().validate();

        pack();
    }

    public void itemStateChanged(ItemEvent e) {

        // Only a change of organism matters here, and it refreshes the key list of every row.
        if (e.getSource() == organismComboBox) {
            updateSortKeyItems();
        }
    }

    private void updateSortKeyItems() {
        sortKeyList = getSortKeyList(organismComboBox.getSelectedOrganismCode());
        for (Iterator it = sortConditionComponentList.iterator(); it.hasNext();) {
            SortConditionComponent component = (SortConditionComponent) it.next();
            component.updateSortKeyItem(sortKeyList);
        }
    }

    /**
     * One row: an Asc/Desc combo and a key combo, read back as a single GeneInfoSortCondition.
     */
    private class SortConditionComponent extends JPanel {

        private JComboBox orderComboBox;
        private InfoTitleComboBox keyComboBox;

        public SortConditionComponent() {
            init();
        }

        private void init() {
            keyComboBox = new InfoTitleComboBox();
            keyComboBox.setSelectedItem(NO_SORT_KEY);
            orderComboBox = new JComboBox(createOrderItems());

            setLayout(new GridBagLayout());
            add(orderComboBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            add(keyComboBox, new GridBagConstraints(1, 0, 1, 1, 3, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        }

        private String[] createOrderItems() {
            String[] items = new String[2];
            items[0] = "Asc";
            items[1] = "Desc";
            return items;
        }

        public void updateSortKeyItem(List keyInfoList) {
            keyComboBox.updateInfoTitleItems(keyInfoList);
        }

        private AbstractInfoTitle getKey() {
            return keyComboBox.getSelectedInfoTitle();
        }

        private int getOrder() {
            // Turns the selected label into the order code that GeneInfoSortCondition later reads
            // through isAsc and isDesc.
            return SortOrder.name2Type((String) orderComboBox.getSelectedItem());
        }

        /**
         * Compares by key string, so any title whose key is NO_SORT_KEY reads as unset.
         */
        public boolean isSetCondition() {
            return !getKey().equalsKey(NO_SORT_KEY);
        }

        private GeneInfoSortCondition createGeneInfoSortCondition() {
            GeneInfoSortCondition condition = new GeneInfoSortCondition();
            condition.setInfoTitle(getKey());
            condition.setOrder(getOrder());
            // Copies the title's multi-value settings into the fields inherited from
            // AbstractMultiValueCondition.
            condition.setMultiElementType(getKey().getMultiElementType());
            condition.setMultiInfoType(getKey().getMultiInfoType());
            return condition;
        }
    }
}
