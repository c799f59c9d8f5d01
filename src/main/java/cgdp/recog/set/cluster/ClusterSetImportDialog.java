package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.info.gene.GeneInfoFilterMultiOptionPanel;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.SetComboBox;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FileSelectPanel;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.OverwriteAddOptionPanel;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;

/**
 * This class is a dialog window for registering a cluster set.
 */
public class ClusterSetImportDialog extends AbstractApplyDialog {
    private static final String TITLE = "Register cluster set";

    /**
     * The filter also lists directories so the chooser can move through folders.
     */
    private static final FileFilter FILE_FITER_CLUSTER_SET
        = FileFilterFactory.createClusterSetFileWithDirFilter();

    /** Combo box of cluster set name. */
    private SetComboBox setComboBox;

    /** Flag determining whether display file filed.  */
    private boolean displayFileField = true;

    /** File select panel.  */
    private FileSelectPanel fileSelectPanel;

    private JLabel fileTitleLabel;

    /** Overwrite panel.  */
    private OverwriteAddOptionPanel overwriteAddOptionPanel;

    /** Panel of match condition.  */
    private GeneInfoFilterMultiOptionPanel matchOptionPanel;

    /** Cluster table related to the cluster set.  */
    private ClusterTbl clusterTbl;

    /** Project name.  */
    private String location;

    /**
     * Construct dialog.
     * @param parent parent window.
     */
    private ClusterSetImportDialog(Frame parent) {
        super(parent);
        createComponents();
    }

    /**
     * Construct dialog.
     * @param parent parent window.
     */
    private ClusterSetImportDialog(Dialog parent) {
        super(parent);
        createComponents();
    }

    /**
     * Gets an instantce of cluster set import dialog.
     * @param parent parent window.
     * @return an instantce of cluster set import dialog.
     */
    public static ClusterSetImportDialog getInstanse(Component parent) {
        // Any parent other than a Frame or Dialog, including null, gives null, which callers must
        // check.
        if (parent instanceof Frame) {
            return new ClusterSetImportDialog((Frame) parent);
        } else if (parent instanceof Dialog) {
            return new ClusterSetImportDialog((Dialog) parent);
        } else {
            return null;
        }
    }

    /** Create and set components */
    private void createComponents() {

        setTitle(TITLE);
        // Modal, so setVisible blocks until the user closes the dialog and values can be read
        // right after.
        setModal(true);
        setResizable(true);

        JLabel nameLabel = new JLabel("Name");
        setComboBox = new SetComboBox();
        // Editable so a new set name can be typed as well as an existing one chosen.
        setComboBox.setEditable(true);

        fileSelectPanel = new FileSelectPanel(FILE_FITER_CLUSTER_SET);
        // Only the cluster set filter is offered; "all files" is turned off.
        fileSelectPanel.setAcceptAllFileFilterUsed(false);
        String userImportDir
            = OptionTbl.getInstance().getOptionValues().getUserImportDir();
        fileSelectPanel.setDefaultPath(userImportDir + "/*");
        fileTitleLabel = new JLabel("File");

        overwriteAddOptionPanel = new OverwriteAddOptionPanel();

        matchOptionPanel = new GeneInfoFilterMultiOptionPanel(false);
        matchOptionPanel.setBorder(BorderFactory.createTitledBorder("Match condition"));

        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(nameLabel,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(15, 15, 0, 10),
                                                    0, 0));
        getContentPane().add(setComboBox,
                             new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(15, 0, 0, 15),
                                                    0, 0));
        getContentPane().add(fileTitleLabel,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 15, 0, 10),
                                                    0, 0));
        getContentPane().add(fileSelectPanel,
                             new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 0, 0, 15),
                                                    0, 0));
        getContentPane().add(overwriteAddOptionPanel,
                             new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 15, 0, 15),
                                                    0, 0));
        getContentPane().add(matchOptionPanel,
                             new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 15, 0, 15),
                                                    0, 0));
        getContentPane().add(getButtonPanel(),
                             new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 15, 15, 15),
                                                    0, 0));
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * Update the values such as the contents of ListComboBox according to
     * specified the project and the cluster table.
     * @param location a project name.
     * @param clusterTbl a cluster table.
     * @param displayFileField whether display file filed.
     */
    public void updateValue(String location, ClusterTbl clusterTbl,
                            boolean displayFileField) {
        // The match condition panel is hidden by default.
        updateValue(location, clusterTbl, displayFileField, false);
    }

    /**
     * Update the values such as the contents of ListComboBox according to
     * specified the project and the cluster table.
     * @param location a project name.
     * @param clusterTbl a cluster table.
     * @param displayFileField whether display file filed.
     * @param displayMatchOptionField whether display match option filed.
     */
    public void updateValue(String location, ClusterTbl clusterTbl,
                            boolean displayFileField,
                            boolean displayMatchOptionField) {
        this.displayFileField = displayFileField;
        // The label and field are hidden together; check() skips the file tests when hidden.
        fileTitleLabel.setVisible(displayFileField);
        fileSelectPanel.setVisible(displayFileField);

        matchOptionPanel.setVisible(displayMatchOptionField);

        this.location = location;
        this.clusterTbl = clusterTbl;
        updateSetNameComboBox();

        // The literal 2 is passed as given to pick the initial overwrite/add choice.
        overwriteAddOptionPanel.updateValue(2);

        // Adjust size.
        pack();
    }

    /** Update values of set name combo box. */
    private void updateSetNameComboBox() {
        // Only sets of the selected project and this cluster table are offered, so names chosen
        // here match that table.
        List elementSetList = ClusterSetFacade.getInstance()
            .getClusterSetListCurrentDomClust(clusterTbl.getClusterId());
        setComboBox.updateValue(elementSetList);
    }

    /**
     * Returns whether selected the option of overwrite new cluster set.
     * @return whether selected the option of overwrite new cluster set.
     */
    private boolean isOverwrite() {
        return overwriteAddOptionPanel.isOverwrite();
    }

    /**
     * Creates cluster set.
     * @return a cluster set.
     */
    public ClusterSet createClusterSet() {
        // Choosing an existing name starts from a copy of that set, so its identity and location
        // are kept.
        ClusterSet clusterSet = new ClusterSet();
        ClusterSet selectedSet
            = (ClusterSet) setComboBox.getSelectedElementSet();
        // If the set name has already existed.
        if (selectedSet != null) {
            clusterSet.copy(selectedSet);
            // In add mode the copy is marked to add to the existing list rather than replace it.
            if (!isOverwrite()) {
                clusterSet.addAddList();
            }
        } else {
            clusterSet.setName(getSetName());
            clusterSet.setLocation(location);
            clusterSet.setDomClustId(clusterTbl.getClusterId());
            clusterSet.setDomClustFilename(clusterTbl.getDomClustName());
            // New sets always get type 2 and are marked new.
            clusterSet.setSetType(2);
            clusterSet.setNew();
        }
        return clusterSet;
    }

    /**
     * Returns the set name from name combo box.
     * @return the set name from name combo box.
     */
    private String getSetName() {
        return setComboBox.getSelectedSetName();
    }

    /**
     * Returns the selected path in the user path select panel.
     * @return the selected path in the user path select panel.
     */
    public String getFilepath() {
        return fileSelectPanel.getPath();
    }

    /**
     * Returns the selected match type of the match option panel.
     * @return the selected match type of the match option panel.
     */
    public int getMatchOption() {
        return matchOptionPanel.getMultiType();
    }

    /**
     * Checks the values in this dialog. The set name and, if displayed, the
     * file must be given; a duplicate set name needs the user's confirmation.
     * @return whether or not check all items.
     */
    protected boolean check() {
        // A missing name is rejected before any file or duplicate check.
        if (StringTool.isNull(getSetName())) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }

        if (displayFileField) {
            String filepath = getFilepath();
            if (StringTool.isNull(filepath)) {
                MessageManager.showErrorMessage(this, "Input file.");
                return false;
            }
            // The path must name an existing regular file; a directory is rejected.
            if (!(new File(filepath)).isFile()) {
                MessageManager.showErrorMessage(this, "Can't read file. " + filepath);
                return false;
            }
        }

        ClusterSet duplicateSet = getDuplicateClusterSet();
        if (duplicateSet != null) {
            // The confirmation wording follows the overwrite/add choice, but both only ask;
            // declining keeps the dialog open.
            if (isOverwrite()) {
                if (!MessageManager.showConfirmMessage(this,
                                                       new String[] {
                                                           "You have already made cluster set ["
                                                               + getSetName() + "].",
                                                           "Overwrite the cluster set ["
                                                               + getSetName() + "]?"})) {
                    return false;
                }
            } else {
                if (!MessageManager.showConfirmMessage(this,
                                                       new String[] {
                                                           "You have already made cluster set ["
                                                               + getSetName() + "].",
                                                           "Add selected clusters to the cluster set ["
                                                               + getSetName() + "]?"})) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the registered cluster set that is the same as the one to be
     * created, or null if there is none.
     */
    private ClusterSet getDuplicateClusterSet() {
        // A throwaway set is built from the current inputs just to look for an equal stored one.
        ClusterSet clusterSet = createClusterSet();
        return (ClusterSet) ClusterSetFacade.getInstance().getSameElementSet(clusterSet);
    }

    /**
     * Always returns <code>true</code>.
     * @return <code>true</code>.
     */
    protected boolean apply() {
        // No work is done on apply; the caller reads the values after the dialog closes.
        return true;
    }
}
