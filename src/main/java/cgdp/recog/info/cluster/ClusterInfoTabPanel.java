/*
 * Shows the cluster properties that apply to one selected cluster in a table, and lets the user
 * delete, edit, download and upload them. updateValue must run before most actions, because it
 * sets the cluster that the buttons and executers use and it refills the table model. That list
 * holds locally known titles, plus server titles when the selected project is server-backed.
 * Server deletions, downloads and uploads run in executers inside a ProgressDialog, and each one
 * refreshes the table afterwards. Local deletions and edits are only collected in the inherited
 * sets until updateParameters applies them in one synchronous executer run.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTabPanel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoEditDialog;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.InfoTitleTableCellRenderer;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ClusterInfoTabPanel
        extends AbstractInfoTabPanel
        implements MouseListener {

    private static final ApplicationLogger logger = new ApplicationLogger(
            ClusterInfoTabPanel.class);

    /**
     * Used only to hand to the progress dialogs and the edit executer.
     */
    private MediatorImpl mediator;
    /**
     * The cluster the table currently describes. It is null until updateValue is called, and while
     * it is null every action button stays disabled.
     */
    private ClusterTbl clusterTbl;
    private JTable infoTable;

    public ClusterInfoTabPanel(Dialog parentDialog, MediatorImpl mediator) {
        super(parentDialog);
        this.mediator = mediator;
        createComponents();
    }

    /**
     * Builds the table, gives every column the shared title renderer, wires selection and
     * double-click handling, and lays the table out above the inherited button panel.
     */
    private void createComponents() {
        ClusterInfoTitleTableModel model = new ClusterInfoTitleTableModel();
        infoTable = new JTable(model);
        infoTable.addMouseListener(this);
        TableColumnModel columnModel = infoTable.getColumnModel();
        for (int i = 0; i < infoTable.getColumnCount(); i++) {
            columnModel.getColumn(i).setCellRenderer(new InfoTitleTableCellRenderer());
        }
        // Column 2 is pinned to exactly 50 pixels because its minimum and maximum widths are
        // equal, so resizing the dialog only widens the other columns.
        TableColumn typeColumn = columnModel.getColumn(2);
        typeColumn.setMaxWidth(50);
        typeColumn.setMinWidth(50);
        ListSelectionModel selectionModel = infoTable.getSelectionModel();
        // Every change of selection re-evaluates which buttons are enabled, because the rules
        // depend on the lead row and on the whole selection.
        selectionModel.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                setEnabledButton();
            }
        });

        JScrollPane scrollPane = new JScrollPane(
                infoTable, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Hidden because add() does nothing in this panel.
        setShowAddButton(false);

        setLayout(new GridBagLayout());
        // The table sits in row 0 with both weights at 1.0, so it takes all spare space. The
        // button panel in row 1 has weighty 0.0 and fill NONE, so it keeps its natural size with a
        // 5-pixel margin.
        add(scrollPane,
                new GridBagConstraints(
                        0, 0, 1, 1, 1.0, 1.0, 
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0),
                        0, 0));
        add(getControlButtonPanel(),
                new GridBagConstraints(
                        0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5),
                        0, 0));
        setEnabledButton();
    }

    /**
     * Rebinds the panel to a cluster, reloads the full title list into the table model and
     * recomputes the buttons. The after-runnables of the executers call this again to refresh the
     * view.
     */
    public void updateValue(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
        List infoTitleList = getClusterInfoTitleList();
        getClusterInfoTitleTableModel().setClusterInfoTitleList(infoTitleList);
        setEnabledButton();
    }

    /**
     * Starts from the list that ClusterInfoFacade returns and appends server titles for this
     * cluster. If the download fails, the user sees an error and the list comes back without
     * server entries instead of aborting.
     */
    private List getClusterInfoTitleList() {
        List infoTitleList = ClusterInfoFacade.getInfoTitleList();

        Project project = ProjectAccesser.getSelectedProject();
        if (project.isServer() && clusterTbl != null) {
            try {
                List serverList = ClusterInfoFacade.downloadClusterInfoTitleList(
                        clusterTbl.getClusterId(), project);
                infoTitleList.addAll(serverList);
            } catch (Exception e) {
                String message = "Fail to load cluster information from server.";
                logger.warn(message, e);
                MessageManager.showErrorMessage(parent, message);
            }
        }

        return infoTitleList;
    }

    /**
     * Download, edit and upload depend only on the given row, while delete depends on the whole
     * multi-row selection through enableDelete. For example, if the row's location passes
     * LocationType.isNameServer, download and edit are on and upload is off.
     */
    protected void setEnabledButton(int selectedRow) {
        super.setEnabledButton(selectedRow);
        if (clusterTbl == null || selectedRow == -1) {
            downloadButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            uploadButton.setEnabled(false);
        } else {
            // This is decided from all selected rows, not just the lead row.
            deleteButton.setEnabled(enableDelete());
            AbstractInfoTitle infoTitle = getClusterInfoTitleTableModel().getInfoTitle(selectedRow);
            if (LocationType.isNameServer(infoTitle.getLocationName())) {
                downloadButton.setEnabled(true);
                editButton.setEnabled(true);
                uploadButton.setEnabled(false);
            } else {
                downloadButton.setEnabled(false);
                editButton.setEnabled(true);
                // Upload is offered only for an editable title that already records the current
                // cluster's ID among its domclust IDs.
                if (infoTitle.isEditable() &&
                        infoTitle.containsDomClustId(clusterTbl.getClusterId())) {
                    uploadButton.setEnabled(true);
                } else {
                    uploadButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Maps the selected view rows to titles in selection order. With no selection it returns an
     * empty list, never null.
     */
    private List getSelectedClusterInfoTitleList() {
        List titleList = new ArrayList();
        int[] selectedRows = infoTable.getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0) {
            return titleList;
        }

        ClusterInfoTitleTableModel model = getClusterInfoTitleTableModel();
        for (int i = 0; i < selectedRows.length; i++) {
            titleList.add(model.getInfoTitle(selectedRows[i]));
        }
        return titleList;
    }

    private List getSelectedServerClusterInfoTitleList() {
        List clusterInfoTitleList = getSelectedClusterInfoTitleList();
        return InfoUtil.getServerInfoTitleList(clusterInfoTitleList);
    }

    private ClusterInfoTitleTableModel getClusterInfoTitleTableModel() {
        return (ClusterInfoTitleTableModel)infoTable.getModel();
    }

    /**
     * JTable.getSelectedRow returns the first selected index, or -1 when nothing is selected, and
     * -1 drives the all-disabled branch.
     */
    private void setEnabledButton() {
        setEnabledButton(infoTable.getSelectedRow());
    }

    protected void add() {
        // Not use.
    }

    /**
     * Allows deletion only when the selection is not mixed. Three selected titles with one server
     * title give 1 != 3, so delete is refused. Three titles with no server titles pass the isNull
     * check and are allowed.
     */
    private boolean enableDelete() {
        List selectedInfoTitleList = getSelectedClusterInfoTitleList();
        if (CollectionUtil.isNull(selectedInfoTitleList)) {
            return false;
        }
        List selectedServerInfoTitleList = 
            InfoUtil.getServerInfoTitleList(selectedInfoTitleList);
        if (!CollectionUtil.isNull(selectedServerInfoTitleList) &&
                selectedServerInfoTitleList.size() != selectedInfoTitleList.size()) {
            return false;
        }
        return true;
    }

    /**
     * Takes one of two paths by where the titles live. An all-server selection is deleted remotely
     * after confirmation. An all-local selection is only removed from the table and queued for
     * updateParameters. A selection that matches neither case does nothing.
     */
    protected void delete() {
        if (!enableDelete()) {
            return;
        }

        List selectedInfoTitleList = getSelectedClusterInfoTitleList();
        List serverInfoTitleList = InfoUtil.getServerInfoTitleList(selectedInfoTitleList);
        List localInfoTitleList = InfoUtil.getLocalInfoTitleList(selectedInfoTitleList);
        if (selectedInfoTitleList.size() == serverInfoTitleList.size()) {
            if (!MessageManager.showConfirmMessage(
                    this,
                    new String[]{
                            "Delete the following properties?",
                            InfoUtil.createInfoTitleNameString(serverInfoTitleList)
                    })) {
                return;
            }

            // Runs in a ProgressDialog. Afterwards updateValue re-downloads the list, so the
            // deleted server rows disappear.
            ClusterInfoDeleteRequestExecuter executer = new ClusterInfoDeleteRequestExecuter(
                    this, serverInfoTitleList, clusterTbl.getClusterId());
            executer.setAfterRunnable(new  InfoDeleteRequestExecuter.InfoDeleteAfterRunnable(){
                public void run() {
                    updateValue(clusterTbl);
                }
            });
            new ProgressDialog(
                    (Dialog)parent, mediator, 1,
                    "Delete cluster property...",
                    false, executer);
        } else if (selectedInfoTitleList.size() == localInfoTitleList.size()) {
            // The names are built from the view's selected rows, joined by commas.
            int[] selectedRows = infoTable.getSelectedRows();
            ClusterInfoTitleTableModel tableModel = getClusterInfoTitleTableModel();
            StringBuffer infoTitleNames = new StringBuffer();
            for (int i = 0; i < selectedRows.length; i++) {
                infoTitleNames.append(tableModel.getInfoTitle(selectedRows[i]).getName());
                if (i != selectedRows.length - 1) {
                    infoTitleNames.append(",");
                }
            }
            if (!MessageManager.showConfirmMessage(
                    this,
                    new String[]{
                            "Delete the following cluster propeties?", 
                            infoTitleNames.toString()
                    })) {
                return;
            }
            // The titles are read and queued before tableModel.remove, because removing rows
            // shifts the indices that selectedRows refers to.
            for (int i = 0; i < selectedRows.length; i++) {
                addDeleteInfoTitle(tableModel.getInfoTitle(selectedRows[i]));
            }
            tableModel.remove(selectedRows);
        }
    }

    /**
     * Uses only the lead row. The shared edit dialog also receives the whole current title list,
     * and this panel is passed as the owner.
     */
    protected void edit() {
        int selectedRow = infoTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        ClusterInfoTitleTableModel tableModel = getClusterInfoTitleTableModel();
        AbstractInfoTitle infoTitle = tableModel.getInfoTitle(selectedRow);
        List infoTitleList = tableModel.getClusterInfoTitleList();

        InfoEditDialog dialog = InfoListDialog.getInfoEditDialog();
        dialog.updateValue(infoTitle, infoTitleList, this);
        dialog.setVisible(true);
    }

    /**
     * Turns each selected server title into a project-local, editable copy. The copies are checked
     * against the existing local titles and the reserved system keys, and then handed to the
     * download executer.
     */
    protected void download() {
        List selectedServerInfoTitleList = getSelectedServerClusterInfoTitleList();

        if (!MessageManager.showConfirmMessage(
                this,
                new String[]{
                        "Download the following cluster properties?", 
                        InfoUtil.createInfoTitleNameString(selectedServerInfoTitleList)
                })) {
            return;
        }

        Project project = ProjectAccesser.getSelectedProject(); 

        List clusterInfoTitleList = new ArrayList();
        Iterator it = selectedServerInfoTitleList.iterator();
        while (it.hasNext()) { 
            ClusterInfoTitle infoTitle = (ClusterInfoTitle)it.next();
            // The copy's location becomes the project name. Because ClusterInfoTitle.equals
            // compares location, the copy is not equal to its server original.
            ClusterInfoTitle localInfoTitle = (ClusterInfoTitle)infoTitle.clone();
            localInfoTitle.setLocationName(project.getProjectName());
            localInfoTitle.setEditable(true);
            clusterInfoTitleList.add(localInfoTitle);
        }

        // If validation fails, nothing is sent to the executer.
        if (!ClusterInfoFacade.validateInfoTitle(
                    this, clusterInfoTitleList,
                    ClusterInfoFacade.getInfoTitleList(),
                    new HashSet(ClusterInfoTitle.getSystemClusterInfoTitleKeyList()))) {
            return;
        }

        ClusterInfoDownloadExecuter executer = new ClusterInfoDownloadExecuter(
                this, clusterInfoTitleList, clusterTbl.getClusterId(), project); 
        executer.setAfterRunnable(new Runnable(){
            public void run() {
                updateValue(clusterTbl);
            }
        });
        new ProgressDialog(
                (Dialog)parent, mediator, 1,
                "Download cluster property...",
                false, executer);
    }
    
    /**
     * Works on every selected title. Nothing happens when the selection is empty or the user
     * cancels the UploadDialog, and otherwise the upload executer refreshes the table when it
     * finishes.
     */
    protected void upload() {
        List elementList = getSelectedClusterInfoTitleList();
        if (CollectionUtil.isNull(elementList)) {
            return;
        }

        List nameList = InfoUtil.getInfoTitleNameList(elementList);
        UploadDialog dialog = UploadDialog.createInstance(parent);
        dialog.updateValue("cluster property", nameList);
        dialog.setVisible(true);

        if (dialog.isCanceled()) {
            return;
        }

        ClusterInfoUploadExecuter executer = new ClusterInfoUploadExecuter(
                this, elementList, clusterTbl);
        executer.setAfterRunnable(new Runnable(){
            public void run() {
                updateValue(clusterTbl);
            }
        });
        new ProgressDialog(
                (Dialog)parent, mediator, 1,
                "Upload cluster property...", 
                false, executer);
    }

    /**
     * Always true, so this tab never blocks the dialog's confirmation.
     */
    public boolean check() {
        return true;
    }

    /**
     * Skips all work when no additions, edits or deletions have been recorded. Otherwise it passes
     * the local titles still in the table, together with the three change sets, to the edit
     * executer.
     */
    protected void updateParameters() {
        if (CollectionUtil.isNull(newInfoTitleSet) &&
                CollectionUtil.isNull(editInfoTitleSet) &&
                CollectionUtil.isNull(deleteInfoTitleSet)) {
            return;
        }

        ClusterInfoTitleTableModel tableModel = getClusterInfoTitleTableModel();
        List infoTitleList = InfoUtil.getLocalInfoTitleList(
                tableModel.getClusterInfoTitleList());

        ClusterInfoEditExecuter executer = new ClusterInfoEditExecuter(
                this, mediator, infoTitleList, 
                newInfoTitleSet, editInfoTitleSet, deleteInfoTitleSet);
        // Runs synchronously on the calling thread with a progress component that displays
        // nothing, and done() is called directly afterwards.
        executer.execute(new DummyProgressComponent());
        executer.done();
    }

    /**
     * Repaints the row that holds the given title, matched through the model's indexOf. A title
     * that is not in the table is ignored.
     */
    public void updateTable(AbstractInfoTitle infoTitle) {
        ClusterInfoTitleTableModel tableModel = getClusterInfoTitleTableModel();
        int index = tableModel.indexOf(infoTitle);
        if (index == -1) {
            return;
        }
        tableModel.fireTableRowsUpdated(index, index);
    }

    /**
     * doClick goes through the button model, so a double-click does nothing while the edit button
     * is disabled.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            editButton.doClick();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
