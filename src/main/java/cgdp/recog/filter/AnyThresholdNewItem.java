/*
 * Variant of AnyThresholdItem that also carries an organism selection map and a condition name.
 * Executing it creates a named filter condition through the mediator instead of setting the plain
 * any-threshold.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.ActionListener;
import java.util.Map;

public class AnyThresholdNewItem extends AnyThresholdItem{

    private Map selectOrganismMap;
    private String filterConditionName;
    
    public AnyThresholdNewItem(
            ActionListener actionListener, 
            MediatorImpl mediator, 
            double threshold, 
            boolean countFlag, 
            boolean moreFlag, 
            String title,
            Map selectOrganismMap,
            String filterConditionName){
        super(actionListener, mediator, threshold, countFlag, moreFlag, title);
        
        this.selectOrganismMap = selectOrganismMap;
        this.filterConditionName = filterConditionName;
    }    
    
    /**
     * Replaces the parent's call entirely; setAnyThreshold is not invoked.
     */
    public void execute() {
        mediator.setAnyFilterCondition(selectOrganismMap, filterConditionName, threshold, countFlag, moreFlag);
    }
}
