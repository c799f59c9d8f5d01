/*
 * Holds one sort key for gene-property sorting: an info title plus an order code that defaults to
 * 1, with ascending or descending read back through SortOrder. The type queries and element index
 * lookups are all forwarded to the info title, so the title must be set before any of them is
 * called or they throw NullPointerException. equalsCondition and getHashCode use only the order
 * and the title, leaving the inherited multi-value fields out of both.
 */
package cgdp.recog.sort;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiValueCondition;

class GeneInfoSortCondition extends AbstractMultiValueCondition {

    /**
     * Order code understood by SortOrder; the dialog fills it from SortOrder.name2Type of the
     * chosen "Asc" or "Desc" label.
     */
    private int order = 1;
    private AbstractInfoTitle key;
    
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    
    public boolean isAsc() {
        return SortOrder.isAsc(getOrder());
    }
    
    public boolean isDesc() {
        return SortOrder.isDesc(getOrder());
    }
    
    public AbstractInfoTitle getInfoTitle() {
        return key;
    }
    public void setInfoTitle(AbstractInfoTitle key) {
        this.key = key;
    }
    
    public boolean equalsInfoTitle(AbstractInfoTitle target) {
        return getInfoTitle().equals(target);
    }
    
    public boolean isGene() {
        return getInfoTitle().isGene();
    }
    
    public boolean isCluster() {
        return getInfoTitle().isCluster();
    }

	public boolean isCell() {
		return getInfoTitle().isCell();
	}
    
    public boolean isCharacter() {
        return key.isCharacter();
    }
    
    public boolean isNumeric() {
        return key.isNumeric();
    }
    
    public boolean isEnum() {
        return key.isEnum();
    }
    
    public boolean isHierarchy() {
        return key.isHierarchy();
    }
    
    public int indexOfElement(Object value) {
        return key.indexOfElement(value);
    }
    
    /**
     * Two conditions match when their order codes are equal and their titles are equal by equals;
     * a target whose title is null throws here rather than returning false.
     */
    public boolean equalsCondition(GeneInfoSortCondition target) {
        if (target == null) {
            return false;
        }
        
        if (target.getOrder() != getOrder()) {
            return false;
        }
        if (!target.getInfoTitle().equals(getInfoTitle())) {
            return false;
        }
        
        return true;
    }

    /**
     * Folds the order and then the title with multiplier 31, the same two fields equalsCondition
     * compares; for order 1 the running value is 31 + 1 = 32, then 32 * 31 + the title hash.
     */
    public int getHashCode() {
        int hash = 1;
        hash = hash * 31 + new Integer(getOrder()).hashCode(); 
        hash = hash * 31 + getInfoTitle().hashCode(); 
        
        return hash;
    }
}
