/*
 * Checkbox menu item labelled with its range, so 5000 shows "+-5000". When executed, it asks the
 * mediator to change the view range using the gene list and map settings given at construction.
 * The gene list is held by reference, and the constructor replaces the initial empty ArrayList
 * with it. The boolean argument sets the item's initial checked state.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

class ViewRangeItem extends JCheckBoxMenuItem implements CommandImpl {
    
    private MediatorImpl m_mediatorImpl ;
    
    private int m_viewRange ;

    private List geneInfoList = new ArrayList();
    
    private RGMCondition rgmCondition;
    
    ViewRangeItem(final ActionListener actionListener , final MediatorImpl mediator , final int viewRange ,final boolean b , final List geneInfoList , final RGMCondition rgmCondition){
        super("+-" + viewRange , b);
        m_mediatorImpl = mediator ;
        m_viewRange = viewRange ;
        this.geneInfoList = geneInfoList ;
        this.rgmCondition = rgmCondition ;
        addActionListener( actionListener );
    }

    
    public void execute(){
        m_mediatorImpl.changeViewRange(m_viewRange , rgmCondition , geneInfoList);
    }
    
}
