/*
 * Scrollable two-column table for editing the foreground and background color of each pattern in
 * the shared PatternTbl. Cells hold colors as strings made by ColorUtil.color2Str. A left click on
 * a cell opens a color chooser and writes the chosen color back as a string. Edits stay in the
 * table until setPatternColor() copies every row into the PatternTbl entry with the same index.
 * getPatternList instead builds new PatternColor objects from the rows and leaves PatternTbl
 * untouched.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.PatternColor;
import cgdp.recog.data.PatternTbl;
import cgdp.recog.table.AminoCodeCellRenderer;
import cgdp.recog.table.PatternTableModel;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class PatternTable extends JScrollPane
                                    implements MouseListener {
    
    MediatorImpl m_mediatorImpl ;
    PatternTbl m_patternTbl ;
    int m_width ;
    JTable m_table ;
    
    /**
     * clear must run before createComponent, which reads m_patternTbl and adds each column's width
     * to m_width. The preferred width is then the 160 column sum plus 20.
     */
    public PatternTable(final MediatorImpl mediatorImpl){
        super();
        m_mediatorImpl = mediatorImpl ;
        clear();
        createComponent();
        setPreferredSize(new Dimension(m_width + 20 , 350));
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }
    
    private void clear() {
        m_patternTbl = PatternTbl.getInstance();
        // Starts the width sum at zero so the column loop in createComponent totals only this
        // table's columns.
        m_width = 0 ;
    }
    
    private void createComponent(){
        // Both arrays are indexed by column and need one entry for each of the model's columns.
        final int[] width = new int[]{80 , 80};                                        
        final String[] name  = new String[]{"Foreground" , "Background"};
        
        // One row per pattern, filled in iterator order. An empty PatternTbl gives a table with no
        // rows.
        final Object[][] tableValue = new Object[m_patternTbl.size()][2];
        
        int i = 0 ;
        for(final Iterator ite = m_patternTbl.iterator() ; ite.hasNext() ; ){
            final PatternColor patternColor = (PatternColor)ite.next();
            tableValue[i][0] = ColorUtil.color2Str(patternColor.getForeground());
            tableValue[i][1] = ColorUtil.color2Str(patternColor.getBackground());
            i++;
        }        
        
        //テーブル内に表示する値のセット
        //JTableオブジェクトの作成
        m_table = new JTable(new PatternTableModel(tableValue , name));
        
        // Clicks on the table, not on the scroll pane, drive the color editing in mouseClicked.
        m_table.addMouseListener(this);    
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.setRowHeight(20);
        
        // 色を表示させる幅指定
        final Enumeration e = m_table.getColumnModel().getColumns();
        // j follows the column order of the column model, so width[j] and the renderer apply to
        // column j. The total goes into m_width for the constructor's preferred size.
        for (int j = 0; e.hasMoreElements(); j++) {
            // カラムを取得
            final TableColumn column = (TableColumn) e.nextElement();
            column.setPreferredWidth(width[j]);
            column.setCellRenderer(new AminoCodeCellRenderer());    
            m_width += width[j];        
        }
        
        setViewportView(m_table);
    }
    
    /**
     * The current cell string seeds the chooser's initial color. Cancelling returns null and
     * leaves the cell as it was.
     */
    private void setPatternColor(final int row,final int col){
        final String colorStr = (String)m_table.getValueAt(row,col);
        final Color selectedColor = JColorChooser.showDialog(m_table,"Color palette",ColorUtil.str2Color(colorStr));
        if(selectedColor != null){
            m_table.setValueAt(ColorUtil.color2Str(selectedColor),row,col);
            m_table.repaint();
        }       
    }
    
    /**
     * Updates the existing PatternColor objects in place, so holders of those objects see the new
     * colors. Row order must match PatternTbl's get index.
     */
    public void setPatternColor(){
        final int rc = m_table.getRowCount() ;
        for (int row = 0; row < rc; row++) {             
            final String surfaceColor = (String)m_table.getValueAt(row,0);
            final String backgroundColor = (String)m_table.getValueAt(row,1);
            final PatternColor newPatternColor = (PatternColor)m_patternTbl.get(row);
            newPatternColor.setForeground(ColorUtil.str2Color(surfaceColor));
            newPatternColor.setBackground(ColorUtil.str2Color(backgroundColor));
        }        
    }
    
    /*
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(final MouseEvent me){
        final int row = m_table.rowAtPoint(me.getPoint());
        final int col = m_table.columnAtPoint(me.getPoint());
        // rowAtPoint and columnAtPoint return -1 for points outside the cells, and such clicks are
        // ignored. Only the left button opens the chooser; other buttons match no case.
        if(row >=0 && col >= 0 ){
            final int buttonType = me.getButton();
            switch(buttonType){
                case MouseEvent.BUTTON1 :
                    setPatternColor(row,col);
                    break ;
            }
        }
    }

    /*
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(final MouseEvent me){}
    
    /*
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(final MouseEvent me) { }
    
    /*
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(final MouseEvent me) { }
    
    /*
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(final MouseEvent me) {    }

    /**
     * Builds a detached copy of the table's current colors, one PatternColor per row in row order.
     */
    public List getPatternList() {
        final List patternList = new ArrayList();
        final int rc = m_table.getRowCount() ;
        for (int row = 0; row < rc; row++) {
            final String surfaceColor = (String)m_table.getValueAt(row,0);
            final String backgroundColor = (String)m_table.getValueAt(row,1);
            final PatternColor patternColor = new PatternColor();
            patternColor.setForeground(ColorUtil.str2Color(surfaceColor));
            patternColor.setBackground(ColorUtil.str2Color(backgroundColor));
            patternList.add(patternColor);
        }      
        return patternList ;
    }
}
