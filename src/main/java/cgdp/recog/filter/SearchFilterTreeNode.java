/*
 * Leaf tree node that stands for one keyword search and its result group. The result group goes to
 * the parent node, and the search condition is kept here for the label and for equality. Two nodes
 * are equal when both their filter activation and their search condition are equal, and hashCode
 * combines the same two values.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.search.SearchResultGroup;

public class SearchFilterTreeNode extends AbstractFilterNode{

    private SearchCondition searchCondition;

    public SearchFilterTreeNode(SearchCondition searchCondition,SearchResultGroup searchResultGroup){
        super(searchResultGroup);
        this.searchCondition = searchCondition;
        // The label string becomes the node's user object, so it is what the tree shows.
        setUserObject(getLabelText());
    }
    private String getLabelText(){
        return "Keyword Search" + "[" + searchCondition.getLabel() + "]";
    }

    private SearchCondition getSearchCondition() {
        return searchCondition;
    }
    /**
     * Always a leaf, so the tree never offers to expand it.
     */
    public boolean isLeaf() {
        return true;
    }

    public boolean equals(Object o) {
        if(o == null) return false;
        if(!(o instanceof SearchFilterTreeNode)) return false;
        SearchFilterTreeNode other = (SearchFilterTreeNode)o;
        return getFilterActivation().equals(other.getFilterActivation()) && getSearchCondition().equals(other.getSearchCondition());
    }
    /**
     * Uses the same two fields as equals, so equal nodes share a hash code.
     */
    public int hashCode() {
        int result = 1;
        result = 31*result + getFilterActivation().hashCode();
        result = 31*result + getSearchCondition().hashCode();
        return result;
    }
    
    /**
     * Adapts a SearchResultGroup to FilterActivation by passing the three filter-state calls
     * straight to the group. isSyncEnable is fixed at false.
     */
    private class SearchResultWrapper implements FilterActivation{
        
        private SearchResultGroup searchResultGroup;
        
        SearchResultWrapper(SearchResultGroup searchResultGroup){
            this.searchResultGroup = searchResultGroup;
        }

        public void flipFilterActive() {
            searchResultGroup.flipFilterActive();
        }

        public boolean isFilterActive() {
            return searchResultGroup.isFilterActive();
        }

        public void setFilterActive(boolean active) {
            searchResultGroup.setFilterActive(active);
        }

        public boolean isSyncEnable() {
            return false;
        }
    }
}
