/*
 * Shows a chart's dataset as a resizable, modal table with an Export button. The caller builds the
 * dialog once with a cluster table and then calls updateValue for each dataset. That call stores
 * the model, sorts the dataset into one of three kinds and swaps in a matching table model. The
 * same kind also decides what Export does: pie data exports population data through TaxMapFacade,
 * and the other kinds export graph data for the model's selected info title. updateValue must run
 * before Export, because export reads the model that updateValue stores.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

class TaxMapTableDialog extends AbstractApplyDialog {
	
	// Pie=1, Category=2, Numeric=3 data.
	private final static int PIE_DATA = 1;
	private final static int CATEGORY_DATA = 2;
	private final static int NUMERIC_DATA = 3;
	//-----------------------------------------
	private ClusterTbl clusterTbl; 
	/**
	 * Only setDataType writes this field. It stays 0, which matches none of the three kinds, until
	 * updateValue first runs.
	 */
	private int dataType; // Pie=1, Category=2, Numeric=3.
	private TaxMapModel taxMapModel;
	private JTable table;
	private JButton exportButton;
	
	public TaxMapTableDialog(Frame parent, ClusterTbl clusterTbl) {
		super(parent);
		this.clusterTbl = clusterTbl;
		
		createComponents();
	}
	
	private void createComponents() {
		setResizable(true);
		setModal(true);
		
		this.table = new JTable();
		// Columns keep their preferred widths, so a wide dataset scrolls sideways instead of
		// squeezing every column into the visible width.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollPane = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		this.exportButton = new JButton("Export...");
		this.exportButton.addActionListener(this);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(exportButton, 
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 10), 0, 0));
		// closeButton is inherited from the parent dialog class. Export's right inset of 10 leaves
		// a 10-pixel gap between the two buttons.
		buttonPanel.add(this.closeButton,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		getContentPane().setLayout(new GridBagLayout());

		// Weights of 1.0 with BOTH give the table area all extra space when the dialog is resized.
		// The button row has zero weight, so it keeps its packed size.
		getContentPane().add(scrollPane, 
									new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
											GridBagConstraints.WEST, GridBagConstraints.BOTH,
											new Insets(10, 15, 10, 15), 0, 0));
		getContentPane().add(buttonPanel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 15, 15, 15), 0, 0));

		pack();
		setLocationRelativeTo(getParent());
	}
	
	/**
	 * setDataType must run before createTableModel, which reads dataType. pack is called again so
	 * the dialog resizes to the new table's columns.
	 */
	public void updateValue(ClusterTbl clusterTbl, TaxMapModel taxMapModel, Dataset dataset, String title) {
		this.taxMapModel = taxMapModel;
		setDataType(dataset);
		setTitle(title);
		this.table.setModel(createTableModel(dataset));
		pack();
	}
	
	private void setDataType(Dataset dataset) {
		// This test comes first because a box-and-whisker dataset is also a CategoryDataset and
		// would otherwise fall into the final branch. Any dataset that is neither box-and-whisker
		// nor pie is treated as category data.
		if (dataset instanceof DefaultBoxAndWhiskerCategoryDataset) {
			dataType = NUMERIC_DATA;
		} else if (dataset instanceof PieDataset) {
			dataType = PIE_DATA;
		} else {
			dataType = CATEGORY_DATA;
		}
	}
	
	private int getDataType() {
		return this.dataType;
	}
	
	private boolean isPieData() {
		return (getDataType() == PIE_DATA);
	}
	
	private boolean isCategoryData() {
		return (getDataType() == CATEGORY_DATA);
	}
	
	private boolean isNumericData() {
		return (getDataType() == NUMERIC_DATA);
	}
	
	/**
	 * Each cast depends on setDataType having classified this same dataset. A dataset that is not
	 * a CategoryDataset and reaches the last branch throws ClassCastException.
	 */
	private AbstractTableModel createTableModel(Dataset dataset) {
		if (isNumericData()) {
			DefaultBoxAndWhiskerCategoryDatasetTableModel tableModel = 
				new DefaultBoxAndWhiskerCategoryDatasetTableModel();
			tableModel.setDataset((DefaultBoxAndWhiskerCategoryDataset) dataset);
			return tableModel;
		}
        else if (isPieData()) {
            PieDatasetTableModel tableModel = new PieDatasetTableModel();
            tableModel.setPieDataset((PieDataset) dataset);
            return tableModel;
        }
        else {
			CategoryDatasetTableModel tableModel = new CategoryDatasetTableModel();
			tableModel.setDataset((CategoryDataset) dataset);
			return tableModel;
		}
		
	}
	
	
	//******************************************************
	// Export
	//******************************************************
	private void export() {
		// The kind recorded by the last updateValue call chooses the export path.
		if (isPieData()) {
			TaxMapFacade.exportPopulationData(this, taxMapModel);
		} else {
			TaxMapFacade.exportGraphData(this, taxMapModel, this.clusterTbl,
					taxMapModel.getSelectedInfoTitle());
		}
	}
	
	//*****************************************************
	// Override
	//*****************************************************
	public void actionPerformed(ActionEvent e)  {
		// The parent handler sees every event first. Only the Export button is handled here.
		super.actionPerformed(e);
		if (e.getSource() == exportButton) {
			export();
		}
	}

	/**
	 * The table cannot be edited, so there is nothing to apply and this always reports success.
	 */
	protected boolean apply() {
		return true;
	}

}
