/*
 * Non-modal dialog that lists clusters in a three-column table, with a count label above it. One
 * static instance is shared: getInstance rebuilds it only when the owner window differs, and on
 * every call it replaces the mediator and cluster table. updateValue then prefers the table's own
 * Cluster objects for the given IDs, sorts them, and hands the list to the private table model.
 */
package cgdp.recog.set.venn;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Lists the clusters of a region of the cluster set combination.
 */
public class VennClusterListDialog extends JDialog implements ActionListener {

	private static final String TITLE = "Cluster list";

	/**
	 * Shared by every caller; getInstance replaces it when the owner window changes.
	 */
	private static VennClusterListDialog instance;

	private Component owner;
	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private ClusterListTableModel tableModel;
	private JLabel countLabel;
	private JButton closeButton;

	private VennClusterListDialog(Frame owner) {
		// The false argument makes the dialog non-modal, so the rest of the application stays
		// usable while it is open.
		super(owner, TITLE, false);
	}

	private VennClusterListDialog(Dialog owner) {
		super(owner, TITLE, false);
	}

	/**
	 * The dialog is shared; it is made again when the owner window changes.
	 */
	public static VennClusterListDialog getInstance(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl) {
		// A Frame or Dialog passed as parent is used as is; any other component is replaced by the
		// window that contains it.
		Component window = (parent == null) ? null : SwingUtilities.getWindowAncestor(parent);
		if (parent instanceof Frame || parent instanceof Dialog) {
			window = parent;
		}
		// Owners are compared by reference. A call from a second window builds a new dialog, and a
		// later call from the first window builds yet another.
		if (instance == null || instance.owner != window) {
			if (window instanceof Dialog) {
				instance = new VennClusterListDialog((Dialog) window);
			} else {
				// With a null parent the window is null, and the dialog is built with no owner.
				instance = new VennClusterListDialog((Frame) window);
			}
			instance.owner = window;
			instance.createComponents();
		}
		instance.mediator = mediator;
		// These are replaced even when the instance is reused, so updateValue always looks
		// clusters up in the table from the most recent call.
		instance.clusterTbl = clusterTbl;
		return instance;
	}

	private void createComponents() {
		tableModel = new ClusterListTableModel();
		JTable table = new JTable(tableModel);
		// The widths assume the three columns of ClusterListTableModel; getColumn(2) requires at
		// least three.
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.getColumnModel().getColumn(2).setPreferredWidth(220);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setPreferredSize(new Dimension(400, 200));

		countLabel = new JLabel();
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(countLabel, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows the clusters; set files hold only the IDs, so the clusters are taken from the cluster
	 * table when it has them.
	 */
	public void updateValue(List clusterList) {
		// A copy, so the sort below does not reorder the caller's list.
		List list = new ArrayList(clusterList);
		if (clusterTbl != null) {
			// Clusters are looked up by their ID set. If the table has none of them, the given
			// clusters are shown as they are.
			List tableClusterList = clusterTbl.getClusterList(ClusterUtil.getClusterIdSet(clusterList));
			if (!tableClusterList.isEmpty()) {
				list = tableClusterList;
			}
		}
		Collections.sort(list, new ClusterComparator(6));
		tableModel.setClusterList(list);
		countLabel.setText(" " + list.size() + " clusters");
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			// Closing only hides the dialog; the instance and its table are kept for the next
			// getInstance call.
			setVisible(false);
		}
	}

	private static class ClusterListTableModel extends AbstractTableModel {
		private static final String[] COLUMNS = new String[]{"Cluster ID", "Gene Name", "Description"};
		private List clusterList = new ArrayList();

		void setClusterList(List clusterList) {
			// Keeps the given list by reference and makes the table reload every row.
			this.clusterList = clusterList;
			fireTableDataChanged();
		}

		public int getRowCount() {
			return clusterList.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(int row, int column) {
			Cluster cluster = (Cluster) clusterList.get(row);
			switch (column) {
			case 0:
				return cluster.getDisplayClusterId();
			case 1:
				return cluster.getGeneName();
			case 2:
				return cluster.getDescription();
			default:
				return null;
			}
		}
	}
}
