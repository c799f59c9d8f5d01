/*
 * Scroll pane holding a table that shows one gene's details through a GeneInfoDetailTableModel,
 * registered with the mediator at construction. createGeneInfoList fills the model from a list of
 * types and a GeneInfo, or empties it when the gene is null or has no organism code;
 * clearGeneInfoList empties it directly. The table is created once, and its model is reached by
 * casting it back.
 */
package cgdp.recog.bean;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoDetailTableModel;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class GeneInfoList extends JScrollPane {

	private MediatorImpl mediator;
	private JTable geneInfoTable;



	public GeneInfoList(MediatorImpl mediator) {
		super();
		this.mediator = mediator;
		this.mediator.register(this);
		createComponents();

	}

	private void createComponents() {
		this.setBorder(null);

		this.setPreferredSize(new Dimension(300, 146));
		this.setMinimumSize(new Dimension(150, 100));

		geneInfoTable = new JTable(new GeneInfoDetailTableModel());
		geneInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		geneInfoTable.setRowHeight(20);
		// The loop indexes this array by column position, so it needs one width for each column of
		// the model.
		int[] w = {40, 180};
		Enumeration e = geneInfoTable.getColumnModel().getColumns();
		int i = 0;
		while (e.hasMoreElements()) {
			TableColumn column = (TableColumn) e.nextElement();
			column.setPreferredWidth(w[i]);
			i++;
		}
		this.setViewportView(geneInfoTable);
	}

	private GeneInfoDetailTableModel getGeneInfoDetailTableModel() {
		return (GeneInfoDetailTableModel) this.geneInfoTable.getModel();
	}

	public void createGeneInfoList(List typeList, GeneInfo geneInfo) {
		if(geneInfo == null) {
			this.clearGeneInfoList();
			return;
		}

		// The organism code decides whether anything is shown; without it the table is cleared
		// instead of showing partial details.
		String strName = (String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
		// no organism code available
		if (StringTool.isNull(strName)) {
			this.clearGeneInfoList();
			return;
		}
		this.getGeneInfoDetailTableModel().setGeneInfo(typeList, geneInfo);
	}

	public void clearGeneInfoList() {
		this.getGeneInfoDetailTableModel().clearGeneInfo();
	}

}
