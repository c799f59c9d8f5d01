package cgdp.recog.set.gene;

import cgdp.recog.filefilter.FileFilterFactory;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;

/**
 * This class is a dialog window for registering a gene set (from a file or from genes chosen in
 * the program).
 */
public class GeneSetImportDialog extends AbstractApplyDialog {
	private static final String TITLE = "Register gene set";

	private static final FileFilter FILE_FITER_GENE_SET = FileFilterFactory.createGeneSetFileWithDirFilter();

	/** Combo box of gene set name. */
	private SetComboBox setComboBox;

	/** whether the file field is shown */
	private boolean displayFileField = true;

	private FileSelectPanel fileSelectPanel;

	private JLabel fileTitleLabel;

	private OverwriteAddOptionPanel overwriteAddOptionPanel;

	/** location (global or project name) of the gene set */
	private String location;

	private GeneSetImportDialog(Frame parent) {
		super(parent);
		createComponents();
	}

	private GeneSetImportDialog(Dialog parent) {
		super(parent);
		createComponents();
	}

	/**
	 * Gets an instance of the dialog; a parent that is neither a Frame nor a Dialog gives null.
	 */
	public static GeneSetImportDialog getInstanse(Component parent) {
		// Frame is tested before Dialog. For any other parent, such as a panel, the caller
		// receives null.
		if (parent instanceof Frame) {
			return new GeneSetImportDialog((Frame) parent);
		} else if (parent instanceof Dialog) {
			return new GeneSetImportDialog((Dialog) parent);
		} else {
			return null;
		}
	}

	private void createComponents() {
		setTitle(TITLE);
		// The dialog is modal, so setVisible blocks until it closes and the caller reads the
		// values afterwards.
		setModal(true);
		setResizable(true);

		JLabel nameLabel = new JLabel("Name");
		setComboBox = new SetComboBox();
		// Editable, so a new name can be typed as well as a registered one chosen.
		setComboBox.setEditable(true);

		fileSelectPanel = new FileSelectPanel(FILE_FITER_GENE_SET);
		// Only the gene set file filter is offered; the all files choice is removed.
		fileSelectPanel.setAcceptAllFileFilterUsed(false);
		String userImportDir = OptionTbl.getInstance().getOptionValues().getUserImportDir();
		fileSelectPanel.setDefaultPath(userImportDir + "/*");
		fileTitleLabel = new JLabel("File");

		overwriteAddOptionPanel = new OverwriteAddOptionPanel();

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 10), 0, 0));
		getContentPane().add(setComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 15), 0, 0));
		getContentPane().add(fileTitleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 10), 0, 0));
		getContentPane().add(fileSelectPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 15), 0, 0));
		getContentPane().add(overwriteAddOptionPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 15), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 15, 15), 0, 0));
		// Packed before setLocationRelativeTo, so the placement uses the final size.
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * @param location location of the gene set (global or project name)
	 * @param displayFileField whether the file field is shown
	 */
	public void updateValue(String location, boolean displayFileField) {
		this.displayFileField = displayFileField;
		// Hiding the field also turns off the file checks in check().
		fileTitleLabel.setVisible(displayFileField);
		fileSelectPanel.setVisible(displayFileField);

		this.location = location;
		updateSetNameComboBox();

		overwriteAddOptionPanel.updateValue(2);
		// Packed again because showing or hiding the file row changes the size.
		pack();
	}

	/** The names offered are those of the gene sets in the same location. */
	private void updateSetNameComboBox() {
		List setList = new ArrayList();
		for (Iterator it = GeneSetFacade.getInstance().getElementSetList().iterator(); it.hasNext();) {
			GeneSet geneSet = (GeneSet) it.next();
			// Only sets in the same location are offered, so a name registered elsewhere is
			// treated as a new set here.
			if (geneSet.equalsLocation(location)) {
				setList.add(geneSet);
			}
		}
		setComboBox.updateValue(setList);
	}

	private boolean isOverwrite() {
		return overwriteAddOptionPanel.isOverwrite();
	}

	/**
	 * Creates the gene set: a copy of the chosen registered set (in add mode marked to add), or a
	 * new set with the typed name.
	 */
	public GeneSet createGeneSet() {
		GeneSet geneSet = new GeneSet();
		GeneSet selectedSet = (GeneSet) setComboBox.getSelectedElementSet();
		// A chosen registered set keeps its ID; in add mode it is also marked to add to its list.
		if (selectedSet != null) {
			geneSet.copy(selectedSet);
			geneSet.setId(selectedSet.getId());
			if (!isOverwrite()) {
				geneSet.addAddList();
			}
		} else {
			// With no registered set chosen, the typed name makes a new set in this dialog's
			// location.
			geneSet.setName(getSetName());
			geneSet.setLocation(location);
			geneSet.setNew();
		}
		return geneSet;
	}

	private String getSetName() {
		return setComboBox.getSelectedSetName();
	}

	public String getFilepath() {
		return fileSelectPanel.getPath();
	}

	/**
	 * The name and, if shown, a readable file must be given; a registered name needs the user's
	 * confirmation.
	 */
	protected boolean check() {
		// Checks run in order: name, file, then duplicate; the first failure shows a message and
		// returns false.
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
			// isFile is false for a directory as well as for a missing path, so both are rejected.
			if (!(new File(filepath)).isFile()) {
				MessageManager.showErrorMessage(this, "Can't read file. " + filepath);
				return false;
			}
		}

		// createGeneSet is called here only to look up a matching set; the set it returns is not
		// kept.
		GeneSet duplicateSet = (GeneSet) GeneSetFacade.getInstance().getSameElementSet(createGeneSet());
		if (duplicateSet != null) {
			String[] messages;
			if (isOverwrite()) {
				messages = new String[]{"You have already made gene set [" + getSetName() + "].",
						"Overwrite the gene set [" + getSetName() + "]?"};
			} else {
				messages = new String[]{"You have already made gene set [" + getSetName() + "].",
						"Add selected genes to the gene set [" + getSetName() + "]?"};
			}
			// If the user declines, check returns false.
			if (!MessageManager.showConfirmMessage(this, messages)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Does nothing and always returns true.
	 */
	protected boolean apply() {
		return true;
	}
}
