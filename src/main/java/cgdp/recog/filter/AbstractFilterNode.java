/*
 * Swing tree node that also carries the FilterActivation it represents, so tree code can get at
 * the filter behind a node through FilterActivationHolder.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;

import javax.swing.tree.DefaultMutableTreeNode;

public class AbstractFilterNode extends DefaultMutableTreeNode implements FilterActivationHolder {
    private FilterActivation filterActivation;
    
    /**
     * The activation is not set as the user object; subclasses choose what the tree displays.
     */
    public AbstractFilterNode(FilterActivation filterActivation){
        this.filterActivation = filterActivation;
    }

    public FilterActivation getFilterActivation() {
        return filterActivation;
    }
}
