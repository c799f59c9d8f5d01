/*
 * Scrollable table for viewing and editing the colour of each amino-acid code in the shared
 * AminoCodeTbl. The rows are built once from the table's entries. Clicking a Color cell opens a
 * colour chooser and changes only that table cell. setAminoCodeColor() then writes every row's
 * colour back into the AminoCode objects, while restoreAminoCodeColor() discards the edits by
 * reloading the stored colours.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.AminoCode;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.table.AminoCodeCellRenderer;
import cgdp.recog.table.AminoCodeTableModel;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JColorChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class AminoCodeTable extends JScrollPane implements MouseListener  {
    
    MediatorImpl m_mediatorImpl;

    AminoCodeTbl m_aminoCodeTbl;

    // Table width
    int m_width;

    // Table
    JTable m_table;

    public AminoCodeTable(MediatorImpl mediatorImpl) {
        super();
        m_mediatorImpl = mediatorImpl;
        // clear has to run first: it loads the code table that createComponent builds rows from
        // and resets the width that createComponent adds to.
        clear();
        createComponent();
        // m_width is known only after createComponent; the column widths add up to 260, so the
        // preferred width is 280.
        setPreferredSize(new Dimension(m_width + 20, 320));
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    private void clear() {
        m_aminoCodeTbl = AminoCodeTbl.getInstance();
        m_width = 0;
    }
    
    private void createComponent() {
        int colstw[] = {30, 50, 100, 80};
        String colst[] = {" ", " ", " ", "Color"};
        // There is one row per entry, and the row order follows the iteration order of the key
        // set.
        Object rows[][] = new Object[m_aminoCodeTbl.size()][4];
        int i = 0;
        for (Iterator it = m_aminoCodeTbl.keySet().iterator(); it.hasNext();)
		{
            String key = (String) it.next();
            AminoCode aminotbl = (AminoCode) m_aminoCodeTbl.get(key);
			rows[i][0] = aminotbl.getCode();
			rows[i][1] = aminotbl.getCode3();
            rows[i][2] = aminotbl.getCodeFull();
            rows[i][3] = aminotbl.getColor();
		    
            i++;
		}
		TableModel tabMod = new AminoCodeTableModel(rows, colst);
		
		m_table = new JTable(tabMod);
		m_table.addMouseListener(this);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setRowHeight(20);
		
		//TableColumn
		Enumeration enm = m_table.getColumnModel().getColumns();
		int i2 = 0;
		while (enm.hasMoreElements())
		{
			TableColumn tabCol = (TableColumn) enm.nextElement();
			// colstw is indexed by column position, so it needs one entry for each of the four
			// columns named in colst.
			tabCol.setPreferredWidth(colstw[i2]);
			// Only the fourth column, Color, gets AminoCodeCellRenderer.
			if (i2 == 3) tabCol.setCellRenderer(new AminoCodeCellRenderer()); 
			m_width = m_width + colstw[i2];
			i2++;
		}
		
		setViewportView(m_table);
    }
    
    private void setAminoCodeColor(int row){
        String code = (String)m_table.getValueAt(row, 0);
        String color = (String)m_table.getValueAt(row, 3);

        Color newColor = JColorChooser.showDialog(m_table, "Color palette", ColorUtil.str2Color(color));
        // Cancelling the chooser returns null and leaves the cell unchanged.
        if(newColor != null) {
        	m_table.setValueAt(ColorUtil.color2Str(newColor), row, 3);
        	m_table.repaint();
        }
    }

    public void setAminoCodeColor() {
        int rownum = m_table.getRowCount();
        for (int i=0; i < rownum; i++){
            String code = (String)m_table.getValueAt(i, 0);
            String color = (String)m_table.getValueAt(i, 3);
            // The code in column 0 is the lookup key, so each row's code has to be a key of
            // AminoCodeTbl for get to return an entry.
            AminoCode amino = (AminoCode)m_aminoCodeTbl.get(code);
            amino.setColor(color);
        }
    }

    public void restoreAminoCodeColor() {
        int rownum = m_table.getRowCount();
        for (int i=0; i < rownum; i++){
            String code = (String)m_table.getValueAt(i, 0);
            AminoCode amino = (AminoCode)m_aminoCodeTbl.get(code);
            // Overwrites every Color cell with the stored colour, undoing chooser edits that were
            // not yet applied.
            m_table.setValueAt(amino.getColor(), i, 3);
        }        
    }
    
	public void mouseClicked(MouseEvent ev) {
        Point point = ev.getPoint();
        int row = m_table.rowAtPoint(point);
        int col = m_table.columnAtPoint(point);
        // Reacts only to a primary-button click on a real row in the Color column; rowAtPoint
        // returns -1 below the last row.
        if (row >= 0 && col == 3 && ev.getButton() == 1){
         setAminoCodeColor(row);   
        }      
	}
	
    /**
     * The other MouseListener callbacks are not needed and do nothing.
     */
    public void mouseEntered(MouseEvent e) {
	}

    
    public void mouseExited(MouseEvent e) {
	}

    
    public void mousePressed(MouseEvent e) {
	}

    
    public void mouseReleased(MouseEvent e) {
	}

	    
}
