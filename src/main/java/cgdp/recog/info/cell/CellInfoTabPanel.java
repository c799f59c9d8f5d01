/*
 * Tab panel that lists cell-property definitions in a table and lets the user edit or delete them,
 * with the add, download and upload buttons hidden. updateValue loads the rows from
 * CellInfoFacade, and each selection change runs setEnabledButton, which enables delete only when
 * every selected title is editable and not in the system location. Edit and delete only stage
 * changes in the inherited edit and delete sets and in the table model. updateParameters later
 * writes the remaining list through CellInfoEditExecuter, drops cached values of deleted titles
 * and notifies the mediator.
 */
package cgdp.recog.info.cell;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTabPanel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoEditDialog;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.InfoTitleTableCellRenderer;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.cluster.ClusterInfoTitleTableModel;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * プロパティ一覧ダイアログの「Cell」タブです。セル系属性の定義を一覧し、編集・削除します。
 * セル系属性にはサーバの入出力がないので、ダウンロード・アップロードはありません。
 */
public class CellInfoTabPanel extends AbstractInfoTabPanel {

    /**
     * Used only when saving, both by the edit executer and to announce changed titles.
     */
    private MediatorImpl mediator;

    private ClusterTbl clusterTbl;

    private JTable infoTable;

    public CellInfoTabPanel(Dialog parentDialog, MediatorImpl mediator) {
        super(parentDialog);
        this.mediator = mediator;
        createComponents();
    }

    private void createComponents() {
        // Reuses the cluster title table model. A double-click presses the inherited edit button,
        // so it follows the same path as clicking the button.
        infoTable = new JTable(new ClusterInfoTitleTableModel());
        infoTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    editButton.doClick();
                }
            }
        });
        TableColumnModel columnModel = infoTable.getColumnModel();
        for (int i = 0; i < infoTable.getColumnCount(); i++) {
            // Each column gets its own renderer instance.
            columnModel.getColumn(i).setCellRenderer(new InfoTitleTableCellRenderer());
        }
        // Column 2 is pinned to exactly 50 pixels by setting both its maximum and minimum width.
        TableColumn multiColumn = columnModel.getColumn(2);
        multiColumn.setMaxWidth(50);
        multiColumn.setMinWidth(50);
        infoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setEnabledButton(infoTable.getSelectedRow());
            }
        });

        JScrollPane scrollPane = new JScrollPane(infoTable,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Cell properties cannot be added or moved to or from a server here, so those buttons are
        // hidden.
        setShowAddButton(false);
        downloadButton.setVisible(false);
        uploadButton.setVisible(false);

        setLayout(new GridBagLayout());
        // The table fills row 0 and takes all extra space, while the button panel in row 1 keeps
        // its natural size.
        add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        add(getControlButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        // -1 means no selection, so the buttons start in their no-selection state.
        setEnabledButton(-1);
    }

    /**
     * 一覧を読み直します。
     */
    public void updateValue(ClusterTbl clusterTbl) {
        // The rows come from CellInfoFacade, not from the given table. Button state is recomputed
        // for whatever row is selected after the reload.
        this.clusterTbl = clusterTbl;
        getTableModel().setClusterInfoTitleList(CellInfoFacade.getInfoTitleList());
        setEnabledButton(infoTable.getSelectedRow());
    }

    private ClusterInfoTitleTableModel getTableModel() {
        return (ClusterInfoTitleTableModel) infoTable.getModel();
    }

    /**
     * 削除・編集は、システムの属性以外で編集可能なものだけです。
     */
    protected void setEnabledButton(int selectedRow) {
        // The base class sets the common button states first, then download and upload are forced
        // off. With no selection (-1) the method stops there; otherwise delete follows
        // enableDelete.
        super.setEnabledButton(selectedRow);
        downloadButton.setEnabled(false);
        uploadButton.setEnabled(false);
        if (selectedRow == -1) {
            return;
        }
        deleteButton.setEnabled(enableDelete());
    }

    /**
     * False for an empty selection, or when any selected title is not editable or is in the system
     * location. For example, selecting one user title and one system title disables delete.
     */
    private boolean enableDelete() {
        List titles = getSelectedInfoTitleList();
        if (CollectionUtil.isNull(titles)) {
            return false;
        }
        for (int i = 0; i < titles.size(); i++) {
            AbstractInfoTitle title = (AbstractInfoTitle) titles.get(i);
            if (!title.isEditable() || LocationType.isNameSystem(title.getLocationName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the titles of all selected rows, in the order JTable reports them.
     */
    private List getSelectedInfoTitleList() {
        List list = new ArrayList();
        int[] rows = infoTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            list.add(getTableModel().getInfoTitle(rows[i]));
        }
        return list;
    }

    protected void add() {
        // Cell properties are made by calculations (e.g. taxonomy mapping score), not here.
    }

    protected void edit() {
        // Only the lead selected row is edited. The shared edit dialog receives that title, the
        // whole current list and this panel.
        int row = infoTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        ClusterInfoTitleTableModel model = getTableModel();
        InfoEditDialog dialog = InfoListDialog.getInfoEditDialog();
        dialog.updateValue(model.getInfoTitle(row), model.getClusterInfoTitleList(), this);
        dialog.setVisible(true);
    }

    /**
     * 選択した属性を削除予定にして一覧から外します（OK で反映されます）。
     */
    protected void delete() {
        // Applies the same rule as the button state to the current selection before anything is
        // removed.
        if (!enableDelete()) {
            return;
        }
        int[] rows = infoTable.getSelectedRows();
        ClusterInfoTitleTableModel model = getTableModel();
        // Builds a comma-joined name list for the confirmation; titles named A and B give "A,B".
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                names.append(",");
            }
            names.append(model.getInfoTitle(rows[i]).getName());
        }
        if (!MessageManager.showConfirmMessage(this,
                new String[]{"Delete the following cell properties?", names.toString()})) {
            return;
        }
        // Titles are recorded for deletion before the rows are removed, because getInfoTitle reads
        // by row index and those indices no longer hold once remove runs.
        for (int i = 0; i < rows.length; i++) {
            addDeleteInfoTitle(model.getInfoTitle(rows[i]));
        }
        model.remove(rows);
    }

    protected void download() {
    }

    protected void upload() {
    }

    /**
     * Nothing on this tab needs validating before OK.
     */
    public boolean check() {
        return true;
    }

    /**
     * 編集・削除した属性定義を conf/cell_info に書き、削除した属性のキャッシュを消します。
     */
    protected void updateParameters() {
        // Nothing is written when neither edits nor deletions were staged.
        if (CollectionUtil.isNull(editInfoTitleSet) && CollectionUtil.isNull(deleteInfoTitleSet)) {
            return;
        }
        // The model's list is copied, so taking out the deleted titles does not alter the table
        // itself. The executer receives only the titles that remain.
        List infoTitleList = new ArrayList(getTableModel().getClusterInfoTitleList());
        infoTitleList.removeAll(deleteInfoTitleSet);
        CellInfoEditExecuter executer = new CellInfoEditExecuter(this, mediator, infoTitleList);
        // Runs on the calling thread with a dummy progress component, then done is called
        // directly.
        executer.execute(new DummyProgressComponent());
        executer.done();
        if (!CollectionUtil.isNull(deleteInfoTitleSet)) {
            CellInfoFacade.removeCachedInfo(deleteInfoTitleSet);
        }
        // The mediator is told about edited and deleted titles together in one list.
        List changed = new ArrayList(editInfoTitleSet);
        changed.addAll(deleteInfoTitleSet);
        mediator.updateInfoTitle(changed);
    }

    public void updateTable(AbstractInfoTitle infoTitle) {
        // Repaints only the row of the given title; titles no longer in the model are ignored.
        int index = getTableModel().indexOf(infoTitle);
        if (index == -1) {
            return;
        }
        getTableModel().fireTableRowsUpdated(index, index);
    }
}
