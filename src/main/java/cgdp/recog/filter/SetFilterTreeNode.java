package cgdp.recog.filter;

import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.set.SetType;

/**
 * set filter in the tree.<br>
 * 
 * @see SetCondition
 * @see SetConditionGroup
 * @see SetType
 */
public class SetFilterTreeNode extends AbstractFilterNode {
	
	/** set filter condition */
	private SetCondition setCondition;

	/**
	 * @param setConditionGroup Set condition group
	 * @param setCondition set condition
	 */	
	public SetFilterTreeNode(SetConditionGroup setConditionGroup,
		SetCondition setCondition) {
		
		// The condition is the activation target itself; the group argument is not stored.
		super(setCondition);
		this.setCondition = setCondition;
		setUserObject(getLabelText());
	}
	
	/**
	 * Returns the label text.
	 * 
	 * @return label text
	 */
	private String getLabelText() {
		return setCondition.getDisplayName();
	}
	
	
	/**
	 * Returns the set condition.
	 * 
	 * @return set condition
	 * @see SetCondition
	 */
	public SetCondition getSetCondition() {
		return setCondition;
	}	

	/**
	 * Returns the title type for the filter control, derived from the
	 * set type of the condition.
	 */
	public int getFilterControlTitleType() {
		return SetType.getFilterControlTitleTypeFromSetType(
				setCondition.getSetType());
	}
	
	/**
	 * This method compares two objects for equality; returns true when this
	 * object is "equal to" [target]. <br>
	 * This method is equivalent to (getFilterActivation().equals
	 * (target.getFilterActivation()) && getSetCondition().equals
	 * (target.getSetCondition()).
	 */
	@Override
	public boolean equals(Object target) {
		if (target == null) {
			return false;
		}

		if (!(target instanceof SetFilterTreeNode)) {
			return false;
		}
		
		// Equal only when activation and condition both match; hashCode uses the same two.
		SetFilterTreeNode targetSetFilterTreeNode = (SetFilterTreeNode) target;
		
		return getFilterActivation().equals(
				targetSetFilterTreeNode.getFilterActivation())
			&& getSetCondition().equals(
				targetSetFilterTreeNode.getSetCondition());
	}

	/**
	 * Returns a hash code built from getFilterActivation() and
	 * getSetCondition().
	 */
	@Override
	public int hashCode() {
		int result = 1;
		result = result * 31 + getFilterActivation().hashCode();
		result = result * 31 + getSetCondition().hashCode();
		return result;
	}	
}
