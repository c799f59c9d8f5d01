/*
 * Modal single-instance dialog for editing a cluster set's name and its clusters. createInstance
 * builds it once, and updateValue loads a set and its cluster table into the name field and a
 * sorted cluster table. The Export and Delete buttons work on what the table currently shows.
 * check validates the name and confirms before replacing another set with the same elements.
 * createClusterSet builds the edited copy and marks a name or list edit against the loaded set.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.funccat.FunctionCategoryColorCellRenderer;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.AbstractFileFilter;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Dialog for editing the name and clusters of a cluster set.
 */
public class ClusterSetEditDialog
extends AbstractApplyDialog
{
	private static final ApplicationLogger logger
		= new ApplicationLogger(ClusterSetEditDialog.class);
	private static final String TITLE = "Edit cluster set";

	/**
	 * Single shared instance; null until createInstance runs.
	 */
	private static ClusterSetEditDialog CLUSTER_SET_EDIT_DIALLG;
	/**
	 * Limits the export chooser to DomClust tab files while still showing directories.
	 */
	private static final AbstractFileFilter FILE_FITER_CLUSTTAB =
		FileFilterFactory.createDomClustTabFileWithDirFilter();
	private static final Dimension TABLE_SIZE = new Dimension(400, 100);

	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private FocusTextField nameTextField;
	private JTable clusterTable;
	private JButton exportButton;
	private JButton deleteButton;
	private JFileChooser chooser;
	/**
	 * Set loaded by updateValue; createClusterSet copies it and compares against it to flag edits.
	 */
	private ClusterSet baseClusterSet;

	private ClusterSetEditDialog(Frame parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;
		createComponents();
	}

	/**
	 * Later calls keep the first instance, so a different parent or mediator passed then is
	 * ignored.
	 */
	public static void createInstance(Frame parent, MediatorImpl mediator) {
		if (CLUSTER_SET_EDIT_DIALLG != null) return;
		CLUSTER_SET_EDIT_DIALLG
			= new ClusterSetEditDialog(parent, mediator);
	}

	/**
	 * Returns null if createInstance has not run yet.
	 */
	static ClusterSetEditDialog getInstance() {
		return CLUSTER_SET_EDIT_DIALLG;
	}

	private void createComponents() {
		setTitle(TITLE);
		setModal(true);
		setResizable(true);

		createFileChooser();

		JLabel nameLabel = new JLabel("Name");
		nameTextField = new FocusTextField();

		JLabel clusterLabel = new JLabel("Cluster");
		clusterTable = new JTable(new ClusterTableModel());
		clusterTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		clusterTable.getColumnModel().getColumn(1).setPreferredWidth(100);

		// The third column shows function category colours. All widths set here are preferred
		// sizes only.
		TableColumn tc = clusterTable.getColumnModel().getColumn(2);
		tc.setCellRenderer(new FunctionCategoryColorCellRenderer(true));
		tc.setPreferredWidth(220);

		JScrollPane tableScrollPane = new JScrollPane(clusterTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The size goes on the viewport, so pack lays out a 400 by 100 table area while larger
		// lists still scroll.
		tableScrollPane.getViewport().setPreferredSize(TABLE_SIZE);

		exportButton = new JButton("Export...");
		exportButton.addActionListener(this);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridBagLayout());
		rightPanel.add(exportButton,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
		rightPanel.add(deleteButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(10, 5, 0, 0), 0, 0));

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new GridBagLayout());
		tablePanel.add(tableScrollPane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		tablePanel.add(rightPanel,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));

		// Name on row 0, clusters on row 3, buttons on row 4 spanning both columns; only the
		// cluster row grows vertically when the dialog is resized.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(nameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 10), 0, 0));
		getContentPane().add(nameTextField,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 0, 10), 0, 0));
		getContentPane().add(clusterLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 10), 0, 0));
		getContentPane().add(tablePanel,
				new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 0, 0, 10), 0, 0));
		getContentPane().add(getButtonPanel(),
				new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 10, 10, 10), 0, 0));

		// Packing before positioning lets the dialog be centred at its computed size.
		pack();
		setLocationRelativeTo(getParent());
	}

	private void createFileChooser() {
		chooser = new JFileChooser();
		chooser.setDialogTitle("Export file");
		chooser.setFileFilter(FILE_FITER_CLUSTTAB);
	}

	/**
	 * Must be called before createClusterSet, which reads baseClusterSet and clusterTbl. A set
	 * with no element list shows an empty table; otherwise its cluster IDs are looked up in
	 * clusterTbl.
	 */
	void updateValue(ClusterSet clusterSet, ClusterTbl clusterTbl) {
		baseClusterSet = clusterSet;
		this.clusterTbl = clusterTbl;
		nameTextField.setText(clusterSet.getName());

		List list = null;
		List clusterIdList = clusterSet.getElementList();
		if (clusterIdList == null) {
			list = new ArrayList();
		} else {
			Set clusterIdSet = ClusterUtil.getClusterIdSet(clusterIdList);
			list = clusterTbl.getClusterList(clusterIdSet);
			// Collections here is the backport class imported above, not java.util.Collections.
			Collections.sort(list, new ClusterComparator(6));
		}

		// The table's outgroup flag is passed along with the list.
		getClusterTableModel().setClusterList(list, clusterTbl.isOutgroup());
	}

	private ClusterTableModel getClusterTableModel() {
		return (ClusterTableModel)clusterTable.getModel();
	}

	private List getClusterList() {
		return getClusterTableModel().getClusterList();
	}

	private String getSetName() { return nameTextField.getText(); }

	/**
	 * Starts from a copy of the loaded set. It then takes the name from the field, the DomClust
	 * file and id from the current table, and the cluster list from the dialog, while location and
	 * status come from the loaded set. Example: renaming A to B with unchanged clusters calls only
	 * addEditName.
	 */
	ClusterSet createClusterSet() {
		ClusterSet clusterSet = new ClusterSet();
		if (baseClusterSet != null) clusterSet.copy(baseClusterSet);
		clusterSet.setName(getSetName());
		clusterSet.setLocation(baseClusterSet.getLocation());
		clusterSet.setDomClustFilename(clusterTbl.getDomClustName());
		clusterSet.setDomClustId(clusterTbl.getClusterId());
		clusterSet.setElementList(getClusterList());
		clusterSet.setStatus(baseClusterSet.getStatus());

		if (!clusterSet.equalsName(baseClusterSet.getName()))
			clusterSet.addEditName();
		if (!clusterSet.equalsClusterList(baseClusterSet))
			clusterSet.addEditList();

		return clusterSet;
	}

	/**
	 * Validates the input; asks before overwriting a set with the
	 * same elements.
	 */
	protected boolean check() {
		// An empty name fails first, and the duplicate lookup runs only for a non-empty name.
		if (StringTool.isNull(getSetName())) {
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		} else if (getDuplicateClusterSet() != null) {
			// Declining the overwrite makes check return false.
			if (!MessageManager.showConfirmMessage(this,
					new String[] {
						"Overwrite gene set [" + getSetName() + "]?"
					})) return false;
		}

		return true;
	}

	/**
	 * Builds the edited set and asks ClusterSetFacade for an existing set with the same elements.
	 * A match that is the loaded set itself does not count, so saving an unchanged set asks
	 * nothing.
	 */
	private ClusterSet getDuplicateClusterSet() {
		ClusterSet newClusterSet = createClusterSet();
		ClusterSet clusterSet = (ClusterSet)
			ClusterSetFacade.getInstance().getSameElementSet(newClusterSet);

		if (clusterSet == null || clusterSet.equalsElement(baseClusterSet))
			return null;
		else
			return clusterSet;
	}

	/**
	 * Nothing to apply here; always succeeds.
	 */
	protected boolean apply() {
		return true;
	}


	//***************************
	// From ActionListener
	//***************************

	private void export() {
		// Exports the edited state, including an unsaved name and removed rows, rather than the
		// stored set.
		ClusterSet cs = createClusterSet();

		mediator.export(cs);
	}

	private void delete() {
		// Confirmation comes before the selection check, so with no rows selected the user
		// confirms and nothing happens.
		if (!MessageManager.showConfirmMessage(this, "Delete clusters?"))
			return;

		int[] selectedRows = clusterTable.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) return;
		// Removal only changes the table; createClusterSet later rebuilds the set from it.
		getClusterTableModel().removeCluster(selectedRows);
	}

	public void actionPerformed(ActionEvent e) {
		// The base class handles its own buttons first; export or delete then run for the two
		// panel buttons.
		super.actionPerformed(e);
		if (e.getSource() == exportButton) {
			export();
		} else if (e.getSource() == deleteButton) {
			delete();
		}
	}
}
