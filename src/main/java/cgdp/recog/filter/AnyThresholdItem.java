/*
 * Menu item carrying one preset threshold and two flags; executing it hands them to the mediator
 * as the any-threshold setting.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class AnyThresholdItem extends JMenuItem implements CommandImpl{

    /**
     * Protected so AnyThresholdNewItem can reuse these values in its own execute.
     */
    protected MediatorImpl mediator;
    protected double threshold;
    protected boolean countFlag;
    protected boolean moreFlag;
    
    public AnyThresholdItem(ActionListener actionListener, MediatorImpl mediator, double threshold, boolean countFlag, boolean moreFlag, String title){
        super(title);
        addActionListener(actionListener);
        this.mediator = mediator;
        this.threshold = threshold;
        this.countFlag = countFlag;
        this.moreFlag = moreFlag;
    }    
    
    public void execute() {
        // The argument order here (countFlag, moreFlag, threshold) differs from the constructor's
        // order.
        mediator.setAnyThreshold(countFlag, moreFlag, threshold);
    }
}
