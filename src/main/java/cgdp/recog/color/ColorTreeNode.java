/*
 * Tree node that wraps one ColorDrawable, taking its label and type code from the drawable. It
 * answers which kind of color entry it is by testing that type with ControlTitleType, and exposes
 * the drawable as its ColorActivation.
 */
package cgdp.recog.color;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.ColorActivationHolder;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;

public class ColorTreeNode extends ControlTitleNode 
                           implements ColorActivationHolder {

    private ColorDrawable colorDrawable;
    
    public ColorTreeNode(ColorDrawable drawable) {
        super(drawable.getNodeLabel(), drawable.getType());
        colorDrawable = drawable;
    }
    
    public ColorDrawable getColorDrawable() {
    	return colorDrawable;
    }
    
    public boolean isColorSearch() {
        return ControlTitleType.isColorSearch(getControlTitleType());
    }
    
    public boolean isColorProperty() {
        return ControlTitleType.isColorGeneInfo(getControlTitleType());
    }
    
    
    public boolean isColorGeneSet() {
        return ControlTitleType.isColorGeneSet(getControlTitleType());
    }
    
    public boolean isColorClusterSet() {
        return ControlTitleType.isColorClusterSet(getControlTitleType());
    }
    
    public boolean isColorNeighbor() {
        return ControlTitleType.isColorNeighbor(getControlTitleType());
    }
    
    public boolean isColorGeneCount() {
        return ControlTitleType.isColorGeneCount(getControlTitleType());
    }
    
    public boolean isColorDefault() {
        return ControlTitleType.isColorDefault(getControlTitleType());
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#isLeaf()
     */
    public boolean isLeaf() {
        // Forces base, gene-count, neighbor, search and property nodes to be leaves. Every other
        // kind, including set conditions, reports false even when it has no children, which also
        // stops double-click activation from firing on them.
        if (isColorDefault() || isColorGeneCount() || isColorNeighbor() ||
            isColorSearch() || isColorProperty()) return true;
        return false;
    }
    
	public ColorActivation getColorActivation() {
		return getColorDrawable();
	}

}
