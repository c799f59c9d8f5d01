/*
 * Modal dialog, kept as a single instance, that lists the URL entries in a table and lets the user
 * add, edit or delete them and pick the default. The table model holds the list passed to
 * updateValue, and getGeneUrlList hands back that same list after editing. Add and Edit open the
 * GeneUrlEditDialog instance created alongside this dialog, passing the current list; Delete asks
 * for confirmation first. Edit and Delete are enabled only while a row is selected.
 */
package cgdp.recog.url;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RadioButtonCellEditor;
import cgdp.recog.util.RadioButtonCellRenderer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The base class supplies the button panel used below and receives each action event before this
 * class does.
 */
public class GeneUrlListDialog extends AbstractApplyDialog {

    /**
     * Set once by createInstance; getInstance returns null before that.
     */
    private static GeneUrlListDialog GENE_URL_LIST_DIALOG;
    private static final String TITLE = "URL";
    private static final int COLUMN_WIDTH_DEFAULT = 50;
    private static final int DIALOG_HEIGHT = 200;

    private JTable geneUrlTable;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;

    private GeneUrlListDialog(Frame owner) {
        super(owner);
        createComponents();
        // The edit dialog is created with this dialog as owner, so add and edit can always fetch
        // its instance.
        GeneUrlEditDialog.createInstance(this);
    }

    public static void createInstance(Frame owner) {
        // Later calls are ignored, so the first owner passed is kept.
        if (GENE_URL_LIST_DIALOG != null) return;
        GENE_URL_LIST_DIALOG = new GeneUrlListDialog(owner);
    }

    public static GeneUrlListDialog getInstance() {
        return GENE_URL_LIST_DIALOG;
    }

    private void createComponents() {

        setTitle(TITLE);
        setModal(true);

        geneUrlTable = new JTable(new GeneUrlTableModel());
        geneUrlTable.setRowHeight(20);
        geneUrlTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        geneUrlTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtonState();
            }
        });

        JScrollPane scrollPane = new JScrollPane(geneUrlTable
                                                 , ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
                                                 , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Column 3 is the default column; the radio renderer and editor make it show and toggle as
        // a single choice.
        TableColumn column = geneUrlTable.getColumnModel().getColumn(3);
        column.setCellRenderer(new RadioButtonCellRenderer());
        column.setCellEditor(new RadioButtonCellEditor());
        column.setMinWidth(COLUMN_WIDTH_DEFAULT);
        column.setMaxWidth(COLUMN_WIDTH_DEFAULT);

        addButton = new JButton("Add...");
        addButton.addActionListener(this);

        editButton = new JButton("Edit...");
        editButton.addActionListener(this);

        deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);

        JPanel managePanel = new JPanel();
        managePanel.setLayout(new GridBagLayout());
        managePanel.add(addButton
                        , new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        managePanel.add(editButton
                        , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        managePanel.add(deleteButton
                        , new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        managePanel.add(getButtonPanel()
                        , new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(scrollPane
                             , new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(managePanel
                             , new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // Run once at build time so Edit and Delete start disabled, since no row is selected yet.
        updateButtonState();

        pack();
        // The packed width is kept and the height is fixed.
        setSize(new Dimension(getSize().width, DIALOG_HEIGHT));
        setLocationRelativeTo(getParent());

    }

    public void updateValue(List geneUrlList) {
        // The model keeps the given list rather than a copy, so edits in the dialog change the
        // caller's list.
        getGeneUrlTableModel().setGeneUrlList(geneUrlList);
    }

    private void updateButtonState() {
        if (geneUrlTable.getSelectedRowCount() > 0) {
            this.deleteButton.setEnabled(true);
            this.editButton.setEnabled(true);
        } else {
            this.deleteButton.setEnabled(false);
            this.editButton.setEnabled(false);
        }
    }

    public List getGeneUrlList() {
        return getGeneUrlTableModel().getGeneUrlList();
    }

    protected boolean apply() {
        return true;
    }

    private GeneUrlTableModel getGeneUrlTableModel() {
        return (GeneUrlTableModel)geneUrlTable.getModel();
    }

    private GeneUrl getSelectedGeneUrl() {
        int rowIndex = geneUrlTable.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected.
        if (rowIndex == -1) return null;
        return getGeneUrlTableModel().getGeneUrl(rowIndex);
    }

    private void add() {

        GeneUrlTableModel model = getGeneUrlTableModel();

        GeneUrlEditDialog dialog = GeneUrlEditDialog.getInstance();
        // Null tells the edit dialog this is a new entry; the current list is passed alongside it.
        dialog.updateValue(null, model.getGeneUrlList());
        dialog.setVisible(true);
        if (dialog.isCanceled()) return;

        // The model sorts after adding, so the new entry may not end up on the last row.
        model.addGeneUrl(dialog.getGeneUrl());

    }

    private void edit() {

        GeneUrlTableModel model = getGeneUrlTableModel();
        final GeneUrl geneUrl = getSelectedGeneUrl();

        GeneUrlEditDialog dialog = GeneUrlEditDialog.getInstance();
        dialog.updateValue(geneUrl, model.getGeneUrlList());
        dialog.setVisible(true);
        if (dialog.isCanceled()) return;

        // Copies the edited values into the selected object itself, so every holder of that object
        // sees the change.
        geneUrl.copy(dialog.getGeneUrl());
        int rowIndex = geneUrlTable.getSelectedRow();
        // Only the edited row is redrawn; its position in the list is left unchanged.
        model.fireTableRowsUpdated(rowIndex, rowIndex);

    }

    private void delete() {

        GeneUrl geneUrl = getSelectedGeneUrl();
        if (geneUrl == null) return;

        String message = "Delete URL. [" + geneUrl.getName() + "]";
        // Nothing is removed unless the user confirms.
        if (!MessageManager.showConfirmMessage(this, message)) return;

        getGeneUrlTableModel().deleteGeneUrl(geneUrl);

    }

    public void actionPerformed(ActionEvent e) {

        // The base class sees the event first; then the source decides which of the three list
        // actions runs.
        super.actionPerformed(e);

        if (e.getSource() == addButton) {
            add();

        } else if (e.getSource() == editButton) {
            edit();

        } else if (e.getSource() == deleteButton) {
            delete();

        }

    }

}
