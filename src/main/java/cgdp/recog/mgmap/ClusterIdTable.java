/*
 * Shows cluster ids and their colors in a two-column, single-selection table inside a scroll pane.
 * Rows start from the shared ClusterIdTbl instance, can be replaced wholesale from a generated
 * list, and can be read back as new ClusterId objects either for the caller or to write into
 * ClusterIdTbl.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterId;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.funccat.FuncCatCellRenderer;
import cgdp.recog.funccat.FuncCatTableModel;
import cgdp.recog.table.LabelCellRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class ClusterIdTable extends JScrollPane
{
	MediatorImpl m_mediatorImpl;
	ClusterIdTbl m_clusterIdTbl;
	int m_width;
	JTable	m_table;

	public ClusterIdTable(MediatorImpl mediatorImpl)
	{
		m_mediatorImpl = mediatorImpl;
		clear();
		createComponent();

		// Width is the summed column widths, 60 + 80 = 140, plus 20, giving a preferred size of
		// 160 by 350 with horizontal scrolling off.
		setPreferredSize(new Dimension(m_width + 20, 350));
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
	}

	private void clear()
	{
		m_clusterIdTbl = ClusterIdTbl.getInstance();
		m_width = 0;
	}

	private void createComponent()
	{
		// ヘッダの幅
		int[] headerWidth = new int[] { 60, 80 };

		// ヘッダの文字列
		String funcCatHeader[] = new String[] { "Cluster ID", "Color" };

		Object data[][] = null;
		// An empty ClusterIdTbl leaves data null rather than a zero-row array.
		if(m_clusterIdTbl.size() > 0){
			data = new Object[m_clusterIdTbl.size()][2];

			int idx = 0;

			ClusterId clusterId;

			for(Iterator itr=m_clusterIdTbl.iterator();itr.hasNext();idx++){
				clusterId = (ClusterId)itr.next();

				data[idx][0] = new Integer(clusterId.getClusterId());
				data[idx][1] = clusterId.getColor();
			}
		}

		m_table = new JTable(new FuncCatTableModel(data,funcCatHeader));
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setRowHeight(20);

		// 各ヘッダ
		Enumeration enum1 = m_table.getColumnModel().getColumns();

		int no = 0;

		TableColumn column;

		while(enum1.hasMoreElements()){

			column = (TableColumn)enum1.nextElement();
			column.setPreferredWidth(headerWidth[no]);

			// Column 0 gets a label renderer for the id, column 1 the category color renderer for
			// the color value.
			if(no == 0){
				column.setCellRenderer(new LabelCellRenderer(0));
			}
			else if(no == 1){
				column.setCellRenderer(new FuncCatCellRenderer());
			}

			m_width += headerWidth[no++];
		}

		setViewportView(m_table);
	}

	//クラスターID色設定
	public void setClusterIdColor(List list)
	{
		FuncCatTableModel model = (FuncCatTableModel)m_table.getModel();
		int rowCount = m_table.getRowCount();

		//テーブルの行をすべて削除
		for(int ii=0;ii<rowCount;ii++){
			// Always removes row 0, since each removal shifts the remaining rows up; rowCount is
			// read once before the loop.
			model.removeRow(0);
		}
		ClusterId clusterId;
		//テーブルへの追加
		for(Iterator itr=list.iterator();itr.hasNext();){
			clusterId = (ClusterId)itr.next();
			Object tableRow[] = new Object[2];
			tableRow[0] = new Integer(clusterId.getClusterId());
			tableRow[1] = clusterId.getColor();

			model.addRow(tableRow);
		}
	}

	public void setClusterIdColor()
	{
		ArrayList list = new ArrayList();
		int rowCount = m_table.getRowCount();

		for(int ii=0;ii<rowCount;ii++){
			ClusterId clusterId = new ClusterId();

			// Expects column 0 to hold an Integer and column 1 a String, as the row builders above
			// put them.
			clusterId.setClusterId(((Integer)m_table.getValueAt(ii,0)).intValue());
			clusterId.setColor((String)m_table.getValueAt(ii,1));
			list.add(clusterId);
		}

		// Hands the rebuilt list to the shared ClusterIdTbl.
		m_clusterIdTbl.setClusterIdColor(list);
	}

	//クラスターIDカラーリスト取得
	public List getClusterIdColorList()
	{
		// Builds fresh ClusterId objects from the rows in table order, without touching
		// ClusterIdTbl.
		List list = new ArrayList();
		int rowCount = m_table.getRowCount();

		for(int ii=0;ii<rowCount;ii++){
			ClusterId clusterId = new ClusterId();

			clusterId.setClusterId(((Integer)m_table.getValueAt(ii,0)).intValue());
			clusterId.setColor((String)m_table.getValueAt(ii,1));
			list.add(clusterId);
		}
		return list;
	}
}
