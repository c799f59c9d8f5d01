/*
 * Tree node that hands out its ElementSetGroup as the ColorActivation, so color toggles on the
 * node act directly on the group.
 */
package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.ColorActivationHolder;

public class ElementSetGroupColorTreeNode extends ElementSetGroupTreeNode implements ColorActivationHolder {

    public ElementSetGroupColorTreeNode(ElementSetGroup elementSetGroup) {
        super(elementSetGroup);
    }
    
    public ColorActivation getColorActivation() {
        return getElementSetGroup();
    }

}
