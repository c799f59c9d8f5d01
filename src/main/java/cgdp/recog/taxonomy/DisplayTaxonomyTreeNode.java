package cgdp.recog.taxonomy;

import java.util.Enumeration;

/**
 * Taxonomy tree node for display
 */
public class DisplayTaxonomyTreeNode extends TaxonomyTreeNode {
    /**
     * Visibility starts false; the flag showing the children count starts true.
     */
    private boolean visibled;
    private boolean visibledChild = true;

    public DisplayTaxonomyTreeNode(int level, String name, String abbrev, String rank,
                                   int leftNum, int rightNum, long specWeight) {
        super(level, name, abbrev, rank, leftNum, rightNum, specWeight);
    }

    /**
     * Copies only the base fields; the display flags keep their defaults and children are not
     * copied.
     */
    public DisplayTaxonomyTreeNode(TaxonomyTreeNode treeNode) {
        super(treeNode.getLevel(), treeNode.getName(), treeNode.getAbbreviation(),
                treeNode.getRank(),
                treeNode.getNo1(), treeNode.getNo2(), treeNode.getSpecWeight());
    }

    /**
     * Get if this node display it's children's count
     *
     * @return if display children count
     */
    public boolean isVisibledChild() {
        return visibledChild;
    }

    /**
     * True if this node is itself a visible leaf, or if any node below it is visible. A hidden
     * leaf yields false.
     */
    public boolean isVisibledChildForAllChildren() {
        if ((isVisibled() && isLeaf())) {
            return true;
        }
        return isVisibledChildForAllChildren(this);
    }

    /**
     * Depth-first search that stops at the first visible descendant; this node's own flag is not
     * checked here.
     */
    private boolean isVisibledChildForAllChildren(DisplayTaxonomyTreeNode loopNode) {
        boolean has = false;

        Enumeration loopChildEnum = loopNode.children();
        while (loopChildEnum.hasMoreElements()) {
            // Assumes every child is a DisplayTaxonomyTreeNode, otherwise the cast fails.
            DisplayTaxonomyTreeNode loopChildNode = (DisplayTaxonomyTreeNode) loopChildEnum.nextElement();
            if (loopChildNode.isVisibled()) {
                has = true;
                break;
            }

            if (isVisibledChildForAllChildren(loopChildNode)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Set if this node display it's children's count
     *
     * @param visibledChild if display children count
     */
    public void setVisibledChild(boolean visibledChild) {
        this.visibledChild = visibledChild;
    }

    /**
     * Filp display children's count flag
     */
    public void flipVisibledChild() {
        boolean visibledChild = isVisibledChild();
        setVisibledChild(!visibledChild);
    }

    /**
     * Get if this node visibled
     *
     * @return visibled or not
     */
    public boolean isVisibled() {
        return visibled;
    }

    /**
     * Set if this node visibled
     *
     * @param visibleChild visibled or not
     */
    public void setVisibled(boolean visibleChild) {
        this.visibled = visibleChild;
    }

    /**
     * Flip visibled flag
     */
    public void flipVisibled() {
        setVisibled(!isVisibled());
    }

    public boolean isVisibledChildAndVisible() {
        return isVisibledChild() && isVisibled();
    }
}
