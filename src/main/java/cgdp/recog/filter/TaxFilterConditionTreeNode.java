/*
 * Tree node showing one TaxFilterCondition. Its label comes from FilterConditionLabel once, at
 * construction, and two nodes are equal when their conditions share both id and type.
 */
package cgdp.recog.filter;

import cgdp.recog.data.ClusterTbl;

public class TaxFilterConditionTreeNode extends AbstractFilterNode {
	
	public TaxFilterConditionTreeNode(TaxFilterCondition filterCondition, ClusterTbl clusterTbl) {
		super(filterCondition);
		// The label is computed once, so later changes to the condition's sp do not show until a
		// new node is built.
		setUserObject(FilterConditionLabel.getNodeLabel(getTaxFilterCondition(), clusterTbl));
	}
	
	public TaxFilterCondition getTaxFilterCondition() { 
		return (TaxFilterCondition)super.getFilterActivation();
	}
	
	boolean equalsFilterId(long filterId) {
		return getTaxFilterCondition().equalsId(filterId);
	}
	
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (o instanceof TaxFilterConditionTreeNode) {
			TaxFilterConditionTreeNode node = (TaxFilterConditionTreeNode)o;
			TaxFilterCondition fc = node.getTaxFilterCondition();
			return (this.getTaxFilterCondition().equalsId(fc.getId()) && this.getTaxFilterCondition().equalsCondition(fc.getCondition()));
		} else {
			return false;
		}
	}
	
	/**
	 * Built from the same id and type that equals compares, so equal nodes hash alike.
	 */
	public int hashCode() {
		int ret = 1;
		ret = 31 * ret + new Long(getTaxFilterCondition().getId()).hashCode();
		ret = 31 * ret + getTaxFilterCondition().getCondition();
		return ret;
	}
}
