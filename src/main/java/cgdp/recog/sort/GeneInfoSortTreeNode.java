/*
 * Tree node that labels itself with the name of its condition's info title and keeps both the
 * owning sort condition and the single gene property key it stands for.
 */
package cgdp.recog.sort;

class GeneInfoSortTreeNode extends SortTreeNode {

    private GeneInfoSortCondition geneInfoSortCondition;

    GeneInfoSortTreeNode(SortCondition condition, GeneInfoSortCondition geneInfoSortCondition) {
        super(condition);
        this.geneInfoSortCondition = geneInfoSortCondition;
        setUserObject(getLabelText());
    }

    private String getLabelText() {
        return geneInfoSortCondition.getInfoTitle().getName();
    }

    public GeneInfoSortCondition getGeneInfoSortCondition() {
        return geneInfoSortCondition;
    }
}
