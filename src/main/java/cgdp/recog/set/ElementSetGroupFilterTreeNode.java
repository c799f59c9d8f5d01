/*
 * Tree node that hands out its ElementSetGroup as the FilterActivation, so filter toggles on the
 * node act directly on the group.
 */
package cgdp.recog.set;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;

public class ElementSetGroupFilterTreeNode extends ElementSetGroupTreeNode implements FilterActivationHolder {

    public ElementSetGroupFilterTreeNode(ElementSetGroup elementSetGroup) {
        super(elementSetGroup);
    }
    
    public FilterActivation getFilterActivation() {
        return getElementSetGroup();
    }

}
