/*
 * Menu item that, when executed as a command, asks the mediator to open the any-threshold dialog
 * for a fixed list of filter conditions.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class AnyThresholdEachItem extends JMenuItem implements CommandImpl{

    private MediatorImpl mediator;
    private List filterConditionList;    
    
    public AnyThresholdEachItem(ActionListener actionListener, MediatorImpl mediator, List filterConditionList, String title){
        super(title);
        addActionListener(actionListener);
        // The list reference is stored as given, so later changes to it are seen when execute
        // runs.
        this.mediator = mediator;
        this.filterConditionList = filterConditionList;
    }    
    
    public void execute() {
        mediator.showAnyTresholdDialog(filterConditionList);
    }
}
