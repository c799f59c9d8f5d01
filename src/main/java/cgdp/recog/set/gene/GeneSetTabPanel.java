/*
 * Shows the gene sets in a table backed by GeneSetTableModel and keeps the control buttons in step
 * with the row selection. updateValue refills the table from getGeneSetList and is rerun after
 * server deletes, downloads and uploads. Adding, editing and deleting local sets change only the
 * table model's list and the sets' status flags, and updateParameters later hands that whole list
 * to GeneSetFacade.registerElementSetList. Server deletes and downloads run through executers
 * inside a ProgressDialog, each given a runnable that reloads the table when it finishes.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Tab panel that lists the gene sets (global, of every project and, for a server project, those
 * on the server) and drives add, edit, delete, download and upload on the selected rows, as
 * ClusterSetTabPanel does for cluster sets. Local changes are written on Apply.
 */
public class GeneSetTabPanel extends AbstractControlTabPanel {

    private static final ApplicationLogger logger = new ApplicationLogger(GeneSetTabPanel.class);

    private MediatorImpl mediator;

    /**
     * Kept only so that the reload runnables can pass the same value back into updateValue;
     * nothing else in this class reads it.
     */
    private ClusterTbl clusterTbl;

    /**
     * Its model is always the GeneSetTableModel set in createComponents, which
     * getGeneSetTableModel relies on when it casts.
     */
    private JTable geneSetTable;

    public GeneSetTabPanel(Dialog parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        // The table and buttons must exist before updateValue or setEnabledButton is called, so
        // they are built here in the constructor.
        createComponents();
    }

    private void createComponents() {
        geneSetTable = new JTable(new GeneSetTableModel());
        TableColumnModel columnModel = geneSetTable.getColumnModel();
        for (int i = 0; i < geneSetTable.getColumnCount(); i++) {
            // Every column gets its own SetTableCellRenderer instance.
            columnModel.getColumn(i).setCellRenderer(new SetTableCellRenderer());
        }
        // Every selection change re-evaluates the buttons, so a multi-row selection is checked as
        // a whole.
        geneSetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setEnabledButton();
            }
        });

        JScrollPane geneSetPane = new JScrollPane(geneSetTable,
                                                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                  JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        setLayout(new GridBagLayout());
        // The table takes all spare space (weights 1 and 1, fill BOTH); the button row has weighty
        // 0, so it keeps its natural height below the table.
        add(geneSetPane,
            new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(getControlButtonPanel(),
            new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // Nothing is selected yet, so only the base-class enabling for row -1 runs.
        setEnabledButton();
    }

    public void updateValue(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
        // The table's set list is set anew from getGeneSetList.
        getGeneSetTableModel().setElementSetList(getGeneSetList());
        setEnabledButton();
    }

    /**
     * The sets of the conf file, plus the server's sets for a server project; a download failure
     * is reported and the local sets are still shown.
     */
    private List getGeneSetList() {
        // Server sets are appended to the list returned here.
        List geneSetList = GeneSetFacade.getInstance().getElementSetList();
        Project project = ProjectAccesser.getSelectedProject();
        // With no selected project, or a project that is not a server project, only the conf sets
        // are listed.
        if (project != null && project.isServer()) {
            try {
                geneSetList.addAll(GeneSetFacade.downloadGeneSetList(project));
            } catch (Exception e) {
                String message = "Fail to load gene set from server.";
                logger.warn(message, e);
                // The error is shown, but the method goes on and returns the sets gathered so far.
                MessageManager.showErrorMessage(parent, message);
            }
        }
        return geneSetList;
    }

    /**
     * Download needs every selected set on the server, upload every selected set local; a server
     * set holds no genes here, so only local sets are edited.
     */
    private void setEnabledButton() {
        int selectedRow = geneSetTable.getSelectedRow();
        // The base class enables by whether a row is selected; the early return for -1 keeps the
        // code below from reading a row that does not exist.
        super.setEnabledButton(selectedRow);
        if (selectedRow == -1) {
            return;
        }
        List selectedList = getSelectedGeneSetList();
        // Example: with two server sets and one local set selected, serverList has size 1 against
        // 3, so download is off, upload is off because serverList is not empty, and delete is off
        // because the selection is mixed.
        List serverList = AbstractElementSetFacade.getServerSetList(selectedList);
        deleteButton.setEnabled(enableDelete());
        downloadButton.setEnabled(serverList.size() == selectedList.size());
        uploadButton.setEnabled(serverList.isEmpty());
        // getSelectedRow gives the first selected row, so edit is decided by that row alone.
        AbstractElementSet geneSet = getGeneSetTableModel().getElementSet(selectedRow);
        editButton.setEnabled(!LocationType.isNameServer(geneSet.getLocation()));
    }

    /** Only server sets or only local sets may be deleted together. */
    private boolean enableDelete() {
        List selectedList = getSelectedGeneSetList();
        // An empty selection can never be deleted.
        if (CollectionUtil.isNull(selectedList)) {
            return false;
        }
        List serverList = AbstractElementSetFacade.getServerSetList(selectedList);
        // True when serverList is empty (all local) or holds every selected set (all server).
        return CollectionUtil.isNull(serverList) || serverList.size() == selectedList.size();
    }

    private List getSelectedGeneSetList() {
        List list = new ArrayList();
        int[] rows = geneSetTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // View row indexes are used directly as model indexes.
            list.add(getGeneSetTableModel().getGeneSet(rows[i]));
        }
        return list;
    }

    private GeneSetTableModel getGeneSetTableModel() {
        return (GeneSetTableModel) geneSetTable.getModel();
    }

    /**
     * A new set read from a user file is added to the table only; it is written on Apply. A set
     * of the same name and location is replaced (or, in add mode, gets the file's genes too).
     */
    protected void add() {
        Project project = ProjectAccesser.getSelectedProject();
        GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent);
        // A selected project is assumed, because getProjectName is called without a null check.
        dialog.updateValue(project.getProjectName(), true);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }

        // The set is built from the dialog's choices before the file is read; a cancelled dialog
        // has already returned above.
        GeneSet geneSet = dialog.createGeneSet();
        GeneSetImporter importer = new GeneSetImporter(dialog.getFilepath());
        try {
            // A read can fail in two ways: an exception, or importer.isError with its own message.
            // Both stop before the table is changed.
            importer.execute();
        } catch (Exception e) {
            logger.warn("Fail to read gene set file.", e);
            MessageManager.showErrorMessage(this, "Fail to read gene set file.");
            return;
        }
        if (importer.isError()) {
            MessageManager.showErrorMessage(this, importer.getErrorMessage());
            return;
        }

        GeneSetTableModel tableModel = getGeneSetTableModel();
        // The match is made against the table's rows, not the conf file, so a set added earlier
        // but not yet applied is found too.
        GeneSet sameSet = (GeneSet) AbstractElementSetFacade.getSameElementSet(geneSet, tableModel.getElementSetList());
        List geneList = new ArrayList();
        if (sameSet != null) {
            if (geneSet.isAddList()) {
                // The matching set's genes are read from its list file only if they are not
                // already in memory.
                if (!sameSet.isExistElement()) {
                    sameSet.setElementList(GeneSetFacade.getInstance().importElementList(sameSet));
                }
                // In replace mode this step is skipped, so only the file's genes remain.
                geneList.addAll(sameSet.getElementList());
            }
            // The old row leaves the table and the new set, marked through addEditList, takes its
            // place.
            tableModel.getElementSetList().remove(sameSet);
            geneSet.addEditList();
        } else {
            geneSet.setNew();
        }
        // The registered genes come first, then the file's genes, before duplicates are removed.
        geneList.addAll(importer.getGeneInfoList());
        geneSet.setElementList(GeneSetFacade.eliminateDuplicateElement(geneList));
        tableModel.add(geneSet);
    }

    protected void edit() {
        int row = geneSetTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        GeneSetTableModel tableModel = getGeneSetTableModel();
        GeneSet geneSet = tableModel.getGeneSet(row);
        // The genes are loaded before the dialog opens, so the editor works on the full list.
        if (!geneSet.isExistElement()) {
            geneSet.setElementList(GeneSetFacade.getInstance().importElementList(geneSet));
        }

        GeneSetEditDialog dialog = GeneSetEditDialog.getInstance();
        dialog.updateValue(geneSet);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        GeneSet editedSet = dialog.createGeneSet();
        // The edited values are copied into the object already in the table, so the model's list
        // keeps the same instance. The status is copied separately.
        geneSet.copy(editedSet);
        geneSet.setStatus(editedSet.getStatus());
        tableModel.updateElementSetList();
    }

    /**
     * Server sets are deleted on the server at once; local sets leave the table and are removed
     * on Apply.
     */
    protected void delete() {
        if (!enableDelete()) {
            return;
        }
        List selectedList = getSelectedGeneSetList();
        List serverList = AbstractElementSetFacade.getServerSetList(selectedList);
        if (!MessageManager.showConfirmMessage(this, new String[] {
                "Delete the following gene sets?",
                AbstractElementSetFacade.getElementSetNameString(selectedList)})) {
            return;
        }
        // enableDelete has already rejected mixed selections, so this branch means every selected
        // set is on the server.
        if (selectedList.size() == serverList.size()) {
            SetDeleteRequestExecuter executer = new SetDeleteRequestExecuter(parent, serverList);
            executer.setAfterRunnable(new SetDeleteAfterRunnable() {
                public void run() {
                    // Reloads the table, including the server list, after the server has deleted
                    // the sets.
                    updateValue(clusterTbl);
                }
            });
            // parent is cast to Dialog; the constructor only takes a Dialog, so the cast matches.
            new ProgressDialog((Dialog) parent, mediator, 1, "Delete gene set...", false, executer);
        } else {
            // Local rows are removed from the model by their selected indexes only; the conf
            // changes on Apply.
            getGeneSetTableModel().remove(geneSetTable.getSelectedRows());
        }
    }

    protected void download() {
        // Only the selected server sets are downloaded; any local sets in the selection are
        // ignored.
        List serverList = AbstractElementSetFacade.getServerSetList(getSelectedGeneSetList());
        if (CollectionUtil.isNull(serverList)) {
            return;
        }
        if (!MessageManager.showConfirmMessage(this, new String[] {
                "Download the following gene sets?",
                AbstractElementSetFacade.getElementSetNameString(serverList)})) {
            return;
        }
        // The server sets are turned into local sets, and validateSet must accept them before any
        // download starts.
        List localList = GeneSetFacade.convertServerToLocalSet(serverList);
        if (!AbstractElementSetFacade.validateSet(this, localList)) {
            return;
        }
        GeneSetDownloadExecuter executer = new GeneSetDownloadExecuter(this, localList,
                ProjectAccesser.getSelectedProject());
        executer.setAfterRunnable(new Runnable() {
            public void run() {
                updateValue(clusterTbl);
                // The tree is refreshed as well, since the downloaded sets now exist locally.
                mediator.updateGeneSetTree();
            }
        });
        new ProgressDialog((Dialog) parent, mediator, 1, "Download gene set...", false, executer);
    }

    protected void upload() {
        // The upload itself is left to the mediator; the runnable reloads the table afterwards.
        mediator.uploadGeneSet(parent, getSelectedGeneSetList(), new Runnable() {
            public void run() {
                updateValue(clusterTbl);
            }
        });
    }

    public boolean check() {
        // Nothing is checked before Apply, so Apply always goes on to updateParameters.
        return true;
    }

    /** Writes the whole table back through the facade. */
    protected void updateParameters() {
        try {
            // The list passed here is every row the table holds.
            GeneSetFacade.getInstance().registerElementSetList(getGeneSetTableModel().getElementSetList());
            // The tree is refreshed only when registration did not throw.
            mediator.updateGeneSetTree();
        } catch (Exception e) {
            String message = "Fail to register gene sets.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(this, message);
        }
    }
}
