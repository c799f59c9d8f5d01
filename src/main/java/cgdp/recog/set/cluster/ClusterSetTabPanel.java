/*
 * Shows the cluster sets that belong to one cluster table and lets the user add, edit, delete,
 * download and upload them, with the buttons kept in step with the table selection. updateValue
 * stores the current ClusterTbl, builds the rows from the facade's sets plus, for a server
 * project, sets fetched from the server, and then re-evaluates the buttons. Every selection change
 * re-runs setEnabledButton. Server delete, download and upload pass a callback that calls
 * updateValue again to reload the table. Local add, edit and delete change only the table model,
 * and updateParameters later passes the model's list to the facade and refreshes the mediator's
 * tree.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetDeleteAfterRunnable;
import cgdp.recog.set.SetDeleteRequestExecuter;
import cgdp.recog.set.SetTableCellRenderer;
import cgdp.recog.util.AbstractControlTabPanel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ClusterSetTabPanel extends AbstractControlTabPanel {

    private static final ApplicationLogger logger = new ApplicationLogger(ClusterSetTabPanel.class);

    private MediatorImpl mediator;

    /**
     * Cluster table whose sets are shown. It stays null until updateValue receives one, and while
     * it is null no server sets are fetched and filterClusterSetByDomClust returns an empty list.
     */
    private ClusterTbl clusterTbl;

    private JTable clusterSetTable;

    public ClusterSetTabPanel(Dialog parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        createComponents();
    }

    /**
     * Builds the table with one SetTableCellRenderer per column. The table fills the space above,
     * and the control buttons sit centred below at their natural size.
     */
    private void createComponents() {

        // set table
        clusterSetTable = new JTable(new ClusterSetTableModel());
        TableColumnModel columnModel = clusterSetTable.getColumnModel();
        // set cell renderer
        for (int i = 0; i < clusterSetTable.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            column.setCellRenderer(new SetTableCellRenderer());
        }

        // Any change of selection, including clearing it, re-evaluates which buttons may be used.
        clusterSetTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        setEnabledButton();
                    }
                });

        JScrollPane clusterSetPane = new JScrollPane(clusterSetTable,
	                                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        setLayout(new GridBagLayout());
        add(clusterSetPane,
            new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(getControlButtonPanel(),
            new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // No row is selected at this point, so download, delete, edit and upload start out
        // disabled.
        setEnabledButton();
    }

    /**
     * Called whenever the shown cluster table changes or a server action finishes. It replaces
     * every row and re-checks the buttons for the new selection.
     */
    public void updateValue(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
        List<ClusterSet> clusterSetList = getClusterSetList(clusterTbl);
        getClusterSetTableModel().setElementSetList(clusterSetList);
        setEnabledButton();
    }

    /**
     * Server sets are appended to the list the facade returns, and only for a server project with
     * a known cluster table. If the download fails, the error is logged and shown, and the list is
     * returned without any server sets.
     */
    private List getClusterSetList(ClusterTbl clusterTbl) {
        List clusterSetList = ClusterSetFacade.getInstance().getElementSetList();
        Project project = ProjectAccesser.getSelectedProject();
        if (project.isServer() && clusterTbl != null) {
            try {
                List serverSetList = ClusterSetFacade.downloadClusterSetList(clusterTbl, project);
                clusterSetList.addAll(serverSetList);
            } catch (Exception e) {
                String message = "Fail to load cluster set from server.";
                logger.warn(message, e);
                MessageManager.showErrorMessage(parent, message);
            }
        }
        return clusterSetList;
    }

    /**
     * The location of the first selected row decides the branch: a server row allows download and
     * a local row allows upload. Both branches allow edit, and delete follows enableDelete.
     */
    private void setEnabledButton() {
        int selectedRow = clusterSetTable.getSelectedRow();

        super.setEnabledButton(selectedRow);

        if (selectedRow == -1) {
            downloadButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            uploadButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(enableDelete());

            AbstractElementSet clusterSet = getClusterSetTableModel().getElementSet(selectedRow);
            List selectedClusterSetList = getSelectedClusterSetList();
            // Download is enabled only when every selected set is a server set. For example, with
            // three rows selected and only two of them on the server, 2 != 3 and download stays
            // disabled.
            if (LocationType.isNameServer(clusterSet.getLocation())) {
                List serverClusterSetList = AbstractElementSetFacade.getServerSetList(selectedClusterSetList);
                downloadButton.setEnabled(serverClusterSetList.size() == selectedClusterSetList.size());
                editButton.setEnabled(true);
                uploadButton.setEnabled(false);
            } else {
                // Upload needs every selected set to be local, to have a DomClust file run on the
                // server currently connected, and to belong to the current cluster table and the
                // selected project. If three rows are selected and only two pass both filters, the
                // sizes differ and upload stays off.
                List<ClusterSet> localClusterSetList = AbstractElementSetFacade.getLocalSetList(selectedClusterSetList);

                List<ClusterSet> uploadList = null;
                try {
                    List<ClusterSet> filteredList = filterClusterSetListByServer(localClusterSetList);
                    uploadList = filterClusterSetByDomClust(filteredList);
                    uploadButton.setEnabled(!CollectionUtil.isNull(uploadList)
                                            && selectedClusterSetList.size() == uploadList.size());
                } catch (IOException e) {
                    logger.warn("Fail to load dclst file.", e);
                    uploadButton.setEnabled(false);
                }
                downloadButton.setEnabled(false);
                editButton.setEnabled(true);
            }
        }
    }

    /**
     * Delete is refused when the selection fails CollectionUtil.isNull's check. Otherwise it is
     * allowed only for a selection with no server sets or only server sets. A mix is refused: two
     * local sets and one server set give a server list of size 1, which is neither empty nor 3.
     */
    private boolean enableDelete() {
        List selectedClusterSetList = getSelectedClusterSetList();
        if (CollectionUtil.isNull(selectedClusterSetList)) {
            return false;
        }

        List serverClusterSetList = AbstractElementSetFacade.getServerSetList(selectedClusterSetList);
        if (CollectionUtil.isNull(serverClusterSetList)
            || serverClusterSetList.size() == selectedClusterSetList.size()) {
            return true;
        }

        return false;
    }

    /**
     * Each set's DomClust file is resolved in that set's own project, and the set is kept only if
     * the server and port recorded in the file combine into the URL AccessServer currently uses.
     * Any IOException aborts the whole filter.
     */
    private List filterClusterSetListByServer(List clusterSetList)
            throws IOException {
        List list = new ArrayList();

        for (ListIterator i = clusterSetList.listIterator(); i.hasNext();) {
            ClusterSet clusterSet = (ClusterSet) i.next();
            String dclstFilename = clusterSet.getDomClustFilename();

            Project project = ProjectAccesser.getProject(clusterSet.getLocation());
            String path = DomClustFileUtil.createDomClustFilepath(project,
                                                                  dclstFilename);
            AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(path);
            // This is set before execute, so the import runs in parameter-only mode. Only the exec
            // server and port are read from it afterwards.
            importer.setParameterOnly(true);
            importer.execute();
            String serverUrl = ServerUtil.combineUrlPort(importer.getExecServer(),
                                                         importer.getExecPort());
            if (AccessServer.getInstance().equalsServerUrl(serverUrl)) {
                list.add(clusterSet);
            }
        }
        return list;
    }

    /**
     * Keeps the sets whose DomClust id equals the current table's cluster id and whose location
     * equals the selected project's name.
     */
    public List filterClusterSetByDomClust(List clusterSetList) {
        List ret = new ArrayList();
        if (clusterTbl == null) {
            return ret;
        }
        Project project = ProjectAccesser.getSelectedProject();

        for (ListIterator i = clusterSetList.listIterator(); i.hasNext();) {
            ClusterSet clusterSet = (ClusterSet) i.next();

            if (clusterSet.equalsDomClustId(clusterTbl.getClusterId())
                && clusterSet.equalsLocation(project.getProjectName())) {
                ret.add(clusterSet);
            }
        }
        return ret;
    }

    /**
     * Returns the sets of all selected rows in selection order. It never returns null, and with no
     * selection it returns an empty list.
     */
    private List getSelectedClusterSetList() {
        List list = new ArrayList();
        int[] rows = clusterSetTable.getSelectedRows();
        if (rows == null || rows.length == 0) {
            return list;
        }

        ClusterSetTableModel tableModel = getClusterSetTableModel();
        for (int i = 0; i < rows.length; i++) {
            list.add(tableModel.getClusterSet(rows[i]));
        }
        return list;
    }

    /**
     * The cast holds because createComponents installs a ClusterSetTableModel, and no other model
     * is set here.
     */
    private ClusterSetTableModel getClusterSetTableModel() {
        return (ClusterSetTableModel) clusterSetTable.getModel();
    }

    /**
     * Opens the import dialog for the selected project and the current table. A cancelled dialog,
     * or an IOException while reading the user's file, leaves the table unchanged, and the error
     * message is shown.
     */
    protected void add() {
        Project project = ProjectAccesser.getSelectedProject();

        ClusterSetImportDialog dialog = ClusterSetImportDialog.getInstanse(parent);
        dialog.updateValue(project.getProjectName(), clusterTbl, true);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }

        ClusterSet clusterSet = dialog.createClusterSet();
        // The set is marked new before it is added, since it exists only in the table until
        // updateParameters registers it.
        clusterSet.setNew();
        String filepath = dialog.getFilepath();
        List clusterList = null;
        try {
            clusterList = ClusterSetFacade.getClusterListFromUserFile(filepath, clusterTbl);
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            MessageManager.showErrorMessage(this, e.getMessage());
            return;
        }
        clusterSet.setElementList(clusterList);
        getClusterSetTableModel().add(clusterSet);
    }

    /**
     * Works on the first selected row only. Elements are loaded on demand when the set has none
     * yet, so the dialog sees its clusters.
     */
    protected void edit() {
        int row = clusterSetTable.getSelectedRow();
        if (row == -1) {
            return;
        }

        ClusterSetTableModel tableModel = getClusterSetTableModel();
        ClusterSet clusterSet = tableModel.getClusterSet(row);
        if (!clusterSet.isExistElement()) {
            clusterSet.setElementList(ClusterSetFacade.getInstance().importElementList(clusterSet));
        }

        ClusterSetEditDialog dialog = ClusterSetEditDialog.getInstance();
        dialog.updateValue(clusterSet, clusterTbl);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }

        // The dialog produces a separate set. Its content and status are copied into the row's
        // existing object, so the model keeps the same instance, and the rows are then refreshed.
        ClusterSet editedSet = dialog.createClusterSet();
        clusterSet.copy(editedSet);
        clusterSet.setStatus(editedSet.getStatus());
        tableModel.updateElementSetList();
    }

    /**
     * Server sets are deleted through a request run under a progress dialog, after which the table
     * is reloaded. Local sets are only removed from the table model. enableDelete is checked
     * first, so one of the two branches always applies.
     */
    protected void delete() {
        if (!enableDelete()) {
            return;
        }

        List selectedClusterSetList = getSelectedClusterSetList();
        List serverClusterSetList = AbstractElementSetFacade.getServerSetList(selectedClusterSetList);
        List localClusterSetList = AbstractElementSetFacade.getLocalSetList(selectedClusterSetList);

        if (selectedClusterSetList.size() == serverClusterSetList.size()) {
            if (!MessageManager.showConfirmMessage(this, new String[] {
                    "Delete the following sets?",
                    AbstractElementSetFacade.getElementSetNameString(serverClusterSetList)})) {
                return;
            }

            SetDeleteRequestExecuter executer = new SetDeleteRequestExecuter(parent,
                                                                             serverClusterSetList);
            executer.setAfterRunnable(new SetDeleteAfterRunnable() {

                public void run() {
                    updateValue(clusterTbl);
                }
            });
            // The dialog is built with the parent cast to Dialog, so this branch needs the panel's
            // parent to be a Dialog.
            new ProgressDialog((Dialog) parent,
                               mediator,
                               1,
                               "Delete cluster set...",
                               false,
                               executer);
        } else if (selectedClusterSetList.size() == localClusterSetList.size()) {
            int[] rows = clusterSetTable.getSelectedRows();
            if (rows == null || rows.length == 0) {
                return;
            }
            ClusterSetTableModel tableModel = getClusterSetTableModel();
            StringBuffer sb = new StringBuffer();
            // The names are joined with commas between them only, so sets "A" and "B" give "A,B".
            for (int i = 0; i < rows.length; i++) {
                ClusterSet clusterSet = tableModel.getClusterSet(rows[i]);
                sb.append(clusterSet.getName());
                if (i != rows.length - 1) {
                    sb.append(",");
                }
            }
            if (!MessageManager.showConfirmMessage(this, new String[] {
                    "Delete the following cluster sets?",
                    sb.toString()})) {
                return;
            }
            tableModel.remove(rows);
        }
    }

    /**
     * Asks for confirmation, naming the server sets in the selection, and converts them to local
     * sets. validateSet can still stop the download. After the executer finishes, the table is
     * reloaded and the mediator's cluster set tree is updated.
     */
    protected void download() {
        List selectedClusterSetList = getSelectedClusterSetList();
        List serverClusterSetList = AbstractElementSetFacade.getServerSetList(selectedClusterSetList);

        if (!MessageManager.showConfirmMessage(this, new String[] {
                "Download the following cluster sets?",
                AbstractElementSetFacade.getElementSetNameString(serverClusterSetList)})) {
            return;
        }

        List<ClusterSet> localClusterSetList = ClusterSetFacade.convertServerToLocalSet(serverClusterSetList);

        if (!AbstractElementSetFacade.validateSet(this, localClusterSetList)) {
            return;
        }

        Project project = ProjectAccesser.getSelectedProject();
        ClusterSetDownloadExecuter executer = new ClusterSetDownloadExecuter(this,
                                                                             localClusterSetList,
                                                                             clusterTbl,
                                                                             project);
        executer.setAfterRunnable(new Runnable() {

            public void run() {
                updateValue(clusterTbl);
                mediator.updateClusterSetTree();
            }
        });

        new ProgressDialog((Dialog) parent,
                           mediator,
                           1,
                           "Download cluster set...",
                           false,
                           executer);
    }

    /**
     * Hands every selected set to the mediator, with a callback that reloads the table once the
     * upload finishes.
     */
    protected void upload() {
        List selectedClusterSetList = getSelectedClusterSetList();
        Runnable afterRunnable = new Runnable() {

            public void run() {
                updateValue(clusterTbl);
            }
        };
        mediator.uploadClusterSet(parent, selectedClusterSetList, afterRunnable);
    }

    protected void changeDefault() {
    }

    /**
     * Nothing on this tab can fail validation, so check always reports true.
     */
    public boolean check() {
        return true;
    }

    /**
     * Registers the whole table list, local additions and removals included, with the facade and
     * refreshes the tree. A failure is logged and shown, and the dialog is not closed or blocked
     * here.
     */
    protected void updateParameters() {
        try {
            List elementSetList = getClusterSetTableModel().getElementSetList();
            ClusterSetFacade.getInstance().registerElementSetList(elementSetList);
            mediator.updateClusterSetTree();
        } catch (Exception e) {
            String message = "Fail to register cluster sets.";
            logger.warn("Fail to register cluster sets.", e);
            MessageManager.showErrorMessage(this, message);
        }
    }
}
