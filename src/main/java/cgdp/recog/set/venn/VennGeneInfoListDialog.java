/*
 * Non-modal dialog that lists genes in a GeneListTable, with a count label above it. One static
 * instance is shared: getInstance rebuilds it only when the owner window differs. updateValue
 * loads the gene properties the table needs through GeneInfoFacade, sorts by organism and locus
 * tag, and shows the result.
 */
package cgdp.recog.set.venn;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.set.gene.GeneInfoOrganismLocusTagComparator;
import cgdp.recog.set.gene.GeneListTable;
import cgdp.recog.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Lists the genes of a region of the gene set combination.
 */
public class VennGeneInfoListDialog extends JDialog implements ActionListener {

	private static final ApplicationLogger logger = new ApplicationLogger(VennGeneInfoListDialog.class);

	private static final String TITLE = "Gene list";

	/**
	 * Shared by every caller; getInstance replaces it when the owner window changes.
	 */
	private static VennGeneInfoListDialog instance;

	private Component owner;
	private MediatorImpl mediator;
	private GeneListTable geneListTable;
	private JLabel countLabel;
	private JButton closeButton;

	private VennGeneInfoListDialog(Frame owner) {
		super(owner, TITLE, false);
	}

	private VennGeneInfoListDialog(Dialog owner) {
		super(owner, TITLE, false);
	}

	/**
	 * The dialog is shared; it is made again when the owner window changes.
	 */
	public static VennGeneInfoListDialog getInstance(Component parent, MediatorImpl mediator) {
		// A Frame or Dialog passed as parent is used as is; any other component is replaced by the
		// window that contains it.
		Component window = (parent == null) ? null : SwingUtilities.getWindowAncestor(parent);
		if (parent instanceof Frame || parent instanceof Dialog) {
			window = parent;
		}
		// Owners are compared by reference, so a call from a different window rebuilds the dialog
		// and its table.
		if (instance == null || instance.owner != window) {
			if (window instanceof Dialog) {
				instance = new VennGeneInfoListDialog((Dialog) window);
			} else {
				instance = new VennGeneInfoListDialog((Frame) window);
			}
			instance.owner = window;
			instance.createComponents();
		}
		instance.mediator = mediator;
		return instance;
	}

	private void createComponents() {
		geneListTable = new GeneListTable();
		countLabel = new JLabel();
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(countLabel, BorderLayout.NORTH);
		getContentPane().add(geneListTable, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows the genes (GeneInfo) with their properties, sorted by organism and locus tag.
	 */
	public void updateValue(List geneInfoList) {
		// A copy, so neither the lookup nor the sort below touches the caller's list.
		List list = new ArrayList(geneInfoList);
		try {
			// Requests the columns GeneListTable shows, so each row has the properties it
			// displays.
			list = GeneInfoFacade.getGeneInfoList(list, GeneListTable.getGeneInfoTitleList());
		} catch (Exception e) {
			// If loading fails, the warning is logged and the unloaded copy is still sorted and
			// shown.
			logger.warn("Fail to load gene information.", e);
		}
		Collections.sort(list, new GeneInfoOrganismLocusTagComparator());
		geneListTable.setGeneInfoList(list);
		countLabel.setText(" " + list.size() + " genes");
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			// Closing only hides the dialog; the instance is kept for reuse.
			setVisible(false);
		}
	}
}
